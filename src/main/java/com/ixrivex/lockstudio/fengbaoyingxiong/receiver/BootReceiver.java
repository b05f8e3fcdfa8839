package com.ixrivex.lockstudio.fengbaoyingxiong.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.WindowManager;

import com.ixrivex.lockstudio.fengbaoyingxiong.service.MyService;
import com.ixrivex.lockstudio.fengbaoyingxiong.widget.ScreenSaverView2;

public class BootReceiver extends BroadcastReceiver {
	private WindowManager mWinMng;
	private ScreenSaverView2 screenView;
	String myPkgName="genius.oneclickroot.com.lockapp.service";
	String myActName="MyService";
	@Override
	public void onReceive(Context context, Intent intent) {
		 
		// Only boot completion is handled. The service is started with the action "boot", while
		// the other receivers start it with no action.
		if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
			Log.e("开机来通知啦", "开机来通知啦");
			Intent in = new Intent(context, MyService.class);
			in.setAction("boot");
			context.startService(in);
            
		}
	}

}
