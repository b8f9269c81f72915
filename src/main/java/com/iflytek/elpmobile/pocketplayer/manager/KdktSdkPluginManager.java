/*
 * Sets up and holds the SDK's process-wide services as a lazily created singleton. The constructor
 * wires network interceptors, response logging and upload helpers. The static delayInit prepares
 * OS info, speech paths and file logging, and init binds the application context, lifecycle
 * callbacks, eye protection, OSS config and toasts. Runtime logs go from addRuntimeLogs into
 * RstorageManager as pending records, and uploadData throttles them and sends them through either
 * the host listener or the built-in network manager. destroy undoes the registrations and clears
 * the singleton, so the next getInstance builds a new one.
 */
package com.iflytek.elpmobile.pocketplayer.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.hjq.toast.Toaster;
import com.hjq.toast.style.BlackToastStyle;
import com.iflytek.android.cameraview.CameraLog;
import com.iflytek.elpmobile.aliyun.OSSUtil;
import com.iflytek.elpmobile.aliyun.config.RequestConfig;
import com.iflytek.elpmobile.network.http.JudgeResponseUtil;
import com.iflytek.elpmobile.network.http.RequestCommonParams;
import com.iflytek.elpmobile.network.http.ResponseHandler;
import com.iflytek.elpmobile.network.stetho.NetworkListener;
import com.iflytek.elpmobile.plugin.PluginManager;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.entity.LogModule;
import com.iflytek.elpmobile.pocketplayer.helper.ActivityLifecycleHelper;
import com.iflytek.elpmobile.pocketplayer.interfaces.OnAutoLoginListener;
import com.iflytek.elpmobile.pocketplayer.main.KDKTConfig;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.model.AppConfigInfo;
import com.iflytek.elpmobile.pocketplayer.model.CorrectTokenResponse;
import com.iflytek.elpmobile.pocketplayer.model.JsAnswerInfo;
import com.iflytek.elpmobile.pocketplayer.model.ShutupStatusInfo;
import com.iflytek.elpmobile.pocketplayer.network.ParamsInterceptor;
import com.iflytek.elpmobile.pocketplayer.network.RequestInterceptor;
import com.iflytek.elpmobile.pocketplayer.network.UpdateToken;
import com.iflytek.elpmobile.pocketplayer.record.KDKTLogger;
import com.iflytek.elpmobile.pocketplayer.record.log.UploadLogHelper;
import com.iflytek.elpmobile.pocketplayer.util.AppInfo;
import com.iflytek.elpmobile.pocketplayer.util.LogWriteUtils;
import com.iflytek.elpmobile.pocketplayer.util.OSUtils;
import com.iflytek.elpmobile.pocketplayer.util.SkinUtils;
import com.iflytek.elpmobile.pocketplayer.util.TICReporterUtils;
import com.iflytek.elpmobile.pocketplayer.view.chart.utils.ChartUtils;
import com.iflytek.elpmobile.upload.Uploader;
import com.iflytek.englishweekly.speech.SpeechEngine;
import com.iflytek.englishweekly.speech.SpeechUtils;
import com.iflytek.protecteye.ProtectEyesManager;
import com.iflytek.rstorage.RstorageManager;
import com.iflytek.rstorage.entity.SaveData;
import com.tencent.ticsdk.core.impl.TICReporter;

import java.io.File;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as RstorageManager's upload listener for records of type 1002 and as the camera log writer,
 * which routes camera logs to writeInfoLog.
 */
public class KdktSdkPluginManager implements RstorageManager.ManagerUploadListener, CameraLog.LogWriter2 {

    private Utils.OnAppStatusChangedListener mAppStatusListener;
    /**
     * Volatile so that the double-checked locking in getInstance sees a fully constructed
     * instance.
     */
    private static volatile KdktSdkPluginManager sInstance;
    /**
     * Set true at the end of the constructor; destroy does not reset it.
     */
    public static boolean isInit = false;

    private final ShutupStatusInfo mShutupStatusInfo = new ShutupStatusInfo();
    private boolean isUseGlobalIM = false;


