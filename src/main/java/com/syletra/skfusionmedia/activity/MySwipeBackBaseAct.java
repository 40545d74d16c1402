/*
 * Watches every touch at the window level before any view sees it. A press that starts within the
 * left edge band arms the gesture, and a release far enough to the right closes the activity.
 * Subclasses get this by extending the class. Touches are still dispatched normally unless the
 * swipe closes the page.
 */
package com.syletra.skfusionmedia.activity;

import android.view.MotionEvent;

/**
 * 可右滑返回的 Activity 基类：从屏幕左边缘向右滑过屏宽的三分之一即关闭本页
 */
public class MySwipeBackBaseAct extends BaseActivity {
    /** 左边缘触发区域宽度（dp） */
    private static final int EDGE_DP = 24;
    private boolean mFromEdge;
    private float mDownX, mDownY;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                // The band is 24dp converted to pixels. For example, at density 3 a press at x ≤
                // 72 counts.
                mFromEdge = mDownX <= EDGE_DP * getResources().getDisplayMetrics().density;
                break;
            case MotionEvent.ACTION_UP:
                if (mFromEdge) {
                    mFromEdge = false;
                    float dx = ev.getX() - mDownX;
                    float dy = Math.abs(ev.getY() - mDownY);
                    // The finger must move right by more than a third of the window width, and
                    // more sideways than up or down. For example, a width of 1080 needs dx over
                    // 360.
                    if (dx > getWindow().getDecorView().getWidth() / 3f && dx > dy) {
                        finish();
                        // Returning true swallows the up event, so the view under the finger does
                        // not get a click.
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture disarms the swipe, so a later up cannot close the page.
                mFromEdge = false;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
