/*
 * Describes one camera or live device of a space. Which fields matter depends on type: for type 1
 * the playback address is the itemValue of the first DeviceParam, and for any other type deviceId
 * serves as the live id. The class only stores these values and makes no choice itself.
 */
package com.syletra.skfusionmedia.bean;

import java.util.List;

/**
 * 空间的摄像头/直播设备（deviceInfoGroup.functionType3）。type 1 为摄像头，播放地址在 deviceParamList 第一项；
 * 其它为直播，deviceId 即 liveId。
 */
public class functionType {
    /** 设备id */
    private String deviceId;
    /** 设备名称 */
    private String deviceName;
    /** 封面 */
    private String picUrl;
    /** 企业id */
    private String mchId;
    /** 观看数 */
    private String readCount;
    /** 类型 */
    private int type;
    /** 设备参数 */
    private List<DeviceParam> deviceParamList;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getMchId() {
        return mchId;
    }

    public void setMchId(String mchId) {
        this.mchId = mchId;
    }

    public String getReadCount() {
        return readCount;
    }

    public void setReadCount(String readCount) {
        this.readCount = readCount;
    }

    /**
     * type is a primitive int, so an unset type reads as 0 and so falls under the live case.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Reading the camera address as getDeviceParamList().get(0).getItemValue() needs the list to
     * be non-null and non-empty first.
     */
    public List<DeviceParam> getDeviceParamList() {
        return deviceParamList;
    }

    public void setDeviceParamList(List<DeviceParam> deviceParamList) {
        this.deviceParamList = deviceParamList;
    }

    /**
     * 设备参数
     */
    public static class DeviceParam {
        /** 参数值（播放地址） */
        private String itemValue;

        public String getItemValue() {
            return itemValue;
        }

        public void setItemValue(String itemValue) {
            this.itemValue = itemValue;
        }
    }
}
