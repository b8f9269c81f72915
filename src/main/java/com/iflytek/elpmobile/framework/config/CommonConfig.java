package com.iflytek.elpmobile.framework.config;

/**
 * The one backend environment switch. Every URL holder reads serverAddress once, in its static
 * initialiser, so the value must stand before the first of them loads.
 */
public class CommonConfig {

    public enum ServerAddress {
        TEST, ALITEST, ONPRE, RELEASE
    }

    /**
     * The app is a release build, so it talks to the release hosts.
     */
    public static ServerAddress serverAddress = ServerAddress.RELEASE;
}
