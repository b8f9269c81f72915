/*
 * Stores records of downloaded videos in VideoDownloadCacheTable, with one row holding a video's
 * subject, grade, title, URLs, play data, download state and percent for a user. The schema hooks
 * create, rebuild and upgrade the table directly on a given SQLiteDatabase. An upgrade keeps old
 * data by copying the columns shared with the current schema. hasVideo uses the injected DBManager
 * to check whether a row already exists for a video URL and user.
 */
package com.iflytek.elpmobile.paper.db;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.iflytek.elpmobile.framework.db.BaseDBManager;
import com.iflytek.elpmobile.framework.db.TableManager;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.paper.engine.manager.DBManager;

/**
 * COLUMNS, used in upgradeTable, comes from the implemented DBString interfaces.
 */
public class VideoDownloadCacheManager implements TableManager, DBString.Tables.VideoDownloadCacheTable, DBString.Columns.VideoDownloadColumns {

    private static final String LOG_TAG = "VideoDownloadCacheManager";

    private DBManager dbManager;

    public VideoDownloadCacheManager(DBManager dbManager) {
        this.dbManager = dbManager;
    }

    /**
     * The table has no primary key or defaults, so nothing stops duplicate rows and unset columns
     * stay NULL.
     */
    @Override
    public void createTable(SQLiteDatabase db) {
        Logger.log("BaseDBManager", LOG_TAG +" createTable");
        // Any exception is caught and only logged, so callers such as upgradeTable cannot see a
        // failed create and still report success.
        db.beginTransaction();
        try {
            Logger.log(LOG_TAG, "sql:CREATE TABLE VideoDownloadCacheTable ( subjectname VARCHAR(50),subjectcode VARCHAR(50), gradename VARCHAR(50), gradecode VARCHAR(50),title VARCHAR(50), name VARCHAR(50), videoid VARCHAR(50),thumbnailurl TEXT, playcount VARCHAR(50), length VARCHAR(50),Videourl TEXT, state VARCHAR(50),percent VARCHAR(50), userId VARCHAR(50));");
            db.execSQL("CREATE TABLE VideoDownloadCacheTable ( subjectname VARCHAR(50),subjectcode VARCHAR(50), gradename VARCHAR(50), gradecode VARCHAR(50),title VARCHAR(50), name VARCHAR(50), videoid VARCHAR(50),thumbnailurl TEXT, playcount VARCHAR(50), length VARCHAR(50),Videourl TEXT, state VARCHAR(50),percent VARCHAR(50), userId VARCHAR(50));");
            System.out.println("创建：CREATE TABLE VideoDownloadCacheTable ( subjectname VARCHAR(50),subjectcode VARCHAR(50), gradename VARCHAR(50), gradecode VARCHAR(50),title VARCHAR(50), name VARCHAR(50), videoid VARCHAR(50),thumbnailurl TEXT, playcount VARCHAR(50), length VARCHAR(50),Videourl TEXT, state VARCHAR(50),percent VARCHAR(50), userId VARCHAR(50));");
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.log(LOG_TAG, "createTable | Exception: " + e);
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void dropTable(SQLiteDatabase db) {
        // Drops the table if it exists and always recreates it, in one transaction. A SQLException
        // is logged, and the rollback keeps the earlier state.
        Logger.log("BaseDBManager", LOG_TAG + "recreat table");
        db.beginTransaction();
        try {
            if (BaseDBManager.tableExists(db, "VideoDownloadCacheTable")) {
                Logger.log(LOG_TAG, "drop table");
                db.execSQL("DROP TABLE VideoDownloadCacheTable;");
                System.out.println("DROP TABLE VideoDownloadCacheTable;");
            }
            db.execSQL("CREATE TABLE VideoDownloadCacheTable ( subjectname VARCHAR(50),subjectcode VARCHAR(50), gradename VARCHAR(50), gradecode VARCHAR(50),title VARCHAR(50), name VARCHAR(50), videoid VARCHAR(50),thumbnailurl TEXT, playcount VARCHAR(50), length VARCHAR(50),Videourl TEXT, state VARCHAR(50),percent VARCHAR(50), userId VARCHAR(50));");
            db.setTransactionSuccessful();
        } catch (SQLException se) {
            Logger.log(LOG_TAG, "Error while recreating table - " + se);
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public boolean upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.log("BaseDBManager", LOG_TAG + " upgradeTable");
        // A missing table has nothing to migrate, so the current schema is created directly.
        if (! BaseDBManager.tableExists(db, "VideoDownloadCacheTable")) {
            // 创建新表
            createTable(db);
        } else {
            // 如果有相同表
            Logger.log("BaseDBManager", LOG_TAG + " upgradeTable");
            if (BaseDBManager.tableExists(db, "VideoDownloadCacheTable")) {
                // Samples a single row to learn the old column names and whether any data is
                // stored.
                Cursor cursor = db.rawQuery("SELECT * FROM VideoDownloadCacheTable LIMIT 1;", null);
                try {
                    // An empty table or no cursor leads to a plain rebuild, and true is returned
                    // because the schema is now current.
                    if (cursor == null || !cursor.moveToNext()) {
                        Logger.log(LOG_TAG, "Drop old empty table and recreate new version of table.");
                        dropTable(db);
                        return true;
                    }

                    // Collects the names from COLUMNS that exist in the old table. For example,
                    // finding only Videourl and userId yields ",Videourl,userId", which becomes
                    // "Videourl,userId" after the leading comma is removed.
                    StringBuilder importedColumns = new StringBuilder();
                    for (String column_name : COLUMNS) {
                        if (cursor.getColumnIndex(column_name) > -1) {
                            importedColumns.append(",").append(column_name);
                        }
                    }
                    // False when no column is shared; the old table stays as it was.
                    if (importedColumns.length() <= 0) {
                        return false;
                    }
                    importedColumns.delete(0, 1);

                    db.beginTransaction();
                    try {
                        Logger.log(LOG_TAG, "Import old data - begin");
                        // The whole rename, create, copy and drop sequence is one transaction, so
                        // a failure restores the original table. Columns absent from the old table
                        // are NULL in the copied rows.
                        db.execSQL("ALTER TABLE VideoDownloadCacheTable RENAME TO VideoDownloadCacheTable_tmp;");
                        db.execSQL("CREATE TABLE VideoDownloadCacheTable ( subjectname VARCHAR(50),subjectcode VARCHAR(50), gradename VARCHAR(50), gradecode VARCHAR(50),title VARCHAR(50), name VARCHAR(50), videoid VARCHAR(50),thumbnailurl TEXT, playcount VARCHAR(50), length VARCHAR(50),Videourl TEXT, state VARCHAR(50),percent VARCHAR(50), userId VARCHAR(50));");
                        String importSql = "INSERT INTO VideoDownloadCacheTable (" + importedColumns.toString() + ") SELECT "
                                + importedColumns.toString() + " FROM VideoDownloadCacheTable_tmp;";
                        Logger.log(LOG_TAG, "importSql: " + importSql);
                        db.execSQL(importSql);
                        db.execSQL("DROP TABLE VideoDownloadCacheTable_tmp;");
                        Logger.log(LOG_TAG, "Import old data - done ");
                        db.setTransactionSuccessful();
                    } catch (SQLException se) {
                        Logger.log(LOG_TAG, "Error occurs while upgrading - " + se);
                        // Returning here still runs endTransaction without success, which rolls
                        // back, and the outer finally closes the cursor.
                        return false;
                    } finally {
                        db.endTransaction();
                    }
                    return true;
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            } else {
                createTable(db);
            }
        }
        return true;
    }

    /**
     * Both values must match exactly on Videourl and userId. One matching row is enough for true,
     * and a query that returns no cursor gives false.
     */
    public boolean hasVideo(String videoUrl, String userId) {
        Cursor cursor = null;
        try {
            cursor = dbManager.rawQueryWithArgs("select * from VideoDownloadCacheTable where Videourl = ? and userId = ? ",
                    new String[]{videoUrl, userId});
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    return true;
                }
               }
        } catch (Exception e) {
            // treat a failed query as no match
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

}
