/*
 * Validates H5 speech-capability connector actions and routes them to one follow-read coordinator,
 * sending results and errors back as JSON events. dispatch parses the parameters into a request,
 * checks the module, method and requestId, and then hands the request to dispatchMethod.
 * dispatchMethod answers a capability query itself or forwards the request to the coordinator.
 * Replies go through an ActionCallback, which wraps each event with the request's identifiers
 * before passing the JSON to the host Callback. The host lifecycle methods forward to the same
 * coordinator.
 */
package com.iflytek.elpmobile.pocketplayer.speech;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析并分发H5口语评测能力连接器数据。
 */
public final class HxSpeechCapabilityActionDispatcher {
    /**
     * Only actions equal to this name are handled; dispatch returns false for any other action.
     */
    public static final String ACTION_SPEECH_CAPABILITY = "hx_speech_capability";

    private static final String EVENT_ERROR = "error";
    private static final String ERROR_INVALID_PARAMS = "INVALID_PARAMS";
    private static final String ERROR_FEATURE_NOT_IMPLEMENTED = "FEATURE_NOT_IMPLEMENTED";
    private static final String ERROR_UNKNOWN = "UNKNOWN_ERROR";

    /**
     * One instance per dispatcher, so every action and every lifecycle call reaches the same
     * coordinator.
     */
    private final FollowReadCoordinator followReadCoordinator = new FollowReadCoordinator();

    /**
     * 处理一次连接器action分发。
     *
     * @return action是否由本分发器处理
     */
    public boolean dispatch(Context context, final String action, final String jsonParams,
                            final Callback callback) {
        if (!TextUtils.equals(action, ACTION_SPEECH_CAPABILITY)) {
            return false;
        }

        // Wraps the host callback so each later reply carries the request's module and requestId,
        // plus questionId and sessionId when present.
        ActionCallback actionCallback = new ActionCallback(callback);
        SpeechCapabilityRequest request;
        try {
            request = SpeechCapabilityRequest.from(jsonParams);
        } catch (JSONException e) {
            SpeechCapabilityDiagnostics.error("口语评测action参数解析失败", e);
            // Parsing failed, so there is no request; the error is built by hand with an empty
            // requestId and a fixed module name, and the action still counts as handled.
            emitRawError(callback, e.getMessage());
            return true;
        }

        SpeechCapabilityDiagnostics.info("收到口语评测action", request, "dispatch");
        // Checks run in a fixed order and stop at the first failure: empty module, unsupported
        // module, empty method, empty requestId. A request with both an empty module and an empty
        // method reports only "module is empty".
        if (TextUtils.isEmpty(request.module)) {
            SpeechCapabilityDiagnostics.error("口语评测action参数错误", request,
                    "dispatch", ERROR_INVALID_PARAMS, "module is empty");
            emitError(actionCallback, request, ERROR_INVALID_PARAMS, "module is empty");
            return true;
        }
        if (!request.isOralEvaluationModule()) {
            SpeechCapabilityDiagnostics.error("口语评测action模块未实现", request,
                    "dispatch", ERROR_FEATURE_NOT_IMPLEMENTED,
                    "module is not implemented: " + request.module);
            emitError(actionCallback, request, ERROR_FEATURE_NOT_IMPLEMENTED,
                    "module is not implemented: " + request.module);
            return true;
        }
        if (TextUtils.isEmpty(request.method)) {
            SpeechCapabilityDiagnostics.error("口语评测action参数错误", request,
                    "dispatch", ERROR_INVALID_PARAMS, "method is empty");
            emitError(actionCallback, request, ERROR_INVALID_PARAMS, "method is empty");
            return true;
        }
        if (TextUtils.isEmpty(request.requestId)) {
            SpeechCapabilityDiagnostics.error("口语评测action参数错误", request,
                    "dispatch", ERROR_INVALID_PARAMS, "requestId is empty");
            emitError(actionCallback, request, ERROR_INVALID_PARAMS, "requestId is empty");
            return true;
        }

        // An exception thrown while handling a method becomes an UNKNOWN_ERROR event instead of
        // leaving dispatch, and the coordinator is told through onDispatchError before the event
        // is sent.
        try {
            dispatchMethod(context, request, actionCallback);
        } catch (Exception e) {
            followReadCoordinator.onDispatchError();
            SpeechCapabilityDiagnostics.error("口语评测action分发异常", request,
                    "dispatch", ERROR_UNKNOWN, e.getMessage());
            emitError(actionCallback, request, ERROR_UNKNOWN, e.getMessage());
        }
        // True here only means the action was recognised, whether or not handling it succeeded.
        return true;
    }

    // 对于以下生命周期的事件均进行透传
    // 页面刷新
    public void onHostReload() {
        followReadCoordinator.onHostReload();
    }

    public void onHostResume() {
        followReadCoordinator.onHostResume();
    }

    public void onHostPause() {
        followReadCoordinator.onHostPause();
    }

    public void onHostDestroy() {
        followReadCoordinator.onHostDestroy();
    }

    /**
     * dispatchMethod also calls this before each method that goes to the coordinator.
     */
    public void onH5Ready() {
        followReadCoordinator.onH5Ready();
    }

