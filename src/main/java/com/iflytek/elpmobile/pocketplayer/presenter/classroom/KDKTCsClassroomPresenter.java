/*
 * Joins classrooms with TRTC enabled and posts room-operation logs to the user-center host. The
 * instance joinClassroom joins directly unless creation is requested and KDKTManager reports no
 * room. In that case it creates the room, then either rejoins at once or goes through
 * reportToServer, which posts ACTIVATE and rejoins on success. A join error accepted by
 * RoomUtils.needCreateAgain clears isRoomExist and retries with creation. The static hand-up, mic
 * and emoticon helpers all funnel into the six-argument upRoomOperationLog, which adds room and
 * user identifiers from KDKTManager's aiRecord.
 */
package com.iflytek.elpmobile.pocketplayer.presenter.classroom;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.iflytek.elpmobile.network.http.RequestParams;
import com.iflytek.elpmobile.network.http.ResponseHandler;
import com.iflytek.elpmobile.pocketplayer.constant.NetworkConstants;
import com.iflytek.elpmobile.pocketplayer.constant.SdkConstants;
import com.iflytek.elpmobile.pocketplayer.interfaces.KDKTCsBoardCallback;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.model.AIRecord;
import com.iflytek.elpmobile.pocketplayer.presenter.OnUpRoomOperationListener;
import com.iflytek.elpmobile.pocketplayer.util.RoomUtils;
import com.tencent.teduboard.TEduBoardController;
import com.tencent.ticsdk.core.TICClassroomOption;
import com.tencent.ticsdk.core.TICManager;

/**
 * 课堂presenter
 */
public class KDKTCsClassroomPresenter implements IClassroomPresenter {
    /**
     * Both paths are appended to NetworkConstants.getUserCenterHostUrl().
     */
    private final static String URL_LIVE_CHANGESTATUS = "/live/roomStatusChange";
    private final static String URL_UP_ROOM_OPERATION_LOG = "/live/upRoomOperationLog";
    private final static String TAG = "KDKTCsClassroom";
    /**
     * May be null; every callback checks it before use.
     */
    private final OnClassroomPresenterListener mKDKTClassroomView;

    public KDKTCsClassroomPresenter(OnClassroomPresenterListener classroomView) {
        mKDKTClassroomView = classroomView;
    }

    /**
     * 加入课堂
     */
    public static void joinClassRoom(int roomId, @Nullable KDKTCsBoardCallback boardCallback) {
        // Static variant with no listener: success is ignored, an error is only written to the
        // info log, and no role type or class scene is set.
        TICClassroomOption option = new TICClassroomOption()
                .setClassId(roomId);
        option.isNeedTrtc = true;
        // Whiteboard parameters are attached only when a board callback is given; otherwise the
        // join carries no board settings.
        if (null != boardCallback) {
            TEduBoardController.TEduBoardInitParam initParam = new TEduBoardController.TEduBoardInitParam();
            initParam.ratio = "16:9";
            initParam.smoothLevel = 0;
            initParam.drawEnable = false;
            initParam.dataSyncEnable = false;
            option.boardInitPara = initParam;
            option.boardCallback = boardCallback;
        }
        TICManager.getInstance().joinClassroom(option, new TICManager.TICCallback() {
            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onError(String module, int errId, String errMsg) {
                String msg = "joinClassRoom onError" + errId + " ," + errMsg;
                KdktSdkPluginManager.getInstance().writeInfoLog(TAG, msg);
            }
        });
    }

    /**
     * 上报举手表情 log
     */
    public static void upRoomHandUpEmotionLog(boolean handUpEmotion, OnUpRoomOperationListener listener) {
        // 上報當前举手狀態
        KdktSdkPluginManager.getInstance().writeInfoLog(TAG, "上报举手：" + (handUpEmotion ? "up" : "down"));
        // The bizId is the current time in milliseconds. For example, true sends operation "mic",
        // operationType "handUp", code "up" and content "handUp", while false sends code "down"
        // and content "cancel".
        KDKTCsClassroomPresenter.upRoomOperationLog(String.valueOf(System.currentTimeMillis()), "mic", "handUp", handUpEmotion ? "up" : "down", handUpEmotion ? "handUp" : "cancel", listener);
    }

