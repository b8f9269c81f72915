/*
 * Holds one weekly pick item, on top of the fields it inherits from ResourceBean.
 * WeekPickListModel fills these objects with Gson from the JSON "list" array, matching JSON keys
 * to the field names. Renaming a field therefore silently stops it from being filled unless the
 * JSON key changes too. The class is Serializable, so any field type added here must be
 * serializable as well, or serializing the item will fail.
 */
package com.iflytek.elpmobile.ailearning.ui.homeview.weekpick.model;

import com.iflytek.elpmobile.ailearning.ui.homeview.modle.ResourceBean;

import java.io.Serializable;

/**
 * 每周精选实体类
 */

public class PickInfo extends ResourceBean implements Serializable {

    /**
     * Left at 0 when the JSON omits the key, like every other primitive field here.
     */
    private int answerResult;
    /**
     * The explicit 0 matches the primitive default, so an absent key and an explicit 0 look the
     * same.
     */
    private int answered = 0;
    /**
     * Stays null when the JSON omits the key, as does every String field here.
     */
    private String categoryCode;
    //编号
    private String code;
    //内容封面
    private String contentImage;
    //难度
    private Integer difficulty;
    //考察知识点（能力点）
    private String knowledge;
    /**
     * Like answered, 0 both when absent and when sent as 0.
     */
    private int modelFrequency = 0;
    //口语知识点
    private String oralKnowledge;
    //口笔头满分
    private Float oralTotalScore;
    /**
     * Kept alongside provinceName; nothing here ties the two values to each other.
     */
    private String provinceId;
    private String provinceName;
    //推荐时间
    private Long recommendTime;
    //素质
    private String quality;
    /**
     * A plain int, so a missing count reads as 0 rather than unknown.
     */
    private int schoolStudyNum;
    //得分率
    private String scoreRate;
    //来源
    private String source;
    /**
     * As with schoolStudyNum, absence and zero cannot be told apart.
     */
    private int studyNum;
    //学科编码
    private String subject;
    //学科名
    private String subjectName;

    /**
     * Free text; nothing in this class parses or checks it.
     */
    private String topicId;
    //是否有视频
    private boolean videoTag;
    //年份
    private String year;

    public int getAnswerResult() {
        return answerResult;
    }

    public int getAnswered() {
        return answered;
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    /**
     * WeekPickPresenter joins these codes with commas for reporting, and a null code shows up
     * there as the text "null".
     */
    public String getCode() {
        return code;
    }

    public String getContentImage() {
        return contentImage;
    }

    /**
     * May return null, see the field.
     */
    public Integer getDifficulty() {
        return difficulty;
    }

    public String getKnowledge() {
        return knowledge;
    }

    public int getModelFrequency() {
        return modelFrequency;
    }

    public String getOralKnowledge() {
        return oralKnowledge;
    }

    /**
     * May return null; a Float, so a fractional full score is kept.
     */
    public Float getOralTotalScore() {
        return oralTotalScore;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getQuality() {
        return quality;
    }

    /**
     * May return null when the response has no recommend time.
     */
    public Long getRecommendTime() {
        return recommendTime;
    }

    public int getSchoolStudyNum() {
        return schoolStudyNum;
    }

    /**
     * Returned as the raw string from the response; it is not parsed into a number here.
     */
    public String getScoreRate() {
        return scoreRate;
    }

    public String getSource() {
        return source;
    }

    public int getStudyNum() {
        return studyNum;
    }

    public String getSubject() {
        return subject;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getTopicId() {
        return topicId;
    }

    public String getYear() {
        return year;
    }

    public boolean isVideoTag() {
        return videoTag;
    }

    public void setAnswerResult(int answerResult) {
        this.answerResult = answerResult;
    }

    public void setAnswered(int answered) {
        this.answered = answered;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setContentImage(String contentImage) {
        this.contentImage = contentImage;
    }

    public void setDifficulty(Integer difficulty) {
        this.difficulty = difficulty;
    }

    public void setKnowledge(String knowledge) {
        this.knowledge = knowledge;
    }

    public void setModelFrequency(int modelFrequency) {
        this.modelFrequency = modelFrequency;
    }

    public void setOralKnowledge(String oralKnowledge) {
        this.oralKnowledge = oralKnowledge;
    }

    public void setOralTotalScore(Float oralTotalScore) {
        this.oralTotalScore = oralTotalScore;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public void setRecommendTime(Long recommendTime) {
        this.recommendTime = recommendTime;
    }

    public void setSchoolStudyNum(int schoolStudyNum) {
        this.schoolStudyNum = schoolStudyNum;
    }

    public void setScoreRate(String scoreRate) {
        this.scoreRate = scoreRate;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setStudyNum(int studyNum) {
        this.studyNum = studyNum;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public void setVideoTag(boolean videoTag) {
        this.videoTag = videoTag;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
