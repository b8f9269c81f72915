/*
 * Opens a lesson in another process after choosing the right module from the room's live status.
 * dispatchLessonOpen asks HxHomeDataManager for that status, then one of the open methods fills
 * user and route fields into the lesson info, serialises it as module params, and hands it to
 * sendDelayed. sendDelayed first sends a finish-all-activities message, then launches the
 * transition activity in the target package 300 ms later. A shared main-thread Handler holds the
 * pending launch, so a newer request cancels one still waiting.
 */
package com.iflytek.elpmobile.huixue.d;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.iflytek.aixue.process.communication.CommunicationManager;
import com.iflytek.elpmobile.huixue.HuiXueModule;
import com.iflytek.elpmobile.huixue.HxHomeDataManager;
import com.iflytek.elpmobile.huixue.c.NotifyModules;
import com.iflytek.elpmobile.huixue.modle.GuideLearnLessonInfo;
import com.iflytek.elpmobile.huixue.modle.HxLiveStatusInfo;
import com.iflytek.elpmobile.huixue.modle.LessonType;
import com.iflytek.elpmobile.study.room.home.modle.BaseModuleParamInfo;
import com.iflytek.elpmobile.study.room.home.modle.BaseSendDataInfo;
import com.iflytek.elpmobile.study.room.home.modle.ModuleCooperationParams;
import com.iflytek.elpmobile.study.room.home.modle.ProductTag;
import com.iflytek.elpmobile.study.room.home.utils.GsonUtils2;
import com.iflytek.elpmobile.study.room.home.utils.ToastHelper;

import org.jetbrains.annotations.Nullable;

public class CooperationSender {
    /**
     * Created lazily by getMainHandler on the main looper. It is shared so that sendDelayed can
     * cancel an earlier pending launch.
     */
    private static Handler mainHandler;

    /**
     * Mutates and returns the same info object. Province, city and user ids come from the module's
     * user callback, studyRouteId comes from courseId, and both packageId and lessonId are set
     * from the lesson id.
     */
    private static GuideLearnLessonInfo fillExtendInfo(GuideLearnLessonInfo info, boolean isGuideRemind) {
        GuideLearnLessonInfo.ExtendInfo extendInfo = new GuideLearnLessonInfo.ExtendInfo();
        extendInfo.provinceId = HuiXueModule.getInstance().getUserCallback().getProvinceId();
        extendInfo.cityId = HuiXueModule.getInstance().getUserCallback().getCityId();
        extendInfo.studyRouteId = info.getCourseId();
        extendInfo.packageId = info.getLessonId();
        extendInfo.lessonId = info.getLessonId();
        extendInfo.extendUserId = HuiXueModule.getInstance().getUserCallback().getUserId();

        info.setExtendInfo(extendInfo);
        info.setUserId(HuiXueModule.getInstance().getUserCallback().getUserId());
        info.setGuideRemind(isGuideRemind);
        return info;
    }

