/*
 * Registers the device with Umeng push, acts on custom push commands, and binds the push alias to
 * the logged-in user. A successful registration and a setAlias call with a user id each bump one
 * shared static counter. The alias is set only on the event that brings the counter to two or
 * more, so both the device token and the user id must be present, in either order. Once the alias
 * succeeds, the saved device token is reported to the app's server. Custom messages that carry an
 * upload-log or force-offline command are handled on the UI thread.
 */
package com.iflytek.elpmobile.ailearning.umengpush;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;
import com.blankj.utilcode.util.ThreadUtils;
import com.iflytek.elpmobile.ailearning.AppEngine;
import com.iflytek.elpmobile.ailearning.manager.NetworkManager;
import com.iflytek.elpmobile.ailearning.utils.CommonUtils2;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.api.UPushRegisterCallback;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

public class PushHelper {
    private static final String TAG = "PushHelper";

    /**
     * Counts successful registrations plus setAlias calls that had a user id; 2 means both have
     * happened. It is never reset, so each later event sets the alias again.
     */
    private static int successCount = 0;
    /**
     * Token from the latest successful registration, read by innerSetAlias when it reports to the
     * server.
     */
    private static String sDeviceToken;

    /**
     * 初始化友盟推送服务
     */
    public static void init(Context context) {
        PushAgent mPushAgent = PushAgent.getInstance(context);
        mPushAgent.register(new UPushRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                String msg = "注册成功 deviceToken:" + deviceToken;
                // The token is stored before the counter is bumped, so innerSetAlias already sees
                // it if this event is the second one.
                ThreadUtils.runOnUiThread(() -> {
                    sDeviceToken = deviceToken;
                    if (++successCount >= 2) {
                        innerSetAlias();
                    }
                });
            }

            @Override
            public void onFailure(String s, String s1) {
                // A failed registration leaves the counter unchanged, so setAlias alone cannot
                // reach 2 from a fresh start.
                String msg = "注册失败 code:" + s + ", desc:" + s1;
            }
        });
        mPushAgent.setMessageHandler(new MyUmengMessageHandler());
    }

    private static void innerSetAlias() {
        // Binds the current user id as an alias of type "userId".
        PushAgent.getInstance(Utils.getApp()).setAlias(UserManager.getInstance().getUserId(), "userId", (isSuccess, s) -> {
            String msg = "setAlias:" + isSuccess + ",msg:" + s;
            // The token is reported only after the alias succeeds and a token exists; the server's
            // answer is ignored.
            if (isSuccess && !TextUtils.isEmpty(sDeviceToken)) {
                NetworkManager manager = (NetworkManager) AppEngine.getInstance().getManager((byte) 1);

                manager.registerDeviceToken(sDeviceToken, new NetworkCallbacks.TypedCallback() {

                    @Override
                    public void onSuccess(Object data) {

                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg) {

                    }

                });

            }
        });
    }


    /**
     * Falls back to 1 on non-numeric input and raises anything lower to 1: "7" gives 7, "0" or
     * "-3" give 1, and "" gives 1 through the caught exception.
     */
    public static int parseDays(String strDay) {
        int parseDays = 1;
        try {
            parseDays = Integer.parseInt(strDay);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return Math.max(1, parseDays);

    }

    static class MyUmengMessageHandler extends UmengMessageHandler {


        @Override
        public void dealWithCustomMessage(Context context, UMessage uMessage) {
            super.dealWithCustomMessage(context, uMessage);
            ThreadUtils.runOnUiThread(() -> {
                try {
                    // Messages with an empty custom payload are ignored.
                    if (!TextUtils.isEmpty(uMessage.custom)) {
                        JSONObject jsonObject = new JSONObject(uMessage.custom);
                        String cmd = jsonObject.optString("cmd");
                        // Two spellings select the upload command. A missing "days" key gives "",
                        // which parseDays turns into 1 day.
                        if (TextUtils.equals(PushCommand.PUSH_CMD$V1$UPLOADLOG, cmd)
                                || TextUtils.equals("CMD$V1$UPLOADLOG", cmd)) {
                            // 上传日志
                            UploadLogsUtils.forceUploadFiles(parseDays(jsonObject.optString("days")));
                        } else if (TextUtils.equals(PushCommand.PUSH_CMD$V1$FORCEOFFLINE, cmd)) {
                            // 被踢下线
                            CommonUtils2.logout();
                        }
                    }
                } catch (Exception e) {
                    // Malformed JSON or a failing command is only printed and does not reach the
                    // SDK.
                    e.printStackTrace();
                }
            });
        }

        @Override
        public void dealWithNotificationMessage(Context context, UMessage msg) {
            // 通知消息不做处理
        }

    }

    /**
     * 预初始化代码
     *
     * @param context 上下文 建议使用 getApplicationContext
     */
    public static void preInit(Context context) {
        /*
          预初始化，不获取设备标识符，仅确保初始化成功。
         */
        String umengKey = null;
        // Passes no app key and no channel.
        UMConfigure.preInit(context, umengKey, null);

        String msg = "UMENG_KEY:" + UMConfigure.sAppkey;
    }

    /**
     * Returns without a user id, so the counter counts only calls that can produce a usable alias.
     */
    public static void setAlias() {
        if (TextUtils.isEmpty(UserManager.getInstance().getUserId()))
            return;
        if (++successCount >= 2) {
            innerSetAlias();
        }
    }

}
