/*
 * Holds only the status and message returned by the add-to-cart call.
 */
package com.example.shoppinglibrary.entity;

/**
 * 加入购物车结果（addShopCart.action）
 */
public class AddCartBean {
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
