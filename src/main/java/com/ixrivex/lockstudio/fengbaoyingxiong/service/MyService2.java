package com.ixrivex.lockstudio.fengbaoyingxiong.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.ixrivex.lockstudio.fengbaoyingxiong.tools.MyApp;
import com.ixrivex.lockstudio.fengbaoyingxiong.tools.Util;

/**
 * Guards MyService as MyService guards this one: restarts it while MyApp's service flag is set.
 */
public class MyService2 extends Service {

	private static Thread mThread;

	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (mThread == null || !mThread.isAlive()) {
			mThread = new Thread(new Runnable() {

				@Override
				public void run() {
					while (MyApp.instant.isServiceFlag()) {
						if (!Util.isServiceAlive(MyService2.this,
								"com.ixrivex.lockstudio.fengbaoyingxiong.service.MyService")) {
							System.out.println("检测到服务1不存在.....");
							startService(new Intent(MyService2.this, MyService.class));
						}
						try {
							Thread.sleep(2000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			});
			mThread.start();
		}
		return START_STICKY;
	}
}
