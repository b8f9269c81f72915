/*
 * Plain serializable data for one topic package, with no logic in any method. It holds
 * identifiers, a subject, an attached homework record, a count and sort value, a list of topic
 * ids, and a list of per-topic detail entries. Static nested classes model the subject, the
 * homework, each topic's detail with its answer and practice statistics, an anchor point, and the
 * level rating the anchor point uses. Every getter returns the stored reference and every setter
 * replaces it, so data moves only by assignment and lists stay shared with whoever supplied them.
 */
package com.iflytek.elpmobile.study.common.study.model;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape. Adding,
 * removing or retyping a field therefore makes instances serialized before the change unreadable
 * after it.
 */
public class CommonTopicPackage implements Serializable{

    private String id;
    /**
     * This field is typed Object, so it accepts any value, and readers must check or cast the
     * runtime type. For Java serialization of the package to succeed, whatever is stored here must
     * itself be Serializable; otherwise writing throws NotSerializableException.
     */
    private Object answerSheetId;
    private Subject subject;
    private HomeworkBean homework;
    private String name;
    private String userId;
    /**
     * The accessors for this field are isIsSubmit and setIsSubmit, not isSubmit. It starts false
     * until set.
     */
    private boolean isSubmit;

    private String topicType;
    private String type;
    /**
     * paperId, paperType, scoreStandard and topicSetId are all Object-typed, so the same cast and
     * serializability rules as answerSheetId apply to them.
     */
    private Object paperId;
    private Object paperType;
    /**
     * Nothing in this class ties topicCount to the size of topicIdList or appUnifyTopicDetailDTOs.
     * Each value is set on its own, so they can disagree.
     */
    private int topicCount;
    /**
     * sort defaults to 0, and no code here orders packages by it.
     */
    private int sort;
    private Object scoreStandard;
    private Object topicSetId;
    private String sourceTopicId;
    /**
     * Both lists stay null until their setters run, so callers iterating them must handle null as
     * well as empty.
     */
    private List<String> topicIdList;
    private List<AppUnifyTopicDetailDTOsBean> appUnifyTopicDetailDTOs;
    private boolean canPractise;

    public Object getAnswerSheetId() {
        return answerSheetId;
    }

    /**
     * This returns the live list, so adding or removing elements through it changes this package.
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

    public Subject getSubject() {
        return subject;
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

    public boolean isCanPractise() {
        return canPractise;
    }

    public boolean isIsSubmit() {
        return isSubmit;
    }

    public void setAnswerSheetId(Object answerSheetId) {
        this.answerSheetId = answerSheetId;
    }

    /**
     * The caller's list is stored without copying, so later changes the caller makes to that list
     * show through the getter.
     */
    public void setAppUnifyTopicDetailDTOs(List<AppUnifyTopicDetailDTOsBean> appUnifyTopicDetailDTOs) {
        this.appUnifyTopicDetailDTOs = appUnifyTopicDetailDTOs;
    }

