package com.ixrivex.lockstudio.fengbaoyingxiong;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.ixrivex.lockstudio.fengbaoyingxiong.adpter.AppListAdpter;
import com.ixrivex.lockstudio.fengbaoyingxiong.bean.AppDetail;
import com.ixrivex.lockstudio.fengbaoyingxiong.service.MyService;
import com.ixrivex.lockstudio.fengbaoyingxiong.tools.MyApp;
import com.ixrivex.lockstudio.fengbaoyingxiong.tools.Util;
import com.ixrivex.lockstudio.fengbaoyingxiong.widget.LockPatternUtils;
import com.ixrivex.lockstudio.fengbaoyingxiong.widget.LockPatternView1;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * The settings screen: lock switch, PIN, pattern, the lock screen's settings and the apps whose
 * notifications it shows.
 */
public class MainActivity extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    CheckBox lockSwitch, guiji, errorflag, vibration, noticestate;
    EditText pwdEdit;
    Button savePwd, clearPattern, wallpager, zixun, xuanfu, notification, systemlock;
    LockPatternView1 patternView;
    ListView appList;
    LockPatternUtils lockPatternUtils;
    SharedPreferences setting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        lockPatternUtils = new LockPatternUtils(this);
        setting = getSharedPreferences("setting", MODE_PRIVATE);

        lockSwitch = (CheckBox) findViewById(R.id.lockswitch);
        guiji = (CheckBox) findViewById(R.id.guiji);
        errorflag = (CheckBox) findViewById(R.id.errorflag);
        vibration = (CheckBox) findViewById(R.id.vibration);
        noticestate = (CheckBox) findViewById(R.id.noticestate);
        pwdEdit = (EditText) findViewById(R.id.pwdedit);
        savePwd = (Button) findViewById(R.id.savepwd);
        clearPattern = (Button) findViewById(R.id.clearpattern);
        wallpager = (Button) findViewById(R.id.wallpager);
        zixun = (Button) findViewById(R.id.zixun);
        xuanfu = (Button) findViewById(R.id.xuanfu);
        notification = (Button) findViewById(R.id.notification);
        systemlock = (Button) findViewById(R.id.systemlock);
        patternView = (LockPatternView1) findViewById(R.id.patternview);
        appList = (ListView) findViewById(R.id.applist);

        lockSwitch.setChecked(MyApp.instant.getServiceState());
        Util util = new Util(this);
        guiji.setChecked(util.getGuijiflag());
        errorflag.setChecked(util.getErrorflag());
        vibration.setChecked(util.getVibrationflag());
        noticestate.setChecked(getSharedPreferences("notice", MODE_PRIVATE).getBoolean("noticestate", false));
        pwdEdit.setText(getSharedPreferences("digitalpwd", MODE_PRIVATE).getString("pwd", ""));
        for (CheckBox box : new CheckBox[]{lockSwitch, guiji, errorflag, vibration, noticestate}) {
            box.setOnCheckedChangeListener(this);
        }
        for (Button button : new Button[]{savePwd, clearPattern, wallpager, zixun, xuanfu, notification, systemlock}) {
            button.setOnClickListener(this);
        }
        patternView.setOnPatternListener(new LockPatternView1.OnPatternListener() {
            @Override
            public void onPatternStart() {
            }

            @Override
            public void onPatternCleared() {
            }

            @Override
            public void onPatternCellAdded(List<LockPatternView1.Cell> pattern) {
            }

            @Override
            public void onPatternDetected(List<LockPatternView1.Cell> pattern) {
                lockPatternUtils.saveLockPattern(pattern);
                Toast.makeText(MainActivity.this, "图案密码已保存", Toast.LENGTH_SHORT).show();
            }
        });
        showApps();
    }

    /** The launchable apps: a title row over the allowed ones and one over the rest. */
    void showApps() {
        PackageManager pm = getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        List<String> allowed = MyApp.instant.getAllowNoticeApp();
        List<AppDetail> allow = new ArrayList<AppDetail>();
        List<AppDetail> others = new ArrayList<AppDetail>();
        for (ResolveInfo info : pm.queryIntentActivities(launcher, 0)) {
            AppDetail app = new AppDetail();
            app.setApp_name(info.loadLabel(pm).toString());
            app.setApp_icon(info.loadIcon(pm));
            app.setPackagename(info.activityInfo.packageName);
            (allowed.contains(app.getPackagename()) ? allow : others).add(app);
        }
        List<AppDetail> appDetails = new ArrayList<AppDetail>();
        appDetails.add(title("锁屏显示通知的应用"));
        appDetails.addAll(allow);
        appDetails.add(title("其他应用"));
        appDetails.addAll(others);
        appList.setAdapter(new AppListAdpter(this, appDetails, allow.size()));
    }

    AppDetail title(String text) {
        AppDetail title = new AppDetail();
        title.setType(1);
        title.setTitle(text);
        return title;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.lockswitch:
                MyApp.instant.setServiceState(isChecked);
                MyApp.instant.setServiceFlag(isChecked);
                if (isChecked) {
                    startService(new Intent(this, MyService.class));
                } else {
                    sendBroadcast(new Intent("android.stop.service"));
                }
                break;
            case R.id.guiji:
                setting.edit().putBoolean("guiji", isChecked).commit();
                break;
            case R.id.errorflag:
                setting.edit().putBoolean("errorflag", isChecked).commit();
                break;
            case R.id.vibration:
                setting.edit().putBoolean("vibration", isChecked).commit();
                break;
            case R.id.noticestate:
                getSharedPreferences("notice", MODE_PRIVATE).edit().putBoolean("noticestate", isChecked).commit();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.savepwd:
                String pwd = pwdEdit.getText().toString();
                if (pwd.length() != 0 && !pwd.matches("\\d{4}")) {
                    Toast.makeText(this, "请输入4位数字", Toast.LENGTH_SHORT).show();
                    break;
                }
                getSharedPreferences("digitalpwd", MODE_PRIVATE).edit().putString("pwd", pwd).commit();
                Toast.makeText(this, pwd.length() == 0 ? "数字密码已清除" : "数字密码已保存", Toast.LENGTH_SHORT).show();
                break;
            case R.id.clearpattern:
                lockPatternUtils.clearLock();
                patternView.clearPattern();
                Toast.makeText(this, "图案密码已清除", Toast.LENGTH_SHORT).show();
                break;
            case R.id.wallpager:
                startActivity(new Intent(this, WallPagerctivity.class));
                break;
            case R.id.zixun:
                startActivity(new Intent(this, ZiXunListActivity.class));
                break;
            case R.id.xuanfu:
                openSystemPage(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName())), "xuanfu");
                break;
            case R.id.notification:
                openSystemPage(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"), "notification");
                break;
            case R.id.systemlock:
                openSystemPage(new Intent(Settings.ACTION_SECURITY_SETTINGS), "systemlock");
                break;
        }
    }

    /** Opens a system settings page, then the guide that tells what to switch there. */
    void openSystemPage(Intent intent, String flag) {
        startActivity(intent);
        Intent guide = new Intent(this, YinDaoActivity.class);
        guide.putExtra("flag", flag);
        startActivity(guide);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
