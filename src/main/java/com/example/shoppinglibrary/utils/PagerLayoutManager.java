/*
 * Turns a RecyclerView into a pager that snaps to one page at a time and reports page events.
 * Attaching to a RecyclerView hooks up the PagerSnapHelper and a child-detach listener. The first
 * layout with children fires onInitComplete. Each time scrolling goes idle, the snapped page is
 * compared with lastSelected to fire onPageSelected. Each page that leaves the window fires
 * onPageRelease, with the direction taken from the latest scroll delta. The listener must be set
 * before the first layout, or onInitComplete is missed.
 */
package com.example.shoppinglibrary.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.syletra.skfusionmedia.utils.OnViewPagerListener;

/**
 * 整页翻动的 RecyclerView 布局：每次停在一页上，并回调初始化完成、选中和离开的页
 */
public class PagerLayoutManager extends LinearLayoutManager {
    private PagerSnapHelper mPagerSnapHelper;
    private OnViewPagerListener mOnViewPagerListener;
    private RecyclerView mRecyclerView;
    // 最近一次拖动的位移，大于 0 为向后翻
    private int mDrift;
    /**
     * Holds -1 until the first layout with children. After that it is the adapter position of the
     * page last reported as selected.
     */
    private int lastSelected = -1;

    public PagerLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
        mPagerSnapHelper = new PagerSnapHelper();
    }

    public void setOnViewPagerListener(OnViewPagerListener listener) {
        this.mOnViewPagerListener = listener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // The check stops the snap helper and the listener from being attached twice when the same
        // view is re-attached.
        if (mRecyclerView != view) {
            mRecyclerView = view;
            mPagerSnapHelper.attachToRecyclerView(view);
            view.addOnChildAttachStateChangeListener(childAttachStateChangeListener);
        }
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        // 第一次有内容时回调初始化完成
        if (lastSelected == -1 && getChildCount() > 0) {
            // Page 0 counts as selected without an onPageSelected call, so settling on it again
            // fires only after another page was selected.
            lastSelected = 0;
            if (mOnViewPagerListener != null) {
                mOnViewPagerListener.onInitComplete(getChildAt(0));
            }
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            // findSnapView returns the child nearest the snap point, or null when there are no
            // children.
            View snapView = mPagerSnapHelper.findSnapView(this);
            if (snapView == null) {
                return;
            }
            int position = getPosition(snapView);
            if (position != lastSelected) {
                lastSelected = position;
                if (mOnViewPagerListener != null) {
                    // The second argument is true on the last page. For example, with 5 items,
                    // position 4 gives true.
                    mOnViewPagerListener.onPageSelected(position, position == getItemCount() - 1, snapView);
                }
            }
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Every scroll step is recorded. onPageRelease uses only the sign of the latest one, so a
        // release after a backward drag reports false.
        mDrift = dx;
        return super.scrollHorizontallyBy(dx, recycler, state);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        mDrift = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    private final RecyclerView.OnChildAttachStateChangeListener childAttachStateChangeListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {
            // 页被移出屏幕时回调离开
            if (mOnViewPagerListener != null) {
                // An mDrift of exactly 0, its value before any scroll, counts as forward.
                mOnViewPagerListener.onPageRelease(mDrift >= 0, getPosition(view), view);
            }
        }
    };
}
