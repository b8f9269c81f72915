/*
 * Installs itself as the process-wide handler for uncaught exceptions. It writes each crash, with
 * its cause chain, to the SDK log, along with the app version and Build details. init must run
 * first: it keeps the previous default handler and supplies the context that collectDeviceInfo
 * reads. A crash is logged and then passed on to the previous handler; only when there was none
 * does this class wait three seconds and end the process itself.
 */
package com.iflytek.xrtcsdk.diagnostics;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

import com.iflytek.xrtcsdk.basic.log.IXLog;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.Thread.UncaughtExceptionHandler;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * 捕获崩溃信息，记录到日志文件
 */
public class CrashHandler implements UncaughtExceptionHandler {

    public static CrashHandler INSTANCE = new CrashHandler();
    public static final String TAG = "IXCrashHandler";

    public Context context;
    public UncaughtExceptionHandler defaultHandler;
    public Map<String, String> deviceInfo = new HashMap<String, String>();

    public static CrashHandler getInstance() {
        return INSTANCE;
    }


    /**
     * Saves the current default handler before replacing it, so crashes can still be handed on to
     * it.
     */
    public void init(Context context) {
        this.context = context;
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // handleException returns false on every path, so the saved handler receives the crash
        // whenever one exists.
        if (!handleException(throwable) && defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        } else {
            // Reached only when no previous handler was saved: waits three seconds, then kills the
            // process and exits with status 1.
            try {
                Thread.sleep(3000);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Process.killProcess(Process.myPid());
            System.exit(1);
        }

    }

    private boolean handleException(Throwable throwable){
        // A null throwable is neither logged nor used to collect device info.
        if(throwable == null) return false;

        collectDeviceInfo(context);
        logException(throwable);
        return false;
    }

    /**
     * Writes the full stack trace of the throwable, then the trace of each cause in turn, into one
     * string and logs it through IXLog.c.
     */
    private void logException(Throwable throwable){
        IXLog.i(TAG, throwable.getMessage());
        //collect
        final Writer info = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(info);
        throwable.printStackTrace(printWriter);
        Throwable cause = throwable.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        IXLog.c(TAG, info.toString());
    }

    /**
     * Fills deviceInfo with versionName, versionCode and each readable static field of Build,
     * logging each field. Keys are overwritten on every call, and a field that cannot be read is
     * logged and skipped.
     */
    public void collectDeviceInfo(Context ctx) {
        PackageManager pm = ctx.getPackageManager();
        PackageInfo pi;
        try {
            pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";
                deviceInfo.put("versionName", versionName);
                deviceInfo.put("versionCode", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            IXLog.e(TAG, "an error occured when collect package info", e);
        }
        // Get build info.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                deviceInfo.put(field.getName(), field.get(null).toString());
                IXLog.d(TAG, field.getName() + " : " + field.get(null));
            } catch (Exception e) {
                IXLog.e(TAG, "an error occured when collect crash info", e);
            }
        }
    }
}
