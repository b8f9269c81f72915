/*
 * Implements the classroom manager as a process-wide singleton that ties three SDKs together:
 * V2TIMManager for login, the class group and messages, TRTCCloud for audio and video, and
 * TEduBoardController for the whiteboard. A session runs init, then login, then joinClassroom.
 * joinClassroom joins the IM group named by the class id and, once that succeeds, enters the TRTC
 * room and starts the board; quitClassroom undoes these steps. classroomOption is the shared
 * state: it is non-null from joinClassroom until quitClassroom, and it gates most sending and
 * receiving. Incoming IM messages, group events and TRTC callbacks are filtered here and fanned
 * out to registered listeners through three observables.
 */
package com.tencent.ticsdk.core.impl;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.GsonUtils;
import com.iflytek.aixue.runtime.log.RuntimeLogManager;
import com.iflytek.aixue.runtime.log.model.RuntimeLogLevel;
import com.iflytek.elpmobile.pocketplayer.entity.LogModule;
import com.iflytek.elpmobile.pocketplayer.main.KDKTConfig;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.record.OperateRecordUtils;
import com.iflytek.elpmobile.pocketplayer.util.KDKTCmdMsgUtils;
import com.iflytek.elpmobile.pocketplayer.util.KDKTCustomMessageUtils;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMCustomElem;
import com.tencent.imsdk.v2.V2TIMGroupListener;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMMessageManager;
import com.tencent.imsdk.v2.V2TIMSDKConfig;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMTextElem;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.liteav.basic.log.TXCLog;
import com.tencent.teduboard.TEduBoardController;
import com.tencent.ticsdk.core.TICClassroomOption;
import com.tencent.ticsdk.core.TICManager;
import com.tencent.ticsdk.core.impl.observer.TICEventObservable;
import com.tencent.ticsdk.core.impl.observer.TICIMStatusObservable;
import com.tencent.ticsdk.core.impl.observer.TICMessageObservable;
import com.tencent.ticsdk.core.impl.utils.CallbackUtil;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;
import com.tencent.trtc.TRTCStatistics;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * TICManager类即详细接口
 *
 */
public class TICManagerImpl extends TICManager {
    private static final String TAG                     = "TICManager";
    private static final String SYNCTIME                = "syncTime";
    /**
     * Held volatile so that the double-checked locking in sharedInstance publishes a fully built
     * instance; SYNC is the lock object.
     */
    private static volatile TICManager instance         = null;
    private static final byte[]     SYNC                = new byte[1];
    /* 全局变量 添加listener和login等函数可能在init之前调用*/
    private              int                     sdkAppId            = 0;                      //云通信appid
    /**
     * Credentials saved by login. onJoinClassroomSuccessfully, initTEduBoard and
     * sendOfflineRecordInfo reuse them for TRTC and board authentication.
     */
    private              UserInfo                userInfo            = new UserInfo();
    /**
     * Created once in init and cleared by unInit. While it is null, TRTC room entry, room exit and
     * role switching are skipped.
     */
    private              TRTCCloud               mTrtcCloud          = null;
    private              TRTCCloudListener       mTrtcListener       = null;
    private              TICRecorder             mRecorder           = null;
    /**
     * The three observables are created with the manager, so listeners can be added before init.
     * The SDK callbacks below forward their events through them.
     */
    private              TICEventObservable      mEventListner       = new TICEventObservable();
    private              TICIMStatusObservable   mStatusListner      = new TICIMStatusObservable();
    private              TICMessageObservable    mMessageListner     = new TICMessageObservable();
    private              Context                 mAppContext         = null;
    /**
     * The group and message listener instances are recreated on each init, after the previous ones
     * are unregistered.
     */
    private              V2TIMGroupListener      mGroupEventListener = null;
    private              V2TIMAdvancedMsgListener mTIMListener        = null;
    /**
     * Created once in init together with its global BoardCallback; unInit does not release either
     * of them.
     */
    private TEduBoardController mBoard         = null;
    private BoardCallback       mBoardCallback = null;

    /**
     * Set only when a join needs TRTC. It is answered by TRTCCloudListenerImpl.onEnterRoom, not by
     * the join call itself.
     */
    TICCallback mEnterRoomCallback   = null; //记录进房回调
    /**
     * Non-null means a class is joined. joinClassroom sets it at its start and releaseClass clears
     * it at the end of quitClassroom; the receive and send paths check it before doing any work.
     */
    private     TICClassroomOption classroomOption = null; //进房参数

    /**
     * Private, so instances come only from sharedInstance.
     */
    private TICManagerImpl() {
        TXCLog.i(TAG, "TICManager: constructor ");
    }

    /**
     * Lazily creates the singleton. The second null check inside the lock stops two threads that
     * both saw null from each building an instance.
     */
    public static TICManager sharedInstance() {
        if (instance == null) {
            synchronized (SYNC) {
                if (instance == null) {
                    instance = new TICManagerImpl();
                }
            }
        }

        return instance;
    }

