// Stand-in for the TIC SDK's TICMessageObservable (com.tencent.ticsdk.core.impl.observer): hands
// each classroom message to every registered listener.
package com.tencent.ticsdk.core.impl.observer;

import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.ticsdk.core.TICManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TICMessageObservable implements TICManager.TICMessageListener {

    private final List<TICManager.TICMessageListener> observers = new CopyOnWriteArrayList<>();

    public void addObserver(TICManager.TICMessageListener listener) {
        if (listener != null && !observers.contains(listener)) {
            observers.add(listener);
        }
    }

    public void removeObserver(TICManager.TICMessageListener listener) {
        observers.remove(listener);
    }

    @Override
    public void onTICRecvTextMessage(String msgID, String sender, String text) {
        for (TICManager.TICMessageListener l : observers) {
            l.onTICRecvTextMessage(msgID, sender, text);
        }
    }

    @Override
    public void onTICRecvGroupTextMessage(String roomId, String sender, String text) {
        for (TICManager.TICMessageListener l : observers) {
            l.onTICRecvGroupTextMessage(roomId, sender, text);
        }
    }

    @Override
    public void onTICRecvCustomMessage(String userId, String sender, byte[] data, String msgID) {
        for (TICManager.TICMessageListener l : observers) {
            l.onTICRecvCustomMessage(userId, sender, data, msgID);
        }
    }

    @Override
    public void onTICRecvGroupCustomMessage(String groupId, String sender, byte[] data, String msgID) {
        for (TICManager.TICMessageListener l : observers) {
            l.onTICRecvGroupCustomMessage(groupId, sender, data, msgID);
        }
    }

    @Override
    public void onTICRecvMessage(V2TIMMessage message) {
        for (TICManager.TICMessageListener l : observers) {
            l.onTICRecvMessage(message);
        }
    }
}
