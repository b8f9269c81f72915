/*
 * Keeps a local SQLite cache of community messages in one table, taking its name, DDL and column
 * names from the DbSchemas interfaces it implements. The table methods createTable, dropTable and
 * upgradeTable work on the SQLiteDatabase the caller passes in. Row deletes, counts, queries and
 * inserts go through the DBManager given to the constructor. Messages are flattened to
 * ContentValues for batch insert and rebuilt from cursor rows in queryMessages. User and role
 * filters are built as SQL text with escaped literals.
 */
package com.iflytek.elpmobile.ailearning.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.iflytek.elpmobile.ailearning.manager.DBManager;
import com.iflytek.elpmobile.ailearning.ui.community.model.ComMessage;
import com.iflytek.elpmobile.framework.db.BaseDBManager;
import com.iflytek.elpmobile.framework.db.TableManager;
import com.iflytek.elpmobile.framework.utils.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class ComMessageCacheManager implements TableManager,
        DbSchemas.TableSchemas.ComMessageCacheTable,
        DbSchemas.ColumnSchemas.MessageColumns {

    public static final String TAG = "ComMessageCacheManager";

    /**
     * Every row-level operation goes through this manager; the table DDL methods never use it.
     */
    private DBManager dbManager;

    public ComMessageCacheManager(DBManager dbManager) {
        this.dbManager = dbManager;
    }

    @Override
    public void createTable(SQLiteDatabase db) {
        Logger.log(TAG, "createTable run");
        // A failed CREATE is caught and printed, and ending the transaction without
        // setTransactionSuccessful rolls it back, so the caller sees no exception.
        db.beginTransaction();
        try {
            db.execSQL(CREATE_SQL);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Drops the table only when it exists, because DROP_SQL has no IF EXISTS, then creates it
     * again empty, all in one transaction. An SQLException is logged and rolls back both steps,
     * leaving the old table in place.
     */
    @Override
    public void dropTable(SQLiteDatabase db) {
        Logger.log("BaseDBManager", "ComMessageCacheManagerrecreat table");
        db.beginTransaction();
        try {
            if (BaseDBManager.tableExists(db, TABLE_NAME)) {
                Logger.log(TAG, "drop table");
                db.execSQL(DROP_SQL);
                System.out.println(DROP_SQL);
            }
            db.execSQL(CREATE_SQL);
            db.setTransactionSuccessful();
        } catch (SQLException se) {
            Logger.log(TAG, "Error while recreating table - " + se);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * A missing table is created, a table with no rows is dropped and recreated, and a table with
     * rows is rebuilt with the shared columns' data copied across. Returns false on every path.
     */
    @Override
    public boolean upgradeTable(SQLiteDatabase db, int oldVersion,
                                int newVersion) {
        if (!BaseDBManager.tableExists(db, TABLE_NAME)) {
            Logger.log(TAG, "createTable run");
            createTable(db);
        } else {
            Logger.log("BaseDBManager", "ComMessageCacheManager upgradeTable");
            if (BaseDBManager.tableExists(db, TABLE_NAME)) {
                Cursor cursor = null;
                try {
                    // One row is read so the cursor exposes the old table's column names; a table
                    // with no rows takes the dropTable branch below.
                    cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME
                            + " LIMIT 1;", null);
                    if (cursor != null && cursor.moveToNext()) {
                        StringBuilder columnsSb = new StringBuilder();
                        // Keeps the COLUMNS entries present in the old table, in COLUMNS order,
                        // each with a leading comma. For example, an old table with only name,
                        // userId and tid gives ",name,userId,tid".
                        for (String columnName : COLUMNS) {
                            if (cursor.getColumnIndex(columnName) > -1) {
                                columnsSb.append(",").append(columnName);
                            }
                        }

                        // If no column matches, nothing is rebuilt and the old table stays as it
                        // is. Deleting the first character strips the leading comma, giving
                        // "name,userId,tid".
                        if (columnsSb.length() > 0) {
                            columnsSb.delete(0, 1);
                            // Rename, create, copy and drop share one transaction, so an
                            // SQLException rolls all of them back and the table keeps its old name
                            // and shape.
                            db.beginTransaction();
                            try {
                                Logger.log(TAG, "Import old data - begin");
                                db.execSQL("ALTER TABLE " + TABLE_NAME
                                        + " RENAME TO " + TABLE_NAME + "_tmp;");
                                db.execSQL(CREATE_SQL);
                                // For the example this yields INSERT INTO ComMessageCacheTable
                                // (name,userId,tid) SELECT name,userId,tid FROM
                                // ComMessageCacheTable_tmp; so old tid keys are kept.
                                String importSql = "INSERT INTO " + TABLE_NAME
                                        + " (" + columnsSb.toString()
                                        + ") SELECT " + columnsSb.toString()
                                        + " FROM " + TABLE_NAME + "_tmp;";
                                Logger.log(TAG, "importSql: " + importSql);
                                db.execSQL(importSql);
                                db.execSQL("DROP TABLE " + TABLE_NAME + "_tmp;");
                                Logger.log(TAG, "Import old data - done ");
                                db.setTransactionSuccessful();
                            } catch (SQLException se) {
                                Logger.log(TAG, "Error occurs while upgrading - "
                                        + se);
                            } finally {
                                db.endTransaction();
                            }
                        }
                    } else {
                        Logger.log(
                                TAG,
                                "Drop old empty table and recreate new version of table.");
                        dropTable(db);
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            } else {
                createTable(db);
            }
        }
        return false;
    }

    /**
     * 把值转成SQL字面量，null 转成 NULL
     */
    private static String toSqlLiteral(String value) {
        // sqlEscapeString wraps the value in single quotes and doubles any quote inside it, so
        // O'Brien becomes 'O''Brien' and cannot end the literal early.
        return value == null ? "NULL" : DatabaseUtils.sqlEscapeString(value);
    }

    /**
     * 删除指定用户和角色的所有消息
     */
    public void deleteByUserAndRole(String userId, String role_type) {
        dbManager.deleteRows(TABLE_NAME, "userId = " + toSqlLiteral(userId) + " AND "
                + ROLE_TYPE + " = " + toSqlLiteral(role_type));
    }

    /**
     * 删除小于time的所有消息
     * @param time
     */
    public void deleteBefore(String time) {
        // public_time is a TEXT column compared with a quoted string, so the test is textual and
        // follows numeric order only for values with the same number of digits.
        dbManager.deleteRows(TABLE_NAME, PUBLIC_TIME + "<" + toSqlLiteral(time));
    }


    public int countByUserAndRole(String userId, String role_type) {
        return dbManager.countRowsWhere(TABLE_NAME, "userId = " + toSqlLiteral(userId) + " AND "
                + ROLE_TYPE + " = " + toSqlLiteral(role_type));
    }


    public List<ComMessage> queryMessages(String userId, String role_type, int pageSize) {
        List<ComMessage> messages = new ArrayList<ComMessage>();
        // ORDER BY and LIMIT are appended to the WHERE text, so the query returns at most pageSize
        // rows for this user and role, highest public_time first by text order.
        String whereCondition = USER_ID + "=" + toSqlLiteral(userId) + " AND "
                + ROLE_TYPE + " = " + toSqlLiteral(role_type)
                + " ORDER BY " + PUBLIC_TIME + " DESC "
                + " LIMIT " + pageSize;
        Cursor cursor = dbManager
                .rawQuery2("select * from " +
                        TABLE_NAME + " WHERE "
                        + whereCondition);
        while (cursor.moveToNext()) {
            ComMessage message = new ComMessage();
            message.setId(cursor.getString(cursor.getColumnIndex("tid")));
            message.setUserId(cursor.getString(cursor.getColumnIndex(USER_ID)));
            message.setDynamicDesc(cursor.getString(cursor.getColumnIndex(DYNAMIC_DESC)));
            message.setIconUrl(cursor.getString(cursor.getColumnIndex(ICON_URL)));
            message.setMessageId(cursor.getString(cursor.getColumnIndex(MESSAGE_ID)));
            message.setName(cursor.getString(cursor.getColumnIndex(NAME)));
            // The stored text is parsed back into a long, so each cached row needs a numeric
            // public_time.
            message.setPublicTime(Long.parseLong(cursor.getString(cursor.getColumnIndex(PUBLIC_TIME))));
            message.setType(cursor.getInt(cursor.getColumnIndex(TYPE)));
            message.setNotifyId(cursor.getString(cursor.getColumnIndex(NOTIFY_ID)));
            // ExtraData is built only when the column holds a value, mirroring toContentValues,
            // which writes the column only when addScoreInfo is set.
            if (cursor.getString(cursor.getColumnIndex(COMMENT_EXTRA)) != null) {
                ComMessage.ExtraData extraData = new ComMessage.ExtraData();
                extraData.addScoreInfo = cursor.getString(cursor.getColumnIndex(COMMENT_EXTRA));
                message.setExtraData(extraData);
            }
            message.setCommentDesc(cursor.getString(cursor.getColumnIndex(COMMENT_DESC)));
            message.setCommentTitle(cursor.getString(cursor.getColumnIndex(COMMENT_TITLE)));
            // Every cached message comes back marked read; role_type, data1 and data2 are not
            // copied onto the message.
            message.setRead(true);
            messages.add(message);
        }
        cursor.close();
        return messages;
    }

    /**
     * tid is never put, so the autoincrement key assigns a fresh id on each insert. COMMENT_EXTRA
     * and DYNAMIC_DESC are put only when present, while the other fields are put unconditionally.
     */
    public ContentValues toContentValues(ComMessage message) {
        ContentValues cv = new ContentValues();
        cv.put(USER_ID, message.getUserId());
        cv.put(NAME, message.getName());
        cv.put(COMMENT_DESC, message.getCommentDesc());
        cv.put(COMMENT_TITLE, message.getCommentTitle());
        if(message.getExtraData() != null && message.getExtraData().addScoreInfo != null) {
            cv.put(COMMENT_EXTRA, message.getExtraData().addScoreInfo);
        }
        if (message.getDynamicDesc() != null) {
            cv.put(DYNAMIC_DESC, message.getDynamicDesc());
        }
        cv.put(ICON_URL, message.getIconUrl());
        cv.put(PUBLIC_TIME, message.getPublicTime());
        cv.put(TYPE, message.getType());
        cv.put(ROLE_TYPE, message.getRoleType());
        cv.put(MESSAGE_ID, message.getMessageId());
        cv.put(NOTIFY_ID, message.getNotifyId());
        return cv;
    }

    /**
     * Converts each message with toContentValues and passes the whole list to batchInsert in one
     * call, returning its result unchanged.
     */
    public int insertMessages(List<ComMessage> messageList) {
        List<ContentValues> contentValuesList = new ArrayList<>();
        ContentValues contentValues;
        for (ComMessage message : messageList) {
            contentValues = this.toContentValues(message);
            contentValuesList.add(contentValues);
        }
        return dbManager.batchInsert(TABLE_NAME, contentValuesList);
    }
}
