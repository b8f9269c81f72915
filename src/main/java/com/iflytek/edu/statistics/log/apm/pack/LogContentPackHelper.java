/*
 * Builds JSON log records for APM event tracking, exception reporting and log back-flow. Each
 * entry point fills a bean (EventTrackApmTrack, ErrorBase or BackFlowLogBean), adds shared fields
 * through packContentCommonData, serializes it with EDUJsonUtil and wraps it with
 * BasePacker.packForStorage under an upload log type and level. Track events take their level from
 * the remote config through getRemoteConfigLevel, falling back to the TRACK_JAVA default. Session
 * id, user id, global ext and the remote config are read from the collector and config-manager
 * singletons on each call, not cached here. The methods that build whole records are synchronized
 * on the helper instance, and only the no-argument packBootUp hands its result to the collector
 * callback instead of returning it.
 */
package com.iflytek.edu.statistics.log.apm.pack;

import android.text.TextUtils;

import com.iflytek.edu.apm.base.IEDULogDataCollectCallback;
import com.iflytek.edu.apm.base.core.APMCore;
import com.iflytek.edu.apm.base.utils.EDUJsonUtil;
import com.iflytek.edu.apm.base.utils.EDULog;
import com.iflytek.edu.apm.base.utils.EDULogBaseUtils;
import com.iflytek.edu.log.bizbase.apm.EDUApmLogEvent;
import com.iflytek.edu.log.bizbase.pack.ApmLogBase;
import com.iflytek.edu.log.bizbase.pack.BasePacker;
import com.iflytek.edu.log.bizbase.pack.ErrorBase;
import com.iflytek.edu.log.deviceinfo.EDULogDeviceIdentifierUtils;
import com.iflytek.edu.statistics.log.apm.EDULogApmLogEnum;
import com.iflytek.edu.statistics.log.apm.beans.BackFlowLogBean;
import com.iflytek.edu.statistics.log.apm.beans.EventCachedBean;
import com.iflytek.edu.statistics.log.apm.beans.EventTrackApmTrack;
import com.iflytek.edu.statistics.log.apm.track.EDUApmTrackCollector;
import com.iflytek.edu.statistics.log.apm.track.EDUApmTrackConfigManager;

import java.util.Iterator;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * 组装apm日志内容
 * 1.日志头信息执行组装：共同的属性，例如 uuid，uid，sid，fileUrl，logType，logLevel 等
 * 2.日志内容层级组装到自己的实体中，例如EXCEPTION_JAVA
 */
public class LogContentPackHelper extends BasePacker {

    private static final String TAG = "LogContentPackHelper";

    //exception相关
    private static final String EXCEPTION_ETP_WARN = "warn";

    //eventtrack相关
    private static final String APM_EVENTTRACK_BOOT_MODULEID = "_system_";
    /**
     * Module and event ids of the boot event, so a remote level for it can be keyed
     * "_system_._start_" or "_system_".
     */
    private static final String APM_EVENTTRACK_BOOT_EVENTID = "_start_";
    /**
     * Tag values stored on paired records so a start and its end, which share a trace id, can be
     * told apart.
     */
    private static final String APM_EVENTTRACK_TAG_START = "start";
    private static final String APM_EVENTTRACK_TAG_END = "end";

    /**
     * Key in the collector's event-track map whose value is a JSON object of level overrides, read
     * by getRemoteConfigLevel.
     */
    private static final String APM_EVENTTRACK_LEVEL = "level";
    //是否开启事件上报
    private static final String APM_EVENTTRACK_LOGSWITCH = "logSwitch";
    private static final String APM_EVENTTRACK_LOGSWITCH_TRUE = "1";

    private boolean isBootUp = false;

    /**
     * Callback is looked up on each call rather than cached, so it reflects whatever the collector
     * holds at that moment.
     */
    public static IEDULogDataCollectCallback getCollectCallback() {
        return EDUApmTrackCollector.getInstance().getDataCollectCallback();
    }

