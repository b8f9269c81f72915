/*
 * Records custom APM tracking events through a singleton collector. Each pack method checks the
 * base started state on the caller's thread. It then builds a JSON record with
 * LogContentPackHelper on a worker (LOG_SOURCE_APMTRACK, or the TAG-named worker for boot-up) and
 * delivers it on the main thread to the collect callback under TRACK_JAVA. Begin and end events
 * are paired in two ways: packEventBegin and packEventEnd match by trace id through eventTrackMap,
 * while packEventTrackBegin and packEventTrackEnd match by track key through eventCachedMap. init
 * must run first so the pack helper exists. Settings live in EDUApmTrackConfigManager.
 */
package com.iflytek.edu.statistics.log.apm.track;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.edu.apm.base.EDUBaseCollector;
import com.iflytek.edu.apm.base.IEDUConfigurableComponent;
import com.iflytek.edu.apm.base.IEDULogDataCollectCallback;
import com.iflytek.edu.apm.base.IEDUNeedUserIdComponent;
import com.iflytek.edu.apm.base.thread.EDULogThreadManager;
import com.iflytek.edu.apm.base.utils.EDULog;
import com.iflytek.edu.apm.base.utils.EDULogBaseUtils;
import com.iflytek.edu.log.bizbase.IEDUApmTrackCollector;
import com.iflytek.edu.log.bizbase.apm.EDUApmLogEvent;
import com.iflytek.edu.statistics.log.apm.EDULogApmLogEnum;
import com.iflytek.edu.statistics.log.apm.beans.EventCachedBean;
import com.iflytek.edu.statistics.log.apm.pack.LogContentPackHelper;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import thread.dispatch.ThreadPoolManager;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public class EDUApmTrackCollector extends EDUBaseCollector
        implements IEDUApmTrackCollector, IEDUConfigurableComponent, IEDUNeedUserIdComponent {
    private static final String TAG = "EDUApmTrackCollector";

    /**
     * Trace id to begin time in milliseconds as a string; written by packEventBegin on the calling
     * thread and removed by packEventEnd's worker task.
     */
    private final Map<String, String> eventTrackMap = Collections.synchronizedMap(new HashMap<>());

    /**
     * Maps a track key to the cached begin of a track event (module id, event id, auto trace id
     * and begin time). It is written and removed inside worker tasks, and packEvent also hands it
     * to the helper.
     */
    private final Map<String, EventCachedBean> eventCachedMap = new HashMap<>();
    private LogContentPackHelper mLogContentPackHelper;

    private static EDUApmTrackCollector INSTANCE;

    public static synchronized EDUApmTrackCollector getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new EDUApmTrackCollector();
        }
        return INSTANCE;
    }

    /**
     * Gates every pack method; it reflects only the base started state, not the config manager's
     * switches.
     */
    private synchronized boolean isComponentUsable() {
        return isStarted();
    }

    @Override
    public void coldStart() {
        // A cold start only emits the boot-up record.
        packBootUp();
    }

    public String getApmAppId() {
        return EDUApmTrackConfigManager.getInstance().getAppId();
    }

    /**
     * Returns the live synchronized map rather than a copy, so outside callers share begin times
     * with packEventEnd.
     */
    public Map<String, String> getApmEventTrackMap() {
        return this.eventTrackMap;
    }

    public IEDULogDataCollectCallback getDataCollectCallback() {
        return getCollectCallback();
    }

    public synchronized Map<String, Object> getExtendInfoMap() {
        return EDUApmTrackConfigManager.getInstance().getGlobalExtMap();
    }

    public String getSessionId() {
        return EDUApmTrackConfigManager.getInstance().getSessionId();
    }

    public synchronized String getUserId() {
        return EDUApmTrackConfigManager.getInstance().getUserId();
    }

    @Override
    public synchronized void init(@NotNull Context ctx) {
        mLogContentPackHelper = new LogContentPackHelper();
    }

    public synchronized void packBootUp() {
        if (!isComponentUsable()) {
            EDULog.d(TAG, "APM自定义埋点采集已关闭");
            return;
        }

        // The session id is read inside the worker, so if none exists yet it is created there by
        // the config manager.
        EDULogThreadManager.getInstance().getCusThreadRun(TAG,
                () -> {
                    // 处理日志
                    String sessionId = EDUApmTrackConfigManager.getInstance().getSessionId();
                    final JSONObject param =
                            mLogContentPackHelper.packBootUp(sessionId);
                    ThreadPoolManager.getInstance().runOnMainThread(() -> {
                        getCollectCallback()
                                .onLogCallback(EDULogApmLogEnum.TRACK_JAVA.logTypeForStore,
                                        param);
                    });
                });
    }

    @Override
    public synchronized void packEvent(@NotNull EDUApmLogEvent apmLogEvent) {
        // Delegates with an empty trace id.
        packEvent(apmLogEvent, "");
    }

    @Override
    public synchronized String packEventBegin(@NotNull EDUApmLogEvent apmLogEvent) {

        if (!isComponentUsable()) {
            EDULog.d(TAG, "APM自定义埋点采集已关闭");
            // An empty string is returned when disabled, and packEventEnd rejects it through its
            // isEmpty check.
            return "";
        }
        String retTraceId = apmLogEvent.getTraceId();
        // The begin time is taken when packEventBegin is called, so a following end finds it.
        eventTrackMap.put(retTraceId, String.valueOf(System.currentTimeMillis()));
        // 处理日志
        EDULogThreadManager.getInstance().getCusThreadRun("LOG_SOURCE_APMTRACK", () -> {
            final JSONObject param =
                    mLogContentPackHelper.packEventBegin(apmLogEvent);
            ThreadPoolManager.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    getCollectCallback()
                            .onLogCallback(EDULogApmLogEnum.TRACK_JAVA.logTypeForStore,
                                    param);
                }
            });
        });

        // The returned id is the event's own trace id, which is the key the caller passes back to
        // packEventEnd.
        return retTraceId;
    }

    @Override
    public synchronized void packEventEnd(@NotNull EDUApmLogEvent apmLogEvent,
                                          @NotNull String traceId) {
        if (!isComponentUsable()) {
            EDULog.d(TAG, "APM自定义埋点采集已关闭");
            return;
        }
        // An end with an empty id, or without a recorded begin, is dropped with an info log before
        // any work is queued.
        if (TextUtils.isEmpty(traceId) || (!eventTrackMap.containsKey(traceId))) {
            EDULog.i(TAG, "未查询到相关事件的开始埋点");
            return;
        }

        // 处理日志
        EDULogThreadManager.getInstance().getCusThreadRun("LOG_SOURCE_APMTRACK", () -> {
            // The map is read again in the worker because an earlier end for the same id may
            // already have removed the entry. In that case "0" is passed as the begin time.
            final String beginTs =
                    eventTrackMap.containsKey(traceId) ? eventTrackMap.get(traceId) : "0";
            final JSONObject param =
                    mLogContentPackHelper.packEventEnd(apmLogEvent, traceId, beginTs);
            // Removal after packing means each begin pairs with one end only.
            eventTrackMap.remove(traceId);

            ThreadPoolManager.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    getCollectCallback()
                            .onLogCallback(EDULogApmLogEnum.TRACK_JAVA.logTypeForStore,
                                    param);
                }
            });
        });
    }

    @Override
    public synchronized void packEventTrackBegin(@NotNull EDUApmLogEvent apmLogEvent) {
        if (!isComponentUsable()) {
            EDULog.d(TAG, "APM自定义埋点采集已关闭");
            return;
        }

        // 处理日志
        EDULogThreadManager.getInstance().getCusThreadRun("LOG_SOURCE_APMTRACK", () -> {
            // Unlike packEventBegin, the begin time is taken in the worker when the task runs, not
            // when the method is called.
            String autoTraceId = apmLogEvent.getAutoTraceId();
            final JSONObject param =
                    mLogContentPackHelper.packEventTrackBegin(apmLogEvent, autoTraceId);
            EventCachedBean eventCachedBean =
                    new EventCachedBean(apmLogEvent.getModuleId(), apmLogEvent.getEventId(),
                            autoTraceId,
                            System.currentTimeMillis());
            // A second begin with the same track key replaces the earlier cached entry.
            eventCachedMap.put(apmLogEvent.getTrackKey(), eventCachedBean);

            ThreadPoolManager.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    getCollectCallback()
                            .onLogCallback(EDULogApmLogEnum.TRACK_JAVA.logTypeForStore,
                                    param);
                }
            });
        });
    }

    @Override
    public synchronized void packEventTrackEnd(@NotNull EDUApmLogEvent eduApmLogEvent) {
        if (!isComponentUsable()) {
            EDULog.d(TAG, "APM自定义埋点采集已关闭");
            return;
        }

        // 处理日志
        EDULogThreadManager.getInstance().getCusThreadRun("LOG_SOURCE_APMTRACK", () -> {
            // 查询track开始事件
            EventCachedBean eventCachedBean =
                    mLogContentPackHelper.getEventCachedByTrackKey(eventCachedMap, eduApmLogEvent.getModuleId(), eduApmLogEvent.getTrackKey());
            // A track end with no cached begin for its module id and track key produces no record.
            if (null == eventCachedBean) {
                EDULog.i(TAG, "未查询到相关事件的开始埋点");
                return;
            }

            final JSONObject param =
                    mLogContentPackHelper.packEventTrackEnd(eduApmLogEvent,
                            eventCachedBean.getTraceId(), eventCachedBean.getBeginTs());
            // The cached begin is removed, so a repeated end with the same key finds nothing and
            // is dropped.
            eventCachedMap.remove(eduApmLogEvent.getTrackKey());

            ThreadPoolManager.getInstance().runOnMainThread(() -> {
                getCollectCallback().onLogCallback(EDULogApmLogEnum.TRACK_JAVA.logTypeForStore, param);
            });
        });
    }

    @Override
    public synchronized void setConfig(@NotNull Map<String, Object> map) {
        // The config manager is updated before the base class receives the same map.
        EDUApmTrackConfigManager.getInstance().updateConfig(map);
        super.setConfig(map);
    }

    @Override
    public synchronized void setExtendInfoMap(Map<String, String> map) {
        EDUApmTrackConfigManager.getInstance().setGlobalExtMap(map);
    }

    @Override
    public synchronized void setUserId(String userId) {
        EDUApmTrackConfigManager.getInstance().setUserId(EDULogBaseUtils.getString(userId));
    }

    @Override
    public synchronized void start() {
    }

    @Override
    public synchronized void stop() {
    }

    @Override
    public synchronized void unInit() {
        super.unInit();
        // Runs after the base unInit; the reset also clears the session id, so the next
        // getSessionId creates a new one.
        EDUApmTrackConfigManager.getInstance().reset();
    }

    @Override
    public synchronized void packEvent(@NotNull EDUApmLogEvent apmLogEvent, String traceId) {
        if (!isComponentUsable()) {
            EDULog.d(TAG, "APM自定义埋点采集已关闭");
            return;
        }

        // 处理日志
        EDULogThreadManager.getInstance().getCusThreadRun("LOG_SOURCE_APMTRACK", () -> {
            final JSONObject param =
                    mLogContentPackHelper.packEvent(apmLogEvent, traceId, eventCachedMap);

            ThreadPoolManager.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    getCollectCallback()
                            .onLogCallback(EDULogApmLogEnum.TRACK_JAVA.logTypeForStore,
                                    param);
                }
            });
        });
    }

}
