package com.ixrivex.lockstudio.fengbaoyingxiong.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView that refreshes when pulled down at the top and loads more from its footer
 * (tapped, or pulled up at the end of the list).
 */
public class XListView extends ListView {

    private static final int THRESHOLD = 60;

    private IXListViewListener listener;
    private boolean refreshEnable, loadEnable, refreshing, loading;
    private float downY;
    private TextView header, footer;

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = newLabel(context, "下拉刷新");
        header.setVisibility(GONE);
        LinearLayout headerBox = new LinearLayout(context);
        headerBox.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        addHeaderView(headerBox, null, false);
        footer = newLabel(context, "查看更多");
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
    }

    private static TextView newLabel(Context context, String text) {
        TextView label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        label.setPadding(0, 20, 0, 20);
        label.setText(text);
        return label;
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        refreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        loadEnable = enable;
        if (enable && getFooterViewsCount() == 0) {
            addFooterView(footer);
        } else if (!enable) {
            removeFooterView(footer);
        }
    }

    public void stopRefresh() {
        refreshing = false;
        header.setVisibility(GONE);
    }

    public void stopLoadMore() {
        loading = false;
        footer.setText("查看更多");
    }

    private boolean atTop() {
        return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= 0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        float dy = ev.getY() - downY;
        boolean canRefresh = refreshEnable && !refreshing && atTop();
        if (action == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (action == MotionEvent.ACTION_MOVE && canRefresh && dy > THRESHOLD) {
            header.setText("下拉刷新");
            header.setVisibility(VISIBLE);
        } else if (action == MotionEvent.ACTION_UP) {
            if (canRefresh && dy > THRESHOLD) {
                startRefresh();
            } else {
                if (!refreshing) {
                    header.setVisibility(GONE);
                }
                if (-dy > THRESHOLD && getLastVisiblePosition() == getCount() - 1) {
                    startLoadMore();
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private void startRefresh() {
        refreshing = true;
        header.setText("正在刷新...");
        header.setVisibility(VISIBLE);
        if (listener != null) {
            listener.onRefresh();
        }
    }

    private void startLoadMore() {
        if (!loadEnable || loading) {
            return;
        }
        loading = true;
        footer.setText("正在加载...");
        if (listener != null) {
            listener.onLoadMore();
        }
    }
}
