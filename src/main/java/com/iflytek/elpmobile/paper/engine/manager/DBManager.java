/*
 * Provides the paper module's SQLite database, "paper_database" at version 10, on top of
 * BaseDBManager. It does so by answering the base class's name and version hooks and by
 * registering four table managers, each given this manager as its owner.
 */
package com.iflytek.elpmobile.paper.engine.manager;

import android.content.Context;

import com.iflytek.elpmobile.framework.db.BaseDBManager;
import com.iflytek.elpmobile.paper.db.BookSelCacheManager;
import com.iflytek.elpmobile.paper.db.ExamInfoManager;
import com.iflytek.elpmobile.paper.db.PaperDownloadCacheTable;
import com.iflytek.elpmobile.paper.db.VideoDownloadCacheManager;

public class DBManager extends BaseDBManager {
    private static final String databaseName = "paper_database";
    private final static int databaseVersion = 10;

    private static DBManager instance;

    /**
     * Lazily creates one shared instance on the first call and returns it on every later call. The
     * context argument is then ignored, so only the first caller's context ever reaches the
     * constructor.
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
        // Each table manager is registered under its own string key; the keys mix naming styles,
        // so copy them exactly as written.
        addTableManager("examInfoTable", new ExamInfoManager(this));
        addTableManager("PaperDownloadCacheTable", new PaperDownloadCacheTable(this));
        addTableManager("VideoDownloadCacheTable",new VideoDownloadCacheManager(this));
        addTableManager("bookSelCacheTable",new BookSelCacheManager(this));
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
