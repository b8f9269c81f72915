// Stand-in for Tencent IM's V2TIMUserFullInfo (com.tencent.imsdk.v2): the user's profile.
package com.tencent.imsdk.v2;

public class V2TIMUserFullInfo {

    private String nickName;

    public void setNickname(String nickName) {
        this.nickName = nickName;
    }

    public String getNickName() {
        return nickName;
    }
}
