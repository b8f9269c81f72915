/*
 * Static front end over a second, separate LogFileManager for operation logs; init builds it and
 * every other method is a no-op while instance is null. recordCode and recordCodeWithValue build
 * small JSON records: "t" for the time, "c" for the code, and "v" for the value. recordLogs splits
 * a JSON array string into one record per object. All three pass their records through writeLog to
 * the manager, and only these three consult LogConstant.logEnabled.
 */
package com.iflytek.xrtcsdk.diagnostics;

import android.text.TextUtils;

import com.iflytek.xrtcsdk.basic.log.IXLog;
import com.iflytek.xrtcsdk.conference.IXRTCCloudDef;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 操作日志管理类
 */
public class OperateLogger {

    public static final String TAG = "XRecordOptLog";

    public static LogFileManager instance;

    /**
     * 初始化log 文件记录
     *
     * @param tmpDir 文件保存路径
     */
    public static void init(String tmpDir, StatusListener level) {
        IXLog.i(TAG, "init LOG_OPERATE logDir: " + tmpDir);
        instance = new LogFileManager(LogConstant.TYPE_OPT, tmpDir, level);
        instance.startWriting();
    }

    /**
     * 启用日志记录
     */
    public static void setEnabled(boolean enabled) {
        if (instance != null) {
            instance.flushLogFile(enabled);
        }
    }

    /**
     * 释放文件
     */
    public static void release() {
        IXLog.d(TAG, "release");
        if (instance != null) {
            instance.release();
        }
    }

    /**
     * 停止日志记录, 不释放资源
     */
    public static void stop() {
        if (instance != null) {
            instance.enableWrite();
        }
    }

    /**
     * 记录operateCode
     */
    public static void recordCode(int operateCode) {
        // Example: recordCode(5) writes {"t":<current time>,"c":5}. A JSONException drops the
        // record silently.
        if (!LogConstant.logEnabled) {
            return;
        }

        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("t", LogConstant.getCurrentTime());
            jsonObj.put("c", operateCode);
            writeLog(jsonObj.toString());
        } catch (JSONException ignore) {

        }
    }

    /**
     * 记录带值的operateCode
     */
    public static void recordCodeWithValue(int operateCode, int value) {
        if (!LogConstant.logEnabled) {
            return;
        }

        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("t", LogConstant.getCurrentTime());
            jsonObj.put("c", operateCode);
            // The extra "v" key is the only difference from recordCode.
            jsonObj.put("v", value);
            writeLog(jsonObj.toString());
        } catch (JSONException ignore) {

        }
    }

    /**
     * 记录roomInfo 数据
     */
    public static void recordRoomInfo(IXRTCCloudDef.IXRTCRoomInfo roomInfo) {
        if (instance != null) {
            instance.setRoomInfo(roomInfo);
        }
    }

    /**
     * 记录str 日志
     */
    public static void writeLog(String str) {
        // Writes regardless of LogConstant.logEnabled, because the enabled check lives in the
        // callers above.
        if (instance != null) {
            instance.addLog(str);
        }
    }

    /**
     * 记录SDK日志
     */
    public static void recordLogs(String array) {
        if (!LogConstant.logEnabled) {
            return;
        }
        if (!TextUtils.isEmpty(array)) {
            try {
                JSONArray tempArray = new JSONArray(array);
                // Unlike MediaLogger.recordLogs, every element becomes its own record, and each
                // has its "t" replaced by the current time.
                for (int i = 0; i < tempArray.length(); i++) {
                    final JSONObject optObj = tempArray.optJSONObject(i);
                    if (optObj != null) {
                        optObj.put("t", LogConstant.getCurrentTime());
                        writeLog(optObj.toString());
                    } else {
                        // Elements that are not JSON objects are logged and skipped, and the loop
                        // continues with the next one.
                        IXLog.e(TAG, "recordLogs :optObj is null, logArray:" + array);
                    }
                }
            } catch (JSONException e) {
                // A parse error drops the whole array. A failure while putting "t" stops at that
                // element, and records already written stay written.
                IXLog.e(TAG, "recordLogs: ", e);
            }
        }
    }

    /**
     * 暂停日志上传
     */
    public static void pause() {
        if (instance != null) {
            instance.startUploadTimer();
        }
    }

    /**
     * 恢复日志上传
     */
    public static void resume() {
        if (instance != null) {
            instance.stopUploadTimer();
        }
    }

    public static void uploadLogs() {
        if (instance != null) {
            // Sends the existing files from the operation-log zip directory.
            String path = LogUtil.getZipDirPath(LogConstant.TYPE_OPT);
            instance.uploadExistLogFiles(path);
        }
    }

}
