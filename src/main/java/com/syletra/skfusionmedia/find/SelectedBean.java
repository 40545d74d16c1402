/*
 * Holds one company card's values in public string fields. The few getters and setFollow read and
 * write those same fields, so direct access and the accessors always agree.
 */
package com.syletra.skfusionmedia.find;

/**
 * 振兴号/财经号（企业）卡片。适配器直接读写字段，也用 getter/setter。
 */
public class SelectedBean {
    /** 企业id */
    public String mchId;
    /** 企业名称 */
    public String cmpyName;
    /** 企业简称 */
    public String simpCmpyName;
    /** 简介 */
    public String shortRemark;
    /** logo */
    public String logoUrl;
    /** 联系人 */
    public String linkMan;
    /** 关注状态 1 已关注 */
    public String follow;
    /** 空间状态 */
    public String spaceStatus;
    /** 店招图片，逗号分隔 */
    public String shopSignUrl;

    public String getSimpCmpyName() {
        return simpCmpyName;
    }

    public String getShortRemark() {
        return shortRemark;
    }

    public String getSpaceStatus() {
        return spaceStatus;
    }

    /**
     * follow is a plain string, so any value passed in is stored as given, without checks.
     */
    public void setFollow(String follow) {
        this.follow = follow;
    }
}
