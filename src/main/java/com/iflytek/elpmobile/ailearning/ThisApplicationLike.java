/*
 * Sets up the application process, then gates most third-party SDK setup behind the user-agreement
 * check. onCreate runs in every process: the main process registers modules, logging, plug rules
 * and a foreground/background listener and attempts delaySdks, while other processes only start
 * the push service. delaySdks does nothing while an agreement is still needed, and init() later
 * repeats it and runs the once-only initApp. initDelay starts the X5 web core once, and its
 * callbacks may schedule a kernel download through tryDownloadX5. Static flags hold the progress
 * of each stage for the process.
 */
package com.iflytek.elpmobile.ailearning;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ProcessUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.Utils;
import com.iflytek.aixue.log.LogWriter;
import com.iflytek.app.zxcorelib.core.BaseApplication;
import com.iflytek.app.zxcorelib.model.RequestHeadInfo;
import com.iflytek.app.zxcorelib.network.okhttp.OkHttpManager;
import com.iflytek.app.zxcorelib.plugactivator.MasterPlugManager;
import com.iflytek.app.zxcorelib.utils.OSUtils;
import com.iflytek.app.zxcorelib.widget.sobot.SobotWebViewActivity;
import com.iflytek.edu.statistics.log.EDUAPMLogStatistics;
import com.iflytek.edu.statistics.log.EDULogStatistics;
import com.iflytek.edu.statistics.log.common.EDULogConfig;
import com.iflytek.elpmobile.ailearning.model.StatisticsConstants;
import com.iflytek.elpmobile.ailearning.receiver.FusionCommunicationImpl;
import com.iflytek.elpmobile.ailearning.receiver.MyReceiver;
import com.iflytek.elpmobile.ailearning.ui.cmd.CommonCmdListener;
import com.iflytek.elpmobile.ailearning.ui.kdktsdk.ContainerNetworkEngine;
import com.iflytek.elpmobile.ailearning.ui.container.KdktSdkPluginListener;
import com.iflytek.elpmobile.ailearning.ui.container.LogWriteListenerImpl;
import com.iflytek.elpmobile.ailearning.ui.container.WebResourceDownloadEngineImpl;
import com.iflytek.elpmobile.ailearning.ui.login.OneKeyLoginHelper;
import com.iflytek.elpmobile.ailearning.umengpush.MessagePushServiceHelper;
import com.iflytek.elpmobile.ailearning.utils.AgreementLifecycleCallbacks;
import com.iflytek.elpmobile.ailearning.utils.GlideImageLoader;
import com.iflytek.elpmobile.ailearning.utils.HookUtils;
import com.iflytek.elpmobile.api.log.Logger2;
import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.codes.EmbeddingPointReporter;
import com.iflytek.elpmobile.framework.config.CommonConfig;
import com.iflytek.elpmobile.framework.core.AppCore;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.qa.SobotPhotoActivity;
import com.iflytek.elpmobile.framework.ui.agreement.AgreementVersionManager;
import com.iflytek.elpmobile.framework.utils.AnalyticsUtils;
import com.iflytek.elpmobile.framework.utils.ImageLoadUtils;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.framework.utils.StorageUtils;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.framework.utils.share.UmengShareHelpler;
import com.iflytek.elpmobile.framework.vip.VipManager;
import com.iflytek.elpmobile.huixue.HXUserCallback;
import com.iflytek.elpmobile.huixue.HuiXueModule;
import com.iflytek.elpmobile.study.room.home.image.HomeImageLoader;
import com.iflytek.elpmobile.network.stetho.NetworkListener;
import com.iflytek.elpmobile.engine.PaperPlug;
import com.iflytek.elpmobile.pocket.engine.PocketInitializer;
import com.iflytek.elpmobile.pocket.ui.logs.NetworkTraceUtils;
import com.iflytek.elpmobile.pocket.ui.logs.RuntimeLogger;
import com.iflytek.elpmobile.pocketplayer.main.KDKTConfig;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.manager.WebResourceManager;
import com.iflytek.elpmobile.pocketplayer.manager.WhiteListManager;
import com.iflytek.elpmobile.pocketplayer.network.ContainerNetworkUtils;
import com.iflytek.elpmobile.pocketplayer.util.KDKTCommonToast;
import com.iflytek.elpmobile.pocketplayer.util.LogWriteUtils;
import com.iflytek.elpmobile.simple.module.ModuleManager;
import com.iflytek.elpmobile.upload.Uploader;
import com.iflytek.rstorage.RstorageManager;
import com.lzf.easyfloat.EasyFloat;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sobot.chat.listener.NewHyperlinkListener;
import com.sobot.chat.listener.SobotImagePreviewListener;
import com.sobot.chat.utils.SobotOption;
import com.sobot.pictureframe.SobotBitmapUtil;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsDownloader;
import com.tencent.smtt.sdk.TbsListener;
import com.tencent.smtt.sdk.WebView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ThisApplicationLike extends BaseApplication {

    private static final String TAG = "ThisApplicationLike";
    private static final String TBS = "initX5Environment";

    /**
     * Becomes true only on the last line of initApp, and the main-process branch of onCreate
     * resets it to false.
     */
    public static boolean mAppHasInit = false;
    /**
     * Makes initDelay run at most once per process.
     */
    private static boolean hasDelayInit = false;
    /**
     * Set before any SDK step runs and cleared again if a step throws, so delaySdks retries a
     * failed attempt.
     */
    public static boolean isInitSdks = false;
    public static boolean mAppHasColdBoot = true;

    /**
     * The X5 download finish code is compared with this value, and any other code leads to a call
     * to tryDownloadX5.
     */
    private static final int DOWNLOAD_SUCCESS = 100;
    private static final int DOWNLOAD_FLOW_CANCEL = -134;
    private static final int DOWNLOAD_NO_NEED_REQUEST = -122;
    private static final int STARTDOWNLOAD_OUT_OF_MAXTIME = 127;

    /**
     * Opens a Sobot image preview in SobotPhotoActivity and returns true after starting it.
     */
    private static final SobotImagePreviewListener sSobotImagePreviewListener = (context, url) -> {
        SobotPhotoActivity.start(context, url);
        return true;
    };

    /**
     * Matched exactly by List.contains, so the check is case-sensitive: a URL ending in ".PDF"
     * does not match "pdf".
     */
    static List<String> extensions = Arrays.asList("pdf", "png", "jpg",
            "jpeg", "bmp",
            "mp4", "avi", "flv",
            "mp3", "wav");
    private static final NewHyperlinkListener sNewHyperlinkListener = new NewHyperlinkListener() {

        @Override
        public boolean onUrlClick(Context context, String url) {
            // An empty URL skips the whitelist check. A non-empty URL that fails checkUrlValid
            // returns right away and opens nothing.
            if (!TextUtils.isEmpty(url)){
                if (!WhiteListManager.getInstance().checkUrlValid(url)){
                    return true;
                }
            }
            // Example: a whitelisted URL ending in "report.pdf" gives the extension "pdf", which
            // is in the list, so it opens in SobotWebViewActivity. Every path, matched or not,
            // returns true.
            String ext = FileUtils.getFileExtension(url);
            if(!TextUtils.isEmpty(ext)){
                if (extensions.contains(ext)) {
                    SobotWebViewActivity.start(context, url);
                    return true;
                }
            }
            return true;
        }

        @Override
        public boolean onPhoneClick(Context context, String phoneNo) {
            // Phone and email links do nothing here and return true.
            return true;
        }

        @Override
        public boolean onEmailClick(Context context, String email) {
            return true;
        }
    };

    /**
     * Once set by tryDownloadX5, later calls to that method schedule no further downloads.
     */
    private static boolean sIsX5Downloading = false;
    /**
     * Holds the result of onViewInitFinished. When true, tryDownloadX5 and its delayed task do not
     * download.
     */
    private static boolean sIsX5 = false;
    private static boolean isBackground;
    /**
     * Uptime in milliseconds at the last foreground event, used to measure how long the app stayed
     * in front.
     */
    private long fgStartTime;

    public static boolean isIsBackground() {
        return isBackground;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned right after super.onCreate so later BaseApplication.getInstance() calls, such
        // as the one in init(), return this object.
        BaseApplication.instance = this;

        VipManager.getInstance().init();
        // Huawei verifier hook
        com.llew.huawei.verifier.LoadedApkHuaWei.hookHuaWeiVerifier(this);
        AppCore appCore = AppCore.getInstance();
        // The application is attached before init, so later getApplication calls in initApp and
        // forceDelaySdks can use it.
        appCore.attachApplication(this);
        appCore.init(this);
        RequestHeadInfo.sApplicationContext = this;
        RequestHeadInfo.APP_TAG = "app_pocket";

        // 预加载推送服务
        if (!AgreementVersionManager.getInstance().needsAgreement(this)) {
            MessagePushServiceHelper.preInit();
        }

        boolean mainProcess = ProcessUtils.isMainProcess();

        if (mainProcess) {
            ModuleManager.getInstance().registerModule(HuiXueModule.getInstance()
                    .setImageLoader(new HomeImageLoader()).setHXUserCallback(new HXUserCallback()));

            new FusionCommunicationImpl(this);

            Logger2.setEnabled(false);// 新版本logger初始化
            RuntimeLogger.init(this);

            LogWriter.code("application onCreate");
            BaseApplication.closeAndroidPDialog();

            // Reset before first-time app info setup. initApp, reached through init(), sets it
            // again when it finishes.
            mAppHasInit = false;
            AppInfo.firstInit(this);

            initRqPlugs();

            new AgreementLifecycleCallbacks(this);

            LogInfoClient.getInstance().init(this);
            // Returns without work while the agreement is still needed, and init() calls it again
            // later.
            delaySdks(this);
            listenForForeground();
            EasyFloat.init(this,false);
        } else {
            // Processes other than the main one skip all of the setup above and only start the
            // push service.
            MessagePushServiceHelper.startPushService(false, false);
        }
    }

    private void listenForForeground() {
        AppUtils.registerAppStatusChangedListener(new Utils.OnAppStatusChangedListener() {
            @Override
            public void onForeground(Activity activity) {
                isBackground = false;
                // Uses uptimeMillis, which is monotonic and excludes deep sleep, so changes to the
                // wall clock do not affect the measured duration.
                fgStartTime = SystemClock.uptimeMillis();
            }

            @Override
            public void onBackground(Activity activity) {
                isBackground = true;
                // Example: foreground at 10000 ms and background at 70000 ms gives a cost of
                // 60000, which is reported only when no agreement is pending.
                long cost = SystemClock.uptimeMillis() - fgStartTime;
                if (!AgreementVersionManager.getInstance().needsAgreement(ThisApplicationLike.this)) {
                    EmbeddingPointReporter.reportAppAction(cost);
                }
                // The background toast is skipped while the app core is exiting and on the HX
                // channel.
                if (!AppCore.getInstance().isExiting() && !AppInfo.isHXChannel()) {
                    KDKTCommonToast.showToast(Utils.getApp(), "小鹰爱学进入后台运行", 2000);
                }
            }
        });
    }

    private static void initWeimeng() {
    }

    /**
     * Public entry once SDK setup is allowed: it attempts delaySdks and then runs initApp unless
     * that has already finished. initApp checks the flag again under its own lock.
     */
    public void init() {
        delaySdks(BaseApplication.getInstance());
        if (!mAppHasInit) {
            initApp();
        }
    }

    @Override
    protected boolean isGlobalLoggable() {
        return false;
    }

    @Override
    public String getCurUserId() {
        return UserManager.getInstance().getUserId();
    }

    @Override
    public String getToken() {
        return UserManager.getInstance().getToken();
    }

    @Override
    public String getZxToken() {
        return UserManager.getInstance().getZxLiveToken();
    }

    @Override
    public String getBindZxToken() {
        return UserManager.getInstance().getZXToken();
    }

    @Override
    protected boolean isReleaseEnv() {
        // Compares enum constants by reference, so this is true only when the configured server
        // address is RELEASE.
        return CommonConfig.ServerAddress.RELEASE == CommonConfig.serverAddress;
    }

    private void appUIHide() {
        try {
            // Clears the image loader's memory cache only when the loader was initialised. Any
            // exception is printed and not passed on.
            if (ImageLoader.getInstance().isInited())
                ImageLoader.getInstance().clearMemoryCache();
            LogWriter.code("app的所有ui被隐藏");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Most levels only write a log line. Only TRIM_MEMORY_UI_HIDDEN frees memory, through
        // appUIHide, and other level values do nothing.
        switch (level) {
            case TRIM_MEMORY_COMPLETE:
            case TRIM_MEMORY_MODERATE:
            case TRIM_MEMORY_BACKGROUND:
                LogWriter.code("手机内存很低，系统开始杀app");
                break;

            case TRIM_MEMORY_UI_HIDDEN://程序的UI被隐藏，这意味着可以释放UI资源
                appUIHide();
                break;

            case TRIM_MEMORY_RUNNING_LOW:
            case TRIM_MEMORY_RUNNING_MODERATE:
            case TRIM_MEMORY_RUNNING_CRITICAL:
                LogWriter.code("app正常运行，系统可能根据LRU缓存规则杀掉缓存的进程了");
                break;
        }

    }

    private void registerMyReceiver() {
        MyReceiver myReceiver = new MyReceiver();
        // The receiver gets only intents that carry this action and this category. A failed
        // registration is printed and ignored.
        IntentFilter filter = new IntentFilter();
        //添加接收的Action
        filter.addAction("com.iflytek.elpmobile.ailearning.open.app");
        //添加Category
        filter.addCategory("com.iflytek.elpmobile.ailearning");
        try {
            registerReceiver(myReceiver, filter);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private static void fixAsyncTaskFoundError() {
        // 解决AsyncTask初始化时异常
        try {
            // Loads the AsyncTask class ahead of time. A failure is logged and never thrown.
            Class.forName("android.os.AsyncTask");
        } catch (Throwable ignore) {
            Logger.error(ignore.getMessage());
        }
    }

    /**
     * Static and synchronized with an early return, so concurrent callers run the body once.
     * mAppHasInit is set only at the end, so if a step throws, the flag stays false and the next
     * call runs everything again.
     */
    private static synchronized void initApp() {

        if (mAppHasInit) {
            return;
        }

        Uploader.init(Utils.getApp());

        HookUtils.hookSystemHandler();
        /**
         * 在这里进行一些Sdk的初始化
         */
        AppCore appCore = AppCore.getInstance();
        Application app = appCore.getApplication();
        /**------ 以下是framework提供的引擎初始化 ------*/
        AppEngine.getInstance().init(app);

        /**------ 以下是基础类依赖库的初始化 ------*/
        appCore.getApplication();
        // 像素假尺寸设置
        OSUtils.setReferenceSize(720, 1280);
        // 注册需要使用到的图片loader
        SobotBitmapUtil.setImageLoader(new GlideImageLoader());
        // The image cache lives under the app path, in "/imageloader/Cache".
        ImageLoadUtils.initImageLoader(app, AppInfo.getAppPath() + "/imageloader/Cache");
        StorageUtils.init();

        // 程序异常处理
        initCrashHandler(app);

        mAppHasInit = true;

    }

    public static void delaySdks(Context context) {

        // Skipped while a run is in progress or has finished, and while an agreement is still
        // needed.
        if (isInitSdks || AgreementVersionManager.getInstance().needsAgreement(context)) {
            return;
        }

        forceDelaySdks(context);
    }

    /**
     * Skips the agreement check that delaySdks makes. The flag is set first so delaySdks calls
     * made during the steps return at once. Any Exception clears the flag, and the next run
     * repeats every step from the start, including those that already succeeded.
     */
    public static void forceDelaySdks(Context context) {
        isInitSdks = true;
        try {
            /**------ 以下是插件平台的初始化 ------*/
            initLoginSdk(context);

            initPlugs(AppCore.getInstance().getApplication());


            initEDULogStatistics(AppCore.getInstance().getApplication());
            // Casts the context's application context to Application, which LogInfoClient.init
            // needs. delayInit follows init.
            LogInfoClient.getInstance().init((Application) context.getApplicationContext());
            LogInfoClient.getInstance().delayInit();
            // Configures KDKT with the current server address name and the "key_is_onpre"
            // preference, which defaults to false.
            KDKTConfig.init(context, CommonConfig.serverAddress.toString(), true, PreferenceUtils.getBoolean2("key_is_onpre", false));
            RstorageManager.getInstance().setBatchSize(10);
            KDKTManager.getInstance().setCommonCmdListener(new CommonCmdListener());
            KdktSdkPluginManager.getInstance().setOnKdktSdkPluginListener(new KdktSdkPluginListener());
            LogWriteUtils.setLogWriteListener(new LogWriteListenerImpl());

            // The share helper is initialised, enabled and then registered, in that order.
            UmengShareHelpler.getInstance().init(context);
            UmengShareHelpler.getInstance().setEnabled(true);
            UmengShareHelpler.getInstance().register(context);

            initBugly(context);

            AppInfo.init(context);
            AppInfo.initDelay(context);
            OSUtils.initDeviceInfo(context);
            initPush(context);
            RuntimeLogger.registerCallbacks();
            WebResourceManager.getInstance().setWebResourceDownloadEngine(new WebResourceDownloadEngineImpl());
            ContainerNetworkUtils.setOnContainerNetworkEngine(new ContainerNetworkEngine());

            initSobo();
        } catch (Exception e) {
            // 初始化失败时记录并允许下次重试
            Logger.error(e.getMessage());
            isInitSdks = false;
        }
    }

    /**
     * preInit runs first. The config is then filled with channel, stage, app id and the APM and
     * statistics keys and secrets from StatisticsConstants, and only then passed to init.
     */
    private static void initEDULogStatistics(Application app) {
        EDULogStatistics.preInit(app);
        EDULogConfig logConfig = new EDULogConfig();
        logConfig.setChannel(AppInfo.CHANNEL_NO);
        logConfig.setIsApp(true);
        EDULogStatistics.setLogcatEnable(false);
        logConfig.setStage(StatisticsConstants.STAGE);
        logConfig.setAppId(StatisticsConstants.APP_ID);
        logConfig.setApmPublicKey(StatisticsConstants.APM_PUBLIC_KEY);//设置 apm 公钥
        logConfig.setApmAppSecret(StatisticsConstants.APM_APP_SECRET);//设置 apm appScrect
        logConfig.setStatisticsAppSecret(StatisticsConstants.STATISTICS_APP_SECRET);//设置统计 appscret
        logConfig.setStatisticsPublicKey(StatisticsConstants.STATISTICS_PUBLIC_KEY);//设置统计 publicKey
        EDULogStatistics.init(app, logConfig);
        // The crash callback returns a fixed message string to the APM crash handler.
        EDUAPMLogStatistics.registerCrashCallback(() -> "小鹰爱学即将崩溃");
    }

    public static void initDelay() {
        if (!hasDelayInit) {
            // The flag is set before the X5 setup starts, so a second call does nothing even if
            // the first is still in progress.
            hasDelayInit = true;
            // tbs
            initX5Environment(AppCore.getInstance().getApplication());
        }
    }

    private static void initLoginSdk(Context context) {
        OneKeyLoginHelper.initSdk(context);
    }

    private static void initPush(Context context) {
        // Analytics flags are set before the push service starts.
        AnalyticsUtils.setFlags(false, true);
        MessagePushServiceHelper.startPushService(true);
    }

    private static void initCrashHandler(Context context) {
        // Sets up the logger with the app log directory and the LOG_NULL type.
        Logger.init(AppInfo.getAppLogPath(), Logger.LogType.LOG_NULL);
    }

    private static void initBugly(Context context) {
        /***** 统一初始化Bugly产品 ****/
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        // Native crash monitoring stays off unless the "key_common_bugly_native_monitor"
        // preference is true.
        strategy.setEnableNativeCrashMonitor(PreferenceUtils.getBoolean2("key_common_bugly_native_monitor", false));
        strategy.setAppChannel(AppInfo.CHANNEL_NO);   //设置渠道
        // 设置回调接口
        strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {

            @Override
            public Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
                LinkedHashMap<String, String> map = new LinkedHashMap<>();
                // Adds the X5 WebView's crash extra message to each crash report under
                // "x5crashInfo".
                map.put("x5crashInfo", WebView.getCrashExtraMessage(context));
                return map;
            }

            @Override
            public byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType, String errorMessage, String errorStack) {
                try {

                    // Attaches a fixed byte payload. If encoding fails, the exception is swallowed
                    // and null is returned, so no extra data is sent.
                    return "Extra data.".getBytes("UTF-8");
                } catch (Exception e) {
                    // 编码失败时不附加数据
                }
                return null;
            }
        });

        // The strategy, with its channel and callbacks, must be complete before this call because
        // it is passed in here.
        CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", false, strategy);
    }

    private void initRqPlugs() {
    /*设置网络数据抓取监听器*/
        OkHttpManager.setNetworkListener(NetworkListener.get(NetworkTraceUtils.sOnPrintTraceListener));
    /*注册插件*/

        MasterPlugManager.getInstance().registerPlugRules(8, new MasterPlugRulesImp());
    }

    private static void initPlugs(Application context) {
    /*注册插件*/
        MasterPlugManager masterPlugManager = MasterPlugManager.getInstance();

        PaperPlug paperPlug = new PaperPlug();
        // Each plug is initialised with init2 before it is registered with the master plug
        // manager.
        paperPlug.init2(context);
        masterPlugManager.registerPlug(paperPlug);

        PocketInitializer pocketInitializer = new PocketInitializer();
        pocketInitializer.init2(context);
        masterPlugManager.registerPlug(pocketInitializer);

    }


    private static void initSobo() {
        // 注册图片浏览的提供者
        SobotOption.imagePreviewListener = sSobotImagePreviewListener;
        SobotOption.newHyperlinkListener = sNewHyperlinkListener;
    }

    private static void initX5Environment(Context context) {
        // The init callback and TBS listener are both set before initX5Environment starts loading,
        // so no result can arrive before they are in place.
        QbSdk.PreInitCallback preInitCallback = new QbSdk.PreInitCallback() {

            @Override
            public void onViewInitFinished(boolean b) {
                //x5內核初始化完成的回调，为true表示x5内核加载成功
                String msg = " onViewInitFinished IsX5:" + b;
                // Saves whether the X5 core loaded to "key_tbs_init_finish_status" and updates
                // sIsX5. tryDownloadX5 then returns at once when it loaded.
                PreferenceUtils.putBoolean2("key_tbs_init_finish_status",b);
                sIsX5 = b;
                tryDownloadX5();
            }

            @Override
            public void onCoreInitFinished() {

            }

        };
        QbSdk.setTbsListener(new TbsListener() {

            @Override
            public void onInstallFinish(int code) {

            }

            @Override
            public void onDownloadProgress(int progress) {
                String msg = "onDownloadProgress:" + progress;

            }

            @Override
            public void onDownloadFinish(int errorCode) {
                String msg = "onDownloadFinish errorCode:" + errorCode;
                // A failed download calls tryDownloadX5, which schedules only when no earlier call
                // has set sIsX5Downloading.
                if (errorCode != DOWNLOAD_SUCCESS) {
                    tryDownloadX5();
                }
            }
        });
        HashMap<String, Object> map = new HashMap<>();
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        QbSdk.initTbsSettings(map);

        // Allows the kernel download on connections other than Wi-Fi.
        QbSdk.setDownloadWithoutWifi(true);
        QbSdk.initX5Environment(context, preInitCallback);
    }

    /**
     * Example: onViewInitFinished(false) leaves sIsX5 false and the flag clear, so the flag is set
     * and a task is posted to the UI thread for 5000 ms later. That task checks sIsX5 again and
     * starts the TBS download only if the core still has not loaded.
     */
    private static void tryDownloadX5() {
        if (sIsX5Downloading || sIsX5) {
            return;
        }
        sIsX5Downloading = true;
        ThreadUtils.runOnUiThreadDelayed(() -> {
            if (sIsX5) {
                return;
            }
            TbsDownloader.startDownload(Utils.getApp());
        }, 5000);
    }
}
