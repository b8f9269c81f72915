/*
 * Declares the callbacks and accessors of a response handler built on Apache HttpClient types. It
 * covers start, progress, retry, success, failure, cancel and finish events, plus the request URI,
 * headers, tag and finished state.
 */
package com.iflytek.app.zxcorelib.network;

import java.io.IOException;
import java.net.URI;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

public interface ResponseHandler2 {

        void sendResponseMessage(HttpResponse response) throws IOException;

        /**
         * Receives the handler itself along with the raw response, with a matching hook after
         * processing.
         */
        void onPreProcessResponse(ResponseHandler2 instance, HttpResponse response);

        void onPostProcessResponse(ResponseHandler2 instance, HttpResponse response);

        void onProgress(int bytesWritten, int totalSize);

        void onStart();

        void onFinish();

        void onSuccess(int statusCode, Header[] headers,
                       byte[] responseBody);

        void onFailure(int statusCode, Header[] headers,
                       byte[] responseBody, Throwable error);

        void onCancel(CancelReason reason, boolean fromCallClass);

        void onRetry(int retryNo);

        // Getters and Setters
        boolean isFinished();

        void setFinished(boolean finished);

        URI getRequestURI();

        void setRequestURI(URI uri);

        Header[] getRequestHeaders();

        void setRequestHeaders(Header[] headers);

        void setRequestTag(String requestTag);

        String getTag();

        void onFailureCode(int errorCode);

    }
