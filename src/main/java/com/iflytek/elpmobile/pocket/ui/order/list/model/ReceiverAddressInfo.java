/*
 * Holds a receiver's name, phone and address as Strings with plain accessors; it is Serializable
 * so it can be passed whole.
 */
package com.iflytek.elpmobile.pocket.ui.order.list.model;

import java.io.Serializable;

/**
 * The address an order was sent to.
 */
public class ReceiverAddressInfo implements Serializable {
    private String receiver;
    /**
     * mobile is a String with no format or length check.
     */
    private String mobile;
    /**
     * The address is kept in four parts and nothing here joins them, so a caller that shows a full
     * address must concatenate provinceName, cityName, districtName and address itself.
     */
    private String provinceName;
    private String cityName;
    private String districtName;
    private String address;

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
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

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
