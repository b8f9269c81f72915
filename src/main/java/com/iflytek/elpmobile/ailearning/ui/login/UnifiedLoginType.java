/*
 * The ways a login can happen, each with a string value and an integer code. setValue changes the
 * string of that shared constant for the whole process.
 */
package com.iflytek.elpmobile.ailearning.ui.login;

public enum UnifiedLoginType {
    AUTO("auto", 0), PHONE_WITH_PWD("pwd", 1), PHONE_WITH_SMS("sms", 2), ONE_KEY_LOGIN("onekey", 3), UPDATE_TOKEN("updateToken", 4);

    private String value;

    private int define;

    UnifiedLoginType(String value, int define) {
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
