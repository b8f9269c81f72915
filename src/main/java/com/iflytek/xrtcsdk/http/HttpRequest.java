/*
 * Builds one request description with its headers, then hands it to the HttpManager singleton for
 * the chosen method. RequestBuilder collects the url, body, params and body type, and build runs
 * the HttpRequest constructor. The constructor copies those values and adds the client type, user
 * id, device id and app key headers, an optional private key and session location. It then adds
 * either a caller-supplied custom signature, as headers or url parameters, or the Authorization
 * header from the user signature. Values are read from HttpConfig and SdkHelper at build time, so
 * a request built before setParams carries empty credentials.
 */
package com.iflytek.xrtcsdk.http;

import android.text.TextUtils;

import com.iflytek.xrtcsdk.basic.IXConstant;
import com.iflytek.xrtcsdk.basic.log.IXLog;
import com.iflytek.xrtcsdk.conference.IXRTCCloudDef;
import com.iflytek.xrtcsdk.core.SdkHelper;
import com.iflytek.xrtcsdk.core.UrlBuilder;

import java.util.HashMap;
import java.util.Map;

public final class HttpRequest {
    public static final String TAG = "IXHttpRequest";
    public String url;
    public Object body;
    /**
     * Passed through to HttpManager.put only.
     */
    public EncryptType encryptType;
    public Map<String, String> params;
    public BodyType bodyType;
    public HashMap<String, String> headers;

    public enum EncryptType {
        DES_BASE64,

        NONE
    }

    public enum BodyType {
        JSON,
        STREAM
    }

    /**
     * Headers are written into the builder's own map, and this.headers points at that same map.
     * Building twice from one builder therefore overwrites the same keys instead of duplicating
     * them.
     */
    public HttpRequest(RequestBuilder builder) {
        //原始数据
        this.url = RequestBuilder.getUrl(builder);
        this.body = RequestBuilder.getBody(builder);
        this.encryptType = RequestBuilder.getEncryptType(builder);
        this.params = RequestBuilder.getParams(builder);
        this.bodyType = RequestBuilder.getBodyType(builder);


        // These are added before the custom signature map, so a signature key with the same name
        // overrides these values.
        builder.addHeader(HttpConfig.KEY_CLIENT_TYPE, "android")
                .addHeader(HttpConfig.KEY_USER_ID, HttpConfig.getUserId())
                .addHeader(HttpConfig.KEY_DEVICE_ID, IXConstant.log_uuid)
                .addHeader(HttpConfig.KEY_APP_KEY, HttpConfig.getSdkAppId());

        //添加privateKey
        String privateKey = HttpConfig.getPrivateMapKey();
        if (!TextUtils.isEmpty(privateKey)) {
            builder.addHeader("privateKey", privateKey);
        }

        //添加location
        String sessionId = SdkHelper.getSessionId();
        if (!TextUtils.isEmpty(sessionId)) {
            // The session id is sent under the header name "location" when SdkHelper has one.
            builder.addHeader("location", sessionId);
        }

        //上层是否使用自定义签名
        boolean useCustomSign = false;

        IXRTCCloudDef.IXRTCCustomSignConfig customSignConfig = HttpConfig.getCustomSignConfig();
        // An absent or invalid config, or a type other than 0 or 1, falls back to the
        // Authorization header.
        if (customSignConfig != null && customSignConfig.isValid()) {
            IXLog.i(TAG, "IXHttpRequest: use custom sign");
            switch (customSignConfig.type) {
                // 签名放入请求头
                case 0:
                    builder.setHeaders(customSignConfig.signConfigMaps);
                    useCustomSign = true;
                    break;
                // 签名拼接为url参数
                case 1:
                    StringBuilder resultUrl = new StringBuilder(url);

                    if (resultUrl.indexOf("?") < 0) {
                        resultUrl.append("?");
                    }

                    for (Map.Entry<String, String> entry : customSignConfig.signConfigMaps.entrySet()) {
                        if (!resultUrl.toString().endsWith("?")) {
                            resultUrl.append("&");
                        }
                        resultUrl.append(entry.getKey()).append("=").append(entry.getValue());

                    }
                    // Only this request's url changes; the builder keeps its original url.
                    url = resultUrl.toString();
                    useCustomSign = true;
                    break;
                default:
                    break;
            }
        }


        if (!useCustomSign) {
            IXLog.d(TAG, "IXHttpRequest: http normal sign");
            builder.addHeader(HttpConfig.KEY_AUTHORIZATION, HttpConfig.getUserSig());
        }

        this.headers = RequestBuilder.getHeaders(builder);
    }


    public void delete(HttpCallback callback) {

        HttpManager.getInstance().delete(url, headers, body, callback);

    }

    public void get(HttpCallback callback) {

        HttpManager.getInstance().get(url, params, headers, callback);

    }


    public void put(HttpCallback callback) {

        HttpManager.getInstance().put(url, headers, body, encryptType, callback);
    }

    public void post(HttpCallback callback) {

        HttpManager.getInstance().post(url, headers, body, bodyType, callback);

    }

    /**
     * Setters return this for chaining. The body type defaults to JSON, and the headers map starts
     * empty.
     */
    public static class RequestBuilder {
        public String url;
        public Object body;
        public EncryptType encryptType;
        public Map<String, String> params;
        public HashMap<String, String> headers = new HashMap<>();
        public BodyType bodyType = BodyType.JSON;

        public RequestBuilder() {
        }

        public RequestBuilder setEncryptType(EncryptType type) {
            this.encryptType = type;
            return this;
        }

        public RequestBuilder setBodyType(BodyType type) {
            this.bodyType = type;
            return this;
        }

        public RequestBuilder setBody(Object body) {
            this.body = body;
            return this;
        }

        public RequestBuilder setUrl(String url) {
            // The argument is a path, appended to UrlBuilder's HTTP base as it is at the time of
            // the call.
            this.url = UrlBuilder.getHttpUrl() + url;
            return this;
        }


        public RequestBuilder addHeader(String key, String value) {
            if (null == this.headers) {
                this.headers = new HashMap<>();
            }
            this.headers.put(key, value);
            return this;
        }

        /**
         * putAll overwrites existing keys with the given values, and a null map adds nothing.
         */
        public RequestBuilder setHeaders(HashMap<String, String> headers) {
            if (null == this.headers) {
                this.headers = new HashMap<>();
            }

            if (headers != null) {
                this.headers.putAll(headers);
            }
            return this;
        }

        public RequestBuilder setParams(Map<String, String> params) {
            this.params = params;
            return this;
        }

        public HttpRequest build() {
            return new HttpRequest(this);
        }

        public static String getUrl(RequestBuilder builder) {
            return builder.url;
        }

        public static Object getBody(RequestBuilder builder) {
            return builder.body;
        }

        public static EncryptType getEncryptType(RequestBuilder builder) {
            return builder.encryptType;
        }

        /**
         * Returns a raw Map, which the constructor assigns to its typed field without a check.
         */
        public static Map getParams(RequestBuilder builder) {
            return builder.params;
        }

        public static BodyType getBodyType(RequestBuilder builder) {
            return builder.bodyType;
        }

        public static HashMap getHeaders(RequestBuilder builder) {
            return builder.headers;
        }
    }
}
