/*
 * Delivers success or error outcomes to an ISimpleHttpCallback, either at once on the calling
 * thread through callSuccess and callError, or queued to the main thread through postSuccess and
 * postError. The post methods wrap the direct call in a Runnable posted with zero delay on the
 * shared MainThreadHandler. As a result the callback runs on a later turn of the main looper, even
 * when posted from the main thread. A null callback is ignored by all four methods.
 */
package com.iflytek.elpmobile.simple.network.utils;

import com.iflytek.elpmobile.simple.network.callback.ISimpleHttpCallback;

/**
 * 分发器 强制回调至主线程
 */
public class CallbackDispatcher{



    public static void postSuccess(final ISimpleHttpCallback<?> callback, final Object data) {
        if (callback != null) {
            MainThreadHandler.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    callSuccess(callback,data);
                }
            }, 0);

        }
    }


    public static void postError(final ISimpleHttpCallback<?> callback, final String tag, final int errorCode, final String errorInfo) {
        if (callback != null) {

            MainThreadHandler.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    callError(callback,tag,errorCode,errorInfo);
                }
            }, 0);
        }
    }


    public static void callError(ISimpleHttpCallback<?> callback, String tag, int errorCode, String errorInfo){
        if (callback != null) {
            callback.onError(errorCode, errorInfo);
        }
    }

    /**
     * The raw callback type lets any data object reach onSuccess without a compile-time check
     * against the callback's type parameter.
     */
    public static void  callSuccess(ISimpleHttpCallback callback, Object data){
        if (callback != null) {
            callback.onSuccess(data);
        }
    }

}
