/*
 * Fetches a user's plain, undesensitized info for an access token through the app network manager
 * and forwards the outcome to an optional callback. Success is reported only with non-null data,
 * and a failure passes on the error message.
 */
package com.iflytek.elpmobile.ailearning.utils;

import android.content.Context;

import com.iflytek.app.zxcorelib.network.CallbackUtils;
import com.iflytek.elpmobile.ailearning.AppEngine;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;

/**
 * 获取用户明文（脱敏前）信息
 */
public class DesensitizationHelper {
    public void getUserPlainInfo(Context context, String accessToken, final OnUserPlainInfoCallBack callback) {
        AppEngine.getInstance().getNetworkManager().requestUserPlainInfo(context, accessToken, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onFailed(int type, String errMsg) {
                if (callback != null) {
                    callback.onGetUserPlainFailed(errMsg);
                }
            }

            @Override
            public void onSuccess(Object data) {
                // A null body or a missing callback drops the result, and neither success nor
                // failure is reported.
                if (data != null && callback != null) {
                    callback.onGetUserPlainSuccess(data);
                }
            }

            @Override
            public void onErrorWithData(int type, String errMsg, Object data) {
                // Errors that carry data are routed through CallbackUtils with this callback as
                // the target instead of being handled here.
                CallbackUtils.notifyCallback(this, type, errMsg, data);
            }
        });
    }

    public interface OnUserPlainInfoCallBack {
        void onGetUserPlainSuccess(Object body);

        void onGetUserPlainFailed(String msg);
    }
}
