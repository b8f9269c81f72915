/*
 * Wraps an OkHttp response body so that reading it reports progress. source() builds a
 * ForwardingSource over the body's source once and buffers it. Each read forwards the call, then
 * tells the listener the running byte count, the fraction done and the speed, on the reading
 * thread. A failed read reports ERROR_READ before the IOException is rethrown.
 */
package com.iflytek.elpmobile.framework.progress;

import android.os.SystemClock;

import androidx.annotation.Nullable;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * Wraps a response body so that reading its source reports progress to a listener.
 */
public class ProgressHelper {

    public static final long ERROR_READ = -1;

    public static ResponseBody wrap(ResponseBody body, ProgressListener listener) {
        return new ProgressResponseBody(body, listener);
    }

    private static class ProgressResponseBody extends ResponseBody {
        private final ResponseBody body;
        private final ProgressListener listener;
        private BufferedSource source;

        ProgressResponseBody(ResponseBody body, ProgressListener listener) {
            this.body = body;
            this.listener = listener;
        }

        @Nullable
        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public BufferedSource source() {
            // Cached, so repeated source() calls share one stream and one set of counters instead
            // of reading the body's source again.
            if (source == null) {
                source = Okio.buffer(new ForwardingSource(body.source()) {
                    private long readSize;
                    private long startTime;

                    @Override
                    public long read(Buffer sink, long byteCount) throws IOException {
                        if (startTime == 0) {
                            startTime = SystemClock.elapsedRealtime();
                        }
                        long read;
                        try {
                            // Okio buffers in chunks, so readSize counts bytes pulled from the
                            // body, which can run ahead of what the caller has consumed.
                            read = super.read(sink, byteCount);
                        } catch (IOException e) {
                            listener.onFailure(ERROR_READ);
                            throw e;
                        }
                        // At end of stream read is -1 and is not added; the listener still gets
                        // one more call with the same readSize.
                        if (read > 0) {
                            readSize += read;
                        }
                        long total = contentLength();
                        // Elapsed time is at least 1 ms, so the speed never divides by zero.
                        // Example: 5000 bytes in 250 ms gives 20000 bytes per second.
                        long elapsed = Math.max(1, SystemClock.elapsedRealtime() - startTime);
                        // Example: 512 of 2048 bytes gives 0.25. An unknown length (-1) gives -1.
                        float progress = total > 0 ? 1.0f * readSize / total : -1;
                        listener.onProgress(total, readSize, progress, readSize * 1000f / elapsed);
                        return read;
                    }
                });
            }
            return source;
        }
    }
}
