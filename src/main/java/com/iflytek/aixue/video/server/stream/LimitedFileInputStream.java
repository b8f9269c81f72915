/*
 * Reads at most contentLength bytes from a RandomAccessFile, starting wherever the file pointer
 * already is, and closes that file on close. position counts bytes consumed rather than a file
 * offset, so each read is capped at limit - position. For example, with limit 1,000 and 900 bytes
 * consumed, a 4,096-byte read asks the file for only 100.
 */
package com.iflytek.aixue.video.server.stream;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

public class LimitedFileInputStream extends InputStream {
    private final RandomAccessFile file;
    private final long limit;
    /**
     * Bytes returned or skipped so far; it starts at 0 whatever the file pointer is.
     */
    private long position = 0;
    private boolean closed = false;

    public LimitedFileInputStream(RandomAccessFile file, long contentLength) {
        this.file = file;
        this.limit = contentLength;
    }

    @Override
    public int available() throws IOException {
        if (closed) return 0;
        // 避免整数溢出
        long maxAvailable = limit - position;
        return (int) Math.min(Integer.MAX_VALUE, maxAvailable);
    }

    @Override
    public void close() throws IOException {
        if (!closed) {
            closed = true;
            // The wrapped file is closed too, so the caller cannot keep reading from it
            // afterwards.
            file.close();
            super.close();
        }
    }

    @Override
    public int read() throws IOException {
        if (closed || position >= limit) {
            return -1;
        }

        int data = file.read();
        if (data != -1) {
            position++;
        }
        return data;
    }

    @Override
    public long skip(long n) throws IOException {
        if (closed) return 0;
        long actualSkip = Math.min(n, limit - position);
        position += actualSkip;
        // Moves the pointer relative to its current value by the same count added to position, so
        // consumed bytes and pointer advance together.
        file.seek(file.getFilePointer() + actualSkip);
        return actualSkip;
    }

    @Override
    public int read(@NonNull byte[] b, int off, int len) throws IOException {
        if (closed || position >= limit) {
            return -1;
        }
        
        int requestLen = (int) Math.min(len, limit - position);
        if (requestLen <= 0) {
            return -1;
        }
        
        int bytesRead = file.read(b, off, requestLen);
        if (bytesRead != -1) {
            position += bytesRead;
        }
        return bytesRead;
    }
}