    /**
     * A non-empty traceId is returned unchanged. An empty one is replaced by the trace id of the
     * matching cached event, or, when none matches, by the event's auto trace id.
     */
    private String getValidTraceId(Map<String, EventCachedBean> eventCachedMap, EDUApmLogEvent event, String traceId) {
        if (TextUtils.isEmpty(traceId)) {
            EventCachedBean eventCachedBean = getEventCachedByTrackKey(eventCachedMap, event.getModuleId(), event.getTrackKey());
            if (eventCachedBean == null) {
                traceId = event.getAutoTraceId();
            } else {
                traceId = eventCachedBean.getTraceId();
            }
        }
        return traceId;
    }

    /**
     * Lookup is an exact match on trackKey first. Otherwise it scans for keys prefixed "moduleId#"
     * and keeps the bean with the largest beginTs. For example, "pay#a" at 100 and "pay#b" at 200
     * yield "pay#b". On equal beginTs the first one seen is kept, because the comparison is
     * strict. An empty map or no prefix match returns null. The lock is on this helper, not on the
     * map.
     */
    public synchronized EventCachedBean getEventCachedByTrackKey(Map<String, EventCachedBean> eventCachedMap, @NotNull String moduleId, @NotNull String trackKey) {
        EventCachedBean eventCachedBean = eventCachedMap.get(trackKey);
        if (eventCachedBean == null) {
            // 没有精确匹配时，取同一模块下最近开始的事件
            EventCachedBean dummy = null;
            Iterator<Map.Entry<String, EventCachedBean>> entryItr = eventCachedMap.entrySet().iterator();
            while (entryItr.hasNext()) {
                Map.Entry<String, EventCachedBean> entry = entryItr.next();
                String key = entry.getKey();
                // The "#" separator keeps module "pay" from matching keys of module "payment".
                if (key.startsWith(moduleId + "#")) {
                    EventCachedBean bean = eventCachedMap.get(key);
                    if (dummy == null || dummy.getBeginTs() < bean.getBeginTs()) {
                        dummy = bean;
                    }
                }
            }
            eventCachedBean = dummy;
        }
        return eventCachedBean;
    }

    /**
     * Variant that takes the session id explicitly and also records the CPU ABI. The record is
     * returned to the caller, unlike the no-argument packBootUp, which sends it to the callback.
     */
    public synchronized JSONObject packBootUp(String sessionId) {

        //开机事件
        EDUApmLogEvent event = new EDUApmLogEvent(APM_EVENTTRACK_BOOT_MODULEID, APM_EVENTTRACK_BOOT_EVENTID);
        //日志内容
        EventTrackApmTrack eventTrackApmTrack = new EventTrackApmTrack();
        eventTrackApmTrack.setEvtId(event.getEventId());
        eventTrackApmTrack.setModId(event.getModuleId());
        eventTrackApmTrack.setExt(event.getExt());
        eventTrackApmTrack.setStatus(event.getStatus());
        eventTrackApmTrack.setTraceId(event.getTraceId());
        eventTrackApmTrack.setSid(sessionId);
        eventTrackApmTrack.setCpuAbi(EDULogDeviceIdentifierUtils.getCpuAbi());

        // Must run after the track fields are set and before serializing, so the common header and
        // package are part of the JSON.
        packContentCommonData(EDULogApmLogEnum.TRACK_JAVA.logTypeForUpload, eventTrackApmTrack);
        //开机事件

        String contentJson = EDUJsonUtil.toJsonString(eventTrackApmTrack);

        // A boot event resolves its level like any other event, so the remote config can raise or
        // lower it.
        int logLevel = getRemoteConfigLevel(event, EDULogApmLogEnum.TRACK_JAVA.logUploadLevel);

        JSONObject object = packForStorage(contentJson, EDULogApmLogEnum.TRACK_JAVA.logTypeForUpload, logLevel);
        return object;
    }

