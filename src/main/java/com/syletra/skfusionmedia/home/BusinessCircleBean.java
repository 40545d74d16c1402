package com.syletra.skfusionmedia.home;

/**
 * One business-area entry from the "data3" array of the column-list response, used as the element
 * type when that array is parsed. Every field, counts and flags included, is held as a String.
 */
public class BusinessCircleBean {
    /**
     * 商圈ID: businessAreaId 商圈名称: businessAreaName 商圈图片: businessAreaLogo
     * 简介: desc 文章数: articleCount 视频数: videoCount 直播数: liveCount 引入商家数: cmpyCount 引入总商品数: wareCount 区域: region 省: province 市: city 排序值:
     * indexOf 删除标志: delFlag 备注: remark 视频地址: videoUrl 更新时间: updateTime 创建时间: createTime 微信商户号: mchId 是否首页推荐他: recommendStatus 是否首页置顶: topStatus 是否
     * 展示: showStatus appCode: appCode version: version
     */
    public String businessAreaId;
    public String businessAreaName;
    public String businessAreaLogo;
    public String desc;
    public String articleCount;
    public String videoCount;
    public String liveCount;
    public String cmpyCount;
    public String wareCount;
    public String region;
    public String province;
    public String city;
    public String indexOf;
    public String delFlag;
    public String remark;
    public String videoUrl;
    public String updateTime;
    public String createTime;
    public String mchId;
    public String recommendStatus;
    public String topStatus;
    public String showStatus;
    public String appCode;
    public String version;
    /**
     * Not listed in the field summary above.
     */
    public String picUrl;
}
