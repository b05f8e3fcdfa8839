package com.ixrivex.lockstudio.fengbaoyingxiong;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrivex.lockstudio.fengbaoyingxiong.bean.AppDetail;
import com.ixrivex.lockstudio.fengbaoyingxiong.service.MyService;
import com.ixrivex.lockstudio.fengbaoyingxiong.service.NotificationMonitor;
import com.ixrivex.lockstudio.fengbaoyingxiong.tools.MyApp;
import com.ixrivex.lockstudio.fengbaoyingxiong.tools.Util;
import com.ixrivex.lockstudio.fengbaoyingxiong.widget.LockPatternUtils;
import com.ixrivex.lockstudio.fengbaoyingxiong.widget.ScreenSaverView2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static com.ixrivex.lockstudio.fengbaoyingxiong.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** MainActivity's controls change what the rest of the app then does; YinDaoActivity's guides. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    MainActivity main;

    @Before
    public void setUp() throws Exception {
        useServer();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    void click(int id) {
        main.findViewById(id).performClick();
        idle(0);
    }

    @Test
    public void pinSavedHereUnlocksTheOverlay() {
        EditText pwd = (EditText) main.findViewById(R.id.pwdedit);
        pwd.setText("25");
        click(R.id.savepwd);
        assertEquals("请输入4位数字", ShadowToast.getTextOfLatestToast());
        pwd.setText("2580");
        click(R.id.savepwd);
        ScreenSaverView2 overlay = lock();
        tapKeys(overlay, "2580");
        idle(300);
        assertNull(overlay());
        pwd.setText("");
        click(R.id.savepwd);
        assertEquals("", app().getSharedPreferences("digitalpwd", 0).getString("pwd", null));
    }

    @Test
    public void patternDrawnHereUnlocksTheOverlayUntilCleared() {
        draw(main.findViewById(R.id.patternview), 0, 3, 6, 7);
        ScreenSaverView2 overlay = lock();
        draw(overlay.findViewById(R.id.lpv_lock), 0, 3, 6, 7);
        assertNull(overlay());
        click(R.id.clearpattern);
        assertEquals("", new LockPatternUtils(app()).getLockPaternString());
    }

    @Test
    public void switchesSetWhatUtilAndMyServiceRead() {
        Util util = new Util(app());
        click(R.id.guiji);
        click(R.id.errorflag);
        click(R.id.vibration);
        assertFalse(util.getGuijiflag());
        assertTrue(util.getErrorflag());
        assertTrue(util.getVibrationflag());
        assertEquals(WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                ((WindowManager.LayoutParams) lock().getLayoutParams()).type);
        app().sendBroadcast(new Intent("com.remove.view"));
        click(R.id.noticestate);
        assertEquals(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                ((WindowManager.LayoutParams) lock().getLayoutParams()).type);
    }

    static int rowOf(ListAdapter apps, String packageName) {
        for (int i = 0; i < apps.getCount(); i++) {
            if (packageName.equals(((AppDetail) apps.getItem(i)).getPackagename())) {
                return i;
            }
        }
        throw new AssertionError(packageName);
    }

    @Test
    public void appCheckedHereGetsItsNotificationOntoTheOverlay() {
        ResolveInfo chat = new ResolveInfo();
        chat.activityInfo = new ActivityInfo();
        chat.activityInfo.packageName = "com.example.chat";
        chat.activityInfo.name = "com.example.chat.Main";
        chat.activityInfo.applicationInfo = new ApplicationInfo();
        chat.nonLocalizedLabel = "聊天";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), chat);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = (ListView) main.findViewById(R.id.applist);
        int row = rowOf(list.getAdapter(), "com.example.chat");
        assertTrue("under the second title", row > 1);
        View view = list.getAdapter().getView(row, null, list);
        assertEquals("聊天", ((TextView) view.findViewById(R.id.appname)).getText().toString());
        view.findViewById(R.id.isnotice).performClick();
        assertTrue(MyApp.instant.getAllowNoticeApp().contains("com.example.chat"));
        NotificationMonitor monitor = Robolectric.buildService(NotificationMonitor.class).create().get();
        ScreenSaverView2 overlay = lock();
        LockScreenTest.post(monitor, "com.example.chat", 5, 0);
        assertEquals(1, ((ListView) overlay.findViewById(R.id.listview)).getAdapter().getCount());

        list = (ListView) Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.applist);
        assertEquals("first under the allowed title", 1, rowOf(list.getAdapter(), "com.example.chat"));
        CheckBox box = (CheckBox) list.getAdapter().getView(1, null, list).findViewById(R.id.isnotice);
        assertTrue(box.isChecked());
        box.performClick();
        assertFalse(MyApp.instant.getAllowNoticeApp().contains("com.example.chat"));
    }

    @Test
    public void lockSwitchStartsAndStopsMyService() throws Exception {
        try {
            click(R.id.lockswitch);
            assertTrue(MyApp.instant.getServiceState() && MyApp.instant.isServiceFlag());
            assertEquals(MyService.class.getName(),
                    shadowOf(app()).getNextStartedService().getComponent().getClassName());
            MyService service = startService().get();
            click(R.id.lockswitch);
            assertFalse(MyApp.instant.getServiceState() || MyApp.instant.isServiceFlag());
            assertTrue(shadowOf(service).isStoppedBySelf());
        } finally {
            MyApp.instant.setServiceFlag(false);
            ((Thread) ReflectionHelpers.getStaticField(MyService.class, "mThread")).join();
        }
    }

    @Test
    public void buttonsOpenWallpapersNewsAndSystemPageWithItsGuide() {
        click(R.id.wallpager);
        assertEquals(WallPagerctivity.class.getName(),
                shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        click(R.id.zixun);
        assertEquals(ZiXunListActivity.class.getName(),
                shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        click(R.id.xuanfu);
        Intent guide = shadowOf(app()).getNextStartedActivity();
        assertEquals(YinDaoActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals("xuanfu", guide.getStringExtra("flag"));
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(app()).getNextStartedActivity().getAction());
    }

    @Test
    public void guideShowsTheTextOfEachFlagAndClosesOnTap() {
        String[][] guides = {
                {"fuzhu", "立即开启【风暴英雄锁屏辅助操作】"},
                {"xuanfu", "请开启【显示悬浮窗】开关"},
                {"notification", "请勾选【风暴英雄锁屏】项目开关"},
                {"ziqi", "请勾选【风暴英雄锁屏】项目开关"},
                {"systemlock", "请选择系统锁屏【无】模式"}};
        for (String[] guide : guides) {
            YinDaoActivity activity = Robolectric.buildActivity(YinDaoActivity.class,
                    new Intent(app(), YinDaoActivity.class).putExtra("flag", guide[0])).setup().get();
            assertEquals(guide[1], ((TextView) activity.findViewById(R.id.content)).getText().toString());
            activity.findViewById(R.id.r1).performClick();
            assertTrue(activity.isFinishing());
        }
    }
}
