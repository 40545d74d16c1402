// Stand-in for ijkplayer (tv.danmaku.ijk.media.player.IjkMediaPlayer): keeps the options it is given, loads no native library.
package tv.danmaku.ijk.media.player;

import java.util.HashMap;
import java.util.Map;

/** 只记下 setOption 给的选项（按类别和名字），没有原生库，不解码 */
public class IjkMediaPlayer {

    public static final int OPT_CATEGORY_PLAYER = 4;

    private final Map<String, Long> options = new HashMap<>();

    public void setOption(int category, String name, long value) {
        options.put(category + ":" + name, value);
    }
}
