/*
 * Entry point for device information logging: it stores configuration, product info, user id and
 * extension data in the EDULogDeviceInfoConfig singleton and sends packed JSON logs to the collect
 * callback. Timed collection only happens in the service process, as decided in init. There, start
 * posts to the main thread, uploads the base properties once on a named worker thread, and starts
 * a timer that uploads status info at once and then on each interval. setConfig and stop later
 * adjust or stop that timer. The two uploadDeviceInfoBase overloads drop a log unless the
 * collector is started and the product line code and key are set.
 */
package com.iflytek.edu.log.deviceinfo_collector;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.iflytek.edu.apm.base.EDUBaseCollector;
import com.iflytek.edu.apm.base.IEDUConfigurableComponent;
import com.iflytek.edu.apm.base.IEDUNeedUserIdComponent;
import com.iflytek.edu.apm.base.core.APMCore;
import com.iflytek.edu.apm.base.listener.EDULogTimerListener;
import com.iflytek.edu.apm.base.thread.EDULogThreadManager;
import com.iflytek.edu.apm.base.utils.EDUJsonUtil;
import com.iflytek.edu.apm.base.utils.EDULog;
import com.iflytek.edu.apm.base.utils.EDULogBaseUtils;
import com.iflytek.edu.apm.base.utils.EDULogTimerClient;
import com.iflytek.edu.apm.base.utils.EDUProcessUtil;
import com.iflytek.edu.log.bizbase.IEDUDeviceInfoCollector;
import com.iflytek.edu.log.deviceinfo_collector.beans.EDULogDeviceInfoTagBean;
import com.iflytek.edu.log.deviceinfo_collector.beans.EDULogProductInfoBean;
import com.iflytek.edu.log.deviceinfo_collector.pack.content.LogContentPackHelper;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * 设备信息相关日志采集入口
 * 1、设备基本信息
 * 2、设备状态信息
 * 3、设备基本信息自定义上传
 */
