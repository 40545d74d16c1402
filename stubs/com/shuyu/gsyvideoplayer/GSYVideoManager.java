// Stand-in for GSYVideoPlayer 6.x (com.shuyu.gsyvideoplayer.GSYVideoManager): tracks the one player that plays at a time.
package com.shuyu.gsyvideoplayer;

import android.app.Activity;
import android.content.Context;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * 同一时间只有一个播放器在播放：一个播放器开始播放时，之前的那个被释放。记下它的 playTag 和 playPosition
 * （没有时为 "" 和 -1）。onPause / onResume 暂停、继续当前播放器，releaseAllVideos 释放它。
 * 这里没有全屏窗口，isFullState 和 backFromWindowFull 返回 false。
 */
public class GSYVideoManager {

    private static final GSYVideoManager INSTANCE = new GSYVideoManager();

    private StandardGSYVideoPlayer current;
    private String playTag = "";
    private int playPosition = -1;

    public static GSYVideoManager instance() {
        return INSTANCE;
    }

    public int getPlayPosition() {
        return playPosition;
    }

    public String getPlayTag() {
        return playTag;
    }

    public static void releaseAllVideos() {
        StandardGSYVideoPlayer player = INSTANCE.current;
        if (player != null) {
            player.release();
        }
        INSTANCE.clear();
    }

    public static void onPause() {
        if (INSTANCE.current != null) {
            INSTANCE.current.onVideoPause();
        }
    }

    public static void onResume(boolean seek) {
        if (INSTANCE.current != null) {
            INSTANCE.current.onVideoResume(seek);
        }
    }

    /**
     * Always false, since the stub keeps no full-screen window; in the library these report
     * whether a full-screen player is showing, and backFromWindowFull also closes it.
     */
    public static boolean isFullState(Activity activity) {
        return false;
    }

    public static boolean backFromWindowFull(Context context) {
        return false;
    }

    /** 播放器开始播放时调用：释放之前的播放器，记下这一个 */
    public void setCurrent(StandardGSYVideoPlayer player, String tag, int position) {
        StandardGSYVideoPlayer old = current;
        current = player;
        playTag = tag == null ? "" : tag;
        playPosition = position;
        if (old != null && old != player) {
            old.release();
        }
    }

    /** 播放器被释放时调用 */
    public void releaseCurrent(StandardGSYVideoPlayer player) {
        if (current == player) {
            clear();
        }
    }

    private void clear() {
        current = null;
        playTag = "";
        playPosition = -1;
    }
}