    /**
     * 过滤im消息
     */
    private void filterIM(V2TIMMessage timMessage, V2TIMCustomElem timCustomElem) {
        // Pulls the sender, message id and raw payload out of an IM custom element and hands them
        // to filterMsg, the same path that TRTC custom commands take. Any exception is logged and
        // the element is dropped.
        try {
            String sender = timMessage.getSender();
            String msgId = timMessage.getMsgID();

            byte[] data = timCustomElem.getData();
            filterMsg(sender, msgId, data);
        } catch (Exception e) {
            KdktSdkPluginManager.getInstance().writeInfoLog(LogModule.CMD.type, "filterIM printStackTrace:" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Routes a custom payload from either IM or TRTC. The bytes are decoded with the platform
     * default charset and must form a JSON object; otherwise the parse throws and the message is
     * only logged. For example {"bizMsgId":"a1","role":2} from user u gives id a1 and goes to
     * onTICRecvGroupCustomMessage, while {"x":1} with msgId m9 gives id m9 and goes to
     * onTICRecvCustomMessage.
     */
    private void filterMsg(String sender, String msgId, byte[] bytes) {
        try {
            String data = new String(bytes);
            JSONObject jsonObject = new JSONObject(data);
            String id = jsonObject.optString("bizMsgId", "-1");

            // A literal bizMsgId of -1 is treated the same as a missing one, so the transport id
            // is used instead.
            if ("-1".equals(id)) {
                id = msgId;
            }
            KDKTCmdMsgUtils.Cmd command = new KDKTCmdMsgUtils.Cmd();
            command.id = id;
            command.msg = bytes;
            command.sender = sender;
            // Listeners are notified only when KDKTCmdMsgUtils accepts the command. When put
            // returns false, the payload is dropped without any log.
            if (KDKTCmdMsgUtils.getInstance().put(command)) {
                //带role字段的按自定义群消息分发，否则按自定义消息分发
                if (jsonObject.has("role")) {
                    mMessageListner.onTICRecvGroupCustomMessage(command.sender, command.id, command.msg, id);
                } else {
                    mMessageListner.onTICRecvCustomMessage(command.sender, command.id, command.msg, id);
                }
            }
        } catch (Exception e) {
            KdktSdkPluginManager.getInstance().writeInfoLog(LogModule.CMD.type, "receiveMessage user:" + sender + " printStackTrace:" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Reacts to IM group events for the joined class. The kick, recycle and dismiss handlers
     * return early when no class is joined; enter and leave events are only passed to the base
     * class.
     */
    class GroupStatusImpl extends V2TIMGroupListener {

        @Override
        public void onMemberEnter(String groupID, List<V2TIMGroupMemberInfo> memberList) {
            super.onMemberEnter(groupID, memberList);
        }

        @Override
        public void onMemberLeave(String groupID, V2TIMGroupMemberInfo member) {
            super.onMemberLeave(groupID, member);
        }

        @Override
        public void onMemberKicked(String groupID, V2TIMGroupMemberInfo opUser, List<V2TIMGroupMemberInfo> memberList) {
            super.onMemberKicked(groupID, opUser, memberList);
            if (null == classroomOption) {
                TXCLog.e(TAG, "TICManager: handleGroupSystemMessage: not in class now.");
                return;
            }
            if (opUser != null) {
                TXCLog.e(TAG, "TICManager:onMemberKicked " + GsonUtils.toJson(opUser));
            }
            // Fires onKickedOffline at most once, and only when the event is for the current class
            // group and the kicked list contains the logged-in user. The loop stops at the first
            // match.
            for (V2TIMGroupMemberInfo member : memberList) {
                if (groupID.equals(String.valueOf(classroomOption.getClassId())) && member.getUserID().equals(getLoginUserId())) {
                    mStatusListner.onKickedOffline();
                    TXCLog.e(TAG, "TIM_GROUP_SYSTEM_KICK_OFF_FROM_GROUP_TYPE-->" + member.toString());
                    KdktSdkPluginManager.getInstance().writeErrorLog(TAG, "onMemberKicked onKickedOffline" + (classroomOption == null ? "" : String.valueOf(classroomOption.getClassId())) + ",userId:" + getLoginUserId());
                    RuntimeLogManager.getInstance().logLevel(getLoginUserId(), TAG, "onMemberKicked onKickedOffline" + (classroomOption == null ? "" : String.valueOf(classroomOption.getClassId())), RuntimeLogLevel.ERROR);
                    break;
                }
            }
        }

        @Override
        public void onGroupRecycled(String groupID, V2TIMGroupMemberInfo opUser) {
            super.onGroupRecycled(groupID, opUser);
            if (null == classroomOption) {
                TXCLog.e(TAG, "TICManager: handleGroupSystemMessage: not in class now.");
                return;
            }
            // A recycled class group triggers both a kick and a classroom-destroy notification.
            // classroomOption is not cleared here; only quitClassroom clears it.
            if (groupID.equals(String.valueOf(classroomOption.getClassId()))) {
                mStatusListner.onKickedOffline();
                mEventListner.onTICClassroomDestroy();
                KdktSdkPluginManager.getInstance().writeErrorLog(TAG, "onGroupRecycled onKickedOffline" + (classroomOption == null ? "" : String.valueOf(classroomOption.getClassId())) + ",userId:" + getLoginUserId());
                RuntimeLogManager.getInstance().logLevel(getLoginUserId(), TAG, "onGroupRecycled onKickedOffline" + (classroomOption == null ? "" : String.valueOf(classroomOption.getClassId())), RuntimeLogLevel.ERROR);
            }
        }

        @Override
        public void onGroupDismissed(String groupID, V2TIMGroupMemberInfo opUser) {
            super.onGroupDismissed(groupID, opUser);
            if (null == classroomOption) {
                TXCLog.e(TAG, "TICManager: handleGroupSystemMessage: not in class now.");
                return;
            }
            // Handled the same way as a recycled group: onKickedOffline first, then
            // onTICClassroomDestroy.
            if (groupID.equals(String.valueOf(classroomOption.getClassId()))) {
                mStatusListner.onKickedOffline();
                mEventListner.onTICClassroomDestroy();
                KdktSdkPluginManager.getInstance().writeErrorLog(TAG, "onGroupDismissed onKickedOffline" + (classroomOption == null ? "" : String.valueOf(classroomOption.getClassId())) + ",userId:" + getLoginUserId());
                RuntimeLogManager.getInstance().logLevel(getLoginUserId(), TAG, "onGroupDismissed onKickedOffline" + (classroomOption == null ? "" : String.valueOf(classroomOption.getClassId())), RuntimeLogLevel.ERROR);
            }
        }
    }

    /**
     * Receives each new IM message once init or addIMListeners has registered it, and decides
     * which messages reach the classroom handlers.
     */
    class V2TIMListenerImpl extends V2TIMAdvancedMsgListener {

        public V2TIMListenerImpl() {
            super();
        }

        @Override
        public void onRecvNewMessage(V2TIMMessage msg) {
            super.onRecvNewMessage(msg);
            if (msg == null) {
                return;
            }
            // Raw delivery happens before the classroom check, so onTICRecvMessage observers see
            // messages even when no class is joined.
            if (mMessageListner != null) {
                mMessageListner.onTICRecvMessage(msg);
            }

            // With no class joined, processing stops here unless separatelyUseIm allows IM to be
            // used on its own.
            if (classroomOption == null && !separatelyUseIm) {
                TXCLog.e(TAG, "TICManager: handleNewMessages: not in class now.");
                return;
            }
            // Only element types 1 and 2 go further. A message of any other type stops after the
            // raw delivery above.
            if (msg.getElemType() == 1) {
                TXCLog.e(TAG, "handleNewMessages-->" + (msg.getTextElem() != null ? msg.getTextElem().toString() : "") + (msg.getCustomElem() != null ? msg.getCustomElem().toString() : ""));
                handleChatMessage(msg);
            } else if (msg.getElemType() == 2) {
                TXCLog.e(TAG, "handleNewMessages-->" + (msg.getTextElem() != null ? msg.getTextElem().toString() : "") + (msg.getCustomElem() != null ? msg.getCustomElem().toString() : ""));
                // The group check runs only for group messages while a class is joined. A
                // one-to-one message, or any message when classroomOption is null, goes straight
                // to handleChatMessage.
                if (!TextUtils.isEmpty(msg.getGroupID()) && classroomOption != null) {
                    String mGroupId = String.valueOf(classroomOption.getClassId());
                    // Messages from a group other than the class id are dropped completely, so the
                    // chat handlers never see them.
                    if (!msg.getGroupID().equals(String.valueOf(mGroupId))) {
                        return;
                    }
                    // If it is a Whiteboard synchronization message, then update the Whiteboard
                    if (msg.getCustomElem().getExtension() != null && !TextUtils.isEmpty(new String(msg.getCustomElem().getExtension())) && (new String(msg.getCustomElem().getExtension()).equals("TXWhiteBoardExt") || "TXConferenceExt".equals(new String(msg.getCustomElem().getExtension())))) {
                        if (mBoard != null) {
                            mBoard.addSyncData(new String(msg.getCustomElem().getData()));
                        }
                    }
                }
                // Board sync messages are not consumed by the step above. After addSyncData they
                // also reach handleChatMessage and, because they are custom elements, filterMsg.
                handleChatMessage(msg);
            }
        }
    }

    /**
     * 处理IM消息
     */
    private void handleChatMessage(V2TIMMessage timMessage) {
        // Splits one message into its elements and delivers each element to onChatMessageReceived
        // along with the same V2TIMMessage. A message carrying two text elements therefore
        // produces two text callbacks with the same sender and seq.
        if (classroomOption == null && separatelyUseIm == false) {
            TXCLog.e(TAG, "TICManager: onChatMessageReceived: not in class now.");
            return;
        }
        // Element types other than text and custom match no case, so nothing is delivered for
        // them.
        switch (timMessage.getElemType()) {
            case V2TIMMessage.V2TIM_ELEM_TYPE_TEXT:
                V2TIMTextElem textElem = timMessage.getTextElem();
                onChatMessageReceived(timMessage, textElem, null);
                // A message can chain several elements. Each case's chaining stops at the first
                // element of another type.
                while (textElem.getNextElem() instanceof V2TIMTextElem) {
                    textElem = (V2TIMTextElem) textElem.getNextElem();
                    onChatMessageReceived(timMessage, textElem, null);
                }
                break;

            case V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM:
                V2TIMCustomElem customElem = timMessage.getCustomElem();
                onChatMessageReceived(timMessage, null, customElem);
                while (customElem.getNextElem() instanceof V2TIMCustomElem) {
                    customElem = (V2TIMCustomElem) customElem.getNextElem();
                    onChatMessageReceived(timMessage, null, customElem);
                }
                break;
        }

    }

    /**
     * The single TRTCCloud listener, set in init. It logs and reports TRTC events, forwards most
     * of them to mEventListner, and its onEnterRoom completes a pending join.
     */
    class TRTCCloudListenerImpl extends TRTCCloudListener {

        TRTCCloudListenerImpl() {
            super();
        }

        /**
         * TRTC errors go only to the event observers; they are not passed to mEnterRoomCallback.
         */
        @Override
        public void onError(int errCode, String errMsg, Bundle bundle) {
            TXCLog.i(TAG, "TICManager: sdk callback onError" + errCode + "|" + errMsg);
            KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.TIC.type, "TICManager: sdk callback onError" + errCode + "|" + errMsg);
            mEventListner.onError(errCode, errMsg, bundle);
        }

        /*
         * 警告事件
         * */
        @Override
        public void onWarning(int errCode, String errMsg, Bundle bundle) {
            TXCLog.i(TAG, "TICManager: sdk callback onWarning" + errCode + "|" + errMsg);
        }

        /**
         * Completes a join that needs TRTC. The callback stored by onJoinClassroomSuccessfully
         * gets success first, and then offline recording starts, which needs classroomOption still
         * set. The elapsed value is only logged.
         */
        @Override
        public void onEnterRoom(long l) {
            KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.TIC.type, "TICManager: TRTC onEnterRoom elapsed: " + l);
            TXCLog.i(TAG, "TICManager: TRTC onEnterRoom elapsed: " + l);
            TICReporter.report("enterRoom_end");
            if (mEnterRoomCallback != null) {
                mEnterRoomCallback.onSuccess("succ");
            }
            //进房完成后发送离线录制信息
            sendOfflineRecordInfo();
        }

        /**
         * Room exit is only logged; no observer is told about it.
         */
        @Override
        public void onExitRoom(int i) {
            KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.TIC.type, "TICManager: TRTC onExitRoom :" + i);
            TXCLog.i(TAG, "TICManager: TRTC onExitRoom :" + i);
        }

        @Override
        public void onUserEnter(String s) {
            TXCLog.i(TAG, "onUserEnter: " + s);
        }

        @Override
        public void onUserExit(String s, int i) {
        }

        /**
         * Availability changes for the sub stream, audio and video are each logged, reported and
         * forwarded to the matching observer method.
         */
        @Override
        public void onUserSubStreamAvailable(String userId, final boolean available) {
            KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.TIC.type, "TICManager: onUserSubStreamAvailable :" + userId + "|" + available);
            TXCLog.i(TAG, "TICManager: onUserSubStreamAvailable :" + userId + "|" + available);
            TICReporter.report("onUserSubStreamAvailable", "userId:" + userId + ",available:" + available);
            mEventListner.onTICUserSubStreamAvailable(userId, available);
        }

        @Override
        public void onUserAudioAvailable(String s, boolean b) {
            KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.TIC.type, "TICManager: onUserAudioAvailable :" + s + "|" + b);
            TXCLog.i(TAG, "TICManager: onUserAudioAvailable :" + s + "|" + b);
            TICReporter.report("onUserAudioAvailable", "userId:" + s + ",available:" + b);
            mEventListner.onTICUserAudioAvailable(s, b);
        }

        @Override
        public void onUserVideoAvailable(final String userId, final boolean available) {
            KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.TIC.type, "TICManager: onUserVideoAvailable->render userId: " + userId + ", available:" + available);
            TXCLog.i(TAG, "TICManager: onUserVideoAvailable->render userId: " + userId + ", available:" + available);
            TICReporter.report("onUserVideoAvailable", "userId:" + userId + ",available:" + available);
            mEventListner.onTICUserVideoAvailable(userId, available);
        }

        @Override
        public void onFirstVideoFrame(String userId, int streamType, int width, int height) {
            super.onFirstVideoFrame(userId, streamType, width, height);
            KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.TIC.type, "TICManager: TRTC onFirstVideoFrame : userId" + userId);
            TXCLog.i(TAG, "TICManager: TRTC onFirstVideoFrame : userId" + userId);
            if (mEventListner != null) {
                mEventListner.onFirstVideoFrame(userId, streamType, width);
            }
        }

