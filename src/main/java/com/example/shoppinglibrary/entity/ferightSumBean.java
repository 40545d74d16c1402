/*
 * Parsed reply of the freight sum for an address: freightAmount is the total as a string, and
 * skuidlist names the SKUs that the address blocks.
 */
package com.example.shoppinglibrary.entity;

import java.util.List;

/**
 * 运费（mobile/feright/sum）：skuidlist 为该地址不能配送的 skuId
 */
public class ferightSumBean {
    private String status;
    private String msg;
    /**
     * Null until set, so check it before reading the amount or the list.
     */
    private ferightSumData data;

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

    public ferightSumData getData() {
        return data;
    }

    public void setData(ferightSumData data) {
        this.data = data;
    }

    /**
     * 运费合计
     */
    public static class ferightSumData {
        /**
         * A string, so parse it before adding it to any order total.
         */
        private String freightAmount;
        /**
         * Null until set; an empty list means no SKU is blocked for the address.
         */
        private List<String> skuidlist;

        public String getFreightAmount() {
            return freightAmount;
        }

        public void setFreightAmount(String freightAmount) {
            this.freightAmount = freightAmount;
        }

        public List<String> getSkuidlist() {
            return skuidlist;
        }

        public void setSkuidlist(List<String> skuidlist) {
            this.skuidlist = skuidlist;
        }

    }

}
