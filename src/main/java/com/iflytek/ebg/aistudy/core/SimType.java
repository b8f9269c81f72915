package com.iflytek.ebg.aistudy.core;

/**
 * SIM operator, from the mobile network code.
 */
public enum SimType {
    Null,
    China_Mobile,
    China_Unicom,
    China_Telecom,
    China_Tietong,
    Unknown
}
