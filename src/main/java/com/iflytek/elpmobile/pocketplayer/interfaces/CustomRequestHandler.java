/*
 * Implements the common HTTP response handler with empty success and failure methods, so a
 * subclass can override either one alone.
 */
package com.iflytek.elpmobile.pocketplayer.interfaces;

import com.iflytek.elpmobile.network.http.ResponseHandler;

public class CustomRequestHandler implements ResponseHandler.CommonHandler {

    public String tag = null;

    @Override
    public void onSuccess(String responseText) {

    }

    @Override
    public void onFailed(int error, String msg) {

    }
}
