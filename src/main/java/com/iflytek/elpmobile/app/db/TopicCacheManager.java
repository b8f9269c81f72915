/*
 * Keeps serialized topic data in topicCacheTable keyed by topic id, using the same table lifecycle
 * as the other cache managers: createTable, dropTable which drops and recreates, and upgradeTable,
 * which rebuilds a non-empty table and copies the columns it shares with TopicSchema.columns.
 * Reads and writes go through the injected DBManager: saveData stores bytes only for a topic id
 * that exists does not find, and loadData returns the stored bytes or null.
 */
package com.iflytek.elpmobile.app.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.iflytek.elpmobile.app.db.CacheDefinitions.Columns.TopicColumns;
import com.iflytek.elpmobile.app.db.CacheDefinitions.Schemas.TopicSchema;
import com.iflytek.elpmobile.framework.db.BaseDBManager;
import com.iflytek.elpmobile.framework.db.TableManager;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.study.manager.DBManager;

/**
 * 题目数据缓存表
 */
public class TopicCacheManager implements TableManager, TopicSchema, TopicColumns {
    
    private static final String TAG = "TopicCacheManager";
    private DBManager dbManager;
    
    public TopicCacheManager(DBManager dbManager) {
        this.dbManager = dbManager;
    }
    
    @Override
    public void createTable(SQLiteDatabase db) {
        Logger.log("BaseDBManager", "TopicCacheManager createTable");
        // 支持事务回滚
        db.beginTransaction();
        // With no catch, an SQL error (for example, the table already existing) escapes to the
        // caller after the transaction is rolled back.
        try {
            String sql = TopicSchema.createSql;
            db.execSQL(sql);
            System.out.println("创建："+sql);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void dropTable(SQLiteDatabase db) {
        Logger.log("BaseDBManager", "TopicCacheManagerrecreat table");
        db.beginTransaction();
        try {
            // Drop only when present because dropSql has no IF EXISTS; the create that follows
            // runs either way.
            if(BaseDBManager.tableExists(db, TopicSchema.tableName)){
                Logger.log(TAG, "drop table");
                db.execSQL(TopicSchema.dropSql);
                System.out.println(TopicSchema.dropSql);
            }
            db.execSQL(TopicSchema.createSql);
            db.setTransactionSuccessful();
        } catch (SQLException se) {
            Logger.log(TAG, "Error while recreating table - " + se);
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public boolean upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.log("BaseDBManager", "TopicCacheManager upgradeTable");
        // 检查是否存在，不存在则创建
        if (BaseDBManager.tableExists(db, TopicSchema.tableName)) {
            // The one-row query tells whether the table holds data and exposes the old column set
            // for the checks below.
            Cursor cursor = db.rawQuery("SELECT * FROM " + TopicSchema.tableName + " LIMIT 1;", null);
            try {
                boolean emptyTable = true;
                if (cursor != null && cursor.moveToNext()) {
                    emptyTable = false;
                }
                if (emptyTable) {
                    // 如果存在但是为空，则删除表，重新创建
                    Logger.log(TAG, "Drop old empty table and recreate new version of table.");
                    dropTable(db);
                    return true;
                }
                StringBuilder sb = new StringBuilder();
                // 新版本、取每列对应的字段，进行导入
                for (String col : TopicSchema.columns) {
                    // Example: an old table with id, topicId and data gives ",id,topicId,data",
                    // trimmed to "id,topicId,data" before the import.
                    if (cursor.getColumnIndex(col) > -1) {
                        sb.append(",").append(col);
                    }
                }
                int lengthBeforeImport = sb.length();
                // false when no listed column is present; the old table stays as it was.
                if (lengthBeforeImport <= 0)
                    return false;
                sb.delete(0, 1);
                boolean importSucceeded = true;
                // The transaction covers the rename to topicCacheTable_tmp, the recreate, the copy
                // and the drop, so any SQLException restores the table as it was.
                db.beginTransaction();
                try {
                    Logger.log(TAG, "Import old data - begin");
                    String tmpTableName = TopicSchema.tableName + "_tmp";
                    String sql = "ALTER TABLE " + TopicSchema.tableName + " RENAME TO " + tmpTableName + ";";
                    db.execSQL(sql);
                    db.execSQL(TopicSchema.createSql);
                    // When id is among the shared columns, copying it keeps existing row ids after
                    // the rebuild.
                    sql = "INSERT INTO " + TopicSchema.tableName + " (" + sb.toString() + ") SELECT "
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
     * Returns the data blob of the first row found for topicId; null when there is no row or the
     * query throws.
     */
    public byte[] loadData(String topicId) {
        Cursor cursor  = null;
        byte[] result = null;
        try {
            cursor = dbManager.rawQueryWithArgs("select * from "+TopicSchema.tableName+" where "+TopicColumns.topicIdColumn+"=?",new String[]{topicId});
            if (cursor!=null && cursor.moveToNext()) {
                // The column index is looked up by name, so the column order of select * does not
                // matter.
                result = cursor.getBlob(cursor.getColumnIndex(TopicColumns.dataColumn));
                cursor.close();
            }
        } catch (Exception e) {
            // 查询失败时返回null
        }finally{
            if(cursor!=null){
                cursor.close();
            }
        }
        
        return result;
    }
    
    /**
     * Only inserts for an unseen topicId, so a second save with new bytes for the same id keeps
     * the old data.
     */
    public void saveData(String topicId, byte[] data) {
        if (!exists(topicId)) {
            ContentValues values = new ContentValues();
            values.put(TopicColumns.topicIdColumn, topicId);
            values.put(TopicColumns.dataColumn, data);
            dbManager.insert2(TopicSchema.tableName, values);
        }
    }
    
    /**
     * 判断该记录是否存在
     *
     * @param topicId 题目id
     * @return false 不存在 true 存在
     */
    public boolean exists(String topicId) {
        // Any exception during the query is swallowed and reported as not existing, so saveData
        // then attempts the insert.
        Cursor cursor  = null;
        try {
            cursor = dbManager.rawQueryWithArgs("select * from "+TopicSchema.tableName+" where "+ TopicColumns.topicIdColumn+"=?",new String[]{topicId});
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
}
