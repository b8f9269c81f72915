/*
 * Mutable Serializable holder of four string values: two keys, a code and a QR code URL. Each is
 * set and read through plain accessors with no validation, so every field stays null until its
 * setter is called.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;

public class QQInfo implements Serializable{

    private String adKey;
    private String code;
    private String idKey;
    private String qrCodeUrl;

    public String getAdKey() {
        return adKey;
    }

    public String getCode() {
        return code;
    }

    public String getIdKey() {
        return idKey;
    }

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }

    public void setAdKey(String adKey) {
        this.adKey = adKey;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setIdKey(String idKey) {
        this.idKey = idKey;
    }

    public void setQrCodeUrl(String qrCodeUrl) {
        this.qrCodeUrl = qrCodeUrl;
    }
}
