/*
 * Groups the callback interfaces for request results, failures and token access. ResultCallback
 * and its subtypes extend FailedCallback, so every result callback also receives onFailed.
 */
package com.iflytek.app.zxcorelib.network;

public interface Callbacks {

    public interface FailedCallback {
        void onFailed(int errorCode, String errorInfo);
    }

    public interface ErrorCallback extends ResultCallback {
        void onError(int errorCode, String errorMessage, String requestContent);
    }

    public interface TokenAccessCallback {
        void onTokenAccess(boolean result, String requestContent);
    }

    public interface TokenSuccessCallback extends ResultCallback, TokenAccessCallback {

    }

    abstract class AbstractCallback<T> implements FailedCallback {

        abstract public void onDataReceived(T obj, String requestContent);

        /**
         * Empty default, so subclasses only need to supply the data and error-detail methods.
         */
        @Override
        public void onFailed(int errorCode, String errorInfo) {
        }

        abstract public void onErrorDetail(int errorCode, String errorInfo, String requestContent);
    }

    public interface ResultCallback<T> extends FailedCallback {
        void onSuccess(T obj);

        void onErrorWithData(int errorCode, String errorMessage, T data);
    }
}
