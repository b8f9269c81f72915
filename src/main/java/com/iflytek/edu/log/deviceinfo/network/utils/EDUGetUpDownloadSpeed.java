/*
 * Measures device-wide upload and download speed in KB/s. It samples the cumulative byte counters
 * from TrafficStats and divides the change in bytes by the time since the previous sample. One
 * shared instance keeps the previous counter and timestamp for each direction, so every static
 * entry point feeds the same baseline. getCurrentTotalSpeed takes a baseline sample, waits one
 * second on the main looper, and reports the second sample through a callback, caching it in
 * expiring wrappers. getTotalUpSpeed(long) and getTotalDownSpeed(long) instead return a cached
 * speed until their own interval check asks for a fresh sample.
 */
package com.iflytek.edu.log.deviceinfo.network.utils;

import android.net.TrafficStats;
import android.os.Handler;
import android.os.Looper;

import com.iflytek.edu.apm.base.utils.EDULog;
import com.iflytek.edu.log.deviceinfo.base.utils.EDULogCheckSPUtils;
import com.iflytek.edu.log.deviceinfo.base.wrapper.InfoValidWrapper;
import com.iflytek.edu.log.deviceinfo.device.constant.EServiceType;
import com.iflytek.edu.log.deviceinfo_collector.EDULogDeviceInfoConfig;

import java.math.BigDecimal;

public class EDUGetUpDownloadSpeed {
    private static final String TAG = "EDUGetUpDownloadSpeed";

    private float mLastTotalUp = 0;                 // 记录最后一次上传字节大小，用于计算两次运行的差值

    /**
     * Previous cumulative received-byte count; it starts at 0, so the first download sample is
     * measured against a zero baseline.
     */
    private float mLastTotalDown = 0;

    private float mCurrentTotalUp = 0;              // 最终的上传字节大小

    private float mCurrentTotalDown = 0;

    private float totalUpSpeed = 0;                 // 最后运行返回的总网络上行流量，KB/s

    private float totalDownSpeed = 0;               // 最后运行返回的总网络下行流量，KB/s

    private long lastTimeStampTotalUp = 0;          // 记录最后一次调用的时间，用于计算两次运行的时间差

    /**
     * Time of the previous download sample in epoch milliseconds; it is 0 before the first sample.
     */
    private long lastTimeStampTotalDown = 0;

    private int defaultPointAmount = 2;             // 小数点位数，我们需要为用户保留多少位小数

    /**
     * Shared by the callback path and both interval methods, so a sample taken by one of them
     * moves the baseline the others measure from.
     */
    private static volatile EDUGetUpDownloadSpeed S_INSTANCE = new EDUGetUpDownloadSpeed();


    private static long sLastTotalUpSpeedTime;
    private static float sTotalUpSpeed;

    private static long sLastTotalDownSpeedTime;
    private static float sTotalDownSpeed;

    /**
     * Posts the delayed second sample to the main looper, so the callback always runs on the main
     * thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * These hold the last callback-path speeds, and each expires after the time the device-info
     * config gives for the network-card service and that key.
     */
    private static final InfoValidWrapper<Float> totalUpSpeedWrap = new InfoValidWrapper<>(
            EDULogDeviceInfoConfig.getInstance().getServiceExpireTime(EServiceType.NETWORK_CARD.getServiceId(), "totalUpSpeed"));
    private static final InfoValidWrapper<Float> totalDownSpeedWrap = new InfoValidWrapper<>(
            EDULogDeviceInfoConfig.getInstance().getServiceExpireTime(EServiceType.NETWORK_CARD.getServiceId(), "totalDownSpeed"));

    public interface OnGetTotalSpeedCallback {
        void onGetTotalSpeed(float totalUpSpeed, float totalDownSpeed);
    }

    public static void getCurrentTotalSpeed(OnGetTotalSpeedCallback onGetTotalSpeedCallback) {
        // Only the upload wrapper is checked; both wrappers are updated together, so a valid
        // upload value stands in for a usable download value.
        if (!totalUpSpeedWrap.isInvalid()) {
            onGetTotalSpeedCallback.onGetTotalSpeed(totalUpSpeedWrap.getInfo(), totalDownSpeedWrap.getInfo());
        } else {
            // 先采样一次作为基准，1秒后再采样计算速度
            S_INSTANCE.getTotalUpSpeed();
            S_INSTANCE.getTotalDownSpeed();
            // The second sample divides by the roughly 1000 ms gap since the baseline sample, so
            // the speed covers that one second.
            handler.postDelayed(() -> {
                float totalUpSpeed = S_INSTANCE.getTotalUpSpeed();
                float totalDownSpeed = S_INSTANCE.getTotalDownSpeed();
                totalUpSpeedWrap.update(totalUpSpeed);
                totalDownSpeedWrap.update(totalDownSpeed);
                onGetTotalSpeedCallback.onGetTotalSpeed(totalUpSpeed, totalDownSpeed);
            }, 1000);
        }
    }

