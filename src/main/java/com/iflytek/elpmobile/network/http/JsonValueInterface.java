/*
 * Supplies a value already escaped for JSON, as a byte array.
 */
package com.iflytek.elpmobile.network.http;

public interface JsonValueInterface {
    byte[] getEscapedJsonValue();
}
