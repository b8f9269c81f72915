/*
 * Turns connectivity broadcasts into connect and disconnect calls for a static observer list.
 * registerReceiver attaches the one shared receiver instance to a context. For each broadcast,
 * onReceive reads the active network and compares it with the last state it saw, so observers hear
 * only real changes. That state lives in the single instance, so it persists across contexts and
 * is not reset by unRegisterReceiver.
 */
package com.iflytek.elpmobile.pocketplayer.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells its observers when the device loses or regains a network connection. One receiver is
 * registered per context; observers are shared.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    public interface NetStateChangeObserver {
        void onDisconnect();

        void onConnect();
    }

    private static final NetworkChangeReceiver sInstance = new NetworkChangeReceiver();
    private static final List<NetStateChangeObserver> sObservers = new ArrayList<>();

    /**
     * Null until the first broadcast arrives; that first broadcast is passed on to observers only
     * when it says disconnected.
     */
    private Boolean mConnected;

    public static void registerObserver(NetStateChangeObserver observer) {
        // Null observers and ones already registered are ignored, so each observer is called once
        // per change.
        if (observer != null && !sObservers.contains(observer)) {
            sObservers.add(observer);
        }
    }

    public static void unRegisterObserver(NetStateChangeObserver observer) {
        sObservers.remove(observer);
    }

    public static void registerReceiver(Context context) {
        context.registerReceiver(sInstance, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static void unRegisterReceiver(Context context) {
        try {
            context.unregisterReceiver(sInstance);
        } catch (IllegalArgumentException e) {
            // Not registered with this context.
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        boolean connected = info != null && info.isConnected();
        // Only a change is reported; the sticky broadcast on registering sets the first state.
        if (mConnected != null && mConnected == connected) {
            return;
        }
        boolean first = mConnected == null;
        mConnected = connected;
        // Example: the first broadcast says connected, so mConnected goes from null to true and
        // nobody is told; a later false broadcast is reported as onDisconnect.
        if (first && connected) {
            return;
        }
        // Iterates over a copy so an observer may register or unregister itself inside its
        // callback without a ConcurrentModificationException.
        for (NetStateChangeObserver observer : new ArrayList<>(sObservers)) {
            if (connected) {
                observer.onConnect();
            } else {
                observer.onDisconnect();
            }
        }
    }
}
