/*
 * Base for API classes. Each helper builds a one-off HttpRequest whose url is UrlBuilder's HTTP
 * base plus the given path, and which gains the standard and signature headers. It then sends the
 * request asynchronously through the HttpManager singleton, and the outcome arrives on callback.
 */
package com.iflytek.xrtcsdk.http;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * 基础的网络接口定义
 */
public abstract class BaseHttpApi {

    public void sendGetRequest(String url, HttpCallback callback) {
        new HttpRequest.RequestBuilder().setUrl(url).build().get(callback);
    }


    public void sendGetRequest(String url, Map<String, String> params, HttpCallback callback) {
        new HttpRequest.RequestBuilder().setUrl(url).setParams(params).build().get(callback);
    }

    public void sendPostRequest(String url, Object body, HttpCallback callback) {
        // The body type stays JSON, so only a fastjson JSONObject or JSONArray is serialized; any
        // other body is sent as an empty string.
        new HttpRequest.RequestBuilder().setUrl(url).setBody(body).build().post(callback);
    }

    public void sendPostRequest(String url, JSONObject body, HttpRequest.BodyType type, HttpCallback callback) {
        new HttpRequest.RequestBuilder().setUrl(url).setBody(body).setBodyType(type).build().post(callback);
    }

    public void sendDeleteRequest(String url, Object body, HttpCallback callback) {
        new HttpRequest.RequestBuilder().setUrl(url).setBody(body).build().delete(callback);
    }

    public void sendPutRequest(String url, JSONObject obj, HttpCallback callback) {
        new HttpRequest.RequestBuilder().setUrl(url).setBody(obj).build().put(callback);
    }

    public void sendPutRequest(String url, HttpCallback callback) {
        // Sends a PUT with an empty JSON body.
        new HttpRequest.RequestBuilder().setUrl(url).build().put(callback);
    }


}
