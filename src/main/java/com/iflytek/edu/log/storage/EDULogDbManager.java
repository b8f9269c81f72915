/*
 * Singleton front for the encrypted log database, built on the SQLCipher flavour of
 * SQLiteDatabase. init loads the native SQLCipher libraries, creates the DAO, then schedules
 * cleanup on a helper thread that calls deleteUploadedData and then resetUploadingData. Until init
 * has set the DAO, most methods return false or null or do nothing; after that they forward to the
 * DAO and log the elapsed milliseconds under the label "const". checkDbFileSize deletes rows older
 * than ten days, but only when the database file is large or free space on the data partition is
 * low.
 */
package com.iflytek.edu.log.storage;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.iflytek.edu.apm.base.core.APMCore;
import com.iflytek.edu.apm.base.utils.EDULog;
import com.iflytek.edu.apm.base.utils.EDULogFileUtils;
import com.iflytek.edu.log.storage.bean.EDULogSQLBean;
import com.iflytek.edu.log.storage.dao.ISqlDao;
import com.iflytek.edu.log.storage.dao.SqlDaoImpl;
import com.iflytek.edu.log.storage.helper.EDULogDBThreadHelper;
import com.iflytek.edu.log.storage.sql.EDUSQLiteOpenHelper;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * 日志数据库管理类
 */
public class EDULogDbManager implements IDbManager {

    /**
     * 过度保护 日志数据库最大估值500M
     */
    private static final int MAX_DB_FILE_SIZE = 500 * 1024 * 1024;

    /**
     * Created lazily inside the class-locked getInstance, so concurrent first calls still share
     * one instance.
     */
    private static EDULogDbManager INSTANCE;
    private static final String TAG = "EDULogDbManager";
    /**
     * Stays null until init gets past the library load, and every guarded method treats null as
     * "not initialised".
     */
    private ISqlDao mSQLDao;

    private EDULogDbManager() {
    }

