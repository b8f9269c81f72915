/*
 * Lazily created singleton holding the current user's id, token, nickname and avatar url. It is
 * seeded from JSON stored in preferences under USER_KEY. saveUser writes a user to that store and
 * copies its fields into the singleton, so memory and storage agree. Gson skips static fields, so
 * only the four instance fields appear in the stored JSON.
 */
package com.iflytek.app.zxcorelib.model;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.iflytek.app.zxcorelib.utils.PreferenceUtils;

/**
 * User session info persisted as JSON, including the avatar url.
 */
public class UserSession {
    public static final String USER_KEY = "AI_ZHIBO_USER";
    private static UserSession instance = null;

    private String userId;
    private String token;
    private String nickName;
    private String avatarUrl;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    /**
     * Copies userId, token and avatarUrl from the parsed JSON but leaves nickName untouched. An
     * empty or null string is ignored, so the current values stay as they are.
     */
    public void loadFromJson(String userMessage) {
        if (TextUtils.isEmpty(userMessage)) {
            return;
        }
        Gson gson = new Gson();
        UserSession userinfo = gson.fromJson(userMessage, UserSession.class);
        userId = userinfo.getUserId();
        token = userinfo.getToken();
        setAvatarUrl(userinfo.getAvatarUrl());
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    private UserSession() {
    }

    /**
     * Synchronized so that racing threads create only one instance. Empty stored JSON, or JSON
     * that parses to null, yields a blank session. Malformed JSON makes Gson throw, and instance
     * then stays null.
     */
    public synchronized static UserSession getInstance() {
        if (instance == null) {
            String json = PreferenceUtils.getString(USER_KEY, "");
            if (!TextUtils.isEmpty(json)) {
                Gson gson = new Gson();
                UserSession info = gson.fromJson(json, UserSession.class);
                instance = info != null ? info : new UserSession();
            } else {
                instance = new UserSession();
            }
        }
        return instance;
    }

    /**
     * A null user is skipped entirely. Otherwise the JSON is persisted first and then reloaded
     * into the singleton.
     */
    public static void saveUser(Context context, UserSession user) {
        Gson gson = new Gson();
        String json = gson.toJson(user);
        if (user != null) {
            PreferenceUtils.putString(USER_KEY, json);
            getInstance().loadFromJson(json);
            // Needed because loadFromJson does not copy nickName; without this line the singleton
            // would keep its old nickname.
            getInstance().setNickName(user.getNickName());
        }
    }
}
