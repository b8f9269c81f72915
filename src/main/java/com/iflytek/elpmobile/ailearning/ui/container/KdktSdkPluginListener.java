/*
 * Implements the SDK plugin callbacks: it forwards desktop reminder commands to the launcher
 * process, refreshes tokens, signs users in again, tears down the session on logout, and
 * relaunches the splash screen. It also routes runtime logs and log files to upload helpers. The
 * device id is fixed at construction and reused for every runtime log report. handleTextMessage
 * keeps the key and time of the last accepted message so that a repeat within one second is
 * dropped. initRuntimeLogs sets up the log helper and requests the upload strategy.
 */
package com.iflytek.elpmobile.ailearning.ui.container;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.iflytek.aixue.device.DeviceManager;
import com.iflytek.aixue.log.LogWriter;
import com.iflytek.aixue.process.communication.CommunicationManager;
import com.iflytek.aixue.runtime.log.RuntimeLogManager;
import com.iflytek.aixue.runtime.log.model.RuntimeLogLevel;
import com.iflytek.app.zxcorelib.log.UploadRuntimeLogEngineImpl;
import com.iflytek.app.zxcorelib.model.RequestHeadInfo;
import com.iflytek.app.zxcorelib.network.CallbackUtils;
import com.iflytek.elpmobile.ailearning.ui.SplashActivity;
import com.iflytek.elpmobile.ailearning.ui.login.OneKeyLoginActivity;
import com.iflytek.elpmobile.ailearning.ui.login.PadLoginActivity;
import com.iflytek.elpmobile.ailearning.ui.login.SmsLoginActivity;
import com.iflytek.elpmobile.ailearning.ui.login.UnifiedLoginHelper;
import com.iflytek.elpmobile.ailearning.umengpush.UploadLogsUtils;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.entities.UserConfig;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.skin.SkinManager;
import com.iflytek.elpmobile.framework.ui.user.UserUtils;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.framework.vip.VipManager;
import com.iflytek.elpmobile.network.http.ResponseHandler;
import com.iflytek.elpmobile.pocket.urls.ApiUrls;
import com.iflytek.elpmobile.pocket.ui.logs.UploadRuntimeLogsHelper;
import com.iflytek.elpmobile.pocketplayer.activity.KDKTHXLiveRoomActivity;
import com.iflytek.elpmobile.pocketplayer.interfaces.OnAutoLoginListener;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.message.UiMessageUtils;
import com.iflytek.elpmobile.study.room.home.modle.BaseSendDataInfo;
import com.iflytek.rstorage.entity.SaveData;

import java.text.MessageFormat;
import java.util.List;

import org.json.JSONObject;

