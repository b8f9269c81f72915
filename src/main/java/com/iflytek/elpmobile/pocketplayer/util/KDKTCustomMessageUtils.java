/*
 * Filters out IM messages already seen, by message ID, through one shared instance. put asks
 * isContain to scan the messages held in a queue built with capacity argument 100, and stores the
 * message only when no held message has the same non-empty ID.
 */
package com.iflytek.elpmobile.pocketplayer.util;

import android.text.TextUtils;

import com.tencent.imsdk.v2.V2TIMMessage;

import java.util.LinkedList;

/**
 * 自定义im消息工具类，主要用于过滤已经过的消息
 */
public class KDKTCustomMessageUtils {

    private static final KDKTCustomMessageUtils sInstance = new KDKTCustomMessageUtils();

    private LinkedQuene<V2TIMMessage> mQuene;

    private KDKTCustomMessageUtils() {
        mQuene = new LinkedQuene<>(100);
    }

    public static KDKTCustomMessageUtils getInstance() {
        return sInstance;
    }

    /**
     * Linear scan of every held message. A held message with an empty or null ID never matches, so
     * messages without an ID are never treated as repeats.
     */
    private boolean isContain(V2TIMMessage message) {
        LinkedList<V2TIMMessage> messages = mQuene.getAll();
        if (messages.isEmpty()) return false;

        for (V2TIMMessage msg : messages) {
            if (!TextUtils.isEmpty(msg.getMsgID()) && msg.getMsgID().equals(message.getMsgID()))
                return true;
        }
        return false;
    }

    /**
     * Returns true and stores the message when it is new. Returns false, without storing it, when
     * its ID was already seen.
     */
    public boolean put(V2TIMMessage message) {
        if (!isContain(message)) {
            mQuene.put(message);
            return true;
        }
        return false;
    }
}
