/*
 * Holds the path segments that HostType appends to each host. They carry no leading or trailing
 * slash, because hosts end in '/' and Urls adds suffixes that start with '/'.
 */
package com.iflytek.elpmobile.pocketplayer.network.host;

public class Paths {

    public static final String API_LEARNING_RESOURCE = "api-learning-resource";
    public static final String API_CONTAINER = "api-container";
    public static final String API_LEARNING_USER_CENTER = "api-user-center";

    /**
     * ZXS 模块
     */
    public final static String ZXS_API_LEARNING_RESOURCE = "api-zxs-learning";
    public final static String API_ZXS_CONTAINER = "api-zxs-container";

    /**
     * ZHIXUE 模块
     */
    public final static String ZBPT_WEBAPP = "zbpt-webapp";

    /**
     * HX 直播
     */
    public static final String API_HX_LIVE = "api-wisdom";

    public static final String API_USER_MONITOR = "api-user-monitor";
}
