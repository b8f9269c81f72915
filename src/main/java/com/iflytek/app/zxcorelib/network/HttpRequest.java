package com.iflytek.app.zxcorelib.network;

/**
 * Holder of the HTTP request types.
 */
public class HttpRequest {

    /**
     * The outcome of one request: the parsed result, or an error code with its description.
     */
    public interface Callback<T> {
        void onSuccess(T result);

        void onFailed(int errorCode, String errorDescription);
    }
}
