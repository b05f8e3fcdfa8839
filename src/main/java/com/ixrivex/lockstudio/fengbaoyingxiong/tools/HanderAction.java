package com.ixrivex.lockstudio.fengbaoyingxiong.tools;

public interface HanderAction {

    void onStart();

    void onMessage(Object result);

    void onError(int what);

    void onEnd();
}
