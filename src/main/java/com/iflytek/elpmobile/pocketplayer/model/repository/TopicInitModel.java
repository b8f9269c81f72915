package com.iflytek.elpmobile.pocketplayer.model.repository;

import java.io.Serializable;

/**
 * Setup values for opening a topic. subjectRes carries per-topic answer states as TopicRes
 * entries.
 */
public class TopicInitModel implements Serializable{
    public String topicId;
    public String examId;
    public String token;
    public String userId;
    public  int totalExerciseCount;//题目总数
    public int lastExercise;//中断位置
    public String topicType;//  30 课前预习 40 课后练习
    public String sourceExamId;//  城堡 主题id ET资源包id
    public String sourceExerciseId;//  城堡 子主题id ET试题id
    public int isHaveVideo;//  是否包含视频  0:不包含 1:包含
    public SubjectRes subjectRes;
    public String startPopupText;
}
