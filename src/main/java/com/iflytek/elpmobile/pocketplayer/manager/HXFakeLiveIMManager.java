/*
 * Turns timed classroom event actions into named messages posted on the KDKTIMManager singleton,
 * which other parts of the player react to. handleFakeLiveEvent takes one action at a time and
 * routes it by its event type string to a handler. cleanupPassedEvents takes a batch of start-type
 * actions and posts the matching close-out messages. The singleton also keeps some state between
 * calls: a lottery-window flag set by lottery start and cleared by lottery end or cleanup, and a
 * main-thread Handler with the red packet dialog it shows. release dismisses the dialog, cancels
 * pending callbacks and drops the singleton, so the next getInstance builds a fresh manager.
 */
package com.iflytek.elpmobile.pocketplayer.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.blankj.utilcode.util.ActivityUtils;
import com.iflytek.elpmobile.pocketplayer.action.BaseAction;
import com.iflytek.elpmobile.pocketplayer.action.BaseEventAction;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.model.AIRecord;
import com.iflytek.elpmobile.pocketplayer.model.LiveType;
import com.iflytek.elpmobile.pocketplayer.presenter.common.CommonPresenter;
import com.iflytek.elpmobile.pocketplayer.util.KDKTLogUtils;
import com.iflytek.elpmobile.pocketplayer.util.ViewModelUtils;
import com.iflytek.elpmobile.pocketplayer.view.hx.dialog.HxRedPacketDialog;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.BarrageLotteryInfo;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.ForbidMessageModel;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.MicEvent;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.viewmodel.HXRoomViewModel;
import com.iflytek.elpmobile.pocketplayer.view.hx.view.vote.model.HxVotingRecoverInfo;
import com.tencent.rtmp.TXLiveBase;

import java.util.List;

import org.json.JSONObject;

/**
 * 直播IM事件管理
 */
public class HXFakeLiveIMManager {
    private static final String TAG = "HXFakeLiveIMManager";

    /**
     * Created in the constructor and used only by endSign to report the end of a sign-in; release
     * sets it to null.
     */
    private CommonPresenter mPresenter;
    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully built
     * manager; release resets it to null.
     */
    private volatile static HXFakeLiveIMManager instance = null;
    /**
     * True from an unexpired lottery start until lottery end, lottery cleanup or
     * resetLotteryWindow; volatile so isInLotteryWindow sees writes made on other threads.
     */
    private volatile boolean mInLotteryWindow = false;
    /**
     * The red packet dialog most recently shown; closeRedPacket dismisses it before a new one
     * takes its place, and release dismisses it and clears the reference.
     */
    private HxRedPacketDialog redPacketDialog;
    /**
     * Created lazily on the main looper by handleSendRedPacket and reused after that; release
     * cancels its callbacks and clears it.
     */
    private Handler mHandler;

    private HXFakeLiveIMManager() {
        mPresenter = new CommonPresenter();
    }

    /**
     * The outer null check skips locking once the instance exists, and the inner check stops two
     * threads that both saw null from building two managers.
     */
    public static HXFakeLiveIMManager getInstance() {
        if (instance == null) {
            synchronized (HXFakeLiveIMManager.class) {
                if (instance == null) {
                    instance = new HXFakeLiveIMManager();
                }
            }
        }
        return instance;
    }

