/*
 * Holds one tracking step: where the parcel was received and when, both kept as plain strings.
 */
package com.example.shoppinglibrary.bean;

/**
 * 物流轨迹（getApiOrderDistinguish 的 data[]，第 0 条为最新）
 */
public class LogisticsBean {
    private String acceptStation;
    /**
     * Kept as text; any sorting or date math must parse it first.
     */
    private String acceptTime;

    public String getAcceptStation() {
        return acceptStation;
    }

    public void setAcceptStation(String acceptStation) {
        this.acceptStation = acceptStation;
    }

    public String getAcceptTime() {
        return acceptTime;
    }

    public void setAcceptTime(String acceptTime) {
        this.acceptTime = acceptTime;
    }
}
