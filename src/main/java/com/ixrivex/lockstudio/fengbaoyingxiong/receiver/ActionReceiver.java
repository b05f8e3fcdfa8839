package com.ixrivex.lockstudio.fengbaoyingxiong.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ixrivex.lockstudio.fengbaoyingxiong.service.MyService;

public class ActionReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.e("亮屏啦亮屏啦", "亮屏啦亮屏啦" + intent.getAction());
		// Every action received only starts MyService. Starting a service that is already running
		// just delivers another start command.
		Intent intent2 = new Intent(context, MyService.class);

		context.startService(intent2);
	}

}
