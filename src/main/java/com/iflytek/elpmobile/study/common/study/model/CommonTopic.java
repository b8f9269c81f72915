/*
 * Holds the data for one question item: its content as HTML or images, answers, analysis,
 * classification beans (subject, phase, section, difficulty, grades, knowledge points),
 * sub-topics, and client-side flags for answering and submission. The nested static beans are
 * small name/code holders that the topic references directly. All state is plain fields behind
 * get/set accessors. No accessor validates its input or updates another field. The class is
 * Serializable, so a whole topic graph can be serialized if every value it holds is serializable
 * too. It is also Cloneable for getCloneCommonTopic, which returns a shallow copy; on failure it
 * hands a join point, built once in the static initializer, to the exception and logger aspects
 * and returns null.
 */
package com.iflytek.elpmobile.study.common.study.model;

import com.iflytek.elpmobile.framework.utils.logger.LoggerAspectJ;
import com.iflytek.elpmobile.pocketplayer.util.ExceptionAspectJ;

import java.io.Serializable;
import java.util.List;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

/**
 * Fields a caller never sets keep their Java defaults: null for references, 0 for numbers and
 * false for flags. The exceptions are isSubmitDone and isCanAnswer, which start as true.
 */
public class CommonTopic implements Serializable, Cloneable {

    /**
     * SubjectBean, PhaseBean and GradesBean each hold only a String name and a String code. Each
     * implements Serializable so it can be written out as part of a serialized CommonTopic.
     */
    public static class SubjectBean implements Serializable {

        private String name;
        private String code;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }

    public static class PhaseBean implements Serializable {

        private String name;
        private String code;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }

    /**
     * A section bean adds an ordering number, a score, a subjective flag and a category name/code
     * pair to the usual name and code.
     */
    public static class SectionBean implements Serializable {

        private String name;
        private String code;
        /**
         * If the sort value is never set it stays 0, so an unset section cannot be told apart from
         * one that really sorts at 0.
         */
        private int sort;
        /**
         * The score is typed Object, so any value is accepted. Serializing a section whose score
         * is not itself Serializable throws NotSerializableException.
         */
        private Object score;
        private boolean isSubjective;
        private String categoryCode;
        private String categoryName;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public Object getScore() {
            return score;
        }

        public void setScore(Object score) {
            this.score = score;
        }

        /**
         * Under JavaBeans naming, isIsSubjective/setIsSubjective form a property called
         * "isSubjective", not "subjective".
         */
        public boolean isIsSubjective() {
            return isSubjective;
        }

        public void setIsSubjective(boolean isSubjective) {
            this.isSubjective = isSubjective;
        }

        public String getCategoryCode() {
            return categoryCode;
        }

        public void setCategoryCode(String categoryCode) {
            this.categoryCode = categoryCode;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }
    }

    /**
     * Besides name and code, a difficulty carries an int value that defaults to 0 when it is never
     * set.
     */
    public static class DifficultyBean implements Serializable {
        private String name;
        private String code;
        private int value;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }

    public static class GradesBean implements Serializable {
        private String name;
        private String code;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }

    /**
     * Holds an answer string together with an option count. Nothing here checks that the answer is
     * consistent with optionCount.
     */
    public static class OptionAnswerBean implements Serializable {
        private String answer;
        private int optionCount;

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public int getOptionCount() {
            return optionCount;
        }

        public void setOptionCount(int optionCount) {
            this.optionCount = optionCount;
        }
    }

    /**
     * The topic stores these beans as List<List<KnowledgesBean>>, so each element of its
     * knowledges list is itself a group of these beans.
     */
    public static class KnowledgesBean implements Serializable {
        private String code;
        private String name;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * From here on, every field is read and written only through its own accessor pair, with no
     * defensive copies, so list and bean references are shared with whoever passed them in.
     */
    private String adapteTopicPackageId; // 适应性测试题包ID
    private String adapteTopicType;
    private String analysisHtml; // 解析HTML 内容
    /**
     * analysisImage, answerImage, userAnswer and videos are typed Object. Their runtime values
     * decide whether serializing the topic succeeds, since a non-serializable value throws
     * NotSerializableException.
     */
    private Object analysisImage; // 解析图片数据
    private CommonTopicPackage.AnchorPoint anchorPoint;
    private String answerHtml; // 答案HTML
    private Object answerImage; // 答案图片
    /**
     * correctRatio is a float while score is a double, so code that compares or combines them must
     * account for the different precisions.
     */
    private float correctRatio;// 正确率
    private String desc;
    private DifficultyBean difficulty;// 难度
    private List<GradesBean> grades;// 年级
    /**
     * Nested lists: the outer list can be null, empty, or contain groups that are themselves
     * empty.
     */
    private List<List<KnowledgesBean>> knowledges;// 考点
    private List<MicroVideosBean> microVideos;// 微课视频
    /**
     * multiSubTopic and isMulityTopic are two separate fields with their own accessors. Setting
     * one never changes the other, so callers that read one must keep them consistent themselves.
     */
    private boolean multiSubTopic;// 是否多个小题
    private List<OptionAnswerBean> optionAnswer;// 选项答案
    private String paperId;// 试卷ID
    private String paperName;// 试卷名称
    private PhaseBean phase;// 学段
    private String pigaiInstanceId; // 批改实例ID
    private int practiseCount;
    private int quality; // 质量
    private int questionCount;// 小题数量
    private String rawHtml; // 原始HTML内容
    private String rawImage; // 原始图片
    private String recommendId; // 推荐ID
    private String resultType;
    private double score; // 分数
    private SectionBean section;
    private int seqNo; // 序号
    private String sourceTopicId; // 原试题ID
    /**
     * getSubTopics returns this same reference, so adding to or removing from it changes this
     * topic and every shallow clone made from it.
     */
    private List<CommonSubTopic> subTopics;// 小题
    private SubjectBean subject; // 学科
    /**
     * The wildcard type means elements come out as Object, and nothing but null can be added
     * through this reference.
     */
    private List<?> subjectiveAnswerList; // 主观题答案
    private List<TopicFeedback> topicFeedbacks;// 题目反馈
    private String topicId; // 题目ID
    private String topicNum;// 题号
    private String topicSource; // 题目来源
    private String topicSubTitle; // 副标题
    private int topicType;
    private String type; // 题目类型
    private Object userAnswer;// 用户答案
    private String version;
    private Object videos;
    private String material;// 材料
    private int subTopicIndex;// 小题索引

