/*
 * Gives an OkHttp response body whose source reports download progress. source() wraps the body's
 * stream in a ProgressInputStream, using contentLength() as the total, and buffers it again with
 * Okio. Without a listener, the body's own source is returned unwrapped.
 */
package com.iflytek.elpmobile.pocketplayer.network.download;

import androidx.annotation.Nullable;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.BufferedSource;
import okio.Okio;

class ProgressResponseBody extends ResponseBody {

    private final ResponseBody responseBody;
    private final ProgressCallback progressListener;
    private BufferedSource progressSource;

    ProgressResponseBody(ResponseBody responseBody, ProgressCallback progressListener) {
        this.responseBody = responseBody;
        this.progressListener = progressListener;
    }

    @Override
    public void close() {
        // Once source() has built the progress source, closing it closes the wrapped body stream;
        // otherwise the body is closed directly. Errors from closing are printed, not thrown.
        if (progressSource != null) {
            try {
                progressSource.close();
            } catch (Exception e){
                e.printStackTrace();
            }
        } else {
            responseBody.close();
        }
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Nullable
    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public BufferedSource source() {
        if (progressListener == null) return responseBody.source();
        // OkHttp gives -1 for an unknown length, which makes every progress report -1.
        progressSource = Okio.buffer(Okio.source(new ProgressInputStream(responseBody.source().inputStream(), progressListener, contentLength())));
        return progressSource;
    }
}
