/*
 * Static helpers for a log store spread over several SQLCipher tables that share one column layout
 * (logId, logLevel, logStatus, logType, logContent, logContentType, time, packageName, logSource).
 * Callers pass an open database, the open helper and a list of table names, usually filled by
 * initTableNames, and each query first switches the helper to its table with
 * setTableWithoutOpenClose. Rows move from cursor to bean through initSQLBean and from bean to
 * ContentValues through initSQLBeanValues. The select and query methods walk the tables in list
 * order and append to a caller-owned list until a requested count is reached; several of them also
 * rewrite logStatus so the same rows are not fetched again. None of these methods opens or closes
 * the database itself, and most of them catch and log any Throwable instead of throwing.
 */
package com.iflytek.edu.log.storage.dao.helper;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.iflytek.edu.apm.base.utils.EDULog;
import com.iflytek.edu.apm.base.utils.EDULogBaseUtils;
import com.iflytek.edu.apm.base.utils.EDULogListUtils;
import com.iflytek.edu.log.storage.bean.EDULogSQLBean;
import com.iflytek.edu.log.storage.sql.EDUSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * 数据库方法的助手
 */
public class EDULogSQLImpDaoHelper {

    private static final String TAG = "EDULogSQLImpDaoHelper";

    /**
     * Throwing here stops the class from being instantiated, even through reflection.
     */
    private EDULogSQLImpDaoHelper() {
        throw new AssertionError();
    }

