package com.iflytek.edu.log.deviceinfo.sim.bean;

/**
 * SIM operator, from the mobile network code. Stored by its ordinal.
 */
public enum EDULogSimType {
    unknown,
    Null,
    China_Mobile,
    China_Unicom,
    China_Telecom,
    China_Tietong;

    /**
     * The type of a stored ordinal; unknown for any other number.
     */
    public static EDULogSimType valueOf(int ordinal) {
        EDULogSimType[] types = values();
        return ordinal >= 0 && ordinal < types.length ? types[ordinal] : unknown;
    }
}
