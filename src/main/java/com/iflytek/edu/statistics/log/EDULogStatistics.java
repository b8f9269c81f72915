/*
 * Public static facade for starting and stopping the logging SDK and for sending user identity,
 * exceptions, runtime logs and files through EDULogConfigManager. The context-and-config init runs
 * only in the main process; the flag-based init also accepts the log-service process, where
 * startup is handed by reflection to a service-side starter. Most later calls check isInit first
 * and drop the request with an error log otherwise. File upload checks path, network and size
 * before handing the file to FileUploadManager, and on success posts a runtime log carrying the
 * stored file URL. Log printers are built either from a given PrinterConfig or from the
 * "reflow.<configKey>" section of the parsed config.
 */
package com.iflytek.edu.statistics.log;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.edu.apm.base.IEDUOut;
import com.iflytek.edu.apm.base.IEDURemoteServiceProxy;
import com.iflytek.edu.apm.base.core.APMCore;
import com.iflytek.edu.apm.base.fileupload.FileUploadManager;
import com.iflytek.edu.apm.base.fileupload.base.FileUploadResult;
import com.iflytek.edu.apm.base.http.utils.EDULogNetUtils;
import com.iflytek.edu.apm.base.logprinter.EDULogPrinter;
import com.iflytek.edu.apm.base.utils.EDULog;
import com.iflytek.edu.apm.base.utils.EDULogFileUtils;
import com.iflytek.edu.apm.base.utils.EDUProcessUtil;
import com.iflytek.edu.apm.center.collect.base.EDUReflectionUtil;
import com.iflytek.edu.apm.center.collect.logprinter.IEDULogPrinter;
import com.iflytek.edu.apm.center.collect.logprinter.PrinterConfig;
import com.iflytek.edu.log.bizbase.config.EDULogCommonData;
import com.iflytek.edu.statistics.log.common.EDULogConfig;
import com.iflytek.edu.statistics.log.config.EDULogConfigManager;
import com.iflytek.edu.statistics.log.config.parse.EDUConfigParser;
import com.iflytek.edu.statistics.log.logprinter.DefLogFileReporter;
import com.iflytek.edu.statistics.log.logprinter.DefLogPrintSupporter;
import com.iflytek.edu.statistics.log.logprinter.DefLogTextReporter;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EDULogStatistics {

    private static final String TAG = "EDULogStatistics";

    private static final String APM_VERSION_CODE = "APM_VERSION_CODE";
    private static final int MAX_LEN = 64;

    /**
     * The three flags are distinct bits, so callers can combine them. For example,
     * FLAG_CHECK_SERVICE_UPLOAD | FLAG_CHECK_LOCAL_UPLOAD is 0b0110. The manager receives the
     * combined int as given.
     */
    public static final int FLAG_DEFAULT = 0b0001;

    public static final int FLAG_CHECK_SERVICE_UPLOAD = 0b0010;

    public static final int FLAG_CHECK_LOCAL_UPLOAD = 0b0100;

    /**
     * Only the main process is accepted here, unlike the flag-based overload, which also allows
     * the service process. The manager always receives the application context, never the caller's
     * context itself.
     */
    public static boolean init(@NotNull Context context, @NotNull EDULogConfig logConfig) {
        if (!EDUProcessUtil.isMainProcess(context.getApplicationContext())) {
            EDULog.e(TAG, "init must in main process");
            return false;
        }
        return EDULogConfigManager.getInstance().init(context.getApplicationContext(), logConfig);
    }

    public static boolean init(@NotNull Context context, boolean isDebugMode, @NotNull String channel) {
        if (context == null) {
            EDULog.e(TAG, "context is null");
            return false;
        }

        boolean isMainProc = EDUProcessUtil.isMainProcess(context.getApplicationContext());
        boolean isServiceProc = EDUProcessUtil.isServiceProcess(context.getApplicationContext());
        // Proceeds only when the current process is either the main process or the service
        // process.
        if (!(isMainProc || isServiceProc)) {
            EDULog.e(TAG, "SDK must be initialized in main-process or LogService-process");
            return false;
        }

        Context ctx = context.getApplicationContext();
        try {
            // A repeated call returns true at once without parsing the config again.
            if (EDULogConfigManager.getInstance().isInit()) {
                EDULog.d(TAG, "init | already init");
                return true;
            }

            // The config is built from the debug flag and channel; any failure here is caught
            // below and turned into false.
            EDULogConfig config = EDUConfigParser.parseInitConfig(isDebugMode, channel, ctx);

            // In the service process the manager is not initialized from here. Instead, the static
            // startLogServiceInner is invoked by reflection with the caller's context and the
            // parsed config.
            if (EDUProcessUtil.isServiceProcess(context)) {
                Object result = EDUReflectionUtil.invokeStaticMethod(
                        "com.iflytek.edu.apm.hd.service.LogService",
                        "startLogServiceInner",
                        new Class<?>[]{Context.class, EDULogConfig.class},
                        new Object[]{context, config}
                );

                // Any result that is not a Boolean counts as failure.
                return (result instanceof Boolean) ? (Boolean) result : false;
            } else {
                return EDULogConfigManager.getInstance().init(ctx, config);
            }
        } catch (Throwable t) {
            EDULog.e(TAG, "Failed to initialize SDK: " + t.getMessage());
            return false;
        }
    }


    public static boolean init(@NotNull Context context, boolean isDebugMode) {
        // Same as the three-argument init with the channel fixed to "defaultChannel".
        return init(context, isDebugMode, "defaultChannel");
    }


    public static void preInit(@NotNull Context context) {
        if (context == null) {
            EDULog.e(TAG, "context can not null");
            return;
        }
        EDULogConfigManager.getInstance().preInit(context.getApplicationContext());
    }

    public static void setUserId(@NotNull String userId) {
        // The id is cut to 100 characters first and trimmed afterwards, so a 150-character id
        // padded with spaces can end up shorter than 100. Null or empty ids skip both steps and
        // pass through unchanged.
        if (!TextUtils.isEmpty(userId) && userId.length() > 100) {
            userId = userId.substring(0, 100);
            EDULog.e(TAG, "userId length is over limit " + userId);
        }
        String userIdNew = TextUtils.isEmpty(userId) ? userId : userId.trim();

        EDULogConfigManager.getInstance().setUserId(userIdNew);
    }

    public static void setSchoolId(@Nullable String schoolId) {
        if (!TextUtils.isEmpty(schoolId) && schoolId.length() > 100) {
            schoolId = schoolId.substring(0, 100);
            EDULog.e(TAG, "schoolId length is over limit " + schoolId);
        }

        // Same rule as setUserId: cut to 100 characters, then trim, with null or empty kept as is.
        // The result goes to EDULogCommonData rather than the config manager.
        String schoolIdNew = !TextUtils.isEmpty(schoolId) ? schoolId.trim() : schoolId;
        EDULogCommonData.getInstance().setSchoolId(schoolIdNew);
    }

    public static void unInit() {
        if (!EDULogConfigManager.getInstance().isInit()) {
            EDULog.e(TAG, "sdk not initialized");
            return;
        }
        EDULogConfigManager.getInstance().unInit();
    }

    public static void setLogcatEnable(boolean s) {
        EDULogConfigManager.getInstance().setLogcatEnable(s);
    }

    public static void setLogBoolProp(EDULogConfig.LogPropKey logPropKey, boolean value) {
        EDULogConfigManager.getInstance().setLogBoolProp(logPropKey, value);
    }

    public static void extendLogInfo(@NotNull Map<String, String> extendLogInfo) {
        if (!EDULogConfigManager.getInstance().isInit()) {
            EDULog.e(TAG, "sdk not initialized");
            return;
        }
        EDULogConfigManager.getInstance().setExtendLogInfo(extendLogInfo);
    }

    public static void postException(Throwable e) {
        // Defaults are an empty appNv, an empty expectedLiveTime and a loop count of 6.
        postException(e, "", "", 6);
    }

    public static void postRuntimeLog(String content, String filePath, String bizId, Map<String, String> extra) {
        // Forwards with type "runtime" and level 2, the same level that uploadFileAndSendLog
        // produces for any uploadLevel other than 1.
        EDULogConfigManager.getInstance().postRuntimeLog(content, filePath, extra, "runtime", bizId, 2);
    }

    public static void postException(Throwable e, String appNv, String expectedLiveTime, int loopCount) {
        // No file URL is attached on this path.
        postException(e, appNv, expectedLiveTime, loopCount, null);
    }

    public static void postException(Throwable e, String appNv, String expectedLiveTime, int loopCount, String fileUrl) {
        if (!EDULogConfigManager.getInstance().isInit()) {
            EDULog.e(TAG, "sdk not initialized");
            return;
        }
        // The calling thread is passed along, so the report is tied to whichever thread called
        // postException.
        EDULogConfigManager.getInstance().packException(e, appNv, expectedLiveTime, loopCount, Thread.currentThread(), "", fileUrl);
    }

    /**
     * Failure codes reported through iedUOut: -1 not initialized, -2 path empty or missing or not
     * a file, -3 no network or an empty upload URL, -4 file over 50 MB. Upload errors pass on the
     * uploader's own code. The callback may be null, in which case failures are only logged.
     */
    public static void uploadFileAndSendLog(String filePath, int uploadLevel, String bizId, Map<String, String> extra, IEDUOut<String> iedUOut) {
        if (!EDULogConfigManager.getInstance().isInit()) {
            EDULog.e(TAG, "uploadFileAndSendLog | sdk not initialized");
            if (iedUOut != null) {
                iedUOut.onError(-1, "sdk not initialized");
            }
            return;
        }

        if (TextUtils.isEmpty(filePath) || !EDULogFileUtils.isFileExist(filePath) || !EDULogFileUtils.isFileType(filePath)) {
            EDULog.e(TAG, "uploadFile | file not exist " + filePath);
            if (iedUOut != null) {
                iedUOut.onError(-2, "file not exist or file is dir" + filePath);
            }
            return;
        }

        if (!EDULogNetUtils.isNetworkAvailableStatus(APMCore.getContext())) {
            EDULog.e(TAG, "uploadFile | network not available ");
            if (iedUOut != null) {
                iedUOut.onError(-3, "network not available");
            }
            return;
        }

        File commonFile = new File(filePath);
        // The limit is 1024 * 1024 * 50 = 52,428,800 bytes. A file of exactly that size is
        // uploaded; one byte more is rejected with -4.
        if (commonFile.length() > 1024 * 1024 * 50) {
            EDULog.e(TAG, "uploadFile | file size is too large ");
            if (iedUOut != null) {
                iedUOut.onError(-4, "file size is too large");
            }
            return;
        }

        // The upload's outcome arrives only through the callbacks below. The caller learns the
        // result from iedUOut, not from a return value.
        FileUploadManager.getInstance().uploadFile("EDULOGAPM", commonFile, new IEDUOut<FileUploadResult>() {
            @Override
            public void onError(int Code, String Message) {
                EDULog.e(TAG, "uploadFileAndSendLog | " + Message);
                if (iedUOut != null) {
                    iedUOut.onError(Code, Message);
                }
            }

            @Override
            public void onSuccess(FileUploadResult fileUrl) {
                String fileStoreUrl = fileUrl.getFileStoreUrl();
                // A successful upload without a store URL is treated as failure with code -3, the
                // same code used for no network.
                if (TextUtils.isEmpty(fileStoreUrl)) {
                    EDULog.e(TAG, "uploadFileAndSendLog | upload url is empty");
                    if (iedUOut != null) {
                        iedUOut.onError(-3, "upload url is empty");
                    }
                    return;
                }

                // 实时日志流打点
                int finalLevel = uploadLevel == 1 ? 1 : 2;

                // The content records the local path and the level. The stored URL is passed
                // separately as the file-path argument of postRuntimeLog.
                String content = "filePath:" + filePath + ",uploadLevel:" + finalLevel;
                EDULogConfigManager.getInstance().postRuntimeLog(content, fileStoreUrl, extra, "runtime", bizId, finalLevel);

                // The caller receives the URL only after the runtime log has been handed to the
                // manager.
                if (iedUOut != null) {
                    iedUOut.onSuccess(fileStoreUrl);
                }
            }
        });
    }

    public static void uploadFileAndSendLog(String filePath, IEDUOut<String> iedUOut) {
        // Defaults are upload level 2, bizId "def_biz" and no extra fields.
        uploadFileAndSendLog(filePath, 2, "def_biz", null, iedUOut);
    }

    public static boolean isStorageComponentExist(Context appContext) {
        return isStorageComponentExist(appContext, FLAG_DEFAULT);
    }

    public static boolean isStorageComponentExist(Context appContext, int flag) {
        if (appContext == null) {
            EDULog.e(TAG, "invalid context");
            return false;
        }
        // The manager receives the application context and the flag bits exactly as given.
        return EDULogConfigManager.getInstance().isStorageComponentExist(appContext.getApplicationContext(), flag);
    }

    @NotNull
    public static IEDURemoteServiceProxy getRemoteService() {
        // Returns null while the SDK is not initialized, so callers must check the result before
        // use.
        if (!EDULogConfigManager.getInstance().isInit()) {
            EDULog.e(TAG, "sdk not initialized");
            return null;
        }
        return EDULogConfigManager.getInstance().getRemoteService();
    }

    @Nullable
    public static IEDULogPrinter initLogPrinter(Context context, PrinterConfig printerConfig) {
        // Either argument being null returns null before any printer is created.
        if (context == null || printerConfig == null) {
            EDULog.e(TAG, "initRecordLog | context is null");
            return null;
        }

        // A new printer is created on every call. Nothing is cached, so two calls give two
        // independent printers, each with its own default file reporter, print supporter and text
        // reporter.
        EDULogPrinter eduLogPrinter = new EDULogPrinter();
        eduLogPrinter.setLogFileReporter(new DefLogFileReporter());
        eduLogPrinter.setLogPrintSupporter(new DefLogPrintSupporter());
        eduLogPrinter.setLogTextReporter(new DefLogTextReporter());
        boolean isInitSuccess = eduLogPrinter.init(context.getApplicationContext(), printerConfig);
        // A printer whose init fails is discarded, so the caller gets either a ready printer or
        // null.
        if (!isInitSuccess) {
            EDULog.d(TAG, "initLogPrinter | config invalid");
            return null;
        }
        return eduLogPrinter;
    }

    /**
     * 从配置中获取参数，快速初始化日志打印器
     *
     * @param configKey 业务ID
     * @param deviceId 设备ID
     * @param logPath  日志存储路径
     * @return 初始化的日志打印器实例
     */
    @Nullable
    public static IEDULogPrinter initLogPrinter(@NotNull String configKey, @NotNull String deviceId, @NotNull String logPath) {
        if (!EDULogConfigManager.getInstance().isInit()) {
            EDULog.e(TAG, "sdk not initialized");
            return null;
        }

        // Only IOException is caught here. Other runtime exceptions, such as a ClassCastException
        // when the section is not a map, still reach the caller.
        try {
            Context context = APMCore.getContext();
            EDUConfigParser configParser = EDUConfigParser.getInstance(context,
                    EDULog.isLogEnabled(),
                    EDUProcessUtil.getCurrentProcessName(context));
            // The config is parsed synchronously so that getConfigMap below reads the finished
            // result.
            configParser.parseSync();

            Map<?, ?> configMap = configParser.getConfigMap();
            // Example: configKey "demo" looks up the section under "reflow.demo".
            String prefix = "reflow." + configKey;
            // The section must be a map of strings to strings; anything else fails this cast.
            Map<String, String> printerConfigs = (Map<String, String>) configMap.get(prefix);

            if (printerConfigs == null) {
                EDULog.e(TAG, "No reflow config found for bizId: " + configKey);
                return null;
            }

            // Business id, log path and device id are always set. Every other field keeps the
            // PrinterConfig default unless the section supplies a usable value.
            PrinterConfig printerConfig = new PrinterConfig();

            printerConfig.setBizId(configKey);
            printerConfig.setLogPath(logPath);
            printerConfig.setDeviceId(deviceId);

            String fileNamePrefix = printerConfigs.get("logFileNamePrefix");
            if (!TextUtils.isEmpty(fileNamePrefix)) {
                printerConfig.setLogFileNamePrefix(fileNamePrefix);
            }

            // Each numeric field follows the same rule. An absent or empty value keeps the
            // default; text that does not parse, such as "10MB", is logged and also keeps the
            // default.
            String singleLogFileSizeStr = printerConfigs.get("singleLogFileSize");
            if (!TextUtils.isEmpty(singleLogFileSizeStr)) {
                try {
                    long singleLogFileSize = Long.parseLong(singleLogFileSizeStr);
                    printerConfig.setSingleLogFileSize(singleLogFileSize);
                } catch (NumberFormatException e) {
                    EDULog.e(TAG, "Invalid singleLogFileSize value: " + singleLogFileSizeStr);
                }
            }

            String singleRecentLogFileSizeStr = printerConfigs.get("singleRecentLogFileSize");
            if (!TextUtils.isEmpty(singleRecentLogFileSizeStr)) {
                try {
                    long singleRecentLogFileSize = Long.parseLong(singleRecentLogFileSizeStr);
                    printerConfig.setSingleRecentLogFileSize(singleRecentLogFileSize);
                } catch (NumberFormatException e) {
                    EDULog.e(TAG, "Invalid singleRecentLogFileSize value: " + singleRecentLogFileSizeStr);
                }
            }

            String singleFileReportSizeStr = printerConfigs.get("singleFileReportSize");
            if (!TextUtils.isEmpty(singleFileReportSizeStr)) {
                try {
                    // Parsed as int, unlike the neighbouring size and time fields, which are
                    // parsed as long.
                    int singleFileReportSize = Integer.parseInt(singleFileReportSizeStr);
                    printerConfig.setSingleFileReportSize(singleFileReportSize);
                } catch (NumberFormatException e) {
                    EDULog.e(TAG, "Invalid singleFileReportSize value: " + singleFileReportSizeStr);
                }
            }

            String totalFileSizeThresholdStr = printerConfigs.get("totalFileSizeThreshold");
            if (!TextUtils.isEmpty(totalFileSizeThresholdStr)) {
                try {
                    long totalFileSizeThreshold = Long.parseLong(totalFileSizeThresholdStr);
                    printerConfig.setTotalFileSizeThreshold(totalFileSizeThreshold);
                } catch (NumberFormatException e) {
                    EDULog.e(TAG, "Invalid totalFileSizeThreshold value: " + totalFileSizeThresholdStr);
                }
            }

            String singleFileReportTimeDiffStr = printerConfigs.get("singleFileReportTimeDiff");
            if (!TextUtils.isEmpty(singleFileReportTimeDiffStr)) {
                try {
                    long singleFileReportTimeDiff = Long.parseLong(singleFileReportTimeDiffStr);
                    printerConfig.setSingleFileReportTimeDiff(singleFileReportTimeDiff);
                } catch (NumberFormatException e) {
                    EDULog.e(TAG, "Invalid singleFileReportTimeDiff value: " + singleFileReportTimeDiffStr);
                }
            }

            String triggerReportIntervalStr = printerConfigs.get("triggerReportInterval");
            if (!TextUtils.isEmpty(triggerReportIntervalStr)) {
                try {
                    long triggerReportInterval = Long.parseLong(triggerReportIntervalStr);
                    printerConfig.setTriggerReportInterval(triggerReportInterval);
                } catch (NumberFormatException e) {
                    EDULog.e(TAG, "Invalid triggerReportInterval value: " + triggerReportIntervalStr);
                }
            }


            String fileWriteLevelStr = printerConfigs.get("fileWriteLevel");
            if (!TextUtils.isEmpty(fileWriteLevelStr)) {
                try {
                    int fileWriteLevel = Integer.parseInt(fileWriteLevelStr);
                    printerConfig.setFileWriteLevel(fileWriteLevel);
                } catch (NumberFormatException e) {
                    EDULog.e(TAG, "Invalid fileWriteLevel value: " + fileWriteLevelStr);
                }
            }

            String isAppendStackInfoStr = printerConfigs.get("isAppendStackInfo");
            if (!TextUtils.isEmpty(isAppendStackInfoStr)) {
                // Boolean.parseBoolean gives true only for "true" in any letter case. Any other
                // non-empty text, such as "yes", explicitly sets false.
                boolean isAppendStackInfo = Boolean.parseBoolean(isAppendStackInfoStr);
                printerConfig.setAppendStackInfo(isAppendStackInfo);
            }

            String isLogReflowTextReportImmediatelyStr = printerConfigs.get("isLogReflowTextReportImmediately");
            if (!TextUtils.isEmpty(isLogReflowTextReportImmediatelyStr)) {
                boolean isLogReflowTextReportImmediately = Boolean.parseBoolean(isLogReflowTextReportImmediatelyStr);
                printerConfig.setLogReflowTextReportImmediately(isLogReflowTextReportImmediately);
            }

            // A missing key counts as false, so a section without any enable key yields mode 0.
            // With enableConsole and enableFile both "true", the mode is 2 | 4 = 6.
            int printerMode = 0;

            // 2: console, 4: file, 8: recent
            String enableConsoleStr = printerConfigs.get("enableConsole");
            if (Boolean.parseBoolean(enableConsoleStr == null ? "false" : enableConsoleStr)) {
                printerMode |= 2;
            }

            String enableFileStr = printerConfigs.get("enableFile");
            if (Boolean.parseBoolean(enableFileStr == null ? "false" : enableFileStr)) {
                printerMode |= 4;
            }

            String enableRecentFileStr = printerConfigs.get("enableRecent");
            if (Boolean.parseBoolean(enableRecentFileStr == null ? "false" : enableRecentFileStr)) {
                printerMode |= 8;
            }

            printerConfig.setPrinterMode(printerMode);

            // Delegates to the context overload, which attaches the default reporters and returns
            // null when the assembled config fails init.
            return EDULogStatistics.initLogPrinter(context, printerConfig);

        } catch (IOException e) {
            EDULog.e(TAG, "Failed to initialize log printer: " + e.getMessage());
            return null;
        }
    }
}
