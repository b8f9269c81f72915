/*
 * Serializable description of one plan question: whether it comes first or last, its answer type
 * and status as string codes, the answers, and the videos that explain it.
 */
package com.iflytek.elpmobile.pocketplayer.model.aiplanlearning;

import java.io.Serializable;
import java.util.List;

public class AiPlanQuestionInfo implements Serializable {
    public String topicId;  //题目id
    public int topicDuation;
    public int isLastTopic;     //是否是最后一题（1：是，0否）
    public boolean isFirstTopic;    //是否是第一题
    public String answerType; //答案类型（1：客观，2主观）
    public String answerStatus; //答案状态(1：完成，0未完成)
    public String objectIveAnswer;  //客观答案
    public String subjectiveAnswerUrl;  //主观答案
    public String topicScene;    //视频类型（1：错题，2知识点）
    public List<AiPlanVideoInfo> errorVideoList;

    public AiPlanQuestionInfo() {
    }


    /**
     * Returns errorVideoList itself under another name, and it is null if never filled.
     */
    public List<AiPlanVideoInfo> getVodList() {
        return errorVideoList;
    }
}
