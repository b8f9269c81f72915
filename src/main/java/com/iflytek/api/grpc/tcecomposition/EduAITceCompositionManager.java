/*
 * Validates a composition-correction request, starts it on EduAITceCompositionService, and routes
 * each streamed result to a typed listener method. startCorrect drops a missing listener silently.
 * It then reports a null context, no network, a null param or an empty required field through
 * onFailure, checking them in that order. Each stream callback is handed to
 * ThreadUtils.runOnUiThread, and responses are dispatched by their resultType string.
 * releaseCorrect passes straight through to the service.
 */
package com.iflytek.api.grpc.tcecomposition;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.api.base.BaseEduAICallback;
import com.iflytek.api.callback.exception.EduAIError;
import com.iflytek.api.grpc.comm.DetectResult;
import com.iflytek.config.AIConfig;
import com.iflytek.logging.Logcat;
import com.iflytek.serivces.base.EduAIErrorConfig;
import com.iflytek.serivces.grpc.tcecomposition.EduAITceCompositionService;
import com.iflytek.thread.ThreadUtils;
import com.iflytek.utils.EduAINetUtils;

/**
 * <pre>
 *     desc   : tce作文点评业务类
 * </pre>
 */

public class EduAITceCompositionManager {
    private static final String            TAG = AIConfig.TAG + "_EduAITceCompositionManager";
    private              Context           mContext;
    private              EduAITceCompositionService mTceService;

    public EduAITceCompositionManager(Context context) {
        mTceService = new EduAITceCompositionService();
        mContext = context;
    }

    public void releaseCorrect() {
        mTceService.releaseCorrect();
    }

    /**
     * 作文点评开始
     *
     * @param param:    参数
     * @param listener: 回调函数
     */
    public void startCorrect(final EduAITceCompositionParam param,
                             final EduAITceCompositionListener listener) {
        // With no listener there is nowhere to report, so this case is only logged.
        if (null == listener) {
            Logcat.w(TAG, "startCorrect: listener is null");
            return;
        }
        if (null == mContext) {
            listener.onFailure(new EduAIError(
                    EduAIErrorConfig.EduAIErrorCode.CODE_REQUEST_PARAMETER_MISSING,
                    EduAIErrorConfig.EduAIErrorMsg.FAIL_CONTEXT_IS_NULL));
            Logcat.w(TAG, "startCorrect: context is null");
            return;
        }
        if (!EduAINetUtils.isNetworkAvailable(mContext)) {
            Logcat.w(TAG, "startAIChat: isNetworkAvailable = false");
            listener.onFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_FAIL_NET_MSG,
                    EduAIErrorConfig.EduAIErrorMsg.FAIL_NET_MSG));
            return;
        }
        if (null == param) {
            listener.onFailure(new EduAIError(
                    EduAIErrorConfig.EduAIErrorCode.CODE_REQUEST_PARAMETER_MISSING,
                    EduAIErrorConfig.EduAIErrorMsg.FAIL_REQUEST_PARAMETER_MISSING));
            Logcat.w(TAG, "startCorrect: param is null");
            return;
        }
        // All five must be non-empty. A fresh param already has correctCategory "chapter_learn",
        // inputType "txt" and phase "04", so it passes once compositionBody and scoreCategory are
        // set. Clearing any of the defaults to null or "" makes this check fail.
        if (TextUtils.isEmpty(param.getCorrectCategory()) || TextUtils.isEmpty(param.getInputType())
                || TextUtils.isEmpty(param.getCompositionBody())
                || TextUtils.isEmpty(param.getPhase())
                || TextUtils.isEmpty(param.getScoreCategory())) {
            listener.onFailure(new EduAIError(
                    EduAIErrorConfig.EduAIErrorCode.CODE_REQUEST_PARAMETER_MISSING,
                    EduAIErrorConfig.EduAIErrorMsg.FAIL_REQUEST_PARAMETER_MISSING));
            Logcat.w(TAG, "startCorrect: 非空参数存在null");
            return;
        }
        // The service is initialised with the stored context on every call, before startCorrect
        // runs.
        mTceService.init(mContext);
        // The callback uses the raw EduAITceCompositionBean type, so each case below casts
        // resultInfo with no compile-time check.
        mTceService.startCorrect(param, new BaseEduAICallback<EduAITceCompositionBean>() {

            @Override
            public void onStreamResponse(String sid, String code, final EduAITceCompositionBean data) {
                ThreadUtils.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // resultType must be non-null, because a switch on a null String throws
                        // NullPointerException inside the Runnable. Matching is exact and
                        // case-sensitive: "GED", "CMG" and "AES" go to their own methods, and
                        // anything else, such as "DET" or "ged", goes to onDetResponse.
                        switch (data.getResultType()) {
                            case "GED" :
                                listener.onGEDResponse((GEDResult) data.resultInfo);
                                break;
                            case "CMG":
                                listener.onCMGResponse((CMGResult) data.resultInfo);
                                break;
                            case "AES":
                                listener.onAESResponse((AESResult) data.resultInfo);
                                break;
                            default:
                                // If resultInfo is not a DetectResult when it reaches this branch,
                                // the cast throws ClassCastException.
                                listener.onDetResponse((DetectResult) data.resultInfo);
                                break;
                        }
                    }
                });

            }

            @Override
            public void onStreamFailure(EduAIError error) {
                ThreadUtils.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFailure(error);
                    }
                });
            }

            @Override
            public void onStreamComplete() {
                ThreadUtils.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onComplete();
                    }
                });
            }
        });
    }

}
