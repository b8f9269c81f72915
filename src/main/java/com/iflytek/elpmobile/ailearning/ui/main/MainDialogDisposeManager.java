/*
 * Runs the home screen's start-up sequence of guides and popups one at a time, driven by the
 * integer step and dispatchStep, which maps each step value to one show method. Each show method
 * either parks by setting a step and returning (data still loading, home tab not visible), shows a
 * dialog whose close callback sets the next step and dispatches again, or skips straight to the
 * next step. One popup-data request, started in the constructor and bounded by a 3 s timeout
 * posted to MainHandler, decides through requestState which popups may appear. Outside callers
 * resume a parked sequence with proceed() and setHomeVisible, and once step reaches STEP_DONE,
 * pending push payloads, refreshed experience tasks and the import-report dialog (upload, report
 * request, status poll) are handled.
 */
package com.iflytek.elpmobile.ailearning.ui.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.iflytek.aixue.log.LogWriter;
import com.iflytek.app.zxcorelib.model.menu.MenuInfo;
import com.iflytek.app.zxcorelib.plugactivator.ProductTag;
import com.iflytek.app.zxcorelib.plugactivator.PlugManager;
import com.iflytek.app.zxcorelib.plugactivator.modle.BaseModuleParamInfo;
import com.iflytek.app.zxcorelib.plugactivator.modle.UrlParamInfo;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.ailearning.AppEngine;
import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.importreport.CheckImportReportHelper;
import com.iflytek.elpmobile.ailearning.model.ImportReportInfo;
import com.iflytek.elpmobile.ailearning.model.ImportReportStatus;
import com.iflytek.elpmobile.ailearning.receiver.PushCacheManager;
import com.iflytek.elpmobile.ailearning.ui.MainActivity;
import com.iflytek.elpmobile.ailearning.ui.dialog.CouponExpireDialog;
import com.iflytek.elpmobile.ailearning.ui.dialog.PresentQaRemindDialog;
import com.iflytek.elpmobile.ailearning.ui.dialog.PresentVipRemindDialog;
import com.iflytek.elpmobile.ailearning.ui.dialog.ReportDialog;
import com.iflytek.elpmobile.ailearning.ui.homeview.studyroute.model.StudyRouteInfo;
import com.iflytek.elpmobile.ailearning.ui.main.modle.MainDialogInfo;
import com.iflytek.elpmobile.ailearning.ui.main.view.NewHandTaskListDialog;
import com.iflytek.elpmobile.ailearning.ui.main.view.CommonOperationDialog;
import com.iflytek.elpmobile.ailearning.ui.main.view.HotGamePredictionDialog;
import com.iflytek.elpmobile.ailearning.ui.main.view.NewWelfareDialog;
import com.iflytek.elpmobile.ailearning.ui.main.view.SelectRoleDialog;
import com.iflytek.elpmobile.ailearning.ui.main.view.SkinTimeOutRemindDialog;
import com.iflytek.elpmobile.ailearning.ui.main.view.StudyRouteDialog;
import com.iflytek.elpmobile.ailearning.ui.main.view.UpdateGradeDialog;
import com.iflytek.elpmobile.ailearning.ui.main.view.guide.ArrowGuideComponent;
import com.iflytek.elpmobile.ailearning.ui.main.view.guide.GuideOptions;
import com.iflytek.elpmobile.ailearning.ui.main.view.guide.RecommendComponent;
import com.iflytek.elpmobile.ailearning.ui.navigation.homeView.HomeStudyResourceGuide;
import com.iflytek.elpmobile.ailearning.ui.paperanalyse.PaperAnalyseLoadingActivity;
import com.iflytek.elpmobile.ailearning.utils.CommonUtils2;
import com.iflytek.elpmobile.framework.codes.EmbeddingPointReporter;
import com.iflytek.elpmobile.framework.core.AppCore;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.noviceguide.NoviceGuide;
import com.iflytek.elpmobile.framework.noviceguide.NoviceGuideInfo;
import com.iflytek.elpmobile.framework.noviceguide.guideview.GuideBuilder;
import com.iflytek.elpmobile.framework.noviceguide.guideview.GuideController;
import com.iflytek.elpmobile.framework.qa.CCType;
import com.iflytek.elpmobile.framework.qa.ConversionResonse;
import com.iflytek.elpmobile.framework.qa.QaCheckResponse;
import com.iflytek.elpmobile.framework.qa.QaManager;
import com.iflytek.elpmobile.framework.utils.CollectionUtils2;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.framework.vip.VipManager;
import com.iflytek.elpmobile.framework.vip.VipType;
import com.iflytek.elpmobile.pocket.ui.model.exptask.ExperienceTaskInfo;
import com.iflytek.elpmobile.pocket.ui.utils.DateUtils;
import com.iflytek.elpmobile.upload.interfaces.UploaderListener;
import com.iflytek.elpmobile.upload.model.UploadResult;
import com.iflytek.elpmobile.paper.widget.VipRenewDialog;
import com.umeng.socialize.utils.ContextUtil;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主页弹窗调度管理类
 *
 */
public class MainDialogDisposeManager implements MainNetWorkHelper.MainDialogCallback, MainNetWorkHelper.ExperienceTaskCallback {
    /**
     * Step values give the order of the sequence; dispatchStep acts only on the values it tests,
     * so STEP_IDLE and any unlisted value make a dispatch do nothing.
     */
    private static final int STEP_IDLE = 0; //空闲状态 不处理
    private static final int STEP_HOME_TAB = 1; //切换至主页tab
    private static final int STEP_STUDY_GUIDE = 2; //自主学习引导弹窗
    private static final int STEP_HOT_GAME = 3; //活动皮肤预测弹窗
    private static final int STEP_LAUNCH = 4; //启动弹窗
    private static final int STEP_NEW_HAND = 6; //拉新引导弹窗
    private static final int STEP_GRADE = 7; //年级变更弹窗
    private static final int STEP_OPERATION = 8; //首页运营弹窗
    private static final int STEP_SEND_POPUP = 9;//接口请求完成检测到数据，弹出赠送弹窗
    private static final int STEP_SEND_QA = 10;//接口请求完成检测到数据，弹出赠送答疑数弹窗
    /**
     * These three equal STEP_HOME_TAB, STEP_STUDY_GUIDE and STEP_HOT_GAME, so dispatchStep's
     * STEP_ALT_* branches also serve those steps: a step of 2 set by startHomeGuide runs
     * showStudyResourceGuide.
     */
    private static final int STEP_ALT_HOME = 1;
    private static final int STEP_ALT_STUDY = 2;
    private static final int STEP_ALT_HOT = 3;
    private static final int STEP_RECEIVER_WAIT = 11;//是否在等待接收到首页链接
    private static final int STEP_RENEW = 12;//续费或者提醒用户对象
    private static final int STEP_SKIN = 13;//到期提醒
    private static final int STEP_COUPON = 14;//红包到期提醒

    //最终状态：启动要显示的弹窗都已显示，检查是否接受到首页链接广播
    private static final int STEP_DONE = 1000;

