/*
 * Implements the log DAO over a SQLCipher database whose logs are spread over several tables, with
 * each bean naming its own table. Each data method except vacuumDatabase runs in one transaction
 * on a lazily opened shared handle. It begins the transaction, does per-table or per-bean work,
 * marks it successful only if every step succeeded, and ends it through endTransaction in finally,
 * so one failed row rolls back the whole batch. Multi-table methods first collect the table names
 * with EDULogSQLImpDaoHelper.initTableNames. logStatus goes from 0 (not uploaded) to 1 (uploading)
 * in selectNeedUploadLogs; resetUploadingData turns 1 back into 0, and deleteUploadedData removes
 * rows at 2.
 */
package com.iflytek.edu.log.storage.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.iflytek.edu.apm.base.utils.EDULog;
import com.iflytek.edu.apm.base.utils.EDULogListUtils;
import com.iflytek.edu.log.storage.bean.EDULogSQLBean;
import com.iflytek.edu.log.storage.constant.EDULogSQLConstant;
import com.iflytek.edu.log.storage.dao.helper.EDULogSQLImpDaoHelper;
import com.iflytek.edu.log.storage.sql.EDUSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * 描述：数据库操作dao<br/>
 */
public class SqlDaoImpl implements ISqlDao {

    private static final String TAG = "SqlDaoImpl";
    /**
     * Shared open helper from EDUSQLiteOpenHelper.getInstance; it supplies the database handle and
     * is also passed into the EDULogSQLImpDaoHelper calls.
     */
    private final EDUSQLiteOpenHelper  mHelper;
    /**
     * Cached handle, opened lazily by openDataBase and read directly by isHaveTransactionPending,
     * so that check never reopens it.
     */
    private SQLiteDatabase mDb;
    //不要乱动这个值！！！
    public static String MAGIC = "YOUR_DB_PASSWORD";

    public SqlDaoImpl(Context context) {
        mHelper = EDUSQLiteOpenHelper.getInstance(context);
    }

    /**
     * Returns the cached handle and reopens it with MAGIC as the SQLCipher key whenever it is null
     * or closed; that key must match the one the existing database file was encrypted with. Every
     * method reaches the database only through here.
     */
    private SQLiteDatabase openDataBase() {
        if (mDb == null || !mDb.isOpen()) {
            mDb = mHelper.getWritableDatabase(MAGIC);
        }
        return mDb;
    }

    /**
     * 单条插入
     *
     * @param item 数据库对象
     * @return boolean
     */
    @Override
    public boolean addItem(EDULogSQLBean item) {
        boolean result = false;
        try {
            // The insert runs inside a transaction, so endTransaction in finally either commits it
            // or, after an exception, rolls it back.
            openDataBase().beginTransaction();
            long consTime = System.currentTimeMillis();
            ContentValues value = new ContentValues();
            mHelper.setTableWithoutOpenClose(openDataBase(), item.getTableName());
            EDULogSQLImpDaoHelper.initSQLBeanValues(item, value);
            long rowId = openDataBase().insert(item.getTableName(), null, value);
            openDataBase().setTransactionSuccessful();
            EDULog.i(TAG, "addItem| const:" + (System.currentTimeMillis() - consTime) + "ms");
            // insert returns -1 on failure, so any rowId above -1 means a row was written.
            result = rowId > -1;
        } catch (Throwable t) {
            EDULog.printStackTrace(t);
        } finally {
            endTransaction("addItem exception , ");
        }
        return result;
    }

    /**
     * 功能 : 批量插入
     *
     * @param beans beans
     * @return boolean
     */
    @Override
    public boolean addMulItems(List<EDULogSQLBean> beans) {
        boolean result = false;
        try {
            openDataBase().beginTransaction();
            long const_time = System.currentTimeMillis();
            // Starts as true, so an empty list, or one holding only nulls, commits an empty
            // transaction and reports success.
            result = true;
            // The same ContentValues instance is passed to initSQLBeanValues for every bean
            // instead of a new one per row.
            ContentValues values = new ContentValues();
            for (EDULogSQLBean item : beans) {
                if (item == null) {
                    continue;
                }
                mHelper.setTableWithoutOpenClose(openDataBase(), item.getTableName());
                EDULogSQLImpDaoHelper.initSQLBeanValues(item, values);
                long rowId = openDataBase().insert(item.getTableName(), null, values);
                // The first failed insert stops the loop, and because the transaction is then
                // never marked successful, rows already inserted for earlier beans are rolled back
                // as well. Example: with three beans where the second fails, none of the three
                // remain.
                if (rowId <= -1) {
                    result = false;
                    EDULog.e(TAG, "addMulItems fail , error data is" + item.toString());
                    break;
                }
            }
            if (result) {
                openDataBase().setTransactionSuccessful();
            }
            EDULog.i(TAG, "addMulItems| const:" + (System.currentTimeMillis() - const_time) + "ms");
        } catch (Throwable t) {
            EDULog.printStackTrace(t);
            result = false;
        } finally {
            endTransaction("addMulItems exception , ");
        }
        return result;
    }

