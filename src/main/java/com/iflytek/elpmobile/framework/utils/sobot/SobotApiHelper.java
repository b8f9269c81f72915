/*
 * Wraps the chat SDK for the app's customer-service screen. Static methods act on the SDK as a
 * whole: the host and app key, the current user's id, unread counts and the IM connection. An
 * instance gathers per-session options into one Information object through chained setters, then
 * passes it to ZCSobotApi.openZCChat. Call init before opening a chat, and finish the setters
 * before openChat or openChatWithPermission, since the Information is handed over as it stands at
 * that moment. Caught exceptions are reported through the exception and logger aspects by way of
 * the static join-point parts built at the end of the class.
 */
package com.iflytek.elpmobile.framework.utils.sobot;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;

import com.iflytek.app.zxcorelib.utils.permission.CustomPermission;
import com.iflytek.app.zxcorelib.utils.permission.PermissionCallback;
import com.iflytek.app.zxcorelib.utils.permission.PermissionRequester;
import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.config.CommonConfig;
import com.iflytek.elpmobile.framework.core.ConfigParams;
import com.iflytek.elpmobile.framework.entities.AppConstants;
import com.iflytek.elpmobile.framework.entities.AppType;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.qa.CCType;
import com.iflytek.elpmobile.framework.qa.CustomParams;
import com.iflytek.elpmobile.framework.utils.logger.LoggerAspectJ;
import com.iflytek.elpmobile.framework.vip.VipManager;
import com.iflytek.elpmobile.pocketplayer.util.ExceptionAspectJ;
import com.sobot.chat.SobotUIConfig;
import com.sobot.chat.ZCSobotApi;
import com.sobot.chat.api.apiUtils.SobotBaseUrl;
import com.sobot.chat.api.enumtype.SobotChatStatusMode;
import com.sobot.chat.api.enumtype.SobotChatTitleDisplayMode;
import com.sobot.chat.api.model.ConsultingContent;
import com.sobot.chat.api.model.Information;
import com.sobot.chat.listener.HyperlinkListener;
import com.sobot.chat.listener.SobotChatStatusListener;
import com.sobot.chat.listener.SobotLeaveMsgListener;
import com.sobot.chat.utils.ToastUtil;
import com.sobot.chat.widget.kpswitch.view.ChattingPanelUploadView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

public class SobotApiHelper {

    public static final String SERVER_URL = "https://www.soboten.com";
    public static final String DEFAULT_APP_KEY = "YOUR_SOBOT_APP_KEY";
    public static final String AI_LEARNING_APP_KEY;

    public static final String SECONDARY_APP_KEY = "YOUR_SOBOT_SECONDARY_APP_KEY";

    static {
        // Chosen once when the class loads, from CommonConfig.serverAddress: RELEASE gives the
        // first key and any other address gives the second. Changing serverAddress after the class
        // has loaded does not change this key.
        AI_LEARNING_APP_KEY = CommonConfig.serverAddress == CommonConfig.ServerAddress.RELEASE ? "YOUR_SOBOT_AI_LEARNING_APP_KEY" : "YOUR_SOBOT_AI_LEARNING_DEV_APP_KEY";
    }

    /**
     * Must be an Activity whenever the notification-permission path runs, because
     * openChatWithPermission and sendMessage cast it.
     */
    private Context context;
    /**
     * Collects every per-session option set by the builder methods and is handed whole to
     * openZCChat.
     */
    private Information information;
    private CCType ccType;
    /**
     * Read at click time by the SDK listener that addHyperlinkListener registers, so it may be set
     * after construction. While it is null, link clicks are ignored.
     */
    private HyperlinkListener hyperlinkListener;
    /**
     * Tag of the single plus-menu entry that addPlusMenu installs. PlusMenuListener receives it as
     * menuTag.
     */
    public static final String ACTION_TAKE_PHOTO_AND_QA = "action_take_photo_and_qa";

    /**
     * Reports true when the chat was opened and false when the notification permission was
     * refused.
     */
    public interface ResultCallback {
        void onResult(boolean isSuccess);
    }

