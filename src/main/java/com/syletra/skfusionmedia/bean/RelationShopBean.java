/*
 * Holds one product linked to a merchant as plain fields, each with a getter and setter, and does
 * nothing else. The block comment explains each field, and the fields themselves are declared at
 * the end after all accessors. Several codes that the comment defines for empty or zero values are
 * stored as ints, so an absent value reads as 0.
 */
package com.syletra.skfusionmedia.bean;

public class RelationShopBean {

    /**
     * wareId : 商品id
     * mchId:商家id
     * realWareId:原商品id
     * wareName:商品名称
     * createMchId:造商品人的商家id
     * appCode:平台代号
     * mediaUrl:封面地址
     * brandId:品牌
     * wareGroupId: 商品分组id
     * wareTypeId:商品分类id
     * topWareTypeId:商品分类顶级id
     * upWareTypeId :所属商品类别id
     * wareMold: 商品类别 值为：1，2，3 ; 1图文，2动态，3海报
     * coverImageUrl: 封面图片url
     * saleType: 出售类型
     * wareVersion : 版本(1话费易购2应急商品)
     * wareVersionIndex: 版本索引 (详见平台商品国家特定类目ID列表)
     * freightId: 运费ID
     * freightAmount：运费金额
     * preSale: 支持预售(1支持，2不支持)
     * buyMax : 购买量 (限购500件,0和空则不限购)
     * afterSale :全国联保（1支持 2不支持）
     * createTime : 创建时间
     * updateTime : 修改时间
     * tempStatus : 是否临时商品: 0=否, other=是
     * authStatus : 认证状态: 0未认证, other 是已认证(其他认证)
     * shelfStatus : 上下架状态: 1上架, 2下架, 空/0正常售卖
     * cartRestrictions : 购物车可携带(2不可携带，1可携带)
     * salesVolume : 销量
     * delivery: 是否包邮(1 包邮 2 不包邮)
     * logistics: 物流
     * ceilingPrice:最高价格
     * lowerPriceStr:最低价格String
     * ceilingPriceStr:最高价格String
     * freightAmountStr:运费金额String
     * maxPriceStr : 佣金最高价Str
     * minPriceStr：佣金最低价Str
     * shareRemark；文案
     * tempFinish：完成设置
     * cmpyName：商家名称
     * commissionMaxStr：最高佣金
     * commissionMinStr：最低佣金
     * isShow：是否展示 1是 2否
     * datebasetime 时间戳
     */

    public int getTempFinish() {
        return tempFinish;
    }