    /**
     * 内容公共部分的基类组装
     *
     * @param apmContentBean
     */
    public <T extends ApmLogBase> void packContentCommonData(String logType, T apmContentBean) {
        // The package is set after the base common fields, so getAppPackage() wins over anything
        // the base call may have put there. Callers that need a different package, as
        // packException does, must override it after this call.
        super.packApmContentCommon(logType, apmContentBean);

        apmContentBean.setAppPkg(getAppPackage());
    }

    /**
     * 从远程的日志配置中获取日志的最终等级
     *
     * @param event
     * @param defaultValue
     * @return
     */
    public static int getRemoteConfigLevel(@NotNull EDUApmLogEvent event, int defaultValue) {
        // Resolution order is "moduleId.eventId", then "moduleId", then defaultValue. For example,
        // with config {"pay":"3","pay.submit":"5"}, event pay/submit gives 5 and pay/cancel gives
        // 3.
        String apmEventTrackConfig = EDUApmTrackCollector.getInstance().getApmEventTrackMap().get(APM_EVENTTRACK_LEVEL);
        if (TextUtils.isEmpty(apmEventTrackConfig)) {
            return defaultValue;
        }

        try {
            JSONObject jsonObject = new JSONObject(apmEventTrackConfig);
            Object opt = jsonObject.opt(event.getModuleId() + "." + event.getEventId());
            // Only string values count. A JSON number such as {"pay":3} fails instanceof String
            // and falls through to the next key or the default.
            if (opt instanceof String) {
                String apmLogLevel = EDULogBaseUtils.getString(opt.toString());
                EDULog.i(TAG, "根据moduleId.eventId匹配level:" + apmLogLevel);
                return Integer.parseInt(apmLogLevel);
            } else {
                opt = jsonObject.opt(event.getModuleId());
                if (opt instanceof String) {
                    String apmLogLevel = EDULogBaseUtils.getString(opt.toString());
                    EDULog.i(TAG, "根据moduleId匹配level:" + apmLogLevel);
                    return Integer.parseInt(apmLogLevel);
                }
            }
        } catch (Throwable tr) {
            EDULog.printStackTrace(tr);
        }
        return defaultValue;
    }

    /**
     * Overrides of BasePacker hooks, answered from the config-manager singleton at call time.
     */
    @Override
    protected Map<String, Object> getGlobalExt() {
        return EDUApmTrackConfigManager.getInstance().getGlobalExtMap();
    }

    @Override
    protected String getUserId() {
        return EDUApmTrackConfigManager.getInstance().getUserId();
    }

    /**
     * trackBegin
     * @param event
     * @return
     */
    public synchronized JSONObject packEventBegin(@NotNull EDUApmLogEvent event) {

        EventTrackApmTrack eventTrackApmTrack = new EventTrackApmTrack();
        eventTrackApmTrack.setEvtId(event.getEventId());
        eventTrackApmTrack.setModId(event.getModuleId());
        eventTrackApmTrack.setExt(event.getExt());
        eventTrackApmTrack.setStatus(event.getStatus());
        eventTrackApmTrack.setTag(APM_EVENTTRACK_TAG_START);
        eventTrackApmTrack.setTraceId(event.getTraceId());
        eventTrackApmTrack.setSid(EDUApmTrackCollector.getInstance().getSessionId());

        packContentCommonData(EDULogApmLogEnum.TRACK_JAVA.logTypeForUpload, eventTrackApmTrack);

        String contentJson = EDUJsonUtil.toJsonString(eventTrackApmTrack);
        int logLevel = getRemoteConfigLevel(event, EDULogApmLogEnum.TRACK_JAVA.logUploadLevel);

        JSONObject object = packForStorage(contentJson, EDULogApmLogEnum.TRACK_JAVA.logTypeForUpload, logLevel);
        return object;
    }