    /**
     * Static, so these survive any one manager and are shared by all instances; onMainDialogLoaded
     * writes them and the static getters read them from elsewhere.
     */
    private static MainDialogInfo.LaunchPopRespDTO launchPop;
    private static MainDialogInfo.PKPopInfo pkPopInfo;
    public static MainDialogInfo.PKPopInfo getPkPopInfo() {
        return pkPopInfo;
    }
    public static MainDialogInfo.LaunchPopRespDTO getLaunchPop() {
        return launchPop;
    }
    /**
     * Also static; replaced (or cleared to null) on every accepted onMainDialogLoaded and read by
     * showHotGamePrediction and showSkinExpireDialog.
     */
    private static MainDialogInfo.HotGamePredictionInfo hotGamePrediction;//热点皮肤预测信息
    private static MainDialogInfo.SkinExpireInfo skinExpire;//到期提醒
    private Handler handler;
    private Context context;
    /**
     * Starts at 1, so the first dispatch switches to the home tab.
     */
    private int step = 1;
    /**
     * Set only through setHomeVisible; switchToHomeTab and showStudyResourceGuide park at step 1
     * while it is false.
     */
    private boolean homeVisible = false;
    /**
     * The user id is appended once in the constructor, so the key stays tied to the user active at
     * construction.
     */
    private String studyResourceGuideKey = "key_first_study_resource_guide";
    private MainDialogInfo dialogInfo;
    /**
     * The blank full-screen dialog shown by refreshHomeGuideScreen; checkHomeGuide and
     * showBigAtlasGuide remove it before showing guides.
     */
    private Dialog dialog;
    /**
     * Kept so showReportDialog can refuse to open a second report dialog while this one is
     * showing.
     */
    private ReportDialog reportDialog;
    private final MainNetWorkHelper taskManager;
    private ExperienceTaskInfo experienceTask;
    /**
     * Starts as REQUESTING. onMainDialogLoaded sets SUCCESS; onMainDialogFailed or the 3 s timeout sets FAIL. FAIL
     * wins: a success arriving after it is ignored, so every popup that needs dialogInfo is
     * skipped for the rest of this manager's life.
     */
    private NetRequestType requestState = NetRequestType.REQUESTING;

    /**
     * 1-based position of the next novice guide; showNoviceGuide shows it as "index/total" and
     * adds one on each dismiss.
     */
    private int guideIndex = 1;
    private int guideTotal;
    /**
     * Set when refreshed tasks arrive before STEP_DONE; checkReceiverState consumes it once the
     * sequence has finished.
     */
    private boolean taskPending = false;
    private boolean paused = false;
    private final HomeNavigator homeNavigator;

    /**
     * The request is started before the timeout is posted, and either callback removes message 1,
     * so whichever of response and timeout comes first decides requestState.
     */
    public MainDialogDisposeManager(Context context, final HomeNavigator navigator) {
        this.context = context;
        this.studyResourceGuideKey += UserManager.getInstance().getUserId();
        homeNavigator = navigator;
        handler = new MainHandler(Looper.getMainLooper(),this);
        taskManager = new MainNetWorkHelper();
        taskManager.fetchMainDialog(context, this);
        // Message 1 is the timeout: after 3000 ms MainHandler calls markRequestFailed unless a
        // request callback removed it first.
        handler.sendEmptyMessageDelayed(1, 3000L);
    }
    /**
     * Delivers message 10037 only to MainActivity instances on the activity stack, unlike
     * checkVipAndNotify's broadcast to every activity.
     */
    private void notifyMainActivity() {
        Message message = new Message();
        message.what = 10037;
        AppCore.getInstance().getActivityStack().dispatchMessage(MainActivity.class,message);
    }
    /**
     * Needs both the home tab visible and the request settled; otherwise step stays 1 and a later
     * proceed() retries from here.
     */
    private void switchToHomeTab() {
        if(!homeVisible || requestState == NetRequestType.REQUESTING) {
            step = STEP_ALT_HOME;
            return;
        }
        if (homeNavigator != null) {
            homeNavigator.switchTab("{\"homeTag\":tab_tag_for_home}");
        }
        // Message 2 runs checkHomeGuide 700 ms after the tab switch.
        handler.sendEmptyMessageDelayed(2, 700L);
    }
    /**
     * Only launch == 1 with pop == 1 shows the role dialog; launch == 1 with another pop value
     * also notifies MainActivity, after goToNewHandStep has already run or parked the following
     * steps.
     */
    private void showLaunchPop() {
        if(requestState == NetRequestType.SUCCESS && dialogInfo != null && dialogInfo.getLaunchPopRespDTO() != null && dialogInfo.getLaunchPopRespDTO().getLaunch() == 1) {
            if(dialogInfo.getLaunchPopRespDTO().getPop() == 1) {
                // The task request runs while the role dialog is open; showExperienceAfterLaunch
                // reads experienceTask when the dialog closes, so a response that has not arrived
                // by then leaves it null and the task list is skipped.
                fetchTaskList();
                SelectRoleDialog.showDialog(context, new MainPopupListener() {
                    @Override
                    public void onResult(String result) {

                    }

                    @Override
                    public void onClose() {
                        showExperienceAfterLaunch();
                    }
                });

            } else {
                goToNewHandStep();
                notifyMainActivity();
            }
        } else {
            goToNewHandStep();
        }
    }

