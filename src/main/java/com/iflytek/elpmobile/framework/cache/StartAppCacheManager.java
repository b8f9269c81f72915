/*
 * Holds one JSON string in memory for the app start. Each getJson call parses it again, and
 * isEmpty reports whether any text is set.
 */
package com.iflytek.elpmobile.framework.cache;

import android.text.TextUtils;

import org.json.JSONObject;

public class StartAppCacheManager {
    /**
     * A ready-made JSON text whose "module" field is "change_account_login".
     */
    public static final String CHANGE_ACCOUNT_LOGIN_MODULE = "{\"module\":\"change_account_login\"}";

    private String cachedJson;
    private static volatile StartAppCacheManager instance;

    private StartAppCacheManager() {
    }

    public static StartAppCacheManager getInstance() {
        if (instance == null) {
            synchronized (StartAppCacheManager.class) {
                if (instance == null) {
                    instance = new StartAppCacheManager();
                }
            }
        }

        return instance;
    }

    public void clear() {
        cachedJson = null;
    }

    /**
     * Returns a new JSONObject on each call, or null when no text is set or it fails to parse,
     * because the exception is caught.
     */
    public JSONObject getJson() {
        JSONObject result = null;
        try {
            result = new JSONObject(cachedJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public boolean isEmpty() {
        return TextUtils.isEmpty(cachedJson);
    }

    public void setJson(String json) {
        this.cachedJson = json;
    }
}
