package com.iflytek.edu.log.storage;

import android.content.Context;

import com.iflytek.edu.log.storage.bean.EDULogSQLBean;

import java.util.List;

/**
 * Storage contract for log rows. EDULogDbManager returns false or null, or does nothing, for every
 * call while its DAO has not been created.
 */
public interface IDbManager {

    /**
     * 初始化
     * @param context
     */
    boolean init(Context context);

    /**
     * 新增 某个类型的数据
     *
     * @param sqlBean 需要新增的数据
     */
    boolean addItem(EDULogSQLBean sqlBean);

    /**
     * 新增 多个类型的数据
     *
     * @param bean 需要新增的数据
     */
    boolean addMulItems(List<EDULogSQLBean> bean);

    /**
     * 更新日志状态
     *
     * @param bean 需要更新的日志
     * @param status 需要更新的状态
     */
    boolean updateMulLogsStatus(List<EDULogSQLBean> bean, int status);

    /**
     * 删除多个日志
     *
     * @param bean 需要删除的日志
     */
    boolean deleteMulLogs(List<EDULogSQLBean> bean);

    /**
     * 是否有足够的某个类型日志
     *
     * @param type 日志类型
     * @param count 定义的足够数量大小
     */
    boolean hasEnoughCountByType(String type, int count);

    /**
     * 查询指定数量的日志
     *
     * @param numbers 查询最大条数
     * @param status
     */
    List<EDULogSQLBean> queryItems(int numbers, String status);

    /**
     * 删除过期数据
     */
    void checkDbFileSize();

    /**
     * 查询历史某个时间内的历史数据
     *
     * @param hisLogNeedUpload 历史需要上传的日志是否需要全部上传
     * @param minTs 查询时间戳起始时间
     * @param maxTs 查询时间戳结束时间
     * @param logStatus 日志上传状态
     * @param logLevel 查询日志等级
     * @param limit 查询最大条数
     * @return 查询结果
     */
    List<EDULogSQLBean> selectHistoryData(boolean hisLogNeedUpload,long minTs, long maxTs, int logStatus, int logLevel,int limit);
    /**
     * 获取数据库文件大小
     */
    long getFileSize();

    /**
     * Compacts the database file. EDULogDbManager skips this until init has created the DAO.
     */
    void vacuumDatabase();

}
