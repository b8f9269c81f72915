/*
 * Fills the fields shared by every statistics log bean and wraps a serialized log into the record
 * that is stored. packContentCommonData gathers each value afresh on every call from config,
 * package info, device, network and session utilities, then writes them into the bean.
 * packForStorage puts the serialized content into a flat JSON envelope together with the package
 * name, type and level. Getters that can fail catch the error, print it and fall back to an empty
 * value rather than throwing.
 */
package com.iflytek.edu.statistics.pack.content;

import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.iflytek.edu.apm.base.utils.EDUDateUtil;
import com.iflytek.edu.apm.base.utils.EDUJsonUtil;
import com.iflytek.edu.apm.base.utils.EDULog;
import com.iflytek.edu.apm.base.utils.EDULogBaseUtils;
import com.iflytek.edu.apm.base.utils.EDULogSPUtils;
import com.iflytek.edu.apm.base.utils.EDUUniqueLogIdUtil;
import com.iflytek.edu.log.bizbase.index.EDUBigDataIndexUtil;
import com.iflytek.edu.log.deviceinfo.EDULogDeviceIdentifierUtils;
import com.iflytek.edu.log.deviceinfo.EDULogNetworkIdentifierUtils;
import com.iflytek.edu.log.deviceinfo.EDULogSimIdentifierUtils;
import com.iflytek.edu.statistics.EDULogStasDataCollector;
import com.iflytek.edu.statistics.config.EDUBigDataConfigManager;
import com.iflytek.edu.statistics.content.LogBaseBean;
import com.iflytek.edu.statistics.pack.utils.OldUniqueIDUtil;
import com.iflytek.edu.statistics.pack.utils.SensitiveInfoUtil;
import com.iflytek.edu.statistics.utils.EDULogBig;

import java.util.Map;

import org.json.JSONObject;

/**
 * 具体日志json公共包装类
 */
class ContentCommonPackHelper {

    /**
     * 普通日志txt 输出的 TAG
     */
    private static final String TAG = "ContentCommonPackHelper";

