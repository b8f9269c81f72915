// Stand-in for the TIC SDK's UserInfo (com.tencent.ticsdk.core.impl): the signed-in user's id and
// signature.
package com.tencent.ticsdk.core.impl;

public class UserInfo {

    private String userId;
    private String userSig;

    public void setUserInfo(String userId, String userSig) {
        this.userId = userId;
        this.userSig = userSig;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserSig() {
        return userSig;
    }
}
