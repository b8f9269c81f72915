/*
 * Command callbacks for a vote starting with its info and for the vote ending.
 */
package com.iflytek.elpmobile.pocketplayer.interfaces;

import com.iflytek.elpmobile.pocketplayer.view.board.vote.model.KDKTVoteInfo;

public interface OnVoteCommandListener extends OnRecvCmdListener{
    void onStartVote(KDKTVoteInfo voteInfo);

    void onEndVote();
}
