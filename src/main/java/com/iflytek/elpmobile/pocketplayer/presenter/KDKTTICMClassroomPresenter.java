/*
 * Joins a TIC classroom and creates it first when KDKTManager reports that the room does not exist
 * yet. On the create path, createClassroom succeeds, reportToServer posts an ACTIVATE status
 * change, and on its success isRoomExist is set and joinClassroom runs again, now taking the join
 * branch. If a join fails with a code that RoomUtils.needCreateAgain accepts, isRoomExist is
 * cleared and the create path runs again. KDKTManager.isRoomExist is the shared state that steers
 * these hops, and the listener gets exactly one success or failure at the end of the chain.
 */
package com.iflytek.elpmobile.pocketplayer.presenter;

import com.iflytek.elpmobile.network.http.RequestParams;
import com.iflytek.elpmobile.network.http.ResponseHandler;
import com.iflytek.elpmobile.pocketplayer.constant.KDKTStaticConfig;
import com.iflytek.elpmobile.pocketplayer.interfaces.KDKTCsBoardCallback;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.presenter.classroom.IClassroomPresenter;
import com.iflytek.elpmobile.pocketplayer.presenter.classroom.OnClassroomPresenterListener;
import com.iflytek.elpmobile.pocketplayer.util.RoomUtils;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.teduboard.TEduBoardController;
import com.tencent.ticsdk.core.TICClassroomOption;
import com.tencent.ticsdk.core.TICManager;

import org.jetbrains.annotations.Nullable;

/**
 * TICSDK Presenter
 */
public class KDKTTICMClassroomPresenter implements IClassroomPresenter {
    /**
     * Appended to the repository host in reportToServer to tell the server the room has been
     * activated.
     */
    private final static String URL_LIVE_CHANGESTATUS = "/room/roomStatusChange";

    /**
     * May be null; every callback checks it before use, so results are simply dropped when no
     * listener was given.
     */
    private final OnClassroomPresenterListener mKDKTTICMOnClassroomPresenterListener;

    public KDKTTICMClassroomPresenter(OnClassroomPresenterListener listener) {
        mKDKTTICMOnClassroomPresenterListener = listener;
    }


    /**
     * Results come back asynchronously through the listener. roomId, isNeedReInit and
     * boardCallback are captured by the callbacks so the retry and report steps can re-enter with
     * the same values.
     */
    @Override
    public void joinClassroom(final int roomId, final boolean isNeedReInit, final boolean isNeedInitBoard, final boolean isNeedSigleClass, @Nullable final KDKTCsBoardCallback boardCallback) {
        if (KDKTManager.getInstance().isRoomExist) {
            TICClassroomOption option = new TICClassroomOption().setClassId(roomId);
            // 设置白板参数
            TEduBoardController.TEduBoardInitParam boardInitParam = new TEduBoardController.TEduBoardInitParam();
            boardInitParam.ratio = "4:3";
            boardInitParam.smoothLevel = 0;
            boardInitParam.timSync = false;

            // The board settings and callback travel inside the join option, so TIC sets up the
            // whiteboard as part of joining.
            option.boardInitPara = boardInitParam;
            option.boardCallback = boardCallback;

            // Only big classes override roleType and classScene; other rooms keep the option's
            // defaults.
            if (KDKTManager.getInstance().isBigClass) {
                option.roleType = 21;
                option.classScene = 1;
            }

            TICManager.getInstance().joinClassroom(option, new TICManager.TICCallback() {
                @Override
                public void onSuccess(Object o) {

                    if (mKDKTTICMOnClassroomPresenterListener != null) {
                        mKDKTTICMOnClassroomPresenterListener.onJoinClassroomSuccess(roomId, isNeedReInit);
                    }
                }

                @Override
                public void onError(String module, int code, String desc) {
                    // Example: a join fails with a code that needCreateAgain accepts, so
                    // isRoomExist becomes false. The recursive call then goes to createClassroom,
                    // then reportToServer, then back to join. This path can repeat as long as
                    // those codes keep coming back.
                    if (RoomUtils.needCreateAgain(code)) {
                        // 重新创建try again
                        KDKTManager.getInstance().isRoomExist = false;
                        joinClassroom(roomId, isNeedReInit, isNeedInitBoard, isNeedSigleClass, boardCallback);
                    } else { // 其他错误，直接返回上层
                        if (mKDKTTICMOnClassroomPresenterListener != null) {
                            mKDKTTICMOnClassroomPresenterListener.onJoinClassroomFail(roomId, module, code, desc);
                        }
                    }
                }
            });
        } else {
            // 创建房间
            TICManager.getInstance().createClassroom(roomId, 1, new TICManager.TICCallback() {
                // The room is only marked as existing after the server report succeeds, not here.
                @Override
                public void onSuccess(Object data) {
                    // 通知服务端改变房间状态
                    reportToServer(roomId, isNeedReInit, boardCallback);
                }

                // Create errors are not retried; they go straight to the listener with TIC's
                // module and code.
                @Override
                public void onError(String module, int errCode, String errMsg) {
                    if (mKDKTTICMOnClassroomPresenterListener != null) {
                        mKDKTTICMOnClassroomPresenterListener.onJoinClassroomFail(roomId, module, errCode, errMsg);
                    }
                }
            });
        }
    }


    /**
     * 将当前用户昵称同步到IM资料
     */
    public void modifySelfProfile() {
        // The catch only covers exceptions thrown while the request is set up; the outcome
        // reported through the callback is ignored either way.
        try {
            V2TIMManager imManagerSdk = V2TIMManager.getInstance();
            V2TIMUserFullInfo myProfile = new V2TIMUserFullInfo();
            myProfile.setNickname(KDKTManager.getInstance().userName);

            imManagerSdk.setSelfInfo(myProfile, new V2TIMCallback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError(int i, String s) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * report to sever
     */
    @Override
    public void reportToServer(final int roomId, final boolean isNeedReInit, final KDKTCsBoardCallback csBoardCallback) {

        // Sent as a JSON body carrying the room id and the ACTIVATE event.
        RequestParams params = new RequestParams();
        params.put("roomId", roomId);
        params.put("event", "ACTIVATE");
        params.setUseJsonStreamer(true);

        String url = String.format("%s%s", KDKTStaticConfig.getRepositoryHostUrl(), URL_LIVE_CHANGESTATUS);
        KdktSdkPluginManager.getInstance().getNetworkManager().post(url, params, new ResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(String data) {
                // This must be set before rejoining, or joinClassroom would take the create branch
                // again and loop through create and report.
                KDKTManager.getInstance().isRoomExist = true;
                joinClassroom(roomId, isNeedReInit, false, false, csBoardCallback);
            }

            @Override
            public void onFailed(int errorType, String error) {
                if (mKDKTTICMOnClassroomPresenterListener != null) {
                    // A fixed label stands in for the TIC module name, and the network errorType
                    // is passed in the code slot.
                    mKDKTTICMOnClassroomPresenterListener.onJoinClassroomFail(roomId, "通知服务端改变状态", errorType, error);
                }
            }
        });
    }
}
