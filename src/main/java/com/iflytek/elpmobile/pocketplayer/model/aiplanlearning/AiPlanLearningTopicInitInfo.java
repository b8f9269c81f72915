/*
 * Serializable set of public fields grouping one plan topic's ids, the user id and token, the
 * answer state and a list of TopicRes.
 */
package com.iflytek.elpmobile.pocketplayer.model.aiplanlearning;

import com.iflytek.elpmobile.pocketplayer.model.repository.TopicRes;

import java.io.Serializable;
import java.util.List;

public class AiPlanLearningTopicInitInfo implements Serializable {
    public String topicId;  //题目id
    public String pointId;   //知识点ID
    public String resourceId;   //资源ID，当前题目对应的资源ID
    public String sourceId; //规划ID，资源对应的计划ID
    public String planId;   //计划ID
    public String subjectId;    //学科code
    public int isHaveVideo; //当前题目是否有视频
    public String recommendTime;    //推荐时间
    /**
     * Holds 1 or 0 as an int, whereas answerStatus carries its code as a String.
     */
    public int isLastQuestion;  //是否最后一题（1：是；0：不是）
    public String userId;   //用户userId
    public String token;

    public String answerStatus; //当前题目操作情况（1为完成、0没完成（细化可以是0过了、没做，1做完了、完成了））
    public String objectiveAnswer; //客观答案
    public String subjectiveAnswerUrl; //主观答案

    public List<TopicRes> topicList;

}
