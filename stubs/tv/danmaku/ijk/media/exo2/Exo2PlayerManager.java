// Stand-in for GSYVideoPlayer's exo2 kernel (tv.danmaku.ijk.media.exo2.Exo2PlayerManager): names the ExoPlayer kernel, decodes nothing.
package tv.danmaku.ijk.media.exo2;

import com.shuyu.gsyvideoplayer.player.IPlayerManager;

public class Exo2PlayerManager implements IPlayerManager {
}
