package com.iflytek.elpmobile.pocketplayer.util;

import android.util.Log;

import com.iflytek.elpmobile.pocketplayer.main.KDKTConfig;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;

import org.aspectj.lang.g.f_2;
import org.aspectj.lang.g.g_2;

@f_2
public class ExceptionAspectJ {

    private long lastTime;

    public ExceptionAspectJ() {
        lastTime = 0;
    }

    @g_2("handler(java.lang.Exception+)")
    public void handleException(org.aspectj.lang.c joinPoint) {
        // Logs only in AI learning with the SDK plugin initialised.
        if (!KDKTConfig.isAiLearning || !KdktSdkPluginManager.isInit) return;

        // Outside test environments at most one log per 500 ms, e.g. exceptions at 1000 and 1300
        // ms log only the first.
        long currentTime = System.currentTimeMillis();
        // 非测试环境下500ms内只记录一次
        if (!KDKTConfig.isTestEnvironment  && currentTime - lastTime < 500)
            return;

        lastTime = currentTime;

        Exception exception = null;
        Object[] pointArgs = joinPoint.e();
        if (pointArgs != null && pointArgs.length > 0) {
            if (pointArgs[0] instanceof Exception) exception = (Exception) pointArgs[0];
        }
        String errorMessage = Log.getStackTraceString(exception);
        LogWriteUtils.writeLog(Log.ERROR, errorMessage);
    }

}
