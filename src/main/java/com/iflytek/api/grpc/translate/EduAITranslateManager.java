/*
 * Translates one piece of text at a time through a gRPC translate service and reports each
 * streamed result or failure to a listener on the UI thread. startTranslating validates the
 * inputs, fills the single reused request and registers the stream callback. The isRunning flag
 * blocks a second start until the stream sends its last response or fails, or until
 * stopTranslating or cancelTranslating is called. cancelTranslating also closes the service and
 * drops the listener.
 */
package com.iflytek.api.grpc.translate;

import android.content.Context;

import com.iflytek.api.AICallBack;
import com.iflytek.api.Ai;
import com.iflytek.api.base.BaseEduAICallback;
import com.iflytek.api.callback.exception.AiError;
import com.iflytek.api.callback.exception.EduAIError;
import com.iflytek.config.AIConfig;
import com.iflytek.logging.Logcat;
import com.iflytek.mode.response.route.EduAIRouteResponse;
import com.iflytek.serivces.base.BaseService;
import com.iflytek.serivces.base.EduAIErrorConfig;
import com.iflytek.serivces.grpc.translate.EduAITranslateService;
import com.iflytek.serivces.grpc.translate.TranslateInfoRequest;
import com.iflytek.thread.ThreadUtils;
import com.iflytek.utils.BaseUtils;
import com.iflytek.utils.EduAINetUtils;
import com.iflytek.utils.EduAIStringUtils;

import org.jetbrains.annotations.NotNull;

public class EduAITranslateManager {
    private static final String TAG = AIConfig.TAG + "_EduAiTranslateManager";

    private Context mContext;

    private EduAITranslateListener translateListener;

    private EduAITranslateService translateService;

    /**
     * One request object is reused for every translation; each start overwrites its target, source
     * and content.
     */
    private TranslateInfoRequest request;

    /**
     * Set on start and cleared by the last response, a failure, stop or cancel. A start that
     * arrives while it is true is rejected with CODE_IS_RUNNING.
     */
    private boolean isRunning = false;

    /**
     * If context is null, mContext stays null and the service is initialised with null;
     * startTranslating then reports FAIL_CONTEXT_IS_NULL on every call.
     */
    public EduAITranslateManager(@NotNull Context context) {
        if (context != null) {
            this.mContext = context.getApplicationContext();
        }
        request = new TranslateInfoRequest();
        translateService = new EduAITranslateService();
        translateService.init(mContext);
    }

    /**
     * Each call starts a new stream with a new callback. The callback reads translateListener at
     * delivery time, so once cancelTranslating clears the listener, responses still queued for the
     * UI thread are silenced.
     */
    private void registerTranslateService() {
        translateService.startTranslateService(request, new BaseEduAICallback<EduAITranslateBean>() {
            @Override
            public void onStreamResponse(String code, String msg, EduAITranslateBean responseBean) {
                // The flag is cleared on the callback's thread before posting. A listener that
                // starts another translation from its last-response callback is therefore not
                // rejected as still running.
                if (responseBean.isLast()) {
                    isRunning = false;
                }
                ThreadUtils.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (translateListener != null) {
                            translateListener.onTranslateStreamResponse(code, msg, responseBean);
                        }
                    }
                });
            }

            @Override
            public void onStreamFailure(EduAIError error) {
                ThreadUtils.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (translateListener != null) {
                            translateListener.onTranslateFailure(error);
                        }
                    }
                });
                isRunning = false;
            }

            @Override
            public void onStreamComplete() {
            }
        });
    }

    private void requestAIBaseRoute(EduAITranslateListener listener) {
        Ai.getInstance().getAIBaseRoute("", "", "", new AICallBack<EduAIRouteResponse>() {
            @Override
            public void onFailure(AiError error) {
                Logcat.w(TAG, new StringBuilder()
                        .append("startTranslateService error=")
                        .append(error == null ? " " : error.toString())
                        .toString());
                BaseService.BASEAIGRPCURL = "aiplat-test.example:9097";
                registerTranslateService();
            }

            @Override
            public void onResponse(EduAIRouteResponse response) {
                if (null != response
                        && null != response.getData()
                        && EduAIStringUtils.isNotEmpty(response.getData().getDomain())) {
                    BaseService.BASEAIGRPCURL = response.getData().getDomain();
                } else {
                    BaseService.BASEAIGRPCURL = "aiplat-test.example:9097";
                }
                registerTranslateService();
            }
        });
    }

    /**
     * Unlike stopTranslating, this closes the service and clears the listener, so no further
     * results are delivered.
     */
    public void cancelTranslating() {
        isRunning = false;
        translateService.closeTranslateService();
        translateListener = null;
    }

    /**
     * Passed straight to the service without any checks.
     */
    public void setStreamTimeout(int timeout) {
        translateService.setStreamTimeout(timeout);
    }

    /**
     * 开始翻译
     *
     * @param formatText 待翻译的文本
     * @param from       源语言
     * @param to         目的语言
     */
    public boolean startTranslating(String formatText, String from, String to, EduAITranslateListener listener) {
        // Returns true only when the stream has been registered. Checks run in this order:
        // listener, context, network, text, languages, running flag. Each failure except a null
        // listener is reported synchronously on the calling thread and returns false. Example:
        // empty text together with missing languages reports only CODE_NO_CONTENT.
        if (listener == null) {
            return false;
        }
        if (mContext == null) {
            listener.onTranslateFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_REQUEST_PARAMETER_MISSING, EduAIErrorConfig.EduAIErrorMsg.FAIL_CONTEXT_IS_NULL));
            return false;
        }

        if (!EduAINetUtils.isNetworkAvailable(mContext)) {
            listener.onTranslateFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_FAIL_NET_MSG, EduAIErrorConfig.EduAIErrorMsg.FAIL_NET_MSG));
            return false;
        }
        if (BaseUtils.isEmptyStr(formatText)) {
            listener.onTranslateFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_NO_CONTENT, "no content"));
            return false;
        }
        if (BaseUtils.isEmptyStr(from) || BaseUtils.isEmptyStr(to)) {
            listener.onTranslateFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_UNAVAILABLE, "original Language or target Language  is null"));
            return false;
        }
        if (isRunning) {
            listener.onTranslateFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_IS_RUNNING, "translating is running"));
            return false;
        }
        request.setTarget(to);
        request.setSource(from);
        request.setContent(formatText);
        // The listener and params are set and isRunning is raised before the stream is registered,
        // so responses that arrive at once find the listener in place.
        this.translateListener = listener;
        translateService.setEduAIParams(request);
        isRunning = true;
        registerTranslateService();
        return true;
    }

    /**
     * Stops the stream but keeps the listener, so responses already queued for the UI thread may
     * still be delivered.
     */
    public void stopTranslating() {
        isRunning = false;
        translateService.stopTranslateService();
    }
}
