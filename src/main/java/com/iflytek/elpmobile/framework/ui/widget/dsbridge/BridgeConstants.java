/*
 * Holds shared bridge constants: an SDK version string, the SUCCESS and FAIL result markers, and
 * two URL prefixes.
 */
package com.iflytek.elpmobile.framework.ui.widget.dsbridge;

public class BridgeConstants {

    public static final String SDK_VERSION = "1.0.01";

    public static final String RESULT_SUCCESS = "SUCCESS";
    public static final String RESULT_FAIL = "FAIL";
    public static final String IMAGE_URL_PREFIX = "aixue_img://";
    public static final String TMP_URL_PREFIX = "aixue_tmp://";

}
