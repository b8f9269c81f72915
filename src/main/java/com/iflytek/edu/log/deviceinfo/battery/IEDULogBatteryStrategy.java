package com.iflytek.edu.log.deviceinfo.battery;

import android.content.Context;

/**
 * Reads battery values; each one is read again once its expire time has passed.
 */
public interface IEDULogBatteryStrategy {

    String getBatteryAverage(Context context, long expireTime);

    String getBatteryCapacity(Context context);

    String getBatteryHealth(Context context, long expireTime);

    String getBatteryLevel(Context context, long expireTime);

    String getBatteryPlugged(Context context, long expireTime);

    String getBatteryStatus(Context context, long expireTime);

    String getBatteryVoltage(Context context, long expireTime);

    String getTemperature(Context context, long expireTime);
}