    public void setTempFinish(int tempFinish) {
        this.tempFinish = tempFinish;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    /**
     * tempStatus defaults to 0, so an object never given a value counts as non-temporary. Any
     * non-zero value marks a temporary item.
     */
    public int getTempStatus() {
        return tempStatus;
    }

    public void setTempStatus(int tempStatus) {
        this.tempStatus = tempStatus;
    }

    public String getShareRemark() {
        return shareRemark;
    }

    public void setShareRemark(String shareRemark) {
        this.shareRemark = shareRemark;
    }

    public int getSalesVolume() {
        return salesVolume;
    }

    public void setSalesVolume(int salesVolume) {
        this.salesVolume = salesVolume;
    }

    /**
     * An unset brandId reads as 0, so a missing brand cannot be told apart from a brand whose id
     * is 0.
     */
    public int getBrandId() {
        return brandId;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    /**
     * createMchId is a long while mchId is a String here, the reverse of the types FindShopBean
     * uses for the same names. Copying between the two beans needs a conversion in each direction.
     */
    public long getCreateMchId() {
        return createMchId;
    }

    public void setCreateMchId(long createMchId) {
        this.createMchId = createMchId;
    }

    public String getLowerPriceStr() {
        return lowerPriceStr;
    }

    public void setLowerPriceStr(String lowerPriceStr) {
        this.lowerPriceStr = lowerPriceStr;
    }

    public int getSaleType() {
        return saleType;
    }

    public void setSaleType(int saleType) {
        this.saleType = saleType;
    }

    public String getWareId() {
        return wareId;
    }

    /**
     * Setters store the argument unchanged, null included, with no range or format checks.
     */
    public void setWareId(String wareId) {
        this.wareId = wareId;
    }


    public String getMaxPriceStr() {
        return maxPriceStr;
    }

    public void setMaxPriceStr(String maxPriceStr) {
        this.maxPriceStr = maxPriceStr;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getMchId() {
        return mchId;
    }

    public void setMchId(String mchId) {
        this.mchId = mchId;
    }

    public String getFreightAmountStr() {
        return freightAmountStr;
    }

    public void setFreightAmountStr(String freightAmountStr) {
        this.freightAmountStr = freightAmountStr;
    }

    /**
     * ceilingPrice is an int with a String twin, ceilingPriceStr. There is no int lowerPrice
     * field, so the lower bound exists only as lowerPriceStr.
     */
    public int getCeilingPrice() {
        return ceilingPrice;
    }

    public void setCeilingPrice(int ceilingPrice) {
        this.ceilingPrice = ceilingPrice;
    }

    /**
     * delivery is described as 1 or 2. An unset value reads as 0, which matches neither.
     */
    public int getDelivery() {
        return delivery;
    }

    public void setDelivery(int delivery) {
        this.delivery = delivery;
    }

    public int getPreSale() {
        return preSale;
    }

    public void setPreSale(int preSale) {
        this.preSale = preSale;
    }

    /**
     * authStatus defaults to 0, the unauthenticated case. Any other value, not only 1, counts as
     * authenticated.
     */
    public int getAuthStatus() {
        return authStatus;
    }

    public void setAuthStatus(int authStatus) {
        this.authStatus = authStatus;
    }

    public int getDelFlag() {
        return delFlag;
    }

    public void setDelFlag(int delFlag) {
        this.delFlag = delFlag;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * Because buyMax is an int, a missing value and an explicit 0 both read as 0. The block
     * comment treats both the same, as no purchase limit.
     */
    public int getBuyMax() {
        return buyMax;
    }

    public void setBuyMax(int buyMax) {
        this.buyMax = buyMax;
    }

    public int getUpWareTypeId() {
        return upWareTypeId;
    }

    public void setUpWareTypeId(int upWareTypeId) {
        this.upWareTypeId = upWareTypeId;
    }

    /**
     * An unset shelfStatus reads as 0, which the block comment defines as normal sale. Only 1 and
     * 2 mark an on-shelf or off-shelf state.
     */
    public int getShelfStatus() {
        return shelfStatus;
    }

    public void setShelfStatus(int shelfStatus) {
        this.shelfStatus = shelfStatus;
    }

    public String getWareVersionIndex() {
        return wareVersionIndex;
    }

    public void setWareVersionIndex(String wareVersionIndex) {
        this.wareVersionIndex = wareVersionIndex;
    }

    /**
     * version and wareVersion are separate ints, each with its own codes, and changing one leaves
     * the other as it was.
     */
    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getWareVersion() {
        return wareVersion;
    }

    public void setWareVersion(int wareVersion) {
        this.wareVersion = wareVersion;
    }

    /**
     * id is a long kept apart from the String wareId, and neither is derived from the other.
     */
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * freightAmount and freightAmountStr are set independently, and nothing keeps the text in step
     * with the number.
     */
    public int getFreightAmount() {
        return freightAmount;
    }

    public void setFreightAmount(int freightAmount) {
        this.freightAmount = freightAmount;
    }

    public String getCeilingPriceStr() {
        return ceilingPriceStr;
    }

    public void setCeilingPriceStr(String ceilingPriceStr) {
        this.ceilingPriceStr = ceilingPriceStr;
    }

    public String getLogistics() {
        return logistics;
    }

    public void setLogistics(String logistics) {
        this.logistics = logistics;
    }

    /**
     * wareTypeId, upWareTypeId and topWareTypeId are three separate ints. Nothing checks that they
     * describe one consistent category path.
     */
    public int getWareTypeId() {
        return wareTypeId;
    }

    public void setWareTypeId(int wareTypeId) {
        this.wareTypeId = wareTypeId;
    }

    public int getFreightId() {
        return freightId;
    }

    public void setFreightId(int freightId) {
        this.freightId = freightId;
    }

    public int getCartRestrictions() {
        return cartRestrictions;
    }

    public void setCartRestrictions(int cartRestrictions) {
        this.cartRestrictions = cartRestrictions;
    }

    public String getMinPriceStr() {
        return minPriceStr;
    }

    public void setMinPriceStr(String minPriceStr) {
        this.minPriceStr = minPriceStr;
    }

    public int getTopWareTypeId() {
        return topWareTypeId;
    }

    public void setTopWareTypeId(int topWareTypeId) {
        this.topWareTypeId = topWareTypeId;
    }

    /**
     * The block comment gives 1, 2 or 3 as the values, but the setter accepts any int.
     */
    public int getWareMold() {
        return wareMold;
    }

    public void setWareMold(int wareMold) {
        this.wareMold = wareMold;
    }

    public String getRealWareId() {
        return realWareId;
    }

    public void setRealWareId(String realWareId) {
        this.realWareId = realWareId;
    }

    public String getWareName() {
        return wareName;
    }

    public void setWareName(String wareName) {
        this.wareName = wareName;
    }

    /**
     * The commission bounds exist only as Strings, and comparing them as text would put "10"
     * before "9". Parse them before ordering.
     */
    public String getCommissionMaxStr() {
        return commissionMaxStr;
    }

    public void setCommissionMaxStr(String commissionMaxStr) {
        this.commissionMaxStr = commissionMaxStr;
    }

    public int getWareGroupId() {
        return wareGroupId;
    }

    public void setWareGroupId(int wareGroupId) {
        this.wareGroupId = wareGroupId;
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

    public int getAfterSale() {
        return afterSale;
    }

    public void setAfterSale(int afterSale) {
        this.afterSale = afterSale;
    }

    /**
     * The timestamp is kept as a String, so its unit and format are whatever was set, and nothing
     * parses it here.
     */
    public String getDatebasetime() {
        return datebasetime;
    }

    public void setDatebasetime(String datebasetime) {
        this.datebasetime = datebasetime;
    }

    public String getCoverImageUrl() {
        return coverImageUrl;
    }

    public void setCoverImageUrl(String coverImageUrl) {
        this.coverImageUrl = coverImageUrl;
    }

    public String getCmpyName() {
        return cmpyName;
    }

    public void setCmpyName(String cmpyName) {
        this.cmpyName = cmpyName;
    }

    public String getCommissionMinStr() {
        return commissionMinStr;
    }

    public void setCommissionMinStr(String commissionMinStr) {
        this.commissionMinStr = commissionMinStr;
    }

    /**
     * isShow holds its 1 or 2 code as a String. Checks must compare against "1" rather than the
     * int 1, and an unset value is null.
     */
    public String getIsShow() {
        return isShow;
    }

    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }

    /**
     * All fields are package-private, so same-package code can read or write them directly. Unset
     * Strings read as null.
     */
    int topWareTypeId;//商品分类等级
    int wareMold;//商品类型
    String realWareId;//源商品Id
    String wareName;
    String commissionMaxStr;
    int wareGroupId;
    String appCode;
    String appNumber;
    int afterSale;
    String datebasetime;
    String coverImageUrl;
    String cmpyName;
    String commissionMinStr;
    String isShow;

    String wareId;
    String mchId;
    String lowerPriceStr;
    String maxPriceStr;//最高服务费
    String minPriceStr;//最低服务费
    String shareRemark;//服务方案
    int tempFinish;
    long createMchId; //创建人id
    int tempStatus;
    int brandId;    //品牌id
    String updateTime;
    String mediaUrl;
    int saleType;
    int delivery;


    int ceilingPrice;//出售商品价格范围最高价
    String ceilingPriceStr;//出售商品价格范围最高价Str
    String logistics;//物流
    int buyMax;
    int upWareTypeId;
    int shelfStatus;
    String wareVersionIndex;
    int version;//版本  1 M版 2 AM版
    int wareVersion;
    long id;
    int freightAmount;//运费金额
    String freightAmountStr;//运费金额Str
    int wareTypeId;//商品分类id
    int freightId;
    int cartRestrictions;
    int salesVolume;// 销量
    int preSale;
    int authStatus;
    int delFlag;
    String createTime;
}
