package com.ixrivex.lockstudio.fengbaoyingxiong.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class startsetting extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    	Bundle bundle = new Bundle();
		bundle.putString("flag", "splash");
		Intent settingIntent = new Intent("com.open.setting");
		settingIntent.putExtras(bundle);
		// FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context is not an activity. The
		// "flag" extra carries "splash".
		settingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity( settingIntent );
    	
    }
}
