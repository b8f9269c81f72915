/*
 * Callbacks a score-rank screen implements to receive parsed rank data or an error.
 */
package com.iflytek.elpmobile.pocketplayer.view.submitrank;

import com.iflytek.elpmobile.pocketplayer.model.AIScoreRankInfo;

public interface IAIScoreRankView {
    void onShowRankInfo(AIScoreRankInfo ScoreRankInfo);

    void onShowError();
}
