/*
 * Small value sent along with a payment request and read back on the result page; price is text
 * for display, not a number.
 */
package com.example.shoppinglibrary.entity;

/**
 * 随微信支付请求（extData）带到支付结果页的信息：type 1 为确认订单页发起，price 为显示的金额
 */
public class PayBean {
    /**
     * Defaults to 0 when unset, which is not the confirm-order value 1.
     */
    private int type;
    private String price;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

}
