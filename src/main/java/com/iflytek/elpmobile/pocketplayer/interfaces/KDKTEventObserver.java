/*
 * Event observer: a boolean check on an event key, plus a handler taking that key and untyped
 * data.
 */
package com.iflytek.elpmobile.pocketplayer.interfaces;

public interface KDKTEventObserver extends OnRecvCmdListener {

    void onEvent(String eventKey, Object eventData);

    boolean check(String eventKey);
}
