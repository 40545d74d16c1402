/*
 * Carries one product-group record as public string fields, including picture URLs, sale and item
 * counts, ordering values and status flags, all kept as text rather than numbers.
 */
package com.syletra.skfusionmedia.home;

public class WareGroupBean {
    public String wareGroupId;
    public String wareGroupName;

    public String picUrl;
    public String fieryshopPicUrl;
    public String saleCount;
    public String listType;

    public String indexOfType1;
    public String indexOfType2;

    public String mchId;
    public String createTime;
    public String version;
    public String updateTime;
    public String indexOf;
    public String delFlag;
    public String recommend;//0为否1为 是
    public String recommendTime;
    public String wareCount;
    public String showStatus;
}
