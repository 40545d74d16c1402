/*
 * A second JzvdStd player view, built from code or layout XML like the first, whose static
 * resetAllVideos also just calls releaseAllVideos to release every player.
 */
package com.syletra.skfusionmedia.view;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JzvdStd;

/**
 * 直播预览弹窗与门店页的播放器
 */
public class MyJzvdStdShow extends JzvdStd {
    public MyJzvdStdShow(Context context) {
        super(context);
    }

    public MyJzvdStdShow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 释放所有播放器(JiaoZiVideoPlayer 7.0.5 中名为 releaseAllVideos)
     */
    public static void resetAllVideos() {
        releaseAllVideos();
    }
}
