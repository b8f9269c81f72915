package com.iflytek.elpmobile.network.okhttp;

import com.iflytek.elpmobile.network.http.AppErrorConstants;
import com.iflytek.elpmobile.network.http.HttpClientCallback;
import com.iflytek.elpmobile.network.http.HttpUtils;
import com.iflytek.elpmobile.network.http.RequestParams;
import com.iflytek.elpmobile.network.http.ResponseHandler;

import java.util.Map;

import okhttp3.Request;

/**
 * 用于构建okhttp3.Request
 */
public final class RequestBuilder2 {

    /**
     * 用于创建Request
     *
     * @param httpClient
     * @param url
     * @param requestParams 给请求添加参数
     * @param params 请求验证时可修改params参数
     * @param tag
     * @param reqeustType  get or post
     * @return
     */
    public static Request buildRequest(OkHttpClientWrapper httpClient, String url, RequestParams requestParams, Map<String, String> params, Object tag, int reqeustType) {


        // With no request params, the override map alone becomes the request params.
        if (requestParams == null && params != null) {
            requestParams = new RequestParams(params);
        } else if (requestParams != null && params != null) {
            // This changes the caller's RequestParams object in place, so overridden values remain
            // for later retries. Each key is removed before put so only the value from params
            // remains.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                requestParams.remove(entry.getKey());
                requestParams.put(entry.getKey(), entry.getValue());
            }
        }

        // 201 builds a POST and 200 a GET. These are the type values that the enqueue methods
        // store in HttpClientCallback.
        switch (reqeustType) {
            case 201: {
                // requireLogin is always false when a request is rebuilt here.
                return HttpUtils.createPostRequest(httpClient, url, requestParams, false, tag);
            }

            case 200: {
                return HttpUtils.createGetRequest(httpClient, url, requestParams, false, tag);
            }
        }

        // Any other type gives null, which executeRequest reports as -4000.
        return null;
    }

    /**
     *  用于添加网络请求
     * @param httpClient
     * @param url
     * @param requestParams
     * @param requireLogin
     * @param tag
     * @param callback
     */
    public static Request enqueueGet(OkHttpClientWrapper httpClient,String url, RequestParams requestParams, boolean requireLogin, Object tag, ResponseHandler.CommonHandler callback) {
        Request request = HttpUtils.createGetRequest(httpClient, url, requestParams, requireLogin, tag);
        // The callback stores url, params, tag and type so that retries can rebuild the request.
        HttpClientCallback httpClientCallback = new HttpClientCallback(url, requestParams, tag, 200, callback);

        httpClient.enqueue(request,httpClientCallback);

        return request;
    }

    /**
     * 用于构建并返回Request
     *
     * @param url
     * @param requestParams 给请求添加参数
     * @param params 请求验证时可修改params参数，否则为null
     * @param tag
     * @param reqeustType  get or post
     * @return
     */
    public static Request buildRequestWithoutClient(String url, RequestParams requestParams, Map<String, String> params, Object tag, int reqeustType) {
        return buildRequest(null, url, requestParams, params, tag, reqeustType);
    }

    /**
     * 用于发送Get请求
     *
     * @param url            需要请求的URL
     * @param requestParams  请求的callback参数
     * @param needToken      是否需要传输Token
     * @param tag            传递参数，可判断是否相等，用以取消请求
     * @param callback       回调
     * @return
     */
    public static Request enqueueGetWithoutClient(String url, RequestParams requestParams, boolean needToken, Object tag, ResponseHandler.CommonHandler callback) {
        // The WithoutClient variants use the shared OkHttpManager client.
        Request request = HttpUtils.createGetRequest(null, url, requestParams, needToken, tag);
        OkHttpManager.enqueue(request, new HttpClientCallback(url, requestParams, tag, 200, callback));
        return request;
    }



    /**
     * @param url
     * @param requestParams
     * @param requireLogin
     * @param tag
     * @param callback
     * @return
     */
    public static Request enqueuePost(OkHttpClientWrapper httpClient,String url, RequestParams requestParams, boolean requireLogin, Object tag, ResponseHandler.CommonHandler callback) {
        Request request = HttpUtils.createPostRequest(httpClient, url, requestParams, requireLogin, tag);
        // When the request cannot be built, the callback fails at once with 10002 on the caller's
        // thread, and null is returned.
        if (request == null) {
            if (callback != null) {
                callback.onFailed(10002, AppErrorConstants.get(10002));
            }
        } else {
            OkHttpClientWrapper wrapper = httpClient;
            wrapper.enqueueAsync(request, new HttpClientCallback(url, requestParams, tag, 201, callback));
        }

        return request;
    }

    /**
     *
     * @param url
     * @param requestParams
     * @param requireLogin
     * @param tag
     * @param callback
     * @return
     */
    public static Request enqueuePostWithoutClient(String url, RequestParams requestParams, boolean requireLogin, Object tag, ResponseHandler.CommonHandler callback) {
        Request request = HttpUtils.createPostRequest(null, url, requestParams, requireLogin, tag);
        if (request == null) {
            if (callback != null) {
                callback.onFailed(10002, AppErrorConstants.get(10002));
            }
        } else {
            OkHttpManager.enqueueCallback(request, new HttpClientCallback(url, requestParams, tag, 201, callback));
        }

        return request;
    }

}
