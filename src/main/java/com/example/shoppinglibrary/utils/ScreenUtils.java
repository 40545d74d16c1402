/*
 * Converts dp to pixels using the display density, cutting off any fraction toward zero.
 */
package com.example.shoppinglibrary.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

/**
 * 屏幕尺寸换算
 */
public class ScreenUtils {

    /**
     * dp 转 px
     */
    public static int dp2px(float dp, Context context) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * dp 转 px（按系统屏幕密度）
     */
    public static int dp2px(float dp) {
        // Needs no context, because it reads the system-wide display metrics from
        // Resources.getSystem() instead of the app's own resources.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }
}
