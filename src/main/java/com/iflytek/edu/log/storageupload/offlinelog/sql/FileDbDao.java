/*
 * Stores and looks up pairs of file key and file name in the file_key_name table of the encrypted
 * log database. Each public method first gets the shared connection, ensures the table exists
 * through DbHelper, and then runs its statement. Errors are logged and turned into false or an
 * empty string rather than thrown. The connection is cached in a field and kept open between
 * calls, since closeDataBase is empty.
 */
package com.iflytek.edu.log.storageupload.offlinelog.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.iflytek.edu.apm.base.utils.EDULog;
import com.iflytek.edu.log.storage.dao.SqlDaoImpl;

import net.sqlcipher.database.SQLiteDatabase;

public class FileDbDao {
    private static final String TAG = "FileDbDao";
    private String TABLE_NAME = "file_key_name";
    public String TABLE_COL_KEY = "file_key";
    public String TABLE_COL_NAME = "file_name";

    private final DbHelper mEduSQLiteOpenHelper;
    /**
     * Cached connection that every method reuses; it is reopened only when null or closed, and it
     * is volatile so other threads see the latest handle.
     */
    private volatile SQLiteDatabase mSQLiteDatabase;
    private static FileDbDao INSTANCE;

    private FileDbDao(Context context) {
        mEduSQLiteOpenHelper = DbHelper.getInstance(context);
    }

    public static synchronized FileDbDao getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new FileDbDao(context);
        }
        return INSTANCE;
    }

    // 打开数据库
    private synchronized SQLiteDatabase openDataBase() {
        if (mSQLiteDatabase == null || !mSQLiteDatabase.isOpen()) {
            // Opens the writable database with the passphrase constant from SqlDaoImpl, which must
            // be the same key the file was created with.
            mSQLiteDatabase = mEduSQLiteOpenHelper.getWritableDatabase(SqlDaoImpl.MAGIC);
        }
        return mSQLiteDatabase;
    }

    // 数据库连接保持打开，此处不做关闭
    private synchronized void closeDataBase() {
    }

    // 插入记录
    public synchronized boolean addKey(String fileKey, String fileName) {
        try {
            mEduSQLiteOpenHelper.setTableWithoutOpenClose(openDataBase(), TABLE_NAME);
            ContentValues contentValues = new ContentValues();
            contentValues.put(TABLE_COL_KEY, fileKey);
            contentValues.put(TABLE_COL_NAME, fileName);
            // insert returns the new row id, or -1 on failure; inserting an existing file_key
            // breaks the primary key, so it yields -1 and the method returns false.
            long result = openDataBase().insert(TABLE_NAME, null, contentValues);
            return result > -1;
        }catch (Throwable e){
            EDULog.printStackTrace(e);
        }finally {
            closeDataBase();
        }
        return false;
    }

    // 根据key删除记录
    public boolean deleteKey(String key) {
        try {
            mEduSQLiteOpenHelper.setTableWithoutOpenClose(openDataBase(), TABLE_NAME);
            return openDataBase().delete(TABLE_NAME, TABLE_COL_KEY + "=?", new String[]{key}) > -1;
        }catch (Throwable e){
            EDULog.printStackTrace(e);
        }finally {
            closeDataBase();
        }
        return false;
    }

    // 根据文件名查询key
    public synchronized String selectKeyByName(String fileName) {
        Cursor cursor = null;
        // Stays the result both when no row matches and when the query throws.
        String key = "";
        try {
            mEduSQLiteOpenHelper.setTableWithoutOpenClose(openDataBase(), TABLE_NAME);
            cursor = openDataBase().query(TABLE_NAME, null, TABLE_COL_NAME + "=?", new String[]{fileName}, null, null, null);
            //注意：Cursor游标刚开始是指向第一个元素的"之前"的
            //只能先用cursor.moveToNext()往下移，然后才能cursor.getString()
            //若没有数据，返回""
            if (cursor != null && cursor.moveToNext()) {
                // Only the first matching row is read; if several keys share a file name, the rest
                // are ignored.
                key = cursor.getString(cursor.getColumnIndex(TABLE_COL_KEY));
            }
        } catch (Throwable e) {
            EDULog.printStackTrace(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeDataBase();
        }
        return key;
    }
}
