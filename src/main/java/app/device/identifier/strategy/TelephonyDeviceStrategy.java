/*
 * Provider that extends the last step of the serial chain with telephony IDs: when the platform
 * serial is unknown it tries the IMEI and then the device ID from TelephonyManager.
 */
package app.device.identifier.strategy;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.lint.IgnoreLint;

public class TelephonyDeviceStrategy extends AbsDeviceStrategy {

    @Override
    protected String getSerialFallback(Context context) {
        // Only the fallback changes, so ro.serialno and ro.boot.serialno are still tried first; a
        // null or empty telephony result becomes "unknown".
        String result = super.getSerialFallback(context);
        if ("unknown".equals(result) || TextUtils.isEmpty(result)) {
            result = getImeiFromTelephony(context);

            if (TextUtils.isEmpty(result)) {
                result = "unknown";
            }
        }
        return result;
    }

    @IgnoreLint("MissingPermission")
    private String getImeiFromTelephony(Context context) {
        String imei = null;
        if (context != null) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // The public getImei is called only on API 26 and later with READ_PHONE_STATE granted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (context != null &&
                        PackageManager.PERMISSION_GRANTED == context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE)) {
                    imei = tm.getImei();
                }
            }

            // If that gave nothing, getImei is tried reflectively with exceptions swallowed, then
            // getDeviceId when the permission is granted; without a context the method returns
            // null.
            if (TextUtils.isEmpty(imei)) {
                try {
                    imei = (String) tm.getClass().getMethod("getImei").invoke(tm);
                } catch (Exception e) {
				}
            }
            
            if (TextUtils.isEmpty(imei)) {
                if (context != null &&
                        PackageManager.PERMISSION_GRANTED == context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE)) {
                    imei = tm.getDeviceId();
                }
            }
        }
        return imei;
    }
}