    /**
     * 获取当前总下行速度
     *
     * @param serviceExpireTime 当前采样频率
     */
    public static float getTotalDownSpeed(long serviceExpireTime) {
        // When isOverFrequencyV2 returns true for the last sample time, the cached speed is
        // returned unchanged; otherwise a new sample replaces it and the current time is stored.
        if (EDULogCheckSPUtils.isOverFrequencyV2(sLastTotalDownSpeedTime, serviceExpireTime)) {
            return sTotalDownSpeed;
        } else {
            sTotalDownSpeed = S_INSTANCE.getTotalDownSpeed();
            sLastTotalDownSpeedTime = EDULogCheckSPUtils.getTime();
            return sTotalDownSpeed;
        }
    }

    /**
     * 获取当前总上行速度
     *
     * @param serviceExpireTime 当前采样频率
     */
    public static float getTotalUpSpeed(long serviceExpireTime) {
        if (EDULogCheckSPUtils.isOverFrequencyV2(sLastTotalUpSpeedTime, serviceExpireTime)) {
            return sTotalUpSpeed;
        } else {
            sTotalUpSpeed = S_INSTANCE.getTotalUpSpeed();
            sLastTotalUpSpeedTime = EDULogCheckSPUtils.getTime();
            return sTotalUpSpeed;
        }
    }

    /**
     * 获取当前总下行速度，KB/s
     *
     * @return totalDownSpeed
     */
    public float getTotalDownSpeed() {
        float totalDown = TrafficStats.getTotalRxBytes();
        long timeStamp = System.currentTimeMillis();
        // Two samples in the same millisecond would divide by zero, so the previous speed is
        // returned and the baseline is left untouched.
        if (timeStamp == lastTimeStampTotalDown) {
            return totalDownSpeed;
        }
        mCurrentTotalDown = totalDown - mLastTotalDown;
        // Bytes / 1024 gives KB, and times 1000 over the gap in ms gives KB/s; for example,
        // 2,048,000 bytes over 1000 ms gives 2000 KB/s.
        BigDecimal bd = new BigDecimal(mCurrentTotalDown / 1024 * 1000 / ((timeStamp - lastTimeStampTotalDown) * 1.0));
        // Rounded half-up to defaultPointAmount (2) decimals, so 12.346 becomes 12.35.
        totalDownSpeed = bd.setScale(defaultPointAmount, BigDecimal.ROUND_HALF_UP).floatValue();
        // The baseline moves only after a speed is computed, so the next call measures from this
        // sample.
        mLastTotalDown = totalDown;
        lastTimeStampTotalDown = timeStamp;
        EDULog.d(TAG, "EDUGetUpDownloadSpeed#getTotalDownSpeed totalDownSpeed= " + totalDownSpeed);
        return totalDownSpeed;
    }

    /**
     * 获取当前总上行速度，KB/s
     *
     * @return totalUpSpeed
     */

    public float getTotalUpSpeed() {
        // 转为float，避免后面计算出错
        float totalUp = TrafficStats.getTotalTxBytes();
        long timeStamp = System.currentTimeMillis();
        // Same same-millisecond guard as the download path, which keeps the divisor non-zero.
        if (timeStamp == lastTimeStampTotalUp) {
            return totalUpSpeed;
        }
        mCurrentTotalUp = totalUp - mLastTotalUp;
        // 乘1.0使除法按double计算
        // 当前速度 = 使用流量 / 1024 * 1000 / (当前时间 - 开始时间)
        BigDecimal bd = new BigDecimal(mCurrentTotalUp / 1024 * 1000 / ((timeStamp - lastTimeStampTotalUp) * 1.0));
        totalUpSpeed = bd.setScale(defaultPointAmount, BigDecimal.ROUND_HALF_UP).floatValue();
        mLastTotalUp = totalUp;
        lastTimeStampTotalUp = timeStamp;
        EDULog.d(TAG, "EDUGetUpDownloadSpeed#getTotalUpSpeed totalUpSpeed= " + totalUpSpeed);
        return totalUpSpeed;
    }
}
