/*
 * Holds process-wide static settings for requesting OSS credentials: the app id, the token URL,
 * the upload path type, the Application context and optional signing keys. OSSInfoServer reads
 * these getters each time it builds a request, so setters should run before the first query.
 */
package com.iflytek.elpmobile.aliyun.config;

import android.app.Application;

import com.iflytek.elpmobile.aliyun.model.OSSAppId;
import com.iflytek.elpmobile.aliyun.model.OSSPathType;

/**
 * 设置网络请求参数
 */

public class RequestConfig {
       /**
        * Stays null until setApplication is called; while null, OSSInfoServer's connectivity check
        * treats the network as available.
        */
       private static Application application;

    /**
     * Returns the same fixed prefix on every call.
     */
    public static String getFileHead() {
        String fileHead = "zxt_";
        return fileHead;
    }

   public final static String STS_BASE = "https://test.learning.example/container/app/oss/";


    private static OSSAppId appId = OSSAppId.ZX_APP;
    private static String OSSUrl = "https://test.learning.example/container/app/oss/token";
    private static OSSPathType type = OSSPathType.ZYZX;


    /*默认不设置密钥，只设置appId即可*/
    private static String appSecret = null;
    private static String rc4Key = null;
    /**
     * A null value is replaced by an empty string when the request signature is built.
     */
    private static String md5Key = null;

    public static OSSAppId getAppId() {
        return appId;
    }

    public static String getAppSecret() {
        return appSecret;
    }

    public static Application getApplication() {
        return application;
    }

    public static String getMd5Key() {
        return md5Key;
    }

    public static String getOSSUrl() {
        return OSSUrl;
    }

    public static String getRc4Key() {
        return rc4Key;
    }

    public static OSSPathType getType() {
        return type;
    }

    public static void setAppId(OSSAppId appId) {
        RequestConfig.appId = appId;
    }

    public static void setApplication(Application application) {
        RequestConfig.application = application;
    }

    /**
     * Replaces the base that getRequestUrl appends its query parameters to.
     */
    public static void setOssUrl(String ossUrl) {
        OSSUrl = ossUrl;
    }

    public static void setType(OSSPathType type) {
        RequestConfig.type = type;
    }
}
