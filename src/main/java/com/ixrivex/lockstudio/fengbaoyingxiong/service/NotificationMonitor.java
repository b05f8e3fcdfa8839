package com.ixrivex.lockstudio.fengbaoyingxiong.service;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import com.ixrivex.lockstudio.fengbaoyingxiong.tools.MyApp;

import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class NotificationMonitor extends NotificationListenerService {
	
	private static final String TAG = "SevenNLS";
	private static final String TAG_PRE = "[" + NotificationMonitor.class.getSimpleName() + "] ";
	private static final int EVENT_UPDATE_CURRENT_NOS = 0;
	public static final String ACTION_NLS_CONTROL = "com.cancle.notification";
	
	public static StatusBarNotification mPostedNotification;
	public static StatusBarNotification mRemovedNotification;
	public static List<StatusBarNotification[]> mCurrentNotifications = new ArrayList<StatusBarNotification[]>();
	public static int mCurrentNotificationsCounts = 0;
	
	
	private Handler mMonitorHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case EVENT_UPDATE_CURRENT_NOS:
				updateCurrentNotifications();
				break;
			default:
				break;
			}
		}
		
	};
	
	BroadcastReceiver CancelNotificationReceiver = new BroadcastReceiver(){
		
		@TargetApi(Build.VERSION_CODES.LOLLIPOP)
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null || intent.getAction() ==null) {
				return;
			}
			if(intent.getAction().equals(ACTION_NLS_CONTROL)){ 
				StatusBarNotification sbnn = (StatusBarNotification)intent.getParcelableExtra("command");
				Log.e("notificationnot",""+sbnn);
				if(sbnn != null){
					 if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH){
						 NotificationMonitor.this.cancelNotification(sbnn.getPackageName(), sbnn.getTag(), sbnn.getId());
				        }else{
				        	NotificationMonitor.this.cancelNotification(sbnn.getKey());
				    }
				}           
			}
		}
	};
	
	@Override
	public void onCreate() {
		
		super.onCreate();

		Log.e("通知来啦通知来啦","通知来啦通知来啦onCreateonCreate");
		Intent i = new Intent(NotificationMonitor.this,MyService.class);
        startService(i);
		
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_NLS_CONTROL);
		registerReceiver(CancelNotificationReceiver, filter);
	}
	@Override
	public void onDestroy() {
		
		super.onDestroy();
		unregisterReceiver(CancelNotificationReceiver);
		
	}

	@Override
	public IBinder onBind(Intent intent) {
		logNLS("onBind...");
		return super.onBind(intent);
	}
	
	@Override
	public void onNotificationPosted(StatusBarNotification sbn) {
		Log.e("通知来啦通知来啦","通知来啦通知来啦"+sbn.getPackageName());
		logNLS("onNotificationPosted...");
		logNLS("have " + mCurrentNotificationsCounts + " active notifications");
		mPostedNotification = sbn;
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			if (sbn.isClearable()) { 
				for(int i =0 ; i < MyApp.instant.getAllowNoticeApp().size() ; i++){
					if(sbn.getPackageName().equals(MyApp.instant.getAllowNoticeApp().get(i))){
						Intent intent = new Intent ("com.notification.update");
						intent.setPackage(getPackageName());
						intent.putExtra("notification", sbn);
						sendBroadcast(intent);
						PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);
						WakeLock mWakelock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "SimpleTimer");
						mWakelock.acquire();
						mWakelock.release();
					}
				}
				
			}
		}
	}

	@Override
	public void onNotificationRemoved(StatusBarNotification sbn) {
		logNLS("removed...");
		logNLS("have " + mCurrentNotificationsCounts + " active notifications");
		mRemovedNotification = sbn;
		
		
	}
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
	private void updateCurrentNotifications() {
		try {
			StatusBarNotification[] activeNos = getActiveNotifications();
			if(mCurrentNotifications.size() == 0) {
				mCurrentNotifications.add(null);
			}
			mCurrentNotifications.set(0, activeNos);
			mCurrentNotificationsCounts = activeNos.length;
		} catch(Exception e) {
			logNLS("Should not be here!!");
			e.printStackTrace();
		}
	}
	
	public static StatusBarNotification[] getCurrentNotifications() {
		if(mCurrentNotifications.size() == 0) {
			logNLS("mCurrentNotifications size is ZERO!!");
			return null;
		}
		return mCurrentNotifications.get(0);
	}
	
	private static void logNLS(Object object) {
		Log.i(TAG, TAG_PRE + object);
	}
	
}
