/*
 * Routes command messages received during a live class to UI events and dialogs. The byte-array
 * handleCmdElement decodes a JSON envelope, filters it by role and roomId, and checks that
 * actionData.ext has the form CMD$version$name. It then hands the message to the overload that
 * switches on the full ext string. Most branches post a named event through KDKTIMManager, often
 * after posting the close-PK-dialog event first; a few update the shared live info held by
 * KDKTManager or show dialogs directly. The instance keeps the current red packet and energy
 * reward dialogs, plus a lazily created main-looper Handler that delays red packets and that clear
 * cancels.
 */
package com.iflytek.elpmobile.pocketplayer.manager;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.iflytek.elpmobile.pocketplayer.entity.LogModule;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.message.UiMessageUtils;
import com.iflytek.elpmobile.pocketplayer.model.AIRecord;
import com.iflytek.elpmobile.pocketplayer.record.OperateRecordUtils;
import com.iflytek.elpmobile.pocketplayer.util.CollectionUtils;
import com.iflytek.elpmobile.pocketplayer.view.KDKTCommonDialog;
import com.iflytek.elpmobile.pocketplayer.view.hx.dialog.HxEnergyRewardDialog;
import com.iflytek.elpmobile.pocketplayer.view.hx.dialog.HxRedPacketDialog;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.BarrageLotteryInfo;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.BreakInfo;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.ForbidMessageModel;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.HxForbidMessageCommand;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.RoomStatus;

import org.json.JSONArray;
import org.json.JSONObject;

public class HXIMManager {
    /**
     * Last energy reward dialog shown here; showEnergyReward dismisses it before creating the next
     * one, so this class keeps at most one open.
     */
    private HxEnergyRewardDialog energyRewardDialog;
    /**
     * Dialog from the most recent delayed red packet show; the show runnable dismisses the
     * previous one before replacing this reference.
     */
    private HxRedPacketDialog redPacketDialog;
    /**
     * Null until the first red packet arrives, then bound to that context's main looper; only red
     * packet show runnables are posted to it here.
     */
    private Handler mHandler;

    public HXIMManager() {
    }

