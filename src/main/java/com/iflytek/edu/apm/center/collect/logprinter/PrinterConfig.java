/*
 * Holds the settings for log writing, encryption and reporting, starting from built-in defaults.
 * Most setters return this so calls can be chained, and none of them check their value. isValid
 * then checks every field in a fixed order. It collects one message per failed check and joins
 * them with "、" into a ValidationResult. Because isValid may create the log directory, it has a
 * side effect and is more than a pure check.
 */
package com.iflytek.edu.apm.center.collect.logprinter;

import android.text.TextUtils;

import com.iflytek.edu.apm.center.collect.base.EDULogFileUtils;

import java.util.Map;

public class PrinterConfig {

    private static final String TAG = "PrinterConfig";

    private String logPath;
    /**
     * Default prefix; isValid rejects an empty prefix.
     */
    private String logFileNamePrefix = "Apm";
    private String bizId;
    /**
     * isValid only checks that this key is non-empty, not its format.
     */
    private String publicKey = "572d1e2710ae5fbca54c76a382fdd44050b3a675cb2bf39feebe85ef63d947aff0fa4943f1112e8b6af34bebebbaefa1a0aae055d9259b89a1858f7cc9af9df1";
    private String deviceId;
    /**
     * The setter stores the caller's map reference as given.
     */
    private Map<String, String> extMap;

    /**
     * The default 51200 bytes is the lower bound of the range 51200~307200 that isValid accepts.
     */
    private long singleLogFileSize = 50 * 1024; // 50 KB
    /**
     * The default 1048576 bytes lies inside the accepted range 51200~3145728.
     */
    private long singleRecentLogFileSize = 1024 * 1024; // 1 MB
    private boolean isAppendStackInfo = false;
    /**
     * The default 14 is the upper end of the accepted range 0~14.
     */
    private int printerMode = 14;

    /**
     * isValid requires at least 1024 bytes.
     */
    private int singleFileReportSize = 50 * 1024; // 50KB
    /**
     * The default is 86400000 ms; the minimum accepted is 60000 ms.
     */
    private long singleFileReportTimeDiff = 24 * 60 * 60 * 1000L; // 24 hours
    /**
     * The default of 60000 ms equals the minimum isValid allows, so any smaller value fails.
     */
    private long triggerReportInterval = 60 * 1000L; // 60 seconds
    /**
     * The default 209715200 bytes is the upper bound of the accepted range 1048576~209715200.
     */
    private long totalFileSizeThreshold = 200 * 1024 * 1024L; // 200 MB
    /**
     * The accepted range is 0~6 inclusive.
     */
    private int fileWriteLevel = 2;

    private boolean isLogReflowTextReportImmediately = true;

    /**
     * 获取业务标识
     */
    public String getBizId() {
        return bizId;
    }

    /**
     * 获取设备标识
     */
    public String getDeviceId() {
        return deviceId;
    }

    /**
     * 获取扩展信息
     */
    public Map<String, String> getExtMap() {
        return extMap;
    }

    /**
     * 获取日志写入级别
     */
    public int getFileWriteLevel() {
        return fileWriteLevel;
    }

    /**
     * 获取日志文件名前缀
     */
    public String getLogFileNamePrefix() {
        return logFileNamePrefix;
    }

    /**
     * 获取日志存储目录
     */
    public String getLogPath() {
        return logPath;
    }

    /**
     * 获取日志打印模式
     */
    public int getPrinterMode() {
        return printerMode;
    }

    /**
     * 获取日志加密公钥
     */
    public String getPublicKey() {
        return publicKey;
    }

    /**
     * 获取单文件上报大小
     */
    public int getSingleFileReportSize() {
        return singleFileReportSize;
    }

    /**
     * 获取单文件上报时间差
     */
    public long getSingleFileReportTimeDiff() {
        return singleFileReportTimeDiff;
    }

    /**
     * 获取单文件日志大小
     */
    public long getSingleLogFileSize() {
        return singleLogFileSize;
    }

    /**
     * 获取最近单文件日志大小
     */
    public long getSingleRecentLogFileSize() {
        return singleRecentLogFileSize;
    }

    /**
     * 获取总文件大小阈值
     */
    public long getTotalFileSizeThreshold() {
        return totalFileSizeThreshold;
    }

    /**
     * 获取触发上报间隔
     */
    public long getTriggerReportInterval() {
        return triggerReportInterval;
    }

    /**
     * 是否附加栈信息
     */
    public boolean isAppendStackInfo() {
        return isAppendStackInfo;
    }

    /**
     * 是否立即上报
     */
    public boolean isLogReflowTextReportImmediately() {
        return isLogReflowTextReportImmediately;
    }

