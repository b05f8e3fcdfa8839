package com.ixrivex.lockstudio.fengbaoyingxiong.bean;

import android.graphics.drawable.Drawable;

/**
 * A row of the settings screen's app list: type 1 is a section title, else a launchable app.
 */
public class AppDetail {

	int type;
	String title;
	String app_name;
	Drawable app_icon;
	String packagename;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getApp_name() {
		return app_name;
	}

	public void setApp_name(String app_name) {
		this.app_name = app_name;
	}

	public Drawable getApp_icon() {
		return app_icon;
	}

	public void setApp_icon(Drawable app_icon) {
		this.app_icon = app_icon;
	}

	public String getPackagename() {
		return packagename;
	}

	public void setPackagename(String packagename) {
		this.packagename = packagename;
	}
}
