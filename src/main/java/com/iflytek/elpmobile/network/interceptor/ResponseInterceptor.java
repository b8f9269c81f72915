package com.iflytek.elpmobile.network.interceptor;

/**
 * 请求结果拦截器接口
 */
public interface ResponseInterceptor {
    /**
     * 请求结果拦截器
     *
     * @param tag    当前请求的tag
     * @param result 请求结果，String类型，JSON格式
     */
    void responseInterceptor(Object tag, String result);
}
