/*
 * Serializable holder for blackSw, inBlackTip, sobotToken and getUserUrl, read and written through
 * plain getters and setters with no checks or derived values.
 */
package com.iflytek.elpmobile.pocketplayer.view.aiclass.sobot;

import java.io.Serializable;

public class AISobot implements Serializable{
    /**
     * Int defaults to 0 until set; nothing here limits or interprets its value.
     */
    private int blackSw;
    private String inBlackTip;
    private String sobotToken;
    private String getUserUrl;

    public int getBlackSw() {
        return blackSw;
    }

    public String getGetUserUrl() {
        return getUserUrl;
    }

    public String getInBlackTip() {
        return inBlackTip;
    }

    public String getSobotToken() {
        return sobotToken;
    }


    public void setBlackSw(int blackSw) {
        this.blackSw = blackSw;
    }

    public void setGetUserUrl(String getUserUrl) {
        this.getUserUrl = getUserUrl;
    }

    public void setInBlackTip(String inBlackTip) {
        this.inBlackTip = inBlackTip;
    }

    public void setSobotToken(String sobotToken) {
        this.sobotToken = sobotToken;
    }
}
