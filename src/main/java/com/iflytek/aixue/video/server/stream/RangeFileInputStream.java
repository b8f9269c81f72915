/*
 * Opens its own read-only RandomAccessFile and exposes the inclusive byte window [start, end] as
 * an InputStream, closing the file on close. position is an absolute file offset that moves
 * together with the file pointer. For start 100 and end 199, a fresh stream reports 100 available
 * bytes and returns -1 once position reaches 200.
 */
package com.iflytek.aixue.video.server.stream;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

public class RangeFileInputStream extends InputStream {
    private final RandomAccessFile randomAccessFile;
    private final long start;
    private long position;
    private final long end;
    private boolean closed = false;

    public RangeFileInputStream(File file, long start, long end) throws IOException {
        this.randomAccessFile = new RandomAccessFile(file, "r");
        this.start = start;
        this.position = start;
        this.end = end;
        // Seeking here makes the first read return the byte at start.
        randomAccessFile.seek(position);
    }

    @Override
    public int available() throws IOException {
        if (closed) return 0;
        // 避免整数溢出
        long maxAvailable = end - position + 1;
        return (int) Math.min(Integer.MAX_VALUE, maxAvailable);
    }

    @Override
    public void close() throws IOException {
        if (!closed) {
            closed = true;
            randomAccessFile.close();
            super.close();
        }
    }

    @Override
    public int read() throws IOException {
        if (closed || position > end) {
            return -1;
        }
        
        int data = randomAccessFile.read();
        if (data != -1) {
            position++;
        }
        return data;
    }

    @Override
    public long skip(long n) throws IOException {
        if (closed) return 0;
        long actualSkip = Math.min(n, end - position + 1);
        position += actualSkip;
        // Seeks to the absolute position, so a skip past the window lands at end + 1, after which
        // reads return -1.
        randomAccessFile.seek(position);
        return actualSkip;
    }

    @Override
    public int read(@NonNull byte[] b, int off, int len) throws IOException {
        if (closed || position > end) {
            return -1;
        }
        
        // Caps the read at the bytes left in the window: at position 190 with end 199, a
        // 4,096-byte request reads at most 10 bytes.
        int requestLen = (int) Math.min(len, end - position + 1);
        if (requestLen <= 0) {
            return -1;
        }
        
        int bytesRead = randomAccessFile.read(b, off, requestLen);
        if (bytesRead != -1) {
            position += bytesRead;
        }
        return bytesRead;
    }
}
