/*
 * Parses a decimal int, falling back to default (0) on any exception.
 */
package com.iflytek.app.zxcorelib.ext

fun String.parseIntOrDefault(default: Int = 0): Int {
    return try {
        Integer.parseInt(this)
    } catch (e: Exception) {
        default
    }
}
