package com.iflytek.elpmobile.pocketplayer.network.download;

import okhttp3.ResponseBody;

/**
 * Wraps a response body so that reading it reports progress.
 */
public final class ProgressHelper {

    private ProgressHelper() {
    }

    public static ResponseBody withProgress(ResponseBody body, ProgressCallback listener) {
        return new ProgressResponseBody(body, listener);
    }
}
