/*
 * Serializable holder for the mall login result, filled by Gson in ZhiMallModel. Gson matches the
 * JSON keys access_token, cookie_key and cookie_value to the private fields of the same names, so
 * renaming a field changes the key it reads.
 */
package com.iflytek.elpmobile.ailearning.ui.mall.model;

import java.io.Serializable;

/**
 * 商城登录信息
 * */
public class MallLoginInfo implements Serializable
{
    private String access_token;

    private String cookie_key;

    private String cookie_value;

    public String getAccess_token()
    {
        return this.access_token;
    }

    public void setAccess_token(String access_token)
    {
        this.access_token = access_token;
    }

    public String getCookie_key()
    {
        return this.cookie_key;
    }

    public void setCookie_key(String cookie_key)
    {
        this.cookie_key = cookie_key;
    }

    public String getCookie_value()
    {
        return this.cookie_value;
    }

    public void setCookie_value(String cookie_value)
    {
        this.cookie_value = cookie_value;
    }
}
