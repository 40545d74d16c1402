/*
 * Callback for a city choice, with or without city and province ids.
 */
package com.syletra.skfusionmedia.pickerview.listener;

public interface OnCitySelectListener {
    void onCitySelect(String city, String cityId, String provideId);

    void onCitySelect(String city);
}