    /**
     * hasActiveTask is true when opened from showExperienceTask after the sequence, and false when
     * opened from showExperienceAfterLaunch inside it; only the false case resumes the sequence at
     * the new-hand step.
     */
    private void showStudyRoute(final boolean hasActiveTask, ExperienceTaskInfo routeShow, StudyRouteInfo routeList) {
        StudyRouteDialog.show(context, routeShow, routeList, new MainPopupListener() {
            @Override
            public void onResult(String result) {
                // Only sets the step; the dispatch comes from onClose, which runs goToNewHandStep.
                if(!hasActiveTask) {
                    step = STEP_NEW_HAND;
                }
            }

            @Override
            public void onClose() {
                if (hasActiveTask) {
                    notifyMainActivity();
                } else {
                    notifyMainActivity();
                    goToNewHandStep();
                }
            }
        });
    }
    /**
     * Used after the sequence, from checkReceiverState and refreshExperienceTasks; a dead host
     * activity or any exception makes it return without showing anything.
     */
    private void showExperienceTask() {
        try {
            if(!ActivityUtils.isActivityAlive(context)) {
                return;
            }
        } catch (Exception e) {
            return;
        }
        try {
            // A finish flag of "1" counts as done, so a null task or a finished one falls through
            // to the VIP check instead.
            if(experienceTask != null && !TextUtils.equals(experienceTask.getFinishFlag(), "1")) {
                // 有任务待领取，显示拉新任务弹窗
                NewHandTaskListDialog.show(context, experienceTask, new StudyRouteListener() {
                    @Override
                    public void onRouteSelected(ExperienceTaskInfo taskList, StudyRouteInfo routeList) {
                        showStudyRoute(true, taskList, routeList);
                    }

                    @Override
                    public void onPause() {

                    }

                    @Override
                    public void onClose() {
                        notifyMainActivity();
                    }
                });
            } else {
                checkVipAndNotify();
            }
        } catch (Exception e) {
            // 忽略异常
        }
    }
    /**
     * notifyMainActivity runs at once, without waiting for the VIP result; a successful result
     * then broadcasts message 10025 to every activity on the stack.
     */
    private void checkVipAndNotify() {
        VipManager.getInstance().getVipFlag(new VipManager.OnGetVipConfigListener() {
            @Override
            public void onSuccess() {
                Message msg = Message.obtain();
                msg.what = 10025;
                AppCore.getInstance().getActivityStack().broadcastMessage(msg);
            }

            @Override
            public void onFailed() {
            }
        });
        notifyMainActivity();
    }
    /**
     * Both helpers set a step and dispatch at once; startHomeGuide's value 2 is handled by the
     * STEP_ALT_STUDY branch, which runs showStudyResourceGuide.
     */
    private void goToNewHandStep() {
        step = STEP_NEW_HAND;
        dispatchStep();
    }
    private void startHomeGuide() {
        step = STEP_STUDY_GUIDE;
        dispatchStep();
    }
    /**
     * Parks at step 3 while the request is pending; once settled, it either shows the prediction
     * dialog or goes straight on to the launch popup.
     */
    private void showHotGamePrediction() {
        if(requestState == NetRequestType.REQUESTING) {
            step = STEP_ALT_HOT;
            return;
        }
        String eventTag = "";
        if(hotGamePrediction != null && !TextUtils.isEmpty(hotGamePrediction.getEventTag())) {
            eventTag = hotGamePrediction.getEventTag();
        }
        // The flag is per user and per event tag, e.g. user 42 with tag "t1" reads
        // "key_first_home_skin_prediction-42-t1", so each new event tag can show the popup once.
        boolean skinPredictionDialog = PreferenceUtils.getBoolean2("key_first_home_skin_prediction-" + UserManager.getInstance().getUserId() + "-" + eventTag,false);
        HotGamePredictionDialog dialog = null;
        // The flag is written before the dialog is shown, so the popup counts as seen as soon as
        // it is attempted.
        if (requestState == NetRequestType.SUCCESS && hotGamePrediction != null && !TextUtils.isEmpty(hotGamePrediction.getSkinPopUrl()) && !skinPredictionDialog) {
            //该活动的皮肤预测弹窗未展示过 弹窗
            PreferenceUtils.putBoolean2("key_first_home_skin_prediction-" + UserManager.getInstance().getUserId() + "-" + eventTag,true);
            dialog = HotGamePredictionDialog.show(context, hotGamePrediction, new MainPopupListener() {
                @Override
                public void onResult(String result) {

                }

                @Override
                public void onClose() {
                    step = STEP_LAUNCH;
                    dispatchStep();
                }
            });
        }
        // A null dialog means nothing was shown (no data, already seen, or the dialog call
        // returned null), and the sequence moves on to the launch popup.
        if(dialog == null) {
            step = STEP_LAUNCH;
            dispatchStep();
        }
    }
    /**
     * Shows the operation popup only when the first config entry's uuid differs from the uuid
     * stored for this user, so the same entry appears once until its uuid changes.
     */
    public void showSkinOperation() {
        //运营位uuid变化时才弹窗
        String uuid = PreferenceUtils.getString2("key_common_operation_uuid-" + UserManager.getInstance().getUserId(), "");
        CommonOperationDialog dialog = null;
        if (requestState == NetRequestType.SUCCESS && dialogInfo != null && !CollectionUtils2.isEmpty(dialogInfo.getOperationPopupConfigList())) {
            // Only the first entry of the config list is considered.
            MenuInfo menuInfo = dialogInfo.getOperationPopupConfigList().get(0);
            if(menuInfo != null && !TextUtils.isEmpty(menuInfo.getUuid()) && !TextUtils.equals(uuid, menuInfo.getUuid()) && !TextUtils.isEmpty(menuInfo.getImage())) {
                // The new uuid is stored before showing, so even an unclosed popup is not
                // repeated.
                PreferenceUtils.putString3("key_common_operation_uuid-" + UserManager.getInstance().getUserId(), menuInfo.getUuid());
                //弹窗
                dialog = CommonOperationDialog.show(context, menuInfo, new MainPopupListener() {
                    @Override
                    public void onResult(String result) {
                        // A non-empty result sets the next step without dispatching, leaving a
                        // later proceed() to continue; an empty result continues at once.
                        step = STEP_SEND_POPUP;
                        if (TextUtils.isEmpty(result)) {
                            dispatchStep();
                        }
                    }

                    @Override
                    public void onClose() {
                        step = STEP_SEND_POPUP;
                        dispatchStep();
                    }
                });
            }
        }
        if(dialog == null) {
            step = STEP_SEND_POPUP;
            dispatchStep();
        }
    }
    /**
     * Handles message 3: finishes every activity except MainActivity and hands pending pushes to
     * PushCacheManager. It sets the renew step only when no payload remains and does not dispatch,
     * so the sequence waits for the next proceed().
     */
    private void resetToMain() {
        ActivityUtils.finishOtherActivities(MainActivity.class);
        PushCacheManager.getInstance().dispatchPending();
        // Keeps STEP_DONE terminal; otherwise it moves the waiting sequence to the renew popup.
        if(PushCacheManager.getInstance().isPayloadEmpty() && step != STEP_DONE) {
            step = STEP_RENEW;
        }

    }

    /**
     * The short path (dismiss blank screen, study-resource guide) is taken only when the
     * home-guide flag is set and the role dialog will not show. With the flag unset, or with
     * launch == 1 and pop == 1, the four-step novice guide chain starts instead.
     */
    private void checkHomeGuide() {
        if (PreferenceUtils.getBoolean2("key_first_home_guide",false) &&
                (requestState != NetRequestType.SUCCESS || dialogInfo == null || dialogInfo.getLaunchPopRespDTO() == null || dialogInfo.getLaunchPopRespDTO().getLaunch() != 1 || dialogInfo.getLaunchPopRespDTO().getPop() != 1)) {
            dismissDialog();
            startHomeGuide();
        } else {
            showBigAtlasGuide();
        }
    }
    /**
     * guideTotal is read before buildBigAtlasGuide() runs as an argument, so the dismissable flag
     * of the first guide is computed against the current count.
     */
    private void showBigAtlasGuide() {
        dismissDialog();
        final long startAt = System.currentTimeMillis();
        guideTotal = NoviceGuide.getInstance().getGuideCount();
        showNoviceGuide("ax_big_atlas", 10, buildGuideTip(R.drawable.ic_home_guide_bottom_arrow, 4, 0),
                buildBigAtlasGuide(), new DismissListener() {
                    @Override
                    public void dismiss() {
                        // Reports how long the guide was on screen, in milliseconds since startAt.
                        EmbeddingPointReporter.reportHomeGuide("ax_big_atlas", System.currentTimeMillis() - startAt);
                        showKdktPlanGuide();
                    }
                });
    }
    /**
     * Shown on a non-empty send-popup list; its dismiss and the no-data path both lead to the QA
     * gift popup.
     */
    private void showSendPopup() {
        if (requestState == NetRequestType.SUCCESS && dialogInfo != null && !CollectionUtils2.isEmpty(dialogInfo.getSendPopup())) {
            Dialog dialog = new PresentVipRemindDialog(context, dialogInfo.getSendPopup(), new PresentVipRemindDialog.PresentVipDismissListener() {
                @Override
                public void onDismiss() {
                    step = STEP_SEND_QA;
                    dispatchStep();
                }
            });
            dialog.show();
            return;
        }
        step = STEP_SEND_QA;
        dispatchStep();
    }
    /**
     * Both the dismiss and the no-data path move to STEP_RECEIVER_WAIT, where checkReceiverState
     * waits for pending pushes before the renew popup.
     */
    public void showSendQa() {
        if (requestState == NetRequestType.SUCCESS && dialogInfo != null && !CollectionUtils2.isEmpty(dialogInfo.getSendQaPopup())) {
            Dialog dialog = new PresentQaRemindDialog(context, dialogInfo.getSendQaPopup(), new PresentQaRemindDialog.PresentQaDismissListener() {
                @Override
                public void onDismiss() {
                    step = STEP_RECEIVER_WAIT;
                    dispatchStep();
                }
            });
            dialog.show();
            return;
        }
        step = STEP_RECEIVER_WAIT;
        dispatchStep();
    }
    /**
     * Does not wait for the request, since dialogInfo is set only by an accepted onMainDialogLoaded. Both
     * sellFlag and remindStatus must be true. Tracking data is uploaded on renew and on close
     * alike.
     */
    private void showRenewPopup() {
        if (dialogInfo != null && dialogInfo.getRenewPopup() != null) {
            // With either flag false the popup is skipped, but the sequence still moves on to the
            // skin-expiry step.
            if(dialogInfo.getRenewPopup().isSellFlag() && dialogInfo.getRenewPopup().isRemindStatus()) {
                VipRenewDialog.present(context, dialogInfo.getRenewPopup(), new VipRenewDialog.VipRenewListener() {
                    @Override
                    public void onRenew(String info) {
                        //上传
                        if (taskManager != null) {
                            taskManager.submitTrackingData(context, info);
                        }
                        step = STEP_SKIN;
                        dispatchStep();
                    }

                    @Override
                    public void onClose(String info) {
                        if (taskManager != null) {
                            taskManager.submitTrackingData(context, info);
                        }
                        step = STEP_SKIN;
                        dispatchStep();
                    }
                });
            } else {
                step = STEP_SKIN;
                dispatchStep();
            }
        } else {
            step = STEP_SKIN;
            dispatchStep();
        }
    }
    /**
     * Parks at step 13 while the request is pending; afterwards it shows at most one expiry dialog
     * and then moves to the coupon step.
     */
    private void showSkinExpireDialog() {
        if(requestState == NetRequestType.REQUESTING) {
            step = STEP_SKIN;
            return;
        }
        boolean isShown = PreferenceUtils.getBoolean2("key_first_home_skin_time_out-" + UserManager.getInstance().getUserId(),false);
        SkinTimeOutRemindDialog dialog = null;
        // Needs a skin popup url and neither the per-user flag nor the per-user-per-skin flag set;
        // both are only read here.
        if (requestState == NetRequestType.SUCCESS && skinExpire != null && !TextUtils.isEmpty(skinExpire.getSkinPopUrl()) && !isShown && ! PreferenceUtils.getBoolean2("key_first_home_skin_time_out-" + UserManager.getInstance().getUserId() +"-"+skinExpire.getSkinId(), false)){
            dialog = SkinTimeOutRemindDialog.createAndShow(context, skinExpire, new MainPopupListener() {
                @Override
                public void onResult(String result) {

                }

                @Override
                public void onClose() {
                    step = STEP_COUPON;
                    dispatchStep();
                }
            });
        }
        if(dialog == null) {
            step = STEP_COUPON;
            dispatchStep();
        }
    }


