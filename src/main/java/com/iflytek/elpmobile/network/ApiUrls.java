/*
 * Holds the base addresses for web pages, API calls and embedded containers as public static
 * strings. A static initializer fills them once, on first use of the class, from
 * CommonConfig.serverAddress. ONPRE and RELEASE share one production set, while TEST and ALITEST
 * each choose their own. Any other value reaches default and leaves every field null. The choice
 * runs only at class initialization, so a later change to serverAddress has no effect on these
 * fields. Only code that reassigns them directly can change them.
 */
package com.iflytek.elpmobile.network;

import com.iflytek.elpmobile.framework.config.CommonConfig;

public class ApiUrls {


    public static String appUrl;
    public static String webBaseUrl;
    public static String containerUrl;

    public static String apiContainerUrl;
    public static String apiBaseUrl;

    public static String addonUrl;
    public static String studentAppUrl;
    public static String apppocketUrl;

    public static String errorBookTypeUrl;

    static {
        // A null serverAddress makes this switch throw while the class is initialized.
        switch (CommonConfig.serverAddress) {
            // ONPRE falls through to RELEASE, so both get the same addresses.
            case ONPRE:
            case RELEASE:
                errorBookTypeUrl = "https://h5.classhub.example/mobile/appcontainer/#/ErrorBookType";
                appUrl = "https://app.learnportal.example/app/";
                webBaseUrl = "https://www.learnportal.example/";
                containerUrl = "https://www.learnportal.example/container/";
                apiBaseUrl = "https://api.classhub.example/";
                apiContainerUrl = "https://api.classhub.example/api-container/";

                addonUrl = "https://www.learnportal.example/addon/";
                studentAppUrl = "https://www.learnportal.example/learnapp/";
                apppocketUrl = "https://www.learnportal.example/apppocket/";

                break;
            case TEST:
                errorBookTypeUrl = "http://test.mobile.learnportal.example/h5/appcontainer/#/ErrorBookType";
                appUrl = "https://apptest.learnportal.example/app/";
                webBaseUrl = "https://test.learnportal.example/";
                containerUrl = "https://test.learnportal.example/container/";
                apiContainerUrl = "http://test.mobile.learnportal.example/api-container/";

                // In TEST, apiBaseUrl points to a path under api-container, while the other cases
                // use a host root.
                apiBaseUrl = "https://test.mobile.learnportal.example/api-container/secretpaper/";
                addonUrl = "https://test.learnportal.example/addon/";
                studentAppUrl = "https://test.learnportal.example/learnapp/";
                apppocketUrl = "https://apptest.learnportal.example/apppocket/";

                break;
            case ALITEST:

                // ALITEST shares TEST's app, web, container, addon, learn app and app pocket
                // addresses. Its error book and API addresses use different hosts.
                errorBookTypeUrl = "https://h5test.classhub.example/appcontainer/#/ErrorBookType";
                appUrl = "https://apptest.learnportal.example/app/";
                webBaseUrl = "https://test.learnportal.example/";
                containerUrl = "https://test.learnportal.example/container/";

                apiBaseUrl = "https://apitest.classhub.example/";
                apiContainerUrl = "http://apitest.classhub.example/api-container/";

                addonUrl = "https://test.learnportal.example/addon/";
                studentAppUrl = "https://test.learnportal.example/learnapp/";
                apppocketUrl = "https://apptest.learnportal.example/apppocket/";

                break;
            default:
                break;
        }
    }
}
