package com.syletra.skfusionmedia.bean;

/**
 * 省市区数据（assets/regions.json），与商城的 ProvinceBean 同一模型
 */
public class ProvinceBean extends com.example.shoppinglibrary.pickerview.Province.ProvinceBean {
}