    /**
     * Entry point for a single event. Actions that are not BaseEventAction are ignored. The
     * context is used only for the liveness check and for showing the red packet dialog.
     */
    public void handleFakeLiveEvent(Context context, BaseAction baseAction) {
        if (baseAction == null) return;
        // A finished or destroyed Activity stops the event here; contexts that are not Activities
        // are let through without this check.
        if (context instanceof Activity && !ActivityUtils.isActivityAlive((Activity) context)) {
            return;
        }

        if (baseAction instanceof BaseEventAction) {
            BaseEventAction action = (BaseEventAction) baseAction;
            String eventType = action.getEventType();
            // An action with an empty type, or one already flagged as executed, is only logged.
            // This class reads isExecuted but does not set it.
            if (!TextUtils.isEmpty(eventType) && !action.isExecuted()) {
                KDKTLogUtils.i(TAG, "handleFakeLiveEvent: eventType=" + eventType + ", eventId=" + action.getEventId());
                switch (eventType) {
                    // Both card-start variants take the same path.
                    case "exercise_card_start":
                    case "exercise_card_start_topic":
                        handleExerciseCardStart(action);
                        break;

                    case "exercise_card_end":
                        handleExerciseCardEnd(action);
                        break;

                    case "exercise_start":
                        handleExerciseStart(action);
                        break;

                    case "exercise_end":
                        handleExerciseEnd(action);
                        break;

                    case "oral_exercise_start":
                        handleOralExerciseStart(action);
                        break;

                    case "oral_exercise_end":
                        handleOralExerciseEnd(action);
                        break;

                    case "camera_start":
                        handleCameraStart(action);
                        break;

                    case "camera_end":
                        handleCameraEnd(action);
                        break;

                    case "barrage_wall":
                        handleBarrageWall(action);
                        break;

                    case "barrage_lottery_start":
                        handleBarrageLotteryStart(action);
                        break;

                    case "barrage_lottery_end":
                        handleBarrageLotteryEnd();
                        break;

                    case "send_red_packet":
                        handleSendRedPacket(context, action);
                        break;

                    case "send_credit":
                        handleSendCredit(action);
                        break;

                    case "sign_start":
                        handleSign(action, true);
                        break;

                    case "sign_end":
                        handleSign(action, false);
                        break;

                    case "open_hand_up":
                        showOrHintHandView(true);
                        break;

                    case "close_hand_up":
                        showOrHintHandView(false);
                        break;

                    case "mic_open":
                        showOrHintMicView(action, true);
                        break;

                    case "mic_close":
                        showOrHintMicView(action, false);
                        break;

                    case "voting_start":
                        handleVoteStart(action);
                        break;

                    case "voting_end":
                        handleVoteEnd();
                        break;

                    // mute_all, un_mute_all and any unknown type are accepted and do nothing.
                    case "mute_all":
                    case "un_mute_all":
                    default:
                        break;
                }
            } else {
                KDKTLogUtils.i(TAG, "handleFakeLiveEvent: 跳过已执行事件 eventType=" + eventType
                        + ", eventId=" + action.getEventId() + ", isExecuted=" + action.isExecuted());
            }
        }
    }

    /**
     * Prepares the room for an answer card, then opens it. It hides the input box, saves the card
     * id for the PK feature, blocks the message list, hides hand raising and finally posts the
     * card start with the same id.
     */
    private void handleExerciseCardStart(BaseEventAction action) {
        if (action != null) {
            try {
                // An empty id returns before anything is posted, so the UI state stays as it was.
                if (TextUtils.isEmpty(action.getEventId())) return;
                KDKTLogUtils.i(TAG, "handleExerciseCardStart: exerciseCardId=" + action.getEventId());

                // 关闭输入框
                KDKTIMManager.getInstance().postEvent("HX_LIVE_HIDE_INPUT");

                String eventId = action.getEventId();
                // The id is saved before the start message is posted, so the PK side holds the id
                // by the time the card opens.
                KDKTIMManager.getInstance().postEvent("HX_LIVE_PK_SAVE_EVENT_ID", eventId);
                KDKTIMManager.getInstance().postEvent("HX_LIVE_BLOCK_MSG_LIST");
                // false here hides the raise-hand control for the length of the card.
                KDKTIMManager.getInstance().postEvent("HX_LIVE_RAISE_HAND_SHOW_OR_HINT_MESSAGE", false);
                KDKTIMManager.getInstance().postEvent("HX_LIVE_EXERCISE_CARD_START_MESSAGE", eventId);
            } catch (Exception e) {
                KDKTLogUtils.e(TAG, "handleExerciseCardStart 异常: " + e.getMessage());
            }
        }
    }

