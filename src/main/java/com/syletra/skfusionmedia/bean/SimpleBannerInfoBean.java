/*
 * Carries one slide for the XBanner carousel: the overridden getters hand the image URL and title
 * to the banner, while mid, toPage and toPageVal travel with the slide for the code that handles a
 * tap on it. The two-argument constructor leaves those three extra fields null.
 */
package com.syletra.skfusionmedia.bean;

import com.stx.xhb.xbanner.entity.SimpleBannerInfo;

public class SimpleBannerInfoBean extends SimpleBannerInfo {
    private String xbannerUrl, xbannerTitle;
    private String mid;
    public String toPage;
    private String toPageVal;



    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public SimpleBannerInfoBean(String bannerUrl, String bannerTitle, String mid, String toPage, String toPageVal) {
        this.xbannerUrl = bannerUrl;
        this.xbannerTitle = bannerTitle;
        this.mid = mid;
        this.toPage = toPage;
        this.toPageVal = toPageVal;
    }

    public SimpleBannerInfoBean(String bannerUrl, String bannerTitle) {
        this.xbannerTitle = bannerTitle;
        this.xbannerUrl = bannerUrl;
    }

    @Override
    public Object getXBannerUrl() {
        return xbannerUrl;
    }

    @Override
    public String getXBannerTitle() {
        return xbannerTitle;
    }

    public String getToPage() {
        return toPage;
    }

    public void setToPage(String toPage) {
        this.toPage = toPage;
    }

    public String getToPageVal() {
        return toPageVal;
    }

    public void setToPageVal(String toPageVal) {
        this.toPageVal = toPageVal;
    }
}
