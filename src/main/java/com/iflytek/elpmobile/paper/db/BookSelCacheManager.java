/*
 * Keeps a SQLite table that caches the chosen textbook edition (book code) for each student and
 * subject pair. createTable, dropTable and upgradeTable are TableManager hooks that work on the
 * SQLiteDatabase passed in. The read and write methods go through the injected DBManager.
 * saveBookCode is an upsert: it asks hasBookSel first, then either updates or inserts. Caught
 * exceptions are sent to the AspectJ handlers through join-point descriptors built once in the
 * static initializer.
 */
package com.iflytek.elpmobile.paper.db;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.iflytek.elpmobile.framework.db.BaseDBManager;
import com.iflytek.elpmobile.framework.db.TableManager;
import com.iflytek.elpmobile.framework.utils.logger.LoggerAspectJ;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.paper.db.DBString.Columns.BookSelCacheColumns;
import com.iflytek.elpmobile.paper.db.DBString.Tables.BookSelCacheTable;
import com.iflytek.elpmobile.paper.engine.manager.DBManager;
import com.iflytek.elpmobile.pocketplayer.util.ExceptionAspectJ;

/**
 * 智能出卷模块教材版本信息缓存
 */
public class BookSelCacheManager implements TableManager, BookSelCacheTable, BookSelCacheColumns {
    static {
        // The join-point fields declared below have no initializers, so the values assigned here
        // are not overwritten when class initialization reaches them.
        initJoinPoints();
    }
    private static JoinPoint.StaticPart UPGRADE_EXCEPTION_JP;
    private static JoinPoint.StaticPart RECREATE_EXCEPTION_JP;
    private static JoinPoint.StaticPart EXISTS_EXCEPTION_JP;
    private static JoinPoint.StaticPart QUERY_EXCEPTION_JP;
    private static void initJoinPoints() {
        Factory factory = new Factory("BookSelCacheManager.java", BookSelCacheManager.class);
        // Each static part describes one catch clause by class, exception type and parameter name.
        // UPGRADE and RECREATE describe SQLException handlers, and EXISTS and QUERY describe
        // Exception handlers, matching the catch blocks that pass them to Factory.makeJP.
        UPGRADE_EXCEPTION_JP = factory.makeSJP("exception-handler",factory.makeCatchClauseSig("com.iflytek.elpmobile.paper.db.BookSelCacheManager", "android.database.SQLException", "se"),86);
        RECREATE_EXCEPTION_JP = factory.makeSJP("exception-handler",factory.makeCatchClauseSig("com.iflytek.elpmobile.paper.db.BookSelCacheManager", "android.database.SQLException", "se"),125);
        EXISTS_EXCEPTION_JP = factory.makeSJP("exception-handler",factory.makeCatchClauseSig("com.iflytek.elpmobile.paper.db.BookSelCacheManager", "java.lang.Exception", "e"),165);
        QUERY_EXCEPTION_JP = factory.makeSJP("exception-handler",factory.makeCatchClauseSig("com.iflytek.elpmobile.paper.db.BookSelCacheManager", "java.lang.Exception", "e"),190);
    }

    private static final String TAG = "BookSelCacheManager";

    /**
     * 数据库访问管理器
     */
    private DBManager dbManager;

    public BookSelCacheManager(DBManager dbManager) {
        this.dbManager = dbManager;
    }

