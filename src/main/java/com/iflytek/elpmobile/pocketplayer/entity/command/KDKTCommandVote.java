/*
 * Command payload carrying a KDKTVoteInfo object and an ext string as public fields.
 */
package com.iflytek.elpmobile.pocketplayer.entity.command;

import com.iflytek.elpmobile.pocketplayer.view.board.vote.model.KDKTVoteInfo;

public class KDKTCommandVote extends  KDKTBaseCommand  {
    public KDKTVoteInfo voteInfo;

    public String ext;  //扩展字段， 学生提交答案时使用， 里面的文档ID字段
}
