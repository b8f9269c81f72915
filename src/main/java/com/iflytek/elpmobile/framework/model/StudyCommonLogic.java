/*
 * Turns question JSON and knowledge-level JSON into QuestionInfo, AccessoryInfo and KnowledgeLevel
 * objects. It also judges whether a user's answer on an accessory is present or correct, and
 * converts a QuestionInfo to bytes and back with Java serialization. parseKnowledgeLevels hands
 * each level's topic text to parseQuestions. parseQuestions and parseTopicList call parseQuestion
 * once per item, and parseQuestion in turn uses parseSection, parseChoiceAccessory and
 * parseOption. Caught exceptions go to ExceptionAspectJ and LoggerAspectJ as join points, built
 * from static parts that the static initializer creates once at class load.
 */
package com.iflytek.elpmobile.framework.model;

import android.text.TextUtils;

import com.iflytek.elpmobile.framework.utils.logger.LoggerAspectJ;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.pocketplayer.util.ExceptionAspectJ;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The parsing methods are instance methods because they call the private stripMarkup. The answer
 * checks and toBitmask are static and need no instance.
 */
public class StudyCommonLogic {

    private static final String TAG = "StudyCommonLogic";

    /**
     * Sets one bit per listed index, so order is ignored and duplicates collapse. For example, [0,
     * 2] gives binary 101, which is 5. Int shifts use only the low five bits of the distance, so
     * an index of 32 sets the same bit as 0, and 31 sets the sign bit.
     */
    public static int toBitmask(List<Integer> list) {
        int bitMask = 0;
        for (int index : list) {
            bitMask |= 1 << index;
        }
        return bitMask;
    }

    /**
     * Creates every JoinPoint.StaticPart that the catch blocks below pass to Factory.makeJP, one
     * per catch clause, each tagged with the exception type that clause catches.
     */
    private static void initExceptionPoints(){
        Factory factory = new Factory("StudyCommonLogic.java", StudyCommonLogic.class);
        serializeExceptionPoint = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.iflytek.elpmobile.framework.model.StudyCommonLogic", "java.io.IOException", "e"),
                49);

