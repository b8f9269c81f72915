/*
 * Reads the signal strength of the cells reported by the telephony service and tells whether a VPN
 * is active. Both methods catch every Throwable and log its message at debug level, so callers get
 * fallback values instead of exceptions.
 */
package com.iflytek.edu.log.deviceinfo.network.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.TelephonyManager;
import android.util.Pair;

import com.iflytek.edu.apm.base.utils.EDULog;
import com.iflytek.edu.apm.base.utils.EDULogPermissionUtil;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

public class EDULogDevNetDealUtils {
    private static final String TAG = "EDULogDevNetDealUtils";

    /**
     * Returns (dbm, level), with a default of (-1, 0) when the API level is below 17, the
     * telephony service is missing, fine location permission is not granted, or no known cell type
     * appears. A failure in the middle of the loop returns whatever values were set before it.
     */
    @SuppressLint({"MissingPermission", "ObsoleteSdkInt"})
    public static Pair<Integer, Integer> getMobileSignal(Context context) {
        int dbm = -1;
        int level = 0;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (telephonyManager == null) {
                    return new Pair<>(-1, 0);
                }

                //检查权限
                if (!EDULogPermissionUtil.checkPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    return new Pair<>(-1, 0);
                }

                // Each GSM, CDMA, LTE or WCDMA entry overwrites dbm and level, so the last
                // recognised cell in the list wins and other cell types are skipped.
                List<CellInfo> cellInfos = telephonyManager.getAllCellInfo();
                if (cellInfos != null) {
                    for (CellInfo cellInfo : cellInfos) {
                        if (cellInfo instanceof CellInfoGsm) {//gsm
                            CellSignalStrengthGsm gsm = ((CellInfoGsm) cellInfo).getCellSignalStrength();
                            dbm = gsm.getDbm();
                            level = gsm.getLevel();
                        } else if (cellInfo instanceof CellInfoCdma) {//cdma
                            CellSignalStrengthCdma cdma = ((CellInfoCdma) cellInfo).getCellSignalStrength();
                            dbm = cdma.getDbm();
                            level = cdma.getLevel();
                        } else if (cellInfo instanceof CellInfoLte) {//4g
                            CellSignalStrengthLte lte = ((CellInfoLte) cellInfo).getCellSignalStrength();
                            dbm = lte.getDbm();
                            level = lte.getLevel();
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && cellInfo instanceof CellInfoWcdma) {//3g
                            CellSignalStrengthWcdma wcdma = ((CellInfoWcdma) cellInfo).getCellSignalStrength();
                            dbm = wcdma.getDbm();
                            level = wcdma.getLevel();
                        }
                    }
                }
            }
        } catch (Throwable e) {
            EDULog.d(TAG, null == e.getMessage() ? "" : e.getMessage());
        }
        return new Pair<>(dbm, level);
    }

    @SuppressLint("MissingPermission")
    public static boolean isVpn(ConnectivityManager manager) {
        try {
            // Below API 29 the legacy VPN NetworkInfo is queried directly; a null result throws
            // inside the try and yields false.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                return manager.getNetworkInfo(ConnectivityManager.TYPE_VPN).isConnected();
            }
            boolean isVpn = false;
            Enumeration<NetworkInterface> niList = NetworkInterface.getNetworkInterfaces();
            // From API 29, the string form of each interface is searched; the trailing space in
            // "tun0 " and "ppp0 " keeps a longer name such as tun01 from matching.
            for (NetworkInterface intf : Collections.list(niList)) {
                if (intf.toString().contains("tun0 ")
                        || intf.toString().contains("ppp0 ")) {// VPN_interface_name
                    isVpn = true;
                }
            }
            return isVpn;
        } catch (Throwable e) {
            EDULog.d(TAG, null == e.getMessage() ? "" : e.getMessage());
            // Any failure, including a missing interface list, is logged and reported as no VPN.
            return false;
        }
    }

}
