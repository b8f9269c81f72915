/*
 * Contract for reading SIM and carrier details: operator code and names, country code, phone type,
 * SIM type and SIM state. Every method takes a Context and an expireTime.
 */
package com.iflytek.edu.log.deviceinfo.sim;

import android.content.Context;
import com.iflytek.edu.log.deviceinfo.sim.bean.EDULogSimType;

/**
 * Reads SIM values, each cached for its expire time.
 */
public interface IEDULogSimStrategy {

    String getCarrierName(Context context, long expireTime);

    String getOperatorCode(Context context, long expireTime);

    String getOperatorName(Context context, long expireTime);

    int getPhoneType(Context context, long expireTime);

    String getSimMCC(Context context, long expireTime);

    EDULogSimType getSimType(Context context, long expireTime);

    int getSimsSate(Context context, long expireTime);
}
