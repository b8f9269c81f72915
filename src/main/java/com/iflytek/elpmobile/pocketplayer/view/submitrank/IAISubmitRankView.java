/*
 * Callbacks a submission-rank screen implements to receive leaderboard data or an error.
 */
package com.iflytek.elpmobile.pocketplayer.view.submitrank;

public interface IAISubmitRankView {
    void onShowSubmitRankInfo(AISubmitRankInfo submitRankInfo);

    void onShowError();
}
