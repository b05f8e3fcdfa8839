package com.ixrivex.lockstudio.fengbaoyingxiong.tools;

import android.os.Environment;

public class Constants {

    /** The server's address: the system property lockstudio.server, else this machine. */
    public static String SERVER = System.getProperty("lockstudio.server", "http://127.0.0.1:8080/");

    /** Folder of the chosen wallpaper. */
    public static String wallpagerpath = Environment.getExternalStorageDirectory().getPath()
            + "/fengbaoyingxiong/wallpager/";

    /** Folder of the downloaded wallpapers. */
    public static String downloadWallPager = Environment.getExternalStorageDirectory().getPath()
            + "/fengbaoyingxiong/download/";
}