    /**
     * Posts the card end with the event id. An empty id posts nothing.
     */
    private void handleExerciseCardEnd(BaseEventAction action) {
        if (action != null) {
            try {
                if (TextUtils.isEmpty(action.getEventId())) return;
                String exerciseCardId = action.getEventId();
                KDKTLogUtils.i(TAG, "handleExerciseCardEnd: exerciseCardId=" + exerciseCardId);
                KDKTIMManager.getInstance().postEvent("HX_LIVE_EXERCISE_CARD_END_MESSAGE", exerciseCardId);
            } catch (Exception e) {
                KDKTLogUtils.e(TAG, "handleExerciseCardEnd 异常: " + e.getMessage());
            }
        }
    }

    /**
     * 考试开始处理
     */
    private void handleExerciseStart(BaseEventAction baseAction) {
        HXRoomViewModel hxRoomViewModel = ViewModelUtils.getViewModelNonNull(HXRoomViewModel.class, new HXRoomViewModel());

        // Moves the event's position on the original timeline onto this lesson's start. For
        // example, original start 1000, event time 61000 and lesson start 500000 give diff 60000
        // and startTime 560000.
        long diffTime = baseAction.getEventTime() - hxRoomViewModel.getFakeLiveOriginalStartTime();
        long serverStartTime = hxRoomViewModel.getHxRoomInfo().getRoomInfo().getLessonStartTime() + diffTime;
        KDKTLogUtils.i(TAG, "handleExerciseStart: eventId=" + baseAction.getEventId() + ", startTime=" + serverStartTime);

        // 关闭输入框
        KDKTIMManager.getInstance().postEvent("HX_LIVE_HIDE_INPUT");

        // JSONObject.put can throw. Any failure is only logged, and by then the hide-input message
        // has already been posted.
        try {
            JSONObject body = new JSONObject();
            body.put("startTime", serverStartTime);
            body.put("eventId", baseAction.getEventId());
            body.put("topicType", 0); // 0: 选择题，1 口试
            KDKTIMManager.getInstance().postEvent("HX_FAKE_LIVE_START_EXAM", body);
        } catch (Exception e) {
            KDKTLogUtils.e(TAG, "handleExerciseStart 异常: " + e.getMessage());
        }
    }

    /**
     * 考试结束处理
     */
    private void handleExerciseEnd(BaseEventAction baseAction) {
        // Closes the exam view and asks for the PK contribution display with the label for
        // answering.
        KDKTLogUtils.i(TAG, "handleExerciseEnd: eventId=" + baseAction.getEventId());
        KDKTIMManager.getInstance().postEvent("HX_LIVE_END_EXAM");
        KDKTIMManager.getInstance().postEvent("HX_LIVE_PK_SHOW_CONTRIBUTION", "答题");
    }

    /**
     * 口试考试开始处理
     */
    private void handleOralExerciseStart(BaseEventAction baseAction) {
        // Same time mapping as handleExerciseStart. It differs only in topicType 1 and in the
        // message name it posts.
        HXRoomViewModel hxRoomViewModel = ViewModelUtils.getViewModelNonNull(HXRoomViewModel.class, new HXRoomViewModel());
        long diffTime = baseAction.getEventTime() - hxRoomViewModel.getFakeLiveOriginalStartTime();
        long serverStartTime = hxRoomViewModel.getHxRoomInfo().getRoomInfo().getLessonStartTime() + diffTime;
        KDKTLogUtils.i(TAG, "handleExerciseStart: eventId=" + baseAction.getEventId() + ", startTime=" + serverStartTime);

        // 关闭输入框
        KDKTIMManager.getInstance().postEvent("HX_LIVE_HIDE_INPUT");

        try {
            JSONObject body = new JSONObject();
            body.put("startTime", serverStartTime);
            body.put("eventId", baseAction.getEventId());
            body.put("topicType", 1); // 0: 选择题，1 口试
            KDKTIMManager.getInstance().postEvent("HX_FAKE_LIVE_START_ORAL_EXERCISE", body);
        } catch (Exception e) {
            KDKTLogUtils.e(TAG, "handleExerciseStart 异常: " + e.getMessage());
        }
    }

