package com.ixrivex.lockstudio.fengbaoyingxiong.adpter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrivex.lockstudio.fengbaoyingxiong.LockScreenActivity;
import com.ixrivex.lockstudio.fengbaoyingxiong.R;
import com.ixrivex.lockstudio.fengbaoyingxiong.ZiXunDetailActivity;
import com.ixrivex.lockstudio.fengbaoyingxiong.ZiXunListActivity;
import com.ixrivex.lockstudio.fengbaoyingxiong.bean.Message;
import com.ixrivex.lockstudio.fengbaoyingxiong.tools.TimeUtil;
import com.ixrivex.lockstudio.fengbaoyingxiong.widget.ImageLoader;
import com.ixrivex.lockstudio.fengbaoyingxiong.widget.LockPatternUtils;

import java.util.List;

/**
 * News list with two row layouts: a three-image row when an item has more than two images,
 * otherwise a single-image row.
 */
@SuppressLint({ "InflateParams", "SimpleDateFormat" }) 
public class ZiXunAdapter extends BaseAdapter {
    Context context;
    String stime;
	List<Message> list;
	LayoutInflater inflater = null;
	ImageLoader imageLoader;
	TimeUtil timeUtil;
	String digitalpwd = "";
	String patternpwd = "";
	// View types must lie in 0..getViewTypeCount()-1, so the only allowed values are 0 and 1.
	private final int zixun_TYPE = 0;
	private final int zixun2_TYPE = 1;
	Handler mhandler = null;
	int flag = 0;

	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
	@SuppressWarnings("static-access")
	public ZiXunAdapter(Context context, List<Message> list, String stime, int flag) {
		this.context = context;
		this.list = list;
		this.stime = stime;
		this.flag = flag;
		inflater = (LayoutInflater) context
				.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader(context);
		timeUtil = new TimeUtil();
		// Both passwords are read once here. Changes made later go unseen until a new adapter is
		// built.
		SharedPreferences sp = context.getSharedPreferences("digitalpwd", context.MODE_PRIVATE);
		digitalpwd =  sp.getString("pwd", "");
		lockPatternUtils = new LockPatternUtils(context);
		patternpwd = lockPatternUtils.getLockPaternString();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public int getItemViewType(int position) {
		// Three or more images select the three-image layout, and 0 to 2 select the single-image
		// layout. getImage() must not be null.
		return list.get(position).getImage().length > 2 ?  zixun2_TYPE : zixun_TYPE;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		switch (type){
			case zixun_TYPE:
				final HolderView holderView;
				if (convertView == null) {
					holderView = new HolderView();
					convertView = View.inflate(context, R.layout.zixun, null);
					holderView.zixunlayout = (LinearLayout) convertView.findViewById(R.id.zixunlayout);						//单张图片
					holderView.mescontent = (TextView) convertView.findViewById(R.id.mescontent);
					holderView.looknumer = (TextView) convertView.findViewById(R.id.looknumber);
					holderView.timeView = (TextView) convertView.findViewById(R.id.looktime);
					holderView.icon = (ImageView) convertView.findViewById(R.id.zixunimage);
					convertView.setTag(holderView);
				} else {
					holderView = (HolderView) convertView.getTag();
				}
				holderView.mescontent.setText(list.get(position).getTitle());
				holderView.looknumer.setText(list.get(position).getSource());
				// An empty image array hides the icon. Otherwise only the first image is shown.
				if (this.list.get(position).getImage().length == 0) {

					holderView.icon.setVisibility(View.GONE);
				} else {
					holderView.icon.setVisibility(View.VISIBLE);
					holderView.icon.setBackgroundResource(R.mipmap.image_bg);
					imageLoader.DisplayImage(this.list.get(position).getImage()[0], holderView.icon);
					// At most one refresh is pending at a time. 3000 ms later the whole list is
					// redrawn and the handler is cleared, so a later bind can schedule another.
					if(mhandler == null){
						mhandler = new Handler();
						mhandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								notifyDataSetChanged();
								mhandler = null;
							}
						}, 3000);
					}
				}
				holderView.zixunlayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Log.e("新闻点击新闻点击","新闻点击新闻点击");
						skippage(list.get(position).getUrl(), list.get(position).getTitle());
					}
				});

				// For an empty date, a recycled row keeps whatever time text it showed before.
				if (!list.get(position).getDate().equals("")) {
					holderView.timeView.setText(timeUtil.format(list.get(position).getDate()));
				}
				break;
			case zixun2_TYPE:
				final HolderView2 holderViews;
				if (convertView == null) {
					holderViews = new HolderView2();
					convertView = View.inflate(context, R.layout.zixun2, null);
					holderViews.zixunlayout2 = (LinearLayout) convertView.findViewById(R.id.zixunlayout2);						//多张图片
					holderViews.mescontent = (TextView) convertView.findViewById(R.id.mescontent);
					holderViews.looknumer = (TextView) convertView.findViewById(R.id.looknumber);
					holderViews.timeView = (TextView) convertView.findViewById(R.id.looktime);
					holderViews.image1 = (ImageView) convertView.findViewById(R.id.image1);
					holderViews.image2 = (ImageView) convertView.findViewById(R.id.image2);
					holderViews.image3 = (ImageView) convertView.findViewById(R.id.image3);
					convertView.setTag(holderViews);
				} else {
					holderViews = (HolderView2) convertView.getTag();
				}
				holderViews.zixunlayout2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Log.e("新闻点击新闻点击","新闻点击新闻点击");
						skippage(list.get(position).getUrl(), list.get(position).getTitle());
					}
				});
				holderViews.mescontent.setText(list.get(position).getTitle());
				holderViews.looknumer.setText(list.get(position).getSource());
				// Only the first three images are shown. Any extra ones are ignored.
				imageLoader.DisplayImage(list.get(position).getImage()[0], holderViews.image1);
				imageLoader.DisplayImage(list.get(position).getImage()[1], holderViews.image2);
				imageLoader.DisplayImage(list.get(position).getImage()[2], holderViews.image3);

				if(mhandler == null) {
					mhandler = new Handler();
					mhandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							notifyDataSetChanged();
							mhandler = null;
						}
					}, 3000);

				}

				if (!list.get(position).getDate().equals("")) {
					holderViews.timeView.setText(timeUtil.format(list.get(position).getDate()));
				}
				break;
			default:
				break;
		}
		return convertView;
	}

	// The list activity starts first and the detail activity second, so the detail ends up on top.
	// FLAG_ACTIVITY_NEW_TASK is required when context is not an Activity. With flag 1 and no
	// password set, it broadcasts remove and finish. Otherwise it opens LockScreenActivity and
	// broadcasts "com.switch.pwdpager".
	public void skippage(String weburl,String title) {
		Intent intent = new Intent(context, ZiXunListActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		Bundle bundle = new Bundle();
		bundle.putString("weburl", weburl);
		bundle.putString("title", title);
		Intent intent1 = new Intent(context, ZiXunDetailActivity.class);
		intent1.putExtras(bundle);
		intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent1);
		if (flag == 1){
			if(patternpwd.equals("") &&  digitalpwd.equals("")){
				Intent close = new Intent("com.remove.view");
				context.sendBroadcast(close);
				Intent intent2 = new Intent("com.finish.view");
				context.sendBroadcast(intent2);
			}else {
				Intent intent2 = new Intent(context, LockScreenActivity.class);
				intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent2);
				Intent close = new Intent("com.switch.pwdpager");
				context.sendBroadcast(close);
			}

		}

	}

	class HolderView {
		ImageView icon;
		TextView mescontent, looknumer, timeView;
		LinearLayout zixunlayout;
	}
	class HolderView2{
		ImageView image1, image2, image3;
		TextView mescontent, looknumer, timeView;
		LinearLayout zixunlayout2;

	}
	private LockPatternUtils lockPatternUtils;
	private WindowManager mWinMng;
}
