/*
 * Keeps static room and session state and builds or parses the JSON exchanged with the server.
 * enterRoom stores the room parameters that isInRoom and isBgmEnabled read. getSdkInfo reports
 * codec and security flags that applyServerConfig writes into IXConstant, so the config should be
 * applied first if the report is to show server values. getMediaUrl picks a ws or wss media
 * address from a dispatch response. saveRoomInfo and loadRoomInfo round-trip the room identity
 * through SettingsStore.
 */
package com.iflytek.xrtcsdk.core;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.xrtcsdk.basic.IXConstant;
import com.iflytek.xrtcsdk.basic.IXCoolVideoSDK;
import com.iflytek.xrtcsdk.basic.log.IXLog;
import com.iflytek.xrtcsdk.basic.util.IXNetworkUtil;
import com.iflytek.xrtcsdk.conference.IXRTCCloudDef;
import com.iflytek.xrtcsdk.diagnostics.CpuHelper;
import com.iflytek.xrtcsdk.diagnostics.LogConstant;
import com.iflytek.xrtcsdk.diagnostics.MediaLogger;
import com.iflytek.xrtcsdk.diagnostics.OperateLogger;
import com.iflytek.xrtcsdk.diagnostics.RecordLog;
import com.iflytek.xrtcsdk.http.HttpConfig;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkHelper {
    public static final String TAG = "IXRTCSDKHelper";
    /**
     * Created on first getExtraJson call; every caller gets and mutates this same object.
     */
    public static JSONObject extraJson;
    /**
     * Null until enterRoom is called with non-null params; isInRoom and isBgmEnabled read it.
     */
    public static IXRTCCloudDef.IXRTCParams roomParams;
    public static String sessionId = "";
    /**
     * params must not be null, since its extra and extendInfo fields are read directly; any JSON
     * parse failure, such as extra not being an object, makes the whole result an empty string.
     */
    public static String getSdkInfo(Context context, IXRTCCloudDef.IXRTCParams params) {
        try {
            JSONObject sdk = new JSONObject();
            sdk.put("type", IXConstant.log_sdkType);
            sdk.put("version", "4.4.2");
            String sysVersion = IXConstant.log_sys;
            String netType = IXNetworkUtil.getNetworkName(context);
            JSONObject device = new JSONObject();
            device.put("osName", IXConstant.log_platform);
            device.put("osVersion", sysVersion);
            device.put("netType", netType);

            JSONObject config = new JSONObject();
            config.put("hardEncode", IXConstant.extra_hardEncode);
            config.put("hardDecode", IXConstant.extra_hardDecode);

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("sdk", sdk);
            jsonObject.put("device", device);
            jsonObject.put("codec", config);
            jsonObject.put("enableMediaSecure", IXConstant.extra_enableMediaSecure);
            // secureType is written only when media security is on and a type was configured.
            if (!TextUtils.isEmpty(IXConstant.extra_secureType) && IXConstant.extra_enableMediaSecure){
                jsonObject.put("secureType", IXConstant.extra_secureType);
            }

            // extra must be the text of a JSON object; it is nested under userData rather than
            // merged.
            if (!TextUtils.isEmpty(params.extra)) {
                JSONObject extra = new JSONObject(params.extra);
                jsonObject.put("userData", extra);
            }
            // extendInfo keys are copied to the top level after everything else, so a key such as
            // "sdk" overwrites the object built above.
            if (!TextUtils.isEmpty(params.extendInfo)) {
                JSONObject extendObject = new JSONObject(params.extendInfo);
                Iterator<String> it = extendObject.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    jsonObject.put(key, extendObject.get(key));
                }
            }
            return jsonObject.toString();
        } catch (JSONException e) {
            IXLog.e(TAG, "getSDKInfo: ", e);
            return "";
        }
    }

    /**
     * The scheme follows serverUrl: an https server gives wss from sslHost/sslPort, anything else
     * gives ws from host/port, and an IPv6 server reads the V6 host fields instead.
     */
    public static String getMediaUrl(String serverUrl, String res) {
        boolean isHttps = isHttps(serverUrl);
        String mediaServerUrl = "";
        try {
            JSONObject jsonObject = new JSONObject(res);
            JSONObject metadata = jsonObject.optJSONObject("metadata");
            if (null != metadata) {
                if (isHttps) {
                    String ipStr = "";
                    if (isIpv6(serverUrl)) {
                        ipStr = metadata.optString("sslHostV6");
                        // A bare IPv6 host such as 2001:db8::1 becomes [2001:db8::1] so the port
                        // colon stays separable; a value with no colon is left unbracketed.
                        if (!TextUtils.isEmpty(ipStr) && ipStr.contains(":")) {
                            if (!ipStr.startsWith("[")) {
                                ipStr = "[" + ipStr;
                            }
                            if (!ipStr.endsWith("]")) {
                                ipStr = ipStr + "]";
                            }
                        }
                    } else {
                        ipStr = metadata.optString("sslHost");
                    }
                    mediaServerUrl = UrlBuilder.getWssMediaUrl(ipStr, metadata.optString("sslPort"));
                } else {
                    String ipStr = "";
                    if (isIpv6(serverUrl)) {
                        ipStr = metadata.optString("hostV6");
                        if (!TextUtils.isEmpty(ipStr) && ipStr.contains(":")) {
                            if (!ipStr.startsWith("[")) {
                                ipStr = "[" + ipStr;
                            }
                            if (!ipStr.endsWith("]")) {
                                ipStr = ipStr + "]";
                            }
                        }
                    } else {
                        ipStr = metadata.optString("host");
                    }
                    mediaServerUrl = UrlBuilder.getMediaUrl(ipStr, metadata.optString("port"));
                }
            }

            // If metadata is missing or lacked a host or port, the top-level host and port are
            // used, always as a plain ws URL, even for an https server.
            if (TextUtils.isEmpty(mediaServerUrl)) {
                mediaServerUrl = UrlBuilder.getMediaUrl(jsonObject.optString("host"),
                        jsonObject.optString("port"));
            }

            IXLog.i(TAG, "getMediaUrl: " + mediaServerUrl);
            return mediaServerUrl;
        } catch (JSONException e) {
            IXLog.e(TAG, "getMediaServerInfo onSuccess JSONException: ", e);
            return "";
        }
    }

    /**
     * Null params clear roomParams, so isInRoom turns false; the server address is replaced only
     * when a non-empty one is given.
     */
    public static void enterRoom(IXRTCCloudDef.IXRTCParams params) {
        if (params != null) {
            if (!TextUtils.isEmpty(params.serverAddress)) {
                IXCoolVideoSDK.setServerUrl(params.serverAddress);
            }
            IXLog.e(TAG, "enterRoom serverUrl: " + UrlBuilder.getHttpUrl());
        }
        roomParams = params;
        HttpConfig.setParams(params);
    }

    /**
     * A null roomInfo or a JSON failure stores an empty string, which loadRoomInfo reads as
     * nothing saved.
     */
    public static void saveRoomInfo(IXRTCCloudDef.IXRTCRoomInfo roomInfo) {
        String temp = "";
        if (roomInfo != null) {
            JSONObject json = new JSONObject();
            try {
                json.put("strSdkAppId", roomInfo.strSdkAppId);
                json.put("userId", roomInfo.userId);
                json.put("strRoomId", roomInfo.strRoomId);
                json.put("ruid", roomInfo.ruid);
                temp = json.toString();
            } catch (JSONException e) {
                temp = "";
            }
        }
        SettingsStore.getInstance(IXCoolVideoSDK.getContext())
                .putString(SettingsStore.ROOM_INFO_KEY, temp);
    }

    public static boolean isBgmEnabled() {
        if (roomParams != null) {
            return roomParams.enableBGM;
        }
        return false;
    }

    /**
     * Periods arrive in seconds and become milliseconds, thresholds arrive in KB and become bytes:
     * logPeriod 30 gives 30000 ms and logThreshold 64 gives 65536 bytes. A missing period reads as
     * 0 and is stored, while a missing or zero threshold keeps the previous size.
     */
    public static void applyServerConfig(String res) {
        if (!TextUtils.isEmpty(res)) {
            try {
                JSONObject jsonObject = new JSONObject(res);
                long serverTs = jsonObject.optLong("serverTs");
                int logPeriod = jsonObject.optInt("logPeriod");
                int logThreshold = jsonObject.optInt("logThreshold");
                int eventPeriod = jsonObject.optInt("eventPeriod");
                int eventThreshold = jsonObject.optInt("eventThreshold");
                int metricCollectPeriod = jsonObject.optInt("metricCollectPeriod");
                boolean enableLog = jsonObject.optBoolean("enableLog", true);
                boolean enableEvent = jsonObject.optBoolean("enableEvent", true);
                IXConstant.extra_hardEncode = jsonObject.optBoolean("hardEncode", false);
                IXConstant.extra_hardDecode = jsonObject.optBoolean("hardDecode", false);
                IXConstant.extra_enableMediaSecure = jsonObject.optBoolean("enableMediaSecure", false);
                IXConstant.extra_secureType = jsonObject.optString("secureType");
                // Positive when the server clock is ahead: serverTs 1000500 against a local
                // 1000000 gives an offset of 500.
                LogConstant.timeOffset = serverTs - System.currentTimeMillis();
                LogConstant.normalUploadInterval = logPeriod * 1000;
                if (logThreshold > 0) {
                    LogConstant.normalUploadSize = logThreshold * 1024;
                }

                LogConstant.optUploadInterval = eventPeriod * 1000;
                if (eventThreshold > 0) {
                    LogConstant.optUploadSize = eventThreshold * 1024;
                }

                if (metricCollectPeriod > 0) {
                    LogConstant.minUploadInterval = metricCollectPeriod * 1000;
                }

                LogConstant.uploadEnabled = enableLog;
                LogConstant.logEnabled = enableEvent;

                // A zero or negative logPeriod turns upload off even when enableLog is true; the
                // upload timer starts only in the enabled case.
                if (LogConstant.uploadEnabled && logPeriod > 0) {
                    LogConstant.uploadEnabled = true;
                    RecordLog.startUploadTimer();
                } else {
                    LogConstant.uploadEnabled = false;
                }

                // With events enabled and a positive period, both loggers are paused and CPU
                // sampling starts at minUploadInterval milliseconds; otherwise logEnabled is
                // forced to false.
                if (LogConstant.logEnabled && eventPeriod > 0) {
                    LogConstant.logEnabled = true;
                    OperateLogger.pause();
                    MediaLogger.pause();
                    CpuHelper.getInstance().start(LogConstant.minUploadInterval);
                } else {
                    LogConstant.logEnabled = false;
                }
            } catch (JSONException e) {
                IXLog.e(TAG, "getMediaServerInfo onSuccess JSONException: ", e);
            }
        }
    }

    public static JSONObject getExtraJson() {
        if (extraJson == null){
            extraJson = new JSONObject();
        }
        return extraJson;
    }

    public static boolean isIpv6(String serverUrl){
        if (TextUtils.isEmpty(serverUrl)) {
            return false;
        }
        serverUrl = serverUrl.replace("http:", "").replace("https:", "");
        int num = serverUrl.length() - serverUrl.replace(":", "").length();
        IXLog.d(TAG, "isIPV6 count: " + num);
        return num >= 2; // 地址中冒号不少于2个，才是IPv6
    }

    /**
     * Returns null when nothing is stored, the value is empty or it fails to parse; missing keys
     * become empty strings through optString.
     */
    public static IXRTCCloudDef.IXRTCRoomInfo loadRoomInfo() {
        String info = SettingsStore.getInstance(IXCoolVideoSDK.getContext())
                .getString(SettingsStore.ROOM_INFO_KEY);
        if (!TextUtils.isEmpty(info)) {
            try {
                JSONObject json = new JSONObject(info);
                String strSdkAppId = json.optString("strSdkAppId");
                String userId = json.optString("userId");
                String strRoomId = json.optString("strRoomId");
                String ruid = json.optString("ruid");
                IXRTCCloudDef.IXRTCRoomInfo roomInfo = new IXRTCCloudDef.IXRTCRoomInfo();
                roomInfo.strSdkAppId = strSdkAppId;
                roomInfo.userId = userId;
                roomInfo.strRoomId = strRoomId;
                roomInfo.ruid = ruid;
                return roomInfo;
            } catch (JSONException e) {
                return null;
            }
        }
        return null;
    }

    public static boolean isHttps(String serverUrl) {
        return !TextUtils.isEmpty(serverUrl) && serverUrl.startsWith("https");
    }

    public static String getSessionId() {
        return sessionId;
    }

    public static void setSessionId(String id) {
        sessionId = id;
    }

    public static boolean isInRoom() {
        return roomParams != null;
    }

}
