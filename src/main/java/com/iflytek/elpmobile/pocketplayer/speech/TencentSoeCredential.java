/*
 * Holds the Tencent SOE credential taken from a request's credential object, with checks for
 * completeness and expiry. Missing fields become 0 or "", so a null object returns null but a
 * sparse one still yields a credential, which isValid then rejects.
 */
package com.iflytek.elpmobile.pocketplayer.speech;

import android.text.TextUtils;

import org.json.JSONObject;

final class TencentSoeCredential {

    final int appId;
    final String secretId;
    final String secretKey;
    final String token;
    final long expiredTime;

    private TencentSoeCredential(int appId, String secretId, String secretKey, String token, long expiredTime) {
        this.appId = appId;
        this.secretId = secretId;
        this.secretKey = secretKey;
        this.token = TextUtils.isEmpty(token) ? "" : token;
        this.expiredTime = expiredTime;
    }

    static TencentSoeCredential fromRequest(JSONObject credential) {
        if (credential == null) {
            return null;
        }
        return new TencentSoeCredential(
                credential.optInt("appId"),
                optString(credential, "secretId"),
                optString(credential, "secretKey"),
                optString(credential, "token"),
                credential.optLong("expiredTime", 0)
        );
    }

    /**
     * appId must be positive, so a missing appId (read as 0) fails.
     */
    boolean isValid() {
        return appId > 0 && !TextUtils.isEmpty(secretId) && !TextUtils.isEmpty(secretKey);
    }

    /**
     * True when a token is present but comes with no positive expiry, so isExpired cannot judge
     * it.
     */
    boolean hasTokenWithoutExpiredTime() {
        return !TextUtils.isEmpty(token) && expiredTime <= 0;
    }

    /**
     * An expiredTime of 0 or less never counts as expired. Example: expiredTime 1000, now 940 and
     * buffer 60 leave 60 ≤ 60, so it is expired; at now 939, 61 remains and it is not.
     */
    boolean isExpired(long nowSeconds, long bufferSeconds) {
        return expiredTime > 0 && (expiredTime - nowSeconds) <= bufferSeconds;
    }

    /**
     * Missing keys and JSON null map to "", and other values to their string form, e.g. the number
     * 123 becomes "123".
     */
    private static String optString(JSONObject object, String key) {
        Object value = object.opt(key);
        if (value == null || value == JSONObject.NULL) {
            return "";
        }
        return value.toString();
    }
}
