package com.ixrivex.lockstudio.fengbaoyingxiong.bean;

import android.app.Notification;
import android.service.notification.StatusBarNotification;

public class NotifyBean {

	int id;
	Notification notification;
	StatusBarNotification barNotification;
	public boolean viewshow;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public Notification getNotification() {
		return notification;
	}

	public void setNotification(Notification notification) {
		this.notification = notification;
	}

	public StatusBarNotification getBarNotification() {
		return barNotification;
	}

	public void setBarNotification(StatusBarNotification barNotification) {
		this.barNotification = barNotification;
	}

	public boolean isViewshow() {
		return viewshow;
	}

	public void setViewshow(boolean viewshow) {
		this.viewshow = viewshow;
	}
}
