/*
 * Gives the device id carried by logs by passing the context straight to EDUDevice.getUdid on each
 * call; nothing is kept here.
 */
package com.iflytek.edu.log.deviceinfo.base.wrapper;

import android.content.Context;

import com.iflytek.elpmobile.apm.udid.EDUDevice;

/**
 * The device id the logs carry.
 */
public final class EDULogDevice {

    private EDULogDevice() {
    }

    public static String getDevId(Context context) {
        return EDUDevice.getUdid(context);
    }
}
