package com.syletra.video.control.theme;

import com.syletra.video.control.widget.AliyunVodPlayerView;

/**
 * 主题业务接口
 */
public interface ITheme {

    /**
     * 添加主题切换
     * 
     * @param theme
     */
    void setTheme(AliyunVodPlayerView.Theme theme);

}
