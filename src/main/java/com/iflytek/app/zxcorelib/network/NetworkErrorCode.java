/*
 * Declares the numeric result and error codes that network callers share.
 */
package com.iflytek.app.zxcorelib.network;

public interface NetworkErrorCode {
    public static final int SUCCESS = 0;
    public static final int FAILURE = 1;

    public static final int ERROR_UNKNOWN = -1;
    public static final int ERROR_LEGACY_NETWORK = 0x00600001;
    public static final int ERROR_SERVER_BUSY = 0x00700001;

    /**
     * 0x00700002 is 7340034 and 0x00700003 is 7340035, matching their names.
     */
    public static final int ERROR_CODE_7340034 = 0x00700002;
    public static final int ERROR_CODE_7340035 = 0x00700003;

    /**
     * 0x0000C35C equals 50012.
     */
    public static final int ERROR_CODE_50012 = 0x0000C35C;

    public interface ErrorInfo {
        String BAD_REQUEST_PARAM = "BAD_REQUEST_PARAM";
    }
}
