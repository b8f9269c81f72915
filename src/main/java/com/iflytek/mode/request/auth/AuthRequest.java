/*
 * Wraps a single BaseBean header, which stays null until setBase is called.
 */
package com.iflytek.mode.request.auth;

public class AuthRequest {

    private BaseBean base;

    public AuthRequest() {
    }

    public BaseBean getBase() {
        return base;
    }

    public void setBase(BaseBean base) {
        this.base = base;
    }
}
