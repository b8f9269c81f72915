/*
 * Holds the key names, status codes, error prefixes and messages shared by the HTTP layer. It also
 * holds the static room parameters from which HttpRequest reads the user id, app id, user
 * signature, private key and custom signature for each request it builds. setParams replaces those
 * parameters for all later requests. Until setParams runs, the getters return empty strings, false
 * or null.
 */
package com.iflytek.xrtcsdk.http;

import com.iflytek.xrtcsdk.conference.IXRTCCloudDef;

public class HttpConfig {


    //---------body object--------
    public static final String KEY_FILE_PATH = "filePath";
    /**
     * KEY_FILE_NAME and KEY_FILE_PATH are read from a STREAM post body, and the file is sent as
     * the multipart part named by KEY_FILE.
     */
    public static final String KEY_FILE_NAME = "fileName";
    public static final String KEY_FILE = "file";

    public static final String KEY_SECURE_TYPE = "secureType";

    public static final String KEY_ROOM_ID = "roomId";
    public static final String KEY_PORT = "port";
    public static final String KEY_HOST_V6 = "hostV6";
    public static final String KEY_HOST = "host";
    public static final String KEY_SSL_PORT = "sslPort";
    public static final String KEY_SERVER_TS = "serverTs";
    public static final String KEY_SSL_HOST_V6 = "sslHostV6";
    public static final String KEY_SSL_HOST = "sslHost";

    public static final String KEY_ENABLE_LOG = "enableLog";

    public static final String KEY_LOG_THRESHOLD = "logThreshold";
    public static final String KEY_LOG_PERIOD = "logPeriod";
    public static final String KEY_USERS = "users";


    //--------http 请求头-------
    public static final String KEY_AUTHORIZATION = "Authorization";
    public static final String KEY_SUB_USER_ID = "subUserId";
    public static final String KEY_USER_ID = "userId";
    public static final String KEY_ROOM_NUM = "roomNum";
    public static final String KEY_MODEL = "model";
    public static final String KEY_ENABLE_MEDIA_SECURE = "enableMediaSecure";
    /**
     * HttpRequest sends KEY_CLIENT_TYPE, KEY_USER_ID, KEY_DEVICE_ID and KEY_APP_KEY as header
     * names on every request. It adds KEY_AUTHORIZATION as well when no custom signature is
     * applied.
     */
    public static final String KEY_APP_KEY = "appKey";
    public static final String KEY_CLIENT_TYPE = "clientType";
    public static final String KEY_APP_ID = "appId";
    public static final String KEY_METADATA = "metadata";
    public static final String KEY_DEVICE_ID = "deviceId";
    public static final String KEY_MUC_NUM = "mucNum";

    //--------配置信息---------
    public static final String KEY_EVENT_PERIOD = "eventPeriod";
    public static final String KEY_ENABLE_EVENT = "enableEvent";
    public static final String KEY_EVENT_THRESHOLD = "eventThreshold";
    public static final String KEY_METRIC_COLLECT_PERIOD = "metricCollectPeriod";
    public static final String KEY_HARD_ENCODE = "hardEncode";
    public static final String KEY_HARD_DECODE = "hardDecode";

    public static IXRTCCloudDef.IXRTCParams params;


    /**
     * HttpManager compares HTTP_OK with the "code" field inside the response JSON, not with the
     * HTTP status.
     */
    public static final int HTTP_OK = 200;
    public static final int HTTP_UNAUTHORIZED = 401;
    public static final int HTTP_NOT_FOUND = 404;
    public static final int HTTP_SERVER_ERROR = 500;

    /**
     * Prefixes are joined to a code as text. For example, server result code 1005 becomes 121005,
     * and HTTP status 404 becomes 13404.
     */
    public static final String RESPONSE_ERROR_PREFIX = "12";
    public static final String HTTP_ERROR_PREFIX = "13";

    /**
     * The messages ending in a space are followed directly by exception text or details.
     */
    public static final String MSG_UNKNOWN_EXCEPTION = "unknown exception";
    public static final String MSG_RESPONSE_RESULT_ERROR = "response result error ";
    public static final String MSG_RESPONSE_DATA_ERROR = "response data error";
    public static final String MSG_REQUEST_FAILURE = "request failure ";

    public static void setParams(IXRTCCloudDef.IXRTCParams params) {
        HttpConfig.params = params;
    }

    public static String getPrivateMapKey() {
        return params != null ? params.privateMapKey : "";
    }

    public static String getSdkAppId() {
        return params != null ? params.strSdkAppId : "";
    }

    public static boolean isSslEnabled() {
        return params != null && params.enableSSL;
    }

    public static String getUserSig() {
        return params != null ? params.userSig : "";
    }

    public static String getUserId() {
        return params != null ? params.userId : "";
    }

    /**
     * Returns null unless both params and its customSignListener are set; otherwise the listener
     * is asked anew on each call.
     */
    public static IXRTCCloudDef.IXRTCCustomSignConfig getCustomSignConfig() {
        if (params != null && params.customSignListener != null) {
            return params.customSignListener.getCustomSignConfig();
        }
        return null;
    }
}
