/*
 * Plain holder for a user's profile and session data; every field is a public String with no
 * default, so counts such as likeTotal arrive as text and unset fields stay null.
 */
package com.syletra.skfusionmedia.bean;

public class UserBean {
    public String sessionId;
    public String userId;
    public String authorUserId;
    public String nickName;
    public String fullName;
    public String headImg;
    public String phone;
    public String email;
    public String sex;
    public String status;
    public String summary;
    public String country;
    public String province;
    public String city;
    public String address;
    public String sign;
    public String createTime;
    public String delFlag;
    public String wechatNumber;
    public String likeTotal;
    public String folloTotal;
    public String source;
    public String sysKey;
    public String fsNumber;
    public String fsStatus;
}
