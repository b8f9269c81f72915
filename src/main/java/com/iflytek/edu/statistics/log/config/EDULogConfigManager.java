/*
 * Initialises the logging and APM SDK as one process-wide singleton and then keeps its settings
 * current. init validates the config, records the app context, fills in default hosts and builds
 * the collector instances and the storage upload manager. It then pushes the cached or built-in
 * strategy to those components and starts a refresh timer. Each refresh asks for the APM strategy
 * first and, once that ends, the big-data strategy. Every response is cached in SharedPreferences,
 * flattened, diffed against the current map and handed to the collectors and the upload manager.
 * The public methods forward to helper classes with the collector looked up by key, and that
 * collector is null when its component is absent.
 */
package com.iflytek.edu.statistics.log.config;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.iflytek.edu.apm.base.IEDUAnrCallback;
import com.iflytek.edu.apm.base.IEDUCanaryCollector;
import com.iflytek.edu.apm.base.IEDUCrashCallback;
import com.iflytek.edu.apm.base.IEDUDataCollector;
import com.iflytek.edu.apm.base.IEDUExceptionCollector;
import com.iflytek.edu.apm.base.IEDULogDataCollectCallback;
import com.iflytek.edu.apm.base.IEDULogReflowCollector;
import com.iflytek.edu.apm.base.IEDUNetworkWrapper;
import com.iflytek.edu.apm.base.IEDUOfflineFileUpload;
import com.iflytek.edu.apm.base.IEDUOut;
import com.iflytek.edu.apm.base.IEDURemoteServiceProxy;
import com.iflytek.edu.apm.base.IEDUSceneCollector;
import com.iflytek.edu.apm.base.IEDUStorageUploadManager;
import com.iflytek.edu.apm.base.blacklist.BlacklistManager;
import com.iflytek.edu.apm.base.core.APMCore;
import com.iflytek.edu.apm.base.exception.UploadManagerProxy;
import com.iflytek.edu.apm.base.fileupload.FileUploadManager;
import com.iflytek.edu.apm.base.fileupload.base.FileUploadConfig;
import com.iflytek.edu.apm.base.fileupload.base.IFileUploadManager;
import com.iflytek.edu.apm.base.listener.EDULogTimerListener;
import com.iflytek.edu.apm.base.network.HttpCore;
import com.iflytek.edu.apm.base.utils.EDUDateUtil;
import com.iflytek.edu.apm.base.utils.EDUJsonUtil;
import com.iflytek.edu.apm.base.utils.EDULog;
import com.iflytek.edu.apm.base.utils.EDULogBaseUtils;
import com.iflytek.edu.apm.base.utils.EDULogSPUtils;
import com.iflytek.edu.apm.base.utils.EDULogTimerClient;
import com.iflytek.edu.apm.base.utils.EDUProcessUtil;
import com.iflytek.edu.apm.base.utils.NetworkChangeReceiver;
import com.iflytek.edu.apm.center.collect.base.EDULogC;
import com.iflytek.edu.log.bizbase.IEDUApmTrackCollector;
import com.iflytek.edu.log.bizbase.IEDUBigDataCollector;
import com.iflytek.edu.log.bizbase.IEDUDeviceInfoCollector;
import com.iflytek.edu.log.bizbase.apm.EDUApmLogEvent;
import com.iflytek.edu.log.bizbase.config.EDULogCommonData;
import com.iflytek.edu.log.bizbase.process.EDUProcessSyncManager;
import com.iflytek.edu.log.deviceinfo.base.wrapper.EDULogDevice;
import com.iflytek.edu.log.deviceinfo_collector.beans.EDULogProductInfoBean;
import com.iflytek.edu.statistics.log.apm.track.EDUApmTrackCollector;
import com.iflytek.edu.statistics.log.common.Component;
import com.iflytek.edu.statistics.log.common.EDULogAppLifecycleCallback;
import com.iflytek.edu.statistics.log.common.EDULogConfig;
import com.iflytek.edu.statistics.log.common.EDULogNetworkChangeReceiver;
import com.iflytek.edu.statistics.log.config.component.EDUCollectorHelper;
import com.iflytek.edu.statistics.log.config.component.EDUStrategyHelper;
import com.iflytek.edu.statistics.log.config.component.EDUUploadHelper;
import com.iflytek.edu.statistics.log.config.http.ApmConfigCallback;
import com.iflytek.edu.statistics.log.config.http.BigDataConfigCallback;
import com.iflytek.edu.statistics.log.config.http.EDUApmStrategyHelper;
import com.iflytek.edu.statistics.log.config.http.EDUBigDataStrategyHelper;
import com.iflytek.elpmobile.apm.udid.EDUDevice;

import java.io.IOException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the callback for both remote-config requests and for data produced by collectors, so the
 * results of the requests it starts come back to this same object.
 */
