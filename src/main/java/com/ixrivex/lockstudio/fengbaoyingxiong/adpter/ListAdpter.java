/*
 * Lists NotifyBean entries, with each row hosting the content view of the bean's Notification
 * inside a FrameLayout. getView reuses rows through a holder, clears the frame, marks the bean as
 * shown through viewshow, and inflates the notification's RemoteViews into the frame.
 */
package com.ixrivex.lockstudio.fengbaoyingxiong.adpter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ixrivex.lockstudio.fengbaoyingxiong.R;
import com.ixrivex.lockstudio.fengbaoyingxiong.bean.NotifyBean;

import java.util.List;

public class ListAdpter extends BaseAdapter {
    Context context;
    List<NotifyBean> notifyBeans;
    private LinearLayout.LayoutParams lp;

    public ListAdpter(Context context, List<NotifyBean> notifies) {
        this.context = context;
        this.notifyBeans = notifies;
        lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        lp.setMargins(30, 0, 30, 0);
    }

    @Override
    public int getCount() {
        return notifyBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return notifyBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class HolderView {
        FrameLayout notifyView;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holderView;
        if (convertView == null) {
            holderView = new HolderView();
            convertView = LayoutInflater.from(context).inflate(R.layout.notifyitem, null);
            holderView.notifyView = (FrameLayout) convertView.findViewById(R.id.notifyview);
            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
        }
        // A recycled row drops the notification it showed before, so each row shows only its own bean's.
        holderView.notifyView.removeAllViews();
        // viewshow is set every time the row is bound, including repeat binds of the same
        // position.
        notifyBeans.get(position).viewshow = true;
        // contentView is a RemoteViews; apply inflates a new view against the frame as parent, so
        // every bind builds the notification view again.
        View v = notifyBeans.get(position).getNotification().contentView.apply(context, holderView.notifyView);
        holderView.notifyView.addView(v);

        return convertView;
    }

}
