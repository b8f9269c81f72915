/*
 * Wraps the multi-turn spoken dialog service for app code. It checks the caller's inputs, starts
 * one streamed dialog request, and turns the service's stream callbacks into listener calls on the
 * UI thread. Each streamed result is routed by its type string to one listener method, and a
 * result flagged as dialog-last is followed by onCurrentSessionLast(true). multiSpoken,
 * releaseSpoken and setTimeOut all act on the one service instance held in a field.
 */
package com.iflytek.api.grpc.multispoken;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.api.base.BaseEduAICallback;
import com.iflytek.api.callback.exception.EduAIError;
import com.iflytek.config.AIConfig;
import com.iflytek.logging.Logcat;
import com.iflytek.serivces.base.BaseService;
import com.iflytek.serivces.base.EduAIErrorConfig;
import com.iflytek.serivces.grpc.multispoken.EduAIMultiSpokenDialogService;
import com.iflytek.thread.ThreadUtils;
import com.iflytek.utils.EduAINetUtils;

public class EduAIMultiSpokenDialogManager {
    /**
     * Created in the constructor and, if found null, created again in multiSpoken; releaseSpoken
     * leaves it in place for reuse.
     */
    private EduAIMultiSpokenDialogService service;
    private final String TAG = AIConfig.TAG + "_" + EduAIMultiSpokenDialogManager.class.getSimpleName();
    private Context mContext;

    /**
     * Keeps the application context rather than the one passed in, so the manager does not pin a
     * short-lived Activity in memory.
     */
    public EduAIMultiSpokenDialogManager(Context mContext) {
        if (null != mContext) {
            this.mContext = mContext.getApplicationContext();
        }
        service = new EduAIMultiSpokenDialogService();
        service.init(this.mContext);
    }

    /**
     * Checks run in a fixed order and the first failure ends the call: listener, context, network,
     * param, then param type. These failures are reported synchronously on the caller's thread,
     * while stream results later arrive on the UI thread. Example: a param whose type is "" passes
     * the null check, then TextUtils.isEmpty returns true and onFailure gets
     * CODE_REQUEST_PARAMETER_MISSING.
     */
    public void multiSpoken(EduAIMultiSpokenDialogParam param, final EduAIMultiSpokenDialogListener listener) {

        // With no listener there is nobody to report to, so the call only logs and returns.
        if (listener == null) {
            Logcat.w(TAG, "startSpoken: listener is null");
            return;
        }

        // Null here when the constructor was given a null context, so every call then fails at
        // this point.
        if (mContext == null) {
            listener.onFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_REQUEST_PARAMETER_MISSING, EduAIErrorConfig.EduAIErrorMsg.FAIL_CONTEXT_IS_NULL));
            Logcat.w(TAG, "startSpoken: context is null");
            return;
        }

        if (!EduAINetUtils.isNetworkAvailable(mContext)) {
            Logcat.w(TAG, "startSpoken: isNetworkAvailable = false");
            listener.onFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_FAIL_NET_MSG, EduAIErrorConfig.EduAIErrorMsg.FAIL_NET_MSG));
            return;
        }

        if (param == null) {
            // 提示未传入参数
            listener.onFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_REQUEST_PARAMETER_MISSING, EduAIErrorConfig.EduAIErrorMsg.FAIL_REQUEST_PARAMETER_MISSING));
            Logcat.w(TAG, "startSpoken: param is null");
            return;
        }

        if (TextUtils.isEmpty(param.getType())) {
            listener.onFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_REQUEST_PARAMETER_MISSING, EduAIErrorConfig.EduAIErrorMsg.FAIL_REQUEST_PARAMETER_MISSING));
            Logcat.w(TAG, "startSpoken: 非空参数存在null");
            return;
        }

        // Rebuilds the service with the stored context so a request can still start if the field
        // was null.
        if (service == null) {
            service = new EduAIMultiSpokenDialogService();
            service.init(mContext);
        }

        service.multiSpoken(param, new BaseEduAICallback<EduAIMultiSpokenDialogBean>() {
            @Override
            public void onStreamComplete() {
                // Posts to the UI thread so every listener callback runs there, whatever thread
                // the service reports on.
                ThreadUtils.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onComplete();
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
            public void onStreamResponse(String id, String sid, EduAIMultiSpokenDialogBean response) {
                ThreadUtils.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Strings with no matching case call no per-type method, but the
                        // dialog-last check below still runs. Example: type "gpt" with dialogLast
                        // true calls onGPTResponse, then onCurrentSessionLast(true).
                        switch (response.getType()) {
                            case "iat":
                                listener.onIATResponse(response);
                                break;
                            case "gpt":
                                listener.onGPTResponse(response);
                                break;
                            case "tts":
                                listener.onTTSResponse(response);
                                break;
                            case "ise":
                                listener.onISEResponse(response);
                                break;
                            case "itrans-req":
                                listener.onItransReqResponse(response);
                                break;
                            case "itrans-resp":
                                listener.onItransRespResponse(response);
                                break;
                            case "vmr":
                                listener.onVmrResponse(response);
                                break;
                            case "detect":
                                listener.ondetectResponse(response);
                                break;
                            case "lips":
                                listener.onlipsResponse(response);
                                break;
                        }
                        // Runs after the per-type callback, so the last fragment of a round is
                        // delivered before the end-of-round signal.
                        if (response.isDialogLast()) {
                            listener.onCurrentSessionLast(true);
                        }
                    }
                });
            }
        });
    }

    /**
     * Asks the service to stop; the manager keeps the same service object, so a later multiSpoken
     * call reuses it.
     */
    public void releaseSpoken() {
        if (service != null) {
            service.stopSpoken();
        }
    }

    // 设置超时时间
    public void setTimeOut(long milsTimeOut) {
        if (service != null) {
            service.setStreamTimeout(milsTimeOut);
        }
    }
}
