/*
 * Describes one environment sensor of a space: a device name plus a list of readings. Each reading
 * has a code, a value and a unit, all kept as strings. Callers find a reading by matching
 * attributeCode, since the class offers no lookup of its own.
 */
package com.syletra.skfusionmedia.bean;

import java.util.List;

/**
 * 空间的环境传感器（deviceInfoGroup.functionType2）：温湿度、天气等属性
 */
public class functionType2 {
    /** 设备名称 */
    private String deviceName;
    /** 属性列表 */
    private List<deviceAttributeValueNew> deviceAttributeValueNewList;

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    /**
     * The list is null when unset. Nothing here orders it or keeps codes unique, so a lookup by
     * code should search the list instead of assuming a position.
     */
    public List<deviceAttributeValueNew> getDeviceAttributeValueNewList() {
        return deviceAttributeValueNewList;
    }

    public void setDeviceAttributeValueNewList(List<deviceAttributeValueNew> deviceAttributeValueNewList) {
        this.deviceAttributeValueNewList = deviceAttributeValueNewList;
    }

    /**
     * 一个属性值
     */
    public static class deviceAttributeValueNew {
        /** 属性编码，如 tianqi、daQiWenDu */
        private String attributeCode;
        /** 属性值 */
        private String attributeValue;
        /** 单位 */
        private String unit;

        public String getAttributeCode() {
            return attributeCode;
        }

        public void setAttributeCode(String attributeCode) {
            this.attributeCode = attributeCode;
        }

        public String getAttributeValue() {
            return attributeValue;
        }

        public void setAttributeValue(String attributeValue) {
            this.attributeValue = attributeValue;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }
    }
}