    /**
     * 删除多条日志，调用该方法前，如果数据量巨大，请注意防止OOM
     *
     * @param batchLogBeans 批量日志bean
     */
    @Override
    public boolean deleteBatchMulLogs(List<EDULogSQLBean> batchLogBeans) {
        boolean result = false;
        try {
            long deleteTime = System.currentTimeMillis();
            openDataBase().beginTransaction();
            result = true;
            // A null entry throws here, and the catch turns that into false.
            for (EDULogSQLBean item : batchLogBeans) {
                mHelper.setTableWithoutOpenClose(openDataBase(), item.getTableName());
                // delete returns the number of rows removed, so this variable holds a count, not a
                // row id.
                long rowId = openDataBase().delete(item.getTableName(), EDULogSQLConstant.EDU_LOG_ID + "=?",
                        new String[]{item.getLogId()});
                // A bean whose logId matches no row counts as a failure: the loop stops and every
                // delete in the batch is rolled back, so the batch succeeds only if every listed
                // log still exists.
                if (rowId <= 0) {
                    result = false;
                    break;
                }
            }
            if (result) {
                openDataBase().setTransactionSuccessful();
            }
            EDULog.i(TAG, "deleteBatchMulLogs:" + (System.currentTimeMillis() - deleteTime) + "ms ");
        } catch (Throwable t) {
            EDULog.printStackTrace(t);
            result = false;
        } finally {
            endTransaction("deleteBatchMulLogs exception , ");
        }
        return result;
    }

    /**
     * 删除时间早于指定时间的日志
     *
     * @return true 代表删除成功
     */
    @Override
    public boolean deleteExpiredData(long expiredTime) {
        try {
            long deleteTime = System.currentTimeMillis();
            openDataBase().beginTransaction();
            boolean localResult = false;
            List<String> tableNamesList = new ArrayList<>();
            //初始化table
            EDULogSQLImpDaoHelper.initTableNames(openDataBase(), tableNamesList);
            // With no tables there is nothing to delete; returning here still passes through
            // finally, which ends the transaction.
            if (EDULogListUtils.isEmpty(tableNamesList)) {
                return true;
            }
            // The cutoff is bound as a string parameter and compared with a strict less-than, so a
            // log whose time equals expiredTime is kept.
            String time = String.valueOf(expiredTime);
            localResult = true;
            String[] whereParams = new String[]{time};

            for (String tableName : tableNamesList) {
                if (TextUtils.isEmpty(tableName)) {
                    continue;
                }
                //初始化table
                mHelper.setTableWithoutOpenClose(openDataBase(), tableName);

                // Selects at most 10000 rows per table, oldest first, and deletes each one by its
                // logId, so one call removes up to 10000 expired logs per table. Example: a table
                // holding 25000 expired rows needs three calls to be emptied.
                Cursor cursor = openDataBase().query(tableName, null, EDULogSQLConstant.EDU_LOG_TIME + "<?",
                        whereParams, null, null, EDULogSQLConstant.EDU_LOG_TIME + " ASC",
                        String.valueOf(10000));
                while (cursor.moveToNext()) {
                    long cursorCnt = openDataBase().delete(tableName, EDULogSQLConstant.EDU_LOG_ID + "=?",
                            new String[]{cursor.getString(cursor.getColumnIndex(EDULogSQLConstant.EDU_LOG_ID))});
                    // Only a negative count is treated as failure, so a row that is already gone
                    // (count 0) does not stop the loop.
                    if (cursorCnt < 0) {
                        localResult = false;
                        break;
                    }// end of if
                }// end of whlie
                // The cursor is closed before the failure check, so it is released whether or not
                // the loop ended early.
                cursor.close();
                if (!localResult) {
                    break;
                }
            }

            if (localResult) {
                openDataBase().setTransactionSuccessful();
            }
            EDULog.d(TAG, "deleteExpiredData | const:" + (System.currentTimeMillis() - deleteTime));
            return localResult;
        } catch (Throwable t) {
            EDULog.printStackTrace(t);
        } finally {
            endTransaction("deleteExpiredData exception , ");
        }
        return false;
    }

