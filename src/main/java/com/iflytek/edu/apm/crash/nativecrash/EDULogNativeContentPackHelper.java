/*
 * Turns one parsed native crash into the JSON record that gets stored. packNativeCrash fills an
 * ErrorBase with a short name taken from the first backtrace line and a readable report built from
 * the parsed tombstone fields. It adds a dump of every live Java thread's stack, at most 256
 * characters of text from the crash callback, device and activity data, and the crash file link.
 * It then passes the record to the inherited common-content and storage packing steps. User id and
 * global extension fields come from the EDULogNativeCrashConfig singleton through the two
 * overridden getters. packNativeCrash is synchronized, so calls on one instance pack one at a
 * time.
 */
package com.iflytek.edu.apm.crash.nativecrash;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.edu.apm.base.IEDUCrashCallback;
import com.iflytek.edu.apm.base.utils.EDUJsonUtil;
import com.iflytek.edu.apm.base.utils.EDULog;
import com.iflytek.edu.apm.crash.commen.EDULogApmLogEnum;
import com.iflytek.edu.log.bizbase.pack.BasePacker;
import com.iflytek.edu.log.bizbase.pack.ErrorBase;
import com.iflytek.edu.log.deviceinfo.EDULogDeviceIdentifierUtils;

import java.util.Map;

import org.json.JSONObject;

/**
 * native crash内容打包类
 */
public class EDULogNativeContentPackHelper extends BasePacker {

    private final static String TAG = "NativeCrash-EDULogNativeContentPackHelper";
    /**
     * Upper bound on the characters kept from the crash callback's text; a 300-character string is
     * cut to its first 256.
     */
    public static final int END_INDEX = 256;

    // 把当前的线程都记录下来
    private String getAllThread() {
        try {
            // The threads are read when this method runs, so for a crash file handled at a later
            // start they are the current process's threads, not those of the process that crashed.
            Map<Thread, StackTraceElement[]> allStackTraces = Thread.getAllStackTraces();
            StringBuilder sb = new StringBuilder();
            EDULog.d(TAG, "线程总数 " + allStackTraces.size());
            for (Map.Entry<Thread, StackTraceElement[]> entry : allStackTraces.entrySet()) {
                Thread thread = entry.getKey();
                StackTraceElement[] value = entry.getValue();
                // Each thread becomes a header such as "#main(1)" followed by one line per stack
                // frame.
                sb.append("#");
                sb.append(thread.getName());
                sb.append("(");
                sb.append(thread.getId());
                sb.append(")");
                sb.append("\n");
                for (StackTraceElement e : value) {
                    sb.append(e.toString());
                    sb.append("\n");
                }
            }
            return sb.toString();
        } catch (Exception e) {
            EDULog.printStackTrace(e);
        }
        // Any failure while dumping gives an empty string instead of a partial dump.
        return "";
    }

    /**
     * 获取crash的信息
     *
     * @param args 从crash中解析出来的所有信息
     * @return 主体信息
     */
    private String getMessageFromFile(Map<String, String> args) {
        // The keys come from the tombstone parser; a missing key gives null, which both append and
        // String.format write as the text "null".
        String lPname = args.get("pname");
        String lTname = args.get("tname");
        String lRegisters = args.get("registers");
        String lBacktrace = args.get("backtrace");
        String lStack = args.get("stack");
        String lPid = args.get("pid");
        String lTid = args.get("tid");
        String lSignal = args.get("signal");
        String lCode = args.get("code");
        String lFault_addr = args.get("fault addr");
        String lBuild_id = args.get("build id");
        StringBuilder st = new StringBuilder();
        // Lines here end with the platform line separator, while getNameFromFile splits the
        // backtrace on "\n" only.
        st.append("Process Name: ").append(lPname).append(System.getProperty("line.separator"));
        st.append("Thread Name: ").append(lTname).append(System.getProperty("line.separator"));
        st.append(String.format("pid: %s, tid: %s >>> %s <<<", lPid, lTid, lTname)).append(System.getProperty("line.separator"));
        st.append(String.format("signal: %s, code: %s, fault addr: %s", lSignal, lCode, lFault_addr)).append(System.getProperty("line.separator"));
        st.append(lRegisters).append(System.getProperty("line.separator"));
        st.append("backtrace:").append(System.getProperty("line.separator"));
        st.append(lBacktrace).append(System.getProperty("line.separator"));
        st.append("--- --- --- ---");
        st.append(System.getProperty("line.separator"));
        st.append("stack:").append(System.getProperty("line.separator"));
        st.append(lStack).append(System.getProperty("line.separator"));
        st.append("--- --- --- ---");
        st.append(System.getProperty("line.separator"));
        st.append("build id:").append(System.getProperty("line.separator"));
        st.append(lBuild_id).append(System.getProperty("line.separator"));
        return st.toString();
    }

