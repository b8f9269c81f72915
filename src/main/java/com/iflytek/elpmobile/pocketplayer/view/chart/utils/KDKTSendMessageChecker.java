/*
 * Throttles chat sending through two flags that callers read and that delayed main-looper Handler
 * posts restore. checkCanSend gates each attempt and, when it allows one, clears canSend for 2 s,
 * or 10 s once limited. checkMessage keeps the last three messages in a window that is cleared 10
 * s after the first one. If each later message contains the oldest one, which must be longer than
 * three characters, the checker becomes limited and starts the 10 s cooldown. Nothing here clears
 * isLimited afterwards, so every later cooldown is the long one.
 */
package com.iflytek.elpmobile.pocketplayer.view.chart.utils;

import android.os.Handler;
import android.os.Looper;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.util.KDKTCommonToast;

import java.util.LinkedList;

public class KDKTSendMessageChecker {

    /**
     * 消息内容检查条数
     */
    public static int MESSAGE_CHECK_NUM = 3;
    /**
     * 消息重复时间间隔
     */
    public static int LIMIT_MESSAGE_CONTENT_TIME = 10 * 1000;
    /**
     * 消息频次重置时间间隔
     */
    public static int LIMIT_MESSAGE_COUNT_TIME = 20 * 1000;
    /**
     * 限制发送消息的时间间隔
     */
    public static int LIMIT_SEND_MESSAGE_INTERVAL_TIME = 10 * 1000;
    /**
     * 正常发送消息的时间间隔
     */
    public static int NORMAL_SEND_MESSAGE_INTERVAL_TIME = 2 * 1000;

    /**
     * Recent message texts, oldest at the head, never more than MESSAGE_CHECK_NUM entries.
     */
    private LinkedList<String> mMessageList;
    private Handler mHandler;
    private int mSendMessageCount;
    public boolean isLimited;
    public boolean canSend;

    public KDKTSendMessageChecker() {
        mHandler = new Handler(Looper.getMainLooper());
        mMessageList = new LinkedList<>();
        isLimited = false;
        canSend = true;
        mSendMessageCount = 0;
    }

    public void checkMessage(String msg) {
        if (isLimited) {
            return;
        }
        // Once limited, the early return above means no later message is recorded.
        isLimited = checkMessageContent(msg);
        if (isLimited) {
            KDKTCommonToast.showShort(R.string.kdkt_zb_send_message_limited);
            // release cancels every pending post, including an earlier 2 s re-enable, before
            // resetSendInterval posts the 10 s one. Reversing the two calls would cancel the new
            // post and leave canSend false.
            release();
            resetSendInterval();
        }
    }

    /**
     * Returns the current flag and, on success, starts the cooldown at once: two calls in a row
     * give true, then false with a toast.
     */
    public boolean checkCanSend() {
        boolean ret = canSend;
        if (!canSend) {
            KDKTCommonToast.showShort(isLimited ? R.string.kdkt_zb_limit_send_message : R.string.kdkt_zb_normal_send_message);
        } else {
            resetSendInterval();
        }
        return ret;
    }

    private void resetSendInterval() {
        canSend = false;
        // For example, a normal send re-enables sending after 2000 ms, a limited one after 10000
        // ms.
        mHandler.postDelayed(() -> canSend = true, isLimited ? LIMIT_SEND_MESSAGE_INTERVAL_TIME : NORMAL_SEND_MESSAGE_INTERVAL_TIME);
    }

    public void release() {
        mMessageList.clear();
        if (mHandler != null) {
            // removeCallbacksAndMessages(null) drops every pending post: window clears and canSend
            // re-enables alike.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    private boolean checkMessageContent(String msg) {
        if (mMessageList.size() == 0) {
            // The window starts at the first message: 10 s later the whole list is cleared,
            // whatever arrived since.
            mHandler.postDelayed(() -> mMessageList.clear(), LIMIT_MESSAGE_CONTENT_TIME);
        }
        if (mMessageList.size() >= MESSAGE_CHECK_NUM) {
            // Drops the oldest entry so the list stays at three once the new message is added.
            mMessageList.poll();
        }
        mMessageList.offer(msg);
        return checkMessageListContent();
    }

    private boolean checkMessageCount() {
        if (mSendMessageCount == 0) {
            mHandler.postDelayed(() -> mSendMessageCount = 0, LIMIT_MESSAGE_COUNT_TIME);
        }
        mSendMessageCount++;
        return mSendMessageCount >= 8;
    }

    /**
     * Example: ["hello", "hello!", "ahello"] gives true, because "hello" is over 3 characters and
     * each later entry contains it. A 3-character head such as "hi!" never triggers.
     */
    private boolean checkMessageListContent() {
        if (mMessageList.size() >= MESSAGE_CHECK_NUM) {
            String last = mMessageList.peek();
            if (last == null || last.length() <= 3) {
                return false;
            }
            for (int i = 1; i < mMessageList.size(); i++) {
                String cur = mMessageList.get(i);
                if (cur == null || !cur.contains(last)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }
}
