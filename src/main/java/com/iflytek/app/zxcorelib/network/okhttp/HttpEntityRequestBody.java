/*
 * OkHttp reads the length and media type when it writes the request headers, then calls writeTo
 * for the body. The entity writes into a thin OutputStream that forwards each byte to OkHttp's
 * sink and ignores close, so the sink's lifetime stays with OkHttp.
 */
package com.iflytek.app.zxcorelib.network.okhttp;

import java.io.IOException;
import java.io.OutputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

import com.iflytek.elpmobile.network.http.HttpEntity;
import com.iflytek.elpmobile.network.http.NameValueMiddle;

/**
 * Adapts an HttpEntity to an OkHttp RequestBody by streaming the entity into OkHttp's sink.
 */
public class HttpEntityRequestBody extends RequestBody {

    private HttpEntity httpEntity;

    public HttpEntityRequestBody(HttpEntity httpEntity) {
        this.httpEntity = httpEntity;
    }

    public static RequestBody create(HttpEntity httpEntity) {
        return new HttpEntityRequestBody(httpEntity);
    }

    @Override
    public long contentLength() throws IOException {
        // -1 tells OkHttp the length is unknown, so the body is sent with chunked transfer
        // encoding.
        return httpEntity == null ? -1 : httpEntity.getContentLength();
    }

    @Override
    public MediaType contentType() {
        // Requires a non-null entity. The media type comes from the content-type header only.
        NameValueMiddle contentHeader = httpEntity.getContentType();
        return contentHeader == null ? null : MediaType.parse(contentHeader.getValue());
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // A null entity fails here. The entity writes through the wrapper, and OkHttp closes the
        // sink itself once writeTo returns.
        httpEntity.writeTo(new MyOutputStream(sink));
    }

    private static class MyOutputStream extends OutputStream {

        private BufferedSink bufferedSink;

        MyOutputStream(BufferedSink bufferedSink) {
            this.bufferedSink = bufferedSink;
        }

        /**
         * Closing is ignored so an entity that closes its stream does not close the sink OkHttp is
         * still using.
         */
        @Override
        public void close() throws IOException {
            //not need to close
        }

        @Override
        public void flush() throws IOException {
            bufferedSink.flush();
        }

        @Override
        public String toString() {
            return bufferedSink + ".outputStream()";
        }

        @Override
        public void write(int i) throws IOException {
            // Only the low 8 bits are written, as OutputStream requires; for example, 0x1FF writes
            // 0xFF.
            bufferedSink.writeByte((byte) i);
        }

        @Override
        public void write(byte[] data, int offset, int byteCount) throws IOException {
            bufferedSink.write(data, offset, byteCount);
        }
    }

}
