/*
 * Posts a student's subjective-question answer, or an appeal about it, to the server and hands the
 * save result back through ISubjectiveResult. saveAnswer builds the body from the VideoInfo and
 * KDKTManager's session fields, picks an endpoint from the test-paper flag, class type and
 * AI-correction flag, and on success pushes the returned level and points into KDKTIMManager
 * before notifying. mCallback is set by the constructor and cleared by detachView; handlers read
 * it only when a response arrives, so detaching first drops the result.
 */
package com.iflytek.elpmobile.pocketplayer.presenter.ai;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.iflytek.elpmobile.network.http.RequestParams;
import com.iflytek.elpmobile.network.http.ResponseHandler;
import com.iflytek.elpmobile.pocketplayer.constant.KDKTStaticConfig;
import com.iflytek.elpmobile.pocketplayer.constant.SdkConstants;
import com.iflytek.elpmobile.pocketplayer.entity.LogModule;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KDKTIMManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.model.ClassType;
import com.iflytek.elpmobile.pocketplayer.model.VideoInfo;

import org.json.JSONObject;

public class KDKTAIPresenter {

    public final String URL_LIVE_SAVE = "/aiStudy/saveSubjectiveResult";
    public final String URL_LIVE_TESTPAPER_SAVE = "/aiStudy/testSaveSubjectiveResult";
    public final String URL_LIVE_FEEDBACK = "/aiStudy/saveSubjectiveAppeal";
    public final String URL_LIVE_AI_SAVE = "/v3/aiStudy/submitSubjectiveAnswer";
    public final String URL_LIVE_AI_TESTPAPER_SAVE = "/v3/aiStudy/testSubmitSubjectiveAnswer";
    /**
     * 订正主观题-申请订正
     */
    public final String URL_AI_CORRECT_SAVE = "/revised/submitSubjectiveAnswer";
    /**
     * Null after detachView or with the no-argument constructor; both places that call it check
     * for null first.
     */
    protected ISubjectiveResult mCallback;

    public KDKTAIPresenter() {
    }

    public KDKTAIPresenter(ISubjectiveResult callback) {
        this.mCallback = callback;
    }

    public void detachView() {
        this.mCallback = null;
    }

