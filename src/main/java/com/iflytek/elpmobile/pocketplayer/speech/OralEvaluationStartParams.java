/*
 * Builds the start parameters from a speech request: identifiers come from the request and the
 * rest from its JSON data, with defaults. from rejects empty text or a score coefficient outside
 * 1.0 to 4.0.
 */
package com.iflytek.elpmobile.pocketplayer.speech;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 口语评测请求参数模型，集中承接评测类型、题目标识、腾讯凭证和可选高级参数。
 */
final class OralEvaluationStartParams {

    static final int DEFAULT_SAMPLE_RATE = 16000;
    static final double DEFAULT_SCORE_COEFF = 1.0d;
    static final double MIN_SCORE_COEFF = 1.0d;
    static final double MAX_SCORE_COEFF = 4.0d;

    final String requestId;
    final String questionId;
    final String sessionId;
    final String text;
    final String evalType;
    final double scoreCoeff;
    final String recordId;
    final JSONObject apiParams;
    final TencentSoeCredential credential;
    final boolean enableVad;
    final long vadInterval;
    final int vadDbThreshold;
    final boolean stopOnVadDetected;
    final int connectTimeout;
    final boolean enableVolumeCallback;

    /**
     * Missing keys fall back to the defaults given inline; for text and evalType, optString yields
     * an empty string.
     */
    private OralEvaluationStartParams(SpeechCapabilityRequest request, JSONObject data) {
        this.requestId = request.requestId;
        this.questionId = request.questionId;
        this.sessionId = request.sessionId;
        this.text = data.optString("text");
        this.evalType = data.optString("evalType");
        this.scoreCoeff = parseScoreCoeff(data);
        this.recordId = buildRecordId(questionId, requestId);
        this.apiParams = data.optJSONObject("apiParams");
        this.credential = TencentSoeCredential.fromRequest(data.optJSONObject("credential"));
        this.enableVad = data.optBoolean("enableVad", false);
        this.vadInterval = data.optLong("vadInterval", 5000L);
        this.vadDbThreshold = data.optInt("vadDbThreshold", -40);
        this.stopOnVadDetected = data.optBoolean("stopOnVadDetected", false);
        this.connectTimeout = data.optInt("connectTimeout", 10000);
        this.enableVolumeCallback = data.optBoolean("enableVolumeCallback", false);
    }

    static OralEvaluationStartParams from(SpeechCapabilityRequest request) {
        // NaN is checked because parseScoreCoeff returns it for a value that is not a number, and
        // NaN would pass both range comparisons.
        OralEvaluationStartParams params = new OralEvaluationStartParams(request, request.data);
        if (TextUtils.isEmpty(params.text)) {
            throw new IllegalArgumentException("text is empty");
        }
        if (Double.isNaN(params.scoreCoeff)
                || params.scoreCoeff < MIN_SCORE_COEFF
                || params.scoreCoeff > MAX_SCORE_COEFF) {
            throw new IllegalArgumentException("scoreCoeff must be in range [1.0, 4.0]");
        }
        return params;
    }

    /**
     * Example: questionId q1 and requestId r9 give q1_r9; q1 alone gives q1; with no questionId,
     * the requestId is returned even when it is empty or null.
     */
    static String buildRecordId(String questionId, String requestId) {
        if (!TextUtils.isEmpty(questionId) && !TextUtils.isEmpty(requestId)) {
            return questionId + "_" + requestId;
        }
        if (!TextUtils.isEmpty(questionId)) {
            return questionId;
        }
        return requestId;
    }

    /**
     * An absent value, JSON null or a blank string uses 1.0. Otherwise optDouble converts numbers
     * and numeric strings, so "2.5" becomes 2.5 and "abc" becomes NaN.
     */
    private static double parseScoreCoeff(JSONObject data) {
        Object value = data.opt("scoreCoeff");
        if (value == null || value == JSONObject.NULL) {
            return DEFAULT_SCORE_COEFF;
        }
        if (value instanceof String && TextUtils.isEmpty(((String) value).trim())) {
            return DEFAULT_SCORE_COEFF;
        }
        return data.optDouble("scoreCoeff", Double.NaN);
    }
}