public class KdktSdkPluginListener
        implements KdktSdkPluginManager.OnKdktSdkPluginListener {

    /**
     * Key and acceptance time of the last text message that passed the one-second repeat check.
     */
    private long lastCmdTime;
    private String lastCmd;

    /**
     * Holds the serial number on study devices and the app UUID elsewhere. It is passed with each
     * runtime log report.
     */
    private final String udid;
    private final UploadRuntimeLogsHelper runtimeLogsHelper;

    public KdktSdkPluginListener() {

        if (DeviceManager.getInstance().isStudyDevice()) {
            udid = DeviceManager.getInstance().getSn();
        } else {
            udid = AppInfo.getUUID();
        }
        // The helper is given UploadLogsUtils.forceUploadFiles as a method reference to call back
        // into.
        runtimeLogsHelper = new UploadRuntimeLogsHelper(UploadLogsUtils::forceUploadFiles);
    }

    /**
     * Drops every message while the key_close_pad_notify preference is true. Otherwise the message
     * is deduplicated, its cmd is mapped to a type, and the matching handler forwards it to the
     * launcher. Unknown cmds keep type -1 and are ignored. cmd must be non-null for the String
     * switch.
     */
    @Override
    public void handleTextMessage(String topic, String cmd, JSONObject data, String msgId) {
        if (PreferenceUtils.getBoolean2("key_close_pad_notify", false)) {
            return;
        }

        // The key joins topic, cmd and msgId with no separator. A different key always passes and
        // replaces the stored one.
        String key = topic + cmd + msgId;
        // 1秒内重复的消息忽略
        if (TextUtils.equals(lastCmd, key) && (System.currentTimeMillis() - lastCmdTime < 1000)) {
            return;
        }
        // Key and time update only when a message is accepted, so repeats are measured from the
        // first accepted copy. For example, key X arriving at 0, 900 and 1800 ms passes at 0 and
        // 1800 and is dropped at 900.
        lastCmd = key;
        lastCmdTime = System.currentTimeMillis();

        int type = -1;
        switch (cmd) {

            case "CMD$V1$DESKTOP_LESSON_BEGIN_REMIND":
                type = 0;
                break;

            case "CMD$V1$DESKTOP_LESSON_END_REMIND":
                type = 1;
                break;

            case "CMD$V1$DESKTOP_CLOSE_GUIDE_REMIND":
                type = 2;
                break;

            case "CMD$V1$DESKTOP_GUIDE_BEGIN_REMIND":
                type = 3;
                break;

            case "CMD$V1$DESKTOP_GUIDE_END_REMIND":
                type = 4;
                break;

            case "CMD$V1$DESKTOP_CLOSE_ALL_REMIND":
                type = 5;
                break;
        }

        switch (type) {

            case 0:
                handleLessonBegin(data);
                break;

            case 1:
                handleLessonEnd(data);
                break;

            case 2:
                handleCloseGuide(data);
                break;

            case 3:
                handleGuideBegin(data);
                break;

            case 4:
                handleGuideEnd(data);
                break;

            case 5:
                handleCloseAll(data);
                break;
        }
    }

    /**
     * Forwards a guide-begin reminder unless a guide is already running, the live room named by
     * bizData's roomId is already open, or the live room is the top screen. Empty bizData stops it
     * early. Non-JSON bizData throws inside the try, which prints the exception and sends nothing.
     */
    private void handleGuideBegin(JSONObject data) {
        if (data == null) {
            return;
        }

        String bizData = data.optString("bizData");
        if (TextUtils.isEmpty(bizData)) {
            return;
        }

        try {

            JSONObject sendData = new JSONObject(bizData);

            // For example, with isHXLive true and aiRecord.roomId 42, bizData {"roomId":42}
            // returns here, while roomId 43 goes on to the top-activity check.
            if (KDKTManager.getInstance().isHXGuideing() || (KDKTManager.getInstance().isHXLive()
            && KDKTManager.getInstance().aiRecord.roomId == sendData.optInt("roomId"))) {
                return;
            }

            if (ActivityUtils.getTopActivity() instanceof KDKTHXLiveRoomActivity) {
                //顶层已是直播间，返回
                return;
            }

            // The whole data object is forwarded, not only the parsed bizData. UI message 211 is
            // posted only if the send returns without throwing.
            sendImMessage("im_guide_begin_remind", data.toString());

            UiMessageUtils.getInstance().send(211);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards data as a close-guide reminder with no state checks.
     */
    private void handleCloseGuide(JSONObject data) {
        if (data == null) {
            return;
        }

        try {
            sendImMessage("im_close_guide_remind", data.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards data as a guide-end reminder with no state checks.
     */
    private void handleGuideEnd(JSONObject data) {
        if (data == null) {
            return;
        }

        try {
            sendImMessage("im_guide_end_remind", data.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same checks as handleGuideBegin, except that a running guide does not block it and
     * no UI message is posted afterwards.
     */
    private void handleLessonBegin(JSONObject data) {
        if (data == null) {
            return;
        }

        String bizData = data.optString("bizData");
        if (TextUtils.isEmpty(bizData)) {
            return;
        }

        try {

            JSONObject sendData = new JSONObject(bizData);

            if (KDKTManager.getInstance().isHXLive()
            && KDKTManager.getInstance().aiRecord.roomId == sendData.optInt("roomId")) {
                return;
            }

            if (ActivityUtils.getTopActivity() instanceof KDKTHXLiveRoomActivity) {
                //顶层已是直播间，返回
                return;
            }

            sendImMessage("im_lesson_begin_remind", data.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards data as a lesson-end reminder with no state checks.
     */
    private void handleLessonEnd(JSONObject data) {
        if (data == null) {
            return;
        }

        try {
            sendImMessage("im_lesson_end_remind", data.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards data as a close-all reminder with no state checks.
     */
    private void handleCloseAll(JSONObject data) {
        if (data == null) {
            return;
        }

        try {
            sendImMessage("im_close_all_remind", data.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps module and data in a BaseSendDataInfo, serializes it with Gson, and sends the JSON
     * string to the com.toycloud.launcher package through CommunicationManager.
     */
    private void sendImMessage(String module, String data) {
        BaseSendDataInfo sendDataInfo = new BaseSendDataInfo();
        sendDataInfo.setModule(module);
        sendDataInfo.setBizData(data);
        String sendData = GsonUtils.toJson(sendDataInfo);
        CommunicationManager.getInstance().sendData(sendData, "com.toycloud.launcher");
    }

    /**
     * Refreshes the token and, on success, reports the token and user id that UserManager holds
     * after the refresh. listener is called directly only from onSuccess and onFailed.
     * onErrorWithData passes its error to CallbackUtils.notifyCallback along with this callback
     * object.
     */
    @Override
    public void autoLogin(@NonNull OnAutoLoginListener listener) {

        UnifiedLoginHelper.updateToken(new NetworkCallbacks.TypedCallback() {
            @Override
            public void onSuccess(Object info) {
                listener.onAutoLoginSuccess(
                        UserManager.getInstance().getToken(),
                        UserManager.getInstance().getUserId());
            }

            @Override
            public void onErrorWithData(int errorCode, String errorMsg, Object data) {
                CallbackUtils.notifyCallback(this, errorCode, errorMsg, data);
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                listener.onAutoLoginFail(errorCode, errorMsg);
            }
        });
    }

    @Override
    public String getUdid() {
        return udid;
    }

    @Override
    public String getUserId() {
        return UserManager.getInstance().getUserId();
    }

    /**
     * Initializes the upload helper, then requests the strategy under the APP_RUNTIME_LOG_STRATEGY
     * key from the H5 common parameter URL.
     */
    public void initRuntimeLogs() {
        runtimeLogsHelper.init();
        // The app log strategy is fetched before the runtime log strategy is requested.
        UploadRuntimeLogEngineImpl.requestLogStrategy(ApiUrls.h5CommonParamUrl, "APP_RUNTIME_LOG_STRATEGY");
    }

    /**
     * Clears the skin URL, VIP data, request-header token, stored access token and random code,
     * user info and paper VIP config. It then records that logout was clicked, sends the user
     * action, and opens the one-key login screen over the top activity. An exception prints its
     * stack trace and skips the remaining steps.
     */
    @Override
    public void logout() {

        try {
            SkinManager.getInstance().setExpectedUrl(null);
            VipManager.getInstance().clear();
            RequestHeadInfo.USER_TOKEN = "";
            // With the third argument true, SPUtils commits synchronously instead of applying.
            SPUtils.getInstance().put("ai_accessToken_key", "", true);
            SPUtils.getInstance().put("ai_randomCode_key", "", true);

            UserManager.getInstance().clearAllUserInfo();
            UserConfig.getInstance().getVipInfo().restPaperVipConfig();
            PreferenceUtils.putBoolean2("key_click_logout_state", true);

            UserUtils.sendUserAction(Utils.getApp());

            //跳转到一键登录页面
            Activity activity = ActivityUtils.getTopActivity();
            if (activity != null) {
                OneKeyLoginActivity.launch(activity);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs even when a step above threw. It finishes every activity except the channel's
            // login screen: PadLoginActivity on the HX channel, SmsLoginActivity elsewhere.
            if (AppInfo.isHXChannel()) {
                ActivityUtils.finishOtherActivities(PadLoginActivity.class);
            } else {
                ActivityUtils.finishOtherActivities(SmsLoginActivity.class);
            }
        }
    }

    /**
     * On the HX channel it first builds a Throwable to capture who called it, writes it to
     * LogWriter, and, when a user id exists, also reports its stack trace as an ERROR runtime log.
     */
    @Override
    public void reLogin() {

        try {
            if (AppInfo.isHXChannel()) {
                //HX渠道记录调用堆栈
                Throwable throwable = new Throwable("HX渠道使用logout,SplashActivity,定位调用信息");
                LogWriter.throwable(throwable);
                //上报运行日志
                if(!TextUtils.isEmpty(UserManager.getInstance().getUserId())) {
                    RuntimeLogManager.getInstance().logLevel(UserManager.getInstance().getUserId(),
                            "OnKdktSdkPluginListenerImp",
                            Log.getStackTraceString(throwable),
                            RuntimeLogLevel.ERROR);
                }
            }
            // Launches SplashActivity and then finishes every other activity. With no top
            // activity, nothing is launched or finished.
            Activity topActivity = ActivityUtils.getTopActivity();
            if (topActivity != null) {
                SplashActivity.launch(topActivity);
                ActivityUtils.finishOtherActivities(SplashActivity.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Refreshes the token and reports true with a JSON string holding it, or false with null from
     * onFailed. A null callback is skipped in both cases.
     */
    @Override
    public void updateToken(KdktSdkPluginManager.OnUpdateTokenCallback updateCallback) {

        UnifiedLoginHelper.updateToken(new NetworkCallbacks.TypedCallback() {
            @Override
            public void onSuccess(Object info) {

                if (updateCallback != null) {
                    // MessageFormat reads an unquoted brace as a format element, so the braces are
                    // passed in as arguments. For example, token abc yields {"token":"abc"}.
                    String format = MessageFormat.format("{0}\"token\":\"{1}\"{2}", "{",
                            UserManager.getInstance().getToken(), "}");
                    updateCallback.updateToken(true, format);
                }
            }

            @Override
            public void onErrorWithData(int errorCode, String errorMsg, Object data) {
                CallbackUtils.notifyCallback(this, errorCode, errorMsg, data);
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                if (updateCallback != null) {
                    updateCallback.updateToken(false, null);
                }
            }
        });
    }

    /**
     * Delegates reporting to the helper, adding the device id fixed at construction.
     */
    @Override
    public void uploadRuntimeLogs(List<SaveData> saveData,
            ResponseHandler.CommonHandler commonHandler) {
        runtimeLogsHelper.reportLogs(saveData, commonHandler, udid);
    }

    /**
     * Returns true unconditionally.
     */
    @Override
    public boolean useOuterUploadRuntimeLogs() {
        return true;
    }

    @Override
    public void onUploadLogFile(String logFileDir, String selectedDate) {
        UploadLogsUtils.uploadLogFiles(logFileDir, selectedDate);
    }

}
