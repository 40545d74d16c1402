package com.syletra.skfusionmedia.utils;

import android.content.Context;

/**
 * 整页翻动的 RecyclerView 布局, 与商城的 PagerLayoutManager 相同(setOnViewPagerListener 继承而来)
 */
public class PagerLayoutManager extends com.example.shoppinglibrary.utils.PagerLayoutManager {

    public PagerLayoutManager(Context context, int orientation) {
        super(context, orientation);
    }
}
