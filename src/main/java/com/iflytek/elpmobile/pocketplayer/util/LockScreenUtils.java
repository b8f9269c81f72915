/*
 * Reports whether the device is locked, or has a secure lock screen set up.
 */
package com.iflytek.elpmobile.pocketplayer.util;

import android.app.KeyguardManager;
import android.content.Context;

public class LockScreenUtils {

    public static boolean isLockScreenActive(Context ctx) {
        KeyguardManager km = (KeyguardManager) ctx.getSystemService(Context.KEYGUARD_SERVICE);
        boolean phoneLock = km.isKeyguardLocked();//判断设备是否处于锁屏状态
        // isKeyguardSecure is true whenever a PIN, pattern, password or SIM lock is set up, so the
        // result is true on such devices even while they are unlocked.
        if(phoneLock || km.isKeyguardSecure()) {//锁屏处于运行状态
            return true;
        }else{
            return false;
        }
    }


}
