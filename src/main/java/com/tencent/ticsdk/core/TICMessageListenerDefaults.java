/*
 * Five static methods mirror the listener's receive events, each taking the listener first and
 * then the event's identifiers, sender and payload; every body is empty, so any argument,
 * including a null byte array or message, is ignored.
 */
package com.tencent.ticsdk.core;

import com.tencent.imsdk.v2.V2TIMMessage;

/**
 * Default no-op implementations for {@link TICManager.TICMessageListener}.
 */
public final class TICMessageListenerDefaults {

    public static void onTICRecvTextMessage(TICManager.TICMessageListener listener, String msgID, String sender, String text) {
    }

    public static void onTICRecvGroupTextMessage(TICManager.TICMessageListener listener, String roomId, String sender, String text) {
    }

    public static void onTICRecvCustomMessage(TICManager.TICMessageListener listener, String userId, String sender, byte[] data, String msgID) {
    }

    public static void onTICRecvGroupCustomMessage(TICManager.TICMessageListener listener, String groupId, String sender, byte[] data, String msgID) {
    }

    /**
     * The only one taking a whole V2TIMMessage rather than extracted fields.
     */
    public static void onTICRecvMessage(TICManager.TICMessageListener listener, V2TIMMessage message) {
    }
}
