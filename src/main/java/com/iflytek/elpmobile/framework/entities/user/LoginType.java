/*
 * Lists the login methods, pairing each with a string value and an integer define.
 */
package com.iflytek.elpmobile.framework.entities.user;

/**
 * 登陆类型
 */
public enum LoginType {

    QQ("qq", 0),
    WECHAT("wechat", 1),
    WEIBO("weibo", 2),
    ZX("zx", 3),
    CY("cy", 4),
    YJG("yjg", 5),
    H5THIRDPLATFORM("H5ThirdPlatform", 6),
    SMS("sms", 7),
    ONEKEY("onekey", 8);

    /**
     * Changeable through setValue. Each enum constant is a single shared instance, so a change is
     * seen by every user of that constant.
     */
    private String value;
    /**
     * Runs from 0 to 8 in declaration order.
     */
    private int define;

    LoginType(String value, int define) {
        this.value = value;
        this.define = define;
    }

    public int getDefine() {
        return define;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
