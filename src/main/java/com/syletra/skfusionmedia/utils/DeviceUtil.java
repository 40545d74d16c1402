/*
 * Returns the screen width and height in pixels from the display metrics of the given context's
 * resources.
 */
package com.syletra.skfusionmedia.utils;

import android.content.Context;

/**
 * 屏幕宽高(像素)
 */
public class DeviceUtil {

    public static int getDeviceWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getDeviceHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
