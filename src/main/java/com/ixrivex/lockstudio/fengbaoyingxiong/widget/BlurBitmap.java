package com.ixrivex.lockstudio.fengbaoyingxiong.widget;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Makes a blurred, scaled-down copy of a bitmap (plain Java box blur).
 */
public class BlurBitmap {

    private static final int RADIUS = 3;

    public static Bitmap blur(Context context, Bitmap image) {
        int w = Math.max(1, image.getWidth() / 8);
        int h = Math.max(1, image.getHeight() / 8);
        Bitmap small = Bitmap.createScaledBitmap(image, w, h, true);
        int[] pixels = new int[w * h];
        small.getPixels(pixels, 0, w, 0, 0, w, h);
        pixels = boxBlur(boxBlur(pixels, w, h, true), w, h, false);
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    private static int[] boxBlur(int[] src, int w, int h, boolean horizontal) {
        int[] out = new int[src.length];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int k = -RADIUS; k <= RADIUS; k++) {
                    int sx = horizontal ? x + k : x;
                    int sy = horizontal ? y : y + k;
                    if (sx < 0 || sy < 0 || sx >= w || sy >= h) {
                        continue;
                    }
                    int c = src[sy * w + sx];
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                out[y * w + x] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
        return out;
    }
}
