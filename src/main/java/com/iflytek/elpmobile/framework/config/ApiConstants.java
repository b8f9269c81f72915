package com.iflytek.elpmobile.framework.config;

public class ApiConstants {

    /**
     * Root of the classroom API host; its api-container lives under it.
     */
    public static final String QX_BASE_URL = CommonConfig.serverAddress == CommonConfig.ServerAddress.RELEASE
            || CommonConfig.serverAddress == CommonConfig.ServerAddress.ONPRE
            ? "https://api.classroom.example/" : "https://apitest.classroom.example/";
}
