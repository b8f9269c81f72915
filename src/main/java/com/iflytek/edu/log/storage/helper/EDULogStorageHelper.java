/*
 * Stores one storage configuration as JSON under a single shared-preferences key and reads it back
 * on every request. init saves the application context that getConfig reads with, so it must run
 * before getConfig. It then writes the caller's config, keeping three values from the stored copy.
 * updateConfig replaces the stored copy outright. getConfig falls back to a fresh default object
 * when nothing is stored.
 */
package com.iflytek.edu.log.storage.helper;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.edu.apm.base.utils.EDULog;
import com.iflytek.edu.apm.base.utils.EDULogGsonUtils;
import com.iflytek.edu.apm.base.utils.EDULogSPUtils;
import com.iflytek.edu.log.storage.config.EDULogStorageConfig;

/**
 * 存储模块配置辅助类
 */
public class EDULogStorageHelper {

    private static final String EDU_LOG_STORAGE_COMMON_KEY = "edu_log_storage_common_key";
    private static final String TAG = "EDULogStorageHelper";
    private static EDULogStorageHelper INSTANCE;
    /**
     * Set only by init; updateConfig writes with its own context argument instead.
     */
    private Context mAppContext;

    private EDULogStorageHelper() {

    }

    public static synchronized EDULogStorageHelper getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new EDULogStorageHelper();
        }
        return INSTANCE;
    }

    public EDULogStorageConfig getConfig() {
        // Every call re-reads and re-parses the preference, so callers always see the latest
        // written value rather than a cached object.
        String configSP = (String) EDULogSPUtils.getSp(mAppContext, EDU_LOG_STORAGE_COMMON_KEY, "");
        if(TextUtils.isEmpty(configSP)){
            return new EDULogStorageConfig();
        }
        return EDULogGsonUtils.fromJson(configSP, EDULogStorageConfig.class);
    }


    public void init(Context appContext, EDULogStorageConfig config) {
        if(appContext == null){
            EDULog.e(TAG , "init context == null");
            return;
        }
        if(config == null){
            EDULog.e(TAG , "init config == null");
            return;
        }

        // The application context is kept rather than the caller's, so the singleton does not hold
        // on to a shorter-lived context.
        mAppContext = appContext.getApplicationContext();
        //保留已存储配置中的数据库条数、时间间隔和缓存条数
        config.setDbCount(getConfig().getDbCount());
        // Each getConfig call here reads the old stored JSON, because the write happens only
        // afterwards; moving the setSP call above these lines would copy the caller's own values
        // back.
        config.setMaxTimeInterval(getConfig().getMaxTimeInterval());
        config.setMaxCacheNum(getConfig().getMaxCacheNum());

        EDULogSPUtils.setSP(mAppContext, EDU_LOG_STORAGE_COMMON_KEY, EDULogGsonUtils.toJson(config));

        EDULog.i(TAG, "init->" + EDULogGsonUtils.toJson(getConfig()));
    }


    public void updateConfig(Context appContext, EDULogStorageConfig newStorageConfig) {
        if(newStorageConfig == null){
            EDULog.e(TAG , "updateConfig newStorageConfig == null");
            return;
        }
        // Unlike init, no values are carried over from the stored copy, so the new config's
        // database count, interval and cache number win.
        EDULogSPUtils.setSP(appContext, EDU_LOG_STORAGE_COMMON_KEY, EDULogGsonUtils.toJson(newStorageConfig));
        EDULog.i(TAG, "updateConfig->" + EDULogGsonUtils.toJson(getConfig()));
    }

}
