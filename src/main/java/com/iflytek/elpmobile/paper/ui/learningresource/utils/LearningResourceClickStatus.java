/*
 * Keeps a per-user, per-day flag in preferences that says whether the learning-resource entry is
 * still unclicked. The key is built from the user id for a student account, or from
 * getStudentUserId for any other account.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.utils;

import android.text.TextUtils;

import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;

/**
 * 学习资源点击习惯工具类
 */
public class LearningResourceClickStatus {

    public static final String CLICK_DATE_KEY = "KEY_LEARNING_RESOURCE_CLICK_DATE"; // 上次更新时间
    public static final String CLICK_FLAG_KEY = "KEY_LEARNING_RESOURCE_CLICK_FLAG"; // 点击标识


    /**
     * Returns the flag stored for the saved date when currentDate is empty or equals that date,
     * defaulting to true if it was never reset. A different date is saved instead, and true is
     * returned. Example: saved d1, a call with d2 stores d2 and returns true; after
     * resetClickFlag, a call with d2 returns false.
     */
    public static boolean checkClickDate(String currentDate) {
        String userKeyPrefix;
        if (UserManager.getInstance().isStudent()) {
            userKeyPrefix = UserManager.getInstance().getUserId();
        } else {
            userKeyPrefix = UserManager.getInstance().getStudentUserId();
        }

        String date = com.iflytek.elpmobile.framework.utils.PreferenceUtils.getString2(CLICK_DATE_KEY + userKeyPrefix, "");
        if (TextUtils.isEmpty(currentDate) || TextUtils.equals(currentDate, date)) {
            return com.iflytek.elpmobile.framework.utils.PreferenceUtils.getBoolean2(CLICK_FLAG_KEY + userKeyPrefix + date, true);
        } else {
            com.iflytek.elpmobile.framework.utils.PreferenceUtils.putString3(CLICK_DATE_KEY + userKeyPrefix, currentDate);
            return true;
        }
    }

    /**
     * Writes false under the flag key built from the date currently stored, so it affects only the
     * day last recorded by checkClickDate.
     */
    public static void resetClickFlag() {
        String userKeyPrefix;
        if (UserManager.getInstance().isStudent()) {
            userKeyPrefix = UserManager.getInstance().getUserId();
        } else {
            userKeyPrefix = UserManager.getInstance().getStudentUserId();
        }
        String date = com.iflytek.elpmobile.framework.utils.PreferenceUtils.getString2(CLICK_DATE_KEY + userKeyPrefix, "");
        com.iflytek.elpmobile.framework.utils.PreferenceUtils.putBoolean2(CLICK_FLAG_KEY + userKeyPrefix + date, false);
    }
}
