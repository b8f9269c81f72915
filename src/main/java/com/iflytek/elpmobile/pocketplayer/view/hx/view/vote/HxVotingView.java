/*
 * Callbacks through which HxVotingPresenter delivers parsed vote info, vote results and submit
 * success to a screen.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.view.vote;

import com.iflytek.elpmobile.pocketplayer.view.hx.view.vote.model.HxVotingInfo;
import com.iflytek.elpmobile.pocketplayer.view.hx.view.vote.model.HxVotingResultInfo;

public interface HxVotingView {

    void showVotingInfo(HxVotingInfo info);

    void showVotingResult(HxVotingResultInfo info);

    void showSubmitResult(boolean success);
}