    /**
     * Starts the SDK against SERVER_URL with the app key for this app type and the current user.
     */
    public static void init(Context context) {
        // The host is set before the SDK is initialized so that initialization talks to
        // SERVER_URL.
        SobotBaseUrl.setApi_Host(SERVER_URL);
        // Uses the same app-type test as the constructor, so the SDK and each Information carry
        // the same key.
        ZCSobotApi.initSobotSDK(context, AppType.AI_LEARNING == AppConstants.appType ? AI_LEARNING_APP_KEY : DEFAULT_APP_KEY,
                UserManager.getInstance().getUserId());
    }

    public static void setNotificationFlag(Context context, boolean flag, int id, int color) {
        ZCSobotApi.setNotificationFlag(context, flag, id, color);
    }

    public static void setLeaveMsgListener(final Context context) {
        ZCSobotApi.setSobotLeaveMsgListener(new SobotLeaveMsgListener() {
            @Override
            public void onLeaveMsg() {
                // Shows a fixed toast whenever the SDK reports a leave-message action. The text is
                // a constant escaped string.
                ToastUtil.showToast(context,"\u5728\u8fd9\u2fa5\u5b9e\u73b0\u2f45\u6cd5\uff0c\u8df3\u8f6c\u9875\u2faf");
            }
        });
    }

    public static void closeIMConnection(Context context) {
        ZCSobotApi.closeIMConnection(context);
    }

    public static void outCurrentUser(Context context) {
        ZCSobotApi.outCurrentUserZCLibInfo(context);
    }

    public static int getUnReadCount(Context context) {
        // Count for the user currently logged in through UserManager, not for any user passed in.
        return ZCSobotApi.getUnReadMessage(context, UserManager.getInstance().getUserId());
    }

    public static void hideHistoryMsg(Context context, long dateTime) {
        ZCSobotApi.hideHistoryMsg(context, dateTime);
    }

    private static void addChatStatusListener() {

        // Sets the chat status listener through the SDK. Each listed mode currently leads to an
        // empty branch, so status changes have no effect here.
        ZCSobotApi.setChatStatusListener(new SobotChatStatusListener() {
            @Override
            public void onChatStatusListener(SobotChatStatusMode sobotChatStatusMode) {
                switch (sobotChatStatusMode) {
                    case ZCServerConnectRobot:
                        break;
                    case ZCServerConnectArtificial:
                        break;
                    case ZCServerConnectOffline:
                        break;
                    case ZCServerConnectWaiting:
                        break;
                }
            }
        });
    }

    private void addHyperlinkListener() {
        // The anonymous listener forwards each kind of click to the hyperlinkListener field, so
        // the instance's current listener decides what happens to a click.
        ZCSobotApi.setHyperlinkListener(new HyperlinkListener() {
            @Override
            public void onEmailClick(String url) {
                if (hyperlinkListener != null) {
                    hyperlinkListener.onEmailClick(url);
                }
            }

            @Override
            public void onPhoneClick(String url) {
                if (hyperlinkListener != null) {
                    hyperlinkListener.onPhoneClick(url);
                }
            }

            @Override
            public void onUrlClick(String url) {
                if (hyperlinkListener != null) {
                    hyperlinkListener.onUrlClick(url);
                }
            }
        });
    }

    public static void checkIMConnected(Context context) {
        ZCSobotApi.checkIMConnected(context, UserManager.getInstance().getUserId());
    }

    public static void registerUnreadReceiver(Context context, BroadcastReceiver receiver) {
        IntentFilter intentFilter = new IntentFilter();
        // Receives only broadcasts with this action name. The caller owns the receiver and
        // supplies it already built.
        intentFilter.addAction("sobot_unreadCountBrocast");
        context.registerReceiver(receiver, intentFilter);
    }

