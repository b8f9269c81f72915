/*
 * An OkHttp interceptor that re-sends a request while its response is unsuccessful, but only for
 * URLs registered earlier through add. add and needRetry share the instance monitor, so URLs may
 * be registered from another thread while requests run. Each retry sleeps on the calling thread,
 * closes the previous response and proceeds again, stopping after maxRetry attempts or on
 * interruption.
 */
package com.iflytek.edu.apm.base.network;

import android.text.TextUtils;

import com.iflytek.edu.apm.base.utils.EDULog;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RetryInterceptor implements Interceptor {

    private static final String TAG = "RetryInterceptor";

    private final List<URL> mRetryUrlList;

    private int maxRetry = 3;
    /**
     * With the defaults there are 3 retries, so 4 calls in all and up to 180 seconds asleep for
     * one request.
     */
    private long retryIntervalMillis = 60000;

    public RetryInterceptor(int maxRetry, long retryIntervalMillis) {
        this.maxRetry = maxRetry;
        this.retryIntervalMillis = retryIntervalMillis;
        mRetryUrlList = new ArrayList<>();
    }

    public RetryInterceptor() {
        mRetryUrlList = new ArrayList<>();
    }

    /**
     * 比较URL
     *
     * @param url1 url1
     * @param url2 url2
     * @return 是否相同
     */
    private static boolean isSameUrl(URL url1, URL url2) {
        // Ports are compared as the text of getPort, which is -1 when no port is written, so the
        // same address with and without an explicit :80 does not match; fragment and user info are
        // not compared.
        return TextUtils.equals(url1.getProtocol(), url2.getProtocol())
                && TextUtils.equals(url1.getHost(), url2.getHost())
                && TextUtils.equals(String.valueOf(url1.getPort()), String.valueOf(url2.getPort()))
                && TextUtils.equals(url1.getPath(), url2.getPath())
                && TextUtils.equals(url1.getQuery(), url2.getQuery());
    }

    /**
     * URL失败需要重试
     *
     * @param url URL
     * @return 是否需要重试
     */
    private synchronized boolean needRetry(URL url) {
        for (URL retryUrl : mRetryUrlList) {
            if (isSameUrl(retryUrl, url)) {
                return true;
            }
        }
        return false;
    }

    /**
     * URL失败需要重试
     *
     * @param inUrl URL
     */
    public synchronized void add(String inUrl) {
        try {
            URL url = new URL(inUrl);
            // Duplicates are kept; an unparsable string is caught and nothing is added.
            mRetryUrlList.add(url);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        if (!needRetry(chain.request().url().url())) {
            return response;
        }
        int retryCount = 0;
        // A 2xx response ends the loop, and a maxRetry of 0 or less means no retry at all.
        while (!response.isSuccessful() && retryCount < maxRetry) {
            try {
                Thread.sleep(retryIntervalMillis);
            } catch (InterruptedException e) {
                e.printStackTrace();
                // Restores the interrupt flag and returns the last failed response without
                // retrying.
                Thread.currentThread().interrupt();
                break;
            }
            retryCount++;
            EDULog.d(TAG, "retry counts:" + retryCount);
            // The previous response is closed before the next proceed replaces it, so its body's
            // resources are released.
            response.close();
            response = chain.proceed(request);
        }
        return response;
    }
}
