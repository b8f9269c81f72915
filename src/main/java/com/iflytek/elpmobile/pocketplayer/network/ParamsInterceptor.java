/*
 * Adds session fields and a signature to each outgoing request's params before it is sent.
 * paramsInterceptor skips null params, empty URLs and requests tagged to be ignored. Otherwise it
 * drops any old sign and adds token, room, user, role, timestamp and app id. It then signs the
 * full parameter set with checkSign and stores the result as "sign".
 */
package com.iflytek.elpmobile.pocketplayer.network;

import android.text.TextUtils;

import com.iflytek.elpmobile.jni.SignHelper;
import com.iflytek.elpmobile.network.http.RequestParams;
import com.iflytek.elpmobile.network.interceptor.RequestParamsInterceptor;
import com.iflytek.elpmobile.pocketplayer.constant.KDKTStaticConfig;
import com.iflytek.elpmobile.pocketplayer.constant.SdkConstants;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;

import java.util.HashMap;
import java.util.Map;

public class ParamsInterceptor implements RequestParamsInterceptor {

    /**
     * Feeds every key/value pair into a SignHelper, signs with KDKTStaticConfig.KEY and releases
     * the helper; a null or empty result becomes "" and anything else is upper-cased.
     */
    private String checkSign(Map<String, String> params) {
        SignHelper signHelper = new SignHelper();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            signHelper.put(entry.getKey(), entry.getValue());
        }
        String sign = signHelper.getSign(KDKTStaticConfig.KEY);
        signHelper.release();
        return TextUtils.isEmpty(sign) ? "" : sign.toUpperCase();
    }

    @Override
    public void paramsInterceptor(RequestParams requestParams, String url) {
        if (null == requestParams || TextUtils.isEmpty(url)) {
            return;
        }

        if (requestParams.getParamsTag() == SdkConstants.IGNORE_REQUEST_PARAMS_INTERCEPTOR) {
            return;
        }

        // The previous sign is removed first so it is not part of the signature computed below
        // when the same params pass through again.
        requestParams.remove("sign");
        if (!TextUtils.isEmpty(KDKTManager.getInstance().mToken) && requestParams.getParamsTag() != SdkConstants.REQUEST_NOT_NEED_TOKEN) {
            requestParams.put("token", KDKTManager.getInstance().mToken);
        }
        requestParams.put("roomId", KDKTManager.getInstance().roomId);
        if (!TextUtils.isEmpty(KDKTManager.getInstance().userId)) {
            requestParams.put("userId", KDKTManager.getInstance().userId);
        }
        requestParams.put("role", KDKTStaticConfig.USER_ROLE);
        // The millisecond timestamp changes the signed content on each call.
        requestParams.put("t", System.currentTimeMillis());
        requestParams.put("zbptAppId", KDKTManager.getInstance().zbptAppId);
        // Signing must come after every put above, because a param added later would not be
        // covered. The params are copied into a new HashMap before being handed to the helper.
        String sign = checkSign(new HashMap<>(requestParams.getUrlParams()));
        requestParams.put("sign", sign);
    }
}
