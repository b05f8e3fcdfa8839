package com.ixrivex.lockstudio.fengbaoyingxiong.tools;

import java.util.Calendar;

public class DataString {

    static String[] weeks = new String[]{"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    public static String StringData() {
        return weeks[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1];
    }
}
