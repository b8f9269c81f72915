/*
 * Singleton facade that forwards voiceprint delete, enroll and verify requests to Ai.getInstance()
 * and passes the caller's callback straight through. Each method drops the request with a log line
 * when the callback is null, and the params are not checked here.
 */
package com.iflytek.api.http.voice;

import com.iflytek.api.Ai;
import com.iflytek.api.base.EduAICommonCallBack;
import com.iflytek.api.param.EduAIVoiceDeleteParams;
import com.iflytek.api.param.EduAIVoiceEnrollParams;
import com.iflytek.api.param.EduAIVoiceVerifyParams;
import com.iflytek.config.AIConfig;
import com.iflytek.logging.Logcat;
import com.iflytek.mode.response.voice.EduAIVoiceDeleteResponse;
import com.iflytek.mode.response.voice.EduAIVoiceEnrollResponse;
import com.iflytek.mode.response.voice.EduAIVoiceVerifyResponse;

/**
 * 声纹管理类
 */
public class EduAIVoiceManager {
    /**
     * Created eagerly when the class loads, so getInstance needs no locking and never returns
     * null.
     */
    private static EduAIVoiceManager manager = new EduAIVoiceManager();

    public static EduAIVoiceManager getInstance() {
        return manager;
    }

    /**
     * 删除声纹库的声纹数据
     *
     * @param params   参数
     * @param callBack 回调
     */
    public void requestVoiceDelete(EduAIVoiceDeleteParams params, EduAICommonCallBack<EduAIVoiceDeleteResponse> callBack) {
        // With no callback the result could not be delivered, so the delete request is never sent.
        if (callBack == null) {
            Logcat.e(AIConfig.TAG, "requestFaceEnroll callBack is null");
            return;
        }
        Ai.getInstance().requestVoiceDelete(params, callBack);
    }

    /**
     * 采集声纹
     *
     * @param params   参数
     * @param callBack 回调
     */
    public void requestVoiceEnroll(EduAIVoiceEnrollParams params, EduAICommonCallBack<EduAIVoiceEnrollResponse> callBack) {
        // A null callback stops the enroll request before it reaches Ai.
        if (callBack == null) {
            Logcat.e(AIConfig.TAG, "requestFaceEnroll callBack is null");
            return;
        }
        Ai.getInstance().requestVoiceEnroll(params, callBack);
    }

    /**
     * 声纹验证
     *
     * @param params   参数
     * @param callBack 回调
     */
    public void requestVoiceVerify(EduAIVoiceVerifyParams params, EduAICommonCallBack<EduAIVoiceVerifyResponse> callBack) {
        // A null callback stops the verify request before it reaches Ai.
        if (callBack == null) {
            Logcat.e(AIConfig.TAG, "requestFaceEnroll callBack is null");
            return;
        }
        Ai.getInstance().requestVoiceVerify(params, callBack);
    }

}
