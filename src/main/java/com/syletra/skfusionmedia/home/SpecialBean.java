package com.syletra.skfusionmedia.home;

public class SpecialBean {
    public String topicId;//专题ID
    public String pageId;
    public String topicName;//专题标题
    public String readCount;//阅读量
    public String articleCount;//文章数量
    public String forwardCount;//转发数量
    public String cmpyLogo;//公司LOGO
    public String picUrl;//专题图片
    public String cmpyName;//公司Name
    public String status;//专题状态
    public String mchId;//雲宇Id
    public String createTime;//专题创建时间

    /**
     * Unlike the fields above, which stay null until set, these start as empty strings.
     */
    public String articleId="";//文章ID
    public String releaserTimeStr="";//显示时间
    public String objType="";//0.文章1专题
    public String shareRemark="";//文章简押
}
