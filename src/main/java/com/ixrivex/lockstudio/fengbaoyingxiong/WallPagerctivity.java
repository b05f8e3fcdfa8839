/*
 * Lets the user pick a lock screen wallpaper. On creation it sends the device IMEI to the server's
 * "lockScreen/wallpaper" endpoint. The getAllUrl handler then fills photoDetails and the grid
 * adapter from the reply. Tapping the choose area opens a gallery picker; the picked image is
 * decoded, compressed and previewed in a dialog with a live clock, and confirming writes it as a
 * JPEG into Constants.wallpagerpath. The markicon visibility follows Util.photoFrom on that path
 * and is rechecked at startup, after a save and on each "com.mark.show" broadcast.
 */
package com.ixrivex.lockstudio.fengbaoyingxiong;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrivex.lockstudio.fengbaoyingxiong.adpter.WallPagerAdapter;
import com.ixrivex.lockstudio.fengbaoyingxiong.bean.Adinfor;
import com.ixrivex.lockstudio.fengbaoyingxiong.bean.ServerSendCommand;
import com.ixrivex.lockstudio.fengbaoyingxiong.bean.photoDetail;
import com.ixrivex.lockstudio.fengbaoyingxiong.tools.Constants;
import com.ixrivex.lockstudio.fengbaoyingxiong.tools.DataString;
import com.ixrivex.lockstudio.fengbaoyingxiong.tools.HanderAction;
import com.ixrivex.lockstudio.fengbaoyingxiong.tools.MyApp;
import com.ixrivex.lockstudio.fengbaoyingxiong.tools.PhotoCompressUtils;
import com.ixrivex.lockstudio.fengbaoyingxiong.tools.SyncServerSendRecvJson;
import com.ixrivex.lockstudio.fengbaoyingxiong.tools.Util;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WallPagerctivity extends Activity implements View.OnClickListener{

    RelativeLayout chooseWallPager;
    ImageView back;
    Button cancle, useWallPager;
    /**
     * Shared by every save in the preview dialog; each save assigns a new stream, and the finally
     * block flushes and closes it.
     */
    FileOutputStream out = null;
    /**
     * Holds the most recent gallery pick after compression; each successful pick replaces it.
     */
    Bitmap bitmap;
    TextView timeView, dateView;
    ImageView wallpagerLayout;
    Button menu;
    TextView headView;

    Adinfor adinfor;
    Util util;
    GridView wallpagergrid;
    WallPagerAdapter adapter;
    /**
     * After a successful server reply, index 0 holds null and the server images follow it; the
     * adapter is built on this same list instance.
     */
    List<photoDetail> photoDetails = new ArrayList<>();

    ImageView markicon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wall_pagerctivity);
        PushAgent.getInstance(this).onAppStart();

        util = new Util(this);
        findView();
        // Sends the request asynchronously; results arrive later through getAllUrl.onMessage,
        // which creates the grid adapter.
        getAllWallPagerUrl();

        IntentFilter intentFilter = new IntentFilter("com.mark.show");
        // Registered here and unregistered in onDestroy, so the marker can be refreshed while the
        // activity exists.
        registerReceiver(broadcastReceiver, intentFilter);
    }

    /**
     * 绑定布局资源
     */
    public void findView() {
        chooseWallPager = (RelativeLayout) findViewById(R.id.choosewallpager);
        chooseWallPager.setOnClickListener(this);
        wallpagergrid = (GridView) findViewById(R.id.wallpagergrid);
        menu = (Button) findViewById(R.id.menu);
        menu.setVisibility(View.GONE);
        back = (ImageView) findViewById(R.id.back);
        headView = (TextView) findViewById(R.id.headview);
        back.setOnClickListener(this);
        headView.setText("更换壁纸");

        markicon = (ImageView) findViewById(R.id.markicon);
        // Shows the marker when Util.photoFrom reports a picture under the wallpaper path; the
        // same check is repeated after saving and in broadcastReceiver.
        if (Util.photoFrom(Constants.wallpagerpath)) {
            markicon.setVisibility(View.VISIBLE);
        } else {
            markicon.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    public void getAllWallPagerUrl() {
        getAllUrl getAllUrl = new getAllUrl();
        // The getAllUrl instance receives the server result; the endpoint path is relative to
        // whatever base SyncServerSendRecvJson uses.
        SyncServerSendRecvJson syncServerSendRecvJson = new SyncServerSendRecvJson(this, "lockScreen/wallpaper", getAllUrl, 1);
        Map<String, String> map = new HashMap<String, String>();
        // The body is built by string concatenation, e.g. an IMEI of 123456 gives
        // {"imei":"123456"} under the form key "json".
        map.put("json", "{\"imei\":\"" + MyApp.instant.getImei() + "\"}");
        syncServerSendRecvJson.execute(map);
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
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (broadcastReceiver != null) {
            // Balances the registration made in onCreate.
            unregisterReceiver(broadcastReceiver);
        }
    }

    /**
     * 控件点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.choosewallpager:
                doPickPhotoFromGallery();
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * 相册中选择图片
     */
    public void doPickPhotoFromGallery() {
        try {
            final Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT, null);
            galleryIntent.setType("image/*");
            startActivityForResult(galleryIntent, 3021);
        } catch (final ActivityNotFoundException e) {
            Toast.makeText(this, "找不到文件", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Cancelled picks and other request codes fall through without any action.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 3021:
                    ContentResolver resolver = getContentResolver();
                    Uri uri1 = data.getData();
                    Log.e("uri1uri1", uri1 + "uri1uri1uri1uri1");
                    try {
                        // Decodes the full image from the returned Uri; on either exception a
                        // failure toast is shown and break skips the compression and the dialog.
                        bitmap = MediaStore.Images.Media.getBitmap(resolver, uri1);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        Toast.makeText(this, "壁纸设置失败", Toast.LENGTH_SHORT).show();
                        break;
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(this, "壁纸设置失败", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    PhotoCompressUtils photoCompressUtils = new PhotoCompressUtils();
                    // The compressed bitmap is used for both the preview and the saved file.
                    bitmap = photoCompressUtils.CompressionBigBitmap(bitmap);
                    showDailog(bitmap);
                    break;
            }
        }
    }

    public void showDailog(Bitmap bitmap1) {
        // The clock receiver stays registered only while the preview dialog exists; the dismiss
        // listener unregisters it. ACTION_TIME_TICK arrives once a minute and only reaches
        // receivers registered at runtime.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
        registerReceiver(timebroadcastReceiver, intentFilter);

        final Dialog dialog = new Dialog(this, R.style.Transparent);
        dialog.setContentView(R.layout.activity_wall_pager_detail);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                unregisterReceiver(timebroadcastReceiver);
            }
        });
        // These fields must be set before changeTime runs, because changeTime and
        // timebroadcastReceiver write to them.
        timeView = (TextView) dialog.findViewById(R.id.time);
        dateView = (TextView) dialog.findViewById(R.id.date);
        cancle = (Button) dialog.findViewById(R.id.cancle);
        useWallPager = (Button) dialog.findViewById(R.id.useWallpager);
        wallpagerLayout = (ImageView) dialog.findViewById(R.id.wallpagerlayout);

        // The preview is drawn as the ImageView's background rather than its image content.
        wallpagerLayout.setBackgroundDrawable(new BitmapDrawable(bitmap1));

        // Fills the clock immediately; otherwise it would stay empty until the next minute tick.
        changeTime();

        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        useWallPager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Util.clear is applied to the wallpaper path, and mkdirs recreates the directory
                // if it no longer exists before the file is written.
                File myCaptureFile = new File(Constants.wallpagerpath);
                //清空文件
                Util.clear(myCaptureFile);
                File f1 = new File(Constants.wallpagerpath);
                if (!f1.exists()) {
                    f1.mkdirs();
                }
                String path = Constants.wallpagerpath + "photopager.jpg";

                try {
                    out = new FileOutputStream(path);
                    // JPEG at quality 80, written straight into the stream opened on
                    // photopager.jpg.
                    bitmap1.compress(Bitmap.CompressFormat.JPEG, 80, out);
                    Toast.makeText(WallPagerctivity.this, "壁纸设置成功", Toast.LENGTH_SHORT).show();
                    // Refreshes the marker and the grid so they reflect the newly saved wallpaper.
                    if (Util.photoFrom(Constants.wallpagerpath)) {
                        markicon.setVisibility(View.VISIBLE);
                    } else {
                        markicon.setVisibility(View.GONE);
                    }
                    if (adapter != null){
                        adapter.notifyDataSetChanged();
                    }
                    // Dismissing also fires the dismiss listener, which unregisters
                    // timebroadcastReceiver; on FileNotFoundException the dialog stays open.
                    dialog.dismiss();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    Toast.makeText(WallPagerctivity.this, "壁纸设置失败", Toast.LENGTH_SHORT).show();
                } finally {
                    // Runs on both success and failure; out can still hold a stream from an
                    // earlier save if the FileOutputStream constructor failed.
                    try {
                        if (out != null) {
                            out.flush();
                            out.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }
        });

        dialog.show();
    }

    public void changeTime() {
        //定义时间
        SimpleDateFormat hourMinuteSdf = new SimpleDateFormat("HH:mm");
        // 24-hour format, e.g. 2:05 pm becomes "14:05".
        String hourMinute = hourMinuteSdf.format(new Date());
        //绑定数据
        timeView.setText(hourMinute);
        //定义日期
        SimpleDateFormat simpleDateformat = new SimpleDateFormat("MM月dd日");
        // Month and day padded to two digits, e.g. "03月07日", followed by a space and the text from
        // DataString.StringData.
        String date = simpleDateformat.format(new Date());
        //绑定日期
        dateView.setText(date + " " + DataString.StringData());

    }

    /**
     * Callback for the wallpaper-list request; only onMessage does any work.
     */
    class getAllUrl implements HanderAction {

        @Override
        public void onStart() {

        }

        @Override
        public void onMessage(Object obj) {
            ServerSendCommand serverSendCommand = (ServerSendCommand) obj;
            // A null result is treated as a network failure.
            if (serverSendCommand == null) {
                Toast.makeText(WallPagerctivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            } else if (serverSendCommand.code == 200) {
                // Only code 200 counts as success; any other code shows the same failure toast as
                // a null result.
                adinfor = serverSendCommand.getResource();
                //判断需要下载几张图片
                if (adinfor.getImages().size() > 0) {
                    // Passes the image list and the download directory to util.PhotoIsStore before
                    // the images are added to the grid list.
                    util.PhotoIsStore(adinfor.getImages(), Constants.downloadWallPager);
                    photoDetails.addAll(adinfor.getImages());
                }
                // The null is inserted even when there are no images, so the grid always gets a
                // first cell. For example, 3 images produce a list of 4 with null at position 0.
                photoDetails.add(0, null);

                // The adapter wraps photoDetails itself, so later changes to that list only need
                // notifyDataSetChanged.
                if (adapter == null) {
                    adapter = new WallPagerAdapter(WallPagerctivity.this, photoDetails);
                    wallpagergrid.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
            } else {
                Toast.makeText(WallPagerctivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(int status) {

        }

        @Override
        public void onEnd() {

        }
    }

    //接收是否已经设置了壁纸
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Rechecks the wallpaper path when another component sends "com.mark.show".
            if (Util.photoFrom(Constants.wallpagerpath)) {
                markicon.setVisibility(View.VISIBLE);
            } else {
                markicon.setVisibility(View.GONE);
            }
        }
    };

    private BroadcastReceiver timebroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the minute tick refreshes the clock; a manual time change has no effect until
            // the next tick.
            if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
                //时间变化通知
                changeTime();
            } else if (Intent.ACTION_TIME_CHANGED.equals(intent.getAction())) {
                //时间设置通知
            }
        }
    };
}
