/*
 * Manages a log storage/upload component that is loaded by class name at runtime and driven
 * through the IEDUStorageUploadManager interface. A caller first checks availability with
 * isStorageComponentExist, which may probe a content provider. It then gets an instance from
 * createUploadInstance and starts it with initUpload, after which the forwarding methods pass log
 * items and commands to it and skip a null manager. Configuration maps are filtered to "upload."
 * keys, given host addresses, an init flag or common config values, and handed to the component by
 * dispatchStrategy. The helper keeps no instance state; the manager is passed into every call.
 */
package com.iflytek.edu.statistics.log.config.component;

import android.app.ActivityManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.iflytek.edu.apm.base.IEDUConfigurableComponent;
import com.iflytek.edu.apm.base.IEDUOut;
import com.iflytek.edu.apm.base.IEDURemoteServiceProxy;
import com.iflytek.edu.apm.base.IEDUStorage;
import com.iflytek.edu.apm.base.IEDUStorageAgent;
import com.iflytek.edu.apm.base.IEDUStorageUploadManager;
import com.iflytek.edu.apm.base.utils.EDULog;
import com.iflytek.edu.apm.base.utils.EDULogBaseUtils;
import com.iflytek.edu.apm.center.collect.base.EDUReflectionUtil;
import com.iflytek.edu.statistics.log.common.EDULogConfig;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONObject;

public class EDUUploadHelper {

    private static final String TAG = "EDUUploadHelper";

    // ################# 静态公共方法 start ##################

