/*
 * Runs each request on a background executor with HttpURLConnection. init builds the thread pool
 * from the config, and post and get queue a task. execute opens the connection, writes the body
 * for POST, reads a 200 response as UTF-8 text and reports through CallbackDispatcher. A
 * SimpleHttpCallback is swapped for its string delegate, which converts the text itself.
 * Exceptions use up the request's retry count before an error is reported.
 */
package com.iflytek.elpmobile.simple.network.impl;

import android.text.TextUtils;

import com.iflytek.elpmobile.simple.network.ISimpleHttpReq;
import com.iflytek.elpmobile.simple.network.engine.HttpEngine;
import com.iflytek.elpmobile.simple.network.callback.ISimpleHttpCallback;
import com.iflytek.elpmobile.simple.network.callback.SimpleHttpCallback;
import com.iflytek.elpmobile.simple.network.interceptor.RequestInterceptor;
import com.iflytek.elpmobile.simple.network.interceptor.ResponseInterceptor;
import com.iflytek.elpmobile.simple.network.model.SimpleHttpConfig;
import com.iflytek.elpmobile.simple.network.utils.CallbackDispatcher;
import com.iflytek.elpmobile.simple.network.utils.HttpUtils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UrlConnectionEngine implements HttpEngine {

    protected SimpleHttpConfig config;
    protected ExecutorService executor;

    /**
     * Both fields stay null until init, so init must run before post or get.
     */
    public UrlConnectionEngine() {
        this.config = null;
        this.executor = null;
    }

    @Override
    public void init(SimpleHttpConfig simpleHttpConfig) {
        if (simpleHttpConfig == null) {
            simpleHttpConfig = new SimpleHttpConfig();
        }

        this.config = simpleHttpConfig;

        int threadNums = simpleHttpConfig.getThreadNumbers();
        // A thread count of 1 or less, including 0 or a negative value, gives a single worker, so
        // requests then run one at a time in submission order.
        if (threadNums > 1) {
            executor = Executors.newFixedThreadPool(threadNums);
        } else {
            executor = Executors.newSingleThreadExecutor();
        }
    }

    @Override
    public void post(final ISimpleHttpReq simpleHttpReq, final ISimpleHttpCallback<?> simpleCallback) {
        this.executor.execute(new Runnable() {
            @Override
            public void run() {
                doPost(simpleHttpReq, simpleCallback);
            }
        });
    }

    @Override
    public void get(final ISimpleHttpReq simpleHttpReq, final ISimpleHttpCallback<?> simpleCallback) {
        this.executor.execute(new Runnable() {
            @Override
            public void run() {
                doGet(simpleHttpReq, simpleCallback);
            }
        });
    }

    /**
     * The request interceptor runs before HttpUtils builds the connection from the request, so its
     * changes are sent.
     */
    protected HttpURLConnection openConnection(ISimpleHttpReq simpleHttpReq, String method) throws IOException {
        // 请求拦截器
        RequestInterceptor requestInterceptor = this.config.getRequestInterceptor();
        if (requestInterceptor != null) {
            requestInterceptor.intercept(simpleHttpReq);
        }

        HttpURLConnection connection = HttpUtils.getHttpURLConnection(simpleHttpReq, method,
                    this.config.getConnectTimeout(), this.config.getReadTimeout());
        return connection;
    }

    private void doGet(ISimpleHttpReq simpleHttpReq, ISimpleHttpCallback<?> simpleCallback) {
        execute(simpleHttpReq, simpleCallback, "GET");
    }

    private void doPost(ISimpleHttpReq simpleHttpReq, ISimpleHttpCallback<?> simpleCallback) {
        execute(simpleHttpReq, simpleCallback, "POST");
    }

    private void execute(ISimpleHttpReq simpleHttpReq, ISimpleHttpCallback<?> simpleCallback, String method) {
        HttpURLConnection httpURLConnection = null;
        OutputStream outputStream = null;

        // Errors and results go to simpleHttpCallback. It starts as the caller's callback and
        // becomes the delegate when the caller passed a SimpleHttpCallback.
        ISimpleHttpCallback<?> simpleHttpCallback = simpleCallback;

        if (simpleCallback instanceof SimpleHttpCallback) {
            SimpleHttpCallback<?> simpleHttpCallback1 = (SimpleHttpCallback<?>) simpleCallback;
            simpleHttpCallback = simpleHttpCallback1.getDelegate();

            // A converter already set on the callback wins, and the config's converter is filled
            // in only when none was set.
            if (simpleHttpCallback1.getSimpleResponseConverter() == null) {
                SimpleHttpCallback.ISimpleResponseConverter<?> iSimpleResponseConverter = this.config.getSimpleResponseConverter();
                simpleHttpCallback1.setSimpleResponseConverter(iSimpleResponseConverter);
            }

            // With no converter anywhere, the request is never sent and the delegate reports code
            // -1.
            if (simpleHttpCallback1.getSimpleResponseConverter() == null) {

                String errorMessage = new Exception("SimpleResponseConverter must init in SimpleHttpCallback or SimpleHttpConfig").getMessage();
                CallbackDispatcher.postError(simpleHttpCallback, "SimpleHTTP", -1, errorMessage);
                return;
            }
        }

        try {
            httpURLConnection = openConnection(simpleHttpReq, method);

            if (TextUtils.equals(method, "POST")) {
                // Content-Length comes from the body size and is set before the output stream is
                // opened; for example, a 12-byte body sends 12.
                httpURLConnection.setRequestProperty("Content-Length", String.valueOf(simpleHttpReq.getData().length));

                outputStream = httpURLConnection.getOutputStream();
                outputStream.write(simpleHttpReq.getData());
            }

            int statusCode = httpURLConnection.getResponseCode();

            // Only 200 counts as success; any other status, including other 2xx codes, is reported
            // as an error that carries the status code.
            if (statusCode == HttpURLConnection.HTTP_OK) {
                String result = HttpUtils.readStream(new BufferedInputStream(httpURLConnection.getInputStream()), "UTF-8");

                ResponseInterceptor responseInterceptor = config.getResponseInterceptor();
                if (responseInterceptor != null) {
                    // The text delivered afterwards is the same string read above, since a Java
                    // String cannot be changed by this call.
                    responseInterceptor.intercept(simpleHttpReq, result);
                }

                if (simpleCallback instanceof SimpleHttpCallback) {
                    // The delegate converts the raw text and then posts the final outcome through
                    // CallbackDispatcher, while plain callbacks receive the raw string through
                    // postSuccess.
                    CallbackDispatcher.callSuccess(simpleHttpCallback, result);
                } else {
                    CallbackDispatcher.postSuccess(simpleHttpCallback, result);
                }
            } else {
                CallbackDispatcher.postError(simpleHttpCallback, "SimpleHTTP", statusCode, "http error");
            }
        } catch (Exception e) {
            // Retries run at once on the same worker thread; for example, a retry count of 2
            // allows three attempts before code 8020 is reported. The count is decremented on the
            // request object itself, so a reused request keeps the reduced budget. The retry
            // passes simpleHttpCallback, which for a SimpleHttpCallback is already the delegate.
            if (simpleHttpReq.getRetryCount() > 0) {
                simpleHttpReq.setRetryCount(simpleHttpReq.getRetryCount() - 1);
                execute(simpleHttpReq, simpleHttpCallback, method);
            } else {
                CallbackDispatcher.postError(simpleHttpCallback, "SimpleHTTP", 8020, e.toString());
            }
        } finally {
            // This runs after every attempt, including ones that end in a retry, and outputStream
            // or the connection may still be null for a GET or when openConnection threw.
            HttpUtils.closeQuietly(outputStream);
            HttpUtils.disconnect(httpURLConnection);
        }
    }
}
