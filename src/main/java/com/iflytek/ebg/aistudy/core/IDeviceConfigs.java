package com.iflytek.ebg.aistudy.core;

import android.content.Context;

/**
 * Identity and screen values of one kind of device, registered in DeviceParamsUtils under a
 * device key.
 */
public interface IDeviceConfigs {

    String getAndroidId(Context context);

    String getBTAddress(Context context);

    String getDeviceId(Context context);

    String getIMEI(Context context);

    String getIMSI(Context context);

    String getMacAddress(Context context);

    String getRomVersion(Context context);

    String getSN(Context context);

    float getScreenDensity(Context context);

    int getScreenHeight(Context context);

    int getScreenWidth(Context context);

    String getSerialNo(Context context);

    SimInfoManager getSimInfoManager(Context context);
}
