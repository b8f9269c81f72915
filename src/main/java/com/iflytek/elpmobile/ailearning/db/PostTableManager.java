/*
 * Records, per signed-in user, which posts have been read. Each row in the postList table holds a
 * userId, a postId, a readStatus flag and a readTime, where readTime is a millisecond timestamp
 * stored as a string. The schema methods create, recreate or migrate the table, and a migration
 * copies only the columns that the old table shares with PostListTable.COLUMNS. savePost uses
 * hasPost to choose between update and insert, and each save refreshes readTime; isPostRead treats
 * a row older than 30 days as unread and deletes it through removePost. Every row operation reads
 * the user id from UserManager at call time.
 */
package com.iflytek.elpmobile.ailearning.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.iflytek.elpmobile.ailearning.manager.DBManager;
import com.iflytek.elpmobile.framework.db.BaseDBManager;
import com.iflytek.elpmobile.framework.db.TableManager;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.utils.logger.Logger;

import com.iflytek.elpmobile.ailearning.db.DbSchemas.ColumnSchemas.PostColumns;
import com.iflytek.elpmobile.ailearning.db.DbSchemas.TableSchemas.PostListTable;

/**
 * 帖子数据库操作
 */
public class PostTableManager implements TableManager, PostListTable, PostColumns {

    public static final int MAX_POSTS = 100;

    private DBManager dbManager;
    private static final String TAG = "PostTableManager";

    /**
     * Bound in order userId then postId; shared by removePost and the update branch of savePost.
     */
    private static final String WHERE_USER_POST = "userId =? and postId =? ";

    public PostTableManager(DBManager dbManager) {
        this.dbManager = dbManager;
    }

    /**
     * Counts whole elapsed days and expires only past 30: a stamp 30.9 days old yields 30 and is
     * kept, while one 31 days old yields 31 and expires. A non-numeric string makes Long.parseLong
     * throw NumberFormatException.
     */
    private boolean isReadExpired(String readStampString) {
        boolean isExpired = true;
        long currentStamp = System.currentTimeMillis();
        long readStamp = Long.parseLong(readStampString);
        // 24*60*60*1000 is 86,400,000 ms per day; integer division drops any partial day.
        long duaration = (currentStamp - readStamp) / (24 * 60 * 60 * 1000);
        if (duaration > 30) {
            isExpired = true;
        } else {
            isExpired = false;
        }
        return isExpired;
    }

