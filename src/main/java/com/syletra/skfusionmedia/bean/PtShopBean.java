/*
 * Holds the platform product-list response in the shape status + data.list. The outer object has
 * the status string and a PtShopData, whose list holds one PtShopInfos per product with its id,
 * name, cover image and lowest price. No parsing or checks happen here.
 */
package com.syletra.skfusionmedia.bean;

import java.util.List;

/**
 * 热品精选（平台商品列表）：status + data.list。
 */
public class PtShopBean {
    private String status;
    private PtShopData data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public PtShopData getData() {
        return data;
    }

    public void setData(PtShopData data) {
        this.data = data;
    }

    /**
     * data：商品列表
     */
    public static class PtShopData {
        /**
         * Stays null until set, so reading products through getData().getList() needs a check at
         * both levels.
         */
        private List<PtShopInfos> list;

        public List<PtShopInfos> getList() {
            return list;
        }

        public void setList(List<PtShopInfos> list) {
            this.list = list;
        }
    }

    /**
     * 商品
     */
    public static class PtShopInfos {
        /** 商品id */
        private String wareId;
        /** 商品名称 */
        private String wareName;
        /** 封面图 */
        private String coverImageUrl;
        /** 最低价 */
        private String minPriceStr;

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

        public String getCoverImageUrl() {
            return coverImageUrl;
        }

        public void setCoverImageUrl(String coverImageUrl) {
            this.coverImageUrl = coverImageUrl;
        }

        /**
         * The lowest price is kept as the string received; nothing here converts or formats it.
         */
        public String getMinPriceStr() {
            return minPriceStr;
        }

        public void setMinPriceStr(String minPriceStr) {
            this.minPriceStr = minPriceStr;
        }
    }
}
