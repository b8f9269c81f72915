/*
 * Formats speech evaluation events into size-capped log lines and tracking records, so the rest of
 * the speech code reports through one place. The log helpers build a message from a request's
 * identifiers and a state value, cut each field and the whole message to 300 characters with safe,
 * and pass it to the plugin manager's info or error log under the speech log module. The track
 * helpers fill a fixed set of keys from the request, add per-event extras, and post them with an
 * operate type code under one module name. Every write and post catches its exceptions, so callers
 * never see a logging failure.
 */
package com.iflytek.elpmobile.pocketplayer.speech;

import android.text.TextUtils;

import com.iflytek.elpmobile.pocketplayer.entity.LogModule;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.record.OperateRecordUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 口语评测链路诊断工具。
 */
public final class SpeechCapabilityDiagnostics {

    private static final String TRACK_MODULE = "zxwx_pt_oral_evaluation";

    /**
     * Cap that safe applies to each field and again to each whole log message; a 400-character
     * message is logged as its first 300 characters plus "...".
     */
    private static final int MAX_LOG_VALUE_LENGTH = 300;

    private SpeechCapabilityDiagnostics() {
    }

    static void callback(String event, SpeechCapabilityRequest request, Object state) {
        // Volume events are dropped here, so no log line is written for them at all, while every
        // other event is logged with the request fields.
        if (TextUtils.equals(event, "volume")) {
            return;
        }
        writeInfo("口语评测回调H5：event=" + safe(event) + ", " + requestInfo(request, state));
    }

    static void error(String message, Throwable throwable) {
        String exceptionInfo = "";
        // Without a throwable only the message is logged; with one, its simple class name and
        // truncated message are appended, e.g. an IOException with message "timeout" adds
        // "，异常=IOException:timeout".
        if (throwable != null) {
            exceptionInfo = throwable.getClass().getSimpleName() + ":" + safe(throwable.getMessage());
        }
        writeError(message + (TextUtils.isEmpty(exceptionInfo) ? "" : "，异常=" + exceptionInfo));
    }

    public static void info(String message) {
        writeInfo(message);
    }

    private static String requestInfo(SpeechCapabilityRequest request, Object state) {
        // A null request still logs the state, so the line reads "request=null" instead of
        // failing.
        if (request == null) {
            return "request=null, state=" + (state == null ? "" : safe(String.valueOf(state)));
        }
        return "method=" + safe(request.method)
                + ", requestId=" + safe(request.requestId)
                + ", questionId=" + safe(request.questionId)
                + ", sessionId=" + safe(request.sessionId)
                + ", state=" + (state == null ? "" : safe(String.valueOf(state)));
    }

    private static String safe(String value) {
        // Null and empty both become "", so a missing field prints as nothing rather than "null".
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        if (value.length() > MAX_LOG_VALUE_LENGTH) {
            return value.substring(0, MAX_LOG_VALUE_LENGTH) + "...";
        }
        return value;
    }

    private static void track(String operateType, String eventName, SpeechCapabilityRequest request, Object state,
                              Map<String, String> extras) {
        try {
            // Base keys are put first and extras after, so an extras entry with the same key, such
            // as "state", replaces the base value.
            Map<String, String> params = new HashMap<>();
            params.put("event", safe(eventName));
            params.put("module", request == null ? "" : safe(request.module));
            params.put("method", request == null ? "" : safe(request.method));
            params.put("requestId", request == null ? "" : safe(request.requestId));
            params.put("questionId", request == null ? "" : safe(request.questionId));
            params.put("sessionId", request == null ? "" : safe(request.sessionId));
            params.put("state", state == null ? "" : safe(String.valueOf(state)));
            if (extras != null) {
                params.putAll(extras);
            }
            OperateRecordUtils.postOperateRecord(TRACK_MODULE, operateType, params);
        } catch (Exception e) {
            // 埋点失败不影响主流程
        }
    }

    /**
     * Posted as operate type "1003" with event "eval_error", carrying the truncated code and
     * message as extras.
     */
    static void trackEvaluationError(SpeechCapabilityRequest request, Object state, String errorCode,
                                     String errorMessage) {
        Map<String, String> extras = new HashMap<>();
        extras.put("errorCode", safe(errorCode));
        extras.put("errorMessage", safe(errorMessage));
        track("1003", "eval_error", request, state, extras);
    }

    /**
     * A null info posts only the base keys; otherwise duration and size are added as decimal
     * strings.
     */
    static void trackEvaluationResult(SpeechCapabilityRequest request, Object state, OralAudioStore.RecordInfo info) {
        Map<String, String> extras = new HashMap<>();
        if (info != null) {
            extras.put("durationMs", String.valueOf(info.durationMs));
            extras.put("audioSize", String.valueOf(info.size));
        }
        track("1002", "eval_result", request, state, extras);
    }

    /**
     * Posts only the base keys, under "1001" with event "eval_start".
     */
    static void trackEvaluationStart(SpeechCapabilityRequest request, Object state) {
        track("1001", "eval_start", request, state, null);
    }

    /**
     * Adds the truncated play type as "type" and posts under "1004".
     */
    static void trackPlayback(SpeechCapabilityRequest request, Object state, String playType) {
        Map<String, String> extras = new HashMap<>();
        extras.put("type", safe(playType));
        track("1004", "play_audio", request, state, extras);
    }

    /**
     * The message is truncated again here, so prefixes and appended exception text also count
     * toward the 300-character cap.
     */
    private static void writeError(String message) {
        try {
            KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.SPEECH.type, safe(message));
        } catch (Exception e) {
            // 写日志失败不影响主流程
        }
    }

    private static void writeInfo(String message) {
        try {
            KdktSdkPluginManager.getInstance().writeInfoLog(LogModule.SPEECH.type, safe(message));
        } catch (Exception e) {
            // 写日志失败不影响主流程
        }
    }

    /**
     * Joins a prefix with requestInfo, while the single-argument info logs its message as given.
     */
    static void info(String prefix, SpeechCapabilityRequest request, Object state) {
        writeInfo(prefix + "：" + requestInfo(request, state));
    }

    /**
     * Same layout as the info overload, with the truncated code and message appended.
     */
    static void error(String prefix, SpeechCapabilityRequest request, Object state, String errorCode,
                      String errorMessage) {
        writeError(prefix + "：" + requestInfo(request, state)
                + ", code=" + safe(errorCode) + ", message=" + safe(errorMessage));
    }
}
