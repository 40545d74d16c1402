/*
 * Holds the id of one payment channel from the cashier response.
 */
package com.example.shoppinglibrary.bean;

/**
 * 收银台支付渠道（getCashierinfo 的 data.paymentChannels[]）
 */
public class CashierinfoBean {
    private String channelId;

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }
}
