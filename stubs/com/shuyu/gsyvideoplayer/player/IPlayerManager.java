// Stand-in for GSYVideoPlayer 6.x (com.shuyu.gsyvideoplayer.player.IPlayerManager): the type of a player kernel.
package com.shuyu.gsyvideoplayer.player;

/** 播放内核的类型；这里没有解码，只用来记下应用选的内核 */
public interface IPlayerManager {
}
