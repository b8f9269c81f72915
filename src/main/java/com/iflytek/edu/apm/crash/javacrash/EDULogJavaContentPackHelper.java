/*
 * Turns the key/value map parsed from a Java crash log into an ErrorBase record, then into a JSON
 * object ready for storage. packJavaCrash reads the thread id, thread name and stack trace from
 * the map and takes a short reason from the first line of the trace. It then adds text from the
 * app's crash callback, device and foreground details and the uploaded file URLs, and hands the
 * record to the inherited BasePacker helpers. The global extension map and user id come from the
 * EDULogJavaCrashConfig singleton through the two overrides.
 */
package com.iflytek.edu.apm.crash.javacrash;

import android.text.TextUtils;

import com.iflytek.edu.apm.base.IEDUCrashCallback;
import com.iflytek.edu.apm.base.core.APMCore;
import com.iflytek.edu.apm.base.utils.EDUJsonUtil;
import com.iflytek.edu.apm.base.utils.EDULog;
import com.iflytek.edu.apm.crash.commen.EDULogApmLogEnum;
import com.iflytek.edu.log.bizbase.pack.BasePacker;
import com.iflytek.edu.log.bizbase.pack.ErrorBase;
import com.iflytek.edu.log.deviceinfo.EDULogDeviceIdentifierUtils;

import java.util.Map;

import org.json.JSONObject;

/**
 * 打包业务数据
 */
public class EDULogJavaContentPackHelper extends BasePacker {

    /**
     * Upper bound, in characters, on the text returned by the app's crash callback; longer text is
     * cut to its first 256 characters.
     */
    public static final int END_INDEX = 256;

    @Override
    protected Map<String, Object> getGlobalExt() {
        return EDULogJavaCrashConfig.getInstance().getGlobalExtMap();
    }

    @Override
    protected String getUserId() {
        return EDULogJavaCrashConfig.getInstance().getUserId();
    }

    /**
     * 打包Java奔溃数据
     */
    public synchronized JSONObject packJavaCrash(Map<String, String> javaCrashInfo, IEDUCrashCallback callback, boolean front, String userBehaviorLogZipUrl, String logUrl) {
        // A missing or empty "tid" or "tname" entry becomes "UNKNOWN", so the thread tag reads
        // e.g. "UNKNOWN,UNKNOWN" rather than "null,null".
        String curThreadId = TextUtils.isEmpty(javaCrashInfo.get("tid")) ? "UNKNOWN" :
                javaCrashInfo.get("tid");
        String curThreadName = TextUtils.isEmpty(javaCrashInfo.get("tname")) ? "UNKNOWN" :
                javaCrashInfo.get("tname");

        String allLog = javaCrashInfo.get("java stacktrace");
        String errorReason = "";
        if (!TextUtils.isEmpty(allLog)) {
            // Every colon is replaced by a space before use, in both the reason and the full
            // trace; e.g. "java.lang.NullPointerException: x" becomes
            // "java.lang.NullPointerException  x".
            allLog = allLog.replace(':', ' ');
            // The reason is only the first line; a trace with no newline leaves errorReason as an
            // empty string.
            if (allLog.contains("\n")) {
                errorReason = allLog.substring(0, allLog.indexOf("\n"));
            }
        }

        ErrorBase logObject = new ErrorBase();
        logObject.setEtp("crash");
        logObject.setEtag("java");
        logObject.setUserBehaviorLogUrl(userBehaviorLogZipUrl);
        logObject.setEmsg(errorReason);
        logObject.setEst(allLog);
        logObject.setTest(String.format("%s,%s", curThreadName, curThreadId));

        try {
            String userCrashInfo = callback.onAppCrash();
            if (!TextUtils.isEmpty(userCrashInfo) && userCrashInfo.length() > END_INDEX) {
                userCrashInfo = userCrashInfo.substring(0, END_INDEX);
            }
            logObject.setUci(userCrashInfo);
        } catch (Exception e) {
            logObject.setUci("");
            EDULog.printStackTrace(e);
        }
        Map<String, Object> equLogJsonObj = packEquLog(front, APMCore.getContext());
        logObject.setEqulog(equLogJsonObj);

        String activeLog = packActiveLog();
        logObject.setAlog(activeLog);

        logObject.setFile(logUrl);

        logObject.setCpuAbi(EDULogDeviceIdentifierUtils.getCpuAbi());

        //json内容的公用打包方法
        packApmContentCommon(EDULogApmLogEnum.CRASH_JAVA.logTypeForUpload, logObject);
        // Serialization happens only after the common fields are packed into logObject, so the
        // stored JSON includes them.
        JSONObject logJsonObject = packForStorage(EDUJsonUtil.toJsonString(logObject), EDULogApmLogEnum.CRASH_JAVA.logTypeForUpload, EDULogApmLogEnum.CRASH_JAVA.logUploadLevel, true);
        return logJsonObject;
    }

    //活动日志内容暂为空
    protected String packActiveLog() {
        return "";
    }
}
