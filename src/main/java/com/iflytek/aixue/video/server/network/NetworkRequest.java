package com.iflytek.aixue.video.server.network;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * 网络请求接口，定义了网络请求的基本操作
 * 支持不同的网络框架实现
 */
public interface NetworkRequest {
    
    /**
     * 获取指定Range的资源
     * 
     * @param url 资源URL
     * @param start 起始位置
     * @param end 结束位置
     * @param headers 请求头
     * @return 自定义的Range响应对象
     * @throws IOException 网络请求异常
     */
    RangeResponse getRangeWithInfo(String url, long start, long end, Map<String, String> headers) throws IOException;
    
    /**
     * 发送HEAD请求，获取资源的元信息
     * 
     * @param url 资源URL
     * @param headers 请求头
     * @return 自定义的HEAD响应对象
     * @throws IOException 网络请求异常
     */
    HeadResponse head(String url, Map<String, String> headers) throws IOException;
    
    /**
     * 设置连接超时时间
     * 
     * @param connectTimeout 连接超时时间（毫秒）
     */
    void setConnectTimeout(int connectTimeout);
    
    /**
     * 设置读取超时时间
     * 
     * @param readTimeout 读取超时时间（毫秒）
     */
    void setReadTimeout(int readTimeout);
    
    /**
     * 获取指定Range的资源，返回简单输入流
     * 
     * @param url 资源URL
     * @param start 起始位置
     * @param end 结束位置
     * @param headers 请求头
     * @return 输入流
     * @throws IOException 网络请求异常
     */
    InputStream getRange(String url, long start, long end, Map<String, String> headers) throws IOException;
    
    /**
     * 关闭当前请求，释放资源
     */
    void close();
    
    /**
     * HEAD请求响应的自定义类
     */
    class HeadResponse {
        private final int statusCode;
        private final long contentLength;
        private final Map<String, String> headers;
        
        /**
         * The headers map is stored as given, not copied.
         */
        public HeadResponse(int statusCode, long contentLength, Map<String, String> headers) {
            this.statusCode = statusCode;
            this.contentLength = contentLength;
            this.headers = headers;
        }
        
        public int getStatusCode() {
            return statusCode;
        }
        
        public long getContentLength() {
            return contentLength;
        }
        
        /**
         * Any 2xx counts, so 206 Partial Content passes as well as 200.
         */
        public boolean isSuccessful() {
            return statusCode >= 200 && statusCode < 300;
        }
    }

    /**
     * Range请求响应的自定义类，用于统一OkHttp和HttpURLConnection的返回格式
     */
    class RangeResponse {
        private final InputStream stream;
        private final Map<String, String> headers;
        private final long contentLength;
        
        /**
         * Holds the body stream together with its headers and length. The stream is kept as given,
         * so whoever reads it is also responsible for closing it.
         */
        public RangeResponse(InputStream stream, Map<String, String> headers, long contentLength) {
            this.stream = stream;
            this.headers = headers;
            this.contentLength = contentLength;
        }
        
        public InputStream getStream() {
            return stream;
        }
        
        public Map<String, String> getHeaders() {
            return headers;
        }
        
        public long getContentLength() {
            return contentLength;
        }
    }
}
