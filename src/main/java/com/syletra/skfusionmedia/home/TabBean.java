package com.syletra.skfusionmedia.home;

public class TabBean {
    public String mchId; //云宇集ID
    public String appColumnId;//APP栏目ID(主键)
    public String appColumnName;//APP栏目名称
    public String appColumnType;//APP栏目类型（0固定1筛选）
    public String sysChannelId;//栏目ID
    public String sysChannelName;//栏目名称
    public String addAppCode;//新加栏目码（200单位1，201单位2，202单位3，20001体验中心1，20002体验中心2）
    public String remark;//备注。栏目安排（下次发版，数据库可按此数据新加栏目）
    public String showStatus;//显示状态(0显示1隐藏)
    public String fixedStatus;//栏目是否可调整(0不可调整1可调整)
    /**
     * Only type and areaStatus start as empty strings. The other fields stay null until assigned,
     * and every code is a string.
     */
    public String type= "";//栏目的类型（1专栏2资讯3视频4群体活动5视频6外链）
    public String areaStatus="";//区域标示(0区域1不区域)
}
