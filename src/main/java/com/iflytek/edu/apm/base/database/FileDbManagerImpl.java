/*
 * Stores upload records in the SQLite table t_file_upload, each row a local file path with its
 * endpoint, bucket and object name, and maps rows to and from UploadFileSqlBean. A single lazily
 * built instance serves the process, and each public operation is synchronized on it, so
 * operations run one at a time. Every operation opens the database through openDb, does its one
 * insert, delete or query, then closes it with closeDb. Failures are caught and logged and become
 * false, null or an empty list rather than exceptions.
 */
package com.iflytek.edu.apm.base.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.iflytek.edu.apm.base.core.APMCore;
import com.iflytek.edu.apm.base.utils.EDULog;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件缓存数据库操作工具类
 */
public class FileDbManagerImpl implements IFileDbManager {

    private static final String TAG = "FileDbManagerImpl";

    private static FileDbManagerImpl INSTANCE = null;

    private final FileDbHelper mDbHelper;

    private SQLiteDatabase mDb;

    private FileDbManagerImpl() {
        // The Context comes from APMCore, so APMCore.init has to run before the first getInstance;
        // a null Context is only logged here.
        Context context = APMCore.getContext();
        if (context == null) {
            EDULog.e(TAG, "context invalid");
        }
        mDbHelper = new FileDbHelper(context);
    }