public class EDULogConfigManager
        implements ApmConfigCallback, BigDataConfigCallback, IEDULogDataCollectCallback {

    private static final String TAG = "EDULogConfigManager";
    /**
     * Holds collector instances keyed by component name ("bigdata", "track", "crash" and so on).
     * createComponentInstance fills it and unInit clears it, and the typed getters below cast
     * entries by key.
     */
    private final Map<String, IEDUDataCollector> mCollectorInstanceMap =
            new ConcurrentHashMap<>(7);
    private final EDUCollectorHelper mEDUCollectorHelper = new EDUCollectorHelper();
    private final EDUUploadHelper mEDUUploadHelper = new EDUUploadHelper();
    private final EDUStrategyHelper mEDUStrategyHelper = new EDUStrategyHelper();
    private final EDUApmStrategyHelper mEDUApmStrategyHelper = new EDUApmStrategyHelper();
    private final EDUBigDataStrategyHelper mEDUBigDataStrategyHelper =
            new EDUBigDataStrategyHelper();
    /**
     * Holds the flattened APM strategy now in effect. The initial dispatch seeds it and apmSuccess
     * replaces it wholesale, keeping a snapshot for diffing. requestBigDataStrategy also reads it
     * to find the big-data URL.
     */
    private final Map<String, Object> mCurApmStrategyMap = new HashMap<>();
    /**
     * Holds the flattened big-data strategy now in effect. The initial dispatch seeds it and
     * bigDataSuccess replaces it, diffing against the previous contents.
     */
    private final Map<String, Object> mCurBigDataStrategyMap = new HashMap<>();
    // 用户id
    private String mUserId;
    // 通用配置信息
    private EDULogConfig mEDULogConfig;
    // 是否正在请求config，APM和大数据都请求完毕才能置为false
    private boolean mIsRequesting;
    // 上次请求时间,只记录APM接口
    private long mLastRequestTime;
    /**
     * Null before init and after unInit. The upload-helper calls receive it as it stands, so they
     * also run against null when no upload manager exists.
     */
    private IEDUStorageUploadManager mStorageUploadManager;
    // 是否初始化完成
    private boolean mIsInit;
    /**
     * Created lazily by getInstance and kept for the life of the process. The suppression covers
     * lint's static-field warning for the instance it holds.
     */
    @SuppressLint("StaticFieldLeak")
    private static EDULogConfigManager sInstance = null;


    /**
     * Drives periodic requestStrategy calls. dispatchInitStrategy creates it, apmSuccess may
     * change its period, and unInit stops it and sets it to null.
     */
    private EDULogTimerClient mEDULogTimerClient;

    private EDULogConfigManager() {
    }

    /**
     * 获取实例
     */
    public synchronized static EDULogConfigManager getInstance() {
        // The method is synchronized on the class, so concurrent first calls still produce a
        // single instance.
        if (sInstance == null) {
            sInstance = new EDULogConfigManager();
        }
        return sInstance;
    }

    /**
     * Clears both the in-memory id and the helper's cached copy. Because unInit calls this, a
     * later init's updateUserIdFromCached will not restore the previous user.
     */
    private void clearUserIdCache() {
        mUserId = null;
        mEDUCollectorHelper.cacheUserId(null);
    }

    /**
     * 创建组件实例，收集组件+存储组件
     *
     * @return 成功true，否则false
     */
    private synchronized boolean createComponentInstance() {
        // 1、初始化收集组件列表
        Map<String, String> strAllCollectorManifestMap =
                mEDUCollectorHelper.initCollectorManifest();
        // Collectors whose module bits are clear in the enable flag are dropped from the manifest
        // before any instance is created.
        Map<String, String> moduleFlagMap = mEDUCollectorHelper.removeDisableCollector(
                mEDULogConfig.getEnableModuleFlag(),
                strAllCollectorManifestMap);
        // 根据收集组件列表动态生成新的收集组件实例
        Map<String, IEDUDataCollector> newCollectorMap = mEDUCollectorHelper
                .createCollectorInstance(moduleFlagMap);
        // 2、生成存储组件
        boolean isDisableStorage = (mEDULogConfig.getEnableModuleFlag() & EDULogConfig.MOD_STORAGE)
                == 0;
        // isDisableStorage is true when the MOD_STORAGE bit is clear. For example, a flag with
        // that bit unset gives (flag & MOD_STORAGE) == 0, so the helper is asked for the
        // storage-disabled variant.
        mStorageUploadManager = mEDUUploadHelper.createUploadInstance(isDisableStorage);
        // 2、生成新的组件存到全局变量
        mCollectorInstanceMap.putAll(newCollectorMap);
        // Success depends only on the upload manager. The collectors were already added to the
        // shared map above, so they stay there even when this returns false.
        return mStorageUploadManager != null;
    }

    /**
     * Applies the cached (or stage-default) strategy right after component creation, before any
     * remote answer arrives. It then configures hosts, the blacklist and file upload, registers
     * data callbacks, dispatches the initial configs and starts the refresh timer. Both strategies
     * are pushed with the init flag set to true.
     */
    private synchronized void dispatchInitStrategy() {
        // 组件创建后，下发初始无嵌套配置，因为即使首次没有请求到config，但是这些初始化操作及应该初始化
        // 1、下发已缓存的初始无嵌套配置
        String sBigData = (String) EDULogSPUtils
                .getSp(EDULogBaseUtils.getAppContext(), "EDULog_KEY_LOG_CONFIG_BIGDATA",
                        mEDUStrategyHelper.getBigdataStrategy(mEDULogConfig.getStage()));
        // Each read returns the last cached server response, or the built-in strategy for the
        // configured stage when nothing is cached yet.
        String sApm = (String) EDULogSPUtils
                .getSp(EDULogBaseUtils.getAppContext(), "EDULog_KEY_LOG_CONFIG",
                        mEDUStrategyHelper.getApmStrategy(mEDULogConfig.getStage()));
        // Flattens both JSON strings into key-to-value maps, such as the key
        // "refreshConfig.refreshTime" read further down.
        Map<String, Object> initApmBigDataMap = mEDUCollectorHelper.convertBigDataNoNestedMap(sBigData);
        Map<String, Object> initApmMap = mEDUCollectorHelper.convertApmNoNestedMap(sApm);

        // 2.1、下发初始大数据配置
        // 下发初始无嵌套配置
        Map<String, Object> initApmBigDataMapWithFlag = mEDUCollectorHelper.addInitFlagForBigData(initApmBigDataMap);
        // 2.2、下发初始apm的配置
        // 缓存的配置可能和代码里默认写的配置不一致，所以重新拉取最新的配置下发
        String initStatisticsHost = mEDUStrategyHelper
                .getBigDataHost(initApmMap, mEDULogConfig.getStatisticsHost(),
                        mEDULogConfig.getStage());
        // The APM host is the configured one, or the stage default when none is configured.
        String initApmHost = mEDUStrategyHelper
                .getApmHost(mEDULogConfig.getApmHost(), mEDULogConfig.getStage());
        // Splits the flat APM map into one sub-map per collector from getApmInstanceMap, which
        // never includes the "bigdata" entry.
        Map<String, Map<String, Object>> initApmInstanceMap = mEDUCollectorHelper
                .convertApmCollectorMap(getApmInstanceMap(),
                initApmMap);
        // The statistics host is published before the blacklist key and the file-upload token URL
        // below are built from it.
        EDULogCommonData.getInstance().setStatisticsHost(initStatisticsHost);
        //发送初始化黑名单,是key的组合
        BlacklistManager.getInstance().update(initStatisticsHost
                + mEDULogConfig.getStatisticsAppId()
                + mEDULogConfig.getStatisticsPublicKey()
                + mEDULogConfig.getStatisticsAppSecret());

        // 初始化文件上传

        IFileUploadManager fileUploadManager = FileUploadManager.getInstance();
        // The APM token path is appended with no leading slash and the statistics path with one,
        // so each host string is concatenated exactly as it is given.
        FileUploadConfig fileUploadConfig = new FileUploadConfig(
                mEDULogConfig.getApmAppId(),
                mEDULogConfig.getApmAppSecret(),
                mEDULogConfig.getApmPublicKey(),
                initApmHost
                        + "admin/v3/file/auth/security/token",
                mEDULogConfig.getStatisticsAppId(),
                mEDULogConfig.getStatisticsAppSecret(),
                initStatisticsHost
                        + "/dcp-upload/storage/security/token",
                EDULogDevice.getDevId(APMCore.getContext()));
        // init is used here, and apmSuccess later calls updateConfig with rebuilt URLs.
        fileUploadManager.init(fileUploadConfig);

        // apm和大数据组件设置开启标志位
        initApmInstanceMap = mEDUCollectorHelper.addInitFlagForApm(initApmInstanceMap);
        // 上传组件初始化各个开关配置
        Map<String, Object> initUploadMap = mEDUUploadHelper
                .convertInitUploadNoNestedMap(initApmMap, initApmHost, initStatisticsHost);
        // The upload switches get the same init flag that the collector maps receive, so the
        // upload manager can tell first-time settings from later diffs.
        Map<String, Object> initUploadMapWithFlag = mEDUUploadHelper.uploadAddInitFlag(initUploadMap);

        // 3、下发最新配置
        // 赋值当前配置
        mCurBigDataStrategyMap.putAll(initApmBigDataMap);
        // Seeding the current maps here means the first apmSuccess or bigDataSuccess diffs against
        // these initial values instead of against an empty map.
        mCurApmStrategyMap.putAll(initApmMap);
        // The upload manager is configured before collectors start producing data through the
        // callback registered next.
        mEDUUploadHelper.dispatchStrategy(true, mStorageUploadManager, initUploadMapWithFlag);
        // 注册数据收集回调
        mEDUCollectorHelper.registerCollectCallback(mCollectorInstanceMap, this);
        // Receives the "customException" collector, which is null when that component was not
        // created.
        UploadManagerProxy.getInstance().init(getExceptionInstance());
        // The user id is applied both before and after the strategy dispatch, so collectors
        // receive it whichever step first makes them able to use it.
        updateUserIdFromCached();
        // 注意：这里一定放在注册数据监听之后，防止错过初始数据
        // 下发apm初始配置
        mEDUCollectorHelper.dispatchApmStrategy(true, getApmInstanceMap(), initApmInstanceMap);
        // 下发大数据配置
        mEDUCollectorHelper.dispatchBigDataStrategy(true, getBigDataInstance(), initApmBigDataMapWithFlag);
        updateUserIdFromCached();

        // unInit nulls the timer client, so every successful init after an unInit creates a new
        // one here.
        if (mEDULogTimerClient == null) {
            mEDULogTimerClient = new EDULogTimerClient();
        }
        // Defaults to 1,800,000 ms, which is 30 minutes.
        long refreshTime = 1800000;
        try {
            // Only a Long or a numeric String replaces the default. For example, "600000" becomes
            // 10 minutes, an Integer value leaves 30 minutes, and "abc" is logged and also leaves
            // 30 minutes.
            Object timeFd = initApmMap.get("refreshConfig.refreshTime");
            if (timeFd instanceof Long) {
                refreshTime = (Long) timeFd;
            } else if (timeFd instanceof String) {
                refreshTime = Long.parseLong((String) timeFd);
            }
        } catch (NumberFormatException e) {
            EDULog.e(TAG, e.getMessage());
        }

        EDULog.d(TAG, "开启配置更新定时器，定时为：" + refreshTime + "ms");
        // Each tick calls requestStrategy, which returns at once while an earlier request is still
        // marked in flight.
        mEDULogTimerClient.startTimer(APMCore.getContext(), refreshTime, new EDULogTimerListener() {
            @Override
            public void onTimeInterval() {
                EDULog.d(TAG, "定时器到期，请求新配置");
                requestStrategy();
            }

            // The check hook does nothing; only the interval callback triggers work.
            @Override
            public void onTimerCheck() {

            }
        });
    }

    // 填充一下host，需要给默认值
    private void fillHostBeforeInit(EDULogConfig config) {
        // With no stage no default host can be derived, so both hosts stay as the caller passed
        // them, possibly empty.
        if (TextUtils.isEmpty(config.getStage())) {
            EDULog.d(TAG, "fillHostBeforeInit | stage is empty, no need fill host");
            return;
        }
        // Defaults are written into the caller's config object itself, so later reads of
        // getApmHost or getStatisticsHost see them.
        if (TextUtils.isEmpty(config.getApmHost())) {
            config.setApmHost(
                    mEDUStrategyHelper.getApmHost(null, config.getStage()));
        }
        if (TextUtils.isEmpty(config.getStatisticsHost())) {
            config.setStatisticsHost(
                    mEDUStrategyHelper.getBigDataHost(new HashMap<>(), null, config.getStage()));
        }
    }

    /**
     * 获取ANR唯一实例（内置）
     *
     * @return 实例
     */
    private synchronized IEDUDataCollector getANRInstance() {
        // Returns null when the component is absent. An entry of another type stored under this
        // key would make the cast throw ClassCastException.
        Object obj = mCollectorInstanceMap.get("ANR");
        return obj == null ? null : (IEDUDataCollector) obj;
    }

    /**
     * 获取APM收集组件实例（内置）
     *
     * @return 实例
     */
    private synchronized Map<String, IEDUDataCollector> getApmInstanceMap() {
        // Works on a copy, so removing "bigdata" never alters the shared map. APM strategy
        // dispatch therefore reaches every collector except the big-data one.
        Map<String, IEDUDataCollector> temp = new HashMap<>(mCollectorInstanceMap);
        temp.remove("bigdata");
        return temp;
    }

    /**
     * 获取ApmTrack唯一实例（内置）
     *
     * @return 实例
     */
    private synchronized IEDUApmTrackCollector getApmTrackInstance() {
        Object obj = mCollectorInstanceMap.get("track");
        return obj == null ? null : (IEDUApmTrackCollector) obj;
    }

    /**
     * 获取BigData收集组件实例（内置）
     *
     * @return 实例
     */
    private synchronized IEDUBigDataCollector getBigDataInstance() {
        Object obj = mCollectorInstanceMap.get("bigdata");
        return obj == null ? null : (IEDUBigDataCollector) obj;
    }

    /**
     * 获取Canary唯一实例（内置）
     *
     * @return 实例
     */
    private synchronized IEDUCanaryCollector getCanaryInstance() {
        Object obj = mCollectorInstanceMap.get("canary");
        return obj == null ? null : (IEDUCanaryCollector) obj;
    }

    /**
     * 获取DeviceInfo唯一实例（内置）
     *
     * @return 实例
     */
    private synchronized IEDUDeviceInfoCollector getDeviceInfoInstance() {
        Object obj = mCollectorInstanceMap.get("deviceInfo");
        return obj == null ? null : (IEDUDeviceInfoCollector) obj;
    }

    /**
     * 获取Java Crash唯一实例（内置）
     *
     * @return 实例
     */
    private synchronized IEDUDataCollector getJavaCrashInstance() {
        // Returns the map entry directly with no cast, since the declared type already matches.
        return mCollectorInstanceMap.get("crash");
    }

    /**
     * 获取LogReflow唯一实例（内置）
     *
     * @return 实例
     */
    private synchronized IEDULogReflowCollector getLogReflowInstance() {
        Object obj = mCollectorInstanceMap.get("logReflow");
        return obj == null ? null : (IEDULogReflowCollector) obj;
    }

    /**
     * 获取Native Crash唯一实例（内置）
     *
     * @return 实例
     */
    private synchronized IEDUDataCollector getNativeCrashInstance() {
        return mCollectorInstanceMap.get("nativeCrash");
    }

    /**
     * 获取SCENE唯一实例（内置）
     *
     * @return 实例
     */
    private synchronized IEDUSceneCollector getSceneLogCollectorInstance() {
        Object obj = mCollectorInstanceMap.get("scene");
        return obj == null ? null : (IEDUSceneCollector) obj;
    }

    /**
     * Sets up process-wide state that does not depend on the strategy: common identifiers,
     * device-id mode, process sync, the blacklist and network monitoring. preInit runs here only
     * if no app context has been recorded yet.
     */
    private synchronized void initCommon(Context context, EDULogConfig config) {
        if (EDULogBaseUtils.getAppContext() == null) {
            preInit(context);
        }

        // Stored before initDeviceId runs, because that method reads isApp from this field.
        mEDULogConfig = config;
        // 初始化 deviceId
        initDeviceId();
        // 初始化公共数据
        EDULogCommonData.getInstance().init(config.getAppId(),
                config.getApmAppId(),
                config.getApmAppSecret(),
                config.getApmPublicKey(),
                config.getStatisticsAppId(),
                config.getStatisticsAppSecret(),
                config.getStatisticsPublicKey(),
                config.getStage(),
                config.getChannel(),
                config.isApp(),
                mEDUStrategyHelper.getApmHost(config.getApmHost(), config.getStage()));
        // The region and school identifiers go into the same shared common-data singleton as the
        // keys set just above.
        EDULogCommonData.getInstance().setProvinceId(config.getProvinceId());
        EDULogCommonData.getInstance().setCityId(config.getCityId());
        EDULogCommonData.getInstance().setDistrictId(config.getDistrictId());
        EDULogCommonData.getInstance().setSchoolId(config.getSchoolId());
        EDULogCommonData.getInstance().setClassId(config.getClassId());
        // 进程信息初始化
        EDUProcessSyncManager.getInstance().init(context);
        // 初始化黑名单
        BlacklistManager.getInstance().init();
        // 监听网络状态
        NetworkChangeReceiver.getInstance()
                .addNetworkChangeCallback(EDULogNetworkChangeReceiver.getInstance());
        // The callback is added before the receiver is registered, so the first network change
        // after registration already reaches it.
        NetworkChangeReceiver.getInstance().registerReceiver(context);
    }

    /**
     * 初始化 deviceId
     */
    private synchronized void initDeviceId() {
        // A config whose isApp is false switches device identification to the serial-number mode.
        boolean useSn = !mEDULogConfig.isApp();
        EDUDevice.setUseSn(useSn);
        EDULog.d(TAG, "initDeviceId useSn:" + useSn + ", devId:" +
                EDUDevice.getUdid(APMCore.getContext()));
    }

    /**
     * 请求大数据远端配置
     */
    private synchronized void requestBigDataStrategy() {
        // Without a big-data collector no request is made, and the flag left by the APM callback
        // stands. That callback already cleared it in this case, because updateRequestStatus
        // honours validIfNoBigData only when the collector is missing.
        IEDUBigDataCollector bigDataInstance = getBigDataInstance();
        if (bigDataInstance == null) {
            return;
        }
        // Keeps mIsRequesting true until bigDataSuccess or bigDataFail clears it.
        updateRequestStatus(true, false);
        // 获取设备属性
        JSONObject jsonObject = mEDUCollectorHelper.getInfoForStrategy(bigDataInstance);
        //获取BigData服务器地址
        String bigDataUrl = mEDUStrategyHelper.getBigDataUrl(mCurApmStrategyMap, mEDULogConfig.getStatisticsHost(), mEDULogConfig.getStage());
        // The URL is derived from mCurApmStrategyMap, so a big-data host delivered in the latest
        // APM response is used for this request.
        mEDUBigDataStrategyHelper.requestBigDataRemoteConfig(
                mEDULogConfig.getStatisticsAppId(),
                mEDULogConfig.getStatisticsAppSecret(),
                mEDULogConfig.getStatisticsPublicKey(),
                jsonObject,
                bigDataUrl,
                mEDULogConfig.getChannel(),
                this);
    }

    /**
     * 请求远端配置，正在请求时不再请求
     */
    private synchronized void requestStrategy() {
        // 防止重复请求config
        if (mIsRequesting) {
            EDULog.d(TAG, "requestStrategy | already requesting");
            return;
        }
        // The flag is set before the APM request starts and is cleared only by the result
        // callbacks. In the meantime the timer, network and debug triggers all see a request in
        // flight and return.
        updateRequestStatus(true, false);
        mEDUApmStrategyHelper.requestApmStrategy(mEDULogConfig.getApmAppId(), mEDULogConfig.getApmAppSecret(),
                mEDULogConfig.getApmPublicKey(),
                mEDULogConfig.getStrategyConfig(),
                mEDUStrategyHelper.getApmUrl(mEDULogConfig.getApmHost(),
                        mEDULogConfig.getStage()),
                this);
        // The timestamp is taken when the request is issued, not when it completes.
        // requestStrategyByAvailableNetWork and requestStrategyByDebug throttle against it.
        mLastRequestTime = EDUDateUtil.getCurrentTime();
    }

    /**
     * 模拟数据测试，读取assets中的配置并延时按APM配置下发
     *
     * @param context
     */
    private synchronized void testData(Context context) {
        // Feeds three asset files through apmSuccess after delays of 5,000, 50,000 and 150,000 ms.
        // This exercises repeated diffing against the strategy each previous call installed.
        String json0 = TestUtils.getFromAssets(context, "data0.json");
        TestUtils.postData(json0, 5000L, (data) -> {
            EDULog.d(TAG, "data=(5000) \n" + data);
            apmSuccess(data);
        });
        String json1 = TestUtils.getFromAssets(context, "data1.json");
        TestUtils.postData(json1, 50000L, (data) -> {
            EDULog.d(TAG, "data=(50000) \n" + data);
            apmSuccess(data);
        });
        String json2 = TestUtils.getFromAssets(context, "data2.json");
        TestUtils.postData(json2, 150000L, (data) -> {
            EDULog.d(TAG, "data=(150000) \n" + data);
            apmSuccess(data);
        });
    }

    /**
     * 更新请求状态
     *
     * @param isRequest        设置是否在请求中
     * @param validIfNoBigData 为true时，仅在没有大数据组件时才更新状态
     */
    private synchronized void updateRequestStatus(boolean isRequest, boolean validIfNoBigData) {
        // (true, false) always sets the flag, and (false, false) always clears it. (false, true)
        // clears it only when no big-data collector exists; otherwise the flag stays true until
        // the chained big-data request reports back.
        IEDUBigDataCollector bigDataCollector = getBigDataInstance();
        // 存在大数据组件时，状态交由大数据请求结束后更新
        if (bigDataCollector != null && validIfNoBigData) {
            return;
        }
        mIsRequesting = isRequest;
    }

    /**
     * Resolves the user id through the helper's cache lookup, seeded with the in-memory value, and
     * pushes it to the collectors in the map. Without an app context nothing is pushed.
     */
    private void updateUserIdFromCached() {
        if (EDULogBaseUtils.getAppContext() == null) {
            EDULog.d(TAG, "updateUserIdFromCached | context is null");
            return;
        }

        String tempUserId = mEDUCollectorHelper.getCachedUserId(mUserId);
        mEDUCollectorHelper.setUserId(mCollectorInstanceMap, tempUserId);
    }

    /**
     * Forwards to the storage manager as it currently stands, which is null before init succeeds.
     */
    public synchronized void addLogItem(String type, JSONObject content) {
        mEDUUploadHelper.addLogItem(mStorageUploadManager, type, content);
    }

    /**
     * The results of the batch add are delivered through out rather than returned.
     */
    public synchronized void addLogItemsForResult(JSONArray jArray, IEDUOut<String> out) {
        mEDUUploadHelper.addLogItemsForResult(mStorageUploadManager, jArray,
                out);
    }

    /**
     * On APM failure the cached strategy stays in force. The flag is cleared only when there is no
     * big-data collector, and the big-data request is still chained so that strategy can refresh
     * on its own.
     */
    @Override
    public void apmFail(String msg) {
        // APM请求失败不影响大数据组件
        updateRequestStatus(false, true);
        // APM请求结束后再请求大数据
        requestBigDataStrategy();
    }

    /**
     * Caches the raw response, swaps in the new flattened strategy and works out the diff. Only
     * that diff goes to collectors and upload settings. File-upload and blacklist hosts are
     * rebuilt, then the big-data request is chained and the timer period updated if it changed.
     */
    @SuppressWarnings("ConstantConditions")
    @Override
    public void apmSuccess(String config) {
        // APM请求完成不影响大数据组件
        updateRequestStatus(false, true);
        // 1、先本地缓存一下
        EDULogSPUtils.setSP(EDULogBaseUtils.getAppContext(), "EDULog_KEY_LOG_CONFIG", config);
        // 2、更新Strategy
        Map<String, Object> newApmStrategy = mEDUCollectorHelper.convertApmNoNestedMap(config);
        // Snapshot taken before clearing. It is needed both for the diff and to recover the
        // previous big-data host further down.
        Map<String, Object> oldApmStrategy = new HashMap<>(mCurApmStrategyMap);
        mCurApmStrategyMap.clear();
        mCurApmStrategyMap.putAll(newApmStrategy);
        // The diff, not the full map, is what the collectors and the upload manager receive below.
        Map<String, Object> diffApmStrategy =
                mEDUCollectorHelper.diffStrategyMap(oldApmStrategy, mCurApmStrategyMap);

        // 3、下发APM无嵌套的配置
        Map<String, Map<String, Object>> apmInstanceMap = mEDUCollectorHelper
                .convertApmCollectorMap(getApmInstanceMap(),
                diffApmStrategy);
        String apmHost = mEDUStrategyHelper
                .getApmHost(mEDULogConfig.getApmHost(), mEDULogConfig.getStage());

        //5、更新上传host列表
        //大数据地址
        // APM配置拉到之后，先使用之前的大数据拉取地址，如果apm接口返回了最新的大数据拉取地址，再更新拉取地址然后下次拉取
        String oldBigDataUrl =
                mEDUStrategyHelper.getBigDataHost(oldApmStrategy, mEDULogConfig.getStatisticsHost(), mEDULogConfig.getStage());
        // Takes the big-data host from the diff, falling back to the host from the previous
        // strategy. A response that leaves the host unchanged therefore keeps the old address.
        String bigDataUrl =
                mEDUStrategyHelper.getBigDataHostWithDef(diffApmStrategy, mEDULogConfig.getStatisticsHost(), mEDULogConfig.getStage(),
                        oldBigDataUrl);
        EDULogCommonData.getInstance().setStatisticsHost(bigDataUrl);
        // 4、网络模块host更新
        //发送黑名单,是key的组合
        BlacklistManager.getInstance().update(bigDataUrl
                + mEDULogConfig.getStatisticsAppId()
                + mEDULogConfig.getStatisticsPublicKey()
                + mEDULogConfig.getStatisticsAppSecret());

        //6、更新拉取Token地址
        FileUploadConfig fileUploadConfig = new FileUploadConfig(
                mEDULogConfig.getApmAppId(),
                mEDULogConfig.getApmAppSecret(),
                mEDULogConfig.getApmPublicKey(),
                apmHost
                        + "admin/v3/file/auth/security/token",
                mEDULogConfig.getStatisticsAppId(),
                mEDULogConfig.getStatisticsAppSecret(),
                bigDataUrl
                        + "/dcp-upload/storage/security/token",
                EDUDevice.getUdid(APMCore.getContext()));
        // The device id here comes from EDUDevice.getUdid, whereas the initial FileUploadConfig
        // used EDULogDevice.getDevId.
        FileUploadManager.getInstance().updateConfig(fileUploadConfig);

        // 最新上传配置
        // 注意：这里使用增量的配置，不是using全量的配置
        Map<String, Object> uploadMap = mEDUUploadHelper.convertUploadNoNestedMap(diffApmStrategy,
                apmHost, bigDataUrl);

        // 3、下发最新配置
        mEDUCollectorHelper.dispatchApmStrategy(false, getApmInstanceMap(), apmInstanceMap);
        // APM collectors are updated first and the upload manager second, both with the diff,
        // before the big-data request is issued.
        mEDUUploadHelper.dispatchStrategy(false, mStorageUploadManager, uploadMap);

        // 4、大数据的配置，最后拉
        requestBigDataStrategy();
        //更新定时器时间
        Object timeFd = diffApmStrategy.get("refreshConfig.refreshTime");

        // Restarts the timer only when the diff contains a refresh time. A Long is used as is;
        // anything else goes through String.valueOf, so Integer 600000 becomes 600000 ms, and a
        // non-numeric value is logged with the timer left unchanged.
        try {
            if (timeFd != null && mEDULogTimerClient != null) {
                mEDULogTimerClient.restartTimer(timeFd instanceof Long
                        ? (Long) timeFd : Long.parseLong(String.valueOf(timeFd)));
                EDULog.d(TAG, "更新定时器时间为：" + timeFd);
            }
        } catch (NumberFormatException e) {
            EDULog.e(TAG, e.getMessage());
        }

    }

    /**
     * The big-data request is the last step of a refresh cycle, so the flag is cleared whether or
     * not a big-data collector exists.
     */
    @Override
    public void bigDataFail(String msg) {
        // 大数据请求结束，不管有没有大数据组件都必须清掉请求标志位
        updateRequestStatus(false, false);
    }

    /**
     * Caches the raw response, replaces the current big-data map and sends only the diff to the
     * big-data collector, with the init flag false.
     */
    @SuppressWarnings({"ConstantConditions"})
    @Override
    public void bigDataSuccess(String config) {
        // 大数据请求结束，清掉请求标志位
        updateRequestStatus(false, false);
        // 1、本地缓存大数据配置信息
        EDULogSPUtils.setSP(EDULogBaseUtils.getAppContext(), "EDULog_KEY_LOG_CONFIG_BIGDATA", config);
        // 2、更新Strategy
        Map<String, Object> newBigDataStrategy = mEDUCollectorHelper.convertBigDataNoNestedMap(config);
        // The copy has to be taken before clear, otherwise the diff would compare the new map with
        // itself.
        Map<String, Object> oldBigDataStrategy = new HashMap<>(mCurBigDataStrategyMap);
        mCurBigDataStrategyMap.clear();
        mCurBigDataStrategyMap.putAll(newBigDataStrategy);
        Map<String, Object> diffBigDataStrategy =
                mEDUCollectorHelper.diffStrategyMap(oldBigDataStrategy, mCurBigDataStrategyMap);
        // getBigDataInstance may return null here, and the helper receives it unchanged.
        mEDUCollectorHelper.dispatchBigDataStrategy(false, getBigDataInstance(),
                diffBigDataStrategy);
    }

    public synchronized void createActiveLog(String type, String pageName) {
        mEDUCollectorHelper.createActiveLog(getBigDataInstance(), type, pageName);
    }

    public synchronized void createCustomEvent(String jsonParam) {
        mEDUCollectorHelper.createCustomEvent(getBigDataInstance(), jsonParam);
    }

    /**
     * The boot-up event is packed only when the track collector is the concrete
     * EDUApmTrackCollector. Any other implementation, or none, makes this a no-op.
     */
    public void createStartEvent() {
        IEDUApmTrackCollector trackCollector = getApmTrackInstance();
        if (trackCollector instanceof EDUApmTrackCollector) {
            ((EDUApmTrackCollector) trackCollector).packBootUp();
        }
    }

    /**
     * Returns null when the "customException" component was not created.
     */
    public synchronized IEDUExceptionCollector getExceptionInstance() {
        Object obj = mCollectorInstanceMap.get("customException");
        return obj == null ? null : (IEDUExceptionCollector) obj;
    }

    public synchronized IEDUNetworkWrapper getNetworkInstance() {
        Object obj = mCollectorInstanceMap.get("networkMonitor");
        return obj == null ? null : (IEDUNetworkWrapper) obj;
    }

    /**
     * Delegates to the upload helper with the current manager, which is null before init succeeds.
     */
    public IEDURemoteServiceProxy getRemoteService() {
        return mEDUUploadHelper.getRemoteService(mStorageUploadManager);
    }

    /**
     * Validates the inputs, returns true early if already initialised, then runs core init, host
     * filling, common setup and component creation. Only after components exist does it dispatch
     * the initial strategy and issue the first remote request.
     */
    public synchronized boolean init(Context context, EDULogConfig config) {
        // region 1、初始化参数校验
        if (context == null) {
            EDULog.e(TAG, "context can not null");
            return false;
        }

        // Validation runs before the main-process log so that the log can include its error
        // message.
        EDULogConfig.ValidationResult initParamValid = EDULogConfig.isParamsValid(config);
        // The startup summary is logged only in the main process; other processes initialise
        // silently.
        if (EDUProcessUtil.isMainProcess(context)) {
            EDULog.i(TAG, "===============端到端初始化===============\n" +
                    "1、" + "进程：" + EDUProcessUtil.getCurrentProcessName(context) +
                    ",进程ID：" + android.os.Process.myPid() + "\n" +
                    "2、" + "参数：" + (config == null ? null : config) + "\n" +
                    "3、" + "允许启用组件:" +
                    Component
                            .getEnabledComponents(config.getEnableModuleFlag()) + "\n" +
                    "===============" + "初始化结果：" + initParamValid.getErrorMessage()
                    + "===============");
        }
        if (!initParamValid.isValid()) {
            EDULog.e(TAG, "EDULogConfig missing or invalid parameters");
            return false;
        }

        // Checked after validation, so an invalid config still returns false even when the SDK is
        // already initialised.
        if (mIsInit) {
            EDULog.e(TAG, "SDK has been initialized,run nothing");
            return true;
        }
        // endregion

        // region 2、预初始化
        APMCore.init(context, config.getApmEnv());
        fillHostBeforeInit(config);
        initCommon(context, config);
        boolean isComponentOk = createComponentInstance();
        // mIsInit stays false when no upload manager was created, so a later init call runs the
        // whole sequence again.
        mIsInit = isComponentOk;
        if (!isComponentOk) {
            return false;
        }
        // endregion

        // region 3、下发初始配置
        // 先下发初始配置，避免没有配置情况下漏收一波数据
        dispatchInitStrategy();
        // endregion

        // region 4、请求配置，下发最新配置
        requestStrategy();
        // endregion
        return true;
    }

    /**
     * Synchronized so callers see the value written by init or unInit.
     */
    public synchronized boolean isInit() {
        return mIsInit;
    }

    /**
     * The getter runs twice; the second call is what is asked whether the component is usable.
     */
    public boolean isLogReflowUsable() {
        return getLogReflowInstance() != null && getLogReflowInstance().isComponentUsable();
    }

    public boolean isStorageComponentExist(Context context, int componentType) {
        return mEDUUploadHelper.isStorageComponentExist(context, componentType);
    }

    public synchronized void loadJsTrackBridge(View webView, String url) {
        mEDUCollectorHelper.loadJsTrackBridge(getBigDataInstance(), webView, url);
    }

    /**
     * Empty types are reported with a stack trace and dropped. Crash logs go to the high-priority
     * path without a thread hop, and all other logs take the normal queue.
     */
    @Override
    public void onLogCallback(@NotNull String type, @NotNull JSONObject s) {
        if (TextUtils.isEmpty(type)) {
            EDULog.printStackTrace(new IllegalArgumentException("error dataType:" + type));
            return;
        }
        EDULog.d(TAG, "logType:" + type + ",content:" + s);
        if (isCrashType(type, s)) {
            // 崩溃日志直接以高优先级加入
            mEDUUploadHelper.addHighLevelItemWithoutThread(mStorageUploadManager, type, s);
        } else {
            mEDUUploadHelper.addLogItem(mStorageUploadManager, type, s);
        }
    }

    public synchronized void onViewManualEnter(String id) {
        mEDUCollectorHelper.onViewManualEnter(getBigDataInstance(), id);
    }

    public synchronized void onViewManualExit(String id) {
        mEDUCollectorHelper.onViewManualExit(getBigDataInstance(), id);
    }

    /**
     * Both conditions must hold. For example, type "edu_log_error" without LOG_IS_CRASH, or with
     * it false, is not treated as a crash.
     */
    public static boolean isCrashType(String type, JSONObject content) {
        return "edu_log_error".equals(type) &&
                content.optBoolean("LOG_IS_CRASH", false);
    }

    /**
     * The network-monitor collector may be null, and the helper receives it as is.
     */
    @NotNull
    public URLConnection openConnection(URL url, Proxy proxy) throws IOException {
        return mEDUCollectorHelper.openConnection(getNetworkInstance(), url, proxy);
    }

    public synchronized void packEvent(EDUApmLogEvent eduApmLogEvent) {
        mEDUCollectorHelper.packEvent(getApmTrackInstance(), eduApmLogEvent);
    }

    public synchronized String packEventBegin(EDUApmLogEvent logEvent) {
        return mEDUCollectorHelper.packEventBegin(getApmTrackInstance(), logEvent);
    }

    public synchronized void packEventEnd(EDUApmLogEvent logEvent, String trace) {
        mEDUCollectorHelper.packEventEnd(getApmTrackInstance(), logEvent, trace);
    }

    public synchronized void packEventTrackBegin(EDUApmLogEvent logEvent) {
        mEDUCollectorHelper.packEventTrackBegin(getApmTrackInstance(), logEvent);
    }

    public synchronized void packEventTrackEnd(EDUApmLogEvent logEvent) {
        mEDUCollectorHelper.packEventTrackEnd(getApmTrackInstance(), logEvent);
    }

    /**
     * Not synchronized itself, but getExceptionInstance is, so the lookup still takes the lock.
     */
    public void packException(Throwable e, String type, String key, int crash, Thread thread,
                              String context, String extInfo) {
        mEDUCollectorHelper
                .packException(getExceptionInstance(), e, type, key, crash, thread, context,
                        extInfo);
    }

    /**
     * Forwards to the logReflow collector, which may be null.
     */
    public void postRuntimeLog(String message, String filePath, Map<String, String> extInfo,
                               String tag, String eventId, int eventLevel) {
        mEDUCollectorHelper
                .postRuntimeLog(getLogReflowInstance(), message, filePath, extInfo, tag, eventId,
                        eventLevel);
    }

    /**
     * Can be called on its own before init. initCommon calls it only when no app context has been
     * recorded. A null context is logged and ignored.
     */
    public synchronized void preInit(Context context) {
        if (context == null) {
            EDULog.e(TAG, "context can not null");
            return;
        }
        // 记录application
        EDULogBaseUtils.init(context);
        // 注册全局生命周期监听
        EDULogAppLifecycleCallback.getInstance().register(context);
    }

    /**
     * Prints nothing before init. A serialisation failure is caught and logged, so a debug print
     * cannot propagate an exception.
     */
    public synchronized void printStrategyByDebug() {
        if (!isInit()) {
            return;
        }
        try {
            EDULog.d(TAG, "用户配置：" + EDUJsonUtil.toJsonString(mEDULogConfig));
            EDULog.d(TAG, "端到端策略：" + EDUJsonUtil.toJsonString(mCurApmStrategyMap));
            EDULog.d(TAG, "大数据策略：" + EDUJsonUtil.toJsonString(mCurBigDataStrategyMap));
        } catch (Throwable e) {
            EDULog.printStackTrace(e);
        }
    }

    /**
     * Registers with the "ANR" collector, which may be null.
     */
    public synchronized void registerAnrCallback(IEDUAnrCallback callback) {
        mEDUCollectorHelper.registerAnrCallback(getANRInstance(), callback);
    }

    /**
     * The same callback goes to both the Java and the native crash collectors; either may be null.
     */
    public synchronized void registerCrashCallback(IEDUCrashCallback callback) {
        mEDUCollectorHelper.registerCrashCallback(getJavaCrashInstance(), callback);
        mEDUCollectorHelper.registerCrashCallback(getNativeCrashInstance(), callback);
    }

    /**
     * Uses a window of 3,600,000 ms (one hour). A request starts only when the SDK is initialised,
     * nothing is in flight, and isOverFrequency reports false for that window measured from
     * mLastRequestTime.
     */
    public synchronized void requestStrategyByAvailableNetWork() {
        long diff = 3600000L;

        boolean upload = isInit() &&
                !mIsRequesting &&
                !mEDUStrategyHelper.isOverFrequency(diff, mLastRequestTime);
        if (upload) {
            EDULog.i(TAG, "网络不可用->可用,且间隔超过半小时，请求配置下发");
            requestStrategy();
        }
    }

    /**
     * The same gate as requestStrategyByAvailableNetWork, but with a 5,000 ms window.
     */
    public synchronized void requestStrategyByDebug() {
        // 调试模式下,频率设置为5秒
        long diff = 5 * 1000L;

        boolean upload = isInit() &&
                !mIsRequesting &&
                !mEDUStrategyHelper.isOverFrequency(diff, mLastRequestTime);
        if (upload) {
            EDULog.i(TAG, "调试场景,且间隔超过5秒，请求配置下发");
            requestStrategy();
        }
    }

    /**
     * Forwards to the "deviceInfo" collector, which may be null.
     */
    public synchronized void setDeviceProductInfo(EDULogProductInfoBean productInfoBean) {
        mEDUCollectorHelper.setDeviceProductInfo(getDeviceInfoInstance(), productInfoBean);
    }

    /**
     * Passed the whole collector map rather than a single collector.
     */
    public synchronized void setExtendLogInfo(Map<String, String> extendLogInfo) {
        mEDUCollectorHelper.setExtendLogInfo(mCollectorInstanceMap, extendLogInfo);
    }

    /**
     * The bundle goes to the upload side, not to the collectors.
     */
    public void setGlobalExtendLogInfo(@NotNull Bundle bundle) {
        mEDUUploadHelper.setGlobalExtendLogInfo(mStorageUploadManager, bundle);
    }

    /**
     * Forwards to the upload helper with the current manager, which may be null.
     */
    public void setLogBoolProp(EDULogConfig.LogPropKey key, boolean bool) {
        mEDUUploadHelper.setLogBoolProp(mStorageUploadManager, key, bool);
    }

    /**
     * Toggles logging in EDULog, in EDULogC and in the big-data collector together.
     */
    public synchronized void setLogcatEnable(boolean enable) {
        EDULog.setEnableLog(enable);
        EDULogC.setEnableLog(enable);
        mEDUCollectorHelper.setLogcatEnable(getBigDataInstance(), enable);
    }

    /**
     * 设置用户ID，不检查isInit，有context时缓存该ID
     */
    public synchronized void setUserId(@NotNull String userid) {
        // The id reaches the current collectors even without a context. It is kept in memory and
        // cached only once a context exists, so updateUserIdFromCached can restore it after a
        // later init.
        mEDUCollectorHelper.setUserId(mCollectorInstanceMap, userid);

        if (EDULogBaseUtils.getAppContext() == null) {
            EDULog.d(TAG, "setUserId | context is null");
            return;
        }
        // Stored only after the collectors were updated above, so the cached value matches what
        // they received.
        mUserId = userid;
        mEDUCollectorHelper.cacheUserId(userid);
    }

    public void startScene(String scene) {
        mEDUCollectorHelper.startScene(getSceneLogCollectorInstance(), scene);
    }

    public void stopScene(String scene) {
        mEDUCollectorHelper.stopScene(getSceneLogCollectorInstance(), scene);
    }

    /**
     * Tears down in order: pending HTTP requests, the user id, the network receiver, component
     * uninit, then all references and state. This lets a later init run the full sequence again.
     */
    public synchronized void unInit() {
        HttpCore.getInstance().cancelAllRequests();
        clearUserIdCache();
        // 取消监听网络
        NetworkChangeReceiver.getInstance().unregisterReceiver(EDULogBaseUtils.getAppContext());
        // 反初始化各个组件
        mEDUCollectorHelper.unInit(mCollectorInstanceMap);
        mEDUUploadHelper.unInit(mStorageUploadManager);
        // 清空组件列表
        mCollectorInstanceMap.clear();
        // With the manager gone, upload-helper calls made after this receive null.
        mStorageUploadManager = null;
        // 清空通用配置
        mEDULogConfig = null;
        mCurApmStrategyMap.clear();
        mCurBigDataStrategyMap.clear();
        // 修改初始化标志位
        mIsInit = false;
        // Reset here so the first requestStrategy after the next init is not skipped by a flag
        // left over from a cancelled request.
        mIsRequesting = false;

        // Stopping and dropping the timer means the next init creates a fresh client with the new
        // refresh period.
        if (mEDULogTimerClient != null) {
            mEDULogTimerClient.stopTimer();
            mEDULogTimerClient = null;
        }
    }

    /**
     * Forwards to the "deviceInfo" collector, which may be null.
     */
    public synchronized void uploadDeviceInfo() {
        mEDUCollectorHelper.uploadDeviceInfo(getDeviceInfoInstance());
    }

    /**
     * Same target collector as uploadDeviceInfo, using the V3 upload.
     */
    public synchronized void uploadDeviceInfoV3() {
        mEDUCollectorHelper.uploadDeviceInfoV3(getDeviceInfoInstance());
    }

    /**
     * Same target collector, uploading status information in the V3 form.
     */
    public synchronized void uploadDeviceStatusInfoV3() {
        mEDUCollectorHelper.uploadDeviceStatusInfoV3(getDeviceInfoInstance());
    }

    /**
     * 上传本地缓存的Log
     */
    public synchronized void uploadHistoryLogs() {
        // 先传一波
        mEDUUploadHelper.uploadHistoryLogs(mStorageUploadManager);
        // 再传一波离线缓存
        IEDUOfflineFileUpload anr = (IEDUOfflineFileUpload) getANRInstance();
        // Each cast keeps null as null. A collector that does not implement IEDUOfflineFileUpload
        // would throw ClassCastException here.
        mEDUCollectorHelper.uploadCrashOfflineCache(anr);
        IEDUOfflineFileUpload java = (IEDUOfflineFileUpload) getJavaCrashInstance();
        mEDUCollectorHelper.uploadCrashOfflineCache(java);
        IEDUOfflineFileUpload ne = (IEDUOfflineFileUpload) getNativeCrashInstance();
        mEDUCollectorHelper.uploadCrashOfflineCache(ne);
    }

    /**
     * @param okHttpClient 原始okHttpClient
     */
    public OkHttpClient warpOkhttpClientBuild(OkHttpClient okHttpClient) {
        // Wraps the client through the network-monitor collector, which may be null.
        return mEDUCollectorHelper.warpOkhttpClientBuild(getNetworkInstance(), okHttpClient);
    }

    /**
     * An overload of packEvent that also forwards an extra string to the track collector.
     */
    public synchronized void packEvent(EDUApmLogEvent logEvent, String extra) {
        mEDUCollectorHelper.packEvent(getApmTrackInstance(), logEvent, extra);
    }

}
