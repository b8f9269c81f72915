/*
 * Masks credential values in the JSON parameters of the speech capability action before they are
 * logged. Only the "hx_speech_capability" action is parsed; any other action, empty parameters, or
 * text that is not a JSON object is returned unchanged, and a parsed object is returned in its
 * re-serialized form.
 */
package com.iflytek.elpmobile.pocketplayer.speech;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 口语评测日志脱敏，避免真实 SecretId、SecretKey、Token 进入普通日志。
 */
public final class SpeechCapabilityLogSanitizer {

    private static final String REDACTED = "***";

    private SpeechCapabilityLogSanitizer() {
    }

    public static String sanitizeActionParams(String action, String params) {
        if (!TextUtils.equals(action, "hx_speech_capability") || TextUtils.isEmpty(params)) {
            return params;
        }
        try {
            JSONObject root = new JSONObject(params);
            JSONObject data = root.optJSONObject("data");
            redactCredential(data);
            return root.toString();
        } catch (JSONException e) {
            return params;
        }
    }

    private static void redactCredential(JSONObject data) throws JSONException {
        if (data == null || !data.has("credential")) {
            return;
        }
        JSONObject credential = data.optJSONObject("credential");
        // A credential that is present but not an object, such as a string, is replaced whole by
        // the mask.
        if (credential == null) {
            data.put("credential", REDACTED);
            return;
        }
        redact(credential, "secretId");
        redact(credential, "secretKey");
        redact(credential, "token");
    }

    private static void redact(JSONObject credential, String key) throws JSONException {
        // Absent or JSON null keys are left alone, so the mask only replaces real values.
        if (credential.has(key) && !credential.isNull(key)) {
            credential.put(key, REDACTED);
        }
    }
}
