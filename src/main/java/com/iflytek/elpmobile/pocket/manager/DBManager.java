/*
 * Supplies the database name and version to BaseDBManager and registers the replay download cache
 * table under the key "ReplayDownloadCache". getInstance lazily creates one shared manager from
 * the first Context passed.
 */
package com.iflytek.elpmobile.pocket.manager;

import android.content.Context;

import com.iflytek.elpmobile.framework.db.BaseDBManager;
import com.iflytek.elpmobile.pocket.db.ReplayDownloadCache;

public class DBManager extends BaseDBManager {
    private static final int DB_VERSION = 4;

    private static DBManager instance;
    private static final String DB_NAME = "pocket.db";

    public DBManager(Context context) {
        super(context);
    }

    public static DBManager getInstance(Context context) {
        if (instance == null) {
            // Only the first caller's Context is used; Context arguments passed in later calls are
            // ignored.
            instance = new DBManager(context);
        }
        return instance;
    }

    @Override
    protected void initTableManagers() {
        addTableManager("ReplayDownloadCache", new ReplayDownloadCache(this));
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
