package com.ixrivex.lockstudio.fengbaoyingxiong.adpter;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrivex.lockstudio.fengbaoyingxiong.R;
import com.ixrivex.lockstudio.fengbaoyingxiong.bean.photoDetail;
import com.ixrivex.lockstudio.fengbaoyingxiong.tools.Constants;
import com.ixrivex.lockstudio.fengbaoyingxiong.tools.DataString;
import com.ixrivex.lockstudio.fengbaoyingxiong.tools.Util;
import com.ixrivex.lockstudio.fengbaoyingxiong.widget.ImageLoader;
import com.ixrivex.lockstudio.fengbaoyingxiong.widget.ImageLoader2;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Lists wallpapers. Position 0 always shows the bundled lock screen background. Every other
 * position loads the image URL from its photoDetails entry.
 */
public class WallPagerAdapter extends BaseAdapter {
    Context context;
    List<photoDetail> photoDetails;
    ImageLoader imageLoader;
    ImageLoader2 imageLoader2;
    Button cancle;
    Util util;
    ImageView wallpagerLayout;
    TextView dateView,timeView;
    Button useWallPager;
    public WallPagerAdapter(Context context, List<photoDetail> photoDetails){
        this.context = context;
        this.photoDetails = photoDetails;
        imageLoader = new ImageLoader(context);
        imageLoader2 = new ImageLoader2(context);
        util = new Util(context);
    }

    @Override
    public int getCount() {
        return photoDetails.size();
    }

