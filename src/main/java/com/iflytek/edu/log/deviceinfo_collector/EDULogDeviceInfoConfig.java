/*
 * A single shared settings object for device-info collection. updateConfig reads a flat property
 * map into on/off switches, a status capture interval, expiry times per service and target, and
 * warn rules keyed by target name. reset restores the defaults. The usable checks combine the
 * inherited component switch with the all switch and the switch for each collector. Until reset
 * runs, the boolean switches hold Java's default false and the interval is 0.
 */
package com.iflytek.edu.log.deviceinfo_collector;

import com.iflytek.edu.apm.base.utils.EDULog;
import com.iflytek.edu.apm.base.utils.EDULogGsonUtils;
import com.iflytek.edu.log.bizbase.config.EDUBaseConfigManager;
import com.iflytek.edu.log.bizbase.config.EDUDefStrategyHelper;
import com.iflytek.edu.log.bizbase.config.EDULogCommonData;
import com.iflytek.edu.log.deviceinfo_collector.beans.EDULogProductInfoBean;
import com.iflytek.edu.log.deviceinfo_collector.beans.ServiceExpireTime;
import com.iflytek.edu.log.deviceinfo_collector.beans.WarnRule;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class EDULogDeviceInfoConfig extends EDUBaseConfigManager {

    /**
     * Created lazily inside the synchronized getInstance, so concurrent first callers still share
     * one object.
     */
    private static EDULogDeviceInfoConfig INSTANCE;
    private static final String TAG = "EDULogDeviceInfoConfig";

    private String mAppId;
    private String mUserId = "";
    private final Map<String, String> mGlobalExtMap = new HashMap<>();

    private EDULogProductInfoBean mProductInfoBean = new EDULogProductInfoBean();

    private boolean mAllSwitch;

    private boolean mDevPropSwitch;

    private boolean mDevStatusSwitch;
    private long mDevStatusCaptureInterval;

    /**
     * Maps "serviceId.target" to an expiry in milliseconds; entries pile up across updateConfig
     * calls and are only removed by reset.
     */
    private HashMap<String, Long> serviceExpireTimes = new HashMap<>();

    public static synchronized EDULogDeviceInfoConfig getInstance() {
        if (null == INSTANCE) {
            INSTANCE = new EDULogDeviceInfoConfig();
        }
        return INSTANCE;
    }

    /**
     * 清除配置，恢复默认值。
     */
    @Override
    public void reset() {
        setComponentSwitch(EDUDefStrategyHelper.ApmEnum.SWITCH_CHILD_COMPONENT.valueBool);

        mAppId = null;
        mUserId = "";
        mGlobalExtMap.clear();

        mProductInfoBean = new EDULogProductInfoBean();
        mAllSwitch = true;
        mDevPropSwitch = true;
        mDevStatusSwitch = true;

        // 60 * 1000 = 60000 ms, so the default status capture interval is one minute.
        mDevStatusCaptureInterval = 60 * 1000L;

        serviceExpireTimes.clear();
    }

    @NotNull
    private static String getKey(String serviceId, String target) {
        // Both the write in updateConfig and the lookup in getServiceExpireTime build keys here,
        // e.g. ("svc", "cpu") gives "svc.cpu", so the two stay in step; string concatenation turns
        // a null part into "null".
        return serviceId + "." + target;
    }

    public Map<String, String> getGlobalExtMap() {
        // Returns the internal map itself, so changes a caller makes to it change this config.
        return mGlobalExtMap;
    }

    public EDULogProductInfoBean getProductInfoBean() {
        return mProductInfoBean;
    }

    public long getDevStatusCaptureInterval() {
        return mDevStatusCaptureInterval;
    }

    /**
     * 设置全局扩展字段。
     *
     * @param globalExtMap 全局扩展字段
     */
    public void setGlobalExtMap(Map<String, String> globalExtMap) {
        // Clearing first means a null or empty argument leaves the map empty, and no old entry
        // survives a new set.
        mGlobalExtMap.clear();
        if (null != globalExtMap && !globalExtMap.isEmpty()) {
            mGlobalExtMap.putAll(globalExtMap);
        }
    }

    /**
     * 设置产品相关的信息。
     *
     * @param productInfoBean 产品信息
     */
    public void setProductInfoBean(EDULogProductInfoBean productInfoBean) {
        // Copies three fields into the existing bean instead of replacing it, so anyone already
        // holding getProductInfoBean's result sees the new values.
        mProductInfoBean.setProductKey(productInfoBean.getProductKey());
        mProductInfoBean.setProductModel(productInfoBean.getProductModel());
        mProductInfoBean.setProductLineCode(productInfoBean.getProductLineCode());
    }

    /**
     * 设置业务层的用户ID。
     *
     * @param userId 用户ID
     */
    public void setUserId(String userId) {
        mUserId = userId;
    }

    /**
     * 返回业务层的用户ID。
     *
     * @return 业务层的用户ID
     */
    public String getUserId() {
        return mUserId;
    }

    @Override
    public void updateConfig(Map<String, Object> properties) {
        super.updateConfig(properties);
        // Null or empty properties return here, after the base class has had them but before the
        // app id is refreshed.
        if (null == properties || properties.isEmpty()) {
            return;
        }
        mAppId = EDULogCommonData.getInstance().getApmAppId();

        for (String key : properties.keySet()) {
            Object obj = properties.get(key);
            if (null == obj) {
                continue;
            }
            switch (key) {
                case "allCollect.allSwitch":
                    // Only a String equal to "1" turns the switch on; an Integer 1 or "true" turns
                    // it off, because equals compares against a String.
                    mAllSwitch = "1".equals(obj);
                    break;
                case "allCollect.deviceInfo.logSwitch":
                    setComponentSwitch("1".equals(obj));
                    break;
                case "allCollect.deviceInfo.devProp.logSwitch":
                    mDevPropSwitch = "1".equals(obj);
                    break;
                case "allCollect.deviceInfo.devStatus.logSwitch":
                    mDevStatusSwitch = "1".equals(obj);
                    break;
                case "allCollect.deviceInfo.devStatus.acquisition":
                    mDevStatusCaptureInterval = validLong(obj.toString(), mDevStatusCaptureInterval);
                    break;
                case "allCollect.deviceInfo.serviceExpireTime":
                    ServiceExpireTime[] items = EDULogGsonUtils.fromJson(obj.toString(), ServiceExpireTime[].class);

                    for (ServiceExpireTime item : items) {
                        try {
                            // expireTime is in seconds and stored in ms, e.g. "30" becomes 30000;
                            // a non-numeric entry is logged and skipped while the other entries
                            // are still stored.
                            serviceExpireTimes.put(getKey(item.getServiceId(), item.getTarget()), Long.parseLong(item.getExpireTime()) * 1000);
                        } catch (NumberFormatException e) {
                            EDULog.e(TAG, e.getMessage());
                        }
                    }
                    break;
                case "allCollect.deviceInfo.warnEvent":
                    // Unlike the expiry map, warn rules are replaced as a whole; if two rules
                    // share a targetName, the later one in the array wins.
                    warnRulesHashMap.clear();
                    WarnRule[] result = EDULogGsonUtils.fromJson(obj.toString(), WarnRule[].class);
                    for (WarnRule item : result) {
                        warnRulesHashMap.put(item.getTargetName(), item);
                    }
                    break;

                default:
                    break;
            }

        }
    }

    private final HashMap<String, WarnRule> warnRulesHashMap = new HashMap<>();

    public HashMap<String, WarnRule> getWarnRulesHashMap() {
        return warnRulesHashMap;
    }

    @Override
    public boolean isComponentUsable() {
        // 开关先判断总开关
        return super.isComponentUsable() && mAllSwitch;
    }

    public boolean isDevPropsCollectorUsable() {
        // isComponentUsable already includes mAllSwitch, so this needs the base switch, the all
        // switch and the device-property switch all on.
        return mAllSwitch && isComponentUsable() && mDevPropSwitch;
    }

    public boolean isDevStatusCollectorUsable() {
        return mAllSwitch && isComponentUsable() && mDevStatusSwitch;

    }

    public String getAppId() {
        return mAppId;
    }

    public long getServiceExpireTime(String serviceName, String subName) {
        Long aLong = serviceExpireTimes.get(getKey(serviceName, subName));
        // A service and target pair with no configured entry reads as 0.
        return aLong == null ? 0 : aLong;
    }

}
