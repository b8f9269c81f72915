/*
 * Callbacks that VotePresenter uses to deliver submit outcomes and fetched poll results to the
 * view.
 */
package com.iflytek.elpmobile.pocketplayer.view.board.vote;

import com.iflytek.elpmobile.pocketplayer.view.board.vote.model.KDKTVoteInfo;

public interface VoteView {
    void showSubmitResult(boolean isSuccess);

    void showVoteResult(KDKTVoteInfo voteInfo);
}
