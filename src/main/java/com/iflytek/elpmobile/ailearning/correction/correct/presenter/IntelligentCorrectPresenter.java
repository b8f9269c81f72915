/*
 * Runs an essay correction from start to finish and opens a follow-up conversation session.
 * startCorrect moves one CorrectInfo through a background pipeline: it corrects the content unless
 * a successful result is already there, uploads the raw result and the image to OSS, saves a
 * record on the server, and writes the returned id back into the same object before handing it to
 * the view. The correcting flag is the only state shared between calls. initSession is independent
 * and posts a record id to get session details.
 */
package com.iflytek.elpmobile.ailearning.correction.correct.presenter;

import android.text.TextUtils;

import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;
import com.iflytek.app.zxcorelib.network.CallbackUtils;
import com.iflytek.elpmobile.ailearning.AppEngine;
import com.iflytek.elpmobile.ailearning.correction.AiCorrectLog;
import com.iflytek.elpmobile.ailearning.correction.aiplat.mode.CompositionCorrectResult;
import com.iflytek.elpmobile.ailearning.correction.api.AIPlatApi;
import com.iflytek.elpmobile.ailearning.correction.correct.mode.CorrectInfo;
import com.iflytek.elpmobile.ailearning.network.ApiUrls;
import com.iflytek.elpmobile.aliyun.OSSUtil;
import com.iflytek.elpmobile.aliyun.model.OSSAppId;
import com.iflytek.elpmobile.aliyun.model.OSSInfo;
import com.iflytek.elpmobile.aliyun.model.OSSPathType;
import com.iflytek.elpmobile.aliyun.model.OSSUploadResult;
import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.qa.ConversionResonse;
import com.iflytek.elpmobile.network.http.RequestParams;
import com.iflytek.elpmobile.pocketplayer.constant.NetworkConstants;
import com.iflytek.elpmobile.pocketplayer.constant.SdkConstants;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class IntelligentCorrectPresenter extends IntelligentCorrectContract.IntelligentPresenterBase {

    /**
     * True from the moment startCorrect accepts a request until its onSuccess callback runs; calls
     * made in between are dropped with no view callback.
     */
    private boolean correcting;

    /**
     * Supplies OSS credentials on demand through a synchronous POST that carries the current
     * user's token and id, and parses the reply into OSSInfo. Any exception, including a network
     * or parse failure, yields null. It blocks the calling thread and is registered on the OSSUtil
     * instance only inside the background task.
     */
    private OSSUtil.OSSConfigRequestHandler ossConfigHandler = () -> {
        try {
            String url = NetworkConstants.getZBPTUrl("/common/getOSSToken");
            RequestParams params = new RequestParams();
            params.setParamsTag(SdkConstants.IGNORE_REQUEST_PARAMS_INTERCEPTOR);
            params.put("token", UserManager.getInstance().getToken());
            params.put("userId", UserManager.getInstance().getUserId());
            params.put("scene", 6);
            params.put("t", System.currentTimeMillis());
            params.setUseJsonStreamer(true);
            String ret = KdktSdkPluginManager.getInstance().getNetworkManager().synPost(url, params, "OSSInfo");
            return new Gson().fromJson(ret, OSSInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    };

    /**
     * Saves the correction summary with a blocking synPost and returns the record id from the
     * server. The id is empty when the request or the JSON parsing throws, and also when the
     * response has no recordId key, because optString then returns an empty string.
     */
    private String saveCorrect(String resultUrl, String imageUrl, String content, int wrongWords, int totalWords) {
        String recordId = "";
        try {
            String url = String.format("%s%s",
                    NetworkConstants.getZBPTHostUrl(),
                    "/aq/correct/save");
            RequestParams params = new RequestParams();
            params.setParamsTag(SdkConstants.IGNORE_REQUEST_PARAMS_INTERCEPTOR);
            params.setNeedElapsed(false);
            params.put("resultUrl", resultUrl);
            params.put("picUrl", imageUrl);
            params.put("digest", content);
            params.put("wrongNum", wrongWords);
            params.put("totalWords", totalWords);
            // Here the token goes in an AT header, not as a body parameter as in ossConfigHandler.
            params.header("AT", UserManager.getInstance().getToken());
            params.setUseJsonStreamer(true);
            String ret = KdktSdkPluginManager.getInstance().getNetworkManager().synPost(url, params, "saveCorrect");
            recordId = new JSONObject(ret).optString("recordId");
        } catch (Exception e) {
            e.printStackTrace();
            AiCorrectLog.log("保存批改结果异常");
        }
        return recordId;
    }

    @Override
    public void startCorrect(CorrectInfo correctInfo) {
        // A null CorrectInfo, or a call made while an earlier correction is still running, is
        // ignored and the view gets no callback.
        if (!correcting && correctInfo != null) {
            correcting = true;
            if (getView() != null) {
                // The view is notified on the calling thread before the background work starts.
                getView().onStartCorrect();
            }
            ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<CorrectInfo>() {
                @Override
                public CorrectInfo doInBackground() throws Throwable {
                    // One try block covers the whole pipeline. An exception in any step skips the
                    // steps after it, but correctInfo is still returned, so onSuccess runs and
                    // clears correcting.
                    try {
                        // Skipped when the CorrectInfo already holds a successful result, so such
                        // an instance goes straight to the upload and save steps.
                        if (!correctInfo.isCorrectSuccess()) {
                            CompositionCorrectResult correctResult = AIPlatApi.compositionCorrectWithRetry(correctInfo.content, 3);
                            // A null or unsuccessful result leaves correctResult unchanged and is
                            // reported with traceId -1 when there is no result object.
                            if (correctResult != null && correctResult.isSuccess()) {
                                correctInfo.correctResult = correctResult;
                            } else {
                                // 记得数据上报
                                HashMap<String, String> logExtras = new HashMap<>();
                                logExtras.put("traceId", correctResult != null ? correctResult.traceId : "-1");
                                LogInfoClient.getInstance().report("ax_engComp_ai_correct", "1001", logExtras);
                            }
                            AiCorrectLog.log(String.format("英语作文批改 : %s %s",
                                    correctResult != null ? correctResult.code : "-1",
                                    correctResult != null ? correctResult.traceId : ""));
                        }
                        // isCorrectSuccess is checked again, so a result obtained just above
                        // enables the uploads. The handler is set on the shared OSSUtil instance
                        // only when at least one upload is needed.
                        if (correctInfo.isCorrectSuccess() && (correctInfo.needUploadResult() || correctInfo.needUploadImage())) {
                            OSSUtil.getInstance(Utils.getApp()).setOSSConfigRequestHandler(ossConfigHandler);
                            if (correctInfo.needUploadResult()) {
                                // The object name joins the trace id and the current milliseconds:
                                // trace id t1 at 123 ms gives t1_123.json.
                                String objectName = String.format("%s_%s.json", correctInfo.correctResult.traceId, System.currentTimeMillis());
                                OSSUploadResult uploadResult = OSSUtil.getInstance(Utils.getApp()).synchPutObjectFromByteArray(
                                        OSSAppId.ZX_APP,
                                        OSSPathType.KDKT,
                                        objectName,
                                        correctInfo.correctResult.originResult.getBytes());
                                // The URL is kept only for error code 0 with a non-empty absolute
                                // URL; otherwise uploadResultUrl keeps its earlier value, and the
                                // log line shows that value.
                                if (uploadResult != null
                                        && uploadResult.getErrorCode() == 0
                                        && !TextUtils.isEmpty(uploadResult.getAbsoluteUrl())) {
                                    correctInfo.uploadResultUrl = uploadResult.getAbsoluteUrl();
                                }
                                AiCorrectLog.log(String.format("上传批改结果 : %s", correctInfo.uploadResultUrl));
                            }
                            // Follows the same naming and acceptance rules as the result upload,
                            // with a .jpg suffix and the local file at imagePath as the source.
                            if (correctInfo.needUploadImage()) {
                                String objectName = String.format("%s_%s.jpg", correctInfo.correctResult.traceId, System.currentTimeMillis());
                                OSSUploadResult uploadResult = OSSUtil.getInstance(Utils.getApp()).synchPutObjectFromLocalFile(
                                        OSSAppId.ZX_APP,
                                        OSSPathType.KDKT,
                                        objectName,
                                        correctInfo.imagePath);
                                if (uploadResult != null
                                        && uploadResult.getErrorCode() == 0
                                        && !TextUtils.isEmpty(uploadResult.getAbsoluteUrl())) {
                                    correctInfo.uploadImageUrl = uploadResult.getAbsoluteUrl();
                                }
                                AiCorrectLog.log(String.format("上传图片结果 : %s", correctInfo.uploadImageUrl));
                            }
                        }
                        // The save sends whatever upload URLs the object holds, which may still be
                        // earlier values if an upload was rejected.
                        if (correctInfo.needSaveResult()) {
                            // The digest is at most the first 200 characters: content of 350
                            // characters yields characters 0 to 199, and content of 50 characters
                            // is sent whole.
                            String contentDigest = correctInfo.content.substring(0, Math.min(200, correctInfo.content.length()));
                            int totalWords = correctInfo.getTotalCount();
                            int wrongWords = correctInfo.getWrongNum();
                            correctInfo.recordId = saveCorrect(correctInfo.uploadResultUrl,
                                    correctInfo.uploadImageUrl,
                                    contentDigest,
                                    wrongWords,
                                    totalWords);
                            AiCorrectLog.log(String.format("保存批改结果 : %s %s %s", correctInfo.recordId, wrongWords, totalWords));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return correctInfo;
                }

                @Override
                public void onSuccess(CorrectInfo result) {
                    if (getView() != null) {
                        getView().showCorrectResult(result);
                    }
                    correcting = false;
                }
            });
        }
    }

    @Override
    public void initSession(String recordId) {
        com.iflytek.app.zxcorelib.network.RequestParams requestParams = new com.iflytek.app.zxcorelib.network.RequestParams();
        requestParams.put("ccType", 4);
        // The record id is wrapped in a nested englishCard object, and the request is sent as a
        // JSON body.
        JSONObject englishCard = new JSONObject();
        try {
            englishCard.put("recordId", recordId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestParams.put("englishCard", englishCard);
        requestParams.put("needRenew", "1");
        requestParams.setUseJsonStreamer(true);
        AppEngine.getInstance().getNetworkManager().sendRequestDefault(ApiUrls.aqConversationInitUrl, requestParams, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onSuccess(Object ret) {
                // The reply is parsed from ret.toString(), not cast. A parse failure leaves result
                // null, and that null is still logged and passed to showSessionInfo.
                ConversionResonse result = null;
                try {
                    result = new Gson().fromJson(ret.toString(), ConversionResonse.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AiCorrectLog.log(String.format("初始化会话成功 : %s %s %s",
                        result != null ? result.getGroupId() : "",
                        result != null ? result.getPartnerId() : "",
                        result != null ? result.getUrl() : ""));
                if (getView() != null) {
                    getView().showSessionInfo(result);
                }
            }

            @Override
            public void onFailed(int err, String msg) {
                // Failures go to showSessionError with the code and message unchanged.
                AiCorrectLog.log("初始化会话失败");
                if (getView() != null) {
                    getView().showSessionError(err, msg);
                }
            }

            @Override
            public void onErrorWithData(int code, String msg, Object resp) {
                CallbackUtils.notifyCallback(this, code, msg, resp);
            }
        });
    }

}
