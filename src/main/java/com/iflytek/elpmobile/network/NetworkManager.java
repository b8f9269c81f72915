/*
 * Wraps an HttpClientImp for asynchronous calls and OkHttp for blocking ones. The asynchronous get
 * and post overloads, cancel and cancelAll pass straight to the IHttpClient field. The blocking
 * synGet and synPost variants build a Request with RequestBuilder2 and then meet in the static
 * synRequest. That method runs the call on the caller's thread and either returns the raw body or
 * unwraps an errorCode/result envelope. Instance variants use the shared OkHttpManager.client, and
 * the static ones use a client the caller supplies.
 */
package com.iflytek.elpmobile.network;

import com.iflytek.elpmobile.network.exception.ResultErrorException;
import com.iflytek.elpmobile.network.http.HttpClientImp;
import com.iflytek.elpmobile.network.http.IHttpClient;
import com.iflytek.elpmobile.network.http.RequestParams;
import com.iflytek.elpmobile.network.http.ResponseHandler;
import com.iflytek.elpmobile.network.okhttp.OkHttpManager;
import com.iflytek.elpmobile.network.okhttp.RequestBuilder2;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkManager {
    private final IHttpClient<Request, OkHttpClient> mIHttpClient = new HttpClientImp();

    public void cancel(Object tag, boolean needCallback) {
        mIHttpClient.cancel(tag, needCallback,10000);
    }

    public void cancelAll() {
        mIHttpClient.cancelAll();
    }

    public void get(String url, RequestParams params,
            ResponseHandler.CommonHandler handler) {
        mIHttpClient.get(url, params, handler);
    }

    public OkHttpClient getHttpClient() {
        return OkHttpManager.client;
    }

    public void post(String url, RequestParams params,
                     ResponseHandler.CommonHandler handler) {
        mIHttpClient.post(url, params, handler);
    }


    public static String synGet(OkHttpClient okHttpClient,String url, RequestParams params, Object tag, boolean directlyReturnResult) throws JSONException, IOException, ResultErrorException {
        // synPost differs from this method only in the last argument given to the builder.
        Request request = RequestBuilder2.buildRequestWithoutClient(url, params, null,tag, 200);
        return synRequest(okHttpClient,request, directlyReturnResult);
    }

    public static String synPost(OkHttpClient okHttpClient,String url, RequestParams params, Object tag, boolean directlyReturnResult) throws JSONException, IOException, ResultErrorException {
        Request request = RequestBuilder2.buildRequestWithoutClient(url, params, null,tag, 201);
        return synRequest(okHttpClient,request, directlyReturnResult);
    }

    /**
     * Defaults to envelope mode, so a missing or nonzero errorCode throws ResultErrorException.
     */
    public String synGet(String url, RequestParams params, Object tag) throws JSONException, IOException, ResultErrorException {
        return synGet(url, params, tag, false);
    }

    public String synPost(String url, RequestParams params, Object tag) throws JSONException, IOException, ResultErrorException {
        return synPost(url, params, tag, false);
    }


    /**
     * The instance route into the static overload, using the shared OkHttpManager.client.
     */
    private String synRequest(Request request, boolean directlyReturnResult) throws IOException, JSONException, ResultErrorException {
        return synRequest(getHttpClient(),request, directlyReturnResult);
    }

    private static String synRequest(OkHttpClient okHttpClient,Request request, boolean directlyReturnResult) throws IOException, JSONException, ResultErrorException {
        // execute() blocks the calling thread until a response arrives. A network failure surfaces
        // as IOException.
        Response response = okHttpClient.newCall(request).execute();
        // The body is read only for a 2xx status. Any other status or a missing body leaves
        // responseStr null.
        String responseStr = response != null && response.body() != null && response.isSuccessful() ? response.body().string() : null;
        // The body is closed whether or not it was read, which releases the connection.
        if (response != null && response.body() != null) {
            response.body().close();
        }
        if (directlyReturnResult) {
            // Raw mode skips JSON parsing, so a non-2xx response returns null here rather than
            // throwing.
            return responseStr;
        } else {
            if (responseStr == null) {
                // In envelope mode, a non-2xx response becomes a ResultErrorException with a null
                // message.
                throw new ResultErrorException(responseStr);
            }
            // A body that is not a JSON object throws JSONException here.
            JSONObject resultJson = new JSONObject(responseStr);
            // A missing errorCode becomes -1 and fails, so only an explicit 0 passes. For example,
            // {"errorCode":0,"result":"ok"} returns ok, while {"errorCode":3} throws with the
            // whole body.
            int errorCode = resultJson.optInt("errorCode", -1);
            if (errorCode != 0) {
                throw new ResultErrorException(responseStr);
            }
            // A missing result gives an empty string. A nested object or array comes back as its
            // JSON text.
            String result = resultJson.optString("result", "");
            return result;
        }
    }

    public void get(String url, RequestParams params, Object tag, ResponseHandler.CommonHandler ifResponeDealer) {
        mIHttpClient.get(url, params, tag, ifResponeDealer);
    }

    public void post(String url, RequestParams params, Object tag, ResponseHandler.CommonHandler ifResponeDealer) {
        mIHttpClient.post(url, params, tag, ifResponeDealer);
    }

    /**
     * Same as the static synGet, but uses the shared client instead of one passed in.
     */
    public String synGet(String url, RequestParams params, Object tag, boolean directlyReturnResult) throws JSONException, IOException, ResultErrorException {
        Request request = RequestBuilder2.buildRequestWithoutClient(url, params, null, tag, 200);
        return synRequest(request, directlyReturnResult);
    }

    /**
     * Same as the static synPost, but uses the shared client. Unlike the three-argument overload,
     * it lets the caller ask for the raw body.
     */
    public String synPost(String url, RequestParams params, Object tag, boolean directlyReturnResult) throws JSONException, IOException, ResultErrorException {
        Request request = RequestBuilder2.buildRequestWithoutClient(url, params, null, tag, 201);
        return synRequest(request, directlyReturnResult);
    }
}
