/*
 * Holds one topic record as a serializable data object. It keeps stem, answer and analysis
 * content, classification beans, a list of CommonSubTopic entries, micro-video and feedback lists,
 * and per-instance flags and indexes. Each accessor only stores or returns a field as-is; nothing
 * validates, converts or derives a value, and no method depends on another or on call order. The
 * copy constructor builds a new instance from an existing one field by field. Eight nested static
 * bean classes hold the grouped values that the outer fields point to.
 */
package com.iflytek.elpmobile.framework.ui.study.model;

import com.iflytek.elpmobile.study.common.study.model.MicroVideosBean;
import java.io.Serializable;
import java.util.List;

/**
 * Implementing Serializable means serialization walks every non-transient field, so the
 * Object-typed fields and the contents of every list must hold serializable objects when written,
 * or writeObject throws NotSerializableException.
 */
public class CommonTopic implements Serializable {
    /**
     * Copied unchanged by the copy constructor, so a copy and its source carry the same topicId
     * and cannot be told apart by it.
     */
    private String topicId; // 试题ID
    private String version;
    private SectionBean section;
    private String paperName;
    private PhaseBean phase;
    private SubjectBean subject;
    private DifficultyBean difficulty;
    private String rawHtml;//题干html
    private String rawImage;//题干image
    private String answerHtml;
    /**
     * Declared Object, unlike rawImage which is a String, so a reader must check the runtime type
     * before casting; the setter stores whatever it is given.
     */
    private Object answerImage;
    private String analysisHtml;
    private Object analysisImage;
    /**
     * A plain int with no link to subTopics: setting subTopics does not update it, and a
     * questionCount of 3 alongside a five-element list is accepted as is.
     */
    private int questionCount;
    private String material;
    private String type;
    /**
     * Stays 0.0 until setScore is called, so an unset score cannot be told apart from a real score
     * of zero.
     */
    private double score;
    private String resultType;
    private String topicSource;
    private int quality;
    private int seqNo;
    /**
     * Kept apart from the typed microVideos list below; setting one never touches the other.
     */
    private Object videos;
    private String topicNum;
    private String pigaiInstanceId;
    private String adapteTopicPackageId;
    private String adapteTopicType;
    private int learnTopicType;
    private int topicType;
    private boolean isEnd;

    private String sourceTopicId;// 原题ID
    private Object userAnswer;
    private boolean multiSubTopic;
    private List<GradesBean> grades;
    /**
     * Two levels of lists: the outer list holds groups and each inner list holds KnowledgesBean
     * entries, so knowledges.get(0).get(1) reads the second bean of the first group. With no
     * initializer the field is null until set.
     */
    private List<List<KnowledgesBean>> knowledges;
    private List<OptionAnswerBean> optionAnswer;
    /**
     * The wildcard type lets callers read elements only as Object and blocks adding non-null
     * elements through this reference; any List can be passed to the setter.
     */
    private List<?> subjectiveAnswerList;
    /**
     * No initializer, so getSubTopics returns null until setSubTopics is called; callers must
     * guard before iterating.
     */
    private List<CommonSubTopic> subTopics;
    private boolean isMulityTopic = false; // 综合题、主观题
    /**
     * index and subTopicIndex are plain ints; nothing checks them against the size of subTopics,
     * so the caller must keep them in range before using them as list positions.
     */
    private int index = 0;//下标
    private boolean isSubmit = false; // 是否已科判断
    private int subTopicIndex;
    private String desc;
    /**
     * The only flag that starts true: a topic built with the no-arg constructor reads as done
     * until setSubmitDone(false) is called.
     */
    private boolean isSubmitDone = true;
    private boolean isRecommend = false; //推荐题目
    private boolean isMulityTopicInOne = false; // 包含多个多个子题在一道综合题中，用于解析
    private boolean isRetest = false;// 是否为重测

    private List<MicroVideosBean> microVideos; // 微课视频
    private List<TopicFeedback> topicFeedbacks; // 微课反馈字段

    /**
     * Must be written out because declaring the copy constructor removes the implicit no-arg one.
     * Fields keep their initializers or Java defaults (null, 0, 0.0, false).
     */
    public CommonTopic() {
    }

    public String getAdapteTopicPackageId() {
        return adapteTopicPackageId;
    }

    public String getAdapteTopicType() {
        return adapteTopicType;
    }

    public String getAnalysisHtml() {
        return analysisHtml;
    }

    public Object getAnalysisImage() {
        return analysisImage;
    }

    public String getAnswerHtml() {
        return answerHtml;
    }

