/*
 * Holds one shipping address. The list and edit screens read the public fields directly; only
 * defaultStatus also has accessors.
 */
package com.example.shoppinglibrary.bean;

/**
 * 收货地址（mobile/useraddress/list 的 data[]）。字段公开，列表和编辑页直接读取。
 * defaultStatus："1" 默认地址，"2" 非默认。
 */
public class AddressBean {
    public String addressId;
    public String linkName;
    public String linkPhone;
    public String provinceCode;
    public String provinceName;
    public String cityCode;
    public String cityName;
    public String countyCode;
    public String countyName;
    public String addressDetail;
    /**
     * A string, so compare it with equals("1"), not as a number or with ==.
     */
    public String defaultStatus;

    public String getDefaultStatus() {
        return defaultStatus;
    }

    public void setDefaultStatus(String defaultStatus) {
        this.defaultStatus = defaultStatus;
    }
}
