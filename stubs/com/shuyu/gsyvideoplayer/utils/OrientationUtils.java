// Stand-in for GSYVideoPlayer 6.x (com.shuyu.gsyvideoplayer.utils.OrientationUtils): turns the activity between portrait and landscape.
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/** resolveByClick 在竖屏和横屏之间切换 Activity 的方向；backToProtVideo 回到竖屏，返回等待的毫秒数（已是竖屏时为 0） */
public class OrientationUtils {

    private final Activity activity;
    private boolean landscape;

    /**
     * Ignores the player and starts no sensor listener, unlike the library, which follows device
     * rotation.
     */
    public OrientationUtils(Activity activity, StandardGSYVideoPlayer player) {
        this.activity = activity;
    }

    public void resolveByClick() {
        landscape = !landscape;
        activity.setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public int backToProtVideo() {
        if (!landscape) {
            return 0;
        }
        landscape = false;
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        return 500;
    }
}
