/*
 * Wraps the two network calls behind speech evaluation: fetching the evaluation server URL and
 * submitting a score. loadServerUrl answers through its callback with either the fetched URL,
 * which it also caches in preferences, or the cached value, falling back to a built-in default.
 * submitWithRetry resubmits on failure by calling itself with a higher count, sometimes after a
 * delay posted on a shared main-thread handler, and cancelPending drops any such delayed retry.
 */
package com.iflytek.elpmobile.framework.utils.evaluation;

import android.os.Handler;
import android.os.Looper;

import com.iflytek.elpmobile.framework.core.AppCore;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.englishweekly.speech.ise.result.IseResult;

/**
 * 语音评测 网络层封装：获取服务 URL、带重试的评分提交。
 */
public class EvalSpeechNetHelper {

    /**
     * Fallback used when neither the request nor the preferences supply a URL.
     */
    private static final String DEFAULT_SERVER_URL =
            "http://speech-eval.example/msp.do,default_ip=203.0.113.10";

    /**
     * Bound to the main looper, so delayed retries run on the main thread; shared by every caller
     * of this class.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Removing all callbacks and messages also discards delayed retries queued by submitWithRetry;
     * a retry dropped this way never reaches its EvalCallback, so neither onResult nor onError
     * fires for it.
     */
    public static void cancelPending() {
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
    }

    interface UrlCallback {
        void onUrl(String url);
    }

    interface EvalCallback {
        void onResult(String eval, IseResult result);

        void onError(String results);
    }

    /**
     * 获取语音评测服务地址，请求失败或无结果时使用缓存地址
     */
    public static void loadServerUrl(final UrlCallback callback) {
        AppCore.getInstance().getNetworkManager().requestSpeechServerUrl(new NetworkCallbacks.TypedCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                try {
                    // Starts from the cached URL, or the default if none is cached, and replaces
                    // it only when the server returned a non-null result, which is then cached for
                    // later failures.
                    String url = PreferenceUtils.getString2("key_speech_sever_url",
                            DEFAULT_SERVER_URL);
                    if (result != null) {
                        url = result.toString();
                        PreferenceUtils.putString3("key_speech_sever_url", url);
                    }
                    callback.onUrl(url);
                } catch (Exception e) {
                    // An exception while reading, converting or caching falls back to the cached
                    // or default URL.
                    callback.onUrl(PreferenceUtils.getString2("key_speech_sever_url",
                            DEFAULT_SERVER_URL));
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                callback.onUrl(PreferenceUtils.getString2("key_speech_sever_url",
                        DEFAULT_SERVER_URL));
            }
        });
    }

    /**
     * 预加载，忽略结果
     */
    public static void preloadServerUrl() {
        // Sends the same URL request as loadServerUrl but discards both outcomes; this method
        // itself writes nothing to preferences.
        AppCore.getInstance().getNetworkManager().requestSpeechServerUrl(new NetworkCallbacks.TypedCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
            }
        });
    }

    /**
     * 带重试的评分提交
     */
    public static void submitWithRetry(final int retryCount, final String text, final IseResult iseResult, final String extraScoreName, final String extraScoreValue, final String partId, final EvalCallback callback) {
        // retryCount is the number of attempts already failed, so a caller starting at 0 gets at
        // most three attempts.
        AppCore.getInstance().getNetworkManager().submitEvaluationResult(text, iseResult, extraScoreName, extraScoreValue, partId, new NetworkCallbacks.TypedCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                if (callback != null) {
                    callback.onResult(text, iseResult);
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                String msg = errorCode + errorMessage;
                // Retries while the count is below 2: starting from 0, failures at 0 and 1 retry
                // with 1 and 2, and a third failure at 2 reports onError with only the message,
                // not the code.
                if (retryCount < 2) {
                    // Error 201042 waits 100 ms on the main handler before retrying; any other
                    // code retries at once from within this callback.
                    if (errorCode == 201042 && mainHandler != null) {
                        mainHandler.postDelayed(() -> submitWithRetry(retryCount + 1, text, iseResult,
                                    extraScoreName, extraScoreValue, partId, callback), 100);
                    } else {
                        submitWithRetry(retryCount + 1, text, iseResult, extraScoreName,
                                extraScoreValue, partId, callback);
                    }
                } else if (callback != null) {
                    callback.onError(errorMessage);
                }
            }
        });
    }
}