    /**
     * trackEnd
     * @param event
     * @param traceId
     * @param beginTs
     * @return
     */
    public synchronized JSONObject packEventEnd(@NotNull EDUApmLogEvent event, @NotNull String traceId, String beginTs) {
        EventTrackApmTrack eventTrackApmTrack = new EventTrackApmTrack();
        eventTrackApmTrack.setEvtId(event.getEventId());
        eventTrackApmTrack.setModId(event.getModuleId());
        eventTrackApmTrack.setExt(event.getExt());
        eventTrackApmTrack.setStatus(event.getStatus());
        eventTrackApmTrack.setTag(APM_EVENTTRACK_TAG_END);
        eventTrackApmTrack.setTraceId(traceId);

        long beginTsLong = 0L;
        try {
            beginTsLong = Long.parseLong(beginTs);
        }catch (Throwable tr){
            EDULog.printStackTrace(tr);
        }
        long endTs = System.currentTimeMillis();
        long dur = endTs - beginTsLong;
        eventTrackApmTrack.setDur(dur);
        eventTrackApmTrack.setSid(EDUApmTrackCollector.getInstance().getSessionId());
        packContentCommonData(EDULogApmLogEnum.TRACK_JAVA.logTypeForUpload, eventTrackApmTrack);

        String contentJson = EDUJsonUtil.toJsonString(eventTrackApmTrack);
        int logLevel = getRemoteConfigLevel(event, EDULogApmLogEnum.TRACK_JAVA.logUploadLevel);

        JSONObject object = packForStorage(contentJson, EDULogApmLogEnum.TRACK_JAVA.logTypeForUpload, logLevel);
        return object;
    }

    /**
     * 事件跟踪开始
     */
    public synchronized JSONObject packEventTrackBegin(@NotNull EDUApmLogEvent event, String autoTraceId) {

        EventTrackApmTrack eventTrackApmTrack = new EventTrackApmTrack();
        eventTrackApmTrack.setEvtId(event.getEventId());
        eventTrackApmTrack.setModId(event.getModuleId());
        eventTrackApmTrack.setExt(event.getExt());
        eventTrackApmTrack.setStatus(event.getStatus());
        eventTrackApmTrack.setTag(APM_EVENTTRACK_TAG_START);
        eventTrackApmTrack.setTraceId(autoTraceId);
        eventTrackApmTrack.setSid(EDUApmTrackCollector.getInstance().getSessionId());

        packContentCommonData(EDULogApmLogEnum.TRACK_JAVA.logTypeForUpload, eventTrackApmTrack);

        String contentJson = EDUJsonUtil.toJsonString(eventTrackApmTrack);
        int logLevel = getRemoteConfigLevel(event, EDULogApmLogEnum.TRACK_JAVA.logUploadLevel);

        JSONObject object = packForStorage(contentJson, EDULogApmLogEnum.TRACK_JAVA.logTypeForUpload, logLevel);
        return object;
    }

    /**
     * 事件跟踪结束
     */
    public synchronized JSONObject packEventTrackEnd(@NotNull EDUApmLogEvent event, String traceId, long beginTs) {
        EventTrackApmTrack eventTrackApmTrack = new EventTrackApmTrack();
        eventTrackApmTrack.setEvtId(event.getEventId());
        eventTrackApmTrack.setModId(event.getModuleId());
        eventTrackApmTrack.setExt(event.getExt());
        eventTrackApmTrack.setStatus(event.getStatus());
        eventTrackApmTrack.setTag(APM_EVENTTRACK_TAG_END);
        eventTrackApmTrack.setTraceId(traceId);
        eventTrackApmTrack.setSid(EDUApmTrackCollector.getInstance().getSessionId());

        long endTs = System.currentTimeMillis();
        long dur = endTs - beginTs;
        eventTrackApmTrack.setDur(dur);

        packContentCommonData(EDULogApmLogEnum.TRACK_JAVA.logTypeForUpload, eventTrackApmTrack);

        String contentJson = EDUJsonUtil.toJsonString(eventTrackApmTrack);
        int logLevel = getRemoteConfigLevel(event, EDULogApmLogEnum.TRACK_JAVA.logUploadLevel);

        JSONObject object = packForStorage(contentJson, EDULogApmLogEnum.TRACK_JAVA.logTypeForUpload, logLevel);
        return object;
    }