    /**
     * 校验配置信息
     */
    public ValidationResult isValid() {
        // The flag records failure and also decides whether a "、" separator goes before the next
        // message. The order of the checks below sets the order of the messages.
        boolean invalid = false;

        StringBuilder invalidLog = new StringBuilder();
        if (TextUtils.isEmpty(bizId)) {
            invalidLog.append("业务标识不能为空(bizId)");
            invalid = true;
        }

        // A missing directory is created here during validation. The check fails only when the
        // directory neither exists nor can be created.
        if (!EDULogFileUtils.isFileExist(logPath) && !EDULogFileUtils.createFolder(logPath)) {
            if (invalid) {
                invalidLog.append("、");
            }
            invalidLog.append("日志存储目录不存在且创建失败(logPath)");
            invalid = true;
        }

        if (TextUtils.isEmpty(deviceId)) {
            if (invalid) {
                invalidLog.append("、");
            }
            invalidLog.append("设备标识不能为空(deviceId)");
            invalid = true;
        }

        // 300 * 1024 = 307200 and 50 * 1024 = 51200, both inclusive bounds.
        if (singleLogFileSize > 300 * 1024 || singleLogFileSize < 50 * 1024) {
            if (invalid) {
                invalidLog.append("、");
            }
            invalidLog.append("单个日志文件大小无效(singleLogFileSize),有效范围:").append(50 * 1024).append("~").append(300 * 1024).append(" Byte");
            invalid = true;
        }

        // The upper bound is 3 * 1024 * 1024 = 3145728 bytes.
        if (singleRecentLogFileSize > 3 * 1024 * 1024 || singleRecentLogFileSize < 50 * 1024) {
            if (invalid) {
                invalidLog.append("、");
            }
            invalidLog.append("单个崩溃日志文件大小无效(singleRecentLogFileSize),有效范围:").append(50 * 1024).append("~").append(3 * 1024 * 1024).append(" Byte");
            invalid = true;
        }

        if (TextUtils.isEmpty(publicKey)) {
            if (invalid) {
                invalidLog.append("、");
            }
            invalidLog.append("加密公钥不能为空(publicKey)");
            invalid = true;
        }

        if (TextUtils.isEmpty(logFileNamePrefix)) {
            if (invalid) {
                invalidLog.append("、");
            }
            invalidLog.append("日志文件名前缀不能为空(logFileNamePrefix)");
            invalid = true;
        }

        // Both 0 and 14 are accepted.
        if (printerMode < 0 || printerMode > 14) {
            if (invalid) {
                invalidLog.append("、");
            }
            invalidLog.append("打印模式无效(printerMode),有效范围:").append(0).append("~").append(14);
            invalid = true;
        }

        // For example, 30000 ms fails this check, while 60000 ms passes.
        if (triggerReportInterval < 60 * 1000L) {
            if (invalid) {
                invalidLog.append("、");
            }
            invalidLog.append("触发上报间隔无效(triggerReportInterval),最小间隔:").append(60 * 1000).append("ms");
            invalid = true;
        }

        if (singleFileReportSize < 1024) {
            if (invalid) {
                invalidLog.append("、");
            }
            invalidLog.append("单个文件上报大小无效(singleFileReportSize),最小大小:").append(1024).append(" Byte");
            invalid = true;
        }

        if (singleFileReportTimeDiff < 60 * 1000L) {
            if (invalid) {
                invalidLog.append("、");
            }
            invalidLog.append("单个文件上报时间差无效(singleFileReportTimeDiff),最小时间差:").append(60 * 1000).append("ms");
            invalid = true;
        }

        // 200 * 1024 * 1024 = 209715200 still fits in an int, so the bound does not overflow
        // before it is compared with the long field.
        if (totalFileSizeThreshold < 1024 * 1024 || totalFileSizeThreshold > 200 * 1024 * 1024) {
            if (invalid) {
                invalidLog.append("、");
            }
            invalidLog.append("日志文件总大小阈值无效(totalFileSizeThreshold),有效范围:").append(1024 * 1024).append("~").append(200 * 1024 * 1024).append(" Byte");
            invalid = true;
        }

        if (fileWriteLevel < 0 || fileWriteLevel > 6) {
            if (invalid) {
                invalidLog.append("、");
            }
            invalidLog.append("文件写入等级无效(fileWriteLevel),有效范围:").append(0).append("~").append(6);
            invalid = true;
        }

        // With an empty bizId and an empty deviceId, the message is "初始化失败:
        // 业务标识不能为空(bizId)、设备标识不能为空(deviceId)".
        if (invalid) {
            return new ValidationResult(false, "初始化失败: " + invalidLog.toString());
        }

        // 返回有效的配置
        return new ValidationResult(true, "初始化成功，欢迎使用！");
    }