    /**
     * Sends six fixed greeting and timeout texts to the SDK, each through its own setter.
     */
    public static void setCustomWords(Context context) {
        // ⾃定义客服欢迎语，
        ZCSobotApi.setCustomAdminHelloWord(context, "⾃定义客服欢迎语");
        // ⾃定义机器⼈欢迎语，
        ZCSobotApi.setCustomRobotHelloWord(context, "⾃定义机器⼈欢迎语");
        // ⾃定义⽤户超时提⽰语
        ZCSobotApi.setCustomUserTipWord(context, "⾃定义⽤户超时提⽰语");
        // ⾃定义客服超时提⽰语
        ZCSobotApi.setCustomAdminTipWord(context, "⾃定义客服超时提⽰语");
        // ⾃定义客服不在线的说辞
        ZCSobotApi.setCustomAdminNonelineTitle(context, " ⾃定义客服不在线的说辞");
        // ⾃定义⽤户超时下线提⽰语
        ZCSobotApi.setCustomUserOutWord(context, " ⾃定义⽤户超时下线提⽰语");
    }

    public static void setEvaluationExit(Context context, boolean isExit) {
        ZCSobotApi.setEvaluationCompletedExit(context, isExit);
    }

    public SobotApiHelper(Context context) {
        // Same as passing true, so hyperlink clicks are routed to hyperlinkListener.
        this(context, true);
    }

    /**
     * Picks the app key by app type, registers the hyperlink forwarder only when isNeedListener is
     * true, and always registers the chat status listener.
     */
    public SobotApiHelper(Context context, boolean isNeedListener) {
        this.context = context;
        information = new Information();
        if (AppType.AI_LEARNING == AppConstants.appType) {
            information.setAppkey(AI_LEARNING_APP_KEY);
        }
        else {
            information.setAppkey(DEFAULT_APP_KEY);
        }
        if (isNeedListener) {
            addHyperlinkListener();
        }
        addChatStatusListener();
    }

    /**
     * Only the value 1 turns queue-first on. Any other value leaves the flag as it was and never
     * clears it.
     */
    public SobotApiHelper setQueueFirst(int trans) {
        if (trans == 1) {
            information.setIs_Queue_First(true);
        }
        return this;
    }

    /**
     * 指定人工，根据客服的帐号ID进行接待
     */
    public SobotApiHelper setReceptionist(String id) {
        // A null or empty id changes nothing. Otherwise the transfer flag is set to 1 together
        // with the id.
        if (!TextUtils.isEmpty(id)) {
            information.setTranReceptionistFlag(1);
            information.setReceptionistId(id);
        }
        return this;
    }

    /**
     * 指定机器人，根据机器人的编码进行接待
     */
    public SobotApiHelper setRobotCode() {
        information.setRobotCode("your robot code");
        return this;
    }

    /**
     * setDefaultOptions also writes the init mode, as -1, so whichever of the two runs later wins.
     */
    public SobotApiHelper setInitMode(int mode) {
        information.setInitModeType(mode);
        return this;
    }

    public SobotApiHelper setServiceMode(int service_mode) {
        information.setService_mode(service_mode);
        return this;
    }

    /**
     * The name is stored only when the id is present. For example, ("", "x") changes nothing,
     * while ("12", "") stores the id alone.
     */
    public SobotApiHelper setSkillSet(String id, String name) {
        if (!TextUtils.isEmpty(id)) {
            if (!TextUtils.isEmpty(name)) {
                information.setSkillSetName(name);
            }
            information.setSkillSetId(id);
        }
        return this;
    }

    public SobotApiHelper setTitleImage() {
        information.setTitleImgId(R.drawable.vip_introduce_green_corner_bg);
        return this;
    }


    /**
     * Unlike most setters, this one applies straight to the SDK through the context instead of
     * going into information. A null mode falls back to Default.
     */
    public SobotApiHelper setTitleDisplayMode(SobotChatTitleDisplayMode titleDisplayMode, String customTitle, boolean isShowTitleImg) {
        if (titleDisplayMode == null) {
            titleDisplayMode = SobotChatTitleDisplayMode.Default;
        }
        ZCSobotApi.setChatTitleDisplayMode(context, titleDisplayMode, customTitle, isShowTitleImg);
        return this;
    }

    public SobotApiHelper setHyperlinkListener(HyperlinkListener hyperlinkListener) {
        this.hyperlinkListener = hyperlinkListener;
        return this;
    }

    public void openChat() {
        openChatWithPermission(null);
    }

