/*
 * Fetches one practice topic and submits answers over HTTP, handing results to a KDKTAnswerView.
 * Both requests follow the same path: build parameters, send them as a JSON body to the configured
 * host plus a fixed path through the plugin manager's network manager, then parse the success body
 * in the callback. A parse exception is written to the error log and reported through onError. On
 * a failed request, both pass the message to Utils.show, but only submitAnswer also calls onError.
 */
package com.iflytek.elpmobile.pocketplayer.presenter.answer;

import android.content.Context;

import com.iflytek.elpmobile.network.http.RequestParams;
import com.iflytek.elpmobile.network.http.ResponseHandler;
import com.iflytek.elpmobile.pocketplayer.constant.KDKTStaticConfig;
import com.iflytek.elpmobile.pocketplayer.entity.LogModule;
import com.iflytek.elpmobile.pocketplayer.entity.object.KDKTTopicInfoObject;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.util.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @类描述：随练presenter
 */
public class KDKTAnswerPresenter {
    /**
     * Appended to KDKTStaticConfig.getZBPTHostUrl() to form the full request URL.
     */
    private final static String URL_INFO = "/room/getTopicInfo";
    private final static String URL_SUBMIT = "/room/submitAnswer";
    private KDKTAnswerView mKDKTAnswerView;
    private Context mContext;
    private String mOwnerIdentifier;

    public KDKTAnswerPresenter(Context context, KDKTAnswerView answerView) {
        // Keeps the application context rather than the one passed in, so the presenter does not
        // hold a short-lived context such as an Activity while requests are pending.
        mContext = context.getApplicationContext();
        mKDKTAnswerView = answerView;
    }

    @Deprecated
    public void getTopicInfo(int scene, String userId, int roomID, String paperID, String topicID, String roleType, long t, String token) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("roomId", roomID);
        params.put("paperId", paperID);
        params.put("topicId", topicID);
        params.put("role", roleType);
        params.put("t", t);
        params.put("token", token);
        // Sends the parameters as a JSON body instead of form fields.
        params.setUseJsonStreamer(true);
        String url = String.format("%s%s", KDKTStaticConfig.getZBPTHostUrl(), URL_INFO);
        KdktSdkPluginManager.getInstance().getNetworkManager().post(url, params, new ResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    KDKTTopicInfoObject topicInfoObject = new KDKTTopicInfoObject();
                    topicInfoObject.contentImg = jsonObject.optString("contentImg");
                    topicInfoObject.contentHtml = jsonObject.optString("contentHtml");
                    // When "section" is absent, optJSONObject returns null and the optString call
                    // throws NullPointerException. The catch below then logs it and calls onError
                    // instead of render.
                    topicInfoObject.categoryCode = jsonObject.optJSONObject("section").optString("categoryCode");
                    JSONArray array = jsonObject.optJSONArray("optionAnswer");
                    // Only the first entry of "optionAnswer" is read. When the array is missing or
                    // empty, optionCount keeps its default value.
                    if (array != null && array.length() > 0) {
                        topicInfoObject.optionCount = array.optJSONObject(0).optInt("optionCount");
                    }
                    mKDKTAnswerView.render(topicInfoObject);
                } catch (Exception e) {
                    KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.DEFAULT.type, "getTopicInfo数据解析异常:" + e.getMessage());
                    mKDKTAnswerView.onError();
                }
            }

            @Override
            public void onFailed(int errorCode, String msg) {
                // A failed topic request only passes the message to Utils.show; the view gets no
                // onError here.
                Utils.show(mContext, String.valueOf(msg));
            }
        });
    }

    public void setOwnerIdentifier(String ownerIdentifier) {
        mOwnerIdentifier = ownerIdentifier;
    }

    @Deprecated
    public void submitAnswer(String userId, int roomID, String paperID, String topicID, String answers, long t, String token) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("roomId", roomID);
        params.put("paperId", paperID);
        params.put("topicId", topicID);
        params.put("answers", answers);
        params.put("t", t);
        params.put("token", token);
        params.setUseJsonStreamer(true);
        String url = String.format("%s%s", KDKTStaticConfig.getZBPTHostUrl(), URL_SUBMIT);
        KdktSdkPluginManager.getInstance().getNetworkManager().post(url, params, new ResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // optInt yields 0 when "status" is absent or not numeric, so the view still
                    // gets submitSuccess(0).
                    int status = jsonObject.optInt("status");
                    mKDKTAnswerView.submitSuccess(status);
                } catch (Exception e) {
                    KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.DEFAULT.type, "submitAnswer数据解析异常:" + e.getMessage());
                    mKDKTAnswerView.onError();
                }
            }

            @Override
            public void onFailed(int errorCode, String msg) {
                Utils.show(mContext, String.valueOf(msg));
                // Unlike the topic request, a failed submit also tells the view through onError.
                mKDKTAnswerView.onError();
            }
        });
    }

}