    /**
     * learnTopicType and canPractise have no initializer, so they read 0 and false until set.
     */
    private int learnTopicType;
    private boolean canPractise;
    private boolean isMulityTopic = false;// 是否多个小题
    /**
     * index and topicSort are explicitly 0, which is also the Java default. A topic that was never
     * positioned reports 0 for both.
     */
    private int index = 0;
    private int topicSort = 0; // 题目顺序
    private boolean isSubmit = false; // 是否已提交
    /**
     * isSubmitDone starts true while isSubmit starts false, so a fresh topic reports its
     * submission as done before anything was submitted. setIsSubmit and setSubmitDone never adjust
     * each other.
     */
    private boolean isSubmitDone = true; // 作答提交是否完成
    private boolean isRecommend = false; // 是否推荐题
    private boolean isMulityTopicInOne = false;
    private boolean isRetest = false; // 是否是重测
    /**
     * A topic can be answered by default; only setCanAnswer(false) turns this off.
     */
    private boolean isCanAnswer = true; //是否可做
    private boolean isEnd;
    private boolean isParseShowingOnStudy;

    static {
        // Static initializers run in textual order, so this call runs before the declaration of
        // handlerJoinPoint below. The assignment made here survives only because that declaration
        // has no initializer; adding "= null" there would reset the field after this call, and the
        // catch branch in getCloneCommonTopic would then build its join point from null.
        initJoinPoints();
    }

    /**
     * A single static part, shared by all instances and set once when the class is initialized,
     * describing the catch clause in getCloneCommonTopic.
     */
    private static JoinPoint.StaticPart handlerJoinPoint;

