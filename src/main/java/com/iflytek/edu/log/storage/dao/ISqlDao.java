package com.iflytek.edu.log.storage.dao;

import com.iflytek.edu.log.storage.bean.EDULogSQLBean;

import java.util.List;

/**
 * 描述：日志数据库操作接口类
 */
public interface ISqlDao {
    /**
     * 功能 : 单条插入
     *
     * @param logBean logBean
     * @return boolean
     */
    boolean addItem(EDULogSQLBean logBean);

    /**
     * 功能 : 批量插入
     *
     * @param logBeans beans
     * @return boolean
     */
    boolean addMulItems(List<EDULogSQLBean> logBeans);

    /**
     * 查询所有需要上传的日志
     */
    List<EDULogSQLBean> selectNeedUploadLogs(boolean isInit, long lastUploadTime, long maxTimeInterval, int status, int maxLevel, int maxCount);


    /**
     * 更新状态
     *
     * @param eduSQLBeanList 数据库集合
     * @param status         将要更新的状态
     * @return boolean 是否更新成功
     */
    boolean updateMulLogsStatus(List<EDULogSQLBean> eduSQLBeanList, int status);

    /**
     * 删除已上传完成的日志
     *
     * @return boolean
     */
    boolean deleteUploadedData();

    /**
     * 优化数据库存储文件，防止空间浪费和碎片
     */
    void vacuumDatabase();

    /**
     * 查询数据
     * @param maxCnt     最大条数
     * @param sourceType 日志来源类型
     */
    public List<EDULogSQLBean> queryItems(final int maxCnt, final String sourceType);

    /**
     * 数据是否够指定的数量，并且分类型汇总
     * @param sourceType 日志来源类型
     * @param maxCnt 最大条数
     * @return true代表够数据  false代表不够
     */
    public boolean hasEnoughCountByType(String sourceType, int maxCnt);

    /**
     * 删除多条日志，调用该方法前，如果数据量巨大，请注意防止OOM
     * @param batchLogBeans 批量日志bean
     */
    boolean deleteBatchMulLogs(List<EDULogSQLBean> batchLogBeans);

    /**
     * 当前条件永远不可能被满足的，将上传状态重置成未上传,log_status=1 ---> log_status=0
     * @return true，修改成功
     */
    boolean resetUploadingData();

    /**
     * 删除时间早于指定时间的日志
     * @return true 代表删除成功
     */
    boolean deleteExpiredData(long expiredTime);
}