    /**
     * 上報麦克风操作记录 log
     */
    public static void upRoomMicOperationLog(String bizId, String operation, String operationType) {
        // A null or empty bizId skips both the info log and the request.
        if (TextUtils.isEmpty(bizId)) {
            return;
        }
        // 上報操作记录
        KdktSdkPluginManager.getInstance().writeInfoLog(TAG, "上报麦克风操作：" + bizId + " " + operation + " " + operationType);
        // Sends empty content and no listener, so the outcome appears only in the info log.
        KDKTCsClassroomPresenter.upRoomOperationLog(bizId, "mic", operation, operationType, "");
    }

    public static void upRoomOperationLog(String bizId, String operation, String operationType, String operationCode, String content) {
        // A null listener means the result is recorded only through writeInfoLog.
        upRoomOperationLog(bizId, operation, operationType, operationCode, content, null);
    }

    /**
     * 上报表情发送 log
     *
     * @param type 表情类型
     */
    public static void upRoomSendEmotionLog(String type) {
        KdktSdkPluginManager.getInstance().writeInfoLog(TAG, "上报表情发送：" + type);
        // The bizId is the current time. Operation and type are both "emoticon", the code is
        // "send" and the emoticon type goes in content.
        KDKTCsClassroomPresenter.upRoomOperationLog(String.valueOf(System.currentTimeMillis()), "emoticon", "emoticon", "send", type);
    }

    @Override
    public void joinClassroom(final int roomId, final boolean isAudio, final boolean needCreate, final boolean notToServer, @org.jetbrains.annotations.Nullable KDKTCsBoardCallback boardCallback) {
        // Joins directly when the caller does not ask for creation, or when the room is already
        // known to exist. For example, needCreate=false joins, needCreate=true with
        // isRoomExist=true joins, and needCreate=true with isRoomExist=false creates the room
        // first.
        if (!needCreate || KDKTManager.getInstance().isRoomExist) {
            TICClassroomOption option = new TICClassroomOption()
                    .setClassId(roomId);
            option.isNeedTrtc = true;
            if (null != boardCallback) {
                TEduBoardController.TEduBoardInitParam initParam = new TEduBoardController.TEduBoardInitParam();
                initParam.ratio = "16:9";
                initParam.smoothLevel = 0;
                initParam.drawEnable = false;
                initParam.dataSyncEnable = false;
                option.boardInitPara = initParam;
                option.boardCallback = boardCallback;
                // Role 21 for big classes, 20 otherwise, with classScene 1. These are set only
                // when a board callback is present.
                if (KDKTManager.getInstance().isBigClass) {
                    option.roleType = 21;
                } else {
                    option.roleType = 20;
                }
                option.classScene = 1;
            }
            TICManager.getInstance().joinClassroom(option, new TICManager.TICCallback() {
                @Override
                public void onSuccess(Object data) {
                    if (mKDKTClassroomView != null) {
                        // isAudio is passed through unchanged as the view's second argument.
                        mKDKTClassroomView.onJoinClassroomSuccess(roomId, isAudio);
                    }
                }

                @Override
                public void onError(String module, int errId, String errMsg) {
                    // Clearing the flag before recursing with needCreate=true sends the retry down
                    // the create branch.
                    if (RoomUtils.needCreateAgain(errId)) { // 房间已不存在 重新创建
                        KDKTManager.getInstance().isRoomExist = false;
                        joinClassroom(roomId, isAudio, true, notToServer, boardCallback);
                    } else if (mKDKTClassroomView != null) {
                        mKDKTClassroomView.onJoinClassroomFail(roomId, module, errId, errMsg);
                    }
                }
            });
        } else { // 房间不存在
            TICManager.getInstance().createClassroom(roomId, 1, new TICManager.TICCallback() {
                @Override
                public void onSuccess(Object data) {
                    // notToServer skips the status-change request: the flag is set locally and the
                    // room is rejoined with needCreate=false.
                    if (notToServer) {
                        KDKTManager.getInstance().isRoomExist = true;
                        joinClassroom(roomId, isAudio, false, notToServer, boardCallback);
                    } else {
                        // Otherwise the join waits for the server to accept the ACTIVATE event.
                        reportToServer(roomId, isAudio, boardCallback);
                    }
                }

                @Override
                public void onError(String module, int errId, String errMsg) {
                    if (mKDKTClassroomView != null) {
                        mKDKTClassroomView.onJoinClassroomFail(roomId, module, errId, errMsg);
                    }
                }
            });
        }
    }

