/*
 * Requests OCR results for a Context held weakly, adapting the library's AICallBack results into
 * the caller's EduAICallBack. The public requestOCR first checks that the context is still alive
 * and that all permissions are granted, failing at once with CODE_UNAVAILABLE otherwise. When the
 * checks pass, it stores the caller's callback in the listener field and calls the private
 * overload, which sends the request through Ai.eduAiOcr and maps onResponse to onSuccess.
 * getOcrRoute resolves a service domain into the static BaseService.BASEURL before sending. That
 * field is global state shared by everything that reads it.
 */
package com.iflytek.api.http.ocr;

import android.content.Context;

import com.iflytek.api.AICallBack;
import com.iflytek.api.Ai;
import com.iflytek.api.base.EduAICallBack;
import com.iflytek.api.callback.exception.AiError;
import com.iflytek.api.param.EduAIOCRParams;
import com.iflytek.config.AIConfig;
import com.iflytek.logging.Logcat;
import com.iflytek.mode.response.ocr.EduAIOCRResponse;
import com.iflytek.mode.response.route.EduAIRouteResponse;
import com.iflytek.serivces.base.AiErrorCodeMsg;
import com.iflytek.serivces.base.BaseService;
import com.iflytek.utils.EduAIStringUtils;
import com.iflytek.utils.PermissionUtils;

import java.lang.ref.WeakReference;

import org.jetbrains.annotations.NotNull;

/**
 * Description: OCR 识别结果请求类
 */
public class EduAIOCRManager {

    private static final String TAG = AIConfig.TAG + "_EduAiOcrManager";

    /**
     * Held weakly so this manager does not keep the Context alive; once it is collected, requests
     * fail as if permissions were missing.
     */
    private WeakReference<Context> weakReference;
    /**
     * Set by the public requestOCR and read by the private one. A later call overwrites it, so the
     * private overload always uses the most recently supplied callback.
     */
    private EduAICallBack<EduAIOCRResponse> listener;

    public EduAIOCRManager(Context context) {
        weakReference = new WeakReference<>(context);
    }

    /**
     * 获取 ocr 域名地址
     *
     * @param appid         appid
     * @param moduleName    模块名
     * @param moduleVersion 模块版本号
     * @param params        参数
     */
    private void getOcrRoute(String appid, String moduleName, String moduleVersion, final EduAIOCRParams params) {
        // Whether the route call fails or succeeds, BASEURL is set before requestOCR runs. The
        // domain from the response is used, or the fixed fallback host is used when the call fails
        // or returns no domain. The request then goes out with whatever listener is currently
        // stored.
        Ai.getInstance().getAIBaseRoute(appid, moduleName, moduleVersion, new AICallBack<EduAIRouteResponse>() {
            @Override
            public void onFailure(AiError aiError) {
                BaseService.BASEURL = "http://api.test.example";
                requestOCR(params);
            }

            @Override
            public void onResponse(EduAIRouteResponse response) {
                // Every link in the chain is null-checked so that a partial response falls back to
                // the default host instead of throwing.
                if (response != null && response.getData() != null && EduAIStringUtils.isNotEmpty(response.getData().getDomain())) {
                    BaseService.BASEURL = response.getData().getDomain();
                } else {
                    BaseService.BASEURL = "http://api.test.example";
                }
                requestOCR(params);
            }
        });
    }

    /**
     * 获取数据
     * @param params 参数
     * @param eduAICallBack 回调函数
     * @return 是否已发起请求
     */
    public boolean requestOCR(final EduAIOCRParams params, @NotNull EduAICallBack<EduAIOCRResponse> eduAICallBack) {
        // Preconditions: a live context and all permissions that PermissionUtils requires. If
        // either is missing, the callback fails synchronously and false is returned, so no request
        // is sent.
        if (weakReference != null && weakReference.get() != null && PermissionUtils.getInstance().hasAllPermissions(weakReference.get())) {
            listener = eduAICallBack;
            requestOCR(params);
            return true;
        }
        eduAICallBack.onFailure(new AiError(AiErrorCodeMsg.CODE_UNAVAILABLE, "no permission"));
        return false;
    }

    /**
     * 获取数据
     * @param params 参数
     */
    private void requestOCR(EduAIOCRParams params) {
        // Reached without a listener only through getOcrRoute, before any public requestOCR has
        // stored a callback.
        if (listener == null) {
            Logcat.e(TAG, "listener is null");
            return;
        }
        // Snapshotting the field into a final local ties this request's result to the callback
        // current at send time, even if a later call replaces listener before the response
        // arrives.
        final EduAICallBack<EduAIOCRResponse> callBack = listener;
        Ai.getInstance().eduAiOcr(params, new AICallBack<EduAIOCRResponse>() {
            @Override
            public void onFailure(AiError aiError) {
                if (callBack != null) {
                    callBack.onFailure(aiError);
                }
            }

            @Override
            public void onResponse(EduAIOCRResponse response) {
                if (callBack != null) {
                    callBack.onSuccess(response);
                }
            }
        });
    }

}
