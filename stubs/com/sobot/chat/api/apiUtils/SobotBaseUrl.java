// Stand-in for the Sobot SDK's SobotBaseUrl (com.sobot.chat.api.apiUtils): the service host.
package com.sobot.chat.api.apiUtils;

public class SobotBaseUrl {

    private static String sApiHost;

    public static void setApi_Host(String host) {
        sApiHost = host;
    }
}
