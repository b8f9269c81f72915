/*
 * Submits a subjective-question answer, replacing the inherited saveAnswer. Common fields go into
 * the request first, and then the class type picks the URL and any extra fields. AIRECORD requests
 * skip signing, add the token and record identifiers, and use one of three paths. Other requests
 * use the inherited live URLs with the live roomId and topicId. The reply's level and points are
 * pushed to KDKTIMManager, and the result is passed to the inherited mCallback.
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

/**
 * 智能诊断-保存结果
 */
public class AiDiagnosisAiPresenter extends KDKTAIPresenter {

    /**
     * These three paths are only chosen in the AIRECORD branch below.
     */
    public final String URL_LIVE_AI_SAVE = "/experience/v3/aiStudy/submitSubjectiveAnswer";
    public final String URL_LIVE_AI_TESTPAPER_SAVE = "/experience/v3/aiStudy/testSubmitSubjectiveAnswer";
    public final String URL_AI_CORRECT_SAVE = "/experience/revised/submitSubjectiveAnswer";

    @Override
    public void saveAnswer(VideoInfo videoInfo, String imageUrl, String traceId) {
        RequestParams params = new RequestParams();
        params.put("score", videoInfo.userScore);
        params.put("imageUrl", imageUrl);
        params.put("traceId", traceId);
        params.put("lastTopic", videoInfo.lastTopic);

        // Test papers send skip=0 instead of the correction flag.
        if (videoInfo.isTestPaper) {
            params.put("skip", 0);
        } else {
            params.put("corrected", videoInfo.isCorrection);
        }

        params.getParamString();
        params.setUseJsonStreamer(true);
        // This default URL is replaced whenever the class type is AIRECORD.
        String url = String.format("%s%s", KDKTStaticConfig.getZBPTHostUrl(), videoInfo.isTestPaper ? URL_LIVE_TESTPAPER_SAVE : URL_LIVE_SAVE);
        if (KDKTManager.getInstance().classType == ClassType.AIRECORD) {
            // 忽略签名
            params.setParamsTag(SdkConstants.IGNORE_REQUEST_PARAMS_INTERCEPTOR);

            params.put("token", KDKTManager.getInstance().mToken);
            // Falls back to an empty roomId when there is no login info or its roomId is empty.
            String roomId = "";
            if (KDKTManager.getInstance().aiLoginInfo != null) {
                if (!TextUtils.isEmpty(KDKTManager.getInstance().aiLoginInfo.roomId)) {
                    roomId = KDKTManager.getInstance().aiLoginInfo.roomId;
                }
            }
            params.put("roomId", roomId);
            // This branch expects aiRecord to be loaded, since its fields are read without a null
            // check.
            params.put("resourceId", KDKTManager.getInstance().aiRecord.resourceId);
            params.put("exerciseId", videoInfo.exerciseId);
            params.put("userId", KDKTManager.getInstance().aiRecord.userId);
            params.put("subjectId", videoInfo.subjectId);
            // extendInfo is sent as a JSON string made by Gson, not as nested parameters.
            params.put("extendInfo", new Gson().toJson(KDKTManager.getInstance().aiRecord.extendInfo));
            // Test paper goes to the test submit path; otherwise an AI-correct item goes to the
            // revised path; everything else goes to the AI study submit path.
            url = String.format("%s%s", KDKTStaticConfig.getZBPTHostUrl(),
                    videoInfo.isTestPaper ? URL_LIVE_AI_TESTPAPER_SAVE : (videoInfo.isAICorrect() ? URL_AI_CORRECT_SAVE : URL_LIVE_AI_SAVE));
        } else {
            params.put("roomId", KDKTManager.getInstance().roomId);
            params.put("topicId", videoInfo.topicId);
        }


        KdktSdkPluginManager.getInstance().getNetworkManager().post(url, params, new ResponseHandler.CommonHandler() {
            @Override
            public void onFailed(int errorType, String error) {
                // The failure is logged before it is forwarded, so it is recorded even with no
                // callback.
                KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "主观题保存答案失败：" + errorType + error);
                if (mCallback != null) {
                    mCallback.onSaveFail(errorType, error);
                }
            }

            @Override
            public void onSuccess(String data) {
                // These defaults remain if parsing fails, so a bad body still reports success with
                // 0 points and not finished.
                String status = "0";
                int newIntegral = 0;
                try {
                    JSONObject jsonData = new JSONObject(data);
                    // The level is only pushed when the reply carries it. The points are always
                    // pushed, and optInt gives 0 when they are missing.
                    if (jsonData.has("currentLevel")) {
                        int level = jsonData.optInt("currentLevel");
                        KDKTIMManager.getInstance().updateLevel(level);
                    }

                    newIntegral = jsonData.optInt("integral");
                    status = jsonData.optString("status");
                    KDKTIMManager.getInstance().updateScore(newIntegral);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "主观题保存答案成功：" + data);
                if (mCallback != null) {
                    // Only a status of exactly "1" counts as finished; a missing status reads as
                    // an empty string.
                    mCallback.onSaveSuc(newIntegral, TextUtils.equals(status, "1"));
                }
            }
        });
    }
}
