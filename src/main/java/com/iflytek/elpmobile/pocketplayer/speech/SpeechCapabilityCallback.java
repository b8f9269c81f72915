/*
 * Receives each speech capability event together with its request and JSON payload.
 */
package com.iflytek.elpmobile.pocketplayer.speech;

import org.json.JSONObject;

interface SpeechCapabilityCallback {
    void emit(SpeechCapabilityRequest request, String event, JSONObject data);
}
