/*
 * Models a response envelope that carries a status string, a message and a list of ware records.
 * Each record is a flat, mutable holder of ids, names, int codes, price strings and image URLs.
 * Every accessor reads or writes one field directly, with no checks or conversions, so whatever
 * was set, including null, comes back unchanged. Numbers are split by type: id and mchId are long,
 * counters, codes and freightAmount are int, and the other price and commission values are
 * Strings.
 */
package com.syletra.skfusionmedia.video.bean;

import java.util.List;

public class WareRelationBean {

    /**
     * Status is a String, so checks against it must use equals rather than == or a numeric
     * comparison.
     */
    private String status;
    private String msg;
    private List<DataBean> data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that adds or removes entries changes
     * this bean. It is null until set.
     */
    public List<DataBean> getData() {
        return data;
    }

    /**
     * Keeps the caller's list reference, so later edits to that list show through getData.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One ware record whose 44 private fields each have exactly one getter and one setter, and no
     * other logic.
     */
    public static class DataBean {

        /**
         * id and mchId are long while wareId is a String. The record's own id therefore compares
         * numerically, but the ware id needs equals.
         */
        private long id;
        private String wareId;
        private long mchId;
        private String wareName;
        private String cmpyName;
        /**
         * These int codes, like every other int or long field here, default to 0 when never set. A
         * 0 therefore cannot be told apart from a missing value.
         */
        private int wareTypeId;
        private int wareGroupId;
        private int wareMold;
        private int saleType;
        private String shareRemark;
        private int wareVersion;
        private String wareVersionIndex;
        private int freightId;
        /**
         * freightAmount is an int and freightAmountStr is a separate String. The setters do not
         * keep them in step, so updating one leaves the other as it was.
         */
        private int freightAmount;
        private int preSale;
        private int buyMax;
        private int afterSale;
        /**
         * Timestamps are kept as raw Strings with no parsing. Ordering or time arithmetic on them
         * needs conversion by the caller.
         */
        private String createTime;
        private String updateTime;
        private int delFlag;
        private int version;
        private int tempStatus;
        private int tempFinish;
        private int authStatus;
        private int shelfStatus;
        private int cartRestrictions;
        private int salesVolume;
        private int delivery;
        private String appCode;
        private String appNumber;
        private String logistics;
        /**
         * Price bounds exist in two String forms here, plus maxPriceStr and minPriceStr further
         * down. None is derived from another in this class, and each holds only what was set on
         * it.
         */
        private String lowerPrice;
        private String ceilingPrice;
        private String lowerPriceStr;
        private String ceilingPriceStr;
        private String freightAmountStr;
        private String mediaUrl;
        private String maxPriceStr;
        private String minPriceStr;
        private String coverImageUrl;
        private String commissionMinStr;
        private String commissionMaxStr;
        /**
         * realWareId is a separate String from wareId, and nothing here links the two. A caller
         * must pick the one it needs explicitly.
         */
        private String realWareId;
        private String datebasetime;

        /**
         * Accessors for the later-declared price, cover and commission fields come first. When
         * adding a field, match it by name, not by position in the list.
         */
        public String getMaxPriceStr() {
            return maxPriceStr;
        }

        public void setMaxPriceStr(String maxPriceStr) {
            this.maxPriceStr = maxPriceStr;
        }

        public String getMinPriceStr() {
            return minPriceStr;
        }

        public void setMinPriceStr(String minPriceStr) {
            this.minPriceStr = minPriceStr;
        }

        public String getCoverImageUrl() {
            return coverImageUrl;
        }

        public void setCoverImageUrl(String coverImageUrl) {
            this.coverImageUrl = coverImageUrl;
        }

        public String getCommissionMinStr() {
            return commissionMinStr;
        }

        public void setCommissionMinStr(String commissionMinStr) {
            this.commissionMinStr = commissionMinStr;
        }

        public String getCommissionMaxStr() {
            return commissionMaxStr;
        }

