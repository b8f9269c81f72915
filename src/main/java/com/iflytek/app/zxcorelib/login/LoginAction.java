/*
 * Contract for starting a login from a CommonLoginBean, or a request keyed by a reason code and
 * message, reporting through a token callback.
 */
package com.iflytek.app.zxcorelib.login;

import com.iflytek.app.zxcorelib.network.Callbacks;

public interface LoginAction {

    void loginByBean(CommonLoginBean loginBean, Callbacks.TokenAccessCallback listener);

    void requestByCode(int reason, String error_msg, Callbacks.TokenAccessCallback listener);
}
