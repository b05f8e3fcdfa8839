package com.ixrivex.lockstudio.fengbaoyingxiong.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class InstallShortcutReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Only shows a toast. Nothing in the intent is read.
        Toast.makeText(context, "创建成功", Toast.LENGTH_SHORT).show();
    }
}
