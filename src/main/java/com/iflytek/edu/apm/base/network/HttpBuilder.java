/*
 * Collects request settings through chained calls and hands them to the HttpClient constructor in
 * build(). Body parameters, the JSON body and the raw parameter share one map, so the two reserved
 * keys sit beside ordinary parameters, and setting any key again overwrites it. The header and
 * parameter maps are passed by reference, so later calls on this builder also change clients it
 * has already built.
 */
package com.iflytek.edu.apm.base.network;

import com.iflytek.edu.apm.base.network.base.IBodyWrapper;
import com.iflytek.edu.apm.base.network.base.IHttpCallback;
import com.iflytek.edu.apm.base.network.encrypt.IEncryptor;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

public class HttpBuilder {
    /**
     * Reserved key in the parameter map that holds rawParam's value.
     */
    public static final String COM_PARAMS_KEY = "COM_PARAMS_KEY";
    /**
     * Reserved key for jsonBody's string; HttpClient reads it back when converting the body.
     */
    public static final String COM_JSON_KEY = "COM_JSON_KEY";

    private IHttpCallback mIHttpCallback;

    private String mUrl;
    private RequestBody mBody;
    private boolean mIsMainThreadReturned;
    private HashMap<String, Object> mParams;
    private HashMap<String, Object> mHeaders;
    private IEncryptor mEncryptor;
    private EncryptBean mEncryptBean;
    private IBodyWrapper mBodyWrapper;
    private Object mTag;
    private boolean mIsRetry;

    public HttpBuilder() {
        mIHttpCallback = null;

        mUrl = null;
        mBody = null;
        mIsMainThreadReturned = false;
        mParams = new HashMap<>();
        mHeaders = new HashMap<>();
    }


    public final HttpBuilder bodyParam(String key, Object value) {
        mParams.put(key, value);
        return this;
    }

    public final HttpBuilder bodyParams(Map<String, Object> params) {
        mParams.putAll(params);
        return this;
    }

    public final HttpBuilder bodyWrapper(IBodyWrapper bodyWrapper) {
        mBodyWrapper = bodyWrapper;
        return this;
    }

    /**
     * May be called more than once; every client built shares this builder's header and parameter
     * maps.
     */
    public final HttpClient build() {
        return new HttpClient(mUrl, mHeaders, mParams, mIHttpCallback, mBody, mIsMainThreadReturned, mEncryptor,
                mEncryptBean, mBodyWrapper, mTag, mIsRetry);
    }


    public final HttpBuilder callback(IHttpCallback IHttpCallback) {
        mIHttpCallback = IHttpCallback;
        return this;
    }


    /**
     * Both are needed: HttpClient fails the request with code 8 when an encryptor is set without a
     * bean carrying an app id and an app secret.
     */
    public final HttpBuilder encrypt(IEncryptor encryptor, EncryptBean encryptBean) {
        mEncryptor = encryptor;
        mEncryptBean = encryptBean;
        return this;
    }


    public final HttpBuilder header(String key, Object value) {
        mHeaders.put(key, value);
        return this;
    }

    public final HttpBuilder headers(Map<String, Object> headers) {
        mHeaders.putAll(headers);
        return this;
    }


    /**
     * Replaces any earlier JSON body, since it reuses the single COM_JSON_KEY slot.
     */
    public final HttpBuilder jsonBody(String json) {
        mParams.put(COM_JSON_KEY, json);
        return this;
    }


    public final HttpBuilder mainThreadReturned(boolean isMainThreadReturned) {
        mIsMainThreadReturned = isMainThreadReturned;
        return this;
    }


    public final HttpBuilder needRetry(boolean isRetry) {
        mIsRetry = isRetry;
        return this;
    }

    public final HttpBuilder rawParam(Object param) {
        mParams.put(COM_PARAMS_KEY, param);
        return this;
    }

    /**
     * A non-null body makes post() and postSync() send it as-is instead of the converted
     * parameters.
     */
    public final HttpBuilder requestBody(RequestBody body) {
        mBody = body;
        return this;
    }


    public final HttpBuilder tag(Object tag) {
        mTag = tag;
        return this;
    }

    public final HttpBuilder url(String url) {
        mUrl = url;
        return this;
    }


}
