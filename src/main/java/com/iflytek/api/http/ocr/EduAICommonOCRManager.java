/*
 * Validates OCR requests before forwarding them through one shared instance to Ai.getInstance().
 * Both methods check in the same order. A null callback is logged and dropped with no
 * notification. A null params object, or one missing the required image source, fails through
 * callback.onFailure with the parameter-missing code. Only a request that passes every check is
 * forwarded, and the forwarded callback carries the eventual result.
 */
package com.iflytek.api.http.ocr;

import android.text.TextUtils;

import com.iflytek.api.Ai;
import com.iflytek.api.base.EduAICommonCallBack;
import com.iflytek.api.callback.exception.EduAIError;
import com.iflytek.api.param.EduAIArCompositionOCRParams;
import com.iflytek.api.param.EduAICommonOCRParams;
import com.iflytek.logging.Logcat;
import com.iflytek.mode.response.ocr.EduAIArCompositionResponse;
import com.iflytek.mode.response.ocr.EduAICommonOCRResponse;
import com.iflytek.serivces.base.EduAIErrorConfig;
import com.iflytek.utils.BaseUtils;

/**
 * 通用 OCR 相关服务管理类
 *
 */
public class EduAICommonOCRManager {

    private static final String TAG = "AI_Service_EduAICommonOCRManager";

    /**
     * Created eagerly at class load, so getInstance needs no lazy creation or locking.
     */
    private static EduAICommonOCRManager manager = new EduAICommonOCRManager();

    public static EduAICommonOCRManager getInstance() {
        return manager;
    }

    /**
     * 请求作文 OCR 识别结果。
     *
     * @param params 请求参数
     * @param callBack 回调函数 {@link EduAICommonCallBack}
     */
    public void requestArCompositionOCR(EduAIArCompositionOCRParams params, final EduAICommonCallBack<EduAIArCompositionResponse> callBack) {
        if (callBack == null) {
            Logcat.e(TAG, "requestArCompositionOCR callBack is null");
            return;
        }
        // From here on a callback exists, so every rejection is reported through onFailure rather
        // than only logged.
        if (params == null) {
            callBack.onFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_REQUEST_PARAMETER_MISSING, EduAIErrorConfig.EduAIErrorMsg.FAIL_REQUEST_PARAMETER_MISSING));
            return;
        }
        // Because && binds tighter than ||, this fails when both the Base64 image and the image
        // URL are empty, or when the type is empty whatever images are given. For example, base64
        // "abc" with an empty url and an empty type is rejected on the type alone.
        if (BaseUtils.isEmptyStr(params.getImageBase64()) && BaseUtils.isEmptyStr(params.getImageUrl()) ||
                TextUtils.isEmpty(params.getType())) {
            callBack.onFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_REQUEST_PARAMETER_MISSING, EduAIErrorConfig.EduAIErrorMsg.FAIL_REQUEST_PARAMETER_MISSING));
            return;
        }
        Ai.getInstance().requestArCompositionOCR(params, callBack);
    }

    /**
     * 通用OCR识别结果请求方法
     *
     * @param params 请求参数
     * @param callback 回调 {@link EduAICommonOCRResponse}
     */
    public void requestCommonOCR(EduAICommonOCRParams params, final EduAICommonCallBack<EduAICommonOCRResponse> callback) {
        if (callback == null) {
            Logcat.e(TAG, "requestCommonOCRWithParams callBack is null");
            return;
        }
        if (params == null) {
            callback.onFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_REQUEST_PARAMETER_MISSING, EduAIErrorConfig.EduAIErrorMsg.FAIL_REQUEST_PARAMETER_MISSING));
            return;
        }
        // At least one of Base64 data or URL must be present; unlike the composition request, no
        // type is required.
        if (BaseUtils.isEmptyStr(params.getImageBase64()) && BaseUtils.isEmptyStr(params.getImageUrl())) {
            callback.onFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_REQUEST_PARAMETER_MISSING, EduAIErrorConfig.EduAIErrorMsg.FAIL_REQUEST_PARAMETER_MISSING));
            return;
        }
        Ai.getInstance().requestCommonOCR(params, callback);
    }
}
