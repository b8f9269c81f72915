/*
 * Builds OkHttp GET and POST requests from RequestParams, optionally adding a token parameter
 * first. Both builders wrap the caller's tag in a new HashSet, the shape HttpClientManager and
 * OkHttpCallback expect when they mark and check cancels. The token is a value set through
 * setToken, or the application's token when that value is empty. Either builder returns null when
 * building throws.
 */
package com.iflytek.app.zxcorelib.network.request;

import android.text.TextUtils;

import com.iflytek.app.zxcorelib.core.BaseApplication;
import com.iflytek.app.zxcorelib.network.RequestParams;
import com.iflytek.app.zxcorelib.network.okhttp.HttpEntityRequestBody;

import java.util.HashSet;
import java.util.Set;

import okhttp3.Request;
import okhttp3.RequestBody;

public final class RequestBuilder2 {
    public static final String TOKEN_KEY = "token";
    /**
     * This one static value is shared by every request built through this class.
     */
    private static String cachedToken;

    public static Request buildGetRequest(String url, RequestParams params, boolean shouldInsertToken, Object tag) {
        Set<Object> tagSet = new HashSet<>();
        if (tag != null) {
            tagSet.add(tag);
        }
        StringBuilder urlBuilder = new StringBuilder(url);
        if (!TextUtils.isEmpty(url)) {
            urlBuilder.append(url.contains("?") ? "&" : "?");
        }
        // appendToken may replace null params with a new, empty RequestParams, so the reassignment
        // is needed.
        params = appendToken(params, url, shouldInsertToken);
        try {
            urlBuilder.append(params.getParamString());
            return new Request.Builder().url(urlBuilder.toString()).tag(tagSet).get().build();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Request buildPostRequest(String url, RequestParams params, boolean shouldInsertToken, Object tag) {
        params = appendToken(params, url, shouldInsertToken);
        try {
            // The body is the params' entity, streamed through HttpEntityRequestBody.
            RequestBody body = HttpEntityRequestBody.create(params.getEntity(null));
            Set<Object> tagSet = new HashSet<>();
            if (tag != null) {
                tagSet.add(tag);
            }
            return new Request.Builder().url(url).post(body).tag(tagSet).build();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String getToken() {

        // An empty or null cached value falls back to the application token, so setToken(null)
        // removes the override.
        return TextUtils.isEmpty(cachedToken) ? BaseApplication.getInstance().getZxToken() : cachedToken;
    }

    public static void setToken(String token) {
        cachedToken = token;
    }

    public static RequestParams appendToken(RequestParams requestParams, String url, boolean shouldInsertToken) {
        if (requestParams == null) {
            requestParams = new RequestParams();
        }
        if (!shouldInsertToken) {
            return requestParams;
        }
        String token = getToken();
        if (TextUtils.isEmpty(token)) {
            return requestParams;
        }
        // This is a plain substring test on the url: ?token=abc is skipped, and so is any url
        // containing the substring, such as /api/tokenInfo.
        if (!TextUtils.isEmpty(url) && url.contains(TOKEN_KEY)) {
            return requestParams;
        }
        // A token the caller already put in the params is kept, never overwritten.
        if (!requestParams.has(TOKEN_KEY)) {
            requestParams.put(TOKEN_KEY, token);
        }
        return requestParams;
    }

}
