/*
 * Wraps the system vibrator: the constructor looks up the service once and logs whether the device
 * has one, and vibrateShort gives a 50 ms pulse.
 */
package com.iflytek.elpmobile.pocketplayer.util;

import android.content.Context;
import android.os.Vibrator;

import androidx.annotation.NonNull;

import com.iflytek.elpmobile.pocketplayer.entity.LogModule;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;

public class VibratorHelper {
    private Vibrator vibrator;

    public VibratorHelper(@NonNull Context context) {
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        String hasVibrator = null;
        if (vibrator.hasVibrator()) {
            hasVibrator = "当前设备有振动器";
        } else {
            hasVibrator = "当前设备无振动器";
        }
        KdktSdkPluginManager.getInstance().writeInfoLog(LogModule.DEFAULT.type, hasVibrator);
    }

    public void vibrateShort() {
        if (!vibrator.hasVibrator()) {
            return;
        }
        // Stops any vibration still running before the new pulse, so rapid calls do not stack.
        vibrator.cancel();
        vibrator.vibrate(50);
    }
}
