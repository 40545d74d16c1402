/*
 * Field holder for a company entry. simpCmpyName and shortRemark start as empty strings rather
 * than null.
 */
package com.syletra.skfusionmedia.mine.bean;

public class FinanceBean {
    public String id;
    public String cmpyName;
    public String simpCmpyName="";
    public String shortRemark="";
    public String logoUrl;
    public int above;
    public int scan;
    public String mchId;
    public String userId;
    public String status;
    public String createTime;
    public String updateTime;
    public String delFlag;
    public String version;
    public String sourceType;

}