    private void dispatchMethod(Context context, SpeechCapabilityRequest request,
                                SpeechCapabilityCallback callback) {
        // Method names must match exactly. get_capabilities answers at once without the
        // coordinator, and every other known method first calls onH5Ready and then delegates,
        // passing the same callback so the coordinator replies through it.
        switch (request.method) {
            case "get_capabilities":
                SpeechCapabilityDiagnostics.info("口语评测能力查询", request, "capabilities");
                callback.emit(request, "capabilities", capabilitiesData());
                return;
            case "eval_start":
                followReadCoordinator.onH5Ready();
                followReadCoordinator.startEvaluation(context, request, callback, true);
                return;
            case "eval_stop":
                followReadCoordinator.onH5Ready();
                followReadCoordinator.stopEvaluation(request, callback);
                return;
            case "eval_cancel":
                followReadCoordinator.onH5Ready();
                followReadCoordinator.cancel(request, callback, "h5_cancel");
                return;
            case "play_original":
                followReadCoordinator.onH5Ready();
                followReadCoordinator.playOriginal(context, request, callback);
                return;
            case "play_record":
                followReadCoordinator.onH5Ready();
                followReadCoordinator.playRecord(context, request, callback);
                return;
            case "stop_play":
                followReadCoordinator.onH5Ready();
                followReadCoordinator.stopPlayback(request, callback);
                return;
            case "reset_capabilities":
                followReadCoordinator.onH5Ready();
                followReadCoordinator.reset(request, callback, "h5_reset");
                return;
            default:
                // An unknown name is reported as INVALID_PARAMS with the name echoed, for example
                // "unknown method: foo".
                SpeechCapabilityDiagnostics.error("口语评测未知方法", request, "dispatch", ERROR_INVALID_PARAMS,
                        "unknown method: " + request.method);
                emitError(callback, request, ERROR_INVALID_PARAMS, "unknown method: " + request.method);
        }
    }

    /**
     * Reply payload for get_capabilities: {"oralEvaluation":true,"resetCapabilities":true}.
     */
    private JSONObject capabilitiesData() {
        JSONObject data = new JSONObject();
        try {
            data.put("oralEvaluation", true);
            data.put("resetCapabilities", true);
        } catch (JSONException e) {
        }
        return data;
    }

    private void emitError(SpeechCapabilityCallback callback, SpeechCapabilityRequest request,
                           String code, String message) {
        callback.emit(request, EVENT_ERROR, errorData(code, message));
    }

    /**
     * Used only when the parameters cannot be parsed. A null host callback drops the error, and an
     * empty exception message becomes "invalid params".
     */
    private void emitRawError(Callback callback, String message) {
        if (callback == null) {
            return;
        }
        try {
            JSONObject event = new JSONObject();
            event.put("module", "oral_evaluation");
            event.put("event", EVENT_ERROR);
            event.put("requestId", "");
            event.put("timestamp", System.currentTimeMillis());
            event.put("data", errorData(ERROR_INVALID_PARAMS,
                    TextUtils.isEmpty(message) ? "invalid params" : message));
            emit(callback, event.toString());
        } catch (JSONException e) {
        }
    }

    /**
     * Builds the {code, message} payload; an empty or null message falls back to the code, so
     * errorData("UNKNOWN_ERROR", null) has the message "UNKNOWN_ERROR".
     */
    private JSONObject errorData(String code, String message) {
        JSONObject data = new JSONObject();
        try {
            data.put("code", code);
            data.put("message", TextUtils.isEmpty(message) ? code : message);
        } catch (JSONException e) {
        }
        return data;
    }

    // 向H5发送口语评测事件
    private static void emit(Callback callback, String json) {
        // Exceptions thrown by the host callback are caught here, so a failing receiver cannot
        // escape into dispatch or into the coordinator that triggered the event.
        try {
            callback.onSpeechCapabilityEvent(json);
        } catch (Exception e) {
        }
    }

    /**
     * Receives each event as a serialized JSON string.
     */
    public interface Callback {
        void onSpeechCapabilityEvent(String json);
    }

    /**
     * Adapter given to the coordinator that turns a request, an event name and its data into the
     * full event envelope.
     */
    private static final class ActionCallback implements SpeechCapabilityCallback {
        private final Callback callback;

        ActionCallback(Callback callback) {
            this.callback = callback;
        }

        @Override
        public void emit(SpeechCapabilityRequest request, String event, JSONObject data) {
            // Events are dropped when there is no host callback or no request.
            if (callback == null || request == null) {
                return;
            }
            try {
                SpeechCapabilityDiagnostics.callback(event, request, "action_dispatcher");
                JSONObject message = new JSONObject();
                message.put("module", request.module);
                message.put("event", event);
                message.put("requestId", request.requestId);
                // questionId and sessionId are added only when non-empty, so the envelope leaves
                // them out rather than sending them blank.
                if (!TextUtils.isEmpty(request.questionId)) {
                    message.put("questionId", request.questionId);
                }
                if (!TextUtils.isEmpty(request.sessionId)) {
                    message.put("sessionId", request.sessionId);
                }
                message.put("timestamp", System.currentTimeMillis());
                // Missing data becomes an empty object, so every event has a data field; an
                // empty-method error reads
                // {"module":m,"event":"error","requestId":r,"timestamp":t,"data":{"code":"INVALID_PARAMS","message":"method
                // is empty"}}.
                message.put("data", data == null ? new JSONObject() : data);
                HxSpeechCapabilityActionDispatcher.emit(callback, message.toString());
            } catch (JSONException e) {
            }
        }
    }
}