public class EDULogDeviceInfoCollector extends EDUBaseCollector implements IEDUDeviceInfoCollector,
        IEDUConfigurableComponent, IEDUNeedUserIdComponent {

    // 执行采集设备动态信息线程名
    private final static String THREAD_NAME_FOR_DEVICE_INFO_COLLECT = "device_info_collect_thread";

    // 是否是在服务进程初始化
    private boolean mIsServiceProcess;

    /**
     * Built in init, so the upload methods that pack through it expect init to have run first.
     */
    private LogContentPackHelper mLogContentPackHelper;

    /**
     * Non-null only while a status timer exists; stopTimerHandler sets it back to null, and
     * setConfig uses that to choose between adjusting and starting a timer.
     */
    private EDULogTimerClient mTimerClient;

    @Override
    public void init(@NotNull Context context) {
        // Uses APMCore's context rather than the one passed in; the result gates start, stop and
        // the timer handling in setConfig.
        mIsServiceProcess = EDUProcessUtil.isServiceProcess(APMCore.getContext());
        EDULog.d(TAG, "init mIsServiceProcess= " + mIsServiceProcess);
        mLogContentPackHelper = new LogContentPackHelper();
    }

    /**
     * 更新配置，并据此启动、调整或关闭设备状态采集定时器
     */
    @Override
    public void setConfig(@NotNull Map<String, Object> config) {
        // The singleton is updated before the base class and before the checks below, so
        // isDevStatusCollectorUsable and the interval already reflect the new map.
        EDULogDeviceInfoConfig.getInstance().updateConfig(config);
        super.setConfig(config);
        EDULog.d(TAG, "setConfig: mIsServiceProcess= " + mIsServiceProcess + ", mIsStart= " + isStarted());
        // Outside the service process, or before start, the config is only stored; start reads it
        // later.
        if (mIsServiceProcess && isStarted()) {
            EDULog.d(TAG, "setConfig mTimerClient= " + mTimerClient);
            if (mTimerClient != null) {
                EDULog.d(TAG, "setConfig isDevStatusCollectorUsable= " + EDULogDeviceInfoConfig.getInstance().isDevStatusCollectorUsable());
                if (EDULogDeviceInfoConfig.getInstance().isDevStatusCollectorUsable()) {
                    updateTimerInterval();
                } else {
                    stopTimerHandler();
                }
            } else {
                // No timer exists yet, for example after an earlier config turned status
                // collection off and stopped it, so one is started if collection is usable now.
                startDevStatusCaptureForInterval();
            }

        }
    }

    /**
     * 设置设备产品线信息
     */
    @Override
    public void setDeviceProductInfo(@NotNull EDULogProductInfoBean productInfoBean) {
        EDULog.d(TAG, "设置设备产品线: " + EDUJsonUtil.toJsonString(productInfoBean));
        if (productInfoBean == null) {
            EDULog.e(TAG, "设置设备产品线bean不能为null");
            return;
        }
        // A rejected bean leaves any earlier product info in place, and uploads stay blocked until
        // both code and key are non-empty.
        if (TextUtils.isEmpty(productInfoBean.getProductLineCode())
                || TextUtils.isEmpty(productInfoBean.getProductKey())) {
            EDULog.e(TAG, "设置设备产品线bean参数不能为空");
            return;
        }
        EDULogDeviceInfoConfig.getInstance().setProductInfoBean(productInfoBean);
    }

    /**
     * 设置用户定义的拓展信息
     */
    @Override
    public void setExtendInfoMap(Map<String, String> extendInfoMap) {
        EDULog.d(TAG, "extendLogInfo: " + extendInfoMap);
        EDULogDeviceInfoConfig.getInstance().setGlobalExtMap(extendInfoMap);
    }

    /**
     * 设置当前用户id
     */
    @Override
    public void setUserId(@NotNull String userId) {
        EDULog.d(TAG, "setUserId: " + userId);
        EDULogDeviceInfoConfig.getInstance().setUserId(userId);
    }

    /**
     * 开启定时器采集设备信息
     */
    @Override
    public void start() {
        // Both calls run in order on the main looper: the property upload hands its work to its
        // own thread, then the timer setup runs and triggers an immediate status upload.
        if (mIsServiceProcess) {
            // 无需异步线程，有独立的异步线程内部处理
            new Handler(Looper.getMainLooper()).post(() -> {
                uploadDeviceInfoV3();
                startDevStatusCaptureForInterval();
            });
        }
    }

    /**
     * 关闭定时器，关闭设备信息采集
     */
    @Override
    public void stop() {
        if (mIsServiceProcess) {
            stopTimerHandler();
        }
    }

    @Override
    public void unInit() {
        super.unInit();
        // Clears the shared config after the base teardown; the status timer is not touched here.
        EDULogDeviceInfoConfig.getInstance().reset();
    }

    @Override
    public void uploadDeviceInfo() {
        // Packs and sends on the calling thread under the older log type, unlike the V3 method,
        // which uses the worker thread.
        uploadDeviceInfoBase(EDULogApmLogEnum.DEVICEINFO_REPORT.logTypeForStore, () -> mLogContentPackHelper.packDevBaseInfoLog());
    }

    @Override
    public void uploadDeviceInfoV3() {
        if (EDULogDeviceInfoConfig.getInstance().isDevPropsCollectorUsable()) {
            // Runs on the thread named by THREAD_NAME_FOR_DEVICE_INFO_COLLECT; the JSON is only
            // packed inside uploadDeviceInfoBase after its checks pass.
            EDULogThreadManager.getInstance()
                    .getCusThreadRun(THREAD_NAME_FOR_DEVICE_INFO_COLLECT, () -> uploadDeviceInfoBase(EDULogApmLogEnum.DEVICEINFOV3_REPORT.logTypeForStore, () -> mLogContentPackHelper.packDevBaseInfoLogV3()));
        } else {
            EDULog.d(TAG, "设备属性采集已关闭");
        }
    }

    @Override
    @Deprecated
    public void uploadDeviceTag(@NotNull EDULogDeviceInfoTagBean deviceInfoTagBean) {
        EDULog.d(TAG, "设置设备Tag: " + EDUJsonUtil.toJsonString(deviceInfoTagBean));
        // Skips the started and product-info checks of uploadDeviceInfoBase and sends the tag log
        // directly.
        JSONObject jsonObject = mLogContentPackHelper.packDevTagLog(deviceInfoTagBean);
        getCollectCallback().onLogCallback(EDULogApmLogEnum.DEVICEINFO_REPORT.logTypeForStore, jsonObject);
    }

    @Override
    public void uploadDeviceStatusInfoV3() {
        EDULog.d(TAG, "uploadDeviceStatusInfoV3 isDevStatusCollectorUsable= " + EDULogDeviceInfoConfig.getInstance().isDevStatusCollectorUsable());
        if (EDULogDeviceInfoConfig.getInstance().isDevStatusCollectorUsable()) {
            // Packing reports through a callback; each JSON it delivers goes to the overload that
            // takes a ready JSONObject, so here the checks run after packing.
            EDULogThreadManager.getInstance().getCusThreadRun(THREAD_NAME_FOR_DEVICE_INFO_COLLECT, () -> mLogContentPackHelper.packDevStatusBaseInfoLogV3(jsonObj -> uploadDeviceInfoBase(EDULogApmLogEnum.STATUSINFO_REPORT.logTypeForStore, jsonObj)));
        } else {
            EDULog.d(TAG, "设备状态采集已关闭");
        }
    }

    /**
     * The checks come before strategy.getContent(), so nothing is packed when the log would be
     * dropped.
     */
    private void uploadDeviceInfoBase(String logStoreType, IDeviceInfoPackStrategy strategy) {
        if (!isStarted()) {
            EDULog.w(TAG, "设备信息采集未启动");
            return;
        }
        EDULogProductInfoBean productInfoBean = EDULogDeviceInfoConfig.getInstance().getProductInfoBean();
        if (productInfoBean == null || TextUtils.isEmpty(productInfoBean.getProductLineCode())
                || TextUtils.isEmpty(productInfoBean.getProductKey())) {
            EDULog.e(TAG, "请先设置产品信息-setDeviceProductInfo");
            return;
        }
        JSONObject content = strategy.getContent();
        getCollectCallback().onLogCallback(logStoreType, content);
    }

    /**
     * Same checks as the strategy overload, for content that has already been packed.
     */
    private void uploadDeviceInfoBase(String logStoreType, JSONObject jsonObj) {
        if (!isStarted()) {
            EDULog.w(TAG, "设备信息采集未启动");
            return;
        }
        EDULogProductInfoBean productInfoBean = EDULogDeviceInfoConfig.getInstance().getProductInfoBean();
        if (productInfoBean == null || TextUtils.isEmpty(productInfoBean.getProductLineCode())
                || TextUtils.isEmpty(productInfoBean.getProductKey())) {
            EDULog.e(TAG, "请先设置产品信息-setDeviceProductInfo");
            return;
        }
        getCollectCallback().onLogCallback(logStoreType, jsonObj);
    }

    /**
     * Synchronized with stop and interval updates so the timer field changes under one lock. It
     * reuses an existing client, sends one status upload right away, then starts the timer with
     * the configured interval. The log divides that interval by 1000 to print seconds, e.g. 300000
     * prints 300 s.
     */
    private synchronized void startDevStatusCaptureForInterval() {
        if (!EDULogDeviceInfoConfig.getInstance().isDevStatusCollectorUsable()) {
            EDULog.d(TAG, "设备状态采集已关闭");
            return;
        }
        if (mTimerClient == null) {
            mTimerClient = new EDULogTimerClient();
        }
        long intervalSec = EDULogDeviceInfoConfig.getInstance().getDevStatusCaptureInterval();
        EDULog.d(TAG, "设备状态采集定时器启动，执行间隔：" + intervalSec / 1000 + " s");
        uploadDeviceStatusInfoV3();
        mTimerClient.startTimer(EDULogBaseUtils.getAppContext(), intervalSec, new EDULogTimerListener() {
            @Override
            public void onTimeInterval() {
                EDULogDeviceInfoCollector.this.uploadDeviceStatusInfoV3();
            }

            @Override
            public void onTimerCheck() {

            }
        });
    }

    /**
     * Clearing the field after stopping lets the next setConfig or start create a fresh timer.
     */
    private synchronized void stopTimerHandler() {
        EDULog.d(TAG, "关闭设备状态采集定时器");
        if (mTimerClient != null) {
            mTimerClient.stopTimer();
        }
        mTimerClient = null;
    }

    /**
     * Does nothing without a timer; otherwise restarts the existing one with the interval now in
     * config.
     */
    private synchronized void updateTimerInterval() {
        if (mTimerClient == null) {
            return;
        }
        long intervalSec = EDULogDeviceInfoConfig.getInstance().getDevStatusCaptureInterval();
        mTimerClient.restartTimer(intervalSec);
    }

    /**
     * Lets uploadDeviceInfoBase build a log's JSON only after it has decided to send it.
     */
    interface IDeviceInfoPackStrategy {
        JSONObject getContent();
    }
}