    /**
     * The permission request runs only when the common config exists and has notifications turned
     * on. Otherwise the chat opens at once and the callback gets true.
     */
    public void openChatWithPermission(final ResultCallback callback) {
        if (ConfigParams.getAppCommonConfigInfo() != null && ConfigParams.getAppCommonConfigInfo().isOpenNotification()) {
            try {
                // Casts the context to an Activity. If the context is not one, the cast throws
                // ClassCastException, and the catch below still opens the chat.
                PermissionRequester.with((Activity) context).permission(
                        "android.permission.ACCESS_NOTIFICATION_POLICY"
                ).request(CustomPermission.ACCESS_NOTIFICATION_POLICY.getKey(), CustomPermission.ACCESS_NOTIFICATION_POLICY.getValue(),
                        context.getResources().getString(R.string.permission_notification_policy_dialog_content), new PermissionCallback() {
                            @Override
                            public void hasPermission(List<String> permissions, boolean grantAllPermissions) {
                                // The chat opens only from this grant branch, so a refusal leaves
                                // the user outside the chat.
                                ZCSobotApi.openZCChat(context, information);
                                if (callback != null) {
                                    callback.onResult(true);
                                }
                            }

                            @Override
                            public void noPermission(List<String> permissions, boolean grantAllPermissions, boolean hasForeverDenied) {
                                if (callback != null) {
                                    callback.onResult(false);
                                }
                                // The explanation dialog is offered only while the user can still
                                // be asked again. After a permanent refusal the callback's false
                                // is the only signal.
                                if (!hasForeverDenied) {
                                    PermissionRequester.showPermissionDialog((Activity) context, CustomPermission.ACCESS_NOTIFICATION_POLICY.getValue(),
                                            context.getResources().getString(R.string.permission_notification_policy_dialog_content), false);
                                }
                            }
                        });
            } catch (Exception e) {
                // Any exception while building the request is reported through both aspects. The
                // chat is then opened anyway, and the callback gets true just as if permission had
                // been granted.
                JoinPoint joinPoint = Factory.makeJP(JP_OPEN_CHAT, this, null, e);
                ExceptionAspectJ.aspectOf().handleException(joinPoint);
                LoggerAspectJ.getInstance().logException(joinPoint);
                e.printStackTrace();
                ZCSobotApi.openZCChat(context, information);
                if (callback != null) {
                    callback.onResult(true);
                }
            }
        }
        else {
            ZCSobotApi.openZCChat(context, information);
            if (callback != null) {
                callback.onResult(true);
            }
        }
    }

    public interface PlusMenuListener {
        void onPlusMenuClick(View view, String menuTag);
    }

    /**
     * Replaces the global plus-menu list in SobotUIConfig with a single photo-question entry. The
     * setting affects every chat, not only this helper's Information.
     */
    public SobotApiHelper addPlusMenu(final PlusMenuListener listener) {

        ArrayList<ChattingPanelUploadView.SobotPlusEntity> plusList = new ArrayList<>();
        plusList.add(new ChattingPanelUploadView.SobotPlusEntity(
                R.drawable.sobot_camera_picture_button_selector,
                "拍照提问",
                ACTION_TAKE_PHOTO_AND_QA));
        SobotUIConfig.pulsMenu.menus = plusList;
        // The SDK passes the entry's tag as the second argument. It is forwarded as menuTag, and a
        // null listener makes taps do nothing.
        SobotUIConfig.pulsMenu.sSobotPlusMenuListener = (view, title) -> {
            if (listener != null) {
                listener.onPlusMenuClick(view, title);
            }
        };
        return this;
    }

    public SobotApiHelper hideMenuItems() {
        // 隐藏 照片
        information.setHideMenuPicture(true);
        // 隐藏 视频
        information.setHideMenuVedio(true);
        // 隐藏 拍摄
        information.setHideMenuCamera(true);

        return this;
    }

