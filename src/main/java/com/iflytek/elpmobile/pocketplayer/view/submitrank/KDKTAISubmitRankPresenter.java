/*
 * Fetches the finished-rank list for AI study over HTTP GET and passes the parsed AISubmitRankInfo
 * to the attached view, or reports an error when the request fails. detachView drops the view
 * reference, and any result after that is discarded.
 */
package com.iflytek.elpmobile.pocketplayer.view.submitrank;

import com.google.gson.Gson;
import com.iflytek.elpmobile.network.http.RequestParams;
import com.iflytek.elpmobile.network.http.ResponseHandler;
import com.iflytek.elpmobile.pocketplayer.constant.KDKTStaticConfig;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;

public class KDKTAISubmitRankPresenter {

    public static final String URL_AI_SUBMIT_RANK = "/aiStudy/finishedRankList";
    private IAISubmitRankView mView;

    public KDKTAISubmitRankPresenter(IAISubmitRankView mView) {
        this.mView = mView;
    }

    public void detachView() {
        this.mView = null;
    }

    public void getSubmitRankInfo() {
        // The path is appended directly to the host returned by KDKTStaticConfig, with no
        // separator added.
        String url = String.format("%s%s", KDKTStaticConfig.getZBPTHostUrl(), URL_AI_SUBMIT_RANK);
        KdktSdkPluginManager.getInstance().getNetworkManager().get(url, new RequestParams(), new ResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(String s) {
                AISubmitRankInfo submitInfo = null;
                try {
                    submitInfo = new Gson().fromJson(s, AISubmitRankInfo.class);
                } catch (Exception e) {
                    // a response that fails to parse is shown as a null info
                }
                // A parsing error reaches the view as a null info rather than through onShowError.
                if (mView != null) {
                    mView.onShowSubmitRankInfo(submitInfo);
                }
            }

            @Override
            public void onFailed(int i, String s) {
                if (mView != null) {
                    mView.onShowError();
                }
            }
        });
    }
}
