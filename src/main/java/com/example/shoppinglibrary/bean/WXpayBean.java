/*
 * Holds the WeChat Pay prepay parameters copied field by field into a PayReq. All values are
 * strings and are kept unchanged, because sign was computed over them on the server.
 */
package com.example.shoppinglibrary.bean;

/**
 * 微信支付预支付参数（wechatPay 的 data.dataMap），原样交给 PayReq。
 * package 是 Java 关键字，所以包值放在 package2 里。
 */
public class WXpayBean {
    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    /**
     * A string here; changing its format breaks the match with sign.
     */
    private String timestamp;
    private String sign;
    /**
     * Holds the value for PayReq's packageValue.
     */
    private String package2;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getPackage2() {
        return package2;
    }

    public void setPackage2(String package2) {
        this.package2 = package2;
    }
}
