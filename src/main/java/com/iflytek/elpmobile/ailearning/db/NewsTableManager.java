/*
 * Stores news items per user and news type in a SQLite table, tracks their read status, and keeps
 * each type bounded in size. The TableManager callbacks create the table, drop and rebuild it, or
 * on upgrade copy the surviving columns into a fresh table through a rename, create, copy and drop
 * sequence. Lookups filter by the current user id from UserManager together with newsType, and
 * newsId values are cast to integers, so they compare and sort numerically rather than as text.
 * trimOldNews asks getNewsIds for the cut-off id and deletes everything older than it.
 * SQLExceptions caught in dropTable and upgradeTable are handed to ExceptionAspectJ and
 * LoggerAspectJ as join points.
 */
package com.iflytek.elpmobile.ailearning.db;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.iflytek.elpmobile.ailearning.manager.DBManager;
import com.iflytek.elpmobile.framework.db.BaseDBManager;
import com.iflytek.elpmobile.framework.db.TableManager;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.framework.utils.logger.LoggerAspectJ;
import com.iflytek.elpmobile.pocketplayer.util.ExceptionAspectJ;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.ArrayList;
import java.util.List;

public class NewsTableManager implements TableManager, DbSchemas.TableSchemas.NewsListTable, DbSchemas.ColumnSchemas.NewsColumns {


    private static final String TAG = "NewsTableManager";
    /**
     * Serves as the number of newest rows per type that trimOldNews keeps, and as the batch size
     * it requests from getNewsIds.
     */
    public static final int PAGE_SIZE = 100;

    private DBManager dbManager;

    public NewsTableManager(DBManager dbManager) { this.dbManager = dbManager; }

    @Override
    public void createTable(SQLiteDatabase db) {
        Logger.log("BaseDBManager", "NewsTableManager createTable");
        db.beginTransaction();
        try {
            // No key or unique constraint is declared, so nothing in the table itself stops the
            // same newsId from being stored twice for a user and type.
            String createTableSql = "CREATE TABLE newsList (userId VARCHAR(50),newsType VARCHAR(50),newsId VARCHAR(50),readStatus TINYINT,newsContent TEXT);";
            System.out.println(createTableSql);

            db.execSQL(createTableSql);
            db.setTransactionSuccessful();
        } finally {
            // With no catch, a failing CREATE is rolled back here and its SQLException passes on
            // to the caller.
            db.endTransaction();
        }
    }

