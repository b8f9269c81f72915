/*
 * Helpers for the homework screens. The file holds answer-state and question-type constants,
 * category-code tests, a bit-mask builder, timestamp comparisons through DateTimeUtils, and typed
 * read and write wrappers over one private SharedPreferences file. hasUserAnswer combines the code
 * tests to decide which answer field of the current sub-question counts. All methods are static
 * and keep no state apart from that preferences file.
 */
package com.iflytek.elpmobile.framework.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.iflytek.elpmobile.framework.ui.study.model.CommonSubTopic;
import com.iflytek.elpmobile.framework.ui.study.model.CommonTopic;

import java.util.List;

/**
 * 作业辅助工具类
 *
 */
public class StudyUtils {

    // --------------------------- 常量 ---------------------------

    public static final String ANSWER_CORRECT = "CORRECT"; // 正确
    public static final String ANSWER_WRONG = "WRONG"; // 错误
    public static final String ANSWER_HALF_CORRECT = "HALFCORRECT"; // 半对
    public static final String ANSWER_UNKNOWN = "UNKNOWN";
    public static final String ANCHOR_MODE = "anchor";
    public static final String LEARN_MODE = "learn";
    public static final String TYPE_ONE = "1";
    public static final String TYPE_TWO = "2";
    public static final int MAX_TIME_SECONDS = 300;
    public static final int TIME_LIMIT_MINUTES = 60;

    /**
     * Every get and put helper below opens this one private preferences file.
     */
    public static final String PREFS_NAME = "homework_config";
    public static final String KEY_STS_UPLOAD = "isSTSUpload";
    public static final String KEY_LATEX_LOAD = "isLatexLoad";
    public static final String KEY_RE_TEST = "reTest";

    // 作业模块类型
    public enum ActivityType {
        STUDY, PARSE, REFERENCE
    }

    /**
     * Sets bit n for each index n, so [0, 2] gives 0b101 = 5. Duplicate indexes change nothing.
     * Java masks int shift distances to five bits, so index 32 sets bit 0 again and index 31 makes
     * the result negative. A null list or element throws.
     */
    public static int toBitMask(List<Integer> indexList) {
        int bitMask = 0; // bit位掩码
        for (Integer index : indexList) {
            bitMask |= 1 << index;
        }
        return bitMask;
    }

    public static long getDateDiffMillis(String startTimeStr, String endTimeStr) {
        String ssFormat = DateTimeUtils.DateFormater.SS.getValue();
        // 时间为空时，使用本地当前时间
        if (TextUtils.isEmpty(startTimeStr)) {
            // The current time is formatted and then parsed with the same pattern, so both ends
            // are compared at the same precision.
            startTimeStr = DateTimeUtils.formatMillis(ssFormat, System.currentTimeMillis());
        }
        long startTime = DateTimeUtils.parseTime(startTimeStr, ssFormat);
        long endTime = DateTimeUtils.parseTime(endTimeStr, ssFormat);
        // The result is negative when the end time is earlier than the start.
        return endTime - startTime;
    }

    public static boolean isDeadlinePassed(String nowTimeStr, String deadlineStr) {
        String ssFormat = DateTimeUtils.DateFormater.SS.getValue();
        // 时间为空时，使用本地当前时间
        if (TextUtils.isEmpty(nowTimeStr)) {
            nowTimeStr = DateTimeUtils.formatMillis(ssFormat, System.currentTimeMillis());
        }
        long nowTime = DateTimeUtils.parseTime(nowTimeStr, ssFormat);
        long deadline = DateTimeUtils.parseTime(deadlineStr, ssFormat);
        // Equal times count as passed because the test is >=.
        return nowTime >= deadline;
    }

    public static boolean hasUserAnswer(CommonTopic commonTopic) {
        // Reads the sub-question at the topic's current index; an index out of range throws.
        CommonSubTopic commonSubTopic = commonTopic.getSubTopics().get(commonTopic.getSubTopicIndex());
        boolean result = true;
        // For code 00, an index below zero means no answer. For 01 and 03, the index list must be
        // non-empty. Every other code, including 030405, counts as answered when either an answer
        // URL or answer text is present.
        if (isZeroType(commonTopic.getSection().getCategoryCode())) {
            if (commonSubTopic.getUserAnswerIndex() < 0) {
                result = false;
            }
        } else if (isChoiceType(commonTopic.getSection().getCategoryCode())) {
            if (commonSubTopic.getUserAnswerIndexArray().size() <= 0) {
                result = false;
            }
        } else {
            if (TextUtils.isEmpty(commonSubTopic.getUserAnswerUrl()) && TextUtils.isEmpty(commonSubTopic.getTextUserAnswer())) {
                result = false;
            }
        }
        return result;
    }

    public static int getIntPref(Context ctx, String key, int defVal) {
        SharedPreferences sp = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Returns defVal when the key is absent; a key stored with a different type throws
        // ClassCastException.
        return sp.getInt(key, defVal);
    }

    public static String getStringPref(Context ctx, String key, String defVal) {
        SharedPreferences sp = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sp.getString(key, defVal);
    }

    public static boolean getBooleanPref(Context ctx, String key, boolean defVal) {
        SharedPreferences sp = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sp.getBoolean(key, defVal);
    }

    public static void putIntPref(Context ctx, String key, int val) {
        SharedPreferences sp = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, val);
        // commit writes synchronously on the calling thread, and its boolean result is ignored;
        // the other put helpers do the same.
        editor.commit();
    }

    public static void putStringPref(Context ctx, String key, String val) {
        SharedPreferences sp = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, val);
        editor.commit();
    }

    public static void putBooleanPref(Context ctx, String key, boolean val) {
        SharedPreferences sp = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, val);
        editor.commit();
    }

    public static boolean isSpecialType(String type) {
        return "030405".equals(type);
    }

    public static boolean isChoiceType(String type) {
        // 选择
        return "01".equals(type) || "03".equals(type);
    }

    /**
     * The two choice codes isChoiceType accepts: "01" single choice, "03" multiple choice.
     */
    public static boolean isSingleChoice(String type) {
        return "01".equals(type);
    }

    public static boolean isMultipleChoice(String type) {
        return "03".equals(type);
    }

    public static boolean isZeroType(String type) {
        return "00".equals(type);
    }

    public static boolean isSubjectiveType(String type) {
        // 主观题
        return !"00".equals(type) && !"01".equals(type) && !"03".equals(type);
    }
}
