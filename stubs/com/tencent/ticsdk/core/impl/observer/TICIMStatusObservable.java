// Stand-in for the TIC SDK's TICIMStatusObservable (com.tencent.ticsdk.core.impl.observer): the IM
// SDK listener that hands connection and account events to every registered TIC listener.
package com.tencent.ticsdk.core.impl.observer;

import com.tencent.imsdk.v2.V2TIMSDKListener;
import com.tencent.ticsdk.core.TICManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TICIMStatusObservable extends V2TIMSDKListener {

    private final List<TICManager.TICIMStatusListener> observers = new CopyOnWriteArrayList<>();

    public void addObserver(TICManager.TICIMStatusListener listener) {
        if (listener != null && !observers.contains(listener)) {
            observers.add(listener);
        }
    }

    public void removeObserver(TICManager.TICIMStatusListener listener) {
        observers.remove(listener);
    }

    @Override
    public void onKickedOffline() {
        for (TICManager.TICIMStatusListener l : observers) {
            l.onTICForceOffline();
        }
    }

    @Override
    public void onUserSigExpired() {
        for (TICManager.TICIMStatusListener l : observers) {
            l.onTICUserSigExpired();
        }
    }

    @Override
    public void onConnectSuccess() {
        for (TICManager.TICIMStatusListener l : observers) {
            l.onConnectSuccess();
        }
    }

    @Override
    public void onConnectFailed(int code, String error) {
        for (TICManager.TICIMStatusListener l : observers) {
            l.onConnectFailed(code, error);
        }
    }
}
