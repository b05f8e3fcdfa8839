package com.ixrivex.lockstudio.fengbaoyingxiong.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class Message implements Serializable {

	@Expose
	String title;
	@Expose
	String source;
	@Expose
	String[] image;
	@Expose
	String url;
	@Expose
	String date;

	public String getTitle() {
		return title;
	}

	public String getSource() {
		return source;
	}

	public String[] getImage() {
		return image;
	}

	public String getUrl() {
		return url;
	}

	public String getDate() {
		return date;
	}
}
