/*
 * Holds one order from the list or the detail response, plus its product lines in orderSubList.
 * Every field is a string or a list, with matching getters and setters that store and return the
 * same references without copying. Status and type codes are strings and must be compared with
 * equals.
 */
package com.example.shoppinglibrary.bean;

import java.util.List;

/**
 * 订单（getOrderList 的 data.orderList[] / getOrderInfo 的 data）。
 * orderFlowStatus："1" 待付款，"2" 待发货，"3" 待收货，"4" 已完成，"5" 交易关闭，"6" 待自提；orderType："1" 快递，"6" 自提。
 */
public class OrderListBean {
    private String orderNo;
    /**
     * A string code, so a check must use equals("1") and so on; == compares references and can
     * fail for strings from JSON.
     */
    private String orderFlowStatus;
    /**
     * Also a string code, compared with equals("1") or equals("6").
     */
    private String orderType;
    private String transactionType;
    private String cmpyName;
    private String createTime;
    /**
     * This amount and the three after it are preformatted strings. Parse them before doing any
     * arithmetic.
     */
    private String realAmountStr;
    private String totalAmountStr;
    private String totalDiscountAmountStr;
    private String freightAmountStr;
    private String linkName;
    private String linkPhone;
    private String detailAddress;
    private String remark;
    private String mainUserPhone;
    /**
     * Read together with pickName and pickPhone; ExpressAddressList.ExpressAddressData uses the
     * same names for pickName and pickPhone.
     */
    private String placeAddressName;
    private String pickName;
    private String pickPhone;
    private String expressCompanyName;
    /**
     * Read alongside expressCompanyCode; both are plain strings.
     */
    private String expressNo;
    private String expressCompanyCode;
    /**
     * The getter returns this same list, so changing the returned list changes the order.
     */
    private List<OrderSubBean> orderSubList;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderFlowStatus() {
        return orderFlowStatus;
    }

    public void setOrderFlowStatus(String orderFlowStatus) {
        this.orderFlowStatus = orderFlowStatus;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    public String getCmpyName() {
        return cmpyName;
    }

    public void setCmpyName(String cmpyName) {
        this.cmpyName = cmpyName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getRealAmountStr() {
        return realAmountStr;
    }

    public void setRealAmountStr(String realAmountStr) {
        this.realAmountStr = realAmountStr;
    }

    public String getTotalAmountStr() {
        return totalAmountStr;
    }

    public void setTotalAmountStr(String totalAmountStr) {
        this.totalAmountStr = totalAmountStr;
    }

    public String getTotalDiscountAmountStr() {
        return totalDiscountAmountStr;
    }

    public void setTotalDiscountAmountStr(String totalDiscountAmountStr) {
        this.totalDiscountAmountStr = totalDiscountAmountStr;
    }

    public String getFreightAmountStr() {
        return freightAmountStr;
    }

    public void setFreightAmountStr(String freightAmountStr) {
        this.freightAmountStr = freightAmountStr;
    }

    public String getLinkName() {
        return linkName;
    }

    public void setLinkName(String linkName) {
        this.linkName = linkName;
    }

    public String getLinkPhone() {
        return linkPhone;
    }

    public void setLinkPhone(String linkPhone) {
        this.linkPhone = linkPhone;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getMainUserPhone() {
        return mainUserPhone;
    }

    public void setMainUserPhone(String mainUserPhone) {
        this.mainUserPhone = mainUserPhone;
    }

    public String getPlaceAddressName() {
        return placeAddressName;
    }

    public void setPlaceAddressName(String placeAddressName) {
        this.placeAddressName = placeAddressName;
    }

    public String getPickName() {
        return pickName;
    }

    public void setPickName(String pickName) {
        this.pickName = pickName;
    }

    public String getPickPhone() {
        return pickPhone;
    }

    public void setPickPhone(String pickPhone) {
        this.pickPhone = pickPhone;
    }

    public String getExpressCompanyName() {
        return expressCompanyName;
    }

    public void setExpressCompanyName(String expressCompanyName) {
        this.expressCompanyName = expressCompanyName;
    }

    public String getExpressNo() {
        return expressNo;
    }

    public void setExpressNo(String expressNo) {
        this.expressNo = expressNo;
    }

    public String getExpressCompanyCode() {
        return expressCompanyCode;
    }

    public void setExpressCompanyCode(String expressCompanyCode) {
        this.expressCompanyCode = expressCompanyCode;
    }

    public List<OrderSubBean> getOrderSubList() {
        return orderSubList;
    }

    public void setOrderSubList(List<OrderSubBean> orderSubList) {
        this.orderSubList = orderSubList;
    }

    /**
     * 订单中的商品行
     */
    public static class OrderSubBean {
        private String wareName;
        private String skuName;
        private String skuPic;
        private String amountStr;
        /**
         * A string; parse it before adding counts across lines.
         */
        private String wareCount;
        /**
         * Kept as raw text, not parsed.
         */
        private String takingTime;

        public String getWareName() {
            return wareName;
        }

        public void setWareName(String wareName) {
            this.wareName = wareName;
        }

        public String getSkuName() {
            return skuName;
        }

        public void setSkuName(String skuName) {
            this.skuName = skuName;
        }

        public String getSkuPic() {
            return skuPic;
        }

        public void setSkuPic(String skuPic) {
            this.skuPic = skuPic;
        }

        public String getAmountStr() {
            return amountStr;
        }

        public void setAmountStr(String amountStr) {
            this.amountStr = amountStr;
        }

        public String getWareCount() {
            return wareCount;
        }

        public void setWareCount(String wareCount) {
            this.wareCount = wareCount;
        }

        public String getTakingTime() {
            return takingTime;
        }

        public void setTakingTime(String takingTime) {
            this.takingTime = takingTime;
        }

    }

}
