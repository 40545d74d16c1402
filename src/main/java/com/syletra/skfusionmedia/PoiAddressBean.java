/*
 * Holder for one place: its coordinates as strings, a title and text, and its province, city and
 * district. Values are set once in the constructor and only read back through getters.
 */
package com.syletra.skfusionmedia;

/**
 * 关键字搜索到的一个地点（高德 PoiItem）
 */
public class PoiAddressBean {
    private String longitude;
    private String latitude;
    private String title;
    private String text;
    private String province;
    private String city;
    private String district;

    /**
     * Longitude comes before latitude in the argument order, and callers must match it.
     */
    public PoiAddressBean(String lon, String lat, String title, String text, String province, String city, String district) {
        this.longitude = lon;
        this.latitude = lat;
        this.title = title;
        this.text = text;
        this.province = province;
        this.city = city;
        this.district = district;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }
}
