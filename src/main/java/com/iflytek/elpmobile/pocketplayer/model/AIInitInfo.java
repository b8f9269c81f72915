/*
 * Holds the per-course start-up switches and status values, mostly int flags where 1 means on. It
 * also carries remind timing, coin count, PK data and grade and subject codes; the two helper
 * methods turn the raw flags into booleans.
 */
package com.iflytek.elpmobile.pocketplayer.model;

import com.iflytek.elpmobile.pocketplayer.view.aiclass.pk.AIClassPKInfo;

import java.io.Serializable;

public class AIInitInfo implements Serializable {
    public boolean needCmc;
    /**
     * Defaults to 1, so a missing value counts as on; the same default applies to hasExercise,
     * hasExam, hasStudy and hasWrongVideo.
     */
    public int hasTest = 1;

    /**
     * 1：开启练习2；0：关闭练习2
     */
    public int hasExercise = 1;

    /**
     * 1：开启练习3；0：关闭练习3
     */
    public int hasExam = 1;

    public int hasStudy = 1;

    /**
     * 1：开启错题集；0：关闭错题集
     */
    public int hasWrongVideo = 1;
    public int testFinished;

    /**
     * 修正状态:
     * 0:不需要修正,直接上课
     * 1:需要修正
     * 2:开始修正
     * 3:完成修正
     */
    public String revisedStatus;

    /**
     * 是否需要检测
     */
    public int testNeed;

    /**
     * 是否完成AI课程
     */
    public int aiFinished;

    /**
     * 是否有图谱（一键检测开关）
     * 0表示有图谱，1表示没图谱
     */
    public int noGraph;

    public String guideVideo;

    /**
     * 提醒时间
     */
    public String remindTime;

    /**
     * 间隔时间
     */
    public int intervalTime;

    /**
     * 间隔学习时长
     */
    public int intervalStudyTime;

    /**
     * 强提醒结束时间
     */
    public String remindEndTime;

    /**
     * 是否只配置知识点图谱
     */
    public int hasAtlas;

    /**
     * PK视频是否开关：1是打开，0是关闭
     */
    public int pkBegin;

    /**
     * 金币
     */
    public int coins;

    /**
     * PK信息
     */
    public AIClassPKInfo pkInfo;

    /**
     * 年级code
     */
    public String gradeCode;

    /**
     * 年级名称
     */
    public String gradeName;

    /**
     * 科目code
     */
    public String subjectCode;

    /**
     * 科目名称
     */
    public String subjectName;

    public int answerQuestionSw;

    /**
     * Only the exact value 1 counts as open; any other number, including 2, reads as closed.
     */
    public boolean isPKBegin() {
        return pkBegin == 1;
    }

    /**
     * True when testing is switched off (hasTest != 1), when testNeed is 0, or when testNeed is 1
     * and testFinished is 1. Example: hasTest=1, testNeed=1, testFinished=0 gives false. hasTest=1
     * with testNeed=2 also gives false.
     */
    public boolean isNoNeedTest() {
        return (hasTest != 1 || (testNeed == 1 && testFinished == 1) || testNeed == 0);
    }
}