    /**
     * 口试考试结束处理
     */
    private void handleOralExerciseEnd(BaseEventAction baseAction) {
        // Oral exercise end posts exactly what written exercise end posts.
        KDKTLogUtils.i(TAG, "handleExerciseEnd: eventId=" + baseAction.getEventId());
        KDKTIMManager.getInstance().postEvent("HX_LIVE_END_EXAM");
        KDKTIMManager.getInstance().postEvent("HX_LIVE_PK_SHOW_CONTRIBUTION", "答题");
    }

    /**
     * 全体禁言
     */
    private void handleMuteAll(BaseEventAction action) {
        try {
            JSONObject jsonObject = new JSONObject(action.getExtraData());
            KDKTManager.getInstance()
                    .getHxLiveInfo()
                    .setSingleUrge(false)
                    .setSingle(true)
                    .setGroup(true)
                    .setAllBizId(jsonObject.optString("seqId"));
            KDKTIMManager.getInstance()
                    .postEvent("HX_LIVE_MUTE_MESSAGE", true);
        } catch (Exception e) {
            KDKTLogUtils.e(TAG, "handleMuteAll 异常: " + e.getMessage());
        }
    }

    private void handleUnMuteAll() {
    }

    /**
     * 摄像头开始处理
     */
    private void handleCameraStart(BaseEventAction baseAction) {
        KDKTLogUtils.i(TAG, "handleCameraStart");
        KDKTIMManager.getInstance().postEvent("HX_LIVE_TEACHER_OPEN_CAMERA");
    }

    /**
     * 摄像头结束处理
     */
    private void handleCameraEnd(BaseEventAction baseAction) {
        KDKTLogUtils.i(TAG, "handleCameraEnd");
        KDKTIMManager.getInstance().postEvent("HX_LIVE_TEACHER_CLOSE_CAMERA");
    }

    /**
     * 禁言/解禁处理
     */
    private void handleShutupStatus(BaseEventAction action, boolean isForbid) {
        // Builds a room-wide ban or lift from isForbid alone and posts it on the ban-speech
        // channel.
        KDKTLogUtils.i(TAG, "handleShutupStatus: isForbid=" + isForbid);
        ForbidMessageModel forbidMessageModel = new ForbidMessageModel();
        forbidMessageModel.isRoom = true;
        forbidMessageModel.isBan = isForbid;
        KDKTIMManager.getInstance().postEvent("HX_LIVE_BAN_SPEECH", forbidMessageModel);
    }

    /**
     * 弹幕墙更新
     */
    private void handleBarrageWall(BaseEventAction baseAction) {
        // Forwards the raw comments string from extraData to the danmaku wall. Empty extraData
        // posts nothing, a missing key sends an empty string, and malformed JSON is only logged.
        try {
            KDKTLogUtils.i(TAG, "handleBarrageWall: eventId=" + baseAction.getEventId());
            if (!TextUtils.isEmpty(baseAction.getExtraData())) {
                JSONObject jsonObject = new JSONObject(baseAction.getExtraData());
                KDKTIMManager.getInstance().postEvent("HX_FAKE_LIVE_DANMAKU_WALL_UPDATE", jsonObject.optString("comments"));
            }
        } catch (Exception e) {
            KDKTLogUtils.e(TAG, "handleBarrageWall 异常: " + e.getMessage());
        }
    }

