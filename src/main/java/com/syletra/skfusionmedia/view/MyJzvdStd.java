/*
 * A JzvdStd video player view that can be built from code or from layout XML; its static
 * resetAllVideos passes straight to releaseAllVideos to release every player.
 */
package com.syletra.skfusionmedia.view;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JzvdStd;

/**
 * 资讯列表与视频页的播放器
 */
public class MyJzvdStd extends JzvdStd {
    public MyJzvdStd(Context context) {
        super(context);
    }

    public MyJzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 释放所有播放器(JiaoZiVideoPlayer 7.0.5 中名为 releaseAllVideos)
     */
    public static void resetAllVideos() {
        releaseAllVideos();
    }
}
