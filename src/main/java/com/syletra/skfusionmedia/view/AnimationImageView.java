/*
 * Only forwards the three standard view constructors to the shopping library's AnimationView.
 */
package com.syletra.skfusionmedia.view;

import android.content.Context;
import android.util.AttributeSet;

import com.example.shoppinglibrary.view.AnimationView;

/**
 * 加载框中转动的图片, 与商城的 AnimationView 相同
 */
public class AnimationImageView extends AnimationView {

    public AnimationImageView(Context context) {
        super(context);
    }

    public AnimationImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimationImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
