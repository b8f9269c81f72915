/*
 * Serializable bean describing one chat bubble style as strings: a code, several color values and
 * two picture URLs. Every field is private with a plain getter and setter and no validation or
 * parsing, so values reach callers exactly as they were set, and any field never set stays null.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.model;

import java.io.Serializable;

public class ChatBubble implements Serializable {
    /**
     * Color values are kept as raw strings; any conversion to a real color happens wherever they
     * are read.
     */
    private String backColor;

    private String backEndColor;

    private String backStartColor;

    private String bubbleCode;

    private String bubbleColor;

    private  String bubbleFontColor;

    /**
     * Both picture fields hold URL strings, and neither getter checks for null or empty values.
     */
    private String lowRightPicUrl;

    private String picUrl;

    public String getBackColor() {
        return backColor;
    }

    public String getBackEndColor() {
        return backEndColor;
    }

    public String getBackStartColor() {
        return backStartColor;
    }

    public String getBubbleCode() {
        return bubbleCode;
    }

    public String getBubbleColor() {
        return bubbleColor;
    }

    public String getBubbleFontColor() {
        return bubbleFontColor;
    }

    public String getLowRightPicUrl() {
        return lowRightPicUrl;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setBackColor(String backColor) {
        this.backColor = backColor;
    }

    public void setBackEndColor(String backEndColor) {
        this.backEndColor = backEndColor;
    }

    public void setBackStartColor(String backStartColor) {
        this.backStartColor = backStartColor;
    }

    public void setBubbleCode(String bubbleCode) {
        this.bubbleCode = bubbleCode;
    }

    public void setBubbleColor(String bubbleColor) {
        this.bubbleColor = bubbleColor;
    }

    public void setBubbleFontColor(String bubbleFontColor) {
        this.bubbleFontColor = bubbleFontColor;
    }

    public void setLowRightPicUrl(String lowRightPicUrl) {
        this.lowRightPicUrl = lowRightPicUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
