/*
 * An empty public class with no fields, methods or behavior of its own.
 */
package com.iflytek.app.zxcorelib.network.okhttp;

public class NoOpHolder {
}
