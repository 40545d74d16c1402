/*
 * A pull-to-refresh layout that asks a chosen view whether it can still scroll up, and otherwise
 * falls back to the default child check.
 */
package com.syletra.skfusionmedia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 刷新布局的直接子 View 不是滚动容器时, 由 setScrollUpChild 指定真正滚动的 View,
 * 它还能向上滚动时不触发下拉刷新
 */
public class MVerticalSwipeRefreshLayout extends VerticalSwipeRefreshLayout {
    private View mScrollUpChild;

    public MVerticalSwipeRefreshLayout(Context context) {
        super(context);
    }

    public MVerticalSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollUpChild(View view) {
        mScrollUpChild = view;
    }

    @Override
    public boolean canChildScrollUp() {
        if (mScrollUpChild != null) {
            // -1 checks upward scrolling; while it returns true the pull does not start a refresh.
            return mScrollUpChild.canScrollVertically(-1);
        }
        return super.canChildScrollUp();
    }
}
