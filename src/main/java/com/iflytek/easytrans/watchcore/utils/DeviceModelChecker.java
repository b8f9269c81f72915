/*
 * Recognises known device models by comparing Build.MODEL against fixed model strings, and checks
 * the device serial against a fixed prefix and marker character. isKnownDevice combines the model
 * tests.
 */
package com.iflytek.easytrans.watchcore.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import app.device.identifier.DeviceIdentifier;

public class DeviceModelChecker {
    private static final String SERIAL_PREFIX = "XFDXJ210E";
    private static final char SERIAL_CHECK_CHAR = 'W';

    public static boolean isKnownDevice() {
        // isAInote is not part of this check, so a device whose model is exactly "AInote" is not
        // counted as known.
        return isAiNote97() || isAiNoteX2() || isAiNoteAir() || isAiNoteT2() || isPx30EinkDevice();
    }

    public static boolean isAiNoteAir() {
        return "iFlytek AiNote Air".equals(Build.MODEL);
    }

    public static boolean isAInote() {
        // Also true for the T2 model, so it overlaps with isAiNoteT2.
        return "AInote".equals(Build.MODEL) || isAiNoteT2();
    }

    public static boolean isPx30EinkDevice() {
        return "px30_ht_eink".equals(Build.MODEL);
    }

    public static boolean isAiNote97() {
        return "IFLYTEK AINOTE 9.7".equals(Build.MODEL);
    }

    public static boolean isAiNoteT2() {
        return "iFlytekAiNoteT2".equals(Build.MODEL);
    }

    public static boolean isAiNoteX2() {
        return "iFlytek AiNote X2".equals(Build.MODEL);
    }

    public static boolean hasValidSerial(Context context) {
        String serial = DeviceIdentifier.getSerialNumber(context);
        if (TextUtils.isEmpty(serial)) {
            return false;
        }
        // The serial must begin with the nine-character prefix and hold the check character at
        // index 13, the fourteenth character.
        if (!serial.startsWith(SERIAL_PREFIX) || SERIAL_CHECK_CHAR != serial.charAt(13)) {
            return false;
        }
        return true;
    }
}
