package com.ixrivex.lockstudio.fengbaoyingxiong;

import android.app.Activity;

import com.ixrivex.lockstudio.fengbaoyingxiong.widget.SwipeBackLayout;

/**
 * Activity whose page closes it when swiped away from the left edge.
 */
public class SwipeBackActivity extends Activity {

    private SwipeBackLayout swipeBackLayout;

    @Override
    public void setContentView(int layoutResID) {
        swipeBackLayout = new SwipeBackLayout(this);
        swipeBackLayout.setActivity(this);
        getLayoutInflater().inflate(layoutResID, swipeBackLayout, true);
        super.setContentView(swipeBackLayout);
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }
}
