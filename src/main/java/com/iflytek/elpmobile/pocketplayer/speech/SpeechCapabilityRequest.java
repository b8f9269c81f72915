/*
 * Turns the JSON parameters of a speech capability call into an immutable request holding routing
 * fields, identifiers and the raw data object. from never returns null: empty input yields an
 * empty object, and a malformed string throws JSONException to the caller.
 */
package com.iflytek.elpmobile.pocketplayer.speech;

import android.text.TextUtils;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

final class SpeechCapabilityRequest {

    final String module;
    final String method;
    final String requestId;
    final String questionId;
    final String sessionId;
    final String callbackAction;
    final JSONObject data;

    private SpeechCapabilityRequest(String module, String method, String requestId, String questionId,
                                    String sessionId, String callbackAction, JSONObject data) {
        this.module = module;
        this.method = method;
        this.requestId = requestId;
        this.questionId = questionId;
        this.sessionId = sessionId;
        this.callbackAction = callbackAction;
        this.data = data;
    }

    static SpeechCapabilityRequest from(String params) throws JSONException {
        JSONObject root = TextUtils.isEmpty(params) ? new JSONObject() : new JSONObject(params);
        // Missing or non-object data becomes an empty object, so data is never null and questionId
        // falls back to "".
        JSONObject data = root.optJSONObject("data");
        if (data == null) {
            data = new JSONObject();
        }
        String module = root.optString("module");
        String method = root.optString("method");
        String requestId = root.optString("requestId");
        // questionId is read from data, while the other identifiers come from the root object.
        String questionId = data.optString("questionId");
        String sessionId = root.optString("sessionId");
        // Without a sessionId each call generates a fresh random UUID, so two requests lacking one
        // never share a session.
        if (TextUtils.isEmpty(sessionId)) {
            sessionId = UUID.randomUUID().toString();
        }
        String callbackAction = root.optString("callback");
        // A missing callback falls back to the fixed default action name.
        if (TextUtils.isEmpty(callbackAction)) {
            callbackAction = "hx_speech_capability_callback";
        }
        return new SpeechCapabilityRequest(module, method, requestId, questionId, sessionId, callbackAction, data);
    }

    boolean isOralEvaluationModule() {
        return TextUtils.equals(module, "oral_evaluation");
    }
}
