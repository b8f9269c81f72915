/*
 * Static helpers for the study screens: result, type and category constants, a bit-mask builder,
 * in-place numbering of topics, time arithmetic on formatted time strings, typed reads and writes
 * to one private preference store, and a check whether a topic's current sub-topic holds an
 * answer. The methods keep no state in the class. The only shared state is the "homework_config"
 * preference store used by every get and put method, so a value written with putIntPref is read
 * back by getIntPref under the same key.
 */
package com.iflytek.elpmobile.study.common.study.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.iflytek.elpmobile.framework.utils.DateTimeUtils;
import com.iflytek.elpmobile.study.common.study.model.CommonSubTopic;
import com.iflytek.elpmobile.study.common.study.model.CommonTopic;

import java.util.ArrayList;
import java.util.List;

public class StudyUtils {
    /**
     * Result codes compared with a topic's result type; BaseContentView treats RESULT_UNKNOWN as
     * not yet graded.
     */
    public static final String RESULT_CORRECT = "CORRECT";
    public static final String RESULT_WRONG = "WRONG";
    public static final String RESULT_HALF_CORRECT = "HALFCORRECT";
    public static final String RESULT_UNKNOWN = "UNKNOWN";

    public static final String ANCHOR_TYPE = "anchor";
    public static final String LEARN_TYPE = "learn";

    public static final String CATEGORY_CODE_ONE = "1";
    public static final String CATEGORY_CODE_TWO = "2";

    /**
     * BaseContentView shows its result line only for PARSE.
     */
    public enum ActivityType {
        STUDY, PARSE, REFERENCE
    }

    public static final String PREFS_HOMEWORK_CONFIG = "homework_config";
    public static final String KEY_IS_STS_UPLOAD = "isSTSUpload";
    public static final String KEY_IS_LATEX_LOAD = "isLatexLoad";
    public static final String KEY_RE_TEST = "reTest";

    /**
     * 300 seconds divided by SECONDS_PER_MINUTE gives a five-minute default.
     */
    public static final int DEFAULT_TIMEOUT_SECONDS = 300;
    public static final int SECONDS_PER_MINUTE = 60;

    /**
     * Sets bit 1 << index for each entry, so [0, 2] gives 1 | 4 = 5. Duplicates change nothing, an
     * empty list gives 0, and a null element fails on unboxing. Java uses only the low five bits
     * of an int shift count, so index 32 sets the same bit as 0.
     */
    public static int toBitMask(List<Integer> bitIndexes) {
        int mask = 0;
        for (Integer index : bitIndexes) {
            mask |= 1 << index;
        }
        return mask;
    }

    /**
     * Numbers topics in place with consecutive sort values starting at 1, and gives every member
     * of a multi-type group the same number. Example with sorts not yet set: single A, multi B
     * with count 2, multi C, single D yields A=1, B=2 and C=2 (C is skipped on its own turn
     * because its sort is already positive), then D=3.
     */
    public static void assignTopicSort(List<CommonTopic> topics) {
        // A copy that holds the same topic objects, so sorts set through its sub-list land on the
        // topics in the caller's list.
        List<CommonTopic> allTopics = new ArrayList<CommonTopic>();
        allTopics.addAll(topics);

        for (int i=0;i<topics.size();i++){
            if(!topics.get(i).isIsMulityTopic()){       //不是多题型题
                if(i>0){
                    topics.get(i).setTopicSort(topics.get(i-1).getTopicSort()+1);
                } else {
                    topics.get(i).setTopicSort(1);
                }
            } else {            //是多题型题
                // A multi-type topic that already has a positive sort was numbered with its group,
                // so it is skipped.
                if(topics.get(i).getTopicSort()>0){
                    continue;
                }

                // The group covers getQuestionCount() topics from i. It is numbered only when i +
                // count is at most the list size.
                if(topics.get(i).getQuestionCount()+i<=topics.size()){
                    // A count of 0 gives an empty range, which leaves this topic's sort unchanged.
                    List<CommonTopic> tempList = allTopics.subList(i, topics.get(i).getQuestionCount()+i);
                    for(CommonTopic t : tempList){
                        if(i==0){
                            t.setTopicSort(1);
                        } else {
                            // Every member of the group gets the sort of the topic before the
                            // group plus one.
                            t.setTopicSort(topics.get(i-1).getTopicSort()+1);
                        }
                    }
                }
            }
        }
    }

