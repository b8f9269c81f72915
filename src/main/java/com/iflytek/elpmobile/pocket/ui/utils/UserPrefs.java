/*
 * Keeps values for each user in a DataCache named "pocket", prefixing every key with the current
 * user id so that users on the same device do not share values. Every read and write opens the
 * cache again through the app context from PocketInitializer. Each method catches and prints any
 * exception, so a failing read returns an empty string or false and a failing write is dropped.
 * The public key constants give callers fixed names to pass in.
 */
package com.iflytek.elpmobile.pocket.ui.utils;

import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.utils.DataCache;
import com.iflytek.elpmobile.pocket.engine.PocketInitializer;

/**
 * 用户持久化配置参数
 */
public class UserPrefs {

    public static final int ONE_DAY_SECONDS = 24 * 3600;
    /**
     * 180 days of 86400 seconds each is 15,552,000, well within the int range.
     */
    public static final int HALF_YEAR_SECONDS = 180 * 24 * 3600;
    private static final String PREFS_NAME = "pocket";
    public static final String CHOSE_GRADE_SUBJECT_KEY = "pocket_chose_grade_and_subject";
    public static final String GRADE_INFO_KEY = "pocket_grade_info";
    public static final String ANSWER_STRUCTURE_KEY = "answer_structure";
    public static final String PROVINCE_INFO_KEY = "province_info";
    public static final String DAILY_QUESTION_GRADE_KEY = "daily_question_grade_info";
    public static final String COURSE_DETAIL_FROM_KEY = "course_detail_from";
    public static final String VOTE_PLAYER_GROUP_KEY = "vote_player_group";
    public static final String COURSE_PAY_SOURCE_KEY = "course_pay_source";
    public static final String EMBED_POINT_SOURCE_TAG_KEY = "embed_point_source_tag";
    public static final String EMBED_POINT_SOURCE_ID_KEY = "embed_point_source_id";
    public static final String EMBED_POINT_SOURCE_ACTIVITY_ID_KEY = "embed_point_source_activity_id";

    /**
     * Example: user id "42" and key "province_info" give "42_province_info". Every method goes
     * through here, so reads and writes for one key always match.
     */
    private static String userScopedKey(String key) {
        return String.format("%s_%s", UserManager.getInstance().getUserId(), key);
    }

    /**
     * 获取持久化数据
     */
    public static String getString(String key) {
        // Starts as an empty string so that a thrown exception still yields a non-null result.
        String value = "";
        try {
            DataCache config = DataCache.get(PocketInitializer.getAppContext(), PREFS_NAME);
            value = config.getString(userScopedKey(key));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public static boolean hasKey(String key) {
        boolean result = false;
        try {
            DataCache config = DataCache.get(PocketInitializer.getAppContext(), PREFS_NAME);
            // Checks the same user-scoped key that putString and putInt write.
            result = config.contains(userScopedKey(key));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 设置持久化数据
     */
    public static void putString(String key, String value) {
        try {
            DataCache config = DataCache.get(PocketInitializer.getAppContext(), PREFS_NAME);
            config.put(userScopedKey(key), value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void putInt(String key, String value, int duration) {
        try {
            DataCache config = DataCache.get(PocketInitializer.getAppContext(), PREFS_NAME);
            // Although the method is named putInt, the value is passed as a string. It is stored
            // through putWithTime together with the given duration.
            config.putWithTime(userScopedKey(key), value, duration);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