    /**
     * 删除已上传完成的日志
     *
     * @return boolean
     */
    @Override
    public boolean deleteUploadedData() {
        try {
            long currTime = System.currentTimeMillis();
            openDataBase().beginTransaction();
            List<String> tableNamesList = new ArrayList<>();
            //初始化table
            EDULogSQLImpDaoHelper.initTableNames(openDataBase(), tableNamesList);
            if (EDULogListUtils.isEmpty(tableNamesList)) {
                return true;
            }
            boolean localResult = true;
            for (String tableName : tableNamesList) {
                if (TextUtils.isEmpty(tableName)) {
                    continue;
                }
                mHelper.setTableWithoutOpenClose(openDataBase(), tableName);
                // Removes every row in this table whose logStatus is EDU_UPLOAD_FINISH (2). A
                // count of 0 is not a failure; only a negative count is, and that ends the loop
                // and rolls back the deletes already made in other tables.
                long rows = openDataBase().delete(tableName, EDULogSQLConstant.EDU_LOG_STATUS + "= ?",
                        new String[]{String.valueOf(EDULogSQLConstant.EDU_UPLOAD_FINISH)});
                if (rows < 0) {
                    localResult = false;
                    break;
                }
            }
            if (localResult) {
                openDataBase().setTransactionSuccessful();
            }
            EDULog.d(TAG, "deleteUploadedData | const:" + (System.currentTimeMillis() - currTime));
            return localResult;
        } catch (Throwable t) {
            EDULog.printStackTrace(t);
        } finally {
            endTransaction("deleteUploadedData exception , ");
        }

        return false;
    }

    /**
     * 优化数据库存储文件，防止空间浪费和碎片
     */
    @Override
    public void vacuumDatabase() {
        boolean result = false;
        long const_time = System.currentTimeMillis();
        try {
            // VACUUM runs outside any transaction because SQLite refuses it inside one;
            // endTransaction below acts only when this thread holds the database lock, so it
            // normally does nothing here.
            openDataBase().execSQL("VACUUM;");
            result = true;
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            endTransaction("vacuumDatabase exception , ");
        }
        EDULog.d(TAG, "vacuumDatabase | result:" + result + ",const:" + (System.currentTimeMillis() - const_time));
    }

    /**
     * 查询数据
     *
     * @param maxCnt     最大条数
     * @param sourceType 日志来源类型
     */
    @Override
    public List<EDULogSQLBean> queryItems(int maxCnt, String sourceType) {
        long startTime = System.currentTimeMillis();
        List<EDULogSQLBean> result = new ArrayList<>();
        try {
            openDataBase().beginTransaction();
            List<String> tables = new ArrayList<>();
            EDULogSQLImpDaoHelper.initTableNames(openDataBase(), tables);
            if (EDULogListUtils.isEmpty(tables)) {
                // With no tables an empty list comes back, while an exception yields null, so
                // callers must handle both.
                return new ArrayList<>();
            }
            // The helper fills result from the listed tables for the given source type and maxCnt,
            // and its boolean decides whether the transaction commits.
            boolean queryResult = EDULogSQLImpDaoHelper.queryAndUpdateLogsByType(tables, sourceType, maxCnt,
                    openDataBase(), mHelper, result);

            if (queryResult) {
                openDataBase().setTransactionSuccessful();
            }
        } catch (Throwable t) {
            EDULog.printStackTrace(t);
            result = null;
        } finally {
            endTransaction("queryItems exception , ");
        }
        EDULog.i(TAG, "queryItems | const:"
                + (System.currentTimeMillis() - startTime) + "ms，count:"
                + EDULogListUtils.getSize(result));
        return result;
    }

