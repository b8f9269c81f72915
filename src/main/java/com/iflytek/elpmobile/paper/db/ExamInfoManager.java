/*
 * Keeps one stored exam JSON and a topic index per student and exam pair in examInfoTable.
 * createTable, dropTable and upgradeTable work directly on the SQLiteDatabase they are handed. The
 * row methods go through the injected DBManager instead. saveExamJson creates or refreshes a row,
 * updateTopicIndex changes the index on it, and getExamInfo reads both values back into an
 * ExamInfo holder.
 */
package com.iflytek.elpmobile.paper.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.iflytek.elpmobile.framework.db.BaseDBManager;
import com.iflytek.elpmobile.framework.db.TableManager;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.paper.engine.manager.DBManager;

/**
 * The implemented DBString interfaces supply the table and column constants, such as the COLUMNS
 * list read in upgradeTable.
 */
public class ExamInfoManager implements TableManager, DBString.Tables.ExamInfoTable, DBString.Columns.ExamInfo {

    private static final String LOG_TAG = "ExamManager";

    /**
     * Used only by the row-level methods; the schema methods use the database passed to them.
     */
    private DBManager dbManager;

    public ExamInfoManager(DBManager dbManager) {
        this.dbManager = dbManager;
    }

    @Override
    public void createTable(SQLiteDatabase db) {
        Logger.log("BaseDBManager", "ExamManager createTable");
        // There is no catch here, so a failed CREATE skips setTransactionSuccessful.
        // endTransaction then rolls back, and the SQLException reaches the caller.
        db.beginTransaction();
        try {
            db.execSQL("CREATE TABLE examInfoTable ( id INTEGER PRIMARY KEY autoincrement, studId VARCHAR(200), examId VARCHAR(200), topicIndex INTEGER DEFAULT 0, examJson TEXT);");
            System.out.println("创建：CREATE TABLE examInfoTable ( id INTEGER PRIMARY KEY autoincrement, studId VARCHAR(200), examId VARCHAR(200), topicIndex INTEGER DEFAULT 0, examJson TEXT);");
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void dropTable(SQLiteDatabase db) {
        Logger.log("BaseDBManager", "ExamManager" + "recreat table");
        // Drops the table if present and then recreates it, in one transaction. A SQLException is
        // logged and rolled back, which leaves the previous table in place.
        db.beginTransaction();
        try {
            if (BaseDBManager.tableExists(db, "examInfoTable")) {
                Logger.log(LOG_TAG, "drop table");
                db.execSQL("DROP TABLE examInfoTable;");
                System.out.println("DROP TABLE examInfoTable;");
            }
            db.execSQL("CREATE TABLE examInfoTable ( id INTEGER PRIMARY KEY autoincrement, studId VARCHAR(200), examId VARCHAR(200), topicIndex INTEGER DEFAULT 0, examJson TEXT);");
            db.setTransactionSuccessful();
        } catch (SQLException se) {
            Logger.log(LOG_TAG, "Error while recreating table - " + se);
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public boolean upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.log("BaseDBManager", "ExamManager upgradeTable");
        // 如果有相同表
        if (BaseDBManager.tableExists(db, "examInfoTable")) {
            // Reads at most one row; the cursor's column names show the old schema, and moveToNext
            // shows whether there is data to keep.
            Cursor cursor = db.rawQuery("SELECT * FROM examInfoTable LIMIT 1;",
                    null);
            try {
                // No cursor or no rows means nothing needs preserving, so the table is simply
                // rebuilt in the current schema.
                if (cursor == null || !cursor.moveToNext()) {
                    Logger.log(LOG_TAG, "Drop old empty table and recreate new version of table.");
                    dropTable(db);
                    return true;
                }

                // Builds the columns that exist in both the old and new schema. For example, if
                // only studId and examId are found, the builder holds ",studId,examId", and
                // deleting the first character gives "studId,examId".
                StringBuilder importedColumns = new StringBuilder();
                for (String column_name : DBString.Tables.ExamInfoTable.COLUMNS) {
                    if (cursor.getColumnIndex(column_name) > -1) {
                        importedColumns.append(",").append(column_name);
                    }
                }
                // With no column in common, nothing is copied and the old table is left untouched.
                if (importedColumns.length() <= 0) {
                    return false;
                }
                importedColumns.delete(0, 1);

                db.beginTransaction();
                try {
                    Logger.log(LOG_TAG, "Import old data - begin");
                    // Rename, create, copy and drop run in one transaction, so any failure
                    // restores the original table. Columns missing from the old table take their
                    // defaults in the new one, so topicIndex becomes 0.
                    db.execSQL("ALTER TABLE examInfoTable RENAME TO examInfoTable_tmp;");
                    db.execSQL("CREATE TABLE examInfoTable ( id INTEGER PRIMARY KEY autoincrement, studId VARCHAR(200), examId VARCHAR(200), topicIndex INTEGER DEFAULT 0, examJson TEXT);");
                    String importSql = "INSERT INTO examInfoTable ("
                            + importedColumns.toString() + ") SELECT " + importedColumns.toString()
                            + " FROM examInfoTable_tmp;";
                    Logger.log(LOG_TAG, "importSql: " + importSql);
                    db.execSQL(importSql);
                    db.execSQL("DROP TABLE examInfoTable_tmp;");
                    Logger.log(LOG_TAG, "Import old data - done ");
                    db.setTransactionSuccessful();
                } catch (SQLException se) {
                    Logger.log(LOG_TAG, "Error occurs while upgrading - " + se);
                    // The inner finally still ends the transaction without success, which rolls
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
        return true;
    }

    /**
     * Returns true as soon as one row matches, so duplicate rows for the pair also give true.
     */
    public boolean hasExam(String studId, String examId) {
        Cursor cursor = null;
        try {
            cursor = dbManager.rawQueryWithArgs("select * from examInfoTable where studId=? and examId=?",
                    new String[]{studId, examId});
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    return true;
                }
            }
        } catch (Exception e) {
            // treat a failed query as no match
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * Only the first matching row is read. The result is null when no row matches or the query
     * throws.
     */
    public ExamInfo getExamInfo(String studId, String examId) {
        Cursor cursor = null;
        ExamInfo examInfo = null;
        try {
            cursor = dbManager.rawQueryWithArgs("select * from examInfoTable where studId=? and examId=?",
                    new String[]{studId, examId});
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    examInfo = new ExamInfo();
                    examInfo.setExamJson(cursor.getString(cursor.getColumnIndex("examJson")));
                    examInfo.setTopicIndex(cursor.getInt(cursor.getColumnIndex("topicIndex")));
                }
            }
        } catch (Exception e) {
            // treat a failed query as no match
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }
        return examInfo;
    }

    /**
     * An update changes only examJson and keeps the saved topicIndex, while a fresh insert gets
     * the column default of 0.
     */
    public void saveExamJson(String studId, String examId, String json) {
        if (hasExam(studId, examId)) {
            dbManager.execSqlWithArgs("update examInfoTable set examJson=? where studId=? and examId=?",
                    new String[]{json, studId, examId});
        } else {
            dbManager.execSqlWithArgs("insert into examInfoTable (studId, examId, examJson)values(?,?,?)",
                    new String[]{studId, examId, json});
        }
    }

    /**
     * Unlike saveExamJson, this neither checks hasExam nor falls back to an insert, so the row is
     * expected to exist already.
     */
    public void updateTopicIndex(String studId, String examId, int topicIndex) {
        ContentValues values = new ContentValues();
        values.put("topicIndex", topicIndex);
        dbManager.updateWithArgs("examInfoTable", values, "studId=? and examId=?",
                new String[]{studId, examId});
    }

    /**
     * A non-static inner class, so creating one needs an enclosing ExamInfoManager; getExamInfo is
     * where it is filled.
     */
    public class ExamInfo {
        private String examJson;
        private int topicIndex;

        public String getExamJson() {
            return examJson;
        }

        public void setExamJson(String examJson) {
            this.examJson = examJson;
        }

        public int getTopicIndex() {
            return topicIndex;
        }

        public void setTopicIndex(int topicIndex) {
            this.topicIndex = topicIndex;
        }
    }

}
