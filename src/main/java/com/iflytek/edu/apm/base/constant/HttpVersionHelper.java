package com.iflytek.edu.apm.base.constant;

/**
 * The protocol version the SDK speaks.
 */
public final class HttpVersionHelper {

    private static final EHttpVersion CUR_VERSION = EHttpVersion.V2;

    private HttpVersionHelper() {
    }

    public static EHttpVersion getCurVersion() {
        return CUR_VERSION;
    }
}
