/*
 * Dispatches named actions from a web page to native features. handleAction routes each action id
 * to a private handler, which opens a screen, asks for the camera, updates user state or fetches
 * an image from another module. Results and errors go back through the caller's ResponseCallback,
 * but only some handlers use it. The caller-owned imageUrlMap is filled only by the two topic
 * actions, keyed by each image URL's hash code. The camera path casts the context to Activity, so
 * callers must pass one for that action.
 */
package com.iflytek.elpmobile.framework.ui.widget.dsbridge;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.Utils;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.integration.android.IntentIntegrator;
import com.iflytek.app.zxcorelib.QRCode.CaptureActivity;
import com.iflytek.app.zxcorelib.QRCode.ScanStyle;
import com.iflytek.app.zxcorelib.utils.permission.CustomPermission;
import com.iflytek.app.zxcorelib.utils.permission.PermissionCallback;
import com.iflytek.app.zxcorelib.utils.permission.PermissionConstants;
import com.iflytek.app.zxcorelib.utils.permission.PermissionRequester;
import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.analytics.LogModule;
import com.iflytek.elpmobile.framework.core.AppCore;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.manager.CreditsManager;
import com.iflytek.elpmobile.framework.manager.ModuleLauncher;
import com.iflytek.elpmobile.framework.ui.pk.RankEditInfoDialog;
import com.iflytek.elpmobile.framework.ui.user.UserUtils;
import com.iflytek.elpmobile.framework.ui.virtualman.SpokenActivity;
import com.iflytek.elpmobile.framework.ui.widget.collectcard.CollectCardGalleryActivity;
import com.iflytek.elpmobile.framework.ui.widget.collectcard.CollectCardShareActivity;
import com.iflytek.elpmobile.framework.ui.widget.collectcard.DrawCardsActivity;
import com.iflytek.elpmobile.framework.ui.widget.collectcard.model.CardInfo;
import com.iflytek.elpmobile.framework.utils.ClickFilter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class JsActionHelper {

    /**
     * Action ids compared in handleAction's switch; the page sends one of these strings as
     * actionId.
     */
    public static final String ACTION_EDIT_PK_USER_INFO = "edit_pk_user_info";
    public static final String ACTION_GOTO_VIDEO_CHAT = "gotoVideoChat";
    public static final String ACTION_GO_TO_SCAN_BAR_CODE = "go_to_scan_bar_code";
    public static final String ACTION_QA_TOPIC_HOME = "qa_topic_home";

    // 卡片画廊、拆卡片、分享
    public static final String ACTION_SHOW_CARD_GALLERY = "show_card_gallery";
    public static final String ACTION_SHOW_TEAR_CARD = "show_tear_card";
    public static final String ACTION_SHOW_CARD_SHARE = "show_card_share";
    // 修改用户头像边框
    public static final String ACTION_CHANGE_USER_AVATAR = "change_user_avatar";
    // 刷新任务中心状态
    public static final String ACTION_UPDATE_TASK_CENTER_SHOW = "update_task_center_show";
    public static final String ACTION_REFRESH_HX_HOME_LIVE_STATUS = "refresh_hx_home_live_status";

    public static final String ACTION_HOMEWORK_TOPIC_HOME = "homework_topic_home";


    /**
     * Reads avatarBorder from the JSON, stores it on the user, then posts message 10041 to the app
     * handler. A missing key gives an empty string through optString. Storing before sending means
     * a receiver of the message sees the new value. Empty input or bad JSON ends silently.
     */
    private void updateAvatarBorder(String jsonData) {
        try {
            if (TextUtils.isEmpty(jsonData))
                return;
            JSONObject jsonObject = new JSONObject(jsonData);
            String avatarBorder = jsonObject.optString("avatarBorder");
            UserManager.getInstance().setUserAvatarBoard(avatarBorder);
            // 通知头像边框已更新
            Message message = new Message();
            message.what = 10041;
            AppCore.getInstance().getMessageHandler().sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records a scan event with the analytics client, then starts the ZXing scan through the
     * custom CaptureActivity with a bar-code tip text and the bar scan style. The Activity cast
     * throws if the context is not an Activity.
     */
    private void startQrScan(Context context) {
        LogInfoClient.getInstance().report(LogModule.Module.AX_AI_QR_SCAN.moduleName,
                "1002", null);
        IntentIntegrator integrator = new IntentIntegrator((Activity) context);
        integrator.addExtra(CaptureActivity.EXTRA_TIPS, context.getResources().getString(R.string.scan_bar_code_tip));
        integrator.addExtra(CaptureActivity.EXTRA_SCAN_STYLE, ScanStyle.SCAN_BAR.type);
        integrator.setCaptureActivity(CaptureActivity.class);
        integrator.initiateScan();
    }

    /**
     * Asks for the camera permission group and starts the scan only from the granted callback, so
     * this path never scans without camera access.
     */
    private void requestCameraPermission(Context context) {
        PermissionRequester.with((Activity) context)
                .permissions(PermissionConstants.PermissionGroups.CAMERA_PERMISSIONS)
                .request(CustomPermission.PERMISS_CAMERA.getKey(),
                        CustomPermission.PERMISS_CAMERA.getValue(),
                        context.getResources().getString(R.string.permission_camera_dialog_content),
                        new PermissionCallback() {
                            @Override
                            public void hasPermission(List<String> granted, boolean isAll) {
                                // Any exception from starting the scan is printed and dropped, so
                                // the permission callback itself does not throw.
                                try {
                                    startQrScan(context);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void noPermission(List<String> denied, boolean quick, boolean persistent) {
                                // The settings dialog is shown only when the denial is not marked
                                // persistent; a persistent denial ends with no further prompt.
                                if (!persistent) {
                                    PermissionRequester.showSettingDialog((Activity) context,
                                            CustomPermission.PERMISS_CAMERA.getValue(),
                                            context.getResources().getString(R.string.permission_camera_dialog_content), false);
                                }
                            }
                        });
    }

    /**
     * Parses position, nickName and cardList from the action JSON and opens the gallery at that
     * index; a missing position becomes 0 through optInt. Empty data or any parse or launch error
     * is reported through callback.onFail when a callback is given. Success sends nothing back.
     */
    private void showCardGallery(Context context, String actionData, ResponseCallback<String> callback) {
        // A rapid repeat, as judged by ClickFilter under key 1001 and window 1000L, returns
        // without touching the callback. The draw and share handlers use keys 1002 and 1003.
        if (ClickFilter.isRapidKeyClickWithin(1001, 1000L))
            return;

        try {
            if (TextUtils.isEmpty(actionData)) {
                if (callback != null) {
                    callback.onFail(JsApiUtils.failResult("\u5361\u7247\u6570\u636e\u4e3a\u7a7a"));
                }
                return;
            }
            JSONObject jsonObject = new JSONObject(actionData);
            int initIndex = jsonObject.optInt("position");
            String nickName = jsonObject.optString("nickName");
            // cardList is a nested JSON array read back as a string, then turned into a list of
            // CardInfo by Gson with a TypeToken for the generic type.
            String jsonData = jsonObject.optString("cardList");
            ArrayList<CardInfo> cardList =
                    GsonUtils.fromJson(jsonData, new TypeToken<ArrayList<CardInfo>>() {
                    }.getType());
            CollectCardGalleryActivity.launch(context, initIndex, cardList, nickName);
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onFail(JsApiUtils.failResult("\u6253\u5f00\u753b\u5eca\u5931\u8d25"));
            }
        }
    }

    /**
     * Same guard and error flow as showCardGallery, but the whole action data is one CardInfo
     * object handed to the share screen.
     */
    private void showCardShare(Context context, String actionData, ResponseCallback<String> callback) {
        if (ClickFilter.isRapidKeyClickWithin(1003, 1000L))
            return;

        try {
            if (TextUtils.isEmpty(actionData)) {
                if (callback != null) {
                    callback.onFail(JsApiUtils.failResult("\u5361\u7247\u6570\u636e\u4e3a\u7a7a"));
                }
                return;
            }
            CardInfo cardInfo = GsonUtils.fromJson(actionData, CardInfo.class);
            CollectCardShareActivity.start(context, cardInfo);
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onFail(JsApiUtils.failResult("\u6253\u5f00\u753b\u5eca\u5931\u8d25"));
            }
        }
    }

    /**
     * Opens the PK info edit dialog and hands it the callback, so any reply comes from the dialog.
     * A failure to show the dialog is swallowed.
     */
    private void showRankEditDialog(Context context, String actionData,
                                    ResponseCallback<String> callback) {
        try {
            RankEditInfoDialog dialog = new RankEditInfoDialog(context, callback);
            dialog.show();
        } catch (Exception ignored) {
            // 弹窗显示失败时忽略
        }
    }

    /**
     * Same flow as showCardShare, but it opens the card draw screen; the tear-card action id leads
     * here.
     */
    private void showDrawCards(Context context, String actionData,
                               ResponseCallback<String> callback) {
        if (ClickFilter.isRapidKeyClickWithin(1002, 1000L))
            return;

        try {
            if (TextUtils.isEmpty(actionData)) {
                if (callback != null) {
                    callback.onFail(JsApiUtils.failResult("\u5361\u7247\u6570\u636e\u4e3a\u7a7a"));
                }
                return;
            }
            CardInfo cardInfo = GsonUtils.fromJson(actionData, CardInfo.class);
            DrawCardsActivity.start(context, cardInfo);
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onFail(JsApiUtils.failResult("\u6253\u5f00\u753b\u5eca\u5931\u8d25"));
            }
        }
    }

    /**
     * Launches another module by name and waits for it to return an image URL. An empty URL fails
     * the callback. Otherwise the URL is stored in imageUrlMap under its hashCode, and the page
     * receives IMAGE_URL_PREFIX followed by that number. For example, a hash of 1234 gives the
     * prefix plus 1234, and key 1234 in the map holds the full URL.
     */
    private void loadImageForTopic(Context context, String module, ResponseCallback<String> callback,
                                   Map<Integer, String> imageUrlMap) {
        ModuleLauncher.getInstance().launchModule(context, module, new ModuleLauncher.ModuleCallback2() {
            @Override
            public void onResult(String imageUrl) {
                if (callback != null) {
                    if (TextUtils.isEmpty(imageUrl)) {
                        callback.onFail(JsApiUtils.failResult("\u83b7\u53d6\u56fe\u7247\u5931\u8d25"));
                        return;
                    }
                    // Two URLs with the same hash code share one key, so the later one replaces
                    // the earlier.
                    imageUrlMap.put(imageUrl.hashCode(), imageUrl);
                    callback.onFail(JsApiUtils.successResult(BridgeConstants.IMAGE_URL_PREFIX + imageUrl.hashCode()));
                }

                // Reached after a URL is stored, or directly when there is no callback; the
                // empty-URL branch returns before this line.
                ModuleLauncher.reset();
            }
        });
    }


    /**
     * Entry point that picks a handler by actionId. A null actionId throws NullPointerException
     * from the string switch. The callback is passed only to the dialog, card and topic handlers.
     */
    public void handleAction(Context context, String actionId, String actionData,
                             ResponseCallback<String> callback, Map<Integer, String> imageUrlMap) {
        switch (actionId) {
            case ACTION_EDIT_PK_USER_INFO:
                showRankEditDialog(context, actionData, callback);
                break;
            case ACTION_GOTO_VIDEO_CHAT:
                // actionData goes to the video chat screen unparsed.
                SpokenActivity.launch(context, actionData);
                break;
            case ACTION_GO_TO_SCAN_BAR_CODE:
                // Scanning always goes through the permission request first, never straight to
                // startQrScan.
                requestCameraPermission(context);
                break;
            case ACTION_QA_TOPIC_HOME:
                loadImageForTopic(context, "ai_question_topic_home", callback, imageUrlMap);
                break;
            case ACTION_SHOW_CARD_GALLERY:
                showCardGallery(context, actionData, callback);
                break;
            case ACTION_SHOW_TEAR_CARD:
                showDrawCards(context, actionData, callback);
                break;
            case ACTION_SHOW_CARD_SHARE:
                showCardShare(context, actionData, callback);
                break;

            case ACTION_CHANGE_USER_AVATAR:
                updateAvatarBorder(actionData);
                break;
            case ACTION_UPDATE_TASK_CENTER_SHOW:
                CreditsManager.getInstance().clearWeekRedPoint();
                break;
            case ACTION_REFRESH_HX_HOME_LIVE_STATUS:
                // 发送退出房间事件
                UserUtils.sendUserAction(Utils.getApp(), "APP_HX_QUIT_ROOM");
                break;
            case ACTION_HOMEWORK_TOPIC_HOME:
                loadImageForTopic(context, "homework_topic_home", callback, imageUrlMap);
                break;
            // Unknown action ids do nothing and leave the callback uncalled.
            default:
                break;
        }
    }


}
