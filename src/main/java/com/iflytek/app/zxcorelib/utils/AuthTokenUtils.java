/*
 * Builds an encrypted authorization token from a fixed key, the current time and the current user
 * id. It also unwraps an encrypted response whose payload must echo an expected cipher text, and
 * tells whether this app's main process is in the foreground. Hashing and RC4 encryption and
 * decryption go through native JniUtils calls. Both token methods catch any exception and return
 * null instead of throwing.
 */
package com.iflytek.app.zxcorelib.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.iflytek.aixue.log.JniUtils;
import com.iflytek.app.zxcorelib.core.BaseApplication;
import com.iflytek.app.zxuilib.context.ContextHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AuthTokenUtils {

    /**
     * 生成验证授权token
     */
    public static String generateAuthToken() {
        try {
            String finalKey = "YOUR_AUTH_SALT";
            // The millisecond timestamp is the only input besides the user id that changes between
            // calls. It is sent as randomCode so the value that was hashed travels with the hash.
            String randomCode = System.currentTimeMillis() + "";
            String sourceToken = finalKey + randomCode + BaseApplication.getInstance().getCurUserId();
            String authToken = JniUtils.jniMd5String(sourceToken);
            Map<String, String> map = new HashMap<>();
            map.put("randomCode", randomCode);
            map.put("authToken", authToken);
            Gson gson = new Gson();
            String dataJson = gson.toJson(map);
            // The JSON holds exactly two keys, randomCode and authToken, and the RC4 form of that
            // JSON is what the caller receives.
            dataJson = JniUtils.jniEncryptRC4(dataJson);
            return dataJson;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when the user lookup, hashing, serialization or encryption threw.
        return null;
    }

    /**
     * 验证授权，并返回数据，如果验证为false 返回null
     */
    public static String verifyAuthResponse(String authCipherText, String data) {
        try {
            if (!TextUtils.isEmpty(data)) {
                String jsonData = JniUtils.jniDecryptRC4(data);
                if (!TextUtils.isEmpty(jsonData)) {
                    JSONObject object = new JSONObject(jsonData);
                    // Both checks are needed because TextUtils.equals treats two empty strings as
                    // equal. The non-empty check rejects a payload with a missing or empty
                    // authCipherText even when the expected value is also empty.
                    if (!TextUtils.isEmpty(object.optString("authCipherText")) && TextUtils.equals(authCipherText, object.optString("authCipherText"))) {
                        // optString returns an empty string, not null, when data is absent. A
                        // verified payload with no data field therefore yields "".
                        return object.optString("data");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null covers empty input, an empty decryption result, a cipher-text mismatch, and invalid
        // JSON, which throws JSONException.
        return null;
    }

    public static boolean isAppInForeground() {
        ActivityManager activityManager = (ActivityManager) ContextHolder.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        // A null or empty process list is treated as not in the foreground.
        if (appProcesses == null || appProcesses.size() == 0) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The process name must equal the package name exactly, so a secondary process named
            // package:suffix does not make this true.
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && appProcess.processName.equals(ContextHolder.getContext().getPackageName())) {
                return true;
            }
        }
        return false;
    }
}
