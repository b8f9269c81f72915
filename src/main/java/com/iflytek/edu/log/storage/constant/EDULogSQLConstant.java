package com.iflytek.edu.log.storage.constant;

/**
 * 数据库常量
 */

public class EDULogSQLConstant {

    //--------表的基本属性--------//
    /**
     * 默认的表名称，做规避
     */
    public static final String EDU_LOG_DEFAULT_TABLE_NAME="android_metadata";
    /**
     * 主键标识
     */
    public static final String EDU_LOG_ID="logId";
    /**
     * 上传状态标识
     */
    public static final String EDU_LOG_STATUS="logStatus";
    /**
     * 未上传状态标识
     */
    public static final int EDU_UPLOAD_COMMON=0;
    /**
     * 上传中的标识
     */
    public static final int EDU_UPLOAD_ING=1;
    /**
     * 上传完成的标识
     */
    public static final int EDU_UPLOAD_FINISH=2;
    /**
     * 上传优先级
     */
    public static final String EDU_LOG_LEVEL="logLevel";
    /**
     * 日志类型
     */
    public static final String EDU_LOG_TYPE="logType";
    /**
     * 日志生成时间
     */
    public static final String EDU_LOG_TIME="time";
    /**
     * 存储入库的包名
     */
    public static final String EDU_PACKAGENAME="packageName";
    /**
     * 日志来源
     */
    public static final String EDU_LOG_SOURCE="logSource";
    /**
     * 大数据数据
     */
    public static final int EDU_LOG_SOURCE_BIG_DATA=1;
    /**
     * APM数据
     */
    public static final int EDU_LOG_SOURCE_APM=0;
    /**
     * --------边界值---------//
     * APM最大优先级数值，数值越小优先级越大
     */
    public static final int EDU_LOG_MAX_LEVEL=2;
    /**
     * APM最高优先级数值，数值越小优先级越大
     */
    public static final int EDU_LOG_HIGHEST_LEVEL=1;
    /**
     * --------内容---------//
     * 日志主体内容或者日志路径（超过阈值时候，将会将文件存储，该字段存储文件的路径）
     */
    public static final String EDU_LOG_CONTENT="logContent";
    /**
     * 日志内容类型=0：JOSN格式，=1：文件类型
     */
    public static final String EDU_LOG_CONTENT_TYPE="logContentType";
    /**
     * 内容类型=JOSN
     */
    public static final int EDU_LOG_CONTENT_JSON=0;
    /**
     * 内容类型=文件类型
     */
    public static final int EDU_LOG_CONTENT_FILE=1;
}
