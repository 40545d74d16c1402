/*
 * Holds one article entry with its company, counters, status flags and linked products, as plain
 * public fields with a getter and setter only for productList.
 */
package com.syletra.skfusionmedia.livebroadcast.bean;

import java.util.List;

public class ColumnListBean {

    public int id;
    /**
     * Most String fields start as "" rather than null, so code reading a freshly built bean, or
     * one filled by a reader that leaves absent keys alone, can call String methods without a null
     * check.
     */
    public String pageId = "";
    public String articleId = "";
    public String mchId = "";
    public String articleTitle = "";
    public String shareRemark = "";
    public String sysChannelId = "";
    public String articleColumnId = "";
    public String titlePicUrl = "";
    public String titlePicType = "";
    public String author = "";
    public String originalStatus = "";
    public String articleSource = "";
    public String articleType = "";
    public String articleStatus = "";
    public String readCount = "";
    public String frowCount = "";
    public String appCode = "";
    public String collectioncCount = "";
    public String likeCount = "";
    public String homeShow = "";
    public String homeTop = "";
    public String cmpyName = "";
    public String cmpyLogo = "";
    public String content = "";
    public String simpCmpyName = "";
    public boolean isShow;//是否被编辑状态,默认未编辑状态
    public String createTime = "";
    public String releaserTimeStr = "";
    public String shareUrl = "";
    public boolean ArticleLike = false;
    public String collectionStatus = "";
    public String contentTxt = "";
    public String topicId = "";
    public String likeStatus = "";
    public String topStatus = "";
    public String releaserTimeDate = "";

    /**
     * Has no initializer, so it stays null until setProductList or a reader assigns it; the getter
     * hands back this same list reference.
     */
    public List<ProductBean> productList;

    public List<ProductBean> getProductList() {
        return productList;
    }

    public void setProductList(List<ProductBean> productList) {
        this.productList = productList;
    }


}
