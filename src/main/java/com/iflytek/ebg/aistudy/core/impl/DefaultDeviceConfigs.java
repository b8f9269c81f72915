/*
 * Concrete device config that sends MAC, serial number and ROM version lookups to DeviceIdentifier
 * without the base class caches.
 */
package com.iflytek.ebg.aistudy.core.impl;

import android.content.Context;

import app.device.identifier.DeviceIdentifier;

public class DefaultDeviceConfigs extends AbsDeviceConfigs {
    
    @Override
    public String getMacAddress(Context context) {
        return DeviceIdentifier.getWlanMacAddressLegacy();
    }

    @Override
    public String getSN(Context context) {
        return DeviceIdentifier.getSerialNumber(context);
    }

    @Override
    public String getIMEI(Context context) {
        // Returns the serial number, so this class never uses the base getDeviceId path for IMEI.
        return getSN(context);
    }

    @Override
    public String getRomVersion(Context context) {
        return DeviceIdentifier.getRomVersionLegacy();
    }
}
