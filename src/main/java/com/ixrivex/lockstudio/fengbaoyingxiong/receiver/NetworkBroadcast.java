package com.ixrivex.lockstudio.fengbaoyingxiong.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ixrivex.lockstudio.fengbaoyingxiong.service.MyService;

public class NetworkBroadcast extends BroadcastReceiver{


		@Override
		public void onReceive(Context context, Intent intent) {
			Log.e("网络类型变化啦", "网络类型变化啦" + intent.getAction());
			// Like ActionReceiver, any action received starts MyService. The action itself is only
			// logged.
			Intent intent2 = new Intent(context, MyService.class);
			context.startService(intent2);

			
		}
	}
