/*
 * Logs the stack trace of each exception as it enters a woven catch block for Exception or a
 * subclass, writing it through LogWriteUtils at error level. It acts only in AI learning mode once
 * the plugin manager is initialised, and outside the test environment it logs at most once per 500
 * ms.
 */
package com.iflytek.elpmobile.pocketplayer.util;

import android.util.Log;

import com.iflytek.elpmobile.pocketplayer.main.KDKTConfig;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;

import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;

@Aspect
public class ExceptionAspectJ {

    private static final ExceptionAspectJ ajc$perSingletonInstance = new ExceptionAspectJ();

    public static ExceptionAspectJ aspectOf() {
        return ajc$perSingletonInstance;
    }

    /**
     * Time in ms of the last logged exception; updated only when a log is written, so skipped
     * exceptions do not extend the window.
     */
    private long lastTime;

    public ExceptionAspectJ() {
        lastTime = 0;
    }

    @Before("handler(java.lang.Exception+)")
    public void handleException(org.aspectj.lang.JoinPoint joinPoint) {
        if (!KDKTConfig.isAiLearning || !KdktSdkPluginManager.isInit) return;

        long currentTime = System.currentTimeMillis();
        // 非测试环境下500ms内只记录一次
        if (!KDKTConfig.isTestEnvironment  && currentTime - lastTime < 500)
            return;

        lastTime = currentTime;

        Exception exception = null;
        Object[] pointArgs = joinPoint.getArgs();
        // At a handler join point the caught exception is the single argument; anything else
        // leaves exception null.
        if (pointArgs != null && pointArgs.length > 0) {
            if (pointArgs[0] instanceof Exception) exception = (Exception) pointArgs[0];
        }
        String errorMessage = Log.getStackTraceString(exception);
        LogWriteUtils.writeLog(Log.ERROR, errorMessage);
    }

}
