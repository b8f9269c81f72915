/*
 * Holds the IM login values: account type, SDK app id, user id and signature. Each value is a
 * plain property.
 */
package com.iflytek.elpmobile.pocketplayer.view.doubleteacher.model;

import java.io.Serializable;

public class IMConfigInfo implements Serializable {

    /**
     * An int here, while DTConfigInfo stores accountType as a String. The two classes need
     * conversion to exchange this value.
     */
    private int accountType         ;
    private String sdkAppID   ;
    private String userId     ;
    private String userSig    ;

    public int getAccountType() {
        return accountType;
    }

    public String getSdkAppID() {
        return sdkAppID;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserSig() {
        return userSig;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public void setSdkAppID(String sdkAppID) {
        this.sdkAppID = sdkAppID;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserSig(String userSig) {
        this.userSig = userSig;
    }
}
