/*
 * Turns the server's homework JSON into a CommonTopicPackageQuestion ready for display.
 * parseQuestion and parseQuestionWithRecords read the topic packages, answer records, title,
 * homework, server time and recommend flag, then walk every topic of every package. Each topic is
 * tagged with its package id, retest flag and linked source topic. It is then either split so each
 * subtopic becomes its own entry or kept whole, depending on the "subtopic_in_one" config and the
 * package sequence numbers. fillSubTopic and fillMultiSubTopicsInOne normalize options, strip tags
 * from correct answers, turn answer letters into option indexes and copy in matching answer
 * records, after which addTopicToQuestion files each topic into one of the question's three lists.
 */
package com.iflytek.elpmobile.framework.ui.study.common;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.framework.model.OptionInfo;
import com.iflytek.elpmobile.framework.model.VacationHomeworkSavaOneAnswerModel;
import com.iflytek.elpmobile.framework.ui.study.model.AnswerRecordDetail;
import com.iflytek.elpmobile.framework.ui.study.model.AnswerRecordInfo;
import com.iflytek.elpmobile.framework.ui.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.framework.ui.study.model.CommonSubTopic;
import com.iflytek.elpmobile.framework.ui.study.model.CommonTopic;
import com.iflytek.elpmobile.framework.ui.study.model.CommonTopicPackage;
import com.iflytek.elpmobile.framework.ui.study.model.CommonTopicPackageQuestion;
import com.iflytek.elpmobile.framework.ui.study.model.HomeworkInfo;
import com.iflytek.elpmobile.study.common.study.model.TopicErrorInfo;
import com.iflytek.elpmobile.framework.utils.StudyUtils;
import com.iflytek.elpmobile.framework.utils.CollectionUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state: every method is static and each call that needs Gson creates its own instance,
 * so separate parses share nothing.
 */
public class TopicJsonParser {

    /**
     * Chooses the list by precedence: a topic whose source is "1" goes to the source list even
     * when it is also marked retest; only the remaining retest topics go to the retest list, and
     * everything else to the main list. The three lists must already exist, which is why the parse
     * methods create them before the package loop.
     */
    private static void addTopicToQuestion(CommonTopicPackageQuestion question, CommonTopic topic) {
        if ("1".equals(topic.getTopicSource())) {
            question.getTopicSourceList().add(topic);
        } else if (topic.isIsRetest()) {
            question.getTopicRetestList().add(topic);
        } else {
            question.getTopicList().add(topic);
        }
    }

    /**
     * Returns the correct answer for subtopic position index with every tag-shaped run removed, or
     * null when the answer list is missing or shorter than index + 1, e.g. index 2 with only two
     * entries.
     */
    private static String stripOptionAnswer(CommonTopic topic, int index) {
        if (topic.getOptionAnswer() == null || topic.getOptionAnswer().size() <= index) {
            return null;
        }

        String optionAnswer = topic.getOptionAnswer().get(index).getAnswer();
        // The pattern removes opening and closing tags alike, so "<p>B</p>" becomes "B" and
        // "<span>AC</span>" becomes "AC", leaving bare letters that indexOfOption and
        // toOptionIndexes can map.
        optionAnswer = optionAnswer.replaceAll("</?[^>]+>", "");

        return optionAnswer;
    }