    /**
     * Two contexts are used here. The permission request and its dialog use the field, written
     * this.context or SobotApiHelper.this.context, while the message itself is sent with the
     * parameter, which shadows the field inside the callbacks.
     */
    public void sendMessage(final Context context, final String title, final String text) {
        if (ConfigParams.getAppCommonConfigInfo() != null && ConfigParams.getAppCommonConfigInfo().isOpenNotification()) {
            try {
                // Follows the same gate as openChatWithPermission. A refusal sends nothing and
                // reports nothing back.
                PermissionRequester.with((Activity) this.context).permission(
                        "android.permission.ACCESS_NOTIFICATION_POLICY"
                ).request(CustomPermission.ACCESS_NOTIFICATION_POLICY.getKey(), CustomPermission.ACCESS_NOTIFICATION_POLICY.getValue(),
                        this.context.getResources().getString(R.string.permission_notification_policy_dialog_content), new PermissionCallback() {
                            @Override
                            public void hasPermission(List<String> permissions, boolean grantAllPermissions) {
                                ZCSobotApi.sendMessageToUser(context, title, text);
                            }

                            @Override
                            public void noPermission(List<String> permissions, boolean grantAllPermissions, boolean hasForeverDenied) {
                                if (!hasForeverDenied) {
                                    PermissionRequester.showPermissionDialog((Activity) SobotApiHelper.this.context, CustomPermission.ACCESS_NOTIFICATION_POLICY.getValue(),
                                            SobotApiHelper.this.context.getResources().getString(R.string.permission_notification_policy_dialog_content), false);
                                }
                            }
                        });
            } catch (Exception e) {
                // Failures while building the request are reported, and then the message is sent
                // anyway.
                JoinPoint joinPoint = Factory.makeJP(JP_SEND_MESSAGE, this, null, e);
                ExceptionAspectJ.aspectOf().handleException(joinPoint);
                LoggerAspectJ.getInstance().logException(joinPoint);
                e.printStackTrace();
                ZCSobotApi.sendMessageToUser(context, title, text);
            }
        }
        else {
            ZCSobotApi.sendMessageToUser(context, title, text);
        }
    }

    public SobotApiHelper setCcType(CCType ccType) {
        this.ccType = ccType;
        return this;
    }

    /**
     * Consulting content that is sent automatically. The content parameter becomes the
     * description.
     */
    public SobotApiHelper setGoodsInfo(String title, String picUrl, String path, String content, String label) {
        return setConsultingContent(title, picUrl, path, content, label, true);
    }

    public SobotApiHelper setConsultingContent(String title, String picUrl, String path, String description, String label, boolean autoSend) {
        ConsultingContent consultingContent = new ConsultingContent();
        consultingContent.setSobotGoodsTitle(title);
        consultingContent.setSobotGoodsImgUrl(picUrl);
        consultingContent.setSobotGoodsFromUrl(path);
        consultingContent.setSobotGoodsDescribe(description);
        consultingContent.setSobotGoodsLable(label);
        consultingContent.setAutoSend(autoSend);//true 自动发送。 false不自动发送
        // Automatic sending is limited to one time, even when autoSend is true.
        consultingContent.setEveryTimeAutoSend(false);
        information.setConsultingContent(consultingContent);
        return this;
    }

    /**
     * Does nothing when params is null. The map keys come from params' fields, and each value is
     * added only when it is non-empty.
     */
    public SobotApiHelper setCustomerFields(CustomParams params, String schoolId, String classId, String realName, int isSelect, String period) {
        if (params != null) {
            try {
                Map<String, String> maps = new HashMap<>();
                if (!TextUtils.isEmpty(UserManager.getInstance().getUserId())) {
                    maps.put(params.userId, UserManager.getInstance().getUserId());
                }
                if (!TextUtils.isEmpty(VipManager.getInstance().getUserVipTemplateStr())) {
                    maps.put(params.vip, VipManager.getInstance().getUserVipTemplateStr());
                }
                if (!TextUtils.isEmpty(schoolId)) {
                    maps.put(params.source, schoolId);
                }
                if (!TextUtils.isEmpty(classId)) {
                    maps.put(params.grade, classId);
                }
                if (!TextUtils.isEmpty(realName)) {
                    maps.put(params.subject, realName);
                }
                // Always present: isSelect equal to 1 selects the first fixed string, and any
                // other value, 0 or 2 for example, selects the second.
                maps.put(params.first, isSelect == 1 ? "是" : "否");
                if (!TextUtils.isEmpty(period)) {
                    maps.put(params.level, period);
                }
                // Added whenever subject info exists, even if the detail string it returns is
                // empty.
                if (VipManager.getInstance().getUserVipSubjectInfo() != null) {
                    maps.put(params.vipDetail, VipManager.getInstance().getUserVipSubjectInfo().getAllVipSubjectDetail());
                }
                // Runs only if every step above succeeded. An exception leaves the previous
                // customer fields untouched.
                information.setCustomer_fields(maps);
            } catch (Exception e) {
                JoinPoint joinPoint = Factory.makeJP(JP_CUSTOMER_FIELDS, this, null, e);
                ExceptionAspectJ.aspectOf().handleException(joinPoint);
                LoggerAspectJ.getInstance().logException(joinPoint);
                e.printStackTrace();
            }
        }
        return this;
    }

