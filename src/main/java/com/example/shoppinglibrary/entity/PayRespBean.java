package com.example.shoppinglibrary.entity;

/**
 * 微信支付结果 BaseResp 转成的 JSON，extData 为发起时的 PayBean
 */
public class PayRespBean {
    private String extData;

    public String getExtData() {
        return extData;
    }

    public void setExtData(String extData) {
        this.extData = extData;
    }

}
