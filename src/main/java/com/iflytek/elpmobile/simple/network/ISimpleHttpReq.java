/*
 * Mutable, chainable description of one HTTP request. It holds the URL, a header map, the body
 * bytes and a retry budget that UrlConnectionEngine decrements on each failed attempt.
 */
package com.iflytek.elpmobile.simple.network;

import java.util.HashMap;
import java.util.Map;

public class ISimpleHttpReq {

    private byte[] data;
    private int retryCount;

    private String url;
    private Map<String, String> headers;

    public ISimpleHttpReq() {
        // The body starts empty rather than null, so a POST with no data sends Content-Length 0.
        this.data = new byte[0];
        this.retryCount = 0;

    }

    public ISimpleHttpReq addHeader(String name, String value) {
        // The header map is created lazily, so getHeaders returns null until a header is added or
        // a map is set.
        if (headers == null) {
            headers = new HashMap<String, String>();
        }

        headers.put(name, value);

        return this;
    }

    public byte[] getData() {
        return data;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public String getUrl() {
        return url;
    }

    public ISimpleHttpReq setData(byte[] data) {
        this.data = data;
        return this;
    }

    public ISimpleHttpReq setHeaders(Map<String, String> headers) {
        this.headers = headers;
        return this;
    }

    public ISimpleHttpReq setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public ISimpleHttpReq setUrl(String url) {
        this.url = url;
        return this;
    }
}