    @Override
    public void createTable(SQLiteDatabase db) {
        Logger.log("BaseDBManager", "PostTableManager createTable");
        // There is no catch here, so an SQLException from execSQL reaches the caller after
        // endTransaction rolls the work back.
        db.beginTransaction();
        try {
            String sql = "CREATE TABLE postList (userId VARCHAR(50),postId VARCHAR(50),readStatus TINYINT,readTime VARCHAR(50));";
            System.out.println(sql);
            db.execSQL(sql);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void dropTable(SQLiteDatabase db) {
        Logger.log("BaseDBManager", "PostTableManagerrecreat table");
        // Drops and then recreates, so on success the table exists with the current schema. An
        // SQLException is logged and swallowed, and because setTransactionSuccessful is skipped
        // the drop is rolled back too.
        db.beginTransaction();
        try {
            if (BaseDBManager.tableExists(db, "postList")) {
                Logger.log(TAG, "drop table");
                db.execSQL("DROP TABLE postList;");
            }

            String sql = "CREATE TABLE postList (userId VARCHAR(50),postId VARCHAR(50),readStatus TINYINT,readTime VARCHAR(50));";
            db.execSQL(sql);
            db.setTransactionSuccessful();
        } catch (SQLException se) {
            Logger.log(TAG, "Error while recreating table - " + se);
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public boolean upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.log("BaseDBManager", "PostTableManager upgradeTable");
        // Three paths: a missing table is created, a table with no first row is recreated through
        // dropTable, and a table with data is migrated. The method returns false on every path.
        if (BaseDBManager.tableExists(db, "postList")) {
            Cursor cur = db.rawQuery("SELECT * FROM postList LIMIT 1;", null);
            try {
                if (cur != null && cur.moveToNext()) {
                    StringBuilder cols = new StringBuilder();
                    // Gathers the columns of COLUMNS that the old table has, each with a leading
                    // comma; if userId and postId exist this gives ",userId,postId", and the comma
                    // is then cut to "userId,postId".
                    for (String col : PostListTable.COLUMNS) {
                        if (cur.getColumnIndex(col) > -1) {
                            cols.append(",");
                            cols.append(col);
                        }
                    }

                    // With no shared column nothing is copied and the old table stays as it is.
                    if (cols.length() > 0) {
                        cols.delete(0, 1);
                        db.beginTransaction();
                        try {
                            Logger.log(TAG, "Import old data - begin");
                            // The rename frees the name postList for the new table, and the data
                            // is copied across before the temp table is dropped. An SQLException
                            // rolls back every step, so the old table survives unchanged.
                            db.execSQL("ALTER TABLE postList RENAME TO postList_tmp;");
                            String sql = "CREATE TABLE postList (userId VARCHAR(50),postId VARCHAR(50),readStatus TINYINT,readTime VARCHAR(50));";
                            db.execSQL(sql);

                            String importSql = "INSERT INTO postList (" + cols.toString()
                                    + ") " + "SELECT " + cols.toString() + " FROM postList_tmp;";
                            Logger.log(TAG, "importSql: " + importSql);
                            db.execSQL(importSql);
                            db.execSQL("DROP TABLE postList_tmp;");
                            Logger.log(TAG, "Import old data - done ");
                            db.setTransactionSuccessful();
                        } catch (SQLException se) {
                            Logger.log(TAG, "Error occurs while upgrading - " + se);
                        } finally {
                            db.endTransaction();
                        }
                    }
                } else {
                    Logger.log(TAG, "Drop old empty table and recreate new version of table.");
                    dropTable(db);
                }
            } finally {
                if (cur != null) {
                    cur.close();
                }
            }
        } else {
            createTable(db);
        }
        return false;
    }

    /**
     * 删除某个帖子
     */
    public void removePost(String postId) {
        // Deletes only the row belonging to the current user.
        UserManager userManager = UserManager.getInstance();
        String userId = userManager.getUserId();
        String whereClause = WHERE_USER_POST;
        String[] whereArgs = new String[]{userId, postId};
        dbManager.deleteWithArgs("postList", whereClause, whereArgs);
    }

    /**
     * 存储一条帖子
     *
     * @param readStatus 1已读
     */
    public int savePost(String postId, int readStatus) {
        UserManager userManager = UserManager.getInstance();
        String userId = userManager.getUserId();
        // Stays -1 on the update path; only an insert returns the insert2 result.
        int rid = -1;
        ContentValues postObj = new ContentValues();
        postObj.put("userId", userId);
        postObj.put("postId", postId);
        // Written as a decimal millisecond string, the format isReadExpired parses.
        postObj.put("readTime", System.currentTimeMillis() + "");
        postObj.put("readStatus", readStatus);

        if (hasPost(postId)) {
            String whereClause = WHERE_USER_POST;
            String[] whereArgs = new String[]{userId, postId};
            dbManager.updateWithArgs("postList", postObj, whereClause, whereArgs);
        } else {
            rid = dbManager.insert2("postList", postObj);
        }
        return rid;
    }

    /**
     * Returns true when at least one row matches the current user and the escaped, quoted postId.
     * A null cursor gives false.
     */
    public boolean hasPost(String postId) {
        String sql = "SELECT * FROM postList WHERE userId="
                + UserManager.getInstance().getUserId() + " and postId="
                + DatabaseUtils.sqlEscapeString(String.valueOf(postId)) + " LIMIT 1";
        Cursor cur = dbManager.rawQuery2(sql);
        if (cur != null) {
            if (cur.getCount() > 0) {
                cur.close();
                return true;
            } else {
                cur.close();
            }
        }

        return false;
    }

    /**
     * Only the first matching row is checked. An expired row is deleted and reported unread even
     * if its readStatus is 1; otherwise the post counts as read when readStatus > 0, and no row
     * gives false. Any exception, such as a null cursor or an unparsable readTime, is caught and
     * returns false.
     */
    public boolean isPostRead(String postId) {
        String sql = "SELECT * FROM postList WHERE userId="
                + UserManager.getInstance().getUserId() + " and postId="
                + DatabaseUtils.sqlEscapeString(String.valueOf(postId)) + " LIMIT 1";
        boolean isRead = false;
        Cursor cursor = null;
        try {
            cursor = dbManager.rawQuery2(sql);
            while (cursor.moveToNext()) {
                if (isReadExpired(cursor.getString(cursor.getColumnIndex("readTime")))) {
                    isRead = false;
                    // After this deletion, the next savePost for the post takes the insert path.
                    removePost(postId);
                    cursor.close();
                    return isRead;
                }
                if (cursor.getInt(cursor.getColumnIndex("readStatus")) > 0) {
                    isRead = true;
                    cursor.close();
                    return isRead;
                }
            }
            cursor.close();
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
            e.printStackTrace();
            return false;
        }

        return isRead;
    }
}
