package com.ixrivex.lockstudio.fengbaoyingxiong;

import android.content.Intent;
import android.net.ConnectivityManager;

import com.ixrivex.lockstudio.fengbaoyingxiong.receiver.startsetting;
import com.ixrivex.lockstudio.fengbaoyingxiong.service.MyService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.ixrivex.lockstudio.fengbaoyingxiong.TestSupport.app;
import static com.ixrivex.lockstudio.fengbaoyingxiong.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The manifest's receivers, each sent its broadcast. */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {

    Intent startedService(String action) {
        app().sendBroadcast(new Intent(action));
        idle(0);
        Intent started = shadowOf(app()).getNextStartedService();
        assertEquals(MyService.class.getName(), started.getComponent().getClassName());
        return started;
    }

    @Test
    public void bootStartsMyServiceWithActionBoot() {
        assertEquals("boot", startedService(Intent.ACTION_BOOT_COMPLETED).getAction());
    }

    @Test
    public void userPresentAndNetworkChangeStartMyService() {
        assertNull(startedService(Intent.ACTION_USER_PRESENT).getAction());
        assertNull(startedService(ConnectivityManager.CONNECTIVITY_ACTION).getAction());
    }

    @Test
    public void startsettingOpensMainActivity() {
        app().sendBroadcast(new Intent(app(), startsetting.class));
        idle(0);
        Intent opened = shadowOf(app()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(),
                app().getPackageManager().resolveActivity(opened, 0).activityInfo.name);
        assertEquals("splash", opened.getStringExtra("flag"));
    }

    @Test
    public void installShortcutShowsCreated() {
        app().sendBroadcast(new Intent("com.android.launcher.action.INSTALL_SHORTCUT"));
        idle(0);
        assertEquals("创建成功", ShadowToast.getTextOfLatestToast());
    }
}