    /**
     * Reads the "answerRecordDetail" key used by parseQuestion; the result is null when the key is
     * absent or Gson fails, the failure is only printed, and both fill methods check for null
     * before matching records.
     */
    private static AnswerRecordInfo parseAnswerRecordDetail(JSONObject dataJson) {
        AnswerRecordInfo answerRecordInfo = null;

        if (dataJson.has("answerRecordDetail")) {
            try {
                Gson gson = new Gson();
                answerRecordInfo = gson.fromJson(dataJson.getString("answerRecordDetail"), AnswerRecordInfo.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return answerRecordInfo;
    }

    /**
     * Public entry for a standalone answer-record response: parses the text and reads its
     * "answerRecords" key, returning null when the text is not a JSON object or the key is absent
     * or unreadable.
     */
    public static AnswerRecordInfo parseAnswerRecordInfo(String result) {
        AnswerRecordInfo answerRecordInfo = null;

        try {
            JSONObject dataJson = new JSONObject(result);

            answerRecordInfo = parseAnswerRecords(dataJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return answerRecordInfo;
    }

    /**
     * Same as parseAnswerRecordDetail but for the "answerRecords" key, which parseAnswerRecordInfo
     * and parseQuestionWithRecords use; both keys map to the same AnswerRecordInfo type.
     */
    private static AnswerRecordInfo parseAnswerRecords(JSONObject dataJson) {
        AnswerRecordInfo answerRecordInfo = null;

        if (dataJson.has("answerRecords")) {
            try {
                Gson gson = new Gson();
                answerRecordInfo = gson.fromJson(dataJson.getString("answerRecords"), AnswerRecordInfo.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return answerRecordInfo;
    }

    // 返回选项字母对应的下标；没有匹配时返回最后一个选项的下标
    private static int indexOfOption(char option, List<OptionInfo> options) {
        // Characters below 'A', such as digits, commas, spaces and semicolons, yield -1 so
        // toOptionIndexes can skip them; lowercase letters sit above 'A' and never match, so they
        // fall through to the last index, which is why every caller upper-cases first. With four
        // options: 'C' gives 2, 'F' gives 3, 'c' also gives 3, '1' gives -1.
        if (option < 'A' || options == null || options.size() == 0) {
            return -1;
        }

        int index = -1;
        char optionTemp = 'A';

        // Letter and position advance together, so position i stands for letter 'A' + i regardless
        // of the options' own ids; index keeps the last position visited, which produces the
        // last-option fallback when no letter matches.
        for (int i = 0; i < options.size(); i++, optionTemp++) {
            index = i;

            if (option == optionTemp) {
                break;
            }
        }

        return index;
    }

    /**
     * Reads the "homework" object; null when absent or unreadable, with the error only printed.
     */
    private static HomeworkInfo parseHomework(JSONObject dataJson) {
        HomeworkInfo homeworkInfo = null;

        if (dataJson.has("homework")) {
            try {
                Gson gson = new Gson();
                homeworkInfo = gson.fromJson(dataJson.getString("homework"), HomeworkInfo.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return homeworkInfo;
    }

    /**
     * Null when "homeworkTitle" is absent; read errors are printed and also give null.
     */
    private static String parseHomeworkTitle(JSONObject dataJson) {
        String homeworkTitle = null;

        if (dataJson.has("homeworkTitle")) {
            try {
                homeworkTitle = dataJson.getString("homeworkTitle");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return homeworkTitle;
    }

    /**
     * Maps every character of an answer string to an option position, dropping characters for
     * which indexOfOption returns -1. With four options, "AC" gives [0, 2], "A,C" also gives [0,
     * 2] because the comma is below 'A', and "AA" gives [0, 0] since duplicates are kept. Returns
     * null for an empty string or no options, and an empty list when no character maps.
     */
    private static ArrayList<Integer> toOptionIndexes(String optionsFullString, List<OptionInfo> options) {
        if (TextUtils.isEmpty(optionsFullString) || options == null || options.size() == 0) {
            return null;
        }

        ArrayList<Integer> optionIndexes = new ArrayList<>();

        for (int i = 0; i < optionsFullString.length(); i++) {
            char option = optionsFullString.charAt(i);
            int index = indexOfOption(option, options);
            if (index >= 0) {
                optionIndexes.add(index);
            }
        }

        return optionIndexes;
    }

    /**
     * Takes the server's "nowTime" value as a string, null when absent.
     */
    private static String parseServerTime(JSONObject dataJson) {
        String serverTime = null;

        if (dataJson.has("nowTime")) {
            try {
                serverTime = dataJson.getString("nowTime");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return serverTime;
    }

    /**
     * Gson builds a List for the type token and it is cast to ArrayList here; a missing key or any
     * parse error gives null, which the question parsers treat like an empty package list.
     */
    private static ArrayList<CommonTopicPackage> parseTopicPackages(JSONObject dataJson) {
        ArrayList<CommonTopicPackage> topicPackagesList = null;

        if (dataJson.has("topicPackages")) {
            try {
                Gson gson = new Gson();
                topicPackagesList = (ArrayList<CommonTopicPackage>) gson.fromJson(dataJson.getString("topicPackages"), new TypeToken<List<CommonTopicPackage>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return topicPackagesList;
    }

    /**
     * Used when subtopics should be shown one per entry. With exactly one subtopic the topic
     * itself is filled at index 0 and added; with several, each subtopic j gets a copy made by the
     * CommonTopic copy constructor, flagged as multi and pointed at j before filling, so a topic
     * with three subtopics adds three entries. A topic with no section or subtopic list adds
     * nothing, and an empty list runs the loop zero times.
     */
    private static void splitIntoSubTopics(CommonTopic topic, CommonTopicPackageQuestion question,
                                           AnswerRecordInfo answerRecordInfo) {
        if (topic.getSection() == null || topic.getSubTopics() == null) {
            return;
        }

        List<CommonSubTopic> subTopics = topic.getSubTopics();

        if (subTopics.size() == 1) {
            topic.setSubTopicIndex(0);
            topic = fillSubTopic(topic, answerRecordInfo);

            addTopicToQuestion(question, topic);
        } else {
            // 每个子题拆成单独的一道题
            for (int j = 0; j < subTopics.size(); j++) {
                // A separate object per subtopic is needed because fillSubTopic writes the
                // description, result type and submit flag onto the topic; filling one shared
                // object would leave only the last subtopic's values.
                CommonTopic topicSingle = new CommonTopic(topic);
                topicSingle.setIsMulityTopic(true);
                topicSingle.setSubTopicIndex(j);

                topicSingle = fillSubTopic(topicSingle, answerRecordInfo);

                addTopicToQuestion(question, topicSingle);
            }
        }
    }

    /**
     * Keeps a topic as a single entry. Topics without a section, or with a missing or empty
     * subtopic list, are dropped. The subtopic index is reset to 0 first; fillMultiSubTopicsInOne
     * relies on it to decide which subtopic carries the whole-topic answer for text questions.
     */
    private static void addSingleTopic(CommonTopic topic, CommonTopicPackageQuestion question,
                                       AnswerRecordInfo answerRecordInfo) {
        if (topic.getSection() == null || topic.getSubTopics() == null
                || topic.getSubTopics() != null && topic.getSubTopics().size() == 0) {
            return;
        }

        List<CommonSubTopic> subTopics = topic.getSubTopics();

        topic.setSubTopicIndex(0);

        if (subTopics.size() == 1) {
            // 只有一题直接填充就可以
            topic = fillSubTopic(topic, answerRecordInfo);

            addTopicToQuestion(question, topic);
        } else {
            // Two or more subtopics are folded into one description and share one answer record
            // through fillMultiSubTopicsInOne.
            topic = fillMultiSubTopicsInOne(topic, answerRecordInfo);

            addTopicToQuestion(question, topic);
        }
    }

    /**
     * True only when "topicsResultType" is exactly "noTopicRec"; a missing key, a different value,
     * or text that is not a JSON object all give false.
     */
    public static boolean isNoTopicResult(String result) {
        try {
            JSONObject dataJson = new JSONObject(result);
            Gson gson = new Gson();

            if (dataJson.has("topicsResultType")) {
                return "noTopicRec".equals(dataJson.getString("topicsResultType"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Returns the per-homework settings stored under "appHwCustomTag", keyed by config name; the
     * question parsers pass this map to CommonConfigHelper.getConfig to look up "subtopic_in_one".
     * Null when the key is absent or the JSON cannot be read.
     */
    public static HashMap<String, CommonHomeworkConfig> parseHomeworkConfigs(String result) {
        try {
            JSONObject dataJson = new JSONObject(result);
            Gson gson = new Gson();

            if (dataJson.has("appHwCustomTag")) {
                return (HashMap<String, CommonHomeworkConfig>)
                        gson.fromJson(dataJson.getString("appHwCustomTag"),
                                new TypeToken<HashMap<String, CommonHomeworkConfig>>() {
                                }.getType());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Reads the "topicCorrectInfo" array into TopicErrorInfo objects; null when absent or
     * unreadable.
     */
    public static ArrayList<TopicErrorInfo> parseTopicErrors(String result) {
        ArrayList<TopicErrorInfo> topicErrorInfos = null;

        try {
            JSONObject dataJson = new JSONObject(result);
            Gson gson = new Gson();

            if (dataJson.has("topicCorrectInfo")) {
                topicErrorInfos = (ArrayList<TopicErrorInfo>)
                        gson.fromJson(dataJson.getString("topicCorrectInfo"),
                                new TypeToken<List<TopicErrorInfo>>() {
                                }.getType());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return topicErrorInfos;
    }

    /**
     * Answer records here come from the "answerRecordDetail" key of the same response. Any
     * exception inside, including one raised while parsing a stored user answer further down, is
     * printed and makes the whole call return null, so a caller gets either a fully built question
     * or nothing.
     */
    public static CommonTopicPackageQuestion parseQuestion(String result, HashMap<String, CommonHomeworkConfig> homeworkConfigs) {
        try {
            JSONObject dataJson = new JSONObject(result);

            ArrayList<CommonTopicPackage> topicPackagesList = parseTopicPackages(dataJson);
            AnswerRecordInfo answerRecordInfo = parseAnswerRecordDetail(dataJson);

            CommonTopicPackageQuestion question = new CommonTopicPackageQuestion();

            // The three target lists are created before any topic is added, since
            // addTopicToQuestion appends to them without checking for null.
            question.setTopicList(new ArrayList<CommonTopic>());
            question.setTopicSourceList(new ArrayList<CommonTopic>());
            question.setTopicRetestList(new ArrayList<CommonTopic>());
            question.setAnswerRecordInfo(answerRecordInfo);
            question.setHomeworkTitle(parseHomeworkTitle(dataJson));
            question.setHomeworkInfo(parseHomework(dataJson));
            question.setServerTime(parseServerTime(dataJson));

            // isRecommend is set only when present, so otherwise the model keeps its own default.
            if (dataJson.has("isRecommend")) {
                question.setIsRecommend(dataJson.getBoolean("isRecommend"));
            }

            // With no packages the question is still returned, carrying its metadata and empty
            // topic lists but without the package list being set.
            if (!CollectionUtils2.isEmpty(topicPackagesList)) {
                question.setTopicPackagesList(topicPackagesList);

                for (int i = 0; i < topicPackagesList.size(); i++) {
                    if (!CollectionUtils2.isEmpty(topicPackagesList.get(i).getAppUnifyTopicDetailDTOs())) {
                        // Reset per package, so linking to a source topic never crosses package
                        // boundaries; a non-source topic seen before any source topic in its
                        // package gets the empty string.
                        String topicIdSrc = "";
                        CommonTopic topic;

                        for (int j = 0; j < topicPackagesList.get(i).getAppUnifyTopicDetailDTOs().size(); j++) {
                            CommonTopicPackage.AppUnifyTopicDetailDTOsBean appUnifyTopicDetailDTOsBean =
                                    topicPackagesList.get(i).getAppUnifyTopicDetailDTOs().get(j);
                            topic = appUnifyTopicDetailDTOsBean.getAppUnifyTopicDetail();

                            if (topic != null) {
                                topic.setMicroVideos(appUnifyTopicDetailDTOsBean.getMicroVideos());

                                if ("reTest".equals(topicPackagesList.get(i).getType())) {
                                    topic.setIsRetest(true);
                                }

                                topic.setAdapteTopicPackageId(topicPackagesList.get(i).getId());

                                // A topic with source "1" becomes the current source, and later
                                // topics in the package with any other non-empty source point back
                                // to it. Example: sources "1" (id T1), "2", "2" give both later
                                // topics the source id T1; a topic with an empty source is neither
                                // recorded nor linked.
                                if (!TextUtils.isEmpty(topic.getTopicSource())) {
                                    if ("1".equals(topic.getTopicSource())) {
                                        topicIdSrc = topic.getTopicId();
                                    } else {
                                        topic.setSourceTopicId(topicIdSrc);
                                    }
                                }

                                // With "subtopic_in_one" on, every topic stays whole. Otherwise a
                                // topic is split when its package sequence list has more than one
                                // entry or it has exactly one subtopic; e.g. sequence numbers [3,
                                // 4] give one entry per subtopic, while a null sequence list with
                                // three subtopics keeps one merged entry.
                                if (CommonConfigHelper.getConfig(homeworkConfigs, "subtopic_in_one")) {
                                    addSingleTopic(topic, question, answerRecordInfo);
                                } else {
                                    // 根据seqNoTopicPack拆分，同时考虑只有一个子题的情况
                                    if ((appUnifyTopicDetailDTOsBean.getSeqtNoOfTopicPack() != null &&
                                            appUnifyTopicDetailDTOsBean.getSeqtNoOfTopicPack().size() > 1) ||
                                            (topic.getSubTopics() != null && topic.getSubTopics().size() == 1)) {
                                        splitIntoSubTopics(topic, question, answerRecordInfo);
                                    } else {
                                        addSingleTopic(topic, question, answerRecordInfo);
                                    }
                                }
                            }
                        }
                    }
                }
            }


            return question;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Same walk as parseQuestion, but topics and metadata come from topicsResult while answer
     * records come from the "answerRecords" key of the separate answerRecords response. Both
     * strings must parse as JSON objects or null is returned.
     */
    public static CommonTopicPackageQuestion parseQuestionWithRecords(String topicsResult, String answerRecords,
                                                                      HashMap<String, CommonHomeworkConfig> homeworkConfigs) {
        try {
            JSONObject dataJson = new JSONObject(topicsResult);
            JSONObject dataJson2 = new JSONObject(answerRecords);

            ArrayList<CommonTopicPackage> topicPackagesList = parseTopicPackages(dataJson);
            AnswerRecordInfo answerRecordInfo = parseAnswerRecords(dataJson2);

            CommonTopicPackageQuestion question = new CommonTopicPackageQuestion();

            question.setTopicList(new ArrayList<CommonTopic>());
            question.setTopicSourceList(new ArrayList<CommonTopic>());
            question.setTopicRetestList(new ArrayList<CommonTopic>());
            question.setAnswerRecordInfo(answerRecordInfo);
            question.setHomeworkTitle(parseHomeworkTitle(dataJson));
            question.setHomeworkInfo(parseHomework(dataJson));
            question.setServerTime(parseServerTime(dataJson));

            if (dataJson.has("isRecommend")) {
                question.setIsRecommend(dataJson.getBoolean("isRecommend"));
            }

            if (!CollectionUtils2.isEmpty(topicPackagesList)) {
                question.setTopicPackagesList(topicPackagesList);

                for (int i = 0; i < topicPackagesList.size(); i++) {
                    if (!CollectionUtils2.isEmpty(topicPackagesList.get(i).getAppUnifyTopicDetailDTOs())) {
                        String topicIdSrc = "";
                        CommonTopic topic;

                        for (int j = 0; j < topicPackagesList.get(i).getAppUnifyTopicDetailDTOs().size(); j++) {
                            CommonTopicPackage.AppUnifyTopicDetailDTOsBean appUnifyTopicDetailDTOsBean =
                                    topicPackagesList.get(i).getAppUnifyTopicDetailDTOs().get(j);
                            topic = appUnifyTopicDetailDTOsBean.getAppUnifyTopicDetail();

                            if (topic != null) {
                                topic.setMicroVideos(appUnifyTopicDetailDTOsBean.getMicroVideos());

                                if ("reTest".equals(topicPackagesList.get(i).getType())) {
                                    topic.setIsRetest(true);
                                }

                                topic.setAdapteTopicPackageId(topicPackagesList.get(i).getId());

                                if (!TextUtils.isEmpty(topic.getTopicSource())) {
                                    if ("1".equals(topic.getTopicSource())) {
                                        topicIdSrc = topic.getTopicId();
                                    } else {
                                        topic.setSourceTopicId(topicIdSrc);
                                    }
                                }

                                // The split decision matches parseQuestion exactly, so a response
                                // yields the same entries whether its records arrive embedded or
                                // separately.
                                if (CommonConfigHelper.getConfig(homeworkConfigs, "subtopic_in_one")) {
                                    addSingleTopic(topic, question, answerRecordInfo);
                                } else {
                                    // 根据seqNoTopicPack拆分，同时考虑只有一个子题的情况
                                    if ((appUnifyTopicDetailDTOsBean.getSeqtNoOfTopicPack() != null &&
                                            appUnifyTopicDetailDTOsBean.getSeqtNoOfTopicPack().size() > 1) ||
                                            (topic.getSubTopics() != null && topic.getSubTopics().size() == 1)) {
                                        splitIntoSubTopics(topic, question, answerRecordInfo);
                                    } else {
                                        addSingleTopic(topic, question, answerRecordInfo);
                                    }
                                }
                            }
                        }
                    }
                }
            }

            return question;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Parses a stored user answer into its model. Exceptions are not caught here; they reach the
     * catch of parseQuestion or parseQuestionWithRecords, which then return null for the whole
     * question.
     */
    private static VacationHomeworkSavaOneAnswerModel parseVacationAnswer(String answerRecord) {
        Gson gson = new Gson();
        return gson.fromJson(answerRecord, VacationHomeworkSavaOneAnswerModel.class);
    }

    /**
     * Copies one answer record onto a subtopic and marks the parent topic as submitted with the
     * record's result. The subtopic's score is an even share of the topic score, e.g. 9 over 3
     * subtopics gives 3. When several records match, each call overwrites the previous values, so
     * the last matching record wins; in a split topic each copy holds its own result.
     */
    private static void applyRecordDetail(CommonTopic topicMain, CommonSubTopic topic, AnswerRecordDetail recordDetail) {
        topic.setScore(topicMain.getScore() / topicMain.getSubTopics().size());
        topic.setMarkScore(recordDetail.getMarkScore());
        topic.setClazzCorrectRatio(recordDetail.getClazzCorrectRatio());
        topic.setClazzAvaMarkScore(recordDetail.getClazzAvaMarkScore());
        topic.setIsHandup(recordDetail.getIsHandup());
        topic.setCommentInfo(recordDetail.getComment());
        topic.setIsHandup(recordDetail.getIsHandup());
        topicMain.setResultType(recordDetail.getResult());
        topicMain.setIsSubmit(true);
    }

    /**
     * Fills the subtopic at topic.getSubTopicIndex(), so the index must already be set, as every
     * caller does. The category code picks one of three treatments: single choice maps letters to
     * one index, multiple choice to an index list, and anything else is shown as text with its
     * options written into the description. The same topic object is returned after being changed.
     */
    private static CommonTopic fillSubTopic(CommonTopic topic, AnswerRecordInfo answerRecordInfo) {
        String material = "";

        if (topic.getSubTopics().size() == 1) {
            // 如果只有一个子题，而且有材料，则需要显示材料
            if (topic.getMaterial() != null && !topic.getMaterial().equals("null")) {
                material = topic.getMaterial() + "<p></p>";
            }
        }

        int subTopicIndex = topic.getSubTopicIndex();

        CommonSubTopic subTopic = topic.getSubTopics().get(subTopicIndex);
        // Set here for choice questions; the text branch below overwrites it with the option lines
        // appended.
        topic.setDesc(material + subTopic.getDesc());
        List<OptionInfo> options = subTopic.getOptions();
        subTopic.setOptions(normalizeOptions(options)); // 补全选项

        if (StudyUtils.isSingleChoice(topic.getSection().getCategoryCode())) {
            // 单选：选项不添加到题干
            String optionAnswer = stripOptionAnswer(topic, subTopicIndex);
            if (optionAnswer != null) {
                topic.getOptionAnswer().get(subTopicIndex).setAnswer(optionAnswer); // 写回去掉HTML标签后的答案
            }

            if (!TextUtils.isEmpty(optionAnswer)) {
                // Only the first character counts, upper-cased: "b" gives option 1, and "BD" also
                // gives 1.
                int index = indexOfOption(optionAnswer.toUpperCase(Locale.ENGLISH).charAt(0), subTopic.getOptions());
                subTopic.setAnswerIndex(index);
            }

            // 解析答案数据
            if (answerRecordInfo != null && !CollectionUtils2.isEmpty(answerRecordInfo.getAnswerRecordDetails())) {
                // Every record is checked; a match needs equal topic ids after trimming and a
                // 1-based subTopicSort equal to this 0-based index plus one, e.g. index 0 matches
                // sort 1.
                for (int j = 0; j < answerRecordInfo.getAnswerRecordDetails().size(); j++) {
                    AnswerRecordDetail recordDetail = answerRecordInfo.getAnswerRecordDetails().get(j);

                    // 按题目id和子题序号匹配作答记录
                    if (recordDetail.getTopic().getId().trim().equals(topic.getTopicId().trim()) &&
                            subTopicIndex == recordDetail.getTopic().getSubTopicSort() - 1) {
                        applyRecordDetail(topic, subTopic, recordDetail);

                        String answer = recordDetail.getAnswer();

                        if (!TextUtils.isEmpty(answer)) {
                            // The stored answer is itself JSON; the first letter of its text
                            // becomes the user's choice, so "c" maps to option 2.
                            VacationHomeworkSavaOneAnswerModel answerModel = parseVacationAnswer(answer);

                            subTopic.setUserAnswerModel(answerModel);

                            String text = answerModel.getText();

                            if (!TextUtils.isEmpty(text)) {
                                int index = indexOfOption(text.toUpperCase(Locale.ENGLISH).charAt(0), subTopic.getOptions());
                                subTopic.setUserAnswerIndex(index);
                            }
                        }
                    }
                }
            }
        } else if (StudyUtils.isMultipleChoice(topic.getSection().getCategoryCode())) {
            String optionAnswer = stripOptionAnswer(topic, subTopicIndex);
            if (optionAnswer != null) {
                topic.getOptionAnswer().get(subTopicIndex).setAnswer(optionAnswer); // 写回去掉HTML标签后的答案
            }

            if (!TextUtils.isEmpty(optionAnswer)) {
                // The whole stripped answer is mapped letter by letter, so "ACD" gives [0, 2, 3].
                ArrayList<Integer> indexArray = toOptionIndexes(optionAnswer.toUpperCase(Locale.ENGLISH), subTopic.getOptions());
                subTopic.setAnswerIndexArray(indexArray);
            }

            // 解析答案数据
            if (answerRecordInfo != null && !CollectionUtils2.isEmpty(answerRecordInfo.getAnswerRecordDetails())) {
                for (int j = 0; j < answerRecordInfo.getAnswerRecordDetails().size(); j++) {
                    AnswerRecordDetail recordDetail = answerRecordInfo.getAnswerRecordDetails().get(j);

                    // 按题目id和子题序号匹配作答记录
                    if (recordDetail.getTopic().getId().trim().equals(topic.getTopicId().trim()) &&
                            subTopicIndex == recordDetail.getTopic().getSubTopicSort() - 1) {
                        applyRecordDetail(topic, subTopic, recordDetail);

                        String answer = recordDetail.getAnswer();

                        if (!TextUtils.isEmpty(answer)) {
                            VacationHomeworkSavaOneAnswerModel answerModel = parseVacationAnswer(answer);

                            subTopic.setUserAnswerModel(answerModel);

                            String text = answerModel.getText();

                            if (!TextUtils.isEmpty(text)) {
                                // Each letter of the user's text maps separately, e.g. "BD" gives
                                // [1, 3]; the user index list is replaced only when the conversion
                                // returns a list.
                                ArrayList<Integer> indexArray = toOptionIndexes(text.toUpperCase(Locale.ENGLISH), subTopic.getOptions());

                                if (indexArray != null) {
                                    subTopic.setUserAnswerIndexArray(indexArray);
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // Non-choice questions show their options inside the description: each becomes "id.
            // desc" followed by a paragraph break, and a null or "null" description prints as
            // empty. Options A "x" and B with none give "<p></p>A. x<p></p>B. <p></p>".
            StringBuilder topicDescBuilder = new StringBuilder();

            if (!CollectionUtils2.isEmpty(options)) {
                topicDescBuilder.append("<p></p>");

                for (OptionInfo option : options) {
                    topicDescBuilder.append(option.getId());
                    topicDescBuilder.append(". ");
                    topicDescBuilder.append(option.getDesc() != null && !option.getDesc().equals("null") ? option.getDesc() : "");
                    topicDescBuilder.append("<p></p>");
                }
            }

            // Replaces the description set above so material, subtopic text and option lines
            // appear in that order.
            topic.setDesc(material + subTopic.getDesc() + topicDescBuilder.toString());

            // 解析答案数据
            if (answerRecordInfo != null && !CollectionUtils2.isEmpty(answerRecordInfo.getAnswerRecordDetails())) {
                for (int j = 0; j < answerRecordInfo.getAnswerRecordDetails().size(); j++) {
                    AnswerRecordDetail recordDetail = answerRecordInfo.getAnswerRecordDetails().get(j);

                    // 按题目id和子题序号匹配作答记录
                    if (recordDetail.getTopic().getId().trim().equals(topic.getTopicId().trim()) &&
                            subTopicIndex == recordDetail.getTopic().getSubTopicSort() - 1) {
                        applyRecordDetail(topic, subTopic, recordDetail);

                        String answer = recordDetail.getAnswer();

                        if (!TextUtils.isEmpty(answer)) {
                            VacationHomeworkSavaOneAnswerModel answerModel = parseVacationAnswer(answer);

                            subTopic.setUserAnswerModel(answerModel);

                            String text = answerModel.getText();

                            if (!TextUtils.isEmpty(text)) {
                                // Text answers are kept as written, with no letter mapping.
                                subTopic.setUserTextAnswer(text);
                            }
                        }
                    }
                }
            }
        }

        return topic;
    }

    /**
     * Folds all subtopics of one topic into a single entry. Choice subtopics are flagged as
     * grouped and each gets its correct answer from the option-answer entry at its position, while
     * text subtopics are written one after another into the description. Records are matched by
     * topic id alone, and the user's text is split on ";" so that piece i belongs to subtopic i.
     */
    private static CommonTopic fillMultiSubTopicsInOne(CommonTopic topic, AnswerRecordInfo answerRecordInfo) {
        String material = "";

        // Material starts the description without the separator fillSubTopic adds; a literal
        // "null" counts as absent.
        if (topic.getMaterial() != null && !topic.getMaterial().equals("null")) {
            material = topic.getMaterial();
        }

        StringBuilder descBuilder = new StringBuilder(material);

        for (int i = 0; i < topic.getSubTopics().size(); i++) {
            CommonSubTopic subTopic = topic.getSubTopics().get(i);
            List<OptionInfo> options = subTopic.getOptions();
            subTopic.setOptions(normalizeOptions(options)); // 补全选项

            // The category belongs to the topic, so every pass of the loop takes the same branch.
            if (StudyUtils.isSingleChoice(topic.getSection().getCategoryCode())) {
                topic.setIsMulityTopicInOne(true);

                String optionAnswer = stripOptionAnswer(topic, i);
                if (optionAnswer != null) {
                    topic.getOptionAnswer().get(i).setAnswer(optionAnswer); // 写回去掉HTML标签后的答案
                }

                if (!TextUtils.isEmpty(optionAnswer)) {
                    int index = indexOfOption(optionAnswer.toUpperCase(Locale.ENGLISH).charAt(0), subTopic.getOptions());
                    subTopic.setAnswerIndex(index);
                }

                // 解析答案数据
                if (answerRecordInfo != null && !CollectionUtils2.isEmpty(answerRecordInfo.getAnswerRecordDetails())) {
                    for (int j = 0; j < answerRecordInfo.getAnswerRecordDetails().size(); j++) {
                        AnswerRecordDetail recordDetail = answerRecordInfo.getAnswerRecordDetails().get(j);

                        // 按题目id匹配作答记录
                        if (recordDetail.getTopic().getId().trim().equals(topic.getTopicId().trim())) {
                            applyRecordDetail(topic, subTopic, recordDetail);

                            String answer = recordDetail.getAnswer();

                            if (!TextUtils.isEmpty(answer)) {
                                VacationHomeworkSavaOneAnswerModel answerModel = parseVacationAnswer(answer);
                                String text = answerModel.getText();

                                if (!TextUtils.isEmpty(text)) {
                                    // 各子题的作答以分号分隔
                                    String[] answers = text.split(";");
                                    // Each subtopic gets its own new model built from the parsed
                                    // one, so setting its piece of the text leaves the other
                                    // subtopics' model objects alone.
                                    answerModel = new VacationHomeworkSavaOneAnswerModel(answerModel);

                                    // String.split drops trailing empty pieces, so "A;;" yields
                                    // one piece and subtopics 1 and 2 get no user answer; "A;;C"
                                    // keeps the middle empty piece, giving subtopic 1 a model with
                                    // empty text but no chosen index.
                                    if (i <= answers.length - 1) {
                                        answerModel.setText(answers[i]);

                                        if (!TextUtils.isEmpty(answers[i])) {
                                            int userIndex = indexOfOption(answers[i].toUpperCase(Locale.ENGLISH).charAt(0), subTopic.getOptions());
                                            subTopic.setUserAnswerIndex(userIndex);
                                        }
                                        subTopic.setUserAnswerModel(answerModel);
                                    }
                                }
                            }
                        }
                    }
                }
            } else if (StudyUtils.isMultipleChoice(topic.getSection().getCategoryCode())) {
                topic.setIsMulityTopicInOne(true);
                String optionAnswer = stripOptionAnswer(topic, i);
                if (optionAnswer != null) {
                    topic.getOptionAnswer().get(i).setAnswer(optionAnswer); // 写回去掉HTML标签后的答案
                }

                if (!TextUtils.isEmpty(optionAnswer)) {
                    ArrayList<Integer> indexArray = toOptionIndexes(optionAnswer.toUpperCase(Locale.ENGLISH), subTopic.getOptions());
                    subTopic.setAnswerIndexArray(indexArray);
                }

                // 解析答案数据
                if (answerRecordInfo != null && !CollectionUtils2.isEmpty(answerRecordInfo.getAnswerRecordDetails())) {
                    for (int j = 0; j < answerRecordInfo.getAnswerRecordDetails().size(); j++) {
                        AnswerRecordDetail recordDetail = answerRecordInfo.getAnswerRecordDetails().get(j);

                        // 按题目id匹配作答记录
                        if (recordDetail.getTopic().getId().trim().equals(topic.getTopicId().trim())) {
                            applyRecordDetail(topic, subTopic, recordDetail);

                            String answer = recordDetail.getAnswer();

                            if (!TextUtils.isEmpty(answer)) {
                                VacationHomeworkSavaOneAnswerModel answerModel = parseVacationAnswer(answer);
                                String text = answerModel.getText();

                                if (!TextUtils.isEmpty(text)) {
                                    String[] answers = text.split(";");
                                    answerModel = new VacationHomeworkSavaOneAnswerModel(answerModel);

                                    // Example: "A;BC" gives subtopic 0 the indexes [0] and
                                    // subtopic 1 the indexes [1, 2].
                                    if (i <= answers.length - 1) {
                                        answerModel.setText(answers[i]);
                                        // 多选题
                                        ArrayList<Integer> indexArray = toOptionIndexes(answers[i].toUpperCase(Locale.ENGLISH), subTopic.getOptions());

                                        if (indexArray != null) {
                                            subTopic.setUserAnswerIndexArray(indexArray);
                                        }

                                        subTopic.setUserAnswerModel(answerModel);
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // 如果有小问内容，就加上小问内容
                if (!TextUtils.isEmpty(subTopic.getDesc())) {
                    descBuilder.append(subTopic.getDesc());
                    descBuilder.append("<p></p>");
                }

                // Options are listed as "id. desc" lines, the same format as the text branch of
                // fillSubTopic.
                if (!CollectionUtils2.isEmpty(options)) {
                    for (OptionInfo option : options) {
                        descBuilder.append(option.getId());
                        descBuilder.append(". ");
                        descBuilder.append(option.getDesc() != null && !option.getDesc().equals("null") ? option.getDesc() : "");
                        descBuilder.append("<p></p>");
                    }
                }

                // An extra break after each subtopic separates it from the next one.
                descBuilder.append("<p></p>");

                // addSingleTopic sets the index to 0, so the first subtopic carries the topic's
                // whole answer and record.
                if (topic.getSubTopicIndex() == i) {
                    // 总答案放在当前子题
                    subTopic.setAnswer(topic.getAnswerHtml() + "<p></p>");

                    // 解析答案数据
                    if (answerRecordInfo != null && !CollectionUtils2.isEmpty(answerRecordInfo.getAnswerRecordDetails())) {
                        for (int j = 0; j < answerRecordInfo.getAnswerRecordDetails().size(); j++) {
                            AnswerRecordDetail recordDetail = answerRecordInfo.getAnswerRecordDetails().get(j);

                            // 按题目id匹配作答记录
                            if (recordDetail.getTopic().getId().trim().equals(topic.getTopicId().trim())) {
                                // Unlike applyRecordDetail, the full topic score goes to this one
                                // subtopic, since it stands for the whole merged answer.
                                subTopic.setScore(topic.getScore());
                                subTopic.setMarkScore(recordDetail.getMarkScore());
                                subTopic.setClazzCorrectRatio(recordDetail.getClazzCorrectRatio());
                                subTopic.setClazzAvaMarkScore(recordDetail.getClazzAvaMarkScore());
                                subTopic.setIsHandup(recordDetail.getIsHandup());
                                subTopic.setCommentInfo(recordDetail.getComment());
                                subTopic.setIsHandup(recordDetail.getIsHandup());
                                topic.setResultType(recordDetail.getResult());
                                topic.setIsSubmit(true);

                                String answer = recordDetail.getAnswer();

                                if (!TextUtils.isEmpty(answer)) {
                                    VacationHomeworkSavaOneAnswerModel answerModel = parseVacationAnswer(answer);

                                    subTopic.setUserAnswerModel(answerModel);

                                    String text = answerModel.getText();

                                    if (!TextUtils.isEmpty(text)) {
                                        subTopic.setUserTextAnswer(text);
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Runs on every pass, so the final call leaves the full text; for choice categories
            // nothing is appended and the description stays the material alone.
            topic.setDesc(descBuilder.toString());
        }

        return topic;
    }

    /**
     * Returns new OptionInfo objects and leaves the input list untouched. Each keeps its
     * description and, if present, its id; blank ids get letters from a counter that starts at 'A'
     * and moves only when used, so ids "", "X", "" become "A", "X", "B". Index is always the list
     * position.
     */
    private static ArrayList<OptionInfo> normalizeOptions(List<OptionInfo> options) {
        int optionIndex = 65; //每一个选择项，A,B,C,D

        if (options != null && options.size() != 0) {
            ArrayList<OptionInfo> options2 = new ArrayList<>();

            for (int i = 0; i < options.size(); i++) {
                OptionInfo optionInfo = options.get(i);
                OptionInfo optionInfo2 = new OptionInfo();

                optionInfo2.setDesc(optionInfo.getDesc());

                if (TextUtils.isEmpty(optionInfo.getId())) {
                    optionInfo2.setId(String.valueOf((char) optionIndex++));
                } else {
                    optionInfo2.setId(optionInfo.getId());
                }

                optionInfo2.setIndex(i);

                options2.add(optionInfo2);
            }

            return options2;
        } else {
            // A missing or empty option list becomes four placeholders A to D with no
            // descriptions, so letter answers still have positions to map to.
            int optionCount = 4;

            // 选项为空的时候，创建4个空的选项数据
            ArrayList<OptionInfo> options2 = new ArrayList<>();

            for (int i = 0; i < optionCount; i++) {
                OptionInfo optionInfo2 = new OptionInfo();

                optionInfo2.setId(String.valueOf((char) optionIndex++));
                optionInfo2.setIndex(i);

                options2.add(optionInfo2);
            }

            return options2;
        }
    }
}
