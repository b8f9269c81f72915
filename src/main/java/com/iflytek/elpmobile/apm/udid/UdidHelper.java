/*
 * Non-instantiable holder with a private constructor and no members.
 */
package com.iflytek.elpmobile.apm.udid;

public final class UdidHelper {

    private UdidHelper() {
    }
}
