/*
 * Shows a tag-keyed floating view over the current Activity through EasyFloat, fills it from the
 * launch pop data, and opens a task-list dialog when it is tapped. A tap fetches experience-task
 * data through MainNetWorkHelper, which calls back into this object: success opens
 * NewHandTaskListDialog, a chosen route opens StudyRouteDialog, and failure logs and toasts the
 * message. A main-looper handler drives a slide-and-tilt pair: animateInFromLeftEdge cancels any
 * pending hide message and moves the view right, and scheduleHide queues the reverse motion two
 * seconds later. Every EasyFloat lookup casts the stored context to Activity, so the context given
 * must be one. The show, hide and animation paths catch any Exception and report it through the
 * two AspectJ helpers instead of throwing.
 */
package com.iflytek.elpmobile.ailearning.ui.floatview;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.aixue.log.LogWriter;
import com.iflytek.app.zxcorelib.utils.OSUtils;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.ui.homeview.studyroute.model.StudyRouteInfo;
import com.iflytek.elpmobile.ailearning.ui.main.MainDialogDisposeManager;
import com.iflytek.elpmobile.ailearning.ui.main.MainNetWorkHelper;
import com.iflytek.elpmobile.ailearning.ui.main.StudyRouteListener;
import com.iflytek.elpmobile.ailearning.ui.main.modle.MainDialogInfo;
import com.iflytek.elpmobile.ailearning.ui.main.view.NewHandTaskListDialog;
import com.iflytek.elpmobile.ailearning.ui.main.view.StudyRouteDialog;
import com.iflytek.elpmobile.ailearning.ui.qa.QaFloatCallback;
import com.iflytek.elpmobile.framework.utils.ClickFilter;
import com.iflytek.elpmobile.framework.utils.logger.LoggerAspectJ;
import com.iflytek.elpmobile.pocket.ui.model.exptask.ExperienceTaskInfo;
import com.iflytek.elpmobile.pocketplayer.util.ExceptionAspectJ;
import com.lzf.easyfloat.EasyFloat;
import com.lzf.easyfloat.anim.DefaultAnimator;
import com.lzf.easyfloat.enums.ShowPattern;
import com.lzf.easyfloat.enums.SidePattern;

import java.lang.ref.WeakReference;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

public class TaskFloatView implements MainNetWorkHelper.ExperienceTaskCallback {

    /**
     * Message code (the what value) for the delayed slide back, not a duration; the 2000 ms wait
     * is set in scheduleHide.
     */
    private static final int MSG_HIDE_DELAY = 1000;
    /**
     * Key under which EasyFloat registers the float; every lookup, show, hide and dismiss here
     * uses it, and showTaskFloat creates a view only when none is registered under it.
     */
    public static final String TAG_FLOAT = "task_tip_float";

    // AspectJ join-point static parts for the exception handlers below
    private static JoinPoint.StaticPart playGiftCheckPart;
    private static JoinPoint.StaticPart playGiftPart;
    private static JoinPoint.StaticPart hideFloatPart;
    private static JoinPoint.StaticPart dismissFloatPart;
    private static JoinPoint.StaticPart scheduleHidePart;
    private static JoinPoint.StaticPart animateOutPart;
    private static JoinPoint.StaticPart animateInPart;

    /**
     * Runs on the main looper, so queued hides and posted shows touch views on the UI thread
     * whatever thread calls in.
     */
    private final Handler handler;
    private Context context;

    /**
     * One helper per float; every fetch it starts reports back to this object through the
     * ExperienceTaskCallback methods.
     */
    private final MainNetWorkHelper taskListManager;

    static {
        initStaticParts();
    }

    public TaskFloatView(Context context, QaFloatCallback callback) {
        this.context = context;
        handler = new FloatHandler(Looper.getMainLooper(), this);
        taskListManager = new MainNetWorkHelper();

    }

