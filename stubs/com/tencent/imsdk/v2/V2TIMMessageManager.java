// Stand-in for Tencent IM's V2TIMMessageManager (com.tencent.imsdk.v2). Plain stand-in: messages go
// through this process only. A message sent to a group the user has created or joined reaches the
// advanced-message listeners; a one-to-one message to another user is kept in that conversation's
// history (and reaches the listeners when sent to oneself). Sending needs a logged-in user.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public class V2TIMMessageManager {

    private static final AtomicLong SEQ = new AtomicLong();

    private final V2TIMManager manager;
    private final List<V2TIMAdvancedMsgListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<String, List<V2TIMMessage>> c2cHistory = new HashMap<>();

    V2TIMMessageManager(V2TIMManager manager) {
        this.manager = manager;
    }

    public V2TIMMessage createTextMessage(String text) {
        return new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_TEXT, new V2TIMTextElem(text));
    }

    public V2TIMMessage createCustomMessage(byte[] data) {
        return new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM, new V2TIMCustomElem(data));
    }

    public V2TIMMessage createCustomMessage(byte[] data, String description, byte[] extension) {
        V2TIMCustomElem elem = new V2TIMCustomElem(data);
        elem.setDescription(description);
        elem.setExtension(extension);
        return new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM, elem);
    }

    public V2TIMMessage createImageMessage(String imagePath) {
        return new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE, new V2TIMImageElem(imagePath));
    }

    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        listeners.remove(listener);
    }

    /**
     * priority, onlineUserOnly and offlinePushInfo are ignored here; the real SDK uses them for
     * delivery and offline push.
     */
    public String sendMessage(final V2TIMMessage message, final String receiver, final String groupID,
                              int priority, boolean onlineUserOnly, V2TIMOfflinePushInfo offlinePushInfo,
                              final V2TIMSendCallback<V2TIMMessage> callback) {
        final String self = manager.getLoginUser();
        if (self == null) {
            manager.post(() -> {
                if (callback != null) {
                    callback.onError(6014, "not logged in");
                }
            });
            return null;
        }
        boolean toGroup = groupID != null && !groupID.isEmpty();
        if (toGroup ? !manager.isMember(groupID) : receiver == null || receiver.isEmpty()) {
            manager.post(() -> {
                if (callback != null) {
                    callback.onError(toGroup ? 10007 : 6017, toGroup ? "not a member of " + groupID : "no receiver");
                }
            });
            return null;
        }
        long seq = SEQ.incrementAndGet();
        message.msgID = self + "-" + System.currentTimeMillis() + "-" + seq;
        message.seq = seq;
        message.timestamp = System.currentTimeMillis() / 1000;
        message.sender = self;
        message.self = true;
        message.groupID = toGroup ? groupID : null;
        message.userID = toGroup ? null : receiver;
        if (!toGroup) {
            synchronized (c2cHistory) {
                List<V2TIMMessage> history = c2cHistory.get(receiver);
                if (history == null) {
                    history = new ArrayList<>();
                    c2cHistory.put(receiver, history);
                }
                history.add(message);
            }
        }
        // Here the sender's own listeners hear its group messages and messages to itself; the real
        // SDK does not report a sent message back to the sending device.
        final boolean deliver = toGroup || receiver.equals(self);
        manager.post(() -> {
            if (callback != null) {
                callback.onProgress(100);
                callback.onSuccess(message);
            }
            if (deliver) {
                for (V2TIMAdvancedMsgListener listener : listeners) {
                    listener.onRecvNewMessage(message);
                }
            }
        });
        return message.msgID;
    }

    /** Messages of the conversation with userID older than lastMsg (all, if null), newest first. */
    public void getC2CHistoryMessageList(String userID, int count, V2TIMMessage lastMsg,
                                         final V2TIMValueCallback<List<V2TIMMessage>> callback) {
        final List<V2TIMMessage> result = new ArrayList<>();
        synchronized (c2cHistory) {
            List<V2TIMMessage> history = c2cHistory.get(userID);
            if (history != null) {
                for (int i = history.size() - 1; i >= 0 && result.size() < count; i--) {
                    V2TIMMessage m = history.get(i);
                    if (lastMsg == null || m.seq < lastMsg.seq) {
                        result.add(m);
                    }
                }
            }
        }
        manager.post(() -> callback.onSuccess(result));
    }
}
