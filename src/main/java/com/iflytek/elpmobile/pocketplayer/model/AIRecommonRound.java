/*
 * Carries one recommendation result: a per-subject list, study-time figures, a recommended round
 * with its level letter, a flag for showing the round chooser, and two playback-rate values with a
 * tip. It is a plain serializable bean whose fields are private and reached only through getters
 * and setters. No method derives or checks any value; every figure arrives already computed and is
 * returned as stored.
 */
package com.iflytek.elpmobile.pocketplayer.model;

import java.io.Serializable;
import java.util.List;

/**
 * Every numeric and boolean field defaults to 0 or false, and every reference defaults to null,
 * until its setter is called.
 */
public class AIRecommonRound implements Serializable {
    /**
     * 科目列表
     */
    private List<UserSubjectVOS> userSubjectVOS;

    /**
     * 学习时长
     */
    private int studyTime;

    /**
     * 根据学习科目数量计算出的推荐学习时长
     */
    private int recommendStudyTime;

    /**
     * 推荐学习轮次
     * 2周：2、3轮
     * 1季度：2、3、4轮
     * 1学期：2、3、4、5、6轮
     * 1学年：2、3、4、5、6、7、8、9轮
     */
    private int recommendRound;

    /**
     * 推荐轮次的美优难:m\y\n
     */
    private String level;

    /**
     * 重要轮更新后，弹出轮次选择框
     * true：弹轮次框
     * false：不弹轮次框
     * 更新以下任何一种条件：年级信息、周频次（包括增加与减少）、服务周期从24周改成48周、服务周期从48周改成24周
     */
    private boolean showChooseFinish;

    /**
     * 科目个数
     */
    private int studySubjectCnt;

    /**
     * 推荐学习时长/学习时长
     */
    private int maximumStudyTime;

    /**
     * 默认倍速（回显时使用）
     */
    private float defaultVideoRate;

    /**
     * 客户端显示倍速
     */
    private float showVideoRate;

    /**
     * 倍速提示语（需要展示“中考2 综合提升”等相关内容）
     */
    private String selectRateTip;

    /**
     * defaultVideoRate is the rate used to restore a previous choice, and showVideoRate is the
     * rate displayed. They are kept as separate floats, and neither setter keeps them in step.
     */
    public float getDefaultVideoRate() {
        return defaultVideoRate;
    }

    public String getLevel() {
        return level;
    }

    /**
     * Returned as stored; the ratio described on the field is not recomputed here, and being an
     * int it carries no fractional part.
     */
    public int getMaximumStudyTime() {
        return maximumStudyTime;
    }

    /**
     * Returned as stored. The round sets in the field comment describe the values to expect, but
     * nothing here checks them.
     */
    public int getRecommendRound() {
        return recommendRound;
    }

    public int getRecommendStudyTime() {
        return recommendStudyTime;
    }

    /**
     * May be null when the response carries no tip.
     */
    public String getSelectRateTip() {
        return selectRateTip;
    }

    public float getShowVideoRate() {
        return showVideoRate;
    }

    public int getStudySubjectCnt() {
        return studySubjectCnt;
    }

    public int getStudyTime() {
        return studyTime;
    }

    /**
     * Returns the stored list itself and may be null, so edits through the returned list change
     * this object.
     */
    public List<UserSubjectVOS> getUserSubjectVOS() {
        return userSubjectVOS;
    }

    /**
     * Only reports the flag; the conditions that set it are decided before this object is filled.
     */
    public boolean isShowChooseFinish() {
        return showChooseFinish;
    }

    public void setDefaultVideoRate(float defaultVideoRate) {
        this.defaultVideoRate = defaultVideoRate;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setMaximumStudyTime(int maximumStudyTime) {
        this.maximumStudyTime = maximumStudyTime;
    }

    public void setRecommendRound(int recommendRound) {
        this.recommendRound = recommendRound;
    }

    public void setRecommendStudyTime(int recommendStudyTime) {
        this.recommendStudyTime = recommendStudyTime;
    }

    public void setSelectRateTip(String selectRateTip) {
        this.selectRateTip = selectRateTip;
    }

    public void setShowChooseFinish(boolean showChooseFinish) {
        this.showChooseFinish = showChooseFinish;
    }

    public void setShowVideoRate(float showVideoRate) {
        this.showVideoRate = showVideoRate;
    }

    public void setStudySubjectCnt(int studySubjectCnt) {
        this.studySubjectCnt = studySubjectCnt;
    }

    public void setStudyTime(int studyTime) {
        this.studyTime = studyTime;
    }

    /**
     * The list is stored by reference, not copied.
     */
    public void setUserSubjectVOS(List<UserSubjectVOS> userSubjectVOS) {
        this.userSubjectVOS = userSubjectVOS;
    }

    /**
     * One subject entry in the recommendation: its id, its name and its own recommended study
     * time, each set and read through a plain accessor.
     */
    public static class UserSubjectVOS implements Serializable {

        /**
         * The per-subject figure is kept apart from the outer recommendStudyTime; nothing here
         * sums these entries into that total.
         */
        private int recommendStudyTime;

        private String subjectId;

        private String subjectName;

        public int getRecommendStudyTime() {
            return recommendStudyTime;
        }

        public String getSubjectId() {
            return subjectId;
        }

        public String getSubjectName() {
            return subjectName;
        }

        public void setRecommendStudyTime(int recommendStudyTime) {
            this.recommendStudyTime = recommendStudyTime;
        }

        public void setSubjectId(String subjectId) {
            this.subjectId = subjectId;
        }

        public void setSubjectName(String subjectName) {
            this.subjectName = subjectName;
        }
    }
}