    /**
     * 清除
     */
    public void clear() {
        // Cancels red packet shows still waiting on their delay. Dialogs already on screen stay
        // open, and nothing happens if no red packet has arrived yet.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 处理消息
     */
    public void handleCmdElement(Context context, String userId, String teacherId, byte[] data, boolean isGroupMessage, String messageTime) {
        // Any failure, such as malformed JSON or an unsupported encoding, is caught at the end;
        // the stack trace is printed and the message is dropped.
        try {
            String dataString = new String(data, "UTF-8");
            JSONObject object = new JSONObject(dataString);
            JSONArray roles = object.optJSONArray("role");
            // Ends true only for a group message that has no role array. It is read only by the
            // default branch, where it suppresses the error dialog.
            boolean isOwn = false;
            // A group message that carries a role array is kept only when some entry equals 2;
            // non-int entries count as -1. Example: roles [1,3] drop the message, while [1,2] keep
            // it with isOwn still false. Direct messages skip this check.
            if (isGroupMessage) {
                if (roles == null) {
                    isOwn = true;
                } else {
                    boolean hasRole = false;
                    for (int i = 0; i < roles.length(); ++i) {
                        if (roles.optInt(i, -1) == 2) {
                            hasRole = true;
                            break;
                        }
                    }
                    if (!hasRole) {
                        return;
                    }
                }
            }
            JSONObject actionData = object.optJSONObject("actionData");
            // A missing key gives an empty string, and the default branch then shows no dialog.
            String errorMessage = object.optString("errorMessage");
            if (actionData == null) { //操作指令获取错误
                return;
            }
            if (actionData.has("roomId")) {
                // The roomId is compared as text, so a string or a numeric roomId equal to the
                // local one passes. Messages without roomId skip this check.
                if (!(KDKTManager.getInstance().roomId + "").equals(actionData.optString("roomId"))) {
                    return;
                }
            }
            // A missing ext becomes an empty string, which the isEmpty test below rejects.
            String ext = actionData.optString("ext");

            // Split on a literal dollar sign: CMD$V1$HX_LIVE_CLEAR_CHAT gives three parts with CMD
            // first and passes, while CMD$V1 gives two parts and is ignored without any log.
            String[] extArray = ext.split("\\$");
            if (!TextUtils.isEmpty(ext) && extArray.length == 3 && "CMD".equals(extArray[0])) {
                AIRecord record = KDKTManager.getInstance().aiRecord;
                if (record != null) {
                    // Logged only when an AI record is loaded, and tagged with that record's room
                    // id.
                    KdktSdkPluginManager.getInstance().writeInfoLog(LogModule.DEFAULT.type, "慧学大班课房间内IM消息", "fromUserId = " + userId, "ext =" + ext, "dataString =" + dataString, record.roomId);
                }

                String cmd = extArray[1];

                // The whole ext string, not only its command part, goes on and becomes the switch
                // key.
                handleCmdElement(context, isOwn, userId, ext, actionData, errorMessage, teacherId, messageTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理消息ext
     */
    public void handleCmdElement(Context context, boolean isOwn, String userId, String ext, JSONObject actionData, String errorMessage, String teacherId, String messageTime) {
        // Every command, known or not, is recorded before dispatch, with the given message time
        // and the local receive time in milliseconds, both as strings.
        OperateRecordUtils.recvCmdAction(messageTime + "", System.currentTimeMillis() + "", ext);

        // Cases match the whole ext, so the same command name under any version other than V1
        // falls to default.
        switch (ext) {
            // 群组禁言
            case "CMD$V1$HX_LIVE_GROUP_FORBID_MESSAGE":
                // The JSON is passed as text because handleShutupStatus reparses it with Gson into
                // a command model.
                handleShutupStatus(actionData.toString(), true);
                break;
            // 单聊禁言
            case "CMD$V1$HX_LIVE_FORBID_MESSAGE":
                handleShutupStatus(actionData.toString(), false);
                break;
            // 屏蔽全体
            case "CMD$V1$HX_LIVE_GROUP_MUTE":
                analysisGuideMute(actionData, true);
                break;
            // 单聊屏蔽全体
            case "CMD$V1$HX_LIVE_MUTE":
                analysisGuideMute(actionData, false);
                break;
            // 点击邀请发言
            case "CMD$V1$HX_LIVE_INVITE_MIC":
                inviteMic(actionData);
                break;
            // 红包
            case "CMD$V1$RED_ENVELOPE":
                showRedPacket(context, actionData);
                break;
            // 关闭红包
            case "CMD$V1$TEAM_PK_RED_PACKER_END":
                // Ending the PK red packet closes the PK dialog and then asks for the contribution
                // view, labelled with the red packet activity.
                closePKDialog();
                KDKTIMManager.getInstance().postEvent("HX_LIVE_PK_SHOW_CONTRIBUTION", "抢红包");
                break;
            // 能量奖励
            case "CMD$V1$SEND_ENERGY_REWARD":
                showEnergyReward(context, actionData);
                break;
            // 签到开始
            case "CMD$V1$HX_LIVE_SIGNIN_START":
                handleSign(actionData, true);
                break;
            // 签到结束
            case "CMD$V1$HX_LIVE_SIGNIN_END":
                handleSign(actionData, false);
                break;
            // 举手开关
            case "CMD$V1$HX_LIVE_RAISE_HAND_SWITCH":
                showOrHintHandView(actionData);
                break;
            // 暂停上课
            case "CMD$V1$HX_LIVE_CLASS_PAUSE":
                showOrHintBreakView(true);
                break;
            // 继续上课
            case "CMD$V1$HX_LIVE_CLASS_RESUME":
                showOrHintBreakView(false);
                break;
            // 结束上课
            case "CMD$V1$HX_LIVE_CLASS_STOP":
            // Class stop and dismissal share one path: close the PK dialog, end the exercise card
            // and the exam, send UI message 214 and hide raise-hand.
            case "CMD$V1$CLASS_DISMISS":
                closePKDialog();
                KDKTIMManager.getInstance().postEvent("HX_LIVE_EXERCISE_CARD_END_MESSAGE");
                // 关闭测验卷
                KDKTIMManager.getInstance().postEvent("HX_LIVE_END_EXAM");
                UiMessageUtils.getInstance().send(214);
                // 移除举手按钮
                KDKTIMManager.getInstance().postEvent("HX_LIVE_RAISE_HAND_SWITCH_MESSAGE", false);
                break;
            // 开始答题卡
            case "CMD$V1$HX_LIVE_EXERCISE_CARD_START":
                startExerciseCard(actionData);
                break;
            // 结束答题卡
            case "CMD$V1$HX_LIVE_EXERCISE_CARD_END":
                finishExerciseCard(actionData);
                break;
            // 开始测验卷
            case "CMD$V1$HX_LIVE_EXERCISE_START":
                closePKDialog();
                KDKTIMManager.getInstance().postEvent("HX_LIVE_START_EXAM", actionData.optString("eventId"));
                break;
            // 结束测验卷
            case "CMD$V1$HX_LIVE_EXERCISE_END":
                closePKDialog();
                KDKTIMManager.getInstance().postEvent("HX_LIVE_END_EXAM");
                KDKTIMManager.getInstance().postEvent("HX_LIVE_PK_SHOW_CONTRIBUTION", "答题");
                break;
            // 清屏
            case "CMD$V1$HX_LIVE_CLEAR_CHAT":
                KDKTIMManager.getInstance().postEvent("HX_LIVE_CLEAR_MESSAGE");
                break;
            // 全局表情
            case "CMD$V1$GLOBAL_EMOTICON":
                KDKTIMManager.getInstance().postEvent("HX_LIVE_SHOW_GLOBAL_EMOTICON", actionData);
                break;
            // 禁言和黑板指令不处理
            case "CMD$V1$BAN_SPEECH_GROUP":
            case "CMD$V1$BAN_SPEECH_C2C":
            case "CMD$V1$BLACKBOARD_START":
            case "CMD$V1$BLACKBOARD_END":
            case "CMD$V1$BLACKBOARD_UPDATE":
            case "CMD$V1$BLACKBOARD_INVITE":
            case "CMD$V1$BLACKBOARD_KITOUT":
            case "CMD$V1$BLACKBOARD_MUTE_ALL":
            case "CMD$V1$BLACKBOARD_MUTE_ONE":
                break;
            case "CMD$V1$TEACHER_OUT":
                KDKTIMManager.getInstance().postEvent("HX_LIVE_TEACHER_OUT", actionData);
                break;
            case "CMD$V1$PublicScreenComment":
                KDKTIMManager.getInstance().postEvent("HX_LIVE_WANMAKU_WALL_UPDATE", actionData.optString("comments"));
                break;
            case "CMD$V1$StartBarrageLottery":
                closePKDialog();
                // Gson parses the nested barrageLotteryInfo text into the lottery model, which is
                // posted as is.
                BarrageLotteryInfo info = GsonUtils.fromJson(actionData.optString("barrageLotteryInfo"), BarrageLotteryInfo.class);
                KDKTIMManager.getInstance().postEvent("HX_LIVE_START_DANMAKU_LOTTERY", info);
                break;
            // 开始PK
            case "CMD$V1$TEAM_PK_START":
                KDKTIMManager.getInstance().postEvent("HX_LIVE_SHOW_PK_START");
                break;
            // 创建PK失败
            case "CMD$V1$TEAM_PK_START_FAIL":
                KDKTIMManager.getInstance().postEvent("HX_LIVE_SHOW_PK_START_FAIL");
                break;
            // 成员加入
            case "CMD$V1$TEAM_PK_MEMBER_JOIN":
                KDKTIMManager.getInstance().postEvent("HX_LIVE_PK_MEMBER_JOIN");
                break;
            // 增加PK数值
            case "CMD$V1$TEAM_PK_CREDIT_SEND":
                closePKDialog();
                // The bizData value is posted as its text form.
                KDKTIMManager.getInstance().postEvent("HX_LIVE_PK_SHOW_ADD_CREDIT_MSG", actionData.opt("bizData").toString());
                break;
            default:
                // Unknown commands show the envelope's errorMessage in a dialog, but only when the
                // message is not own and the text is not empty.
                if (!isOwn && !TextUtils.isEmpty(errorMessage)) {
                    new KDKTCommonDialog(context).show(errorMessage);
                }
                break;
        }
    }

    /**
     * 更改全体禁言状态
     */
    private void analysisGuideMute(JSONObject actionData, boolean isGroupMute) {
        // Resets per-student state on the shared live info. A group mute clears single mode and a
        // direct mute sets it; both clear urge and the two biz ids before the mute flag is posted.
        KDKTManager.getInstance().getHxLiveInfo()
                .setSingleUrge(false)
                .setSingle(!isGroupMute)
                .setSingleBizId("")
                .setAllBizId("");
        KDKTIMManager.getInstance().postEvent("HX_LIVE_MUTE_MESSAGE", isGroupMute);
    }

    /**
     * 处理禁言状态
     */
    private void handleShutupStatus(String userData, boolean isRoomForbid) {
        // Ban commands are ignored until an AI record exists, because direct bans are matched
        // against its userId.
        AIRecord record = KDKTManager.getInstance().aiRecord;
        if (record == null) {
            return;
        }
        ForbidMessageModel model = new ForbidMessageModel();
        model.isRoom = isRoomForbid;
        // Gson reads isForbid and studentList from the actionData text.
        HxForbidMessageCommand forbidMessageCommand = GsonUtils.fromJson(userData, HxForbidMessageCommand.class);

        // A room ban is posted for everyone. A direct ban is posted only if studentList holds this
        // user's id: with list [a,b], userId b posts and userId c does not. A null or empty list
        // posts nothing.
        if (isRoomForbid) {
            model.isBan = forbidMessageCommand.isForbid;
            KDKTIMManager.getInstance().postEvent("HX_LIVE_BAN_SPEECH", model);
        } else {
            if (!CollectionUtils.isEmpty(forbidMessageCommand.studentList)) {
                if (forbidMessageCommand.studentList.contains(record.userId)) {
                    model.isBan = forbidMessageCommand.isForbid;
                    KDKTIMManager.getInstance().postEvent("HX_LIVE_BAN_SPEECH", model);
                }
            }
        }
    }

    /**
     * 邀请发言
     */
    private void inviteMic(JSONObject actionData) {
        closePKDialog();
        // Marks a pending single invitation with urge on the shared live info, keyed by seqId
        // (empty when missing), before the UI is told.
        KDKTManager.getInstance().getHxLiveInfo()
                .setSingleUrge(true)
                .setSingle(true)
                .setSingleBizId(actionData.optString("seqId"));
        KDKTIMManager.getInstance().postEvent("HX_LIVE_INVITE_MIC_MESSAGE");
    }

    /**
     * 显示或隐藏暂停上课弹框
     *
     * @param isShow 是否暂停上课
     */
    private void showOrHintBreakView(boolean isShow) {
        // Pause maps to RoomStatus.PAUSE and resume to RoomStatus.LIVING; the second BreakInfo
        // argument is 0 in both cases.
        BreakInfo info = new BreakInfo(isShow ? RoomStatus.PAUSE : RoomStatus.LIVING, 0);

        KDKTIMManager.getInstance().postEvent("HX_LIVE_CLASS_STATUS_MESSAGE", info);

        // Only resume also sends UI message 215.
        if (!isShow) {
            UiMessageUtils.getInstance().send(215);
        }
    }

    /**
     * 显示或关闭举手
     *
     * @param actionData 包含 isOpen 开关
     */
    private void showOrHintHandView(JSONObject actionData) {
        // A null actionData or a missing isOpen both give false, so the hand is hidden.
        boolean show = actionData != null && actionData.optBoolean("isOpen");
        KDKTIMManager.getInstance().postEvent("HX_LIVE_RAISE_HAND_SWITCH_MESSAGE", show);
    }

    /**
     * 处理签到开始或结束
     */
    private void handleSign(JSONObject actionData, boolean isStart) {
        // The end of sign-in posts both the end and the reward events with the same payload; the
        // start posts only the start event.
        closePKDialog();
        if (isStart) {
            KDKTIMManager.getInstance().postEvent("HX_LIVE_SIGNIN_START_MESSAGE", actionData);
        } else {
            KDKTIMManager.getInstance().postEvent("HX_LIVE_SIGNIN_END_MESSAGE", actionData);
            KDKTIMManager.getInstance().postEvent("HX_LIVE_SHOW_SIGN_REWARD", actionData);
        }
    }

    /**
     * 开始答题卡
     */
    private void startExerciseCard(JSONObject actionData) {
        try {
            closePKDialog();
            // Falls back to an empty id when actionData or the key is missing.
            String exerciseCardId = actionData == null ? "" : actionData.optString("exerciseCardId");
            // The message list is blocked and raise-hand hidden before the card start event is
            // posted.
            KDKTIMManager.getInstance().postEvent("HX_LIVE_BLOCK_MSG_LIST");
            // 隐藏举手按钮
            KDKTIMManager.getInstance().postEvent("HX_LIVE_RAISE_HAND_SHOW_OR_HINT_MESSAGE", false);
            // 答题卡开始
            KDKTIMManager.getInstance().postEvent("HX_LIVE_EXERCISE_CARD_START_MESSAGE", exerciseCardId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 结束答题卡
     */
    private void finishExerciseCard(JSONObject actionData) {
        try {
            closePKDialog();
            String exerciseCardId = actionData == null ? "" : actionData.optString("exerciseCardId");
            // The card end event comes first, then the PK contribution request labelled with the
            // exercise card.
            KDKTIMManager.getInstance().postEvent("HX_LIVE_EXERCISE_CARD_END_MESSAGE", exerciseCardId);
            KDKTIMManager.getInstance().postEvent("HX_LIVE_PK_SHOW_CONTRIBUTION", "答题卡");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示红包
     * courseId
     * lessonId
     * roomId
     * redPacketId
     * randomDelayTime (秒)
     */
    private void showRedPacket(Context context, JSONObject actionData) {
        try {
            closePKDialog();
            // Created on first use and reused for later red packets.
            if (mHandler == null) {
                mHandler = new Handler(context.getMainLooper());
            }

            // Drops any red packet still waiting, so a new one replaces an earlier one that has
            // not shown yet instead of stacking.
            mHandler.removeCallbacksAndMessages(null);

            // Delay in seconds; a missing key gives 0.
            int delay = actionData.optInt("randomDelayTime");

            Runnable showRunnable = () -> {
                // Dismisses any red packet dialog already open, so the new one does not stack on
                // it.
                closeRedPacket();
                redPacketDialog = HxRedPacketDialog.showDialog(context,
                        actionData.optString("courseId"),
                        actionData.optString("lessonId"),
                        actionData.optString("roomId"),
                        actionData.optString("redPacketId"),
                        true);
            };

            // Converts seconds to milliseconds and floors the result at zero: 3 gives 3000 ms, and
            // -2 gives 0, so the dialog shows at once.
            mHandler.postDelayed(showRunnable, Math.max(delay * 1000, 0));

            // The red packet id event is posted right away, not after the delay.
            KDKTIMManager.getInstance().postEvent("HX_LIVE_PK_SAVE_EVENT_ID", actionData.optString("redPacketId"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示能量奖励
     *
     * @param actionData 包含 credit
     */
    private void showEnergyReward(Context context, JSONObject actionData) {
        try {
            // The previous reward and any PK dialog are closed before the new reward dialog opens.
            closeEnergyReward();
            closePKDialog();
            // The credit is 0 when the key is missing.
            energyRewardDialog = HxEnergyRewardDialog.showDialog(context, actionData.optInt("credit"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭能量奖励
     */
    private void closeEnergyReward() {
        // Dismisses only a dialog that exists and is still showing.
        if (energyRewardDialog != null && energyRewardDialog.isShowing()) {
            energyRewardDialog.dismiss();
        }
    }

    /**
     * 关闭红包
     */
    private void closeRedPacket() {
        if (redPacketDialog != null && redPacketDialog.isShowing()) {
            redPacketDialog.dismiss();
        }
    }

    /**
     * 关闭Pk弹框
     */
    private void closePKDialog() {
        // Many command handlers call this first, so an open PK dialog is closed before other class
        // content appears.
        KDKTIMManager.getInstance().postEvent("HX_LIVE_CLOSE_PK_DIALOG");
    }
}
