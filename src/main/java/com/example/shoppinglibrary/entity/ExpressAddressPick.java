package com.example.shoppinglibrary.entity;

/**
 * 用户在店铺的默认自提点（mobile/pickUp/getUserDefPick），未设置时 pickUpAddress 为 null
 */
public class ExpressAddressPick {
    private String status;
    private String msg;
    private PickData data;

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

    public PickData getData() {
        return data;
    }

    public void setData(PickData data) {
        this.data = data;
    }

    /**
     * 默认自提点
     */
    public static class PickData {
        private ExpressAddressData pickUpAddress;

        public ExpressAddressData getPickUpAddress() {
            return pickUpAddress;
        }

        public void setPickUpAddress(ExpressAddressData pickUpAddress) {
            this.pickUpAddress = pickUpAddress;
        }

    }

    /**
     * 自提点；pickName/pickPhone 为上次的提货人
     */
    public static class ExpressAddressData {
        private String addressId;
        private String placeName;
        private String provinceName;
        private String cityName;
        private String countyName;
        private String addressDetail;
        private String linkPhone;
        private String pickName;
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
