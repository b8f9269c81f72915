/*
 * Forwards face requests (delete, detect, enroll, liveness check, 1:1 verify and 1:N verify) from
 * one shared instance to the matching method on Ai.getInstance(). Every method follows the same
 * pattern. A null callback is logged and the call returns with nothing reported, because there is
 * no one to report to. Otherwise the params and callback are handed over unchanged. Params are not
 * validated here, so a null params object reaches Ai as is.
 */
package com.iflytek.api.http.face;

import com.iflytek.api.Ai;
import com.iflytek.api.base.EduAICommonCallBack;
import com.iflytek.api.param.EduAIFaceDeleteParams;
import com.iflytek.api.param.EduAIFaceDetectParams;
import com.iflytek.api.param.EduAIFaceEnrollParams;
import com.iflytek.api.param.EduAIFaceLiveVerifyParams;
import com.iflytek.api.param.EduAIFaceVerifyParams;
import com.iflytek.api.param.EduAIMultiVerifyParams;
import com.iflytek.config.AIConfig;
import com.iflytek.logging.Logcat;
import com.iflytek.mode.response.face.EduAIFaceDeleteResponse;
import com.iflytek.mode.response.face.EduAIFaceDetectResponse;
import com.iflytek.mode.response.face.EduAIFaceEnrollResponse;
import com.iflytek.mode.response.face.EduAIFaceLiveVerifyResponse;
import com.iflytek.mode.response.face.EduAIFaceVerifyResponse;
import com.iflytek.mode.response.face.EduAIMultiVerifyResponse;

public class EduAIFaceManager {

    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static EduAIFaceManager manager = new EduAIFaceManager();

    public static EduAIFaceManager getInstance() {
        return manager;
    }

    /**
     * 人脸删除
     *
     * @param params  参数
     * @param callBack 结果回调函数
     */
    public void requestFaceDelete(EduAIFaceDeleteParams params, EduAICommonCallBack<EduAIFaceDeleteResponse> callBack) {
        // Only the callback is checked: with no callback the request is dropped after logging, and
        // a null params still goes through to Ai.
        if (callBack == null) {
            Logcat.e(AIConfig.TAG, "requestFaceDelete callBack is null");
            return;
        }
        // The result and any error reach the caller only through callBack, delivered by Ai on
        // whatever thread it uses, since no thread switch happens here.
        Ai.getInstance().requestFaceDelete(params, callBack);
    }

    /**
     * 人脸检测
     *
     * @param params   参数
     * @param callBack 回调函数
     */
    public void requestFaceDetect(EduAIFaceDetectParams params, EduAICommonCallBack<EduAIFaceDetectResponse> callBack) {
        if (callBack == null) {
            Logcat.e(AIConfig.TAG, "requestFaceLiveVerify callBack is null");
            return;
        }
        // Same guard-then-forward pattern as requestFaceDelete, with detect params and response
        // types.
        Ai.getInstance().requestFaceDetect(params, callBack);
    }

    /**
     * 人脸 录入
     *
     * @param params   参数
     * @param callBack 结果回调函数
     */
    public void requestFaceEnroll(EduAIFaceEnrollParams params, EduAICommonCallBack<EduAIFaceEnrollResponse> callBack) {
        if (callBack == null) {
            Logcat.e(AIConfig.TAG, "requestFaceEnroll callBack is null");
            return;
        }
        Ai.getInstance().requestFaceEnroll(params, callBack);
    }

    /**
     * 活体校验
     *
     * @param params   参数
     * @param callBack 结果回调函数
     */
    public void requestFaceLiveVerify(EduAIFaceLiveVerifyParams params, EduAICommonCallBack<EduAIFaceLiveVerifyResponse> callBack) {
        if (callBack == null) {
            Logcat.e(AIConfig.TAG, "requestFaceLiveVerify callBack is null");
            return;
        }
        Ai.getInstance().requestFaceLiveVerify(params, callBack);
    }

    /**
     * 人脸校验
     *
     * @param params   参数
     * @param callBack 结果回调函数
     */
    public void requestFaceVerify(EduAIFaceVerifyParams params, EduAICommonCallBack<EduAIFaceVerifyResponse> callBack) {
        if (callBack == null) {
            Logcat.e(AIConfig.TAG, "requestFaceVerify callBack is null");
            return;
        }
        Ai.getInstance().requestFaceVerify(params, callBack);
    }

    /**
     * 人脸校验（1：N）
     *
     * @param params   参数
     * @param callBack 结果回调函数
     */
    public void requestMultiVerify(EduAIMultiVerifyParams params, EduAICommonCallBack<EduAIMultiVerifyResponse> callBack) {
        if (callBack == null) {
            Logcat.e(AIConfig.TAG, "requestFaceVerify callBack is null");
            return;
        }
        // The 1:N variant is forwarded to its own Ai method, requestMultiVerify, with its own
        // response type.
        Ai.getInstance().requestMultiVerify(params, callBack);
    }
}
