/*
 * Appends timestamped, tagged log lines to a .log file on external storage. writeLog checks that
 * storage is mounted and formats the line. writeLogFile then creates the directory and file and
 * hands the text to writeToFile, which opens the stream in append mode and writes it inside a
 * BackgroundTask. Each catch pairs its exception with a static part built once in the static
 * initializer and passes it to ExceptionAspectJ and LoggerAspectJ before logging or printing it.
 * Exceptions thrown on the calling thread stop in writeLog's catch rather than reaching its
 * caller.
 */
package com.iflytek.elpmobile.framework.utils.apitest;

import android.os.Environment;

import com.iflytek.elpmobile.framework.utils.logger.BackgroundTask;
import com.iflytek.elpmobile.framework.utils.logger.LoggerAspectJ;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.pocketplayer.util.ExceptionAspectJ;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.aspectj.runtime.reflect.Factory;

public class ApiTestLogUtil {
    /**
     * Timestamp at the start of every entry, precise to the second.
     */
    private static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";
    /**
     * Each static part describes one catch clause; Factory.makeJP combines it with the caught
     * exception and the current object so the aspects can tell which handler it came from.
     */
    private static org.aspectj.lang.JoinPoint.StaticPart exceptionJoinPoint;
    private static org.aspectj.lang.JoinPoint.StaticPart ioExceptionJoinPoint;
    private static org.aspectj.lang.JoinPoint.StaticPart closeJoinPoint;
    private static org.aspectj.lang.JoinPoint.StaticPart writeJoinPoint;
    private static org.aspectj.lang.JoinPoint.StaticPart closeInWriteJoinPoint;
    private static org.aspectj.lang.JoinPoint.StaticPart closeOnErrorJoinPoint;
    private static org.aspectj.lang.JoinPoint.StaticPart openJoinPoint;

    static {
        // Runs once at class load, so every static part is set before any catch below uses it.
        initJoinPoints();
    }

    // Static parts for the woven exception handlers
    private static void initJoinPoints() {
        Factory eVar = new Factory("ApiTestLogUtil.java", ApiTestLogUtil.class);
        exceptionJoinPoint = eVar.makeSJP("exception-handler", eVar.makeCatchClauseSig("com.iflytek.elpmobile.framework.utils.apitest.ApiTestLogUtil", "java.lang.Exception", "e"), 49);
        ioExceptionJoinPoint = eVar.makeSJP("exception-handler", eVar.makeCatchClauseSig("com.iflytek.elpmobile.framework.utils.apitest.ApiTestLogUtil", "java.io.IOException", "e"), 65);
        closeJoinPoint = eVar.makeSJP("exception-handler", eVar.makeCatchClauseSig("com.iflytek.elpmobile.framework.utils.apitest.ApiTestLogUtil$1", "java.io.IOException", "e"), 90);
        writeJoinPoint = eVar.makeSJP("exception-handler", eVar.makeCatchClauseSig("com.iflytek.elpmobile.framework.utils.apitest.ApiTestLogUtil$1", "java.io.IOException", "e"), 84);
        closeInWriteJoinPoint = eVar.makeSJP("exception-handler", eVar.makeCatchClauseSig("com.iflytek.elpmobile.framework.utils.apitest.ApiTestLogUtil$1", "java.io.IOException", "e"), 90);
        closeOnErrorJoinPoint = eVar.makeSJP("exception-handler", eVar.makeCatchClauseSig("com.iflytek.elpmobile.framework.utils.apitest.ApiTestLogUtil$1", "java.io.IOException", "e"), 90);
        openJoinPoint = eVar.makeSJP("exception-handler", eVar.makeCatchClauseSig("com.iflytek.elpmobile.framework.utils.apitest.ApiTestLogUtil$1", "java.io.FileNotFoundException", "e"), 95);
    }

