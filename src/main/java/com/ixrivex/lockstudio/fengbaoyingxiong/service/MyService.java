package com.ixrivex.lockstudio.fengbaoyingxiong.service;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.ixrivex.lockstudio.fengbaoyingxiong.LockScreenActivity;
import com.ixrivex.lockstudio.fengbaoyingxiong.tools.MyApp;
import com.ixrivex.lockstudio.fengbaoyingxiong.tools.Util;
import com.ixrivex.lockstudio.fengbaoyingxiong.widget.ScreenSaverView2;

public class MyService extends Service {

	String MODEL;
	Handler handler = new Handler();
	Handler mTimeHandler = new Handler();
	WindowManager.LayoutParams param;
	PowerManager.WakeLock wakeLock;
	private KeyguardManager mKeyguardManager = null;
	private KeyguardManager.KeyguardLock mKeyguardLock = null;
	private static Thread mThread,   mlockThread;
	private Context mContext;
	private WindowManager mWinMng;
	private ScreenSaverView2 screenView;
	public static final String LOCK_ACTION = "lock";
	public static final String UNLOCK_ACTION = "unlock";
	public static Intent lockIntent;
	private BroadcastReceiver mScreenOnReceiver = new BroadcastReceiver() {
		public void onReceive(Context ctx, Intent intent) {
			Log.e("亮屏亮屏亮屏亮屏亮屏", "亮屏亮屏亮屏亮屏亮屏" + MyApp.instant.getServiceState()+String.valueOf(screenView));
			if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
				if (MyApp.instant.getServiceState()) {
					mKeyguardLock.disableKeyguard();
					addView();
					
				} else {
					if (screenView != null) {
						screenView.setVisibility(View.GONE);
					   screenView = null;
					}
					mKeyguardLock.reenableKeyguard();
				}
			}
		}
	};
	private BroadcastReceiver mScreenOffReceiver = new BroadcastReceiver() {
		public void onReceive(Context ctx, Intent intent) {
			Log.e("黑屏黑屏黑屏", "黑屏黑屏黑屏" +MyApp.instant.getServiceState()+String.valueOf(screenView));
			if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
				if (MyApp.instant.getServiceState()) {
					mKeyguardLock.disableKeyguard();
					addView();
				} else {
					if (screenView != null) {
						screenView.setVisibility(View.GONE);
						screenView=null;
					}

					mKeyguardLock.reenableKeyguard();
				}
			}
		}
	};
	private BroadcastReceiver stopService = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			
			MyService.this.stopSelf();
			MyService.this.unregisterReceiver(stopService);
		}
	};
	
	private BroadcastReceiver hintwindowreceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			
		   if(screenView!=null){
			   screenView.setVisibility(View.GONE);
		   }
	    	
			
		}
	};
	
	private BroadcastReceiver showwindowreceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			Log.e("screenViewscreen",String.valueOf(screenView)+"screenViewscreenViewscreenView");
		   if(screenView!=null){
			   screenView.setVisibility(View.VISIBLE);
		   }
	    	
			
		}
	};
	private BroadcastReceiver removeViewReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			
			MyService.this.removeView();
			
			
			
		}
	};

	public void onCreate() {
		super.onCreate();
		MODEL = android.os.Build.MANUFACTURER;
		System.out.println("onCreateonCreateonCreateonCreate"+screenView+"------"+mWinMng);
		lockIntent = new Intent(this, LockScreenActivity.class);
		lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext = getApplicationContext();
		TelephonyManager telephony = (TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		CustomPhoneStateListener customPhoneListener = new CustomPhoneStateListener();
		telephony.listen(customPhoneListener,
				PhoneStateListener.LISTEN_CALL_STATE);
		mKeyguardManager = (KeyguardManager) mContext
				.getSystemService(Context.KEYGUARD_SERVICE);
		mKeyguardLock = mKeyguardManager.newKeyguardLock("");
		mWinMng = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		IntentFilter mScreenOnFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		mScreenOnFilter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		this.registerReceiver(mScreenOnReceiver, mScreenOnFilter);
		IntentFilter mScreenOffFilter = new IntentFilter(
				Intent.ACTION_SCREEN_OFF);
		mScreenOffFilter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		this.registerReceiver(mScreenOffReceiver, mScreenOffFilter);
		IntentFilter stopservice = new IntentFilter("android.stop.service");
		this.registerReceiver(stopService, stopservice);
		IntentFilter removeWin = new IntentFilter("com.remove.view");
		this.registerReceiver(removeViewReceiver, removeWin);
		IntentFilter hintwindow = new IntentFilter("android.view.type.phone");
		this.registerReceiver(hintwindowreceiver, hintwindow);
		IntentFilter showwindow = new IntentFilter("android.view.type.system");
		this.registerReceiver(showwindowreceiver, showwindow);
	}

	private void init() {

		Log.e("service", "startService");
		Notification notification = new Notification();
		notification.flags |= Notification.FLAG_NO_CLEAR;
		notification.flags |= Notification.FLAG_ONGOING_EVENT;
		notification.flags |= Notification.FLAG_FOREGROUND_SERVICE;
		startForeground(0, notification);
	}

	public IBinder onBind(Intent intent) {
		return null;
	}

	public void onDestroy() {
		super.onDestroy();
		System.out.println("onDestroyonDestroyonDestroy**************");
		Intent i = new Intent(this, MyService.class);
		startService(i);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		try {
			String action = intent.getAction();

			if (TextUtils.equals(action, "viewshow")) {

				if (screenView != null) {
					screenView.setVisibility(View.VISIBLE);
				}

			} else if (TextUtils.equals(action, "boot")) {
				if (MyApp.instant.getServiceState()) {
					mKeyguardLock.disableKeyguard();
					if (!MyApp.instant.isClsRunning("com.ixrivex.lockstudio",
							"com.ixrivex.lockstudio.fengbaoyingxiong.LockScreenActivity",
							mContext)) {
						if (!MyApp.instant.isPhonestate()) {
							startActivity(lockIntent);
						}

					}

					addView();
				}
			}
		} catch (Exception e) {


			e.printStackTrace();
		}
		startDaemon();
		init();
		return super.onStartCommand(intent, START_STICKY, startId);
	}

	private void startDaemon() {
		if (mThread == null || !mThread.isAlive()) {
			mThread = new Thread(new Runnable() {

				@Override
				public void run() {

					while (MyApp.instant.isServiceFlag()) {

						if (!Util.isServiceAlive(MyService.this,
								"com.ixrivex.lockstudio.fengbaoyingxiong.service.MyService2")) {
							System.out
									.println("检测到服务2不存在.....");
							startService(new Intent(MyService.this,
									MyService2.class));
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
	}


	
	
	
	public void addView() {
		
		if (MODEL.compareToIgnoreCase("xiaomi") == 0
				&& !Util.checkFloatWindowPermission(MyService.this)) {
			
			// Xiaomi without the floating window permission: nothing is shown
		
		} else {
			
			
			if (!MyApp.instant.isClsRunning("com.ixrivex.lockstudio",
					"com.ixrivex.lockstudio.fengbaoyingxiong.LockScreenActivity",
					mContext)) {
				if (!MyApp.instant.isPhonestate()) {
					startActivity(lockIntent);
				}
			}
			
			if(screenView==null){
				try {
					Settings.System.putInt(this.getContentResolver(),
							"screen_off_timeout", 15000);
				} catch (Exception e) {
					e.printStackTrace();
				}

				screenView = new ScreenSaverView2(mContext);
				param = new WindowManager.LayoutParams();
				SharedPreferences preferences = getSharedPreferences("notice",
						MODE_PRIVATE);
				boolean noticestate = preferences
						.getBoolean("noticestate", false);

				if (noticestate) {
					param.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
				} else {
					param.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
				}
				
				param.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
						| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
						| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
						| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

				param.format = PixelFormat.RGBA_8888;
				param.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
				param.width = WindowManager.LayoutParams.MATCH_PARENT;
				param.height = WindowManager.LayoutParams.MATCH_PARENT;

				mWinMng.addView(screenView, param);
				
				

				
				
			}

		}

	}

	public void removeView() {

		if (screenView != null) {
			Intent intent = new Intent("com.finish.view");
			mContext.sendBroadcast(intent);
			screenView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
			mWinMng.removeView(screenView);
			screenView = null;
			try {
				Settings.System.putInt(this.getContentResolver(),
						"screen_off_timeout", 60000);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			
		}
	}

	public class CustomPhoneStateListener extends PhoneStateListener {

		private static final String TAG = "CustomPhoneStateListener";

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {

			switch (state) {
			case TelephonyManager.CALL_STATE_IDLE:
				MyApp.instant.setPhonestate(false);
				Log.e("CALL_STATE_IDLE", "CALL_STATE_IDLE" + state);

				if (screenView != null) {
					screenView.setVisibility(View.VISIBLE);
				}

				if (screenView != null) {
					if (!MyApp.instant
							.isClsRunning(
									"com.ixrivex.lockstudio",
									"com.ixrivex.lockstudio.fengbaoyingxiong.LockScreenActivity",
									mContext)) {
						startActivity(lockIntent);
					}
					screenView.setVisibility(View.VISIBLE);
				}

				break;
			case TelephonyManager.CALL_STATE_RINGING:
				Log.e("电话进来时", "电话进来时" + state);
				MyApp.instant.setPhonestate(true);
				if (MyApp.instant.isClsRunning("com.ixrivex.lockstudio",
						"com.ixrivex.lockstudio.fengbaoyingxiong.LockScreenActivity",
						mContext)) {
					Intent intent = new Intent("com.finish.view");
					mContext.sendBroadcast(intent);
				}
				if (screenView != null) {
					screenView.setVisibility(View.GONE);
				}
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:
				Log.e("接起电话时", "接起电话时" + state);
				MyApp.instant.setPhonestate(true);
				if (MyApp.instant.isClsRunning("com.ixrivex.lockstudio",
						"com.ixrivex.lockstudio.fengbaoyingxiong.LockScreenActivity",
						mContext)) {
					Intent intent = new Intent("com.finish.view");
					mContext.sendBroadcast(intent);
				}
				if (screenView != null) {
					screenView.setVisibility(View.GONE);
				}
				break;
			}

			super.onCallStateChanged(state, incomingNumber);
		}

	}

}
