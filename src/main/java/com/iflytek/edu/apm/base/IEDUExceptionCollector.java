package com.iflytek.edu.apm.base;

/**
 * EDU异常收集器接口
 *
 */
public interface IEDUExceptionCollector extends IEDUDataCollector {
    /**收集器名称*/
    @Override
    default String getName() {
        // Yields the switch key "allCollect.customException.logSwitch" in EDUBaseCollector. The
        // packException overloads each add one trailing argument: first url, then sdkCount.
        return "customException";
    }


    /**
     * 构造SDK异常
     * @param e 异常
     * @param exceptionType 异常类型
     * @param otherInfo 其他信息
     * @param sdkCode 自行实现对应模块的异常处理，
     * @param exceptionTime 发生异常的线程
     * @param className 异常类名
     */
    void packException(Throwable e, String exceptionType, String otherInfo, int sdkCode,
            Thread exceptionTime, String className);

    /**
     * 构造SDK异常
     * @param e 异常
     * @param exceptionType 异常类型
     * @param otherInfo 其他信息
     * @param sdkCode 自行实现对应模块的异常处理，
     * @param exceptionTime 发生异常的线程
     * @param className 异常类名
     * @param url 发生异常的url
     */
    void packException(Throwable e, String exceptionType, String otherInfo, int sdkCode,
            Thread exceptionTime, String className,
            String url);

    /**
     * 构造SDK异常
     * @param e 异常
     * @param exceptionType 异常类型
     * @param otherInfo 其他信息
     * @param sdkCode 自行实现对应模块的异常处理，
     * @param exceptionTime 发生异常的线程
     * @param className 异常类名
     * @param url 发生异常的url
     * @param sdkCount 异常发生次数
     */
    void packException(Throwable e, String exceptionType, String otherInfo, int sdkCode,
            Thread exceptionTime, String className,
            String url, int sdkCount);
}
