/*
 * Holds the process-wide storage and upload settings for the log pipeline in one lazily created
 * singleton. updateConfig applies the recognised keys of a remote config map onto the current
 * EDULogStoUpConfig, and on every call it also copies environment, credential and school or region
 * values from EDULogCommonData. getStorageConfig and getUploadConfig hand out the live objects
 * inside that config. reset swaps in a fresh default config, so references fetched before a reset
 * stop being the ones that later updates change.
 */
package com.iflytek.edu.log;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.edu.log.bizbase.config.EDUBaseConfigManager;
import com.iflytek.edu.log.bizbase.config.EDUDefStrategyHelper;
import com.iflytek.edu.log.bizbase.config.EDULogCommonData;
import com.iflytek.edu.log.storage.config.EDULogStorageConfig;
import com.iflytek.edu.log.storageupload.config.EDULogStoUpConfig;
import com.iflytek.edu.log.upload.bean.EDULogUploadConfig;

import java.util.Map;

public class ConfigManager extends EDUBaseConfigManager {
    /**
     * Created on the first getInstance call. The constructor is package-private, so code in this
     * package could still build a separate instance.
     */
    private static ConfigManager INSTANCE = null;
    private static final String TAG = "ConfigManager";
    private Context mContext;
    private EDULogStoUpConfig mStorageUploadConfig=new EDULogStoUpConfig();
    ConfigManager(){

    }
    /**
     * Synchronized, so concurrent first calls share one instance instead of racing on the null
     * check.
     */
    public static synchronized ConfigManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ConfigManager();
        }
        return INSTANCE;
    }
    /**
     * TextUtils.equals accepts null, so a null or any non-"PRE" stage gives the release host. Only
     * stage "PRE" gives the test host.
     */
    private String getDefaultBDHost(){
        if (TextUtils.equals(EDULogCommonData.getInstance().getStage(),"PRE")){
            return EDUDefStrategyHelper.ApmEnum.BIGDATA_TEST_HOST.value;
        }else {
            return EDUDefStrategyHelper.ApmEnum.BIGDATA_RELEASE_HOST.value;
        }
    }
    public EDULogStorageConfig getStorageConfig(){
        return mStorageUploadConfig.getStorageConfig();
    }
    public EDULogUploadConfig getUploadConfig(){
        return mStorageUploadConfig.getUploadConfig();
    }

    public void init(Context context) {
        mContext=context;
    }

    @Override
    public void reset() {
        // Discards every value set by earlier updateConfig calls. The next update starts again
        // from EDULogStoUpConfig defaults.
        mStorageUploadConfig=new EDULogStoUpConfig();
    }

    @Override
    public void updateConfig(Map<String, Object> configMap) {
        super.updateConfig(configMap);
        //开关
        Object o = configMap.get("upload.allSwitch");
        if (o!=null){
            // The same upload switch value drives both the component switch and the upload
            // config's canUpload flag.
            setComponentSwitch(validBool(o, EDUDefStrategyHelper.ApmEnum.ALL_SWITCH_UPLOAD.valueBool));
            mStorageUploadConfig.getUploadConfig().setCanUpload(validBool(o, EDUDefStrategyHelper.ApmEnum.ALL_SWITCH_UPLOAD.valueBool));
        }
        //最大缓存条数
        Object o1=configMap.get("upload.maxCacheCount");
        if (o1!=null){
            mStorageUploadConfig.getStorageConfig().setMaxCacheNum(validInt(o1,EDUDefStrategyHelper.ApmEnum.MAX_CACHE_COUNT.valueInt));
        }
        //最大缓存时间
        Object o2=configMap.get("upload.checkInterval");
        if (o2!=null){
            // The interval is converted as a long, but its fallback comes from the int default of
            // CHECK_INTERVAL.
            mStorageUploadConfig.getStorageConfig().setMaxTimeInterval(validLong(o2,EDUDefStrategyHelper.ApmEnum.CHECK_INTERVAL.valueInt));
        }
        //数据库个数
        Object o3=configMap.get("upload.dbCount");
        if (o3!=null){
            mStorageUploadConfig.getStorageConfig().setDbCount(validInt(o3,EDUDefStrategyHelper.ApmEnum.DB_COUNT.valueInt));
        }
        //BD Host
        Object o4=configMap.get("addr.bigDataHost");
        if (o4!=null){
            // The fallback host depends on the current stage, so a bad value falls back to the
            // test host only under "PRE".
            mStorageUploadConfig.getUploadConfig().setStatisticsUploadHost(validString(o4,getDefaultBDHost()));
        }
        Object o5 = configMap.get("upload.offlineLogSwitch");
        if (o5 != null) {
            // Unlike the other keys, this one uses a literal true as its fallback rather than an
            // enum default.
            boolean offlineLogSwitch = validBool(o5, true);
            mStorageUploadConfig.getUploadConfig().setOfflineSwitch(offlineLogSwitch);
        }
        //客户端环境变量
        mStorageUploadConfig.getUploadConfig().setApmUploadHost(EDULogCommonData.getInstance().getApmHost());
        mStorageUploadConfig.getUploadConfig().setDf(EDULogCommonData.getInstance().getDf());
        mStorageUploadConfig.getUploadConfig().setApp(EDULogCommonData.getInstance().isApp());
        //apm公钥加密信息
        mStorageUploadConfig.getUploadConfig().setApmAppId(EDULogCommonData.getInstance().getApmAppId());
        mStorageUploadConfig.getUploadConfig().setApmAppSecret(EDULogCommonData.getInstance().getApmAppSecret());
        mStorageUploadConfig.getUploadConfig().setApmPublicKeyStr(EDULogCommonData.getInstance().getApmPublicKey());

        //bigdata公钥加密信息
        mStorageUploadConfig.getUploadConfig().setStatisticsAppId(EDULogCommonData.getInstance().getStatisticsAppId());
        mStorageUploadConfig.getUploadConfig().setStatisticsAppSecret(EDULogCommonData.getInstance().getStatisticsAppSecret());
        mStorageUploadConfig.getUploadConfig().setStatisticsPublicKeyStr(EDULogCommonData.getInstance().getStatisticsPublicKey());
        mStorageUploadConfig.getUploadConfig().setProvinceId(EDULogCommonData.getInstance().getProvinceId());
        mStorageUploadConfig.getUploadConfig().setCityId(EDULogCommonData.getInstance().getCityId());
        mStorageUploadConfig.getUploadConfig().setDistrictId(EDULogCommonData.getInstance().getDistrictId());
        mStorageUploadConfig.getUploadConfig().setSchoolId(EDULogCommonData.getInstance().getSchoolId());
        mStorageUploadConfig.getUploadConfig().setClassId(EDULogCommonData.getInstance().getClassId());
    }
}
