package com.ixrivex.lockstudio.fengbaoyingxiong.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 3x3 pattern lock view: the view is split into a 3x3 grid, each cell has a dot at its centre;
 * the selected cells are joined by a trail.
 */
public class LockPatternView1 extends View {

    public static class Cell {
        private final int row;
        private final int column;

        public Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }
    }

    public enum DisplayMode {
        Correct, Animate, Wrong
    }

    public interface OnPatternListener {
        void onPatternStart();

        void onPatternCleared();

        void onPatternCellAdded(List<Cell> pattern);

        void onPatternDetected(List<Cell> pattern);
    }

    private final List<Cell> pattern = new ArrayList<Cell>();
    private boolean[][] selected = new boolean[3][3];
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnPatternListener onPatternListener;
    private DisplayMode displayMode = DisplayMode.Correct;
    private boolean inputEnabled = true;

    public LockPatternView1(Context context) {
        this(context, null);
    }

    public LockPatternView1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected boolean showTrail() {
        return true;
    }

    public void setOnPatternListener(OnPatternListener onPatternListener) {
        this.onPatternListener = onPatternListener;
    }

    public void setDisplayMode(DisplayMode displayMode) {
        this.displayMode = displayMode;
        invalidate();
    }

    public void clearPattern() {
        reset();
        if (onPatternListener != null) {
            onPatternListener.onPatternCleared();
        }
    }

    public void disableInput() {
        inputEnabled = false;
    }

    public void enableInput() {
        inputEnabled = true;
    }

    private void reset() {
        pattern.clear();
        selected = new boolean[3][3];
        displayMode = DisplayMode.Correct;
        invalidate();
    }

    private void addCellAt(float x, float y) {
        float w = getWidth() / 3f;
        float h = getHeight() / 3f;
        float radius = 0.35f * Math.min(w, h);
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 3; c++) {
                float dx = x - (c + 0.5f) * w;
                float dy = y - (r + 0.5f) * h;
                if (!selected[r][c] && dx * dx + dy * dy <= radius * radius) {
                    if (pattern.isEmpty() && onPatternListener != null) {
                        onPatternListener.onPatternStart();
                    }
                    selected[r][c] = true;
                    pattern.add(new Cell(r, c));
                    invalidate();
                    if (onPatternListener != null) {
                        onPatternListener.onPatternCellAdded(new ArrayList<Cell>(pattern));
                    }
                    return;
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!inputEnabled) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                reset();
                addCellAt(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                addCellAt(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_UP:
                if (!pattern.isEmpty() && onPatternListener != null) {
                    onPatternListener.onPatternDetected(new ArrayList<Cell>(pattern));
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() / 3f;
        float h = getHeight() / 3f;
        float radius = 0.35f * Math.min(w, h);
        int color = displayMode == DisplayMode.Wrong ? Color.RED : Color.WHITE;
        paint.setStrokeWidth(radius / 8);
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 3; c++) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(selected[r][c] ? color : Color.WHITE);
                canvas.drawCircle((c + 0.5f) * w, (r + 0.5f) * h, radius * 0.6f, paint);
                if (selected[r][c]) {
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawCircle((c + 0.5f) * w, (r + 0.5f) * h, radius * 0.2f, paint);
                }
            }
        }
        if (showTrail()) {
            paint.setColor(color);
            for (int i = 1; i < pattern.size(); i++) {
                Cell a = pattern.get(i - 1);
                Cell b = pattern.get(i);
                canvas.drawLine((a.getColumn() + 0.5f) * w, (a.getRow() + 0.5f) * h,
                        (b.getColumn() + 0.5f) * w, (b.getRow() + 0.5f) * h, paint);
            }
        }
    }
}
