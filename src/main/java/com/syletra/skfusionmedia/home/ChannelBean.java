/*
 * Holds one channel's fields, plus a mutable isSelected flag.
 */
package com.syletra.skfusionmedia.home;

public class ChannelBean {
    public String appCode;
    public String remark;
    public String sysChannelName;
    public String sysChannelId;
    public String level;
    public String pSysChannelId;
    public boolean isSelected;
}
