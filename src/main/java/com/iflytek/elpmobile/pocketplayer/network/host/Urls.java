/*
 * Builds the login URL once, at class load, from the host type current at that moment.
 */
package com.iflytek.elpmobile.pocketplayer.network.host;

public class Urls {
    public static String URL_LOGIN = hostType().apiLearningResource + "/v3/aiStudy/login";

    public static HostType hostType() {
        return HostManger.getInstance().getHostType();
    }
}
