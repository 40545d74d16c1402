/*
 * A vertical, non-reversed layout manager built on WrapContentLinearLayoutManager.
 */
package com.syletra.skfusionmedia.utils;

import android.content.Context;

import com.syletra.skfusionmedia.view.WrapContentLinearLayoutManager;

/**
 * 竖直的 WrapContentLinearLayoutManager(数据在布局期间被替换时不崩溃), 方向可再用 setOrientation 改
 */
public class RecyclerViewNoBugLinearLayoutManager extends WrapContentLinearLayoutManager {

    public RecyclerViewNoBugLinearLayoutManager(Context context) {
        // false means items are laid out from the top, not reversed.
        super(context, VERTICAL, false);
    }
}
