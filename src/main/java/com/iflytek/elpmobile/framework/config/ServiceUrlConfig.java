/*
 * Picks the framework's API and H5 base addresses once, when the class loads, from
 * CommonConfig.serverAddress; later changes to that switch are not seen here.
 */
package com.iflytek.elpmobile.framework.config;

/**
 * Base addresses of the framework's services, chosen once from CommonConfig.serverAddress. All
 * bases end in "/".
 */
public class ServiceUrlConfig {

    public static String apiBaseUrl;
    public static String h5BaseUrl;
    public static String serviceBaseUrl;

    static {
        // ONPRE falls through to RELEASE, so both get the release hosts, and the default branch
        // sends any other value there too.
        switch (CommonConfig.serverAddress) {
            case TEST:
                apiBaseUrl = "http://test.mobile.portal.example/";
                h5BaseUrl = "http://test.mobile.portal.example/h5/";
                break;
            case ALITEST:
                apiBaseUrl = "https://apitest.classhub.example/";
                h5BaseUrl = "https://h5test.classhub.example/";
                break;
            case ONPRE:
            case RELEASE:
            default:
                apiBaseUrl = "https://api.classhub.example/";
                h5BaseUrl = "https://h5.classhub.example/mobile/";
                break;
        }
        // This copies the string apiBaseUrl holds now; reassigning apiBaseUrl later leaves
        // serviceBaseUrl unchanged.
        serviceBaseUrl = apiBaseUrl;
    }
}