    public static Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }

        return mainHandler;
    }

    public static void sendModule(Context context, String product, String module, String bizParams, String module_url) {
        sendModuleParams(context, product, module, bizParams, module_url, null);
    }

    /**
     * Wraps module, optional params and optional url in a BaseModuleParamInfo, then serialises it
     * into ModuleCooperationParams together with product and module_params. Empty bizParams or
     * module_url are left unset rather than set to empty strings. A serialisation exception is
     * printed and no launch is scheduled.
     */
    public static void sendModuleParams(Context context, String product, String module, String bizParams, String module_url, String module_params) {
        try {
            BaseModuleParamInfo info = new BaseModuleParamInfo();
            info.setModule(module);
            if (!TextUtils.isEmpty(bizParams))
                info.setParams(bizParams);
            if (!TextUtils.isEmpty(module_url)) {
                info.setUrl(module_url);
            }
            sendDelayed(context, new ModuleCooperationParams(product, GsonUtils2.toJson(info), module_params));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void dispatchLessonOpen(final Context context, final GuideLearnLessonInfo info, final boolean isGuideRemind, final boolean fromNotify) {
        // For any status other than 3, big-class and live lessons open the live module and guide
        // lessons open guide learning. For status 3, big-class and guide lessons open guide
        // learning, and live lessons open playback only when playbackStatus is 1, otherwise a
        // toast is shown. Unknown lesson types show an upgrade toast.
        HxHomeDataManager.getInstance().getLiveStatus(info.getRoomId(), new HxHomeDataManager.LiveStatusCallback() {
            @Override
            public void onSuccess(HxLiveStatusInfo statusInfo) {
                // A null status is reported with the same toast as a network failure.
                if (statusInfo == null) {
                    ToastHelper.showShortToast("网络错误，请稍后重试");
                    return;
                }
                if (statusInfo.getStatus() != 3) {
                    if (statusInfo.getLessonType() == LessonType.HX_BIG_CLASS.getValue()
                            || statusInfo.getLessonType() == LessonType.HX_LIVE.getValue()) {
                        openBigClassLive(context, info, isGuideRemind, fromNotify);
                    } else if (statusInfo.getLessonType() == LessonType.GUIDE.getValue()) {
                        openGuideLearn(context, info, isGuideRemind, fromNotify);
                    } else {
                        ToastHelper.showShortToast("当前版本不支持，请升级版本");
                    }
                } else {
                    if (statusInfo.getLessonType() == LessonType.HX_BIG_CLASS.getValue() || statusInfo.getLessonType() == LessonType.GUIDE.getValue()) {
                        openGuideLearn(context, info, isGuideRemind, fromNotify);
                    } else if (statusInfo.getLessonType() == LessonType.HX_LIVE.getValue()) {
                        if (statusInfo.getPlaybackStatus() == 1) {
                            openLivePlayback(context, info, isGuideRemind, fromNotify);
                        } else {
                            ToastHelper.showShortToast("直播回放尚未生成，请稍后再试！");
                        }
                    } else {
                        ToastHelper.showShortToast("当前版本不支持，请升级版本");
                    }
                }
            }

            @Override
            public void onError(String code, @Nullable String message) {
                // Code "-1" shows a fixed network-error toast. Any other code shows the supplied
                // message, which may be null.
                if (TextUtils.equals(code, "-1")) {
                    ToastHelper.showShortToast("网络错误，请稍后重试");
                } else {
                    ToastHelper.showShortToast(message);
                }
            }
        });
    }

    public static void openGuideLearn(Context context, GuideLearnLessonInfo info, boolean isGuideRemind, boolean fromNotify) {
        // When fromNotify is true, the launch carries module_params "desktop_notify"; otherwise
        // module_params stays null.
        String tag = fromNotify ? "desktop_notify" : null;
        sendModuleParams(context, ProductTag.KDKT.getValue(), "ax_guide_learn", GsonUtils2.toJson(fillExtendInfo(info, isGuideRemind)), null, tag);
    }

    /**
     * Same flow as openGuideLearn, but it targets the big-class live module.
     */
    public static void openBigClassLive(Context context, GuideLearnLessonInfo info, boolean isGuideRemind, boolean fromNotify) {
        String tag = fromNotify ? "desktop_notify" : null;
        sendModuleParams(context, ProductTag.KDKT.getValue(), "ax_hx_big_class_live", GsonUtils2.toJson(fillExtendInfo(info, isGuideRemind)), null, tag);
    }

    /**
     * Same flow again, targeting the playback module. dispatchLessonOpen calls it only when
     * playbackStatus is 1.
     */
    public static void openLivePlayback(Context context, GuideLearnLessonInfo info, boolean isGuideRemind, boolean fromNotify) {
        String tag = fromNotify ? "desktop_notify" : null;
        sendModuleParams(context, ProductTag.KDKT.getValue(), "ax_hx_live_playback", GsonUtils2.toJson(fillExtendInfo(info, isGuideRemind)), null, tag);
    }

    /**
     * The finish-all message goes out first, and the launch follows 300 ms later on the main
     * thread. removeCallbacksAndMessages(null) clears everything queued on the shared handler, so
     * two calls within 300 ms launch only the second.
     */
    public static void sendDelayed(final Context context, final ModuleCooperationParams params) {
        finishAllActivities();
        Handler mainHandler = getMainHandler();
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    CommunicationManager.getInstance().launchTransitionActivity(
                            context, GsonUtils2.toJson(params), "com.iflytek.elpmobile.ailearning", 0);
                }
            }, 300L);
        }
    }

    /**
     * Sends only the module name, with no bizData, to the target package.
     */
    public static void finishAllActivities() {
        BaseSendDataInfo sendDataInfo = new BaseSendDataInfo();
        sendDataInfo.setModule(NotifyModules.HX_FINISH_ALL_ACTIVITY);
        CommunicationManager.getInstance().sendData(GsonUtils.toJson(sendDataInfo),
                "com.iflytek.elpmobile.ailearning");
    }
}
