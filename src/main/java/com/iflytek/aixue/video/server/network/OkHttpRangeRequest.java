/*
 * Provides the same range and HEAD requests as the HttpURLConnection version, but over a single
 * OkHttpClient held by the instance. getRange sends a GET with a Range header and accepts only a
 * 206 reply, or a 200 when the range starts at zero. It returns the body wrapped so that closing
 * the stream also closes the Response. head reads the status and headers inside
 * try-with-resources, so that response is always closed. Because the timeouts live in the client,
 * each setter swaps in a client rebuilt from the current one, and the new client keeps the other
 * setting.
 */
package com.iflytek.aixue.video.server.network;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

// OkHttp 实现
public class OkHttpRangeRequest implements NetworkRequest {
    /**
     * The timeouts are built into the client here, and the client is rebuilt when they change.
     */
    private OkHttpClient client;
    /**
     * These fields mirror what the client holds and seed the first client; requests read timeouts
     * from the client, not from these fields.
     */
    private int connectTimeoutMillis = 10000;
    private int readTimeoutMillis = 10000;

    public OkHttpRangeRequest() {
        this.client = new OkHttpClient.Builder()
                .connectTimeout(connectTimeoutMillis, TimeUnit.MILLISECONDS)
                .readTimeout(readTimeoutMillis, TimeUnit.MILLISECONDS)
                .build();
    }

    @Override
    public InputStream getRange(String url, long start, long end, Map<String, String> headers) throws IOException {
        Request.Builder requestBuilder = new Request.Builder()
                .url(url)
                .addHeader("Range", "bytes=" + start + "-" + end);

        // 添加自定义请求头
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                // addHeader appends, so a name already present, including "Range", is sent with
                // both values.
                requestBuilder.addHeader(entry.getKey(), entry.getValue());
            }
        }

        Request request = requestBuilder.build();
        // execute blocks on the calling thread until the headers arrive or a timeout or network
        // error throws.
        Response response = client.newCall(request).execute();

        // 检查响应
        int responseCode = response.code();
        // 200 is accepted as well as 206 only for a range from offset 0, where the full body
        // starts at the requested position.
        if (responseCode != HttpURLConnection.HTTP_PARTIAL
                && (responseCode != HttpURLConnection.HTTP_OK || start != 0)) {
            // The response is closed before throwing, to free its connection, because no stream is
            // handed back for the caller to close.
            response.close();
            throw new IOException("HTTP request failed with response code: " + responseCode);
        }

        String message = "GET range request: " + url + ", range: " + start + "-" + end + ", response code: " + responseCode;

        // 返回输入流
        return new ResponseInputStream(response);
    }

    @Override
    public HeadResponse head(String url, Map<String, String> headers) throws IOException {
        Request.Builder requestBuilder = new Request.Builder()
                .url(url)
                .head();

        // 添加自定义请求头
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                requestBuilder.addHeader(entry.getKey(), entry.getValue());
            }
        }

        Request request = requestBuilder.build();
        // try-with-resources closes the response on every path, including when reading the headers
        // throws.
        try (Response response = client.newCall(request).execute()) {
            int responseCode = response.code();

            // 获取响应头
            Map<String, String> responseHeaders = new HashMap<>();
            Headers rawHeaders = response.headers();
            for (int i = 0; i < rawHeaders.size(); i++) {
                // Headers are copied by index; when a name repeats, the later value overwrites the
                // earlier one in the map.
                responseHeaders.put(rawHeaders.name(i), rawHeaders.value(i));
            }

            // 获取内容长度，尝试多种方式
            long contentLength = NetworkUtils2.parseContentLength(responseHeaders);
            // This falls back to the body's own length, which is -1 when it is unknown.
            if (contentLength == -1 && response.body() != null) {
                contentLength = response.body().contentLength();
            }

            String message = "HEAD request completed: " + url +
                    ", response code: " + responseCode + 
                    ", content length: " + contentLength;

            // 返回 HEAD 响应
            return new HeadResponse(responseCode, contentLength, responseHeaders);
        }
    }

    @Override
    public void setConnectTimeout(int timeoutMillis) {
        this.connectTimeoutMillis = timeoutMillis;
        // newBuilder copies the current client, including its read timeout, and shares its
        // connection pool, so only the connect timeout changes.
        this.client = client.newBuilder().connectTimeout(timeoutMillis, TimeUnit.MILLISECONDS).build();
    }

    @Override
    public void setReadTimeout(int timeoutMillis) {
        this.readTimeoutMillis = timeoutMillis;
        // A call already running keeps the client it started on; only later calls see the new
        // timeout.
        this.client = client.newBuilder().readTimeout(timeoutMillis, TimeUnit.MILLISECONDS).build();
    }

    /**
     * The client and its pool live as long as this object, and nothing is freed here.
     */
    @Override
    public void close() {
        // OkHttp 内部管理连接池，无需手动关闭
    }

    @Override
    public RangeResponse getRangeWithInfo(String url, long start, long end, Map<String, String> headers) throws IOException {
        return NetworkUtils2.getRangeWithInfo(this, url, start, end, headers);
    }

    /**
     * 包装OkHttp响应的输入流，确保资源正确释放
     */
    private static class ResponseInputStream extends InputStream {
        private final Response response;
        private final InputStream inputStream;
        /**
         * After close, reads return -1, available and skip return 0, and mark and reset do
         * nothing.
         */
        private boolean closed = false;

        public ResponseInputStream(Response response) throws IOException {
            this.response = response;
            // A missing body fails construction here instead of failing later at the first read.
            this.inputStream = response.body() != null ? response.body().byteStream() : null;
            
            if (inputStream == null) {
                throw new IOException("Response body is null");
            }
        }

        @Override
        public int available() throws IOException {
            return closed ? 0 : inputStream.available();
        }

        @Override
        public void close() throws IOException {
            // The flag guards against a double close of the stream and the response.
            if (!closed) {
                closed = true;
                inputStream.close();
                // Closing the response after the byte stream lets OkHttp reuse or release the
                // underlying connection.
                response.close();
            }
        }

        @Override
        public synchronized void mark(int readlimit) {
            if (!closed)
                inputStream.mark(readlimit);
        }

        @Override
        public boolean markSupported() {
            return !closed && inputStream.markSupported();
        }

        @Override
        public int read() throws IOException {
            return closed ? -1 : inputStream.read();
        }

        @Override
        public synchronized void reset() throws IOException {
            if (!closed)
                inputStream.reset();
        }

        @Override
        public long skip(long n) throws IOException {
            return closed ? 0 : inputStream.skip(n);
        }
        
        @Override
        public int read(@NonNull byte[] b) throws IOException {
            return closed ? -1 : inputStream.read(b);
        }
        
        @Override
        public int read(@NonNull byte[] b, int off, int len) throws IOException {
            return closed ? -1 : inputStream.read(b, off, len);
        }
    }
}
