/*
 * Entry points for starting Umeng push. preInit forwards straight to PushHelper.preInit.
 * startPushService does nothing on the VIVO channel; otherwise it enables SDK logging and, when
 * push is wanted, runs PushHelper.init. In the main process that init runs on a new thread, and in
 * any other process on the caller's thread.
 */
package com.iflytek.elpmobile.ailearning.umengpush;

import com.blankj.utilcode.util.Utils;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.utils.UMUtils;

public class MessagePushServiceHelper {


    /**
     * 通知栏消息点击后的广播
     */
    public static final String CLICK_UMENG_PUSH_NOTIFICATION_ACTION = "CLICK_UMENG_PUSH_NOTIFICATION_ACTION";

    /**
     * 清除友盟推送消息广播
     */
    public static final String CLEAR_UMENG_PUSH_NOTIFICATION_ACTION = "CLEAR_UMENG_PUSH_NOTIFICATION_ACTION";

    /**
     * 友盟推送消息，应用内跳转页面时，传递启动的intent
     */
    public static final String EXTRA_OF_REALINTENT = "realIntent";

    /**
     * 友盟推送消息，应用内跳转页面时，传递指定的消息
     */
    public static final String EXTRA_OF_MSG = "MSG";

    /**
     * 友盟推送消息通知栏ID
     */
    public static final int UMENG_PUSH_NOTIFICATION_ID = 1001;

    /**
     * 初始化友盟推送服务
     */
    private static void initUmengSDK(boolean needPush) {
        // Logging is switched on even when needPush is false, because it comes before the early
        // return.
        UMConfigure.setLogEnabled(true);

        if (!needPush) return;

        // 注册推送服务
        if (UMUtils.isMainProgress(Utils.getApp())) {
            new Thread(() -> PushHelper.init(Utils.getApp())).start();
        } else {
            PushHelper.init(Utils.getApp());
        }

    }

    /**
     * 预初始化
     */
    public static void preInit() {
        PushHelper.preInit(Utils.getApp());
    }

    /**
     * 开启友盟的推送服务
     */
    public static void startPushService(boolean needPush) {
        // On the VIVO channel neither logging nor push is set up.
        if (!AppInfo.isVIVOChannel())
            initUmengSDK(needPush);
    }

    /**
     * The flag passed on is needPush || !forceInit, so push is skipped only for (false, true). For
     * example, (false, false) still initialises push.
     */
    public static void startPushService(boolean needPush, boolean forceInit) {
        if (!AppInfo.isVIVOChannel())
            initUmengSDK(needPush || !forceInit);
    }

}
