package com.ixrivex.lockstudio.fengbaoyingxiong.tools;

import android.graphics.Bitmap;

public class PhotoCompressUtils {

    static final int MAX_SIDE = 1280;

    /** Scales a photo whose longer side passes MAX_SIDE down to it; a smaller one is kept. */
    public Bitmap CompressionBigBitmap(Bitmap bitmap) {
        int max = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (max <= MAX_SIDE) {
            return bitmap;
        }
        float scale = (float) MAX_SIDE / max;
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                Math.round(bitmap.getHeight() * scale), true);
    }
}
