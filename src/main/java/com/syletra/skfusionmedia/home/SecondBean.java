package com.syletra.skfusionmedia.home;

import java.util.List;

/**
 * 数据中心-重要经济指标数据
 */
public class SecondBean {
    /**
     * series_name : CB领先指标
     * series_id : 301403
     * SecondLIST : []
     */

    public String series_name;//	指标数列名称
    public String series_id;//	指标系列 id
    /**
     * The constructor does not set this, so it stays null until it is filled.
     */
    public List<SecondLISTBean> SecondLIST;
    public SecondBean(){
        series_name = "";//	指标数列名称
        series_id = "";//	指标系列 id
    }
}
