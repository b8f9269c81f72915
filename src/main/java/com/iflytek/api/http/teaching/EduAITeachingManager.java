/*
 * Runs teaching-related image services against a weakly held Context: image optimization, page-cut
 * OCR, page detection and photo review. Most entry points check in a fixed order, stopping at the
 * first failure. First a null callback is logged and dropped, then a collected context, null
 * params and missing network each fail through onFailure. Image optimization and photo review also
 * require AIService to be initialized. Page-cut OCR runs on named single-thread workers and posts
 * its result back to the UI thread. When the params carry a previous segmentation result, page-cut
 * OCR also sends an engine report of it in the background, encoded as XOR with a timestamp key and
 * then Base64.
 */
package com.iflytek.api.http.teaching;

import android.content.Context;
import android.util.Base64;

import com.iflytek.api.Ai;
import com.iflytek.api.base.EduAICommonCallBack;
import com.iflytek.api.callback.exception.EduAIError;
import com.iflytek.api.param.EduAIImageOptimParams;
import com.iflytek.api.param.EduAIPageCutParams;
import com.iflytek.api.param.EduAIPageDetectParams;
import com.iflytek.api.param.EduAIPhotoRejectParams;
import com.iflytek.config.AIConfig;
import com.iflytek.logging.Logcat;
import com.iflytek.mode.request.report.EduAIEngineReportRequest;
import com.iflytek.mode.request.teaching.EduAIQuestionCoord;
import com.iflytek.mode.response.report.EduAIEngineReportResponse;
import com.iflytek.mode.response.teaching.EduAIImageOptimResponse;
import com.iflytek.mode.response.teaching.EduAIPageDetectResponse;
import com.iflytek.mode.response.teaching.EduAIPhotoRejectResponse;
import com.iflytek.mode.response.teaching.EduAITeachingResponse;
import com.iflytek.serivces.AIService;
import com.iflytek.serivces.base.EduAIErrorConfig;
import com.iflytek.thread.ThreadUtils;
import com.iflytek.utils.BaseUtils;
import com.iflytek.utils.EduAIGsonUtils;
import com.iflytek.utils.EduAINetUtils;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * 教学服务管理类
 *
 */
public class EduAITeachingManager  {

    private static final String TAG = AIConfig.TAG + "_EduAITeachingManager";
    /**
     * Distinct names are passed to getSingleThreadRun, one for the page-cut request and one for
     * the engine report upload.
     */
    private static final String PAGE_CUT_MIX_OCR_POOL_NAME = "PageCutMixOCR";
    private static final String PAGE_CUT_MIX_OCR_REPORT_POOL_NAME = "PageCutMixOCRReport";

    /**
     * Weak so the manager does not keep an Activity or other Context alive; a collected context
     * fails requests with FAIL_CONTEXT_IS_NULL.
     */
    private WeakReference<Context> weakReference;

    public EduAITeachingManager(Context context) {
        weakReference = new WeakReference<>(context);
    }

    /**
     * 引擎上报数据的异或加密，失败时返回长度为 1 的数组
     */
    private byte[] engineReportXOREncrypt(String plaintext, String key) {
        byte[] returnBytes = new byte[1];
        try {
            final int length = key.length();
            byte[] plainbytes = plaintext.getBytes("UTF-8");
            byte[] keybytes = key.getBytes("UTF-8");
            for (int i = 0; i < plainbytes.length; i++) {
                plainbytes[i] = (byte) (plainbytes[i] ^ keybytes[i % length]);
            }
            returnBytes = plainbytes;
        } catch (Exception e) {

        }
        return returnBytes;
    }


