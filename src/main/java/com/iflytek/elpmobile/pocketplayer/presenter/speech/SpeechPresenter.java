/*
 * Fetches an oral-speech topic and sends oral scores and result-file links to the live-room
 * server. Each of the four methods builds a JSON-streamed POST body, sends it through the plugin
 * manager's network manager to the host from KDKTStaticConfig plus a fixed path, and handles the
 * reply in an anonymous CommonHandler. Only getTopicInfo returns data to the screen, by parsing
 * the topic into a TopicInfo and passing it to the SpeechView given to the constructor; the other
 * handlers only toast or write logs. Callers pass user id, time and token explicitly, while two of
 * the requests read the scene value from KDKTManager.
 */
package com.iflytek.elpmobile.pocketplayer.presenter.speech;

import com.iflytek.elpmobile.network.http.RequestParams;
import com.iflytek.elpmobile.network.http.ResponseHandler;
import com.iflytek.elpmobile.pocketplayer.constant.KDKTStaticConfig;
import com.iflytek.elpmobile.pocketplayer.entity.LogModule;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.model.AnswerType;
import com.iflytek.elpmobile.pocketplayer.model.TopicInfo;
import com.iflytek.elpmobile.pocketplayer.util.KDKTCommonToast;
import com.iflytek.elpmobile.pocketplayer.util.Utils;

import org.json.JSONObject;

public class SpeechPresenter {

    /**
     * Each path is appended to the host URL with no separator, so it keeps its leading slash.
     */
    private static final String URL_OSS_TOKEN = "/common/getOSSToken";

    private static final String URL_INFO = "/room/getTopicInfoNew";

    private static final String URL_SUBMIT = "/room/submitOralAnswer";

    private static final String URL_SUBMIT_FILE = "/room/submitOralResultFile";

    /**
     * Set once by the constructor and read only by getTopicInfo's success handler.
     */
    private SpeechView mView;

    public SpeechPresenter(SpeechView view) {
        mView = view;
    }

    public void getOSSToken(final String userId, final long time, final String token) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        // Scene is fixed at 1 here, whereas the topic and answer requests take it from
        // KDKTManager.getSceneParams.
        params.put("scene", 1);
        params.put("t", time);
        params.put("token", token);
        params.setUseJsonStreamer(true);

        final String url = String.format("%s%s", KDKTStaticConfig.getZBPTHostUrl(),URL_OSS_TOKEN);

