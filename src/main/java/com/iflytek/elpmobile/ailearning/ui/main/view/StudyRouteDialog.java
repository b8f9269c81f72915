/*
 * Shows a non-cancelable study-route popup with a countdown; when it reaches zero, or the user
 * taps the route, the route is started through PlanRouteService. The constructor posts the first
 * tick to a CountdownHandler, which calls tickCountdown about once a second. The routeClicked flag
 * lets only the first of the timer or a tap start the route. startStudyRoute shows a loading
 * dialog and asks PlanRouteService for a record. The record callbacks hide the loading dialog,
 * then either launch the experience task or show a toast, and close through onResult or onClose.
 * dismiss drops pending ticks, so no route starts after the dialog closes.
 */
package com.iflytek.elpmobile.ailearning.ui.main.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.ActivityUtils;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.ui.homeview.studyroute.model.StudyRouteInfo;
import com.iflytek.elpmobile.ailearning.ui.learningrecord.StudyRouteListener;
import com.iflytek.elpmobile.ailearning.ui.learningrecord.view.StudyRouteItemView;
import com.iflytek.elpmobile.ailearning.ui.main.MainPopupListener;
import com.iflytek.elpmobile.framework.codes.EmbeddingPointReporter;
import com.iflytek.elpmobile.framework.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.framework.utils.ViewUtils2;
import com.iflytek.elpmobile.pocket.ui.kdkt.AiLearningLauncher;
import com.iflytek.elpmobile.pocket.ui.model.PlanResourceType;
import com.iflytek.elpmobile.pocket.ui.model.exptask.ExperienceTaskInfo;
import com.iflytek.elpmobile.pocket.ui.planroute.PlanRouteService;

import java.lang.ref.WeakReference;
import java.util.List;

public class StudyRouteDialog extends Dialog implements StudyRouteListener, PlanRouteService.RouteCallback {

    /**
     * The single message code used for every countdown tick.
     */
    private static final int MSG_COUNTDOWN = 0;
    private static final long COUNTDOWN_INTERVAL_MS = 1000;

    private final Context context;
    private final ExperienceTaskInfo experienceTaskInfo;
    private final MainPopupListener listener;
    private final StudyRouteInfo studyRouteInfo;

    private TextView countdownText;
    private StudyRouteItemView studyRouteItemView;
    /**
     * Created with the no-argument Handler constructor, so it uses the looper of the thread that
     * builds the dialog.
     */
    private Handler handler;
    /**
     * Both the countdown end and onRouteClick set this before calling startStudyRoute, so those
     * two paths start the route at most once.
     */
    private boolean routeClicked = false;
    /**
     * The value shown on screen; each tick decrements it by one.
     */
    private long countdownSeconds = 3;
    private LoadingDialog loadingDialog;
    private AiLearningLauncher launcher;
    private PlanRouteService planRouteService;

    public StudyRouteDialog(@NonNull Context context, ExperienceTaskInfo experienceTaskInfo, StudyRouteInfo studyRouteInfo, MainPopupListener listener) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.listener = listener;
        this.studyRouteInfo = studyRouteInfo;
        this.experienceTaskInfo = experienceTaskInfo;
        handler = new CountdownHandler(this);
        launcher = new AiLearningLauncher();
        planRouteService = new PlanRouteService();
        setCancelable(false);