    /**
     * 弹幕抽奖开始
     */
    private void handleBarrageLotteryStart(BaseEventAction baseAction) {
        try {
            KDKTLogUtils.i(TAG, "handleBarrageLotteryStart: eventId=" + baseAction.getEventId());
            // 计算当前时间和差
            HXRoomViewModel hxRoomViewModel = ViewModelUtils.getViewModelNonNull(HXRoomViewModel.class, new HXRoomViewModel());
            // Elapsed real time since this lesson's start, minus the event's offset from the
            // original start, gives how late the event arrives. For example, 125000 ms into the
            // lesson for an event at offset 120000 gives diffTime 5000.
            long diffTime = TXLiveBase.getNetworkTimestamp() - hxRoomViewModel.getHxRoomInfo().getRoomInfo().getLessonStartTime()
                    - (baseAction.getEventTime() - hxRoomViewModel.getFakeLiveOriginalStartTime());

            // 检查是否过期
            int expectTime = baseAction.getExpectTime() > 0 ? baseAction.getExpectTime() : 10;
            // A window that has already passed returns before the flag is set and before any ban
            // is lifted, so the UI stays untouched.
            if (diffTime >= expectTime * 1000L) {
                return;
            }

            // 补发抽奖事件，设置剩余时间
            long leftTime = expectTime * 1000L - diffTime;
            BarrageLotteryInfo barrageLotteryInfo = new BarrageLotteryInfo();
            barrageLotteryInfo.barrageLotteryId = baseAction.getEventId();
            // Rounds the remaining time down to whole seconds. In the example above, 10000 - 5000
            // leaves 5000 ms, so leftSecs is 5; a leftTime of 4500 would give 4.
            barrageLotteryInfo.leftSecs = (int) leftTime / 1000;

            // 标记抽奖进行中
            mInLotteryWindow = true;

            // 补发解除禁言
            ForbidMessageModel forbidMessageModel = new ForbidMessageModel();
            forbidMessageModel.isRoom = true;
            forbidMessageModel.isBan = false;
            KDKTIMManager.getInstance().postEvent("HX_LIVE_BAN_SPEECH", forbidMessageModel);

            // A new model is built instead of changing the first one, which has already been
            // passed to postEvent.
            forbidMessageModel = new ForbidMessageModel();
            forbidMessageModel.isRoom = false;
            forbidMessageModel.isBan = false;
            KDKTIMManager.getInstance().postEvent("HX_LIVE_BAN_SPEECH", forbidMessageModel);
            KDKTIMManager.getInstance().postEvent("HX_LIVE_START_DANMAKU_LOTTERY", barrageLotteryInfo);
        } catch (Exception e) {
            KDKTLogUtils.e(TAG, "handleBarrageLotteryStart 异常: " + e.getMessage());
        }
    }

    /**
     * 弹幕抽奖结束
     */
    private void handleBarrageLotteryEnd() {
        // Closes the lottery window and asks for the result display, unlike cleanup, which only
        // ends the countdown.
        KDKTLogUtils.i(TAG, "handleBarrageLotteryEnd");
        mInLotteryWindow = false;
        KDKTIMManager.getInstance().postEvent("HX_LIVE_SHOW_LOTTERY_RESULT");
    }

    /**
     * 发送红包
     */
    private void handleSendRedPacket(Context context, BaseEventAction action) {
        // Shows a red packet dialog after a delay on the main thread. A new red packet cancels any
        // one still pending, and the dialog is built from the room's AI record plus the event id.
        try {
            KDKTLogUtils.i(TAG, "handleSendRedPacket: eventId=" + action.getEventId());

            // 关闭输入框
            KDKTIMManager.getInstance().postEvent("HX_LIVE_HIDE_INPUT");

            Context applicationContext = context.getApplicationContext();
            // The application context supplies the main looper, so the delayed dialog runs on the
            // UI thread whichever thread calls this.
            if (null == mHandler) {
                mHandler = new Handler(applicationContext.getMainLooper());
            }

            // Clearing pending callbacks first means that when several red packets arrive inside
            // the delay, only the last one is shown.
            mHandler.removeCallbacksAndMessages(null);
            HXRoomViewModel hxRoomViewModel = ViewModelUtils.getViewModelNonNull(HXRoomViewModel.class, new HXRoomViewModel());
            // For LiveType.LIVE it returns here. The input box is already hidden and earlier
            // pending callbacks are already cancelled by this point.
            if (hxRoomViewModel.getLiveType() == LiveType.LIVE) return;
            AIRecord aiRecord = hxRoomViewModel.getAiRecord();
            final String studyRouteId = aiRecord.extendInfo.studyRouteId;
            final String lessonId = aiRecord.lessonId;
            // Appending an empty string turns roomId into a String for the dialog.
            final String roomId = aiRecord.roomId + "";
            final String redPacketId = action.getEventId();
            // With a delay of 0, Math.max(1000, 0) makes the post wait 1000 ms.
            final long showDelayTime = 0;

            mHandler.postDelayed(() -> {
                // The Activity is checked again because up to a second has passed since the event
                // arrived.
                if (context instanceof Activity && !ActivityUtils.isActivityAlive((Activity) context)) {
                    return;
                }
                // Any dialog still open is dismissed first, so at most one red packet dialog is
                // tracked.
                closeRedPacket();
                redPacketDialog = HxRedPacketDialog.showDialog(context, studyRouteId, lessonId, roomId, redPacketId, true);
            }, Math.max(1000, showDelayTime));
        } catch (Exception e) {
            KDKTLogUtils.e(TAG, "handleSendRedPacket 异常: " + e.getMessage());
        }
    }

