package com.iflytek.edu.log.storage.cache;

import android.content.Context;

import com.iflytek.edu.log.storage.bean.EDULogSQLBean;

import org.json.JSONObject;

/**
 * Lifecycle calls (init and unInit) and entry points for adding a log to a cache, either as a JSON
 * object or as an EDULogSQLBean.
 */
public interface ICacheManager {

    void init(Context context);

    void putCache(JSONObject jsonContent);

    void putCache(EDULogSQLBean eduLogSQLBean);

    void unInit();
}