    /**
     * 数据是否够指定的数量，并且分类型汇总
     *
     * @param sourceType 日志来源类型
     * @param maxCnt     最大条数
     * @return true代表够数据  false代表不够
     */
    @Override
    public boolean hasEnoughCountByType(String sourceType, int maxCnt) {
        try {
            long startTime = System.currentTimeMillis();
            openDataBase().beginTransaction();
            List<String> tables = new ArrayList<>();
            EDULogSQLImpDaoHelper.initTableNames(openDataBase(), tables);
            if (EDULogListUtils.isEmpty(tables)) {
                // No tables means no stored logs, so the answer is false.
                return false;
            }
            // The transaction is never marked successful here, so anything done inside it is
            // rolled back when endTransaction runs in finally; only the boolean is kept.
            boolean res = EDULogSQLImpDaoHelper.hasEnoughCountByType(tables, sourceType, maxCnt, openDataBase(), mHelper);
            EDULog.d(TAG, "hasEnoughCountByType | const:" + (System.currentTimeMillis() - startTime));
            return res;
        } catch (Throwable t) {
            EDULog.printStackTrace(t);
        } finally {
            endTransaction("hasEnoughCountByType exception , ");
        }

        return false;
    }

    /**
     * 当前条件永远不可能被满足的，将上传状态重置成未上传,log_status=1 ---> log_status=0
     *
     * @return true，修改成功
     */
    @Override
    public boolean resetUploadingData() {
        try {
            long startTime = System.currentTimeMillis();
            openDataBase().beginTransaction();
            List<String> tableNamesList = new ArrayList<>();
            //初始化table
            EDULogSQLImpDaoHelper.initTableNames(openDataBase(), tableNamesList);
            if (EDULogListUtils.isEmpty(tableNamesList)) {
                return true;
            }
            boolean localResult = true;
            ContentValues values = new ContentValues();
            // One ContentValues that sets logStatus to EDU_UPLOAD_COMMON (0) is applied to every
            // table.
            values.put(EDULogSQLConstant.EDU_LOG_STATUS, EDULogSQLConstant.EDU_UPLOAD_COMMON);
            for (String tableName : tableNamesList) {
                if (TextUtils.isEmpty(tableName)) {
                    continue;
                }
                //初始化table
                mHelper.setTableWithoutOpenClose(openDataBase(), tableName);
                // Turns every row still marked EDU_UPLOAD_ING (1) back to 0 so it can be selected
                // again; a table with no such rows returns 0, which is not a failure.
                long rows = openDataBase().update(tableName, values, EDULogSQLConstant.EDU_LOG_STATUS + "= ?",
                        new String[]{String.valueOf(EDULogSQLConstant.EDU_UPLOAD_ING)});
                // A failed update ends the loop and rolls back the updates to all
                // tables.
                if (rows < 0) {
                    localResult = false;
                    break;
                }
            }
            if (localResult) {
                openDataBase().setTransactionSuccessful();
            }
            EDULog.d(TAG, "resetUploadingData | const:" + (System.currentTimeMillis() - startTime));
            return localResult;
        } catch (Throwable t) {
            EDULog.printStackTrace(t);
        } finally {
            endTransaction("resetUploadingData exception , ");
        }
        return false;
    }

