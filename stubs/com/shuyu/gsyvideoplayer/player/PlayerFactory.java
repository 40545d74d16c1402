// Stand-in for GSYVideoPlayer 6.x (com.shuyu.gsyvideoplayer.player.PlayerFactory): records the chosen player kernel.
package com.shuyu.gsyvideoplayer.player;

public class PlayerFactory {

    private static Class<? extends IPlayerManager> playManager;

    public static void setPlayManager(Class<? extends IPlayerManager> manager) {
        playManager = manager;
    }
}