    /**
     * Static, and called that way by LogContentPackHelper.packForRequestRemoteConfig; it reads the
     * context from EDULogBaseUtils, unlike the other getters here. A missing package gives an
     * empty result, while a null versionName comes out as the text "null" through String.valueOf.
     */
    protected static String getAppVersion() {
        String appVersion = "";
        try {
            appVersion = EDULogBaseUtils.getAppContext().getPackageManager().getPackageInfo(EDULogBaseUtils.getAppContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            EDULogBig.printStackTrace(e);
        }
        return String.valueOf(appVersion);
    }

    protected String getAppId() {
        return EDULogBaseUtils.getString(EDUBigDataConfigManager.getInstance().getAppId());
    }

    protected String getAppName() {
        String name = "";
        try {
            int appNameResId = EDULogStasDataCollector.getApplicationContext().getPackageManager().getPackageInfo(
                    EDULogStasDataCollector.getApplicationContext().getPackageName(), 0).applicationInfo.labelRes;
            // A labelRes of 0 means the label is not a string resource, so a fixed label is used
            // instead of a resource lookup; any failure, not just a missing package, leaves the
            // name empty.
            if (appNameResId == 0) {
                name = "单元测试";
            } else {
                name = EDULogStasDataCollector.getApplicationContext().getResources().getString(appNameResId);
            }
        } catch (Throwable e) {
            EDULogBig.printStackTrace(e);
        }
        return name;
    }

    protected String getAppPackage() {
        String appPackage = "";
        try {
            appPackage = EDULogStasDataCollector.getApplicationContext().getPackageManager().getPackageInfo(
                    EDULogStasDataCollector.getApplicationContext().getPackageName(), 0).packageName;
        } catch (PackageManager.NameNotFoundException e) {
            EDULogBig.printStackTrace(e);
        }
        return appPackage;
    }

    /**
     * 获取当前日志生成的时间戳
     */
    protected Long getCreateTimestamp() {
        return EDUDateUtil.getCurrentTime();
    }

    /**
     * 获取是否是测试模式
     */
    protected int getDebugModel() {
        // 1 when EDULogBig logging is enabled, otherwise 0.
        return EDULogBig.isLogEnabled() ? 1 : 0;
    }

    protected String getGlobalExtData() {
        Map<String, String> map = EDUBigDataConfigManager.getInstance().getGlobalExtMap();
        String jsonStr = null;
        try {
            jsonStr = EDULogBaseUtils.getString(EDUJsonUtil.mapToJson(map));
        } catch (Throwable e) {
            EDULog.printStackTrace(e);
        }
        // Either a failed conversion or an empty result is replaced by an empty JSON object, so
        // this field is never blank.
        if (TextUtils.isEmpty(jsonStr)) {
            jsonStr = "{}";
        }
        return jsonStr;
    }

    /**
     * 获取全局唯一索引
     */
    protected long getIndexId() {
        return EDUBigDataIndexUtil.getUniqueIndex();
    }

    /**
     * 获取日志ID
     */
    protected String getLogId() {
        return EDULogBaseUtils.getString(EDUUniqueLogIdUtil.getLogid());
    }

    /**
     * 获取运营商名称
     *
     * @return 运营商名称
     */
    protected String getNetworkOperation() {
        return EDULogSimIdentifierUtils.getCarrierName(EDULogStasDataCollector.getApplicationContext(), -1L);
    }

    /**
     * 获取日志上报的网络类型
     *
     * @return 网络类型
     */
    protected String getNetworkType() {
        return EDULogNetworkIdentifierUtils.getNetType(EDULogStasDataCollector.getApplicationContext(), -1L);
    }

    /**
     * 获取唯一设备ID
     */
    protected String getOldDeviceId() {
        return OldUniqueIDUtil.getUniqueID();
    }

    /**
     * 获取SessionId
     */
    protected String getSessionId() {
        Object sessionId = EDULogSPUtils.getSp(EDULogStasDataCollector.getApplicationContext(), "EDULOGSTAS_BIGDATA_SESSION_ID", "");
        // A stored value that is missing or not a String gives an empty session id.
        if (sessionId instanceof String) {
            return String.valueOf(sessionId);
        }
        return "";
    }

    /**
     * 获取系统版本号
     */
    protected String getSystemVersion() {
        return EDULogDeviceIdentifierUtils.getSystemVersion(EDULogStasDataCollector.getApplicationContext());
    }

    /**
     * 获取 设置的UserId
     */
    protected String getUserUniqueId() {
        return EDULogBaseUtils.getString(EDUBigDataConfigManager.getInstance().getUserId());
    }


    /**
     * 组装公共信息
     */
    public <T extends LogBaseBean> void packContentCommonData(String type, T bean) {
        // Every value is fetched anew on each call rather than cached, so a config change such as
        // a new user id shows up in the next packed log. Subclass code that overrides app id, user
        // id or global ext must run after this call, because this call would otherwise overwrite
        // those values.
        bean.setType(type);
        bean.setLogId(EDULogBaseUtils.getString(EDUUniqueLogIdUtil.getLogid()));
        bean.setCrtTs(getCreateTimestamp());
        bean.setOsVer(getSystemVersion());
        bean.setNetOpr(getNetworkOperation());
        bean.setNetType(getNetworkType());
        bean.setuId(getUserUniqueId());
        bean.setAppId(getAppId());
        bean.setAppVer(getAppVersion());
        bean.setAppPkg(getAppPackage());
        bean.setAppName(getAppName());
        bean.setSdkVer(getSdkVersion());
        bean.setgExtData(getGlobalExtData());
        bean.setSid(getSessionId());
        bean.setOldDevId(getOldDeviceId());
        bean.setIdxId(getIndexId());
        //是否是debug模式
        bean.setDbgMdl(getDebugModel());

        // Device identifiers come from the SensitiveInfoUtil singleton rather than from the
        // getters above.
        bean.setArdId(SensitiveInfoUtil.getInstance().getAndroidId());
        bean.setImei(SensitiveInfoUtil.getInstance().getImei());
        bean.setImsi(SensitiveInfoUtil.getInstance().getImsi());
        bean.setSn(SensitiveInfoUtil.getInstance().getSn());
        bean.setMac(SensitiveInfoUtil.getInstance().getMac());
        bean.setColDownCnl(EDULogBaseUtils.getString(EDUBigDataConfigManager.getInstance().getChannel()));
    }


    /**
     * 存储日志时的包装
     */
    public JSONObject packForStorage(String content, String logType, int logLevel) {
        // Flat envelope: LOG_CONTENT holds the bean already serialized to a string, not a nested
        // object, and LOG_SOURCE is a fixed tag. A put failure is printed and the partly filled
        // object is still returned.
        JSONObject result = new JSONObject();
        try {
            result.put("PKG_NAME", getAppPackage());
            result.put("LOG_CONTENT", content);
            result.put("LOG_LEVEL", logLevel);
            result.put("LOG_TYPE", logType);
            result.put("LOG_SOURCE", "EDULOGSTAS");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The same constant goes into every bean's SDK version field and into the remote config
     * request.
     */
    protected static String getSdkVersion() {
        return "2.2.1.0";
    }
}