    /**
     * Parks at step 14 while pending; the coupon popup is limited to once per calendar day per
     * user.
     */
    private void showCouponExpire() {
        if (requestState == NetRequestType.REQUESTING) {
            step = STEP_COUPON;
            return;
        }
        long lastShowTime = PreferenceUtils.getLong2("key_coupon_expire_dialog_show-" + UserManager.getInstance().getUserId(), 0L);
        long now = System.currentTimeMillis();
        // A user with no stored time reads 0, which is not the same day as now, so the first check
        // can show the popup.
        boolean alreadyToday = DateUtils.isSameDay(now, lastShowTime);

        CouponExpireDialog dialog = null;
        if (requestState == NetRequestType.SUCCESS && dialogInfo != null && dialogInfo.getExpireInfo() != null && dialogInfo.getExpireInfo().isShow() && !alreadyToday) {
            // The show time is stored before the dialog opens, so a second pass on the same day is
            // skipped even if this dialog never closes.
            PreferenceUtils.putLong2("key_coupon_expire_dialog_show-" + UserManager.getInstance().getUserId(), now);

            dialog = CouponExpireDialog.showDialog(context, dialogInfo.getExpireInfo(), new MainPopupListener() {
                @Override
                public void onResult(String result) {
                    // Marks the sequence finished without dispatching; onClose later dispatches
                    // and runs the final receiver check.
                    step = STEP_DONE;
                }

                @Override
                public void onClose() {
                    step = STEP_DONE;
                    dispatchStep();
                }
            });
        }
        if (dialog == null) {
            step = STEP_DONE;
            dispatchStep();
        }

    }




    /**
     * Waits for push handling: while it must wait it posts message 3 every 800 ms, and resetToMain
     * then decides whether the sequence moves on.
     */
    private void checkReceiverState() {
        //条件未满足时延迟800ms再检查
        if ((step != STEP_DONE && !PushCacheManager.getInstance().isPendingListEmpty()) || !PushCacheManager.getInstance().hasNoPayload()) {
            handler.sendEmptyMessageDelayed(3, 800L);
        } else {
            if (step != STEP_DONE) {
                step = STEP_RENEW;
                dispatchStep();
            } else if(taskPending  && experienceTask != null){
                taskPending = false;
                showExperienceTask();
            }

        }
    }

    /**
     * Each branch sets STEP_IDLE before calling its show method, so a proceed() arriving while
     * that popup is open finds IDLE and does nothing; only the popup's callback or a parking check
     * sets the next step.
     */
    private void dispatchStep() {
        Logger.debug("MainDialogDisposeManager", "nextStep mStep = " + step);
        if (step == STEP_ALT_HOME) {
            step = STEP_IDLE;
            switchToHomeTab();
        } else if (step == STEP_ALT_STUDY) {
            step = STEP_IDLE;
            showStudyResourceGuide();
        } else if (step == STEP_ALT_HOT) {
            step = STEP_IDLE;
            showHotGamePrediction();
        } else if (step == STEP_LAUNCH) {
            step = STEP_IDLE;
            showLaunchPop();
        } else if (step == STEP_NEW_HAND) {
            step = STEP_IDLE;
            showNewHandTask();
        } else if (step == STEP_GRADE) {
            step = STEP_IDLE;
            showUpdateGrade();
        } else if (step == STEP_OPERATION) {
            step = STEP_IDLE;
            showSkinOperation();
        } else if (step == STEP_SEND_POPUP) {
            step = STEP_IDLE;
            showSendPopup();
        } else if (step == STEP_SEND_QA) {
            step = STEP_IDLE;
            showSendQa();
        }else if (step == STEP_RECEIVER_WAIT) {
            // Unlike the other branches this keeps step at 11, so showReportDialog and resetToMain
            // can see that the sequence is waiting.
            step = STEP_RECEIVER_WAIT;
            checkReceiverState();
        } else if(step == STEP_RENEW) {
            step = STEP_IDLE;
            showRenewPopup();
        }else if(step == STEP_SKIN){
            step = STEP_IDLE;
            showSkinExpireDialog();
        } else if(step == STEP_COUPON) {
            step = STEP_IDLE;
            showCouponExpire();
        }else if(step == STEP_DONE) {
            checkReceiverState();
        }
    }


    /**
     * Records the home guide as shown only when called while step is 2.
     */
    public void markHomeGuideShown() {
        if (step == STEP_STUDY_GUIDE) {
            PreferenceUtils.putBoolean2("key_first_home_guide", true);
        }
    }
    /**
     * Entry point for outside code to resume a parked sequence; it runs whatever the current step
     * selects.
     */
    public void proceed() {
         dispatchStep();
    }
    /**
     * Only stores the flag; a caller must still call proceed() for a step parked on visibility to
     * retry.
     */
    public void setHomeVisible(boolean enter) {
        this.homeVisible = enter;
    }

    /**
     * Holds the manager weakly, so queued messages do not keep it alive and are dropped once it
     * has been collected.
     */
    static class MainHandler extends Handler {
        private WeakReference<MainDialogDisposeManager> managerRef;

        public MainHandler(Looper looper, MainDialogDisposeManager manager) {
            super(looper);
            this.managerRef = new WeakReference<>(manager);
        }