    @Override
    public void createTable(SQLiteDatabase db) {
        Logger.log("BaseDBManager", TAG + " createTable");

        // There is no catch here, so a failing CREATE skips setTransactionSuccessful,
        // endTransaction rolls back, and the SQLException reaches the caller.
        db.beginTransaction();
        try {
            db.execSQL(BookSelCacheTable.SQL_CREATE_TABLE);
            System.out.println("创建："+BookSelCacheTable.SQL_CREATE_TABLE);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void dropTable(SQLiteDatabase db) {
        Logger.log("BaseDBManager", TAG + "recreat table");
        db.beginTransaction();
        try {
            // Checking existence first keeps the plain DROP from failing on a missing table; the
            // table is recreated with the current schema either way.
            if (BaseDBManager.tableExists(db, BookSelCacheTable.TABLE_NAME)) {
                Logger.log(TAG, "drop table");
                db.execSQL(BookSelCacheTable.SQL_DROP_TABLE);
                System.out.println("DROP TABLE "+BookSelCacheTable.TABLE_NAME+";");
            }

            db.execSQL(BookSelCacheTable.SQL_CREATE_TABLE);

            db.setTransactionSuccessful();
        } catch (SQLException se) {
            JoinPoint jp = Factory.makeJP(RECREATE_EXCEPTION_JP, this, null, se);
            ExceptionAspectJ.aspectOf().handleException(jp);
            LoggerAspectJ.getInstance().logException(jp);
            Logger.log(TAG, "Error while recreating table - " + se);
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public boolean upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.log("BaseDBManager", TAG + " upgradeTable");

        // 如果表不存在，则创建之
        if (!BaseDBManager.tableExists(db, BookSelCacheTable.TABLE_NAME)) {
            createTable(db);
            return true;
        }

        // 获取BookSelCacheTable可能存在的列名
        Cursor cursor = db.rawQuery("SELECT * FROM " + BookSelCacheTable.TABLE_NAME + " LIMIT 1;", null);

        try {
            // 如果原表中没有数据，则删除之，然后按照新版本的结构重新创建，
            // 否则会由于字段不对而导致无法向新表中导入数据
            boolean bNeedRecreate = false;
            if (cursor == null) {
                bNeedRecreate = true;
            } else if (!cursor.moveToNext()) {
                bNeedRecreate = true;
            }

            // An empty old table has no data to keep, so it is dropped and recreated with the new
            // schema rather than migrated.
            if (bNeedRecreate) {
                Logger.log(TAG, "Drop old empty table and recreate new version of table.");
                dropTable(db);
                return true;
            }

            StringBuilder importFields = new StringBuilder();
            // Only columns in both the current COLUMNS list and the old table are copied. For
            // example, an old table with id, studId, subjectId and bookCode but no data gives
            // ",id,studId,subjectId,bookCode".
            for (String column : BookSelCacheTable.COLUMNS) {
                if (cursor.getColumnIndex(column) > -1) {
                    importFields.append(",");
                    importFields.append(column);
                }
            }

            // No shared column means nothing can be carried over, so the table is left as it is
            // and false is returned.
            if (importFields.length() <= 0) {
                return false;
            }

            // This strips the leading comma, turning ",id,studId" into "id,studId".
            importFields.delete(0, 1);

            // Rename, create, copy and drop run in one transaction, so a failure at any step rolls
            // back to the original table under its original name.
            db.beginTransaction();
            try {
                Logger.log(TAG, "Import old data - begin");
                db.execSQL("ALTER TABLE " + BookSelCacheTable.TABLE_NAME + " RENAME TO " + BookSelCacheTable.TABLE_NAME
                        + "_tmp;");

                // 创建新表
                db.execSQL(BookSelCacheTable.SQL_CREATE_TABLE);

                // The same column list appears on both sides, so each value lands in the column of
                // the same name, whatever the order.
                String importSql = "INSERT INTO " + BookSelCacheTable.TABLE_NAME + " (" + importFields.toString()
                        + ") SELECT " + importFields.toString() + " FROM " + BookSelCacheTable.TABLE_NAME + "_tmp;";
                Logger.log(TAG, "importSql: " + importSql);
                db.execSQL(importSql);

                db.execSQL("DROP TABLE " + BookSelCacheTable.TABLE_NAME + "_tmp;");

                Logger.log(TAG, "Import old data - done ");
                db.setTransactionSuccessful();
                // Returning here still runs endTransaction (commit) and then the outer finally
                // that closes the cursor.
                return true;
            } catch (SQLException se) {
                JoinPoint jp = Factory.makeJP(UPGRADE_EXCEPTION_JP, this, null, se);
                ExceptionAspectJ.aspectOf().handleException(jp);
                LoggerAspectJ.getInstance().logException(jp);
                Logger.log(TAG, "Error occurs while upgrading - " + se);
            } finally {
                db.endTransaction();
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // This is reached only after the migration's SQLException has been caught and rolled back.
        return false;
    }

    /**
     * 是否存在教材版本
     */
    public boolean hasBookSel(String studId, String subjectId) {
        Cursor cursor = null;
        try {
            cursor = dbManager.rawQueryWithArgs("select * from " + BookSelCacheTable.TABLE_NAME + " where "
                    + BookSelCacheColumns.STUD_ID + "=? and " + BookSelCacheColumns.SUBJECT_ID + "=?", new String[] { studId,
                    subjectId });
            boolean bExists = false;
            // Any matching row counts as present. The cursor is closed early here, and the finally
            // block closes it on every other path.
            if (null != cursor && cursor.moveToNext()) {
                bExists = true;
                cursor.close();
                cursor = null;
            }

            return bExists;
        } catch (Exception e) {
            JoinPoint jp = Factory.makeJP(EXISTS_EXCEPTION_JP, this, null, e);
            ExceptionAspectJ.aspectOf().handleException(jp);
            LoggerAspectJ.getInstance().logException(jp);
        } finally {
            if (null != cursor) {
                cursor.close();
                cursor = null;
            }
        }
        return false;
    }

    /***
     * 获取教材版本
     */
    public String getBookCode(String studId, String subjectId) {
        String bookCode = null;
        Cursor cursor = null;
        try {
            cursor = dbManager.rawQueryWithArgs("select * from " + BookSelCacheTable.TABLE_NAME + " where "
                    + BookSelCacheColumns.STUD_ID + "=? and " + BookSelCacheColumns.SUBJECT_ID + "=?", new String[] { studId,
                    subjectId });
            // Only the first matching row is read. bookCode stays null when no row matches or the
            // query throws.
            if (null != cursor && cursor.moveToNext()) {
                bookCode = cursor.getString(cursor.getColumnIndex(BookSelCacheColumns.BOOK_CODE));
                cursor.close();
                cursor = null;
            }
        } catch (Exception e) {
            JoinPoint jp = Factory.makeJP(QUERY_EXCEPTION_JP, this, null, e);
            ExceptionAspectJ.aspectOf().handleException(jp);
            LoggerAspectJ.getInstance().logException(jp);
        } finally {
            if (null != cursor) {
                cursor.close();
                cursor = null;
            }
        }
        return bookCode;
    }

    /***
     * 覆盖式保存
     *
     * @param bookCode
     *            教材版本
     */
    public void saveBookCode(String studId, String subjectId, String bookCode) {
        // The existence check and the write are two separate calls. When a pair is absent, one new
        // row is inserted, and id is assigned by autoincrement while data is left unset.
        if (hasBookSel(studId, subjectId)) {
            updateBookCode(studId, subjectId, bookCode);
        } else {
            dbManager.execSqlWithArgs("insert into " + BookSelCacheTable.TABLE_NAME + " ("
                    + BookSelCacheColumns.STUD_ID + ", " + BookSelCacheColumns.SUBJECT_ID + ", "
                    + BookSelCacheColumns.BOOK_CODE + ")values(?,?,?)", new String[] { studId, subjectId, bookCode });
        }
    }

    /***
     * 更新版本
     */
    public void updateBookCode(String studId, String subjectId, String bookCode) {
        ContentValues cv = new ContentValues();
        cv.put(BookSelCacheColumns.BOOK_CODE, bookCode);
        // The where clause matches every row for the student and subject pair, so all such rows
        // get the new book code.
        dbManager.updateWithArgs(BookSelCacheTable.TABLE_NAME, cv, BookSelCacheColumns.STUD_ID + "=? and "
                + BookSelCacheColumns.SUBJECT_ID + "=?", new String[] { studId, subjectId });
    }
}
