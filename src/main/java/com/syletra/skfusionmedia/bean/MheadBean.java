/*
 * Pairs a main user id with that user's head image URL through plain accessors.
 */
package com.syletra.skfusionmedia.bean;

public class MheadBean {
    String mainUserId;
    String headImg;

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getMainUserId() {
        return mainUserId;
    }

    public void setMainUserId(String mainUserId) {
        this.mainUserId = mainUserId;
    }

}
