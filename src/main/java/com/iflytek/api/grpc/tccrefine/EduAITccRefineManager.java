/*
 * Validates a composition-refine request, starts it on EduAITccRefineService, then relays the
 * stream's responses, failure and completion to the caller's listener. startRefine checks the
 * listener, context, network, the parameter object and its three required strings in that order,
 * and stops at the first problem after reporting it through onFailure. Each callback is wrapped in
 * a Runnable and handed to ThreadUtils.runOnUiThread, so the listener is never called directly
 * from the stream callback. One service instance is created per manager and re-initialised on
 * every call.
 */
package com.iflytek.api.grpc.tccrefine;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.api.base.BaseEduAICallback;
import com.iflytek.api.callback.exception.EduAIError;
import com.iflytek.config.AIConfig;
import com.iflytek.logging.Logcat;
import com.iflytek.serivces.base.EduAIErrorConfig;
import com.iflytek.serivces.grpc.tccrefine.EduAITccRefineService;
import com.iflytek.thread.ThreadUtils;
import com.iflytek.utils.EduAINetUtils;

/**
 * <pre>
 *     desc   : tcc作文修改业务类
 * </pre>
 */
public class EduAITccRefineManager {
    private static final String    TAG = AIConfig.TAG + "EduAITccRefineManager";
    private EduAITccRefineService service;
    private Context               mContext;

    public EduAITccRefineManager(Context context) {
        service = new EduAITccRefineService();
        mContext = context;
    }

    public void startRefine(final EduAITccRefineParam refineParam,
                            final EduAITccRefineListener listener) {
        // A null listener leaves no one to report to, so the call only logs a warning and returns
        // without touching the service.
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
        // The network is checked before the parameters, so a null refineParam while offline is
        // reported as a network failure, not as a missing parameter.
        if (!EduAINetUtils.isNetworkAvailable(mContext)) {
            Logcat.w(TAG, "startAIChat: isNetworkAvailable = false");
            listener.onFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_FAIL_NET_MSG,
                    EduAIErrorConfig.EduAIErrorMsg.FAIL_NET_MSG));
            return;
        }
        if (null == refineParam) {
            listener.onFailure(new EduAIError(
                    EduAIErrorConfig.EduAIErrorCode.CODE_REQUEST_PARAMETER_MISSING,
                    EduAIErrorConfig.EduAIErrorMsg.FAIL_REQUEST_PARAMETER_MISSING));
            Logcat.w(TAG, "startCorrect: param is null");
            return;
        }
        // category, type and content must be non-empty, and TextUtils.isEmpty treats null and ""
        // alike. writeLevel, refineLevel, the audit flag and extParam are passed on unchecked.
        if (TextUtils.isEmpty(refineParam.getCategory()) || TextUtils.isEmpty(refineParam.getType())
                || TextUtils.isEmpty(refineParam.getContent())) {
            listener.onFailure(new EduAIError(
                    EduAIErrorConfig.EduAIErrorCode.CODE_REQUEST_PARAMETER_MISSING,
                    EduAIErrorConfig.EduAIErrorMsg.FAIL_REQUEST_PARAMETER_MISSING));
            Logcat.w(TAG, "startCorrect: 非空参数存在null");
            return;
        }
        // init runs with the stored context on every startRefine call, before refine is issued.
        service.init(mContext);
        service.refine(refineParam, new BaseEduAICallback<EduAITccRefineBean>() {

            @Override
            public void onStreamResponse(String sid, String code, EduAITccRefineBean data) {
                ThreadUtils.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onResponse(data);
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
