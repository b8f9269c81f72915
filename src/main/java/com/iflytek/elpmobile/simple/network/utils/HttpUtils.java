/*
 * Blocking helpers that build an HttpURLConnection from an ISimpleHttpReq, send it and read the
 * body back as a string. simpleSyncRequest drives the path: it picks the HTTPS builder when the
 * URL starts with "https" and writes the request data for POST. It then calls
 * getStringFromConnection, which checks for status 200, reads the body through readStream and
 * getResponseString, and disconnects in a finally block. Every step blocks on the network, so
 * calls belong off the main thread.
 */
package com.iflytek.elpmobile.simple.network.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.iflytek.elpmobile.simple.network.ISimpleHttpReq;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * 简易网络库
 */
public final class HttpUtils {

    public static final String POST_METHOD = "POST";
    public static final String GET_METHOD = "GET";
    /**
     * 10 seconds, used for both the connect and read timeouts when no timeouts are passed.
     */
    public static final int    DEFAULT_TIME_OUT = 10*1000;
    public static final String DEFAULT_CHARSET = "UTF-8";

    /**
     * A byte order mark that can start a UTF-8 body; getResponseString removes one leading copy.
     */
    public static final String UTF8_BOM = "\uFEFF";

    /**
     * Swallows IOException so it can run during cleanup without replacing the exception already
     * being handled; null is a no-op.
     */
    public final static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // do nothing
            }
        }
    }

    /**
     * Catches any Exception from disconnect for the same reason; a null connection is a no-op.
     */
    public final static void disconnect(HttpURLConnection conn) {
        if (null != conn) {
            try {
                conn.disconnect();
            } catch (Exception e) {
                // do nothing
            }
        }
    }

    /**
     * http网络连接
     * @param connectTimeOut  连接服务器超时时间
     * @param readTimeOut     读取返回结果超时时间
     */
    public final static HttpURLConnection getHttpURLConnection(ISimpleHttpReq request,String method, int connectTimeOut, int readTimeOut) throws IOException {
        // new URL throws MalformedURLException, which is an IOException, for a bad URL string;
        // openConnection does not contact the server yet.
        URL url = new URL(request.getUrl());
        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

        urlConnection.setRequestMethod(method);
        // Output is enabled only for POST, so only POST requests carry a body.
        urlConnection.setDoOutput(TextUtils.equals(method, POST_METHOD));
        urlConnection.setDoInput(true);
        urlConnection.setUseCaches(false);
        urlConnection.setConnectTimeout(connectTimeOut);
        urlConnection.setReadTimeout(readTimeOut);

        // Each header pair is copied onto the connection; a later setRequestProperty with the same
        // key, such as Content-Length in simpleSyncRequest, replaces it.
        if (request.getHeaders() != null) {
            for (String key : request.getHeaders().keySet()) {
                urlConnection.setRequestProperty(key, request.getHeaders().get(key));
            }
        }
        return urlConnection;
    }

    /**
     * https网络连接
     * @param connectTimeOut  连接服务器超时时间
     * @param readTimeOut     读取返回结果超时时间
     */
    public final static HttpURLConnection getHttpsURLConnection(ISimpleHttpReq request,String method, int connectTimeOut, int readTimeOut) throws IOException {
        // Precondition: the URL must use https, otherwise the cast throws ClassCastException.
        HttpsURLConnection urlConnection = (HttpsURLConnection) getHttpURLConnection(request, method, connectTimeOut, readTimeOut);
        urlConnection.setHostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
        return urlConnection;
    }

    private static String getResponseString(byte[] byteResponse,String encoding) {
        try {
            // A null byte array gives null; otherwise the bytes are decoded with the named
            // charset, and an unknown charset name yields null through the catch below.
            String response = null == byteResponse ? null : new String(byteResponse, encoding);
            // Only the first character is checked, so one leading BOM is dropped and any text
            // after it is kept unchanged.
            if (null != response && response.startsWith(UTF8_BOM)) {
                response = response.substring(1);
            }
            return response;
        } catch (UnsupportedEncodingException ignored) {
            return null;
        }
    }
    /**
     * 得到http连接返回的字符串
     */
    public static String getStringFromConnection(HttpURLConnection urlConnection) throws Exception {
        try {
            // getResponseCode sends the request if it has not been sent yet and blocks until the
            // status line arrives.
            int responseCode = urlConnection.getResponseCode();
            // Only exactly 200 is accepted; any other code, for example 404, throws with the code
            // appended, giving "HttpURLConnection Error:404".
            if (200 == responseCode) {
                InputStream inputStream = new BufferedInputStream(urlConnection.getInputStream());
                return readStream(inputStream,DEFAULT_CHARSET);
            } else {
                throw new Exception("HttpURLConnection Error:" + responseCode);
            }
        } finally {
            // Runs on success and on failure alike, so the connection is released after the body
            // is read or the error is thrown.
            disconnect(urlConnection);
        }
    }


    /**
     * Joins entries as key=value pairs separated by "&" in the map's iteration order, for example
     * {a=1, b=2} gives "a=1&b=2". Values are appended through their string form, and a null or
     * empty map gives "".
     */
    public static String mapToQueryParams(Map<String, Object> params) {
        if (params == null || params.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> item : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append("&");
            }
            sb.append(item.getKey());
            sb.append("=");
            sb.append(item.getValue());
        }
        return sb.toString();
    }

    /**
     * 从流读取内容
     */
    public static String readStream(InputStream inputStream, String encoding) throws IOException {
        // Copies the stream into memory in chunks of up to 1024 bytes until read returns -1. For
        // example, a 2500-byte body might take reads of 1024, 1024 and 452 bytes, and the whole
        // body is held before decoding.
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        while ((len = inputStream.read(buffer)) != -1) {
            byteArrayOutputStream.write(buffer, 0, len);
        }
        // Reached only after a full read; if read throws, this line is skipped and the caller's
        // disconnect releases the connection.
        closeQuietly(inputStream);
        return getResponseString(byteArrayOutputStream.toByteArray(), encoding);
    }

    /**
     * 简单地同步http请求
     */
    public final static String simpleSyncRequest(ISimpleHttpReq request, String method) throws Exception {
        HttpURLConnection urlConnection = null;
        // A URL starting with "https" gets the HTTPS builder; both branches use DEFAULT_TIME_OUT
        // for the connect and read timeouts.
        if (request.getUrl().startsWith("https")) {
            urlConnection = getHttpsURLConnection(request, method);
        }else {
            urlConnection = getHttpURLConnection(request, method, DEFAULT_TIME_OUT, DEFAULT_TIME_OUT);
        }

        if ("POST".equals(method)) {
            OutputStream outputStream = null;
            try {
                // Content-Length must be set before getOutputStream, because opening the output
                // stream connects and request headers can no longer be changed afterwards.
                urlConnection.setRequestProperty("Content-Length", String.valueOf(request.getData().length));
                outputStream = urlConnection.getOutputStream();
                outputStream.write(request.getData());
            } catch (Exception e) {
                closeQuietly(outputStream);
                disconnect(urlConnection);
                throw e;
            }
        }
        return getStringFromConnection(urlConnection);
    }

    /**
     * Overload that uses DEFAULT_TIME_OUT for both timeouts.
     */
    public final static HttpURLConnection getHttpsURLConnection(ISimpleHttpReq request,String method) throws IOException {
        return getHttpsURLConnection(request, method, DEFAULT_TIME_OUT, DEFAULT_TIME_OUT);
    }


    public static final HostnameVerifier DO_NOT_VERIFY = new HostnameVerifier() {
        @Override
        @SuppressLint("BadHostnameVerifier")
        public boolean verify(String hostname, SSLSession session) {
            return true;
        }
    };
}
