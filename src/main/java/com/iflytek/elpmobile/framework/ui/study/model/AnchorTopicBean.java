/*
 * Serializable data bean for one topic, with nested beans for its content, difficulty, section,
 * subject, option answers, phase, area, grade and knowledge tree. Almost every member is a plain
 * getter or setter. The only logic is in ContentBean.AccessoriesBean, whose user-answer setters
 * keep the answer model's text in step with the chosen option indices; options must therefore be
 * set before answers are recorded. Under Java serialization every non-transient field, the
 * Object-typed ones included, must hold a serializable object or null.
 */
package com.iflytek.elpmobile.framework.ui.study.model;

import com.iflytek.elpmobile.framework.model.OptionInfo;
import com.iflytek.elpmobile.framework.model.VacationHomeworkSavaOneAnswerModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AnchorTopicBean implements Serializable {

    private String adapteTopicType;
    private String analysisHtml;
    private String analysisImg;
    private String answerHtml;
    private String answerImg;
    /**
     * Stored as given; nothing here checks it against the content or the options.
     */
    private int blankCount;
    private ContentBean content;
    private String contentHtml;
    private String contentImg;
    private String dateTime;
    private String desc;
    private DifficultyBean difficulty;
    private String id;
    /**
     * Separate from AnchorHomeworkInfo's isEnd; nothing here keeps the two in step.
     */
    private boolean isEnd;
    /**
     * Typed Object, so no structure is enforced; readers must cast to whatever was stored.
     */
    private Object knowledges;
    private int learnTopicType;
    private Object objectiveAnswerList;
    private String paperName;
    private PhaseBean phase;
    private int questionCount;
    private String resultType;
    private int score;
    private Object scores;
    private SectionBean section;
    private Object shareUid;
    /**
     * Separate from the sourceTopicId in AnchorHomeworkInfo; setting one does not change the
     * other.
     */
    private String sourceTopicId;
    private Object state;
    private SubjectBean subject;
    private String topicNum;
    private int topicType;
    private Object typeQuestionList;
    private String userAnswerUrl;
    private Object usetime;
    private String version;
    private Object video;
    private List<AreaBean> area;
    private List<GradeBean> grade;
    /**
     * A list of lists. Either level may be null if never set, and an inner list may be empty.
     */
    private List<List<KnowledgeListBean>> knowledgeList;
    private List<OptionAnswerBean> optionAnswer;
    /**
     * A list of strings here, unlike the int optionCount in OptionAnswerBean; the two are not
     * related by any code here.
     */
    private List<String> optionCount;
    /**
     * Top-level answer list, kept apart from the per-accessory answer state in ContentBean; no
     * setter here copies between them.
     */
    private List<String> userAnswer;
    /**
     * Starts false and changes only through setIsSubmit.
     */
    private boolean isSubmit=false;
    /**
     * Starts false and changes only through setIsMuilty; it is stored as given and never derived
     * from the options or the answers.
     */
    private boolean isMuilty=false;
    private List<String> objectiveQuestionAnswer;


    public String getAdapteTopicType() {
        return adapteTopicType;
    }

    public String getAnalysisHtml() {
        return analysisHtml;
    }

    public String getAnalysisImg() {
        return analysisImg;
    }

    public String getAnswerHtml() {
        return answerHtml;
    }

    public String getAnswerImg() {
        return answerImg;
    }

    public int getBlankCount() {
        return blankCount;
    }

    public ContentBean getContent() {
        return content;
    }

    public String getContentHtml() {
        return contentHtml;
    }

    public String getContentImg() {
        return contentImg;
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getDesc() {
        return desc;
    }

    public DifficultyBean getDifficulty() {
        return difficulty;
    }

    public String getId() {
        return id;
    }

    public boolean isIsEnd() {
        return isEnd;
    }

    public Object getKnowledges() {
        return knowledges;
    }

    public int getLearnTopicType() {
        return learnTopicType;
    }

    public Object getObjectiveAnswerList() {
        return objectiveAnswerList;
    }

    public String getPaperName() {
        return paperName;
    }

    public PhaseBean getPhase() {
        return phase;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    public String getResultType() {
        return resultType;
    }

    public int getScore() {
        return score;
    }

    public Object getScores() {
        return scores;
    }

    public SectionBean getSection() {
        return section;
    }

    public Object getShareUid() {
        return shareUid;
    }

    public String getSourceTopicId() {
        return sourceTopicId;
    }

    public Object getState() {
        return state;
    }

    public SubjectBean getSubject() {
        return subject;
    }

    public String getTopicNum() {
        return topicNum;
    }

    public int getTopicType() {
        return topicType;
    }

    public Object getTypeQuestionList() {
        return typeQuestionList;
    }

    public String getUserAnswerUrl() {
        return userAnswerUrl;
    }

    public Object getUsetime() {
        return usetime;
    }

    public String getVersion() {
        return version;
    }

    public Object getVideo() {
        return video;
    }

    public List<AreaBean> getArea() {
        return area;
    }

    public List<GradeBean> getGrade() {
        return grade;
    }

    /**
     * Returns the stored nested list directly, so callers share it with this bean.
     */
    public List<List<KnowledgeListBean>> getKnowledgeList() {
        return knowledgeList;
    }

    public List<OptionAnswerBean> getOptionAnswer() {
        return optionAnswer;
    }

    public List<String> getOptionCount() {
        return optionCount;
    }

    /**
     * Returns the stored list itself; it is null until setUserAnswer is called.
     */
    public List<String> getUserAnswer() {
        return userAnswer;
    }

    public boolean isSubmit() {
        return isSubmit;
    }

    public void setAdapteTopicType(String adapteTopicType) {
        this.adapteTopicType = adapteTopicType;
    }

    public void setAnalysisHtml(String analysisHtml) {
        this.analysisHtml = analysisHtml;
    }

    public void setAnalysisImg(String analysisImg) {
        this.analysisImg = analysisImg;
    }

    public void setAnswerHtml(String answerHtml) {
        this.answerHtml = answerHtml;
    }

    public void setAnswerImg(String answerImg) {
        this.answerImg = answerImg;
    }

    public void setBlankCount(int blankCount) {
        this.blankCount = blankCount;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    public void setContentHtml(String contentHtml) {
        this.contentHtml = contentHtml;
    }

    public void setContentImg(String contentImg) {
        this.contentImg = contentImg;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDifficulty(DifficultyBean difficulty) {
        this.difficulty = difficulty;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsEnd(boolean isEnd) {
        this.isEnd = isEnd;
    }

    public void setKnowledges(Object knowledges) {
        this.knowledges = knowledges;
    }

    public void setLearnTopicType(int learnTopicType) {
        this.learnTopicType = learnTopicType;
    }

    public void setObjectiveAnswerList(Object objectiveAnswerList) {
        this.objectiveAnswerList = objectiveAnswerList;
    }

    public void setPaperName(String paperName) {
        this.paperName = paperName;
    }

    public void setPhase(PhaseBean phase) {
        this.phase = phase;
    }

    public void setQuestionCount(int questionCount) {
        this.questionCount = questionCount;
    }

    public void setResultType(String resultType) {
        this.resultType = resultType;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setScores(Object scores) {
        this.scores = scores;
    }

    public void setSection(SectionBean section) {
        this.section = section;
    }

    public void setShareUid(Object shareUid) {
        this.shareUid = shareUid;
    }

    public void setSourceTopicId(String sourceTopicId) {
        this.sourceTopicId = sourceTopicId;
    }

    public void setState(Object state) {
        this.state = state;
    }

    public void setSubject(SubjectBean subject) {
        this.subject = subject;
    }

    public void setTopicNum(String topicNum) {
        this.topicNum = topicNum;
    }

    public void setTopicType(int topicType) {
        this.topicType = topicType;
    }

    public void setTypeQuestionList(Object typeQuestionList) {
        this.typeQuestionList = typeQuestionList;
    }


    public void setUsetime(Object usetime) {
        this.usetime = usetime;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVideo(Object video) {
        this.video = video;
    }

    public void setArea(List<AreaBean> area) {
        this.area = area;
    }

    public void setGrade(List<GradeBean> grade) {
        this.grade = grade;
    }

    public void setKnowledgeList(List<List<KnowledgeListBean>> knowledgeList) {
        this.knowledgeList = knowledgeList;
    }

    public void setOptionAnswer(List<OptionAnswerBean> optionAnswer) {
        this.optionAnswer = optionAnswer;
    }

    public void setOptionCount(List<String> optionCount) {
        this.optionCount = optionCount;
    }

    public void setUserAnswer(List<String> userAnswer) {
        this.userAnswer = userAnswer;
    }

    public void setIsSubmit(boolean isSubmit) {
        this.isSubmit = isSubmit;
    }

    public boolean isMuilty() {
        return isMuilty;
    }

    public void setIsMuilty(boolean isMuilty) {
        this.isMuilty = isMuilty;
    }

    public List<String> getObjectiveQuestionAnswer() {
        return objectiveQuestionAnswer;
    }

    public void setObjectiveQuestionAnswer(List<String> objectiveQuestionAnswer) {
        this.objectiveQuestionAnswer = objectiveQuestionAnswer;
    }

    /**
     * Holds the material text and the accessory list. Each accessory carries its own options,
     * correct answer indices and user answer state.
     */
    public static class ContentBean implements Serializable {

        private String material;
        private List<AccessoriesBean> accessories;


        public String getMaterial() {
            return material;
        }

        public List<AccessoriesBean> getAccessories() {
            return accessories;
        }

        public void setMaterial(String material) {
            this.material = material;
        }

        public void setAccessories(List<AccessoriesBean> accessories) {
            this.accessories = accessories;
        }

        /**
         * Keeps the correct answer and the user answer both as a single index and as an index
         * list. Only the user variants also update userAnswerModel; the correct-answer setters
         * just store their values.
         */
        public static class AccessoriesBean implements Serializable {

            private int answerIndex;
            private String desc;
            private Object id;
            /**
             * Starts as an empty list, so its getter returns non-null until a setter passes null.
             */
            private List<Integer> answerIndexArray=new ArrayList<>();
            /**
             * -1 means nothing is chosen; setUserAnswerIndex(-1) also clears the model text to "".
             */
            private int userAnswerIndex=-1;
            /**
             * Created lazily by either user-answer setter. getUserAnswerModel returns null until
             * one of them or setUserAnswerModel is called.
             */
            private VacationHomeworkSavaOneAnswerModel userAnswerModel;
            /**
             * Starts empty. setUserAnswerIndexArray keeps the caller's list, so later changes to
             * that list show up here without touching the model text.
             */
            private List<Integer> userAnswerIndexArray=new ArrayList<>();

            /**
             * Must be set before the user-answer setters. They read option ids from it and leave
             * the model text as it was while it is null or empty.
             */
            private ArrayList<OptionInfo> options;

            public List<Integer> getAnswerIndexArray() {
                return answerIndexArray;
            }

            public int getAnswerIndex() {
                return answerIndex;
            }

            public String getDesc() {
                return desc;
            }

            public Object getId() {
                return id;
            }

            public ArrayList<OptionInfo> getOptions() {
                return options;
            }

            public void setAnswerIndex(int answerIndex) {
                this.answerIndex = answerIndex;
            }

            public void setAnswerIndexArray(List<Integer> answerIndexArray) {
                this.answerIndexArray = answerIndexArray;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }


            public void setId(Object id) {
                this.id = id;
            }

            public void setOptions(ArrayList<OptionInfo> options) {
                this.options = options;
            }


            public List<Integer> getUserAnswerIndexArray() {
                return userAnswerIndexArray;
            }

            /**
             * Keeps the given list itself, not a copy, and sorts it in place, so the caller's list
             * is reordered too. A null list makes Collections.sort throw NullPointerException
             * before the model is touched. Sorting makes the text independent of the order in
             * which options were picked.
             */
            public void setUserAnswerIndexArray(List<Integer> userAnswerIndexArray) {
                this.userAnswerIndexArray = userAnswerIndexArray;
                // 排序
                Collections.sort(this.userAnswerIndexArray);
                if(userAnswerModel==null){
                    userAnswerModel = new VacationHomeworkSavaOneAnswerModel();
                }
                // Example: for options with ids A, B and C and the list [2, 0], sorting gives [0,
                // 2] and the text becomes "AC". An empty list with options present sets the text
                // to "". Each index must lie in 0..options.size()-1, otherwise options.get throws
                // IndexOutOfBoundsException.
                if(this.options!=null&&this.options.size()>0) {
                    StringBuilder stringBuilder = new StringBuilder();
                    for (int i : userAnswerIndexArray) {
                        stringBuilder.append(this.options.get(i).getId());
                    }
                    userAnswerModel.setText(stringBuilder.toString());
                }
            }

            public int getUserAnswerIndex() {
                return userAnswerIndex;
            }

            /**
             * The index is stored even when it cannot be mapped. The model text changes only for
             * -1 or for an index below options.size().
             */
            public void setUserAnswerIndex(int userAnswerIndex) {
                this.userAnswerIndex = userAnswerIndex;
                if(userAnswerModel==null){
                    userAnswerModel = new VacationHomeworkSavaOneAnswerModel();
                }
                if(userAnswerIndex==-1){
                    userAnswerModel.setText("");
                }else{
                    // Example: with three options, index 3 fails size() > 3 and leaves the text as
                    // it was, while index 1 sets it to the second option's id. Values below -1
                    // pass this test and make options.get throw, so only -1 and real option
                    // positions are valid input.
                    if(this.options!=null&&this.options.size()>userAnswerIndex){
                        userAnswerModel.setText(this.options.get(userAnswerIndex).getId());
                    }
                }
            }

            public VacationHomeworkSavaOneAnswerModel getUserAnswerModel() {
                return userAnswerModel;
            }

            /**
             * Replaces the model outright. Later user-answer setters write into this object
             * instead of creating a new one; passing null makes the next setter create a fresh
             * one.
             */
            public void setUserAnswerModel(VacationHomeworkSavaOneAnswerModel userAnswerModel) {
                this.userAnswerModel = userAnswerModel;
            }
    }
    }

    /**
     * Code, name and numeric value of a difficulty level, stored as given with no range check on
     * value.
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

    /**
     * isIsSubjective returns the stored flag as given; nothing here derives it from categoryCode,
     * so the two can disagree if set inconsistently.
     */
    public static class SectionBean implements Serializable {

        private String categoryCode;
        private String categoryName;
        private String code;
        private boolean isSubjective;
        private String name;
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

        public boolean isIsSubjective() {
            return isSubjective;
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

    /**
     * sort here is typed Object, unlike the int sort in SectionBean, so it may hold any value or
     * null.
     */
    public static class SubjectBean implements Serializable {

        private String code;
        private String name;
        private Object sort;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public Object getSort() {
            return sort;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSort(Object sort) {
            this.sort = sort;
        }
    }


    /**
     * optionCount is stored apart from options, and nothing here keeps the count matching what
     * options holds.
     */
    public static class OptionAnswerBean implements Serializable {
        private String answer;
        private int optionCount;
        private Object options;

        public String getAnswer() {
            return answer;
        }

        public int getOptionCount() {
            return optionCount;
        }

        public Object getOptions() {
            return options;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public void setOptionCount(int optionCount) {
            this.optionCount = optionCount;
        }

        public void setOptions(Object options) {
            this.options = options;
        }
    }

    /**
     * grades and subjects are typed Object, so no shape is fixed; readers must cast to what was
     * stored.
     */
    public static class PhaseBean implements Serializable {

        private String code;
        private Object grades;
        private String name;
        private Object subjects;

        public String getCode() {
            return code;
        }

        public Object getGrades() {
            return grades;
        }

        public String getName() {
            return name;
        }

        public Object getSubjects() {
            return subjects;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setGrades(Object grades) {
            this.grades = grades;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSubjects(Object subjects) {
            this.subjects = subjects;
        }
    }

    /**
     * level is typed Object and may hold any value or null; code and name are plain strings.
     */
    public static class AreaBean implements Serializable {

        private String code;
        private Object level;
        private String name;

        public String getCode() {
            return code;
        }

        public Object getLevel() {
            return level;
        }

        public String getName() {
            return name;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setLevel(Object level) {
            this.level = level;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public static class GradeBean implements Serializable {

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
     * parent is typed Object and children is List<?>, so neither link is checked and a child list
     * may hold elements of any type; the tree holds together only as well as whatever filled it.
     */
    public static class KnowledgeListBean implements Serializable {

        private AbilityBean ability;
        private Object parent;
        private List<?> children;
        private String code;
        private String name;

        public AbilityBean getAbility() {
            return ability;
        }

        public Object getParent() {
            return parent;
        }

        public List<?> getChildren() {
            return children;
        }

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public void setAbility(AbilityBean ability) {
            this.ability = ability;
        }

        public void setParent(Object parent) {
            this.parent = parent;
        }

        public void setChildren(List<?> children) {
            this.children = children;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Code and name of an ability tag attached to a knowledge entry, stored as given.
         */
        public static class AbilityBean implements Serializable {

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
    }

}
