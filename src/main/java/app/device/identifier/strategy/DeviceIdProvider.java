/*
 * Declares the device identity lookups a strategy answers: each takes a Context and returns a
 * String, plus a named property lookup and a reset.
 */
package app.device.identifier.strategy;

import android.content.Context;

public interface DeviceIdProvider {

    String getDeviceId(Context context);

    String getImei(Context context);

    String getMeid(Context context);

    String getIMSI(Context context);

    String getAndroidId(Context context);

    String getBluetoothAddress(Context context);

    String getWifiMac(Context context);

    String getMacAddress(Context context);

    String getProperty(Context context, String varName);

    String getOaid(Context context);

    String getSimSerial(Context context);

    String getIccid(Context context);

    void reset();

}
