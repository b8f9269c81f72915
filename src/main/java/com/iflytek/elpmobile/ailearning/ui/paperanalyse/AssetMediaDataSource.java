/*
 * Serves media bytes to the IjkPlayer data-source interface from an AssetFileDescriptor opened
 * through a ContentResolver. The first getSize call reads the whole stream into a byte array.
 * readAt then answers every read from that array, and close releases the descriptor and drops the
 * cache.
 */
package com.iflytek.elpmobile.ailearning.ui.paperanalyse;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import tv.danmaku.ijk.media.player.misc.IMediaDataSource;

public class AssetMediaDataSource implements IMediaDataSource {
    private AssetFileDescriptor descriptor;
    private byte[] cachedBytes;

    public AssetMediaDataSource(AssetFileDescriptor descriptor) {
        this.descriptor = descriptor;
    }

    /**
     * Opens the Uri read-only. When the resolver reports the file as missing, this returns null
     * instead of throwing.
     */
    public static AssetMediaDataSource open(Context context, Uri uri) {
        try {
            ContentResolver resolver = context.getContentResolver();
            AssetFileDescriptor descriptor = resolver.openAssetFileDescriptor(uri, "r");
            return new AssetMediaDataSource(descriptor);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Copies the stream in 1024-byte chunks until read returns -1, so memory use grows with the
     * full media size.
     */
    private byte[] readFully(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        while ((len = inputStream.read(buffer)) != -1) {
            byteArrayOutputStream.write(buffer, 0, len);
        }
        return byteArrayOutputStream.toByteArray();
    }

    @Override
    public void close() throws IOException {
        if (descriptor != null) {
            descriptor.close();
        }
        descriptor = null;
        cachedBytes = null;
    }

    @Override
    public long getSize() throws IOException {
        // The size returned is the descriptor's declared length, not the number of bytes cached.
        long length = descriptor.getLength();
        // Load the whole media into memory on first size query
        if (cachedBytes == null)
            cachedBytes = readFully(descriptor.createInputStream());
        return length;
    }

    /**
     * Relies on getSize having filled cachedBytes before the first read.
     */
    @Override
    public int readAt(long position, byte[] buffer, int offset, int size) throws IOException {
        if (position >= cachedBytes.length)
            return -1;
        // Near the end, the read is cut to what remains. With 100 cached bytes, position 90 and
        // size 20, it copies 10 bytes and returns 10; at position 100 or beyond it returns -1 for
        // end of data.
        if (position + size >= cachedBytes.length) {
            int bytesAvailable = (int) (cachedBytes.length - position);
            size = (bytesAvailable > buffer.length) ? buffer.length : bytesAvailable;
        }
        System.arraycopy(cachedBytes, (int) position, buffer, offset, size);
        return size;
    }
}
