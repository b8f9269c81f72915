/*
 * Holds four string lists, phone types and user ids for a board group and for a webview group,
 * bound to JSON keys through Gson's SerializedName.
 */
package com.iflytek.elpmobile.pocketplayer.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class HardwareConfig implements Serializable {

    /**
     * Each SerializedName equals its field name, pinning the JSON key so that renaming the field
     * in code keeps the key the same.
     */
    @SerializedName("boardPhoneType")
    private List<String> boardPhoneType;
    @SerializedName("boardUserId")
    private List<String> boardUserId;
    @SerializedName("webviewPhoneType")
    private List<String> webviewPhoneType;
    @SerializedName("webviewUserId")
    private List<String> webviewUserId;

    /**
     * Returns the stored list itself, or null when the key was missing, so callers that change it
     * change this config.
     */
    public List<String> getBoardPhoneType() {
        return boardPhoneType;
    }

    public List<String> getBoardUserId() {
        return boardUserId;
    }

    public List<String> getWebviewPhoneType() {
        return webviewPhoneType;
    }

    public List<String> getWebviewUserId() {
        return webviewUserId;
    }

    public void setBoardPhoneType(List<String> boardPhoneType) {
        this.boardPhoneType = boardPhoneType;
    }

    public void setBoardUserId(List<String> boardUserId) {
        this.boardUserId = boardUserId;
    }

    public void setWebviewPhoneType(List<String> webviewPhoneType) {
        this.webviewPhoneType = webviewPhoneType;
    }

    public void setWebviewUserId(List<String> webviewUserId) {
        this.webviewUserId = webviewUserId;
    }
}