    /**
     * 查询所有需要上传的日志
     */
    @Override
    public List<EDULogSQLBean> selectNeedUploadLogs(boolean isInit, long lastUploadTime, long maxTimeInterval, int status,
                                                    int maxLevel, int maxCount) {
        long startTime = System.currentTimeMillis();
        List<EDULogSQLBean> targetList = new ArrayList<>();
        try {
            openDataBase().beginTransaction();
            List<String> tableNamesList = new ArrayList<>();
            //初始化table
            EDULogSQLImpDaoHelper.initTableNames(openDataBase(), tableNamesList);
            if (EDULogListUtils.isEmpty(tableNamesList)) {
                // Unlike queryItems, no tables yields null here, the same value an exception
                // produces.
                return null;
            }
            // isIntervalCanUse, given the last upload time and the maximum interval, chooses
            // between the time-threshold strategy and the count-threshold strategy. Both receive
            // status, maxLevel and maxCount and append the chosen beans to targetList.
            if (EDULogSQLImpDaoHelper.isIntervalCanUse(lastUploadTime, maxTimeInterval)) {
                EDULog.i(TAG, "执行按时间阈值查询策略");
                EDULogSQLImpDaoHelper.selectTimeIntervalLogs(isInit, lastUploadTime, status,
                        maxLevel, maxCount, openDataBase(), mHelper, tableNamesList, targetList);
            } else {
                EDULog.i(TAG, "执行按个数阈值查询策略");
                EDULogSQLImpDaoHelper.selectCountLogs(isInit, tableNamesList, status, maxLevel, maxCount,
                        openDataBase(), mHelper, targetList);
            }
            boolean conditionUpdate = true;
            //更新数据状态
            ContentValues values = new ContentValues();
            values.put(EDULogSQLConstant.EDU_LOG_STATUS, EDULogSQLConstant.EDU_UPLOAD_ING);
            // Each selected log is marked EDU_UPLOAD_ING (1) in the same transaction. If any
            // update touches no row, the loop stops and none of the marks are committed.
            for (EDULogSQLBean bean : targetList) {
                //初始化table
                mHelper.setTableWithoutOpenClose(openDataBase(), bean.getTableName());
                long rows = openDataBase().update(bean.getTableName(), values, EDULogSQLConstant.EDU_LOG_ID + "=?",
                        new String[]{bean.getLogId()});
                if (rows <= 0) {
                    conditionUpdate = false;
                    break;
                }
            }
            if (conditionUpdate) {
                openDataBase().setTransactionSuccessful();
            }
        } catch (Throwable e) {
            EDULog.printStackTrace(e);
            targetList = null;
        } finally {
            endTransaction("selectNeedUploadLogs exception , ");
        }
        EDULog.i(TAG, "selectNeedUploadLogs | const:"
                + (System.currentTimeMillis() - startTime) + "ms，count:"
                + EDULogListUtils.getSize(targetList));
        return targetList;
    }

    /**
     * 更新状态
     *
     * @param eduSQLBeanList 数据库集合
     * @param status         将要更新的状态
     * @return boolean 是否更新成功
     */
    @Override
    public boolean updateMulLogsStatus(List<EDULogSQLBean> eduSQLBeanList, int status) {
        long startTime = System.currentTimeMillis();
        boolean conditionUpdate = false;
        try {
            openDataBase().beginTransaction();
            conditionUpdate = true;
            //更新数据状态
            ContentValues values = new ContentValues();
            values.put(EDULogSQLConstant.EDU_LOG_STATUS, status);
            // Updates row by row by logId. A bean whose logId matches nothing stops the loop and
            // rolls back every update, so true means every bean was updated; an empty list commits
            // nothing and returns true.
            for (EDULogSQLBean bean : eduSQLBeanList) {
                //初始化table
                mHelper.setTableWithoutOpenClose(openDataBase(), bean.getTableName());

                long rows = openDataBase().update(bean.getTableName(), values, EDULogSQLConstant.EDU_LOG_ID + "=?",
                        new String[]{bean.getLogId()});

                if (rows <= 0) {
                    conditionUpdate = false;
                    break;
                }
            }
            if (conditionUpdate) {
                openDataBase().setTransactionSuccessful();
            }
            EDULog.i(TAG, "updateMulLogsStatus | const:" + (System.currentTimeMillis() - startTime) + "ms");
        } catch (Throwable e) {
            EDULog.printStackTrace(e);
            conditionUpdate = false;
        } finally {
            endTransaction("updateMulLogsStatus exception , ");
        }
        return conditionUpdate;
    }

    /**
     * Ends the pending transaction only when isHaveTransactionPending says this thread holds the
     * lock, so a call from a method that never began one, such as vacuumDatabase, does nothing. A
     * failure while ending is logged with the caller's tag and not rethrown, so it never replaces
     * the method's return value.
     */
    private void endTransaction(String tag) {
        if (isHaveTransactionPending()) {
            try {
                openDataBase().endTransaction();
            } catch (Throwable throwable) {
                EDULog.e(TAG, tag + throwable.getMessage());
            }
        }
    }

    private boolean isHaveTransactionPending() {
        // Reads mDb directly rather than through openDataBase, so a closed or never-opened handle
        // reports false without being reopened; isDbLockedByCurrentThread is true while this
        // thread holds a transaction on the handle.
        return mDb != null && mDb.isOpen() && mDb.isDbLockedByCurrentThread();
    }
}
