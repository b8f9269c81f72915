/*
 * Opens the SQLCipher log database mixture_log.db through one shared helper and creates log tables
 * by name on demand. getInstance builds the helper from the application context, and construction
 * also deletes a leftover database_log.db file. onCreate creates no tables. Instead, callers pass
 * an already open database and a table name to setTableWithoutOpenClose, which adds the table and
 * its indexes if they are missing.
 */
package com.iflytek.edu.log.storage.sql;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.edu.apm.base.core.APMCore;
import com.iflytek.edu.apm.base.utils.EDULog;
import com.iflytek.edu.apm.base.utils.EDULogFileUtils;

import java.io.File;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class EDUSQLiteOpenHelper extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION_CODE = 1;
    public static final String DATABASE_NAME = "mixture_log.db";
    private static final String TAG = "EDUSQLiteOpenHelper";

    private static EDUSQLiteOpenHelper INSTANCE;

    private EDUSQLiteOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION_CODE);

        // 本地内存如果存在旧版数据库，则执行删除文件操作
        try {
            File oldVerDb = context.getDatabasePath("database_log.db");
            if (oldVerDb != null && oldVerDb.exists()) {
                EDULogFileUtils.deleteFile(oldVerDb.getAbsolutePath());
                EDULog.i(TAG, "有旧版数据，需要执行删除，初版数据库（V1）删除");
            } else {
                EDULog.i(TAG, "没有旧版数据，不需要执行删除");
            }
        } catch (Throwable e) {
            // Any failure while probing or deleting the old file is logged and swallowed, so the
            // helper is still constructed.
            EDULog.e(TAG, "旧版数据库操作失败：" + e);
        }
    }

    /**
     * Returns the size in bytes, or -1 when the path is empty or the file does not exist yet. The
     * path is resolved through APMCore's context, not the one given to getInstance.
     */
    public static long getDbFileSize() {
        String dbPath = APMCore.getContext().getDatabasePath(DATABASE_NAME).getPath();
        if (TextUtils.isEmpty(dbPath)) {
            return -1;
        }
        File file = new File(dbPath);
        long size = -1;
        if (file.exists()) {
            size = file.length();
        }
        return size;
    }


    public static synchronized EDUSQLiteOpenHelper getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new EDUSQLiteOpenHelper(context.getApplicationContext());
        }
        return INSTANCE;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        EDULog.i(TAG, "onCreate");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * 不执行open，close的方式进行自动创建表，在databese基础上设置。
     */
    public void setTableWithoutOpenClose(SQLiteDatabase database, String tableName) {
                // tableName is placed into the SQL as is, so it must be a valid identifier. IF NOT
                // EXISTS makes repeat calls for the same table harmless, and logId as primary key
                // rejects a second row with the same id.
                String createSql = "CREATE TABLE IF NOT EXISTS " + tableName + " (" +
                        "logId    VARCHAR(50)    PRIMARY KEY," +
                        "logContent    TEXT    NOT NULL," +
                        "logLevel    INTEGER," +
                        "logStatus    INTEGER," +
                        "logType    VARCHAR(30)    NOT NULL," +
                        "logContentType    VARCHAR(30)    NOT NULL," +
                        "time TIMESTAMP," +
                        "packageName TEXT NOT NULL," +
                        "logSource VARCHAR(30)" +
                        ");";
                database.execSQL(createSql);

                // Index names include the table name, so each table gets its own three indexes
                // without clashing.
                String indexNameSql = "CREATE INDEX IF NOT EXISTS index_logLevel_" + tableName + " ON " + tableName + "(logLevel);";
                database.execSQL(indexNameSql);

                indexNameSql = "CREATE INDEX IF NOT EXISTS index_logStatus_" + tableName + " ON " + tableName + "(logStatus);";
                database.execSQL(indexNameSql);

                indexNameSql = "CREATE INDEX IF NOT EXISTS index_time_" + tableName + " ON " + tableName + "(time);";
                database.execSQL(indexNameSql);
    }
}
