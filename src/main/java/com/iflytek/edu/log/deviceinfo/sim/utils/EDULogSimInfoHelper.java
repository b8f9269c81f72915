/*
 * Reads carrier and SIM details from the telephony service fetched once in the constructor, and
 * keeps every getter from throwing. Each getter catches any Throwable and logs its message, using
 * an empty string when the message is null. It then returns a fallback: "unknown" for strings, -1
 * for the phone type and SIM_STATE_UNKNOWN for the SIM state.
 */
package com.iflytek.edu.log.deviceinfo.sim.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.iflytek.edu.apm.base.utils.EDULog;

public class EDULogSimInfoHelper {

    private static final String TAG = "EDULogSimInfoHandler";

    protected TelephonyManager mTelephonyManager;

    public EDULogSimInfoHelper(Context context) {
        mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public String getCarrierName() {
        try {
            String carrierName = mTelephonyManager.getNetworkOperatorName();
            // An empty or null network operator name is also reported as "unknown", so callers see
            // one value for both the missing and the failing case.
            return TextUtils.isEmpty(carrierName) ? "unknown" : carrierName;
        } catch (Throwable e) {
            EDULog.d(TAG, null == e.getMessage() ? "" : e.getMessage());
        }

        return "unknown";
    }

    public int getPhoneType() {
        try {
            return mTelephonyManager.getPhoneType();
        } catch (Throwable e) {
            EDULog.d(TAG, null == e.getMessage() ? "" : e.getMessage());
        }

        return -1;
    }

    public String getSimOperator() {
        try {
            // Unlike getCarrierName, an empty value from the service is passed through unchanged;
            // only a thrown error gives "unknown".
            return mTelephonyManager.getSimOperator();
        } catch (Throwable e) {
            EDULog.d(TAG, null == e.getMessage() ? "" : e.getMessage());
        }

        return "unknown";
    }

    public String getSimOperatorName() {
        try {
            return mTelephonyManager.getSimOperatorName();
        } catch (Throwable e) {
            EDULog.d(TAG, null == e.getMessage() ? "" : e.getMessage());
        }

        return "unknown";
    }

    public int getSimState() {
        try {
            return mTelephonyManager.getSimState();
        } catch (Throwable e) {
            EDULog.d(TAG, null == e.getMessage() ? "" : e.getMessage());
        }

        return TelephonyManager.SIM_STATE_UNKNOWN;
    }
}
