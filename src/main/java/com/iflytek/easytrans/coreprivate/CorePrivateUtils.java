/*
 * Final class whose private constructor stops any instantiation or subclassing.
 */
package com.iflytek.easytrans.coreprivate;

public final class CorePrivateUtils {
    private CorePrivateUtils() {
    }
}
