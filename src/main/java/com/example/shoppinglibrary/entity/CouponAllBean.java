/*
 * Wraps the list of coupons a user has received as status, message and data. The status and type
 * codes in each coupon are ints, while the amounts and times are preformatted strings.
 */
package com.example.shoppinglibrary.entity;

import java.util.List;

/**
 * 用户已领取的优惠券（cmpy/discount/userDiscounts）
 */
public class CouponAllBean {
    private String status;
    private String msg;
    private List<CouponData> data;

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

    public List<CouponData> getData() {
        return data;
    }

    public void setData(List<CouponData> data) {
        this.data = data;
    }

    /**
     * 用户优惠券：discountType 1 满减，其他为折扣（rebate 为几折）；status 2 可用；useStatus 0 未使用
     */
    public static class CouponData {
        private String discountDetailId;
        /**
         * A long, while CmpyBean.CmpyData.mchId is a string; convert one side before comparing.
         */
        private long mchId;
        /**
         * An int, so compare it with == 2, unlike the string codes in the order beans.
         */
        private int status;
        /**
         * 0 means unused; a coupon counts as usable only when status is 2 and this is 0.
         */
        private int useStatus;
        /**
         * Decides which value applies: 1 uses moneyStr as an amount off; any other value uses
         * rebate.
         */
        private int discountType;
        /**
         * A preformatted amount; parse it before any arithmetic.
         */
        private String moneyStr;
        /**
         * A string such as "8", meaning 80% of the price is paid.
         */
        private String rebate;
        /**
         * A preformatted string; parse it before comparing it with an order total.
         */
        private String useMoneyStr;
        private String discountName;
        /**
         * Start and end times are display strings; compare them only after parsing.
         */
        private String startTimeStr;
        private String endTimeStr;

        public String getDiscountDetailId() {
            return discountDetailId;
        }

        public void setDiscountDetailId(String discountDetailId) {
            this.discountDetailId = discountDetailId;
        }

        public long getMchId() {
            return mchId;
        }

        public void setMchId(long mchId) {
            this.mchId = mchId;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getUseStatus() {
            return useStatus;
        }

        public void setUseStatus(int useStatus) {
            this.useStatus = useStatus;
        }

        public int getDiscountType() {
            return discountType;
        }

        public void setDiscountType(int discountType) {
            this.discountType = discountType;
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

        public String getUseMoneyStr() {
            return useMoneyStr;
        }

        public void setUseMoneyStr(String useMoneyStr) {
            this.useMoneyStr = useMoneyStr;
        }

        public String getDiscountName() {
            return discountName;
        }

        public void setDiscountName(String discountName) {
            this.discountName = discountName;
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

    }

}
