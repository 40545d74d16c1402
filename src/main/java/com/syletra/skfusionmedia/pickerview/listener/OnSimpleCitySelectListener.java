/*
 * No-op OnCitySelectListener, so callers override only the overload they need.
 */
package com.syletra.skfusionmedia.pickerview.listener;

public class OnSimpleCitySelectListener implements OnCitySelectListener {
    @Override
    public void onCitySelect(String city) {
    }

    @Override
    public void onCitySelect(String city, String cityId, String provideId) {
    }
}
