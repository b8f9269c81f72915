package com.iflytek.edu.apm.base;

import android.content.Context;

import org.jetbrains.annotations.NotNull;

/**
 * EDU组件接口
 *
 */
public interface IEDUComponent {
    /**
     * Config keys are these parts joined with DOT, e.g. "allCollect.allSwitch" or
     * "upload.allSwitch".
     */
    String ALL_COLLECT = "allCollect";
    String ALL_SWITCH = "allSwitch";
    String LOG_SWITCH = "logSwitch";
    String UPLOAD = "upload";
    String DOT = ".";
    String SUF = "/";
    /**
     * The only true values validBool accepts, besides the string "true".
     */
    String TRUE_STR = "1";
    int TRUE_INT = 1;

    /**
     * 获取当前组件的名字
     *
     * @return 当前组件的名字
     */
    default String getName() {
        // A collector left with a null name reads the key "allCollect.null.logSwitch", since
        // concatenation renders null as "null".
        return null;
    }

    /**
     * 组件初始化
     *
     * @param context 保证非空{@link com.iflytek.edu.apm.base.core.APMCore#getContext()}
     */
    void init(@NotNull Context context);

    /**
     * 组件初始化完成后, 首次启动时调用, 单次, 用于执行一些一次性操作
     */
    default void coldStart() { }

    /**
     * 组件开始.
     *
     * 初始化完成后, 后续 {@code !isLive} -> {@code isLive} 都会调用该方法, 表示组件开启, 可以正常开始工作了
     */
    void start();

    /**
     * 组件停止
     *
     * 当 {@code isLive} -> {@code !isLive} 都会调用该方法, 表示组件停止, 请停止所有工作
     */
    void stop();

    /**
     * 组件反初始化
     */
    void unInit();
}
