/*
 * Sends HTTP requests through one shared OkHttp client and turns each outcome into an HttpCallback
 * call. get, post, delete and put each check the client, build an OkHttp request from the url,
 * headers and body, and enqueue it. The body is JSON, or multipart for a file upload, and failures
 * while building are reported as ERROR_REQUEST_FAILURE. ResponseCallback then unwraps the server's
 * JSON envelope of code, data and tip, and maps transport failures, HTTP error statuses and
 * non-200 result codes to error codes. release drops the client and the singleton, so the next
 * getInstance builds a fresh one.
 */
package com.iflytek.xrtcsdk.http;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.xrtcsdk.basic.log.IXLog;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class HttpManager {
    /**
     * Created lazily by getInstance and cleared by release. Both lock the class object, since a
     * static synchronized method uses that same lock.
     */
    public static HttpManager instance = null;
    public static final String TAG = "IXHttpManager";
    public OkHttpClient client;
    /**
     * Applied separately to connect, read and write, so each phase may take up to 15 seconds.
     */
    public static final int TIMEOUT_MS = 15000;

    public HttpManager() {
        client = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_MS, TimeUnit.MILLISECONDS)
                .readTimeout(TIMEOUT_MS, TimeUnit.MILLISECONDS)
                .writeTimeout(TIMEOUT_MS, TimeUnit.MILLISECONDS)
                .build();
    }

    public static void release() {
        synchronized (HttpManager.class) {
            if (instance != null) {
                instance.releaseClient();
                instance = null;
            }
        }
    }

    public static synchronized HttpManager getInstance() {
        if (null == instance) {
            instance = new HttpManager();
        }
        return instance;
    }

    /**
     * Request.Builder.url throws on an unparsable url; the callers catch that and report
     * ERROR_REQUEST_FAILURE.
     */
    private Request.Builder createRequestBuilder(String url, HashMap<String, String> headers) {

        Request.Builder builder = new Request.Builder()
                .url(url);
        //http log
        IXLog.d(TAG, "get url:" + url);

        if (headers != null) {
            for (String key : headers.keySet()) {
                // A null header value throws here, and the calling method reports it as
                // ERROR_REQUEST_FAILURE.
                builder = builder.addHeader(key, Objects.requireNonNull(headers.get(key)));

            }
        }

        return builder;
    }


    /**
     * Unlike createRequestBuilder, an unparsable url returns null instead of throwing, and get
     * then reports ERROR_REQUEST_FAILURE.
     */
    private Request.Builder createGetRequestBuilder(String url, Map<String, String> params, HashMap<String, String> headers) {

        HttpUrl httpUrl = HttpUrl.parse(url);
        HttpUrl.Builder httpBuilder = httpUrl != null ? httpUrl.newBuilder() : null;

        //http log
        IXLog.d(TAG, "get url:" + url);
        if (null == httpBuilder) {
            IXLog.e(TAG, "getGetRequestBuilder: httpBuilder is null");
            return null;
        }

        if (params != null && !params.isEmpty()) {
            IXLog.d(TAG, "get params:" + params.toString());
            for (Map.Entry<String, String> param : params.entrySet()) {
                httpBuilder.addQueryParameter(param.getKey(), param.getValue());
            }
        }

        Request.Builder builder = new Request.Builder()
                .url(httpBuilder.build());

        if (headers != null) {
            for (String key : headers.keySet()) {
                builder = builder.addHeader(key, Objects.requireNonNull(headers.get(key)));

            }
        }
        return builder;
    }


    /**
     * Only fastjson JSONObject and JSONArray bodies are serialized; null or any other type yields
     * an empty-string JSON body.
     */
    private RequestBody createJsonBody(Object body) {

        String param = "";
        if (null != body) {
            if (body instanceof JSONObject) {
                param = JSON.toJSONString(body);
            } else if (body instanceof JSONArray) {
                param = JSON.toJSONString(body);
            }

            IXLog.d(TAG, "request param: " + param);
        }

        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), param);

    }

    /**
     * Builds a multipart form with a fileName field and a file part. OkHttp reads the file when it
     * writes the request, so a missing file surfaces as a failed call reported through onFailure.
     */
    private RequestBody createMultipartBody(Object body) {
        String filePath = "";
        String fileName = "";
        // A body that is not a fastjson JSONObject leaves both the name and the path empty.
        if (body instanceof JSONObject) {
            JSONObject object = (JSONObject) body;
            fileName = object.getString(HttpConfig.KEY_FILE_NAME);
            filePath = object.getString(HttpConfig.KEY_FILE_PATH);
        }

        MultipartBody.Builder builder = new MultipartBody.Builder();
        MediaType type = MediaType.parse("multipart/form-data");
        // setType is skipped only if MediaType.parse returns null.
        if (type != null) {
            builder.setType(type);
        }

        builder.addFormDataPart(HttpConfig.KEY_FILE_NAME, fileName);
        File file = new File(filePath);
        final MediaType octetStream = MediaType.parse("application/octet-stream");
        RequestBody requestBody = RequestBody.create(octetStream, file);
        builder.addFormDataPart(HttpConfig.KEY_FILE, file.getName(), requestBody);
        return builder.build();
    }

    private void releaseClient() {
        // Only drops the reference. Afterwards checkClient fails every request on this instance
        // with ERROR_LISTENER_NULL.
        if (client != null) {
            client = null;
        }
    }

    public void get(String url, Map<String, String> params, HashMap<String, String> header, HttpCallback callback) {

        //空检查
        if (!checkClient(callback)) {
            return;
        }

        try {
            Request.Builder request = createGetRequestBuilder(url, params, header);

            if (null != request) {
                enqueue(request.get(), callback);
            } else if (callback != null) {
                callback.onError(HttpErrorCode.ERROR_REQUEST_FAILURE, HttpConfig.MSG_REQUEST_FAILURE + "invalid url");
            }

        } catch (Exception ex) {
            IXLog.e(TAG, "get enqueue exception: " + ex.toString());
            if (callback != null) {
                callback.onError(HttpErrorCode.ERROR_REQUEST_FAILURE, HttpConfig.MSG_REQUEST_FAILURE + ex.toString());
            }
        }
    }

    public void post(String url, HashMap<String, String> header, Object body, HttpRequest.BodyType bodyType, HttpCallback callback) {
        if (!checkClient(callback)) {
            return;
        }
        try {
            Request.Builder builder = createRequestBuilder(url, header);
            Request.Builder request;
            // STREAM bodies go as multipart; any other body type, including null, goes as JSON.
            if (bodyType == HttpRequest.BodyType.STREAM) {
                request = builder.post(createMultipartBody(body));
            } else {
                request = builder.post(createJsonBody(body));
            }
            enqueue(request, callback);
        } catch (Exception ex) {
            IXLog.e(TAG, "post enqueue exception: " + ex.toString());
            if (callback != null) {
                callback.onError(HttpErrorCode.ERROR_REQUEST_FAILURE, HttpConfig.MSG_REQUEST_FAILURE + ex.toString());
            }
        }
    }

    public void delete(String url, HashMap<String, String> header, Object body, HttpCallback callback) {
        if (!checkClient(callback)) {
            return;
        }
        try {
            // The body is sent as JSON, the same way put sends it.
            Request.Builder request = createRequestBuilder(url, header).delete(createJsonBody(body));
            enqueue(request, callback);
        } catch (Exception ex) {
            IXLog.e(TAG, "delete enqueue exception: " + ex.toString());
            if (callback != null) {
                callback.onError(HttpErrorCode.ERROR_REQUEST_FAILURE, HttpConfig.MSG_REQUEST_FAILURE + ex.toString());
            }
        }
    }

    public void put(String url, HashMap<String, String> header, Object body, HttpRequest.EncryptType encryptType, HttpCallback callback) {
        if (!checkClient(callback)) {
            return;
        }
        try {
            Request.Builder request;
            //put 只使用json格式
            request = createRequestBuilder(url, header).put(createJsonBody(body));
            enqueue(request, callback);
        } catch (Exception ex) {
            IXLog.e(TAG, "put enqueue exception: " + ex.toString());
            if (callback != null) {
                callback.onError(HttpErrorCode.ERROR_REQUEST_FAILURE, HttpConfig.MSG_REQUEST_FAILURE + ex.toString());
            }
        }
    }

    /**
     * OkHttp handles the response on its dispatcher thread, so HttpCallback methods run off the
     * caller's thread.
     */
    private void enqueue(Request.Builder builder, HttpCallback callback) {
        if (client != null) {
            Request request = builder.build();
            client.newCall(request).enqueue(new ResponseCallback(callback));
        }
    }

    /**
     * Reports ERROR_LISTENER_NULL when client is null, which happens only after releaseClient.
     */
    private boolean checkClient(HttpCallback callback) {
        if (client == null) {
            if (callback != null) {
                callback.onError(HttpErrorCode.ERROR_LISTENER_NULL, "request listener is null");
            }
            return false;
        }
        return true;
    }


    /**
     * Adapts OkHttp's Callback to HttpCallback, and closes the response on every path.
     */
    public static class ResponseCallback implements Callback {
        public HttpCallback listener;

        public ResponseCallback(HttpCallback callback) {
            this.listener = callback;
        }

        @Override
        public void onFailure(Call call, IOException ex) {
            // Network errors, timeouts and cancellations land here and are reported as
            // ERROR_RESPONSE_RESULT with the exception text.
            IXLog.e(TAG, "IFVCallback onFailure:" + ex.toString());
            if (null != listener) {
                listener.onError(HttpErrorCode.ERROR_RESPONSE_RESULT,
                        HttpConfig.MSG_RESPONSE_RESULT_ERROR + ex.toString());
            }
        }

        @Override
        public void onResponse(Call call, Response response) {

            if (listener != null) {
                // Stays 11000 if an exception is thrown before the status is read; after that, the
                // HTTP status is what the catch block reports.
                int code = 11000;
                // Set before onSuccess so that an exception thrown by the listener's onSuccess
                // does not also trigger onError.
                boolean successCalled = false;
                try {
                    IXLog.d(TAG, "onResponse: " + response.toString());
                    code = response.code();
                    ResponseBody body = response.body();
                    if (null == body) {
                        int errorCode = Integer.parseInt(HttpConfig.HTTP_ERROR_PREFIX + code);
                        IXLog.e(TAG, "onResponse: " + response.toString());
                        listener.onError(errorCode, HttpConfig.MSG_RESPONSE_RESULT_ERROR + " response body is null");
                    } else if (response.isSuccessful()) {
                        String result = body.string();
                        IXLog.d(TAG, "onResponse body: " + result);
                        if (!TextUtils.isEmpty(result)) {
                            // A 2xx body must be a JSON object with an integer "code". Unparsable
                            // JSON, or a missing code that fails unboxing, is reported from the
                            // catch block with the HTTP status as the error code.
                            JSONObject robj = JSON.parseObject(result);
                            int resultCode = robj.getInteger("code");
                            if (resultCode == HttpConfig.HTTP_OK) {
                                String data = robj.getString("data");
                                String tip = robj.getString("tip");
                                successCalled = true;
                                listener.onSuccess(data, tip);
                            } else {
                                String tip = robj.getString("tip");
                                // Example: {"code":1005,"tip":"x"} gives onError(121005, "x").
                                int errorCode = Integer.parseInt(HttpConfig.RESPONSE_ERROR_PREFIX + resultCode);
                                IXLog.e(TAG, "onResponse: " + response.toString());
                                listener.onError(errorCode, tip);
                            }
                        } else {
                            int errorCode = Integer.parseInt(HttpConfig.HTTP_ERROR_PREFIX + code);
                            IXLog.e(TAG, "onResponse: " + response.toString());
                            listener.onError(errorCode, HttpConfig.MSG_RESPONSE_RESULT_ERROR + " response body is empty");
                        }
                    } else {
                        // A non-2xx status gives an error without reading the body; for example,
                        // 404 gives onError(13404, ...).
                        int errorCode = Integer.parseInt(HttpConfig.HTTP_ERROR_PREFIX + code);
                        IXLog.e(TAG, "onResponse: " + response.toString());
                        listener.onError(errorCode, HttpConfig.MSG_RESPONSE_RESULT_ERROR + " response is not success");
                    }
                } catch (Exception e) {
                    IXLog.e("IXHttpManager", "error:", e);
                    if (!successCalled) {
                        listener.onError(code, HttpConfig.MSG_RESPONSE_RESULT_ERROR + e.toString());
                    }
                } finally {
                    try {
                        // Closed in finally, so the connection is released whether the listener
                        // returned normally or threw.
                        response.close();
                    } catch (Exception ex) {
                        IXLog.e("IXHttpManager", "error:", "response close exception: " + ex);
                    }
                }
            } else {
                // Without a listener the body is never read, only closed.
                response.close();
            }
        }
    }

}
