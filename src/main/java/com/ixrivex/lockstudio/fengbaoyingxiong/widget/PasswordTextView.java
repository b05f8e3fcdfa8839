package com.ixrivex.lockstudio.fengbaoyingxiong.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * One PIN box: keeps its digit and shows a dot instead of it.
 */
public class PasswordTextView extends TextView {

    public interface OnTextChangedListener {
        void textChanged(String content);
    }

    private String textContent = "";
    private OnTextChangedListener onTextChangedListener;

    public PasswordTextView(Context context) {
        super(context);
    }

    public PasswordTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTextChangedListener(OnTextChangedListener onTextChangedListener) {
        this.onTextChangedListener = onTextChangedListener;
    }

    public String getTextContent() {
        return textContent;
    }

    public void setTextContent(String content) {
        textContent = content;
        if (TextUtils.isEmpty(content)) {
            setText("");
            return;
        }
        setText("●");
        if (onTextChangedListener != null) {
            onTextChangedListener.textChanged(content);
        }
    }
}
