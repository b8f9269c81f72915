/*
 * Holds a user's homepage profile parsed from a JSON object string. fromJson hands the text to the
 * nested parser, which fills a fresh instance field by field and returns it, or returns null when
 * the text is not a valid JSON object. Getters read the parsed values, and only the two answer
 * counts can be changed afterwards through setters.
 */
package com.iflytek.elpmobile.framework.ui.userbar;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserHomepageInfo {
    private static final String TAG = "UserHomepageInfo";

    private String avatarUrl;//个人头像
    private String userName;
    private String studentCode;
    private String schoolName;
    private String className;
    private String personalCoverUrl;//个人页面封面
    private int score;
    private int userLevel;
    private int conSignDays;//连续签到天数
    private int totalAnswerCount;//总答题数
    private int dailyAnswerCount;//每天答题数
    private int fishCount;//成钓鱼数
    private int likeCount;//获赞数
    private int vipLevel;//用户会员（0：非会员）

    /**
     * Private, so instances come only from fromJson and its parser.
     */
    private UserHomepageInfo() {
    }

    public static UserHomepageInfo fromJson(String json) {
        return JsonParser.parse(json);
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getClassName() {
        return className;
    }

    public int getConSignDays() {
        return conSignDays;
    }

    public int getDailyAnswerCount() {
        return dailyAnswerCount;
    }

    public int getFishCount() {
        return fishCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public String getPersonalCoverUrl() {
        return personalCoverUrl;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public int getScore() {
        return score;
    }

    public String getStudentCode() {
        return studentCode;
    }

    public int getTotalAnswerCount() {
        return totalAnswerCount;
    }

    public int getUserLevel() {
        // Negative levels read as zero: a parsed level of -2 returns 0, while 3 returns 3.
        return userLevel < 0 ? 0 : userLevel;
    }

    public String getUserName() {
        return userName;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public boolean isVIP() {
        // Any positive vipLevel counts as VIP. A vipLevel of 0, which is also the value when the
        // key is absent, does not.
        return vipLevel > 0;
    }

    private static final class JsonParser {

        static UserHomepageInfo parse(String json) {
            UserHomepageInfo info = new UserHomepageInfo();
            try {
                // Throws JSONException for text that is not a JSON object, which sends control to
                // the catch and makes the result null rather than a partly filled instance.
                JSONObject objectJson = new JSONObject(json);
                // optString and optInt do not throw here. A missing string key yields an empty
                // string, and a missing or non-numeric int key yields 0. Several keys differ from
                // the field names: code fills studentCode, and totalCount fills totalAnswerCount.
                info.avatarUrl = objectJson.optString("avatarUrl");
                info.userName = objectJson.optString("userName");
                info.studentCode = objectJson.optString("code");
                info.schoolName = objectJson.optString("schoolName");
                info.className = objectJson.optString("className");
                info.personalCoverUrl = objectJson.optString("personalCoverUrl");
                info.score = objectJson.optInt("score");
                info.userLevel = objectJson.optInt("level");
                info.conSignDays = objectJson.optInt("conSignDays");
                info.totalAnswerCount = objectJson.optInt("totalCount");
                info.dailyAnswerCount = objectJson.optInt("dailyCount");
                info.fishCount = objectJson.optInt("fishCount");
                info.likeCount = objectJson.optInt("likeCount");
                info.vipLevel = objectJson.optInt("vipLevel");
                return info;
            } catch (JSONException e) {
                return null;
            }
        }
    }

    public void setDailyAnswerCount(int dailyAnswerCount) {
        this.dailyAnswerCount = dailyAnswerCount;
    }

    public void setTotalAnswerCount(int totalAnswerCount) {
        this.totalAnswerCount = totalAnswerCount;
    }
}
