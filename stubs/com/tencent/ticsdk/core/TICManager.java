// Stand-in for the TIC interactive-classroom SDK's TICManager (com.tencent.ticsdk.core), which no
// registry serves. The project holds its implementation, TICManagerImpl; this is the type it
// extends, with the listener and callback types the app uses. getInstance() hands out
// TICManagerImpl.sharedInstance(). The listener methods are empty unless overridden (the message
// and IM-status ones through the project's TIC*ListenerDefaults).
package com.tencent.ticsdk.core;

import android.content.Context;
import android.os.Bundle;

import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.teduboard.TEduBoardController;
import com.tencent.ticsdk.core.impl.observer.TICMessageObservable;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;

import java.util.ArrayList;

/**
 * getInstance loads TICManagerImpl by reflection, with double-checked locking on this class, so
 * that subclass must offer a static sharedInstance(). If the lookup fails, IllegalStateException
 * is thrown and sInstance stays null, so a later call tries again. The abstract methods are left
 * to that subclass, and separatelyUseIm is kept in a protected field.
 */
public abstract class TICManager {

    private static volatile TICManager sInstance;
    protected boolean separatelyUseIm;

    public static TICManager getInstance() {
        if (sInstance == null) {
            synchronized (TICManager.class) {
                if (sInstance == null) {
                    try {
                        sInstance = (TICManager) Class.forName("com.tencent.ticsdk.core.impl.TICManagerImpl")
                                .getMethod("sharedInstance").invoke(null);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException("TICManagerImpl is not available", e);
                    }
                }
            }
        }
        return sInstance;
    }

    /** Whether the app runs IM itself besides the classroom. */
    public void setSeparatelyUseIm(boolean separately) {
        separatelyUseIm = separately;
    }

    public abstract int init(Context context, int appId);

    public abstract int unInit();

    public abstract void unInitIM();

    public abstract void login(String userId, String userSig, TICCallback callback);

    public abstract void logout(TICCallback callback);

    public abstract boolean isLogin(String userId);

    public abstract String getLoginUserId();

    public abstract String getIMVersion();

    public abstract void createClassroom(int classId, int classType, TICCallback callback);

    public abstract void destroyClassroom(int classId, TICCallback callback);

    public abstract void joinClassroom(TICClassroomOption option, TICCallback callback);

    public abstract void quitClassroom(boolean unInitBoard, TICCallback callback);

    public abstract void switchRole(int role);

    public abstract TEduBoardController getBoardController();

    public abstract TRTCCloud getTRTCClound();

    public abstract TICMessageObservable getIMMessageListener();

    public abstract void sendMessage(String userId, V2TIMMessage message, TICCallback<V2TIMMessage> callback);

    public abstract void sendTextMessage(String userId, String text, TICCallback<V2TIMMessage> callback);

    public abstract void sendImageMessage(String userId, String imagePath, TICCallback<V2TIMMessage> callback);

    public abstract void sendCustomMessage(String userId, byte[] data, TICCallback<V2TIMMessage> callback);

    public abstract void sendGroupMessage(String groupId, V2TIMMessage message, TICCallback callback);

    public abstract void sendGroupTextMessage(String groupId, String text, TICCallback callback);

    public abstract void sendGroupCustomMessage(String groupId, byte[] data, TICCallback callback);

    public abstract void sendGroupCustomMessage(String groupId, byte[] data, String extension, TICCallback callback);

    public abstract void sendOfflineRecordInfo();

    public abstract void addEventListener(TICEventListener listener);

    public abstract void removeEventListener(TICEventListener listener);

    public abstract void addIMMessageListener(TICMessageListener listener);

    public abstract void removeIMMessageListener(TICMessageListener listener);

    public abstract void addIMStatusListener(TICIMStatusListener listener);

    public abstract void removeIMStatusListener(TICIMStatusListener listener);

    public interface TICCallback<T> {
        void onSuccess(T data);

        void onError(String module, int errCode, String errMsg);
    }

    public interface TICEventListener {
        default void onTICUserVideoAvailable(String userId, boolean available) {
        }

        default void onTICUserSubStreamAvailable(String userId, boolean available) {
        }

        default void onTICUserAudioAvailable(String userId, boolean available) {
        }

        default void onTICClassroomDestroy() {
        }

        default void onTICConnectionLost() {
        }

        default void onTICConnectionRecovery() {
        }

        default void onSwitchRole(int errCode, String errMsg) {
        }

        default void onNetworkQuality(TRTCCloudDef.TRTCQuality localQuality,
                                      ArrayList<TRTCCloudDef.TRTCQuality> remoteQuality) {
        }

        default void onFirstVideoFrame(String userId, int width, int height) {
        }

        default void onError(int errCode, String errMsg, Bundle extraInfo) {
        }

        default void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume) {
        }
    }

    public interface TICIMStatusListener {
        default void onTICForceOffline() {
        }

        default void onTICUserSigExpired() {
        }

        default void onConnectSuccess() {
            TICIMStatusListenerDefaults.onConnectSuccess(this);
        }

        default void onConnectFailed(int code, String desc) {
            TICIMStatusListenerDefaults.onConnectFailed(this, code, desc);
        }
    }

    public interface TICMessageListener {
        default void onTICRecvTextMessage(String msgID, String sender, String text) {
            TICMessageListenerDefaults.onTICRecvTextMessage(this, msgID, sender, text);
        }

        default void onTICRecvGroupTextMessage(String roomId, String sender, String text) {
            TICMessageListenerDefaults.onTICRecvGroupTextMessage(this, roomId, sender, text);
        }

        default void onTICRecvCustomMessage(String userId, String sender, byte[] data, String msgID) {
            TICMessageListenerDefaults.onTICRecvCustomMessage(this, userId, sender, data, msgID);
        }

        default void onTICRecvGroupCustomMessage(String groupId, String sender, byte[] data, String msgID) {
            TICMessageListenerDefaults.onTICRecvGroupCustomMessage(this, groupId, sender, data, msgID);
        }

        default void onTICRecvMessage(V2TIMMessage message) {
            TICMessageListenerDefaults.onTICRecvMessage(this, message);
        }
    }
}
