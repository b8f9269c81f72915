/*
 * Sets TRTC audio options through the TRTC client held by TICManager. The experimental-API methods
 * each send a JSON string of the form {"api": name, "params": {...}}. changeMedia switches the
 * system volume type, then turns noise suppression on and echo cancellation off by calling the
 * other methods. A JSONException is only printed, and the API call is then skipped.
 */
package com.iflytek.elpmobile.pocketplayer.util;

import com.tencent.ticsdk.core.TICManager;

import org.json.JSONException;
import org.json.JSONObject;

public class TRTCHighAPI {

    /*媒体*/
    public static void changeMedia(){
        try {
            // 1：媒体音量
            TICManager.getInstance().getTRTCClound().setSystemVolumeType(1);
            TRTCHighAPI.enableANS(true);
            TRTCHighAPI.enableAEC(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开启回声消除模块（实验接口）
     * true：开启，false：关闭
     */
    public static void enableAEC(boolean enable) {
        JSONObject object = new JSONObject();
        try {
            object.put("api", "enableAudioAEC");

            JSONObject params = new JSONObject();
            params.put("level", "30");
            // The flag is sent as 1 or 0 rather than a JSON boolean, and the level is the string
            // "30".
            int enabled = enable ? 1 : 0;
            params.put("enable", enabled);
            object.put("params", params);

            // For example, enableAEC(true) sends a string like
            // {"api":"enableAudioAEC","params":{"level":"30","enable":1}}.
            TICManager.getInstance().getTRTCClound().callExperimentalAPI(object.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 开启自动增益模块（实验接口）
     * true：开启，false：关闭
     */
    public static void enableAGC(boolean enable) {
        JSONObject object = new JSONObject();
        try {
            object.put("api", "enableAudioAGC");

            JSONObject params = new JSONObject();
            // AGC sends only the flag, with no level.
            int enabled = enable ? 1 : 0;
            params.put("enable", enabled);
            object.put("params", params);

            TICManager.getInstance().getTRTCClound().callExperimentalAPI(object.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 开启噪声抑制模块（实验接口）
     * true：开启，false：关闭
     */
    public static void enableANS(boolean enable) {
        JSONObject object = new JSONObject();
        try {
            object.put("api", "enableAudioANS");

            JSONObject params = new JSONObject();
            // ANS uses level "60", where AEC uses "30".
            params.put("level", "60");
            int enabled = enable ? 1 : 0;
            params.put("enable", enabled);
            object.put("params", params);

            TICManager.getInstance().getTRTCClound().callExperimentalAPI(object.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
