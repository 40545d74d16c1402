// Stand-in for XBanner (com.stx.xhb.xbanner.entity.SimpleBannerInfo): the base of a banner item.
package com.stx.xhb.xbanner.entity;

/** 轮播图的一项：图片地址由子类给出，标题可选 */
public abstract class SimpleBannerInfo {

    public abstract Object getXBannerUrl();

    public String getXBannerTitle() {
        return null;
    }
}
