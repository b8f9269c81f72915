/*
 * Chooses the root URLs for the app's servers and H5 pages from CommonConfig.serverAddress once,
 * in a static initializer. It stores them in public static fields that ApiUrls concatenates paths
 * onto. TEST and ALITEST share the portal roots but use different API and H5 hosts, while ONPRE
 * and RELEASE get identical production roots.
 */
package com.iflytek.elpmobile.pocket.urls;

import com.iflytek.elpmobile.framework.config.CommonConfig;

public class ServerUrls {

    public static String apppocketBaseUrl;
    public static String containerBaseUrl;
    /***********************************
     * OSS地址
     *********************************/

    public static String ossBaseUrl;
    /**
     * 学习站点基本URL
     */
    public static String siteBaseUrl;

    static {

        // Runs once at class initialization and reads serverAddress only then; a null address
        // would make the enum switch throw and fail class initialization. The five fields declared
        // after this block have no initializers, so these assignments stand. Adding an initializer
        // there would overwrite them, because static initializers run in textual order.
        switch (CommonConfig.serverAddress) {
            case TEST:
                containerBaseUrl = "https://test.portal.example/container/";
                apppocketBaseUrl = "https://test.portal.example/apppocket/";
                siteBaseUrl = "https://test.portal.example/";
                ossBaseUrl = "https://test.portal.example/container/app/oss/";
                changyanSsoUrl = "https://test.open.sso-provider.example/sso/v1/api";
                changeOrderRuleUrl = "https://test.portal.example/htm-marketmobile/#/ChangeOrderRule";
                apiBaseUrl = "http://test.mobile.portal.example/";
                xiaoyingApiBaseUrl = "http://test.mobile.portal.example/";
                h5BaseUrl = "http://test.mobile.portal.example/h5/";
                break;
            case ALITEST:
                containerBaseUrl = "https://test.portal.example/container/";
                apppocketBaseUrl = "https://test.portal.example/apppocket/";
                siteBaseUrl = "https://test.portal.example/";
                ossBaseUrl = "https://test.portal.example/container/app/oss/";
                changyanSsoUrl = "https://test.open.sso-provider.example/sso/v1/api";
                changeOrderRuleUrl = "https://test.portal.example/htm-marketmobile/#/ChangeOrderRule";
                apiBaseUrl = "https://apitest.classhub.example/";
                xiaoyingApiBaseUrl = "https://apitest.learnapp.example/";
                h5BaseUrl = "https://h5test.classhub.example/";
                break;
            // ONPRE has no body and falls through, so it receives exactly the RELEASE roots.
            case ONPRE:
            case RELEASE:
                apppocketBaseUrl = "https://www.portal.example/apppocket/";
                containerBaseUrl = "https://www.portal.example/container/";
                siteBaseUrl = "https://www.portal.example/";
                ossBaseUrl = "https://www.portal.example/container/app/oss/";
                changyanSsoUrl = "https://open.sso-provider.example/sso/v1/api";
                changeOrderRuleUrl = "https://www.portal.example/htm-marketmobile/#/ChangeOrderRule";
                apiBaseUrl = "https://api.classhub.example/";
                xiaoyingApiBaseUrl = "https://api.learnapp.example/";
                h5BaseUrl = "https://h5.classhub.example/mobile/";
                break;
            // Any other address value leaves every field null. Concatenations such as apiBaseUrl +
            // "api-container/" then produce strings beginning with "null".
            default:
                break;
        }
    }

    // 畅言相关接口
    public static String changyanSsoUrl;

    // 周清接口
    public static String xiaoyingApiBaseUrl;

    // H5服务根地址
    public static String h5BaseUrl;

    // 切换订单规则页
    public static String changeOrderRuleUrl;

    // API服务根地址
    public static String apiBaseUrl;

}