    /**
     * 获取当前进程名
     */
    public static String getCurrentProcessName(@NotNull Context context) {
        // Matches this process's pid against the running-process list; returns null when the
        // service or list is unavailable or when no entry matches.
        int pid = android.os.Process.myPid();
        String processName = null;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (null == manager) {
            return null;
        }
        List<ActivityManager.RunningAppProcessInfo> processInfoList = manager.getRunningAppProcesses();
        if (null == processInfoList) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo process : processInfoList) {
            if (process.pid == pid) {
                processName = process.processName;
                break;
            }
        }
        return processName;
    }

    /**
     * Class.forName loads and initializes the class; a thrown exception, such as
     * ClassNotFoundException when the class is absent, yields false.
     */
    public static boolean hasPlugin(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    // ################# 静态公共方法 end ##################


    // ################# 公共方法 start ##################

    private boolean isPluginInvalid() {
        // Invalid only when neither the local manager class nor the agent manager class can be
        // loaded; either one present passes, so createUploadInstance can still fail later if the
        // other one is the one requested.
        return !(hasPlugin("com.iflytek.edu.log.EDULogStorageUploadManager") || hasPlugin("com.iflytek.edu.log.agent.EDULogStorageUploadAgentManager"));
    }

    public void unInit(IEDUStorageUploadManager storageUploadManager) {
        if (null == storageUploadManager) {
            return;
        }
        storageUploadManager.unInit();
    }

    private boolean isServiceExist(Context context) {
        // Queries the log service's storage provider with "1" and "1.0" as selection arguments;
        // any thrown error, including an absent provider, is logged and ends in false.
        Uri uri = new Uri.Builder().scheme("content").authority("com.iflytek.edu.apm.hd.service.LogService").path("storage").build();
        try (Cursor cursor = context.getContentResolver().query(
                uri, null, null, new String[]{String.valueOf(1), "1.0"},
                null)) {
            // cursor not null
            if (null != cursor) {
                // Expected rows: first a string equal to "true", then the version code as an int,
                // then the version name as a string. Java evaluates the two moveToNext calls left
                // to right, so the code comes from row two and the name from row three; a missing
                // row gives -1 or null.
                boolean isCompatibleVersion = cursor.moveToFirst() && TextUtils.equals(cursor.getString(0), String.valueOf(Boolean.TRUE));
                isCompatibleVersion = isCompatibleVersion &&
                        isCompatibleVersion(cursor.moveToNext() ? cursor.getInt(0) : -1, cursor.moveToNext() ? cursor.getString(0) : null);
                return isCompatibleVersion;
            }
        } catch (Throwable throwable) {
            EDULog.printStackTrace(throwable);
        }
        return false;
    }

    /**
     * Bits are checked in the order 4, 2, 1, so only the highest set bit counts: flags 6 returns
     * only whether the local class exists, flags 3 only probes the service, flags 1 accepts
     * either, and 0 returns false.
     */
    public boolean isStorageComponentExist(Context context, int enableStorageServiceFlags) {
        // 4:本地储存类 2:AIDL储存服务 1:本地或AIDL
        boolean storageExist = EDUReflectionUtil.isClassExist("com.iflytek.edu.log.EDULogStorageUploadManager");
        if (enableFlag(4, enableStorageServiceFlags)) {
            return storageExist;
        }
        if (enableFlag(2, enableStorageServiceFlags)) {
            return isServiceExist(context);
        }
        if (enableFlag(1, enableStorageServiceFlags)) {
            return storageExist || isServiceExist(context);
        }
        return false;
    }

    /**
     * Forwarding methods like this one drop the call silently when no manager was created.
     */
    public void addLogItem(IEDUStorageUploadManager storageUploadManager, String logType, JSONObject eventInfo) {
        if (null == storageUploadManager) {
            return;
        }
        storageUploadManager.addLogItem(logType, eventInfo);
    }

    public void addLogItemsForResult(IEDUStorageUploadManager storageUploadManager, JSONArray logArray, IEDUOut<String> eduOut) {
        if (null == storageUploadManager) {
            return;
        }
        storageUploadManager.addLogItemsForResult(logArray, eduOut);
    }

    public void addHighLevelItemWithoutThread(IEDUStorageUploadManager storageUploadManager, String logType, JSONObject eventInfo) {
        if (null == storageUploadManager) {
            return;
        }
        storageUploadManager.addHighLevelItemWithoutThread(logType, eventInfo);
    }

    public void uploadHistoryLogs(IEDUStorageUploadManager storageUploadManager) {
        if (null == storageUploadManager) {
            return;
        }
        storageUploadManager.uploadHistoryLogs();
    }

    public void setLogBoolProp(IEDUStorageUploadManager storageUploadManager, EDULogConfig.LogPropKey logPropKey, boolean propVal) {
        if (null == storageUploadManager) {
            return;
        }
        // The enum constant's name() is the property key handed to the manager.
        storageUploadManager.setLogBoolProp(logPropKey.name(), propVal);
    }

    public void setGlobalExtendLogInfo(IEDUStorageUploadManager storageUploadManager, Bundle bundle) {
        // A null manager also fails the instanceof test, so it only logs the warning.
        if (storageUploadManager instanceof IEDUStorage) {
            IEDUStorage eduStorage = (IEDUStorage) storageUploadManager;
            eduStorage.setGlobalExtendLogInfo(bundle);
        } else {
            EDULog.w(TAG, "setGlobalExtendLogInfo | do nothing for wrong storage instance");
        }
    }

    public IEDURemoteServiceProxy getRemoteService(IEDUStorageUploadManager storageUploadManager) {
        IEDURemoteServiceProxy remoteServiceProxy;
        // Returns null for a null manager or for one that is not an IEDUStorageAgent.
        if (storageUploadManager instanceof IEDUStorageAgent) {
            IEDUStorageAgent eduStorage = (IEDUStorageAgent) storageUploadManager;
            remoteServiceProxy = eduStorage.getRemoteService();
        } else {
            EDULog.w(TAG, "getRemoteService | do nothing for wrong storage instance");
            remoteServiceProxy = null;
        }
        return remoteServiceProxy;
    }


    public IEDUStorageUploadManager createUploadInstance(boolean isAidlStorage) {
        // Requires at least one loadable plugin class and an app context before any reflection is
        // attempted.
        if (isPluginInvalid() || EDULogBaseUtils.getAppContext() == null) {
            EDULog.e(TAG, "createUploadInstance error");
            return null;
        }
        IEDUStorageUploadManager storageUploadManager;
        try {
            // 先创建实例
            Object object;
            // isAidlStorage picks the agent manager class; otherwise the local manager class is
            // loaded.
            if (isAidlStorage) {
                Class<?> stoUpClass = Class.forName("com.iflytek.edu.log.agent.EDULogStorageUploadAgentManager");
                // newInstance needs an accessible no-arg constructor; a missing class or
                // constructor throws and is caught below, returning null.
                object = stoUpClass.newInstance();
            } else {
                Class<?> stoUpClass = Class.forName("com.iflytek.edu.log.EDULogStorageUploadManager");
                object = stoUpClass.newInstance();
            }

            // A loaded class that does not implement IEDUStorageUploadManager also yields null.
            if (object instanceof IEDUStorageUploadManager) {
                EDULog.d(TAG, "create StoUpInstance:" + object.getClass().getSimpleName());
                storageUploadManager = (IEDUStorageUploadManager) object;
                return storageUploadManager;
            } else {
                return null;
            }
        } catch (Exception e) {
            EDULog.printStackTrace(e);
            return null;
        }
    }

    public boolean initUpload(IEDUStorageUploadManager storageUploadManager) {
        if (null == storageUploadManager) {
            return false;
        }
        try {
            // getMethod finds only public methods, including inherited ones. Any lookup or
            // invocation error, including one thrown inside init, is logged and returns false.
            Method initMethod = storageUploadManager.getClass().getMethod("init", Context.class);
            initMethod.setAccessible(true);
            initMethod.invoke(storageUploadManager, EDULogBaseUtils.getAppContext());
        } catch (Throwable throwable) {
            EDULog.printStackTrace(throwable);
            return false;
        }
        return true;
    }

    public Map<String, Object> convertInitUploadNoNestedMap(Map<String, Object> uploadNoNestedMap, String apmHostUrl, String bigDataHost) {
        Map<String, Object> newMap = new HashMap<>();
        // Null or empty input gives an empty map without host entries.
        if (null == uploadNoNestedMap || uploadNoNestedMap.isEmpty()) {
            return newMap;
        }
        for (String tempKey : uploadNoNestedMap.keySet()) {
            // The length check keeps substring from throwing on keys shorter than 7 characters;
            // for example "upload.allSwitch" is kept, while "upload" and "addr.x" are dropped.
            boolean isUploadSwitch = !TextUtils.isEmpty(tempKey) && (tempKey.length() >= 7) && TextUtils.equals("upload.", tempKey.substring(0, 7));
            if (isUploadSwitch) {
                newMap.put(tempKey, uploadNoNestedMap.get(tempKey));
            }
        }
        // 加域名
        newMap.put("addr.apmHost", apmHostUrl);
        // Both host values are put as given, so a null host is stored as a null value.
        newMap.put("addr.bigDataHost", bigDataHost);
        return newMap;
    }

    public Map<String, Object> convertUploadNoNestedMap(Map<String, Object> uploadNoNestedMap, String apmHostUrl, String bigDataHost) {
        Map<String, Object> newMap = new HashMap<>();
        if (null == uploadNoNestedMap || uploadNoNestedMap.isEmpty()) {
            return newMap;
        }
        for (String tempKey : uploadNoNestedMap.keySet()) {
            boolean isUploadSwitch = !TextUtils.isEmpty(tempKey) && (tempKey.length() >= 7) && TextUtils.equals("upload.", tempKey.substring(0, 7));
            if (isUploadSwitch) {
                newMap.put(tempKey, uploadNoNestedMap.get(tempKey));
            }
        }
        // The big-data host is replaced with the argument only when the incoming map already had
        // that key. For example, {upload.a:1, addr.bigDataHost:x} becomes {upload.a:1,
        // addr.bigDataHost:<bigDataHost argument>}, and no apm host is added.
        if (uploadNoNestedMap.containsKey("addr.bigDataHost")) {
            newMap.put("addr.bigDataHost", bigDataHost);
        }
        return newMap;
    }

    public void dispatchStrategy(boolean isInitUpload, IEDUStorageUploadManager storageUploadManager, Map<String, Object> uploadNoNestedMap) {
        // A null manager or an empty map ends the call; the debug message is written only for
        // updates after init.
        if (null == storageUploadManager || null == uploadNoNestedMap || uploadNoNestedMap.isEmpty()) {
            if (!isInitUpload) {
                EDULog.d(TAG, "no need to update upload strategy");
            }
            return;
        }
        if (!(storageUploadManager instanceof IEDUConfigurableComponent)) {
            return;
        }
        EDULog.d(TAG, "dispatchStrategy stoUp config:" + uploadNoNestedMap);
        IEDUConfigurableComponent configurableComponent = (IEDUConfigurableComponent) storageUploadManager;
        // The component receives a read-only view backed by the caller's map, so changes the
        // caller makes later remain visible through it.
        configurableComponent.setConfig(Collections.unmodifiableMap(uploadNoNestedMap));
    }

    public Map<String, Object> uploadAddInitFlag(Map<String, Object> uploadNoNestedMap) {
        if (null == uploadNoNestedMap || uploadNoNestedMap.isEmpty()) {
            // Returns the argument itself, possibly null, when there is nothing to flag; otherwise
            // it returns a copy and leaves the input map unchanged.
            return uploadNoNestedMap;
        }
        Map<String, Object> newMap = new HashMap<>(uploadNoNestedMap);
        newMap.put("INIT_FLAG", "1");
        return newMap;
    }

    public Map<String, Object> uploadAddCommonData(Map<String, Object> uploadNoNestedMap, EDULogConfig logConfig) {
        // Follows the same contract as uploadAddInitFlag, and a null logConfig also returns the
        // input unchanged. The copy receives the channel, the app flag, and the ids and keys for
        // both the APM and big-data endpoints.
        if (null == uploadNoNestedMap || uploadNoNestedMap.isEmpty() || logConfig == null) {
            return uploadNoNestedMap;
        }
        Map<String, Object> newMap = new HashMap<>(uploadNoNestedMap);

        newMap.put("COM_DOWN_CHANNEL", logConfig.getChannel());
        newMap.put("COM_IS_APP", logConfig.isApp());

        newMap.put("APM_APP_ID", logConfig.getApmAppId());
        newMap.put("APM_APP_SECRET", logConfig.getApmAppSecret());
        newMap.put("APM_PUBLIC_KEY", logConfig.getApmPublicKey());

        newMap.put("BIGDATA_APP_ID", logConfig.getStatisticsAppId());
        newMap.put("BIGDATA_APP_SECRET", logConfig.getStatisticsAppSecret());
        newMap.put("BIGDATA_PUBLIC_KEY", logConfig.getStatisticsPublicKey());
        return newMap;
    }

    public boolean enableUpload(Map<String, Object> uploadNoNestedMap) {
        // A missing key, a non-string value or an empty string all mean enabled. A non-empty
        // string enables only when it is exactly "1", so "0" or "true" disable.
        Object uploadSwitch = uploadNoNestedMap.get("upload.allSwitch");
        if (uploadSwitch instanceof String) {
            String tempUploadSwitch = (String) uploadSwitch;
            if (!TextUtils.isEmpty(tempUploadSwitch)) {
                // 1允许  0不允许
                return TextUtils.equals(tempUploadSwitch, "1");
            }
        }
        return true;
    }

    // ################# 公共方法 end ##################


    // ################# 私有方法 start ##################

    private boolean isCompatibleVersion(int storageServerVersionCode, String storageServerVersionName) {
        return true;
    }

    private boolean enableFlag(int downFlag, int inFlag) {
        // True when any bit of downFlag is set in inFlag; for example inFlag 5 with downFlag 4
        // gives 5 & 4 = 4, so true.
        return ((inFlag & downFlag) != 0);
    }

    // ################# 私有方法 end ##################
}
