/*
 * Holds shared string key names for the error code, error info, result and token.
 */
package com.iflytek.elpmobile.network.http;

public class TagConstants {
    public final static String errorCode="errorCode";
    public final static String errorInfo="errorInfo";
    public final static String result="result";

    public final static String token="token";
}