    /**
     * Fire-and-forget report of a prior segmentation result: nothing is sent without a traceId,
     * and the outcome is only logged, never passed to a caller.
     */
    private void requestEngineReport(String imageBase64, String traceId, EduAIQuestionCoord coord) {
        if (BaseUtils.isEmptyStr(traceId))
            return;
        String data = null;
        JSONObject jsonObject = new JSONObject();
        // The current time in milliseconds, as a decimal string, is both the XOR key and the reqId
        // passed alongside the report, so the two always match.
        String reqId = String.valueOf(System.currentTimeMillis());
        try {
            // coords is put as a JSON string produced by Gson, so it is nested as a string value
            // rather than as a JSON object.
            jsonObject.put("coords", EduAIGsonUtils.toJson(coord));
            jsonObject.put("imageBase64", imageBase64);
            //用 reqId 对 jsonObject 做异或加密
            byte[] encryptData = engineReportXOREncrypt(jsonObject.toString(), reqId);
            // Base64.DEFAULT wraps output with line breaks, so the encoded data may contain
            // newlines.
            data = Base64.encodeToString(encryptData, Base64.DEFAULT);
        } catch (Exception e) {
            Logcat.e(TAG, "requestEngineReport e=" + e);
        }
        // data stays null when building the JSON or encoding throws, and in that case the report
        // is skipped.
        if (BaseUtils.isEmptyStr(data))
            return;
        final EduAIEngineReportRequest engineReportRequest = new EduAIEngineReportRequest();
        engineReportRequest.setTraceId(traceId);
        engineReportRequest.setData(data);
        engineReportRequest.setType("ocr");
        engineReportRequest.setSubType("math_topic_segmentation");
        engineReportRequest.setCategory("revision");
        Ai.getInstance().requestEngineReport(engineReportRequest, reqId, new EduAICommonCallBack<EduAIEngineReportResponse>() {
            @Override
            public void onFailure(EduAIError eduAIError) {
                Logcat.e(TAG, eduAIError);
            }

            @Override
            public void onSuccess(EduAIEngineReportResponse eduAIEngineReportResponse) {
                Logcat.d(TAG, eduAIEngineReportResponse.toString());
            }
        });

    }
    /**
     * 图像优化请求结果
     *
     * @param callback 回调
     */
    public  void requestImageOptimization(final EduAIImageOptimParams params, final EduAICommonCallBack<EduAIImageOptimResponse> callback) {
        if (callback == null) {
            Logcat.w(TAG, "requestImageOptimization eduAICallback is null");
            return;
        }

        // Checked before params, so a collected context is reported as FAIL_CONTEXT_IS_NULL even
        // when params are also null.
        if (weakReference == null || weakReference.get() == null) {
            callback.onFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_REQUEST_PARAMETER_MISSING, EduAIErrorConfig.EduAIErrorMsg.FAIL_CONTEXT_IS_NULL));
            return;
        }
        if (params == null) {
            callback.onFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_REQUEST_PARAMETER_MISSING, EduAIErrorConfig.EduAIErrorMsg.FAIL_REQUEST_PARAMETER_MISSING));
            return;
        }
        // Fails with CODE_FAIL_NET_MSG when no network is available according to EduAINetUtils.
        if (weakReference == null || weakReference.get() == null || !EduAINetUtils.isNetworkAvailable(weakReference.get())) {
            Logcat.i(AIConfig.TAG, "startEvaluationService 1001");
            if (callback != null) {
                callback.onFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_FAIL_NET_MSG, EduAIErrorConfig.EduAIErrorMsg.FAIL_NET_MSG));
            }
            return;
        }

        // AIService must be initialized before this request; otherwise the request fails with
        // CODE_IS_INIT and is never sent.
        if (!AIService.getInstance().isInit()) {
            callback.onFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_IS_INIT, EduAIErrorConfig.EduAIErrorMsg.FAIL_NOT_INIT_MSG));
            return;
        }
        // Results arrive on whatever thread Ai uses; unlike requestPageCutMixOCR, there is no
        // switch to the UI thread here.
        Ai.getInstance().requestImageOptimization(params, callback);
    }

    /**
     * 获取 AIMix ocr 题目识别结果。
     * @param params 参数
     * @param callback 回调函数 {@link EduAICommonCallBack}
     */
    public void requestPageCutMixOCR(final EduAIPageCutParams params, final EduAICommonCallBack<EduAITeachingResponse> callback) {
        if (callback == null) {
            Logcat.w(TAG, "requestPageCutMixOCR eduAICallback is null ");
            return;
        }
        if (weakReference == null || weakReference.get() == null) {
            callback.onFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_REQUEST_PARAMETER_MISSING, EduAIErrorConfig.EduAIErrorMsg.FAIL_CONTEXT_IS_NULL));
            return;
        }

        if (params == null) {
            callback.onFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_REQUEST_PARAMETER_MISSING, EduAIErrorConfig.EduAIErrorMsg.FAIL_REQUEST_PARAMETER_MISSING));
            return;
        }
        if (weakReference == null || weakReference.get() == null || !EduAINetUtils.isNetworkAvailable(weakReference.get())) {
            Logcat.i(AIConfig.TAG, "startEvaluationService 1001");
            callback.onFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_FAIL_NET_MSG, EduAIErrorConfig.EduAIErrorMsg.FAIL_NET_MSG));
            return;
        }
        //请求引擎上报接口
        if (params.getRecentSegmentationResult() != null) {
            ThreadUtils.getInstance().getSingleThreadRun(PAGE_CUT_MIX_OCR_REPORT_POOL_NAME, new ThreadUtils.DealWithRunnable() {
                @Override
                public void dealWithCallBack() {
                    requestEngineReport(params.getImageBase64(), params.getRecentSegmentationResult().getTraceId(), params.getRecentSegmentationResult().getCoord());
                }
            });
        }
        // The page-cut call is made from a background worker, and both outcomes are reposted with
        // runOnUiThread, so callback always runs on the UI thread.
        ThreadUtils.getInstance().getSingleThreadRun(PAGE_CUT_MIX_OCR_POOL_NAME, new ThreadUtils.DealWithRunnable() {
            @Override
            public void dealWithCallBack() {
                Ai.getInstance().requestPageCut(params, new EduAICommonCallBack<EduAITeachingResponse>() {
                    @Override
                    public void onFailure(final EduAIError eduAIError) {
                        ThreadUtils.getInstance().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Logcat.w(eduAIError);
                                callback.onFailure(eduAIError);
                            }
                        });
                    }

                    @Override
                    public void onSuccess(final EduAITeachingResponse response) {
                        ThreadUtils.getInstance().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(response);
                            }
                        });

                    }
                });
            }
        });
    }

    /**
     * 页面检测请求
     * @param params 参数
     * @param callback 回调
     */
    public void requestPageDetect(final EduAIPageDetectParams params, final EduAICommonCallBack<EduAIPageDetectResponse> callback) {
        // Only the callback and params are checked; context, network and initialization are left
        // to Ai.
        if (callback == null) {
            Logcat.w(TAG, "requestPageDetect eduAICallback is null ");
            return;
        }
        if (params == null) {
            callback.onFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_REQUEST_PARAMETER_MISSING, EduAIErrorConfig.EduAIErrorMsg.FAIL_REQUEST_PARAMETER_MISSING));
            return;
        }
        Ai.getInstance().requestPageDetect(params, callback);
    }


    /**
     * 图片审核
     *
     * @param params  参数
     * @param callback 回调函数
     */
    public  void requestPhotoReject(final EduAIPhotoRejectParams params, final EduAICommonCallBack<EduAIPhotoRejectResponse> callback) {
        // Uses the same guard order as requestImageOptimization: callback, context, params,
        // network, then initialization.
        if (callback == null) {
            Logcat.w(TAG, "requestPhotoReject eduAICallback is null");
            return;
        }
        if (weakReference == null || weakReference.get() == null) {
            callback.onFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_REQUEST_PARAMETER_MISSING, EduAIErrorConfig.EduAIErrorMsg.FAIL_CONTEXT_IS_NULL));
            return;
        }
        if (params == null) {
            callback.onFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_REQUEST_PARAMETER_MISSING, EduAIErrorConfig.EduAIErrorMsg.FAIL_REQUEST_PARAMETER_MISSING));
            return;
        }
        if (weakReference == null || weakReference.get() == null || !EduAINetUtils.isNetworkAvailable(weakReference.get())) {
            Logcat.i(AIConfig.TAG, "startEvaluationService 1001");
            if (callback != null) {
                callback.onFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_FAIL_NET_MSG, EduAIErrorConfig.EduAIErrorMsg.FAIL_NET_MSG));
            }
            return;
        }

        if (!AIService.getInstance().isInit()) {
            callback.onFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_IS_INIT, EduAIErrorConfig.EduAIErrorMsg.FAIL_NOT_INIT_MSG));
            return;
        }
        // As with image optimization, the callback is passed straight through without a thread
        // switch.
        Ai.getInstance().requestPhotoReject(params, callback);
    }

}