    /**
     * An empty start time means now, formatted and then re-parsed with the same pattern so that it
     * has the same precision as endTime. The result is end minus start as returned by parseTime,
     * and it is negative when end comes before start.
     */
    public static long getTimeDiffSeconds(String startTime, String endTime){
        String temp = DateTimeUtils.DateFormater.SS.getValue();
        if(TextUtils.isEmpty(startTime)){
            startTime = DateTimeUtils.formatTime(System.currentTimeMillis(), temp);
        }
        return DateTimeUtils.parseTime(endTime, temp) - DateTimeUtils.parseTime(startTime, temp);
    }

    public static int getIntPref(Context context,String key,int defaultValue){
        SharedPreferences sharedPreferences=context.getSharedPreferences(PREFS_HOMEWORK_CONFIG, Context.MODE_PRIVATE);
        return sharedPreferences.getInt(key,defaultValue);
    }

    public static String getStringPref(Context context,String key,String defaultValue){
        SharedPreferences sharedPreferences=context.getSharedPreferences(PREFS_HOMEWORK_CONFIG, Context.MODE_PRIVATE);
        return sharedPreferences.getString(key,defaultValue);
    }

    public static boolean getBooleanPref(Context context,String key,boolean defaultValue){
        SharedPreferences sharedPreferences=context.getSharedPreferences(PREFS_HOMEWORK_CONFIG, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(key,defaultValue);
    }

    /**
     * commit writes synchronously; its success flag is ignored.
     */
    public static void putIntPref(Context context,String key,int value){
        SharedPreferences sharedPreferences=context.getSharedPreferences(PREFS_HOMEWORK_CONFIG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor= sharedPreferences.edit();
        editor.putInt(key,value);
        editor.commit();
    }

    public static void putStringPref(Context context,String key,String value){
        SharedPreferences sharedPreferences=context.getSharedPreferences(PREFS_HOMEWORK_CONFIG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor= sharedPreferences.edit();
        editor.putString(key,value);
        editor.commit();
    }

    public static void putBooleanPref(Context context,String key,boolean value){
        SharedPreferences sharedPreferences=context.getSharedPreferences(PREFS_HOMEWORK_CONFIG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor= sharedPreferences.edit();
        editor.putBoolean(key,value);
        editor.commit();
    }

    public static boolean isCategory030405(String code){
        return "030405".equals(code);
    }
    public static boolean isChoiceCategory(String code){
        return "01".equals(code) || "03".equals(code);
    }
    public static boolean isCategory00(String code){
        return "00".equals(code);
    }
    /**
     * True for any code other than "00", "01" and "03", including null, so it is the complement of
     * isCategory00 and isChoiceCategory together.
     */
    public static boolean isSubjectiveCategory(String code){
        return !"00".equals(code) && !"01".equals(code) && !"03".equals(code);
    }

    /**
     * A deadline equal to the current time counts as passed (>=). An empty now string means the
     * current time.
     */
    public static boolean isDeadlinePassed(String nowTimeStr, String expiredTimeStr){
        String temp = DateTimeUtils.DateFormater.SS.getValue();
        if(TextUtils.isEmpty(nowTimeStr)){
            nowTimeStr = DateTimeUtils.formatTime(System.currentTimeMillis(), temp);
        }
        long nowTime = DateTimeUtils.parseTime(nowTimeStr, temp);
        long deadline = DateTimeUtils.parseTime(expiredTimeStr, temp);

        if(nowTime>=deadline) return true;
        return false;
    }

    /**
     * Reads the sub-topic at the topic's current index; an index outside the list makes get throw.
     * Category "00" counts as answered when the answer index is at least 0. Choice categories
     * count when at least one index is chosen. Any other category counts when either the answer
     * URL or the text answer is non-empty.
     */
    public static boolean isAnswered(CommonTopic topic){
        CommonSubTopic subTopic = topic.getSubTopics().get(topic.getSubTopicIndex());
        boolean isCommitted = false;
        if(isCategory00(topic.getSection().getCategoryCode())){
            if(subTopic.getUserAnswerIndex() < 0 ){
                isCommitted = false;
            } else {
                isCommitted = true;
            }
        } else if(isChoiceCategory(topic.getSection().getCategoryCode())){
            if(subTopic.getUserAnswerIndexArray().size() > 0){
                isCommitted = true;
            } else {
                isCommitted = false;
            }
        } else {
            if(!TextUtils.isEmpty(subTopic.getUserAnswerUrl()) || !TextUtils.isEmpty(subTopic.getTextUserAnswer())){
                isCommitted = true;
            } else {
                isCommitted = false;
            }
        }

        return isCommitted;
    }
}
