/*
 * Carries a text string and two int flags. The one-argument constructor sets only str and leaves
 * url and maskstats at 0.
 */
package com.syletra.skfusionmedia.bean;

public class RoomBen {
    String str;  //内容
    int url;//0是直接设置背景，1是拉去视频。。。
    int maskstats;

    public RoomBen(String str) {
        this.str = str;
    }

    public RoomBen() {
    }

    public int getMaskstats() {
        return maskstats;
    }

    public void setMaskstats(int maskstats) {
        this.maskstats = maskstats;
    }

    public String getStr() {
        return str;
    }

    public void setStr(String str) {
        this.str = str;
    }

    public int getUrl() {
        return url;
    }

    public void setUrl(int url) {
        this.url = url;
    }
}