        public void setCommissionMaxStr(String commissionMaxStr) {
            this.commissionMaxStr = commissionMaxStr;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getWareId() {
            return wareId;
        }

        public void setWareId(String wareId) {
            this.wareId = wareId;
        }

        /**
         * Returned as long. Narrowing it to int for a caller that expects one would drop the high
         * bits of larger ids.
         */
        public long getMchId() {
            return mchId;
        }

        public void setMchId(long mchId) {
            this.mchId = mchId;
        }

        public String getWareName() {
            return wareName;
        }

        public void setWareName(String wareName) {
            this.wareName = wareName;
        }

        public String getCmpyName() {
            return cmpyName;
        }

        public void setCmpyName(String cmpyName) {
            this.cmpyName = cmpyName;
        }

        public int getWareTypeId() {
            return wareTypeId;
        }

        public void setWareTypeId(int wareTypeId) {
            this.wareTypeId = wareTypeId;
        }

        public int getWareGroupId() {
            return wareGroupId;
        }

        public void setWareGroupId(int wareGroupId) {
            this.wareGroupId = wareGroupId;
        }

        public int getWareMold() {
            return wareMold;
        }

        public void setWareMold(int wareMold) {
            this.wareMold = wareMold;
        }

        public int getSaleType() {
            return saleType;
        }

        public void setSaleType(int saleType) {
            this.saleType = saleType;
        }

        public String getShareRemark() {
            return shareRemark;
        }

        public void setShareRemark(String shareRemark) {
            this.shareRemark = shareRemark;
        }

        public int getWareVersion() {
            return wareVersion;
        }

        public void setWareVersion(int wareVersion) {
            this.wareVersion = wareVersion;
        }

        public String getWareVersionIndex() {
            return wareVersionIndex;
        }

        public void setWareVersionIndex(String wareVersionIndex) {
            this.wareVersionIndex = wareVersionIndex;
        }

        public int getFreightId() {
            return freightId;
        }

        public void setFreightId(int freightId) {
            this.freightId = freightId;
        }

        public int getFreightAmount() {
            return freightAmount;
        }

        public void setFreightAmount(int freightAmount) {
            this.freightAmount = freightAmount;
        }

        public int getPreSale() {
            return preSale;
        }

        public void setPreSale(int preSale) {
            this.preSale = preSale;
        }

        public int getBuyMax() {
            return buyMax;
        }

        public void setBuyMax(int buyMax) {
            this.buyMax = buyMax;
        }

        public int getAfterSale() {
            return afterSale;
        }

        public void setAfterSale(int afterSale) {
            this.afterSale = afterSale;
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

        /**
         * delFlag and the status ints after it have no range check. Their setters accept any int,
         * including negatives.
         */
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

        public int getTempStatus() {
            return tempStatus;
        }

        public void setTempStatus(int tempStatus) {
            this.tempStatus = tempStatus;
        }

        public int getTempFinish() {
            return tempFinish;
        }

        public void setTempFinish(int tempFinish) {
            this.tempFinish = tempFinish;
        }

        public int getAuthStatus() {
            return authStatus;
        }

        public void setAuthStatus(int authStatus) {
            this.authStatus = authStatus;
        }

        public int getShelfStatus() {
            return shelfStatus;
        }

        public void setShelfStatus(int shelfStatus) {
            this.shelfStatus = shelfStatus;
        }

        public int getCartRestrictions() {
            return cartRestrictions;
        }

        public void setCartRestrictions(int cartRestrictions) {
            this.cartRestrictions = cartRestrictions;
        }

        public int getSalesVolume() {
            return salesVolume;
        }

        public void setSalesVolume(int salesVolume) {
            this.salesVolume = salesVolume;
        }

        public int getDelivery() {
            return delivery;
        }

        public void setDelivery(int delivery) {
            this.delivery = delivery;
        }

        public String getAppCode() {
            return appCode;
        }

        public void setAppCode(String appCode) {
            this.appCode = appCode;
        }

        public String getAppNumber() {
            return appNumber;
        }

        public void setAppNumber(String appNumber) {
            this.appNumber = appNumber;
        }

        public String getLogistics() {
            return logistics;
        }

        public void setLogistics(String logistics) {
            this.logistics = logistics;
        }

        public String getLowerPrice() {
            return lowerPrice;
        }

        public void setLowerPrice(String lowerPrice) {
            this.lowerPrice = lowerPrice;
        }

        public String getCeilingPrice() {
            return ceilingPrice;
        }

        public void setCeilingPrice(String ceilingPrice) {
            this.ceilingPrice = ceilingPrice;
        }

        public String getLowerPriceStr() {
            return lowerPriceStr;
        }

        public void setLowerPriceStr(String lowerPriceStr) {
            this.lowerPriceStr = lowerPriceStr;
        }

        public String getCeilingPriceStr() {
            return ceilingPriceStr;
        }

        public void setCeilingPriceStr(String ceilingPriceStr) {
            this.ceilingPriceStr = ceilingPriceStr;
        }

        public String getFreightAmountStr() {
            return freightAmountStr;
        }

        public void setFreightAmountStr(String freightAmountStr) {
            this.freightAmountStr = freightAmountStr;
        }

        /**
         * URLs are plain Strings with no validation. An unset value is null, so an image load
         * using it receives null.
         */
        public String getMediaUrl() {
            return mediaUrl;
        }

        public void setMediaUrl(String mediaUrl) {
            this.mediaUrl = mediaUrl;
        }

        public String getRealWareId() {
            return realWareId;
        }

        public void setRealWareId(String realWareId) {
            this.realWareId = realWareId;
        }

        /**
         * Like the other timestamps, this is a raw String with no date parsing, and it is null
         * when unset.
         */
        public String getDatebasetime() {
            return datebasetime;
        }

        public void setDatebasetime(String datebasetime) {
            this.datebasetime = datebasetime;
        }

    }
}