    /**
     * exception上报
     *
     * @param e
     * @param tag
     * @param msg
     * @param level
     * @param thread
     * @param pkg
     * @param fileUrl
     * @return
     */
    public synchronized JSONObject packException(Throwable e, String tag, String msg, int level, Thread thread, String pkg, String fileUrl) {
        // Default upload level 2 for callers that don't pass one.
        return packException(e, tag, msg, level, thread, pkg, fileUrl, 2);
    }


    /**
     * Back-flow records are not given the common content header. Only the log type and the data
     * block are serialized, and the level is used as passed, not taken from remote config.
     */
    public synchronized JSONObject packLogReflow(String logText, String logFileUrl, Map<String, String> extData, String sourceType, String bizId, int logUploadLevel) {
        BackFlowLogBean bean = new BackFlowLogBean();
        bean.setLogType(EDULogApmLogEnum.BACK_FLOW.logTypeForUpload);

        BackFlowLogBean.Data data = new BackFlowLogBean.Data();
        LogContentPackHelper packer = new LogContentPackHelper();

        data.setUserId(EDUApmTrackConfigManager.getInstance().getUserId());
        data.setLogText(logText);
        data.setLogUrl(logFileUrl);
        data.setExtData(extData);
        data.setSourceType(sourceType);
        data.setBizId(bizId);

        bean.setData(data);

        String json = EDUJsonUtil.toJsonString(bean);

        return packer.packForStorage(json, EDULogApmLogEnum.BACK_FLOW.logTypeForUpload, logUploadLevel);
    }

    /**
     * exception上报
     *
     * @param args
     * @param logUploadLevel
     * @return
     */
    public synchronized JSONObject packException(Throwable args, String tag, String msg, int level, Thread thread, String pkg, String fileUrl, int logUploadLevel) {

        // A null thread is reported as "UNKNOWN" for both name and id, so the "name,id" test field
        // is still filled.
        String id = thread != null ? String.valueOf(thread.getId()) : "UNKNOWN";
        String name = thread != null ? thread.getName() : "UNKNOWN";
        String excName = "";

        //发生异常的异常头信息
        String stackTrace = EDULog.getStackTraceString(args);
        if (!TextUtils.isEmpty(stackTrace)) {
            // Colons are replaced before the first line is cut, so excName has no colon either.
            // For example, "java.lang.IllegalStateException: bad\n\tat ..." gives
            // "java.lang.IllegalStateException  bad".
            stackTrace = stackTrace.replace(':', ' ');

            // A trace with no newline leaves excName empty, and it then falls back to "unknown"
            // below.
            if (stackTrace.contains("\n")) {
                excName = stackTrace.substring(0, stackTrace.indexOf("\n"));
            }
        }
        if(TextUtils.isEmpty(excName)){
            excName = "unknown";
        }
        //异常定义信息组装
        ErrorBase errorBase = new ErrorBase();
        errorBase.setEtp(EXCEPTION_ETP_WARN);
        errorBase.setEtag(getETag(args));
        errorBase.setEmsg(excName);
        errorBase.setEst(stackTrace);
        errorBase.setTest(String.format("%s,%s", name, id));
        // Device info is collected at packing time from the APM core context.
        errorBase.setEqulog(packEquLog(true, APMCore.getContext()));
        if (!TextUtils.isEmpty(fileUrl)) {
            errorBase.setFile(fileUrl);
        }
        packContentCommonData(EDULogApmLogEnum.EXCEPTION_JAVA.logTypeForUpload, errorBase);
        // Placed after packContentCommonData so that a caller-supplied package replaces the one
        // set by the common step. Moving it earlier would let the common step overwrite it.
        if (!TextUtils.isEmpty(pkg)) {
            errorBase.setAppPkg(pkg);
        }
        Map<String, Object> extData = errorBase.getExtData();
        // tag and msg are added to the ext data only when non-empty, while apmLogLevel is always
        // written. That level is the caller's severity and is separate from logUploadLevel, which
        // goes to packForStorage.
        if (!TextUtils.isEmpty(tag)) {
            extData.put("apmTag", tag);
        }

        if (!TextUtils.isEmpty(msg)) {
            extData.put("apmMsg", msg);
        }

        extData.put("apmLogLevel", level);

        String contentJson = EDUJsonUtil.toJsonString(errorBase);

        JSONObject object = packForStorage(contentJson, EDULogApmLogEnum.EXCEPTION_JAVA.logTypeForUpload, logUploadLevel);
        return object;
    }

