/*
 * Turns a list of AppDetail entries into a list with two row types: entries whose type is 1 show
 * as section titles, and the rest show as app rows with an icon, a name and a checkbox. Checkbox
 * state lives in a static position-to-Boolean map that is filled at construction. Toggling a row
 * updates that map and adds or removes the app's package in MyApp.instant. Because the map is
 * static, all instances share it and each new adapter replaces it.
 */
package com.ixrivex.lockstudio.fengbaoyingxiong.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrivex.lockstudio.fengbaoyingxiong.R;
import com.ixrivex.lockstudio.fengbaoyingxiong.bean.AppDetail;
import com.ixrivex.lockstudio.fengbaoyingxiong.tools.MyApp;

import java.util.HashMap;
import java.util.List;

public class AppListAdpter extends BaseAdapter {
    private static final int title_type=0;
    private static final int resource_type=1;
    Context context;
    List<AppDetail> appDetails;
    /**
     * Checkbox state keyed by list position, shared by every instance of this adapter.
     */
    private static HashMap<Integer,Boolean> isSelected;
    /**
     * Highest position that starts checked.
     */
    int allowappsize=0;
    public AppListAdpter(Context context,List<AppDetail> appDetails,int allowappsize){
        this.context=context;
        this.appDetails=appDetails;
        this.allowappsize=allowappsize;
        initDate();
    }

    private void initDate(){
        isSelected = new HashMap<Integer, Boolean>();
        for(int i=0;i<appDetails.size();i++){
            // Positions 0 through allowappsize inclusive start checked: with allowappsize 3,
            // positions 0, 1, 2 and 3 are true and 4 onward are false. Title rows get entries too,
            // since the loop runs over every position.
            if(i<=allowappsize) {
                isSelected.put(i, true);
            }else{
                isSelected.put(i,false);
            }
        }
    }

    @Override
    public int getCount() {
        return appDetails.size();
    }

    @Override
    public Object getItem(int position) {
        return appDetails.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Entries of type 1 become titles; any other type becomes an app row.
     */
    @Override
    public int getItemViewType(int position) {
        if(appDetails.get(position).getType()==1){
            return title_type;
        }else{
            return resource_type;
        }
    }

    @Override
    public int getViewTypeCount() {
        // With two view types, the list only hands back a convertView inflated for the same type,
        // so each tag cast matches its layout.
        return 2;
    }

    class HolderView{
        TextView appName;
        ImageView appIcon;
        CheckBox isNotice;
    }
    class HolderView1{
        TextView title;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
         int type=this.getItemViewType(position);
        switch (type){
            case title_type:
                HolderView1 holderView1;
                if(convertView==null){
                    holderView1=new HolderView1();
                    convertView= LayoutInflater.from(context).inflate(R.layout.file,null);
                    holderView1.title= (TextView) convertView.findViewById(R.id.ItemText);
                    convertView.setTag(holderView1);
                }else{
                    holderView1= (HolderView1) convertView.getTag();
                }
                holderView1.title.setText(appDetails.get(position).getTitle());
                break;
            case resource_type:
                HolderView holderView;
                if(convertView==null){
                    holderView=new HolderView();
                    convertView= LayoutInflater.from(context).inflate(R.layout.listviewitem,null);
                    holderView.appIcon= (ImageView) convertView.findViewById(R.id.appicon);
                    holderView.appName= (TextView) convertView.findViewById(R.id.appname);
                    holderView.isNotice= (CheckBox) convertView.findViewById(R.id.isnotice);
                    convertView.setTag(holderView);
                }else{
                    holderView = (HolderView) convertView.getTag();
                }
                holderView.appName.setText(appDetails.get(position).getApp_name());
                holderView.appIcon.setBackgroundDrawable(appDetails.get(position).getApp_icon());
                // The listener is attached before setChecked. If a recycled row's checkbox differs
                // from this position's stored state, restoring that state fires the listener,
                // which writes the same value back and repeats the MyApp call for this package.
                holderView.isNotice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if(isChecked){
                            MyApp.instant.setAllowNoticeApp(appDetails.get(position).getPackagename());
                            isSelected.put(position,true);
                            setIsSelected(isSelected);
                        }else{
                            MyApp.instant.removeappPakage(appDetails.get(position).getPackagename());
                            isSelected.put(position,false);
                            setIsSelected(isSelected);
                        }
                    }
                });
                // get(position) unboxes the stored Boolean; every position present at construction
                // has an entry.
                holderView.isNotice.setChecked(getIsSelected().get(position));
                break;
            default:
                break;
        }





        return convertView;
    }

    public static HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    /**
     * Replaces the static map for every instance.
     */
    public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
        AppListAdpter.isSelected = isSelected;
    }
}
