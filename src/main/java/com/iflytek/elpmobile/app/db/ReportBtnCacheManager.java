/*
 * Maintains the report button cache table, which records uid and topic set id pairs, through the
 * TableManager lifecycle. createTable, dropTable (which drops and then recreates) and upgradeTable
 * act on a caller-supplied SQLiteDatabase, with upgradeTable rebuilding a non-empty table and
 * copying the columns it still shares with ReportBtnSchema.columns. exists and save go through the
 * injected DBManager, and save inserts a pair only when exists reports it missing.
 */
package com.iflytek.elpmobile.app.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.iflytek.elpmobile.app.db.CacheDefinitions.Columns.ReportBtnColumns;
import com.iflytek.elpmobile.app.db.CacheDefinitions.Schemas.ReportBtnSchema;
import com.iflytek.elpmobile.framework.db.BaseDBManager;
import com.iflytek.elpmobile.framework.db.TableManager;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.study.manager.DBManager;

/**
 * 报告按钮缓存表（按用户和题集记录）
 */
public class ReportBtnCacheManager implements TableManager, ReportBtnSchema, ReportBtnColumns {
    
    private static final String TAG = "ReportBtnCacheManager";
    private DBManager dbManager;
    
    public ReportBtnCacheManager(DBManager dbManager) {
        this.dbManager = dbManager;
    }
    
    @Override
    public void createTable(SQLiteDatabase db) {
        Logger.log("BaseDBManager", "ReportBtnCacheManager createTable");
        // 支持事务回滚
        db.beginTransaction();
        // No catch here, so an SQL error such as the table already existing propagates after
        // endTransaction rolls back.
        try {
            String sql = ReportBtnSchema.createSql;
            db.execSQL(sql);
            System.out.println("创建："+sql);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void dropTable(SQLiteDatabase db) {
        Logger.log("BaseDBManager", "ReportBtnCacheManagerrecreat table");
        db.beginTransaction();
        try {
            if(BaseDBManager.tableExists(db, ReportBtnSchema.tableName)){
                Logger.log(TAG, "drop table");
                db.execSQL(ReportBtnSchema.dropSql);
                System.out.println(ReportBtnSchema.dropSql);
            }
            // Runs whether or not a table was dropped, so this method also creates a missing
            // table; a failure is only logged and the transaction ends unsuccessful, rolling back
            // the drop.
            db.execSQL(ReportBtnSchema.createSql);
            db.setTransactionSuccessful();
        } catch (SQLException se) {
            Logger.log(TAG, "Error while recreating table - " + se);
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public boolean upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.log("BaseDBManager", "ReportBtnCacheManager upgradeTable");
        // 检查是否存在，不存在则创建
        if (BaseDBManager.tableExists(db, ReportBtnSchema.tableName)) {
            // LIMIT 1 is enough both to tell whether any row exists and to get the old table's
            // column names from the cursor.
            Cursor cursor = db.rawQuery("SELECT * FROM " + ReportBtnSchema.tableName + " LIMIT 1;", null);
            try {
                boolean emptyTable = true;
                if (cursor != null && cursor.moveToNext()) {
                    emptyTable = false;
                }
                if (emptyTable) {
                    // 如果存在但是为空，则删除表，重新创建
                    Logger.log(TAG, "Drop old empty table and recreate new version of table.");
                    // An empty table has nothing to migrate, so it is simply replaced with the
                    // current schema.
                    dropTable(db);
                    return true;
                }
                StringBuilder sb = new StringBuilder();
                // 新版本、取每列对应的字段，进行导入
                for (String col : ReportBtnSchema.columns) {
                    // For example, an old table with only id and uid builds ",id,uid", and the
                    // leading comma is removed below to give "id,uid".
                    if (cursor.getColumnIndex(col) > -1) {
                        sb.append(",").append(col);
                    }
                }
                int lengthBeforeImport = sb.length();
                // No shared column means nothing could be copied, so the old table is left
                // untouched and false is returned.
                if (lengthBeforeImport <= 0)
                    return false;
                sb.delete(0, 1);
                boolean importSucceeded = true;
                // Rename, create, copy and drop run in one transaction so a failure at any step
                // rolls back to the original table.
                db.beginTransaction();
                try {
                    Logger.log(TAG, "Import old data - begin");
                    String tmpTableName = ReportBtnSchema.tableName + "_tmp";
                    String sql = "ALTER TABLE " + ReportBtnSchema.tableName + " RENAME TO " + tmpTableName + ";";
                    db.execSQL(sql);
                    db.execSQL(ReportBtnSchema.createSql);
                    // The same list is used on both sides, so each value lands in the column of
                    // the same name and columns absent from the old table take their defaults.
                    sql = "INSERT INTO " + ReportBtnSchema.tableName + " (" + sb.toString() + ") SELECT "
                            + sb.toString() + " FROM " + tmpTableName + ";";
                    Logger.log(TAG, "importSql: " + sql); 
                    db.execSQL(sql);
                    sql = "DROP TABLE " + tmpTableName + ";";
                    db.execSQL(sql);
                    Logger.log(TAG, "Import old data - done ");
                    db.setTransactionSuccessful();
                } catch (SQLException se) {
                    importSucceeded = false;
                    Logger.log(TAG, "Error occurs while upgrading - " + se);
                } finally {
                    db.endTransaction();
                }
                return importSucceeded;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else {
            createTable(db);
            return true;
        }
    }

    /**
     * Returns true when at least one row matches both uid and topicSetId; a failed query is
     * treated as no match and returns false.
     */
    public boolean exists(String uid,String topicSetId) {
        Cursor cursor  = null;
        try {
            cursor = dbManager.rawQueryWithArgs("select * from "+ReportBtnSchema.tableName+" where "+ReportBtnColumns.uidColumn+"=? and "+ReportBtnColumns.topicSetIdColumn+"=?",new String[]{uid, topicSetId});
            if (cursor!=null && cursor.moveToNext()) {
                cursor.close();
                return true;
            }
        } catch (Exception e) {
            // 查询失败时按不存在处理
        }finally{
            if(cursor!=null){
                cursor.close();
            }
        }
        return false;
    }
    
    /**
     * Check then insert keeps each uid and topic set pair to one row when all writes come through
     * here.
     */
    public void save(String uid,String topicSetId){
        if (!exists(uid,topicSetId)) {
            ContentValues values = new ContentValues();
            values.put(ReportBtnColumns.uidColumn, uid);
            values.put(ReportBtnColumns.topicSetIdColumn, topicSetId);
            dbManager.insert2(ReportBtnSchema.tableName, values);
        }
    }
    
}