        @Override
        public void onFirstAudioFrame(String s) {

        }

        /**
         * Quality updates are forwarded without any logging or reporting, unlike the availability
         * events.
         */
        @Override
        public void onNetworkQuality(TRTCCloudDef.TRTCQuality trtcQuality, ArrayList<TRTCCloudDef.TRTCQuality> arrayList) {
            if (mEventListner != null) {
                mEventListner.onNetworkQuality(trtcQuality, arrayList);
            }
        }

        @Override
        public void onStatistics(TRTCStatistics trtcStatistics) {

        }

        /**
         * Lost and recovered connections are forwarded to observers; reconnect attempts in between
         * are ignored.
         */
        @Override
        public void onConnectionLost() {
            if (mEventListner != null) {
                mEventListner.onTICConnectionLost();
            }
        }

        @Override
        public void onTryToReconnect() {
        }

        @Override
        public void onConnectionRecovery() {
            if (mEventListner != null) {
                mEventListner.onTICConnectionRecovery();
            }
        }

        @Override
        public void onSpeedTest(TRTCCloudDef.TRTCSpeedTestResult trtcSpeedTestResult, int i, int i1) {

        }

        @Override
        public void onCameraDidReady() {
        }

        @Override
        public void onAudioRouteChanged(int newRoute, int oldRoute) {
        }

