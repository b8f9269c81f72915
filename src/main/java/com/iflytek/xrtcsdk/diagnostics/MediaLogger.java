/*
 * Static front end over one shared LogFileManager for media logs. init creates and starts the
 * manager, and every other method forwards to it. Each of those methods does nothing while
 * instance is still null, so calls made before init are dropped. recordLogs turns a JSON array
 * string from the SDK into one record stamped with the current time and CPU figures, then hands it
 * to the manager through recordLog.
 */
package com.iflytek.xrtcsdk.diagnostics;

import android.text.TextUtils;

import com.iflytek.xrtcsdk.basic.IXConstant;
import com.iflytek.xrtcsdk.basic.log.IXLog;
import com.iflytek.xrtcsdk.conference.IXRTCCloudDef;
import com.iflytek.xrtcsdk.core.SdkHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 媒体日志管理类
 */
public class MediaLogger {

    public static final String TAG = "XRecordMediaLog";

    /**
     * Set by init, and each later init call replaces it with a new manager. Every other method
     * here checks it for null first.
     */
    public static LogFileManager instance;

    /**
     * 初始化log 文件记录
     *
     * @param tmpDir 文件保存路径
     */
    public static void init(String tmpDir, StatusListener level) {
        IXLog.i(TAG, "init LOG_MEDIA logDir: " + tmpDir);
        instance = new LogFileManager(LogConstant.TYPE_MEDIA, tmpDir, level);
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
    public static void recordLog(String str) {
        if (instance != null) {
            instance.addLog(str);
        }
    }

    /**
     * 记录SDK日志
     */
    public static void recordLogs(String array) {
        // Only recordLogs checks the global LogConstant.logEnabled flag; recordLog writes whenever
        // instance exists.
        if (!LogConstant.logEnabled) {
            return;
        }

        if (!TextUtils.isEmpty(array)) {
            try {
                JSONArray tempArray = new JSONArray(array);
                // Only the first element is used and later elements are ignored. A first element
                // that is not a JSON object makes the call a no-op.
                JSONObject obj = tempArray.optJSONObject(0);
                if (obj != null) {
                    // 时间校正
                    obj.put("t", LogConstant.getCurrentTime());

                    //同步Java cpu信息
                    SdkHelper.getExtraJson().put("sys", IXConstant.cpu_sys);
                    // The sys and app CPU values are put into what SdkHelper.getExtraJson returns,
                    // and getExtraJson's result is then nested under the "cpu" key.
                    SdkHelper.getExtraJson().put("app", IXConstant.cpu_app);

                    //新增cpu将客户日志
                    obj.put("cpu", SdkHelper.getExtraJson());
                    recordLog(obj.toString());
                }
            } catch (JSONException ignore) {
                // A malformed array string is logged at debug level and dropped.
                IXLog.d(TAG, "recordLogs: ", ignore);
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
            // Uploads files already in the media zip directory, not the record currently being
            // written.
            String path = LogUtil.getZipDirPath(LogConstant.TYPE_MEDIA);
            instance.uploadExistLogFiles(path);
        }
    }
}
