/*
 * A plain bean for one recognition message, filled through its setters. No field has a default, so
 * any value never set reads as null, and no setter checks its input. The streaming and final
 * fields are separate, so a message can carry text in progress, settled text, or both, for
 * recognition and translation alike.
 */
package com.iflytek.xrtcsdk.asr.entity;

/**
 * One recognition message of a user: the streaming or final recognised text, and the streaming or
 * final translation.
 */
public class IXASRResult {
    private String userId;
    private String sid;
    private String asrFlow;
    private String asrFinal;
    private String transFlow;
    private String transFinal;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getAsrFlow() {
        return asrFlow;
    }

    public void setAsrFlow(String asrFlow) {
        this.asrFlow = asrFlow;
    }

    public String getAsrFinal() {
        return asrFinal;
    }

    public void setAsrFinal(String asrFinal) {
        this.asrFinal = asrFinal;
    }

    public String getTransFlow() {
        return transFlow;
    }

    public void setTransFlow(String transFlow) {
        this.transFlow = transFlow;
    }

    public String getTransFinal() {
        return transFinal;
    }

    public void setTransFinal(String transFinal) {
        this.transFinal = transFinal;
    }
}
