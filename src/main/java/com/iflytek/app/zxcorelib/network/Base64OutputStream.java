package com.iflytek.app.zxcorelib.network;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Array writes are coded at once. Single-byte writes are collected in a 1024-byte buffer and coded
 * in blocks.
 */
public class Base64OutputStream extends FilterOutputStream {

    /**
     * Performs Base64 encoding on the data written to the stream,
     * writing the encoded data to another OutputStream.
     *
     * @param out   the OutputStream to write the encoded data to
     * @param flags bit flags for controlling the encoder
     */
    public Base64OutputStream(OutputStream out, int flags) {
        this(out, flags, true);
    }

    private byte[] buffer = null;
    private int bufferPos = 0;
    private static byte[] EMPTY = new byte[0];

    private final int flags;
    private final ExperienceTaskManager.TickHandler coder;

    /**
     * Performs Base64 encoding or decoding on the data written to the
     * stream, writing the encoded or decoded data to another OutputStream.
     *
     * @param out    the OutputStream to write the encoded or decoded data to
     * @param flags  bit flags for controlling the coder
     * @param encode true to encode, false to decode
     */
    public Base64OutputStream(OutputStream out, int flags, boolean encode) {
        super(out);
        this.flags = flags;
        if (encode)
            coder = new ExperienceTaskManager.Encoder(flags, null);
        else
            coder = new ExperienceTaskManager.Decoder(flags, null);
    }

    /**
     * Bytes still buffered from write(int) are coded before this array, so the output keeps write
     * order.
     */
    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        if (len <= 0)
            return;
        flushBuffer();
        processBytes(b, off, len, false);
    }

    /**
     * Returns the same array when it is large enough, otherwise a new one. Old contents are never
     * copied over.
     */
    private byte[] ensureCapacity(byte[] buf, int capacity) {
        if (buf == null || buf.length < capacity)
            return new byte[capacity];
        else
            return buf;
    }

    private void flushBuffer() throws IOException {
        if (bufferPos > 0) {
            processBytes(buffer, 0, bufferPos, false);
            bufferPos = 0;
        }
    }

    /**
     * The output array is sized from maxOutputSize(len) before coding. If process returns false,
     * Base64DataException is thrown and nothing is written for this call.
     */
    private void processBytes(byte[] b, int off, int len, boolean finish) throws IOException {
        coder.output = ensureCapacity(coder.output, coder.maxOutputSize(len));
        if (!coder.process(b, off, len, finish)) {
            throw new Base64DataException("bad base-64");
        }
        out.write(coder.output, 0, coder.outputLength);
    }

    /**
     * Codes any buffered bytes, finishes the coding and closes the
     * underlying stream, or only flushes it when flag 0x10 is set.
     */
    @Override
    public void close() throws IOException {
        // The underlying stream is closed or flushed even if coding fails. Its own exception is
        // then attached as suppressed, so the coding error is the one thrown.
        IOException ex = null;
        try {
            flushBuffer();
            processBytes(EMPTY, 0, 0, true);
        } catch (IOException e) {
            ex = e;
        }
        try {
            if ((flags & 0x10) == 0)
                out.close();
            else
                out.flush();
        } catch (IOException e) {
            if (ex != null)
                ex.addSuppressed(e);
            else
                ex = e;
        }
        if (ex != null)
            throw ex;
        return;
    }

    /**
     * Buffers a single byte; the buffer is coded once it is full.
     */
    @Override
    public void write(int oneByte) throws IOException {
        if (buffer == null)
            buffer = new byte[1024];
        // A full buffer is coded only when the next byte arrives, so up to 1024 bytes wait for
        // another write or for close.
        if (bufferPos >= buffer.length) {
            processBytes(buffer, 0, bufferPos, false);
            bufferPos = 0;
        }
        buffer[bufferPos++] = (byte) oneByte;
    }

}
