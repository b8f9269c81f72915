/*
 * Sorts server status codes into token actions and forwards them to one TokenListener.
 * handleResultCode handles token errors (3001, -3, 3002, 3003) by asking the listener for a new
 * token. It uses a 9801 response to resync the server-time offset, and it reports 3004 as a
 * failure to both the request wrapper and the listener. A single lazily created instance holds the
 * listener. The constructor writes the app package name into a static field that isStudyRoomApp
 * reads.
 */
package com.iflytek.app.zxcorelib.network;

import android.text.TextUtils;

import com.iflytek.app.zxcorelib.model.RequestHeadInfo;
import com.iflytek.app.zxcorelib.network.request.RequestCallbackWrapper;
import com.iflytek.app.zxuilib.app.AppManager;
import com.iflytek.elpmobile.jni.AuthUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class AuthTokenManager {
    private static final String TAG = "TokenHelper";
    public static final int CODE_TOKEN_EXPIRED = 3001;
    public static final int CODE_LOGIN_REQUIRED = -3;
    public static final int CODE_KICKED_OUT = 3002;
    public static final int CODE_ACCOUNT_FROZEN = 3003;
    public static final int CODE_ERROR_50024 = 50024;
    public static final int CODE_ERROR_50039 = 50039;
    public static final int CODE_ERROR_50010 = 50010;
    public static final int CODE_ERROR_50041 = 50041;
    public static String packageName;
    public static final String AILEARNING_PACKAGE = "com.iflytek.elpmobile.ailearning";
    public static final String STUDY_ROOM_PACKAGE = "com.iflytek.elpmobile.study.room";
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile AuthTokenManager instance;

    public static AuthTokenManager getInstance() {
        if (instance == null) {
            synchronized (AuthTokenManager.class) {
                if (instance == null) {
                    instance = new AuthTokenManager();
                }
            }
        }
        return instance;
    }

    /**
     * Public, so more instances can be created, and each one overwrites the shared static
     * packageName.
     */
    public AuthTokenManager() {
        packageName = AppManager.getInstance().getPackageName();
    }

    /**
     * Hands the token fetch to the listener; with no listener set, the callback is answered at
     * once with onTokenAccess(false, null), so the caller still gets a result.
     */
    private void notifyTokenAccess(Callbacks.TokenAccessCallback callback) {
        if (tokenListener != null) {
            tokenListener.requestToken(callback);
        } else {
            callback.onTokenAccess(false, null);
        }
    }

    private TokenListener tokenListener;

    public interface TokenListener {
        void onTokenError(int statusCode, String errorMessage);

        void requestToken(Callbacks.TokenAccessCallback callback);
    }

    public void requestTokenAccess(Callbacks.TokenAccessCallback callback) {
        notifyTokenAccess(callback);
    }


    /**
     * Returns true only when the code needs no special handling, so the caller can carry on; every
     * handled case returns false. The checks run in order: token errors first, then 9801 (only
     * when the response is non-null), then 3004.
     */
    public boolean handleResultCode(int statusCode,
                                    boolean cached,
                                    TokenCallback callback,
                                    JSONObject response,
                                    RequestCallbackWrapper wrapper) {
        if (isTokenError(statusCode)) {
            requestTokenAccess(callback);
            return false;
        }

        if (response != null && statusCode == CODE_TIME_INCORRECT) {
            handleServerTime(response, callback);
            return false;
        }

        // 3004 is not a token error, so it triggers no token request; it is reported through both
        // the wrapper and the listener.
        if (statusCode == CODE_LOGGED_IN_ELSEWHERE) {
            if (wrapper != null) {
                wrapper.onFailed(statusCode, NetworkErrorMessages.getMessage(statusCode));
            }
            notifyFailure(statusCode, NetworkErrorMessages.getMessage(statusCode));
            return false;
        }

        return true;
    }

    /**
     * False while packageName is still null, that is, before any instance has been built.
     */
    public boolean isStudyRoomApp() {
        return TextUtils.equals(STUDY_ROOM_PACKAGE, packageName);
    }

    public void notifyFailure(int errorCode, String errorMessage) {
        if (tokenListener != null) {
            tokenListener.onTokenError(errorCode, errorMessage);
        }
    }

    public void clearListener() {
        if (tokenListener != null) {
            tokenListener = null;
        }
    }

    /**
     * 3004 and 9801 are not in this set, because handleResultCode handles them separately.
     */
    public boolean isTokenError(int statusCode) {
        switch (statusCode) {
            case CODE_TOKEN_EXPIRED:
            case CODE_LOGIN_REQUIRED:
            case CODE_KICKED_OUT:
            case CODE_ACCOUNT_FROZEN:
                return true;

            default:
                return false;
        }
    }

    public static final int CODE_TIME_INCORRECT = 9801;
    public static final int CODE_LOGGED_IN_ELSEWHERE = 3004;

    // 用服务器返回的systime同步本地与服务器的时间差
    public void handleServerTime(JSONObject response, TokenCallback callback) {
        // If result is missing, or present but not a non-empty array, the callback reports false.
        if (response.has(Keys.ResponseKeys.RESULT)) {
            JSONArray array = response.optJSONArray(Keys.ResponseKeys.RESULT);
            if (array != null && array.length() > 0) {
                JSONObject obj = array.optJSONObject(0);
                // A missing systime falls back to the string 0, which gives a delta of 0.
                long delta = 0l;
                delta = Long.parseLong(obj.optString("systime", "0"));
                // Stores the local-minus-server offset: a local time of 10,500 ms and a systime of
                // 10,000 ms give 500. AuthUtils gets the server time itself.
                RequestHeadInfo.APP_TIME_D_VALUE = System.currentTimeMillis() - delta;
                AuthUtils.setCurrentServerTime(delta);
                callback.onTokenChecked(true);
            } else {
                callback.onTokenChecked(false);
            }
        } else {
            callback.onTokenChecked(false);
        }
    }

    /**
     * Replaces any earlier listener; clearListener removes it again.
     */
    public void setListener(TokenListener listener) {
        tokenListener = listener;
    }


}