        @Override
        public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume) {
            mEventListner.onUserVoiceVolume(userVolumes, totalVolume);
        }

        @Override
        public void onSwitchRole(int errCode, String errMsg) {
            super.onSwitchRole(errCode, errMsg);
            if (mEventListner != null) {
                mEventListner.onSwitchRole(errCode, errMsg);
            }
        }

        /**
         * TRTC custom commands share the IM custom-message path. The sequence number, as a string,
         * becomes the fallback id when the payload has no bizMsgId, and cmdId is not used.
         */
        @Override
        public void onRecvCustomCmdMsg(String userId, int cmdId, int seq, byte[] msg) {
            filterMsg(userId, String.valueOf(seq), msg);
        }

        @Override
        public void onRecvSEIMsg(String s, byte[] bytes) {
            super.onRecvSEIMsg(s, bytes);
        }
    }

    /**
     * Global board callback, added once in init. It only logs and reports board progress and load
     * results; per-class callbacks come from classroomOption.boardCallback. Because the class is
     * static, it holds no reference to the manager.
     */
    static class BoardCallback implements TEduBoardController.TEduBoardCallback {

        @Override
        public void onTEBInit() {
            KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.BOARD.type, "白板初始化完成");
            TICReporter.report("initBoard_end");
        }

        @Override
        public void onTEBRectSelected() {
        }

        @Override
        public void onTEBError(int code, String msg) {
            KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.BOARD.type, "白板错误回调 onTEBError" + code + msg);
            TICReporter.report("onTEBError", code, msg);
        }

        @Override
        public void onTEBWarning(int code, String msg) {
            TICReporter.report("onTEBWarning", code, msg);
        }

        @Override
        public void onTEBSetBackgroundImage(String url) {
        }

        @Override
        public void onTEBGotoStep(int total, int current) {
        }

        @Override
        public void onTEBGotoBoard(String boardId, String fileId, String currentSubBoardId) {
        }

        @Override
        public void onTEBAddBoard(List<String> boardList, String fileId) {
        }

        @Override
        public void onTEBDeleteBoard(List<String> boardIdList, String fileId) {
        }

        @Override
        public void onTEBAddElement(String type, int code, String msg) {
        }

        @Override
        public void onTEBDeleteElement(List<String> elementIdList) {
        }

        @Override
        public void onTEBRefresh() {
            KdktSdkPluginManager.getInstance().writeInfoLog(TAG, "onTEBRefresh:");
        }

        @Override
        public void onTEBSyncData(String s) {

        }

        @Override
        public void onTEBFileUploadProgress(String fileName, int currentBytes, int totalBytes, int currentSecond, float v1) {

        }

        @Override
        public void onTEBFileUploadStatus(String fileName, int errorCode, int status, String msg) {

        }


        /**
         * Marks the end of board history sync in the report.
         */
        @Override
        public void onTEBHistroyDataSyncCompleted() {
            TICReporter.report("syncBoardHistory_end");
        }

        @Override
        public void onTEBAddImageElement(String imageUrl) {
        }

        @Override
        public void onTEBAddImagesFile(String fileId) {
        }

        @Override
        public void onTEBAudioStatusChanged(String audioUrl, int status, float duration, float currentTime) {
        }

        /**
         * 图片状态变化：2 记为加载成功，4、5 记为加载失败
         */
        @Override
        public void onTEBImageStatusChanged(String fileId, String url, int status) {

            // Status values other than 2, 4 and 5 are not recorded.
            switch (status) {

                case 2:
                    OperateRecordUtils.loadBoardImageAction("0", fileId, url);
                    break;
                case 4:
                    OperateRecordUtils.loadBoardImageAction("1", fileId, url);
                    break;
                case 5:
                    OperateRecordUtils.loadBoardImageAction("1", fileId, url);
                    break;
            }
        }

        @Override
        public void onTEBTextElementStatusChange(String commandType, String elementId, String text, int x, int y) {

        }

        @Override
        public void onTEBTextElementWarning(String s, String s1) {

        }

        @Override
        public void onTEBVideoStatusChanged(String videoUrl, int videoStatus, float currentTime, float duration) {

        }

        @Override
        public void onTEBImportInLocalModeCompleted(int boardCount) {

        }


        @Override
        public void onTEBBackgroundH5StatusChanged(String url, String action, int status) {
            KdktSdkPluginManager.getInstance().writeInfoLog(LogModule.BOARD.type, "onTEBBackgroundH5StatusChanged || boardId: " + url + " url:" + action + " status:" + status);
        }

        @Override
        public void onTEBH5FileStatusChanged(String s, int i) {

        }

        @Override
        public void onTEBH5PPTMediaStatusChanged(String s, String s1, int i, double v) {

        }

        @Override
        public void onTEBFileTranscodeProgress(String fileId, String fileUrl, String errorMsg, TEduBoardController.TEduBoardTranscodeFileResult transResult) {
        }

        @Override
        public void onTEBRedoStatusChanged(boolean redoable) {

        }

        @Override
        public void onTEBUndoStatusChanged(boolean undoable) {

        }

        @Override
        public void onTEBCursorPositionChanged(Point point) {

        }

        @Override
        public void onTEBPermissionChanged(List<String> addPermissionWhiteBoardIdList, Map<String, List<String>> delPermission) {

        }

        @Override
        public void onTEBPermissionDenied(String message) {

        }

        @Override
        public void onTEBSnapshot(String fileId, int currentPage, String snapPicture) {

        }


        @Override
        public void onTEBDrawStatusChanged(int drawable) {

        }


        /**
         * 课堂小组成员状态发生变化
         */
        @Override
        public void onTEBClassGroupStatusChanged(boolean success, String message, int errorCode, String errorMsg) {

        }


        @Override
        public void onTEBAddTranscodeFile(String fileList) {

        }


        @Override
        public void onTEBScaleChanged(String currentBoardId, double ratioX, double ratioY, double ratioWidth) {

        }

        @Override
        public void onTEBScrollChanged(String fileId, int currentPageNum, double dx, double dy, double ratio) {

        }

        @Override
        public void onTEBOfflineWarning(int code) {

        }

        @Override
        public void onTEBImageElementStatusChanged(int code, String fileList, String resultId, String resultPath) {

        }

        @Override
        public void onTEBH5PPTStatusChanged(int percent, String message, String describeMsg) {
            String descText = "";
            // Statuses 2, 4, 5 and 6 are recorded, with "0" for loaded and "1" for timeout,
            // resource failure or internal error. Statuses 1 and 3 only set a log text, and any
            // other value is logged with an empty description. For example, status 4 for file f
            // records ("1", f, the timeout text).
            switch (percent) {
                case 1:
                    descText = "ppt加载中";
                    break;
                case 2:
                    descText = "ppt加载完成";
                    OperateRecordUtils.loadBoardH5Action("0", message, descText);
                    break;
                case 3:
                    descText = "ppt取消加载";
                    break;
                case 4:
                    descText = "ppt加载超时";
                    OperateRecordUtils.loadBoardH5Action("1", message, descText);
                    break;
                case 5:
                    descText = "ppt资源加载失败";
                    OperateRecordUtils.loadBoardH5Action("1", message, descText);
                    break;
                case 6:
                    descText = "ppt内部运行错误";
                    OperateRecordUtils.loadBoardH5Action("1", message, descText);
                    break;
            }

            // Every status is logged, including those the switch does not name.
            KdktSdkPluginManager.getInstance().writeInfoLog(LogModule.BOARD.type, "onTEBH5PPTStatusChanged || statusCode: " + percent + descText + " fid:" + message + " describeMsg:" + describeMsg);
        }

        @Override
        public void onTEBSelectElement(List<TEduBoardController.ElementItem> list) {

        }

        @Override
        public void onTEBDeleteFile(String fileId) {

        }

        @Override
        public void onTEBSwitchFile(String fileId) {

        }

        @Override
        public void onTEBH5pptDownGrade(String h5pptDowngradeUrl, int error) {

        }

        @Override
        public void onTEBZoomDragStatus(String zoomOffNtf, int fileType, int option, int fileId) {

        }

        @Override
        public void onTEBMathGraphEvent(int eventInfo, String eventType, String eventValue, String eventText) {

        }



        @Override
        public void onTEBBoardElementLockedChanged(List<String> uniqueIdsList, boolean lock) {

        }


        @Override
        public void onTEBElementPositionChange(List<TEduBoardController.ElementItem> selectedItems, int opearate) {

        }

    }

    /**
     * 发送IM自定义消息
     * @param groupId 群组ID
     * @param data  消息内容 二进制数据
     * @param callback  接口回调
     */
    @Override
    public void sendGroupCustomMessage(String groupId, byte[] data, TICCallback callback) {
        // Delegates with an empty extension. On receipt, the listener here therefore does not
        // treat the message as board sync data.
        sendGroupCustomMessage(groupId,data,"",callback);
    }

    @Override
    public void sendGroupCustomMessage(String groupId, byte[] data, String extension, TICCallback callback) {
        try {
            // The payload is decoded only for the log. A failure there is caught, so the send
            // still goes ahead.
            TXCLog.e(TAG, "TICManager: sendGroupCustomMessage groupId:" + groupId + " data:" + new String(data));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The message is addressed to the joined class group, taken from classroomOption; groupId
        // is only logged. With no class joined, nothing is sent and the callback is never invoked.
        if(classroomOption != null) {
            String groupId_ = String.valueOf(classroomOption.getClassId());
            V2TIMMessage msg = V2TIMManager.getMessageManager().createCustomMessage(data);
            // extension must be non-null here; getBytes encodes it with the platform default
            // charset.
            msg.getCustomElem().setExtension(extension.getBytes());
            sendGroupMessage(groupId_, msg, callback);
        }
    }


    /**
     * 离线录制
     */
    public void trigleOffLineRecordCallback(int code, String message) {

    }

    /**
     * 创建课堂
     * classId 课堂id
     * callback 回调callback onSuccess 和 onError必须有一个被回调
     * <p>
     */
    @Override
    public void createClassroom(final int classId, final int classType, final TICCallback callback) {
        TXCLog.i(TAG, "TICManager: createClassroom classId:" + classId + " callback:" + callback);
        TICReporter.report("createGroup_start");
        // The class id doubles as the IM group id, so the same number names the group in join,
        // quit and message routing.
        String classIdStr = String.valueOf(classId);
        String type = V2TIMManager.GROUP_TYPE_PUBLIC;
        // classType 1 selects an AVChatRoom group. Every other value, including 0, creates a
        // public group.
        if (classType == 1) {
            type = V2TIMManager.GROUP_TYPE_AVCHATROOM;
        }
        V2TIMManager.getInstance().createGroup(type, classIdStr, "interact group", new V2TIMValueCallback<String>() {
            @Override
            public void onSuccess(String s) {
                TXCLog.i(TAG, "TICManager: createClassroom onSuccess:" + classId + " msg:" + s);
                TICReporter.report("createGroup_end");
                if (callback != null) {
                    callback.onSuccess(classId);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                if (callback != null) {
                    // Codes 10025 and 10021 are passed to the callback as success, with the class
                    // id and without the end report. Other codes go to onError under the imsdk
                    // module. When the callback is null, errors are not passed on.
                    if (errCode == 10025 || errCode == 10021) {
                        TXCLog.i(TAG, "TICManager: createClassroom 10025 onSuccess:" + classId);
                        callback.onSuccess(classId);
                    } else {
                        TXCLog.i(TAG, "TICManager: createClassroom onError:" + errCode + " msg:" + errMsg);
                        TICReporter.report("createGroup_end", errCode, errMsg);
                        callback.onError("imsdk", errCode, errMsg);
                    }
                }
            }
        });

    }

    /**
     * 销毁课堂
     */
    @Override
    public void destroyClassroom(int classId, final TICCallback callback) {
        TXCLog.i(TAG, "TICManager: destroyClassroom classId:" + classId + " callback:" + callback);
        TICReporter.report("deleteGroup_start");
        // Dismisses the IM group named by the class id. TRTC and board state are left alone, and
        // classroomOption is not cleared.
        String classIdStr = String.valueOf(classId);
        // Both the success and the error path reach the callback.
        V2TIMManager.getInstance().dismissGroup(classIdStr, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                TICReporter.report("deleteGroup_end");
                TXCLog.i(TAG, "TICManager: destroyClassroom onSuccess");
                CallbackUtil.notifySuccess(callback, classId);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                TXCLog.i(TAG, "TICManager: destroyClassroom onError:" + errCode + " msg:" + errMsg);
                TICReporter.report("deleteGroup_end", errCode, errMsg);
                CallbackUtil.notifyError(callback, "imsdk", errCode, errMsg);
            }
        });
    }

    public void setUserInfo(@NonNull String userId, @NonNull String userSig) {
        // Stores the credentials without logging in. login calls this so that later TRTC and board
        // authentication use the same user and sig.
        this.userInfo.setUserInfo(userId, userSig);
    }

    /**
     * 初始化
     *
     * @param appid appid
     * @return 错误码
     */
    @Override
    public int init(Context context, int appid) {
        // Any existing imsdk_config file under the app files directory is deleted before the IM
        // SDK starts.
        String config_path = context.getFilesDir().toString() + File.separator + "imsdk_config";
        File file = new File(config_path);
        if (file.exists()) {
            file.delete();
            TXCLog.i(TAG, "config exsit.");
        }
        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.TIC.type, "TICManager: init, context:" + context + " appid:" + appid);
        TXCLog.i(TAG, "TICManager: init, context:" + context + " appid:" + appid);

        // The report context gets the app id before the first init report is sent.
        TICReporter.updateAppId(appid);
        TICReporter.report("initSdk_start");
        this.sdkAppId = appid;
        // Only the application context is kept, so the singleton does not hold on to an activity
        // that was passed in.
        this.mAppContext = context.getApplicationContext();
        // Chooses the IM SDK log level from KDKTConfig.isTestEnvironment: 4 in the test
        // environment, 0 otherwise.
        int logLevel = KDKTConfig.isTestEnvironment ? 4 : 0;
        V2TIMSDKConfig v2TIMSDKConfig = new V2TIMSDKConfig();
        v2TIMSDKConfig.setLogLevel(logLevel);
        V2TIMManager.getInstance().initSDK(context, appid, v2TIMSDKConfig);
        V2TIMManager.getInstance().addIMSDKListener(mStatusListner);
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(mTIMListener);
        V2TIMManager.getInstance().removeGroupListener(mGroupEventListener);
        // Fresh listener objects are created and registered here. addIMListeners, which
        // addIMStatusListener calls, registers them again, for example after a logout.
        mGroupEventListener = new GroupStatusImpl();
        mTIMListener = new V2TIMListenerImpl();
        V2TIMManager.getMessageManager().addAdvancedMsgListener(mTIMListener);
        V2TIMManager.getInstance().addGroupListener(mGroupEventListener);

        //初始化  TrtcCloud和board TEduBoardController
        if (mTrtcCloud == null) {
            mTrtcListener = new TRTCCloudListenerImpl();
            mTrtcCloud = TRTCCloud.sharedInstance(this.mAppContext);
            mTrtcCloud.setListener(mTrtcListener);
        } else {
            KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.TIC.type, "TICManager: init, mTrtcCloud not null, Do you call init?");
        }
        // The board, its global callback and the recorder are created on the first init only;
        // later calls reuse them.
        if (mBoard == null) {
            mBoard = new TEduBoardController(mAppContext);
            mBoardCallback = new BoardCallback();
            mBoard.addCallback(mBoardCallback);
        }
        //初始化rec
        if (mRecorder == null) mRecorder = new TICRecorder(this);

        // Always returns 0; no init step reports failure through the return value.
        return 0;
    }


    /**
     * 登录
     * identifier 用户名
     * usersig sig
     * callback 回调callback onSuccess 和 onError必须有一个被回调
     */
    @Override
    public void login(final String identifier, String usersig, final TICCallback callBack) {
        TXCLog.i(TAG, "TICManager: login userid:" + identifier);

        // The report room is set to 0 at login; joinClassroom later sets the real class id.
        TICReporter.updateRoomId(0);//登录传0
        TICReporter.updateUserId(identifier);//登录传userID
        TICReporter.report("login_start");
        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.TIC.type, "TICManager: login userid:" + identifier);

        // Credentials are saved before the request, so they stay stored even when login fails.
        setUserInfo(identifier, usersig); //记录参数

        V2TIMManager.getInstance().login(identifier, usersig, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.TIC.type, "TICManager: login onSuccess:" + identifier);
                TXCLog.i(TAG, "TICManager: login onSuccess:" + identifier);
                TICReporter.report("login_end");
                if (callBack != null) {
                    // A non-null callback hears exactly one outcome: success with an empty string,
                    // or an imsdk error whose message has a "login failed: " prefix.
                    callBack.onSuccess("");
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.TIC.type, "TICManager: login onError:" + errCode + " msg:" + errMsg);
                TXCLog.i(TAG, "TICManager: login onError:" + errCode + " msg:" + errMsg);
                TICReporter.report("login_end", errCode, errMsg);
                if (callBack != null) {
                    callBack.onError("imsdk", errCode, "login failed: " + errMsg);
                }
            }
        });
    }

    /**
     * 登出
     * callback 回调callback onSuccess 和 onError必须有一个被回调
     */
    @Override
    public void logout(final TICCallback callback) {
        // Logout leaves classroomOption, the TRTC room and the board as they are; only the IM
        // session and listeners are affected.
        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.TIC.type, "TICManager: logout callback:" + callback);
        TXCLog.i(TAG, "TICManager: logout callback:" + callback);
        TICReporter.report("logout_start");
        V2TIMManager.getInstance().logout(new V2TIMCallback() {
            @Override
            public void onSuccess() {
                KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.TIC.type, "TICManager: logout onSuccess");
                TXCLog.i(TAG, "TICManager: logout onSuccess");
                TICReporter.report("logout_end");
                if (callback != null) {
                    callback.onSuccess("");
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.TIC.type, "TICManager: logout onError:" + errCode + " msg:" + errMsg);
                TXCLog.i(TAG, "TICManager: logout onError:" + errCode + " msg:" + errMsg);
                TICReporter.report("logout_end", errCode, errMsg);
                if (callback != null) {
                    callback.onError("imsdk", errCode, "logout failed: " + errMsg);
                }
            }
        });

        // Listeners are unregistered immediately, without waiting for the logout result. After
        // this, only addIMListeners or init brings them back.
        V2TIMManager.getInstance().removeGroupListener(mGroupEventListener);
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(mTIMListener);
        V2TIMManager.getInstance().removeIMSDKListener(mStatusListner);
    }

    /**
     * 指定id是否已Login
     */
    @Override
    public boolean isLogin(String identifier) {
        // An empty or null identifier gives false without asking the SDK; otherwise the identifier
        // is compared with the SDK's current login user.
        if (TextUtils.isEmpty(identifier)) return false;
        return TextUtils.equals(identifier, V2TIMManager.getInstance().getLoginUser());
    }

    /**
     * 加入课堂
     * classId 课堂号
     * callback 回调callback onSuccess 和 onError必须有一个被回调
     */
    @Override
    public void joinClassroom(final TICClassroomOption classroomOption, final TICCallback callback) {
        // A null option fails at once with code 40001, and nothing else changes.
        if (classroomOption == null) {
            TXCLog.i(TAG, "TICManager: joinClassroom Para Error");
            CallbackUtil.notifyError(callback, "ticsdk", 40001, "invalid config params, pls check.");
            return;
        }

        TXCLog.i(TAG, "TICManager: joinClassroom classId:" + classroomOption.toString() + " callback:" + callback);
        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.TIC.type, "TICManager: joinClassroom classId:" + classroomOption.toString() + " callback:" + callback);


        // The option is stored before the group join is requested, so group events and incoming
        // messages are already matched against this class while the join is pending. A failed join
        // leaves the option set until quitClassroom.
        this.classroomOption = classroomOption;
        int classId = classroomOption.getClassId();
        String classIdStr = String.valueOf(classId);
        try {
            TICReporter.updateRoomId(classId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        /*
         * 加入itm群，实现消息通道
         * */
        TICReporter.report("joinGroup_start");
        // The group id is the class id as a string; the second argument is the join message sent
        // with the request.
        V2TIMManager.getInstance().joinGroup(classIdStr, "board group" + classIdStr, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.TIC.type, "TICManager: joinClassroom onSuccess ");
                TXCLog.i(TAG, "TICManager: joinClassroom onSuccess ");
                TICReporter.report("joinGroup_end");
                onJoinClassroomSuccessfully(callback);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                if (callback != null || errCode == 10013) {
                    // Per the note below, 10013 means the user is already in the group, so the
                    // join continues as a success. With a null callback, other errors are not
                    // reported.
                    if (errCode == 10013) {
                        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.TIC.type, "TICManager: joinClassroom 10013 onSuccess");
                        TXCLog.i(TAG, "TICManager: joinClassroom 10013 onSuccess");
                        TICReporter.report("joinGroup_end");
                        //已经在群组里面
                        onJoinClassroomSuccessfully(callback);
                    } else {
                        TICReporter.report("joinGroup_end", errCode, errMsg);
                        TXCLog.i(TAG, "TICManager: joinClassroom onError:" + errCode + "|" + errMsg);
                        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.TIC.type, "TICManager: joinClassroom onError:" + errCode + "|" + errMsg);
                        callback.onError("imsdk", errCode, errMsg);
                    }
                }
            }
        });
    }

    /**
     * Second stage of joining, run after the IM group join succeeds. Without TRTC the join ends
     * here with success. Otherwise the callback is kept in mEnterRoomCallback and answered by
     * onEnterRoom.
     */
    private void onJoinClassroomSuccessfully(final TICCallback callback) {
        if (classroomOption == null) {
            CallbackUtil.notifyError(callback, "ticsdk", 40001, "invalid config params, pls check.");
            return;
        }
        if (!classroomOption.isNeedTrtc) {
            CallbackUtil.notifySuccess(callback, "进房成功");
            return;
        }
        /**
         * 加入TRTC房间
         */
        TICReporter.report("enterRoom_start");
        mEnterRoomCallback = callback;
        // The room id is the class id, the same number as the IM group. The user id and sig come
        // from the last login call.
        TRTCCloudDef.TRTCParams trtcParams = new TRTCCloudDef.TRTCParams(sdkAppId, this.userInfo.getUserId(), this.userInfo.getUserSig(), classroomOption.getClassId(), "", "");
        // The role is set only in the live scene; other scenes keep the TRTCParams default.
        if (classroomOption.classScene == TRTCCloudDef.TRTC_APP_SCENE_LIVE) {
            trtcParams.role = classroomOption.roleType;
        }
        // If init never ran, mTrtcCloud is null and no room is entered, so onEnterRoom never
        // answers the stored callback.
        if (mTrtcCloud != null) {
            mTrtcCloud.enterRoom(trtcParams, classroomOption.classScene);
        }
        //初始化白板
        if (classroomOption.isNeedBoard) {
            initTEduBoard();
        }
    }


    /**
     * 获取TEduBoard对象
     *
     * @return TEduBoard对象， 失败时返回 null
     */
    @Override
    public TEduBoardController getBoardController() {
        // Returns null before init, with an error log.
        if (null == mBoard) TXCLog.e(TAG, "TICManager: getBoardController null, Do you call init?");
        return mBoard;
    }

    @Override
    public TICMessageObservable getIMMessageListener() {
        // Returns the shared observable through which all incoming-message callbacks are
        // delivered.
        return mMessageListner;
    }


    private void initTEduBoard() {
        // The class's own board callback is added next to the global BoardCallback; unitTEduBoard
        // removes it again on quit.
        if (classroomOption != null && classroomOption.boardCallback != null) {
            mBoard.addCallback(classroomOption.boardCallback);
        }
        TICReporter.report("initBoard_start");
        // Board auth uses the same app id and credentials as TRTC, and the board room is the class
        // id.
        TEduBoardController.TEduBoardAuthParam authParam = new TEduBoardController.TEduBoardAuthParam(sdkAppId, userInfo.getUserId(), userInfo.getUserSig());
        try {
            // Init failures are only printed; they do not reach the join callback.
            mBoard.init(authParam, classroomOption.getClassId(), classroomOption.boardInitPara);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Logs the board SDK version together with the app id, room and user, for diagnostics.
        String result = String.format("TEduBoard version:%s,sdkAppId:%s,roomId:%s,userId:%s", TEduBoardController.getVersion(), "" + authParam.sdkAppId, "" + classroomOption.getClassId(), authParam.userId);
        KdktSdkPluginManager.getInstance().writeInfoLog(LogModule.SYSTEM.type, result);
    }


    /**
     * 退出课堂
     * callback 回调callback onSuccess 和 onError必须有一个被回调
     */
    @Override
    public void quitClassroom(boolean unInitBoard, final TICCallback callback) {
        TXCLog.i(TAG, "TICManager: quitClassroom " + unInitBoard + "|" + callback);
        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.TIC.type, "TICManager: quitClassroom " + unInitBoard + "|" + callback);
        // Without a joined class the call fails with code 40005, and nothing is released.
        if (classroomOption == null) {
            TXCLog.e(TAG, "TICManager: quitClassroom para Error.");
            CallbackUtil.notifyError(callback, "ticsdk", 40005, "please join class first.");
            return;
        }

        TICReporter.report("quitGroup_start");

        // Teardown runs in this order: leave the TRTC room, detach or uninit the board, request
        // the group quit, then clear classroomOption.
        if (mTrtcCloud != null && classroomOption.isNeedTrtc) {
            mTrtcCloud.exitRoom();
        }
        if (classroomOption.isNeedBoard) {
            // With unInitBoard false the board stays initialised for reuse, and only the class
            // callback is removed.
            unitTEduBoard(unInitBoard);
        }

        /*
         * 退出IM群
         * */
        String classIdStr = String.valueOf(classroomOption.getClassId());
        V2TIMManager.getInstance().quitGroup(classIdStr, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.TIC.type, "TICManager: quitClassroom onSuccess");
                TXCLog.e(TAG, "TICManager: quitClassroom onSuccess");
                TICReporter.report("quitGroup_end");
                CallbackUtil.notifySuccess(callback, 0);
            }

            @Override
            public void onError(int code, String msg) {
                KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.TIC.type, "TICManager: quitClassroom onError, err:" + code + " msg:" + msg);
                TXCLog.e(TAG, "TICManager: quitClassroom onError, err:" + code + " msg:" + msg);
                TICReporter.report("quitGroup_end", code, msg);
                if (mTrtcCloud != null && classroomOption != null && classroomOption.isNeedTrtc) {
                    mTrtcCloud.exitRoom();
                }
                if (callback != null) {
                    // Code 10009 is answered as success with 0; any other code becomes an imsdk
                    // error. A null callback hears nothing.
                    if (code == 10009) {
                        callback.onSuccess(0);
                    } else {
                        callback.onError("imsdk", code, msg);
                    }
                }
            }
        });
        // classroomOption is cleared right after the quit is requested, without waiting for its
        // result, so the receive and send paths treat the class as left at once.
        releaseClass();
    }

    @Override
    public TRTCCloud getTRTCClound() {
        // Null before init and after unInit, with an error log.
        if (null == mTrtcCloud) TXCLog.e(TAG, "TICManager: getTRTCClound null, Do you call init?");
        return mTrtcCloud;
    }

    @Override
    public void sendMessage(final String userId, V2TIMMessage msg, final TICCallback<V2TIMMessage> callBack) {
        // A null message returns without calling the callback.
        if (msg == null) {
            return;
        }
        // Only a custom or text element is logged; other message types log nothing here.
        if (msg.getCustomElem() != null) {
            TXCLog.e(TAG, "TICManager: sendMessage user:" + userId + " message:" + msg.getCustomElem());
        } else if (msg.getTextElem() != null) {
            TXCLog.e(TAG, "TICManager: sendMessage user:" + userId + " message:" + msg.getTextElem());
        }

        // A joined class is needed unless separatelyUseIm is set; otherwise the call fails with
        // error code 40005.
        if (classroomOption == null && separatelyUseIm == false) {
            TXCLog.e(TAG, "TICManager: sendMessage: please join class first.");
            CallbackUtil.notifyError(callBack, "imsdk", 40005, "please join class first.");
            return;
        }

        // An empty user id returns without calling the callback.
        if (TextUtils.isEmpty(userId)) return;
        // Sent one-to-one, with no group id and priority 1. The message also reaches offline users
        // and carries no offline push info.
        V2TIMManager.getMessageManager().sendMessage(msg, userId, null, 1, false, null, new V2TIMSendCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage v2TimMessage) {
                KdktSdkPluginManager.getInstance().writeInfoLog(LogModule.TIC.type, "TICManager: sendMessage onSuccess:" + userId + " messageId:" + msg.getMsgID());
                TXCLog.e(TAG, "TICManager: sendMessage onSuccess:");
                CallbackUtil.notifySuccess(callBack, v2TimMessage);
            }

            @Override
            public void onError(int code, String msg) {
                KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.TIC.type, "TICManager: sendMessage onError:" + code + " errMsg:" + msg);
                TXCLog.e(TAG, "TICManager: sendMessage onError:" + code + " errMsg:" + msg);
                CallbackUtil.notifyError(callBack, "imsdk", code, "send im message failed: " + msg);
            }

            @Override
            public void onProgress(int i) {

            }
        });
    }

    @Override
    public void sendTextMessage(final String userId, String textMsg, final TICCallback<V2TIMMessage> callBack) {
        TXCLog.i(TAG, "TICManager: sendTextMessage user:" + userId + " text:" + textMsg);
        // Unlike sendMessage, this path has no classroom check; only an empty user id stops it,
        // and then without a callback.
        if (TextUtils.isEmpty(userId)) return;
        V2TIMMessage message = V2TIMManager.getMessageManager().createTextMessage(textMsg);
        V2TIMManager.getMessageManager().sendMessage(message, userId, null, 1, false, null, new V2TIMSendCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage message) {
                KdktSdkPluginManager.getInstance().writeInfoLog(LogModule.TIC.type, "TICManager: sendMessage onSuccess:" + userId + " messageId:" + message.getMsgID());
                TXCLog.e(TAG, "TICManager: sendMessage onSuccess:");
                CallbackUtil.notifySuccess(callBack, message);
            }

            @Override
            public void onError(int code, String msg) {
                KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.TIC.type, "TICManager: sendMessage onError:" + code + " errMsg:" + msg);
                TXCLog.e(TAG, "TICManager: sendMessage onError:" + code + " errMsg:" + msg);
                CallbackUtil.notifyError(callBack, "imsdk", code, "send im message failed: " + msg);
            }

            @Override
            public void onProgress(int i) {

            }
        });
    }

    @Override
    public void sendImageMessage(String userId, String imagePath_, TICCallback<V2TIMMessage> callback) {
        TXCLog.i(TAG, "TICManager: sendImageMessage user:" + userId + " path:" + imagePath_);
        // Goes through sendMessage, so the classroom and user id checks apply.
        V2TIMMessage msg = V2TIMManager.getMessageManager().createImageMessage(imagePath_);
        sendMessage(userId, msg, callback);
    }

    @Override
    public void sendCustomMessage(String userId, byte[] data, TICCallback<V2TIMMessage> callback) {
        // The payload is decoded only for logging; a decode failure does not stop the send.
        try {
            TXCLog.e(TAG, "TICManager: sendCustomMessage userId:" + userId + " data:" + new String(data));
        } catch (Exception e) {
            e.printStackTrace();
        }
        V2TIMMessage msg = V2TIMManager.getMessageManager().createCustomMessage(data);
        sendMessage(userId, msg, callback);
    }

    @Override
    public void sendGroupMessage(String groupId, V2TIMMessage timMessage, final TICCallback callBack) {
        TXCLog.e(TAG, "TICManager: sendMessage groupId:" + groupId + " message:" + timMessage.toString());
        // A joined class is required, but the message goes to the groupId given, which need not be
        // the class group.
        if (classroomOption == null) {
            TXCLog.e(TAG, "TICManager: sendGroupMessage: please join class first.");
            CallbackUtil.notifyError(callBack, "imsdk", 40005, "please join class first.");
            return;
        }
        // Group send with priority 1 that also reaches offline members.
        V2TIMManager.getMessageManager().sendMessage(timMessage, null, groupId, 1, false, null, new V2TIMSendCallback<V2TIMMessage>() {
            @Override
            public void onProgress(int i) {

            }

            @Override
            public void onSuccess(V2TIMMessage v2TimMessage) {
                TXCLog.e(TAG, "TICManager: sendMessage onSuccess:");
                CallbackUtil.notifySuccess(callBack, v2TimMessage);
            }

            @Override
            public void onError(int code, String msg) {
                KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.SEND_GROUP_MSG.type, "TICManager: sendMessage onError:" + code + " errMsg:" + msg);
                TXCLog.e(TAG, "TICManager: sendMessage onError:" + code + " errMsg:" + msg);
                CallbackUtil.notifyError(callBack, "imsdk", code, "send im message failed: " + msg);
            }
        });
    }

    @Override
    public void sendGroupTextMessage(String groupId, String msg, final TICCallback callBack) {
        TXCLog.e(TAG, "TICManager: sendGroupTextMessage user:" + groupId + " text:" + msg);
        if (classroomOption == null) {
            TXCLog.e(TAG, "TICManager: sendGroupTextMessage: please join class first.");
            CallbackUtil.notifyError(callBack, "imsdk", 40005, "please join class first.");
            return;
        }
        // The groupId argument is replaced by the class id, so text always goes to the joined
        // class group.
        groupId = String.valueOf(classroomOption.getClassId());
        V2TIMMessageManager im = V2TIMManager.getMessageManager();
        V2TIMMessage timMessage = im.createTextMessage(msg);

        TXCLog.e(TAG, "TICManager: sendMessage groupId:" + groupId + " message:" + timMessage.toString());
        if (classroomOption == null) {
            TXCLog.e(TAG, "TICManager: sendGroupMessage: please join class first.");
            CallbackUtil.notifyError(callBack, "imsdk", 40005, "please join class first.");
            return;
        }
        // Priority 3 with onlineUserOnly set to true, so only members online at send time receive
        // the message.
        im.sendMessage(timMessage, null, groupId, 3, true, null, new V2TIMSendCallback<V2TIMMessage>() {
            @Override
            public void onProgress(int i) {

            }

            @Override
            public void onSuccess(V2TIMMessage v2TimMessage) {
                TXCLog.e(TAG, "TICManager: sendMessage onSuccess:");
                CallbackUtil.notifySuccess(callBack, v2TimMessage);
            }

            @Override
            public void onError(int code, String msg) {
                KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.SEND_GROUP_MSG.type, "TICManager: sendMessage onError:" + code + " errMsg:" + msg);
                TXCLog.e(TAG, "TICManager: sendMessage onError:" + code + " errMsg:" + msg);
                CallbackUtil.notifyError(callBack, "imsdk", code, "send im message failed: " + msg);
            }
        });
    }

    /**
     * One-to-one text goes straight to onTICRecvTextMessage, with the seq as id. Group text is
     * first offered to KDKTCustomMessageUtils and is dropped when put returns false. Custom
     * elements go through filterIM, and a call with neither element is only logged.
     */
    private void onChatMessageReceived(V2TIMMessage message, V2TIMTextElem textElem, V2TIMCustomElem customElem) {

        if (classroomOption == null && separatelyUseIm == false) {
            TXCLog.e(TAG, "TICManager: onChatMessageReceived: not in class now.");
            return;
        }
        if (textElem != null) {
            if (TextUtils.isEmpty(message.getGroupID())) {
                mMessageListner.onTICRecvTextMessage(message.getSender(), "" + message.getSeq(), textElem.getText());
            } else {
                if (KDKTCustomMessageUtils.getInstance().put(message)) {
                    mMessageListner.onTICRecvGroupTextMessage(message.getSender(), "" + message.getSeq(), textElem.getText());
                }
            }
        } else if (customElem != null) {
            filterIM(message, customElem);
        } else {
            TXCLog.e(TAG, "TICManager: onChatMessageReceived-> message type: " + message.getMsgID());
        }
    }

    /**
     * Removes the per-class callback before the optional uninit. The global BoardCallback stays
     * registered for the next class.
     */
    private void unitTEduBoard(boolean unInitBoard) {
        if (mBoard != null) {
            if (classroomOption != null && classroomOption.boardCallback != null) {
                mBoard.removeCallback(classroomOption.boardCallback);
            }
            if (unInitBoard) {
                mBoard.uninit();
            }
        }
    }

    /**
     * Clearing the option is what marks the class as left for each classroom check in this class.
     */
    private void releaseClass() {
        classroomOption = null;
    }

    @Override
    public void addEventListener(TICEventListener listener) {
        TXCLog.i(TAG, "TICManager: addEventListener:" + listener);
        this.mEventListner.addObserver(listener);
    }

    @Override
    public void removeEventListener(TICEventListener listener) {
        TXCLog.i(TAG, "TICManager: removeEventListener:" + listener);
        this.mEventListner.removeObserver(listener);
    }


    @Override
    public void addIMMessageListener(TICMessageListener listener) {

        TXCLog.i(TAG, "TICManager: addIMMessageListener:" + listener);
        mMessageListner.addObserver(listener);
    }

    @Override
    public void removeIMMessageListener(TICMessageListener listener) {

        TXCLog.i(TAG, "TICManager: removeIMMessageListener:" + listener);
        mMessageListner.removeObserver(listener);
    }

    @Override
    public void addIMStatusListener(TICIMStatusListener listener) {
        TXCLog.i(TAG, "TICManager: addIMStatusListener:" + listener);
        // Adding a status observer also registers the IM listeners again, which brings them back
        // after logout has removed them.
        mStatusListner.addObserver(listener);
        addIMListeners();
    }

    @Override
    public void removeIMStatusListener(TICIMStatusListener listener) {
        TXCLog.i(TAG, "TICManager: removeIMStatusListener:" + listener);
        mStatusListner.removeObserver(listener);
    }

    /**
     * 获取当前登录用户id
     */
    @Override
    public String getLoginUserId() {
        // Reads the IM SDK's login user on every call, so the result reflects the SDK's state
        // rather than the userInfo saved by login.
        return V2TIMManager.getInstance().getLoginUser();
    }

    /**
     * 获取IM sdk 的版本号
     */
    @Override
    public String getIMVersion() {
        return V2TIMManager.getInstance().getVersion();
    }

    /*
    * 回收
    * */
    @Override
    public int unInit() {
        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.TIC.type, "TICManager: unInit");
        TXCLog.i(TAG, "TICManager: unInit");
        // Only TRTC is released here; the board, recorder, IM SDK and listeners stay, and unInitIM
        // shuts IM down separately. Clearing mTrtcCloud lets a later init build a new instance.
        // Always returns 0.
        if (mTrtcCloud != null) {
            TRTCCloud.destroySharedInstance();
            mTrtcCloud = null;
        }
        return 0;
    }

    /*
     * 回收
     * */
    @Override
    public void unInitIM() {
        V2TIMManager.getInstance().unInitSDK();
    }

    /*
     * 直播间 切换角色
     * */
    @Override
    public void switchRole(int role) {
        // Does nothing before init or after unInit.
        if (mTrtcCloud != null) {
            mTrtcCloud.switchRole(role);
        }
    }

    @Override
    public void sendOfflineRecordInfo() {
        // Starts the recorder for the joined class with the same credentials as the board, plus
        // the class's ntpServer. It needs both init, which creates mRecorder, and a joined class;
        // otherwise it only logs. Exceptions from start are printed and go no further.
        if (mRecorder != null && classroomOption != null) {
            TEduBoardController.TEduBoardAuthParam authParam = new TEduBoardController.TEduBoardAuthParam(sdkAppId, userInfo.getUserId(), userInfo.getUserSig());
            try {
                mRecorder.start(authParam, classroomOption.getClassId(), classroomOption.ntpServer);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            TXCLog.i(TAG, "TICManager: TRTC onEnterRoom: " + mRecorder + "|" + classroomOption);
        }
    }

    public void addIMListeners() {
        // Registers the current message, status and group listener objects. Before the first init,
        // the message and group listener fields are still null.
        V2TIMManager.getMessageManager().addAdvancedMsgListener(mTIMListener);
        V2TIMManager.getInstance().addIMSDKListener(mStatusListner);
        V2TIMManager.getInstance().addGroupListener(mGroupEventListener);
    }

}
