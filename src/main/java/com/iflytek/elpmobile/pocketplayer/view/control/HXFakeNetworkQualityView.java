/*
 * Shows a connection-type icon and a quality label that track the device's network while the view
 * is attached to a window. Attaching registers a ConnectivityManager.NetworkCallback on API 21 and
 * above, or a CONNECTIVITY_ACTION broadcast receiver below that, and detaching removes whichever
 * one is held. The callback path turns NetworkCapabilities into a level from 1 to 6 with
 * mapBandwidthToQuality and posts updateNetworkQuality through mHandler. The legacy path calls
 * checkNetworkLegacy, which can only tell connected from not connected. Clicking the view opens a
 * connection-detect dialog and starts a DNS test.
 */
package com.iflytek.elpmobile.pocketplayer.view.control;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.event.view.AxObserverFramelayout;
import com.iflytek.elpmobile.pocketplayer.util.TestDnsUtils;
import com.iflytek.elpmobile.pocketplayer.view.KDKTConnectionDetectDialog;

public class HXFakeNetworkQualityView extends AxObserverFramelayout {

    private ImageView mIvType;
    private TextView mTvQuality;
    /**
     * Both registration and checkNetworkLegacy return early while this is null, so the view then
     * keeps its layout defaults.
     */
    private ConnectivityManager mConnectivityManager;
    /**
     * Non-null means the callback is registered; it is reset to null on detach so the next attach
     * registers a fresh one.
     */
    private ConnectivityManager.NetworkCallback mNetworkCallback;
    /**
     * Non-null means the receiver is registered, with the same reset-on-detach rule as
     * mNetworkCallback.
     */
    private BroadcastReceiver mLegacyReceiver;

    public HXFakeNetworkQualityView(@NonNull Context context) {
        this(context, null);
    }

    public HXFakeNetworkQualityView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int bindLayout() {
        return R.layout.kdkt_zb_hx_network_quality_view;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);

        mIvType = findViewById(R.id.iv_type);
        mTvQuality = findViewById(R.id.tv_quality);

        mConnectivityManager =
                (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        // The dialog is shown before the DNS test starts.
        setOnClickListener(v -> {
            Dialog dialog = new KDKTConnectionDetectDialog(getContext());
            dialog.show();
            TestDnsUtils.INSTANCE.test();
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is tied to attach and release to detach, so a detached view holds no system
        // callback or receiver.
        registerNetworkCallback();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterNetworkCallback();
    }

    // ===== 根据网络质量更新 UI =====
    private void updateNetworkQuality(boolean isWifi, int level) {

        // Levels 4 and 5 share one branch but differ by transport: Wi-Fi shows the bad text and
        // bad Wi-Fi icon at either level. Otherwise level 5 shows bad and level 4 shows poor; for
        // example, level 4 on cellular gives the poor text and the poor network icon.
        Resources resources = getContext().getResources();

        String qualityText;
        Drawable icon;

        /*
         1: Excellent
         2: Good
         3: Normal
         4: Poor
         5: Bad
         6: None
        */
        switch (level) {

            case 5:
            case 4:
                qualityText = resources.getString(
                        (isWifi || level == 5)
                                ? R.string.kdkt_zb_network_quality_bad
                                : R.string.kdkt_zb_network_quality_poor
                );
                icon = isWifi
                        ? resources.getDrawable(R.drawable.kdkt_zb_quality_wifi_bad)
                        : resources.getDrawable(
                        level == 5
                                ? R.drawable.kdkt_zb_quality_network_bad
                                : R.drawable.kdkt_zb_quality_network_poor
                );
                break;

            // Level 6 comes from an unvalidated network, from onLost with no validated
            // replacement, or from the legacy path with no connected network.
            case 6:
                qualityText = resources.getString(R.string.kdkt_zb_network_quality_none);
                icon = isWifi
                        ? resources.getDrawable(R.drawable.kdkt_zb_quality_wifi_none)
                        : resources.getDrawable(R.drawable.kdkt_zb_quality_network_none);
                break;

            case 3:
                qualityText = resources.getString(R.string.kdkt_zb_network_quality_normal);
                icon = isWifi
                        ? resources.getDrawable(R.drawable.kdkt_zb_quality_wifi_normal)
                        : resources.getDrawable(R.drawable.kdkt_zb_quality_network_normal);
                break;

            // Any value outside 3 to 6 falls here and is shown as good, so levels 1 and 2 look the
            // same.
            case 1:
            case 2:
            default:
                qualityText = resources.getString(R.string.kdkt_zb_network_quality_good);
                icon = isWifi
                        ? resources.getDrawable(R.drawable.kdkt_zb_quality_wifi_good)
                        : resources.getDrawable(R.drawable.kdkt_zb_quality_network_good);
                break;
        }

        // The icon is applied as the background, not as the ImageView source.
        mIvType.setBackground(icon);
        mTvQuality.setText(qualityText);
    }

    private void registerNetworkCallback() {

        if (mConnectivityManager == null) {
            return;
        }

        // ===== Android 5.0+ =====
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            // Repeated attaches without a detach return here, so at most one callback is
            // registered.
            if (mNetworkCallback != null) {
                return;
            }

            mNetworkCallback = new ConnectivityManager.NetworkCallback() {

                @Override
                public void onCapabilitiesChanged(
                        @NonNull Network network,
                        @NonNull NetworkCapabilities capabilities) {

                    // Level and transport are computed on the callback's thread and captured by
                    // value, so the posted lambda touches only the views.
                    int level = mapBandwidthToQuality(capabilities);
                    boolean isWifi = capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);

                    mHandler.post(() -> updateNetworkQuality(isWifi, level));
                }

                @Override
                public void onLost(@NonNull Network network) {
                    // If another validated internet network still serves the device, its state is
                    // shown; otherwise none is shown with the non-Wi-Fi icon.
                    for (Network other : mConnectivityManager.getAllNetworks()) {
                        if (other.equals(network)) {
                            continue;
                        }
                        NetworkCapabilities caps = mConnectivityManager.getNetworkCapabilities(other);
                        if (caps != null
                                && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                                && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                            // Reuses the capabilities path so the replacement network's bandwidth
                            // level and Wi-Fi flag are shown.
                            onCapabilitiesChanged(other, caps);
                            return;
                        }
                    }
                    mHandler.post(() ->
                            updateNetworkQuality(false, 6)
                    );
                }
            };

            // The request asks only for INTERNET, so unvalidated networks also send callbacks, and
            // mapBandwidthToQuality reports them as level 6.
            NetworkRequest request = new NetworkRequest.Builder()
                    .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    .build();

            mConnectivityManager.registerNetworkCallback(request, mNetworkCallback);

        } else {
            // ===== Android 4.4 及以下 =====
            if (mLegacyReceiver != null) {
                return;
            }

            mLegacyReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    checkNetworkLegacy();
                }
            };

