/*
 * Process-wide singleton that forwards log submission, config and upload calls to one
 * IEDUStorageUploadManager implementation loaded by reflection. init must run first. It picks
 * either the agent class or the direct storage class from which plugins are present, the current
 * process name and the IS_FORCE_AIDL_STORAGE flag, then instantiates that class and calls its
 * init. Later calls return early, or report onError, while neither plugin class is present or no
 * manager is set, and unInit clears the manager so init can load one again. Static helpers
 * identify the current process through ActivityManager.
 */
package com.iflytek.edu.log.agent.upload;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import com.iflytek.edu.apm.base.IEDUConfigurableComponent;
import com.iflytek.edu.apm.base.IEDUOut;
import com.iflytek.edu.apm.base.IEDUStorageUploadManager;
import com.iflytek.edu.apm.base.utils.EDULog;
import com.iflytek.edu.log.agent.utils.PackageUtil;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONObject;

public class EDUStorageUploadProxy {

    /**
     * Set only by init when the reflected object implements the interface; null means not
     * initialised, which every forwarding method checks.
     */
    private IEDUStorageUploadManager mStorageUploadManager;
    private static EDUStorageUploadProxy INSTANCE;
    private static final String PLUGIN_STORAGE_UPLOAD_AGENT = "com.iflytek.edu.log.agent.EDULogStorageUploadAgentManager";
    private static final String PLUGIN_STORAGE_UPLOAD = "com.iflytek.edu.log.EDULogStorageUploadManager";
    private static final String PLUGIN_LOG_SERVICE = "com.iflytek.edu.apm.hd.service.LogService";
    private static final String TAG = "EDUStorageUploadProxy";
    private static final String IS_FORCE_AIDL_STORAGE = "IS_FORCE_AIDL_STORAGE";

    /**
     * 获取当前进程的名字
     * @param context
     */
    @NotNull
    public static String getCurProcessName(@NotNull Context context) {
        return getCurrentProcessNameByActivityManager(context);
    }

    /**
     * Matches this process's pid against the running app processes, and returns null when the
     * service, the list or a matching entry is missing.
     */
    public static String getCurrentProcessNameByActivityManager(@NotNull Context context) {
        int myPid = Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        if(mActivityManager != null) {
            List<ActivityManager.RunningAppProcessInfo> processes = mActivityManager
                    .getRunningAppProcesses();
            if(processes != null) {
                for(ActivityManager.RunningAppProcessInfo info:processes) {
                    if(info.pid == myPid) {
                        return info.processName;
                    }
                }
            }
        }
        return null;
    }

    public static synchronized EDUStorageUploadProxy getInstance() {
        if(INSTANCE == null) {
            INSTANCE = new EDUStorageUploadProxy();
        }
        return INSTANCE;
    }

