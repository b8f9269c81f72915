/*
 * Plain serializable bean of six string fields with getter and setter pairs and no logic; whoever
 * builds a request fills each field, and any field left unset stays null.
 */
package com.iflytek.elpmobile.pocketplayer.model;

import java.io.Serializable;

/**
 * The "base" block every OCR and correction request sends.
 */
public class OcrRequestParams implements Serializable {

    /**
     * Auth token sent with the request.
     */
    private String accessToken;
    private String appId;
    private String version;
    /**
     * Id of the user the request is made for.
     */
    private String uid;
    private String df;
    /**
     * Identifies this request.
     */
    private String requestId;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getDf() {
        return df;
    }

    public void setDf(String df) {
        this.df = df;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

}
