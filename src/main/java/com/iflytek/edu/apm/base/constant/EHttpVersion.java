package com.iflytek.edu.apm.base.constant;

/**
 * Protocol version of the log upload and device info interfaces.
 */
public enum EHttpVersion {
    V2,
    V3
}
