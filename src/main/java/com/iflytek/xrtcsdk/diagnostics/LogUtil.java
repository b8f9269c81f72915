/*
 * Builds log file paths and log line text. Each log type code maps to a directory under the app
 * files path, a zip directory and a type name. Every path starts from IXFileUtils.getFilesPath on
 * the context held by IXCoolVideoSDK. formatLogLine prefixes a message with the current time and a
 * one-letter level.
 */
package com.iflytek.xrtcsdk.diagnostics;

import com.iflytek.xrtcsdk.basic.IXCoolVideoSDK;
import com.iflytek.xrtcsdk.basic.util.IXFileUtils;
import com.iflytek.xrtcsdk.basic.util.IXUtil;

public class LogUtil {

    public static final String TAG = "IXLogUtil";

    // 根据类型获取对应的目录路径
    public static String getLogDirPath(int type) {
        String dirPath = "";

        if (type == LogConstant.TYPE_NORMAL) {
            dirPath = IXFileUtils.getFilesPath(IXCoolVideoSDK.getContext()) + LogConstant.LOG_DIR;
        } else if (type == LogConstant.TYPE_OPT) {
            dirPath = IXFileUtils.getFilesPath(IXCoolVideoSDK.getContext()) + LogConstant.OPT_LOG_DIR;
        } else if (type == LogConstant.TYPE_MEDIA) {
            dirPath = IXFileUtils.getFilesPath(IXCoolVideoSDK.getContext()) + LogConstant.MEDIA_LOG_DIR;
        }

        return dirPath;
    }

    /**
     * Base directory for per-user logs; LogConstant.getUserIdOrDefault appends the user id to it.
     */
    public static String getUserLogPath() {
        String dirPath = "";
        dirPath = IXFileUtils.getFilesPath(IXCoolVideoSDK.getContext()) + LogConstant.USER_LOG_DIR;
        return dirPath;
    }


    // 根据类型获取对应的类型名
    public static String getLogTypeName(int type) {
        String typeName = "";

        if (type == LogConstant.TYPE_NORMAL) {
            typeName = "normal";
        } else if (type == LogConstant.TYPE_OPT) {
            typeName = "point";
        } else if (type == LogConstant.TYPE_MEDIA) {
            typeName = "media";
        }

        return typeName;
    }

    // 根据类型获取对应的压缩路径
    public static String getZipDirPath(int type) {
        String dirPath = "";
        if (type == LogConstant.TYPE_NORMAL) {
            dirPath = IXFileUtils.getFilesPath(IXCoolVideoSDK.getContext()) + LogConstant.ZIP_DIR;
        } else if (type == LogConstant.TYPE_OPT) {
            dirPath = IXFileUtils.getFilesPath(IXCoolVideoSDK.getContext()) + LogConstant.OPT_ZIP_DIR;
        } else if (type == LogConstant.TYPE_MEDIA) {
            dirPath = IXFileUtils.getFilesPath(IXCoolVideoSDK.getContext()) + LogConstant.MEDIA_ZIP_DIR;
        }

        return dirPath;
    }

    // 根据日志等级转换为字符串标识
    public static String getLevelTag(int logLevel) {
        String logTypeStr = "I";
        switch (logLevel) {
        case 2: // verbose
            logTypeStr = "V";
            break;
        case 3: // debug
            logTypeStr = "D";
            break;
        case 5: // warn
            logTypeStr = "W";
            break;
        case 6: // error
            logTypeStr = "E";
            break;
        case 7: // critical
            logTypeStr = "A";
            break;
        default:
            break;
        }
        return logTypeStr;
    }

    // 日志行格式化: 时间 等级 tag 内容
    public static String formatLogLine(int level, String tag, String buffer) {
        StringBuilder sb = new StringBuilder();

        String timespace = IXUtil.getTimeFormat1(System.currentTimeMillis());
        sb.append(timespace).append(" ").append(getLevelTag(level)).append(" ").append(tag).append(" ").append(buffer);

        return sb.toString();
    }


}
