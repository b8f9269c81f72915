/*
 * Fixed Chinese error and prompt texts, kept as public static constants so every caller shows the
 * same wording.
 */
package com.iflytek.elpmobile.framework.network;

public class ErrorMessages {

    public static final String networkErrorMessage = "联网失败，请检查网络连接!";
    public static final String serverBusyMessage = "服务器繁忙，请稍后再试。";
    public static final String operationCancelledMessage = "操作已取消";

    public static final String notLoggedInMessage = "亲，你还没有登录哦";
    public static final String profileIncompleteMessage = "个人资料不全，请到官网完善您的个人信息！";
}