        @Override
        public void handleMessage(Message msg) {
            MainDialogDisposeManager manager = managerRef.get();
            if (manager == null) {
                return;
            }
            switch (msg.what) {
                // Message 1: the request timed out.
                case 1:
                    //加载数据完成超时处理
                    manager.markRequestFailed();
                    break;
                // Message 2: posted 700 ms after the tab switch.
                case 2:
                    manager.checkHomeGuide();
                    break;
                // Message 3: repeated by checkReceiverState every 800 ms while push handling is
                // pending.
                case 3:
                    manager.resetToMain();
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * Sets FAIL unconditionally; it is reached only through the timeout, which both request
     * callbacks remove, so a response arriving after 3000 ms is dropped by their FAIL checks.
     */
    private void markRequestFailed() {
        requestState = NetRequestType.FAIL;

        proceed();
    }


    /**
     * Ignored once the timeout has set FAIL; otherwise the timeout is cancelled. launchPop is only
     * replaced by non-null data, so an older value survives a response without it.
     * pkPopInfo, hotGamePrediction and skinExpire are reset to null instead.
     */
    @Override
    public void onMainDialogLoaded(MainDialogInfo dialogInfo) {
        if (requestState == NetRequestType.FAIL) {
            return;
        }
        // Cancelling the timeout keeps markRequestFailed from overwriting SUCCESS later.
        handler.removeMessages(1);
        requestState = NetRequestType.SUCCESS;
        this.dialogInfo = dialogInfo;
        if (this.dialogInfo != null &&  this.dialogInfo.getLaunchPopRespDTO() != null) {
            launchPop = this.dialogInfo.getLaunchPopRespDTO();
        }
        // Unlike launchPop, this is cleared to null when the response has no PK data.
        pkPopInfo = this.dialogInfo != null ? this.dialogInfo.getPkRemindDTO() : null;

        // The stored flag is later read through dialogInfo in showStudyResourceGuide; a response
        // without the week popup leaves the saved preference unchanged.
        if(this.dialogInfo != null && this.dialogInfo.getExperienceWeekPop() != null) {
            //保存首页是否需要显示经验周弹窗
            PreferenceUtils.putBoolean2("key_user_study_route_guide-" +  UserManager.getInstance().getUserId(),this.dialogInfo.getExperienceWeekPop().isStatus());
        }

        // 拿到数据，赋值热点皮肤预测信息
        if (this.dialogInfo != null && this.dialogInfo.getExtraVO() != null) {
            hotGamePrediction = this.dialogInfo.getExtraVO();
        } else {
            hotGamePrediction = null;
        }
        if(this.dialogInfo != null && this.dialogInfo.getSkinExpReminderPop() != null) {
            skinExpire = this.dialogInfo.getSkinExpReminderPop();
        } else {
            skinExpire = null;
        }

        proceed();
    }

    @Override
    public void onExperienceTaskLoaded(ExperienceTaskInfo data) {
        experienceTask = data;
    }


    @Override
    public void onExperienceTaskFailed(String err) {
        LogWriter.networkError("first enter getTaskList fail :" + err);
        this.experienceTask = null;
    }

    /**
     * Same rule as onMainDialogLoaded: a failure after the timeout changes nothing. Otherwise it cancels
     * the timeout and advances the chain with every data-gated popup skipped.
     */
    @Override
    public void onMainDialogFailed(String err) {
        LogWriter.networkError("getPopupRemind fail :" + err);
        if (requestState == NetRequestType.FAIL) {
            return;
        }
        handler.removeMessages(1);
        requestState = NetRequestType.FAIL;
        proceed();
    }

    /**
     * Writes the home-guide flag before any check, so checkHomeGuide takes the short path on later
     * runs even if this guide is skipped.
     */
    public void showStudyResourceGuide() {
        PreferenceUtils.putBoolean2("key_first_home_guide",true);
        if(!homeVisible || requestState == NetRequestType.REQUESTING) {
            // Parks at step 1, so a later proceed() restarts from switchToHomeTab rather than from
            // this guide.
            step = STEP_ALT_HOME;
            return;
        }
        boolean firstTime = PreferenceUtils.getBoolean2(studyResourceGuideKey,false);
        NoviceGuideInfo homeGuideInfo = NoviceGuide.getInstance().getHomeGuideInfos().get("home_study_resource_guide");

        // Shown only when the guide view is registered, the experience-week popup is on and the
        // per-user shown flag is unset; every other case resets NoviceGuide and goes on to the
        // hot-game step.
        if(homeGuideInfo != null && homeGuideInfo.getTagView() != null && dialogInfo != null && dialogInfo.getExperienceWeekPop()!=null && dialogInfo.getExperienceWeekPop().isStatus() && !firstTime) {
            showNavGuide("home_study_resource_guide",0, buildHomeResourceGuide(),new DismissListener() {
                @Override
                public void dismiss() {
                    //引导蒙层消失后进入下一步
                    NoviceGuide.getInstance().reset();
                    step = STEP_HOT_GAME;
                    dispatchStep();
                }
            });
        } else {
            NoviceGuide.getInstance().reset();
            step = STEP_HOT_GAME;
            dispatchStep();
        }
    }

    /**
     * Shows a spotlight guide around the registered tag view with the given component; when the
     * info is missing, the view is absent or not visible, or the info's current item is 1 or more,
     * it calls the listener directly so the sequence still continues.
     */
    private void showNavGuide(String type, int switchPosition, HomeStudyResourceGuide homeStudyResourceGuide, @NonNull DismissListener dismissListener) {
        NoviceGuideInfo info = NoviceGuide.getInstance().getHomeGuideInfos().get(type);
        if (info != null) {
            final View tagView = info.getTagView();
            if(tagView != null && info.getCurrentItem() < 1 && tagView.getVisibility() == View.VISIBLE) {
                GuideBuilder builder = new GuideBuilder();
                builder.setTargetView(tagView).setAlpha(150).setPaddingLeft(-30).setPaddingTop(-30).setPaddingRight(-10).setPaddingBottom(-30)
                        .setGraphStyle(0).setCorner(34);
                builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
                    @Override
                    public void onGuideClick() {
                        // Sets the new-hand step without dispatching and posts "clickCenterView"
                        // on EventBus.
                        step = STEP_NEW_HAND;
                        //点击右边按钮
                        EventBus.getDefault().post("clickCenterView");
                    }

                    @Override
                    public void onShown() {
                        EventBus.getDefault().post("BurialPoint");
                        // Marks the per-user study resource guide as shown as soon as it appears,
                        // so it is not offered again.
                        PreferenceUtils.putBoolean2(studyResourceGuideKey, true);
                    }

                    @Override
                    public void removeView() {
                    }

                    @Override
                    public void onDismiss() {
                        if (dismissListener != null) {
                            dismissListener.dismiss();
                        }
                    }


                });
                builder.addComponent(homeStudyResourceGuide);
                GuideController c = builder.createGuide();
                c.setDismissOnTouch(true);
                c.show((Activity) context);
            } else if(dismissListener != null){
                dismissListener.dismiss();
            }
        } else if(dismissListener != null){
            dismissListener.dismiss();
        }
    }
    /**
     * Shown when grade popup data exists; the close callback and the no-data path both continue
     * with the operation popup.
     */
    public void showUpdateGrade() {
        UpdateGradeDialog dialog = null;
        if (requestState == NetRequestType.SUCCESS && dialogInfo != null && dialogInfo.getGradePopup() != null) {
            dialog = UpdateGradeDialog.showDialog(context, dialogInfo.getGradePopup(), new MainPopupListener() {
                @Override
                public void onResult(String result) {
                }

                @Override
                public void onClose() {
                    step = STEP_OPERATION;
                    dispatchStep();
                }
            });
        }
        if (dialog == null) {
            step = STEP_OPERATION;
            dispatchStep();
        }

    }

    /**
     * Changes the shared static pkPopInfo in place, so readers of getPkPopInfo see the new rank;
     * nothing happens before PK data has loaded.
     */
    public static void updatePkRank(MainDialogInfo.RankPopInfo rankInfo) {
        if(pkPopInfo != null) {
            pkPopInfo.setCreditUserPK(rankInfo);
        }
    }