    /**
     * Every exception gets the same etag whatever the throwable.
     */
    private String getETag(Throwable args) {
        return "custom";
    }

    /**
     * Builds the same boot record as packBootUp(String) but takes the session id from the
     * collector and omits the CPU ABI. The record goes to the collector callback under the
     * TRACK_JAVA store type.
     */
    public synchronized void packBootUp() {
        //开机事件
        EDUApmLogEvent event = new EDUApmLogEvent(APM_EVENTTRACK_BOOT_MODULEID, APM_EVENTTRACK_BOOT_EVENTID);
        //日志内容
        EventTrackApmTrack eventTrackApmTrack = new EventTrackApmTrack();
        eventTrackApmTrack.setEvtId(event.getEventId());
        eventTrackApmTrack.setModId(event.getModuleId());
        eventTrackApmTrack.setExt(event.getExt());
        eventTrackApmTrack.setStatus(event.getStatus());
        eventTrackApmTrack.setTraceId(event.getTraceId());
        eventTrackApmTrack.setSid(EDUApmTrackCollector.getInstance().getSessionId());

        packContentCommonData(EDULogApmLogEnum.TRACK_JAVA.logTypeForUpload, eventTrackApmTrack);
        //开机事件

        String contentJson = EDUJsonUtil.toJsonString(eventTrackApmTrack);

        int logLevel = getRemoteConfigLevel(event, EDULogApmLogEnum.TRACK_JAVA.logUploadLevel);

        JSONObject object = packForStorage(contentJson, EDULogApmLogEnum.TRACK_JAVA.logTypeForUpload, logLevel);
        getCollectCallback().onLogCallback(EDULogApmLogEnum.TRACK_JAVA.logTypeForStore, object);
    }

    /**
     * EventTrack上报
     *
     * @param event
     * @return
     */

    public synchronized JSONObject packEvent(@NotNull EDUApmLogEvent event, @NotNull String traceId, Map<String, EventCachedBean> eventCachedMap) {
        EventTrackApmTrack eventTrackApmTrack = new EventTrackApmTrack();
        eventTrackApmTrack.setEvtId(event.getEventId());
        eventTrackApmTrack.setModId(event.getModuleId());
        eventTrackApmTrack.setExt(event.getExt());
        eventTrackApmTrack.setStatus(event.getStatus());
        eventTrackApmTrack.setSid(EDUApmTrackCollector.getInstance().getSessionId());
        eventTrackApmTrack.setTraceId(getValidTraceId(eventCachedMap, event, traceId));
        // The trace id is resolved before the common fields are packed, so the cache lookup and
        // this packing happen under the same lock.
        packContentCommonData(EDULogApmLogEnum.TRACK_JAVA.logTypeForUpload, eventTrackApmTrack);

        String contentJson = EDUJsonUtil.toJsonString(eventTrackApmTrack);
        int logLevel = getRemoteConfigLevel(event, EDULogApmLogEnum.TRACK_JAVA.logUploadLevel);

        // Level comes from the remote config per module and event, as for the other track records.
        JSONObject object = packForStorage(contentJson, EDULogApmLogEnum.TRACK_JAVA.logTypeForUpload, logLevel);
        return object;
    }
}