    /**
     * 是否是日志上传服务进程
     * @param context context
     * @return boolean
     */
    public static boolean isCurProcessLogService(@NotNull Context context) {
        int myPid = Process.myPid();
        ActivityManager activityManager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            List<ActivityManager.RunningAppProcessInfo> appProcessList =
                    activityManager.getRunningAppProcesses();
            if (appProcessList != null) {
                for (ActivityManager.RunningAppProcessInfo appProcess : appProcessList) {
                    // True only when this pid's process name equals the LogService action string
                    // exactly.
                    if (appProcess.pid == myPid && appProcess.processName.equals(PLUGIN_LOG_SERVICE)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 是否是主进程
     * @param context context
     * @return boolean
     */
    public static boolean isCurProcessMain(@NotNull Context context) {
        String mainProcessName = context.getApplicationContext().getPackageName();
        // A null process name makes equals return false, so an unresolved name counts as not the
        // main process.
        return mainProcessName.equals(getCurProcessName(context));
    }

    private EDUStorageUploadProxy() {
    }

    private boolean isPluginInit() {
        return mStorageUploadManager != null;
    }

    private boolean isPluginInvalid() {
        // Invalid only when both plugin classes are absent; either one is enough.
        return !PackageUtil.hasPlugin(PLUGIN_STORAGE_UPLOAD) && !PackageUtil.hasPlugin(PLUGIN_STORAGE_UPLOAD_AGENT);
    }

    /**
     * 高优先级日志提交
     * @param logType
     * @param obj
     */
    public void addHighLevelItemWithoutThread(@NotNull String logType, @NotNull JSONObject obj) {
        if(isPluginInvalid() || !isPluginInit()) return;
        mStorageUploadManager.addHighLevelItemWithoutThread(logType,obj);
    }
    /**
     * 日志提交
     * @param logType
     * @param obj
     */
    public void addLogItem(@NotNull String logType, @NotNull JSONObject obj) {
        if(isPluginInvalid() || !isPluginInit()) return;
        mStorageUploadManager.addLogItem(logType,obj);
    }
    /**
     * 日志提交（带返回结果）
     * @param obj
     * @param out 插件不可用时回调onError
     */
    public void addLogItemsForResult(@NotNull JSONArray obj, @NotNull IEDUOut<String> out) {
        if(isPluginInvalid() || !isPluginInit()) {
            // Callers always get a callback: error code -1 with a "plugin unavailable" message
            // instead of the upload result.
            out.onError(-1, "插件不可用");
        }else {
            mStorageUploadManager.addLogItemsForResult(obj, out);
        }
    }

    /**
     * 初始化组件
     * @param configMap
     */
    public void init(@NotNull Context context, @NotNull Map<String,Object> configMap) {
        if(isPluginInvalid() || context==null || configMap==null) {
            EDULog.e(TAG,"config invalid");
            return;
        }
        // A second init is ignored until unInit clears the manager.
        if (mStorageUploadManager != null) {
            EDULog.e(TAG, "StorageUploadManager has been initialized");
            return;
        }
        try {
            //强制使用跨进程
            String isForceAidlStorage = String.valueOf(configMap.get(IS_FORCE_AIDL_STORAGE));
            boolean isForceAidl = TextUtils.equals("true", isForceAidlStorage);
            //判断当前进程是否是日志服务进程
            boolean isCurLogServiceProcess = TextUtils.equals(PLUGIN_LOG_SERVICE,
                    getCurrentProcessNameByActivityManager(context));
            EDULog.d(TAG, "isLogServiceProcess:" + isCurLogServiceProcess
                    + ",isForceAidl:" + isForceAidl
                    +",hasStorage:"+PackageUtil.hasPlugin(PLUGIN_STORAGE_UPLOAD)
                    +",hasLogService:"+PackageUtil.hasPlugin(PLUGIN_LOG_SERVICE));
            Class<?> interfaceClass;
            //如果当前进程已经是LogService进程,则不走Agent
            //否则没有存储插件,或者两个插件共存且强制跨进程时走Agent
            if (!isCurLogServiceProcess
                    && ((!PackageUtil.hasPlugin(PLUGIN_STORAGE_UPLOAD))
                    || (PackageUtil.hasPlugin(PLUGIN_STORAGE_UPLOAD) && PackageUtil.hasPlugin(PLUGIN_LOG_SERVICE) && isForceAidl))
                    ) {
                interfaceClass = Class.forName(PLUGIN_STORAGE_UPLOAD_AGENT);
            }else {
                interfaceClass = Class.forName(PLUGIN_STORAGE_UPLOAD);
            }
            //反射实现对象,只要符合接口定义的类对象均可初始化
            Object obj = interfaceClass.newInstance();
            // An object that does not implement the interface is dropped without a log, and the
            // proxy stays uninitialised.
            if (obj instanceof IEDUStorageUploadManager) {
                EDULog.d(TAG,"current storage class:" + obj.getClass() + ",process:" + Process.myPid());
                mStorageUploadManager = (IEDUStorageUploadManager) obj;
                mStorageUploadManager.init(context);
            }
        } catch (Exception e) {
            EDULog.printStackTrace(e);
        }
    }

    /**
     * 设置日志属性
     * @param key
     * @param value
     */
    public void setLogBoolProp(String key, boolean value) {
        if(isPluginInvalid() || !isPluginInit()) return;
        mStorageUploadManager.setLogBoolProp(key, value);
    }

    /**
     * 资源释放
     */
    public void unInit() {
        if(isPluginInvalid() || !isPluginInit()) return;
        mStorageUploadManager.unInit();
        // Cleared so a later init can load and initialise a fresh manager.
        mStorageUploadManager = null;
    }

    /**
     * 配置更新
     * @param context
     * @param remoteMap
     */
    public void updateConfig(@NotNull Context context, @NotNull Map<String, Object> remoteMap) {
        if(isPluginInvalid() || !isPluginInit() || context ==null || remoteMap == null){
            EDULog.e(TAG,"run updateConfig ,but invalid params");
            return;
        }
        // Managers that do not implement IEDUConfigurableComponent ignore remote config updates
        // without any log.
        if(mStorageUploadManager instanceof IEDUConfigurableComponent){
            ((IEDUConfigurableComponent)mStorageUploadManager).setConfig(remoteMap);
        }
    }


    /**
     * 上传历史日志
     */
    public void uploadHistoryLogs() {
        if(isPluginInvalid() || !isPluginInit()) {
            EDULog.d(TAG,"UploadPlugin is invalid or unInit");
            return ;
        }
        mStorageUploadManager.uploadHistoryLogs();
    }

}
