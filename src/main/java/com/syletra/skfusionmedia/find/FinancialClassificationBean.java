/*
 * Holds one entry's values as public String fields with no behaviour; logo starts as an empty
 * string, the rest as null.
 */
package com.syletra.skfusionmedia.find;

/**
 * 金融基础参数分类
 */
public class FinancialClassificationBean {
    public String logo="";
    public String amount;
    public String delFlag;
    public String createTime;
    public String updateTime;
    public String appSpecId;
    public String roleId;
    public String appSpecUnit;
    public String appId;
    public String appSpecValue;
    public String version;
    public String appSpecNumber;
    public String appSpecName;
}
