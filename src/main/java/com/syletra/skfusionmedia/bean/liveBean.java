/*
 * Describes one live stream listed in a space's details: status, view count, planned start, id,
 * title, cover, author and linked products. status has a getter and setter over the same public
 * field, so direct access and the accessors see one value. No value is checked or converted here.
 */
package com.syletra.skfusionmedia.bean;

import java.util.List;

/**
 * 空间详情里的直播（liveTitleList）。status 1 直播中 2 预告 3 回看；status、readCount、planStartTime 也被直接读取。
 */
public class liveBean {
    /** 直播状态 */
    public int status;
    /** 观看数 */
    public String readCount;
    /** 计划开播时间 */
    public String planStartTime;
    /** 直播id */
    private String liveId;
    /** 标题 */
    private String title;
    /** 封面 */
    private String logo;
    /** 创建时间 */
    private String createTime;
    /** 主播名 */
    private String authorUserName;
    /** 主播头像 */
    private String authorUserHeadImg;
    /** 关联商品 */
    private List<WareBean> wareList;

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getAuthorUserName() {
        return authorUserName;
    }

    public void setAuthorUserName(String authorUserName) {
        this.authorUserName = authorUserName;
    }

    public String getAuthorUserHeadImg() {
        return authorUserHeadImg;
    }

    public void setAuthorUserHeadImg(String authorUserHeadImg) {
        this.authorUserHeadImg = authorUserHeadImg;
    }

    /**
     * The product list is null when unset, so a stream without linked products may give either
     * null or an empty list, depending on what was set.
     */
    public List<WareBean> getWareList() {
        return wareList;
    }

    public void setWareList(List<WareBean> wareList) {
        this.wareList = wareList;
    }

    /**
     * An unset status reads as 0, which matches none of the states 1, 2 or 3, so callers need a
     * default branch for it.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * 关联商品
     */
    public static class WareBean {
        /** 商品id */
        private String wareId;
        /** 商品名称 */
        private String wareName;
        /** 最低价 */
        private String lowerPriceStr;
        /** 封面 */
        private String coverImageUrl;
        /** 企业id */
        private String mchId;

        public String getWareId() {
            return wareId;
        }

        public void setWareId(String wareId) {
            this.wareId = wareId;
        }

        public String getWareName() {
            return wareName;
        }

        public void setWareName(String wareName) {
            this.wareName = wareName;
        }

        /**
         * The lower price is kept as the string received; it is not parsed into a number here.
         */
        public String getLowerPriceStr() {
            return lowerPriceStr;
        }

        public void setLowerPriceStr(String lowerPriceStr) {
            this.lowerPriceStr = lowerPriceStr;
        }

        public String getCoverImageUrl() {
            return coverImageUrl;
        }

        public void setCoverImageUrl(String coverImageUrl) {
            this.coverImageUrl = coverImageUrl;
        }

        public String getMchId() {
            return mchId;
        }

        public void setMchId(String mchId) {
            this.mchId = mchId;
        }
    }
}
