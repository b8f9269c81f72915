/*
 * Carries a vote result: the answer, submit and total counts, the type, and per-option results
 * that reuse HxVotingOption's count and progress fields.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.view.vote.model;

import java.io.Serializable;
import java.util.List;

public class HxVotingResultInfo implements Serializable {
    /**
     * 答案
     */
    public String answer;
    /**
     * 投票答题数
     */
    public int submits;
    /**
     * 总数
     */
    public int totals;
    /**
     * 各选项答案
     */
    public List<HxVotingOption> options;
    /**
     * 投票类型
     */
    public int type;
}
