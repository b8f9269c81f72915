/*
 * Fetches the score leaderboard for the current class and hands the result to the attached view.
 * The GET goes to the ZBPT host plus URL_AI_SCOTE_RANK; failures go to onShowError and responses
 * are parsed with Gson into AIScoreRankInfo. Call detachView when the screen is torn down so that
 * late network callbacks are dropped.
 */
package com.iflytek.elpmobile.pocketplayer.view.submitrank;

import com.google.gson.Gson;
import com.iflytek.elpmobile.network.http.RequestParams;
import com.iflytek.elpmobile.network.http.ResponseHandler;
import com.iflytek.elpmobile.pocketplayer.constant.KDKTStaticConfig;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.model.AIScoreRankInfo;

public class KDKTAIScoreRankPresenter {

    public static final String URL_AI_SCOTE_RANK = "/points/getRank";
    private IAIScoreRankView mView;

    public KDKTAIScoreRankPresenter(IAIScoreRankView mView) {
        this.mView = mView;
    }

    public void detachView() {
        mView = null;
    }


    public void getRankInfo() {
        String url = String.format("%s%s", KDKTStaticConfig.getZBPTHostUrl(),
                KDKTAIScoreRankPresenter.URL_AI_SCOTE_RANK);
        RequestParams params = new RequestParams();
        // Sends an empty classCode when KDKTManager has no class info.
        params.put("classCode",KDKTManager.getInstance().mClassInfo!=null?KDKTManager.getInstance().mClassInfo.classCode:"");

        KdktSdkPluginManager.getInstance().getNetworkManager().get(url, params, new ResponseHandler.CommonHandler() {
            @Override
            public void onFailed(int i, String s) {
                if (mView != null) {
                    mView.onShowError();
                }
            }

            @Override
            public void onSuccess(String s) {
                // A parse exception leaves bean null, and null is still delivered through
                // onShowRankInfo rather than onShowError, so the view must handle a null result.
                AIScoreRankInfo bean= null;
                try {
                    bean = new Gson().fromJson(s,AIScoreRankInfo.class);
                }catch (Exception e) {
                    // 解析失败时 bean 为 null
                }
                if (mView != null) {
                    mView.onShowRankInfo(bean);
                }
            }
        });
    }

}
