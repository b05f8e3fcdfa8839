package com.ixrivex.lockstudio.fengbaoyingxiong.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A news date ("yyyy-MM-dd HH:mm:ss") as the list shows it: "HH:mm" for today, else "MM-dd".
 */
public class TimeUtil {

    public String format(String date) {
        try {
            Date d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date);
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
            if (day.format(d).equals(day.format(new Date()))) {
                return new SimpleDateFormat("HH:mm").format(d);
            }
            return new SimpleDateFormat("MM-dd").format(d);
        } catch (ParseException e) {
            return date;
        }
    }
}