        deserializeStreamPoint = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.iflytek.elpmobile.framework.model.StudyCommonLogic", "java.io.StreamCorruptedException", "e"),
                69);

        deserializeClassPoint = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.iflytek.elpmobile.framework.model.StudyCommonLogic", "java.lang.ClassNotFoundException", "e"),
                71);
        deserializeIoPoint = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.iflytek.elpmobile.framework.model.StudyCommonLogic", "java.io.IOException", "e"),
                73);

        levelParseFailurePoint = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.iflytek.elpmobile.framework.model.StudyCommonLogic", "java.lang.Exception", "e"),
                147);

        levelListFailurePoint = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.iflytek.elpmobile.framework.model.StudyCommonLogic", "java.lang.Exception", "e"),
                147);

        topicListParseFailurePoint = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.iflytek.elpmobile.framework.model.StudyCommonLogic", "org.json.JSONException", "e"),
                175);

        questionParseFailurePoint = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.iflytek.elpmobile.framework.model.StudyCommonLogic", "org.json.JSONException", "e"),
                202);
    }

    static {
        // The StaticPart fields are declared further down without initializers, so nothing resets
        // what this assigns. Giving any of them an initializer such as "= null" would wipe it out,
        // because static initializers run in text order.
        initExceptionPoints();
    }


    /**
     * 清除html代码
     */
    private String stripMarkup(String htmlString) {
        // Whitespace is removed before tags, so "<p class=a>" becomes "<pclass=a>" and is still
        // matched by the tag pattern. The result lets ids and answers be compared while ignoring
        // spacing and markup; for example, " <b>A</b> " and "A" both become "A".
        Matcher m_space = Pattern.compile("\\s*|\t|\r|\n").matcher(htmlString);//去除空格字符
        htmlString = m_space.replaceAll("");
        Matcher m_html = Pattern.compile("<[^>]+>").matcher(htmlString);//去除HTML标签
        htmlString = m_html.replaceAll("");
        return htmlString;
    }

    /**
     * Only choice, multi-choice and video accessories can count as correct. Subjective,
     * correction, any other type and null all give false. A video accessory counts as correct when
     * its text answer is non-empty and not "0".
     */
    public static boolean isAnswerCorrect(AccessoryInfo accessory) {
        if (accessory instanceof ChoiceAccessoryInfo) {
            return ((ChoiceAccessoryInfo) accessory).getUserAnswerIndex()
                    == ((ChoiceAccessoryInfo) accessory).getAnswerIndex();
        }
        if (accessory instanceof MutiChoiceAccessoryInfo) {
            MutiChoiceAccessoryInfo info = (MutiChoiceAccessoryInfo) accessory;
            // Sizes are compared first because bitmasks ignore duplicates. A user answer [1, 1]
            // and a key [1] both give mask 2 but differ in length, so this is false. With equal
            // sizes, [0, 2] and [2, 0] both give 5 and count as correct.
            if (info.getAnswerIndexArray().size() == info.getUserAnswerIndexArray().size()) {
                return (toBitmask(info.getAnswerIndexArray()))
                        == (toBitmask(info.getUserAnswerIndexArray()));
            }
            return false;
        }
        if (accessory instanceof SubjectiveAccessoryInfo) {
            return false;
        }
        if (accessory instanceof CorrectionAccessoryInfo) {
            return false;
        }
        if (accessory instanceof VideoAccessoryInfo) {
            VideoAccessoryInfo info = (VideoAccessoryInfo)accessory;
            return !TextUtils.isEmpty(info.getTextUserAnswer()) && !info.getTextUserAnswer().equals("0");
        }
        return false;
    }

    /**
     * A choice counts as answered once userAnswerIndex is 0 or more, which is why
     * parseChoiceAccessory starts it at -1. Multi-choice needs at least one selected index, and
     * correction and video need a non-empty text answer. Any other type, or null, gives false.
     */
    public static boolean isAnswered(AccessoryInfo accessory) {
        if (accessory instanceof ChoiceAccessoryInfo) {
            return ((ChoiceAccessoryInfo) accessory).getUserAnswerIndex() >= 0;
        }
        if (accessory instanceof MutiChoiceAccessoryInfo) {
            return ((MutiChoiceAccessoryInfo) accessory).getUserAnswerIndexArray().size() > 0;
        }
        if (accessory instanceof SubjectiveAccessoryInfo) {
            SubjectiveAccessoryInfo info = (SubjectiveAccessoryInfo)accessory;
            // A subjective accessory counts as answered if it is flagged as answered offline, or
            // has an answer URL, or has a text answer. It is false only when all three are absent.
            return !info.isOfflineAnswer()
                    && TextUtils.isEmpty(info.getUserAnswerUrl())
                    && TextUtils.isEmpty(info.getTextUserAnswer()) ? false : true;
        }
        if (accessory instanceof CorrectionAccessoryInfo) {
            CorrectionAccessoryInfo info = (CorrectionAccessoryInfo)accessory;
            return !TextUtils.isEmpty(info.getTextUserAnswer());
        }
        if (accessory instanceof VideoAccessoryInfo) {
            VideoAccessoryInfo info = (VideoAccessoryInfo)accessory;
            return !TextUtils.isEmpty(info.getTextUserAnswer());
        }
        return false;
    }

    /**
     * Returns null when the options array is missing or empty, and the caller then skips this
     * accessory. The answer is matched against each option id after running stripMarkup on both
     * sides. The last matching option wins; if none match, answerIndex stays 0, which is the first
     * option.
     */
    private AccessoryInfo parseChoiceAccessory(JSONObject json, String answer) throws JSONException {
        ChoiceAccessoryInfo accessory = new ChoiceAccessoryInfo();
        accessory.setAnswerIndex(0);
        accessory.setUserAnswerIndex(-1);
        accessory.setDesc(json.optString("desc", ""));
        JSONArray array = json.optJSONArray("options");
        if (array == null || array.length() == 0) {
            return null;
        }
        ArrayList<OptionInfo> options = new ArrayList<OptionInfo>();
        for (int i = 0; i < array.length(); i++) {
            OptionInfo option = parseOption(array.getJSONObject(i));
            if (option == null) {
                continue;
            }
            if (option.getId() != null &&
                    stripMarkup(option.getId()).equals(stripMarkup(answer))) {
                // options.size() is read before the add, so both answerIndex and the option's own
                // index equal its position in the list.
                accessory.setAnswerIndex(options.size());
            }
            option.setIndex(options.size());
            options.add(option);
        }
        accessory.setOptions(options);
        // optionsSize comes from the raw JSON array length. Since parseOption returns an object
        // for every element it is given, this equals options.size().
        accessory.setOptionsSize(array.length());
        return accessory;
    }

    /**
     * A missing desc or id becomes an empty string, so getId() is non-null for every option built
     * here.
     */
    private OptionInfo parseOption(JSONObject json) {
        OptionInfo option = new OptionInfo();
        option.setDesc(json.optString("desc", ""));
        option.setId(json.optString("id", ""));
        return option;
    }

    /**
     * Builds one question from a topic object, where index is the position it will take in the
     * caller's list. Returns null, and the caller skips it, when there is no content object, when
     * content has no accessories, or when no accessory survives parsing. A JSONException from
     * getJSONObject on a non-object value propagates and aborts the caller's whole loop.
     */
    private QuestionInfo parseQuestion(JSONObject json, int index) throws JSONException {
        QuestionInfo question = new QuestionInfo();
        question.setIndex(index);
        question.setAnalysisHtml(json.optString("analysisHtml", ""));
        question.setIsMultiTopic(json.optBoolean("multiTopic", false));
        question.setQuestionCount(json.optInt("questionCount", 0));
        question.setTopicId(json.optString("topicId", ""));
        question.setVersion(json.optString("version", "1"));
        question.setIsCollect(json.optBoolean("isCollect", false));
        question.setPaperName(json.optString("paperName", ""));
        question.setAnsweredCount(json.optInt("answeredCount", 0));
        // The section is read first because its isSubjective flag decides below whether the
        // accessories are merged into one subjective accessory or parsed as separate choices.
        if (json.has("section")) {
            SectionInfo section = parseSection(json.getJSONObject("section"));
            question.setSection(section);
        }
        if (!json.has("content")) {
            return null;
        }
        JSONObject jsonContent = json.getJSONObject("content");
        if (jsonContent.has("material")) {
            question.setMaterial(jsonContent.optString("material", ""));
        }
        JSONArray options = jsonContent.optJSONArray("accessories");
        if (options == null || options.length() == 0) {
            return null;
        }
        JSONArray optionAnswers = json.optJSONArray("optionAnswer");
        ArrayList<AccessoryInfo> accessories = new ArrayList<AccessoryInfo>();
        if (question.getSection() != null && question.getSection().isSubjective()) {
            //subjective question
            //合并所有题目材料
            StringBuilder desc = new StringBuilder(question.getMaterial());
            // All accessory descriptions and their options are concatenated into one HTML
            // description that starts with the material, giving a single accessory. For example,
            // material M, and accessory desc D with options A/x and B/y, gives "MD<p></p>A.
            // x<p></p>B. y<p></p>".
            SubjectiveAccessoryInfo subjectiveAccessory = new SubjectiveAccessoryInfo();
            subjectiveAccessory.setAccessoryIndex(0);
            subjectiveAccessory.setAnswer(json.optString("answerHtml", ""));
            for (int i = 0; i < options.length(); i++) {
                JSONObject o = options.getJSONObject(i);
                desc.append(o.optString("desc"));
                desc.append("<p></p>");
                JSONArray subOptions = o.optJSONArray("options");
                if (subOptions == null || subOptions.length() <= 0) {
                    continue;
                }
                for (int j = 0; j < subOptions.length(); j++) {
                    OptionInfo option = parseOption(subOptions.getJSONObject(j));
                    if (option == null) {
                        continue;
                    }
                    desc.append(option.getId());
                    desc.append(". ");
                    // A description that is null or the literal text "null" is written as an empty
                    // string.
                    desc.append((option.getDesc() == null || option.getDesc().equals("null") ? "" : option.getDesc()));
                    desc.append("<p></p>");
                }

            }
            subjectiveAccessory.setDesc(desc.toString());
            subjectiveAccessory.setIsMultiTopic(false);
            subjectiveAccessory.setOptionsSize(0);
            subjectiveAccessory.setTopicId(question.getTopicId());
            accessories.add(subjectiveAccessory);
        } else {
            //choice question
            for (int i = 0; i < options.length(); i++) {
                String answer = "";
                // optionAnswer runs parallel to the accessories by position: entry i holds the
                // answer for accessory i. A missing array or entry leaves the answer empty, so
                // that accessory keeps answerIndex 0.
                JSONObject optionAnswer = optionAnswers != null ? optionAnswers.optJSONObject(i) : null;
                if (optionAnswer != null) {
                    answer = optionAnswer.optString("answer", "");
                }
                AccessoryInfo accessory = parseChoiceAccessory(options.getJSONObject(i), answer);
                if (accessory == null) {
                    continue;
                }
                accessory.setTopicId(question.getTopicId());
                accessory.setTopicIndex(index);
                // accessoryIndex is taken from accessories.size(), so skipped accessories leave no
                // gaps. topicIndex is the question's index in the caller's list.
                accessory.setAccessoryIndex(accessories.size());
                accessory.setIsMultiTopic(question.getIsMulitTopic());
                accessories.add(accessory);
            }
        }
        // This can only be empty after the choice branch, when every accessory lacked options. The
        // subjective branch always adds one accessory.
        if (accessories.isEmpty()) {
            return null;
        }
        question.setAccessories(accessories);
        return question;
    }

    /**
     * Missing fields default to empty strings, sort to 1 and isSubjective to false, so a section
     * without that flag is parsed as a choice question.
     */
    private SectionInfo parseSection(JSONObject json) {
        SectionInfo section = new SectionInfo();
        section.setCategoryCode(json.optString("categoryCode", ""));
        section.setCategoryName(json.optString("categoryName", ""));
        section.setCode(json.optString("code", ""));
        section.setName(json.optString("name", ""));
        section.setSort(json.optInt("sort", 1));
        section.setSubjective(json.optBoolean("isSubjective", false));
        return section;
    }


    /**
     * Static parts for the serialize and deserialize catch blocks, assigned in
     * initExceptionPoints.
     */
    private static JoinPoint.StaticPart serializeExceptionPoint;
    private static JoinPoint.StaticPart deserializeStreamPoint;
    private static JoinPoint.StaticPart deserializeClassPoint;
    private static JoinPoint.StaticPart deserializeIoPoint;

    /**
     * Writes the question with Java object serialization and returns the bytes. On an IOException
     * it reports the error and returns null; NotSerializableException, which extends IOException,
     * lands there too.
     */
    public byte[] serializeQuestion(QuestionInfo question) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = null;
            oos = new ObjectOutputStream(baos);
            oos.writeObject(question);
            // oos is closed before toByteArray so its buffered block data is flushed into baos.
            // Reading the bytes first could return a truncated stream.
            oos.close();
            baos.close();
            return baos.toByteArray();
        } catch (IOException e) {
            Throwable ex = e;
            // Each handler wraps the exception in a join point with this as the target, hands it
            // to both the exception aspect and the logger, then falls through to return null.
            JoinPoint joinPoint = Factory.makeJP(serializeExceptionPoint, this, null, ex);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
        }
        return null;
    }

    /**
     * Reverses serializeQuestion. After reporting, it returns null when the bytes are not a
     * serialization stream, name a class that cannot be found, or fail to read. A stream holding
     * some other type throws ClassCastException, which none of these handlers catch.
     */
    public QuestionInfo deserializeQuestion(byte[] data) {
        try {
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            ObjectInputStream ois = null;
            ois = new ObjectInputStream(bais);
            QuestionInfo ob = (QuestionInfo) ois.readObject();
            ois.close();
            bais.close();
            return ob;
        } catch (StreamCorruptedException e) {
            Throwable ex = e;
            JoinPoint joinPoint = Factory.makeJP(deserializeStreamPoint, this, null, ex);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
        } catch (ClassNotFoundException e) {
            Throwable ex = e;
            JoinPoint joinPoint = Factory.makeJP(deserializeClassPoint, this, null, ex);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
        } catch (IOException e) {
            Throwable ex = e;
            JoinPoint joinPoint = Factory.makeJP(deserializeIoPoint, this, null, ex);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
        }
        return null;
    }

    //TopicList解析
    private static JoinPoint.StaticPart topicListParseFailurePoint;
    /**
     * Returns null for empty input, or when the text is not an object with a topicList array.
     * Otherwise it returns the questions that parsed. Any JSONException, including one raised by a
     * single bad entry, discards the whole list.
     */
    public ArrayList<QuestionInfo> parseTopicList(String jsonStr){
        if(TextUtils.isEmpty(jsonStr)){
            return null;
        }
        ArrayList<QuestionInfo> questions = null;
        questions = new ArrayList<QuestionInfo>();
        try {
            JSONObject json = new JSONObject(jsonStr);
            JSONArray topicArray = json.getJSONArray("topicList");
            for (int i = 0; i < topicArray.length(); i++) {
                // questions.size() is passed instead of i so numbering stays contiguous when
                // entries are skipped. For example, if entry 1 of 3 is dropped, entry 2 gets index
                // 1.
                QuestionInfo question = parseQuestion(topicArray.getJSONObject(i), questions.size());
                if (question == null) {
                    continue;
                }
                questions.add(question);
            }
        }catch (JSONException e){
            Throwable ex = e;
            JoinPoint joinPoint = Factory.makeJP(topicListParseFailurePoint, this, null, ex);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
            questions = null;
        }
        return questions;
    }


    /**
     * Parses a JSON array of question objects. Unlike parseTopicList, it returns null nowhere. On
     * a JSONException it reports and returns whatever was parsed before the failure, possibly an
     * empty list.
     */
    public ArrayList<QuestionInfo> parseQuestions(String jsonStr) {
        Logger.log(TAG, "parseJosnToQuestions jsonStr = " + jsonStr);
        ArrayList<QuestionInfo> questions = new ArrayList<QuestionInfo>();
        try {
            JSONArray array = new JSONArray(jsonStr);
            for (int i = 0; i < array.length(); i++) {
                QuestionInfo question = parseQuestion(array.getJSONObject(i), questions.size());
                if (question == null) {
                    continue;
                }
                questions.add(question);
            }

        } catch (JSONException e) {
            Throwable ex = e;
            JoinPoint joinPoint = Factory.makeJP(questionParseFailurePoint, this, null, ex);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
            e.printStackTrace();
        }
        return questions;
    }


    /**
     * Static part for the catch block in parseQuestions, assigned in initExceptionPoints.
     */
    private static JoinPoint.StaticPart questionParseFailurePoint;

    /**
     * Returns an empty list for empty text or an empty array, and null if the text is not a JSON
     * array or any entry fails. Otherwise it returns one KnowledgeLevel per entry, in array order.
     */
    public List<KnowledgeLevel> parseKnowledgeLevels(String json) {
        List<KnowledgeLevel> models = new ArrayList<KnowledgeLevel>();
        if (TextUtils.isEmpty(json))
            return models;
        JSONArray array;
        try {
            array = new JSONArray(json);
            if (array.length() == 0) {
                return models;
            }
        } catch (Exception e) {
            Throwable ex = e;
            JoinPoint joinPoint = Factory.makeJP(levelListFailurePoint, this, null, ex);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
            return null;
        }
        try {
            for (int i = 0; i < array.length(); i++) {
                KnowledgeLevel model = new KnowledgeLevel();
                JSONObject object = array.getJSONObject(i);
                // currentLevel must be a numeric string. Integer.parseInt throws
                // NumberFormatException rather than JSONException, which is why this block catches
                // Exception. A missing knowledgeCode or topicMap also aborts every entry.
                int level = Integer.parseInt(object.getString("currentLevel"));
                model.setLevel(level);
                model.setKnowledgeCode(object.getString("knowledgeCode"));
                JSONObject topicMap = object.getJSONObject("topicMap");
                // Neighbour levels are clamped to the range 0 to 5. At level 0, prevL equals
                // level; at level 5, nextL equals level. The equality checks below then skip that
                // neighbour and leave its list null, so level 5 loads only "05" and "04".
                int prevL = (level - 1) >= 0 ? (level - 1) : level;
                int nextL = (level + 1) <= 5 ? (level + 1) : level;

                // topicMap keys are the level prefixed with "0", so level 3 reads "03". Each value
                // is itself a JSON array in string form, parsed by parseQuestions. A missing key
                // yields an empty string, and the list stays unset.
                String current = topicMap.optString("0" + level);
                if (!TextUtils.isEmpty(current)) {
                    ArrayList<QuestionInfo> currentList = parseQuestions(current);
                    if (currentList != null) {
                        model.setCurrentQuestions(currentList);
                    }
                }
                if (prevL != level) {
                    String prev = topicMap.optString("0" + prevL);
                    if (!TextUtils.isEmpty(prev)) {
                        ArrayList<QuestionInfo> prevList = parseQuestions(prev);
                        if (prevList != null) {
                            model.setPreviousQuestions(prevList);
                        }
                    }
                }
                if (nextL != level) {
                    String next = topicMap.optString("0" + nextL);
                    if (!TextUtils.isEmpty(next)) {
                        ArrayList<QuestionInfo> nextList = parseQuestions(next);
                        if (nextList != null) {
                            model.setNextQuestions(nextList);
                        }
                    }
                }
                models.add(model);
            }

        } catch (Exception e) {
            Throwable ex = e;
            JoinPoint joinPoint = Factory.makeJP(levelParseFailurePoint, this, null, ex);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
            // a failure inside an entry is reported to the outer handler as well
            JoinPoint listJoinPoint = Factory.makeJP(levelListFailurePoint, this, null, ex);
            ExceptionAspectJ.aspectOf().handleException(listJoinPoint);
            LoggerAspectJ.getInstance().logException(listJoinPoint);
            return null;
        }
        return models;
    }

    /**
     * Static parts for the two catch blocks in parseKnowledgeLevels, both built with the same
     * java.lang.Exception clause signature.
     */
    private static JoinPoint.StaticPart levelParseFailurePoint;

    private static JoinPoint.StaticPart levelListFailurePoint;
}
