/*
 * Turns each kind of statistics event into a stored JSON record: activation, app boot and close,
 * custom events, and page enter and exit, including variants that come from JavaScript. Each pack
 * method builds the matching bean, fills the shared fields through packContentCommonData,
 * serializes the bean with EDUJsonUtil and wraps the string with packForStorage, using the type
 * and level from EDULogStasLogEnum. JavaScript variants then call replaceWithJsTrackData, so the
 * app id, user id and global ext sent from the page win over local config. The pack methods are
 * synchronized on the instance, so calls on one helper build records one at a time.
 */
package com.iflytek.edu.statistics.pack.content;

import android.text.TextUtils;

import com.iflytek.edu.apm.base.utils.EDUJsonUtil;
import com.iflytek.edu.statistics.EDULogStasLogEnum;
import com.iflytek.edu.statistics.content.ActiveLogBean;
import com.iflytek.edu.statistics.content.BootLogBean;
import com.iflytek.edu.statistics.content.CloseLogBean;
import com.iflytek.edu.statistics.content.CustomLogBean;
import com.iflytek.edu.statistics.content.LogBaseBean;
import com.iflytek.edu.statistics.content.ViewTraceLogBean;
import com.iflytek.edu.statistics.utils.EDUDataCheckUtil;
import com.iflytek.edu.statistics.utils.EDULogBig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * EDULogStas具体日志Json包装类
 */
public class LogContentPackHelper extends ContentCommonPackHelper {
    /**
     * 普通日志txt 输出的 TAG
     */
    private static final String TAG = "LogContentPackHelper";

    public static final String APP_VERSION = "APP_VERSION";

    public static final String SDK_VERSION = "SDK_VERSION";