        KdktSdkPluginManager.getInstance().getNetworkManager().post(url, params, new ResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(String content) {
                String aa = "--->"+content;
            }

            @Override
            public void onFailed(int statusCode, String error_msg) {
                // String.valueOf turns a null message into the text "null", so the toast always
                // receives a string.
                KDKTCommonToast.showShort(String.valueOf(error_msg));
            }
        });
    }

    public void getTopicInfo(final String userId, final int roomId, final String paperId, final String topicId, final String role, final long time, final String token) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("roomId", roomId);
        params.put("paperId", paperId);
        params.put("topicId", topicId);
        params.put("role", role);
        params.put("t", time);
        params.put("token", token);
        params.put("scene", KDKTManager.getInstance().getSceneParams());
        params.setUseJsonStreamer(true);

        final String url = String.format("%s%s", KDKTStaticConfig.getZBPTHostUrl(),URL_INFO);

        KdktSdkPluginManager.getInstance().getNetworkManager().post(url, params, new ResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(String content) {
                try {
                    JSONObject obj = new JSONObject(content);
                    // Category 2 is the only one rendered; any other value, e.g. 1, shows "not
                    // speech" and returns without calling the view.
                    int topicCategory = obj.optInt("topicCategory");//如果为2，说明就是口语题...
                    if(topicCategory != 2)
                    {
                        Utils.showLong("not speech");
                        return;
                    }
                    TopicInfo info = new TopicInfo();

                    JSONObject subTopic = obj.optJSONObject("topicInfo");
                    info.text = subTopic.optString("text");
                    // oralType and textType default to 1 when the keys are absent from topicInfo.
                    info.oralType = subTopic.optInt("oralType",1);
                    info.textType = subTopic.optInt("textType",1);

                    // Rendering happens before the log line, so an exception from render skips
                    // that log and reaches the catch below.
                    mView.render(info);
                    //写日志
                    KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.SPEECH.type, "speech:getTopicInfo onSuccess : textType = " + info.textType + " oralType = " +info.oralType);
                } catch (Exception e) {
                    // Catches any exception in the block, JSON parsing or one thrown by render,
                    // and logs only its message.
                    KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.SPEECH.type, "speech getTopicInfo数据解析异常:" + e.getMessage());
                }
            }

            @Override
            public void onFailed(int statusCode, String error_msg) {
                KDKTCommonToast.showShort(String.valueOf(error_msg));
                KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.SPEECH.type, "speech:getTopicInfo onFailed" + statusCode + "," +error_msg);
            }
        });
    }

    /**
     * Sends the overall score and four sub-scores for one topic; the reply body is not read.
     */
    public void submitOralAnswer(final String userId, final int roomId, final String packageId, final String topicId, final String role, final long time, final String token, final float score, final float accuracyScore
            , final float fluencyScore , final float integrityScore
            , final float standardScore) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("roomId", roomId);
        params.put("packageId", packageId);
        params.put("topicId", topicId);
        params.put("t", time);
        params.put("token", token);
        params.put("score", score );
        params.put("accuracyScore", accuracyScore );
        params.put("fluencyScore", fluencyScore);
        params.put("integrityScore", integrityScore );
        params.put("standardScore", standardScore );
        // Scene comes from KDKTManager here, unlike the fixed 1 in getOSSToken.
        params.put("scene", KDKTManager.getInstance().getSceneParams());
        params.setUseJsonStreamer(true);

        final String url = String.format("%s%s", KDKTStaticConfig.getZBPTHostUrl(),URL_SUBMIT);

        // The extra AnswerType.SPEECH.type argument tags this as a speech answer, matching the
        // SHEET tag used for answer-sheet commits.
        KdktSdkPluginManager.getInstance().getNetworkManager().post(url, params, AnswerType.SPEECH.type, new ResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(String content) {
                KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.SPEECH.type, "speech: submitOralAnswer onSuccess");
            }

            @Override
            public void onFailed(int statusCode, String error_msg) {
                // This failure log holds no status code or message; only the toast shows the
                // message.
                KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.SPEECH.type, "speech: submitOralAnswer onFailed");
                KDKTCommonToast.showShort(String.valueOf(error_msg));
            }
        });
    }

    /**
     * Reports the URLs of the voice recording and the evaluation result; unlike the score request,
     * the body carries no scene.
     */
    public void submitOralResultFile(String userId, int roomId, String packageId, String topicId, String userVoiceRecordUrl, String evaluationResultUrl, final long time, String token) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("roomId", roomId);
        params.put("packageId", packageId);
        params.put("topicId", topicId);
        params.put("userVoiceRecordUrl", userVoiceRecordUrl);
        params.put("evaluationResultUrl", evaluationResultUrl);
        params.put("t", time);
        params.put("token", token);
        params.setUseJsonStreamer(true);

        final String url = String.format("%s%s", KDKTStaticConfig.getZBPTHostUrl(),URL_SUBMIT_FILE);

        KdktSdkPluginManager.getInstance().getNetworkManager().post(url, params, new ResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(String content) {
                KdktSdkPluginManager.getInstance().writeInfoLog(LogModule.SPEECH.type, "Speech submitOralResultFile onSuccess");
            }

            @Override
            public void onFailed(int statusCode, String error_msg) {
                KDKTCommonToast.showShort(String.valueOf(error_msg));
                // Status code and message are concatenated without a separator, e.g. 404 and
                // "fail" become "404fail".
                KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.SPEECH.type, "Speech submitOralResultFile onFailed:" + statusCode + error_msg);
            }
        });
    }
}
