/*
 * Routes container GET, POST and upload-OSS-info requests through one shared engine held in a
 * static field, so callers never use the engine directly. Nothing is sent until
 * setOnContainerNetworkEngine has been called, and until then every request is dropped without a
 * callback. The upload call also needs the engine to implement the separate upload interface.
 */
package com.iflytek.elpmobile.pocketplayer.network;

import java.util.Map;

public class ContainerNetworkUtils {

    /**
     * Public as well as settable through the setter, and whichever assignment ran last serves all
     * later calls.
     */
    public static IContainerNetworkEngine sOnContainerNetworkEngine;

    /**
     * Callback for engine results, where onFailed carries the engine's own error code and message.
     */
    public interface OnContainerNetworkListener {
        void onSuccess(String result);

        void onFailed(int errorCode, String errorInfo);
    }

    public interface IContainerNetworkEngine {

        void get(String url, Map<String, String> params, boolean useCache, OnContainerNetworkListener onContainerNetworkListener);

        void post(String url, Map<String, String> params, boolean useCache, OnContainerNetworkListener onContainerNetworkListener);
    }

    public interface IContainerUploadOssNetworkEngine {

        void getUploadOssInfo(String url, Map<String, String> params, OnContainerNetworkListener onContainerNetworkListener);
    }

    public static void get(String url, Map<String, String> params, boolean useCache, OnContainerNetworkListener onContainerNetworkListener) {
        // With no engine set the call just returns, so neither onSuccess nor onFailed runs for
        // this request.
        if (null != sOnContainerNetworkEngine) {
            sOnContainerNetworkEngine.get(url, params, useCache, onContainerNetworkListener);
        }
    }


    public static void post(String url, Map<String, String> params, boolean useCache, OnContainerNetworkListener onContainerNetworkListener) {
        if (null != sOnContainerNetworkEngine) {
            sOnContainerNetworkEngine.post(url, params, useCache, onContainerNetworkListener);
        }
    }

    /**
     * Does nothing unless the engine set last also fetches upload OSS info.
     */
    public static void getUploadOssInfo(String url, Map<String, String> params, OnContainerNetworkListener onContainerNetworkListener) {
        if (sOnContainerNetworkEngine instanceof IContainerUploadOssNetworkEngine) {
            ((IContainerUploadOssNetworkEngine) sOnContainerNetworkEngine).getUploadOssInfo(url, params, onContainerNetworkListener);
        }
    }

    /**
     * Replaces any earlier engine, and passing null turns all three request methods back into
     * no-ops.
     */
    public static void setOnContainerNetworkEngine(IContainerNetworkEngine onContainerNetworkEngine) {
        sOnContainerNetworkEngine = onContainerNetworkEngine;
    }
}