    /**
     * Seconds to wait between uploads, read from the server's reply to a 400007 failure; 0 means
     * no wait.
     */
    private int delayReportSeconds = 0;
    /**
     * Application context set in init and cleared in destroy; it is null before init.
     */
    private Context mApplication;
    private OnKdktSdkPluginListener mOnKdktSdkPluginListener;
    private JsAnswerInfo mJsAnswerInfo;

    private CorrectTokenResponse correctTokenResponse;

    private JsAnswerInfo mReplayJsAnswerInfo;

    private final KdktNetworkManager mNetworkManager;
    private final UploadLogHelper mUploadLogHelper;
    private static boolean hasDelayInit = false;
    private int scene = 1;
    /**
     * The first OSS config handler reads the scene field each time it runs; setScene and
     * setSceneWithoutToken swap in a new handler.
     */
    private OSSUtil.OSSConfigRequestHandler mOSSConfigRequestHandler =
            () -> getNetworkManager().getOSSInfo(scene);

    /**
     * 上一次上报数据的时间,防止频繁上传
     */
    private long lastReportTime = 0;

    /**
     * Private, so only getInstance creates instances.
     */
    private KdktSdkPluginManager() {
        new ActivityLifecycleHelper();
        RequestCommonParams.addNetworkInterceptor(new RequestInterceptor());
        RequestCommonParams.addRequestParamsInterceptor(new ParamsInterceptor());
        // Each HTTP response is logged at VERBOSE as its JSON body plus isSuccess, url and
        // traceId. A body that is not a JSON object throws, the exception is printed, and nothing
        // is logged.
        RequestCommonParams.setFactory(NetworkListener.get((isSuccess, url, traceId, response) -> {
            try {
                JSONObject jsonObject = new JSONObject(response);
                jsonObject.put("isSuccess", isSuccess);
                jsonObject.put("url", url);
                jsonObject.put("traceId", traceId);
                LogWriteUtils.writeLog(Log.VERBOSE, jsonObject.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }));
        mNetworkManager = new KdktNetworkManager();
        mUploadLogHelper = new UploadLogHelper(mNetworkManager);
        // Token refresh hook used by the shared response-judging utility.
        JudgeResponseUtil.sUpdateParamsListener = new UpdateToken();
        RequestConfig.setApplication(Utils.getApp());
        Uploader.init(Utils.getApp());
        isInit = true;
    }


    /**
     * Overload that tags the version as "Android_" plus the app version info, then applies the
     * level and upload filters of the five-argument form.
     */
    public static void addRuntimeLogs(String data, String tag, String level, Map otherInfo) {
        addRuntimeLogs(data, tag, "Android_" + AppInfo.getVersionInfo(Utils.getApp()), level, otherInfo);
    }

    /**
     * Static and needs no instance. The speech root is the external "speech" files dir, or
     * internal filesDir/speech when getExternalFilesDir returns null; record and synthesis paths
     * are its "record" and "syn" subfolders.
     */
    public static void delayInit() {
        Application application = Utils.getApp();
        OSUtils.initOs(application);
        AppInfo.init(application);
        final File rootDir = Utils.getApp().getExternalFilesDir("speech");
        String speechRootDir;
        if (rootDir != null) {
            speechRootDir = rootDir.getAbsolutePath();
        } else {
            speechRootDir = Utils.getApp().getFilesDir() + File.separator + "speech";
        }
        //加载语音包
        SpeechUtils.initSpeechPath(speechRootDir + File.separator + "record",
                speechRootDir + File.separator + "syn");
        // initLog reads AppInfo.getAppLogPath, and here it runs after AppInfo.init.
        initLog();
    }

    /**
     * The unsynchronized check avoids locking once the instance exists. The second check, under
     * the class lock, stops two threads from each building an instance.
     */
    public static KdktSdkPluginManager getInstance() {
        if (sInstance == null) {
            synchronized (KdktSdkPluginManager.class) {
                if (sInstance == null) {
                    sInstance = new KdktSdkPluginManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Writes log files to the app log path and keeps only INFO and above in files, for 7 days,
     * with borders and headers off. Network-layer error messages go to both writeErrorLog and the
     * ASSERT-level log writer; verbose network messages are dropped.
     */
    private static void initLog() {
        String logPath = AppInfo.getAppLogPath();
        LogUtils.getConfig().setDir(logPath);
        LogUtils.getConfig().setLog2FileSwitch(true);
        LogUtils.getConfig().setFileFilter(Log.INFO);
        LogUtils.getConfig().setBorderSwitch(false);
        LogUtils.getConfig().setSaveDays(7);
        LogUtils.getConfig().setLogHeadSwitch(false);
        com.iflytek.elpmobile.network.http.Utils.setDebug(false);
        com.iflytek.elpmobile.network.http.Utils.init(new com.iflytek.elpmobile.network.http.Utils.OnPrintLogListener() {
            @Override
            public void e(String msg) {
                // getInstance here creates the singleton if none exists yet.
                getInstance().writeErrorLog(LogModule.DEFAULT.type, msg);
                LogWriteUtils.writeLog(Log.ASSERT, msg);
            }

            @Override
            public void v(String msg) {
            }
        });
        // TIC reporter events are forwarded to TICReporterUtils.report.
        TICReporter.sOnTICReporterListener = TICReporterUtils::report;
    }

    /**
     * Called at the end of init; it sets up bottom-aligned toasts with the custom layout and a
     * black style.
     */
    private void initToaster() {
        //内容初始化
        Toaster.init(Utils.getApp());
        //自定以气泡布局
        Toaster.setView(R.layout.kdkt_ui_common_toast);
        //重心位置显示
        Toaster.setGravity(Gravity.BOTTOM);
        //设置主题样式
        Toaster.setStyle(new BlackToastStyle());
    }

    /**
     * Reverses init: it releases storage, removes the app status listener, the camera log writer
     * and the activity callbacks, and cancels pending requests. Clearing sInstance makes the next
     * getInstance run the constructor again.
     */
    public void destroy() {
        RstorageManager.getInstance().release();
        AppUtils.unregisterAppStatusChangedListener(mAppStatusListener);
        CameraLog.setLogWriter(null);
        mNetworkManager.cancelAll();
        // Covers destroy being called before init.
        if (mApplication != null) {
            ((Application) mApplication).unregisterActivityLifecycleCallbacks(ActivityManager.getActivityManager());
        }
        mApplication = null;
        sInstance = null;
    }

    public void forceUploadLoadFiles() {
        // Same as forceUploadLoadFiles(int) with level 7.
        mUploadLogHelper.uploadLoadFiles(7);
    }

    public Context getApplicationContext() {
        return mApplication;
    }

    public CorrectTokenResponse getCorrectTokenResponse() {
        return correctTokenResponse;
    }

    public JsAnswerInfo getJsAnswerInfo() {
        return mJsAnswerInfo;
    }

    public KdktNetworkManager getNetworkManager() {
        return mNetworkManager;
    }

    public OnKdktSdkPluginListener getOnKdktSdkPluginListener() {
        return mOnKdktSdkPluginListener;
    }

    public JsAnswerInfo getReplayJsAnswerInfo() {
        return mReplayJsAnswerInfo;
    }

    public ShutupStatusInfo getShutupStatusInfo() {
        return mShutupStatusInfo;
    }

    /**
     * Reads the bundled app skin JSON from raw resources into a String using the platform default
     * charset, and returns null if reading fails.
     */
    public String getSkinConfig() {
        try {
            InputStream inputStream = SkinUtils.getRawFileInputStream(R.raw.aixue_app_skin_config, "json");
            byte[] bytes = ConvertUtils.inputStream2Bytes(inputStream);
            return new String(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same as getSkinConfig, but for the H5 skin resource.
     */
    public String getSkinH5Config() {
        try {
            InputStream inputStream = SkinUtils.getRawFileInputStream(R.raw.aixue_h5_skin_config, "json");
            byte[] bytes = ConvertUtils.inputStream2Bytes(inputStream);
            return new String(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Assigns mApplication, which setScene, setSceneWithoutToken and destroy later use. Eye
     * protection is initialised first, and when isParent holds, its force-close is switched on.
     */
    public void init(Context context) {
        //初始化长时间佩戴
        ProtectEyesManager.getInstance().init();
        //家长端长时间使用强制关闭
        if (isParent()) {
            ProtectEyesManager.getInstance().setForceClose(true);
        }
        // Keeps only the application-level context, so the singleton never holds an Activity
        // context.
        mApplication = context instanceof Application ? context : context.getApplicationContext();
        RstorageManager.getInstance().attachApplication((Application) mApplication);
        // In AI-learning mode, registers this instance as the upload listener for records of type
        // 1002 and schedules their query.
        if (KDKTConfig.isAiLearning) {
            RstorageManager.getInstance().addListener(this, 1002);
            RstorageManager.getInstance().scheduleQuery(1002);
        }
        ((Application) mApplication).registerActivityLifecycleCallbacks(ActivityManager.getActivityManager());
        // Gives OSSUtil the scene-based handler it uses to fetch OSS config.
        OSSUtil.getInstance((Application) mApplication).setOSSConfigRequestHandler(mOSSConfigRequestHandler);
        try {
            // Kept in mAppStatusListener so destroy can remove it. Any exception here is only
            // printed, and init continues.
            AppUtils.registerAppStatusChangedListener(mAppStatusListener = new Utils.OnAppStatusChangedListener() {
                @Override
                public void onBackground(Activity activity) {
                    // The background flag on KDKTManager follows app visibility in both callbacks.
                    KDKTManager.getInstance().isBackground = true;
                    writeInfoLog(LogModule.DEFAULT.type, "app  切换为后台运行");
                }

                @Override
                public void onForeground(Activity activity) {
                    KDKTManager.getInstance().isBackground = false;
                    writeInfoLog(LogModule.DEFAULT.type, "app  切换为前台运行");
                }
            });

        } catch (Exception e) {
           e.printStackTrace();

        }
        // Camera logs then arrive in onWriteCameraLog and are written as info logs.
        CameraLog.setLogWriter(this);

        if (KDKTConfig.isAiLearning) {
            SkinUtils.init();
        }

        initToaster();
        // Records whether dark mode is on, through writeErrorLog.
        getInstance().writeErrorLog(LogModule.DEFAULT.type, "是否是暗黑模式:"
                + com.iflytek.elpmobile.pocketplayer.util.Utils.isDarkModeStatus(Utils.getApp()));
    }

    /**
     * True only when the installed package name equals the fixed package name. If the lookup
     * fails, the name stays empty and the result is false.
     */
    public boolean isParent() {
        String appPackageName = "";
        try {
            PackageManager pm = Utils.getApp().getPackageManager();
            appPackageName = pm.getPackageInfo(Utils.getApp().getPackageName(), 0).packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return TextUtils.equals("com.iflytek.elpmobile.smartlearning", appPackageName);
    }

    public boolean isUseGlobalIM() {
        return isUseGlobalIM;
    }

    /**
     * Delegates entirely to SkinUtils.loadSkin.
     */
    public void loadSkin(String suffix, boolean setSkinImmediately, PluginManager.LoadCallback cb) {
        SkinUtils.loadSkin(suffix, setSkinImmediately, cb);
    }

    @Override
    public void onWriteCameraLog(String tag, Object... args) {
        writeInfoLog(tag, args);
    }

    /**
     * Failures are ignored, so earlier settings stay in place.
     */
    public void requestAppConfig() {
        mNetworkManager.getAppConfig(new ResponseHandler.CommonHandler() {
            @Override
            public void onFailed(int errorCode, String errorMessage) {

            }

            @Override
            public void onSuccess(String result) {
                try {
                    AppConfigInfo appConfigInfo = new Gson().fromJson(result, AppConfigInfo.class);
                    String url = appConfigInfo.getSaUrl();
                    // The speech server URL is replaced only by an http or https URL; otherwise
                    // SpeechEngine.SERVER_URL keeps its value.
                    if (URLUtil.isNetworkUrl(url)) {
                        getInstance().writeInfoLog(LogModule.DEFAULT.type, "AppConfig:" + result);
                        SpeechEngine.SERVER_URL = url;
                    }

                    // Heartbeat intervals and the chart max level are overwritten only by positive
                    // values, so a missing or zero field keeps the current setting. For example, a
                    // liveHeartBeatInterval of 0 leaves KDKTManager's value as is.
                    if (appConfigInfo.liveHeartBeatInterval > 0) {
                        KDKTManager.getInstance().liveHeartBeatInterval = appConfigInfo.liveHeartBeatInterval;
                    }
                    if (appConfigInfo.vodHeartBeatInterval > 0) {
                        KDKTManager.getInstance().vodHeartBeatInterval = appConfigInfo.vodHeartBeatInterval;
                    }

                    // The whole parsed config is stored on KDKTManager, even where its fields were
                    // not applied above.
                    KDKTManager.getInstance().mAppConfigInfo = appConfigInfo;
                    if (appConfigInfo.excellentAnswerLevel > 0){
                        ChartUtils.MAX_LEVEL = appConfigInfo.excellentAnswerLevel;
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void setCorrectTokenResponse(CorrectTokenResponse correctTokenResponse) {
        this.correctTokenResponse = correctTokenResponse;
    }

    public void setJsAnswerInfo(JsAnswerInfo jsAnswerInfo) {
        mJsAnswerInfo = jsAnswerInfo;
    }

    public void setOnKdktSdkPluginListener(OnKdktSdkPluginListener onKdktSdkPluginListener) {
        mOnKdktSdkPluginListener = onKdktSdkPluginListener;
    }

    /**
     * Makes the URL end in "token": "x/" becomes "x/token", and "x" becomes "x/token". A URL that
     * already ends in "token", and an empty one, pass through unchanged.
     */
    public void setOssUrl(String url) {
        if (!TextUtils.isEmpty(url) && !url.endsWith("token")) {
            url = String.format("%s%s", url, url.endsWith("/") ? "token" : "/" + "token");
        }
        RequestConfig.setOssUrl(url);
    }

    public void setReplayJsAnswerInfo(JsAnswerInfo replayJsAnswerInfo) {
        mReplayJsAnswerInfo = replayJsAnswerInfo;
    }

    /**
     * Clears the cached OSS info so that the next OSS request fetches config for the new scene
     * through the token-based call.
     */
    public void setScene(int scene) {
        OSSUtil.getInstance(Utils.getApp()).setOSSInfo(null);
        this.scene = scene;
        mOSSConfigRequestHandler = () -> getNetworkManager().getOSSInfo(scene);
        OSSUtil.getInstance((Application) mApplication).setOSSConfigRequestHandler(mOSSConfigRequestHandler);
    }

    /**
     * Same as setScene, but fetches OSS config through the call without a token.
     */
    public void setSceneWithoutToken(int scene) {
        OSSUtil.getInstance(Utils.getApp()).setOSSInfo(null);
        this.scene = scene;
        mOSSConfigRequestHandler = () -> getNetworkManager().getOSSInfoWithoutToken(scene);
        OSSUtil.getInstance((Application) mApplication).setOSSConfigRequestHandler(mOSSConfigRequestHandler);
    }

    public void setUseGlobalIM(boolean useGlobalIM) {
        isUseGlobalIM = useGlobalIM;
    }

    /**
     * Receives a batch of stored records. Each path that does not send the batch calls
     * resetUploading, and a successful send calls enqueueBatch with the same list.
     */
    @Override
    public void uploadData(List<SaveData> list) {

        // When the global upload switch is off, the batch is not sent.
        if (!com.iflytek.elpmobile.pocketplayer.util.Utils.canUploadLogs()) {
            RstorageManager.getInstance().resetUploading();
            return;
        }

        // The throttle applies only after a first upload and once the server has set a wait.
        // Seconds are whole numbers: with delayReportSeconds 30, a gap of 30999 ms gives 30 and is
        // still skipped, while 31000 ms gives 31 and proceeds.
        if (lastReportTime > 0 && delayReportSeconds > 0) {
            if ((System.currentTimeMillis() - lastReportTime) / 1000 <= delayReportSeconds) {
                //等待服务器指定时间再上报
                RstorageManager.getInstance().resetUploading();
                return;
            }
        }
        // The timestamp is set before the request, so a failed attempt still starts the wait
        // window.
        lastReportTime = System.currentTimeMillis();

        ResponseHandler.CommonHandler commonHandler = new ResponseHandler.CommonHandler() {

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                if (400007 == errorCode) {
                    //日志上传频繁的错误码,需要从日志接口中解析出时间
                    //拿时间
                    try {
                        // The error message is parsed as JSON. A missing delayReportSeconds sets
                        // 0, which ends throttling, while unparsable text leaves the previous
                        // value.
                        JSONObject jsonObject = new JSONObject(errorMessage);
                        delayReportSeconds = jsonObject.optInt("delayReportSeconds", 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                RstorageManager.getInstance().resetUploading();
            }

            @Override
            public void onSuccess(String response) {
                RstorageManager.getInstance().enqueueBatch(list);
            }
        };
        // The host can take over sending through its listener; the same handler finishes the batch
        // either way.
        if (mOnKdktSdkPluginListener != null && mOnKdktSdkPluginListener.useOuterUploadRuntimeLogs()) {
            mOnKdktSdkPluginListener.uploadRuntimeLogs(list, commonHandler);
        } else {
            try {
                // A JSONException while building the request is only printed.
                getNetworkManager().uploadRuntimeLogs(list, commonHandler);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Skipped in AI-learning mode; otherwise UploadLogHelper starts its upload.
     */
    public void uploadLoadFiles() {
        if (!KDKTConfig.isAiLearning) {
            mUploadLogHelper.startUpload();
        }
    }

    /**
     * Each write goes to LogUtils under "kdkt_sdk/" plus the tag, and to KDKTLogger under the bare
     * tag.
     */
    public void writeErrorLog(String tag, Object... args) {
        LogUtils.eTag("kdkt_sdk/" + tag, args);
        KDKTLogger.log(Log.ERROR, tag, args);
    }

    public void writeInfoLog(String tag, Object... args) {
        LogUtils.iTag("kdkt_sdk/" + tag, args);
        KDKTLogger.log(Log.INFO, tag, args);
    }

    /**
     * Logs at error level under the default module tag in LogUtils and under "kdkt_sdk" in
     * KDKTLogger.
     */
    public void writeLog(Object... args) {
        LogUtils.eTag(LogModule.DEFAULT.type, args);
        KDKTLogger.log(Log.ERROR, "kdkt_sdk", args);
    }

    /**
     * Only ERROR and WARN records are queued, and only when uploads are allowed; other levels are
     * dropped. Each becomes a pending type 1002 record stamped with the current time, and
     * otherInfo is stored as JSON only when it is non-empty.
     */
    public static void addRuntimeLogs(String data, String tag, String version, String level, Map otherInfo) {
        if (!com.iflytek.elpmobile.pocketplayer.util.Utils.canUploadLogs()) {
            return;
        }
        if (TextUtils.equals(level, "ERROR") || TextUtils.equals(level, "WARN")) {
            SaveData saveData = new SaveData();
            saveData.setType(1002);
            saveData.setTimestamp(System.currentTimeMillis());
            saveData.setLevel(level);
            saveData.setData(data);
            saveData.setTag(tag);
            saveData.setAppVersion(version);
            if (!ObjectUtils.isEmpty(otherInfo)) {
                saveData.setOtherInfo(GsonUtils.toJson(otherInfo));
            }
            RstorageManager.getInstance().addPending(saveData);
        }
    }

    public void forceUploadLoadFiles(int level) {
        mUploadLogHelper.uploadLoadFiles(level);
    }

    /**
     * Hooks the host app supplies for identity, login, token refresh, messages and log uploads.
     * When useOuterUploadRuntimeLogs returns true, uploadData hands batches to uploadRuntimeLogs
     * instead of the built-in network manager.
     */
    public interface OnKdktSdkPluginListener {

        void autoLogin(@NonNull OnAutoLoginListener onAutoLoginListener);

        String getUdid();

        String getUserId();

        void handleTextMessage(String type, String data, JSONObject source, String content);

        void logout();

        void onUploadLogFile(String className, String funcName);

        void reLogin();

        void updateToken(OnUpdateTokenCallback onUpdateTokenCallback);

        void uploadRuntimeLogs(List<SaveData> list, ResponseHandler.CommonHandler commonHandler);

        boolean useOuterUploadRuntimeLogs();
    }

    /**
     * Reports whether a token refresh succeeded, with a message for a failure.
     */
    public interface OnUpdateTokenCallback {
        void updateToken(boolean success, String errMsg);
    }
}
