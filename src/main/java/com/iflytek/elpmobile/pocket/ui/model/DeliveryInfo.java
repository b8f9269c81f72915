/*
 * Serializable holder of one delivery address. Besides plain getters and setters, it has a copy
 * constructor that builds a separate object with the same field values. Nothing is validated, so
 * any string field may be null.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;

/**
 * A delivery address: receiver, phone, province/city/district ids and names, street address and whether it is the default.
 */
public class DeliveryInfo implements Serializable {
    private String id;
    /**
     * Two separate identifiers are kept, id and addressId. Nothing in this class ties one to the
     * other or fills one from the other.
     */
    private String addressId;
    private String receiver;
    private String mobile;
    /**
     * Each region level is held as an id and a name side by side. The setters change them one at a
     * time, so the caller has to keep each pair matching.
     */
    private String provinceId;
    private String provinceName;
    private String cityId;
    private String cityName;
    private String districtId;
    private String districtName;
    private String address;
    /**
     * False on a new object until setDefaultX is called, since a boolean field starts as false.
     */
    private boolean defaultX;

    /**
     * Creates an empty address: every string field is null and the default flag is false.
     */
    public DeliveryInfo() {
    }

    /**
     * Copies all twelve fields one by one. The strings are immutable and the flag is a primitive,
     * so later setter calls on either object never change the other. Passing null throws
     * NullPointerException.
     */
    public DeliveryInfo(DeliveryInfo other) {
        this.id = other.id;
        this.addressId = other.addressId;
        this.receiver = other.receiver;
        this.mobile = other.mobile;
        this.provinceId = other.provinceId;
        this.provinceName = other.provinceName;
        this.cityId = other.cityId;
        this.cityName = other.cityName;
        this.districtId = other.districtId;
        this.districtName = other.districtName;
        this.address = other.address;
        this.defaultX = other.defaultX;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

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

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getDistrictId() {
        return districtId;
    }

    public void setDistrictId(String districtId) {
        this.districtId = districtId;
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

    /**
     * The getter follows the field's name, so it is isDefaultX and not isDefault.
     */
    public boolean isDefaultX() {
        return defaultX;
    }

    public void setDefaultX(boolean defaultX) {
        this.defaultX = defaultX;
    }
}
