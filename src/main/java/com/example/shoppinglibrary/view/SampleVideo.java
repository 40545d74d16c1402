/*
 * Extends the GSY standard player to turn off seeking during live playback and to detect an upward
 * swipe. setLive decides whether horizontal drags in full screen may change the position.
 * onTouchEvent remembers where a touch began, so on release it can measure the swipe and call
 * RandomListener. Every event is then passed on to the player, so its own gestures keep working.
 */
package com.example.shoppinglibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * 直播间播放器：直播时不能拖动进度；在画面上向上滑动时回调 RandomListener（切换随机直播）
 */
public class SampleVideo extends StandardGSYVideoPlayer {
    private boolean isLive;
    private RandomListener randomListener;
    private float startX, startY;

    public SampleVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public SampleVideo(Context context) {
        super(context);
    }

    public SampleVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * true 为直播（无进度可拖），false 为回放
     */
    public void setLive(boolean live) {
        isLive = live;
    }

    public void setRandomListener(RandomListener randomListener) {
        this.randomListener = randomListener;
    }

    @Override
    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        super.touchSurfaceMoveFullLogic(absDeltaX, absDeltaY);
        // Runs after the base logic so it overrides the base class's decision to seek.
        if (isLive) {
            // 直播没有进度，横向滑动不拖动进度
            mChangePosition = false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The start point is kept in view coordinates for the swipe check on release.
                startX = event.getX();
                startY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - startX;
                // Y grows downward, so start minus end is positive for an upward swipe.
                float dy = startY - event.getY();
                // 竖直向上滑过屏幕高度的四分之一
                if (randomListener != null && dy > Math.abs(dx) && dy > Math.max(getHeight() / 4f,
                        ViewConfiguration.get(getContext()).getScaledTouchSlop())) {
                    // For example, in an 800px tall view, a release 250px above the start with
                    // little sideways movement passes, since 250 > 200.
                    randomListener.onRandomListener();
                }
                break;
            default:
                break;
        }
        // The base class still gets every event, including the up that triggered the callback.
        return super.onTouchEvent(event);
    }

    public interface RandomListener {
        void onRandomListener();
    }
}
