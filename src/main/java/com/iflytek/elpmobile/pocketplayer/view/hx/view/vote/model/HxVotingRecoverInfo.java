/*
 * Pairs a vote id with its saved answer string; hasAnswered reports whether any answer was stored.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.view.vote.model;

import java.io.Serializable;

/**
 * 回放时使用的投票结果
 */
public class HxVotingRecoverInfo implements Serializable {
    /**
     * 投票id
     */
    public String votingId;
    /**
     * 答案
     */
    public String answer;

    public HxVotingRecoverInfo() {
    }

    public HxVotingRecoverInfo(String votingId, String answer) {
        this.votingId = votingId;
        this.answer = answer;
    }

    public boolean hasAnswered() {
        // Null and empty answers both count as not answered.
        return answer != null && !answer.isEmpty();
    }
}