    /**
     * Sets the uid to the current user's id and replaces any custom info with an empty map.
     */
    public SobotApiHelper setUserInfo() {
        try {
            information.setUid(UserManager.getInstance().getUserId());
            HashMap<String, String> customInfo = new HashMap<>();
            information.setCustomInfo(customInfo);
        } catch (Exception e) {
            JoinPoint joinPoint = Factory.makeJP(JP_INIT_USER_INFO, this, null, e);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Also replaces custom info with an empty map, so setUserInfo and this method each clear
     * custom info set earlier.
     */
    public SobotApiHelper setPartnerGroup(String group, String partner) {
        try {
            information.setPartnerid(partner);
            information.setGroupid(group);
            HashMap<String, String> customInfo = new HashMap<>();
            information.setCustomInfo(customInfo);
        } catch (Exception e) {
            JoinPoint joinPoint = Factory.makeJP(JP_PARTNER_GROUP, this, null, e);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
            e.printStackTrace();
        }
        return this;
    }

    public SobotApiHelper setShowSatisfaction(boolean isShowSatisfaction) {
        information.setShowSatisfaction(isShowSatisfaction);
        return this;
    }

    /**
     * Turns artificial intelligence off, stores 2 as its number, enables voice and sets the init
     * mode to -1, overwriting any earlier setInitMode call.
     */
    public SobotApiHelper setDefaultOptions() {
        information.setArtificialIntelligence(false);
        information.setArtificialIntelligenceNum(2);
        information.setUseVoice(true);
        information.setInitModeType(-1);
        return this;
    }

    /**
     * Static parts of the join points for the catch blocks, one per method that reports through
     * the aspects. Each catch passes its part to Factory.makeJP.
     */
    private static final JoinPoint.StaticPart JP_INIT_USER_INFO;
    private static final JoinPoint.StaticPart JP_PARTNER_GROUP;
    private static final JoinPoint.StaticPart JP_CUSTOMER_FIELDS;
    private static final JoinPoint.StaticPart JP_OPEN_CHAT;
    private static final JoinPoint.StaticPart JP_SEND_MESSAGE;

    static {
        // Builds all five static parts once, each as an exception-handler catch signature for
        // java.lang.Exception in this class. They are used only inside methods, so building them
        // after the other static fields causes no problem.
        Factory factory = new Factory("SobotApiHelper.java", SobotApiHelper.class);
        JP_INIT_USER_INFO = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.framework.utils.sobot.SobotApiHelper", "java.lang.Exception", "e"), 173);
        JP_PARTNER_GROUP = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.framework.utils.sobot.SobotApiHelper", "java.lang.Exception", "e"), 190);
        JP_CUSTOMER_FIELDS = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.framework.utils.sobot.SobotApiHelper", "java.lang.Exception", "e"), 233);
        JP_OPEN_CHAT = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.framework.utils.sobot.SobotApiHelper", "java.lang.Exception", "e"), 485);
        JP_SEND_MESSAGE = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.framework.utils.sobot.SobotApiHelper", "java.lang.Exception", "e"), 638);
    }

}
