package com.ixrivex.lockstudio.fengbaoyingxiong.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The Shimmer library's text view, under the name the lock screen's layout uses.
 */
public class ShimmerTextView extends com.romainpiel.shimmer.ShimmerTextView {

    public ShimmerTextView(Context context) {
        super(context);
    }

    public ShimmerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
