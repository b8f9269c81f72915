/*
 * Reacts to command messages passed in through KDKTManager's common command callback.
 * onReceivedCmd first maps each known code string to a small integer type, and a second switch
 * then runs the matching handler. Unknown codes keep type -1 and do nothing. The handlers refresh
 * the VIP config, log the cached VIP info as JSON, force a log upload for a parsed day count,
 * query a QA queue, log the user out, or finish a live-class screen. No state is kept between
 * calls.
 */
package com.iflytek.elpmobile.ailearning.ui.cmd;

import android.app.Activity;
import android.text.TextUtils;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.iflytek.elpmobile.ailearning.umengpush.PushHelper;
import com.iflytek.elpmobile.ailearning.umengpush.UploadLogsUtils;
import com.iflytek.elpmobile.ailearning.utils.CommonUtils2;
import com.iflytek.elpmobile.framework.qa.QAQueueType;
import com.iflytek.elpmobile.framework.qa.QaManager;
import com.iflytek.elpmobile.framework.vip.VipInfo;
import com.iflytek.elpmobile.framework.vip.VipManager;
import com.iflytek.elpmobile.pocketplayer.activity.KDKTAIClassActivity;
import com.iflytek.elpmobile.pocketplayer.activity.KDKTHXLivePlaybackActivity;
import com.iflytek.elpmobile.pocketplayer.activity.KDKTHXLiveRoomActivity;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.model.AIRecord;

import org.json.JSONObject;

public class CommonCmdListener implements KDKTManager.ICommonCmdListener {

    private static final String LOG_TAG = "[CommonCmdListener]";
    /**
     * A command carrying this roomId finishes the top live screen whatever room the current
     * AIRecord holds.
     */
    private static final int ROOM_ID_ANY = -999;

    /**
     * Writes the current VIP info as Gson JSON to the SDK info log. When no info is cached, an
     * empty string is logged instead.
     */
    private void logVipInfo() {

        VipInfo vipInfo = VipManager.getInstance().getVipInfo();
        String vipStr = "";
        if (vipInfo != null) {
            vipStr = GsonUtils.toJson(vipInfo);
        }
        KdktSdkPluginManager.getInstance().writeInfoLog(LOG_TAG, "vipStr:" + vipStr);
    }

    /**
     * Queries the QA queue with the queue type looked up from the msg_code field. With null data,
     * the type passed is null.
     */
    private void handleQaMessage(JSONObject data) {

        QAQueueType qaQueueType =
                data != null ? QAQueueType.getTypeByValue(data.optString("msg_code")) : null;
        QaManager.getInstance().queryQueue(null, qaQueueType);
    }

    /**
     * The code is checked again here, so only CMD$V1$UPLOADLOG triggers the upload. Null data
     * hands PushHelper.parseDays an empty string.
     */
    private void handleUploadLog(String code, JSONObject data) {

        if (TextUtils.equals("CMD$V1$UPLOADLOG", code)) {

            UploadLogsUtils.forceUploadFiles(
                    PushHelper.parseDays(data != null ? data.optString("days") : ""));
        }
    }

    /**
     * Asks VipManager to fetch the VIP flag again. Both outcomes are only written to the info log.
     */
    private void refreshVipConfig() {
        VipManager.getInstance().getVipFlag(new VipManager.OnGetVipConfigListener() {
            @Override public void onFailed() {
                KdktSdkPluginManager.getInstance()
                        .writeInfoLog(LOG_TAG, "refresh getVipConfig onFailed");
            }

            @Override public void onSuccess() {
                KdktSdkPluginManager.getInstance()
                        .writeInfoLog(LOG_TAG, "refresh getVipConfig onSuccess");
            }
        });
    }

    /**
     * Finishes the top activity only when it is one of the three live-class screens and the
     * command targets it. That means roomId equals ROOM_ID_ANY or matches the room of the
     * manager's current AIRecord. A missing roomId reads as 0 through optInt, so it matches only a
     * record whose roomId is 0.
     */
    public void finishLiveRoom(JSONObject data) {

        if (data == null)
            return;

        int roomId = data.optInt("roomId");
        Activity activity = ActivityUtils.getTopActivity();
        if (activity == null)
            return;

        boolean isActivity = activity instanceof KDKTAIClassActivity
                || activity instanceof KDKTHXLiveRoomActivity
                || activity instanceof KDKTHXLivePlaybackActivity;

        if (!isActivity) {
            return;
        }

        KDKTManager kdktManager = KDKTManager.getInstance();
        if (kdktManager == null)
            return;

        boolean isFinishActivity = false;

        // For example, roomId -999 finishes any of the three screens, while roomId 42 finishes one
        // only when aiRecord.roomId is also 42.
        if (roomId == ROOM_ID_ANY) {

            isFinishActivity = true;
        } else {

            AIRecord aiRecord = kdktManager.aiRecord;
            if (aiRecord != null && aiRecord.roomId == roomId) {
                isFinishActivity = true;
            }
        }

        // The alive check keeps finish from being called on an activity that is already finishing
        // or destroyed.
        if (isFinishActivity && ActivityUtils.isActivityAlive(activity)) {

            activity.finish();
        }
    }

    /**
     * code must be non-null, since a switch on a null String throws NullPointerException.
     * CMD$V1$UPLOADLOG is matched as a literal rather than through CommandConstants.
     */
    @Override public void onReceivedCmd(String packageName, String code, JSONObject data) {

        int type = -1;
        switch (code) {

            case CommandConstants.CMD_REFRESH_VIP_INFO://VIP变更消息
                type = 0;
                break;

            case CommandConstants.CMD_REFRESH_WRITE_VIP_INFO://批改VIP变更消息
                type = 1;
                break;

            case "CMD$V1$UPLOADLOG":
                type = 2;
                break;

            case CommandConstants.CMD_SOBOT_CHAT_USER_MSG://收到后台答疑问题消息
                type = 3;
                break;

            case CommandConstants.CMD_FORCEOFFLINE://强制下线
                type = 4;
                break;

            case CommandConstants.CMD_EXIT_ROOM_STUDY://结束直播课程
                type = 5;
                break;
        }

        switch (type) {

            case 0:
                refreshVipConfig();
                break;

            case 1:
                logVipInfo();
                break;

            case 2:
                handleUploadLog(code, data);
                break;

            case 3:
                handleQaMessage(data);
                break;

            case 4:
                CommonUtils2.logout();
                break;

            case 5:
                finishLiveRoom(data);
                break;
        }
    }
}
