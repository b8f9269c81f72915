/*
 * Fetches a spoken-evaluation topic from the server and submits its scores back, reporting each
 * outcome to a view or to a per-call callback. getTopicInfo posts the serial number and scene to
 * the info endpoint, builds a TopicInfo from the mscDetailInfo object and hands it on;
 * submitOralAnswer posts the scores to the submit endpoint and tells only the view. Both requests
 * go through the plugin manager's network manager and log their outcome under the speech log
 * module.
 */
package com.iflytek.elpmobile.pocketplayer.view.board.lightspeech;

import com.iflytek.elpmobile.network.http.RequestParams;
import com.iflytek.elpmobile.network.http.ResponseHandler;
import com.iflytek.elpmobile.pocketplayer.constant.KDKTStaticConfig;
import com.iflytek.elpmobile.pocketplayer.entity.LogModule;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.model.AnswerType;
import com.iflytek.elpmobile.pocketplayer.model.TopicInfo;

import org.json.JSONObject;

/**
 * @类描述：语音评测presenter
 */

public class LightSpeechPresenter {

    /**
     * Each path is joined to the host from KDKTStaticConfig by String.format, with no separator
     * added in between.
     */
    private static final String URL_INFO = "/lightMSC/getMSCDetailInfo";
    private static final String URL_SUBMIT = "/lightMSC/submitMSCResult";
    /**
     * Can be null, and every use below checks it first.
     */
    private LightSpeechView mView;

    public LightSpeechPresenter(LightSpeechView view) {
        mView = view;
    }

    /**
     * 获取口语题目信息
     *
     * @param serialNumber
     */
    public void getTopicInfo(final String serialNumber, final onGetTopicInfo onGetTopicInfo) {
        RequestParams params = new RequestParams();
        params.put("serialNumber", serialNumber);
        params.put("scene", KDKTManager.getInstance().getSceneParams());
        params.setUseJsonStreamer(true);
        final String url = String.format("%s%s", KDKTStaticConfig.getZBPTHostUrl(), URL_INFO);
        KdktSdkPluginManager.getInstance().getNetworkManager().post(url, params, new ResponseHandler.CommonHandler() {
            @Override
            public void onFailed(int statusCode, String message) {
                // The caller learns of the failure before the status code and message are logged;
                // parse errors below take the same renderFailed path.
                renderFailed(onGetTopicInfo);
                KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.SPEECH.type, "speech:getTopicInfo onFailed" + statusCode + "," + message);
            }

            @Override
            public void onSuccess(String response) {
                // A missing mscDetailInfo object makes the next line throw. That error, like any
                // parse error, is logged below and reported through renderFailed.
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    TopicInfo topicInfo = new TopicInfo();
                    // A missing text field gives an empty string, not null.
                    topicInfo.text = jsonObject.optJSONObject("mscDetailInfo").optString("text");
                    // oralType and textType fall back to 1 when absent or not numeric, so a body
                    // of {"mscDetailInfo":{"text":"hi"}} yields text "hi", oralType 1 and textType
                    // 1.
                    topicInfo.oralType = jsonObject.optJSONObject("mscDetailInfo").optInt("oralType", 1);
                    topicInfo.textType = jsonObject.optJSONObject("mscDetailInfo").optInt("textType", 1);
                    // The serial number comes from the request, not the response, so the caller
                    // can match the topic to what it asked for.
                    topicInfo.serialNumber = serialNumber;
                    // A per-call callback takes precedence: when one is given the view is not
                    // told, and when both are null nobody is.
                    if (onGetTopicInfo != null) {
                        onGetTopicInfo.render(topicInfo);
                    } else if (null != mView) {
                        mView.render(topicInfo);
                    }
                    KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.SPEECH.type, "speech:getTopicInfo onSuccess : textType = " + topicInfo.textType + " oralType = " + topicInfo.oralType);
                } catch (Exception e) {
                    renderFailed(onGetTopicInfo);
                    KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.SPEECH.type, "speech getTopicInfo数据解析异常:" + e.getMessage());
                }
            }

        });
    }

    /**
     * Tells the per-call callback of a failure if one was given, otherwise the view.
     */
    private void renderFailed(onGetTopicInfo onGetTopicInfo) {
        if (onGetTopicInfo != null) {
            onGetTopicInfo.renderFailed();
        } else if (null != mView) {
            mView.renderFailed();
        }
    }

    /**
     * 提交答案
     *
     * @param serialNumber
     * @param score
     * @param accuracy
     * @param fluency
     * @param integrity
     * @param standard
     */
    public void submitOralAnswer(String serialNumber, float score, float accuracy, float fluency, float integrity, float standard) {
        RequestParams params = new RequestParams();
        params.put("serialNumber", serialNumber);
        params.put("score", score);
        // The total score is sent as given, but a sub-score of -1 is sent as an empty string, so
        // accuracy -1 posts "" while accuracy 82.5 posts 82.5.
        params.put("accuracyScore", accuracy == -1 ? "" : accuracy);
        params.put("fluencyScore", fluency == -1 ? "" : fluency);
        params.put("integrityScore", integrity == -1 ? "" : integrity);
        params.put("standardScore", standard == -1 ? "" : standard);
        params.put("scene", KDKTManager.getInstance().getSceneParams());
        params.setUseJsonStreamer(true);
        final String url = String.format("%s%s", KDKTStaticConfig.getZBPTHostUrl(), URL_SUBMIT);
        KdktSdkPluginManager.getInstance().getNetworkManager().post(url, params, AnswerType.LIGHTSPEECH.type, new ResponseHandler.CommonHandler() {

            @Override
            public void onFailed(int statusCode, String message) {
                // Submission results go only to the view; this request has no per-call callback.
                if (null != mView) {
                    mView.summitFailed();
                }
                KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.SPEECH.type, "speech: submitOralAnswer onFailed" + message);
            }

            @Override
            public void onSuccess(String response) {
                if (null != mView) {
                    mView.summitSuccess();
                }
                KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.SPEECH.type, "speech: submitOralAnswer onSuccess");
            }
        });
    }

    /**
     * Per-call alternative to the view for topic-info results; when passed to getTopicInfo, it
     * alone hears of success or failure.
     */
    public interface onGetTopicInfo {
        void render(TopicInfo topicInfo);

        void renderFailed();
    }

}
