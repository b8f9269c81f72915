/*
 * Gives BaseDBManager the study module's database name and version and registers its two table
 * managers under string keys. getInstance hands out one shared instance, while the public
 * constructor can still build separate ones.
 */
package com.iflytek.elpmobile.study.manager;

import android.content.Context;

import com.iflytek.elpmobile.app.db.ReportBtnCacheManager;
import com.iflytek.elpmobile.app.db.TopicCacheManager;
import com.iflytek.elpmobile.framework.db.BaseDBManager;

/**
 * Database of the study module: the topic cache and the report-button cache.
 */
public class DBManager extends BaseDBManager {
    /**
     * Returned by getDbName and getDbVersion; together they identify the module's database to
     * BaseDBManager.
     */
    private static final String databaseName = "study_database";
    private final static int databaseVersion = 1;

    private static DBManager instance;

    /**
     * The first caller's context creates the single instance.
     */
    public static DBManager getInstance(Context context) {
        if (null == instance)
            instance = new DBManager(context);
        return instance;
    }

    public DBManager(Context context) {
        super(context);
    }

    @Override
    protected void initTableManagers() {
        // Each table manager is built with this DBManager and registered under its own string key.
        addTableManager("topicCacheTable", new TopicCacheManager(this));
        addTableManager("reportBtnCache", new ReportBtnCacheManager(this));
    }

    @Override
    protected int getDbVersion() {
        return databaseVersion;
    }

    @Override
    protected String getDbName() {
        return databaseName;
    }
}
