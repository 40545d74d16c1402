/*
 * An AppCompatImageView subclass with no behavior of its own. Its three constructors pass straight
 * through, so it can be inflated from XML or built in code.
 */
package com.example.shoppinglibrary.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 加载框中转动的图片
 */
public class AnimationView extends AppCompatImageView {

    public AnimationView(Context context) {
        super(context);
    }

    public AnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
