/*
 * Models the three-level region tree read from the assets file: each province holds its cities,
 * and each city holds its districts. Every level carries an id and a name. All three classes
 * implement IPickerViewData by returning the name, which is the text the picker wheels show.
 */
package com.example.shoppinglibrary.pickerview.Province;

import com.example.shoppinglibrary.pickerview.model.IPickerViewData;

import java.util.List;

/**
 * 省市区数据（assets/regions.json）：省 → city 市 → district 区县，每级都是 region_id + region_name
 */
public class ProvinceBean implements IPickerViewData {
    /**
     * The id reported to the picker's listener on confirm.
     */
    private String region_id;
    private String region_name;
    /**
     * May be null; the picker then shows one blank city row.
     */
    private List<CityBean> city;

    public String getRegion_id() {
        return region_id;
    }

    public void setRegion_id(String region_id) {
        this.region_id = region_id;
    }

    public String getRegion_name() {
        return region_name;
    }

    public void setRegion_name(String region_name) {
        this.region_name = region_name;
    }

    public List<CityBean> getCity() {
        return city;
    }

    public void setCity(List<CityBean> city) {
        this.city = city;
    }

    @Override
    public String getPickerViewText() {
        // The wheel shows this name; the id is never visible to the user.
        return region_name;
    }

    /**
     * 市
     */
    public static class CityBean implements IPickerViewData {
        private String region_id;
        private String region_name;
        /**
         * May be null; the district wheel then shows one blank row.
         */
        private List<DistrictBean> district;

        public String getRegion_id() {
            return region_id;
        }

        public void setRegion_id(String region_id) {
            this.region_id = region_id;
        }

        public String getRegion_name() {
            return region_name;
        }

        public void setRegion_name(String region_name) {
            this.region_name = region_name;
        }

        public List<DistrictBean> getDistrict() {
            return district;
        }

        public void setDistrict(List<DistrictBean> district) {
            this.district = district;
        }

        @Override
        public String getPickerViewText() {
            return region_name;
        }
    }

    /**
     * 区县
     */
    public static class DistrictBean implements IPickerViewData {
        private String region_id;
        private String region_name;

        public String getRegion_id() {
            return region_id;
        }

        public void setRegion_id(String region_id) {
            this.region_id = region_id;
        }

        public String getRegion_name() {
            return region_name;
        }

        public void setRegion_name(String region_name) {
            this.region_name = region_name;
        }

        @Override
        public String getPickerViewText() {
            return region_name;
        }
    }
}
