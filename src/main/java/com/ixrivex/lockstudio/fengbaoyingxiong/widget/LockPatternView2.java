package com.ixrivex.lockstudio.fengbaoyingxiong.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pattern lock view without the trail between the selected cells.
 */
public class LockPatternView2 extends LockPatternView1 {

    public LockPatternView2(Context context) {
        super(context);
    }

    public LockPatternView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean showTrail() {
        return false;
    }
}
