/*
 * Callback that receives bridge message strings the web bridge did not handle.
 */
package com.iflytek.elpmobile.modules.webshadow.webcore;

public interface MessageDispatcher {
    void dispatch(String bridge);
}
