/*
 * Config-driven lifecycle for APM components. setConfig asks the subclass's enableComponent
 * whether to run. It then moves the status from def to initialized to started, calling init, start
 * and, on the first start since construction or unInit, coldStart. When the component is disabled,
 * a started component is stopped back to initialized. unInit stops the component if needed, resets
 * the status to def and re-arms coldStart. Helper methods turn loose config values into typed
 * values with defaults.
 */
package com.iflytek.edu.apm.base;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.edu.apm.base.core.APMCore;
import com.iflytek.edu.apm.base.utils.EDULog;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.NotNull;

/**
 * EDU组件基类
 *
 * 实现了状态管理机制
 *
 */
public abstract class EDUBaseComponent implements IEDUComponent, IEDUConfigurableComponent {

    /**
     * Replaced in the constructor with the runtime subclass's simple name.
     */
    protected String TAG = "BaseComponent";

    /**
     * 组件的状态标识 {@link Status}
     */
    private final AtomicInteger mStatus;
    /**
     * 总开关标志位
     */
    protected final AtomicBoolean mMainSwitch;
    /**
     * 组件首次启动标志位, 用于{@link IEDUComponent#coldStart()}暴露
     */
    private final AtomicBoolean mIsFirstStart;

    /**
     * The values are ordered and the checks use >=, so a started component also counts as
     * initialized.
     */
    interface Status {
        int def = 0; /* 默认 */
        int initialized = 1; /* 初始化完成, 未启动 */
        int started = 3; /* 启动完成 */
    }

    public EDUBaseComponent() {
        super();

        mStatus = new AtomicInteger(Status.def);
        mMainSwitch = new AtomicBoolean(true);
        mIsFirstStart = new AtomicBoolean(true);
        TAG = this.getClass().getSimpleName();

    }

    protected boolean isInitialized(){
        return mStatus.get() >= Status.initialized;
    }

    protected boolean isStarted(){
        return mStatus.get() >= Status.started;
    }



    /**
     * 设置组件配置
     * 如果组件已初始化完毕状态小于{@link Status#initialized}, 将会进行{@link this#init}, 如果初始化完成, 调用{@link this#start}
     *
     * @param configMap 最新的配置结果
     */
    @Override
    public void setConfig(@NotNull Map<String, Object> configMap) {
        EDULog.d(TAG, "setConfig | " + configMap);

        Context context = APMCore.getContext();
        // Without a context the update is dropped and the status is unchanged.
        if (context == null) {
            EDULog.e(TAG, "setConfig | context is null");
            return;
        }

        // A null or empty map is ignored, so it never stops a running component.
        if (configMap != null && !configMap.isEmpty()) {
            if (enableComponent(configMap)) {
                // The status is set only after init returns, so if init throws, the status stays
                // def and the next enabled update calls init again.
                if (mStatus.get() < Status.initialized) {
                    EDULog.d(TAG, "ApmLifecycle.init");
                    init(context);
                    mStatus.set(Status.initialized);
                }

                // Runs on every re-enable after a stop, while init is not repeated.
                if (mStatus.get() < Status.started) {
                    EDULog.d(TAG, "ApmLifecycle.start");
                    start();
                    mStatus.set(Status.started);

                    if (mIsFirstStart.get()) {
                        EDULog.d(TAG, "ApmLifecycle.coldStart");
                        coldStart();
                        mIsFirstStart.set(false);
                    }
                }
            } else if (mStatus.get() >= Status.started) {
                EDULog.d(TAG, "ApmLifecycle.stop");
                stop();
                mStatus.set(Status.initialized);
            }
        } else {
            EDULog.e(TAG, "setConfig | configMag is empty, ignore update");
        }
    }

    /**
     * 控制当前组件是否能被启用
     *
     * @param configMap 最新的配置结果
     * @return 当前组件是否可以启用, true 可以启用, false 不可启用, 需要关闭当前组件
     */
    protected abstract boolean enableComponent(Map<String, Object> configMap);

    /**
     * 组件反初始化
     */
    @Override
    public void unInit() {
        if (mStatus.get() >= Status.started) {
            EDULog.d(TAG, "ApmLifecycle.stop");
            stop();
            mStatus.set(Status.initialized);
        }

        // Resetting to def makes the next enabled setConfig call init again.
        if (mStatus.get() >= Status.initialized) {
            EDULog.d(TAG, "ApmLifecycle.unInit");
            mStatus.set(Status.def);
        }
        // Re-arms coldStart for the next lifecycle.
        mIsFirstStart.set(true);
    }

    /**
     * Strings count as true only if they are exactly "1" or "true". Integer 1 is true. A Boolean
     * returns its own value. Anything else, including null, returns defaultValue.
     */
    public boolean validBool(Object value, boolean defaultValue) {
        if (value instanceof String) {
            String valueStr = (String) value;
            return TextUtils.equals(valueStr, TRUE_STR) || TextUtils.equals(valueStr, Boolean.TRUE.toString());
        } else if (value instanceof Integer) {
            // Only 1 gives true; 0 or 2 both give false, whatever the default is.
            return ((int)value) == TRUE_INT;
        } else if (value instanceof Boolean) {
            return (Boolean) value;
        } else {
            return defaultValue;
        }
    }

    /**
     * Non-Integer values are parsed from their String.valueOf text. Long 5 gives "5" and then 5,
     * while null gives "null", which fails to parse and returns the default.
     */
    public int validInt(Object value, int defaultValue) {
        if (value instanceof Integer) {
            return (int)value;
        } else {
            try {
                int intValue = Integer.parseInt(String.valueOf(value));
                return intValue;
            } catch (Exception e) {
                return defaultValue;
            }
        }
    }

    /**
     * Integer 7 becomes "7" and then 7L. Unparseable text, or a value beyond long range, returns
     * the default.
     */
    public long validLong(Object value, long defaultValue) {
        if (value instanceof Long) {
            return (long)value;
        } else {
            try {
                long longValue = Long.parseLong(String.valueOf(value));
                return longValue;
            } catch (Exception e) {
                return defaultValue;
            }
        }
    }

    /**
     * Only a String is passed through; Integer 5, for example, returns the default without
     * conversion.
     */
    public String validString(Object value, String defaultValue) {
        if (value instanceof String) {
            return (String) value;
        }
        return defaultValue;
    }
}