    private void handleSendCredit(BaseEventAction action) {

    }

    /**
     * 处理签到事件
     */
    private void handleSign(BaseEventAction baseAction, boolean isStart) {
        // Both start and end carry signId and showTime, with showTime taken from expectTime. The
        // input box is hidden in both cases.
        try {
            KDKTLogUtils.i(TAG, "handleSign: isStart=" + isStart + ", signId=" + baseAction.getEventId());
            JSONObject msgObject = new JSONObject();
            msgObject.put("signId", baseAction.getEventId());
            msgObject.put("showTime", baseAction.getExpectTime());

            // 关闭输入框
            KDKTIMManager.getInstance().postEvent("HX_LIVE_HIDE_INPUT");
            if (isStart) {
                KDKTIMManager.getInstance().postEvent("HX_LIVE_SIGNIN_START_MESSAGE", msgObject);
            } else {
                // endSign catches its own exceptions, so the end and reward messages are posted
                // even when the presenter call fails.
                endSign(msgObject);
                KDKTIMManager.getInstance().postEvent("HX_LIVE_SIGNIN_END_MESSAGE", msgObject);
                KDKTIMManager.getInstance().postEvent("HX_LIVE_SHOW_SIGN_REWARD", msgObject);
            }
        } catch (Exception e) {
            KDKTLogUtils.e(TAG, "handleSign 异常: " + e.getMessage());
        }
    }

    /**
     * Passes the sign payload to the presenter. Errors, including one thrown after release has
     * cleared the presenter, are only logged.
     */
    private void endSign(JSONObject msgObject) {
        try {
            KDKTLogUtils.i(TAG, "endSign");
            mPresenter.signEnd(msgObject);
        } catch (Exception e) {
            KDKTLogUtils.e(TAG, "endSign 异常: " + e.getMessage());
        }
    }

    /**
     * 显示/隐藏举手
     */
    private void showOrHintHandView(boolean isOpen) {
        try {
            KDKTLogUtils.i(TAG, "showOrHintHandView: isOpen=" + isOpen);
            // true shows the raise-hand switch and false hides it.
            KDKTIMManager.getInstance().postEvent("HX_LIVE_RAISE_HAND_SWITCH_MESSAGE", isOpen);
        } catch (Exception e) {
            KDKTLogUtils.e(TAG, "showOrHintHandView 异常: " + e.getMessage());
        }
    }

    /**
     * 显示/隐藏麦克风
     */
    private void showOrHintMicView(BaseEventAction baseAction, boolean isOpen) {
        try {
            KDKTLogUtils.i(TAG, "showOrHintMicView: isOpen=" + isOpen);
            // MicEvent pairs the event id with the open or closed state for the audio-available
            // channel.
            KDKTIMManager.getInstance().postEvent("HX_LIVE_AUDIO_AVALIABLE", new MicEvent(baseAction.getEventId(), isOpen));
        } catch (Exception e) {
            KDKTLogUtils.e(TAG, "showOrHintMicView 异常: " + e.getMessage());
        }
    }

