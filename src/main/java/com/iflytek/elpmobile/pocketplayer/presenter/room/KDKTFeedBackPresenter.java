/*
 * Posts user feedback, made of chosen labels, a free-text message and a live-or-playback scene
 * flag, as a JSON body to the ZBPT host. The reply is ignored on both success and failure, so the
 * caller gets no result.
 */
package com.iflytek.elpmobile.pocketplayer.presenter.room;

import com.iflytek.elpmobile.network.http.RequestParams;
import com.iflytek.elpmobile.network.http.ResponseHandler;
import com.iflytek.elpmobile.pocketplayer.constant.KDKTStaticConfig;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;

import java.util.List;

import org.json.JSONArray;

public class KDKTFeedBackPresenter {

    public static final String URL_LIVE_SUBMIT_FEEDBACK = "/feedback/submitQuestionFeedbackInfos";

    public void feedBack(List<String> labels, String msg, boolean isPlayBack) {
        // Each label string becomes one array element, kept in list order.
        JSONArray labelList = new JSONArray(labels);
        RequestParams params = new RequestParams();
        // The scene is 1 for live feedback and 0 for playback feedback.
        params.put("scene", !isPlayBack ? 1 : 0);
        params.put("message", msg);
        params.put("labelList", labelList);
        params.setUseJsonStreamer(true);

        String urlString = String.format("%s%s", KDKTStaticConfig.getZBPTHostUrl(), URL_LIVE_SUBMIT_FEEDBACK);
        KdktSdkPluginManager.getInstance().getNetworkManager().post(urlString, params, new ResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(String response) {

            }

            @Override
            public void onFailed(int statusCode, String errorMsg) {

            }
        });

    }
}
