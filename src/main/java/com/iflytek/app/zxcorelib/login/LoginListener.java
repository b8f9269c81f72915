/*
 * Callback contract that receives a successful login's user id and token, and is asked to refresh
 * login info through an action.
 */
package com.iflytek.app.zxcorelib.login;

import com.iflytek.app.zxcorelib.network.Callbacks;

public interface LoginListener {

    void onLoginSuccess(String userId, String userToken);

    void onUpdateLoginInfo(LoginAction action, Callbacks.TokenAccessCallback listener);

}
