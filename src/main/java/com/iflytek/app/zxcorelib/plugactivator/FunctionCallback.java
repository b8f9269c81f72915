/*
 * Receives a status code and message from a called plugin function; PlugManager.callFunction sends
 * -2 when no plugin returned a result.
 */
package com.iflytek.app.zxcorelib.plugactivator;

public interface FunctionCallback {
    void functionCallback(int status, Object message);
}