    /**
     * 请求远程配置的时候的 包装
     */
    public static JSONObject packForRequestRemoteConfig() {
        // Only app version and SDK version are sent; a put failure is printed and the object is
        // returned with whatever was added.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(APP_VERSION, getAppVersion());
            jsonObject.put(SDK_VERSION, getSdkVersion());
        } catch (Exception e) {
            EDULogBig.printStackTrace(e);
        }
        return jsonObject;
    }

    /**
     * 生成设备激活的 数据
     */
    public synchronized JSONObject packActiveLog(String modName, String productId) {
        // Activation record: module name and product id plus the shared fields, with type and
        // level taken from ACTIVE.
        ActiveLogBean content = new ActiveLogBean();
        content.setModName(modName);
        content.setProductId(productId);
        packContentCommonData(EDULogStasLogEnum.ACTIVE.logTypeForUpload, content);
        String contentStr = EDUJsonUtil.toJsonString(content);
        return packForStorage(contentStr, EDULogStasLogEnum.ACTIVE.logTypeForUpload, EDULogStasLogEnum.ACTIVE.logUploadLevel);
    }

    /**
     * 生成APP启动日志，时间以毫秒传输
     */
    public synchronized JSONObject packBootLog(long time) {
        BootLogBean content = new BootLogBean();
        // The time is stored as given, in milliseconds per the method comment; no conversion
        // happens here.
        content.setStrTime(time);
        packContentCommonData(EDULogStasLogEnum.APP_BOOT.logTypeForUpload, content);
        String contentStr = EDUJsonUtil.toJsonString(content);
        return packForStorage(contentStr, EDULogStasLogEnum.APP_BOOT.logTypeForUpload, EDULogStasLogEnum.APP_BOOT.logUploadLevel);
    }

    /**
     * 生成APP关闭日志，时间以毫秒传输
     */
    public synchronized JSONObject packCloseLog(long time) {
        CloseLogBean content = new CloseLogBean();
        content.setEndTime(time);
        packContentCommonData(EDULogStasLogEnum.APP_CLOSE.logTypeForUpload, content);
        String contentStr = EDUJsonUtil.toJsonString(content);
        return packForStorage(contentStr, EDULogStasLogEnum.APP_CLOSE.logTypeForUpload, EDULogStasLogEnum.APP_CLOSE.logUploadLevel);
    }

    /**
     * 自定义日志
     */
    public synchronized JSONObject packCustomLog(String customData) {
        // Expects a JSON string whose keys eventId, childModuleId, productId, extDic and level
        // match EDUUserLogEvent's fields. getString throws on a missing id key. The catch then
        // keeps the fields set so far, leaves ext data unset and keeps the CUSTOM default level,
        // and the record is still packed and returned.
        JSONObject jsonObj = null;
        CustomLogBean content = new CustomLogBean();
        int logLevel = EDULogStasLogEnum.CUSTOM.logUploadLevel;
        try {
            jsonObj = new JSONObject(customData);
            content.setEvtId(jsonObj.getString("eventId"));
            content.setModId(jsonObj.getString("childModuleId"));
            content.setProductId(jsonObj.getString("productId"));

            // get throws when extDic is absent, which ends parsing at this point; a present value
            // that is not a JSON object counts as an empty object.
            Object extObj = jsonObj.get("extDic");
            JSONObject extendJsonObj;
            if (extObj instanceof JSONObject) {
                extendJsonObj = (JSONObject) extObj;
            } else {
                extendJsonObj = new JSONObject();
            }
            String extendInfo = new JSONObject().toString();
            // Ext data stays "{}" unless EDUDataCheckUtil accepts the object. When it does, a
            // non-empty value under EDU_LOG_APM_OLD_SDK_EXT_KEY is used as the whole ext string;
            // otherwise the object itself is serialized. Example: {"a":"1"} gives {"a":"1"}, while
            // {"EDU_LOG_APM_OLD_SDK_EXT_KEY":"x"} gives x.
            if (EDUDataCheckUtil.isValidExtendInfo(extendJsonObj)) {
                extendInfo = extendJsonObj.optString("EDU_LOG_APM_OLD_SDK_EXT_KEY");
                if (TextUtils.isEmpty(extendInfo)) {
                    extendInfo = extendJsonObj.toString();
                }
            }
            content.setExtData(extendInfo);
            // optInt gives 0 for a missing or non-numeric level, so once parsing gets this far the
            // CUSTOM default is replaced; that default survives only if an earlier step threw.
            logLevel = jsonObj.optInt("level");
        } catch (Throwable e) {
            EDULogBig.printStackTrace(e);
        }

        packContentCommonData(EDULogStasLogEnum.CUSTOM.logTypeForUpload, content);
        String contentStr = EDUJsonUtil.toJsonString(content);
        return packForStorage(contentStr, EDULogStasLogEnum.CUSTOM.logTypeForUpload, logLevel);
    }

    public synchronized JSONObject packJsCustomLog(JSONObject customData) {
        CustomLogBean content = new CustomLogBean();
        // The event is read as a string from the "event" key and parsed again; a missing key gives
        // an empty string, whose parse throws and leaves the bean's event fields unset.
        String eventAttrStr = customData.optString("event");
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject(eventAttrStr);
            content.setEvtId(jsonObj.optString("eventId"));
            // Keys differ from packCustomLog: moduleId and ext instead of childModuleId and
            // extDic. Here a missing id becomes an empty string rather than ending the parse.
            content.setModId(jsonObj.optString("moduleId"));
            content.setProductId(jsonObj.optString("productId"));
            // Unlike the id keys, ext is read with get, so its absence throws and leaves ext data
            // unset; no old-SDK ext key is looked up here.
            final Object extObj = jsonObj.get("ext");
            JSONObject extendJsonObj;
            if (extObj instanceof JSONObject) {
                extendJsonObj = (JSONObject) extObj;
            } else {
                extendJsonObj = new JSONObject();
            }
            String extendInfo = new JSONObject().toString();
            if (EDUDataCheckUtil.isValidExtendInfo(extendJsonObj)) {
                extendInfo = extendJsonObj.toString();
            }
            content.setExtData(extendInfo);
        } catch (JSONException e) {
            EDULogBig.printStackTrace(e);
        }

        // Shared fields are filled first and then overwritten by the page's own appId, userId and
        // gExt from the outer object; the level is always CUSTOM's default.
        packContentCommonData(EDULogStasLogEnum.CUSTOM.logTypeForUpload, content);
        replaceWithJsTrackData(content, customData);
        String contentStr = EDUJsonUtil.toJsonString(content);
        return packForStorage(contentStr, EDULogStasLogEnum.CUSTOM.logTypeForUpload, EDULogStasLogEnum.CUSTOM.logUploadLevel);
    }

    /**
     * js自动打点页面进入
     *
     * @param viewName
     * @param uniqueViewId
     */
    public synchronized JSONObject packJsViewAutoEnter(String viewName, String uniqueViewId, JSONObject jsValues) {
        // Auto page tracking from JavaScript is recorded under the same ACTIVITY_ENTER type as
        // native auto tracking; only the JS overrides differ.
        ViewTraceLogBean content = new ViewTraceLogBean();
        content.setViewUniId(uniqueViewId);
        content.setViewPath(viewName);
        packContentCommonData(EDULogStasLogEnum.ACTIVITY_ENTER.logTypeForUpload, content);
        replaceWithJsTrackData(content, jsValues);
        String contentStr = EDUJsonUtil.toJsonString(content);
        return packForStorage(contentStr, EDULogStasLogEnum.ACTIVITY_ENTER.logTypeForUpload, EDULogStasLogEnum.ACTIVITY_ENTER.logUploadLevel);
    }

    /**
     * js自动打点页面退出
     *
     * @param viewName
     * @param uniqueViewId
     */
    public synchronized JSONObject packJsViewAutoExit(String viewName, String uniqueViewId, JSONObject jsValues) {
        ViewTraceLogBean content = new ViewTraceLogBean();
        content.setViewUniId(uniqueViewId);
        content.setViewPath(viewName);
        packContentCommonData(EDULogStasLogEnum.ACTIVITY_EXIT.logTypeForUpload, content);
        replaceWithJsTrackData(content, jsValues);
        String contentStr = EDUJsonUtil.toJsonString(content);
        return packForStorage(contentStr, EDULogStasLogEnum.ACTIVITY_EXIT.logTypeForUpload, EDULogStasLogEnum.ACTIVITY_EXIT.logUploadLevel);
    }

    /**
     * js手动打点页面进入
     *
     * @param viewName
     * @param uniqueViewId
     */
    public synchronized JSONObject packJsViewManualEnter(String viewName, String uniqueViewId, JSONObject jsValues) {
        // Manual tracking maps to VIEW_ENTER and VIEW_EXIT, and auto tracking to ACTIVITY_ENTER
        // and ACTIVITY_EXIT; viewName goes into the view path field.
        ViewTraceLogBean content = new ViewTraceLogBean();
        content.setViewUniId(uniqueViewId);
        content.setViewPath(viewName);
        packContentCommonData(EDULogStasLogEnum.VIEW_ENTER.logTypeForUpload, content);
        replaceWithJsTrackData(content, jsValues);
        String contentStr = EDUJsonUtil.toJsonString(content);
        return packForStorage(contentStr, EDULogStasLogEnum.VIEW_ENTER.logTypeForUpload, EDULogStasLogEnum.VIEW_ENTER.logUploadLevel);
    }

    /**
     * js手动打点页面退出
     *
     * @param viewName
     * @param uniqueViewId
     */
    public synchronized JSONObject packJsViewManualExit(String viewName, String uniqueViewId, JSONObject jsValues) {
        ViewTraceLogBean content = new ViewTraceLogBean();
        content.setViewUniId(uniqueViewId);
        content.setViewPath(viewName);
        packContentCommonData(EDULogStasLogEnum.VIEW_EXIT.logTypeForUpload, content);
        replaceWithJsTrackData(content, jsValues);
        String contentStr = EDUJsonUtil.toJsonString(content);
        return packForStorage(contentStr, EDULogStasLogEnum.VIEW_EXIT.logTypeForUpload, EDULogStasLogEnum.VIEW_EXIT.logUploadLevel);
    }

    /**
     * 页面自动打点 进入
     *
     * @param viewName
     * @param uniqueViewId
     */
    public synchronized JSONObject packViewAutoEnter(String viewName, String uniqueViewId) {
        // Native variant: the same bean as packJsViewAutoEnter, but app id, user id and global ext
        // stay as packContentCommonData set them.
        ViewTraceLogBean content = new ViewTraceLogBean();
        content.setViewUniId(uniqueViewId);
        content.setViewPath(viewName);
        packContentCommonData(EDULogStasLogEnum.ACTIVITY_ENTER.logTypeForUpload, content);
        String contentStr = EDUJsonUtil.toJsonString(content);
        return packForStorage(contentStr, EDULogStasLogEnum.ACTIVITY_ENTER.logTypeForUpload, EDULogStasLogEnum.ACTIVITY_ENTER.logUploadLevel);
    }

    /**
     * 页面自动打点 退出
     *
     * @param viewName
     * @param uniqueViewId
     */
    public synchronized JSONObject packViewAutoExit(String viewName, String uniqueViewId) {
        ViewTraceLogBean content = new ViewTraceLogBean();
        content.setViewUniId(uniqueViewId);
        content.setViewPath(viewName);
        packContentCommonData(EDULogStasLogEnum.ACTIVITY_EXIT.logTypeForUpload, content);
        String contentStr = EDUJsonUtil.toJsonString(content);
        return packForStorage(contentStr, EDULogStasLogEnum.ACTIVITY_EXIT.logTypeForUpload, EDULogStasLogEnum.ACTIVITY_EXIT.logUploadLevel);
    }

    /**
     * 页面手动打点 进入
     *
     * @param viewName
     * @param uniqueViewId
     */
    public synchronized JSONObject packViewManualEnter(String viewName, String uniqueViewId) {
        ViewTraceLogBean content = new ViewTraceLogBean();
        content.setViewUniId(uniqueViewId);
        content.setViewPath(viewName);
        packContentCommonData(EDULogStasLogEnum.VIEW_ENTER.logTypeForUpload, content);
        String contentStr = EDUJsonUtil.toJsonString(content);
        return packForStorage(contentStr, EDULogStasLogEnum.VIEW_ENTER.logTypeForUpload, EDULogStasLogEnum.VIEW_ENTER.logUploadLevel);
    }

    /**
     * 页面手动打点 退出
     *
     * @param viewName
     * @param uniqueViewId
     */
    public synchronized JSONObject packViewManualExit(String viewName, String uniqueViewId) {
        ViewTraceLogBean content = new ViewTraceLogBean();
        content.setViewUniId(uniqueViewId);
        content.setViewPath(viewName);
        packContentCommonData(EDULogStasLogEnum.VIEW_EXIT.logTypeForUpload, content);
        String contentStr = EDUJsonUtil.toJsonString(content);
        return packForStorage(contentStr, EDULogStasLogEnum.VIEW_EXIT.logTypeForUpload, EDULogStasLogEnum.VIEW_EXIT.logUploadLevel);
    }

    /**
     * Must run after packContentCommonData, which would otherwise reset these fields. Missing keys
     * come back from optString as empty strings and leave the bean unchanged.
     */
    public <T extends LogBaseBean> void replaceWithJsTrackData(T content, JSONObject customData) {
        String appId = customData.optString("appId");
        String uId = customData.optString("userId");
        Object gExtObj;
        gExtObj = customData.opt("gExt");
        // Blank ids are ignored: "u1" replaces the configured value, but "  " trims to empty and
        // is skipped.
        if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appId.trim())) {
            content.setAppId(appId);
        }
        if (!TextUtils.isEmpty(uId) && !TextUtils.isEmpty(uId.trim())) {
            content.setuId(uId);
        }
        if (gExtObj != null) {
            JSONObject gExtJsonObj;
            // 仅在gExt为JSONObject时使用
            if (gExtObj instanceof JSONObject) {
                gExtJsonObj = ((JSONObject) gExtObj);
            } else {
                gExtJsonObj = null;
            }
            // gExt replaces the global ext only when it is a JSON object that EDUDataCheckUtil
            // accepts; a string, an array or a rejected object keeps the config value.
            if (gExtJsonObj != null && EDUDataCheckUtil.isValidGlobleExtendInfo(gExtJsonObj)) {
                content.setgExtData(gExtJsonObj.toString());
            }
        }
    }
}
