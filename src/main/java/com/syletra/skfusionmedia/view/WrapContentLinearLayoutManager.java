/*
 * A LinearLayoutManager whose layout pass logs an IndexOutOfBoundsException and drops it instead
 * of letting it crash the app.
 */
package com.syletra.skfusionmedia.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.syletra.skfusionmedia.utils.LogUtils;

/**
 * 列表数据在布局过程中被整体替换时, 吞掉 RecyclerView 的 IndexOutOfBoundsException, 等下一次布局
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            LogUtils.e("WrapContentLinearLayoutManager", "onLayoutChildren: " + e.getMessage());
        }
    }
}
