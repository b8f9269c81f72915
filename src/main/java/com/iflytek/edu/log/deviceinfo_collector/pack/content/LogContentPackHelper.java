/*
 * Builds device-information log payloads and wraps each one for storage through the inherited
 * packForStorage. Full device snapshots are assembled here from the identifier utilities into net,
 * SIM, battery, memory and system beans. The V3 snapshot, status and scene payloads are produced
 * as JSON text by an IDevicePackStrategy, either returned directly or delivered through a
 * callback. Tag reports turn a tag bean into a list of key/tag maps. Every public method except
 * packContentCommonData is synchronized on the helper, and the snapshot methods take their context
 * from APMCore.getContext().
 */
package com.iflytek.edu.log.deviceinfo_collector.pack.content;

import android.content.Context;
import android.util.Pair;

import com.iflytek.edu.apm.base.core.APMCore;
import com.iflytek.edu.apm.base.utils.EDUJsonUtil;
import com.iflytek.edu.apm.base.utils.EDULog;
import com.iflytek.edu.apm.base.utils.EDULogBaseUtils;
import com.iflytek.edu.log.bizbase.pack.BasePacker;
import com.iflytek.edu.log.deviceinfo.EDULogBatteryIdentifierUtils;
import com.iflytek.edu.log.deviceinfo.EDULogDeviceIdentifierUtils;
import com.iflytek.edu.log.deviceinfo.EDULogNetworkIdentifierUtils;
import com.iflytek.edu.log.deviceinfo.EDULogSafelyInfoUtil;
import com.iflytek.edu.log.deviceinfo.EDULogSimIdentifierUtils;
import com.iflytek.edu.log.deviceinfo.EDULogStorageIdentifierUtils;
import com.iflytek.edu.log.deviceinfo.base.wrapper.EDULogDevice;
import com.iflytek.edu.log.deviceinfo_collector.EDULogApmLogEnum;
import com.iflytek.edu.log.deviceinfo_collector.EDULogDeviceInfoConfig;
import com.iflytek.edu.log.deviceinfo_collector.beans.BaseDeviceInfo;
import com.iflytek.edu.log.deviceinfo_collector.beans.EDULogDevInfoBatteryBean;
import com.iflytek.edu.log.deviceinfo_collector.beans.EDULogDevInfoMemoryBean;
import com.iflytek.edu.log.deviceinfo_collector.beans.EDULogDevInfoNetBean;
import com.iflytek.edu.log.deviceinfo_collector.beans.EDULogDevInfoSimBean;
import com.iflytek.edu.log.deviceinfo_collector.beans.EDULogDevInfoSysBean;
import com.iflytek.edu.log.deviceinfo_collector.beans.EDULogDeviceInfoTagBean;
import com.iflytek.edu.log.deviceinfo_collector.beans.EDUUploadInfoDeviceInfo;
import com.iflytek.edu.log.deviceinfo_collector.beans.EDUUploadTagDeviceInfo;
import com.iflytek.edu.log.deviceinfo_collector.beans.pack.DevicePackStrategyImpl;
import com.iflytek.edu.log.deviceinfo_collector.beans.pack.IDevicePackStrategy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public class LogContentPackHelper extends BasePacker {
    private static final String TAG = "LogContentPackHelper";

    //设备信息上传类型
    public static final String EDU_LOG_TYPE = "equ";

    /**
     * These are the reportType values that packContentCommonData writes: baseInfo for full
     * snapshots and tag for tag reports.
     */
    public static final String EDU_LOG_REPORT_TYPE_BASEINFO = "baseInfo";
    public static final String EDU_LOG_REPORT_TYPE_TAG = "tag";

    //设备信息tag相关
    private static final String DEVICEINFO_TAGKEY_KEY = "key";
    /**
     * Together with DEVICEINFO_TAGKEY_KEY, this names the two entries of each map in the tag list:
     * key holds the tag name and tag holds its value.
     */
    private static final String DEVICEINFO_TAGKEY_TAG = "tag";


    /**
     * A value longer than this limit is replaced by an empty string in getValidTag; it is not
     * truncated.
     */
    private static final int DEVICEINFO_TAG_MAXLENGTH = 100;  //tag字符串最大长度
    private static final int DEVICEINFO_TAG_MAXNUMBER = 100;  //tag最大数量
    /**
     * The four fixed tags (areaId, schoolId, classId, userId) count toward the maximum of 100, so
     * at most 96 extension entries pass the check in packDevTagLog.
     */
    private static final int DEVICEINFO_TAG_BASENUMBER = 4;  //tag基础数量

    private static final String DEVICEINFO_TAG_AREAIA = "areaId";
    private static final String DEVICEINFO_TAG_SCHOOLID = "schoolId";
    private static final String DEVICEINFO_TAG_CLASSID = "classId";
    private static final String DEVICEINFO_TAG_USERID = "userId";

    /**
     * Compared against the String returned by getHasRoot, so only the exact lowercase text true
     * counts as rooted.
     */
    private static final String DEVICEINFO_TRUE = "true";

    /**
     * Set once in the constructor and never replaced in this class. All V3 payload building is
     * delegated to it.
     */
    private IDevicePackStrategy mDevicePackStrategy;

    public LogContentPackHelper() {
        mDevicePackStrategy = new DevicePackStrategyImpl();
    }

    @Override
    protected String getUserId() {
        return "";
    }

    //设备基础信息日志组装
    private EDULogDevInfoNetBean getNetBean(Context context) {
        // Each network lookup passes -1L as its second argument, as most lookups in the other bean
        // builders here do.
        EDULogDevInfoNetBean netBean = new EDULogDevInfoNetBean();
        netBean.setWifiSSID(EDULogNetworkIdentifierUtils.getWifiSSID(context, -1L));
        netBean.setWifiBSSID(EDULogNetworkIdentifierUtils.getWifiBSSID(context, -1L));
        netBean.setIpv4(EDULogNetworkIdentifierUtils.getIPv4(context, -1L));
        netBean.setIpv6(EDULogNetworkIdentifierUtils.getIPv6(context, -1L));
        netBean.setNetRSSI(EDULogNetworkIdentifierUtils.getNetRSSI(context, -1L));
        netBean.setNetRSSILevel(EDULogNetworkIdentifierUtils.getNetRSSILevel(context, -1L));
        netBean.setNetSubName(EDULogNetworkIdentifierUtils.getNetSubName(context, -1L));
        netBean.setNetType(EDULogNetworkIdentifierUtils.getNetType(context, -1L));
        netBean.setProxyInfo(EDULogNetworkIdentifierUtils.getProxyInfo(context, -1L));
        netBean.setFrequency(EDULogNetworkIdentifierUtils.getFrequency(context, -1L));
        netBean.setMobileNetEnable(EDULogNetworkIdentifierUtils.getMobileNetEnable(context, -1L));
        netBean.setNetEnable(EDULogNetworkIdentifierUtils.getNetEnable(context, -1L));
        netBean.setWifiEnable(EDULogNetworkIdentifierUtils.getWifiEnable(context, -1L));

        return netBean;
    }

    private EDULogDevInfoSimBean getSimBean(Context context) {
        EDULogDevInfoSimBean simBean = new EDULogDevInfoSimBean();
        simBean.setCarrierName(EDULogSimIdentifierUtils.getCarrierName(context, -1L));
        simBean.setOperatorCode(EDULogSimIdentifierUtils.getOperatorCode(context, -1L));
        simBean.setOperatorName(EDULogSimIdentifierUtils.getOperatorName(context, -1L));
        simBean.setSimMCC(EDULogSimIdentifierUtils.getSimMCC(context, -1L));
        simBean.setPhoneType(EDULogSimIdentifierUtils.getPhoneType(context, -1L));
        simBean.setSimsSate(EDULogSimIdentifierUtils.getSimsSate(context, -1L));
        simBean.setSimType(EDULogSimIdentifierUtils.getSimType(context, -1L));

        return simBean;
    }

    private EDULogDevInfoBatteryBean getBatteryBean(Context context) {
        EDULogDevInfoBatteryBean batteryBean = new EDULogDevInfoBatteryBean();
        batteryBean.setBatteryAverage(EDULogBatteryIdentifierUtils.getBatteryAverage(context, -1L));
        batteryBean.setBatteryCapacity(EDULogBatteryIdentifierUtils.getBatteryCapacity(context));
        batteryBean.setBatteryHealth(EDULogBatteryIdentifierUtils.getBatteryHealth(context, -1L));
        batteryBean.setBatteryLevel(EDULogBatteryIdentifierUtils.getBatteryLevel(context, -1L));
        batteryBean.setBatteryPlugged(EDULogBatteryIdentifierUtils.getBatteryPlugged(context, -1L));
        batteryBean.setBatteryStatus(EDULogBatteryIdentifierUtils.getBatteryStatus(context, -1L));
        batteryBean.setBatteryVoltage(EDULogBatteryIdentifierUtils.getBatteryVoltage(context, -1L));
        batteryBean.setTemperature(EDULogBatteryIdentifierUtils.getTemperature(context, -1L));
        return batteryBean;
    }

    private EDULogDevInfoMemoryBean getMemoryBean(Context context) {
        EDULogDevInfoMemoryBean memoryBean = new EDULogDevInfoMemoryBean();
        memoryBean.setDiskSpace(EDULogStorageIdentifierUtils.getDiskSpace(context, -1L));
        memoryBean.setFreeDiskSpace(EDULogStorageIdentifierUtils.getFreeDiskSpace(context));
        memoryBean.setUsedDiskSpace(EDULogStorageIdentifierUtils.getUsedDiskStore(context, -1L));
        memoryBean.setTotalMemory(EDULogStorageIdentifierUtils.getTotalMemory(context, -1L));
        memoryBean.setFreeMemory(EDULogStorageIdentifierUtils.getFreeMemory(context));
        // Store path and system space are not collected. They are filled with an empty string and
        // zero rather than being left unset.
        memoryBean.setStorePath("");
        memoryBean.setSysSpace(0L);
        memoryBean.setUsedMemory(EDULogStorageIdentifierUtils.getUsedMemory(context, -1L));
        return memoryBean;
    }

    private EDULogDevInfoSysBean getSysBean(Context context) {
        EDULogDevInfoSysBean sysBean = new EDULogDevInfoSysBean();
        sysBean.setRomVersion(EDULogDeviceIdentifierUtils.getRomVersion(context, -1L));
        sysBean.setMdmVersion("");
        sysBean.setAndroidId(EDULogSafelyInfoUtil.getAndroidIdSafely());
        sysBean.setSystemVersion(EDULogDeviceIdentifierUtils.getSystemVersion(context));  //系统版本
        sysBean.setCpus(EDULogDeviceIdentifierUtils.getCpus(context));  //cpu信息
        sysBean.setDeviceName(EDULogDeviceIdentifierUtils.getDeviceName(context, -1L));
        // Calling equals on the constant means a null result from getHasRoot becomes false instead
        // of throwing.
        sysBean.setHasRoot(DEVICEINFO_TRUE.equals(EDULogDeviceIdentifierUtils.getHasRoot(context)));  //是否做了root
        sysBean.setReleaseVersion(EDULogDeviceIdentifierUtils.getReleaseVersion(context));  //发布部署版本
        sysBean.setScreenRefreshRate(EDULogDeviceIdentifierUtils.getScreenRefreshRate(context, -1L));  //屏幕刷新率
        sysBean.setScreenSize(EDULogDeviceIdentifierUtils.getScreenSize(context));  //屏幕尺寸
        sysBean.setSecurityVersion(EDULogDeviceIdentifierUtils.getSecurityVersion(context));
        sysBean.setLanguage(EDULogDeviceIdentifierUtils.getLanguage(context, -1L));  //系统语言
        sysBean.setSystemUptime(EDULogDeviceIdentifierUtils.getSystemUptime(context));  //系统启动时间
        sysBean.setJavaVMVersion(EDULogDeviceIdentifierUtils.getJavaVMVersion(context));  //虚拟机版本
        sysBean.setTimeZone(EDULogDeviceIdentifierUtils.getTimeZone(context, -1L));
        sysBean.setWidthHeight(EDULogDeviceIdentifierUtils.getWidthHeight(context));
        sysBean.setCameraAvailable(EDULogDeviceIdentifierUtils.getCameraAvailable(context, -1L));
        sysBean.setDebugOpen(EDULogDeviceIdentifierUtils.getDebugOpen(context,-1L));
        sysBean.setGpsAvailable(EDULogDeviceIdentifierUtils.getGpsAvailable(context, -1L));
        sysBean.setApiVersion(EDULogDeviceIdentifierUtils.getApiVersion(context));
        sysBean.setNfcOpen(EDULogDeviceIdentifierUtils.getNfcOpen(context,-1L));
        sysBean.setSdCardLoaded(EDULogDeviceIdentifierUtils.getSdCardLoaded(context,-1L));
        sysBean.setUsbDataAvailable(EDULogDeviceIdentifierUtils.getUsbDataAvailable(context));
        sysBean.setSn(EDULogDevice.getDevId(context));

        return sysBean;
    }

    /**
     * Fills the shared fields of any BaseDeviceInfo. It first runs BasePacker's
     * packApmContentCommon with log type equ, then sets the device model and the given report
     * type. The bean is changed in place, so this must run before the bean is turned into JSON, as
     * both callers here do.
     */
    public <T extends BaseDeviceInfo> void packContentCommonData(String reportType, T logContentBean) {
        packApmContentCommon(EDU_LOG_TYPE, logContentBean);
        logContentBean.setDeviceModel(EDULogDeviceIdentifierUtils.getDevModel());
        logContentBean.setReportType(reportType);
    }

    // 设备全量上传
    public synchronized JSONObject packDevBaseInfoLog() {
        // Builds a complete snapshot in one pass: five sub-beans, lastLoginTime stamped with the
        // current wall-clock milliseconds, and the product key, line code and model taken from
        // EDULogDeviceInfoConfig.
        Context ctx = APMCore.getContext();
        EDUUploadInfoDeviceInfo deviceInfo = new EDUUploadInfoDeviceInfo();

        deviceInfo.setNet(getNetBean(ctx));
        deviceInfo.setSim(getSimBean(ctx));
        deviceInfo.setBattery(getBatteryBean(ctx));
        deviceInfo.setMemory(getMemoryBean(ctx));
        deviceInfo.setSys(getSysBean(ctx));
        deviceInfo.setLastLoginTime(System.currentTimeMillis());
        // The config's map is handed to this setter directly, whereas getGlobalExt wraps the same
        // map in a new HashMap.
        deviceInfo.setExtendData(EDULogDeviceInfoConfig.getInstance().getGlobalExtMap());
        deviceInfo.setProductKey(EDULogDeviceInfoConfig.getInstance().getProductInfoBean().getProductKey());
        deviceInfo.setProductLineCode(EDULogDeviceInfoConfig.getInstance().getProductInfoBean().getProductLineCode());
        deviceInfo.setProductModel(EDULogDeviceInfoConfig.getInstance().getProductInfoBean().getProductModel());

        // Common fields are added after the specific ones but before serialization, because
        // toJsonString reads the bean exactly as it stands at that moment.
        packContentCommonData(EDU_LOG_REPORT_TYPE_BASEINFO, deviceInfo);

       // Full snapshots and tag reports both use the DEVICEINFO_REPORT upload type and level. The
       // V3 methods use DEVICEINFOV3_REPORT or STATUSINFO_REPORT instead.
       return packForStorage(EDUJsonUtil.toJsonString(deviceInfo),
               EDULogApmLogEnum.DEVICEINFO_REPORT.logTypeForUpload,
               EDULogApmLogEnum.DEVICEINFO_REPORT.logUploadLevel);
    }

    public synchronized JSONObject packDevBaseInfoLogV3() {
        Context ctx = APMCore.getContext();
        // The strategy returns finished JSON text, so the only step left here is wrapping it with
        // the DEVICEINFOV3_REPORT settings.
        String json = mDevicePackStrategy.packDevBaseInfoLogV3(ctx);
       return packForStorage(json, EDULogApmLogEnum.DEVICEINFOV3_REPORT.logTypeForUpload,
               EDULogApmLogEnum.DEVICEINFOV3_REPORT.logUploadLevel);
    }

    /**
     * Asynchronous: the strategy calls back with JSON, which is wrapped using the
     * STATUSINFO_REPORT settings and passed on to the caller's callback. The lock is held only
     * while this method runs, so a callback that arrives after the method returns runs without it.
     */
    public synchronized void packDevStatusBaseInfoLogV3(IDevicePackStrategy.ResultCallback<JSONObject> callback) {
        Context ctx = APMCore.getContext();
        // A null callback would throw a NullPointerException only once the strategy answers, not
        // when this method is called.
        mDevicePackStrategy.packDevStatusBaseInfoLogV3(ctx, json -> {
            callback.onResultCallback(packForStorage(json, EDULogApmLogEnum.STATUSINFO_REPORT.logTypeForUpload,
                    EDULogApmLogEnum.STATUSINFO_REPORT.logUploadLevel));
        });
    }

    public synchronized JSONObject packDevTagLog(@NotNull EDULogDeviceInfoTagBean tagBean) {
        // A null bean is logged and produces null instead of an exception. Callers must handle a
        // null result, which the size check below can also return.
        if (tagBean == null) {
            EDULog.e(TAG, "tagBean can not null");
            return null;
        }

        // Example: an extension map with 96 entries gives 96 + 4 = 100 and passes; with 97 entries
        // it gives 101, and the whole report is rejected with null. getExtMap must not return null
        // here.
        if (tagBean.getExtMap().size() + DEVICEINFO_TAG_BASENUMBER > DEVICEINFO_TAG_MAXNUMBER) {
            EDULog.e(TAG, "tagBean tag number exceed max(" + DEVICEINFO_TAG_MAXNUMBER + ")");
            return null;
        }

        List<Map<String, String>> tagList = new ArrayList<>();
        // The four fixed tags always come first, in the order areaId, schoolId, classId, userId.
        // Each value goes through getValidTag.
        tagList.add(new HashMap<String, String>() {{
            put(DEVICEINFO_TAGKEY_KEY, DEVICEINFO_TAG_AREAIA);
            put(DEVICEINFO_TAGKEY_TAG, getValidTag(tagBean.getAreaId()));
        }});
        tagList.add(new HashMap<String, String>() {{
            put(DEVICEINFO_TAGKEY_KEY, DEVICEINFO_TAG_SCHOOLID);
            put(DEVICEINFO_TAGKEY_TAG, getValidTag(tagBean.getSchoolId()));
        }});
        tagList.add(new HashMap<String, String>() {{
            put(DEVICEINFO_TAGKEY_KEY, DEVICEINFO_TAG_CLASSID);
            put(DEVICEINFO_TAGKEY_TAG, getValidTag(tagBean.getClassId()));
        }});
        tagList.add(new HashMap<String, String>() {{
            put(DEVICEINFO_TAGKEY_KEY, DEVICEINFO_TAG_USERID);
            put(DEVICEINFO_TAGKEY_TAG, getValidTag(tagBean.getUserId()));
        }});

        // Extension tags follow in the map's iteration order. Their names are not checked against
        // the fixed four, so an extension key such as userId adds a second entry with that name.
        for (Map.Entry<String, String> entry : tagBean.getExtMap().entrySet()) {
            tagList.add(new HashMap<String, String>() {{
                put(DEVICEINFO_TAGKEY_KEY, entry.getKey());
                put(DEVICEINFO_TAGKEY_TAG, getValidTag(entry.getValue()));
            }});
        }

        EDUUploadTagDeviceInfo deviceTagInfo = new EDUUploadTagDeviceInfo();
        deviceTagInfo.setTags(tagList);

        packContentCommonData(EDU_LOG_REPORT_TYPE_TAG, deviceTagInfo);

       return packForStorage(EDUJsonUtil.toJsonString(deviceTagInfo),
               EDULogApmLogEnum.DEVICEINFO_REPORT.logTypeForUpload,
               EDULogApmLogEnum.DEVICEINFO_REPORT.logUploadLevel);
    }

    /**
     * Works like packDevStatusBaseInfoLogV3, but the callback receives a Pair. Its first item is
     * STATUSINFO_REPORT's logTypeForStore and its second is the wrapped payload.
     */
    public synchronized void packSceneBaseInfoLogV3(
            String executeId, String eventName, List<String> modelNameList,
            IDevicePackStrategy.ResultCallback<Pair<String, JSONObject>> callback) {
        Context ctx = APMCore.getContext();
        mDevicePackStrategy.packSceneBaseInfoLogV3(ctx, executeId, eventName, modelNameList, json -> {
            callback.onResultCallback(new Pair<>(EDULogApmLogEnum.STATUSINFO_REPORT.logTypeForStore,
                    packForStorage(json,
                            EDULogApmLogEnum.STATUSINFO_REPORT.logTypeForUpload,
                            EDULogApmLogEnum.STATUSINFO_REPORT.logUploadLevel)));
        });
    }

    private String getValidTag(String tag) {
        // EDULogBaseUtils.getString is used only for the length test; a tag that passes is
        // returned as the original value, not as getString's result. Example: a 101-character
        // value becomes "", while a 100-character value is kept.
        return EDULogBaseUtils.getString(tag).length() > DEVICEINFO_TAG_MAXLENGTH ? "" : tag;
    }

    //获取一些全局配置信息，该部分信息存入公共extends字段内
    @Override
    protected Map<String, Object> getGlobalExt() {
        // Returns a new HashMap copied from the config map, so anything BasePacker adds to the
        // result does not change the shared config.
        return new HashMap<>(EDULogDeviceInfoConfig.getInstance().getGlobalExtMap());
    }
}
