/*
 * Describes one paper in full: identity and codes, download and completion state, links, a main
 * summary block and a list of per-topic summary blocks. It is a passive Serializable bean, and its
 * getters return the stored references directly, so a caller who changes the list from
 * getTopicInfos or a nested object changes this instance too. The three nested static classes are
 * Serializable as well, which Java serialization of a PaperInfo needs because it writes the whole
 * object graph. MainInfoBean and TopicInfosBean declare the same five fields but are separate
 * types, so one cannot be passed where the other is expected.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.model;

import java.io.Serializable;
import java.util.List;

public class PaperInfo implements Serializable {

    private String code;
    /**
     * False by default; nothing here derives it from the other fields, so it changes only through
     * setCompleted.
     */
    private boolean completed;
    private int downloadStatus;
    private String examTypeTxt;
    private String gradeCode;
    private String id;
    /**
     * Summary block for the whole paper; null until setMainInfo is called.
     */
    private MainInfoBean mainInfo;
    private String paperDownloadUrl;
    /**
     * Held as a Subject key/value pair, so readers get its parts through getKey and getValue.
     */
    private Subject paperGrade;
    private String paperInfoUrl;
    private int practiseType;
    private String provinceName;
    /**
     * Subject is stored only as a code string here, whereas PaperBean nests a SubjectBean.
     */
    private String subjectCode;
    private String thumbnail;
    private String title;
    /**
     * No default list is created, so this may be null or empty and callers iterating it must check
     * both.
     */
    private List<TopicInfosBean> topicInfos;
    private String topicSetId;

    public String getCode() {
        return code;
    }

    public boolean isCompleted() {
        return completed;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public String getExamTypeTxt() {
        return examTypeTxt;
    }

    public String getGradeCode() {
        return gradeCode;
    }

    public String getId() {
        return id;
    }

    public MainInfoBean getMainInfo() {
        return mainInfo;
    }

    public String getPaperDownloadUrl() {
        return paperDownloadUrl;
    }

    public Subject getPaperGrade() {
        return paperGrade;
    }

    public String getPaperInfoUrl() {
        return paperInfoUrl;
    }

    public int getPractiseType() {
        return practiseType;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getSubjectCode() {
        return subjectCode;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getTitle() {
        return title;
    }

    public List<TopicInfosBean> getTopicInfos() {
        return topicInfos;
    }

    public String getTopicSetId() {
        return topicSetId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public void setExamTypeTxt(String examTypeTxt) {
        this.examTypeTxt = examTypeTxt;
    }

    public void setGradeCode(String gradeCode) {
        this.gradeCode = gradeCode;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMainInfo(MainInfoBean mainInfo) {
        this.mainInfo = mainInfo;
    }

    public void setPaperDownloadUrl(String paperDownloadUrl) {
        this.paperDownloadUrl = paperDownloadUrl;
    }

    public void setPaperGrade(Subject paperGrade) {
        this.paperGrade = paperGrade;
    }

    public void setPaperInfoUrl(String paperInfoUrl) {
        this.paperInfoUrl = paperInfoUrl;
    }

    public void setPractiseType(int practiseType) {
        this.practiseType = practiseType;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setSubjectCode(String subjectCode) {
        this.subjectCode = subjectCode;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopicInfos(List<TopicInfosBean> topicInfos) {
        this.topicInfos = topicInfos;
    }

    public void setTopicSetId(String topicSetId) {
        this.topicSetId = topicSetId;
    }


    /**
     * Summary counts for the paper: knowCount and topicCount are ints, while totalScore stays a
     * string and must be parsed before use.
     */
    public static class MainInfoBean implements Serializable {

        private int knowCount;
        private String name;
        private int topicCount;
        private String totalScore;
        private String type;

        public int getKnowCount() {
            return knowCount;
        }

        public String getName() {
            return name;
        }

        public int getTopicCount() {
            return topicCount;
        }

        public String getTotalScore() {
            return totalScore;
        }

        public String getType() {
            return type;
        }

        public void setKnowCount(int knowCount) {
            this.knowCount = knowCount;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setTopicCount(int topicCount) {
            this.topicCount = topicCount;
        }

        public void setTotalScore(String totalScore) {
            this.totalScore = totalScore;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * Generic key/value pair; both parts are strings and either may be null.
     */
    public static class Subject implements Serializable {

        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * One entry of topicInfos, with the same layout as MainInfoBean; a change to the payload's
     * shape has to be made in both classes.
     */
    public static class TopicInfosBean implements Serializable {

        private int knowCount;
        private String name;
        private int topicCount;
        private String totalScore;
        private String type;

        public int getKnowCount() {
            return knowCount;
        }

        public String getName() {
            return name;
        }

        public int getTopicCount() {
            return topicCount;
        }

        public String getTotalScore() {
            return totalScore;
        }

        public String getType() {
            return type;
        }

        public void setKnowCount(int knowCount) {
            this.knowCount = knowCount;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setTopicCount(int topicCount) {
            this.topicCount = topicCount;
        }

        public void setTotalScore(String totalScore) {
            this.totalScore = totalScore;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

}