    private static void initJoinPoints() {

        // The Factory is tied to this source file name and this class; it produces the static part
        // below.
        Factory factory = new Factory("CommonTopic.java", CommonTopic.class);
        // Builds an "exception-handler" static part whose catch-clause signature names this class,
        // CloneNotSupportedException and the variable name e. These strings match the catch block
        // in getCloneCommonTopic, so if that block changes they must change with it.
        handlerJoinPoint = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.study.common.study.model.CommonTopic", "java.lang.CloneNotSupportedException", "e"), 28);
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

    public CommonTopicPackage.AnchorPoint getAnchorPoint() {
        return anchorPoint;
    }

    public String getAnswerHtml() {
        return answerHtml;
    }

    public Object getAnswerImage() {
        return answerImage;
    }


    public float getCorrectRatio() {
        return correctRatio;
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

    /**
     * Returns the stored nested list itself, so edits made by a caller show up in this topic.
     */
    public List<List<KnowledgesBean>> getKnowledges() {
        return knowledges;
    }

    public int getLearnTopicType() {
        return learnTopicType;
    }

    public String getMaterial() {
        return material;
    }

    public List<MicroVideosBean> getMicroVideos() {
        return microVideos;
    }

    public List<OptionAnswerBean> getOptionAnswer() {
        return optionAnswer;
    }

    public String getPaperId() {
        return paperId;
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

    public int getPractiseCount() {
        return practiseCount;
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

    public String getRecommendId() {
        return recommendId;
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
     * Returns the shared list reference and may return null if setSubTopics was never called.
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

    public int getTopicSort() {
        return topicSort;
    }

    public String getTopicSource() {
        return topicSource;
    }

    public String getTopicSubTitle() {
        return topicSubTitle;
    }

    public int getTopicType() {
        return topicType;
    }

    public String getType() {
        return type;
    }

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
     * This accessor pair, isCanAnswer/setCanAnswer, forms the JavaBeans property "canAnswer" even
     * though the field is named isCanAnswer. The isIsRetest/setIsRetest style pairs instead form
     * properties such as "isRetest".
     */
    public boolean isCanAnswer() {
        return isCanAnswer;
    }

    public boolean isCanPractise() {
        return canPractise;
    }

    public boolean isIsEnd() {
        return isEnd;
    }

    /**
     * This reads isMulityTopic only. isMultiSubTopic reads the separate multiSubTopic field.
     */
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

    /**
     * This reads multiSubTopic only and ignores isMulityTopic.
     */
    public boolean isMultiSubTopic() {
        return multiSubTopic;
    }

    public boolean isParseShowingOnStudy() {
        return isParseShowingOnStudy;
    }

    public boolean isSubmit() {
        return isSubmit;
    }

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

    public void setAnchorPoint(CommonTopicPackage.AnchorPoint anchorPoint) {
        this.anchorPoint = anchorPoint;
    }

    public void setAnswerHtml(String answerHtml) {
        this.answerHtml = answerHtml;
    }

    public void setAnswerImage(Object answerImage) {
        this.answerImage = answerImage;
    }

    /**
     * Only this setter can clear the default of true for isCanAnswer.
     */
    public void setCanAnswer(boolean isCanAnswer) {
        this.isCanAnswer = isCanAnswer;
    }

    public void setCanPractise(boolean canPractise) {
        this.canPractise = canPractise;
    }

    public void setCorrectRatio(float correctRatio) {
        this.correctRatio = correctRatio;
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

    /**
     * Stores the caller's list as is; no copy is made, so later edits the caller makes through its
     * own reference also reach this topic.
     */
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

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public void setPaperName(String paperName) {
        this.paperName = paperName;
    }

    public void setParseShowingOnStudy(boolean isParseShowingOnStudy) {
        this.isParseShowingOnStudy = isParseShowingOnStudy;
    }

    public void setPhase(PhaseBean phase) {
        this.phase = phase;
    }

    public void setPigaiInstanceId(String pigaiInstanceId) {
        this.pigaiInstanceId = pigaiInstanceId;
    }

    public void setPractiseCount(int practiseCount) {
        this.practiseCount = practiseCount;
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

    public void setRecommendId(String recommendId) {
        this.recommendId = recommendId;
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
     * The list is stored by reference, so a clone made afterwards shares this same list instance.
     */
    public void setSubTopics(List<CommonSubTopic> subTopics) {
        this.subTopics = subTopics;
    }

    public void setSubject(SubjectBean subject) {
        this.subject = subject;
    }

    public void setSubjectiveAnswerList(List<?> subjectiveAnswerList) {
        this.subjectiveAnswerList = subjectiveAnswerList;
    }

    /**
     * Updates isSubmitDone alone; isSubmit is left unchanged and must be set separately with
     * setIsSubmit.
     */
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

    public void setTopicSort(int topicSort) {
        this.topicSort = topicSort;
    }

    public void setTopicSource(String topicSource) {
        this.topicSource = topicSource;
    }

    public void setTopicSubTitle(String topicSubTitle) {
        this.topicSubTitle = topicSubTitle;
    }

    public void setTopicType(int topicType) {
        this.topicType = topicType;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Any object is accepted as the user's answer. Its type is not checked here, and it must be
     * serializable if the topic is to be serialized.
     */
    public void setUserAnswer(Object userAnswer) {
        this.userAnswer = userAnswer;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVideos(Object videos) {
        this.videos = videos;
    }

    /**
     * 题目反馈项
     */
    public static class TopicFeedback implements Serializable {
        /**
         * Unlike the other beans, a feedback item's code is an int. isSelected starts false until
         * setIsSelected is called.
         */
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
     * 浅拷贝当前题目，失败时返回 null
     */
    public CommonTopic getCloneCommonTopic() {
        // Starts as null so that the method returns null when cloning throws.
        CommonTopic commonTopic = null;
        try {
            // Object.clone creates a new instance of the runtime class without running a
            // constructor and copies every field value into it. Primitive fields such as isSubmit
            // or score become independent in the copy. Lists, beans and Object-typed values stay
            // shared: for example, adding an item to the copy's getSubTopics() list also adds it
            // to the original's list.
            commonTopic = (CommonTopic) super.clone();
        } catch (CloneNotSupportedException e) {
            // Object.clone throws this exception only for classes that do not implement Cloneable,
            // and CommonTopic does implement it. This step wraps the shared static part into a
            // runtime join point, with this as the executing object, a null target and the caught
            // exception as its argument.
            JoinPoint joinPoint = Factory.makeJP(handlerJoinPoint, this, null, e);
            // The same join point goes first to ExceptionAspectJ and then to LoggerAspectJ. After
            // both, the stack trace is printed and the method returns null.
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
            e.printStackTrace();
        }
        // The result is either the shallow copy or null, so callers must check for null before
        // using it.
        return commonTopic;
    }
}
