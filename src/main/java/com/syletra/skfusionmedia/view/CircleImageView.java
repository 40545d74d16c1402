/*
 * Only forwards the standard constructors to the shopping library's CircleImageView.
 */
package com.syletra.skfusionmedia.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆形头像, 与商城的 CircleImageView 相同
 */
public class CircleImageView extends com.example.shoppinglibrary.view.CircleImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
