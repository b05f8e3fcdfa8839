/*
 * Shows the page named by the "weburl" extra in a JavaScript-enabled WebView inside a swipe-back
 * activity. A progress bar follows page loading. A guide icon appears only on the first onStart
 * ever, tracked by a "mark" flag in the "yindaomark" preferences file.
 */
package com.ixrivex.lockstudio.fengbaoyingxiong;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.ixrivex.lockstudio.fengbaoyingxiong.widget.SwipeBackLayout;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public class ZiXunDetailActivity extends SwipeBackActivity implements View.OnClickListener {

    WebView wv_detail;
    private ProgressBar pg1;
    private Context mContext;
    private WindowManager mWinMng;
    String urlString, title;
    Intent lockIntent;
    ImageView yindaoIcon;
    boolean mark;
    View rootView;
    SwipeBackLayout swipeBackLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_zi_xun_detail);
        PushAgent.getInstance(this).onAppStart();

        wv_detail = (WebView) findViewById(R.id.webview);
        yindaoIcon = (ImageView) findViewById(R.id.yindaoicon);
        yindaoIcon.setOnClickListener(this);
        pg1 = (ProgressBar) findViewById(R.id.progressBar1);
        // Scripts may run and open windows without a user gesture; file access is allowed, but
        // file URLs may not read other file or cross-origin content.
        wv_detail.getSettings().setJavaScriptEnabled(true);//可用JS
        wv_detail.getSettings().setPluginState(WebSettings.PluginState.ON); //设置支持flash等插件
        wv_detail.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        wv_detail.getSettings().setAllowFileAccess(true);
        wv_detail.getSettings().setAllowFileAccessFromFileURLs(false);
        wv_detail.getSettings().setAllowUniversalAccessFromFileURLs(false);
        wv_detail.getSettings().setDefaultTextEncodingName("UTF-8");
        // Together with the wide viewport, this starts the page zoomed out to fit its full width
        // on the screen.
        wv_detail.getSettings().setLoadWithOverviewMode(true);
        wv_detail.getSettings().setUseWideViewPort(true);
        wv_detail.setWebChromeClient(new WebChromeClient());
        // The extras must contain "weburl"; getExtras returns null for an intent with no extras,
        // and the following getString would then throw.
        Bundle bundle = getIntent().getExtras();
        urlString = bundle.getString("weburl");
        title = bundle.getString("title");
        wv_detail.loadUrl(urlString);//WebView加载传入的网页
        wv_detail.setWebViewClient(new WebViewClient() {
            // Returning true after loading the URL here keeps link navigation inside this WebView
            // instead of handing it to another app.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);//跳转网页时在本WebView中加载页面
                return true;

            }

        });
        // Replaces the plain WebChromeClient set above, so only this one receives progress
        // updates.
        wv_detail.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                // Progress runs from 0 to 100; the bar is shown and updated below 100 and hidden
                // when loading completes.
                if (progress == 100) {
                    pg1.setVisibility(View.GONE);
                } else {
                    pg1.setVisibility(View.VISIBLE);
                    pg1.setProgress(progress);
                }

            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();

        // On the first start the stored flag is false, so the icon is shown and true is saved;
        // every later start reads true and hides the icon.
        mark = getSharedPreferences("yindaomark", MODE_PRIVATE).getBoolean("mark", false);
        if (mark) {
            yindaoIcon.setVisibility(View.GONE);
        } else {
            yindaoIcon.setVisibility(View.VISIBLE);
            SharedPreferences sp = getSharedPreferences("yindaomark", MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("mark", true);
            // commit writes synchronously, so the flag is on disk before onStart returns.
            editor.commit();
        }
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yindaoicon:
                // Tapping the guide icon hides it for the rest of this screen's lifetime.
                yindaoIcon.setVisibility(View.GONE);
                break;
        }
    }

}
