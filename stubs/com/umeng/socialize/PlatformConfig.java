// Stand-in for Umeng Share's PlatformConfig (com.umeng.socialize), which no registry serves: keeps
// the platform keys the app registers; the WeChat app id is used by WXCallbackActivity.
package com.umeng.socialize;

public class PlatformConfig {

    private static volatile String sWeixinAppId;

    public static void setWeixin(String appId, String appSecret) {
        sWeixinAppId = appId;
    }

    public static void setWXFileProvider(String authority) {
    }

    public static void setQQZone(String appId, String appKey) {
    }

    public static void setQQFileProvider(String authority) {
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
    }

    /** For WXCallbackActivity. */
    public static String getWeixinAppId() {
        return sWeixinAppId;
    }
}