    private String getNameFromFile(Map<String, String> args) {
        String lBacktrace = args.get("backtrace");

        // A null or empty backtrace gives an empty name.
        if (TextUtils.isEmpty(lBacktrace)) return "";
        String[] lines = lBacktrace.split("\n");
        String line0;
        if (lines.length > 0) {
            line0 = lines[0];
        } else {
            line0 = "";
        }
        String name = "";
        if (!TextUtils.isEmpty(line0)) {
            // Keeps the text after the last '/' of the first backtrace line, e.g. "#00 pc 0001
            // /data/lib/libfoo.so (bar+12)" gives "libfoo.so (bar+12)"; a line without '/' is kept
            // whole, and a line of only slashes splits to an empty array and leaves the name
            // empty.
            String[] split = line0.split("/");
            if (split.length > 0) {
                name = name + split[split.length - 1];
            }
        }
        return name;
    }

    @Override
    protected Map<String, Object> getGlobalExt() {
        // Returns the config's own map, so extension fields set later through the collector show
        // up in the next packed record.
        return EDULogNativeCrashConfig.getInstance().getGlobalExtMap();
    }

    @Override
    protected String getUserId() {
        return EDULogNativeCrashConfig.getInstance().getUserId();
    }

    /**
     * Crash内容封装
     *
     * @param context         Context
     * @param objectContext   读取的crash对象
     * @param crashCallback   crash回调
     * @param isForeground    前后景
     * @param userBehaviorUrl 用户行为日志文件
     * @param filePath        crash文件链接
     * @return 封装的Crash内容
     */
    public synchronized JSONObject packNativeCrash(Context context, Map<String, String> objectContext, IEDUCrashCallback crashCallback, boolean isForeground, String userBehaviorUrl, String filePath) {
        ErrorBase errorBase = new ErrorBase();
        errorBase.setEtp("crash");
        errorBase.setEtag("native");
        String logText;
        String extLog = "";
        // 获取errorcontent
        logText = getAllThread();
        errorBase.setEmsg(getNameFromFile(objectContext));
        errorBase.setEst(getMessageFromFile(objectContext));
        // 记录当前所有的线程
        errorBase.setTest(logText);
        // 设置崩溃log的链接
        errorBase.setUserBehaviorLogUrl(userBehaviorUrl);
        try {
            // A null callback throws here and is caught like any other failure, leaving uci empty;
            // the collector always passes a non-null default.
            extLog = crashCallback.onAppCrash();
            if (!TextUtils.isEmpty(extLog) && extLog.length() > END_INDEX) {
                extLog = extLog.substring(0, END_INDEX);
            }
            errorBase.setUci(extLog);
        } catch (Exception e) {
            errorBase.setUci("");
            EDULog.printStackTrace(e);
        }

        // Foreground state and device details are packed by the inherited packEquLog.
        errorBase.setEqulog(packEquLog(isForeground, context));
        errorBase.setAlog(packActiveLog());
        errorBase.setFile(filePath);

        errorBase.setCpuAbi(EDULogDeviceIdentifierUtils.getCpuAbi());
        // 通用内容更新
        packApmContentCommon(EDULogApmLogEnum.CRASH_NATIVE.logTypeForUpload, errorBase);

        // The serialized ErrorBase is wrapped for storage with the native-crash upload type and
        // level.
        return packForStorage(EDUJsonUtil.toJsonString(errorBase), EDULogApmLogEnum.CRASH_NATIVE.logTypeForUpload, EDULogApmLogEnum.CRASH_NATIVE.logUploadLevel, true);
    }

    /**
     * Always empty here; a subclass can override it to supply an activity log.
     */
    protected String packActiveLog() {
        return "";
    }
}
