// Stand-in for ShareSDK (cn.sharesdk.framework.ShareSDK): looks up a platform by name.
package cn.sharesdk.framework;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/** getPlatform 按名字（各平台类的 NAME）给出平台，名字不认识时为 null */
public class ShareSDK {

    /**
     * Only these four names are known in this stub; ShareSDK serves every platform it has
     * configured.
     */
    public static Platform getPlatform(String name) {
        if (Wechat.NAME.equals(name)) {
            return new Wechat();
        } else if (WechatMoments.NAME.equals(name)) {
            return new WechatMoments();
        } else if (SinaWeibo.NAME.equals(name)) {
            return new SinaWeibo();
        } else if (QQ.NAME.equals(name)) {
            return new QQ();
        }
        return null;
    }
}
