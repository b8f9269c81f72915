/*
 * Builds server URLs. The HTTP base comes from the user-set server URL, or else from the meeting
 * ip and port. WebSocket variants swap the http scheme for ws. Media signalling URLs add the
 * /xsigo path. The path constants are relative API paths; their empty prefix and suffix leave them
 * as plain paths such as "/api/v1/app/config/get".
 */
package com.iflytek.xrtcsdk.core;

import android.text.TextUtils;

import com.iflytek.xrtcsdk.basic.IXCoolVideoSDK;
import com.iflytek.xrtcsdk.basic.log.IXLog;

public class UrlBuilder {
    public static final String TAG = "IXUrlConstant";

    public final static String EMPTY_PREFIX = "";
    public final static String EMPTY_SUFFIX = "";
    public static String UPLOAD_LOG_PATH = EMPTY_PREFIX + "/api/v1/logging/collect/file" + EMPTY_SUFFIX;
    public static String UPLOAD_EVENT_PATH = EMPTY_PREFIX + "/api/v1/logging/collect/file/event" + EMPTY_SUFFIX;
    public static String CAN_USE_PATH = EMPTY_PREFIX + "/api/v1/dispatch/get-can-use" + EMPTY_SUFFIX;
    public static String CONFIG_PATH = EMPTY_PREFIX + "/api/v1/app/config/get" + EMPTY_SUFFIX;
    public static String FS_TAG_PATH = EMPTY_PREFIX + "/api/v1/fs/tag" + EMPTY_SUFFIX;

    public static String getHttpUrl() {
        String baseUrl;
        String userSetUrl = IXCoolVideoSDK.getServerUrl();
        if (!TextUtils.isEmpty(userSetUrl)){
            baseUrl = userSetUrl;
            IXLog.d(TAG,"getHttpUrl serverUrl: " + baseUrl);
        }else {
            baseUrl = "http://" + getMeetingServerIp() + ":" + getMeetingServerPort();
            IXLog.d(TAG,"getHttpUrl httpUrl: " + baseUrl);
        }
        return baseUrl;
    }

    public static String getMediaUrl(String ip,String port) {
        String baseUrl = "";
        IXLog.d(TAG,"getMediaUrl ip:%s, port:%s ",ip,port);
        if (!TextUtils.isEmpty(ip) && !TextUtils.isEmpty(port)){
            baseUrl = "ws://" + ip + ":" + port + "/xsigo";
        }else {
            IXLog.e(TAG,"getMediaUrl: ip or port is empty");
        }
        return baseUrl;
    }

    /**
     * Same rule as getMediaUrl, with the secure wss scheme.
     */
    public static String getWssMediaUrl(String ip,String port) {
        String baseUrl = "";
        IXLog.d(TAG,"getWSSMediaUrl ip:%s, port:%s ",ip,port);
        if (!TextUtils.isEmpty(ip) && !TextUtils.isEmpty(port)){
            baseUrl = "wss://" + ip + ":" + port + "/xsigo";
        }else {
            IXLog.e(TAG,"getWSSMediaUrl: ip or port is empty");
        }
        return baseUrl;
    }

    public static String getMeetingServerIp() {
        String baseServerIP = "";
        String userSetIp = IXCoolVideoSDK.getMeetingServerIp();
        IXLog.i(TAG,"getMeetingServerIp userSetIp: " + userSetIp);
        if (!TextUtils.isEmpty(userSetIp)){
            baseServerIP = userSetIp;
        }
        return baseServerIP;
    }

    public static String getMeetingServerPort() {
        String baseServerPort = "";
        String userSetPort = IXCoolVideoSDK.getMeetingServerPort();
        IXLog.i(TAG,"getMeetingServerPort: " + userSetPort);
        if (!TextUtils.isEmpty(userSetPort)){
            baseServerPort = userSetPort;
        }
        return baseServerPort;
    }

    /**
     * The ip and port are used only when both are set; otherwise the result is empty.
     */
    public static String getWsServerUrl() {
        String serverUrl =IXCoolVideoSDK.getServerUrl();
        if (TextUtils.isEmpty(serverUrl)){
            String ip = getMeetingServerIp();
            String port = getMeetingServerPort();
            serverUrl = (TextUtils.isEmpty(ip) || TextUtils.isEmpty(port)) ? "" : "ws://" + ip + ":" + port;
            IXLog.d(TAG,"getWSServerUrl serverUrl by ip port: ");
        }
        if (TextUtils.isEmpty(serverUrl)){
            IXLog.e(TAG,"getWSServerUrl serverUrl is empty: " + serverUrl);
            return "";
        }
        if (serverUrl.contains("http://")){
            serverUrl = serverUrl.replace("http://","ws://");
        } else if (serverUrl.contains("https://")){
            serverUrl = serverUrl.replace("https://","wss://");
        }
        IXLog.d(TAG,"getWSServerUrl: " + serverUrl);
        return serverUrl;
    }

    /**
     * An empty server URL leaves the relative "/fs?user=" plus fsTag, so tag "t1" gives
     * "/fs?user=t1".
     */
    public static String getWsAsrUrl(String fsTag) {
        String url = UrlBuilder.getWsServerUrl() + "/fs?user=" + fsTag;
        IXLog.i(TAG,"getWSAsrUrl: " + url);
        return url;
    }

}