    /**
     * 保存主观题答案
     *
     * @param videoInfo
     * @param answerImage
     * @param traceId
     */
    public void saveAnswer(VideoInfo videoInfo, String answerImage, String traceId) {
        RequestParams params = new RequestParams();
        params.put("score", videoInfo.userScore);
        params.put("imageUrl", answerImage);
        params.put("traceId", traceId);
        params.put("lastTopic", videoInfo.lastTopic);
        String url;
        // Test papers send skip=0 and no corrected key; other answers send the correction flag
        // instead.
        if (videoInfo.isTestPaper) {
            params.put("skip", 0);
        } else {
            //订正
            params.put("corrected", videoInfo.isCorrection);
        }
        params.getParamString();
        params.setUseJsonStreamer(true);
        // Default endpoint for non-AIRECORD classes; the AIRECORD branch below replaces it.
        // Example: isTestPaper true gives the host plus /aiStudy/testSaveSubjectiveResult.
        url = String.format("%s%s", KDKTStaticConfig.getZBPTHostUrl(),
                videoInfo.isTestPaper ? URL_LIVE_TESTPAPER_SAVE : URL_LIVE_SAVE);
        // AIRECORD sessions carry their own token and ids in the body and mark the params with
        // IGNORE_REQUEST_PARAMS_INTERCEPTOR. Path choice: a test paper wins first, then
        // isAICorrect() picks /revised/submitSubjectiveAnswer, otherwise
        // /v3/aiStudy/submitSubjectiveAnswer.
        if (KDKTManager.getInstance().classType == ClassType.AIRECORD) {
            params.setParamsTag(SdkConstants.IGNORE_REQUEST_PARAMS_INTERCEPTOR);
            params.put("token", KDKTManager.getInstance().mToken);
            // Falls back to an empty string when there is no login info or its room id is empty,
            // so the roomId key is always sent.
            String roomId = "";
            if (KDKTManager.getInstance().aiLoginInfo != null
                    && !TextUtils.isEmpty(KDKTManager.getInstance().aiLoginInfo.roomId)) {
                roomId = KDKTManager.getInstance().aiLoginInfo.roomId;
            }
            params.put("roomId", roomId);
            params.put("resourceId", KDKTManager.getInstance().aiRecord.resourceId);
            params.put("exerciseId", videoInfo.exerciseId);
            params.put("userId", KDKTManager.getInstance().aiRecord.userId);
            params.put("subjectId", videoInfo.subjectId);
            // extendInfo travels as a JSON string inside the request, not as nested fields.
            params.put("extendInfo", new Gson().toJson(KDKTManager.getInstance().aiRecord.extendInfo));
            url = String.format("%s%s", KDKTStaticConfig.getZBPTHostUrl(),
                    videoInfo.isTestPaper ? URL_LIVE_AI_TESTPAPER_SAVE : videoInfo.isAICorrect() ? URL_AI_CORRECT_SAVE : URL_LIVE_AI_SAVE);
        } else {
            params.put("topicId", videoInfo.topicId);
            params.put("roomId", KDKTManager.getInstance().roomId);
        }
        KdktSdkPluginManager.getInstance().getNetworkManager().post(url, params,
                new ResponseHandler.CommonHandler() {
                    @Override
                    public void onSuccess(String response) {
                        // Defaults used when the body is not valid JSON: the callback then still
                        // gets onSaveSuc(0, false) and updateScore is not reached. A parsed body
                        // without integral yields 0, and updateScore runs with that 0.
                        int score = 0;
                        String status = "0";
                        try {
                            JSONObject json = new JSONObject(response);
                            // The level is pushed only when the response contains currentLevel;
                            // the score is pushed on every body that parses.
                            if (json.has("currentLevel")) {
                                int level = json.optInt("currentLevel");
                                KDKTIMManager.getInstance().updateLevel(level);
                            }
                            score = json.optInt("integral");
                            status = json.optString("status");
                            KDKTIMManager.getInstance().updateScore(score);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "主观题保存答案成功：" + response);
                        // Reads the field once so the null check and the call see the same
                        // reference even if detachView runs in between.
                        ISubjectiveResult mCallback = KDKTAIPresenter.this.mCallback;
                        if (mCallback != null) {
                            // Passes true only when status is exactly "1"; "0", an empty string or
                            // a missing key all give false.
                            mCallback.onSaveSuc(score, TextUtils.equals(status, "1"));
                        }
                    }

                    @Override
                    public void onFailed(int errid, String errMsg) {
                        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "主观题保存答案失败：" + errid + errMsg);
                        ISubjectiveResult mCallback = KDKTAIPresenter.this.mCallback;
                        if (mCallback != null) {
                            mCallback.onSaveFail(errid, errMsg);
                        }
                    }
                });
    }

    /**
     * 反馈主观题答案
     *
     * @param videoInfo
     */
    public void feedBack(VideoInfo videoInfo, String answerImage) {
        // Sends an appeal to the fixed /aiStudy/saveSubjectiveAppeal path, always using the
        // manager's token and room id whatever the class type; answerImage goes out under the
        // feedback key. Nothing is reported to mCallback.
        RequestParams params = new RequestParams();
        params.put("token", KDKTManager.getInstance().mToken);
        params.put("roomId", KDKTManager.getInstance().roomId);
        params.put("topicId", videoInfo.topicId);
        params.put("feedback", answerImage);
        params.put("corrected", videoInfo.isCorrection);
        params.getParamString();
        params.setUseJsonStreamer(true);
        String url = String.format("%s%s", KDKTStaticConfig.getZBPTHostUrl(), URL_LIVE_FEEDBACK);
        KdktSdkPluginManager.getInstance().getNetworkManager().post(url, params,
                new ResponseHandler.CommonHandler() {

                    @Override
                    public void onSuccess(String response) {

                    }

                    @Override
                    public void onFailed(int errid, String errMsg) {

                    }
                });
    }
}
