/*
 * Callback that reports a picked location as one province name, as three ids or as three names.
 */
package com.example.shoppinglibrary.pickerview.listener;

public interface OnCitySelectListener {
	void onCitySelect(String province);

    void onCitySelectId(String proinvceId, String cityId,String areasId);

    void onCitySelect(String province, String city, String area);

}
