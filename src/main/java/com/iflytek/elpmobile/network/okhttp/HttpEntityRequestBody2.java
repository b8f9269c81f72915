/*
 * Adapts an HttpEntity to an OkHttp RequestBody. Length and content type are read from the entity,
 * and writeTo lets the entity write into OkHttp's sink through a thin OutputStream wrapper.
 */
package com.iflytek.elpmobile.network.okhttp;

import androidx.annotation.NonNull;

import com.iflytek.elpmobile.network.http.HttpEntity;

import java.io.IOException;
import java.io.OutputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

public class HttpEntityRequestBody2 extends RequestBody {

    private final HttpEntity entity;


    public HttpEntityRequestBody2(HttpEntity httpEntity) {
        this.entity = httpEntity;
    }

    public static RequestBody create(final HttpEntity httpEntity) {

        return new HttpEntityRequestBody2(httpEntity);
    }

    @Override
    public long contentLength() throws IOException {
        // -1 tells OkHttp the length is unknown when there is no entity.
        return this.entity == null ? -1 : entity.getContentLength();
    }

    @Override
    public MediaType contentType() {
        // Uses the value of the entity's content-type header, or an empty string when it has none.
        return MediaType.parse(entity.getContentType() == null ? "" : entity.getContentType().getValue());
    }

    @Override
    public void writeTo(@NonNull BufferedSink sink) throws IOException {
        entity.writeTo(new SinkOutputStream(sink));
    }

    /**
     * Forwards bytes to the sink without owning it; close does nothing, so an entity that closes
     * its stream leaves OkHttp's sink open.
     */
    private static class SinkOutputStream extends OutputStream {
        private final BufferedSink sink;

        SinkOutputStream(BufferedSink sink) {
            this.sink = sink;
        }

        @Override
        public void flush() throws IOException {
            sink.flush();
        }

        @Override
        public void close() throws IOException {
            // 不关闭外部传入的sink
        }

        @Override
        public String toString() {
            return sink + ".outputStream()";
        }

        @Override
        public void write(int b) throws IOException {
            // Keeps only the low 8 bits, e.g. 0x1FF writes 0xFF.
            sink.writeByte((byte) b);
        }

        @Override
        public void write(@NonNull byte[] data, int offset, int byteCount) throws IOException {
            sink.write(data, offset, byteCount);
        }
    }
}
