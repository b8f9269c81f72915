/*
 * Supplies the database name, the version and the table managers through the hooks BaseDBManager
 * overrides. Each table manager is built with this instance.
 */
package com.iflytek.elpmobile.ailearning.manager;

import android.content.Context;

import com.iflytek.elpmobile.ailearning.db.ComMessageCacheManager;
import com.iflytek.elpmobile.ailearning.db.ErrorNoteCacheManager;
import com.iflytek.elpmobile.ailearning.db.ErrorTopicExportManager;
import com.iflytek.elpmobile.ailearning.db.NewsTableManager;
import com.iflytek.elpmobile.ailearning.db.PostTableManager;
import com.iflytek.elpmobile.ailearning.db.UserPwdTableManager;
import com.iflytek.elpmobile.framework.db.BaseDBManager;

/**
 * The app database. Each table manager is registered under its table name, the key callers pass
 * to getTableManager.
 */
public class DBManager extends BaseDBManager {
    /**
     * getDbVersion returns this value, and getDbName returns the file name below.
     */
    private static final int DB_VERSION = 1;
    private static final String DB_NAME = "ailearning.db";

    public DBManager(Context context) {
        super(context);
    }

    @Override
    protected void initTableManagers() {
        // The keys are the strings callers look managers up by, so renaming one breaks any
        // getTableManager call that still uses the old string. The keys mix capitalisation styles,
        // so copy them exactly.
        addTableManager("userpwd", new UserPwdTableManager(this));
        addTableManager("postList", new PostTableManager(this));
        addTableManager("newsList", new NewsTableManager(this));
        addTableManager("ComMessageCacheTable", new ComMessageCacheManager(this));
        addTableManager("errorNoteCacheTable", new ErrorNoteCacheManager(this));
        addTableManager("ErrorTopicExportCacheTable", new ErrorTopicExportManager(this));
    }

    @Override
    protected int getDbVersion() {
        return DB_VERSION;
    }

    @Override
    protected String getDbName() {
        return DB_NAME;
    }
}
