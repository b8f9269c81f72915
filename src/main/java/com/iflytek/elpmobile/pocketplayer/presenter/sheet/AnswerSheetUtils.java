/*
 * Static helpers that turn the state of an AnswerSheet into display strings and submission
 * payloads. Selected options are joined in optionAll order. On type 5 true/false sheets, "T" is
 * shown as √ and other values mostly as ×. The multi-sheet helpers all test getSelectedAnswers for
 * an empty string to build the JSON answer list and to check whether all sheets, or any sheet,
 * have been answered.
 */
package com.iflytek.elpmobile.pocketplayer.presenter.sheet;

import android.text.TextUtils;

import com.iflytek.elpmobile.pocketplayer.model.AnswerSheet;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnswerSheetUtils {

    /**
     * A null sheet gives "" with no prefix. On a type 5 sheet, any answer other than "T", null
     * included, shows as ×, so "T" gives "正确答案是√".
     */
    public static String getEndRightAnswer(AnswerSheet sheet) {
        String result = "";
        if (sheet != null) {
            result += "正确答案是";
            // type 5: true/false question
            if (sheet.type == 5) {
                if ("T".equals(sheet.answer)) {
                    result += "√";
                } else {
                    result += "×";
                }
            } else {
                result += sheet.answer;
            }
        }
        return result;
    }

    /**
     * Like getSelectedAnswers, but every selected name is followed by a comma, the last one too:
     * with A and C selected the result is "A,C,".
     */
    public static String getSpecialAnswers(AnswerSheet sheet) {
        String result = "";
        if (sheet != null) {
            if (sheet.optionAll != null) {
                for (AnswerSheet.Option option : sheet.optionAll) {
                    if (option.isSelected) {
                        result += option.optionName + ",";
                    }
                }
            }
        }
        return result;
    }

    /**
     * Selected option names are joined with no separator, so A and C give "AC". A null sheet, a
     * null option list or no selection gives "".
     */
    public static String getSelectedAnswers(AnswerSheet sheet) {
        String result = "";
        if (sheet != null) {
            if (sheet.optionAll != null) {
                for (AnswerSheet.Option option : sheet.optionAll) {
                    if (option.isSelected) {
                        result += option.optionName;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Uses the same concatenation as getSelectedAnswers.
     */
    public static String getUserAnswer(AnswerSheet sheet) {
        String result = "";
        if (sheet != null) {
            if (sheet.optionAll != null) {
                for (AnswerSheet.Option option : sheet.optionAll) {
                    if (option.isSelected) {
                        result += option.optionName;
                    }
                }
            }
        }
        return result;
    }

    /**
     * The sheet must not be null, because type is read directly. Only a result of exactly "T" or
     * "F" is converted, so a multi-letter string such as "TF" is returned unchanged.
     */
    public static String getUserShowAnswer(AnswerSheet sheet) {
        String result = getUserAnswer(sheet);
        if (sheet.type == 5) {
            if ("T".equals(result)) {
                result = "√";
            } else if ("F".equals(result)) {
                result = "×";
            }
        }
        return result;
    }

    /**
     * Unlike getEndRightAnswer this adds no prefix, and a non-type-5 answer is returned as stored,
     * which may be null.
     */
    public static String getRightAnswer(AnswerSheet sheet) {
        String result = "";
        if (sheet != null) {
            if (sheet.type == 5) {
                if ("T".equals(sheet.answer)) {
                    result = "√";
                } else {
                    result = "×";
                }
            } else {
                result = sheet.answer;
            }
        }
        return result;
    }

    /**
     * Null sheets and sheets with no selection are skipped, so the array can be shorter than the
     * list. Each entry is {questionId, answer}, for example {"questionId": …, "answer": "AC"}.
     */
    public static JSONArray getMultiSheetAnswers(List<AnswerSheet> sheets) {
        JSONArray result = new JSONArray();

        if (sheets != null) {
            for (int i = 0; i < sheets.size(); i++) {
                AnswerSheet sheet = sheets.get(i);
                if (sheet != null) {
                    String answer = getSelectedAnswers(sheet);
                    if (!TextUtils.isEmpty(answer)) {
                        JSONObject sheetObj = new JSONObject();
                        try {
                            sheetObj.put("questionId", sheet.questionId);
                            sheetObj.put("answer", answer);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The object is added even if a put failed, carrying whatever fields were
                        // already set.
                        result.put(sheetObj);
                    }
                }
            }
        }

        return result;
    }

    /**
     * A null or empty list counts as fully answered and returns true. A null element yields ""
     * from getSelectedAnswers, so it counts as unanswered and stops the loop.
     */
    public static boolean isAnswerAllSheets(List<AnswerSheet> sheets) {
        boolean isAll = true;

        if (sheets != null) {
            for (int i = 0; i < sheets.size(); i++) {
                AnswerSheet sheet = sheets.get(i);
                String answer = getSelectedAnswers(sheet);
                if (TextUtils.isEmpty(answer)) {
                    isAll = false;
                    break;
                }
            }
        }
        return isAll;
    }

    /**
     * Returns true at the first sheet that has any selection. A null or empty list gives false.
     */
    public static boolean isSheetAnswered(List<AnswerSheet> sheets) {
        boolean isAnwsered = false;
        if (sheets != null) {
            for (int i = 0; i < sheets.size(); i++) {
                AnswerSheet sheet = sheets.get(i);
                if (isSheetAnswered(sheet)) {
                    isAnwsered = true;
                    break;
                }
            }
        }
        return isAnwsered;
    }

    /**
     * A null sheet gives false, since getSelectedAnswers returns "" for it.
     */
    public static boolean isSheetAnswered(AnswerSheet sheet) {
        return !TextUtils.isEmpty(getSelectedAnswers(sheet));
    }
}