    /**
     * Parks at step 6 while the request is pending; after it, shows the welfare dialog only when
     * days > 0, e.g. 0 days skips straight to the grade step.
     */
    public void showNewHandTask()     {
        NewWelfareDialog dialog = null;
        if (requestState == NetRequestType.REQUESTING) {
            step = STEP_NEW_HAND;
            return;
        } else if (requestState == NetRequestType.SUCCESS && dialogInfo != null && dialogInfo.getNewHandPopup() != null) {
            if(dialogInfo.getNewHandPopup().getDays() > 0) {
                //有剩余天数
                dialog = NewWelfareDialog.showDialog(context, dialogInfo.getNewHandPopup(), new MainPopupListener() {
                    @Override
                    public void onResult(String result) {
                        step = STEP_GRADE;
                        // A non-empty result sets the next step without dispatching, so the
                        // sequence waits for proceed().
                        if (TextUtils.isEmpty(result)) {
                            dispatchStep();
                        }
                    }

                    @Override
                    public void onClose() {
                        step = STEP_GRADE;
                        dispatchStep();
                    }
                });
            }
        }
        if (dialog == null) {
            step = STEP_GRADE;
            dispatchStep();
        }

    }
    /**
     * Each action moves an unfinished sequence to the renew step; review and dismiss dispatch at
     * once, while the study-plan, knowledge-map and wrong-book actions leave it parked until
     * something else dispatches.
     */
    private void bindReportDialog(ReportDialog dialog) {
        dialog.setListener(new ReportDialog.ReportDialogListener() {
            @Override
            public void onStudyPlanClick(ImportReportStatus status) {
                if(step != STEP_DONE) {
                    step = STEP_RENEW;
                }
                if (status != null) {
                    VipManager.getInstance().checkCertainVip(status.getSubjectCode(), status.getGradeCode(), VipType.QA_PAPERANALYSE.getValue(), new VipManager.OnGetVipEquityListener() {
                        @Override
                        public void onFailed(String msg) {
                            ToastUtils.show(context, "跳转失败", 2000);
                            // On a failed VIP check the sequence resumes here, since no other
                            // screen is opened.
                            dispatchStep();
                        }

                        @Override
                        public void onSuccess(boolean isVip, boolean keyUse) {
                            // keyUse starts a QA conversation for the report; otherwise the paper
                            // analysis module is opened with a fixed parameter string.
                            if (keyUse) {
                                startQaCheck(context, CCType.QA_PAPER, status.getGradeCode(), status.getSubjectCode(), status.getReportPriMaryKey(), status.getReportName());
                            } else {
                                PlugManager.getInstance().dispatchByTagSimple(context, "kdkt", "{\"module\":\"Paper_Analysis\",\"isFromInput\":true}");
                            }
                        }
                    });
                }
            }

            @Override
            public void onReviewClick(ImportReportStatus status) {
                //跳转到路径
                if(status != null) {
                    homeNavigator.openStudyRoute(status.getStudyUrlNew(), status.getStudyLearningResourcePoolUrl());
                }
                // Review always opens the study route, but resumes the sequence only when it is
                // not already finished.
                if(step != STEP_DONE) {
                    step = STEP_RENEW;
                    dispatchStep();
                }

            }

            @Override
            public void onDismissClick() {
                if(step != STEP_DONE) {
                    step = STEP_RENEW;
                    dispatchStep();
                }


            }


            @Override
            public void onKnowledgeMapClick(ImportReportStatus status) {
                // Without a status nothing is opened, so it dispatches at once; with a status the
                // knowledge map page opens and the sequence stays at the renew step.
                if(step != STEP_DONE) {
                    step = STEP_RENEW;
                }
                if(status != null) {
                    try {
                        UrlParamInfo paramInfo = new UrlParamInfo();
                        String updateCheckInfo = "&updateInfoCheck=" + status.getUpdateInfoCheck();
                        paramInfo.setUrl((status.getKonwledgeMapUrl() + updateCheckInfo));
                        paramInfo.setModule("ax_big_atlas");
                        PlugManager.getInstance().dispatchByTagSimple(context, ProductTag.KDKT.getValue(), GsonUtils.toJson(paramInfo));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    dispatchStep();
                }
            }

            @Override
            public void onWrongBookClick(ImportReportStatus status) {

                if(status != null) {
                    try {
                        UrlParamInfo paramInfo = new UrlParamInfo();
                        paramInfo.setUrl(status.getErrorUrl());
                        paramInfo.setModule("zxb_errorbook_web");
                        PlugManager.getInstance().dispatchByTagSimple(context, ProductTag.ZXB.getValue(), GsonUtils.toJson(paramInfo));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The step changes only when a status is present; a null status does nothing
                    // at all.
                    if(step != STEP_DONE) {
                        step = STEP_RENEW;
                    }
                }
            }
        });
    }
    /**
     * Before the sequence reaches the receiver wait or STEP_DONE the path is only stored as a
     * pending payload; checkReceiverState then waits on it, since a payload makes it poll.
     */
    public void showReportDialog(String filePath) {
        if(step != STEP_DONE && step != STEP_RECEIVER_WAIT) {
            PushCacheManager.getInstance().setPendingPayload(filePath);
        } else {
            //报告弹窗正在显示时不重复弹出
            if(reportDialog != null && reportDialog.isShowing()) {
                return;
            }
            if(handler != null) {
                // The dialog is built 500 ms later on the handler's main thread; the showing check
                // above is made before that delay.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.d("importreport", "filePath: " + filePath);
                        String taskName = getFileNameWithoutExt(filePath);
                        reportDialog = new ReportDialog(context);
                        reportDialog.setCancelable(false);
                        try {
                            // The file name is URL-decoded as UTF-8; the raw name is kept if the
                            // charset is rejected.
                            reportDialog.setTaskName(taskName == null ? null : URLDecoder.decode(taskName,"UTF-8"));
                        } catch (UnsupportedEncodingException e) {
                            reportDialog.setTaskName(taskName);
                        }

                        // An empty path opens the dialog in mode 4 instead of mode 1.
                        if(TextUtils.isEmpty(filePath)) {
                            reportDialog.setDefaultMode(4);
                        } else {
                            reportDialog.setDefaultMode(1);
                        }

                        // Runs when the dialog's callback fires: the upload starts first, then the
                        // dialog switches to state 2 with its progress animated to 40.
                        reportDialog.setCallback(() -> {
                            uploadImportFile(filePath, reportDialog);
                            reportDialog.showState(2);
                            reportDialog.animateProgress(40);
                        });
                        bindReportDialog(reportDialog);
                        reportDialog.show();
                    }
                }, 500L);
            }

        }


    }

    /**
     * Takes the last "/" segment and cuts at its last dot: "/a/b/report.json" gives "report",
     * "a.b.c" gives "a.b", and "a/b/" gives "b" because split drops trailing empty strings. An
     * empty or null path returns null.
     */
    public String getFileNameWithoutExt(String path) {
        if(TextUtils.isEmpty(path)) {
            return null;
        }
        String[] paths =  path.split("/");
        if(paths != null && paths.length > 0) {
            String nameWithExt = paths[paths.length-1];
            if(!TextUtils.isEmpty(nameWithExt)) {
                int lastDotIndex = nameWithExt.lastIndexOf('.');
                // A name ending in its only dot, e.g. "name.", is returned whole; a leading dot
                // such as ".json" gives an empty string.
                if(lastDotIndex > -1 && lastDotIndex < nameWithExt.length() - 1) {
                    return nameWithExt.substring(0,lastDotIndex);
                }
            }
            return nameWithExt;
        }
        return null;
    }
    /**
     * Uploads the file, then on error code 0 moves the dialog from 40 towards 99 and requests the
     * report with the returned url; any other result or a null result shows state 4.
     */
    private void uploadImportFile(String filePath, ReportDialog reportDialog) {
        CommonUtils2.uploadJson(filePath, new UploaderListener() {
            @Override
            public void onUploaderResult(UploadResult uploadResult) {
                if(uploadResult != null && uploadResult.getErrorCode() == 0) {
                    String url = uploadResult.getAbsoluteUrl();
                    LogUtils.d("importreport", "absoluteUrl: " + url);
                    if(reportDialog != null && reportDialog.isShowing()) {
                        reportDialog.updateProgress(40);
                        reportDialog.animateProgress(99);
                    }
                    fetchImportReport(url,reportDialog);
                } else {
                    reportDialog.showState(4);
                }
            }
        });
    }

