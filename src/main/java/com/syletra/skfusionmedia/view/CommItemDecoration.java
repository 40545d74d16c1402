/*
 * Creates RecyclerView dividers through two factories that fix the orientation flag passed to the
 * library drawing code.
 */
package com.syletra.skfusionmedia.view;

import android.content.Context;

import com.example.shoppinglibrary.view.MyCommItemDecoration;

/**
 * RecyclerView 分割线, 竖直或水平, 与商城的 MyCommItemDecoration 同一画法
 */
public class CommItemDecoration extends MyCommItemDecoration {

    /**
     * Private, so instances are made only through the factories below.
     */
    private CommItemDecoration(int color, int dividerSize, boolean vertical) {
        super(color, dividerSize, vertical);
    }

    /**
     * 竖直列表, 条目下方的分割线
     */
    public static CommItemDecoration createVertical(Context context, int color, int dividerSize) {
        // true selects the vertical-list divider.
        return new CommItemDecoration(color, dividerSize, true);
    }

    /**
     * 水平列表, 条目右侧的分割线
     */
    public static CommItemDecoration createHorizontal(Context context, int color, int dividerSize) {
        // false selects the horizontal-list divider.
        return new CommItemDecoration(color, dividerSize, false);
    }
}
