/*
 * Turns HxAnswerSheet questions into display strings and submission data. Selected option names
 * are joined in option order, and judge-type answers "T"/"F" are shown as √/×. The single-sheet
 * helpers other than getUserShowAnswer return an empty or false result for a null sheet. The list
 * checks and getMultiSheetAnswers reuse the single-sheet helpers, the latter building a JSON array
 * of answered questions only.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.utils;

import android.text.TextUtils;

import com.iflytek.elpmobile.pocketplayer.view.hx.model.AnswerSheetTopicType;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.HxAnswerSheet;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 华息直播答题卡方法
 */
public class HxLiveAnswerSheetUtils {

    /**
     * getSelectedAnswers:(展现用户所选的答案字母)
     *
     * @param answerSheet 单题
     * @return String
     */
    public static String getSelectedAnswers(HxAnswerSheet answerSheet) {
        // Names are concatenated in option order with no separator, e.g. selecting A and C gives
        // "AC"; nothing selected gives "".
        String selectedAnswers = "";
        if (answerSheet != null && answerSheet.getOptionAll() != null) {
            for (HxAnswerSheet.Option option : answerSheet.getOptionAll()) {
                if (option.isSelected()) {
                    selectedAnswers += option.getOptionName();
                }
            }
        }
        return selectedAnswers;
    }

    /**
     * getSpecialAnswers:(获取带符号的答案)
     *
     * @param answerSheet 单题
     * @return String
     */
    public static String getSpecialAnswers(HxAnswerSheet answerSheet) {
        // Each selected name is followed by a comma, the last one included, e.g. A and C gives
        // "A,C,".
        String selectedAnswers = "";
        if (answerSheet != null && answerSheet.getOptionAll() != null) {
            for (HxAnswerSheet.Option option : answerSheet.getOptionAll()) {
                if (option.isSelected()) {
                    selectedAnswers += (option.getOptionName() + ",");
                }
            }
        }
        return selectedAnswers;
    }


    public static String getRightAnswer(HxAnswerSheet answerSheet) {
        String result;

        if (answerSheet != null) {
            String answer = answerSheet.getAnswer();

            // For judge questions only an exact "T" shows √; any other value, null included, shows
            // ×. Other question types return the stored answer unchanged.
            if (AnswerSheetTopicType.getTypeByValue(answerSheet.getType()) == AnswerSheetTopicType.JUDGE) {
                result = "T".equals(answer) ? "√" : "×";
            } else {
                result = answer;
            }
        } else {
            result = "";
        }

        return result;
    }

    public static String getEndRightAnswer(HxAnswerSheet answerSheet) {
        String endRightAnswer = "";
        if (answerSheet != null) {
            String answer = "";

            // Uses the same mapping as getRightAnswer, prefixed with a phrase meaning "the correct
            // answer is"; a null sheet gives "".
            answer += "正确答案是";

            if (AnswerSheetTopicType.getTypeByValue(answerSheet.getType()) == AnswerSheetTopicType.JUDGE) {
                answer += "T".equals(answerSheet.getAnswer()) ? "√" : "×";
            } else {
                answer += answerSheet.getAnswer();
            }

            endRightAnswer = answer;
        }
        return endRightAnswer;
    }

    /**
     * Produces the same string as getSelectedAnswers.
     */
    public static String getUserAnswer(HxAnswerSheet answerSheet) {
        String selectedAnswers = "";
        if (answerSheet != null && answerSheet.getOptionAll() != null) {
            for (HxAnswerSheet.Option option : answerSheet.getOptionAll()) {
                if (option.isSelected()) {
                    selectedAnswers += option.getOptionName();
                }
            }
        }
        return selectedAnswers;
    }


    public static String getUserShowAnswer(HxAnswerSheet answerSheet){
        String userAnswer = getUserAnswer(answerSheet);
        // Only a single exact "T" or "F" is mapped; an empty or multi-letter selection is returned
        // as is.
        if (AnswerSheetTopicType.getTypeByValue(answerSheet.getType()) == AnswerSheetTopicType.JUDGE) {
            if("T".equals(userAnswer)){
                userAnswer = "√";
            }else if("F".equals(userAnswer)){
                userAnswer = "×";
            }
        }
        return userAnswer;
    }

    /**
     * True when at least one option is selected.
     */
    public static boolean isSheetAnswered(HxAnswerSheet answerSheet) {
        String selectedAnswers = "";
        if (answerSheet != null && answerSheet.getOptionAll() != null) {
            for (HxAnswerSheet.Option option : answerSheet.getOptionAll()) {
                if (option.isSelected()) {
                    selectedAnswers += option.getOptionName();
                }
            }
        }
        return !TextUtils.isEmpty(selectedAnswers);
    }

    /**
     * isSheetAnswered:(是否有答题卡已经答题)
     *
     * @param answerCardSheets 答题卡
     * @return boolean
     */
    public static boolean isSheetAnswered(List<HxAnswerSheet> answerCardSheets) {
        // A null or empty list counts as not answered.
        if (answerCardSheets != null) {
            for (HxAnswerSheet answerCardSheet : answerCardSheets) {
                if (isSheetAnswered(answerCardSheet)) {
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * isAnswerAllSheets:(是否所有答题卡都已作答)
     *
     * @param answerCardSheets 答题卡
     * @return boolean
     */
    public static boolean isAnswerAllSheets(List<HxAnswerSheet> answerCardSheets) {
        // A null or empty list counts as all answered. A null sheet inside the list yields "" from
        // getSelectedAnswers and so counts as unanswered.
        if (answerCardSheets != null) {
            for (HxAnswerSheet answerCardSheet : answerCardSheets) {
                if (TextUtils.isEmpty(getSelectedAnswers(answerCardSheet))) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * getMultiSheetAnswers:(获取多题答案详情)
     */
    public static JSONArray getMultiSheetAnswers(List<HxAnswerSheet> answerSheets) {
        JSONArray result = new JSONArray();
        if (answerSheets != null) {
            // Null sheets and sheets with no selection are skipped, so the array holds only
            // answered questions, each as {"questionId", "answer"}, e.g. answer "AC".
            for (HxAnswerSheet answerSheet : answerSheets) {
                if (answerSheet != null) {
                    String answers = HxLiveAnswerSheetUtils.getSelectedAnswers(answerSheet);
                    if (!TextUtils.isEmpty(answers)) {
                        JSONObject info = new JSONObject();
                        try {
                            info.put("questionId", answerSheet.getExerciseCardId());
                            info.put("answer", answers);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        result.put(info);
                    }
                }
            }
        }
        return result;
    }

}
