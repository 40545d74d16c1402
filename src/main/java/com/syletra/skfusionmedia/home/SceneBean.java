/*
 * Holds one entry of a scene list as public string fields, with numeric-looking values such as
 * spaceSize and deviceCount kept as text.
 */
package com.syletra.skfusionmedia.home;

/**
 * 文件描述：场景列表
 */
public class SceneBean {
    public String spaceId;
    public String mchId;
    public String spaceName;
    public String spaceIdentifyCode;
    public String spaceSize;
    public String appCode;
    public String cmpyName;
    public String cmpyLogo;
    public String picUrl;
    public String status;
    public String delFlag;
    public String remark;
    public String createTime;
    public String updateTime;
    public String version;
    public String simpCmpyName;
    public String deviceCount;

}
