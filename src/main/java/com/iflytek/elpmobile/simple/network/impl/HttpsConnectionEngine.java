/*
 * Reuses the URL-connection engine's whole request flow and changes only connection setup: the
 * connection is cast to HttpsURLConnection and given the default hostname verifier.
 */
package com.iflytek.elpmobile.simple.network.impl;

import com.iflytek.elpmobile.simple.network.ISimpleHttpReq;

import java.io.IOException;
import java.net.HttpURLConnection;

import javax.net.ssl.HttpsURLConnection;

public class HttpsConnectionEngine extends UrlConnectionEngine {
    public HttpsConnectionEngine() {
    }

    @Override
    protected HttpURLConnection openConnection(ISimpleHttpReq simpleHttpReq, String method) throws IOException {
        // A plain http URL makes this cast throw, and execute treats that like any other failure,
        // retries included.
        HttpsURLConnection httpsURLConnection = (HttpsURLConnection) super.openConnection(simpleHttpReq, method);

        httpsURLConnection.setHostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());

        return httpsURLConnection;
    }
}
