/*
 * Reads battery values as strings, giving "unknown" when no source is available. Health, level,
 * plugged state, status, voltage and temperature all come from one cached copy of the sticky
 * battery-changed broadcast, guarded by the object's lock. Average current and remaining charge
 * are asked of BatteryManager on each call.
 */
package com.iflytek.edu.log.deviceinfo.battery.imp;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.iflytek.edu.log.deviceinfo.base.utils.EDULogCheckSPUtils;
import com.iflytek.edu.log.deviceinfo.battery.IEDULogBatteryStrategy;

/**
 * Battery values from the sticky battery broadcast and BatteryManager. The broadcast is read
 * again once the expire time has passed since the last read.
 */
public class EDULogBatteryStrategy implements IEDULogBatteryStrategy {

    /**
     * Holds the last broadcast read and its time from EDULogCheckSPUtils.getTime(); both are
     * written only in getBatteryIntent.
     */
    private Intent mBatteryIntent;
    private long mBatteryIntentLastTime;

    private synchronized Intent getBatteryIntent(Context context, long expireTime) {
        // The broadcast is read again when nothing is cached, or when isOverFrequencyV2 returns
        // false for the last read time and expireTime; otherwise the cached intent is returned.
        if (mBatteryIntent == null || !EDULogCheckSPUtils.isOverFrequencyV2(mBatteryIntentLastTime, expireTime)) {
            // registerReceiver with a null receiver returns the current sticky broadcast without
            // registering anything. It can return null, which is stored, so the next call reads
            // again.
            mBatteryIntent = context.getApplicationContext()
                    .registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            mBatteryIntentLastTime = EDULogCheckSPUtils.getTime();
        }
        return mBatteryIntent;
    }

    private String getIntExtra(Context context, long expireTime, String name) {
        Intent intent = getBatteryIntent(context, expireTime);
        // A missing extra gives "-1"; "unknown" comes only when no intent could be read.
        return intent == null ? "unknown" : String.valueOf(intent.getIntExtra(name, -1));
    }

    /**
     * Average current in microamperes.
     */
    @Override
    public String getBatteryAverage(Context context, long expireTime) {
        // expireTime is not used here; the value is read fresh on every call.
        BatteryManager manager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        return manager == null ? "unknown"
                : String.valueOf(manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_AVERAGE));
    }

    /**
     * Remaining charge in microampere-hours.
     */
    @Override
    public String getBatteryCapacity(Context context) {
        BatteryManager manager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        return manager == null ? "unknown"
                : String.valueOf(manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER));
    }

    @Override
    public String getBatteryHealth(Context context, long expireTime) {
        return getIntExtra(context, expireTime, BatteryManager.EXTRA_HEALTH);
    }

    /**
     * Charge in percent.
     */
    @Override
    public String getBatteryLevel(Context context, long expireTime) {
        Intent intent = getBatteryIntent(context, expireTime);
        if (intent == null) {
            return "unknown";
        }
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // Gives the whole percent of level over scale, rounded down. For example, 45 of 100 gives
        // "45", 3 of 5 gives "60", and 7 of 9 gives "77". A missing level, or a scale that is
        // missing or zero, gives "unknown".
        return level < 0 || scale <= 0 ? "unknown" : String.valueOf(level * 100 / scale);
    }

    @Override
    public String getBatteryPlugged(Context context, long expireTime) {
        return getIntExtra(context, expireTime, BatteryManager.EXTRA_PLUGGED);
    }

    @Override
    public String getBatteryStatus(Context context, long expireTime) {
        return getIntExtra(context, expireTime, BatteryManager.EXTRA_STATUS);
    }

    /**
     * Voltage in millivolts.
     */
    @Override
    public String getBatteryVoltage(Context context, long expireTime) {
        return getIntExtra(context, expireTime, BatteryManager.EXTRA_VOLTAGE);
    }

    /**
     * Temperature in tenths of a degree Celsius.
     */
    @Override
    public String getTemperature(Context context, long expireTime) {
        return getIntExtra(context, expireTime, BatteryManager.EXTRA_TEMPERATURE);
    }
}
