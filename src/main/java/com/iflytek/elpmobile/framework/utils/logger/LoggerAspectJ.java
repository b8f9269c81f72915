/*
 * Logs caught exceptions in woven code: AspectJ runs logException just before each catch block for
 * Exception or a subclass, passing the caught exception as the first argument. On the release
 * server, logging is throttled to one entry per 500 ms, and NullPointerExceptions are also posted
 * to statistics. The single instance is created in a static block, and access fails with
 * NoAspectBoundException if that creation threw.
 */
package com.iflytek.elpmobile.framework.utils.logger;

import com.iflytek.aixue.log.LogWriter;
import com.iflytek.edu.statistics.log.EDULogStatistics;
import com.iflytek.elpmobile.framework.config.CommonConfig;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;

@Aspect
public class LoggerAspectJ {

    /**
     * Set once by the static block; stays null if construction failed.
     */
    public static LoggerAspectJ instance;

    /**
     * Kept so getInstance can attach the construction failure as the cause.
     */
    private static Throwable initError;

    static {
        try {
            instance = new LoggerAspectJ();
        } catch (Throwable error) {
            initError = error;
        }
    }

    /**
     * The name AspectJ weaving gives the accessor; the same instance as getInstance.
     */
    public static LoggerAspectJ aspectOf() {
        return getInstance();
    }

    public static LoggerAspectJ getInstance() {
        if (instance == null) {
            throw new NoAspectBoundException("com.iflytek.elpmobile.framework.utils.logger.LoggerAspectJ", initError);
        }
        return instance;
    }

    private long lastLogTime;

    public LoggerAspectJ() {
        lastLogTime = 0;
    }

    @Before("handler(java.lang.Exception+)")
    public void logException(JoinPoint joinPoint) {
        // In release, an exception within 500 ms of the last logged one is dropped, and
        // lastLogTime only moves when one is logged: logged at 1000, skipped at 1300, logged at
        // 1600.
        long currentTime = System.currentTimeMillis();
        // 测试服务器和研发服务器不需要限制
        if (CommonConfig.ServerAddress.RELEASE == CommonConfig.serverAddress && (currentTime - lastLogTime) < 500) {
            return;
        }
        lastLogTime = currentTime;
        Object[] args = joinPoint.getArgs();
        Exception e = null;
        // A handler join point carries the caught exception as its argument; if it is not an
        // Exception, e stays null and is still passed to LogWriter.
        if (args != null && args.length > 0 && args[0] instanceof Exception) {
            e = (Exception) args[0];
        }
        LogWriter.throwable(e);
        // 空指针异常额外上报统计
        if (e instanceof NullPointerException) {
            EDULogStatistics.postException(e);
        }
    }
}
