/*
 * An EditText that calls a listener when its text goes from non-empty to empty, whether by
 * deleting or by replacing it with an empty string.
 */
package com.syletra.skfusionmedia.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * 搜索输入框: 内容被删空时回调 noneContentListener
 */
public class AutoEdt extends AppCompatEditText {
    /**
     * Null until set; the override also runs while the superclass constructor is still working,
     * before this field is assigned.
     */
    private noneContentListener mNoneContentListener;

    public interface noneContentListener {
        void onnoneContentListener();
    }

    public AutoEdt(Context context) {
        super(context);
    }

    public AutoEdt(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoEdt(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setmNoneContentListener(noneContentListener listener) {
        this.mNoneContentListener = listener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // lengthBefore > 0 stops it firing for text that was already empty; the null check covers
        // both a missing listener and calls during construction.
        if (mNoneContentListener != null && lengthBefore > 0 && text.length() == 0) {
            mNoneContentListener.onnoneContentListener();
        }
    }
}
