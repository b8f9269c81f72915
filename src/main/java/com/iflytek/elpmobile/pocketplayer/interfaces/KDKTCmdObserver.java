/*
 * Command observer: a boolean check on a key, plus a handler taking the key, channel, command and
 * extra.
 */
package com.iflytek.elpmobile.pocketplayer.interfaces;

public interface KDKTCmdObserver extends OnRecvCmdListener {

    void onCmd(String key, String channelId, String cmd, String extra);

    boolean check(String key);
}
