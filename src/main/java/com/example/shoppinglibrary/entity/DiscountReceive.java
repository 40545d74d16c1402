/*
 * Holds only the status and message returned when a coupon is claimed.
 */
package com.example.shoppinglibrary.entity;

/**
 * 领取优惠券结果（cmpy/discount/receive）
 */
public class DiscountReceive {
    private String status;
    private String msg;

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

}
