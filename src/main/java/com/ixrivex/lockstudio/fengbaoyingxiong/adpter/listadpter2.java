package com.ixrivex.lockstudio.fengbaoyingxiong.adpter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixrivex.lockstudio.fengbaoyingxiong.R;

import java.util.List;

/**
 * arrys only sets the row count. Every row shows Build.MANUFACTURER, not its own item.
 */
public class listadpter2 extends BaseAdapter {

    Context context;
    List<String> arrys;
    public listadpter2(Context context, List<String> arrys){
        this.context = context;
        this.arrys = arrys;
    }

    @Override
    public int getCount() {
        return arrys.size();
    }

    @Override
    public Object getItem(int i) {
        return arrys.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call, and the recycled view is never reused.
        View v = LayoutInflater.from(context).inflate(R.layout.test,null);
        TextView textView = (TextView)v.findViewById(R.id.text);
        textView.setText(Build.MANUFACTURER);
        return v;
    }
}
