/*
 * Wraps one config request. requestData asks the app's network manager for the config under a key
 * and passes success or failure to the listener given at construction. cancelRequest cancels the
 * requests tied to a context.
 */
package com.iflytek.elpmobile.pocket.ui.mvp.test;

import android.content.Context;

import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.pocket.engine.AppEngine;

/**
 * Requests the configuration stored under a key and hands the result to its listener.
 */
public class TestMvpModel implements TestMvpContract.ITestMvpModel {

    public interface OnTestMvpModelListener {

        void onRequestDataFailure(int errorCode, String errorMsg);

        void onRequestDataSuccess(String data);
    }

    private final OnTestMvpModelListener listener;

    public TestMvpModel(OnTestMvpModelListener listener) {
        this.listener = listener;
    }

    @Override
    public void requestData(Context context, String key) {
        AppEngine.getInstance().getNetworkManager().requestConfig(key, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onSuccess(Object response) {
                // A null response is passed on as null rather than the text "null"; any other
                // object is handed over as its toString() text.
                listener.onRequestDataSuccess(response == null ? null : response.toString());
            }

            @Override
            public void onFailed(int errorCode, String message) {
                listener.onRequestDataFailure(errorCode, message);
            }
        });
    }

    @Override
    public void cancelRequest(Context context) {
        AppEngine.getInstance().getNetworkManager().cancelByContext(context);
    }
}
