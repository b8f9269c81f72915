/*
 * Marks how a back action is handled, with an optional callback name on each constant.
 */
package com.iflytek.elpmobile.framework.bridge;

/**
 * 后退标识
 *
 */
public enum BackType {
    /**
     * 普通页面
     */
    NOR,
    /**
     * 另外一个webview页面
     */
    WEBVIEW,
    /**
     * 回调函数
     */
    JS;

    /**
     * Enum constants are singletons, so this name is shared by every user of that constant.
     */
    private String callBackName;

    public String getCallBackName() {
        return callBackName;
    }

    public void setCallBackName(String callBackName) {
        this.callBackName = callBackName;
    }
}
