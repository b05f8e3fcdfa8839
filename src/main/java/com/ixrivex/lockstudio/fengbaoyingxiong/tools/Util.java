package com.ixrivex.lockstudio.fengbaoyingxiong.tools;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.ixrivex.lockstudio.fengbaoyingxiong.bean.photoDetail;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.List;

public class Util {

    Context context;

    public Util(Context context) {
        this.context = context;
    }

    public static boolean isServiceAlive(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo info : am.getRunningServices(Integer.MAX_VALUE)) {
            if (info.service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    public static boolean checkFloatWindowPermission(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    /** The wallpaper image stored in dir, or null when there is none. */
    public static Bitmap getDiskBitmap(String dir) {
        File[] files = new File(dir).listFiles();
        if (files == null || files.length == 0) {
            return null;
        }
        return BitmapFactory.decodeFile(files[0].getPath());
    }

    /** True when the gallery photo is the wallpaper. */
    public static boolean photoFrom(String dir) {
        return new File(dir, "photopager.jpg").exists();
    }

    public static boolean photoFrom2(String title, String dir) {
        return new File(dir, title).exists();
    }

    public static void clear(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    /** Downloads into dir each image not stored there yet, named by its title. */
    public void PhotoIsStore(List<photoDetail> photoDetails, String dir) {
        for (photoDetail detail : photoDetails) {
            String photoName = detail.getImage().substring(detail.getImage().lastIndexOf("/") + 1);
            String imageTitle;
            if (photoName.contains("jpg")) {
                imageTitle = photoName.split(".jpg")[0];
            } else if (photoName.contains("png")) {
                imageTitle = photoName.split(".png")[0];
            } else {
                imageTitle = photoName;
            }
            if (!photoFrom2(imageTitle, dir)) {
                saveImage(detail.getImage(), imageTitle, 0);
            }
        }
    }

    /** Copies a downloaded image into the wallpaper folder. */
    public void copyFile(String path) throws IOException {
        File from = new File(path);
        new File(Constants.wallpagerpath).mkdirs();
        InputStream in = new FileInputStream(from);
        try {
            write(in, new File(Constants.wallpagerpath, from.getName()));
        } finally {
            in.close();
        }
    }

    /** Downloads url under title, off the main thread: flag 1 into the wallpaper folder, else the download folder. */
    public void saveImage(final String url, final String title, final int flag) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String dir = flag == 1 ? Constants.wallpagerpath : Constants.downloadWallPager;
                new File(dir).mkdirs();
                try {
                    InputStream in = new URL(url).openStream();
                    try {
                        write(in, new File(dir, title));
                    } finally {
                        in.close();
                    }
                } catch (IOException e) {
                    Log.e("saveImage", url + " " + e);
                }
            }
        }).start();
    }

    static void write(InputStream in, File to) throws IOException {
        File part = new File(to.getPath() + ".part");
        OutputStream out = new FileOutputStream(part);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } finally {
            out.close();
        }
        part.renameTo(to);
    }

    public boolean getGuijiflag() {
        return context.getSharedPreferences("setting", Context.MODE_PRIVATE).getBoolean("guiji", true);
    }

    public boolean getErrorflag() {
        return context.getSharedPreferences("setting", Context.MODE_PRIVATE).getBoolean("errorflag", false);
    }

    public boolean getVibrationflag() {
        return context.getSharedPreferences("setting", Context.MODE_PRIVATE).getBoolean("vibration", false);
    }
}
