/*
 * Full-screen guide page with no title bar whose prompt text is chosen by the "flag" extra:
 * "fuzhu", "xuanfu", "notification" or "ziqi", or "systemlock" (which also depends on the device
 * manufacturer). Tapping the r1 layout closes it.
 */
package com.ixrivex.lockstudio.fengbaoyingxiong;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class YinDaoActivity extends Activity {

    String flag = "";
    String MODEL = "";
    ImageView imageView;
    TextView textView, textView1;
    Button btn;
    View view;
    RelativeLayout r1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because window features cannot be requested after
        // content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_yin_dao);
        r1 = (RelativeLayout) findViewById(R.id.r1);
        r1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        try {
            // If the intent has no extras, the exception is caught and flag stays "", so no branch
            // in addView matches and the layout's default texts remain.
            Bundle bundle = getIntent().getExtras();
            flag = bundle.getString("flag");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Read here so the "systemlock" branch can tailor its prompt.
        MODEL = Build.MANUFACTURER;

        addView();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    public void addView() {
        Log.e("screenViewscreenView", "screenViewscreenView");
        imageView = (ImageView) findViewById(R.id.tishiimage);
        textView = (TextView) findViewById(R.id.content);
        textView1 = (TextView) findViewById(R.id.content1);
        // Only the "fuzhu" prompt keeps the second text line; every other matched flag hides it.
        if (flag.equals("fuzhu")) {
            textView.setText("立即开启【" + getResources().getString(R.string.app_name) + "辅助操作】");
            textView1.setText("开启后可帮助你直达应用功能。轻轻一点，快速实现想要的操作");
        } else if (flag.equals("xuanfu")) {

            textView.setText("请开启【显示悬浮窗】开关");
            textView1.setVisibility(View.GONE);
        } else if (flag.equals("notification") || flag.equals("ziqi")) {

            textView.setText("请勾选【" + getResources().getString(R.string.app_name) + "】项目开关");
            textView1.setVisibility(View.GONE);
        } else if (flag.equals("systemlock")) {

            // compareToIgnoreCase returns 0 on a case-insensitive match, so "Xiaomi" and "XIAOMI"
            // both select the first prompt.
            if (MODEL.compareToIgnoreCase("xiaomi") == 0) {
                textView.setText("请勾选【直接接入系统】开关");
            } else {
                textView.setText("请选择系统锁屏【无】模式");
            }
            textView1.setVisibility(View.GONE);
        }

        WindowManager.LayoutParams param = new WindowManager.LayoutParams();
        param.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        param.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        param.format = PixelFormat.RGBA_8888;
        param.width = WindowManager.LayoutParams.MATCH_PARENT;
        param.height = WindowManager.LayoutParams.MATCH_PARENT;
    }

}
