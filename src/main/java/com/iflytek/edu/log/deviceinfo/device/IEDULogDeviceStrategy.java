/*
 * Declares how device facts are collected: maker and model, OS and patch versions, identifiers,
 * screen, CPU, and which features are available. Text values come back as Strings and yes/no
 * checks as booleans. Many getters also take a long rate, and each implementation decides how to
 * use it.
 */
package com.iflytek.edu.log.deviceinfo.device;

import android.content.Context;

import com.iflytek.edu.log.deviceinfo.applist.IObtainAppListStrategy;
import com.iflytek.edu.log.deviceinfo.cpu.IObtainCpuInfoStrategy;

import org.jetbrains.annotations.NotNull;

public interface IEDULogDeviceStrategy {

    String getDevManufacturer();

    String getDevModel();

    String getSystemVersion(Context context);

    String getReleaseVersion(Context context);

    String getApiVersion(Context context);

    String getSnCode(@NotNull Context context, long rate);

    String getAndroidId(Context context, long rate);

    /**
     * getImsi and getCpuUsage carry the same deprecation marker; getSnCode does not.
     */
    @Deprecated
    String getImei(Context context);

    @Deprecated
    String getImsi(Context context);

    String getSecurityVersion(Context context);

    String getRomVersion(Context context, long rate);

    String getBrightness(Context context, long rate);

    String getBrightnessMode(Context context, long rate);

    String getCpuAbi();

    String getJavaVMVersion(Context context);

    @Deprecated
    String getCpuUsage(Context context);

    String getSystemUptime(Context context);

    String getDeviceName(Context context, long rate);

    String getTimeZone(Context context, long rate);

    String getWidthHeight(Context context);

    String getCpus(Context context);

    String getPowerSaveMode(Context context, long rate);

    String getScreenSize(Context context);

    String getScreenOn(Context context, long rate);

    boolean getGpsAvailable(Context context, long rate);

    boolean getSdCardLoaded(Context context, long rate);

    String getScreenDensity(Context context, long rate);

    String getScreenRefreshRate(Context context, long rate);

    String getLanguage(Context context, long rate);

    boolean getCameraAvailable(Context context, long rate);

    boolean isMicroPhoneAvailable(Context context, long rate);

    boolean isHarmony(Context context);

    String getHasRoot(Context context);

    boolean getDebugOpen(Context context, long rate);

    String getOpenSitCheck(Context context, long rate);

    boolean getUsbDataAvailable(Context context);

    boolean getNfcOpen(Context context, long rate);

    String getVoiceWakeUp(Context context, long rate);

    /**
     * These two getters take an interval instead of a rate and return strategy objects. The CPU
     * one returns an IObtainCpuInfoStrategy, the interface that ObtainCpuInfoStrategyImpl
     * implements.
     */
    IObtainAppListStrategy getAppListStrategy(long interval);

    IObtainCpuInfoStrategy getCpuInfoStrategy(long interval);

}
