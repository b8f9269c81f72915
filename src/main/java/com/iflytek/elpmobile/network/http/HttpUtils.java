/*
 * Builds OkHttp GET and POST requests from RequestParams. The overloads that take an
 * OkHttpClientWrapper first run wrapperParams, which lets request-parameter interceptors
 * registered in RequestCommonParams edit the params, and then build the request. The overloads
 * without a wrapper use the params as given. GET appends the parameter string to the URL, while
 * POST sends either a form body or an entity body. Each builder catches any exception, prints it
 * and returns null, so callers must handle a null Request.
 */
package com.iflytek.elpmobile.network.http;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.iflytek.elpmobile.network.interceptor.RequestParamsInterceptor;
import com.iflytek.elpmobile.network.okhttp.HttpEntityRequestBody2;
import com.iflytek.elpmobile.network.okhttp.OkHttpClientWrapper;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public final class HttpUtils {

    /**
     * 获取get请求
     *
     * @param wrapper          okHttpClient包装类
     * @param url              请求地址
     * @param requestParams    请求参数
     * @param needToken        是否需加token
     * @param tag              标记
     * @return
     */
    public static Request createGetRequest(OkHttpClientWrapper wrapper, String url, RequestParams requestParams, boolean needToken, Object tag) {
        // The request's tag becomes this set rather than the tag object itself, and a null tag
        // leaves the set empty. The tag-less-wrapper overloads below store the tag directly
        // instead.
        Set<Object> tags = new HashSet<>();
        if (tag != null) {
            tags.add(tag);
        }
        StringBuilder stringBuffer = new StringBuilder(url);
        // The separator depends on the URL: "/a" gets "?" and "/a?x=1" gets "&". An empty URL gets
        // no separator. The separator is added even when the parameter string turns out empty.
        if (!TextUtils.isEmpty(url)) {
            stringBuffer.append(url.contains("?") ? "&" : "?");
        }
        // Runs after the separator is appended but before the parameter string is read, so
        // parameters added by interceptors end up in the query. It also replaces a null
        // requestParams with an empty one.
        requestParams = wrapperParams(wrapper, requestParams, url, needToken);
        try {
            stringBuffer.append(requestParams.getParamString());
            Request.Builder requestBuilder = new Request.Builder();
            Map<String, String> headers = requestParams.getHeader();
            // Headers are read after the interceptors ran, so headers the interceptors put into
            // the params are sent too.
            if (headers != null && !headers.isEmpty())
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    requestBuilder.addHeader(entry.getKey(), entry.getValue());
                }
            Request request = requestBuilder.url(stringBuffer.toString()).tag(tags).get().build();
            return request;
        } catch (Exception e) {
            // Any failure, including a URL rejected by Request.Builder, is only printed, and the
            // method then returns null.
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 获取post请求
     *
     * @param wrapper       okHttpClient包装类
     * @param url           请求地址
     * @param requestParams 请求参数
     * @param needToken     是否需加token
     * @param tag           标记
     * @return
     */
    public static Request createPostRequest(OkHttpClientWrapper wrapper, String url, RequestParams requestParams, boolean needToken, Object tag) {

        // Unlike the GET path, the URL is used as given, with no query string; the parameters
        // travel in the body.
        requestParams = wrapperParams(wrapper, requestParams, url, needToken);
        try {
            RequestBody body;
            // Form-only params become a url-encoded FormBody built from getParamsList. Otherwise
            // the body is the HttpEntity from getEntity(null), wrapped by HttpEntityRequestBody2.
            if (requestParams.isOnlyFormParams()) {
                FormBody.Builder builder = new FormBody.Builder();
                for (NameValue param : requestParams.getParamsList()) {
                    builder.add(param.getName(), param.getValue());
                }
                body = builder.build();
            } else {
                body = (HttpEntityRequestBody2.create(requestParams.getEntity(null)));

            }

            Set<Object> tags = new HashSet<>();
            if (tag != null) {
                tags.add(tag);
            }
            Request.Builder requestBuilder = new Request.Builder()
                    .url(url);
            Map<String, String> headers = requestParams.getHeader();
            if (headers != null && !headers.isEmpty())
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    requestBuilder.addHeader(entry.getKey(), entry.getValue());
                }
            Request request = requestBuilder
                    .post(body).tag(tags).build();
            return request;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取前置拦截器对请求参数的处理结果
     *
     * @param wrapper       okHttpClient包装类
     * @param requestParams 请求参数
     * @param url           请求地址
     * @return
     */
    public static RequestParams wrapperParams(OkHttpClientWrapper wrapper, RequestParams requestParams, String url, boolean addToken) {
        // Interceptors edit the params object in place and that same object is returned. A null
        // input becomes a fresh empty RequestParams, so the result is never null.
        if (requestParams == null) {
            requestParams = new RequestParams();
        }

        // With a wrapper, only the interceptor registered under that client's hashCode runs, and
        // the global list is ignored even when no client interceptor exists. Without a wrapper,
        // every interceptor in the global list runs in registration order.
        if (wrapper != null) {
            // The key is the client's hashCode, which must match the int passed to
            // RequestCommonParams.addRequestParamsInterceptor(int, ...).
            RequestParamsInterceptor paramsInterceptor = RequestCommonParams.getRequestParamsInterceptor(wrapper.getClient().hashCode());
            if (paramsInterceptor != null) paramsInterceptor.paramsInterceptor(requestParams, url);
        } else if (!RequestCommonParams.getRequestParamsInterceptorList().isEmpty()) {
            for (RequestParamsInterceptor paramsInterceptor : RequestCommonParams.getRequestParamsInterceptorList()) {
                paramsInterceptor.paramsInterceptor(requestParams, url);
            }

        }

        return requestParams;
    }

    /**
     * 获取前置拦截器对请求参数的处理结果
     *
     * @param requestParamsInterceptor 前置拦截器
     * @param requestParams            请求参数
     * @param url                      请求地址
     * @return
     */
    public static RequestParams wrapperParams(RequestParamsInterceptor requestParamsInterceptor, RequestParams requestParams, String url) {
        if (requestParams == null) {
            requestParams = new RequestParams();
        }

        // A null interceptor leaves the params untouched.
        if (requestParamsInterceptor != null) {
            requestParamsInterceptor.paramsInterceptor(requestParams, url);
        }

        return requestParams;
    }

    /**
     * 创建Get请求
     *
     * @param url
     * @param requestParams
     * @param tag
     * @return
     */
    public static Request createGetRequest(@NonNull String url, @NonNull RequestParams requestParams, Object tag) {
        // No interceptors run here, so requestParams must already hold the final query parameters
        // and headers.
        StringBuilder stringBuffer = new StringBuilder(url);
        if (!TextUtils.isEmpty(url)) {
            stringBuffer.append(url.contains("?") ? "&" : "?");
        }

        try {
            stringBuffer.append(requestParams.getParamString());
            Request.Builder requestBuilder = new Request.Builder();
            Map<String, String> headers = requestParams.getHeader();
            if (headers != null && !headers.isEmpty())
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    requestBuilder.addHeader(entry.getKey(), entry.getValue());
                }
            // The tag is stored directly, not wrapped in a set as in the wrapper-based overload.
            Request request = requestBuilder.url(stringBuffer.toString()).tag(tag).get().build();
            return request;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 创建Post请求
     *
     * @param url
     * @param requestParams
     * @param tag
     * @return
     */
    public static Request createPostRequest(@NonNull String url, @NonNull RequestParams requestParams, Object tag) {
        // Uses the same body choice as the wrapper-based POST builder, but runs no interceptors
        // and stores the tag directly.
        try {
            RequestBody body;
            if (requestParams.isOnlyFormParams()) {
                FormBody.Builder builder = new FormBody.Builder();
                for (NameValue param : requestParams.getParamsList()) {
                    builder.add(param.getName(), param.getValue());
                }
                body = builder.build();
            } else {
                body = (HttpEntityRequestBody2.create(requestParams.getEntity(null)));

            }

            Request.Builder requestBuilder = new Request.Builder()
                    .url(url);
            Map<String, String> headers = requestParams.getHeader();
            if (headers != null && !headers.isEmpty())
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    requestBuilder.addHeader(entry.getKey(), entry.getValue());
                }
            Request request = requestBuilder
                    .post(body).tag(tag).build();
            return request;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
