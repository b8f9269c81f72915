/*
 * Reads SIM and cell details from the TelephonyManager obtained in the constructor. Most getters
 * wrap a single TelephonyManager call in a try/catch and return null, -1 or 0 on any exception.
 * getCellLocation builds a pipe-separated mcc|mnc|lac|cid|rssi string when the SIM is ready.
 * getSimType classifies the SIM by the two digits after the first three characters of the SIM
 * operator string.
 */
package com.iflytek.ebg.aistudy.core;

import android.content.Context;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

public class SimInfoManager {

    private static final String TAG = "SimInfoManager";

    private static final String SPLIT = "|";

    protected TelephonyManager mTelephonyManager;

    public SimInfoManager(Context context) {
        mTelephonyManager = (TelephonyManager) context.getSystemService(
                Context.TELEPHONY_SERVICE);
    }

    /**
     * Returns an empty string unless the SIM state is ready. Example: operator "46001" with a GSM
     * cell of LAC 4101 and CID 8 gives "460|1|4101|8|0", because mnc is parsed as an int and loses
     * its leading zero. With no cell location, lac and cid stay 0.
     */
    private String getCellLocationImpl() {
        int mnc = 0, mcc = 0, lac = 0, cid = 0, rssi = 0;
        String location = "";

        if (getSimState() == TelephonyManager.SIM_STATE_READY) {
            String networkOperator = mTelephonyManager.getSimOperator();
            mcc = Integer.parseInt(networkOperator.substring(0, 3));
            mnc = Integer.parseInt(networkOperator.substring(3, 5));

            CellLocation cl = mTelephonyManager.getCellLocation();
            if (cl != null) {
                // Any location that is not a GsmCellLocation is cast to CdmaCellLocation, and its
                // network ID and base station ID fill the lac and cid slots.
                if (cl instanceof GsmCellLocation) {
                    GsmCellLocation cellLocation = (GsmCellLocation) cl;
                    lac = cellLocation.getLac();
                    cid = cellLocation.getCid();
                } else {
                    CdmaCellLocation cellLocation = (CdmaCellLocation) cl;
                    lac = cellLocation.getNetworkId();
                    cid = cellLocation.getBaseStationId();
                }
            }
            // rssi 未采集，固定为 0
            location = mcc + SPLIT + mnc + SPLIT + lac + SPLIT + cid + SPLIT + rssi;
        }
        return location;
    }

    /**
     * An exception from the parse or cast, for example a SIM operator shorter than five
     * characters, is swallowed here, and the method returns an empty string.
     */
    public String getCellLocation() {
        String cellLocation = "";

        try {
            cellLocation = getCellLocationImpl();

        } catch (Exception e) {
        }

        return cellLocation;
    }

    public String getDeviceId() {
        try {
            return mTelephonyManager.getDeviceId();
        } catch (Exception e) {
        }
        return null;
    }

    public String getIMSINumber() {
        try {
            return mTelephonyManager.getSubscriberId();
        } catch (Exception e2) {
        }
        return null;
    }

    public String getMCCNumber() {
        String str = getSimOperator();
        // Needs at least five characters. For "46011" this returns "460", and getMNCNumber returns
        // "11".
        if ((str == null) || (!(str.length() >= 5))) {
            return null;
        }
        return str.substring(0, 3);
    }

    public String getMNCNumber() {
        String str = getSimOperator();
        if ((str == null) || (!(str.length() >= 5))) {
            return null;
        }
        return str.substring(3, 5);
    }

    /**
     * Checks for a null manager instead of catching exceptions, returning -1 when the manager is
     * absent.
     */
    public int getMobileNetworkType() {
        TelephonyManager telephonyManager = mTelephonyManager;
        if (telephonyManager != null) {
            return telephonyManager.getNetworkType();
        }
        return -1;
    }

    public String getNetworkOperatorName() {
        try {
            return mTelephonyManager.getNetworkOperatorName();
        } catch (Exception e) {
        }
        return null;
    }

    public int getPhoneType() {
        try {
            if (mTelephonyManager != null) {
                return mTelephonyManager.getPhoneType();
            }
        } catch (Exception e) {
        }
        return -1;
    }

    public String getSimOperator() {
        try {
            return mTelephonyManager.getSimOperator();
        } catch (Exception e) {
        }
        return null;
    }

    public String getSimOperatorName() {
        try {
            return mTelephonyManager.getSimOperatorName();
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * On failure it returns 0, the value of TelephonyManager.SIM_STATE_UNKNOWN, so
     * getCellLocationImpl then produces an empty string.
     */
    public int getSimState() {
        try {
            return mTelephonyManager.getSimState();
        } catch (Exception e2) {
        }
        return 0;
    }

    public SimType getSimType() {
        // Compares only the two MNC digits, as exact strings. For example, "11" maps to
        // China_Telecom and "20" to China_Tietong. A null or empty MNC gives Null, and any
        // unlisted code gives Unknown.
        String mnc = getMNCNumber();
        if ((mnc == null) || (mnc.equals(""))) {
            return SimType.Null;
        }
        if (mnc != null) {
            if ((mnc.equals("00")) || (mnc.equals("02")) || (mnc.equals("04")) || (mnc
                    .equals("07"))) {
                return SimType.China_Mobile;
            } else if ((mnc.equals("01")) || (mnc.equals("06")) || (mnc.equals("09"))) {
                return SimType.China_Unicom;
            } else if ((mnc.equals("03")) || (mnc.equals("05")) || (mnc.equals("11"))) {
                return SimType.China_Telecom;
            } else if (mnc.equals("20")) {
                return SimType.China_Tietong;
            } else {
                return SimType.Unknown;
            }
        } else {
            return SimType.Unknown;
        }
    }

}
