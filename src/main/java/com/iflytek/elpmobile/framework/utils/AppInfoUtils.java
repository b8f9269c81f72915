/*
 * Reads identity and build facts about the running app and device from Android system services,
 * the package manager and app meta-data. The methods are static and stand alone, except that the
 * channel checks and startWay build on getChannelCode and getVersionCode. Failures in the guarded
 * calls are caught and sent down one reporting path. A join point made from a static part prepared
 * at class load is passed to ExceptionAspectJ and LoggerAspectJ, and the method then returns a
 * fallback value rather than throwing.
 */
package com.iflytek.elpmobile.framework.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.blankj.utilcode.util.MetaDataUtils;
import com.iflytek.elpmobile.framework.utils.logger.LoggerAspectJ;
import com.iflytek.elpmobile.pocketplayer.util.ExceptionAspectJ;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;

import org.aspectj.lang.JoinPoint;

public class AppInfoUtils {
    /**
     * Static join point parts, one per catch clause, filled in once by ajc$preClinit. Each one
     * describes the caught exception type for the reporting calls in its clause.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    private static JoinPoint.StaticPart ajc$tjp_1;
    private static JoinPoint.StaticPart ajc$tjp_2;
    private static JoinPoint.StaticPart ajc$tjp_3;
    private static JoinPoint.StaticPart ajc$tjp_4;
    private static JoinPoint.StaticPart ajc$tjp_5;

    static {
        // Runs before any method can be called, so the catch clauses never read a null static part
        // when they build a join point.
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        // The factory ties every static part it makes to this class. Each makeCatchClauseSig
        // records the class, the exception type and the variable name of one catch clause.
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("AppInfoUtils.java", AppInfoUtils.class);
        ajc$tjp_0 = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.framework.utils.AppInfoUtils", "java.lang.Exception", "e"), 48);
        ajc$tjp_1 = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.framework.utils.AppInfoUtils", "java.lang.Exception", "e"), 76);
        ajc$tjp_2 = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.framework.utils.AppInfoUtils", "java.lang.Exception", "e"), 96);
        ajc$tjp_3 = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.framework.utils.AppInfoUtils", "java.lang.Exception", "e"), 105);
        ajc$tjp_4 = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.framework.utils.AppInfoUtils", "java.io.IOException", "e"), 132);
        ajc$tjp_5 = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.framework.utils.AppInfoUtils", "android.content.pm.PackageManager$NameNotFoundException", "e"), 217);
    }

    public static String getAndroidId(Context context) {
        // Returns whatever Settings.Secure holds for this device. getIMEI and getIMSI also use it
        // as their fallback.
        return Settings.Secure.getString(context.getContentResolver(), "android_id");
    }

    public static String getAppName(Context context) {
        // loadLabel resolves the label through the package manager and falls back to the package
        // name when no label is set.
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static String getAppVersionName(Context context) {
        // A null context yields an empty string instead of a NullPointerException.
        if (context == null) {
            return "";
        }
        PackageInfo packageInfo = null;
        try {
            // Flag 0 asks for the basic PackageInfo only, which already carries versionName.
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_0, null, null, e);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
            e.printStackTrace();
        }
        // Reached when the lookup above threw and was reported.
        if (packageInfo == null) {
            return "";
        }
        return packageInfo.versionName;
    }

    public static String getChannelCode(Context context) {
        // Default channel code, returned unchanged if the package lookup throws
        // NameNotFoundException.
        String str = "11000001";
        try {
            // Without GET_META_DATA, metaData is not filled in.
            // The entry is read as an int, so a numeric meta-data value such as 11020001 comes
            // back as "11020001".
            str = String.valueOf(context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getInt("UMENG_CHANNEL"));
        } catch (PackageManager.NameNotFoundException e) {
            JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_5, null, null, e);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
            e.printStackTrace();
        }
        return str;
    }

    public static String getIMEI(Context context) {
        try {
            // Any exception, such as a SecurityException when the phone-state permission is
            // missing, is reported and answered with the Android ID. Callers therefore get some
            // identifier instead of an exception.
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (Exception e) {
            JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_2, null, null, e);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
            return getAndroidId(context);
        }
    }

    public static String getIMSI(Context context) {
        try {
            // Uses the same fallback as getIMEI: on any exception the Android ID is returned in
            // place of the subscriber ID.
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
        } catch (Exception e) {
            JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_3, null, null, e);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
            return getAndroidId(context);
        }
    }

    public static String getMac(Context context) {
        // The Wi-Fi manager's address is used as is when it is non-empty. Only a null or empty
        // value leads to the file read below.
        String macAddress = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
        if (!TextUtils.isEmpty(macAddress)) {
            return macAddress;
        }
        try {
            // Fall back to the first line of the wlan0 address file
            Process process = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ");
            LineNumberReader lineNumberReader = new LineNumberReader(new InputStreamReader(process.getInputStream()));
            try {
                String str = "";
                // Reads the first line of the file. A null read sends the loop back to the null
                // check, which returns the earlier, empty macAddress. A non-null line ends the
                // loop and is trimmed.
                do {
                    if (str == null) {
                        return macAddress;
                    }
                    str = lineNumberReader.readLine();
                } while (str == null);
                macAddress = str.trim();
            } finally {
                // The finally block ends the process and closes the reader on both the
                // early-return path and the normal path.
                process.destroy();
                lineNumberReader.close();
            }
        } catch (IOException e) {
            // An IOException from exec or from the read is reported, and the Wi-Fi value, which
            // may be null or empty, is returned.
            JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_4, null, null, e);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
            e.printStackTrace();
        }
        return macAddress;
    }

    public static int getVersionCode(Context context) {
        int i = 0;
        if (context == null) {
            return 0;
        }
        try {
            // Any lookup failure leaves i at 0, the same value returned for a null context.
            i = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS).versionCode;
        } catch (Exception e) {
            JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_1, null, null, e);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
            e.printStackTrace();
        }
        return i;
    }

    public static boolean isBuild64() {
        // Boolean.parseBoolean gives true only for the text "true" in any letter case. A missing
        // key or any other text gives false.
        return Boolean.parseBoolean(MetaDataUtils.getMetaDataInApp("APP_BUILD64_KEY"));
    }

    public static boolean isHuangGuangChannel(Context context) {
        // Compares the channel code as a string, so the default code from getChannelCode never
        // matches.
        return "11020001".equals(getChannelCode(context));
    }

    public static boolean isProtectedChannel(Context context) {
        // When the first comparison fails, getChannelCode runs a second package lookup.
        return "11010003".equals(getChannelCode(context)) || "11010004".equals(getChannelCode(context));
    }

    /**
     * Compares the installed version code with the one stored under key_learn_version_code. It
     * returns 0 when nothing is stored, 1 when the installed code is higher, 2 when it is lower
     * and 3 when they are equal. For example, stored 40 and installed 42 gives 1.
     */
    public static int startWay(Context context) {
        int versionCode = getVersionCode(context);
        int savedVersionCode = PreferenceUtils.getInt2("key_learn_version_code", 0);
        if (savedVersionCode == 0) {
            return 0;
        }
        if (versionCode > savedVersionCode) {
            return 1;
        }
        return versionCode < savedVersionCode ? 2 : 3;
    }

    public enum AppStatus {
        FOREGROUND,
        VISIBLE,
        SERVICE,
        BACKGROUND,
        EMPTY,
        UNKNOWN
    }
}
