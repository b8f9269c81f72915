/*
 * Watches for any network that offers internet access, from construction until release, and logs
 * each change. It broadcasts a UI message: code 226 when a network becomes available and 225 when
 * one is lost. The constructor registers the callback at once on API 21 and above, so each
 * instance should be paired with a release() call to unregister it. On older versions nothing is
 * registered, and release() only clears the field.
 */
package com.iflytek.elpmobile.pocketplayer.view.superplayview;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.Utils;
import com.iflytek.elpmobile.pocketplayer.message.UiMessageUtils;
import com.iflytek.elpmobile.pocketplayer.util.KDKTLogUtils;

/**
 * 网络监控
 */
public class NetworkMonitor {
    private static final String TAG = "NetworkMonitor";
    private ConnectivityManager mConnectivityManager;
    private ConnectivityManager.NetworkCallback mNetworkCallback;

    
    public NetworkMonitor() {
        initNetworkMonitor();
    }

    private void initNetworkMonitor() {
        // NetworkCallback and registerNetworkCallback exist only from API 21, so below that both
        // fields stay null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mConnectivityManager = (ConnectivityManager) Utils.getApp().getSystemService(Context.CONNECTIVITY_SERVICE);
            mNetworkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(@NonNull Network network) {
                    super.onAvailable(network);
                    KDKTLogUtils.write(TAG, "网络已恢复");
                    // onAvailable runs once per matching network, so with two networks up, 226 can
                    // be sent twice.
                    UiMessageUtils.getInstance().send(226);
                }

                @Override
                public void onLost(@NonNull Network network) {
                    super.onLost(network);
                    KDKTLogUtils.write(TAG, "网络连接断开");
                    // onLost runs for each network that goes away, so 225 can be sent while
                    // another network is still connected.
                    UiMessageUtils.getInstance().send(225);
                }
            };
            // Only the internet capability is required, so any transport qualifies.
            NetworkRequest request = new NetworkRequest.Builder()
                    .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    .build();
            if (mConnectivityManager != null) {
                mConnectivityManager.registerNetworkCallback(request, mNetworkCallback);
            }
        }
    }

    public void release() {
        // Unregistering a callback the system no longer holds throws, and the catch keeps
        // release() from failing on a second call.
        try {
            if (mConnectivityManager != null && mNetworkCallback != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mConnectivityManager.unregisterNetworkCallback(mNetworkCallback);
            }
        } catch (Exception e) {
            String message = "unregisterNetworkCallback failed: " + e.getMessage();
        }
        // With the callback cleared, any later release() skips the unregister call.
        mNetworkCallback = null;
    }
}
