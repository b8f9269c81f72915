/*
 * Gives a value as JSON bytes that are already escaped.
 */
package com.iflytek.app.zxcorelib.network;

public interface EscapedJsonValue {
    byte[] getEscapedJsonValue();
}
