/*
 * Gives static access to SIM and carrier details through one shared IEDULogSimStrategy: carrier
 * and operator names, operator code, phone type, SIM state, SIM type and MCC. The public
 * initDevice can install a strategy once; otherwise the first getter creates an EDULogSimStrategy.
 * Each getter then delegates to the strategy, and getAllSimInfo collects every reading into one
 * EDULogSimBean.
 */
package com.iflytek.edu.log.deviceinfo;

import android.content.Context;

import com.iflytek.edu.apm.base.utils.EDULog;
import com.iflytek.edu.log.deviceinfo.sim.IEDULogSimStrategy;
import com.iflytek.edu.log.deviceinfo.sim.bean.EDULogSimBean;
import com.iflytek.edu.log.deviceinfo.sim.bean.EDULogSimType;
import com.iflytek.edu.log.deviceinfo.sim.imp.EDULogSimStrategy;

public class EDULogSimIdentifierUtils {
    private static final String TAG = "EDULogSimIdUtils";

    /**
     * Volatile so the double-checked locking hands a fully built strategy to every thread.
     */
    private static volatile IEDULogSimStrategy sDevice = null;

    /**
     * Every reading is requested with -1L as the expire time.
     */
    public static EDULogSimBean getAllSimInfo(Context context) {
        EDULogSimBean result = new EDULogSimBean();
        result.setCarrierName(getCarrierName(context, -1L));
        result.setSimsSate(getSimsSate(context, -1L));
        result.setOperatorName(getOperatorName(context, -1L));
        result.setOperatorCode(getOperatorCode(context, -1L));
        result.setPhoneType(getPhoneType(context, -1L));
        result.setSimType(getSimType(context, -1L));
        result.setSimMCC(getSimMCC(context, -1L));
        return result;
    }

    /**
     * 获取当前SIM卡运营商名称
     *
     * @return
     */
    public static String getCarrierName(Context context, long serviceExpireTime) {
        initDevice();
        return sDevice.getCarrierName(context, serviceExpireTime);
    }

    /**
     * 获取运营商编号
     */
    public static String getOperatorCode(Context context, long serviceExpireTime) {
        initDevice();
        return sDevice.getOperatorCode(context, serviceExpireTime);
    }


    /**
     * 获取运营商名称
     */
    public static String getOperatorName(Context context, long serviceExpireTime) {
        initDevice();
        return sDevice.getOperatorName(context, serviceExpireTime);
    }

    /**
     * 获取手机类型
     * 手机当前的网络类型
     * @return
     */
    public static int getPhoneType(Context context, long serviceExpireTime) {
        // Returns the strategy's int code unchanged.
        initDevice();
        return sDevice.getPhoneType(context, serviceExpireTime);
    }

    /**
     * 获取SIM卡的MCC信息
     *
     * @param context
     * @param serviceExpireTime
     * @return
     */
    public static String getSimMCC(Context context, long serviceExpireTime) {
        initDevice();
        return sDevice.getSimMCC(context, serviceExpireTime);
    }

    /**
     * 获取当前全部SIM卡类型
     *
     * @return
     */
    public static EDULogSimType getSimType(Context context, long serviceExpireTime) {
        // Returns an EDULogSimType object from the strategy rather than a string.
        initDevice();
        return sDevice.getSimType(context, serviceExpireTime);
    }

    /**
     * 获取SIM卡的状态
     *
     * @param context
     * @param serviceExpireTime
     * @return
     */
    public static int getSimsSate(Context context, long serviceExpireTime) {
        initDevice();
        return sDevice.getSimsSate(context, serviceExpireTime);
    }

    /**
     * Only the first strategy is kept. After any getter has installed the default, this call only
     * logs, so it must run before any SIM data is read. A null argument leaves the field unset,
     * and the next getter then installs the default.
     */
    public static void initDevice(IEDULogSimStrategy device) {
        if (sDevice != null) {
            // 只初始化一次
            EDULog.d(TAG, "init device once");
            return;
        }
        synchronized (EDULogSimIdentifierUtils.class) {
            if (sDevice == null) {
                sDevice = device;
            }
        }

    }

    /**
     * Lazily installs the default strategy with the same double-checked locking.
     */
    private static void initDevice() {
        if (sDevice != null) {
            return;
        }
        synchronized (EDULogSimIdentifierUtils.class) {
            if (sDevice == null) {
                sDevice = new EDULogSimStrategy();
            }
        }
    }
}
