/*
 * Keeps one cached subject id per student and error type in a SQLite table, and manages that
 * table's life cycle through the TableManager callbacks. createTable builds the table, and
 * dropTable drops it if present and builds it again. upgradeTable either creates the table,
 * rebuilds it when it is empty, or copies its rows into a fresh table. Reads go through
 * hasErrorNote and getSubjectId, and writes go through saveErrorNote, which checks for a matching
 * row and then updates or inserts. Row queries and writes use the injected DBManager, while the
 * schema callbacks work on the SQLiteDatabase they are handed, and caught exceptions become join
 * points passed to ExceptionAspectJ and LoggerAspectJ.
 */
package com.iflytek.elpmobile.ailearning.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.iflytek.elpmobile.ailearning.manager.DBManager;
import com.iflytek.elpmobile.framework.db.BaseDBManager;
import com.iflytek.elpmobile.framework.db.TableManager;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.framework.utils.logger.LoggerAspectJ;
import com.iflytek.elpmobile.pocketplayer.util.ExceptionAspectJ;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class ErrorNoteCacheManager implements TableManager, DbSchemas.TableSchemas.ErrorNoteCacheTable, DbSchemas.ColumnSchemas.ErrorNoteColumns {


    private static final String TAG = "ExamManager";

    /**
     * Executes every row query and write; the schema callbacks do not use it and work on the
     * SQLiteDatabase passed to them.
     */
    private DBManager dbManager;

    public ErrorNoteCacheManager(DBManager dbManager) { this.dbManager = dbManager; }

    @Override
    public void createTable(SQLiteDatabase db) {
        Logger.log("BaseDBManager", "ExamManager createTable");
        // There is no catch here: a failing CREATE leaves the transaction unmarked, so
        // endTransaction rolls it back and the SQLException reaches the caller.
        db.beginTransaction();
        try {
            String createTableSql = "CREATE TABLE errorNoteCacheTable ( id INTEGER PRIMARY KEY autoincrement, studId VARCHAR(200), subjectId VARCHAR(200), errorType INTEGER DEFAULT 0);";
            db.execSQL(createTableSql);
            System.out.println("\u521b\u5efa\uff1a" + createTableSql);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void dropTable(SQLiteDatabase db) {
        Logger.log("BaseDBManager", "ExamManagerrecreat table");
        db.beginTransaction();
        try {
            // Checking first keeps the DROP from failing when the table was never made, so this
            // method can either reset the table or create it for the first time.
            if (BaseDBManager.tableExists(db, "errorNoteCacheTable")) {
                Logger.log(TAG, "drop table");
                String dropTableSql = "DROP TABLE errorNoteCacheTable;";
                db.execSQL(dropTableSql);
                System.out.println(dropTableSql);
            }
            // Drop and create share one transaction, so a failed create also undoes the drop.
            String createTableSql = "CREATE TABLE errorNoteCacheTable ( id INTEGER PRIMARY KEY autoincrement, studId VARCHAR(200), subjectId VARCHAR(200), errorType INTEGER DEFAULT 0);";
            db.execSQL(createTableSql);
            db.setTransactionSuccessful();
        } catch (SQLException se) {
            // The SQLException is consumed here; setTransactionSuccessful was never reached, so
            // endTransaction rolls back and the caller sees no exception.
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
        Logger.log("BaseDBManager", "ExamManager upgradeTable");
        if (BaseDBManager.tableExists(db, "errorNoteCacheTable")) {
            // Reading one row does two jobs: it shows whether the table holds data, and it gives a
            // cursor whose column names reveal the old schema.
            Cursor cursor = db.rawQuery("SELECT * FROM errorNoteCacheTable LIMIT 1;", null);
            try {
                if (cursor != null && cursor.moveToNext()) {
                    // collect the known columns that the old table still has
                    StringBuilder columnBuilder = new StringBuilder();
                    // For example, if the old table has only studId and errorType of the listed
                    // columns, the builder ends as ",studId,errorType".
                    for (String columnName : DbSchemas.TableSchemas.ErrorNoteCacheTable.COLUMNS) {
                        int colIndex = cursor.getColumnIndex(columnName);
                        if (colIndex > -1) {
                            columnBuilder.append(",").append(columnName);
                        }
                    }
                    // If none of the listed columns exist, nothing is migrated and the old table
                    // is left untouched.
                    if (columnBuilder.length() > 0) {
                        // This removes the leading comma, so the example becomes
                        // "studId,errorType", which serves as both the insert and the select
                        // column list.
                        columnBuilder.delete(0, 1);

                        db.beginTransaction();
                        try {
                            Logger.log(TAG, "Import old data - begin");
                            // Renaming rather than dropping keeps the rows available for the copy
                            // below; the rename, create, copy and temporary-table drop commit or
                            // roll back together.
                            db.execSQL("ALTER TABLE errorNoteCacheTable RENAME TO errorNoteCacheTable_tmp;");
                            db.execSQL("CREATE TABLE errorNoteCacheTable ( id INTEGER PRIMARY KEY autoincrement, studId VARCHAR(200), subjectId VARCHAR(200), errorType INTEGER DEFAULT 0);");

                            // Columns not in the list take their defaults in the new table; for
                            // example, errorType becomes 0 when the old table lacks it.
                            String importSql = "INSERT INTO errorNoteCacheTable (" + columnBuilder.toString() + ") " + "SELECT " + columnBuilder.toString() + " FROM errorNoteCacheTable_tmp;";
                            Logger.log(TAG, "importSql: " + importSql);
                            db.execSQL(importSql);
                            db.execSQL("DROP TABLE errorNoteCacheTable_tmp;");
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
                    // An existing table with no rows has nothing to keep, so it is simply dropped
                    // and rebuilt.
                    Logger.log(TAG, "Drop old empty table and recreate new version of table.");
                    dropTable(db);
                }
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        } else {
            // A missing table is created fresh, since no data can exist to carry over.
            createTable(db);
        }
        // Every branch ends here with false.
        return false;
    }

    /**
     * Returns true when at least one row matches both the student and the error type; any
     * exception during the query is routed to the aspects and reported as false.
     */
    public boolean hasErrorNote(String studid, String errorType) {

        Cursor cursor = null;
        try {
            cursor = dbManager.rawQueryWithArgs("select * from errorNoteCacheTable where studId=? and errorType=?", new String[]{studid,errorType});
            if (cursor != null && cursor.moveToNext()) {
                cursor.close();
                return true;
            } else {
                if (cursor != null) {
                    cursor.close();
                }
                return false;
            }
        } catch (Exception e) {
            JoinPoint joinPoint = Factory.makeJP(existsJoinPoint, this, null, e);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.aspectOf().logException(joinPoint);
            if (cursor != null) {
                cursor.close();
            }
            return false;
        }
    }

    /**
     * Gives the subjectId of the first row that matches the student and error type, or null when
     * no row matches or the query throws.
     */
    public String getSubjectId(String studid, String errorType) {
        String subjectId = null;

        Cursor cursor = null;
        try {
            cursor = dbManager.rawQueryWithArgs("select * from errorNoteCacheTable where studId=? and errorType=?", new String[]{studid,errorType});
            if (cursor != null && cursor.moveToNext()) {
                // The column is looked up by name, so the result does not depend on the column
                // order of SELECT *.
                subjectId = cursor.getString(cursor.getColumnIndex("subjectId"));
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            JoinPoint joinPoint = Factory.makeJP(subjectJoinPoint, this, null, e);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.aspectOf().logException(joinPoint);
            if (cursor != null) {
                cursor.close();
            }
        }
        return subjectId;
    }

    /**
     * Works as an upsert keyed on studId and errorType: a matching row gets its subjectId
     * overwritten, and otherwise a new row is inserted.
     */
    public void saveErrorNote(String studid, String errorType, String subjectId) {
        if (hasErrorNote(studid, errorType)) {
            updateSubjectId(studid, errorType, subjectId);
        } else {
            // Values bind by position, so the array order studid, subjectId, errorType must follow
            // the column list of this insert.
            String sqlStr = "insert into errorNoteCacheTable (studId, subjectId, errorType)values(?,?,?)";
            dbManager.execSqlWithArgs(sqlStr, new String[]{studid, subjectId, errorType});
        }
    }

    /**
     * Overwrites subjectId on every row that matches the student and error type; if no row
     * matches, nothing changes.
     */
    public void updateSubjectId(String studid, String errorType, String subjectId) {
        ContentValues values = new ContentValues();
        values.put("subjectId", subjectId);
        dbManager.updateWithArgs("errorNoteCacheTable", values, "studId=? and errorType=?", new String[]{studid,errorType});
    }

    /*
------------------------------variable and static code-------------------------------
 */
    private static JoinPoint.StaticPart importJoinPoint; // exception-handler in upgradeTable()
    private static JoinPoint.StaticPart recreateJoinPoint; // for exception-handler in dropTable(SQLiteDatabase db)
    private static JoinPoint.StaticPart existsJoinPoint; // for exception-handler in hasErrorNote()
    private static JoinPoint.StaticPart subjectJoinPoint; // for exception-handler in getSubjectId()
    /*
    ------------------------------variable and static code end---------------------------
     */
    /*
    -------------------------------injection code-----------------------------------
     */
    /**
     * Initiate exception-handlers
     */
    private static void initJoinPoints() {
        // Builds the static join point parts once, from the static initializer, so they are set
        // before any handler above can run; each one describes a catch clause and the exception
        // type it catches.
        Factory factory = new Factory("ErrorNoteIndexCacheManager.java", ErrorNoteCacheManager.class);
        importJoinPoint = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.ailearning.db.ErrorNoteIndexCacheManager", "android.database.SQLException", "se"), 84);
        recreateJoinPoint = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.ailearning.db.ErrorNoteIndexCacheManager", "android.database.SQLException", "se"), 123);
        existsJoinPoint = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.ailearning.db.ErrorNoteIndexCacheManager", "java.lang.Exception", "e"), 163);
        subjectJoinPoint = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.ailearning.db.ErrorNoteIndexCacheManager", "java.lang.Exception", "e"), 189);
    }

    static {
        // Runs when the class loads, before any instance is made.
        initJoinPoints();
    }
}
