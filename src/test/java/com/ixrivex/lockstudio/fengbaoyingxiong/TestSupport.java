package com.ixrivex.lockstudio.fengbaoyingxiong;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManagerImpl;
import android.widget.GridView;

import com.ixrivex.lockstudio.fengbaoyingxiong.service.MyService;
import com.ixrivex.lockstudio.fengbaoyingxiong.tools.Constants;
import com.ixrivex.lockstudio.fengbaoyingxiong.tools.MyApp;
import com.ixrivex.lockstudio.fengbaoyingxiong.tools.Util;
import com.ixrivex.lockstudio.fengbaoyingxiong.widget.ScreenSaverView2;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the tests share: the stub server, the lock screen overlay, the clock and touches. */
class TestSupport {

    static StubServer server;

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Points the app at the stub server (started once) and empties the wallpaper folders. */
    static void useServer() throws Exception {
        if (server == null) {
            server = StubServer.start(0);
        }
        Constants.SERVER = server.url();
        Util.clear(new File(Constants.wallpagerpath));
        Util.clear(new File(Constants.downloadWallPager));
    }

    /** Points the app at a loopback port where no server listens. */
    static void serverDown() throws Exception {
        StubServer gone = StubServer.start(0);
        gone.stop();
        Constants.SERVER = gone.url();
    }

    /** Runs the main looper, 100 ms of its clock a step, until done holds (10 s at most). */
    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            idle(100);
            Thread.sleep(100);
        }
        assertTrue(done.call());
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static List<View> windows() {
        WindowManagerImpl wm = (WindowManagerImpl) app().getSystemService(Context.WINDOW_SERVICE);
        return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
    }

    /** The lock screen overlay in the window manager, or null. */
    static ScreenSaverView2 overlay() {
        for (View view : windows()) {
            if (view instanceof ScreenSaverView2) {
                return (ScreenSaverView2) view;
            }
        }
        return null;
    }

    /** Turns the lock on and starts MyService as after a boot; returns the laid-out overlay. */
    static ScreenSaverView2 lock() {
        MyApp.instant.setServiceState(true);
        Robolectric.buildService(MyService.class, new Intent(app(), MyService.class).setAction("boot"))
                .create().startCommand(0, 1);
        idle(100);
        return overlay();
    }

    static ServiceController<MyService> startService() {
        return Robolectric.buildService(MyService.class).create().startCommand(0, 1);
    }

    static void swipe(View view, float x1, float y1, float x2, float y2) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
                    x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x2, y2, 0));
    }

    /** Lets the display draw the view for a while, frame by frame (a ViewPager's scroll moves on draws). */
    static void frames(View view) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 40; i++) {
            idle(20);
            view.draw(canvas);
        }
    }

    /** Draws a pattern through the cells given as row*3+column, then lets the view react. */
    static void draw(View pattern, int... cells) {
        float w = pattern.getWidth() / 3f;
        float h = pattern.getHeight() / 3f;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            pattern.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, i == 0 ? MotionEvent.ACTION_DOWN
                    : MotionEvent.ACTION_MOVE, (cells[i] % 3 + 0.5f) * w, (cells[i] / 3 + 0.5f) * h, 0));
        }
        pattern.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 0, 0, 0));
        idle(300);
    }

    /** Taps keys on the overlay's PIN pad: digits, 'b' for 返回 and 'd' for 删除. An unlock follows 200 ms later. */
    static void tapKeys(ScreenSaverView2 overlay, String keys) {
        GridView pad = (GridView) overlay.findViewById(R.id.gridview);
        for (char key : keys.toCharArray()) {
            int position = "123456789b0d".indexOf(key);
            pad.performItemClick(null, position, position);
        }
    }
}