    @Override
    public void dropTable(SQLiteDatabase db) {
        Logger.log("BaseDBManager", "NewsTableManagerrecreat table");
        db.beginTransaction();
        try {
            // The existence check lets this method reset the table, and also create it when it is
            // absent.
            if (BaseDBManager.tableExists(db, "newsList")) {
                Logger.log(TAG, "drop table");
                String dropTableSql = "DROP TABLE newsList;";
                db.execSQL(dropTableSql);
            }

            String createTableSql = "CREATE TABLE newsList (userId VARCHAR(50),newsType VARCHAR(50),newsId VARCHAR(50),readStatus TINYINT,newsContent TEXT);";
            db.execSQL(createTableSql);

            db.setTransactionSuccessful();
        } catch (SQLException se) {
            // The SQLException stops here: endTransaction rolls the transaction back and the
            // caller is not told.
            JoinPoint joinPoint = Factory.makeJP(recreateJoinPoint, this, null, se);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.aspectOf().logException(joinPoint);
            Logger.log(TAG, "Error while recreating table - " + se);
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public boolean upgradeTable(SQLiteDatabase db, int oldVersion, int currentVersion) {
        Logger.log("BaseDBManager", "NewsTableManager upgradeTable");
        if (BaseDBManager.tableExists(db, "newsList")) {
            // One row is enough both to learn whether data exists and to read the old column names
            // from the cursor.
            Cursor cursor = db.rawQuery("SELECT * FROM newsList LIMIT 1;", null);
            try {
                if (cursor != null && cursor.moveToNext()) {
                    // collect the known columns that the old table still has
                    StringBuilder columnBuilder = new StringBuilder();
                    // Each listed column that the old table still has is appended with a leading
                    // comma; for example, userId and newsId give ",userId,newsId".
                    for (String columnName : DbSchemas.TableSchemas.NewsListTable.COLUMNS) {
                        int colIndex = cursor.getColumnIndex(columnName);
                        if (colIndex > -1) {
                            columnBuilder.append(",").append(columnName);
                        }
                    }
                    // With no matching columns, no migration is attempted and the old table stays
                    // in place.
                    if (columnBuilder.length() > 0) {
                        // Dropping the first character turns ",userId,newsId" into
                        // "userId,newsId", used for both the INSERT and SELECT lists.
                        columnBuilder.delete(0, 1);
                            db.beginTransaction();
                        try {
                            Logger.log(TAG, "Import old data - begin");
                            // The rename, create, copy and temporary-table drop run in one
                            // transaction, so a failure at any step leaves the original table.
                            db.execSQL("ALTER TABLE newsList RENAME TO newsList_tmp;");

                            String createTableSql = "CREATE TABLE newsList (userId VARCHAR(50),newsType VARCHAR(50),newsId VARCHAR(50),readStatus TINYINT,newsContent TEXT);";
                            db.execSQL(createTableSql);

                            // Columns missing from the old table are left null in the new rows,
                            // since none of them declares a default.
                            String importSql = "INSERT INTO newsList (" + columnBuilder.toString() + ") " + "SELECT " + columnBuilder.toString() + " FROM newsList_tmp;";
                            Logger.log(TAG, "importSql: " + importSql);
                            db.execSQL(importSql);
                            db.execSQL("DROP TABLE newsList_tmp;");
                            Logger.log(TAG, "Import old data - done ");
                            db.setTransactionSuccessful();
                        } catch (SQLException se) {
                            JoinPoint joinPoint = Factory.makeJP(importJoinPoint, this, null, se);
                            ExceptionAspectJ.aspectOf().handleException(joinPoint);
                            LoggerAspectJ.aspectOf().logException(joinPoint);
                            Logger.log(TAG, "Error occurs while upgrading - " + se);
                        } finally {
                            db.endTransaction();
                        }
                    }
                } else {
                    // An empty table has nothing worth copying, so it is rebuilt through
                    // dropTable.
                    Logger.log(TAG, "Drop old empty table and recreate new version of table.");
                    dropTable(db);
                }
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        } else {
            // There is no table yet, so it is created directly.
            createTable(db);
        }
        return false;
    }
    /**
     * Keeps only the newest PAGE_SIZE news of one type for the current user. getNewsIds returns
     * ids in descending numeric order, so the entry at PAGE_SIZE - 1 is the oldest one kept; for
     * example, with ids 250 down to 151 that entry is 151, and every row below 151 is deleted.
     * With fewer than PAGE_SIZE rows, nothing is trimmed.
     */
    public void trimOldNews(String newsType) {
            List<String> newsIds = getNewsIds(PAGE_SIZE, newsType, "newsId");
                if (newsIds != null && newsIds.size() >= PAGE_SIZE) {
                        // Integer.valueOf throws NumberFormatException when this id is not a
                        // decimal integer.
                        int oldestNewsId = Integer.valueOf(newsIds.get(PAGE_SIZE - 1));
                        String userId = UserManager.getInstance().getUserId();
                        // Both sides are cast to INTEGER so the comparison is numeric; compared as
                        // text, "99" would rank above "151".
                        dbManager.execSqlWithArgs("DELETE FROM newsList WHERE userId=? and newsType=? and CAST(newsId AS INTEGER)<CAST(? AS INTEGER)",
                                new String[]{userId, newsType, String.valueOf(oldestNewsId)});
                    }
    }

    /**
     * Returns true when the current user has at least one row with this news type and id; LIMIT 1
     * stops the query at the first match.
     */
    public boolean hasNews(String newsType, String newsId) {
        boolean hasMessage = false;
        StringBuilder builder = new StringBuilder();
        builder.append("SELECT * FROM newsList")
                .append(" WHERE ")
                .append("userId").append("=?")
                .append(" and ")
                .append("newsId").append("=?")
                .append(" and ")
                .append("newsType").append("=?")
                .append(" LIMIT 1");
        Cursor cursor = dbManager.rawQueryWithArgs(builder.toString(),
                new String[]{UserManager.getInstance().getUserId(), newsId, newsType});

            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    hasMessage = true;
                }
                cursor.close();
            }

        return hasMessage;
    }

    /**
     * Reads readStatus from the single matching row allowed by LIMIT 1 and treats any value above
     * zero as read; no match gives false.
     */
    public boolean isNewsRead(String newsType, String newsId) {
            StringBuilder builder = new StringBuilder();
            builder.append("SELECT * FROM newsList")
                    .append(" WHERE ")
                    .append("userId").append("=?")
                    .append(" and ")
                    .append("newsId").append("=?")
                    .append(" and ")
                    .append("newsType").append("=?")
                    .append(" LIMIT 1");
            Cursor cursor = dbManager.rawQueryWithArgs(builder.toString(),
                    new String[]{UserManager.getInstance().getUserId(), newsId, newsType});

            while (cursor.moveToNext()) {
                int read = cursor.getInt(cursor.getColumnIndex("readStatus"));
                    if (read > 0) {
                        cursor.close();
                        return true;
                    }
            }
            cursor.close();
        return false;
    }


    /**
     * Returns up to count values of one column for the current user's news of a given type,
     * highest newsId first; a count of zero or less returns null rather than an empty list. The
     * columnIndex argument goes to getColumnIndex, so it must name a column of newsList.
     */
    public List<String> getNewsIds(int count, String newsType, String columnIndex) {
        if (count <= 0) {
            return null;
        }
        List<String> ids = new ArrayList<>();

        StringBuilder builder = new StringBuilder();
        // Sorting on CAST(newsId AS INTEGER) makes the order numeric; count is placed straight
        // into LIMIT, and the check above keeps it at 1 or more.
        builder.append("SELECT * FROM newsList")
                .append(" WHERE ")
                .append("userId").append("=?")
                .append(" and ")
                .append("newsType").append("=?")
                .append(" ORDER BY ").append("CAST(newsId AS INTEGER)").append(" desc").append(" LIMIT ").append(count);
        Cursor cursor = dbManager.rawQueryWithArgs(builder.toString(),
                new String[]{UserManager.getInstance().getUserId(), newsType});

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    ids.add(cursor.getString(cursor.getColumnIndex(columnIndex)));
                }
                cursor.close();
            }

        return ids;
    }

    private static final String NEWS_KEY_WHERE = "userId =? and newsType =? and newsId =? ";

/*
......................variable and static code...................
 */
    private static JoinPoint.StaticPart importJoinPoint; // exception-handler in upgradeTable()
    private static JoinPoint.StaticPart recreateJoinPoint; // exception-handler in dropTable()
    /*
    ......................variable and static code end.........
     */
    /*
    .................injection code............................
     */
    /**
     * Initiate exception-handler aspects and related pointcuts of this class
     */
    private static void initJoinPoints() {
        // Creates the static join point parts for the catch blocks in upgradeTable and dropTable.
        Factory factory = new Factory("NewsTableManager.java", NewsTableManager.class);

        importJoinPoint = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.iflytek.elpmobile.ailearning.db.NewsTableManager", "android.database.SQLException", "se"), 93);

        recreateJoinPoint = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.iflytek.elpmobile.ailearning.db.NewsTableManager", "android.database.SQLException", "se"), 127);
    }
    static {
        // Runs at class load, so both parts are set before any instance method can reach its
        // handler.
        initJoinPoints();
    }
    /*
    .................injection code end........................
     */
}
