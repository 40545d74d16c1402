package com.syletra.skfusionmedia.home;

public class SecondLISTBean {
    /**
     * last_value : 104.09
     * release_date : 2016-05-24
     * index_value : 104.86
     * index_id : 301403
     * index_name : CB领先指标
     * last_date : 2016-03-24
     * change_rate : 0.74%
     * series_id : 301403
     */

    public String last_value = "";//上次值
    public String release_date = "";//发布时间
    public String index_value = "";//指标值
    public String index_id = "";//指标系列 id
    public String index_name = "";//指标系列名称
    public String last_date = "";//上次发布日期
    public String change_rate = "";//变化率
    public String series_id = "";//指标具体值 id
    /**
     * 上面是服务器数据 接口返回并不完全
     * 下面为自己需要做判断的数据
     */
    public String title = "";
    /**
     * Defaults to false. It is set on the client, not by the server, to decide which row shows the
     * date.
     */
    public boolean isShowTitle;//是否是第一个，要不要显示日期
}
