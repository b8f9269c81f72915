package com.iflytek.xrtcsdk.core.http.socket;

import com.iflytek.xrtcsdk.basic.net.socket.IXMessage;

/**
 * Events of the message socket.
 */
public interface ConnectionListener {

    void onConnect();

    /** The first connection failed; nothing is retried. */
    void onFailure(int errorCode, String errorMsg);

    /** An open connection broke; reconnecting follows. */
    void onConnectionLost();

    void onTryToReconnect();

    void onConnectionRecovery();

    void onMessage(IXMessage message);

    void onClosed(int code, String msg);
}
