package com.ixrivex.lockstudio.fengbaoyingxiong;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixrivex.lockstudio.fengbaoyingxiong.adpter.ZiXunAdapter;
import com.ixrivex.lockstudio.fengbaoyingxiong.bean.Message;
import com.ixrivex.lockstudio.fengbaoyingxiong.tools.TimeUtil;
import com.ixrivex.lockstudio.fengbaoyingxiong.widget.ScreenSaverView2;
import com.ixrivex.lockstudio.fengbaoyingxiong.widget.XListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedList;
import java.util.List;

import static com.ixrivex.lockstudio.fengbaoyingxiong.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The news: the server's search on the overlay and in ZiXunListActivity, and the detail page. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    @Before
    public void setUp() throws Exception {
        useServer();
    }

    static ZiXunAdapter news(XListView list) throws Exception {
        waitFor(() -> list.getAdapter() instanceof HeaderViewListAdapter
                && ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() != null);
        return (ZiXunAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /** Scrolls to the end of the list and pulls up, then waits out the list's 2 s delay. */
    static void pullUp(XListView list) {
        list.setSelection(list.getCount() - 1);
        idle(100);
        swipe(list, 100, list.getHeight() - 20, 100, list.getHeight() - 200);
        idle(2100);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void overlayListsBothRowKindsAndLoadsTheNextPageUntilNoMore() throws Exception {
        ScreenSaverView2 overlay = lock();
        XListView list = (XListView) overlay.findViewById(R.id.xListView);
        ZiXunAdapter adapter = news(list);
        assertEquals(10, adapter.getCount());
        assertEquals(View.GONE, overlay.findViewById(R.id.loadtishi).getVisibility());
        Message three = (Message) adapter.getItem(0);
        assertEquals(3, three.getImage().length);
        View row = adapter.getView(0, null, list);
        assertEquals(three.getTitle(), text(row, R.id.mescontent));
        assertEquals(three.getSource(), text(row, R.id.looknumber));
        assertEquals(new TimeUtil().format(three.getDate()), text(row, R.id.looktime));
        ImageView image3 = (ImageView) row.findViewById(R.id.image3);
        waitFor(() -> image3.getDrawable() != null);
        assertEquals(1, ((Message) adapter.getItem(1)).getImage().length);
        assertEquals(View.VISIBLE, adapter.getView(1, null, list).findViewById(R.id.zixunimage).getVisibility());
        assertEquals(0, ((Message) adapter.getItem(3)).getImage().length);
        assertEquals(View.GONE, adapter.getView(3, null, list).findViewById(R.id.zixunimage).getVisibility());
        pullUp(list);
        waitFor(() -> adapter.getCount() == 11);
        pullUp(list);
        waitFor(() -> "没有更多资讯".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(11, adapter.getCount());
    }

    @Test
    public void listActivityShowsBlurredBundledWallpaperAndItsButtons() throws Exception {
        ZiXunListActivity activity = Robolectric.buildActivity(ZiXunListActivity.class).setup().get();
        assertEquals(10, news((XListView) activity.findViewById(R.id.xListView)).getCount());
        BitmapDrawable background = (BitmapDrawable) activity.findViewById(R.id.rlayout).getBackground();
        assertEquals("lockscreenbg halved, then blurred small", 180 / 2 / 8, background.getBitmap().getWidth());
        activity.findViewById(R.id.settingbtn).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        Activity other = Robolectric.buildActivity(ZiXunListActivity.class).setup().get();
        other.findViewById(R.id.back).performClick();
        assertTrue(other.isFinishing());
    }

    @Test
    public void failedRequestsToastKeepThePageAndTheHintReloads() throws Exception {
        serverDown();
        ZiXunListActivity activity = Robolectric.buildActivity(ZiXunListActivity.class).setup().get();
        TextView hint = (TextView) activity.findViewById(R.id.loadtishi);
        waitFor(() -> "加载失败".equals(hint.getText().toString()));
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
        XListView list = (XListView) activity.findViewById(R.id.xListView);
        swipe(list, 100, 20, 100, 200);
        idle(2100);
        useServer();
        hint.performClick();
        assertEquals(10, news(list).getCount());
        waitFor(() -> hint.getVisibility() == View.GONE);
        View header = ((ViewGroup) list.getAdapter().getView(0, null, list)).getChildAt(0);
        assertEquals("refresh ended", View.GONE, header.getVisibility());
        serverDown();
        ShadowToast.reset();
        pullUp(list);
        waitFor(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, activity.count);
        useServer();
        pullUp(list);
        waitFor(() -> news(list).getCount() == 11);
    }

    @Test
    public void overlayNewsSurvivesRefreshBeforeLoadAndRetriesFailedLoadMore() throws Exception {
        serverDown();
        ScreenSaverView2 overlay = lock();
        TextView hint = (TextView) overlay.findViewById(R.id.loadtishi);
        waitFor(() -> "加载失败".equals(hint.getText().toString()));
        XListView list = (XListView) overlay.findViewById(R.id.xListView);
        swipe(list, 100, 20, 100, 200);
        idle(2100);
        useServer();
        hint.performClick();
        ZiXunAdapter adapter = news(list);
        serverDown();
        ShadowToast.reset();
        pullUp(list);
        waitFor(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast()));
        useServer();
        pullUp(list);
        waitFor(() -> adapter.getCount() == 11);
    }

    /** Taps the overlay's first news item; returns the activities it started, oldest first. */
    static List<Intent> tapFirstItem(ScreenSaverView2 overlay) throws Exception {
        XListView list = (XListView) overlay.findViewById(R.id.xListView);
        news(list);
        idle(100);
        shadowOf(app()).clearNextStartedActivities();
        list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition())
                .findViewById(R.id.zixunlayout2).performClick();
        idle(100);
        LinkedList<Intent> started = new LinkedList<Intent>();
        for (Intent intent; (intent = shadowOf(app()).getNextStartedActivity()) != null; ) {
            started.addFirst(intent);
        }
        assertEquals(ZiXunListActivity.class.getName(), started.get(0).getComponent().getClassName());
        assertEquals(ZiXunDetailActivity.class.getName(), started.get(1).getComponent().getClassName());
        return started;
    }

    @Test
    public void tapOnOverlayItemWithoutPasswordOpensItAndUnlocks() throws Exception {
        List<Intent> started = tapFirstItem(lock());
        assertEquals(2, started.size());
        assertEquals(server.url() + "news/1.html", started.get(1).getStringExtra("weburl"));
        assertNotNull(started.get(1).getStringExtra("title"));
        assertNull(overlay());
    }

    @Test
    public void tapOnOverlayItemWithPasswordSwitchesToPasswordPage() throws Exception {
        ScreenSaverView2 overlay = LockScreenTest.lockWithPin();
        List<Intent> started = tapFirstItem(overlay);
        assertEquals(LockScreenActivity.class.getName(), started.get(2).getComponent().getClassName());
        assertEquals(0, ((ViewPager) overlay.findViewById(R.id.viewpager)).getCurrentItem());
        assertNotNull(overlay());
    }

    @Test
    public void detailLoadsUrlWithProgressGuideOnceAndSwipeBackCloses() {
        Intent intent = new Intent(app(), ZiXunDetailActivity.class)
                .putExtra("weburl", server.url() + "news/2.html").putExtra("title", "新闻");
        ZiXunDetailActivity detail = Robolectric.buildActivity(ZiXunDetailActivity.class, intent).setup().get();
        WebView web = (WebView) detail.findViewById(R.id.webview);
        assertEquals(server.url() + "news/2.html", shadowOf(web).getLastLoadedUrl());
        ProgressBar progress = (ProgressBar) detail.findViewById(R.id.progressBar1);
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(40, progress.getProgress());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, progress.getVisibility());
        View guide = detail.findViewById(R.id.yindaoicon);
        assertEquals(View.VISIBLE, guide.getVisibility());
        guide.performClick();
        assertEquals(View.GONE, guide.getVisibility());
        Activity again = Robolectric.buildActivity(ZiXunDetailActivity.class, intent).setup().get();
        assertEquals(View.GONE, again.findViewById(R.id.yindaoicon).getVisibility());
        swipe(again.getWindow().getDecorView(), 5, 200, 300, 200);
        assertTrue(again.isFinishing());
    }
}
