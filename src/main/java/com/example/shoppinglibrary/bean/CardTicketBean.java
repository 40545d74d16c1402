/*
 * Carries one coupon record: its ids, issuing merchant, counts, amounts, status codes, validity
 * and usage times, and the merchant's display name and avatar. Every value, numbers and codes
 * included, is held as a String, so callers compare codes with equals and parse counts or amounts
 * themselves, handling null for any field never set. Each field has a plain getter and setter with
 * no checks and no derived values.
 */
package com.example.shoppinglibrary.bean;

public class CardTicketBean {
    private String allCount;//领取总数
    private String discountId;//优惠券id
    private String discountDetailId;//用户优惠绑定详情id
    private String discountName;//优惠券名称
    private String mchId;//发放机构商户号
    private String useCount;//使用数量
    private String receiveCount;//	领取数量
    private String receiveUserCount;//领取用户总数
    private String discountType;//优惠券类型  0商铺券; 1 货架券;
    /**
     * The raw amount and its display string are separate fields whose setters never sync them, so
     * setting one leaves the other unchanged.
     */
    private String useMoney;//使用总金额
    private String useMoneyStr;//	使用总金额字符串
    /**
     * This amount and moneyStr follow the same rule: setMoney does not update moneyStr.
     */
    private String money ;//优惠金额
    private String moneyStr;//优惠金额字符串
    /**
     * No range or format check is made; any string, including null, is stored as given.
     */
    private String rebate;//优惠折扣
    private String status;//优惠状态(0有效, 1无效)
    private String receiveUserType;//1. 所有用户，2. 新用户，3, 旧用户，4,关注用户
    private String userMaxCount;//每个用户最多领取数量
    private String receiveWareType;//1满赠, 2满减, 3, 折扣, 4立减
    private String showStatus;//0展示，1不展示
    /**
     * All time fields are preformatted strings and no date parsing happens here, so sorting or
     * comparing them needs parsing elsewhere.
     */
    private String receiveTimeStr;//领取时间
    private String startTimeStr;//有效时间起始
    private String endTimeStr ;//有效时间结束
    private String remark;//备注
    private String mainUserId;//联合创始人
    private String orderNo;//订单编号
    private String useStatus;//是否已使用的标识  0未使用，1已使用
    private String endStatus;//1. 已结束，0，未结束的
    private String useTimeStr;//使用时间
    private String verificationTimeStr;//核销时间

    /**
     * These two merchant display fields are set independently of mchId; nothing here checks that
     * they describe the same merchant.
     */
    private String logUrl;//商家头像
    private String simpCmpyName;//商家名

    public String getDiscountId() {
        return discountId;
    }

    public void setDiscountId(String discountId) {
        this.discountId = discountId;
    }

    public String getDiscountDetailId() {
        return discountDetailId;
    }

    public void setDiscountDetailId(String discountDetailId) {
        this.discountDetailId = discountDetailId;
    }

    public String getDiscountName() {
        return discountName;
    }

    public void setDiscountName(String discountName) {
        this.discountName = discountName;
    }

    public String getMchId() {
        return mchId;
    }

    public void setMchId(String mchId) {
        this.mchId = mchId;
    }

    public String getAllCount() {
        return allCount;
    }

    public void setAllCount(String allCount) {
        this.allCount = allCount;
    }

    public String getUseCount() {
        return useCount;
    }

    public void setUseCount(String useCount) {
        this.useCount = useCount;
    }

    public String getReceiveCount() {
        return receiveCount;
    }

    public void setReceiveCount(String receiveCount) {
        this.receiveCount = receiveCount;
    }

    public String getReceiveUserCount() {
        return receiveUserCount;
    }

    public void setReceiveUserCount(String receiveUserCount) {
        this.receiveUserCount = receiveUserCount;
    }

    /**
     * Returns the type code as a String, so test it with "0".equals(getDiscountType()) rather than
     * ==, which compares references.
     */
    public String getDiscountType() {
        return discountType;
    }

    public void setDiscountType(String discountType) {
        this.discountType = discountType;
    }

    public String getUseMoney() {
        return useMoney;
    }

    public void setUseMoney(String useMoney) {
        this.useMoney = useMoney;
    }

    public String getUseMoneyStr() {
        return useMoneyStr;
    }

    public void setUseMoneyStr(String useMoneyStr) {
        this.useMoneyStr = useMoneyStr;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getMoneyStr() {
        return moneyStr;
    }

    public void setMoneyStr(String moneyStr) {
        this.moneyStr = moneyStr;
    }

    public String getRebate() {
        return rebate;
    }

    public void setRebate(String rebate) {
        this.rebate = rebate;
    }

    /**
     * Status codes are strings too; Integer.parseInt on a null status throws
     * NumberFormatException, so guard before parsing.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getReceiveUserType() {
        return receiveUserType;
    }

    public void setReceiveUserType(String receiveUserType) {
        this.receiveUserType = receiveUserType;
    }

    /**
     * The per-user limit is text, so compare it with receiveCount only after parsing both, since
     * string order puts "10" before "9".
     */
    public String getUserMaxCount() {
        return userMaxCount;
    }

    public void setUserMaxCount(String userMaxCount) {
        this.userMaxCount = userMaxCount;
    }

    /**
     * Returns whichever code string the setter last stored; values outside the listed codes are
     * accepted unchanged.
     */
    public String getReceiveWareType() {
        return receiveWareType;
    }

    public void setReceiveWareType(String receiveWareType) {
        this.receiveWareType = receiveWareType;
    }

    public String getShowStatus() {
        return showStatus;
    }

    public void setShowStatus(String showStatus) {
        this.showStatus = showStatus;
    }

    public String getReceiveTimeStr() {
        return receiveTimeStr;
    }

    public void setReceiveTimeStr(String receiveTimeStr) {
        this.receiveTimeStr = receiveTimeStr;
    }

    public String getStartTimeStr() {
        return startTimeStr;
    }

    public void setStartTimeStr(String startTimeStr) {
        this.startTimeStr = startTimeStr;
    }

    public String getEndTimeStr() {
        return endTimeStr;
    }

    public void setEndTimeStr(String endTimeStr) {
        this.endTimeStr = endTimeStr;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getMainUserId() {
        return mainUserId;
    }

    public void setMainUserId(String mainUserId) {
        this.mainUserId = mainUserId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    /**
     * useStatus and endStatus are separate flags; nothing derives one from the other, so each must
     * be set from its own source.
     */
    public String getUseStatus() {
        return useStatus;
    }

    public void setUseStatus(String useStatus) {
        this.useStatus = useStatus;
    }

    public String getEndStatus() {
        return endStatus;
    }

    public void setEndStatus(String endStatus) {
        this.endStatus = endStatus;
    }

    public String getUseTimeStr() {
        return useTimeStr;
    }

    public void setUseTimeStr(String useTimeStr) {
        this.useTimeStr = useTimeStr;
    }

    /**
     * Like useTimeStr, this stays null until set, so display code must handle a missing time.
     */
    public String getVerificationTimeStr() {
        return verificationTimeStr;
    }

    public void setVerificationTimeStr(String verificationTimeStr) {
        this.verificationTimeStr = verificationTimeStr;
    }

    public String getLogUrl() {
        return logUrl;
    }

    public void setLogUrl(String logUrl) {
        this.logUrl = logUrl;
    }

    public String getSimpCmpyName() {
        return simpCmpyName;
    }

    public void setSimpCmpyName(String simpCmpyName) {
        this.simpCmpyName = simpCmpyName;
    }
}
