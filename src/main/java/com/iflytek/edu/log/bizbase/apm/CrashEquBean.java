/*
 * Collects crash-log device fields in a HashMap, each typed setter storing a String under one
 * fixed lowercase key such as "mema" or "oplist". Because it is itself a map, callers can also
 * read it, or put other keys and non-String values, through the inherited HashMap methods.
 */
package com.iflytek.edu.log.bizbase.apm;

import java.util.HashMap;

/**
 * 崩溃日志，子项目参数
 */

public class CrashEquBean extends HashMap<String, Object> {
    /**
     * These key fields are the only link between setters and map keys; a reader of the map must
     * use the same strings, for example "timezoon" exactly as spelled here.
     */
    private static String MEMA = "mema";
    private static String SDSPACEA = "sdspacea";
    private static String SYSSPACEA = "sysspacea";
    private static String CPUA = "cpua";
    private static String BL = "bl";
    private static String SDC = "sdc";
    private static String GPS = "gps";
    private static String WIFI = "wifi";
    private static String NSI = "nsi";
    private static String FRONTS = "fronts";
    private static String CAM = "cam";
    private static String USERT = "usert";
    private static String SIM = "sim";
    private static String USB = "usb";
    private static String MNET = "mnet";
    private static String NFC = "nfc";
    private static String TIMEZOON = "timezoon";
    //是否root
    private static String ROOT = "root";
    //应用列表
    private static String OPLIST = "oplist";

    /**
     * Each setter is a plain put: a second call replaces the earlier value, and null is stored as
     * a value, so containsKey still reports the key. Example: setMEMA("512") then get("mema")
     * returns "512".
     */
    public void setMEMA(String mema) {
        put(MEMA, mema);
    }

    public void setSDSPACEA(String sdspacea) {
        put(SDSPACEA, sdspacea);
    }

    public void setSYSSPACEA(String sysspacea) {
        put(SYSSPACEA, sysspacea);
    }

    public void setCPUA(String cpua) {
        put(CPUA, cpua);
    }

    public void setBL(String bl) {
        put(BL, bl);
    }

    public void setSDC(String sdc) {
        put(SDC, sdc);
    }

    public void setGPS(String gps) {
        put(GPS, gps);
    }

    public void setWIFI(String wifi) {
        put(WIFI, wifi);
    }

    public void setNSI(String nsi) {
        put(NSI, nsi);
    }

    public void setFRONTS(String fronts) {
        put(FRONTS, fronts);
    }

    public void setCAM(String cam) {
        put(CAM, cam);
    }

    public void setUSERT(String usert) {
        put(USERT, usert);
    }

    public void setSIM(String sim) {
        put(SIM, sim);
    }

    public void setUSB(String usb) {
        put(USB, usb);
    }

    public void setMNET(String mnet) {
        put(MNET, mnet);
    }

    public void setNFC(String nfc) {
        put(NFC, nfc);
    }

    public void setTIMEZOON(String timezoon) {
        put(TIMEZOON, timezoon);
    }

    public void setROOT(String root) {
        put(ROOT, root);
    }

    public void setOPLIST(String oplist) {
        put(OPLIST, oplist);
    }


}
