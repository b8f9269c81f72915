/*
 * Central singleton for the pocket module that builds managers by byte id on first use, caches
 * them, and builds them with one shared context. It also hands out storage directories under
 * AppInfo.APP_PATH, creating each one when it is requested. The context comes from setContext or,
 * if that has not been called, from AppCore the first time getManager runs, so getApplication
 * returns null until one of those has happened. The path getters nest: the video directory sits
 * inside the cache directory, which sits inside the pocket root.
 */
package com.iflytek.elpmobile.pocket.engine;

import android.app.Application;
import android.content.Context;
import android.util.SparseArray;

import com.iflytek.app.zxcorelib.status.StatusCodes;
import com.iflytek.elpmobile.framework.core.AppCore;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.manager.ActivityStack;
import com.iflytek.elpmobile.framework.utils.FileUtils2;
import com.iflytek.elpmobile.framework.utils.NetworkUtils2;
import com.iflytek.elpmobile.pocket.manager.DBManager;
import com.iflytek.elpmobile.pocket.manager.NetworkManager;
import com.iflytek.elpmobile.pocket.manager.PdfLibManager;

import java.io.File;

public final class AppEngine {

    public static final String TAG = "AppEngine";

    /** 以下是Manager管理的ID */
    public static final byte MANAGER_ID_CORE = 0;
    public static final byte MANAGER_ID_HTTP = 1;
    public static final byte MANAGER_ID_DB = 5;
    private static AppEngine instance;

    /** Manager缓存容器 */
    private SparseArray<StatusCodes> componentCache;
    private Context appContext;
    private PayNavigator payNavigator;

    /**
     * Static, and it returns the path without a trailing separator, unlike the instance path
     * getters, which all end in a slash.
     */
    public static String getAnswerSheetPhotoDir() {
        String dir = AppInfo.APP_PATH + File.separator + "answersheet_photo";
        if(!FileUtils2.exists(dir)){
            new File(dir).mkdirs();
        }
        return dir;
    }

    private AppEngine() {
        componentCache = new SparseArray<StatusCodes>();
    }

    /**
     * The holder's field is initialised only when getInstance first reads it, so the class loader
     * gives lazy, thread-safe creation without explicit locking.
     */
    private interface InstanceHolder {
        AppEngine INSTANCE = new AppEngine();
    }

    public static AppEngine getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The PDF library download check is scheduled only on Wi-Fi; on mobile data or offline this
     * does nothing.
     */
    public void initialize(Context context) {
        if(NetworkUtils2.isWifiConnected(context)) {
            PdfLibManager.getInstance().scheduleDownloadCheck();
        }
    }

    public ActivityStack getCoreManager() {
        return (ActivityStack) getManager(MANAGER_ID_CORE);
    }

    public Application getApplication() {
        return (Application) appContext;
    }

    public DBManager getDbManager() {
        return (DBManager) getManager(MANAGER_ID_DB);
    }

    /**
     * 按ID获取Manager，首次使用时创建并缓存
     */
    public synchronized StatusCodes getManager(byte id) {
        // Synchronized so that concurrent first calls cannot build two managers for the same id.
        if (null == appContext) {
            appContext = AppCore.getInstance().getContext();
        }

        StatusCodes manager = componentCache.get(id);
        // On a miss the manager is built once: id 0 reuses AppCore's activity stack, id 1 creates
        // a new NetworkManager, and id 5 takes the DBManager singleton. Any other id matches no
        // case, so null is cached and returned.
        if (manager == null) {
            switch (id) {
            case MANAGER_ID_CORE:
                manager = AppCore.getInstance().getActivityStack();
                break;

            case MANAGER_ID_HTTP:
                manager = new NetworkManager(appContext);
                break;

            case MANAGER_ID_DB:
                manager = DBManager.getInstance(appContext);
                break;
            }

            componentCache.put(id, manager);
        }
        return manager;
    }

    public NetworkManager getNetworkManager() {
        return (NetworkManager) getManager(MANAGER_ID_HTTP);
    }

    public PayNavigator getPayNavigator() {
        if (payNavigator == null) {
            payNavigator = new PayNavigator();
        }
        return payNavigator;
    }

    /**
     * 缓存路径
     */
    public String getCachePath() {
        // Each call creates the directory if needed and then returns its absolute path with a
        // trailing slash, so callers can append file names directly.
        String pocketPath = getPocketPath();
        File file = new File(pocketPath + "cache/");
        if (!file.exists()) {
            file.mkdirs();
        }

        return file.getAbsolutePath() + "/";
    }

    /**
     * 获取讲义的存放目录
     */
    public String getHandoutsPath() {
        String pocketPath = getPocketPath();
        File file = new File(pocketPath + "handouts/");
        if (!file.exists()) {
            file.mkdirs();
        }

        return file.getAbsolutePath() + "/";
    }

    /**
     * 掌中宝运行根目录
     */
    public String getPocketPath() {
        // Root for every other instance path getter; mkdirs also creates any missing parent
        // directories under APP_PATH.
        File file = new File(AppInfo.APP_PATH + "/pocket/");
        if (!file.exists()) {
            file.mkdirs();
        }

        return file.getAbsolutePath() + "/";
    }

    /**
     * 临时文件放的地方
     */
    public String getTempPath() {
        String pocketPath = getPocketPath();
        File file = new File(pocketPath + "temp/");
        if (!file.exists()) {
            file.mkdirs();
        }

        return file.getAbsolutePath() + "/";
    }

    public String getVideoPath() {
        // Built on getCachePath, so a single call may create both the cache and the video
        // directories.
        String cachePath = getCachePath();
        File file = new File(cachePath + "video/");
        if (!file.exists()) {
            file.mkdirs();
        }

        return file.getAbsolutePath() + "/";
    }

    public String getZbptPath() {
        String pocketPath = getPocketPath();
        File file = new File(pocketPath + "zbpt/");
        if (!file.exists()) {
            file.mkdirs();
        }

        return file.getAbsolutePath() + "/";
    }

    public void setContext(Context appContext) {
        this.appContext = appContext;
    }
}