    public Object getAnswerImage() {
        return answerImage;
    }

    public String getDesc() {
        return desc;
    }

    public DifficultyBean getDifficulty() {
        return difficulty;
    }

    public List<GradesBean> getGrades() {
        return grades;
    }

    public int getIndex() {
        return index;
    }

    public List<List<KnowledgesBean>> getKnowledges() {
        return knowledges;
    }

    public int getLearnTopicType() {
        return learnTopicType;
    }

    public String getMaterial() {
        return material;
    }

    /**
     * Returns the stored list itself, so changes made through it show in this topic and in every
     * shallow copy that shares the list.
     */
    public List<MicroVideosBean> getMicroVideos() {
        return microVideos;
    }

    public List<OptionAnswerBean> getOptionAnswer() {
        return optionAnswer;
    }

    public String getPaperName() {
        return paperName;
    }

    public PhaseBean getPhase() {
        return phase;
    }

    public String getPigaiInstanceId() {
        return pigaiInstanceId;
    }

    public int getQuality() {
        return quality;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    public String getRawHtml() {
        return rawHtml;
    }

    public String getRawImage() {
        return rawImage;
    }

    public String getResultType() {
        return resultType;
    }

    public double getScore() {
        return score;
    }

    public SectionBean getSection() {
        return section;
    }

    public int getSeqNo() {
        return seqNo;
    }

    public String getSourceTopicId() {
        return sourceTopicId;
    }

    public int getSubTopicIndex() {
        return subTopicIndex;
    }

    /**
     * Same live reference as the field; may be null.
     */
    public List<CommonSubTopic> getSubTopics() {
        return subTopics;
    }

    public SubjectBean getSubject() {
        return subject;
    }

    public List<?> getSubjectiveAnswerList() {
        return subjectiveAnswerList;
    }

    public List<TopicFeedback> getTopicFeedbacks() {
        return topicFeedbacks;
    }

    public String getTopicId() {
        return topicId;
    }

    public String getTopicNum() {
        return topicNum;
    }

    public String getTopicSource() {
        return topicSource;
    }

    public int getTopicType() {
        return topicType;
    }

    public String getType() {
        return type;
    }

    /**
     * Returns whatever object setUserAnswer last received, or null; the caller decides how to cast
     * it.
     */
    public Object getUserAnswer() {
        return userAnswer;
    }

    public String getVersion() {
        return version;
    }

    public Object getVideos() {
        return videos;
    }

    /**
     * Under JavaBeans naming the boolean getter prefix is "is", so this pairs with setIsEnd as the
     * property isEnd.
     */
    public boolean isIsEnd() {
        return isEnd;
    }

    public boolean isIsMulityTopic() {
        return isMulityTopic;
    }

    public boolean isIsMulityTopicInOne() {
        return isMulityTopicInOne;
    }

    public boolean isIsRecommend() {
        return isRecommend;
    }

    public boolean isIsRetest() {
        return isRetest;
    }

    public boolean isMultiSubTopic() {
        return multiSubTopic;
    }

    /**
     * Paired with setIsSubmit, not setSubmit.
     */
    public boolean isSubmit() {
        return isSubmit;
    }

    /**
     * Paired with setSubmitDone, whose parameter is named isSubmitDone.
     */
    public boolean isSubmitDone() {
        return isSubmitDone;
    }

    public void setAdapteTopicPackageId(String adapteTopicPackageId) {
        this.adapteTopicPackageId = adapteTopicPackageId;
    }

    public void setAdapteTopicType(String adapteTopicType) {
        this.adapteTopicType = adapteTopicType;
    }

    public void setAnalysisHtml(String analysisHtml) {
        this.analysisHtml = analysisHtml;
    }

    public void setAnalysisImage(Object analysisImage) {
        this.analysisImage = analysisImage;
    }

    public void setAnswerHtml(String answerHtml) {
        this.answerHtml = answerHtml;
    }

    public void setAnswerImage(Object answerImage) {
        this.answerImage = answerImage;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDifficulty(DifficultyBean difficulty) {
        this.difficulty = difficulty;
    }

    public void setGrades(List<GradesBean> grades) {
        this.grades = grades;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setIsEnd(boolean isEnd) {
        this.isEnd = isEnd;
    }

    public void setIsMulityTopic(boolean isMulityTopic) {
        this.isMulityTopic = isMulityTopic;
    }

    public void setIsMulityTopicInOne(boolean isMulityTopicInOne) {
        this.isMulityTopicInOne = isMulityTopicInOne;
    }

    public void setIsRecommend(boolean isRecommend) {
        this.isRecommend = isRecommend;
    }

    public void setIsRetest(boolean isRetest) {
        this.isRetest = isRetest;
    }

    public void setIsSubmit(boolean isSubmit) {
        this.isSubmit = isSubmit;
    }

    public void setKnowledges(List<List<KnowledgesBean>> knowledges) {
        this.knowledges = knowledges;
    }

    public void setLearnTopicType(int learnTopicType) {
        this.learnTopicType = learnTopicType;
    }

    public void setMaterial(String material) {
        this.material = material;
    }

    public void setMicroVideos(List<MicroVideosBean> microVideos) {
        this.microVideos = microVideos;
    }

    public void setMultiSubTopic(boolean multiSubTopic) {
        this.multiSubTopic = multiSubTopic;
    }

    public void setOptionAnswer(List<OptionAnswerBean> optionAnswer) {
        this.optionAnswer = optionAnswer;
    }

    public void setPaperName(String paperName) {
        this.paperName = paperName;
    }

    public void setPhase(PhaseBean phase) {
        this.phase = phase;
    }

    public void setPigaiInstanceId(String pigaiInstanceId) {
        this.pigaiInstanceId = pigaiInstanceId;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public void setQuestionCount(int questionCount) {
        this.questionCount = questionCount;
    }

    public void setRawHtml(String rawHtml) {
        this.rawHtml = rawHtml;
    }

    public void setRawImage(String rawImage) {
        this.rawImage = rawImage;
    }

    public void setResultType(String resultType) {
        this.resultType = resultType;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public void setSection(SectionBean section) {
        this.section = section;
    }

    public void setSeqNo(int seqNo) {
        this.seqNo = seqNo;
    }

    public void setSourceTopicId(String sourceTopicId) {
        this.sourceTopicId = sourceTopicId;
    }

    public void setSubTopicIndex(int subTopicIndex) {
        this.subTopicIndex = subTopicIndex;
    }

    /**
     * Stores the caller's list reference, so later changes the caller makes to that list show
     * here.
     */
    public void setSubTopics(List<CommonSubTopic> subTopics) {
        this.subTopics = subTopics;
    }

    /**
     * Accepts null, which clears the subject.
     */
    public void setSubject(SubjectBean subject) {

        this.subject = subject;
    }

    public void setSubjectiveAnswerList(List<?> subjectiveAnswerList) {
        this.subjectiveAnswerList = subjectiveAnswerList;
    }

    public void setSubmitDone(boolean isSubmitDone) {
        this.isSubmitDone = isSubmitDone;
    }

    public void setTopicFeedbacks(List<TopicFeedback> topicFeedbacks) {
        this.topicFeedbacks = topicFeedbacks;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public void setTopicNum(String topicNum) {
        this.topicNum = topicNum;
    }

    public void setTopicSource(String topicSource) {
        this.topicSource = topicSource;
    }

    public void setTopicType(int topicType) {
        this.topicType = topicType;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserAnswer(Object userAnswer) {
        this.userAnswer = userAnswer;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVideos(Object videos) {
        this.videos = videos;
    }

    // 浅拷贝：引用类型字段与原对象共享
    public CommonTopic(CommonTopic commonTopic) {
        // The source must be non-null, or this first read throws NullPointerException. The
        // constructor reads the private fields directly and skips the getters. All 48 declared
        // fields are copied. A field added to the class needs its own line here, or the copy keeps
        // its initializer value (for example isSubmitDone stays true).
        this.topicId = commonTopic.topicId; // 试题ID
        this.version = commonTopic.version;
        this.section = commonTopic.section;
        this.paperName = commonTopic.paperName;
        this.phase = commonTopic.phase;
        this.subject = commonTopic.subject;
        this.difficulty = commonTopic.difficulty;
        this.rawHtml = commonTopic.rawHtml;//题干html
        this.rawImage = commonTopic.rawImage;//题干image
        this.answerHtml = commonTopic.answerHtml;
        this.answerImage = commonTopic.answerImage;
        this.analysisHtml = commonTopic.analysisHtml;
        this.analysisImage = commonTopic.analysisImage;
        this.questionCount = commonTopic.questionCount;
        this.material = commonTopic.material;
        this.type = commonTopic.type;
        this.score = commonTopic.score;
        this.resultType = commonTopic.resultType;
        this.topicSource = commonTopic.topicSource;
        this.quality = commonTopic.quality;
        this.seqNo = commonTopic.seqNo;
        this.videos = commonTopic.videos;
        this.topicNum = commonTopic.topicNum;

        this.pigaiInstanceId = commonTopic.pigaiInstanceId;
        this.adapteTopicPackageId = commonTopic.adapteTopicPackageId;
        this.adapteTopicType = commonTopic.adapteTopicType;
        this.learnTopicType = commonTopic.learnTopicType;
        this.topicType = commonTopic.topicType;
        this.isEnd = commonTopic.isEnd;
        this.sourceTopicId = commonTopic.sourceTopicId;// 原题ID
        this.userAnswer = commonTopic.userAnswer;
        this.multiSubTopic = commonTopic.multiSubTopic;
        // With c = new CommonTopic(t), c.getGrades().add(g) also puts g in t.getGrades(), because
        // both point to one list, while c.setGrades(other) rebinds only c.
        this.grades = commonTopic.grades;
        this.knowledges = commonTopic.knowledges;
        this.optionAnswer = commonTopic.optionAnswer;
        this.subjectiveAnswerList = commonTopic.subjectiveAnswerList;
        this.subTopics = commonTopic.subTopics;
        this.isMulityTopic = commonTopic.isMulityTopic; // 综合题、主观题
        this.subTopicIndex = commonTopic.subTopicIndex;//题目所属于的子题目下标
        this.desc = commonTopic.desc;
        // Per-instance state such as index, isSubmit and isSubmitDone is carried over, so the copy
        // starts in the same state as its source; reset it through the setters if a fresh state is
        // needed.
        this.index = commonTopic.index;//下标
        this.isSubmit = commonTopic.isSubmit; // 是否已科判断
        this.isSubmitDone = commonTopic.isSubmitDone;
        this.isRecommend = commonTopic.isRecommend; //推荐题目
        this.isMulityTopicInOne = commonTopic.isMulityTopicInOne; // 包含多个多个子题在一道综合题中，用于解析
        this.isRetest = commonTopic.isRetest;// 是否为重测

        this.microVideos = commonTopic.microVideos; // 微课视频
        this.topicFeedbacks = commonTopic.topicFeedbacks; // 微课反馈字段
    }

    /**
     * Holds a name, an int code and an isSelected flag that starts false; the accessors
     * isIsSelected and setIsSelected map to the property isSelected.
     */
    public static class TopicFeedback implements Serializable {
        private String name;
        private int code;
        private boolean isSelected;

        public int getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public boolean isIsSelected() {
            return isSelected;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setIsSelected(boolean isSelected) {
            this.isSelected = isSelected;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * answer and optionCount are stored separately; nothing checks the answer string against the
     * option count.
     */
    public static class OptionAnswerBean implements Serializable {
        private String answer;
        private int optionCount;

        public String getAnswer() {
            return answer;
        }

        public int getOptionCount() {
            return optionCount;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public void setOptionCount(int optionCount) {
            this.optionCount = optionCount;
        }
    }

    /**
     * Same code and name String pair as GradesBean, SubjectBean and PhaseBean, but each is its own
     * type, so one cannot be passed where another is expected.
     */
    public static class KnowledgesBean implements Serializable {
        private String code;
        private String name;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public static class GradesBean implements Serializable {
        private String code;
        private String name;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Adds an int value to the code and name pair; value reads 0 until set.
     */
    public static class DifficultyBean implements Serializable {
        private String code;
        private String name;
        private int value;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public int getValue() {
            return value;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }

    public static class SubjectBean implements Serializable {

        private String code;
        private String name;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public static class PhaseBean implements Serializable {
        private String code;
        private String name;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Holds category code and name, its own code and name, a subjective flag, a score and an int
     * sort key that defaults to 0.
     */
    public static class SectionBean implements Serializable {

        private String categoryCode;
        private String categoryName;
        private String code;
        private boolean isSubjective;
        private String name;

        /**
         * An Object here, while CommonTopic.score is a double; the two are unrelated and neither
         * is copied into the other.
         */
        private Object score;
        private int sort;


        public String getCategoryCode() {
            return categoryCode;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public Object getScore() {
            return score;
        }

        public int getSort() {
            return sort;
        }

        public boolean isIsSubjective() {
            return isSubjective;
        }

        public void setCategoryCode(String categoryCode) {
            this.categoryCode = categoryCode;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public void setCode(String code) {

            this.code = code;
        }

        public void setIsSubjective(boolean isSubjective) {
            this.isSubjective = isSubjective;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setScore(Object score) {
            this.score = score;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }
    }
}
