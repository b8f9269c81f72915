/*
 * Holds the fixed base URLs that the correction APIs join with request paths; serverHost is picked
 * once, when the class loads, by whether CommonConfig.serverAddress is RELEASE.
 */
package com.iflytek.elpmobile.ailearning.correction.aiplat;

import com.iflytek.elpmobile.framework.config.CommonConfig;

public class ServerUrls {

    public static final String aiplatHost = "http://platform.example";
    public static final String serverHost = CommonConfig.serverAddress == CommonConfig.ServerAddress.RELEASE ? "http://release.example" : "http://staging.example";
    public static final String axHost = "https://segment.example";
    public static final String aixueHost = "https://search.example";

    public static class Placeholders {
        public static final String placeholderA = "";
        public static final String placeholderB = "";
    }
}
