/*
 * Wraps a shop's pickup points. The list sits one level down in data.addressList. Each point holds
 * its name, region names, detailed address, shop image, contact phone and pickup person.
 */
package com.example.shoppinglibrary.entity;

import java.util.List;

/**
 * 店铺自提点列表（mobile/pickUp/getAllAddressList）
 */
public class ExpressAddressList {
    private String status;
    private String msg;
    /**
     * Read the list through getData().getAddressList(); data is a wrapper object, not the list
     * itself.
     */
    private AddressListData data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public AddressListData getData() {
        return data;
    }

    public void setData(AddressListData data) {
        this.data = data;
    }

    /**
     * 自提点列表
     */
    public static class AddressListData {
        /**
         * The getter returns this same list reference, and the setter stores the list it is given
         * without copying.
         */
        private List<ExpressAddressData> addressList;

        public List<ExpressAddressData> getAddressList() {
            return addressList;
        }

        public void setAddressList(List<ExpressAddressData> addressList) {
            this.addressList = addressList;
        }

    }

    /**
     * 自提点
     */
    public static class ExpressAddressData {
        /**
         * A string id, the same type as the other address ids.
         */
        private String addressId;
        /**
         * The display name of the pickup point.
         */
        private String placeName;
        private String provinceName;
        private String cityName;
        private String countyName;
        private String addressDetail;
        /**
         * An image URL string.
         */
        private String shopImg;
        private String linkPhone;
        /**
         * Uses the same names as OrderListBean's pickName and pickPhone.
         */
        private String pickName;
        /**
         * A string, separate from linkPhone above.
         */
        private String pickPhone;

        public String getAddressId() {
            return addressId;
        }

        public void setAddressId(String addressId) {
            this.addressId = addressId;
        }

        public String getPlaceName() {
            return placeName;
        }

        public void setPlaceName(String placeName) {
            this.placeName = placeName;
        }

        public String getProvinceName() {
            return provinceName;
        }

        public void setProvinceName(String provinceName) {
            this.provinceName = provinceName;
        }

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public String getCountyName() {
            return countyName;
        }

        public void setCountyName(String countyName) {
            this.countyName = countyName;
        }

        public String getAddressDetail() {
            return addressDetail;
        }

        public void setAddressDetail(String addressDetail) {
            this.addressDetail = addressDetail;
        }

        public String getShopImg() {
            return shopImg;
        }

        public void setShopImg(String shopImg) {
            this.shopImg = shopImg;
        }

        public String getLinkPhone() {
            return linkPhone;
        }

        public void setLinkPhone(String linkPhone) {
            this.linkPhone = linkPhone;
        }

        public String getPickName() {
            return pickName;
        }

        public void setPickName(String pickName) {
            this.pickName = pickName;
        }

        public String getPickPhone() {
            return pickPhone;
        }

        public void setPickPhone(String pickPhone) {
            this.pickPhone = pickPhone;
        }

    }

}
