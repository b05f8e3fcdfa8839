/*
 * Shows a pageable list of news items fetched from a server search endpoint, drawn over a blurred
 * copy of the saved wallpaper or of a bundled fallback image. onCreate builds the background and
 * views, then refreshListview asks for page 1. Pull-to-load-more waits 2 seconds, raises count and
 * asks for the next page. Each request goes through SyncServerSendRecvJson with a getZiXunlists
 * callback, which appends the returned items to the shared messages list and then creates or
 * notifies the adapter. count and messages are the state these steps share, and the loadTishi hint
 * serves both as a status line and as a tap-to-retry button.
 */
package com.ixrivex.lockstudio.fengbaoyingxiong;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrivex.lockstudio.fengbaoyingxiong.adpter.ZiXunAdapter;
import com.ixrivex.lockstudio.fengbaoyingxiong.bean.Message;
import com.ixrivex.lockstudio.fengbaoyingxiong.bean.ServerSendCommand;
import com.ixrivex.lockstudio.fengbaoyingxiong.tools.Constants;
import com.ixrivex.lockstudio.fengbaoyingxiong.tools.HanderAction;
import com.ixrivex.lockstudio.fengbaoyingxiong.tools.SyncServerSendRecvJson;
import com.ixrivex.lockstudio.fengbaoyingxiong.tools.Util;
import com.ixrivex.lockstudio.fengbaoyingxiong.widget.BlurBitmap;
import com.ixrivex.lockstudio.fengbaoyingxiong.widget.XListView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZiXunListActivity extends Activity implements View.OnClickListener {

    XListView ziXunListView;
    ImageView back, settingBtn;
    ZiXunAdapter adapter;
    /**
     * Backing list handed to ZiXunAdapter on the first successful reply; later pages are appended
     * to this same list before notifyDataSetChanged is called.
     */
    List<Message> messages = new ArrayList<Message>();
    TextView loadTishi;
    private Handler mHandler;
    /**
     * Page number sent with the next request, starting at 1; refresh resets it to 1 and load-more
     * raises it before asking.
     */
    int count = 1;
    RelativeLayout rLayout;

    Bitmap wallBitmap;
    private ImageView mBluredImage;
    private Bitmap mTempBitmap;
    private Bitmap mFinalBitmap;
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zi_xun_list);
        PushAgent.getInstance(this).onAppStart();
        // From KitKat on, the status and navigation bars are made translucent, so the blurred
        // background also shows behind them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        mBluredImage=(ImageView)findViewById(R.id.activity_main_blured_img);
        rLayout=(RelativeLayout) findViewById(R.id.rlayout);
        if(wallBitmap==null) {
            wallBitmap = Util.getDiskBitmap(Constants.wallpagerpath);
            if(wallBitmap!=null){
                mTempBitmap=wallBitmap;
            }else{
                BitmapFactory.Options opts = new BitmapFactory.Options();
                // inSampleSize 2 decodes the fallback image at half its width and half its height,
                // which is a quarter of the pixels to blur.
                opts.inSampleSize = 2;
                mTempBitmap = BitmapFactory.decodeResource(getResources(),R.mipmap.lockscreenbg,opts);
            }
        }
        // The blurred copy, not the source image, becomes the root layout's background.
        mFinalBitmap=BlurBitmap.blur(this, mTempBitmap);
        rLayout.setBackground(new BitmapDrawable(mFinalBitmap));
        back = (ImageView) findViewById(R.id.back);
        settingBtn = (ImageView) findViewById(R.id.settingbtn);
        loadTishi = (TextView) findViewById(R.id.loadtishi);
        loadTishi.setOnClickListener(this);
        mHandler = new Handler();

        ziXunListView = (XListView) findViewById(R.id.xListView);
        ziXunListView.setXListViewListener(xListViewListener);
        ziXunListView.setPullRefreshEnable(true);
        ziXunListView.setPullLoadEnable(true);
        back.setOnClickListener(this);
        settingBtn.setOnClickListener(this);
        refreshListview();

    }

    /**
     * Pull-to-refresh sends no request and only stops the indicators after 2 seconds; load-more
     * waits 2 seconds, then asks for the next page.
     */
    private XListView.IXListViewListener xListViewListener = new XListView.IXListViewListener() {
        @Override
        public void onRefresh() {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onLoad();
                }
            }, 2000);
        }

        @Override
        public void onLoadMore() {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getmoreList();
                }
            }, 2000);
        }
    };

    /**
     * Restarts paging at page 1 and empties the list, so the reply replaces what is shown instead
     * of extending it.
     */
    private void refreshListview(){
        count=1;
        if(messages.size()>0) {
            messages.clear();
        }
        getlistMessage();
    }

    /**
     * Ends both the refresh and the load-more indicators together, whichever of them is running.
     */
    private void onLoad() {
        ziXunListView.stopRefresh();
        ziXunListView.stopLoadMore();
        Log.i("======","onLoad");
    }

    private void getList() {
        getlistMessage();
    }

    private void getmoreList() {
        // The page is raised before the request; a failed reply lowers it again in onMessage.
        count++;
        getlistMessage();
    }

    public void getlistMessage() {
        getZiXunlists getZiXunlists = new getZiXunlists();
        SyncServerSendRecvJson syncServer = new SyncServerSendRecvJson(this, "bitInfomation/search", getZiXunlists, 0);
        Map<String, String> map = new HashMap<String, String>();
        // The request body is one JSON string under the key json, holding a fixed keyword, the
        // current page and a page size of 10, all sent as strings. For example, after two
        // load-mores from page 1, count is 3 and page is sent as "3".
        map.put("json", "{\"keyword\":\"风暴英雄\",\"page\":\"" + count + "\",\"limit\":\"10\"}");
        syncServer.execute(map);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.settingbtn:
                // Opens MainActivity and closes this screen, so Back from there does not return
                // here.
                Intent intent=new Intent(this,MainActivity.class);
                startActivity(intent);
                finish();
                break;
            // A tap on the hint acts as a retry: it changes the hint text, then reloads from page
            // 1.
            case R.id.loadtishi:
                loadTishi.setText("正在加载...");
                refreshListview();
                break;
            default:
                break;
        }
    }

    class getZiXunlists implements HanderAction {

        @Override
        public void onError(int error) {
        }

        @Override
        public void onMessage(Object data) {
            ServerSendCommand normalData = (ServerSendCommand) data;


            // A null reply or a non-200 code undoes the page increment, so count matches the last
            // page that actually arrived, and ends the indicators.
            if (normalData == null) {
                count--;
                Toast.makeText(ZiXunListActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                onLoad();
            } else {
                if (normalData.code == 200) {
                    // A 200 reply with no items means there are no more pages; count is not
                    // lowered here, so the next load-more asks for the page after the empty one.
                    if (normalData.getSource().size() == 0) {
                        Toast.makeText(ZiXunListActivity.this, "没有更多资讯", Toast.LENGTH_SHORT).show();
                        onLoad();
                    } else {
                        messages.addAll(normalData.getSource());
                        Log.e("adapteradapter",adapter+"adapteradapteradapter");
                        // The first non-empty page creates the adapter with this reply's stime;
                        // later pages only notify the adapter and stop the indicators.
                        if (adapter == null) {
                            adapter = new ZiXunAdapter(ZiXunListActivity.this, messages, normalData.getStime(), 0);
                            ziXunListView.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                            onLoad();
                        }
                    }

                } else {
                    count--;
                    Toast.makeText(ZiXunListActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                    onLoad();
                }
            }

        }

        @Override
        public void onStart() {
            // The hint appears only while the list has no items.
            if (messages.size() == 0) {
                loadTishi.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onEnd() {
            // When nothing has loaded, the hint becomes a failure text that can be tapped to
            // retry; otherwise it is hidden.
            if (messages.size() == 0) {
                loadTishi.setText("加载失败");
            } else {
                loadTishi.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the analytics session that onPause ends.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
