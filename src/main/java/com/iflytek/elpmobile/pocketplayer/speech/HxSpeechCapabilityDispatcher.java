/*
 * Routes the page's "hx_speech_capability" bridge action to one shared follow-read coordinator and
 * sends each result back to the page as a JSON envelope through the host's JS method. dispatch
 * parses the request, checks module, method and requestId in that order, then switches on method.
 * Each rejection is logged and sent as an "error" event. A weakly held active host records which
 * AppInterface last started work, and lifecycle callbacks from any other host are ignored.
 * Start-type methods bind the caller as the active host, while stop-type methods only mark
 * readiness when the caller already is the active host.
 */
package com.iflytek.elpmobile.pocketplayer.speech;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.elpmobile.pocketplayer.bridge.AppInterface;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public final class HxSpeechCapabilityDispatcher {

    /**
     * Created eagerly, so the coordinator and the active-host binding are shared by every caller
     * in the process.
     */
    private static final HxSpeechCapabilityDispatcher INSTANCE = new HxSpeechCapabilityDispatcher();

    private final FollowReadCoordinator followReadCoordinator = new FollowReadCoordinator();

    /**
     * Held weakly so a host is not kept alive by this singleton; a collected referent counts as no
     * active host, and null means none was bound or it was cleared on destroy.
     */
    private WeakReference<AppInterface> activeHostRef;

    private HxSpeechCapabilityDispatcher() {}

    public static HxSpeechCapabilityDispatcher getInstance() {
        return INSTANCE;
    }

    /**
     * Returns false only when the action is not this one, so the caller can try other handlers;
     * once the action matches it returns true, even on bad input, because the error has already
     * been reported to the page.
     */
    public boolean dispatch(Context context, AppInterface appInterface, String action, String data) {
        if (!TextUtils.equals(action, "hx_speech_capability")) {
            return false;
        }
        // Each reply goes to the request's own callbackAction, and the host is held only weakly,
        // so replies are dropped silently once the host is gone.
        JsCallback callback = new JsCallback(appInterface);
        SpeechCapabilityRequest request;
        try {
            request = SpeechCapabilityRequest.from(data);
        } catch (JSONException e) {
            SpeechCapabilityDiagnostics.error("口语评测action参数解析失败", e);
            // No request exists after a parse failure, so there is no callbackAction or requestId;
            // emitRawError uses a fixed callback name and an empty requestId instead.
            emitRawError(appInterface, e.getMessage());
            return true;
        }
        SpeechCapabilityDiagnostics.info("收到口语评测action", request, "dispatch");
        if (TextUtils.isEmpty(request.module)) {
            SpeechCapabilityDiagnostics.error(
                    "口语评测action参数错误",
                    request,
                    "dispatch",
                    "INVALID_PARAMS",
                    "module is empty"
            );
            emitError(callback, request, "INVALID_PARAMS", "module is empty");
            return true;
        }
        // Reached only with a non-empty module; a module that is present but not oral evaluation
        // gets FEATURE_NOT_IMPLEMENTED rather than INVALID_PARAMS.
        if (!request.isOralEvaluationModule()) {
            SpeechCapabilityDiagnostics.error(
                    "口语评测action模块未实现",
                    request,
                    "dispatch",
                    "FEATURE_NOT_IMPLEMENTED",
                    "module is not implemented: " + request.module
            );
            emitError(callback, request, "FEATURE_NOT_IMPLEMENTED",
                    "module is not implemented: " + request.module);
            return true;
        }
        if (TextUtils.isEmpty(request.method)) {
            SpeechCapabilityDiagnostics.error(
                    "口语评测action参数错误",
                    request,
                    "dispatch",
                    "INVALID_PARAMS",
                    "method is empty"
            );
            emitError(callback, request, "INVALID_PARAMS", "method is empty");
            return true;
        }
        // Every reply envelope echoes requestId, so a request without one is rejected before any
        // work starts.
        if (TextUtils.isEmpty(request.requestId)) {
            SpeechCapabilityDiagnostics.error(
                    "口语评测action参数错误",
                    request,
                    "dispatch",
                    "INVALID_PARAMS",
                    "requestId is empty"
            );
            emitError(callback, request, "INVALID_PARAMS", "requestId is empty");
            return true;
        }
        switch (request.method) {
            case "get_capabilities":
                SpeechCapabilityDiagnostics.info("口语评测能力查询", request, "capabilities");
                callback.emit(request, "capabilities", capabilitiesData());
                break;
            case "eval_start":
                // Start-type methods make the caller the active host and signal readiness before
                // the coordinator acts, so later lifecycle events from this host are honoured.
                bindActiveHost(appInterface);
                followReadCoordinator.onH5Ready();
                followReadCoordinator.startEvaluation(context, request, callback);
                break;
            case "eval_stop":
                // Stop-type methods never rebind; a non-active host's stop still reaches the
                // coordinator but does not signal readiness.
                markReadyIfActiveHost(appInterface);
                followReadCoordinator.stopEvaluation(request, callback);
                break;
            case "eval_cancel":
                markReadyIfActiveHost(appInterface);
                followReadCoordinator.cancel(request, callback, "h5_cancel");
                break;
            case "play_original":
                bindActiveHost(appInterface);
                followReadCoordinator.onH5Ready();
                followReadCoordinator.playOriginal(context, request, callback);
                break;
            case "play_record":
                bindActiveHost(appInterface);
                followReadCoordinator.onH5Ready();
                followReadCoordinator.playRecord(context, request, callback);
                break;
            case "stop_play":
                markReadyIfActiveHost(appInterface);
                followReadCoordinator.stopPlayback(request, callback);
                break;
            case "reset_capabilities":
                bindActiveHost(appInterface);
                followReadCoordinator.onH5Ready();
                followReadCoordinator.reset(request, callback, "h5_reset");
                break;
            default:
                SpeechCapabilityDiagnostics.error(
                        "口语评测未知方法",
                        request,
                        "dispatch",
                        "INVALID_PARAMS",
                        "unknown method: " + request.method
                );
                emitError(callback, request, "INVALID_PARAMS",
                        "unknown method: " + request.method);
                break;
        }
        return true;
    }

    /**
     * Lifecycle readiness from any host other than the active one is ignored.
     */
    public void onH5Ready(AppInterface appInterface) {
        if (isActiveHost(appInterface)) {
            followReadCoordinator.onH5Ready();
        }
    }

    public void onHostPause(AppInterface appInterface) {
        // If no live host is bound, the pausing host is claimed first, so the coordinator learns
        // of the pause even before any start; short-circuiting means an already bound host is
        // never replaced here.
        if (bindLifecycleHostIfEmpty(appInterface) || isActiveHost(appInterface)) {
            followReadCoordinator.onHostPause();
        }
    }

    public void onHostResume(AppInterface appInterface) {
        if (appInterface == null) {
            return;
        }
        // A host that is not active may still take over on resume, but only while the coordinator
        // is idle or requesting permission.
        if (isActiveHost(appInterface) || followReadCoordinator.isIdle() || followReadCoordinator.isRequestingPermission()) {
            bindActiveHost(appInterface);
            followReadCoordinator.onHostResume();
        }
    }

    public void onHostDestroy(AppInterface appInterface) {
        if (isActiveHost(appInterface)) {
            followReadCoordinator.onHostDestroy();
            // Clearing the binding lets the next host claim it on pause or resume.
            activeHostRef = null;
        }
    }

    public void onHostReload(AppInterface appInterface) {
        if (isActiveHost(appInterface)) {
            followReadCoordinator.onHostReload();
        }
    }

    /**
     * Fixed flags returned for get_capabilities.
     */
    private JSONObject capabilitiesData() {
        JSONObject data = new JSONObject();
        try {
            data.put("oralEvaluation", true);
            data.put("resetCapabilities", true);
        } catch (JSONException ignored) {
        }
        return data;
    }

    private void emitError(SpeechCapabilityCallback callback, SpeechCapabilityRequest request,
                           String code, String message) {
        JSONObject error = new JSONObject();
        try {
            error.put("code", code);
            // An empty message falls back to the code, e.g. ("INVALID_PARAMS", "") gives message
            // "INVALID_PARAMS".
            error.put("message", !TextUtils.isEmpty(message) ? message : code);
        } catch (JSONException ignored) {
        }
        callback.emit(request, "error", error);
    }

    private void bindActiveHost(AppInterface appInterface) {
        if (appInterface != null) {
            activeHostRef = new WeakReference<>(appInterface);
        }
    }

    /**
     * Returns true only when it stored a new binding; a live existing host is left untouched.
     */
    private boolean bindLifecycleHostIfEmpty(AppInterface appInterface) {
        if (appInterface == null) {
            return false;
        }
        WeakReference<AppInterface> current = activeHostRef;
        if (current == null || current.get() == null) {
            activeHostRef = new WeakReference<>(appInterface);
            return true;
        }
        return false;
    }

    private boolean isActiveHost(AppInterface appInterface) {
        // Compares by identity, so only the exact bound instance matches.
        return appInterface != null && activeHostRef != null && activeHostRef.get() == appInterface;
    }

    private void markReadyIfActiveHost(AppInterface appInterface) {
        if (isActiveHost(appInterface)) {
            followReadCoordinator.onH5Ready();
        }
    }

    /**
     * Builds the same envelope shape as JsCallback, but with module fixed to "oral_evaluation", an
     * empty requestId and no questionId or sessionId.
     */
    private void emitRawError(AppInterface appInterface, String message) {
        if (appInterface == null) {
            return;
        }
        try {
            JSONObject envelope = new JSONObject();
            JSONObject error = new JSONObject();
            error.put("code", "INVALID_PARAMS");
            error.put("message", TextUtils.isEmpty(message) ? "invalid params" : message);
            envelope.put("module", "oral_evaluation");
            envelope.put("event", "error");
            envelope.put("requestId", "");
            envelope.put("timestamp", System.currentTimeMillis());
            envelope.put("data", error);
            appInterface.callJsMethod("hx_speech_capability_callback", envelope.toString());
        } catch (JSONException ignored) {
        }
    }

    private static final class JsCallback implements SpeechCapabilityCallback {
        private final WeakReference<AppInterface> appInterfaceRef;

        JsCallback(AppInterface appInterface) {
            this.appInterfaceRef = new WeakReference<>(appInterface);
        }

        @Override
        public void emit(SpeechCapabilityRequest request, String event, JSONObject data) {
            AppInterface appInterface = appInterfaceRef.get();
            // A collected host or a null request drops the event without logging.
            if (appInterface == null || request == null) {
                return;
            }
            try {
                SpeechCapabilityDiagnostics.callback(event, request, "app_interface_dispatcher");
                JSONObject envelope = new JSONObject();
                envelope.put("module", request.module);
                envelope.put("event", event);
                envelope.put("requestId", request.requestId);
                // questionId and sessionId are added only when non-empty.
                if (!TextUtils.isEmpty(request.questionId)) {
                    envelope.put("questionId", request.questionId);
                }
                if (!TextUtils.isEmpty(request.sessionId)) {
                    envelope.put("sessionId", request.sessionId);
                }
                envelope.put("timestamp", System.currentTimeMillis());
                // Null data becomes an empty object, so the page always receives an object under
                // "data".
                envelope.put("data", data == null ? new JSONObject() : data);
                appInterface.callJsMethod(request.callbackAction, envelope.toString());
            } catch (JSONException ignored) {
            }
        }
    }
}
