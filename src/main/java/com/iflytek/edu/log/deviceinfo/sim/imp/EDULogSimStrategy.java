/*
 * Serves each SIM attribute from its own cached value and timestamp, and asks an
 * EDULogSimInfoHelper only when EDULogCheckSPUtils.isOverFrequencyV2 returns false for that
 * attribute's last fetch time. The attributes are carrier name, operator code and name, phone
 * type, MCC, SIM type and SIM state. The helper is created lazily from the first context passed in
 * and reused afterwards. Every public getter is synchronized on the instance, so a refetch and its
 * timestamp update happen together. Empty strings come back as "unknown", and numeric values are
 * cached as strings and parsed back on the cached path.
 */
package com.iflytek.edu.log.deviceinfo.sim.imp;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.edu.apm.base.utils.EDULog;
import com.iflytek.edu.log.deviceinfo.base.utils.EDULogCheckSPUtils;
import com.iflytek.edu.log.deviceinfo.sim.IEDULogSimStrategy;
import com.iflytek.edu.log.deviceinfo.sim.bean.EDULogSimType;
import com.iflytek.edu.log.deviceinfo.sim.utils.EDULogSimInfoHelper;

public class EDULogSimStrategy implements IEDULogSimStrategy {
    private static final String TAG = "EDULogSimStrategy";

    /**
     * Created on the first refetch and kept, so any later context passed in is ignored.
     */
    private EDULogSimInfoHelper handler;

    private String mCarrierName;
    private long mCarrierNameLastTime;

    /**
     * Numeric and enum attributes are held as decimal strings; each is null until its first
     * refetch, and the cached path reads null as 0 (or as the unknown ordinal for the SIM type).
     */
    private String mPhoneType;
    private long mPhoneTypeLastTime;

    private String mOperatorCode;
    private long mOperatorCodeLastTime;

    private String mOperatorName;
    private long mOperatorNameLastTime;

    private String mSimMCC;
    private long mSimMCCLastTime;

    private String mSimType;
    private long mSimTypeLastTime;

    private String mSimsSate;
    private long mSimsSateLastTime;


    /**
     * Takes the first three characters of an operator code that has at least five characters, so
     * "12345" gives "123"; shorter or null input gives "unknown".
     */
    private String getMCCNumber(String operator) {
        if (null != operator && operator.length() >= 5) {
            return operator.substring(0, 3);
        }
        return "unknown";
    }

    /**
     * Takes characters 3 and 4, so "12345" gives "45" and "123456" also gives "45"; shorter or
     * null input gives "unknown".
     */
    private String getMNCNumber(String operator) {
        if (null != operator && operator.length() >= 5) {
            return operator.substring(3, 5);
        }
        return "unknown";
    }

    private void initHandler(Context context) {
        if (null == handler) {
            handler = new EDULogSimInfoHelper(context);
        }
    }

    @Override
    public synchronized String getCarrierName(Context context, long expireTime) {
        if (!EDULogCheckSPUtils.isOverFrequencyV2(mCarrierNameLastTime, expireTime)) {
            // 已过期 则重新获取
            initHandler(context);
            // An empty value gives "unknown", on refetch as on the cached path.
            mCarrierName = handler.getCarrierName();
            // The raw helper value is stored, so mCarrierName may stay empty and the fallback is
            // applied on every read.
            mCarrierNameLastTime = EDULogCheckSPUtils.getTime();
            return TextUtils.isEmpty(mCarrierName) ? "unknown" : mCarrierName;
        }
        return TextUtils.isEmpty(mCarrierName) ? "unknown" : mCarrierName;
    }

    @Override
    public synchronized String getOperatorCode(Context context, long expireTime) {
        if (!EDULogCheckSPUtils.isOverFrequencyV2(mOperatorCodeLastTime, expireTime)) {
            // 已过期 则重新获取
            initHandler(context);
            mOperatorCode = handler.getSimOperator();
            // Storing "unknown" here lets the cached path return it directly.
            if (TextUtils.isEmpty(mOperatorCode)) {
                mOperatorCode = "unknown";
            }
            mOperatorCodeLastTime = EDULogCheckSPUtils.getTime();
        }
        return TextUtils.isEmpty(mOperatorCode) ? "unknown" : mOperatorCode;
    }

