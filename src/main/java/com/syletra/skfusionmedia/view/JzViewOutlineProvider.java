/*
 * Gives a view a rounded-rectangle outline of a fixed radius covering its full width and height.
 */
package com.syletra.skfusionmedia.view;

import android.annotation.TargetApi;
import android.graphics.Outline;
import android.os.Build;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * 播放器圆角轮廓, 配合 setClipToOutline(true) 使用
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class JzViewOutlineProvider extends ViewOutlineProvider {
    private final float mRadius;

    public JzViewOutlineProvider(float radius) {
        this.mRadius = radius;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        // Uses the view's size at the time the outline is asked for, so a resized view keeps the
        // right outline.
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), mRadius);
    }
}
