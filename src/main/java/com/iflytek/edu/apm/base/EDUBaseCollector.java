/*
 * Base for data collectors that adds a per-collector log switch to the main switch and holds the
 * callback that receives collected log data. The inherited setConfig calls enableComponent, which
 * needs both switches to be true. The callback is dropped on unInit.
 */
package com.iflytek.edu.apm.base;

import com.iflytek.edu.apm.base.utils.EDULog;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.NotNull;

/**
 * EDU数据收集器基类
 *
 */
public abstract class EDUBaseCollector extends EDUBaseComponent implements IEDUDataCollector {

    /**
     * 组件的日志收集开关
     */
    private final AtomicBoolean mLogSwitch = new AtomicBoolean(true);
    /**
     * 日志采集回调接口
     */
    protected IEDULogDataCollectCallback mIEDULogDataCollectCallback;

    /**
     * 只有{@link this#mLogSwitch}和{@link this#mMainSwitch}为true时，组件才会被外部启用
     *
     * @param configMap 最新的配置结果
     * @return 当前组件是否可以启用, true 可以启用, false 不可启用, 需要关闭当前组件
     */
    @Override
    protected boolean enableComponent(Map<String, Object> configMap) {
        // The key is "allCollect.allSwitch". An absent key leaves the previous setting, so
        // switches persist across config updates.
        Object enable = configMap.get(ALL_COLLECT + DOT + ALL_SWITCH);
        if(enable != null) {
            mMainSwitch.set(validBool(enable, true));
        }

        // For a collector named "ANR" the key is "allCollect.ANR.logSwitch". A value of "0" makes
        // validBool return false, which disables the component.
        enable = configMap.get(ALL_COLLECT + DOT + getName() + DOT + LOG_SWITCH);
        if(enable != null) {
            mLogSwitch.set(validBool(enable, true));
        }

        return mMainSwitch.get() && mLogSwitch.get();
    }

    /**
     * 保证获取到的回调不为空, 未注册时返回一个空实现
     */
    public IEDULogDataCollectCallback getCollectCallback() {
        IEDULogDataCollectCallback callback = mIEDULogDataCollectCallback;
        if(callback == null) {
            EDULog.i(TAG, "mIEDULogDataCollectCallback is null, invalid callback");
            // A no-op callback lets callers invoke onLogCallback without a null check. Data sent
            // before registration is discarded.
            callback = (name, data) -> {};
        }
        return callback;
    }

    /**
     * 注册日志采集回调
     */
    @Override
    public void registerCollectionCallback(@NotNull IEDULogDataCollectCallback logDataCollectCallback) {
        // A null argument keeps any previously registered callback.
        if (logDataCollectCallback == null) {
            EDULog.e(TAG, "IEDULogDataCollectCallback is null");
            return;
        }
        mIEDULogDataCollectCallback = logDataCollectCallback;
    }

    /**
     * 反初始化, 清空已经注册的{@link this#mIEDULogDataCollectCallback}
     */
    @Override
    public void unInit() {
        super.unInit();
        // Cleared after super.unInit has already stopped the component.
        mIEDULogDataCollectCallback = null;
    }
}