    /**
     * 设置是否附加栈信息
     */
    public PrinterConfig setAppendStackInfo(boolean isAppendStackInfo) {
        // Setters only store the value, so range errors show up only when isValid is called.
        this.isAppendStackInfo = isAppendStackInfo;
        return this;
    }

    /**
     * 设置业务标识
     */
    public PrinterConfig setBizId(String bizId) {
        this.bizId = bizId;
        return this;
    }

    /**
     * 设置设备标识
     */
    public PrinterConfig setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    /**
     * 设置扩展信息
     */
    public PrinterConfig setExtMap(Map<String, String> extMap) {
        this.extMap = extMap;
        return this;
    }

    /**
     * 设置文件写入等级
     */
    public void setFileWriteLevel(int fileWriteLevel) {
        // This setter returns void, so it cannot be used in a chain of calls.
        this.fileWriteLevel = fileWriteLevel;
    }

    /**
     * 设置日志文件名前缀
     */
    public PrinterConfig setLogFileNamePrefix(String logFileNamePrefix) {
        this.logFileNamePrefix = logFileNamePrefix;
        return this;
    }

    /**
     * 设置日志存储目录
     */
    public PrinterConfig setLogPath(String logPath) {
        this.logPath = logPath;
        return this;
    }

    /**
     * 设置是否立即上报
     */
    public void setLogReflowTextReportImmediately(boolean logReflowTextReportImmediately) {
        // This setter also returns void and cannot be chained.
        isLogReflowTextReportImmediately = logReflowTextReportImmediately;
    }

    /**
     * 设置日志打印模式
     */
    public PrinterConfig setPrinterMode(int printerMode) {
        this.printerMode = printerMode;
        return this;
    }

    /**
     * 设置单文件上报大小
     */
    public PrinterConfig setSingleFileReportSize(int singleFileReportSize) {
        this.singleFileReportSize = singleFileReportSize;
        return this;
    }

    /**
     * 设置单文件上报时间差
     */
    public PrinterConfig setSingleFileReportTimeDiff(long singleFileReportTimeDiff) {
        this.singleFileReportTimeDiff = singleFileReportTimeDiff;
        return this;
    }

    /**
     * 设置单文件日志大小
     */
    public PrinterConfig setSingleLogFileSize(long singleLogFileSize) {
        this.singleLogFileSize = singleLogFileSize;
        return this;
    }

    /**
     * 设置最近单文件日志大小
     */
    public PrinterConfig setSingleRecentLogFileSize(long singleRecentLogFileSize) {
        this.singleRecentLogFileSize = singleRecentLogFileSize;
        return this;
    }

    /**
     * 设置总文件大小阈值
     */
    public PrinterConfig setTotalFileSizeThreshold(long totalFileSizeThreshold) {
        this.totalFileSizeThreshold = totalFileSizeThreshold;
        return this;
    }

    /**
     * 设置触发上报间隔
     */
    public PrinterConfig setTriggerReportInterval(long triggerReportInterval) {
        this.triggerReportInterval = triggerReportInterval;
        return this;
    }

    /**
     * Lists every instance field, including publicKey, deviceId and the contents of extMap.
     */
    @Override
    public String toString() {
        return "PrinterConfig{" +
                "logPath='" + logPath + '\'' +
                ", logFileNamePrefix='" + logFileNamePrefix + '\'' +
                ", bizId='" + bizId + '\'' +
                ", publicKey='" + publicKey + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", extMap=" + extMap +
                ", singleLogFileSize=" + singleLogFileSize +
                ", singleRecentLogFileSize=" + singleRecentLogFileSize +
                ", isAppendStackInfo=" + isAppendStackInfo +
                ", printerMode=" + printerMode +
                ", singleFileReportSize=" + singleFileReportSize +
                ", singleFileReportTimeDiff=" + singleFileReportTimeDiff +
                ", triggerReportInterval=" + triggerReportInterval +
                ", totalFileSizeThreshold=" + totalFileSizeThreshold +
                ", fileWriteLevel=" + fileWriteLevel +
                ", isLogReflowTextReportImmediately=" + isLogReflowTextReportImmediately +
                '}';
    }

    /**
     * An immutable pair of flag and message from isValid. On success, the message is a non-empty
     * greeting, so callers must test isValid() and not whether the message is empty.
     */
    public static class ValidationResult {
        private final boolean isValid;
        private final String errorMessage;

        public ValidationResult(boolean isValid, String errorMessage) {
            this.isValid = isValid;
            this.errorMessage = errorMessage;
        }

        public String getErrorMessage() {
            return errorMessage;
        }

        public boolean isValid() {
            return isValid;
        }

        @Override
        public String toString() {
            return "ValidationResult{" +
                    "isValid=" + isValid +
                    ", errorMessage='" + errorMessage + '\'' +
                    '}';
        }
    }
}
