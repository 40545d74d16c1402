/*
 * Wraps the user's default shipping address as status, message and one address.
 */
package com.example.shoppinglibrary.entity;

/**
 * 默认收货地址（mobile/useraddress/defaultaddr）
 */
public class ExpressAddressBean {
    private String status;
    private String msg;
    /**
     * Read through getData; nothing here guards against it being absent.
     */
    private AddressData data;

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

    public AddressData getData() {
        return data;
    }

    public void setData(AddressData data) {
        this.data = data;
    }

    /**
     * 收货地址
     */
    public static class AddressData {
        /**
         * A string, the same type as AddressBean.addressId.
         */
        private String addressId;
        private String linkName;
        private String linkPhone;
        /**
         * Province, city and county names only; their codes are not part of this class.
         */
        private String provinceName;
        private String cityName;
        private String countyName;
        /**
         * The street part, kept apart from the region names.
         */
        private String addressDetail;

        public String getAddressId() {
            return addressId;
        }

        public void setAddressId(String addressId) {
            this.addressId = addressId;
        }

        public String getLinkName() {
            return linkName;
        }

        public void setLinkName(String linkName) {
            this.linkName = linkName;
        }

        public String getLinkPhone() {
            return linkPhone;
        }

        public void setLinkPhone(String linkPhone) {
            this.linkPhone = linkPhone;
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

    }

}
