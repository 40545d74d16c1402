/*
 * Parsed reply that lists the purchasable spec combinations; a caller builds the key from the
 * chosen spec ids and looks it up in data.
 */
package com.example.shoppinglibrary.entity;

import java.util.Map;

/**
 * 可购买的规格组合（mobile/ware/getCanBuySku）：key 为各组选中 wareSpecId 依次拼接，value 1 为可买
 */
public class PurchaseBean {
    private String status;
    private String msg;
    /**
     * get returns null for a combination the map lacks, so compare the Integer instead of unboxing
     * it to int.
     */
    private Map<String, Integer> data;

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

    public Map<String, Integer> getData() {
        return data;
    }

    public void setData(Map<String, Integer> data) {
        this.data = data;
    }

}
