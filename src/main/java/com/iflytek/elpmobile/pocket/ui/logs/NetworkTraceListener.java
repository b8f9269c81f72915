/*
 * Adapts the network library's trace callback to the listener held in NetworkTraceUtils, passing
 * each request or response through with the same four arguments.
 */
package com.iflytek.elpmobile.pocket.ui.logs;

import com.iflytek.elpmobile.network.stetho.NetworkListener;

import java.util.Map;

/**
 * Stateless singleton that forwards every traced request and response to
 * NetworkTraceUtils.sOnPrintTraceListener.
 */
public final class NetworkTraceListener implements NetworkListener.OnPrintTraceListener {
    /**
     * The constructor is private, so this is the only instance handed to the network layer.
     */
    public static final NetworkTraceListener INSTANCE = new NetworkTraceListener();

    private NetworkTraceListener() {
    }

    @Override
    public final void trace(boolean isRequest, String method, String url, Map params) {
        // The static field is read on every call, so a listener assigned after registration is
        // still used.
        NetworkTraceUtils.sOnPrintTraceListener.trace(isRequest, method, url, params);
    }
}