    @Override
    public Object getItem(int position) {
        return photoDetails.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        HolderView holderView;
        if (view == null) {
            holderView = new HolderView();
            view = LayoutInflater.from(context).inflate(R.layout.wallpageritem, null);
            holderView.wallpager = (ImageView) view.findViewById(R.id.wallpager);
            holderView.flagImage = (ImageView)view.findViewById(R.id.pagerflag);
            holderView.itemLayout = (LinearLayout)view.findViewById(R.id.itemlayout);
            view.setTag(holderView);
        } else {
            holderView = (HolderView) view.getTag();

        }
        // Position 0 gets the built-in resource whatever its list entry holds. Its click passes an
        // empty URL, as the listener below shows.
        if(i == 0){
            holderView.wallpager.setBackgroundResource(R.mipmap.lockscreenbg);
        }else {
            imageLoader.DisplayImage(photoDetails.get(i).getImage(), holderView.wallpager);
            notifyDataSetChanged();
        }
        // When Util.photoFrom returns true for the wallpaper path, no row gets the circle marker.
        if(Util.photoFrom(Constants.wallpagerpath)){
            holderView.flagImage.setBackgroundDrawable(null);
        }else {
            // A null entry is marked with the circle only when nothing exists at
            // Constants.wallpagerpath.
            if(photoDetails.get(i) == null){
                File file = new File(Constants.wallpagerpath);
                if(!file.exists()) {
                    holderView.flagImage.setBackgroundResource(R.drawable.circle);
                }else {
                    holderView.flagImage.setBackgroundDrawable(null);
                }
            }else {
                // The title is the last path segment minus its extension, e.g. ".../img/pic01.jpg"
                // gives "pic01.jpg" and then "pic01". split takes a regex, so the dot in ".jpg"
                // matches any character. Names without "jpg" or "png" are kept whole.
                String photoName = photoDetails.get(i).getImage().substring(photoDetails.get(i).getImage().lastIndexOf("/") + 1);
                String imageTitle;
                if (photoName.contains("jpg")) {
                    imageTitle = photoName.split(".jpg")[0];
                } else if (photoName.contains("png")) {
                    imageTitle = photoName.split(".png")[0];
                } else {
                    imageTitle = photoName;
                }
                if (Util.photoFrom2(imageTitle, Constants.wallpagerpath)) {
                    holderView.flagImage.setBackgroundResource(R.drawable.circle);
                } else {
                    holderView.flagImage.setBackgroundDrawable(null);
                }
            }
        }
        // The listener is rebuilt on every bind so that a recycled row captures its current
        // position rather than an old one.
        holderView.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(i == 0){
                    showDailog("");
                }else {
                    showDailog(photoDetails.get(i).getImage());
                }
            }
        });
        return view;
    }
    /**
     * An empty imageUrl means the built-in background. Each call registers the time receiver
     * again, and the two button handlers are the only places that unregister it.
     */
    public void showDailog(final String imageUrl){
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
        context.registerReceiver(broadcastReceiver, intentFilter);
        final Dialog dialog = new Dialog(context, R.style.Transparent);
        dialog.setContentView(R.layout.activity_wall_pager_detail);
        // These are kept in fields so that changeTime and the receiver update the dialog opened
        // most recently.
        timeView = (TextView)dialog.findViewById(R.id.time);
        dateView = (TextView)dialog.findViewById(R.id.date);
        cancle = (Button) dialog.findViewById(R.id.cancle);
        useWallPager = (Button) dialog.findViewById(R.id.useWallpager);
        wallpagerLayout = (ImageView)dialog.findViewById(R.id.wallpagerlayout);
        if(imageUrl.equals("")){
            wallpagerLayout.setBackgroundResource(R.mipmap.lockscreenbg);
        }else {
            Log.e("imageUrlimageUrl",imageUrl+"----------imageUrlimageUrl");
            imageLoader.DisplayImage(imageUrl,wallpagerLayout);
        }
        // This fills the clock at once, because TIME_TICK only arrives at the next minute
        // boundary.
        changeTime();
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if(broadcastReceiver != null){
                    context.unregisterReceiver(broadcastReceiver);
                }
            }
        });
        useWallPager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Built-in choice: clear the wallpaper path, then broadcast "com.mark.show" to
                // other components.
                if(imageUrl.equals("")){
                    File file = new File(Constants.wallpagerpath);
                    Util.clear(file);
                    Intent intent = new Intent("com.mark.show");
                    context.sendBroadcast(intent);
                    Toast.makeText(context,"壁纸设置成功",Toast.LENGTH_SHORT).show();
                    notifyDataSetChanged();
                    dialog.dismiss();
                }else {
                    String photoName = imageUrl.substring(imageUrl.lastIndexOf("/") + 1);
                    String imageTitle;
                    if(photoName.contains("jpg")){
                        imageTitle = photoName.split(".jpg")[0];
                    }else if(photoName.contains("png")){
                        imageTitle = photoName.split(".png")[0];
                    }else {
                        imageTitle = photoName;
                    }
                    // If the image was already downloaded to downloadWallPager + title, it is
                    // copied. Otherwise it is saved from the URL. When the copy fails, the dialog
                    // stays open and a failure toast is shown.
                    if(Util.photoFrom2(imageTitle,Constants.downloadWallPager)){
                        File file = new File(Constants.wallpagerpath);
                        Util.clear(file);
                        try {
                            util.copyFile(Constants.downloadWallPager + imageTitle);
                            notifyDataSetChanged();
                            dialog.dismiss();
                        } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(context,"壁纸设置失败",Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        File file = new File(Constants.wallpagerpath);
                        Util.clear(file);
                        util.saveImage(imageUrl, imageTitle, 1);
                        notifyDataSetChanged();
                        dialog.dismiss();
                    }
                }
                // This runs after every branch, including a failed copy.
                if(broadcastReceiver != null){
                    context.unregisterReceiver(broadcastReceiver);
                }
            }
        });
        dialog.show();
    }
    /**
     * The output looks like "14:05", plus "03月07日 " followed by DataString.StringData(). timeView
     * and dateView must already be set by showDailog, or this throws a NullPointerException.
     */
    public void changeTime(){
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        String time = sdf.format(new Date());
        timeView.setText(time);
        SimpleDateFormat sdf1 = new SimpleDateFormat("MM月dd日");
        String time1 = sdf1.format(new Date());
        dateView.setText(time1 + " " + DataString.StringData());
    }
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // TIME_TICK fires once a minute. TIME_CHANGED is accepted but does nothing.
            if(Intent.ACTION_TIME_TICK.equals(intent.getAction())){
                changeTime();
            }else if(Intent.ACTION_TIME_CHANGED.equals(intent.getAction())){

            }
        }
    };
    class HolderView{
        ImageView wallpager,flagImage;
        LinearLayout itemLayout;
    }
}