    /**
     * Synchronized so concurrent first calls still create a single instance.
     */
    public static synchronized FileDbManagerImpl getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new FileDbManagerImpl();
        }
        return INSTANCE;
    }

    @Override
    public boolean init() {
        // Does no work and always returns true; the database is opened per operation instead.
        return true;
    }

    /**
     * Reentrant with the synchronized callers on the same monitor. On failure the error is only
     * logged and mDb keeps its earlier value, which is null before the first successful open.
     */
    private synchronized void openDb() {
        if (mDbHelper != null) {
            try {
                mDb = mDbHelper.getWritableDatabase();
            } catch (Throwable t) {
                EDULog.printStackTrace(t);
            }
        }
    }

    /**
     * Closes the handle but leaves the field set, so later calls rely on openDb to reassign it.
     */
    private synchronized void closeDb() {
        try {
            if (mDb != null) {
                mDb.close();
            }
        } catch (Exception e) {
            EDULog.e(TAG, "closeDb | close db failed " + e.getMessage());
            EDULog.printStackTrace(e);
        }
    }

    @Override
    public synchronized boolean deleteItem(UploadFileSqlBean item) {
        // A null item counts as nothing deleted.
        if (item == null) {
            return false;
        }
        return deleteItemByFilePath(item.getFilePath());
    }

    @Override
    public synchronized boolean deleteItemByFilePath(String filePath) {
        try {
            EDULog.d(TAG, "删除数据：" + filePath);
            openDb();
            // Returning here skips closeDb because nothing was opened.
            if (mDb == null) {
                return false;
            }
            // The result is true only when at least one row matched; rows sharing the path are all
            // removed by this one delete.
            int count = mDb.delete("t_file_upload", "file_path=?",
                    new String[]{filePath});

            closeDb();
            return count > 0;
        } catch (Throwable t) {
            // An exception here skips closeDb and ends in false.
            EDULog.printStackTrace(t);
        }
        return false;
    }

    @Override
    public synchronized boolean insertItem(UploadFileSqlBean item) {
        try {
            // A null item throws here and is caught, giving false.
            EDULog.d(TAG, "插入数据：" + item.getFilePath());
            openDb();
            if (mDb == null) {
                return false;
            }
            ContentValues values = new ContentValues();
            values.put("file_path", item.getFilePath());
            values.put("endpoint", item.getEndpoint());
            values.put("bucket", item.getBucket());
            values.put("object_name", item.getObjectName());

            // SQLite's insert returns -1 on error and otherwise the new row id, which is positive,
            // so id > 0 means the row was stored.
            long id = mDb.insert("t_file_upload", null, values);
            closeDb();
            if (id > 0) {
                return true;
            }
        } catch (Throwable t) {
            EDULog.printStackTrace(t);
        }
        return false;
    }

    @Override
    public synchronized List<UploadFileSqlBean> queryAllItems() {
        List<UploadFileSqlBean> items = new ArrayList<>();
        try {
            openDb();
            if (mDb == null) {
                return items;
            }
            // No selection and no ORDER BY: every row comes back in whatever order SQLite yields.
            Cursor cursor = mDb.query("t_file_upload", new String[]{
                    "file_path",
                    "endpoint",
                    "bucket",
                    "object_name",
            }, null, null, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String filePath = cursor.getString(cursor.getColumnIndex("file_path"));
                    String endpoint = cursor.getString(cursor.getColumnIndex("endpoint"));
                    String bucket = cursor.getString(cursor.getColumnIndex("bucket"));
                    String objectName = cursor.getString(cursor.getColumnIndex("object_name"));
                    UploadFileSqlBean item = new UploadFileSqlBean();
                    item.setFilePath(filePath);
                    item.setEndpoint(endpoint);
                    item.setBucket(bucket);
                    item.setObjectName(objectName);
                    items.add(item);
                }
                cursor.close();
            }
            closeDb();
        } catch (Throwable t) {
            EDULog.printStackTrace(t);
        }

        // Never null; empty when the table is empty or the query fails.
        return items;
    }

    @Override
    public synchronized UploadFileSqlBean queryItemByPath(String filePath) {
        try {
            openDb();
            if (mDb == null) {
                return null;
            }
            Cursor cursor = mDb.query("t_file_upload", new String[]{
                            "file_path",
                            "endpoint",
                            "bucket",
                            "object_name",
                    }, "file_path=?",
                    new String[]{filePath}, null, null, null);
            if (cursor != null) {
                // Only the first matching row is read, so if several rows share the path the
                // others are ignored.
                if (cursor.moveToNext()) {
                    String getFilePath = cursor.getString(cursor.getColumnIndex("file_path"));
                    String endpoint = cursor.getString(cursor.getColumnIndex("endpoint"));
                    String bucket = cursor.getString(cursor.getColumnIndex("bucket"));
                    String objectName = cursor.getString(cursor.getColumnIndex("object_name"));
                    UploadFileSqlBean item = new UploadFileSqlBean();
                    item.setFilePath(getFilePath);
                    item.setEndpoint(endpoint);
                    item.setBucket(bucket);
                    item.setObjectName(objectName);
                    cursor.close();
                    closeDb();
                    EDULog.d(TAG, "查到了：" + filePath);
                    return item;
                }
                cursor.close();
            }
            closeDb();
        } catch (Throwable t) {
            EDULog.printStackTrace(t);
        }
        EDULog.d(TAG, "没查到：" + filePath);
        // null means no row, no open database or a caught failure; callers cannot tell these
        // apart.
        return null;
    }

    @Override
    public synchronized List<UploadFileSqlBean> queryItems(int max) {
        List<UploadFileSqlBean> items = new ArrayList<>();
        try {
            openDb();
            if (mDb == null) {
                return items;
            }
            Cursor cursor = mDb.query("t_file_upload", new String[]{
                    "file_path",
                    "endpoint",
                    "bucket",
                    "object_name",
            }, null, null, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // Stops once max rows are collected: with max 2 and five rows, the third pass
                    // hits the else and breaks, and a max of 0 or less returns an empty list.
                    if (items.size() < max) {
                        String filePath = cursor.getString(cursor.getColumnIndex("file_path"));
                        String endpoint = cursor.getString(cursor.getColumnIndex("endpoint"));
                        String bucket = cursor.getString(cursor.getColumnIndex("bucket"));
                        String objectName = cursor.getString(cursor.getColumnIndex("object_name"));
                        UploadFileSqlBean item = new UploadFileSqlBean();
                        item.setFilePath(filePath);
                        item.setEndpoint(endpoint);
                        item.setBucket(bucket);
                        item.setObjectName(objectName);
                        items.add(item);
                    } else {
                        EDULog.d(TAG, "queryItems | already enough");
                        break;
                    }
                }
                cursor.close();
            }
            closeDb();
        } catch (Throwable t) {
            EDULog.printStackTrace(t);
        }

        return items;
    }
}
