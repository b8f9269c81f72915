/*
 * Serializable record of one exam item's video study state. It holds the ids that link the video
 * to its exam, lesson, chapter, knowledge point and exercise, along with durations, the report
 * interval and a finished flag.
 */
package com.iflytek.elpmobile.pocketplayer.model.repository;

import java.io.Serializable;

public class ExamProgressInfo implements Serializable {
    public String  videoId;
    public String  id;
    public String  baseId;
    public String  examId;
    public String  sourceKnowledgeId;
    //视频总时长
    public int     videoProgress;
    //学习时间
    public int     learnTime;
    //智能学时间间隔
    public int     reportInterval;
    //VideoStatus:0未学完 1学完
    public boolean videoStatus;
    public String  sourceChapterId;
    public String  sourceExamId;
    public String  sourceLessonId;
    public String  exerciseId;
    //该题目课件已学时长
    public int     videoWatchDuration;
    //试题中断时间点 -1题目没有做完
    public int     learnLocation = -1;
}
