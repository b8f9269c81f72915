/*
 * Wraps an input stream and reports each read to a ProgressCallback as bytes read so far, the
 * expected total and their ratio. A negative total means the length is unknown, and every read
 * then reports -1 for all three values.
 */
package com.iflytek.elpmobile.pocketplayer.network.download;

import java.io.IOException;
import java.io.InputStream;

class ProgressInputStream extends InputStream {

    private long totalRead;
    private final InputStream stream;
    private final ProgressCallback listener;
    private long total;

    ProgressInputStream(InputStream stream, ProgressCallback listener, long total) {
        this.stream = stream;
        this.listener = listener;
        this.total = total;
    }

    @Override
    public void close() throws IOException {
        if (stream != null) {
            stream.close();
        }
    }

    @Override
    public int read() throws IOException {

        int read = stream.read();

        if (total < 0) {
            listener.onProgressChanged(-1, -1, -1);
            return read;
        }

        // End of stream (-1) is neither counted nor reported. A total of zero makes the float
        // ratio Infinity.
        if (read >= 0) {
            totalRead += 1;
            listener.onProgressChanged(totalRead, total, 1.0f * totalRead / total);
        }

        return read;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {

        int read = stream.read(b, off, len);

        if (total < 0) {
            listener.onProgressChanged(-1, -1, -1);
            return read;
        }

        if (read >= 0) {
            // For example, with total 1000, reads of 400 and then 600 report ratios 0.4 and then
            // 1.0.
            totalRead += read;
            listener.onProgressChanged(totalRead, total, 1.0f * totalRead / total);
        }
        return read;
    }
}
