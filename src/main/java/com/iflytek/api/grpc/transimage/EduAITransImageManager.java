/*
 * Runs one image translation per transImage call. It checks the listener, context, network and
 * required params, then hands the request to the image service and forwards streamed results to
 * the listener on the UI thread. Responses are routed by their type field, and failure and
 * completion events are posted the same way. The listener is captured by the callback rather than
 * stored, so it cannot be detached once a request has started.
 */
package com.iflytek.api.grpc.transimage;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.api.base.BaseEduAICallback;
import com.iflytek.api.callback.exception.EduAIError;
import com.iflytek.config.AIConfig;
import com.iflytek.logging.Logcat;
import com.iflytek.serivces.base.EduAIErrorConfig;
import com.iflytek.serivces.grpc.transimage.EduAITransImageService;
import com.iflytek.thread.ThreadUtils;
import com.iflytek.utils.EduAINetUtils;

/**
 * 功能:图片翻译
 */

public class EduAITransImageManager {

    private static final String TAG = AIConfig.TAG + "EduAITransImageManager";
    private EduAITransImageService service;

    private Context mContext;

    /**
     * The context is kept exactly as given, not converted to the application context. The service
     * is initialised only when a request is made.
     */
    public EduAITransImageManager(Context mContext) {
        this.service = new EduAITransImageService();
        this.mContext = mContext;
    }


    /**
     * Checks run in this order: listener, context, network, param, required fields. The first
     * check that fails ends the call, and only a null listener ends it without a callback.
     * Failures found here reach the listener on the calling thread, unlike stream events.
     */
    public void transImage(EduAITransImageParam param, EduAITransImageListener listener) {
        if (null == listener) {
            Logcat.w(TAG, "startCorrect: listener is null");
            return;
        }
        if (null == mContext) {
            listener.onFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_REQUEST_PARAMETER_MISSING, EduAIErrorConfig.EduAIErrorMsg.FAIL_CONTEXT_IS_NULL));
            Logcat.w(TAG, "startCorrect: context is null");
            return;
        }
        if (!EduAINetUtils.isNetworkAvailable(mContext)) {
            Logcat.w(TAG, "startAIChat: isNetworkAvailable = false");
            listener.onFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_FAIL_NET_MSG, EduAIErrorConfig.EduAIErrorMsg.FAIL_NET_MSG));
            return;
        }
        if (param == null) {
            listener.onFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_REQUEST_PARAMETER_MISSING, EduAIErrorConfig.EduAIErrorMsg.FAIL_REQUEST_PARAMETER_MISSING));
            Logcat.w(TAG, "startCorrect: param is null");
            return;
        }

        // from, to and format must all be non-empty; imageByte and ext are not checked.
        if (TextUtils.isEmpty(param.getFrom())
                || TextUtils.isEmpty(param.getTo())
                || TextUtils.isEmpty(param.getFormat())
        ) {
            listener.onFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_REQUEST_PARAMETER_MISSING, EduAIErrorConfig.EduAIErrorMsg.FAIL_REQUEST_PARAMETER_MISSING));
            Logcat.w(TAG, "startCorrect: 非空参数存在null");
            return;
        }


        // init runs again on every request, just before transImage, with the stored context.
        service.init(mContext);
        service.transImage(param, new BaseEduAICallback<EduAITransImageBean>() {
            @Override
            public void onStreamResponse(String code, String msg, EduAITransImageBean responseBean) {
                ThreadUtils.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null bean, or a type other than ocr or its (compared without regard to
                        // case), is dropped with no callback.
                        if(null!=responseBean){
                            if("ocr".equalsIgnoreCase(responseBean.getType())){
                                listener.onOcrResponse(responseBean);
                            }else if("its".equalsIgnoreCase(responseBean.getType())){
                                listener.onItsResponse(responseBean);
                            }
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
