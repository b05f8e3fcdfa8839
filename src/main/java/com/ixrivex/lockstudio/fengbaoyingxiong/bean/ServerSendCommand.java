package com.ixrivex.lockstudio.fengbaoyingxiong.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class ServerSendCommand implements Serializable {

	@Expose
	public int code;
	@Expose
	String stime;
	@Expose
	List<Message> source;
	@Expose
	Adinfor resource;

	public String getStime() {
		return stime;
	}

	public List<Message> getSource() {
		return source;
	}

	public Adinfor getResource() {
		return resource;
	}
}
