/*
 * Makes the two vote network calls and reports back to whichever VoteView is attached.
 * getVoteResult sends a GET to the result endpoint with the vote id and the session token, and
 * parses the body into a KDKTVoteInfo. submit sends a POST with the selected answer. Callbacks
 * read mView when they run, so responses that arrive after detachView are dropped.
 */
package com.iflytek.elpmobile.pocketplayer.view.board.vote;

import com.google.gson.Gson;
import com.iflytek.elpmobile.network.http.RequestParams;
import com.iflytek.elpmobile.network.http.ResponseHandler;
import com.iflytek.elpmobile.pocketplayer.constant.KDKTStaticConfig;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.view.board.vote.model.KDKTVoteInfo;

public class VotePresenter {
    private VoteView mView;

    public static final String URL_VOTE_POLL = "/vote/poll";
    public static final String URL_VOTE_RESULT = "/vote/result";

    public void attachView(VoteView view) {
        mView = view;
    }

    public void detachView() {
        mView = null;
    }

    public void getVoteResult(String voteId) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("voteId", voteId);
        requestParams.put("token", KDKTManager.getInstance().mToken);
        // The full URL is the configured host followed by the path, for example host +
        // "/vote/result".
        String mUrl = String.format("%s%s", KDKTStaticConfig.getZBPTHostUrl(), URL_VOTE_RESULT);
        KdktSdkPluginManager.getInstance().getNetworkManager().get(mUrl, requestParams, new ResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(String content) {
                // A body that cannot be parsed is printed and ignored. A failed request is ignored
                // too, so the view's polling loop simply asks again on its next tick.
                try {
                    KDKTVoteInfo kdktVoteInfo = new Gson().fromJson(content, KDKTVoteInfo.class);
                    if (mView != null && kdktVoteInfo != null) {
                        mView.showVoteResult(kdktVoteInfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int code, String msg) {

            }
        });
    }

    public void submit(KDKTVoteInfo kdktVoteInfo) {
        RequestParams requestParams = new RequestParams();
        // With a null vote info the request is still sent, with an empty voteId and answer.
        requestParams.put("voteId", kdktVoteInfo == null ? "" : kdktVoteInfo.voteId);
        requestParams.put("answer", kdktVoteInfo != null ? kdktVoteInfo.getSelectedOption() : "");
        requestParams.put("token", KDKTManager.getInstance().mToken);
        requestParams.setUseJsonStreamer(true);
        String mUrl = String.format("%s%s", KDKTStaticConfig.getZBPTHostUrl(), URL_VOTE_POLL);
        KdktSdkPluginManager.getInstance().getNetworkManager().post(mUrl, requestParams, new ResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(String content) {
                // The outcome is only forwarded: success leads the view to mark the vote cast, and
                // failure leaves its state unchanged.
                if (mView != null) {
                    mView.showSubmitResult(true);
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                if (mView != null) {
                    mView.showSubmitResult(false);
                }
            }
        });
    }
}
