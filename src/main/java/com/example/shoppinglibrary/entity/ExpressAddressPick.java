/*
 * Holds the parsed reply of the default pick-up point request. status and msg describe the reply,
 * and data wraps the one pick-up address. The nested ExpressAddressData adds nothing to the
 * address-list item it extends, so code that takes list items can take the default point
 * unchanged.
 */
package com.example.shoppinglibrary.entity;

/**
 * 用户在店铺的默认自提点（mobile/pickUp/getUserDefPick），未设置时 pickUpAddress 为 null
 */
public class ExpressAddressPick {
    private String status;
    private String msg;
    /**
     * Null until set, so check it before reaching pickUpAddress.
     */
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
     * 自提点；pickName/pickPhone 为上次的提货人（字段与地址列表的一项相同）
     */
    public static class ExpressAddressData extends ExpressAddressList.ExpressAddressData {
    }
}
