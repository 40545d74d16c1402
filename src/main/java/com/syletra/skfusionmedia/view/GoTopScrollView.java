/*
 * A ScrollView that shows or hides a given "go to top" view as the scroll offset passes a set
 * height.
 */
package com.syletra.skfusionmedia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 滚动超过 screenHeight 时显示"返回顶部"按钮, 回到其上方时隐藏
 */
public class GoTopScrollView extends ScrollView {
    private View goTopView;
    /**
     * Pixel threshold; 0 or below turns off the visibility switching.
     */
    private int screenHeight;

    public GoTopScrollView(Context context) {
        super(context);
    }

    public GoTopScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GoTopScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setImgeViewOnClickGoToFirst(View goTopView) {
        this.goTopView = goTopView;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Nothing happens until both the button and a positive height are set.
        if (goTopView != null && screenHeight > 0) {
            // t is the vertical scroll offset. Example: height 1920 and offset 2000 shows the
            // button; 1920 or less hides it (GONE).
            goTopView.setVisibility(t > screenHeight ? View.VISIBLE : View.GONE);
        }
    }
}
