package com.ixrivex.lockstudio.fengbaoyingxiong.widget;

import android.content.Context;

/**
 * The image loader used for the wallpaper list.
 */
public class ImageLoader2 extends ImageLoader {

    public ImageLoader2(Context context) {
        super(context);
    }
}
