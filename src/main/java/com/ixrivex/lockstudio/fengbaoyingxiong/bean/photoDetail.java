package com.ixrivex.lockstudio.fengbaoyingxiong.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class photoDetail implements Serializable {

	@Expose
	String image;

	public String getImage() {
		return image;
	}
}
