package com.syletra.skfusionmedia.utils;

import android.view.View;

/**
 * Each callback receives the View of the page it concerns.
 */
public interface OnViewPagerListener {
    /**
     * 初始化完成回调
     * @param currentView 当前View
     */
    void onInitComplete(View currentView);
    /**
     * 释放时回调
     * @param isNext
     * @param position
     * @param currentView
     */
    void onPageRelease(boolean isNext, int position, View currentView);
    /**
     * 选中时回调
     * @param position
     * @param isBottom
     * @param currentView
     */
    void onPageSelected(int position, boolean isBottom, View currentView);

}
