/*
 * Supplies the twelve keys of a numeric password pad: digits 1 to 9, then a word key, 0 and
 * another word key. flag picks one of three looks. With 0, digit keys get large text over one key
 * background; with 1, digit keys get another background at the default text size; with any other
 * value, the labels appear in a second, black text view instead.
 */
package com.ixrivex.lockstudio.fengbaoyingxiong.adpter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrivex.lockstudio.fengbaoyingxiong.R;

public class PwdGridViewAdapter extends BaseAdapter {
    Context context;
    /**
     * Positions 9 and 11 hold the two word keys, which getView styles apart from the digits.
     */
    String[] items = new String[]{"1","2","3","4","5","6","7","8","9","返回","0","删除"};
    int flag = 0;

    public PwdGridViewAdapter(Context context,int flag){
        this.context = context;
        this.flag = flag;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call and convertView is not used, so each cell starts
        // from the layout's defaults.
        View view = LayoutInflater.from(context).inflate(R.layout.gridviewitem,null);
        ImageView imageView = (ImageView)view.findViewById(R.id.icon);
        TextView textView = (TextView)view.findViewById(R.id.textview);
        TextView choicetextView = (TextView)view.findViewById(R.id.textview2);
        if(flag == 0){
            choicetextView.setVisibility(View.GONE);
            textView.setText(items[position]);
            // Digit keys get the key background and size 30 text; the word keys at 9 and 11 get no
            // background and size 17 text.
            if(position!=9&&position!=11) {
                imageView.setBackgroundResource(R.drawable.digitalpwd_bg);
                textView.setTextSize(30);
            }else{
                textView.setTextSize(17);
            }
        }else if(flag == 1){
            textView.setText(items[position]);
            choicetextView.setVisibility(View.GONE);
            if(position!=9&&position!=11) {
                imageView.setBackgroundResource(R.drawable.digitalpwdnormal_bg);
            }
        }else {
            textView.setVisibility(View.GONE);
            choicetextView.setVisibility(View.VISIBLE);
            choicetextView.setText(items[position]);
            choicetextView.setTextColor(Color.BLACK);
            if(position!=9&&position!=11){
                choicetextView.setTextSize(25);
            }else{
                choicetextView.setTextSize(17);
            }
        }
        return view;
    }
}
