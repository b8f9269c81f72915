/*
 * Joins a TIC classroom, creating it first when KDKTManager's isRoomExist flag says the room does
 * not exist. The create path runs createClassroom, then reportToServer, which posts an ACTIVATE
 * status change. On success it sets isRoomExist and calls joinClassroom again, and that second
 * call takes the join branch. Outcomes reach the KDKTClassroomView and can be dropped by release,
 * which clears the view and board callback. KDKTManager state is shared across the flow: the
 * token, the room-exists flag, the big-class flag and the user name.
 */
package com.iflytek.elpmobile.pocketplayer.presenter.classroom;

import com.iflytek.elpmobile.network.http.RequestParams;
import com.iflytek.elpmobile.network.http.ResponseHandler;
import com.iflytek.elpmobile.pocketplayer.constant.KDKTStaticConfig;
import com.iflytek.elpmobile.pocketplayer.interfaces.KDKTBoardCallback;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.teduboard.TEduBoardController;
import com.tencent.ticsdk.core.TICClassroomOption;
import com.tencent.ticsdk.core.TICManager;

public class KDKTClassroomPresenter {
    /**
     * Appended to KDKTStaticConfig.getZBPTHostUrl() for the status-change request.
     */
    private final static String URL_LIVE_CHANGESTATUS = "/room/room_status_change";
    private KDKTClassroomView mKDKTClassroomView;
    private KDKTBoardCallback mKDKTBoardCallback;

    public KDKTClassroomPresenter(KDKTClassroomView classroomView, KDKTBoardCallback boardCallback) {
        mKDKTClassroomView = classroomView;
        mKDKTBoardCallback = boardCallback;
    }

    /**
     * Tells the server the newly created room is active, using the token held in KDKTManager, and
     * joins only if that call succeeds.
     */
    private void reportToServer(int roomID) {
        RequestParams params = new RequestParams();
        params.put("roomID", roomID);
        params.put("token", KDKTManager.getInstance().mToken);
        params.put("event", "ACTIVATE");
        params.setUseJsonStreamer(true);
        String url = String.format("%s%s", KDKTStaticConfig.getZBPTHostUrl(), URL_LIVE_CHANGESTATUS);
        KdktSdkPluginManager.getInstance().getNetworkManager().post(url, params, new ResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(String response) {
                // Must be set before the rejoin; otherwise joinClassroom would see the room as
                // missing and try to create it again.
                KDKTManager.getInstance().isRoomExist = true;
                // isRecall true lets the view tell a join that followed room creation from a
                // direct one.
                joinClassroom(roomID, true);
            }

            @Override
            public void onFailed(int code, String msg) {
                if (mKDKTClassroomView != null) {
                    mKDKTClassroomView.onJoinClassroomFail("通知服务端改变状态", code, msg);
                }
            }
        });
    }

    public void joinClassroom(final int roomID, final boolean isRecall) {
        if (!KDKTManager.getInstance().isRoomExist) {//如果房间不存在 需要创建房间
            // On success this continues to reportToServer rather than joining directly, so the
            // join waits for the server to accept the status change.
            TICManager.getInstance().createClassroom(roomID, 1, new TICManager.TICCallback() {
                @Override
                public void onSuccess(Object data) {
                    reportToServer(roomID);
                }

                @Override
                public void onError(String module, int errId, String errMsg) {
                    if (mKDKTClassroomView != null) {
                        mKDKTClassroomView.onJoinClassroomFail(module, errId, errMsg);
                    }
                }
            });
        } else {
            long startTime = System.currentTimeMillis();
            TICClassroomOption option = new TICClassroomOption()
                    .setClassId(roomID);
            TEduBoardController.TEduBoardInitParam initParam = new TEduBoardController.TEduBoardInitParam();
            // Whiteboard set up at a 4:3 aspect ratio.
            initParam.ratio = "4:3";
            initParam.smoothLevel = 0;
            initParam.timSync = false;
            option.boardInitPara = initParam;
            option.boardCallback = mKDKTBoardCallback;
            // Only big classes set roleType and classScene; otherwise TICClassroomOption keeps its
            // defaults for both.
            if (KDKTManager.getInstance().isBigClass) {
                option.roleType = 21;
                option.classScene = 1;
            }
            TICManager.getInstance().joinClassroom(option, new TICManager.TICCallback() {
                @Override
                public void onSuccess(Object data) {
                    // The view may have been cleared by release while the join was pending, so the
                    // callback is dropped in that case.
                    if (mKDKTClassroomView != null) {
                        mKDKTClassroomView.onJoinClassroomSuccess(roomID, isRecall);
                    }
                }

                @Override
                public void onError(String module, int errId, String errMsg) {
                    if (mKDKTClassroomView != null) {
                        mKDKTClassroomView.onJoinClassroomFail(module, errId, errMsg);
                    }
                }
            });
        }
    }

    /**
     * 修改个人信息
     */
    public void modifySelfProfile() {
        // Sets the IM nickname to KDKTManager's userName. Neither the success nor the error result
        // is acted on, and any exception thrown while making the call is only printed.
        try {
            V2TIMUserFullInfo v2TIMUserFullInfo = new V2TIMUserFullInfo();
            v2TIMUserFullInfo.setNickname(KDKTManager.getInstance().userName);
            V2TIMManager.getInstance().setSelfInfo(v2TIMUserFullInfo, new V2TIMCallback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError(int code, String desc) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Once called, pending join callbacks skip the view, and later joins pass a null board
     * callback.
     */
    public void release() {
        mKDKTClassroomView = null;
        mKDKTBoardCallback = null;
    }
}
