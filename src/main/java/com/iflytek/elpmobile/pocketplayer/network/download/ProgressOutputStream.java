/*
 * Wraps an output stream and reports each write to a ProgressCallback as bytes written, expected
 * total and their ratio; a negative total reports -1 for all three. Each write reaches the wrapped
 * stream before anything is counted, so a failing write throws without changing the count.
 */
package com.iflytek.elpmobile.pocketplayer.network.download;

import java.io.IOException;
import java.io.OutputStream;

class ProgressOutputStream extends OutputStream {

    private long totalWritten;
    private final OutputStream stream;
    private final ProgressCallback listener;
    private long total;

    ProgressOutputStream(OutputStream stream, ProgressCallback listener, long total) {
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
    public void flush() throws IOException {
        if (stream != null) {
            stream.flush();
        }
    }

    @Override
    public void write(byte[] buffer, int offset, int count) throws IOException {
        stream.write(buffer, offset, count);
        if (total < 0) {
            listener.onProgressChanged(-1, -1, -1);
            return;
        }

        // Adds count, but never more than the whole array length. For example, a 2048-byte buffer
        // with count 512 adds 512, and with count 2048 it adds 2048.
        if (count < buffer.length)
            totalWritten = totalWritten + count;
        else
            totalWritten = totalWritten + buffer.length;

        listener.onProgressChanged(totalWritten, total, 1.0f * totalWritten / total);
    }

    @Override
    public void write(int oneByte) throws IOException {
        stream.write(oneByte);
        if (total < 0) {
            listener.onProgressChanged(-1, -1, -1);
            return;
        }

        totalWritten = totalWritten + 1;
        listener.onProgressChanged(totalWritten, total, 1.0f * totalWritten / total);
    }
}
