// Stand-in for ShareSDK (cn.sharesdk.sina.weibo.SinaWeibo): the Sina Weibo platform, whose client is not installed here.
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {

    public static final String NAME = "SinaWeibo";

    @Override
    public String getName() {
        return NAME;
    }
}