    /**
     * 判断type类型中状态为0的日志是否已达到needCount个数
     */
    public static boolean hasEnoughCountByType(List<String> tableNames,
                                               String pushType,
                                               int needCount,
                                               SQLiteDatabase db,
                                               EDUSQLiteOpenHelper sqlOpenHelper) {
        // The count runs across all tables, so the rows of several tables can together reach
        // needCount.
        long count = 0L;
        for (String table : tableNames) {
            if (TextUtils.isEmpty(table)) {
                continue;
            }
            sqlOpenHelper.setTableWithoutOpenClose(db, table);
            Cursor cursor = null;
            try {
                // The trailing "limit?" binds needCount as the LIMIT, so each table yields at most
                // needCount rows. For example, with needCount 5, table A holds 3 matching rows and
                // table B holds 4: A brings count to 3, and B returns true on its second row.
                cursor = db.query(table, null,
                        "logSource=? AND logStatus=? limit?",
                        new String[]{pushType, String.valueOf(0), String.valueOf(needCount)},
                        null, null, null);
                while (cursor != null && cursor.moveToNext()) {
                    count++;
                    if (count >= needCount) {
                        // Returning from inside the try still runs the finally block, so the
                        // cursor is closed.
                        return true;
                    }
                }
            } catch (Throwable throwable) {
                // If a table fails, the rows counted before the failure are kept and the loop
                // moves on to the next table.
                EDULog.printStackTrace(throwable);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        // This is reached only after every table is read; with needCount 0 or less it returns true
        // even when no rows exist.
        return count >= needCount;
    }

    /**
     * SQL单条数据构造
     */
    public static void initSQLBean(net.sqlcipher.Cursor cursor, EDULogSQLBean sqlBean) {
        if (cursor == null || sqlBean == null) {
            EDULog.i(TAG, "cursor == null || sqlBean == null");
            return;
        }
        // Each column is found by name, so the cursor must have been queried with all columns; a
        // missing column makes getColumnIndex return -1 and the read fails.
        sqlBean.setLogContent(
                cursor.getString(cursor.getColumnIndex("logContent")));
        sqlBean.setTime(
                cursor.getLong(cursor.getColumnIndex("time")));
        sqlBean.setLogId(
                cursor.getString(cursor.getColumnIndex("logId")));
        sqlBean.setLogLevel(
                cursor.getInt(cursor.getColumnIndex("logLevel")));
        sqlBean.setLogStatus(
                cursor.getInt(cursor.getColumnIndex("logStatus")));
        sqlBean.setLogType(
                cursor.getString(cursor.getColumnIndex("logType")));
        sqlBean.setLogContentType(
                cursor.getInt(cursor.getColumnIndex("logContentType")));
        sqlBean.setPackageName(
                cursor.getString(cursor.getColumnIndex("packageName")));
        sqlBean.setLogSource(
                cursor.getString(cursor.getColumnIndex("logSource")));
    }

    /**
     * while的方式获取单条数据（批量）
     */
    private static void initSQLBeanByWhile(List<EDULogSQLBean> sqlBeanList, net.sqlcipher.Cursor cursor) {
        // Each remaining row becomes a new bean that is appended to the list. The cursor must not
        // be null, and it is left open for the caller to close.
        while (cursor.moveToNext()) {
            EDULogSQLBean sqlBean = new EDULogSQLBean();
            EDULogSQLImpDaoHelper.initSQLBean(cursor, sqlBean);
            sqlBeanList.add(sqlBean);
        }
    }

    /**
     * 构造单条数据Values
     */
    public static void initSQLBeanValues(EDULogSQLBean sqlBean, ContentValues values) {
        if (sqlBean == null || values == null) {
            EDULog.i(TAG, "sqlBean == null || values == null");
            return;
        }
        values.put("logId", sqlBean.getLogId());
        values.put("logLevel", sqlBean.getLogLevel());
        values.put("logStatus", sqlBean.getLogStatus());
        values.put("logType", sqlBean.getLogType());
        values.put("logContent", sqlBean.getLogContent());
        values.put("logContentType", sqlBean.getLogContentType());
        // The bean's own time is ignored and the current clock is stored instead, so a row's time
        // is the moment it was written; selectTimeIntervalLogs filters on this value.
        values.put("time", System.currentTimeMillis());
        values.put("packageName", sqlBean.getPackageName());
        values.put("logSource", sqlBean.getLogSource());
    }

    /**
     * 查询lastUploadTime之后、1~pushLevel级别的数据，直到达到needCount个数
     */
    public static void selectTimeIntervalLogs(boolean filterUploading,
                                              long lastUploadTime,
                                              int pushStatus,
                                              int pushLevel,
                                              int needCount,
                                              SQLiteDatabase db,
                                              EDUSQLiteOpenHelper sqlOpenHelper,
                                              List<String> tableNames,
                                              List<EDULogSQLBean> allLogDataList) {
        net.sqlcipher.Cursor cursor = null;
        // With filterUploading set, rows whose status equals pushStatus are excluded; otherwise
        // only rows with exactly that status are returned.
        String cond = "logStatus!=? and logLevel=? and time between ? and ? limit?";
        if (!filterUploading) {
            cond = "logStatus=? and logLevel=? and time between ? and ? limit?";
        }
        try {
            // Levels go in the outer loop, so every table is searched for level 1 before any table
            // is searched for level 2.
            for (int queryLevel = 1; queryLevel <= pushLevel; queryLevel++) {
                for (String table : tableNames) {
                    // The LIMIT is the number of rows still missing, and rows already in the list
                    // on entry count toward needCount. For example, needCount 10 with 4 rows
                    // already present gives a limit of 6. The time window ends at the current
                    // clock, taken again for each query.
                    String[] params = new String[]{String.valueOf(pushStatus),
                            String.valueOf(queryLevel), String.valueOf(lastUploadTime),
                            String.valueOf(System.currentTimeMillis()),
                            String.valueOf(needCount - EDULogListUtils.getSize(allLogDataList))};
                    if (TextUtils.isEmpty(table)) {
                        continue;
                    }
                    sqlOpenHelper.setTableWithoutOpenClose(db, table);
                    cursor = db.query(table, null,
                            cond,
                            params,
                            null, null, null);
                    if (cursor == null) {
                        continue;
                    }
                    initSQLBeanByWhile(allLogDataList, cursor);
                    // Each table's cursor is closed before the next query reuses the variable.
                    cursor.close();
                    // This inner break stops the table loop, and the check after the loop then
                    // stops the level loop as well.
                    if (EDULogListUtils.getSize(allLogDataList) >= needCount) {
                        break;
                    }
                }
                if (EDULogListUtils.getSize(allLogDataList) >= needCount) {
                    break;
                }
            }
        } catch (Throwable throwable) {
            // An exception ends the whole walk; rows appended before it stay in the caller's list.
            EDULog.printStackTrace(throwable);
        } finally {
            // This closes only a cursor that an exception left open, since cursors that completed
            // normally were already closed.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * 查询1~pushLevel级别的数据，直到达到needCount个数
     */
    public static void selectCountLogs(boolean filterUploading,
                                       List<String> tableNames,
                                       int pushStatus,
                                       int pushLevel,
                                       int needCount,
                                       SQLiteDatabase db,
                                       EDUSQLiteOpenHelper sqlOpenHelper,
                                       List<EDULogSQLBean> allLogDataList) {
        net.sqlcipher.Cursor cursor = null;
        // This follows the same level-then-table walk as selectTimeIntervalLogs, but without the
        // time window.
        String cond = "logStatus!=? and logLevel=? limit?";
        if (!filterUploading) {
            cond = "logStatus=? and logLevel=? limit?";
        }
        try {
            for (int queryLevel = 1; queryLevel <= pushLevel; queryLevel++) {
                for (String table : tableNames) {
                    String[] params = new String[]{String.valueOf(pushStatus),
                            String.valueOf(queryLevel),
                            String.valueOf(needCount - EDULogListUtils.getSize(allLogDataList))};
                    if (TextUtils.isEmpty(table)) {
                        continue;
                    }
                    sqlOpenHelper.setTableWithoutOpenClose(db, table);
                    cursor = db.query(table, null,
                            cond,
                            params,
                            null, null, null);
                    if (cursor == null) {
                        continue;
                    }
                    initSQLBeanByWhile(allLogDataList, cursor);
                    cursor.close();
                    if (EDULogListUtils.getSize(allLogDataList) >= needCount) {
                        break;
                    }
                }
                if (EDULogListUtils.getSize(allLogDataList) >= needCount) {
                    break;
                }
            }
        } catch (Throwable throwable) {
            // On failure the remaining levels and tables are skipped, and the partial list is what
            // the caller sees.
            EDULog.printStackTrace(throwable);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * 统计各表中pushType来源且状态为0的日志条数
     */
    public static long queryLogCount(List<String> tableNames,
                                     String pushType,
                                     SQLiteDatabase db,
                                     EDUSQLiteOpenHelper sqlOpenHelper) {
        long total = 0L;
        long current;
        long update;
        Cursor cursor = null;
        for (String table : tableNames) {
            // The timestamp is taken per table and used only for the elapsed-time debug logs.
            update = System.currentTimeMillis();
            if (TextUtils.isEmpty(table)) {
                continue;
            }
            sqlOpenHelper.setTableWithoutOpenClose(db, table);
            current = 0L;
            try {
                // The selection has no LIMIT, so every status-0 row of this source is read and
                // counted by stepping the cursor.
                cursor = db.query(table, null,
                        "logSource=? AND logStatus=?",
                        new String[]{pushType, String.valueOf(0)},
                        null, null, null);
                EDULog.d(TAG, "queryLogCount | before const:" + (System.currentTimeMillis() - update));
                while (cursor != null && cursor.moveToNext()) {
                    current++;
                }
                EDULog.d(TAG, "queryLogCount | after const:" + (System.currentTimeMillis() - update));
            } catch (Throwable throwable) {
                // A failing table adds only the rows it counted before the error.
                EDULog.printStackTrace(throwable);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            total += current;
            EDULog.d(TAG, "queryLogCount | const:" + (System.currentTimeMillis() - update)
                          + ",total:" + total + ",current:" + current
                          + ",tableName:" + table);
        }
        return total;
    }

    /**
     * 查找type类型中状态为0的日志并将其状态更新为1，直到达到needCount
     */
    public static boolean queryAndUpdateLogsByType(List<String> tableNames,
                                                   String pushType,
                                                   int needCount,
                                                   SQLiteDatabase db,
                                                   EDUSQLiteOpenHelper sqlOpenHelper,
                                                   List<EDULogSQLBean> allLogDataList) {
        // The ids are held in a set, so a repeated logId leads to only one update.
        Set<String> logIds = new HashSet<>();
        ContentValues updateValues = new ContentValues();
        // Status 1 is stored as a string; the column's type affinity decides how it is saved.
        updateValues.put("logStatus", String.valueOf(1));
        net.sqlcipher.Cursor cursor = null;
        try {
            boolean isUpdateLastStatusSuccess = true;
            for (String table : tableNames) {
                if (TextUtils.isEmpty(table)) {
                    continue;
                }
                sqlOpenHelper.setTableWithoutOpenClose(db, table);
                // The LIMIT shrinks by the number of rows already gathered. For example, with
                // needCount 5, a table holding 3 rows gives 3; the next table is asked for 2, and
                // the loop then breaks at 5.
                cursor = db.query(table, null,
                        "logSource=? AND logStatus=? limit?",
                        new String[]{pushType, String.valueOf(0),
                                String.valueOf(needCount - EDULogListUtils.getSize(allLogDataList))},
                        null, null, null);
                if (cursor == null) {
                    continue;
                }
                //logIds每次只需要单表的
                logIds.clear();
                // Beans are added before their rows are updated, so the returned beans still carry
                // status 0.
                while (cursor.moveToNext()) {
                    EDULogSQLBean sqlBean = new EDULogSQLBean();
                    initSQLBean(cursor, sqlBean);
                    allLogDataList.add(sqlBean);
                    logIds.add(sqlBean.getLogId());
                }
                int updateAffectRows = 0;
                // Each id is updated one row at a time; the first update that touches no row marks
                // a failure and leaves this table's remaining ids at status 0, although they are
                // already in the list.
                for (String logid : logIds) {
                    updateAffectRows = db.update(table, updateValues, "logId=?",
                            new String[]{logid});
                    if (updateAffectRows <= 0) {
                        isUpdateLastStatusSuccess = false;
                        break;
                    }
                }
                cursor.close();
                // The count check comes before the failure check, so reaching needCount ends the
                // loop either way, and the flag still reports whether the updates succeeded.
                if (EDULogListUtils.getSize(allLogDataList) >= needCount) {
                    break;
                }
                //更新失败，则返回
                if (!isUpdateLastStatusSuccess) {
                    break;
                }
            }
            // This is true only when every update in every visited table changed at least one row.
            return isUpdateLastStatusSuccess;
        } catch (Throwable throwable) {
            EDULog.printStackTrace(throwable);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        // This is reached only after an exception, which reports failure even if some rows were
        // already updated.
        return false;
    }


    /**
     * 将type类型中状态为0的数据标记为999，并查询返回这些数据
     */
    public static List<EDULogSQLBean> queryAllDataByType(List<String> tableNames,
                                                         String pushType,
                                                         SQLiteDatabase db,
                                                         EDUSQLiteOpenHelper sqlOpenHelper) {
        List<EDULogSQLBean> allLogDataList = new ArrayList<>();
        net.sqlcipher.Cursor cursor = null;
        for (String table : tableNames) {
            if (TextUtils.isEmpty(table)) {
                continue;
            }
            try {
                //执行完此操作后，下次拉取的数据不会包括此类型数据
                sqlOpenHelper.setTableWithoutOpenClose(db, table);
                ContentValues updateValues = new ContentValues();
                String markedStatus = String.valueOf(999);
                updateValues.put("logStatus", markedStatus);
                // Marking rows 999 before reading means that later status-0 queries skip them. The
                // read then selects every 999 row of this source, including rows marked by an
                // earlier call.
                db.update(table, updateValues, "logSource=? AND logStatus=? ",
                        new String[]{pushType, String.valueOf(0)});
                //查询
                cursor = db.query(table, new String[]{},
                        "logSource=? AND logStatus=? ",
                        new String[]{pushType, markedStatus},
                        null, null, null);

                initSQLBeanByWhile(allLogDataList, cursor);
                // The logged size is the running total across tables, not the count for this
                // table.
                EDULog.i(TAG, "TableName " + table + " size " + EDULogListUtils.getSize(allLogDataList));
            } catch (Throwable throwable) {
                EDULog.printStackTrace(throwable);
            } finally {
                // The cursor is closed per table inside the loop, so each table's cursor is
                // released before the next query.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return allLogDataList;
    }

    /**
     * 将type类型中状态为0的数据标记为1，并按offset、limit分页查询返回这些数据
     */
    public static List<EDULogSQLBean> queryAllDataByTypeLimit(List<String> tableNames,
                                                              String pushType,
                                                              SQLiteDatabase db,
                                                              EDUSQLiteOpenHelper sqlOpenHelper,
                                                              int offset,
                                                              int limit) {
        List<EDULogSQLBean> allLogDataList = new ArrayList<>();
        net.sqlcipher.Cursor cursor = null;
        for (String table : tableNames) {
            if (TextUtils.isEmpty(table)) {
                continue;
            }
            try {
                //执行完此操作后，下次拉取的数据不会包括此类型数据
                sqlOpenHelper.setTableWithoutOpenClose(db, table);
                ContentValues updateValues = new ContentValues();
                String markedStatus = String.valueOf(1);
                updateValues.put("logStatus", markedStatus);
                // Every status-0 row of the source is marked 1, not just the page returned below;
                // marked rows outside the page are not returned by this call.
                db.update(table, updateValues, "logSource=? AND logStatus=? ",
                        new String[]{pushType, String.valueOf(0)});
                //查询
                String sqlLimit = offset + "," + limit;
                // The page is applied to each table separately, so three tables can return up to
                // three times limit rows, and rows already at status 1 from other callers are
                // included.
                cursor = db.query(table, new String[]{},
                        "logSource=? AND logStatus=? ",
                        new String[]{pushType, markedStatus},
                        null, null, null, sqlLimit);

                initSQLBeanByWhile(allLogDataList, cursor);
                EDULog.i(TAG, "TableName " + table + ", limit " + sqlLimit
                              + " size " + EDULogListUtils.getSize(allLogDataList));
            } catch (Throwable throwable) {
                EDULog.printStackTrace(throwable);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return allLogDataList;
    }

    public static void queryAndDeleteOldLogs(List<String> tableNames,
                                             int stayDay,
                                             int pushFailedStatus,
                                             SQLiteDatabase db,
                                             EDUSQLiteOpenHelper sqlOpenHelper) {

    }

    /**
     * 获取所有日志表名字
     */
    public static void initTableNames(SQLiteDatabase db, List<String> tableNames) {
        // sqlite_master lists every table, sorted here by name, and this order is the one the
        // other helpers walk.
        String sql = "select name from sqlite_master where type='table' order by name";
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor == null) {
            EDULog.e(TAG, "initTableNames | tableNamesCursor is null");
            return;
        }
        while (cursor.moveToNext()) {
            String name = cursor.getString(0);
            // Android creates android_metadata to hold the database locale; it holds no logs, so
            // it is skipped.
            if (TextUtils.equals("android_metadata", name)) {
                continue;
            }
            // Names are appended without clearing the list, so calling this twice with the same
            // list repeats every name.
            tableNames.add(EDULogBaseUtils.getString(name));
        }
        cursor.close();
    }

    /**
     * 距上次上传是否已超过上传间隔
     */
    public static boolean isIntervalCanUse(long lastUploadTime, long uploadInterval) {
        // The interval counts as elapsed when exactly reached. For example, with lastUploadTime
        // 1000, uploadInterval 500 and a current time of 1500, the difference is 500 and the
        // result is true.
        return System.currentTimeMillis() - lastUploadTime >= uploadInterval;
    }


}
