/*
 * Models a response whose data is a list of StylePriceData rows, each describing one SKU with its
 * ware id, three spec slots, three prices, stock counts and bookkeeping fields. Every method is a
 * plain getter or setter, so no rule ties the fields together: prices, counts and specs are stored
 * exactly as given. StylePriceData is a non-static inner class, so building one outside this class
 * needs an enclosing StylePriceBean instance. StylePriceYjBean carries a similar single record
 * with prices held as strings instead of doubles.
 */
package com.example.shoppinglibrary.entity;

import java.util.List;

public class StylePriceBean {
    String msg;
    String status;
    /**
     * Null until set; the getter returns this same list, not a copy, so edits through it change
     * the bean.
     */
    List<StylePriceData> data;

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

    public List<StylePriceData> getData() {
        return data;
    }

    public void setData(List<StylePriceData> data) {
        this.data = data;
    }

    /**
     * One SKU price row; every accessor reads or writes a single field.
     */
    public class StylePriceData{
        String skuId;
        String skuName;
        String wareId;
        /**
         * Three fixed spec slots held as longs; an unset slot reads as 0, the long default.
         */
        long wareSpec1;
        long wareSpec2;
        long wareSpec3;
        /**
         * Three separate prices as doubles; nothing here compares them or checks that any is
         * non-negative.
         */
        double price;
        double basicPrice;
        double marketPrice;
        int isShow;
        /**
         * allCount and residueCount are independent ints; no check keeps residueCount at or below
         * allCount.
         */
        int allCount;
        int residueCount;
        /**
         * Times are kept as raw strings and never parsed here.
         */
        String createTime;
        String updateTime;
        /**
         * delFlag and version are stored as received; nothing in this class acts on them.
         */
        int delFlag;
        int version;
        long mchId;
        int salesVolume;
        /**
         * A long here, while the id in HotelEntity's Childinfo is an int.
         */
        long id;
        String wareImg;
        String cmpySpecs;
        /**
         * Commission is a string here, so any arithmetic needs parsing first.
         */
        String commissionStr;

        public String getCommissionStr() {
            return commissionStr;
        }

        public void setCommissionStr(String commissionStr) {
            this.commissionStr = commissionStr;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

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

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public double getBasicPrice() {
            return basicPrice;
        }

        public void setBasicPrice(double basicPrice) {
            this.basicPrice = basicPrice;
        }

        public double getMarketPrice() {
            return marketPrice;
        }

        public void setMarketPrice(double marketPrice) {
            this.marketPrice = marketPrice;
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

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public int getDelFlag() {
            return delFlag;
        }

        public void setDelFlag(int delFlag) {
            this.delFlag = delFlag;
        }

        public int getVersion() {
            return version;
        }

        public void setVersion(int version) {
            this.version = version;
        }

        public long getMchId() {
            return mchId;
        }

        public void setMchId(long mchId) {
            this.mchId = mchId;
        }

        public int getSalesVolume() {
            return salesVolume;
        }

        public void setSalesVolume(int salesVolume) {
            this.salesVolume = salesVolume;
        }

        public String getWareImg() {
            return wareImg;
        }

        public void setWareImg(String wareImg) {
            this.wareImg = wareImg;
        }

        public String getCmpySpecs() {
            return cmpySpecs;
        }

        public void setCmpySpecs(String cmpySpecs) {
            this.cmpySpecs = cmpySpecs;
        }
    }
}
