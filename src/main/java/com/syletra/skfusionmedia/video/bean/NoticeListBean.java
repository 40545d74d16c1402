/*
 * Public-field holder for one notice record: poster, content, type, status and creation time.
 */
package com.syletra.skfusionmedia.video.bean;

public class NoticeListBean {

    public int id;
    public String headImg;
    public int liveTitleId;
    public int showStatus;
    public int type;
    public String mainUserId;
    public String content;
    public String userName;
    public String createTime;
}
