/*
 * Wraps the shop delivery setting as status, message and a single logistics code.
 */
package com.example.shoppinglibrary.entity;

/**
 * 店铺配送方式（mobile/company/getCmpyPayConfig）：logistics "1" 快递，"2" 自提，"12" 两者皆可
 */
public class CmpyPayConfigBean {
    private String status;
    private String msg;
    private PayConfigData data;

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

    public PayConfigData getData() {
        return data;
    }

    public void setData(PayConfigData data) {
        this.data = data;
    }

    /**
     * 配送方式
     */
    public static class PayConfigData {
        /**
         * Compared as a whole string, so "12" is its own case and is not read as "1" plus "2".
         */
        private String logistics;

        public String getLogistics() {
            return logistics;
        }

        public void setLogistics(String logistics) {
            this.logistics = logistics;
        }

    }

}
