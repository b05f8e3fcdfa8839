package com.ixrivex.lockstudio.fengbaoyingxiong.tools;

import android.content.Context;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

/**
 * Shakes a view sideways; flag 0 also vibrates, 1 does not.
 */
public class EditTextShakeHelper {

    Context context;

    public EditTextShakeHelper(Context context) {
        this.context = context;
    }

    public void shake(int flag, View view) {
        TranslateAnimation animation = new TranslateAnimation(0, 10, 0, 0);
        animation.setInterpolator(new CycleInterpolator(5));
        animation.setDuration(500);
        view.startAnimation(animation);
        if (flag == 0) {
            ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(300);
        }
    }
}
