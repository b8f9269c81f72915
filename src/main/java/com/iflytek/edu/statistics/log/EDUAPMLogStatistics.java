/*
 * Static entry points for performance events and network hooks. Each event call validates the
 * event, and for traced calls also the trace id, then forwards to the shared EDULogConfigManager
 * instance. Begin and end calls are tied together by the trace id that onEventBegin returns and
 * onEventEnd requires. Connections, OkHttp clients, callbacks and device-info uploads are handed
 * straight to the same manager.
 */
package com.iflytek.edu.statistics.log;

import android.text.TextUtils;

import com.iflytek.edu.apm.base.IEDUAnrCallback;
import com.iflytek.edu.apm.base.IEDUCrashCallback;
import com.iflytek.edu.apm.base.constant.EHttpVersion;
import com.iflytek.edu.apm.base.constant.HttpVersionHelper;
import com.iflytek.edu.apm.base.utils.EDULog;
import com.iflytek.edu.log.bizbase.apm.EDUApmLogEvent;
import com.iflytek.edu.log.deviceinfo_collector.beans.EDULogProductInfoBean;
import com.iflytek.edu.statistics.log.config.EDULogConfigManager;

import java.io.IOException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;

import okhttp3.OkHttpClient;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EDUAPMLogStatistics {

    private static final String TAG = "EDUAPMLogStatistics";

    /**
     * Checks run in a fixed order: null event, module id, event id, then SDK init. The first
     * failure logs and returns false, so an event reaches the manager only when all four pass.
     */
    public static boolean isEventValid(@NotNull EDUApmLogEvent apmLogEvent) {
        if (apmLogEvent == null) {
            EDULog.e(TAG, "EDUApmLogEvent can not empty");
            return false;
        }
        if (TextUtils.isEmpty(apmLogEvent.getModuleId())) {
            EDULog.e(TAG, "childModuleId can not empty");
            return false;
        }
        if (TextUtils.isEmpty(apmLogEvent.getEventId())) {
            EDULog.e(TAG, "eventId can not empty");
            return false;
        }
        // Checked last, so a malformed event is logged as malformed even before the SDK is
        // initialized.
        if (!EDULogConfigManager.getInstance().isInit()) {
            EDULog.e(TAG, "sdk not initialized or sdk workEnable is false");
            return false;
        }
        return true;
    }

    public static void onEvent(@NotNull EDUApmLogEvent apmLogEvent, @NotNull String traceId) {
        // The trace id is tested before the event, so an empty trace id drops the call even when
        // the event itself is valid.
        if (TextUtils.isEmpty(traceId)) {
            EDULog.e(TAG, "traceId can not empty");
            return;
        }
        if (isEventValid(apmLogEvent)) {
            EDULogConfigManager.getInstance().packEvent(apmLogEvent, traceId);
        }
    }

    /**
     * Builds the event from the two ids and attaches ext, then takes the untraced onEvent path
     * with its full validation.
     */
    public static void onEvent(@NotNull String childModuleId, @NotNull String eventId, @NotNull Map<String, String> ext) {
        EDUApmLogEvent evetn = new EDUApmLogEvent(childModuleId, eventId);
        evetn.setExt(ext);
        onEvent(evetn);
    }

    public static void onEvent(@NotNull EDUApmLogEvent apmLogEvent) {
        if (isEventValid(apmLogEvent)) {
            EDULogConfigManager.getInstance().packEvent(apmLogEvent);
        }
    }

    /**
     * Returns the id produced by packEventBegin. An invalid event yields "", and passing that to
     * onEventEnd is rejected by its empty-traceId check.
     */
    public static String onEventBegin(@NotNull EDUApmLogEvent apmLogEvent) {
        if (isEventValid(apmLogEvent)) {
            return EDULogConfigManager.getInstance().packEventBegin(apmLogEvent);
        }
        return "";
    }

    public static void onEventEnd(@NotNull EDUApmLogEvent apmLogEvent, @NotNull String traceId) {
        if (TextUtils.isEmpty(traceId)) {
            EDULog.e(TAG, "traceId can not empty");
            return;
        }
        if (isEventValid(apmLogEvent)) {
            EDULogConfigManager.getInstance().packEventEnd(apmLogEvent, traceId);
        }
    }

    /**
     * The track begin and end calls take no trace id and need only a valid event.
     */
    public static void onEventTrackBegin(@NotNull EDUApmLogEvent apmLogEvent) {
        if (isEventValid(apmLogEvent)) {
            EDULogConfigManager.getInstance().packEventTrackBegin(apmLogEvent);
        }
    }

    public static void onEventTrackEnd(@NotNull EDUApmLogEvent apmLogEvent) {
        if (isEventValid(apmLogEvent)) {
            EDULogConfigManager.getInstance().packEventTrackEnd(apmLogEvent);
        }
    }

    public static URLConnection openConnection(@NotNull URL url, @Nullable Proxy proxy) throws IOException {
        // A null url gives null instead of a connection, so callers must handle a null result.
        if (url == null) {
            EDULog.e(TAG, "your url is null");
            return null;
        }
        return EDULogConfigManager.getInstance().openConnection(url, proxy);
    }

    public static void registerAnrCallback(@NotNull IEDUAnrCallback eduAnrCallback) {
        EDULogConfigManager.getInstance().registerAnrCallback(eduAnrCallback);
    }

    public static void registerCrashCallback(@NotNull IEDUCrashCallback eduCrashCallback) {
        EDULogConfigManager.getInstance().registerCrashCallback(eduCrashCallback);
    }

    public static synchronized void setDeviceProductInfo(EDULogProductInfoBean eduLogProductInfoBean) {
        EDULogConfigManager.getInstance().setDeviceProductInfo(eduLogProductInfoBean);
    }

    //手动上报设备信息
    public static synchronized void uploadDeviceInfo() {

        // The V3 protocol selects the V3 upload and returns at once, so exactly one of the two
        // upload paths runs per call.
        if (HttpVersionHelper.getCurVersion() == EHttpVersion.V3) {
            EDULogConfigManager.getInstance().uploadDeviceInfoV3();
            return;
        }

        EDULogConfigManager.getInstance().uploadDeviceInfo();
    }

    //手动上报设备状态信息-V3版本协议
    public static synchronized void uploadDeviceStatusInfoV3() {
        EDULogConfigManager.getInstance().uploadDeviceStatusInfoV3();
    }

    public static OkHttpClient wrapOkHttpClient(@NotNull OkHttpClient originOkhttpClient) {
        // A null client is returned unchanged, i.e. null, instead of reaching the manager.
        if (originOkhttpClient == null) {
            EDULog.e(TAG, "originOkhttpClient is null");
            return originOkhttpClient;
        }
        return EDULogConfigManager.getInstance().warpOkhttpClientBuild(originOkhttpClient);
    }
}
