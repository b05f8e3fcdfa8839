package com.ixrivex.lockstudio.fengbaoyingxiong.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Moves its content with a drag that starts at its left edge and finishes the activity when
 * the content was dragged more than a third of the width.
 */
public class SwipeBackLayout extends FrameLayout {

    private Activity activity;
    private final int touchSlop;
    private float downX;
    private boolean fromEdge, dragging;

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            fromEdge = downX < Math.max(20, getWidth() / 10);
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && fromEdge && ev.getX() - downX > touchSlop) {
            dragging = true;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!fromEdge) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                dragging = true;
                scrollTo(-(int) Math.max(0, ev.getX() - downX), 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && -getScrollX() > getWidth() / 3
                        && activity != null) {
                    activity.finish();
                } else {
                    scrollTo(0, 0);
                }
                dragging = false;
                fromEdge = false;
                break;
        }
        return true;
    }
}
