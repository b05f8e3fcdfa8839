package com.ixrivex.lockstudio.fengbaoyingxiong.tools;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Holds the app's state: the lock switch and the apps whose notifications show on the lock screen
 * persist in SharedPreferences "myapp"; the service flag and the call state live while the process does.
 */
public class MyApp extends Application {

    public static MyApp instant;
    SharedPreferences sp;
    boolean serviceFlag;
    boolean phonestate;

    @Override
    public void onCreate() {
        super.onCreate();
        instant = this;
        sp = getSharedPreferences("myapp", MODE_PRIVATE);
        serviceFlag = getServiceState();
    }

    public boolean getServiceState() {
        return sp.getBoolean("servicestate", false);
    }

    public void setServiceState(boolean state) {
        sp.edit().putBoolean("servicestate", state).commit();
    }

    public boolean isServiceFlag() {
        return serviceFlag;
    }

    public void setServiceFlag(boolean serviceFlag) {
        this.serviceFlag = serviceFlag;
    }

    public boolean isPhonestate() {
        return phonestate;
    }

    public void setPhonestate(boolean phonestate) {
        this.phonestate = phonestate;
    }

    public List<String> getAllowNoticeApp() {
        return new ArrayList<String>(sp.getStringSet("allownoticeapp", new HashSet<String>()));
    }

    public void setAllowNoticeApp(String packageName) {
        Set<String> apps = new HashSet<String>(getAllowNoticeApp());
        apps.add(packageName);
        sp.edit().putStringSet("allownoticeapp", apps).commit();
    }

    public void removeappPakage(String packageName) {
        Set<String> apps = new HashSet<String>(getAllowNoticeApp());
        apps.remove(packageName);
        sp.edit().putStringSet("allownoticeapp", apps).commit();
    }

    public String getImei() {
        TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        return tm.getDeviceId();
    }

    public boolean isClsRunning(String pkg, String cls, Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningTaskInfo info : am.getRunningTasks(100)) {
            if (info.topActivity != null && info.topActivity.getPackageName().startsWith(pkg)
                    && info.topActivity.getClassName().equals(cls)) {
                return true;
            }
        }
        return false;
    }
}
