/*
 * Holds one stored log row: the content (JSON or a file path, chosen by logContentType), upload
 * level and status, a type that doubles as the table name, time, package and source. Identity
 * rests on logId alone, because equals and hashCode read only that field. The getters for content,
 * id, type and package pass through EDULogBaseUtils.getString, while logSource is returned as
 * stored. toJSONObject builds the upload payload from five fields, and getLength sizes an entry
 * from its toString text.
 */
package com.iflytek.edu.log.storage.bean;

import android.os.Build;
import android.text.TextUtils;

import com.iflytek.edu.apm.base.utils.EDULog;
import com.iflytek.edu.apm.base.utils.EDULogBaseUtils;

import java.io.Serializable;
import java.util.Objects;

import org.json.JSONObject;

/**
 * 用于存储表实体类
 */
public class EDULogSQLBean implements Serializable {

    /**
     * The only field used by equals and hashCode, so beans with equal ids are equal in sets and
     * maps whatever their other fields hold.
     */
    private String logId;
    /**
     * 日志详情
     */
    private String logContent;

    /**
     * 日志上传级别，1为高级别
     */
    private int logLevel;

    /**
     * 日志上传状态
     * 0：初始未上传
     * 1：上传中
     * 2：上传完成
     */
    private int logStatus;

    /**
     * 日志内容类型
     * 0：存储json格式
     * 1：存储文件路径
     */
    private int logContentType;

    /**
     * 日志类型，同时作为表名
     */
    private String logType;
    /**
     * 操作时间
     */
    private long time;
    /**
     * 包名
     */
    private String packageName;

    /**
     * 日志来源
     */
    private String logSource;

    public String getLogContent() {
        return EDULogBaseUtils.getString(logContent);
    }

    public int getLogContentType() {
        return logContentType;
    }

    public String getLogId() {
        return EDULogBaseUtils.getString(logId);
    }

    public int getLogLevel() {
        return logLevel;
    }

    public int getLogStatus() {
        return logStatus;
    }

    public String getLogType() {
        return EDULogBaseUtils.getString(logType);
    }

    public String getPackageName() {
        return EDULogBaseUtils.getString(packageName);
    }

    public long getTime() {
        return time;
    }

    /**
     * The table name is the log type, filtered through the same EDULogBaseUtils.getString call.
     */
    public String getTableName(){
        return getLogType();
    }

    /**
     * Unlike the other String getters, this one returns the raw field, which may be null.
     */
    public String getLogSource() {
        return logSource;
    }

    public void setLogSource(String logSource) {
        this.logSource = logSource;
    }

    public void setLogContent(String logContent) {
        this.logContent = logContent;
    }

    public void setLogContentType(int logContentType) {
        this.logContentType = logContentType;
    }

    public void setLogId(String logId) {
        this.logId = logId;
    }

    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }

    public void setLogStatus(int logStatus) {
        this.logStatus = logStatus;
    }

    public void setLogType(String logType) {
        this.logType = logType;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * 转换为json对象
     */
    public JSONObject toJSONObject() {
        // Id, status, time and content type are left out. With org.json, putting a null value
        // removes that key, so null fields are absent rather than present as null. Any Throwable
        // gives a null result.
        try {
            JSONObject object = new JSONObject();
            object.put("PKG_NAME", packageName);
            object.put("LOG_CONTENT", logContent);
            object.put("LOG_LEVEL", logLevel);
            object.put("LOG_TYPE", logType);
            object.put("LOG_SOURCE", logSource);
            return object;
        } catch (Throwable tr) {
            EDULog.printStackTrace(tr);
        }
        return null;
    }

    @Override
    public int hashCode() {
        // Both branches give the same value: Objects.hash of one element is 31 plus that element's
        // hash, or 0 for null. For logId "a" (hash 97), each branch returns 128.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return Objects.hash(logId);
        }
        return 31 + (logId == null ? 0 : logId.hashCode());
    }

    @Override
    public boolean equals(Object tempBean) {
        if (this == tempBean) {
            return true;
        }
        // An exact class match is required, so a subclass instance is never equal to this one.
        if (tempBean == null || EDULogSQLBean.class != tempBean.getClass()) {
            return false;
        }
        EDULogSQLBean logBean = (EDULogSQLBean) tempBean;
        // TextUtils.equals treats two nulls as equal, so any two beans without an id compare
        // equal.
        return TextUtils.equals(this.logId, logBean.logId);
    }

    /**
     * 用于估算日志大小，返回toString的字符串长度
     */
    public int getLength() {
        // Builds the full toString each call. The count includes field labels and "null" text, so
        // it overstates the content length.
        return toString().length();
    }

    public boolean isJSONContent() {
        return logContentType == 0;
    }

    public boolean isFileContent(){
        return logContentType == 1;
    }

    public boolean isUnUpload() {
        return logStatus == 0;
    }

    public boolean isUploadFinish() {
        return logStatus == 2;
    }

    public boolean isUploading() {
        return logStatus == 1;
    }

    public boolean isHighPriority(){
        return logLevel == 1;
    }

    public boolean isApmV3(){
        // logType must be non-null, since a switch on a null String throws NullPointerException.
        // Each of the five names matches both with and without the edu_log_ prefix.
        switch (logType){
            case "edu_log_deviceProperties":
            case "deviceProperties":
            case "edu_log_deviceStatus":
            case "deviceStatus":
            case "edu_log_deviceEvents":
            case "deviceEvents":
            case "edu_log_appEvent":
            case "appEvent":
            case "edu_log_backFlow":
            case "backFlow":
                return true;
            default:
                break;
        }
        return false;
    }

    @Override
    public String toString() {
        // The full content is embedded, so getLength grows with the size of the log body.
        return "EDULogSQLBean{" +
                "logId='" + logId + '\'' +
                ", logContent='" + logContent + '\'' +
                ", logLevel=" + logLevel +
                ", logStatus=" + logStatus +
                ", logType='" + logType + '\'' +
                ", logContentType=" + logContentType+
                ", time=" + time +
                ", packageName='" + packageName + '\'' +
                ", logSource='" + logSource + '\'' +
                '}';
    }
}
