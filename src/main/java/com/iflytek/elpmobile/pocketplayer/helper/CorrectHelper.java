/*
 * Runs a photo-correction pipeline. An image file is encoded to base64 on an IO thread, then a
 * token is fetched, the photo is checked for rejection and optionally orientation-adjusted. It is
 * then sent to OCR and, for every type except math fill-in-the-blank, to a correction service.
 * Each stage is an asynchronous network call whose success callback starts the next stage.
 * Failures go to one listener with a step tag naming the stage and are also written to the info
 * log. The codes 700001/700002 during check, adjust or OCR clear the stored token and restart from
 * the token step, bounded by a shared counter.
 */
package com.iflytek.elpmobile.pocketplayer.helper;

import android.text.TextUtils;

import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.Utils;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.iflytek.elpmobile.pocketplayer.annotate.GsonExclude;
import com.iflytek.elpmobile.pocketplayer.entity.LogModule;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.model.AdjustResponse;
import com.iflytek.elpmobile.pocketplayer.model.CheckResponse;
import com.iflytek.elpmobile.pocketplayer.model.CorrectSubjectResponse;
import com.iflytek.elpmobile.pocketplayer.model.CorrectTokenResponse;
import com.iflytek.elpmobile.pocketplayer.model.CorrectTopicList;
import com.iflytek.elpmobile.pocketplayer.model.MathOcrResponse;
import com.iflytek.elpmobile.pocketplayer.model.OcrResponse;
import com.iflytek.elpmobile.pocketplayer.record.OperateRecordUtils;
import com.iflytek.elpmobile.pocketplayer.util.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class CorrectHelper {
    /**
     * Step tags passed as the last argument of onCorrectFailure, so the listener can tell which
     * stage of the pipeline failed.
     */
    private static final String AUTH_STEP = "auth_step";
    private static final String CHECK_STEP = "check_step";
    private static final String ADJUST_STEP = "adjust_step";
    private static final String IMG_TO_BASE64_STEP = "img_to_base64_step";
    private static final String CORRECT_STEP = "correct_step";
    private static final String OCR_STEP = "ocr_step";
    /**
     * Used only to write responses to the info log: fields carrying GsonExclude are left out, and
     * no class is skipped as a whole.
     */
    private static final Gson sLogGson = new GsonBuilder()
            .addSerializationExclusionStrategy(new ExclusionStrategy() {
                @Override
                public boolean shouldSkipField(FieldAttributes f) {
                    return f.getAnnotation(GsonExclude.class) != null;
                }

                @Override
                public boolean shouldSkipClass(Class<?> clazz) {
                    return false;
                }
            })
            .create();

    /**
     * Every callback checks this for null, so with no listener set the pipeline still runs and
     * logs but its results are dropped.
     */
    private OnCorrectHelperListener mOnCorrectHelperListener;
    private static final int MAX_TRY_COUNT = 3;
    /**
     * One counter is shared by the check, adjust and both OCR stages, so re-auth retries in
     * different stages add up. Only the public file-based startOcr resets it. Traced: the first
     * matching code makes it 1 (retry), the second 2 (retry), the third 3, which is not below
     * MAX_TRY_COUNT, so that failure is reported; at most two restarts per run.
     */
    private int mTryAuthCount = 0;

    public CorrectHelper() {
    }

    public void setOnCorrectHelperListener(OnCorrectHelperListener onCorrectHelperListener) {
        this.mOnCorrectHelperListener = onCorrectHelperListener;
    }

    /**
     * Public entry for a photo; resets the retry counter before anything else, since the private
     * restarts must not reset it.
     */
    public void startOcr(String filePath, String topicId, OcrType ocrType) {
        mTryAuthCount = 0;
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<String>() {
            @Override
            public String doInBackground() {
                return com.iflytek.elpmobile.pocketplayer.util.Utils.imgFileToBase64(filePath, false, true);
            }

            @Override
            public void onSuccess(String base64) {
                // A null or empty encoding ends the run here with IMG_TO_BASE64_STEP and request
                // id "-1"; no network call is made.
                if (TextUtils.isEmpty(base64)) {
                    callbackCorrectFailure("-1", "image to base64 failure", "-1", IMG_TO_BASE64_STEP);
                    return;
                }

                // Goes to the private overload, which takes the enum's string value and has base64
                // first and topicId last.
                startOcr(base64, ocrType.getValue(), topicId);
            }
        });
    }

    /**
     * Shared failure path for the token, correct and OCR stages; check and adjust use their own
     * helpers with a fixed step tag.
     */
    private void callbackCorrectFailure(String errorCode, String result, String requestId, String step) {
        if (mOnCorrectHelperListener != null) {
            mOnCorrectHelperListener.onCorrectFailure(errorCode, result, requestId, step);
        }
        String log = String.format("CorrectHelper--> errorCode:%s,   result:%s,  requestId:%s,   step:%s", errorCode, result, requestId, step);
        KdktSdkPluginManager.getInstance().writeInfoLog(LogModule.AIPRACTISE.type, log);
    }

    /**
     * Token stage and also the restart point for every re-auth retry. The token response itself is
     * not used; success only starts the check. Failure reports AUTH_STEP with request id "0".
     */
    private void startOcr(final String base64, final String ocrType, final String topicId) {
        KdktSdkPluginManager.getInstance()
                .getNetworkManager()
                .getCorrectAuthToken(new OnGetAuthToken() {
                    @Override
                    public void onGetAuthTokenSuccess(CorrectTokenResponse response) {
                        checkImage(base64, ocrType, topicId);
                    }

                    @Override
                    public void onGetAuthTokenFailure(String code, String s) {
                        callbackCorrectFailure(code, s, "0", AUTH_STEP);
                    }
                });
    }

    private void checkImage(final String base64, final String ocrType, final String topicId) {
        KdktSdkPluginManager.getInstance()
                .getNetworkManager()
                .checkPhoto(base64, new OnCheckPhotoListener() {
                    @Override
                    public void onCheckFailure(String code, String s, String requestId) {
                        // Only these two codes trigger a retry; any other code, or a matching code
                        // once the counter reaches MAX_TRY_COUNT, falls through and is reported
                        // with the original code.
                        if (TextUtils.equals(code, "700001") || TextUtils.equals(code, "700002")) {
                            mTryAuthCount++;
                            if (mTryAuthCount < MAX_TRY_COUNT) {
                                // 重试鉴权
                                KdktSdkPluginManager.getInstance().setCorrectTokenResponse(null);
                                startOcr(base64, ocrType, topicId);
                                return;
                            }
                        }
                        callbackCheckFail(code, s, requestId);
                    }

                    @Override
                    public void onCheckSuccess(CheckResponse checkResponse, String s) {
                        // Logged before the null checks, so a missing response is still written to
                        // the log.
                        KdktSdkPluginManager.getInstance().writeInfoLog(LogModule.AIPRACTISE.type, sLogGson.toJson(checkResponse));
                        // The image passes only if the response, its data and originRes are all
                        // present and isReject is false; any missing part is treated as a
                        // rejection.
                        if (checkResponse != null && checkResponse.data != null && checkResponse.data.originRes != null
                                && !checkResponse.data.originRes.isReject) {
                            // 如果没有开启方向调整，则直接走ocr
                            if (KDKTManager.getInstance().mAppConfigInfo != null && KDKTManager.getInstance().mAppConfigInfo.enableDirectionAdjust == 1) {
                                adjustOrientation(base64, ocrType, topicId);
                            } else {
                                excStartOcr(base64, ocrType, topicId, null);
                            }
                            // Recorded right after the next asynchronous stage is started, so it
                            // does not wait for that stage's outcome.
                            OperateRecordUtils.postRejectIdentification(checkResponse.traceId, false);
                        } else {
                            // A rejection is reported with code "-1" and the response trace id, or
                            // "-1" when there is none.
                            callbackCheckFail("-1", s, checkResponse != null && !TextUtils.isEmpty(checkResponse.traceId) ? checkResponse.traceId : "-1");
                            OperateRecordUtils.postRejectIdentification(checkResponse != null ? checkResponse.traceId : "-1", true);
                        }
                    }
                });
    }

    /**
     * Same reporting as callbackCorrectFailure but with the step fixed to CHECK_STEP.
     */
    private void callbackCheckFail(String code, String s, String requestId) {
        if (mOnCorrectHelperListener != null) {
            mOnCorrectHelperListener.onCorrectFailure(code, s, requestId, CHECK_STEP);
        }
        String log = String.format("CorrectHelper--> errorCode:%s,   result:%s,  requestId:%s,   step:%s", code, s, requestId, CHECK_STEP);
        KdktSdkPluginManager.getInstance().writeInfoLog(LogModule.AIPRACTISE.type, log);
    }

    /**
     * Builds a one-topic request from a general OCR result. Only the content of the first
     * recognized doc becomes the user step. With no doc, the step list is empty and the request is
     * still sent.
     */
    private void correct(String ocrType, OcrResponse ocrResponse, String topicId, String traceId) {
        List<CorrectTopicList> correctTopicLists = new ArrayList<>();
        CorrectTopicList correctTopicList = new CorrectTopicList();
        correctTopicList.setTopicId(topicId);
        List<String> steps = new ArrayList<>();
        if (ocrResponse != null && ocrResponse.getData() != null && ocrResponse.getData().getDoc() != null && ocrResponse.getData().getDoc().size() > 0) {
            OcrResponse.DataBean.DocBean docBean = ocrResponse.getData().getDoc().get(0);
            steps.add(docBean.getContent());
        }
        correctTopicList.setUserStep(steps);
        correctTopicLists.add(correctTopicList);

        KdktSdkPluginManager.getInstance()
                .getNetworkManager()
                .correct(ocrType, correctTopicLists, new OnCorrectListener() {
                    @Override
                    public void onCorrectFailure(String code, String s, String requestId) {
                        callbackCorrectFailure(code, s, requestId, CORRECT_STEP);
                    }

                    @Override
                    public void onCorrectSuccess(CorrectSubjectResponse result, String requestId) {
                        // Trace ids are attached only when a listener exists. A null OCR response
                        // or a null orientation trace id becomes "".
                        if (mOnCorrectHelperListener != null) {
                            result.ocrTraceId = ocrResponse != null ? ocrResponse.getTraceId() : "";
                            result.orientationTraceId = traceId != null ? traceId : "";
                            mOnCorrectHelperListener.onCorrectSuccess(result, requestId, topicId);
                        }

                        KdktSdkPluginManager.getInstance().writeInfoLog(LogModule.AIPRACTISE.type, sLogGson.toJson(result));
                    }
                });
    }

    /**
     * Public entry for topics that are already prepared: fetches a token and then corrects
     * directly, skipping encoding, check, adjust and OCR. It neither resets nor uses the retry
     * counter and has no re-auth retry.
     */
    public void correct(String ocrType, List<CorrectTopicList> correctTopicLists, String topicId) {
        KdktSdkPluginManager.getInstance()
                .getNetworkManager()
                .getCorrectAuthToken(new OnGetAuthToken() {
                    @Override
                    public void onGetAuthTokenSuccess(CorrectTokenResponse response) {
                        mathBlankCorrect(ocrType, correctTopicLists, topicId);
                    }

                    @Override
                    public void onGetAuthTokenFailure(String code, String s) {
                        callbackCorrectFailure(code, s, "0", AUTH_STEP);
                    }
                });
    }

    /**
     * Failures use CORRECT_STEP. Unlike the OCR path's correct, no OCR or orientation trace ids
     * are set on the result.
     */
    private void mathBlankCorrect(String ocrType, List<CorrectTopicList> correctTopicLists, String traceId) {
        KdktSdkPluginManager.getInstance().getNetworkManager()
                .correct(ocrType, correctTopicLists, new OnCorrectListener() {
                    @Override
                    public void onCorrectFailure(String errorCode, String result, String requestId) {
                        callbackCorrectFailure(errorCode, result, requestId, CORRECT_STEP);
                    }

                    @Override
                    public void onCorrectSuccess(CorrectSubjectResponse result, String requestId) {
                        if (mOnCorrectHelperListener != null) {
                            // The topic id supplied by the caller is passed to the listener.
                            mOnCorrectHelperListener.onCorrectSuccess(result, requestId, traceId);
                        }

                        KdktSdkPluginManager.getInstance().writeInfoLog(LogModule.AIPRACTISE.type, sLogGson.toJson(result));
                    }
                });
    }

    /**
     * On success the adjusted image returned by the service, not the original, is saved and sent
     * to OCR, and the adjust trace id travels on as the orientation trace id.
     */
    private void adjustOrientation(final String base64, final String ocrType, final String topicId) {
        KdktSdkPluginManager.getInstance().getNetworkManager()
                .adjust(base64, new OnAdjustListener() {
                    @Override
                    public void onAdjustSuccess(AdjustResponse adjustResponse, String s) {
                        // Any missing level down to imageBase64 is reported as an adjust failure
                        // with code "-1" and the trace id or "-1".
                        if (adjustResponse == null || adjustResponse.data == null || adjustResponse.data.originRes == null || adjustResponse.data.originRes.imageBase64 == null) {
                            callbackAdjustFail("-1", s, adjustResponse != null && !TextUtils.isEmpty(adjustResponse.traceId) ? adjustResponse.traceId : "-1");
                            return;
                        }
                        BitmapUtils.savePic(Utils.getApp(), adjustResponse.data.originRes.imageBase64);
                        excStartOcr(adjustResponse.data.originRes.imageBase64, ocrType, topicId, adjustResponse.traceId);

                        KdktSdkPluginManager.getInstance().writeInfoLog(LogModule.AIPRACTISE.type, sLogGson.toJson(adjustResponse));
                    }

                    @Override
                    public void onAdjustFailure(String code, String s, String requestId) {
                        if (TextUtils.equals(code, "700001") || TextUtils.equals(code, "700002")) {
                            mTryAuthCount++;
                            if (mTryAuthCount < MAX_TRY_COUNT) {
                                // 重试鉴权
                                KdktSdkPluginManager.getInstance().setCorrectTokenResponse(null);
                                // The restart uses the original image, so the whole check and
                                // adjust sequence runs again.
                                startOcr(base64, ocrType, topicId);
                                return;
                            }
                        }
                        callbackAdjustFail(code, s, requestId);
                    }
                });
    }

    /**
     * Same reporting as callbackCorrectFailure but with the step fixed to ADJUST_STEP.
     */
    private void callbackAdjustFail(String errorCode, String result, String requestId) {
        if (mOnCorrectHelperListener != null) {
            mOnCorrectHelperListener.onCorrectFailure(errorCode, result, requestId, ADJUST_STEP);
        }
        String log = String.format("CorrectHelper--> errorCode:%s,   result:%s,  requestId:%s,   step:%s", errorCode, result, requestId, ADJUST_STEP);
        KdktSdkPluginManager.getInstance().writeInfoLog(LogModule.AIPRACTISE.type, log);
    }

    /**
     * Chooses the OCR service by type. Math fill-in-the-blank goes to math OCR and its result is
     * delivered directly through onOcrSuccess with no correction stage. Every other type goes to
     * general OCR and then to correct.
     */
    private void excStartOcr(String base64, String ocrType, String topicId, String traceId) {
        if (TextUtils.equals(ocrType, OcrType.MATH_FILLING_BLANK.value)) {
            KdktSdkPluginManager.getInstance().getNetworkManager().correctMathOcr(base64, ocrType, new OnMathOrcListener() {
                @Override
                public void onOcrSuccess(MathOcrResponse mathOcrResponse, String s) {
                    KdktSdkPluginManager.getInstance().writeInfoLog(LogModule.AIPRACTISE.type, sLogGson.toJson(mathOcrResponse));
                    // A null response is reported as an OCR_STEP failure. A non-null response with
                    // no listener set is only logged.
                    if (mOnCorrectHelperListener != null && mathOcrResponse != null) {
                        // Null when the orientation stage was skipped.
                        mathOcrResponse.orientationTraceId = traceId;
                        mOnCorrectHelperListener.onOcrSuccess(mathOcrResponse, s, topicId);
                    } else if (mathOcrResponse == null) {
                        callbackCorrectFailure("-1", s, "-1", OCR_STEP);
                    }
                }

                @Override
                public void onOcrFailure(String code, String s, String requestId) {
                    if (TextUtils.equals(code, "700001") || TextUtils.equals(code, "700002")) {
                        mTryAuthCount++;
                        if (mTryAuthCount < MAX_TRY_COUNT) {
                            // 重试鉴权
                            KdktSdkPluginManager.getInstance().setCorrectTokenResponse(null);
                            // Here base64 may be the adjusted image, so the restart checks, and
                            // possibly adjusts, that image instead of the original file's
                            // encoding.
                            startOcr(base64, ocrType, topicId);
                            return;
                        }
                    }
                    callbackCorrectFailure(code, s, requestId, OCR_STEP);
                }
            });
        } else {
            KdktSdkPluginManager.getInstance()
                    .getNetworkManager()
                    .correctOcr(base64, ocrType, new OnOcrListener() {
                        @Override
                        public void onOcrFailure(String code, String s, String requestId) {
                            if (TextUtils.equals(code, "700001") || TextUtils.equals(code, "700002")) {
                                mTryAuthCount++;
                                if (mTryAuthCount < MAX_TRY_COUNT) {
                                    // 重试鉴权
                                    KdktSdkPluginManager.getInstance().setCorrectTokenResponse(null);
                                    startOcr(base64, ocrType, topicId);
                                    return;
                                }
                            }
                            callbackCorrectFailure(code, s, requestId, OCR_STEP);
                        }

                        @Override
                        public void onOcrSuccess(OcrResponse ocrResponse, String s) {
                            // Correction is started before the OCR response is logged.
                            correct(ocrType, ocrResponse, topicId, traceId);

                            KdktSdkPluginManager.getInstance().writeInfoLog(LogModule.AIPRACTISE.type, sLogGson.toJson(ocrResponse));
                        }
                    });
        }
    }

    /**
     * Callback contract for the general OCR request made by the network manager.
     */
    public interface OnOcrListener {
        void onOcrFailure(String code, String s, String requestId);

        void onOcrSuccess(OcrResponse response, String result);
    }

    /**
     * Callback contract for the math OCR request used only for MATH_FILLING_BLANK.
     */
    public interface OnMathOrcListener {
        void onOcrFailure(String code, String s, String requestId);

        void onOcrSuccess(MathOcrResponse response, String result);
    }

    public interface OnCorrectListener {
        void onCorrectFailure(String code, String s, String requestId);

        void onCorrectSuccess(CorrectSubjectResponse result, String requestId);
    }

    /**
     * Callback contract for fetching the token; failure carries no request id, so callers report
     * "0".
     */
    public interface OnGetAuthToken {
        void onGetAuthTokenFailure(String code, String s);

        void onGetAuthTokenSuccess(CorrectTokenResponse response);
    }

    public interface OnCheckPhotoListener {
        void onCheckFailure(String code, String s, String requestId);

        void onCheckSuccess(CheckResponse checkResponse, String s);
    }

    public interface OnAdjustListener {

        void onAdjustSuccess(AdjustResponse response, String result);

        void onAdjustFailure(String code, String s, String requestId);
    }

    /**
     * Results for the caller: onOcrSuccess only for math fill-in-the-blank, onCorrectSuccess for
     * the other types and for the public correct, and onCorrectFailure with one of the step tags
     * above.
     */
    public interface OnCorrectHelperListener {
        void onOcrSuccess(MathOcrResponse ocrResponse, String s, String topicId);

        void onCorrectSuccess(CorrectSubjectResponse result, String requestId, String topicId);

        void onCorrectFailure(String code, String s, String requestId, String step);
    }

    /**
     * The value string is what is sent to the services as the OCR type. In this class only
     * MATH_FILLING_BLANK changes the flow.
     */
    public enum OcrType {
        /**
         * 应用题
         */
        MATH_APPLICATION("math_application"),

        /**
         * 英文文章
         */
        EN_ARTICLE("en_article"),

        /**
         * 英文选择题
         */
        EN_SELECTION("en_selection"),

        /**
         * 中文填空题
         */
        CN_FILLING_BLANK("cn_filling_blank"),

        /**
         * 英文填空题
         */
        EN_FILLING_BLANK("en_filling_blank"),

        /**
         * 数学填空题
         */
        MATH_FILLING_BLANK("math_filling_blank"),

        /**
         * 单选题
         */
        EN_SELECTION_SINGLE("en_selection_single"),

        /**
         * 通用小题识别
         */
        COMMON_UOCR("common_uocr");

        String value;

        OcrType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
