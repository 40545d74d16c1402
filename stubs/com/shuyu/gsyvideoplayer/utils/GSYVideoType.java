// Stand-in for GSYVideoPlayer 6.x (com.shuyu.gsyvideoplayer.utils.GSYVideoType): the global display type of the players.
package com.shuyu.gsyvideoplayer.utils;

/** 全局的画面显示类型（比例、裁剪等）；这里没有画面，只记下这个值 */
public class GSYVideoType {

    private static int showType;

    public static void setShowType(int type) {
        showType = type;
    }
}
