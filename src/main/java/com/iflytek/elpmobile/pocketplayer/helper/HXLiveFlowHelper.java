/*
 * Restores a live room's flow state from the HXRoomInfo held in the shared HXRoomViewModel.
 * recoverAllFlow first checks the room status, and runs the other steps only if it returns true,
 * which happens for every status except stopped. The steps then run in a fixed order: sign-in,
 * correct-answer streak, chat ban, hand-up status, exercise card, exercise, blackboard and
 * bullet-comment lottery. Each step turns one part of the RecoverInfo into an event posted through
 * KDKTIMManager; the streak step updates the view model instead. A final event asks for the chest
 * count to be refreshed.
 */
package com.iflytek.elpmobile.pocketplayer.helper;

import android.text.TextUtils;

import com.iflytek.elpmobile.pocketplayer.manager.KDKTIMManager;
import com.iflytek.elpmobile.pocketplayer.message.UiMessageUtils;
import com.iflytek.elpmobile.pocketplayer.presenter.common.CommonPresenter;
import com.iflytek.elpmobile.pocketplayer.util.ViewModelUtils;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.BreakInfo;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.ExerciseCardInfo;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.ForbidMessageModel;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.HXRoomInfo;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.RaiseStatus;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.RecoverInfo;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.RoomInfo;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.RoomStatus;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.SignInfo;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.SwitchStatus;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.viewmodel.HXRoomViewModel;

public class HXLiveFlowHelper {

    private CommonPresenter mPresenter;

    private HXRoomInfo getHxRoomInfo() {
        // getViewModelNonNull is given a fresh HXRoomViewModel as its fallback, so the call always
        // gets an object, but the room info inside it may still be null.
        HXRoomViewModel hxRoomViewModel = ViewModelUtils.getViewModelNonNull(HXRoomViewModel.class, new HXRoomViewModel());
        return hxRoomViewModel.getHxRoomInfo();
    }

