/*
 * Assembles the parts shared by every log record: common header fields, a device snapshot and a
 * storage JSON wrapper. Subclasses supply the user id and global extension map through two
 * abstract hooks. Both pack methods read those hooks on each call, together with the shared
 * EDULogCommonData settings and the device identifier utilities. The version and package helpers
 * query PackageManager for the app's own package and fall back to an empty string when the lookup
 * fails.
 */
package com.iflytek.edu.log.bizbase.pack;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.iflytek.edu.apm.base.utils.EDUDateUtil;
import com.iflytek.edu.apm.base.utils.EDULog;
import com.iflytek.edu.apm.base.utils.EDULogBaseUtils;
import com.iflytek.edu.apm.base.utils.EDUUniqueLogIdUtil;
import com.iflytek.edu.log.bizbase.apm.CrashEquBean;
import com.iflytek.edu.log.bizbase.config.EDULogCommonData;
import com.iflytek.edu.log.bizbase.index.EDUApmIndexUtil;
import com.iflytek.edu.log.deviceinfo.EDULogBatteryIdentifierUtils;
import com.iflytek.edu.log.deviceinfo.EDULogDeviceIdentifierUtils;
import com.iflytek.edu.log.deviceinfo.EDULogNetworkIdentifierUtils;
import com.iflytek.edu.log.deviceinfo.EDULogSimIdentifierUtils;
import com.iflytek.edu.log.deviceinfo.EDULogStorageIdentifierUtils;

import java.util.Locale;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * 封装特定类型数据
 */

public abstract class BasePacker {

