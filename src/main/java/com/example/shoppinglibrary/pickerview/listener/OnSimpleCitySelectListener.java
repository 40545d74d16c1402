/*
 * Gives all three OnCitySelectListener callbacks empty bodies, so a subclass overrides only the
 * ones it needs and the rest do nothing.
 */
package com.example.shoppinglibrary.pickerview.listener;

/**
 * 事件回调监听基类
 */

public class OnSimpleCitySelectListener implements OnCitySelectListener {

    @Override
    public void onCitySelect(String province) {
    }

    @Override
    public void onCitySelectId(String proinvceId, String cityId, String areasId) {

    }

    @Override
    public void onCitySelect(String province, String city, String area) {

    }

}
