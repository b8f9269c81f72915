/*
 * A process-wide singleton BroadcastReceiver that listens for connectivity-change broadcasts and
 * calls the registered callbacks when the network comes back after being unavailable. A status
 * string kept across broadcasts drives this. It starts at the common value, becomes fail on an
 * unavailable report and success on an available one, and the callbacks fire only on a step from
 * fail to success. Callers register the receiver with a Context, add callbacks, and unregister
 * when done; unregistering also drops every callback.
 */
package com.iflytek.edu.apm.base.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.iflytek.edu.apm.base.http.utils.EDULogNetUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NetworkChangeReceiver extends BroadcastReceiver {
    private static final String TAG = "NetworkChangeReceiver";
    private NetworkInfo mNetworkInfo;
    private boolean mHasNet;
    /**
     * Set on every broadcast and read by refreshLastRequestTime, so it stays null until the first
     * broadcast arrives.
     */
    private Context mAppContext;
    /**
     * Last observed network status. It starts at the common value so the first broadcast after
     * startup never triggers callbacks.
     */
    private String mLatNetStatus = EDU_LOG_NET_STATUS_COMMON;
    private static final String EDU_LOG_NET_STATUS_COMMON = "edu_log_net_status_common";
    private static final String EDU_LOG_NET_STATUS_SUCCESS = "edu_log_net_status_success";
    private static final String EDU_LOG_NET_STATUS_FAIL = "edu_log_net_status_fail";
    private static final String ANDROID_NET_CONN_CONNECTIVITY_CHANGE = "android.net.conn.CONNECTIVITY_CHANGE";

    private static final String LAST_REQUEST_CONFIG_TIME = "LAST_REQUEST_CONFIG_TIME";
    private static final long MAX_REQUEST_INTERVAL = 60 * 60 * 1000;

    private static NetworkChangeReceiver instance;

    /**
     * Creates the single instance on first use; synchronized so two threads calling at the same
     * moment cannot each build one.
     */
    public static synchronized NetworkChangeReceiver getInstance() {
        if (instance == null) {
            instance = new NetworkChangeReceiver();
        }
        return instance;
    }

    private NetworkChangeReceiver() {

    }

    // 被监听对象集合
    private final List<OnNetworkChangeCallback> mNetworkChangeCallbackList = new CopyOnWriteArrayList<>();

    /**
     * 注册网络状态改变监听
     */
    public void registerReceiver(Context context) {
        if (context == null) {
            return;
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ANDROID_NET_CONN_CONNECTIVITY_CHANGE);
        // Registers the singleton, which is this same object because the private constructor
        // leaves getInstance as the only creator, for the connectivity-change action only.
        context.registerReceiver(NetworkChangeReceiver.getInstance(), intentFilter);
    }

    /**
     * 注销网络状态改变监听
     */
    public void unregisterReceiver(Context context) {
        if (context == null) {
            return;
        }

        // Callbacks are cleared before unregistering, so after a later registerReceiver each
        // callback must be added again.
        clearNetworkChangeCallback();

        context.unregisterReceiver(NetworkChangeReceiver.getInstance());

    }

    /**
     * 清理监听集合
     */
    private void clearNetworkChangeCallback() {
        if (mNetworkChangeCallbackList.size() > 0) {
            EDULog.d(TAG, "clearNetworkChangeCallback | clear mNetworkChangeCallbackList");
            mNetworkChangeCallbackList.clear();
        }
        EDULog.d(TAG, "clearNetworkChangeCallback | mNetworkChangeCallbackList size : " +
                mNetworkChangeCallbackList.size());
    }

    /**
     * 添加网络状态改变监听回调
     */
    public void addNetworkChangeCallback(OnNetworkChangeCallback callback) {
        if (callback == null) {
            EDULog.w(TAG, "addNetworkChangeCallback | because callback == null, so return.");
            return;
        }

        // Duplicates are refused so the same callback is never notified twice for one broadcast.
        if (mNetworkChangeCallbackList.contains(callback)) {
            EDULog.w(TAG, "addNetworkChangeCallback | because callback obj is already " +
                    "in list ,no need to add, so return.");
            return;
        }

        mNetworkChangeCallbackList.add(callback);
        EDULog.d(TAG, "addNetworkChangeCallback | mNetworkChangeCallbackList size : " +
                mNetworkChangeCallbackList.size());
    }

    /**
     * 移除网络状态改变监听回调
     */
    public void removeNetworkChangeCallback(OnNetworkChangeCallback callback) {
        if (callback == null) {
            EDULog.w(TAG, "removeNetworkChangeCallback | because callback == null, so return.");
            return;
        }

        if (!mNetworkChangeCallbackList.contains(callback)) {
            EDULog.w(TAG, "removeNetworkChangeCallback | because callback obj not in " +
                    "the list ,no need to remove, so return.");
            return;
        }

        mNetworkChangeCallbackList.remove(callback);
        EDULog.d(TAG, "removeNetworkChangeCallback | mNetworkChangeCallbackList size : " +
                mNetworkChangeCallbackList.size());
    }

    /**
     * 网络变化回调
     */
    @Override
    @SuppressLint("MissingPermission")
    public void onReceive(Context context, Intent intent) {
        // The application context is kept rather than the receiving context because
        // refreshLastRequestTime uses it after this call returns.
        mAppContext = context.getApplicationContext();
        // 对CHANGE_NETWORK_STATE权限进行检查
        if (!EDULogPermissionUtil.checkPermission(context, Manifest.permission.CHANGE_NETWORK_STATE)) {
            return;
        }

        // 只处理网络连接变化广播
        if (!TextUtils.equals(intent.getAction(), ANDROID_NET_CONN_CONNECTIVITY_CHANGE)) {
            return;
        }

        // 网络由不可用变为可用时回调
        if (EDULogNetUtils.isNetworkAvailableStatus(mAppContext)) {

            // Only a step from fail to available notifies. Example: an unavailable broadcast
            // followed by an available one runs the callbacks once; a further available broadcast
            // finds success and does nothing.
            if (TextUtils.equals(mLatNetStatus, EDU_LOG_NET_STATUS_FAIL)) {
                // With no callbacks registered this returns before the status is set to success,
                // so the status stays fail and the next available broadcast takes this branch
                // again.
                if (mNetworkChangeCallbackList.size() == 0) return;
                EDULog.i(TAG,"网络不可用->可用->上传历史数据");
                // The copy-on-write list lets a callback add or remove callbacks during this loop
                // without a ConcurrentModificationException.
                for (OnNetworkChangeCallback callback : mNetworkChangeCallbackList) {
                    callback.onChanged();
                }
            } else if (TextUtils.equals(mLatNetStatus, EDU_LOG_NET_STATUS_COMMON)) {
                EDULog.i(TAG,"普通网络状态，当前为第一次启动收到网络变化，不做处理");
            } else if (TextUtils.equals(mLatNetStatus, EDU_LOG_NET_STATUS_SUCCESS)) {
                EDULog.i(TAG,"网络可用状态，但前后都是可用状态，不做处理（会因为wifi+手机流量操作刷新多次）");
            }

            mLatNetStatus = EDU_LOG_NET_STATUS_SUCCESS;
        } else {
            EDULog.i(TAG,"网络依旧不可用，不做处理");
            mLatNetStatus = EDU_LOG_NET_STATUS_FAIL;
        }
    }

    /**
     *  更新最后一次请求配置接口时间
     */
    public void refreshLastRequestTime(){
        // Stores the current time under LAST_REQUEST_CONFIG_TIME in shared preferences, using the
        // application context saved by onReceive.
        EDULogSPUtils.setSP(mAppContext, LAST_REQUEST_CONFIG_TIME, EDUDateUtil.getCurrentTime());
    }

    /**
     * 网络状态改变监听器
     */
    public interface OnNetworkChangeCallback {
        /**
         * 网络发生变化时回调
         */
        void onChanged();
    }
}