    @Override
    public synchronized String getOperatorName(Context context, long expireTime) {
        if (!EDULogCheckSPUtils.isOverFrequencyV2(mOperatorNameLastTime, expireTime)) {
            // 已过期 则重新获取
            initHandler(context);
            mOperatorName = handler.getSimOperatorName();
            if (TextUtils.isEmpty(mOperatorName)) {
                mOperatorName = "unknown";
            }
            mOperatorNameLastTime = EDULogCheckSPUtils.getTime();
        }
        return TextUtils.isEmpty(mOperatorName) ? "unknown" : mOperatorName;
    }

    @Override
    public synchronized int getPhoneType(Context context, long expireTime) {
        if (!EDULogCheckSPUtils.isOverFrequencyV2(mPhoneTypeLastTime, expireTime)) {
            // 已过期 则重新获取
            initHandler(context);
            int phoneType = handler.getPhoneType();
            mPhoneType = String.valueOf(phoneType);
            mPhoneTypeLastTime = EDULogCheckSPUtils.getTime();
            return phoneType;
        }
        // The cached path parses the stored string, giving 0 if nothing has been stored.
        return TextUtils.isEmpty(mPhoneType) ? 0 : Integer.parseInt(mPhoneType);
    }

    @Override
    public synchronized String getSimMCC(Context context, long expireTime) {
        if (!EDULogCheckSPUtils.isOverFrequencyV2(mSimMCCLastTime, expireTime)) {
            // 已过期 则重新获取
            initHandler(context);
            // The MCC comes from the same operator code as getOperatorCode but is fetched
            // separately, under its own timestamp.
            mSimMCC = getMCCNumber(handler.getSimOperator());
            mSimMCCLastTime = EDULogCheckSPUtils.getTime();
        }
        return TextUtils.isEmpty(mSimMCC) ? "unknown" : mSimMCC;
    }

    @Override
    public synchronized EDULogSimType getSimType(Context context, long expireTime) {
        int defSimType = EDULogSimType.unknown.ordinal();
        if (!EDULogCheckSPUtils.isOverFrequencyV2(mSimTypeLastTime, expireTime)) {
            // 已过期 则重新获取
            initHandler(context);
            // The type is derived from the MNC of the operator code, and its ordinal is cached so
            // the cached path can rebuild it through EDULogSimType.valueOf.
            EDULogSimType simType = getSimType(handler.getSimOperator());
            mSimType = String.valueOf(simType.ordinal());
            mSimTypeLastTime = EDULogCheckSPUtils.getTime();
            return simType;
        } else {
            // With nothing cached, the ordinal of unknown is used.
            defSimType = TextUtils.isEmpty(mSimType) ? defSimType : Integer.parseInt(mSimType);
        }
        return EDULogSimType.valueOf(defSimType);
    }

    @Override
    public synchronized int getSimsSate(Context context, long expireTime) {
        if (!EDULogCheckSPUtils.isOverFrequencyV2(mSimsSateLastTime, expireTime)) {
            // 已过期 则重新获取
            initHandler(context);
            int simState = handler.getSimState();
            mSimsSate = String.valueOf(simState);
            mSimsSateLastTime = EDULogCheckSPUtils.getTime();
            return simState;
        }
        return TextUtils.isEmpty(mSimsSate) ? 0 : Integer.parseInt(mSimsSate);
    }

    /**
     * 根据运营商代码中的MNC获取SIM类型
     */
    private EDULogSimType getSimType(String operator) {
        // For example, "12301" gives MNC "01", which maps below to China_Unicom; a null or
        // too-short code gives "unknown" and reaches the default branch.
        String mNC = getMNCNumber(operator);
        if (TextUtils.isEmpty(mNC)) {
            return EDULogSimType.Null;
        }
        switch (mNC) {
            case "00":
            case "02":
            case "04":
            case "07":
                /*
                移动
                00	中国移动
                02	中国移动
                04	中国移动
                07	中国移动
                */
                return EDULogSimType.China_Mobile;
            case "01":
            case "06":
            case "09":
                /*
                联通
                01	中国联通
                06	中国联通
                09	中国联通
                */
                return EDULogSimType.China_Unicom;
            case "03":
            case "05":
            case "11":
                /*
                电信
                03	中国电信
                05	中国电信
                11	中国电信
                */
                return EDULogSimType.China_Telecom;
            case "20":
                /*
                中国铁通
                */
                return EDULogSimType.China_Tietong;
            // Any unlisted MNC, including the "unknown" fallback, is logged as a warning and
            // mapped to EDULogSimType.unknown.
            default:
                EDULog.w(TAG, "unknown SIM type:" + mNC);
                break;
        }
        return EDULogSimType.unknown;
    }

}
