package com.umeng.message;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Umeng's push SDK, which needs Umeng's servers and ships native libraries no JVM
 * loads. It keeps the two calls the app makes and does nothing else.
 */
public class PushAgent {

    private static PushAgent instance;

    public static PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void onAppStart() {
        Log.e("PushAgent", "onAppStart");
    }
}
