package com.ixrivex.lockstudio.fengbaoyingxiong.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images off the main thread, with a memory cache and a file cache.
 */
public class ImageLoader {

    private final Map<String, Bitmap> memoryCache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
    private final Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final File cacheDir;

    public ImageLoader(Context context) {
        cacheDir = new File(context.getCacheDir(), "images");
        cacheDir.mkdirs();
    }

    public void DisplayImage(final String url, final ImageView imageView) {
        imageViews.put(imageView, url);
        Bitmap cached = memoryCache.get(url);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        executor.submit(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = getBitmap(url);
                if (bitmap == null) {
                    return;
                }
                memoryCache.put(url, bitmap);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (url.equals(imageViews.get(imageView))) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private Bitmap getBitmap(String url) {
        File file = new File(cacheDir, String.valueOf(url.hashCode()));
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
        if (bitmap != null) {
            return bitmap;
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            out.close();
            in.close();
            conn.disconnect();
            return BitmapFactory.decodeFile(file.getPath());
        } catch (Exception e) {
            Log.e("ImageLoader", "load failed: " + url + " " + e);
            return null;
        }
    }
}