            IntentFilter filter =
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            getContext().registerReceiver(mLegacyReceiver, filter);

            // Checks once right away so the view shows the current state without waiting for a
            // connectivity broadcast.
            checkNetworkLegacy();
        }
    }

    private void unregisterNetworkCallback() {

        // The callback is only ever created on API 21 and above, so the inner version check
        // matches how it was registered.
        if (mConnectivityManager != null && mNetworkCallback != null) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mConnectivityManager.unregisterNetworkCallback(mNetworkCallback);
                }
            } catch (Exception e) {
                // 忽略注销失败
            }
            // Cleared even if unregistering threw, so a later attach registers again instead of
            // being blocked by the guard.
            mNetworkCallback = null;
        }

        if (mLegacyReceiver != null) {
            try {
                getContext().unregisterReceiver(mLegacyReceiver);
            } catch (Exception e) {
                // 忽略注销失败
            }
            mLegacyReceiver = null;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private int mapBandwidthToQuality(NetworkCapabilities capabilities) {

        // 1. 判断网络是否已验证可用：若未验证，直接判定为断网
        if (!capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
            return 6;
        }

        // The reported downstream bandwidth is checked against rising thresholds, and the first
        // bound it fits sets the level. For example, 8000 kbps passes 1000 and 5000 and stops at
        // 15000, giving 3 (normal); 60000 passes every bound and gives 1.
        int kbps = capabilities.getLinkDownstreamBandwidthKbps();

        // 2. 基础带宽映射
        if (kbps <= 1000/* 1Mbps */) return 5;   // Bad: 极慢
        if (kbps <= 5000/* 5Mbps */) return 4;   // Poor: 弱网
        if (kbps <= 15000/* 15Mbps */) return 3; // Normal: 普通带宽
        if (kbps <= 50000/* 50Mbps */) return 2; // Good: 良好带宽

        // 3. kbps > 50Mbps (50000kbps) 返回最高等级
        return 1; // Excellent: 优秀
    }

    /**
     * Sets level 6 when there is no active network or it is not connected; any connected network
     * gets the fixed level 2.
     */
    private void checkNetworkLegacy() {

        if (mConnectivityManager == null) {
            return;
        }

        NetworkInfo active =
                mConnectivityManager.getActiveNetworkInfo();

        if (active == null || !active.isConnected()) {
            updateNetworkQuality(false, 6);
            return;
        }

        // Only TYPE_WIFI counts as Wi-Fi here; every other connected type gets the non-Wi-Fi
        // icons.
        boolean isWifi =
                active.getType() == ConnectivityManager.TYPE_WIFI;

        // 4.4 无法获取带宽，按良好处理
        updateNetworkQuality(isWifi, 2);
    }
}