    /**
     * 同服务器交互加入房间
     */
    @Override
    public void reportToServer(int roomID, final boolean isAudio, @Nullable KDKTCsBoardCallback boardCallback) {
        RequestParams params = new RequestParams();
        // Only roomId and the ACTIVATE event are sent, as a JSON body, to the user-center host.
        params.put("roomId", roomID);
        params.put("event", "ACTIVATE");
        params.setUseJsonStreamer(true);
        String url = String.format("%s%s", NetworkConstants.getUserCenterHostUrl(), URL_LIVE_CHANGESTATUS);
        KdktSdkPluginManager.getInstance().getNetworkManager().post(url, params, new ResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(String response) {
                // Set before rejoining so a later needCreate=true call does not recreate the room.
                KDKTManager.getInstance().isRoomExist = true;
                // The rejoin passes needCreate=false, so it goes straight to joining.
                joinClassroom(roomID, isAudio, false, false, boardCallback);
            }

            @Override
            public void onFailed(int code, String msg) {
                if (mKDKTClassroomView != null) {
                    // A fixed module label marks the failure as coming from the server status
                    // request rather than TIC.
                    mKDKTClassroomView.onJoinClassroomFail(roomID, "通知服务端改变状态", code, msg);
                }
            }
        });
    }

    /**
     * 上报操作类型回调
     */
    public static void upRoomOperationLog(String bizId, String operation, String operationType, String operationCode, String content, OnUpRoomOperationListener listener) {
        RequestParams requestParams = new RequestParams();
        requestParams.setParamsTag(SdkConstants.IGNORE_REQUEST_PARAMS_INTERCEPTOR);
        requestParams.setUseJsonStreamer(true);
        String url = String.format("%s%s", NetworkConstants.getUserCenterHostUrl(), URL_UP_ROOM_OPERATION_LOG);
        // With no aiRecord in KDKTManager, a fresh AIRecord with default fields is used for this
        // request only and is not stored back.
        AIRecord aiRecord = KDKTManager.getInstance().aiRecord == null ? new AIRecord() : KDKTManager.getInstance().aiRecord;
        AIRecord.ExtendInfo extendInfo = aiRecord.extendInfo == null ? new AIRecord.ExtendInfo() : aiRecord.extendInfo;
        // When the shared record exists but lacks extendInfo, the new ExtendInfo is written into
        // it, so later calls reuse it.
        aiRecord.extendInfo = extendInfo;
        // courseId comes from extendInfo.studyRouteId; the other identifiers come from the record
        // itself.
        requestParams.put("courseId", extendInfo.studyRouteId);
        requestParams.put("lessonId", aiRecord.lessonId);
        requestParams.put("roomId", aiRecord.roomId);
        requestParams.put("teacherId", aiRecord.teacherId);
        requestParams.put("resourceId", aiRecord.resourceId);
        requestParams.put("userId", aiRecord.userId);
        requestParams.put("bizId", bizId);
        requestParams.put("operation", operation);
        requestParams.put("operationType", operationType);
        requestParams.put("operationCode", operationCode);
        requestParams.put("content", content);

        // Both outcomes are written to the info log, and the listener is told only when one was
        // given.
        KdktSdkPluginManager.getInstance().getNetworkManager().post(url, requestParams, new ResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(String response) {
                KdktSdkPluginManager.getInstance().writeInfoLog(TAG, "上报操作成功");
                if (listener != null) {
                    listener.onUpRoomOperationSuccess();
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                KdktSdkPluginManager.getInstance().writeInfoLog(TAG, "上报操作失败：" + code + msg);
                if (listener != null) {
                    listener.onUpRoomOperationFailure(code, msg);
                }
            }
        });
    }
}