    /**
     * Builds one exception-handler static part per catch site; each is paired with the caught
     * exception when that catch runs.
     */
    private static void initStaticParts() {
        Factory factory = new Factory("TaskFloatView.java", TaskFloatView.class);
        playGiftCheckPart = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.iflytek.elpmobile.ailearning.ui.floatview.TaskFloatView", "java.lang.Exception", "<missing>"),
                207);
        playGiftPart = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.iflytek.elpmobile.ailearning.ui.floatview.TaskFloatView", "java.lang.Exception", "<missing>"),
                207);
        hideFloatPart = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.iflytek.elpmobile.ailearning.ui.floatview.TaskFloatView", "java.lang.Exception", "<missing>"),
                219);
        dismissFloatPart = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.iflytek.elpmobile.ailearning.ui.floatview.TaskFloatView", "java.lang.Exception", "<missing>"),
                230);
        scheduleHidePart = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.iflytek.elpmobile.ailearning.ui.floatview.TaskFloatView", "java.lang.Exception", "<missing>"),
                238);
        animateOutPart = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.iflytek.elpmobile.ailearning.ui.floatview.TaskFloatView", "java.lang.Exception", "<missing>"),
                252);
        animateInPart = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.iflytek.elpmobile.ailearning.ui.floatview.TaskFloatView", "java.lang.Exception", "<missing>"),
                267);
    }

    /**
     * Creates the float on first call and wires its text, gift animation and tap handler; later
     * calls only re-show a hidden view, leaving text and listener as they were.
     */
    private void showTaskFloat() {
        if (EasyFloat.getFloatView((Activity) context, TAG_FLOAT) == null) {
            EasyFloat.with(context)
                    .setLayout(R.layout.view_task_float_view_layout)
                    .setShowPattern(ShowPattern.CURRENT_ACTIVITY)
                    .setSidePattern(SidePattern.RESULT_RIGHT)
                    .setTag(TAG_FLOAT)
                    .setDragEnable(false)
                    .hasEditText(false)
                    .setLocation(OSUtils.getScreenWidth() - context.getResources().getDimensionPixelSize(R.dimen.px180),
                            OSUtils.getScreenHeight() - context.getResources().getDimensionPixelSize(R.dimen.px570))
                    .setMatchParent(false, false)
                    .setAnimator(new DefaultAnimator())
                    .show();

            // Fetched again after show so the text and listener go on the view EasyFloat just
            // inflated.
            View floatView = EasyFloat.getFloatView((Activity) context, TAG_FLOAT);
            if (floatView != null) {
                // Text and gift animation are applied only when a launch pop exists; without one
                // the layout keeps its own content.
                MainDialogInfo.LaunchPopRespDTO launchPopRespDTO = MainDialogDisposeManager.getLaunchPop();
                if (launchPopRespDTO != null) {
                    String launchDescription = launchPopRespDTO.getLaunchDescription();
                    TextView tvDes = floatView.findViewById(R.id.float_des);
                    // A null or empty description falls back to the default prompt string.
                    tvDes.setText(TextUtils.isEmpty(launchDescription) ? context.getResources().getString(R.string.str_new_hand_float_prompt) : launchDescription);
                    playGiftAnimation(launchPopRespDTO);
                }
                floatView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps on the same view id within 2000 ms are ignored, so repeated taps do
                        // not start several fetches.
                        if (ClickFilter.isRapidKeyClickWithin(v.getId(), 2000L))
                            return;
                        requestTaskList();
                    }
                });
            }
        } else {
            // Showing only when hidden avoids re-running EasyFloat's show on a view already on
            // screen.
            if (!EasyFloat.isShow((Activity) context, TAG_FLOAT)) {
                EasyFloat.show((Activity) context, TAG_FLOAT);
            }
        }
    }

    private void requestTaskList() {
        // Results come back on this object through onExperienceTaskLoaded or onExperienceTaskFailed.
        taskListManager.fetchExperienceTask(context, 0, this);
    }

    private void openStudyRoute(StudyRouteInfo info, ExperienceTaskInfo taskInfo) {
        StudyRouteDialog.show(context, taskInfo, info, null);
    }

    /**
     * A null result opens nothing.
     */
    private void showTaskDialog(ExperienceTaskInfo info) {
        if (info != null) {
            NewHandTaskListDialog.show(context, info, new StudyRouteListener() {
                @Override
                public void onRouteSelected(ExperienceTaskInfo experienceTaskInfo, StudyRouteInfo studyRouteInfo) {
                    // The listener hands over task then route, and openStudyRoute takes them in
                    // the reverse order before passing them on.
                    openStudyRoute(studyRouteInfo, experienceTaskInfo);
                }

                @Override
                public void onClose() {

                }

                @Override
                public void onPause() {

                }
            });

        }
    }

    @Override
    public void onExperienceTaskLoaded(ExperienceTaskInfo info) {
        showTaskDialog(info);
    }

    @Override
    public void onExperienceTaskFailed(String msg) {
        // The failure is logged before the toast, which shows the helper's message for 2000 ms.
        LogWriter.networkError("click float getTaskList fail :" + msg);
        ToastUtils.show(context, msg, 2000);
    }

    /**
     * Static with a weak reference, so a queued message does not keep the float owner or its
     * context alive.
     */
    static class FloatHandler extends Handler {
        private WeakReference<TaskFloatView> ownerRef;

        public FloatHandler(Looper looper, TaskFloatView owner) {
            super(looper);
            this.ownerRef = new WeakReference<>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            TaskFloatView owner = ownerRef.get();
            // If the owner has been collected the message is dropped; codes other than
            // MSG_HIDE_DELAY are ignored.
            if (owner == null) return;
            switch (msg.what) {
                case MSG_HIDE_DELAY:
                    owner.animateOutFromRightEdge();
                    break;
            }
        }
    }

    /**
     * Removing first leaves at most one pending hide, so repeated calls restart the two-second
     * wait instead of stacking slide-backs.
     */
    public void scheduleHide() {
        try {
            handler.removeMessages(MSG_HIDE_DELAY);
            handler.sendEmptyMessageDelayed(MSG_HIDE_DELAY, 2000);
        } catch (Exception e) {
            JoinPoint joinPoint = Factory.makeJP(scheduleHidePart, this, null, e);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
        }
    }

    /**
     * Tilts the view from 0 to -70 degrees while moving translationX from width minus px180 to
     * width minus px90, both over 500 ms; for example, with 180 and 90 pixels on a 1080-pixel-wide
     * screen it runs from 900 to 990. Any pending slide back is cancelled first, so it cannot undo
     * this motion midway.
     */
    public void animateInFromLeftEdge() {
        try {
            handler.removeMessages(MSG_HIDE_DELAY);
            View floatView = EasyFloat.getFloatView((Activity) context, TAG_FLOAT);
            // Runs only while the view sits at or left of the resting x, so a view already moved
            // right is not animated again.
            if (floatView != null && floatView.getX() <= OSUtils.getScreenWidth() - context.getResources().getDimensionPixelSize(R.dimen.px180)) {
                ObjectAnimator animator = ObjectAnimator.ofFloat(EasyFloat.getFloatView((Activity) context, TAG_FLOAT), "rotation", 0, -70);
                animator.setDuration(500);
                animator.start();
                ObjectAnimator animator2 = ObjectAnimator.ofFloat(EasyFloat.getFloatView((Activity) context, TAG_FLOAT), "translationX",
                        new float[]{(float) (OSUtils.getScreenWidth() - context.getResources().getDimensionPixelSize(R.dimen.px180)),
                                (float) (OSUtils.getScreenWidth() - context.getResources().getDimensionPixelSize(R.dimen.px90))});
                animator2.setDuration(500);
                animator2.start();
            }
        } catch (Exception e) {
            JoinPoint joinPoint = Factory.makeJP(animateInPart, this, null, e);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
        }
    }

    /**
     * Reverse of animateInFromLeftEdge, reached from FloatHandler after scheduleHide's delay: tilt
     * -70 back to 0 and translationX back to width minus px180, each over 500 ms.
     */
    private void animateOutFromRightEdge() {
        try {
            View floatView = EasyFloat.getFloatView((Activity) context, TAG_FLOAT);
            // Runs only once the view has reached the moved-right x, so a view at rest does not
            // jump.
            if (floatView != null && floatView.getX() >= OSUtils.getScreenWidth() - context.getResources().getDimensionPixelSize(R.dimen.px90)) {
                ObjectAnimator animator = ObjectAnimator.ofFloat(EasyFloat.getFloatView((Activity) context, TAG_FLOAT), "rotation", -70, 0);
                animator.setDuration(500);
                animator.start();

                ObjectAnimator animator2 = ObjectAnimator.ofFloat(EasyFloat.getFloatView((Activity) context, TAG_FLOAT), "translationX",
                        new float[]{(float) (OSUtils.getScreenWidth() - context.getResources().getDimensionPixelSize(R.dimen.px90)),
                                (float) (OSUtils.getScreenWidth() - context.getResources().getDimensionPixelSize(R.dimen.px180))});
                animator2.setDuration(500);
                animator2.start();
            }
        } catch (Exception e) {
            JoinPoint joinPoint = Factory.makeJP(animateOutPart, this, null, e);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
        }
    }

    /**
     * Pulses the gift icon unless the launch pop's dynamic-effect flag is "0".
     */
    public void playGiftAnimation(MainDialogInfo.LaunchPopRespDTO launchPopRespDTO) {
        try {
            if (TextUtils.equals(launchPopRespDTO.getDynamicEffect(), "0")) {
                return;
            }
        } catch (Exception e) {
            JoinPoint joinPoint = Factory.makeJP(playGiftCheckPart, this, null, e);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
            JoinPoint outerJoinPoint = Factory.makeJP(playGiftPart, this, null, e);
            ExceptionAspectJ.aspectOf().handleException(outerJoinPoint);
            LoggerAspectJ.getInstance().logException(outerJoinPoint);
            return;
        }
        try {
            View floatView = EasyFloat.getFloatView((Activity) context, TAG_FLOAT);
            if (floatView != null) {
                ImageView imgGift = floatView.findViewById(R.id.img_gift);
                // Scales 1.0 to 1.3 about the icon's centre.
                ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.3f, 1.0f, 1.3f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.setFillAfter(false);
                scaleAnimation.setDuration(300);
                scaleAnimation.setRepeatMode(Animation.REVERSE);
                // Four repeats in reverse mode give five 300 ms runs, grow, shrink, grow, shrink,
                // grow, about 1500 ms in all; with fill-after off the icon returns to normal size
                // when it ends.
                scaleAnimation.setRepeatCount(4);
                imgGift.startAnimation(scaleAnimation);
            }
        } catch (Exception e) {
            JoinPoint joinPoint = Factory.makeJP(playGiftPart, this, null, e);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
        }
    }
    /**
     * Hides but keeps the view registered, so showTaskFloat later takes its re-show branch instead
     * of rebuilding it.
     */
    public void hideFloat() {
        try {
            EasyFloat.hide((Activity) context, TAG_FLOAT);
        } catch (Exception e) {
            JoinPoint joinPoint = Factory.makeJP(hideFloatPart, this, null, e);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
        }
    }

    /**
     * Clearing every handler message and callback first stops a pending slide back or a posted
     * showTaskFloat from running after the view is removed.
     */
    public void dismissFloat() {
        try {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            EasyFloat.dismiss((Activity) context, TAG_FLOAT);
        } catch (Exception e) {
            JoinPoint joinPoint = Factory.makeJP(dismissFloatPart, this, null, e);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
        }
    }

    /**
     * Posted instead of run inline, so the show happens on the main thread after messages already
     * queued; no extra delay is added.
     */
    public void showFloatDelayed() {
        handler.post(new Runnable() {
            // Static part used by this runnable's own catch block.
            private static JoinPoint.StaticPart showFloatPart;

            static {
                initShowFloatPart();
            }

            private static void initShowFloatPart() {
                Factory factory = new Factory("TaskFloatView.java", TaskFloatView.class);
                showFloatPart = factory.makeSJP("exception-handler",
                        factory.makeCatchClauseSig("com.iflytek.elpmobile.ailearning.ui.floatview.TaskFloatView$2", "java.lang.Exception",
                                "<missing>"), 131);
            }

            @Override
            public void run() {
                try {
                    showTaskFloat();
                } catch (Exception e) {
                    JoinPoint joinPoint = Factory.makeJP(showFloatPart, this, null, e);
                    ExceptionAspectJ.aspectOf().handleException(joinPoint);
                    LoggerAspectJ.getInstance().logException(joinPoint);
                }
            }
        });
    }
    /**
     * Hiding happens at once while showing waits on the handler queue, so a false call right after
     * a true one is followed by the queued show.
     */
    public void setFloatVisible(boolean isVisible) {
        if (isVisible) {
            showFloatDelayed();
        } else {
            hideFloat();
        }
    }
}