    /**
     * The presenter is created only on first use and then reused.
     */
    private CommonPresenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new CommonPresenter();
        }
        return mPresenter;
    }


    //直播状态
    private boolean recoverLiveStatus(HXRoomInfo roomInfo) {
        // With no RoomInfo or an unknown status, the method returns true and the other steps still
        // run.
        RoomInfo mRoomInfo = roomInfo.getRoomInfo();
        if (mRoomInfo != null) {
            if (RoomStatus.LIVING == RoomStatus.getTypeByValue(mRoomInfo.getStatus())) {
                return true;
            } else if (RoomStatus.PAUSE == RoomStatus.getTypeByValue(mRoomInfo.getStatus())) {
                // A pause sends the pause length as a BreakInfo and returns true, so recovery of
                // the other state continues.
                BreakInfo breakInfo = new BreakInfo(RoomStatus.PAUSE, mRoomInfo.getPauseSecs());
                KDKTIMManager.getInstance().postEvent("HX_LIVE_CLASS_STATUS_MESSAGE", breakInfo);
                return true;
            } else if (RoomStatus.STOP == RoomStatus.getTypeByValue(mRoomInfo.getStatus())) {
                //下课
                UiMessageUtils.getInstance().send(214);
                return false;
            }
        }
        return true;
    }

    //签到
    private void recoverSign(RecoverInfo recoverInfo) {
        if (recoverInfo == null) {
            return;
        }
        SignInfo signInfo = recoverInfo.getSignInfo();

        // An open sign-in first posts false to the raise-hand show/hint event, and then restarts
        // the sign-in with its details.
        if (signInfo != null) {
            KDKTIMManager.getInstance().postEvent("HX_LIVE_RAISE_HAND_SHOW_OR_HINT_MESSAGE", false);
            KDKTIMManager.getInstance().postEvent("HX_LIVE_RECOVER_SIGNIN_START_BY_MESSAGE", signInfo);
        }

    }

    //连续答对次数
    private void recoverRightNum(HXRoomInfo recoverInfo) {
        HXRoomViewModel hxRoomViewModel = ViewModelUtils.getViewModelNonNull(HXRoomViewModel.class, new HXRoomViewModel());
        // The streak is stored in the shared view model and is not posted as an event.
        hxRoomViewModel.setRightNum(recoverInfo.getContinuousRightNum());
    }

    //消息
    private void recoverMessage(RecoverInfo recoverInfo) {
        if (recoverInfo == null) {
            return;
        }

        HXRoomViewModel hxRoomViewModel = ViewModelUtils.getViewModelNonNull(HXRoomViewModel.class, new HXRoomViewModel());
        // The single-user flag and the whole-room flag both count only when they equal "on";
        // isRoom tells the receiver which of the two caused the ban.
        boolean isPersonal = TextUtils.equals(recoverInfo.getSingleSendMsgFlag(), "on");
        boolean isRoom = TextUtils.equals(recoverInfo.getSendMsgFlag(), "on");

        if (isPersonal || isRoom) {
            ForbidMessageModel messageModel = new ForbidMessageModel();
            messageModel.isRoom = isRoom;
            // An event is posted only when a ban is active. If neither flag is on, nothing is
            // posted to lift an earlier ban.
            messageModel.isBan = true;
            KDKTIMManager.getInstance().postEvent("HX_LIVE_BAN_SPEECH", messageModel);
        }
    }

    private void recoverHandUpAndMicStatus(RecoverInfo recoverInfo) {
        if (recoverInfo == null) {
            return;
        }
        //举手与麦克风状态

        RaiseStatus handUpStatus = RaiseStatus.HINT;
        // The status is UNRAISE only when the hand-up flag maps to ON; any other or missing value
        // gives HINT.
        if (SwitchStatus.ON == SwitchStatus.getTypeByValue(recoverInfo.getHandUpFlag())) {
            handUpStatus = RaiseStatus.UNRAISE;
        }

        KDKTIMManager.getInstance().postEvent("HX_LIVE_HAND_MIC_STATUS_MESSAGE", handUpStatus);
    }

    //习题卡片
    private void recoverExerciseCard(RecoverInfo recoverInfo) {
        if (recoverInfo == null) {
            return;
        }
        ExerciseCardInfo exerciseCardInfo = recoverInfo.getExerciseCardInfo();
        // Only a card not yet answered (answered == 0) is reopened. The message list is blocked
        // and the hand-up hint is set to false before the card starts.
        if (exerciseCardInfo != null && exerciseCardInfo.getAnswered() == 0) {
            KDKTIMManager.getInstance().postEvent("HX_LIVE_BLOCK_MSG_LIST");
            KDKTIMManager.getInstance().postEvent("HX_LIVE_RAISE_HAND_SHOW_OR_HINT_MESSAGE", false);
            KDKTIMManager.getInstance().postEvent("HX_LIVE_EXERCISE_CARD_START_MESSAGE", exerciseCardInfo.getExerciseCardId());
        }
    }

    //习题
    private void recoverExercise(RecoverInfo recoverInfo) {
        if (recoverInfo == null) {
            return;
        }
        // A non-empty exercise event id restarts the exam with that id.
        if (!TextUtils.isEmpty(recoverInfo.getExerciseEventId())) {

            KDKTIMManager.getInstance().postEvent("HX_LIVE_START_EXAM", recoverInfo.getExerciseEventId());
        }
    }

    //讲台大黑板
    private void recoverBlackBoard(RecoverInfo recoverInfo) {
        if (recoverInfo == null) {
            return;
        }
        // A non-empty blackboard id starts the blackboard, and the next event posts true to its
        // update.
        if (!TextUtils.isEmpty(recoverInfo.getBlackBoardId())) {
            KDKTIMManager.getInstance().postEvent("HX_LIVE_BLACKBOARD_START");

            KDKTIMManager.getInstance().postEvent("HX_LIVE_BLACKBOARD_UPDATE", true);

        }
    }

    //弹幕抽奖
    private void recoverDanmakuLottery(RecoverInfo recoverInfo) {
        if (recoverInfo == null) {
            return;
        }
        // The lottery event is posted even when barrageLotteryInfo is null, so the receiver must
        // handle that case.
        KDKTIMManager.getInstance().postEvent("HX_LIVE_START_DANMAKU_LOTTERY", recoverInfo.barrageLotteryInfo);
    }

    //恢复直播间各流程状态
    public void recoverAllFlow() {
        // Nothing is restored until the view model holds room info.
        HXRoomInfo hxRoomInfo = getHxRoomInfo();
        if (hxRoomInfo == null) {
            return;
        }
        //第一步 直播状态
        if (recoverLiveStatus(hxRoomInfo)) {

            RecoverInfo recoverInfo = hxRoomInfo.getRecoverInfo();
            // All steps after the room status need RecoverInfo. Without it, even the chest count
            // refresh is skipped.
            if (recoverInfo != null) {

                //第二步 签到
                recoverSign(recoverInfo);
                //第三步 连续答对次数
                recoverRightNum(hxRoomInfo);
                //第四步 消息
                recoverMessage(recoverInfo);
                //第五步 举手和麦克风状态
                recoverHandUpAndMicStatus(recoverInfo);
                //第六步 习题卡片
                recoverExerciseCard(recoverInfo);
                //第七步 习题
                recoverExercise(recoverInfo);
                //讲台大黑板
                recoverBlackBoard(recoverInfo);
                //第八步 弹幕抽奖
                recoverDanmakuLottery(recoverInfo);
                //更新宝箱数量
                KDKTIMManager.getInstance().postEvent("HX_LIVE_REFRESH_CHEST_NUM");
            }
        }
    }
}
