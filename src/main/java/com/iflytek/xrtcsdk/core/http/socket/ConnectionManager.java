/*
 * Keeps one OkHttp WebSocket per instance and turns its callbacks into ConnectionListener events.
 * connect resets state and calls open. onOpen reports a first connect or a recovery. onFailure
 * either reports a failed first attempt or posts reconnect on a main-thread handler, which calls
 * onTryToReconnect and then open again. Open and failure events count only for the socket held in
 * webSocket, and closedByUser, set by disconnect and destroyInstance, stops further retries.
 */
package com.iflytek.xrtcsdk.core.http.socket;

import android.os.Handler;
import android.os.Looper;

import com.iflytek.xrtcsdk.basic.log.IXLog;
import com.iflytek.xrtcsdk.basic.net.socket.IXMessage;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * Keeps one message socket open: text frames arrive as {@link IXMessage}s, a lost connection is
 * retried every {@link #RECONNECT_DELAY_MS} up to {@link #MAX_RECONNECTS} times, and disconnect
 * closes it for good.
 */
public class ConnectionManager {

    private static final String TAG = "ConnectionManager";
    static final long RECONNECT_DELAY_MS = 3000;
    static final int MAX_RECONNECTS = 5;

    private static ConnectionManager instance;

    /**
     * OkHttp pings every 20 seconds and fails the socket when no pong comes back, so a silent link
     * still reaches onFailure and the reconnect path.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .pingInterval(20, TimeUnit.SECONDS)
            .build();
    /**
     * Bound to the main looper, so delayed reconnects run on the main thread;
     * removeCallbacksAndMessages(null) drops any that are still queued.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private WebSocket webSocket;
    private ConnectionListener listener;
    private String url;
    /**
     * False until the first onOpen after connect; it picks onConnect or onConnectionRecovery, and
     * decides whether a failure ends the attempt or starts retries.
     */
    private boolean everOpened;
    private boolean closedByUser;
    /**
     * Counts the retries made in the current outage; onOpen and connect set it back to 0.
     */
    private int reconnects;

    public static synchronized ConnectionManager getInstance() {
        if (instance == null) {
            instance = new ConnectionManager();
        }
        return instance;
    }

    public static synchronized void destroyInstance() {
        if (instance != null) {
            instance.closedByUser = true;
            instance.handler.removeCallbacksAndMessages(null);
            if (instance.webSocket != null) {
                // cancel drops the socket at once without a close handshake, and closedByUser
                // makes a late failure callback return early.
                instance.webSocket.cancel();
            }
            instance = null;
        }
    }

    public synchronized void connect(String url, ConnectionListener listener) {
        this.url = url;
        this.listener = listener;
        handler.removeCallbacksAndMessages(null);
        if (webSocket != null) {
            // Once webSocket points elsewhere, the old socket's open and failure callbacks fail
            // the identity check and are ignored.
            webSocket.cancel();
            webSocket = null;
        }
        closedByUser = false;
        everOpened = false;
        reconnects = 0;
        open();
    }

    public synchronized void disconnect(int code) {
        closedByUser = true;
        handler.removeCallbacksAndMessages(null);
        if (webSocket != null) {
            webSocket.close(code, "disconnect");
            webSocket = null;
        }
    }

    private void open() {
        Request request = new Request.Builder().url(url).build();
        webSocket = client.newWebSocket(request, new WebSocketListener() {
            @Override
            public void onOpen(WebSocket socket, Response response) {
                boolean recovered;
                synchronized (ConnectionManager.this) {
                    if (socket != webSocket) {
                        return;
                    }
                    // Example: the first onOpen after connect sees everOpened false and reports
                    // onConnect, while an onOpen reached through reconnect sees true and reports
                    // onConnectionRecovery.
                    recovered = everOpened;
                    everOpened = true;
                    reconnects = 0;
                }
                if (recovered) {
                    listener.onConnectionRecovery();
                } else {
                    listener.onConnect();
                }
            }

            @Override
            public void onMessage(WebSocket socket, String text) {
                IXMessage message = IXMessage.parse(text);
                if (message == null) {
                    IXLog.e(TAG, "onMessage: not a message: " + text);
                    return;
                }
                listener.onMessage(message);
            }

            @Override
            public void onClosed(WebSocket socket, int code, String reason) {
                listener.onClosed(code, reason);
            }

            @Override
            public void onFailure(WebSocket socket, Throwable t, Response response) {
                IXLog.e(TAG, "onFailure: " + t);
                synchronized (ConnectionManager.this) {
                    if (socket != webSocket || closedByUser) {
                        return;
                    }
                    // A failed first attempt is not retried, and -1 is passed when no HTTP
                    // response came back.
                    if (!everOpened) {
                        webSocket = null;
                        listener.onFailure(response != null ? response.code() : -1,
                                String.valueOf(t.getMessage()));
                        return;
                    }
                    if (reconnects == 0) {
                        listener.onConnectionLost();
                    }
                    // Trace: the first failure after an open sees 0, reports the loss and posts
                    // retry 1. Failures at 1 to 4 post retries 2 to 5, and the failure at 5
                    // reports onClosed(-1). That makes five retries with 15 seconds of delay in
                    // all.
                    if (reconnects >= MAX_RECONNECTS) {
                        webSocket = null;
                        listener.onClosed(-1, "reconnect failed");
                        return;
                    }
                    reconnects++;
                    handler.postDelayed(ConnectionManager.this::reconnect, RECONNECT_DELAY_MS);
                }
            }
        });
    }

    private synchronized void reconnect() {
        if (closedByUser) {
            return;
        }
        listener.onTryToReconnect();
        open();
    }
}
