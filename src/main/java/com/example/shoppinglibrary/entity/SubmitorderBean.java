/*
 * Parsed reply of order submission: status and msg report the outcome, and data carries the number
 * of the new order.
 */
package com.example.shoppinglibrary.entity;

/**
 * 提交订单结果（mobile/order/submitOrder）
 */
public class SubmitorderBean {
    private String status;
    private String msg;
    /**
     * Null until set, so check it before reading the order number.
     */
    private OrderData data;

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

    public OrderData getData() {
        return data;
    }

    public void setData(OrderData data) {
        this.data = data;
    }

    /**
     * 新订单
     */
    public static class OrderData {
        /**
         * The one field of the new order that this reply carries.
         */
        private String orderNo;

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

    }

}
