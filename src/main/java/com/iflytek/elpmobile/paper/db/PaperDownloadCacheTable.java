/*
 * Creates, recreates and upgrades the paper download cache table through the framework's
 * TableManager callbacks, using the SQL and table name of the implemented schema interface.
 * createTable and dropTable each wrap their statements in one transaction on the given database.
 */
package com.iflytek.elpmobile.paper.db;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.iflytek.elpmobile.framework.db.BaseDBManager;
import com.iflytek.elpmobile.framework.db.TableManager;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.paper.engine.manager.DBManager;

/**
 * Owns PaperDownloadCacheTable (学案下载列表), whose schema DBString.Tables.PaperDownloadCacheTable
 * gives.
 */
public class PaperDownloadCacheTable implements TableManager, DBString.Tables.PaperDownloadCacheTable {

    private static final String LOG_TAG = "PaperDownloadCacheTable";

    private DBManager dbManager;

    public PaperDownloadCacheTable(DBManager dbManager) {
        this.dbManager = dbManager;
    }

    @Override
    public void createTable(SQLiteDatabase db) {
        db.beginTransaction();
        try {
            db.execSQL(SQL_CREATE_TABLE);
            // This runs only when execSQL did not throw; without it, endTransaction rolls the work
            // back.
            db.setTransactionSuccessful();
        } catch (SQLException se) {
            // A SQLException is logged and swallowed, so the caller sees no failure and the
            // transaction ends rolled back.
            Logger.log(LOG_TAG, "createTable | Exception: " + se);
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void dropTable(SQLiteDatabase db) {
        db.beginTransaction();
        try {
            if (BaseDBManager.tableExists(db, TABLE_NAME)) {
                db.execSQL(SQL_DROP_TABLE);
            }
            // The table is created again right after the drop, in the same transaction, so this
            // leaves an empty table rather than none; a failure in either step rolls back both.
            db.execSQL(SQL_CREATE_TABLE);
            db.setTransactionSuccessful();
        } catch (SQLException se) {
            Logger.log(LOG_TAG, "Error while recreating table - " + se);
        } finally {
            db.endTransaction();
        }
    }

    /** Creates the table when an older database lacks it; an existing table is kept as it is. */
    @Override
    public boolean upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (!BaseDBManager.tableExists(db, TABLE_NAME)) {
            createTable(db);
        }
        return true;
    }
}
