/*
 * Sends one HTTP request, built from HttpBuilder settings, through the shared OkHttpClient from
 * HttpCore. Each send converts the parameters into a body string, checks and runs the optional
 * encryptor, then builds a GET, a JSON POST or a raw POST and hands the response to HttpCallback.
 * post() does this on a named pool thread, while postSync() and get() use the calling thread; the
 * call is executed in place only when mIsSync is set, which postSync does, and is enqueued
 * otherwise. Failures before sending are reported to the callback with codes 1 to 4, 7 and 8, and
 * the request tag labels every log line.
 */
package com.iflytek.edu.apm.base.network;

import android.os.SystemClock;
import android.text.TextUtils;

import com.iflytek.edu.apm.base.network.base.DefBodyWrapper;
import com.iflytek.edu.apm.base.network.base.IBodyWrapper;
import com.iflytek.edu.apm.base.network.base.IHttpCallback;
import com.iflytek.edu.apm.base.network.encrypt.IEncryptor;
import com.iflytek.edu.apm.base.utils.EDULog;
import com.iflytek.edu.apm.base.utils.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

import thread.dispatch.ThreadPoolManager;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class HttpClient {
    private static final String TAG = "HttpClient";


    /**
     * Digit alphabet for getTimeBy64, indexed 0 to 63.
     */
    private static final char[] BASE_64_CHARS = ("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz" +
            "0123456789+/").toCharArray();

    private String mUrl = null;
    private final boolean mIsRetry;

    private final RequestBody mBody;
    private final HashMap<String, Object> mHeaders;
    private final HashMap<String, Object> mParams;
    /**
     * Filled only by encrypt(); packHeaders sends these instead of mHeaders, which reach the
     * request only through the encryptor.
     */
    private final HashMap<String, String> mEncryptHeaders;
    /**
     * Encryptor output, sent as GET query parameters or as the JSON POST body.
     */
    private final HashMap<String, String> mEncryptParams;
    private final IEncryptor mEncryptor;
    private final EncryptBean mEncryptBean;
    private final IHttpCallback mIHttpCallback;
    private final boolean mIsMainThreadReturned;
    private IBodyWrapper mBodyWrapper;

    /**
     * Set by convertBody at the start of each send; the encryptor and the unencrypted POST body
     * read it.
     */
    private String mBodyString;
    private final Object mTag;

    /**
     * Chooses execute over enqueue in request(); only postSync sets it to true.
     */
    private boolean mIsSync = false;


    public HttpClient(String url, HashMap<String, Object> headers, HashMap<String, Object> params,
                      IHttpCallback IHttpCallback, RequestBody body,
                      boolean isMainThreadReturned, IEncryptor encryptor, EncryptBean encrptBean,
                      IBodyWrapper bodyWrapper, Object tag, boolean isRetry) {

        mUrl = url;
        mHeaders = headers;
        mParams = params;
        mIHttpCallback = IHttpCallback;
        mBody = body;
        mIsMainThreadReturned = isMainThreadReturned;
        mEncryptor = encryptor;
        mEncryptBean = encrptBean;
        // Fills a missing bean URL with this request's URL; the bean object itself is changed, so
        // anything sharing it sees the URL.
        if (null != mEncryptBean && TextUtils.isEmpty(mEncryptBean.getUrl())) {
            mEncryptBean.setUrl(mUrl);
        }

        mEncryptHeaders = new HashMap<>();
        mEncryptParams = new HashMap<>();
        mBodyWrapper = bodyWrapper;

        mTag = (tag == null ? getTimeBy64() : tag);

        mIsRetry = isRetry;
    }

    public static HttpBuilder builder() {
        return new HttpBuilder();
    }

    private String convertBody() {
        try {
            if (mBodyWrapper == null) {
                mBodyWrapper = new DefBodyWrapper();
            }
            // Without a jsonBody the lookup yields null, and valueOf passes the text "null".
            return mBodyWrapper.convert(mParams, String.valueOf(mParams.get(HttpBuilder.COM_JSON_KEY)));
        } catch (Throwable e) {
            // After code 1 is reported, the empty string is used as the body and the send
            // continues.
            if (mIHttpCallback != null) {
                mIHttpCallback.onFailure(1, "wrapper body string failed", e);
            }
        }

        return "";
    }

    /**
     * 准备加密内容
     */
    private boolean encrypt() {
        if (mEncryptor == null) {
            return true;
        }

        try {
            // Expects a map keyed "HTTP_HEADERS" and "HTTP_PARAMS", either of which may be absent;
            // a null map or any throwable makes this return false.
            Map<String, HashMap<String, String>> map = mEncryptor.encrypt(mHeaders, mBodyString, mEncryptBean);

            HashMap<String, String> headersEncrypt = map.get("HTTP_HEADERS");
            HashMap<String, String> paramsEncrypt = map.get("HTTP_PARAMS");

            if (headersEncrypt != null) {
                mEncryptHeaders.putAll(headersEncrypt);
            }

            if (paramsEncrypt != null) {
                mEncryptParams.putAll(paramsEncrypt);
            }

            return true;
        } catch (Throwable e) {
            EDULog.printStackTrace(e);
        }

        return false;
    }

    private void encryptAndRequestAsync(final HttpMethod httpMethod) {
        ThreadPoolManager.getInstance().runOnNamedDefaultThread(TAG, () -> encryptAndRequestSync(httpMethod));
    }

    private void encryptAndRequestSync(HttpMethod httpMethod) {
        // 需要重试时，请求前登记该url
        if (mIsRetry) {
            HttpCore.getInstance().addRetry(mUrl);
        }

        // Must run before the checks below, because encrypt() reads mBodyString.
        mBodyString = convertBody();
        String httpTag = String.valueOf(mTag);

        //打印Http请求的基本信息
        HttpLogger.printHttpUrl(mUrl, httpTag);
        HttpLogger.printHttpStart(mBodyString, httpTag);

        //如果使用加密，检查加密参数是否可用
        if (mEncryptor != null && (mEncryptBean == null ||
                TextUtils.isEmpty(mEncryptBean.getAppId()) || TextUtils.isEmpty(mEncryptBean.getAppSecret()))) {
            // Without a listener the request is dropped silently, with no end log line.
            if (mIHttpCallback != null) {
                HttpLogger.printHttpEnd(false, "http encrypt params is invalid", httpTag);
                mIHttpCallback.onFailure(8, "http encrypt params is invalid", null);
            }
            return;
        }

        //如果加密失败，不发起此次请求
        if (!encrypt()) {
            if (mIHttpCallback != null) {
                HttpLogger.printHttpEnd(false, "http encrypt process failed", httpTag);
                mIHttpCallback.onFailure(3, "http encrypt process failed", null);
            }
            return;
        }

        request(httpMethod);
    }

    /**
     * Writes the current epoch milliseconds in base 64, most significant digit first: for 100 the
     * loop takes 100 % 64 = 36 ('k'), then 1 ('B'), giving "Bk". A non-positive time yields an
     * empty string.
     */
    private String getTimeBy64() {
        long time = System.currentTimeMillis();
        StringBuilder result = new StringBuilder();
        while (time > 0L) {
            int index = (int) (time % 64L);
            result.insert(0, BASE_64_CHARS[index]);
            time = time / 64L;
        }
        return result.toString();
    }

    private Headers packHeaders() {
        Headers.Builder builder = new Headers.Builder();
        // With no encryptor there are no headers at all; entries whose value text is empty are
        // skipped.
        if (mEncryptHeaders == null || mEncryptHeaders.isEmpty()) {
            return builder.build();
        }

        for (String key : mEncryptHeaders.keySet()) {
            String value = String.valueOf(mEncryptHeaders.get(key));
            if (!TextUtils.isEmpty(value)) {
                builder.add(key, value);
            }
        }

        return builder.build();
    }

    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");

    private void request(HttpMethod httpMethod) {
        try {
            OkHttpClient okHttpClient = HttpCore.getInstance().getOkHttpClient();

            Call call = null;
            Headers headers = packHeaders();
            switch (httpMethod) {
                case GET:
                    // HttpUrl.parse returns null for a malformed URL, and the resulting exception
                    // is caught below as code 4.
                    HttpUrl.Builder urlBuilder = HttpUrl.parse(mUrl).newBuilder();
                    for (Map.Entry<String, String> entry : mEncryptParams.entrySet()) {
                        urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
                    }

                    String url = urlBuilder.build().toString();
                    Request request = new Request.Builder().url(url).headers(headers).tag(mTag).get().build();
                    call = okHttpClient.newCall(request);
                    break;
                case POST:

                    Request.Builder requestBuilder = new Request.Builder();
                    requestBuilder.url(mUrl);

                    RequestBody body = null;
                    // Plain requests send the converted body string; encrypted ones send only the
                    // encryptor's parameters, as a JSON object.
                    if (mEncryptor == null) {
                        body = RequestBody.create(JSON_TYPE, mBodyString);
                    } else {
                        String json = new JSONObject(mEncryptParams).toString();
                        body = RequestBody.create(JSON_TYPE, json);
                    }

                    call = okHttpClient.newCall(requestBuilder.headers(headers).post(body).tag(mTag).build());
                    break;
                case POST_RAW:
                    // The raw body goes out as given; mParams and the encrypted parameters are not
                    // sent.
                    Request rawRequest = new Request.Builder().url(mUrl).headers(headers).post(mBody).tag(mTag).build();
                    call = okHttpClient.newCall(rawRequest);
                    break;
                default:
                    break;
            }

            // Reached only through the default branch.
            if (call == null) {
                if (mIHttpCallback != null) {
                    HttpLogger.printHttpEnd(false, "http call is invalid", String.valueOf(mTag));
                    mIHttpCallback.onFailure(2, "http call is invalid", null);
                }
                return;
            }

            // Checked after the call is built, so URL errors surface as code 4 even when offline.
            if (!NetworkUtils.isAvailable()) {
                if (mIHttpCallback != null) {
                    HttpLogger.printHttpEnd(false, "network is not available", String.valueOf(mTag));
                    mIHttpCallback.onFailure(7, "network is not available", null);
                }
                return;
            }

            if (mIHttpCallback != null) {
                mIHttpCallback.onStart();
            }

            // This boot-clock start time lets TimeCorrector relate the server Date header to
            // elapsed time.
            long startBootTime = SystemClock.elapsedRealtime();
            if (!mIsSync) {
                call.enqueue(new HttpCallback(mIHttpCallback, mIsMainThreadReturned, startBootTime));
            } else {
                // An IOException from execute lands in the catch below as code 4, not
                // HttpCallback's code 5; a response is delivered through HttpCallback on this
                // thread.
                Response response = call.execute();
                HttpCallback httpCallback = new HttpCallback(mIHttpCallback, mIsMainThreadReturned, startBootTime);
                httpCallback.onResponse(call, response);
            }

        } catch (Throwable e) {
            if (mIHttpCallback != null) {
                HttpLogger.printHttpEnd(false, "http request process failed", String.valueOf(mTag));
                mIHttpCallback.onFailure(4, "http request process failed", e);
            }
        }
    }

    /**
     * 发送get请求
     */
    public final void get() {
        // Conversion and encryption run on the calling thread; the call is enqueued unless
        // postSync set mIsSync earlier on this instance.
        encryptAndRequestSync(HttpMethod.GET);
    }

    /**
     * 发送post请求
     */
    public final void post() {
        // Cleared so that request() enqueues even if postSync ran earlier on this instance.
        mIsSync = false;

        if (mBody == null) {
            //Headers中参数会加密传输
            encryptAndRequestAsync(HttpMethod.POST);
        } else {
            // Parameters are only logged as an error here; the raw body is still sent and the
            // parameters are not.
            if (!mParams.isEmpty()) {
                EDULog.e(TAG, "params must be null !");
            }

            encryptAndRequestAsync(HttpMethod.POST_RAW);
        }
    }

    public final void postSync() {
        // Makes request() execute the call on the calling thread, which must not be Android's main
        // thread because it performs network I/O.
        mIsSync = true;

        if (mBody == null) {
            //Headers中参数会加密传输
            encryptAndRequestSync(HttpMethod.POST);
        } else {
            if (!mParams.isEmpty()) {
                EDULog.e(TAG, "params must be null !");
            }

            encryptAndRequestSync(HttpMethod.POST_RAW);
        }
    }
}