    public void setCanPractise(boolean canPractise) {
        this.canPractise = canPractise;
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

    public void setSubject(Subject subject) {
        this.subject = subject;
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
     * Subject exposes code and name as public fields with no accessors. Both are null until
     * assigned directly.
     */
    public static class Subject implements Serializable{
        public String code;
        public String name;
    }

    /**
     * HomeworkBean's fields are all typed Object except id, which is a String. Callers must
     * therefore check or cast values such as dates and names before using them as specific types.
     */
    public static class HomeworkBean implements Serializable{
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
     * Each entry pairs one CommonTopic detail with per-topic counters, a correct ratio, user
     * answers, video data and an anchor point. The list of these entries hangs off the enclosing
     * package.
     */
    public static class AppUnifyTopicDetailDTOsBean implements Serializable{
        private int answerCount;
        /**
         * correctRatio defaults to 0.0, and its setter stores any float without clamping it to a
         * range.
         */
        private float correctRatio;
        private String paperId;
        private int practiseCount;
        private String recommendId;
        private CommonTopic appUnifyTopicDetail;
        private AnchorPoint anchorPoint;
        /**
         * microVideo and microVideos are separate fields, so setting one leaves the other
         * untouched.
         */
        private Object microVideo;
        private String topicSubTitle;
        private Object topicStatOfClass;
        private Object topicLogOfUser;
        private Object leLeKnowledgeDTO;

        /**
         * This list holds boxed Integers. Unboxing a null element to int would throw
         * NullPointerException.
         */
        private List<Integer> seqtNoOfTopicPack;
        private List<String> userAnswer;
        private List<MicroVideosBean> microVideos;

        public int getAnswerCount() {
            return answerCount;
        }

        public float getCorrectRatio() {
            return correctRatio;
        }

        public String getPaperId() {
            return paperId;
        }

        public int getPractiseCount() {
            return practiseCount;
        }

        public String getRecommendId() {
            return recommendId;
        }

        public CommonTopic getAppUnifyTopicDetail() {
            return appUnifyTopicDetail;
        }

        public AnchorPoint getAnchorPoint() {
            return anchorPoint;
        }

        public Object getMicroVideo() {
            return microVideo;
        }

        public String getTopicSubTitle() {
            return topicSubTitle;
        }

        public Object getTopicStatOfClass() {
            return topicStatOfClass;
        }

        public Object getTopicLogOfUser() {
            return topicLogOfUser;
        }

        public Object getLeLeKnowledgeDTO() {
            return leLeKnowledgeDTO;
        }

        public List<Integer> getSeqtNoOfTopicPack() {
            return seqtNoOfTopicPack;
        }

        public List<String> getUserAnswer() {
            return userAnswer;
        }

        public List<MicroVideosBean> getMicroVideos() {
            return microVideos;
        }


        public void setAnswerCount(int answerCount) {
            this.answerCount = answerCount;
        }

        public void setAnchorPoint(AnchorPoint anchorPoint) {
            this.anchorPoint = anchorPoint;
        }

        public void setAppUnifyTopicDetail(CommonTopic appUnifyTopicDetail) {
            this.appUnifyTopicDetail = appUnifyTopicDetail;
        }

        public void setCorrectRatio(float correctRatio) {
            this.correctRatio = correctRatio;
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

        public void setPaperId(String paperId) {
            this.paperId = paperId;
        }

        public void setPractiseCount(int practiseCount) {
            this.practiseCount = practiseCount;
        }

        public void setRecommendId(String recommendId) {
            this.recommendId = recommendId;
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

        public void setTopicSubTitle(String topicSubTitle) {
            this.topicSubTitle = topicSubTitle;
        }

        public void setUserAnswer(List<String> userAnswer) {
            this.userAnswer = userAnswer;
        }

    }

    /**
     * AnchorPoint holds two Level references. Because the setters store references as given, both
     * may point to one Level instance, and a change to it would then show through both getters.
     */
    public static class AnchorPoint implements Serializable{
        private String id;
        private String name;
        private float examRatio;
        private float lostScore;
        /**
         * Both levels are null until set, so callers must check for null before calling getLevel
         * or getName on them.
         */
        private Level influenceLevel;
        private Level difficultLevel;
        private int examCount;
        private String examType;

        public Level getDifficultLevel() {
            return difficultLevel;
        }

        public int getExamCount() {
            return examCount;
        }

        public float getExamRatio() {
            return examRatio;
        }

        public String getExamType() {
            return examType;
        }

        public String getId() {
            return id;
        }

        public Level getInfluenceLevel() {
            return influenceLevel;
        }

        public float getLostScore() {
            return lostScore;
        }

        public String getName() {
            return name;
        }

        public void setDifficultLevel(Level difficultLevel) {
            this.difficultLevel = difficultLevel;
        }

        public void setExamCount(int examCount) {
            this.examCount = examCount;
        }

        public void setExamRatio(float examRatio) {
            this.examRatio = examRatio;
        }

        public void setExamType(String examType) {
            this.examType = examType;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setInfluenceLevel(Level influenceLevel) {
            this.influenceLevel = influenceLevel;
        }

        public void setLostScore(float lostScore) {
            this.lostScore = lostScore;
        }

        public void setName(String name) {
            this.name = name;
        }

    }

    /**
     * Level pairs a numeric level with a display name. Nothing here keeps the two consistent with
     * each other.
     */
    public static class Level implements Serializable{
        private int level;
        private String name;

        public int getLevel() {
            return level;
        }

        public String getName() {
            return name;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

}
