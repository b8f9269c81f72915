/*
 * Turns a raw evaluation result string into a JSON object and attaches the recording's metadata
 * under "audio" with uploadStatus "success".
 */
package com.iflytek.elpmobile.pocketplayer.speech;

import org.json.JSONException;
import org.json.JSONObject;

final class OralEvaluationResultMapper {

    /**
     * Text that does not parse as JSON is wrapped, for example "timeout" becomes
     * {"message":"timeout"}.
     */
    private static JSONObject safeObject(String raw) {
        try {
            return new JSONObject(raw);
        } catch (Exception e) {
            JSONObject object = new JSONObject();
            try {
                object.put("message", raw);
            } catch (JSONException ex) {
                // an empty object is returned
            }
            return object;
        }
    }

    /**
     * With a null recordInfo, the parsed result is returned without an "audio" key.
     */
    JSONObject map(String rawResult, OralAudioStore.RecordInfo recordInfo, String audioUrl) throws JSONException {
        JSONObject result = safeObject(rawResult);
        if (recordInfo != null) {
            result.put("audio", recordInfo.toJson(audioUrl, "success"));
        }
        return result;
    }
}
