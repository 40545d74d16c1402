/*
 * Holds one article record as public String fields with no behaviour, so every value, counts and
 * times included, stays in text form.
 */
package com.syletra.skfusionmedia.find;

public class FinancialArticlesBean {
    public String pageId;
    public String appCode;
    public String articleStatus;
    public String mchId;
    public String readCount;
    public String articleColumnTop;
    public String titlePicType;
    public String likeCount;
    public String originalStatus;
    /**
     * articleSource, cmpyLogo and cmpyName start as empty strings; every other field starts as
     * null.
     */
    public String articleSource = "";
    public String updateTime;
    public String articleColumnId;
    public String collectioncCount;
    public String releaserTimeStr;
    public String articleTitle;
    public String cmpyLogo = "";
    public String articleId;
    public String cmpyName = "";
    public String author;
    public String createTime;
    public String articleType;
    public String sysChannelId;
    public String titlePicUrl;
    public String homeTop;
    public String releaserTime;
    public String homeShow;
    public String version;
    public String delFlag;
    public String frowCount;
    public String shareRemark;

}