    public static synchronized IDbManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new EDULogDbManager();
        }
        return INSTANCE;
    }

    @Override
    public boolean init(Context context) {
        if (context == null) {
            EDULog.e(TAG, "init context == null");
            return false;
        }
        try {
            // The native libraries must be loaded before SQLCipher can open any database; on
            // failure init returns false before the DAO is created.
            SQLiteDatabase.loadLibs(context);
        } catch (Throwable e) {
            EDULog.d(TAG, "init | load sqlCipher failed");
            return false;
        }
        mSQLDao = new SqlDaoImpl(context);
        //处理未完成数据
        EDULogDBThreadHelper.getInstance().getCusThreadRun(() -> {
            // The lambda runs later on the helper's thread, so init returns true without waiting
            // for cleanup and reads the field again when it runs.
            if (mSQLDao == null) {
                return;
            }
            mSQLDao.deleteUploadedData();
            mSQLDao.resetUploadingData();
        });
        return true;
    }

    @Override
    public boolean addItem(EDULogSQLBean sqlBean) {
        if (mSQLDao == null || sqlBean == null) {
            return false;
        }
        boolean result = mSQLDao.addItem(sqlBean);
        EDULog.d(TAG, "addItem | result: " + result);
        return result;
    }

    @Override
    public boolean addMulItems(List<EDULogSQLBean> sqlBeanList) {
        if (mSQLDao == null || sqlBeanList == null || sqlBeanList.isEmpty()) {
            return false;
        }
        long startTime = System.currentTimeMillis();
        boolean result = mSQLDao.addMulItems(sqlBeanList);
        EDULog.d(TAG, "addMulItems | result: " + result + ",const:" + (System.currentTimeMillis() - startTime));
        return result;
    }

    @Override
    public boolean updateMulLogsStatus(List<EDULogSQLBean> logSQLBeanList, int status) {
        if (mSQLDao == null || logSQLBeanList == null || logSQLBeanList.isEmpty()) {
            return false;
        }
        long startTime = System.currentTimeMillis();
        boolean result = mSQLDao.updateMulLogsStatus(logSQLBeanList, status);
        EDULog.d(TAG, "updateMulLogsStatus | result: " + result + ",const:" + (System.currentTimeMillis() - startTime));
        return result;
    }

    @Override
    public boolean deleteMulLogs(List<EDULogSQLBean> sqlBeanList) {
        if (mSQLDao == null || sqlBeanList == null || sqlBeanList.isEmpty()) {
            return false;
        }
        long startTime = System.currentTimeMillis();
        boolean result = mSQLDao.deleteBatchMulLogs(sqlBeanList);
        EDULog.d(TAG, "deleteMulLogs | result: " + result + ",const:" + (System.currentTimeMillis() - startTime));
        return result;
    }

    @Override
    public boolean hasEnoughCountByType(String type, int minLogCount) {
        if (mSQLDao == null || TextUtils.isEmpty(type)) {
            return false;
        }
        long startTime = System.currentTimeMillis();
        boolean hasEnoughCountByType = mSQLDao.hasEnoughCountByType(type, minLogCount);
        EDULog.d(TAG,"hasEnoughCountByType | const:" + (System.currentTimeMillis() - startTime));
        return hasEnoughCountByType;
    }

    @Override
    public List<EDULogSQLBean> queryItems(int numbers, String status) {
        // Bad input yields null rather than an empty list, so callers must null-check the result.
        if(mSQLDao == null || TextUtils.isEmpty(status) || numbers <= 0){
            return null;
        }
        long startTime = System.currentTimeMillis();
        List<EDULogSQLBean> result = mSQLDao.queryItems(numbers,status);
        EDULog.d(TAG, "queryItems | const:" + (System.currentTimeMillis() - startTime));
        return result;
    }

    /**
     * 删除过期数据
     */
    @Override
    public void checkDbFileSize() {
        if (mSQLDao == null) {
            EDULog.d(TAG, "checkDbFileSize | sqlDao is null");
            return;
        }
        //db 文件路径
        String dbFile = APMCore.getContext().getDatabasePath("mixture_log.db").getAbsolutePath();
        // The path comes from APMCore's context, not the one given to init, and the file name is
        // fixed as mixture_log.db.
        if (!EDULogFileUtils.isFileExist(dbFile)) {
            EDULog.d(TAG, "checkDbFileSize | db file not exist");
            return;
        }
        //数据库文件
        File dayFile = new File(dbFile);
        long usableSpace = Environment.getDataDirectory().getUsableSpace();
        EDULog.d(TAG, "checkDbFileSize | dbFile len:" + dayFile.length() + ",usableSpace:" + usableSpace);
        //数据库文件不小于500M或者剩余可用存储空间不超过200M时才进行裁剪
        if (dayFile.length() < MAX_DB_FILE_SIZE &&
                (usableSpace == 0 || usableSpace > (200 * 1024 * 1024))) {
            // Returns unless the file is at least 500 MB or usable space is between 1 byte and 200
            // MB; a reading of 0 is taken as unknown, not as full. Example: a 120 MB file with 150
            // MB free is trimmed, but with 0 reported it is not.
            EDULog.d(TAG, "checkDbFileSize | return");
            return;
        }
        EDULog.d(TAG, "checkDbFileSize | start delete expired db logs");
        long startTime = System.currentTimeMillis();
        //删除10天前的数据
        long endTime = startTime - TimeUnit.DAYS.toMillis(10);
        // The cutoff is now minus 864,000,000 ms. The delete runs while the log message is built,
        // so dropping this log call would also drop the trim.
        EDULog.d(TAG, "checkDbFileSize | finish delete expired db logs:" + mSQLDao.deleteExpiredData(endTime) + ",const:" + (System.currentTimeMillis() - startTime));
    }

    @Override
    public List<EDULogSQLBean> selectHistoryData(boolean allNeedUpload, long minLogTs, long maxLogTs, int uploadStatus, int highPriorityType, int maxLimit) {
        if(mSQLDao == null){
            return null;
        }
        long currentTs = System.currentTimeMillis();
        List<EDULogSQLBean> result = mSQLDao.selectNeedUploadLogs(allNeedUpload,minLogTs, maxLogTs,uploadStatus, highPriorityType,maxLimit);
        EDULog.d(TAG, "selectHistoryData | const:" + (System.currentTimeMillis() - currentTs));
        return result;
    }

    @Override
    public long getFileSize() {
        // No DAO check here; the size is read statically from EDUSQLiteOpenHelper, so it works
        // before init.
        return EDUSQLiteOpenHelper.getDbFileSize();
    }

    @Override
    public void vacuumDatabase(){
        if(mSQLDao == null){
            return;
        }
        mSQLDao.vacuumDatabase();
    }
}
