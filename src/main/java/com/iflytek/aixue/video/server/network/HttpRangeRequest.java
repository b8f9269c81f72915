/*
 * Fetches byte ranges and HEAD metadata over HttpURLConnection, opening a fresh connection for
 * every call. getRange sends a GET with a Range header and accepts only a 206 reply, or a 200 when
 * the range starts at zero. It hands the body back wrapped so that closing the stream also
 * disconnects. head copies the response headers into a map, resolves a content length and always
 * disconnects before returning. The two timeout fields are read when each request is built, so a
 * setter only affects requests made after it.
 */
package com.iflytek.aixue.video.server.network;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class HttpRangeRequest implements NetworkRequest {
    private int connectTimeoutMillis = 10000;
    private int readTimeoutMillis = 10000;

    @Override
    public InputStream getRange(String url, long start, long end, Map<String, String> headers) throws IOException {
       // A malformed URL fails here with MalformedURLException before any connection is opened.
       URL urlObj = new URL(url);
       HttpURLConnection connection = (HttpURLConnection) urlObj.openConnection();

       // 设置范围头
        String rangeValue = "bytes=" + start + "-" + end;
        // The end is inclusive, as HTTP ranges are: start 0 and end 1023 give "bytes=0-1023",
        // which is 1024 bytes.
        connection.setRequestProperty("Range", rangeValue);

        // 设置超时
        connection.setConnectTimeout(connectTimeoutMillis);
        connection.setReadTimeout(readTimeoutMillis);

        // 添加自定义请求头
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                // setRequestProperty replaces any earlier value for the same key, so a "Range"
                // entry in headers overrides the range built above.
                connection.setRequestProperty(entry.getKey(), entry.getValue());
            }
        }

        // 检查响应
        int responseCode = connection.getResponseCode();
        // 200 is accepted as well as 206 only for a range from offset 0, where the full body
        // starts at the requested position.
        if (responseCode != HttpURLConnection.HTTP_PARTIAL
                && (responseCode != HttpURLConnection.HTTP_OK || start != 0)) {
            // The connection is released before throwing, because the caller receives no stream
            // through which it could be closed.
            connection.disconnect();
            throw new IOException("HTTP request failed with response code: " + responseCode);
        }

        String message = "GET range request: " + url + ", range: " + start + "-" + end + ", response code: " + responseCode;

        // 返回输入流
        return new ConnectionInputStream(connection);
    }

    @Override
    public HeadResponse head(String url, Map<String, String> headers) throws IOException {
        // The connection is declared outside the try so the finally block can disconnect it even
        // when opening or reading fails.
        HttpURLConnection connection = null;
        try {
            URL urlObj = new URL(url);
            connection = (HttpURLConnection) urlObj.openConnection();
            connection.setRequestMethod("HEAD");

            // 设置超时
            connection.setConnectTimeout(connectTimeoutMillis);
            connection.setReadTimeout(readTimeoutMillis);

            // 添加自定义请求头
            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    connection.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }

            // 获取响应码
            int responseCode = connection.getResponseCode();

            // 获取响应头
            Map<String, String> responseHeaders = new HashMap<>();
            // 首先收集所有原始头部字段
            for (String key : connection.getHeaderFields().keySet()) {
                // HttpURLConnection lists the status line under a null key, and that entry is left
                // out of the map.
                if (key != null) {
                    // For a header sent more than once, getHeaderField returns only the last
                    // value.
                    responseHeaders.put(key, connection.getHeaderField(key));
                }
            }
            
            // 获取内容长度，尝试多种方式
            long contentLength = NetworkUtils2.parseContentLength(responseHeaders);
            // -1 means no known key held a parsable number; getContentLengthLong also yields -1
            // when the length is unknown.
            if (contentLength == -1) {
                // 如果手动解析失败，再尝试使用HttpURLConnection的方法
                contentLength = connection.getContentLengthLong();
            }

            // 获取所有响应头
            for (String key : connection.getHeaderFields().keySet()) {
                if (key != null) {
                    responseHeaders.put(key, connection.getHeaderField(key));
                }
            }

            String message = "HEAD request completed: " + url +
                    ", response code: " + responseCode +
                    ", content length: " + contentLength;

            // 返回 HEAD 响应
            return new HeadResponse(responseCode, contentLength, responseHeaders);
        } finally {
            // A HEAD reply has no body, and the returned response holds only values already read,
            // so disconnecting here loses nothing.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    public void setConnectTimeout(int timeoutMillis) {
        // Connections that are already open keep the timeout they were created with.
        this.connectTimeoutMillis = timeoutMillis;
    }

    @Override
    public void setReadTimeout(int timeoutMillis) {
        this.readTimeoutMillis = timeoutMillis;
    }

    /**
     * Nothing is shared between calls, so there is nothing to release.
     */
    @Override
    public void close() {
        // 无需操作，每次请求都使用独立的连接
    }

    @Override
    public RangeResponse getRangeWithInfo(String url, long start, long end, Map<String, String> headers) throws IOException {
        // Only the stream from getRange is returned; the media info is null and the extra number
        // is -1.
        return NetworkUtils2.getRangeWithInfo(this, url, start, end, headers);
    }

    /**
     * 包装HTTP连接的输入流，确保资源正确释放
     */
    private static class ConnectionInputStream extends InputStream {
        private final HttpURLConnection connection;
        private final InputStream inputStream;
        /**
         * Once set, the wrapper behaves like an exhausted stream: reads return -1, available and
         * skip return 0, and mark and reset do nothing, instead of throwing.
         */
        private boolean closed = false;

        public ConnectionInputStream(HttpURLConnection connection) throws IOException {
            this.connection = connection;
            // getInputStream is where an HTTP error status surfaces as an IOException.
            this.inputStream = connection.getInputStream();
        }

        @Override
        public int available() throws IOException {
            return closed ? 0 : inputStream.available();
        }

        @Override
        public void close() throws IOException {
            // The flag makes close idempotent, so a second call neither closes the stream again
            // nor disconnects again.
            if (!closed) {
                closed = true;
                inputStream.close();
                // The body stream is closed before the connection is disconnected, so the socket
                // is released only after the stream is finished with.
                connection.disconnect();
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
