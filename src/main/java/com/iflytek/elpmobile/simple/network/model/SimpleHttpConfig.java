/*
 * Holds settings for the network library: optional request and response interceptors, a response
 * converter, a thread pool size, and connection and read timeouts in milliseconds. Five of the six
 * setters return this so calls can be chained.
 */
package com.iflytek.elpmobile.simple.network.model;

import com.iflytek.elpmobile.simple.network.callback.SimpleHttpCallback;
import com.iflytek.elpmobile.simple.network.interceptor.RequestInterceptor;
import com.iflytek.elpmobile.simple.network.interceptor.ResponseInterceptor;

/**
 * 简易网络库
 * HTTP 配置信息
 */
public class SimpleHttpConfig {

    private RequestInterceptor requestInterceptor;
    private ResponseInterceptor responseInterceptor;
    /**
     * The wildcard type means the config does not fix the type of the converted result.
     */
    private SimpleHttpCallback.ISimpleResponseConverter<?> simpleResponseConverter;

    /**
     * Defaults to 1 and is stored exactly as given, with no range check here.
     */
    private int threadNumbers = 1;  //线程池容量

    /**
     * Both timeouts default to 10*1000 ms, that is 10 seconds, the same value as
     * HttpUtils.DEFAULT_TIME_OUT.
     */
    private int connectTimeout = 10*1000;
    private int readTimeout = 10*1000;

    public SimpleHttpConfig() {
    }

    /**
     * Sets only the converter; both interceptors stay null and the other fields keep their
     * defaults.
     */
    public SimpleHttpConfig(SimpleHttpCallback.ISimpleResponseConverter<?> simpleResponseConverter) {
        this.simpleResponseConverter = simpleResponseConverter;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public RequestInterceptor getRequestInterceptor() {
        return requestInterceptor;
    }

    public ResponseInterceptor getResponseInterceptor() {
        return responseInterceptor;
    }

    public SimpleHttpCallback.ISimpleResponseConverter<?> getSimpleResponseConverter() {
        return simpleResponseConverter;
    }

    public int getThreadNumbers() {
        return threadNumbers;
    }

    public SimpleHttpConfig setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
        return this;
    }

    public SimpleHttpConfig setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
        return this;
    }

    public SimpleHttpConfig setRequestInterceptor(RequestInterceptor requestInterceptor) {
        this.requestInterceptor = requestInterceptor;
        return this;
    }

    /**
     * Unlike the other setters this returns void, so it cannot appear inside a chain and must be
     * called as its own statement.
     */
    public void setResponseInterceptor(ResponseInterceptor responseInterceptor) {
        this.responseInterceptor = responseInterceptor;
    }

    public SimpleHttpConfig setSimpleResponseConverter(SimpleHttpCallback.ISimpleResponseConverter<?> simpleResponseConverter) {
        this.simpleResponseConverter = simpleResponseConverter;
        return this;
    }

    public SimpleHttpConfig setThreadNumbers(int threadNumbers) {
        this.threadNumbers = threadNumbers;
        return this;
    }
}
