/*
 * Parsed reply of a shop's claimable coupon list. CollarCouponDialog hands data straight to its
 * adapter. When a coupon is tapped, the dialog checks userMaxCount and userReceiveCount and then
 * sends the claim request with discountId and mchId. After a successful claim it reloads the whole
 * list, so the counts shown always come from the server and are never edited here.
 */
package com.example.shoppinglibrary.entity;

import java.util.List;

/**
 * 店铺可领取的优惠券（cmpy/discount/receiveList）
 */
public class UsefulCouponBean {
    private String status;
    private String msg;
    /**
     * Handed to the adapter's setNewData as it is, replacing the rows shown before.
     */
    private List<UsefulCouponData> data;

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

    public List<UsefulCouponData> getData() {
        return data;
    }

    public void setData(List<UsefulCouponData> data) {
        this.data = data;
    }

    /**
     * 可领取的优惠券：userMaxCount 每人限领（0 不限），userReceiveCount 已领数量
     */
    public static class UsefulCouponData {
        /**
         * Sent as the discountId parameter of the claim request.
         */
        private String discountId;
        /**
         * Sent as the mchId parameter of the claim request; it is taken from the coupon, not from
         * the dialog's own mchId.
         */
        private String mchId;
        private String discountName;
        private int discountType;
        private String moneyStr;
        private String rebate;
        private String useMoneyStr;
        private String startTimeStr;
        private String endTimeStr;
        /**
         * The claim is allowed when this is 0 or greater than userReceiveCount. Example: a limit
         * of 3 with 2 claimed sends the claim; a limit of 3 with 3 claimed ignores the tap; a
         * limit of 0 with 5 claimed still sends it.
         */
        private int userMaxCount;
        /**
         * Never raised in place after a claim; the reloaded list brings the new value.
         */
        private int userReceiveCount;

        public String getDiscountId() {
            return discountId;
        }

        public void setDiscountId(String discountId) {
            this.discountId = discountId;
        }

        public String getMchId() {
            return mchId;
        }

        public void setMchId(String mchId) {
            this.mchId = mchId;
        }

        public String getDiscountName() {
            return discountName;
        }

        public void setDiscountName(String discountName) {
            this.discountName = discountName;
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

        public int getUserMaxCount() {
            return userMaxCount;
        }

        public void setUserMaxCount(int userMaxCount) {
            this.userMaxCount = userMaxCount;
        }

        public int getUserReceiveCount() {
            return userReceiveCount;
        }

        public void setUserReceiveCount(int userReceiveCount) {
            this.userReceiveCount = userReceiveCount;
        }

    }

}
