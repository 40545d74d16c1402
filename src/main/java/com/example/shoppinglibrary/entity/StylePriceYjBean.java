/*
 * Models a response whose data is a single StyleYJ record rather than a list, describing one SKU
 * with its merchant id, three spec slots, stock counts, image and prices. Unlike StylePriceBean's
 * rows, it holds prices and commission as strings, so callers must parse them before any
 * arithmetic. All methods are plain accessors. StyleYJ is a non-static inner class, so it is
 * created through an enclosing StylePriceYjBean.
 */
package com.example.shoppinglibrary.entity;

public class StylePriceYjBean {

    String msg;
    String status;
    /**
     * Holds one record, null until set.
     */
    StyleYJ data;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public StyleYJ getData() {
        return data;
    }

    public void setData(StyleYJ data) {
        this.data = data;
    }

    public class StyleYJ
    {
        long mchId;
        String skuId;
        String skuName;
        String wareId;
        /**
         * Unset spec slots read as 0, the long default.
         */
        long wareSpec1;
        long wareSpec2;
        long wareSpec3;
        int isShow;
        int allCount;
        /**
         * No check keeps residueCount within allCount.
         */
        int residueCount;
        /**
         * Prices stay as text; nothing here checks that they hold numbers, so parsing them can
         * fail on bad input.
         */
        String basicPriceStr;
        String priceStr;
        String commissionStr;

        public String getCommissionStr() {
            return commissionStr;
        }

        public void setCommissionStr(String commissionStr) {
            this.commissionStr = commissionStr;
        }

        /**
         * Declared between methods but an ordinary package-access field like the others; where it
         * is declared has no effect on access.
         */
        String wareImg;

        /**
         * An unset value reads as 0, the first of the two listed states.
         */
        int isConsortium;                    //是否为联盟商品：0否  1是

        public String getSkuId() {
            return skuId;
        }

        public void setSkuId(String skuId) {
            this.skuId = skuId;
        }

        public String getSkuName() {
            return skuName;
        }

        public void setSkuName(String skuName) {
            this.skuName = skuName;
        }

        public String getWareId() {
            return wareId;
        }

        public void setWareId(String wareId) {
            this.wareId = wareId;
        }

        public long getWareSpec1() {
            return wareSpec1;
        }

        public void setWareSpec1(long wareSpec1) {
            this.wareSpec1 = wareSpec1;
        }

        public long getWareSpec2() {
            return wareSpec2;
        }

        public void setWareSpec2(long wareSpec2) {
            this.wareSpec2 = wareSpec2;
        }

        public long getWareSpec3() {
            return wareSpec3;
        }

        public void setWareSpec3(long wareSpec3) {
            this.wareSpec3 = wareSpec3;
        }

        public int getIsShow() {
            return isShow;
        }

        public void setIsShow(int isShow) {
            this.isShow = isShow;
        }

        public int getAllCount() {
            return allCount;
        }

        public void setAllCount(int allCount) {
            this.allCount = allCount;
        }

        public int getResidueCount() {
            return residueCount;
        }

        public void setResidueCount(int residueCount) {
            this.residueCount = residueCount;
        }

        public long getMchId() {
            return mchId;
        }

        public void setMchId(long mchId) {
            this.mchId = mchId;
        }

        public String getBasicPriceStr() {
            return basicPriceStr;
        }

        public void setBasicPriceStr(String basicPriceStr) {
            this.basicPriceStr = basicPriceStr;
        }

        public String getPriceStr() {
            return priceStr;
        }

        public void setPriceStr(String priceStr) {
            this.priceStr = priceStr;
        }

        public String getWareImg() {
            return wareImg;
        }

        public void setWareImg(String wareImg) {
            this.wareImg = wareImg;
        }

        public int getIsConsortium() {
            return isConsortium;
        }

        public void setIsConsortium(int isConsortium) {
            this.isConsortium = isConsortium;
        }

    }


}
