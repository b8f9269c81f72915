/*
 * Manages the SQLCipher database that holds offline log file records, through one shared helper
 * built on the application context. onCreate only logs and onUpgrade does nothing, so no table
 * exists until a caller runs setTableWithoutOpenClose on an open database.
 */
package com.iflytek.edu.log.storageupload.offlinelog.sql;

import android.content.Context;

import com.iflytek.edu.apm.base.utils.EDULog;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class DbHelper extends SQLiteOpenHelper {
    private static final String TAG = "EDUSQLiteOpenHelper";
    private static final String DATABASE_NAME = "database_log_file.db";
    private final static int DATABASE_VERSION_CODE = 1;

    private static DbHelper INSTANCE;

    private DbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION_CODE);
    }

    /**
     * Creates the helper lazily; later calls ignore their context argument and return the first
     * instance.
     */
    public static synchronized DbHelper getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new DbHelper(context.getApplicationContext());
        }
        return INSTANCE;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        EDULog.i(TAG, "onCreate " + DATABASE_NAME);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Can run before every access because IF NOT EXISTS turns repeats into no-ops; the caller
     * supplies the open database. file_key is the primary key, so each key maps to one file name.
     */
    public void setTableWithoutOpenClose(SQLiteDatabase db, String tableName) {
        // 创建表
        String sql = "CREATE TABLE IF NOT EXISTS " + tableName + " ("
                + "file_key    TEXT    PRIMARY KEY,"
                + "file_name    TEXT    NOT NULL"
                + ");";
        // 新建表
        db.execSQL(sql);
    }
}
