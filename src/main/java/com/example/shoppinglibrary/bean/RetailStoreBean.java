/*
 * Holds one merchant entry as five Strings with plain getters and setters and no validation; unset
 * fields stay null.
 */
package com.example.shoppinglibrary.bean;

/**
 * 代销商户列表实体类
 */
public class RetailStoreBean {
    private String cmpyName;
    /**
     * The short company name is kept apart from cmpyName; setting one never changes the other, so
     * callers choose which to show.
     */
    private String simpCmpyName;
    private String distributionName;
    /**
     * mchId is a String here, while GoodetailsBean.GoodBean holds it as long, so matching across
     * them needs a conversion.
     */
    private String mchId;
    private String logoUrl;

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getCmpyName() {
        return cmpyName;
    }

    public void setCmpyName(String cmpyName) {
        this.cmpyName = cmpyName;
    }

    public String getSimpCmpyName() {
        return simpCmpyName;
    }

    public void setSimpCmpyName(String simpCmpyName) {
        this.simpCmpyName = simpCmpyName;
    }

    public String getDistributionName() {
        return distributionName;
    }

    public void setDistributionName(String distributionName) {
        this.distributionName = distributionName;
    }

    public String getMchId() {
        return mchId;
    }

    public void setMchId(String mchId) {
        this.mchId = mchId;
    }
}
