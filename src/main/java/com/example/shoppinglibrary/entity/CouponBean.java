/*
 * Wraps the coupons a shop offers. The screen only checks whether data has entries to decide
 * whether to show the claim-coupon entry.
 */
package com.example.shoppinglibrary.entity;

import java.util.List;

/**
 * 店铺可领取的优惠券（cmpy/discount/receiveList），只用来判断是否显示“领券”
 */
public class CouponBean {
    private String status;
    private String msg;
    /**
     * Its elements are UsefulCouponBean.UsefulCouponData, not a type of its own.
     */
    private List<UsefulCouponBean.UsefulCouponData> data;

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

    public List<UsefulCouponBean.UsefulCouponData> getData() {
        return data;
    }

    public void setData(List<UsefulCouponBean.UsefulCouponData> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Prints only the entry count, for example data=3条, or null when data is missing, instead
        // of every coupon.
        return "CouponBean{status='" + status + "', msg='" + msg + "', data=" + (data == null ? "null" : data.size() + "条") + "}";
    }
}
