package com.iflytek.app.zxcorelib.network.okhttp;

import okhttp3.EventListener;

/**
 * Settings of the shared OkHttp client that must be made before its first request.
 */
public class OkHttpManager {

    /**
     * The factory is read when HttpClientManager builds the client, so it must be set before then.
     */
    public static void setNetworkListener(EventListener.Factory factory) {
        OkHttpRequests.setEventListenerFactory(factory);
    }
}
