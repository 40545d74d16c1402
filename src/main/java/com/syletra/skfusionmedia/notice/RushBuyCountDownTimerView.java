/*
 * Counts down to a start time inside a TextView. setNum or addTime supplies the target, and start
 * runs one tick at once and then one every second on the main thread until the remaining time
 * reaches zero. Detaching from the window stops the ticks.
 */
package com.syletra.skfusionmedia.notice;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * 开播倒计时：显示距开播的 天/时/分/秒，每秒刷新，到 0 停止
 */
public class RushBuyCountDownTimerView extends TextView {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /** 开播时刻（毫秒），设置后每次刷新按当前时间重新计算 */
    private long mEndTime;
    /** 剩余时间（毫秒） */
    private long mRemain;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // With an end time set, the remaining time is recomputed from the clock on each tick,
            // so late ticks do not drift. Otherwise mRemain is shown as it stands.
            if (mEndTime > 0) {
                mRemain = mEndTime - System.currentTimeMillis();
            }
            show();
            // At zero or below no further tick is posted, which ends the countdown.
            if (mRemain > 0) {
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    public RushBuyCountDownTimerView(Context context) {
        super(context);
    }

    public RushBuyCountDownTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 设置开播时刻（毫秒） */
    public void setNum(long endTime) {
        mEndTime = endTime;
    }

    /** 增加剩余时间（毫秒） */
    public void addTime(long millis) {
        mRemain += millis;
    }

    /** 开始倒计时 */
    public void start() {
        // Drops any pending tick, so repeated start calls do not run two loops.
        mHandler.removeCallbacks(mTick);
        // When only a duration was given through addTime, it is turned into an end time here.
        if (mEndTime <= 0 && mRemain > 0) {
            mEndTime = System.currentTimeMillis() + mRemain;
        }
        mTick.run();
    }

    private void show() {
        // Negative time shows as zero. For example, 90061000 ms is 90061 s, which gives 1 day, 1
        // hour, 1 minute and 1 second: "01天01时01分01秒".
        long second = Math.max(mRemain, 0) / 1000;
        setText(String.format(Locale.CHINA, "%02d天%02d时%02d分%02d秒",
                second / 86400, second % 86400 / 3600, second % 3600 / 60, second % 60));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops posted ticks so none run after the view leaves the window.
        mHandler.removeCallbacks(mTick);
    }
}
