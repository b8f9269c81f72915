/*
 * Makes utils.StatusBarUtils' static methods reachable from this package; cannot be instantiated.
 */
package com.iflytek.app.zxuilib.util;

/**
 * 同 com.iflytek.app.zxuilib.utils.StatusBarUtils
 */
public class StatusBarUtils extends com.iflytek.app.zxuilib.utils.StatusBarUtils {

    private StatusBarUtils() {
    }
}
