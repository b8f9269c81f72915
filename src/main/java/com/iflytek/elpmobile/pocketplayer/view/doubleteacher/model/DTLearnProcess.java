/*
 * Tracks a learner's position and timers in a lesson, including the current knowledge point and
 * video (each by id and index), the current interaction id, a relaxing flag and several int
 * progress and time counters. Each value is a plain property with no range checks and no coupling
 * to any other field. An unset String reads as null, an int as 0, and the boolean as false.
 */
package com.iflytek.elpmobile.pocketplayer.view.doubleteacher.model;

import java.io.Serializable;

public class DTLearnProcess implements Serializable {
    /**
     * No unit is given for the time fields. They are stored and returned unchanged, so any
     * conversion happens outside this class.
     */
    private int classLearningTime;
    private boolean classRelaxing;
    private String knowledgeId;
    /**
     * The indexes sit beside knowledgeId and vodId, but nothing here keeps an index in step with
     * its id. Callers must set both together.
     */
    private int knowledgeIndex;
    private String nowActionInteractId;
    private String vodId;
    private int vodIndex;
    /**
     * The three process counters are independent ints. Nothing here bounds them or derives one
     * from another.
     */
    private int knowledgeProcess;
    private int learningProcess;
    private int outDoorProcess;
    private int playTime;
    private int relaxTime;
    private int answerTime;

    public int getAnswerTime() {
        return answerTime;
    }

    public int getClassLearningTime() {
        return classLearningTime;
    }

    public String getKnowledgeId() {
        return knowledgeId;
    }

    public int getKnowledgeIndex() {
        return knowledgeIndex;
    }

    public int getKnowledgeProcess() {
        return knowledgeProcess;
    }

    public int getLearningProcess() {
        return learningProcess;
    }

    public String getNowActionInteractId() {
        return nowActionInteractId;
    }

    public int getOutDoorProcess() {
        return outDoorProcess;
    }

    public int getPlayTime() {
        return playTime;
    }

    public int getRelaxTime() {
        return relaxTime;
    }

    public String getVodId() {
        return vodId;
    }

    public int getVodIndex() {
        return vodIndex;
    }

    public boolean isClassRelaxing() {
        return classRelaxing;
    }

    public void setAnswerTime(int answerTime) {
        this.answerTime = answerTime;
    }

    public void setClassLearningTime(int classLearningTime) {
        this.classLearningTime = classLearningTime;
    }

    public void setClassRelaxing(boolean classRelaxing) {
        this.classRelaxing = classRelaxing;
    }

    public void setKnowledgeId(String knowledgeId) {
        this.knowledgeId = knowledgeId;
    }

    public void setKnowledgeIndex(int knowledgeIndex) {
        this.knowledgeIndex = knowledgeIndex;
    }

    public void setKnowledgeProcess(int knowledgeProcess) {
        this.knowledgeProcess = knowledgeProcess;
    }

    public void setLearningProcess(int learningProcess) {
        this.learningProcess = learningProcess;
    }

    public void setNowActionInteractId(String nowActionInteractId) {
        this.nowActionInteractId = nowActionInteractId;
    }

    public void setOutDoorProcess(int outDoorProcess) {
        this.outDoorProcess = outDoorProcess;
    }

    public void setPlayTime(int playTime) {
        this.playTime = playTime;
    }

    public void setRelaxTime(int relaxTime) {
        this.relaxTime = relaxTime;
    }

    public void setVodId(String vodId) {
        this.vodId = vodId;
    }

    public void setVodIndex(int vodIndex) {
        this.vodIndex = vodIndex;
    }
}
