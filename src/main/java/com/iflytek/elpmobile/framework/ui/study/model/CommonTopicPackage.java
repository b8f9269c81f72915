/*
 * Holds a serializable package of topics: package-level identifiers, counts and flags, a nested
 * HomeworkBean, a list of AppUnifyTopicDetailDTOsBean wrappers that each point to a CommonTopic,
 * and a list of topic id strings. Each accessor stores or returns references as given. Nothing
 * links topicCount, topicIdList and the wrapper list, so whoever fills the object must keep them
 * consistent.
 */
package com.iflytek.elpmobile.framework.ui.study.model;

import com.iflytek.elpmobile.study.common.study.model.MicroVideosBean;
import java.io.Serializable;
import java.util.List;

/**
 * Serializing a package also serializes the HomeworkBean, every wrapper and the CommonTopic each
 * wrapper holds, so the Object-typed fields at each level must hold serializable values.
 */
public class CommonTopicPackage implements Serializable {

    private String id;
    /**
     * Independent of the isSubmit flag in each contained CommonTopic; setting one never changes
     * the others.
     */
    private boolean isSubmit;
    private String name;
    private int sort;
    /**
     * Not derived from any list size: a topicCount of 5 with a three-element topicIdList is
     * accepted unchanged.
     */
    private int topicCount;
    private String userId;
    private HomeworkBean homework;
    /**
     * These Object-typed fields keep whatever runtime type their setters receive, so readers must
     * check the type before casting.
     */
    private Object answerSheetId;
    private Object paperId;
    private Object paperType;
    private Object scoreStandard;
    /**
     * Separate from CommonTopic.sourceTopicId; nothing copies one into the other.
     */
    private String sourceTopicId;
    private Object topicSetId;
    private String topicType;
    private String type;

    /**
     * Null until set. Each element wraps one CommonTopic, reached through getAppUnifyTopicDetail.
     */
    private List<AppUnifyTopicDetailDTOsBean> appUnifyTopicDetailDTOs;
    /**
     * Not checked against the topicId values of the wrapped topics; the two lists can differ in
     * order or content.
     */
    private List<String> topicIdList;

    public Object getAnswerSheetId() {
        return answerSheetId;
    }

    /**
     * Returns the live list, so edits through it change this package directly.
     */
    public List<AppUnifyTopicDetailDTOsBean> getAppUnifyTopicDetailDTOs() {
        return appUnifyTopicDetailDTOs;
    }

