/*
 * Serializable bag of public fields describing one AI homework exercise: subject and topic
 * position, answer state and timing, challenge state, a linked knowledge resource, and sequencing
 * flags. States are kept as raw ints with no conversion here, so unset ints read 0 and unset
 * objects read null.
 */
package com.iflytek.elpmobile.pocketplayer.model;

import java.io.Serializable;

/**
 * ai作业试卷信息
 */
public class DoExerciseModel implements Serializable {
    public String subjectId;
    public int topicIndex;
    public int topicCount;
    public int wrongVideo;
    public int exerciseType;
    public String exerciseId;
    public String adaptedQuestion;
    public String difficulty;
    public String partName;
    public boolean isTopicFirstCorrect;
    public String imageUrl;
    public String originType;
    public int answerStatus;
    public String userAnswer;
    public String subjectCode;
    public int isAllRightBeforeLast;
    public int isLastInAll;
    public String rightAnswer;
    public int duration;
    public String subjectName;
    /**
     * Raw int, and ChallengeStatus.getTypeByValue turns it into a state, with unknown codes
     * becoming NOT_CHALLENGE.
     */
    public int challengeStatus;
    public AIResource.KnowledgeResInfo knowledgeResInfo;
    public int askRemindNumber;
    public int lastTopic;
    public int firstTopic;
    public int nextType;
    public int lastSubjectEvaluationTopic;
    public int lastPackageTopic;
    public int learnSequence; // 作业序列
    public int practiceSequence; // 作业练习重做序列
    public int correctType; // 是否允许智能改错，1：允许，0：不允许
    public String province;//省份
    public String year;//年份
}
