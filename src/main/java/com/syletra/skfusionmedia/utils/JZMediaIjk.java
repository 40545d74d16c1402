package com.syletra.skfusionmedia.utils;

import cn.jzvd.JZMediaSystem;
import cn.jzvd.Jzvd;

/**
 * 传给 JzvdStd.setUp 的播放内核; 由 android.media.MediaPlayer 播放(JZMediaSystem)
 */
public class JZMediaIjk extends JZMediaSystem {

    public JZMediaIjk(Jzvd jzvd) {
        super(jzvd);
    }
}