    public HomeworkBean getHomework() {
        return homework;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Object getPaperId() {
        return paperId;
    }

    public Object getPaperType() {
        return paperType;
    }

    public Object getScoreStandard() {
        return scoreStandard;
    }

    public int getSort() {
        return sort;
    }

    public String getSourceTopicId() {
        return sourceTopicId;
    }

    public int getTopicCount() {
        return topicCount;
    }

    public List<String> getTopicIdList() {
        return topicIdList;
    }

    public Object getTopicSetId() {
        return topicSetId;
    }

    public String getTopicType() {
        return topicType;
    }

    public String getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Pairs with setIsSubmit as the bean property isSubmit under JavaBeans naming.
     */
    public boolean isIsSubmit() {
        return isSubmit;
    }

    public void setAnswerSheetId(Object answerSheetId) {
        this.answerSheetId = answerSheetId;
    }

    public void setAppUnifyTopicDetailDTOs(List<AppUnifyTopicDetailDTOsBean> appUnifyTopicDetailDTOs) {
        this.appUnifyTopicDetailDTOs = appUnifyTopicDetailDTOs;
    }

    public void setHomework(HomeworkBean homework) {
        this.homework = homework;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsSubmit(boolean isSubmit) {
        this.isSubmit = isSubmit;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPaperId(Object paperId) {
        this.paperId = paperId;
    }

    public void setPaperType(Object paperType) {
        this.paperType = paperType;
    }

    public void setScoreStandard(Object scoreStandard) {
        this.scoreStandard = scoreStandard;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setSourceTopicId(String sourceTopicId) {
        this.sourceTopicId = sourceTopicId;
    }

    public void setTopicCount(int topicCount) {
        this.topicCount = topicCount;
    }

    public void setTopicIdList(List<String> topicIdList) {
        this.topicIdList = topicIdList;
    }

    public void setTopicSetId(Object topicSetId) {
        this.topicSetId = topicSetId;
    }

    public void setTopicType(String topicType) {
        this.topicType = topicType;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Every field except id is typed Object, so each value keeps whatever type its setter was
     * given; id alone is a String.
     */
    public static class HomeworkBean implements Serializable {

        private Object audiences;
        private Object beginDate;
        private Object createDate;
        private Object creatorId;
        private Object endDate;
        private Object exam;
        private Object homeworkType;
        private String id;
        private Object isOpenAnswer;
        private Object name;
        private Object reportStatus;
        private Object subjectId;
        private Object subjectName;
        private Object topicPackageId;

        public Object getAudiences() {
            return audiences;
        }

        public Object getBeginDate() {
            return beginDate;
        }

        public Object getCreateDate() {
            return createDate;
        }

        public Object getCreatorId() {
            return creatorId;
        }

        public Object getEndDate() {
            return endDate;
        }

        public Object getExam() {
            return exam;
        }

        public Object getHomeworkType() {
            return homeworkType;
        }

        public String getId() {
            return id;
        }

        public Object getIsOpenAnswer() {
            return isOpenAnswer;
        }

        public Object getName() {
            return name;
        }

        public Object getReportStatus() {
            return reportStatus;
        }

        public Object getSubjectId() {
            return subjectId;
        }

        public Object getSubjectName() {
            return subjectName;
        }

        public Object getTopicPackageId() {
            return topicPackageId;
        }

        public void setAudiences(Object audiences) {
            this.audiences = audiences;
        }

        public void setBeginDate(Object beginDate) {
            this.beginDate = beginDate;
        }

        public void setCreateDate(Object createDate) {
            this.createDate = createDate;
        }

        public void setCreatorId(Object creatorId) {
            this.creatorId = creatorId;
        }

        public void setEndDate(Object endDate) {
            this.endDate = endDate;
        }

        public void setExam(Object exam) {
            this.exam = exam;
        }

        public void setHomeworkType(Object homeworkType) {
            this.homeworkType = homeworkType;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIsOpenAnswer(Object isOpenAnswer) {
            this.isOpenAnswer = isOpenAnswer;
        }

        public void setName(Object name) {
            this.name = name;
        }

        public void setReportStatus(Object reportStatus) {
            this.reportStatus = reportStatus;
        }

        public void setSubjectId(Object subjectId) {
            this.subjectId = subjectId;
        }

        public void setSubjectName(Object subjectName) {
            this.subjectName = subjectName;
        }

        public void setTopicPackageId(Object topicPackageId) {
            this.topicPackageId = topicPackageId;
        }
    }

    /**
     * Wraps one topic together with per-topic extras: an answer count, micro-video data,
     * Object-typed log, stats and knowledge values, sequence numbers and a list of answer strings.
     */
    public static class AppUnifyTopicDetailDTOsBean implements Serializable {
        /**
         * Stored by reference, so two wrappers given the same CommonTopic share it, and edits
         * through either show in both.
         */
        private CommonTopic appUnifyTopicDetail;
        /**
         * Stays 0 until set and is not tied to the size of the userAnswer list.
         */
        private int answerCount;
        private Object microVideo;
        private Object leLeKnowledgeDTO;
        /**
         * A separate list from the wrapped CommonTopic's microVideos and from the Object-typed
         * microVideo field; none of them is synced with the others.
         */
        private List<MicroVideosBean> microVideos;
        private Object topicLogOfUser;
        /**
         * Elements are boxed Integers, so unboxing a null element to int throws
         * NullPointerException.
         */
        private List<Integer> seqtNoOfTopicPack;
        /**
         * A List of String here, while CommonTopic.userAnswer is an Object; the wrapper and the
         * wrapped topic keep their answers apart.
         */
        private List<String> userAnswer;
        private Object topicStatOfClass;

        public int getAnswerCount() {
            return answerCount;
        }

        public CommonTopic getAppUnifyTopicDetail() {
            return appUnifyTopicDetail;
        }

        public Object getLeLeKnowledgeDTO() {
            return leLeKnowledgeDTO;
        }

        public Object getMicroVideo() {
            return microVideo;
        }

        public List<MicroVideosBean> getMicroVideos() {
            return microVideos;
        }

        public List<Integer> getSeqtNoOfTopicPack() {
            return seqtNoOfTopicPack;
        }

        public Object getTopicLogOfUser() {
            return topicLogOfUser;
        }

        public Object getTopicStatOfClass() {
            return topicStatOfClass;
        }

        public List<String> getUserAnswer() {
            return userAnswer;
        }

        public void setAnswerCount(int answerCount) {
            this.answerCount = answerCount;
        }

        public void setAppUnifyTopicDetail(CommonTopic appUnifyTopicDetail) {
            this.appUnifyTopicDetail = appUnifyTopicDetail;
        }

        public void setLeLeKnowledgeDTO(Object leLeKnowledgeDTO) {
            this.leLeKnowledgeDTO = leLeKnowledgeDTO;
        }

        public void setMicroVideo(Object microVideo) {
            this.microVideo = microVideo;
        }

        public void setMicroVideos(List<MicroVideosBean> microVideos) {
            this.microVideos = microVideos;
        }

        public void setSeqtNoOfTopicPack(List<Integer> seqtNoOfTopicPack) {
            this.seqtNoOfTopicPack = seqtNoOfTopicPack;
        }

        public void setTopicLogOfUser(Object topicLogOfUser) {
            this.topicLogOfUser = topicLogOfUser;
        }

        public void setTopicStatOfClass(Object topicStatOfClass) {
            this.topicStatOfClass = topicStatOfClass;
        }

        public void setUserAnswer(List<String> userAnswer) {
            this.userAnswer = userAnswer;
        }
    }
}
