/*
 * Describes one advertising content entry and adapts it to the banner library's SimpleBannerInfo,
 * so a banner takes its image source and caption directly from the server fields.
 */
package com.syletra.skfusionmedia.home;

import com.stx.xhb.xbanner.entity.SimpleBannerInfo;

public class CmpyAdContentBean extends SimpleBannerInfo {
    private String xbannerUrl;
    private String xbannerTitle;
    //内容类型（1文字 2图片 3视频 4音频 5位置 6资料 7抽奖）
    public String contentType;
    //内容值，若是1为文字；2图片365 URL地址；3视频 365 url地址；4音频365素材上传接口的multipartFile文件名；5不用传；6资料名称；7不用传
    public String contentValue;
    //跳转页面：(01首页 02文章)
    public String toPage;
    //跳转页面类型 0有对象 1 无对象
    public String toPageType;
    //跳转页面类型值
    public String toPageVal;

    public String adContentId;
    public String adGroupId;
    public String mchId;
    public String indexOf;
    public String adContentName;
    public String delFlag;
    public String createTime;
    public String updateTime;
    public String version;

    @Override
    public Object getXBannerUrl() {
        // The banner source is contentValue whatever the contentType, so what it holds follows
        // that type as listed above.
        return contentValue;
    }

    @Override
    public String getXBannerTitle() {
        return adContentName;
    }
}