    /**
     * 处理开始投票
     */
    private void handleVoteStart(BaseEventAction baseAction) {
        // Starts a vote by posting a recover message with the event id and an empty second field,
        // after hiding the input box.
        try {
            KDKTLogUtils.i(TAG, "handleVoteStart: eventId=" + baseAction.getEventId());

            // 关闭输入框
            KDKTIMManager.getInstance().postEvent("HX_LIVE_HIDE_INPUT");
            HxVotingRecoverInfo hxVotingRecoverInfo = new HxVotingRecoverInfo(baseAction.getEventId(), "");
            KDKTIMManager.getInstance().postEvent("HX_LIVE_VOTE_RECOVER_MESSAGE", hxVotingRecoverInfo);
        } catch (Exception e) {
            KDKTLogUtils.e(TAG, "handleVoteStart 异常: " + e.getMessage());
        }
    }

    /**
     * 处理结束投票
     */
    private void handleVoteEnd() {
        try {
            KDKTLogUtils.i(TAG, "handleVoteEnd");
            // Sends an empty payload; the end message carries no vote id.
            KDKTIMManager.getInstance().postEvent("HX_LIVE_VOTE_END_MESSAGE", "");
        } catch (Exception e) {
            KDKTLogUtils.e(TAG, "handleVoteEnd 异常: " + e.getMessage());
        }
    }

    /**
     * Closes out the UI for a batch of start events whose time has passed, mapping each start type
     * to its ending message. Unlike handleFakeLiveEvent it does not check isExecuted. Each action
     * gets its own try block, so one failure does not stop the rest of the batch.
     */
    public void cleanupPassedEvents(Context context, List<BaseEventAction> baseEventActions) {
        if (baseEventActions == null || baseEventActions.isEmpty()) return;
        if (context instanceof Activity && !ActivityUtils.isActivityAlive((Activity) context)) {
            return;
        }
        KDKTLogUtils.i(TAG, "cleanupPassedEvents: 清理 " + baseEventActions.size() + " 个已过期事件");

        for (BaseEventAction action : baseEventActions) {
            // Null entries and entries with an empty type are skipped without logging.
            if (action != null) {
                try {
                    if (TextUtils.isEmpty(action.getEventType())) continue;

                    String eventType = action.getEventType();
                    KDKTLogUtils.i(TAG, "cleanupPassedEvents: 清理事件 eventType=" + eventType + ", eventId=" + action.getEventId());

                    switch (eventType) {
                        case "exercise_card_start":
                        case "exercise_card_start_topic":
                            handleExerciseCardEndForCleanup(action);
                            break;

                        // Both exam kinds end through the fake-live end exam and end countdown
                        // messages. This path posts no PK contribution, unlike handleExerciseEnd.
                        case "exercise_start":
                        case "oral_exercise_start":
                            handleExerciseEndForCleanup(action);
                            break;

                        case "sign_start":
                            handleSignEndForCleanup(action);
                            break;

                        case "barrage_lottery_start":
                            handleBarrageLotteryEndForCleanup();
                            break;

                        case "voting_start":
                            // 投票无需清理
                            break;
                        // A passed hand-up opening becomes a hide, and a passed mic opening
                        // becomes a mic-close that keeps the event id.
                        case "open_hand_up":
                            showOrHintHandView(false);
                            break;
                        case "mic_open":
                            showOrHintMicView(action, false);
                            break;
                        // Every other type is only logged, end events included.
                        default:
                            KDKTLogUtils.i(TAG, "cleanupPassedEvents: 未处理的事件类型 " + eventType);
                            break;
                    }
                } catch (Exception e) {
                    KDKTLogUtils.e(TAG, "cleanupPassedEvents: 清理单个事件异常 " + e.getMessage());
                }
            }
        }
    }

    /**
     * 处理签到事件结束（清理）
     */
    private void handleSignEndForCleanup(BaseEventAction baseAction) {
        // Same end sequence as handleSign, but the payload holds only signId, with no showTime,
        // and the input box is not hidden.
        try {
            JSONObject msgObject = new JSONObject();
            msgObject.put("signId", baseAction.getEventId());

            // 结束签到
            endSign(msgObject);

            // 发送签到结束事件
            KDKTIMManager.getInstance().postEvent("HX_LIVE_SIGNIN_END_MESSAGE", msgObject);
            KDKTIMManager.getInstance().postEvent("HX_LIVE_SHOW_SIGN_REWARD", msgObject);

            KDKTLogUtils.i(TAG, "cleanupPassedEvents: 清理签到界面 id=" + baseAction.getEventId());
        } catch (Exception e) {
            KDKTLogUtils.e(TAG, "handleSignEndForCleanup 异常: " + e.getMessage());
        }
    }

