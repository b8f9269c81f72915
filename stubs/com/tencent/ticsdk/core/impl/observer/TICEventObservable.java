// Stand-in for the TIC SDK's TICEventObservable (com.tencent.ticsdk.core.impl.observer): hands each
// classroom event to every registered listener.
package com.tencent.ticsdk.core.impl.observer;

import android.os.Bundle;

import com.tencent.ticsdk.core.TICManager;
import com.tencent.trtc.TRTCCloudDef;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Passes each TICEventListener call to the observers in the order they were added, and add refuses
 * nulls and duplicates. The copy-on-write list lets an observer remove itself while a call is
 * being passed on, without disturbing the loop that is running.
 */
public class TICEventObservable implements TICManager.TICEventListener {

    private final List<TICManager.TICEventListener> observers = new CopyOnWriteArrayList<>();

    public void addObserver(TICManager.TICEventListener listener) {
        if (listener != null && !observers.contains(listener)) {
            observers.add(listener);
        }
    }

    public void removeObserver(TICManager.TICEventListener listener) {
        observers.remove(listener);
    }

    @Override
    public void onTICUserVideoAvailable(String userId, boolean available) {
        for (TICManager.TICEventListener l : observers) {
            l.onTICUserVideoAvailable(userId, available);
        }
    }

    @Override
    public void onTICUserSubStreamAvailable(String userId, boolean available) {
        for (TICManager.TICEventListener l : observers) {
            l.onTICUserSubStreamAvailable(userId, available);
        }
    }

    @Override
    public void onTICUserAudioAvailable(String userId, boolean available) {
        for (TICManager.TICEventListener l : observers) {
            l.onTICUserAudioAvailable(userId, available);
        }
    }

    @Override
    public void onTICClassroomDestroy() {
        for (TICManager.TICEventListener l : observers) {
            l.onTICClassroomDestroy();
        }
    }

    @Override
    public void onTICConnectionLost() {
        for (TICManager.TICEventListener l : observers) {
            l.onTICConnectionLost();
        }
    }

    @Override
    public void onTICConnectionRecovery() {
        for (TICManager.TICEventListener l : observers) {
            l.onTICConnectionRecovery();
        }
    }

    @Override
    public void onSwitchRole(int errCode, String errMsg) {
        for (TICManager.TICEventListener l : observers) {
            l.onSwitchRole(errCode, errMsg);
        }
    }

    @Override
    public void onNetworkQuality(TRTCCloudDef.TRTCQuality localQuality, ArrayList<TRTCCloudDef.TRTCQuality> remoteQuality) {
        for (TICManager.TICEventListener l : observers) {
            l.onNetworkQuality(localQuality, remoteQuality);
        }
    }

    @Override
    public void onFirstVideoFrame(String userId, int width, int height) {
        for (TICManager.TICEventListener l : observers) {
            l.onFirstVideoFrame(userId, width, height);
        }
    }

    @Override
    public void onError(int errCode, String errMsg, Bundle extraInfo) {
        for (TICManager.TICEventListener l : observers) {
            l.onError(errCode, errMsg, extraInfo);
        }
    }

    @Override
    public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume) {
        for (TICManager.TICEventListener l : observers) {
            l.onUserVoiceVolume(userVolumes, totalVolume);
        }
    }
}
