package com.ixrivex.lockstudio.fengbaoyingxiong.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * ListView whose rows can be swiped to the right or to the left; a row swiped further than a third of the
 * list's width is reported to the RemoveListener with its direction.
 */
public class SlideCutListView extends ListView {

    public enum RemoveDirection {
        RIGHT, LEFT
    }

    public interface RemoveListener {
        void removeItem(RemoveDirection direction, int position);
    }

    private final int touchSlop;
    private RemoveListener removeListener;
    private float downX;
    private float downY;
    private int slidePosition = INVALID_POSITION;
    private View itemView;
    private boolean sliding;

    public SlideCutListView(Context context) {
        this(context, null);
    }

    public SlideCutListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setRemoveListener(RemoveListener removeListener) {
        this.removeListener = removeListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                sliding = false;
                slidePosition = pointToPosition((int) downX, (int) downY);
                itemView = slidePosition == INVALID_POSITION ? null
                        : getChildAt(slidePosition - getFirstVisiblePosition());
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (!sliding && itemView != null && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    sliding = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (sliding) {
                    itemView.setTranslationX(dx);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (sliding) {
                    float moved = itemView.getTranslationX();
                    itemView.setTranslationX(0);
                    sliding = false;
                    if (ev.getAction() == MotionEvent.ACTION_UP && Math.abs(moved) > getWidth() / 3f
                            && removeListener != null) {
                        removeListener.removeItem(moved > 0 ? RemoveDirection.RIGHT : RemoveDirection.LEFT,
                                slidePosition);
                    }
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }
}