    /**
     * 处理答题卡结束（清理）
     */
    private void handleExerciseCardEndForCleanup(BaseEventAction baseAction) {
        // Same message as handleExerciseCardEnd, with the log line tagged for cleanup. An empty id
        // posts nothing.
        if (baseAction != null) {
            try {
                if (TextUtils.isEmpty(baseAction.getEventId())) return;

                String exerciseCardId = baseAction.getEventId();
                KDKTIMManager.getInstance().postEvent("HX_LIVE_EXERCISE_CARD_END_MESSAGE", exerciseCardId);
                KDKTLogUtils.i(TAG, "cleanupPassedEvents: 清理答题卡 id=" + exerciseCardId);
            } catch (Exception e) {
                KDKTLogUtils.e(TAG, "handleExerciseCardEndForCleanup 异常: " + e.getMessage());
            }
        }
    }

    /**
     * 处理考试结束（清理）
     */
    private void handleExerciseEndForCleanup(BaseEventAction baseAction) {
        try {
            // 关闭考试窗口
            KDKTIMManager.getInstance().postEvent("HX_FAKE_LIVE_END_EXAM");
            KDKTIMManager.getInstance().postEvent("HX_LIVE_END_EXAM_COUNT_DOWN");
            KDKTLogUtils.i(TAG, "cleanupPassedEvents: 清理答题界面");
        } catch (Exception e) {
            KDKTLogUtils.e(TAG, "handleExerciseEndForCleanup 异常: " + e.getMessage());
        }
    }

    /**
     * 处理投票结束（清理）
     */
    private void handleVoteEndForCleanup() {
        try {
            KDKTLogUtils.i(TAG, "handleVoteEndForCleanup: 清理投票");
        } catch (Exception e) {
            KDKTLogUtils.e(TAG, "handleVoteEndForCleanup 异常: " + e.getMessage());
        }
    }

    /**
     * 处理弹幕抽奖结束（清理）
     */
    private void handleBarrageLotteryEndForCleanup() {
        // Clears the lottery flag and stops the countdown; no lottery result is requested on this
        // path.
        try {
            // 结束抽奖倒计时
            mInLotteryWindow = false;
            KDKTIMManager.getInstance().postEvent("HX_LIVE_END_LOTTERY_COUNT_DOWN");
            KDKTLogUtils.i(TAG, "cleanupPassedEvents: 清理弹幕抽奖界面");
        } catch (Exception e) {
            KDKTLogUtils.e(TAG, "handleBarrageLotteryEndForCleanup 异常: " + e.getMessage());
        }
    }

    /**
     * Reports whether a lottery start was accepted and not yet closed.
     */
    public boolean isInLotteryWindow() {
        return mInLotteryWindow;
    }

    /**
     * Clears the flag without posting anything, unlike the lottery end and cleanup paths.
     */
    public void resetLotteryWindow() {
        mInLotteryWindow = false;
    }

    /**
     * Dismisses only a dialog that is showing and keeps the reference, which the next red packet
     * then overwrites.
     */
    private void closeRedPacket() {
        if (null != redPacketDialog && redPacketDialog.isShowing()) {
            redPacketDialog.dismiss();
        }
    }

    /**
     * After this, any red packet still pending is cancelled and the dialog is gone. getInstance
     * then builds a new manager with a new presenter and a null handler; a caller still holding
     * the old instance has a null presenter, so its endSign calls fail and are only logged.
     */
    public void release() {
        if (null != redPacketDialog) {
            if (redPacketDialog.isShowing()) {
                redPacketDialog.dismiss();
            }
            redPacketDialog = null;
        }

        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        mPresenter = null;
        instance = null;
    }
}
