/*
 * Holds one economic data record as public string fields, including index name and code,
 * importance, dates, region, current, predicted and previous values, and a display colour.
 */
package com.syletra.skfusionmedia.home;

/***
 *
 * 经济数据
 *
 */
public class DataBean {
    public String INDEXNAME;//  "挂牌成交",
    public String INDEXCODE;//"600008",
    public String IMPORTANCE;// "5",
    public String PUBDATE;// "2015-12-15",
    public String REPORTDATE;// "",
    public String AREA;// "英国",
    public String COUNTRY;// "联合王国",
    public String INDEXVALUE;// "8.7",
    public String PREDVALUE;//"",
    public String color;//""
    public String REPORTDATE_NORM;
    public String BEFOREVALUE;

    /**
     * Sets every field to an empty string, so a newly constructed instance has no null fields.
     */
    public DataBean(){
        INDEXNAME = "";
        INDEXCODE = "";
        IMPORTANCE = "";
        PUBDATE = "";
        REPORTDATE = "";
        AREA = "";
        COUNTRY = "";
        INDEXVALUE = "";
        PREDVALUE = "";
        color = "";
        REPORTDATE_NORM ="";
        BEFOREVALUE ="";
    }
}