        initViews();
        // The first tick is posted immediately, so the countdown begins at construction rather
        // than at show().
        handler.sendEmptyMessage(MSG_COUNTDOWN);
    }

    private void initViews() {
        LayoutInflater factory = LayoutInflater.from(getContext());
        View alertDialog = factory.inflate(R.layout.dialog_new_hand_guide_plan_learning, null);
        setContentView(alertDialog);

        ConstraintLayout layout = findViewById(R.id.ll_study_route_view);
        ViewUtils2.setBackgroundResource(getContext(), layout, R.drawable.ax_home_study_route_bg);
        countdownText = alertDialog.findViewById(R.id.tv_time);
        studyRouteItemView = findViewById(R.id.study_route_item_view);
        // With null route info the item view stays unbound. The countdown still runs, and at zero
        // startStudyRoute closes the dialog with onClose.
        if (studyRouteInfo != null) {
            studyRouteItemView.bindReview(true, studyRouteInfo, this);
        }
    }

    private void tickCountdown() {
        // Trace from 3: the ticks at 0 s, 1 s and 2 s show 3s, 2s and 1s. The tick at 3 s finds 0
        // and starts the route unless a tap already did.
        if (countdownSeconds <= 0 && !routeClicked) {
            routeClicked = true;
            startStudyRoute(studyRouteInfo, false);
        }

        // The text is set before the decrement, so the label counts 3s, 2s, 1s, 0s.
        countdownText.setText(countdownSeconds + "s");
        if (countdownSeconds > 0) {
            countdownSeconds -= 1;
            handler.sendEmptyMessageDelayed(MSG_COUNTDOWN, COUNTDOWN_INTERVAL_MS);
        } else {
            // At zero no new tick is posted, which ends the countdown.
            handler.removeMessages(MSG_COUNTDOWN);
        }
    }

    /**
     * 展示弹框
     */
    public static StudyRouteDialog show(Context context, ExperienceTaskInfo experienceTaskInfo, StudyRouteInfo studyRouteInfo, MainPopupListener listener) {
        // Any exception while building or showing is swallowed here, so null means either a dead
        // activity or a failure.
        try {
            if (ActivityUtils.isActivityAlive(context)) {
                StudyRouteDialog dialog = new StudyRouteDialog(context, experienceTaskInfo, studyRouteInfo, listener);
                dialog.show();
                return dialog;
            }
        } catch (Exception e) {
            // handled by the exception aspect
        }
        return null;
    }

    private void dismissWithClose() {
        if (listener != null) {
            listener.onClose();
        }
        dismiss();
    }

    private void dismissWithResult() {
        if (listener != null) {
            listener.onResult(null);
        }
        dismiss();
    }

    private void startStudyRoute(StudyRouteInfo studyRouteInfo, boolean isReport) {
        // The loading dialog stays up until one of the record callbacks hides it, or until the
        // null branch below hides it.
        showLoading();
        if (studyRouteInfo != null) {
            EmbeddingPointReporter.reportNewUserGuideTask("0", studyRouteInfo.getChapterId(), studyRouteInfo.getId());
            // The callbacks come back to this dialog as the RouteCallback, and the caller's
            // isReport flag is passed through.
            planRouteService.loadRecord(getContext(), studyRouteInfo, isReport, PlanResourceType.UNCHECK_VIP, this);
        } else {
            // With no route there is nothing to load, so the dialog closes at once with onClose.
            hideLoading();
            dismissWithClose();
        }
    }

    @Override
    public void onRouteClick(StudyRouteInfo studyRouteInfo, boolean isReport) {
        if (!routeClicked) {
            routeClicked = true;
            startStudyRoute(studyRouteInfo, false);
        }
    }

    @Override
    public void onRouteListLoaded(List<StudyRouteInfo> list) {
        // do nothing
    }

    @Override
    public void onReportClick(StudyRouteInfo studyRouteInfo) {
        // do nothing
    }

    @Override
    public void onListError(String message) {
        // do nothing
    }

    @Override
    public void onRecordSaved(String recordId, boolean isStudyRoute, boolean isQuestionGroup) {
        hideLoading();
        if (isStudyRoute) {
            // The task starts with the saved record id before the listener receives
            // onResult(null).
            launcher.startExperienceTaskWithInfo(context, recordId, experienceTaskInfo);
            dismissWithResult();
        } else {
            // A record that is not a study route closes the dialog with onClose and shows the
            // empty-resource toast for 2000 ms.
            dismissWithClose();
            ToastUtils.show(getContext(), getContext().getString(R.string.pocket_plan_learning_empty_resource), 2 * 1000);
        }
    }

    @Override
    public void onRecordError(String message, boolean isQuestionGroup) {
        // The toast and the hiding of the loading dialog are wrapped, so a failure in either still
        // reaches dismissWithClose.
        try {
            ToastUtils.show(context, getContext().getResources().getString(R.string.new_hand_experience_to_study_tip), 2 * 1000);
            hideLoading();
        } catch (Exception e) {
            // handled by the exception aspect
        }
        dismissWithClose();
    }

    @Override
    public void onRecordFailed(String message) {
        try {
            hideLoading();
            // The service's message is shown as-is for 2000 ms.
            ToastUtils.show(getContext(), message, 2 * 1000);
        } catch (Exception e) {
            // handled by the exception aspect
        }
        dismissWithClose();
    }

    @Override
    public void dismiss() {
        // Clearing every pending message stops the countdown, so closing from a callback or from
        // outside never triggers a later tick.
        handler.removeCallbacksAndMessages(null);
        super.dismiss();
    }

    private void showLoading() {
        // Each call creates a new LoadingDialog, and only the latest one is kept for hideLoading.
        loadingDialog = new LoadingDialog(getContext());
        loadingDialog.show("加载中...");
    }

    private void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * A static nested class holding only a weak reference, so a queued tick does not keep the
     * dialog reachable. If the dialog has been collected, the message is dropped.
     */
    private static class CountdownHandler extends Handler {

        private final WeakReference<StudyRouteDialog> dialogRef;

        public CountdownHandler(StudyRouteDialog dialog) {
            this.dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            StudyRouteDialog dialog = dialogRef.get();
            if (dialog == null) {
                return;
            }

            // Only countdown messages are handled; any other message code is ignored.
            if (msg.what == StudyRouteDialog.MSG_COUNTDOWN) {
                dialog.tickCountdown();
            }
        }
    }

}