    /**
     * Sends the uploaded url with the stored access token; a missing url or token, a failed call
     * or an unparseable response all end in state 4.
     */
    private void fetchImportReport(String url, ReportDialog reportDialog) {
        String accessToken = SPUtils.getInstance().getString("ai_accessToken_key");
        if(TextUtils.isEmpty(url) || TextUtils.isEmpty(accessToken)) {
            reportDialog.showState(4);
            return;
        }
        AppEngine.getInstance().getNetworkManager().sendImportReportUrl(context, url, accessToken, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onSuccess(Object response) {
                LogUtils.d("importreport", "sendExportUrl: " + response.toString());
                ImportReportInfo sendResponse = null;

                try {
                    sendResponse = GsonUtils.fromJson(response.toString(),ImportReportInfo.class);
                } catch (Exception e) {
                    LogUtils.d("importreport", e.getMessage());
                }
                if(sendResponse == null) {
                    reportDialog.showState(4);
                    return;
                }
                // The task id from the response starts the status poll; its value is not checked
                // here.
                String taskId = sendResponse.getTaskId();
                pollImportStatus(taskId, reportDialog);
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                reportDialog.showState(4);

            }
        });
    }

    /**
     * A ready status is handed to the dialog, which shows state 3; an error code is passed
     * straight on as the dialog state.
     */
    private void pollImportStatus(String taskId, ReportDialog reportDialog) {
        CheckImportReportHelper.getInstance().checkReportStatus(taskId, new CheckImportReportHelper.ReportStatusListener() {
            @Override
            public void onStatusReady(ImportReportStatus status) {
                reportDialog.setReportStatus(status);
                reportDialog.showState(3);

            }

            @Override
            public void onError(int errorCode) {
                reportDialog.showState(errorCode);
            }
        });
    }
    /**
     * Builds the arrow shown next to a novice guide from the arrow drawable, an anchor mode and a
     * vertical offset.
     */
    private ArrowGuideComponent buildGuideTip(int resId, int alignMode, int marginTop) {
        return new ArrowGuideComponent(new GuideOptions()
                .setArrowRes(resId)
                .setAnchor(alignMode)
                .setYOffset(marginTop));
    }

    /**
     * Each builder reads guideTotal == guideIndex when called, so only the guide built at the last
     * position (e.g. index 4 of 4) is made dismissable.
     */
    private RecommendComponent buildBigAtlasGuide() {
        return new RecommendComponent(new GuideOptions()
                .setWidth(R.drawable.bg_home_guide)
                .setPaddingLeft(R.drawable.img_home_guide_big_atlas)
                .setPaddingTop(R.drawable.img_big_atlas_prompt)
                .setRadius(R.drawable.ic_home_guide_logo_close_eye)
                .setDismissable(guideTotal == guideIndex)
                .setAnchor(4)
                .setFitPosition(64)
                .setYOffset(17)
                .setHintText("android.resource://" + ContextUtil.getPackageName() + "/2131624092"));
    }

    private RecommendComponent buildSobotGuide() {
        return new RecommendComponent(new GuideOptions()
                .setWidth(R.drawable.bg_home_guide)
                .setPaddingLeft(R.drawable.img_home_guide_sobot_question)
                .setPaddingTop(R.drawable.img_sobot_question_prompt)
                .setRadius(R.drawable.ic_home_guide_logo_close_eye)
                .setDismissable(guideTotal == guideIndex)
                .setAnchor(4)
                .setFitPosition(64)
                .setYOffset(17)
                .setHintText("android.resource://" + ContextUtil.getPackageName() + "/2131624093"));
    }

    private HomeStudyResourceGuide buildHomeResourceGuide() {
        return new HomeStudyResourceGuide(new GuideOptions()
                .setWidth(R.drawable.bg_home_guide)
                .setPaddingLeft(R.drawable.img_home_guide_self_learn)
                .setPaddingTop(R.drawable.img_self_learn_prompt)
                .setRadius(R.drawable.ic_home_guide_logo_open_eye)
                .setDismissable(guideTotal == guideIndex)
                .setAnchor(2)
                .setFitPosition(64)
                .setYOffset(-25));
    }

    private RecommendComponent buildRouteStudyGuide() {
        return new RecommendComponent(new GuideOptions()
                .setWidth(R.drawable.bg_home_guide)
                .setPaddingLeft(R.drawable.img_home_guide_route_study)
                .setPaddingTop(R.drawable.img_route_study_prompt)
                .setRadius(R.drawable.ic_home_guide_logo_open_eye)
                .setIconRes(R.drawable.img_home_guide_route_study_finish)
                .setDismissable(guideTotal == guideIndex)
                .setAnchor(2)
                .setFitPosition(64)
                .setYOffset(-25)
                .setHintText("android.resource://" + ContextUtil.getPackageName() + "/2131624094"));
    }
    private RecommendComponent buildKdktSelfLearnGuide() {
        return new RecommendComponent(new GuideOptions()
                .setWidth(R.drawable.bg_home_guide)
                .setPaddingLeft(R.drawable.img_home_guide_self_learn)
                .setPaddingTop(R.drawable.img_self_learn_prompt)
                .setRadius(R.drawable.ic_home_guide_logo_open_eye)
                .setDismissable(guideTotal == guideIndex)
                .setAnchor(2)
                .setFitPosition(64)
                .setYOffset(-25)
                .setHintText("android.resource://" + ContextUtil.getPackageName() + "/2131624095"));
    }




    /**
     * The report key is sent as "reportId" in the request params; both conversation callbacks open
     * PaperAnalyseLoadingActivity, and the sequence is resumed only by onSkip.
     */
    private void startQaCheck(final Context ctx, CCType ccType,  String gradeCode, String subjectCode, String reportPrimaryKey, String reportName) {
        JSONObject param = new JSONObject();
        try {
            param.put("reportId", reportPrimaryKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        QaManager.getInstance().sendQuestion(ctx, ccType, gradeCode, subjectCode, null, param, new QaManager.QaResultCallback() {

            @Override
            public void onSkip() {
                // Nothing is opened when the check is skipped, so the parked sequence continues
                // here.
                dispatchStep();
            }

            @Override
            public void onExistConversation(CCType ccType, QaCheckResponse response) {
                String groupId = response.getGroupId();
                String partnerId = response.getPartnerId();
                String ccTypeName = response.getCcTypeName();
                String skillUrl = response.getUrl();
                int needSend = response.getNeedSendCard();
                boolean isAutoSend = response.getAutoSendCard() == 1;
                PaperAnalyseLoadingActivity.start(ctx, ccType.getTypeValue(), gradeCode, subjectCode, groupId, partnerId, ccTypeName, 0, "", skillUrl, "", null, isAutoSend, needSend == 1);
            }

            @Override
            public void onConversionReady(CCType ccType, ConversionResonse conversionParams) {
                // A null conversion response opens nothing and leaves the sequence parked.
                if (conversionParams == null) {
                    return;
                }
                int needSend = conversionParams.getNeedSendCard();
                boolean isAutoSend = conversionParams.getAutoSendCard() == 1;
                PaperAnalyseLoadingActivity.start(ctx, ccType.getTypeValue(), gradeCode, subjectCode, conversionParams.getGroupId(), conversionParams.getPartnerId(),
                        conversionParams.getCcTypeName(), conversionParams.getFirstQuestion(), "", conversionParams.getUrl(), reportName, conversionParams.getCustomParams(), isAutoSend, needSend == 1);
            }

        });
    }


    /**
     * Second guide of the chain that starts in showBigAtlasGuide; each guide re-reads the guide
     * count, reports its display time when dismissed, then starts the next.
     */
    public void showKdktPlanGuide() {
        final long startAt = System.currentTimeMillis();
        guideTotal = NoviceGuide.getInstance().getGuideCount();
        showNoviceGuide("kdkt_fragment_plan_learn", 25, buildGuideTip(R.drawable.ic_home_guide_top_arrow, 2, 10),
                buildRouteStudyGuide(), new DismissListener() {
                    @Override
                    public void dismiss() {
                        EmbeddingPointReporter.reportHomeGuide("kdkt_fragment_plan_learn", System.currentTimeMillis() - startAt);
                        showSobotGuide();
                    }
                });
    }
    public void showSobotGuide() {
        final long startAt = System.currentTimeMillis();
        guideTotal = NoviceGuide.getInstance().getGuideCount();
        showNoviceGuide("sobot_question", 10, buildGuideTip(R.drawable.ic_home_guide_bottom_arrow, 4, 0),
                buildSobotGuide(), new DismissListener() {
                    @Override
                    public void dismiss() {
                        EmbeddingPointReporter.reportHomeGuide("sobot_question", System.currentTimeMillis() - startAt);
                        showSelfLearnGuide();
                    }
                });
    }

    /**
     * Last guide of the chain: on dismiss it opens the self-learn module and sets step 2 without
     * dispatching, so the study-resource guide waits for a proceed().
     */
    public void showSelfLearnGuide() {
        final long startAt = System.currentTimeMillis();
        guideTotal = NoviceGuide.getInstance().getGuideCount();
        showNoviceGuide("kdkt_fragment_self_learn", 30, buildGuideTip(R.drawable.ic_home_guide_top_arrow, 2, 10),
                buildKdktSelfLearnGuide(), new DismissListener() {
                    @Override
                    public void dismiss() {
                        BaseModuleParamInfo paramInfo = new BaseModuleParamInfo();
                        paramInfo.setModule("AX_SELF_LEARN");
                        PlugManager.getInstance().dispatchByTagSimple(context, ProductTag.KDKT.getValue(), GsonUtils.toJson(paramInfo));
                        EmbeddingPointReporter.reportHomeGuide("kdkt_fragment_self_learn", System.currentTimeMillis() - startAt);
                        step = STEP_STUDY_GUIDE;
                    }
                });
    }

    /**
     * index is passed as the skip position; the listener runs on the guide's dismiss or at once
     * when the guide cannot be shown, so the chain never stalls on a missing view.
     */
    private void showNoviceGuide(String type, int index, ArrowGuideComponent arrowGuide, RecommendComponent guideComponent,
                                @NonNull DismissListener dismissListener) {
        NoviceGuideInfo info = NoviceGuide.getInstance().getGuideInfos().get(type);
        if (info != null) {
            final View tagView = info.getTagView();
            if (tagView != null && info.getCurrentItem() < 1 && tagView.getVisibility() == View.VISIBLE) {
                GuideBuilder builder = new GuideBuilder();
                builder.setTargetView(tagView).setAlpha(150)
                        .setGraphStyle(1)
                        .setSkipPosition(index)
                        .setProgressText(guideIndex + "/" + guideTotal);
                builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {

                    @Override
                    public void onShown() {

                    }

                    @Override
                    public void removeView() {
                        // Releases the component's player when the guide view is removed.
                        if (guideComponent != null) {
                            guideComponent.releasePlayer();
                        }
                    }

                    @Override
                    public void onDismiss() {
                        // guideIndex grows only on a real dismiss, so skipped guides do not take a
                        // number.
                        guideIndex += 1;
                        if (dismissListener != null) {
                            dismissListener.dismiss();
                        }
                    }
                });
                builder.addComponent(arrowGuide);
                builder.addComponent(guideComponent);
                GuideController c = builder.createGuide();
                c.show((Activity) context);
            } else if (dismissListener != null) {
                dismissListener.dismiss();
            }
        } else if (dismissListener != null) {
            dismissListener.dismiss();
        }
    }

    interface DismissListener {
        void dismiss();
    }
    /**
     * Shows a non-cancelable dialog styled MyDialog that covers the screen until dismissDialog
     * closes it; any failure, including a context that is not MainActivity, is ignored.
     */
    public void refreshHomeGuideScreen() {
        try {
            if (((MainActivity) context).isDestroyed()) {
                return;
            }
            dialog = new Dialog(context, R.style.MyDialog);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } catch (Exception  e) {
            // 显示失败时忽略
        }
    }
    /**
     * Swallows exceptions from dismissing the blank screen dialog.
     */
    private void dismissDialog() {
        try {
            if (dialog == null) {
                return;
            }
            dialog.dismiss();
        } catch (Exception e) {
            // 关闭失败时忽略
        }
    }

    /**
     * Passes this manager as the callback, so the result lands in onExperienceTaskLoaded or
     * onExperienceTaskFailed.
     */
    private void fetchTaskList() {
        taskManager.fetchExperienceTask(context, 0, this);
    }


    /**
     * Closes the current task list dialog, drops all queued handler messages (timeout, guide check
     * and receiver polling included) and marks the sequence finished.
     */
    public void cancelAllDialogs() {
        NewHandTaskListDialog currentDialog = NewHandTaskListDialog.getCurrentDialog();
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.dismiss();
        }
        // 取消 Handler 消息
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // With STEP_DONE set, later dispatches only run the receiver check, and showReportDialog
        // opens reports directly.
        step = STEP_DONE; // 标记为已完成
    }

    /**
     * Shown after the role dialog closes; with no task data the sequence goes straight to the
     * new-hand step.
     */
    private void showExperienceAfterLaunch() {
        if(experienceTask != null) {
            NewHandTaskListDialog.show(context, experienceTask, new StudyRouteListener() {
                @Override
                public void onRouteSelected(ExperienceTaskInfo taskList, StudyRouteInfo routeList) {
                    showStudyRoute(false, taskList, routeList);
                }
                @Override
                public void onClose() {
                    notifyMainActivity();
                    goToNewHandStep();
                }

                @Override
                public void onPause() {
                    // Pausing only sets the new-hand step, so a later proceed() resumes from
                    // there.
                    step = STEP_NEW_HAND;
                }
            });
        } else {
            goToNewHandStep();
        }

    }
    /**
     * Discards the current task list and fetches it again with argument 1; the result is shown at
     * once when the sequence has finished, otherwise it is deferred through taskPending.
     */
    public void refreshExperienceTasks() {
        try {
            if(!ActivityUtils.isActivityAlive(context)) {
                return;
            }
        } catch (Exception e) {
            return;
        }
        try {
            NewHandTaskListDialog currentDialog = NewHandTaskListDialog.getCurrentDialog();
            if(currentDialog != null && currentDialog.isShowing() ) {
                currentDialog.dismiss();
            }
            // Cleared before the request so a failed fetch leaves no stale task for
            // checkReceiverState.
            experienceTask = null;
            taskManager.fetchExperienceTask(context,1, new MainNetWorkHelper.ExperienceTaskCallback() {
                @Override
                public void onExperienceTaskLoaded(ExperienceTaskInfo data) {
                    experienceTask = data;
                    // Before STEP_DONE the list is held back so it cannot interrupt the start-up
                    // popups.
                    if(step == STEP_DONE) {
                        showExperienceTask();
                    } else {
                        taskPending = true;
                    }
                }

                @Override
                public void onExperienceTaskFailed(String err) {
                    LogWriter.networkError("quit room getTaskList fail :" + err);
                    // A failed refresh falls back to the VIP check and MainActivity notification.
                    checkVipAndNotify();
                }
            });

        } catch (Exception e) {
            // 忽略异常
        }
    }


    public enum NetRequestType {
        REQUESTING,
        SUCCESS,
        FAIL
    }

    /**
     * Supplied by the constructor's caller: switchTab serves switchToHomeTab and openStudyRoute
     * serves the report dialog's review action.
     */
    public interface HomeNavigator {
        void switchTab(String homeTag);
        void openStudyRoute(String studyUrl, String resourcePoolUrl);
    }
}
