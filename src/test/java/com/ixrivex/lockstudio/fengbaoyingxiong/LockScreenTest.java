package com.ixrivex.lockstudio.fengbaoyingxiong;

import android.app.Activity;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.service.notification.StatusBarNotification;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrivex.lockstudio.fengbaoyingxiong.service.MyService;
import com.ixrivex.lockstudio.fengbaoyingxiong.service.MyService2;
import com.ixrivex.lockstudio.fengbaoyingxiong.service.NotificationMonitor;
import com.ixrivex.lockstudio.fengbaoyingxiong.tools.DataString;
import com.ixrivex.lockstudio.fengbaoyingxiong.tools.MyApp;
import com.ixrivex.lockstudio.fengbaoyingxiong.widget.LockPatternUtils;
import com.ixrivex.lockstudio.fengbaoyingxiong.widget.LockPatternView1;
import com.ixrivex.lockstudio.fengbaoyingxiong.widget.PasswordTextView;
import com.ixrivex.lockstudio.fengbaoyingxiong.widget.ScreenSaverView2;
import com.ixrivex.lockstudio.fengbaoyingxiong.widget.ShimmerTextView;
import com.ixrivex.lockstudio.fengbaoyingxiong.widget.SlideCutListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowKeyguardManager;
import org.robolectric.shadows.ShadowNotificationListenerService;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import static com.ixrivex.lockstudio.fengbaoyingxiong.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** MyService's overlay: locking, what it shows, and its unlocks. */
@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {

    @Before
    public void setUp() throws Exception {
        useServer();
    }

    static boolean keyguardEnabled(MyService service) {
        KeyguardManager.KeyguardLock lock = ReflectionHelpers.getField(service, "mKeyguardLock");
        return ((ShadowKeyguardManager.ShadowKeyguardLock) Shadow.extract(lock)).isEnabled();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static boolean shown(View root, int id) {
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void bootWithLockOnShowsOverlayAndLockActivity() {
        MyApp.instant.setServiceState(true);
        MyService service = Robolectric.buildService(MyService.class,
                new Intent(app(), MyService.class).setAction("boot")).create().startCommand(0, 1).get();
        assertNotNull(overlay());
        assertFalse(keyguardEnabled(service));
        assertEquals(LockScreenActivity.class.getName(),
                shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void screenOffLocksAndScreenOnWithLockOffHides() {
        MyService service = startService().get();
        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle(0);
        assertNull("lock off: nothing shown", overlay());
        MyApp.instant.setServiceState(true);
        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle(0);
        ScreenSaverView2 overlay = overlay();
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertFalse(keyguardEnabled(service));
        MyApp.instant.setServiceState(false);
        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle(0);
        assertEquals(View.GONE, overlay.getVisibility());
        assertTrue(keyguardEnabled(service));
    }

    @Test
    public void middlePageShowsTimeDateBatteryAndShimmer() {
        ScreenSaverView2 overlay = lock();
        app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 74).putExtra(BatteryManager.EXTRA_SCALE, 200));
        idle(0);
        assertEquals("37%", text(overlay, R.id.batter));
        assertEquals(new SimpleDateFormat("HH:mm").format(new Date()), text(overlay, R.id.time));
        assertEquals(new SimpleDateFormat("MM月dd日").format(new Date()) + " " + DataString.StringData(),
                text(overlay, R.id.date));
        assertTrue("the shimmer has run", ((ShimmerTextView) overlay.findViewById(R.id.textView)).getGradientX() > 0);
    }

    @Test
    public void withoutPasswordSwipingToFirstPageUnlocks() {
        Activity lockActivity = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
        ScreenSaverView2 overlay = lock();
        assertFalse(shown(overlay, R.id.pagerselectedflag));
        swipe(overlay, 20, 300, 310, 300);
        frames(overlay);
        assertNull(overlay());
        assertTrue(lockActivity.isFinishing());
    }

    /** Locks with the PIN 1234 set. */
    static ScreenSaverView2 lockWithPin() {
        app().getSharedPreferences("digitalpwd", 0).edit().putString("pwd", "1234").commit();
        return lock();
    }

    @Test
    public void rightPinUnlocks() {
        ScreenSaverView2 overlay = lockWithPin();
        assertTrue(shown(overlay, R.id.digitalpwdlayout));
        tapKeys(overlay, "123");
        assertNotNull(overlay());
        tapKeys(overlay, "4");
        idle(300);
        assertNull(overlay());
    }

    @Test
    public void wrongPinShowsErrorClearsShakesAndVibratesWhenSet() {
        ScreenSaverView2 overlay = lockWithPin();
        Vibrator vibrator = (Vibrator) app().getSystemService(Context.VIBRATOR_SERVICE);
        tapKeys(overlay, "1243");
        assertEquals("密码错误", text(overlay, R.id.tv_info));
        assertEquals("", ((PasswordTextView) overlay.findViewById(R.id.et_pwd4)).getTextContent());
        assertNotNull(overlay.findViewById(R.id.et_pwd1).getAnimation());
        assertFalse(shadowOf(vibrator).isVibrating());
        app().getSharedPreferences("setting", 0).edit().putBoolean("vibration", true).commit();
        tapKeys(overlay, "0000");
        assertTrue(shadowOf(vibrator).isVibrating());
        idle(1000);
        assertEquals("请输入密码", text(overlay, R.id.tv_info));
        assertNotNull(overlay());
    }

    @Test
    public void tenthWrongPinLocksKeypadForSixtySeconds() {
        app().getSharedPreferences("setting", 0).edit().putBoolean("errorflag", true).commit();
        ScreenSaverView2 overlay = lockWithPin();
        for (int i = 0; i < 10; i++) {
            tapKeys(overlay, "9999");
        }
        idle(1000);
        assertEquals("58秒后重试", text(overlay, R.id.tv_info));
        tapKeys(overlay, "1234");
        idle(300);
        assertNotNull("keypad locked", overlay());
        idle(60000);
        assertEquals("请输入密码", text(overlay, R.id.tv_info));
        tapKeys(overlay, "1234");
        idle(300);
        assertNull(overlay());
    }

    @Test
    public void backKeyReturnsToMiddlePageAndDeleteRemovesLastDigit() {
        ScreenSaverView2 overlay = lockWithPin();
        android.support.v4.view.ViewPager pager = overlay.findViewById(R.id.viewpager);
        pager.setCurrentItem(0);
        tapKeys(overlay, "12d");
        assertEquals("1", ((PasswordTextView) overlay.findViewById(R.id.et_pwd1)).getTextContent());
        assertEquals("", ((PasswordTextView) overlay.findViewById(R.id.et_pwd2)).getTextContent());
        tapKeys(overlay, "b");
        assertEquals(1, pager.getCurrentItem());
    }

    static void savePattern(int... cells) {
        LockPatternView1.Cell[] pattern = new LockPatternView1.Cell[cells.length];
        for (int i = 0; i < cells.length; i++) {
            pattern[i] = new LockPatternView1.Cell(cells[i] / 3, cells[i] % 3);
        }
        new LockPatternUtils(app()).saveLockPattern(Arrays.asList(pattern));
    }

    @Test
    public void rightPatternWithTrailUnlocks() {
        savePattern(0, 1, 2, 5);
        ScreenSaverView2 overlay = lock();
        assertTrue(shown(overlay, R.id.lpv_lock));
        assertFalse(shown(overlay, R.id.lpv_lock2));
        draw(overlay.findViewById(R.id.lpv_lock), 0, 1, 2, 5);
        assertNull(overlay());
    }

    @Test
    public void withoutTrailWrongPatternsLockOutThenRightOneUnlocks() {
        savePattern(0, 4, 8);
        app().getSharedPreferences("setting", 0).edit().putBoolean("guiji", false)
                .putBoolean("errorflag", true).commit();
        ScreenSaverView2 overlay = lock();
        View pattern = overlay.findViewById(R.id.lpv_lock2);
        assertTrue(pattern.isShown() && !shown(overlay, R.id.lpv_lock));
        draw(pattern, 2, 4, 6);
        assertEquals("密码错误", text(overlay, R.id.patternpwdtishi));
        for (int i = 0; i < 9; i++) {
            draw(pattern, 2, 4, 6);
        }
        idle(1000);
        assertEquals("58秒后重试", text(overlay, R.id.patternpwdtishi));
        draw(pattern, 0, 4, 8);
        assertNotNull("input disabled", overlay());
        idle(60000);
        assertEquals("绘制解锁图案", text(overlay, R.id.patternpwdtishi));
        draw(pattern, 0, 4, 8);
        assertNull(overlay());
    }

    static StatusBarNotification post(NotificationMonitor monitor, String pkg, int id, int flags) {
        Notification notification = new Notification.Builder(app()).setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("新消息 " + id).setContentIntent(PendingIntent.getActivity(app(), id,
                        new Intent(app(), MainActivity.class), PendingIntent.FLAG_IMMUTABLE)).build();
        notification.flags |= flags;
        String key = ((ShadowNotificationListenerService) Shadow.extract(monitor)).addActiveNotification(pkg, id, notification);
        for (StatusBarNotification sbn : monitor.getActiveNotifications()) {
            if (sbn.getKey().equals(key)) {
                monitor.onNotificationPosted(sbn);
                idle(100);
                return sbn;
            }
        }
        throw new AssertionError(key);
    }

    /** Locks with one clearable notification of an allowed app posted; returns its row's list. */
    static SlideCutListView lockWithNotification(NotificationMonitor monitor) {
        MyApp.instant.setAllowNoticeApp("com.example.chat");
        ScreenSaverView2 overlay = lock();
        post(monitor, "com.example.other", 1, 0);
        post(monitor, "com.example.chat", 2, Notification.FLAG_ONGOING_EVENT);
        post(monitor, "com.example.chat", 3, 0);
        SlideCutListView list = (SlideCutListView) overlay.findViewById(R.id.listview);
        assertEquals("only the clearable one of the allowed app", 1, list.getAdapter().getCount());
        return list;
    }

    @Test
    public void notificationSwipedLeftIsCancelled() {
        NotificationMonitor monitor = Robolectric.buildService(NotificationMonitor.class).create().get();
        SlideCutListView list = lockWithNotification(monitor);
        View row = list.getChildAt(0);
        swipe(list, 200, row.getTop() + 5, 10, row.getTop() + 5);
        idle(100);
        assertEquals(0, list.getAdapter().getCount());
        for (StatusBarNotification sbn : monitor.getActiveNotifications()) {
            assertNotEquals(3, sbn.getId());
        }
        assertNotNull(overlay());
    }

    @Test
    public void recycledOrNewNotificationRowShowsOnlyItsOwnNotification() {
        NotificationMonitor monitor = Robolectric.buildService(NotificationMonitor.class).create().get();
        SlideCutListView list = lockWithNotification(monitor);
        post(monitor, "com.example.chat", 4, 0);
        View row = list.getAdapter().getView(1, list.getChildAt(0), list);
        ViewGroup content = (ViewGroup) row.findViewById(R.id.notifyview);
        assertEquals(1, content.getChildCount());
        assertEquals("新消息 4", text(content, android.R.id.title));
        assertEquals("新消息 3", text(list.getAdapter().getView(0, null, list), android.R.id.title));
    }

    @Test
    public void removedOverlayNoLongerHearsBroadcasts() {
        ScreenSaverView2 overlay = lock();
        app().sendBroadcast(new Intent("com.remove.view"));
        idle(0);
        assertNull(overlay());
        app().sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 12).putExtra(BatteryManager.EXTRA_SCALE, 100));
        idle(0);
        assertNotEquals("12%", text(overlay, R.id.batter));
    }

    @Test
    public void notificationSwipedRightOpensAndUnlocks() {
        NotificationMonitor monitor = Robolectric.buildService(NotificationMonitor.class).create().get();
        SlideCutListView list = lockWithNotification(monitor);
        shadowOf(app()).clearNextStartedActivities();
        View row = list.getChildAt(0);
        swipe(list, 10, row.getTop() + 5, 250, row.getTop() + 5);
        idle(100);
        assertEquals(MainActivity.class.getName(),
                shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        assertNull(overlay());
    }

    @Test
    public void callHidesOverlayAndKeepsLockActivityAwayUntilItEnds() {
        ScreenSaverView2 overlay = lock();
        shadowOf(app()).clearNextStartedActivities();
        app().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
        idle(0);
        assertEquals(View.GONE, overlay.getVisibility());
        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle(0);
        assertNull(shadowOf(app()).getNextStartedActivity());
        app().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE));
        idle(0);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertFalse(MyApp.instant.isPhonestate());
    }

    @Test
    public void phoneListenerHidesOverlayDuringCallAndRelocksAfter() {
        ScreenSaverView2 overlay = lock();
        Activity lockActivity = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
        TelephonyManager telephony = (TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        idle(0);
        assertEquals(View.GONE, overlay.getVisibility());
        shadowOf(app()).clearNextStartedActivities();
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals(LockScreenActivity.class.getName(),
                shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void guardThreadsStartEachOtherWhileServiceFlagIsSet() throws Exception {
        MyApp.instant.setServiceFlag(true);
        try {
            startService();
            waitFor(() -> {
                Intent started = shadowOf(app()).peekNextStartedService();
                return started != null && started.getComponent().getClassName().equals(MyService2.class.getName());
            });
            shadowOf(app()).clearStartedServices();
            ServiceController<MyService2> guard = Robolectric.buildService(MyService2.class).create().startCommand(0, 1);
            waitFor(() -> {
                Intent started = shadowOf(app()).peekNextStartedService();
                return started != null && started.getComponent().getClassName().equals(MyService.class.getName());
            });
        } finally {
            MyApp.instant.setServiceFlag(false);
            ((Thread) ReflectionHelpers.getStaticField(MyService.class, "mThread")).join();
            ((Thread) ReflectionHelpers.getStaticField(MyService2.class, "mThread")).join();
        }
    }
}