    /**
     * Static so CommonBeanV3 can read the version without a packer instance. It returns "" when
     * the lookup throws, and otherwise whatever versionName the package declares, which may be
     * null.
     */
    public static String getAppVersion() {
        String versionName = "";
        try {
            PackageInfo info = EDULogBaseUtils.getAppContext().getPackageManager().getPackageInfo(EDULogBaseUtils.getAppContext().getPackageName(), 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            EDULog.printStackTrace( e);
        }
        return versionName;
    }

    /**
     * Looks up the app's own package and returns its name, or "" if the lookup fails.
     */
    protected String getAppPackage(){
        String packageName = "";
        try {
            PackageInfo info = EDULogBaseUtils.getAppContext().getPackageManager().getPackageInfo(EDULogBaseUtils.getAppContext().getPackageName(), 0);
            packageName = info.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            EDULog.printStackTrace( e);
        }
        return packageName;
    }

    /**
     * Instance hook over the static lookup so a subclass can report a different version.
     */
    protected String getAppVer(){
        return getAppVersion();
    }

    /**
     * Both hooks are called on every pack call, so their values reflect the moment of packing.
     */
    protected abstract String getUserId();
    protected abstract Map<String, Object> getGlobalExt();

    /**
     * Fills every ApmLogBase field and passes most strings through EDULogBaseUtils.getString. Each
     * call draws a new log id and a new index, so packing the same entity twice overwrites both.
     * extData is stored exactly as getGlobalExt returns it, null included.
     */
    public <T extends ApmLogBase> void packApmContentCommon(String type, T entity){
        entity.setType(type);
        entity.setLogId(EDULogBaseUtils.getString(EDUUniqueLogIdUtil.getLogid()));
        entity.setCrtTs(EDUDateUtil.getCurrentTime());
        entity.setOsVer(EDULogBaseUtils.getString(EDULogDeviceIdentifierUtils.getSystemVersion(EDULogBaseUtils.getAppContext())));
        entity.setNetOpr(EDULogBaseUtils.getString(EDULogSimIdentifierUtils.getCarrierName(EDULogBaseUtils.getAppContext(), -1)));
        entity.setNetType(EDULogBaseUtils.getString(EDULogNetworkIdentifierUtils.getNetType(EDULogBaseUtils.getAppContext(), -1)));
        entity.setuId(EDULogBaseUtils.getString(getUserId()));
        entity.setAppId(EDULogBaseUtils.getString(EDULogCommonData.getInstance().getApmAppId()));
        entity.setAppVer(EDULogBaseUtils.getString(getAppVer()));
        entity.setIdxId(EDUApmIndexUtil.getUniqueIndex(EDULogBaseUtils.getAppContext()));
        entity.setExtData(getGlobalExt());
        entity.setColDownCnl(EDULogBaseUtils.getString(EDULogCommonData.getInstance().getDf()));
        entity.setAppPkg(EDULogBaseUtils.getString(getAppPackage()));
    }

    /**
     * Same sources as packApmContentCommon, written to the V3 field names. No app package is set,
     * since ApmLogBaseV3 has no such field.
     */
    public <T extends ApmLogBaseV3> void packApmContentCommonV3(String type, T entity){
        entity.setLogType(type);
        entity.setLogId(EDULogBaseUtils.getString(EDUUniqueLogIdUtil.getLogid()));
        entity.setEventTime(EDUDateUtil.getCurrentTime());
        entity.setOsVer(EDULogBaseUtils.getString(EDULogDeviceIdentifierUtils.getSystemVersion(EDULogBaseUtils.getAppContext())));
        entity.setNetOpr(EDULogBaseUtils.getString(EDULogSimIdentifierUtils.getCarrierName(EDULogBaseUtils.getAppContext(), -1)));
        entity.setNetType(EDULogBaseUtils.getString(EDULogNetworkIdentifierUtils.getNetType(EDULogBaseUtils.getAppContext(), -1)));
        entity.setuId(EDULogBaseUtils.getString(getUserId()));
        entity.setAppId(EDULogBaseUtils.getString(EDULogCommonData.getInstance().getApmAppId()));
        entity.setAppVer(EDULogBaseUtils.getString(getAppVer()));
        entity.setIdxId(EDUApmIndexUtil.getUniqueIndex(EDULogBaseUtils.getAppContext()));
        entity.setExtData(getGlobalExt());
        entity.setColDownCnl(EDULogBaseUtils.getString(EDULogCommonData.getInstance().getDf()));
    }

    /**
     * Takes a one-time snapshot of device state into a CrashEquBean. Because it is returned as a
     * Map, CrashEquBean must be a Map type. isFront is recorded verbatim as the FRONTS value.
     */
    public Map<String, Object> packEquLog(boolean isFront, @NotNull Context context) {
        CrashEquBean entity = new CrashEquBean();
        entity.setWIFI(String.valueOf(EDULogNetworkIdentifierUtils.getWifiEnable(context, -1)));
        entity.setMNET(String.valueOf(EDULogNetworkIdentifierUtils.getMobileNetEnable(context, -1)));
        entity.setNSI(EDULogNetworkIdentifierUtils.getNetRSSI(context, -1));
        entity.setBL(EDULogBatteryIdentifierUtils.getBatteryLevel(context, -1));
        entity.setCPUA(EDULogDeviceIdentifierUtils.getCpuUsage(context));
        long usedMem = EDULogStorageIdentifierUtils.getUsedMemory(context, -1);
        long totalMem = EDULogStorageIdentifierUtils.getTotalMemory(context, -1);
        // Computes used memory as a percentage with two decimals. For example, 1536 used of 4096
        // total gives "37.50%". The cast to double comes before the multiply, so the product
        // cannot overflow long. A total of 0 yields "0" instead of dividing.
        entity.setMEMA(totalMem != 0 ? String.format(Locale.CHINA, "%.2f%%", (double)usedMem * 100 /totalMem) : "0");
        long SDFreeSize = EDULogStorageIdentifierUtils.getFreeDiskSpace(context);
        long SDAllSize = EDULogStorageIdentifierUtils.getDiskSpace(context, -1);
        // This ratio uses free space over total, not used space. For example, 8 free of 32 gives
        // "25.00%", and a total of 0 yields "0".
        entity.setSYSSPACEA(SDAllSize != 0 ? String.format(Locale.CHINA, "%.2f%%", (double)SDFreeSize * 100 /SDAllSize) : "0");
        entity.setSDSPACEA("");
        entity.setNFC(String.valueOf(EDULogDeviceIdentifierUtils.getNfcOpen(context, -1)));
        entity.setSDC(String.valueOf(EDULogDeviceIdentifierUtils.getSdCardLoaded(context, -1)));
        entity.setGPS(String.valueOf(EDULogDeviceIdentifierUtils.getGpsAvailable(context, -1)));
        entity.setCAM(String.valueOf(EDULogDeviceIdentifierUtils.getCameraAvailable(context, -1)));
        entity.setUSB(String.valueOf(EDULogDeviceIdentifierUtils.getUsbDataAvailable(context)));
        entity.setROOT(EDULogDeviceIdentifierUtils.getHasRoot(context));
        entity.setTIMEZOON(EDULogDeviceIdentifierUtils.getTimeZone(context, -1));
        entity.setUSERT(EDULogDeviceIdentifierUtils.getSystemUptime(context));
        entity.setFRONTS(String.valueOf(isFront));
        entity.setOPLIST(String.valueOf(EDULogDeviceIdentifierUtils.getGpsAvailable(context, -1)));
        // Recorded as true only when getSimsSate returns a value greater than 1.
        entity.setSIM(String.valueOf(EDULogSimIdentifierUtils.getSimsSate(context, -1) > 1));
        return entity;
    }

    /**
     * Shorthand that marks the record as not a crash.
     */
    public JSONObject packForStorage(String content, String type, int level){
        return packForStorage(content , type , level ,false);
    }

    /**
     * Wraps content with package, level, type, a fixed source tag and the crash flag. Any
     * Throwable during the puts is logged, and the partly filled object is still returned.
     * Android's JSONObject.put drops a key whose value is null, so null content or type leaves
     * that key out.
     */
    public JSONObject packForStorage(String content, String type, int level, boolean isCrashType){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("PKG_NAME", getAppPackage());
            jsonObject.put("LOG_CONTENT", content);
            jsonObject.put("LOG_LEVEL", level);
            jsonObject.put("LOG_TYPE", type);
            jsonObject.put("LOG_SOURCE", "EDULOGAPM");
            jsonObject.put("LOG_IS_CRASH", isCrashType);
        } catch (Throwable e) {
            EDULog.printStackTrace( e);
        }
        return jsonObject;
    }
}
