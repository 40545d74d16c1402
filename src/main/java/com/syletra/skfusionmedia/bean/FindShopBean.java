/*
 * Holds one product record as plain fields, each with a getter and setter, and does nothing beyond
 * storing and returning values. Identity, pricing, freight, stock counts and status codes sit side
 * by side. The second block of fields, declared after the accessors, behaves the same as the
 * first. Nothing keeps related fields in step, so every value is exactly what was last set or
 * deserialized.
 */
package com.syletra.skfusionmedia.bean;

public class FindShopBean {

    /**
     * Fields are package-private, so code in the same package can bypass the accessors. An unset
     * String reads as null and an unset number reads as 0.
     */
    String wareId;
    /**
     * mchId is a long here, while createMchId further down is a String. Comparing the two needs a
     * conversion first.
     */
    long mchId;
    String wareName;
    String cmpyName;
    int wareTypeId;
    int wareGroupId;
    int wareMold;
    /**
     * coverImageUrl and the later mediaUrl are separate Strings, and neither falls back to the
     * other when empty.
     */
    String coverImageUrl;
    int saleType;
    String shareRemark;
    int wareVersion;
    String wareVersionIndex;
    int freightId;
    /**
     * freightAmount is an int and freightAmountStr is a separate String. Setting one never updates
     * the other, so both must be filled together for a displayed text to match the number.
     */
    int freightAmount;
    int preSale;
    /**
     * An absent buyMax reads as 0, the same as an explicit 0, so this field alone cannot tell the
     * two apart.
     */
    int buyMax;
    int afterSale;
    /**
     * createTime and updateTime are plain Strings, so no parsing or ordering check happens here.
     */
    String createTime;
    String updateTime;
    /**
     * tempStatus, tempFinish, authStatus and shelfStatus are bare int codes. This class gives
     * their values no meaning, and an unset code reads as 0.
     */
    int tempStatus;
    int tempFinish;
    int authStatus;
    int shelfStatus;
    int cartRestrictions;
    int salesVolume;
    int delivery;

    public String getWareId() {
        return wareId;
    }

    /**
     * Setters store the argument as given, null included, with no trimming or range check.
     */
    public void setWareId(String wareId) {
        this.wareId = wareId;
    }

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

    public String getCoverImageUrl() {
        return coverImageUrl;
    }

    public void setCoverImageUrl(String coverImageUrl) {
        this.coverImageUrl = coverImageUrl;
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

    /**
     * The accessors from here on cover the fields declared at the end of the class.
     */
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

    public String getTakingTime() {
        return takingTime;
    }

    public void setTakingTime(String takingTime) {
        this.takingTime = takingTime;
    }

    /**
     * lowerPrice and ceilingPrice are ints with separate String twins, lowerPriceStr and
     * ceilingPriceStr. Nothing checks that lowerPrice stays at or below ceilingPrice.
     */
    public int getLowerPrice() {
        return lowerPrice;
    }

    public void setLowerPrice(int lowerPrice) {
        this.lowerPrice = lowerPrice;
    }

    public int getCeilingPrice() {
        return ceilingPrice;
    }

    public void setCeilingPrice(int ceilingPrice) {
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

    public String getWareGroupName() {
        return wareGroupName;
    }

    public void setWareGroupName(String wareGroupName) {
        this.wareGroupName = wareGroupName;
    }

    /**
     * maxPriceStr, minPriceStr and the two market prices exist only as Strings. Any arithmetic on
     * them needs parsing first, and comparing them as text would order "10" before "9".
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

    public String getMaxMarketPrice() {
        return maxMarketPrice;
    }

    public void setMaxMarketPrice(String maxMarketPrice) {
        this.maxMarketPrice = maxMarketPrice;
    }

    public String getMinMarketPrice() {
        return minMarketPrice;
    }

    public void setMinMarketPrice(String minMarketPrice) {
        this.minMarketPrice = minMarketPrice;
    }

    public int getTopGroupId() {
        return topGroupId;
    }

    public void setTopGroupId(int topGroupId) {
        this.topGroupId = topGroupId;
    }

    /**
     * allCountKc and residueCountKc are independent ints. Nothing derives one from the other or
     * keeps residueCountKc within allCountKc.
     */
    public int getAllCountKc() {
        return allCountKc;
    }

    public void setAllCountKc(int allCountKc) {
        this.allCountKc = allCountKc;
    }

    public int getResidueCountKc() {
        return residueCountKc;
    }

    public void setResidueCountKc(int residueCountKc) {
        this.residueCountKc = residueCountKc;
    }

    public String getWareTypeNames() {
        return wareTypeNames;
    }

    public void setWareTypeNames(String wareTypeNames) {
        this.wareTypeNames = wareTypeNames;
    }

    public String getFreightName() {
        return freightName;
    }

    public void setFreightName(String freightName) {
        this.freightName = freightName;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    /**
     * Returns a value typed as Object, so callers must check its runtime type before casting. The
     * class itself never inspects it.
     */
    public Object getWareTypeList() {
        return wareTypeList;
    }

    public void setWareTypeList(Object wareTypeList) {
        this.wareTypeList = wareTypeList;
    }

    public Object getWaremediaenList() {
        return waremediaenList;
    }

    public void setWaremediaenList(Object waremediaenList) {
        this.waremediaenList = waremediaenList;
    }

    public String getCreateMchId() {
        return createMchId;
    }

    public void setCreateMchId(String createMchId) {
        this.createMchId = createMchId;
    }

    /**
     * realWareId and wareId are unrelated Strings here, and setting one leaves the other
     * unchanged.
     */
    public String getRealWareId() {
        return realWareId;
    }

    public void setRealWareId(String realWareId) {
        this.realWareId = realWareId;
    }

    /**
     * This second field block has the same package-private access and defaults as the first.
     */
    String appCode;
    String appNumber;
    String logistics;
    String takingTime;
    int lowerPrice;
    int ceilingPrice;
    String lowerPriceStr;
    String ceilingPriceStr;
    String freightAmountStr;
    String wareGroupName;
    String maxPriceStr;
    String minPriceStr;
    String maxMarketPrice;
    String minMarketPrice;
    int topGroupId;
    int allCountKc;
    int residueCountKc;
    String wareTypeNames;
    String freightName;
    String mediaType;
    String mediaUrl;

    /**
     * Both list-like fields are declared as Object rather than a typed List, so this class does
     * not fix their element type.
     */
    Object wareTypeList;
    Object waremediaenList;
    String createMchId;
    String realWareId;
}
