/*
 * Validates a spoken-dialogue request, hands it to EduAISpokenDialogService and relays the
 * service's stream callbacks to an EduAISpokenDialogListener on the UI thread. The service is
 * created and initialised in the constructor and rebuilt lazily in startSpoken if the field is
 * null. stopSpoken and releaseSpoken only delegate to that same service instance, so callers
 * start, optionally stop, then release through one manager.
 */
package com.iflytek.api.grpc.spoken;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.api.base.BaseEduAICallback;
import com.iflytek.api.callback.exception.EduAIError;
import com.iflytek.config.AIConfig;
import com.iflytek.logging.Logcat;
import com.iflytek.serivces.base.EduAIErrorConfig;
import com.iflytek.serivces.grpc.spoken.EduAISpokenDialogService;
import com.iflytek.thread.ThreadUtils;
import com.iflytek.utils.EduAINetUtils;

public class EduAISpokenDialogManager {
    /**
     * Combines the library-wide tag with this class's simple name so log lines can be filtered per
     * component.
     */
    private final String TAG = AIConfig.TAG + "_" + EduAISpokenDialogManager.class.getSimpleName();
    private Context mContext;
    EduAISpokenDialogService spokenDialogService;

    /**
     * The application context is stored instead of the given one so the manager does not keep an
     * Activity alive; with a null context mContext stays null, init receives null, and every later
     * startSpoken fails with FAIL_CONTEXT_IS_NULL.
     */
    public EduAISpokenDialogManager(Context context) {
        if (context != null) {
            this.mContext = context.getApplicationContext();
        }
        spokenDialogService = new EduAISpokenDialogService();
        spokenDialogService.init(mContext);
    }

    //释放资源
    public void releaseSpoken() {
        if (spokenDialogService != null) {
            spokenDialogService.releaseSpoken();
        }
    }

    /**
     * 请求语音对话
     *
     * @param inputParam 请求参数
     * @param listener   请求回调
     */
    public void startSpoken(EduAISpokenDialogParam inputParam, EduAISpokenDialogListener listener) {
        // With no listener there is nowhere to report an error, so the request is dropped after a
        // warning.
        if (listener == null) {
            Logcat.w(TAG, "startSpoken: listener is null");
            return;
        }
        // Checks run in order context, network, parameter, type; each failure calls onFailure
        // directly on the caller's thread and returns, whereas stream results below are posted to
        // the UI thread.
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
        if (inputParam == null) {
            listener.onFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_REQUEST_PARAMETER_MISSING, EduAIErrorConfig.EduAIErrorMsg.FAIL_REQUEST_PARAMETER_MISSING));
            Logcat.w(TAG, "startSpoken: param is null");
            return;
        }
        // The parameter defaults type to "iat", so this fails only when the caller set type to
        // null or empty.
        if (TextUtils.isEmpty(inputParam.getType())) {
            listener.onFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_REQUEST_PARAMETER_MISSING, EduAIErrorConfig.EduAIErrorMsg.FAIL_REQUEST_PARAMETER_MISSING));
            Logcat.w(TAG, "startSpoken: 非空参数存在null");
            return;
        }
        // Rebuilds and initialises the service when the field is null, so a request still has a
        // service to run on.
        if (spokenDialogService == null) {
            spokenDialogService = new EduAISpokenDialogService();
            spokenDialogService.init(mContext);
        }
        spokenDialogService.startSpokenDialogService(inputParam, new BaseEduAICallback<EduAISpokenDialogBean>() {
            @Override
            public void onStreamComplete() {
                // Every stream callback is posted through ThreadUtils so listener methods run on
                // the UI thread, not on the thread that delivered the stream event.
                ThreadUtils.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onComplete();
                    }
                });
            }

            @Override
            public void onStreamFailure(EduAIError eduAIError) {
                ThreadUtils.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFailure(eduAIError);
                    }
                });
            }

            @Override
            public void onStreamResponse(String traceId, String logId, EduAISpokenDialogBean spokenDialogBean) {
                ThreadUtils.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Dispatch is two steps: the type string becomes an index, then the index
                        // picks the listener method. For example "tts" gives 2 and calls
                        // onTTSResponse, and "itrans" gives 4 and calls onITSResponse. An
                        // unrecognised type leaves -1, so no case matches and that response is
                        // dropped without notice.
                        int responseType = -1;
                        switch (spokenDialogBean.getType()) {
                            case "iat":
                                responseType = 0;
                                break;
                            case "gpt":
                                responseType = 1;
                                break;
                            case "tts":
                                responseType = 2;
                                break;
                            case "ise":
                                responseType = 3;
                                break;
                            case "itrans":
                                responseType = 4;
                                break;
                        }
                        switch (responseType) {
                            case 0:
                                listener.onIATResponse(spokenDialogBean);
                                break;
                            case 1:
                                listener.onGPTResponse(spokenDialogBean);
                                break;
                            case 2:
                                listener.onTTSResponse(spokenDialogBean);
                                break;
                            case 3:
                                listener.onISEResponse(spokenDialogBean);
                                break;
                            case 4:
                                listener.onITSResponse(spokenDialogBean);
                                break;
                        }
                    }
                });
            }
        });
    }


    //停止语音对话
    public void stopSpoken() {
        // Does nothing if no service exists; otherwise the service decides how an active dialogue
        // ends.
        if (spokenDialogService != null) {
            spokenDialogService.stopSpoken();
        }
    }

}
