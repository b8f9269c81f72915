package com.iflytek.xrtcsdk.asr;

import com.iflytek.xrtcsdk.asr2.IXASRManagerImpl;

public abstract class IXASRManager {

    /**
     * 设置订阅信息监听器
     *
     * @param listener  listener
     */
    public abstract void setListener(IXASRListener listener);

    /**
     * 订阅ASR结果
     *
     * @param strRoomId  strRoomId
     * @param selfUserId selfUserId
     * @param asrUserIds         标签结果UserId
     */
    public abstract void subscribeASR(String strRoomId, String selfUserId, String[] asrUserIds);

    /**
     * 订阅所有ASR结果
     *
     * @param strRoomId  strRoomId
     * @param selfUserId selfUserId
     */
    public abstract void subscribeAllASR(String strRoomId, String selfUserId);

    /**
     * 取消订阅ASR结果
     *
     * @param strRoomId  strRoomId
     * @param selfUserId selfUserId
     * @param asrUserIds        标签结果UserId
     */
    public abstract void unsubscribeASR(String strRoomId, String selfUserId, String[] asrUserIds);

    /**
     * 取消订阅所有ASR结果
     *
     * @param strRoomId  strRoomId
     * @param selfUserId selfUserId
     */
    public abstract void unsubscribeAllASR(String strRoomId, String selfUserId);

    /**
     * 判断是否订阅了某人的ASR结果
     *
     * @param id id
     */
    public abstract boolean isSubscribed(String id);

    /**
     * Returns the instance held by IXASRManagerImpl; the same object comes back until
     * destroySharedInstance clears it.
     */
    public static IXASRManager sharedInstance() {
        return IXASRManagerImpl.getInstance();
    }

    /**
     * Resets the instance's subscription and connection state before dropping it, so the next
     * sharedInstance call builds a fresh one.
     */
    public static void destroySharedInstance() {
        IXASRManagerImpl.destroySharedInstance();
    }
}
