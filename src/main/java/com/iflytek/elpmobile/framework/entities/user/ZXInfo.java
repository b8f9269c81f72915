/*
 * Holds an account's name, nickname, token and uid, storing and returning each string as given.
 */
package com.iflytek.elpmobile.framework.entities.user;

import java.io.Serializable;

/**
 * The ZX account bound to a login.
 */
public class ZXInfo implements Serializable {
    private String account; // 账户名
    private String nickName; // 昵称
    /**
     * token and uid get no checks here; a null is stored and returned like any other value.
     */
    private String token;
    private String uid;

    public String getAccount() {
        return account;
    }

    public String getNickName() {
        return nickName;
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