    /**
     * Also creates missing parent directories; the result of mkdirs is ignored, so a failure only
     * shows later when createNewFile or the stream open fails.
     */
    private static File ensureDir(String dir) {
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }
    /**
     * Builds "time: tag: params:--> msg" ending in CRLF, leaving the params field blank for an
     * empty map; a null map throws NullPointerException, which writeLog catches. Example: tag
     * "login", params {uid=7}, msg "ok\n" gives "<time>: login: {uid=7}:--> ok\n\r\n"; with
     * several keys the HashMap order is not fixed.
     */
    private static String formatLogLine(String msg, String tag, HashMap<String, String> params) {
        String paramStr = "";
        if (!params.isEmpty()) {
            paramStr = params.toString();
        }
        return String.format("%s: %s: %s:--> %s\r\n", formatDate(DATE_PATTERN), tag, paramStr, msg);
    }
    /**
     * A new SimpleDateFormat on each call avoids sharing one instance across threads, since that
     * class is not thread-safe; it uses the device's default time zone and locale.
     */
    private static String formatDate(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }
    /**
     * Only directory and file creation run on this thread; the write itself is handed to a task,
     * so write failures never reach this catch.
     */
    private static void writeLogFile(String logPath, String fileName, String logMsg) {
        try {
            ensureDir(logPath);
            File file = new File(logPath + "/" + fileName);
            // Creating the empty file here makes a creation failure throw IOException on the
            // caller's thread instead of only inside the task.
            if (!file.exists()) {
                file.createNewFile();
            }
            writeToFile(file, logMsg, true);
        } catch (IOException ex) {
            org.aspectj.lang.JoinPoint joinPoint = Factory.makeJP(ioExceptionJoinPoint, (Object) null, (Object) null, ex);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
            ex.printStackTrace();
        }
    }
    // Appends the text to the file in a background task
    private static void writeToFile(final File file, final String info, final boolean append) {
        // file, info and append are final so the anonymous task can capture them.
        new BackgroundTask<Void>() {
            @Override
            public Void call() throws Exception {
                FileOutputStream fileOutputStream;
                try {
                    // With append true, as writeLogFile passes, each entry goes after the existing
                    // content instead of replacing it.
                    fileOutputStream = new FileOutputStream(file, append);
                } catch (FileNotFoundException ex) {
                    org.aspectj.lang.JoinPoint joinPoint = Factory.makeJP(openJoinPoint, this, null, ex);
                    ExceptionAspectJ.aspectOf().handleException(joinPoint);
                    LoggerAspectJ.getInstance().logException(joinPoint);
                    Logger.logError("Api", "write fail!!!", ex);
                    // No stream was opened, so there is nothing to write or close.
                    return null;
                }
                try {
                    // getBytes uses the platform default charset.
                    fileOutputStream.write(info.getBytes());
                } catch (IOException ex) {
                    org.aspectj.lang.JoinPoint joinPoint = Factory.makeJP(writeJoinPoint, this, null, ex);
                    ExceptionAspectJ.aspectOf().handleException(joinPoint);
                    LoggerAspectJ.getInstance().logException(joinPoint);
                    Logger.logError("Api", "write fail!!!", ex);
                    // This path returns early and skips the close at the end, so the stream is
                    // closed here.
                    try {
                        fileOutputStream.close();
                    } catch (IOException closeEx) {
                        org.aspectj.lang.JoinPoint closeJp = Factory.makeJP(closeInWriteJoinPoint, this, null, closeEx);
                        ExceptionAspectJ.aspectOf().handleException(closeJp);
                        LoggerAspectJ.getInstance().logException(closeJp);
                        Logger.d("Api", "Exception closing stream: ", closeEx);
                    }
                    return null;
                } catch (Throwable t) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException closeEx) {
                        org.aspectj.lang.JoinPoint closeJp = Factory.makeJP(closeOnErrorJoinPoint, this, null, closeEx);
                        ExceptionAspectJ.aspectOf().handleException(closeJp);
                        LoggerAspectJ.getInstance().logException(closeJp);
                        Logger.d("Api", "Exception closing stream: ", closeEx);
                    }
                    throw t;
                }
                // Normal path: close after a successful write; a close failure is logged and the
                // task still returns null.
                try {
                    fileOutputStream.close();
                } catch (IOException closeEx) {
                    org.aspectj.lang.JoinPoint closeJp = Factory.makeJP(closeJoinPoint, this, null, closeEx);
                    ExceptionAspectJ.aspectOf().handleException(closeJp);
                    LoggerAspectJ.getInstance().logException(closeJp);
                    Logger.d("Api", "Exception closing stream: ", closeEx);
                }
                return null;
            }
        }.execute();
    }
    public static void writeLog(String fileName, String path, String tag, HashMap<String, String> params, String msg) {
        // "mounted" is the value of Environment.MEDIA_MOUNTED; when storage is absent or read-only
        // the entry is dropped without any log.
        if (!Environment.getExternalStorageState().equals("mounted")) {
            return;
        }
        try {
            // The extra "\n" comes before formatLogLine's CRLF, so each entry is followed by a
            // line break of its own plus CRLF.
            String formatLogLine = formatLogLine(msg + "\n", tag, params);
            // The file is fileName plus ".log" inside path, so calls with the same name and path
            // share one file.
            writeLogFile(path, new StringBuffer().append(fileName).append(".log").toString(), formatLogLine);
        } catch (Exception ex) {
            org.aspectj.lang.JoinPoint joinPoint = Factory.makeJP(exceptionJoinPoint, (Object) null, (Object) null, ex);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
            Logger.logMessage("Logger: ", ex.getMessage());
        }
    }
}
