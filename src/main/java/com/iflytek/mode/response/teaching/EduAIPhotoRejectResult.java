/*
 * Holds whether a photo is rejected and the reject type; the field is isReject, while its
 * accessors use the name reject.
 */
package com.iflytek.mode.response.teaching;

/**
 * 是否拒识
 */
public class EduAIPhotoRejectResult {
    /*是否拒识*/
    private boolean isReject;
    /*拒识类型*/
    private String rejectType;

    public String getRejectType() {
        return rejectType;
    }

    public boolean isReject() {
        return isReject;
    }

    public void setReject(boolean reject) {
        isReject = reject;
    }

    public void setRejectType(String rejectType) {
        this.rejectType = rejectType;
    }
}
