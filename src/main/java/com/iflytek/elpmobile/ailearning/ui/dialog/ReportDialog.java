/*
 * A non-cancelable dialog that takes a user through importing a report: a start screen with an
 * import button, an importing screen with a progress bar and a looping scan animation, and several
 * end screens. Callers set the task name, report status, listener and starting state, then call
 * show(), which renders the stored state through showState(). After that, showState(),
 * updateProgress() and animateProgress() move the dialog along. Reaching STATE_FINISHED records
 * the import, dismisses the dialog and passes the report status to one listener method chosen from
 * its button flags. Dismissals started inside the class also notify two dialog aspects.
 */
package com.iflytek.elpmobile.ailearning.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.iflytek.app.zxcorelib.utils.permission.CustomPermission;
import com.iflytek.app.zxcorelib.utils.permission.PermissionConstants;
import com.iflytek.app.zxcorelib.utils.permission.PermissionRequester;
import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.model.ImportReportStatus;
import com.iflytek.elpmobile.framework.codes.EmbeddingPointReporter;
import com.iflytek.elpmobile.framework.core.AppCore;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.entities.user.VirtualTagInfo;
import com.iflytek.elpmobile.framework.utils.DialogAspectJ2;
import com.iflytek.elpmobile.framework.utils.ViewUtils2;
import com.iflytek.elpmobile.pocketplayer.util.DialogAspectJ;
import com.iflytek.elpmobile.pocketplayer.view.animation.drawable.AnimationDrawableImageView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class ReportDialog extends Dialog implements View.OnClickListener {

    /**
     * Screen states accepted by setMode(), setDefaultMode() and showState(); any other value is
     * stored in mode but leaves the views unchanged.
     */
    public static final int STATE_INIT = 1;
    public static final int STATE_IMPORTING = 2;
    public static final int STATE_FINISHED = 3;
    public static final int STATE_FAILED = 4;
    public static final int STATE_REPEAT = 5;
    public static final int STATE_UNSUPPORTED = 6;
    public static final int STATE_MAX = 7;
    public static final int STATE_NO_REPORT = 8;

    // Join points of the dismiss() calls observed by the dialog aspects
    private static JoinPoint.StaticPart fastDismissPoint;
    private static JoinPoint.StaticPart clickDismissPoint;

    /**
     * The 48 drawable frames the scan animation plays in order, filled in by bindViews().
     */
    private int[] scanFrames;

    static {
        // Builds the join points once, when the class loads, before any instance can dismiss
        // itself.
        initJoinPoints();
    }

    /**
     * Both describe a call to this class's public no-argument void dismiss(); handleReportJump()
     * passes the first and onClick() the second to the aspects.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("ReportDialog.java", ReportDialog.class);
        fastDismissPoint = factory.makeSJP("method-call", factory.makeMethodSig("1", "dismiss", "com.iflytek.elpmobile.ailearning.ui.dialog.ReportDialog", "", "", "", "void"), 220);
        clickDismissPoint = factory.makeSJP("method-call", factory.makeMethodSig("1", "dismiss", "com.iflytek.elpmobile.ailearning.ui.dialog.ReportDialog", "", "", "", "void"), 579);
    }

    /**
     * Bound to the main looper, so the steps animateProgress() posts run on the UI thread whatever
     * thread calls it; updateProgress() clears everything queued on it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private View contentView;
    private ImageView statusIcon;
    private TextView titleText, importButton, progressText, progressTipText, errorPromptText;
    private ProgressBar progressBar;
    private FrameLayout jumpLayout;
    private TextView wrongBookButton, vipTagText, doneButton, repeatText, doneButton2;
    private ImageView closeButton;
    ReportDialogCallback callback;
    private ReportDialogListener listener;
    private ImportReportStatus reportStatus;
    private FrameLayout scanLayout;
    private ImageView shakeImage;
    private AnimationDrawableImageView scanAnimation;
    private Animation shakeAnimation;
    private String taskName;
    /**
     * Set by the first startScanAnimation() call and never cleared in this class, so a later
     * importing state on the same dialog does not start the scan again.
     */
    private boolean scanStarted;
    /**
     * State that show() renders; written by setMode(), setDefaultMode() and showState(), and it
     * starts at STATE_INIT.
     */
    private int mode = STATE_INIT;
    final Context context;
    private int defaultMode = 0;

    /**
     * Window features must be requested before setContentView(), so this order matters; with both
     * cancel flags off, back presses and outside touches do nothing, and only the dialog's own
     * buttons or a caller can dismiss it.
     */
    public ReportDialog(@NonNull Context context) {
        super(context, R.style.DefineAlertDialogStyle);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_report, null);
        setContentView(contentView);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        bindViews();
    }

    /**
     * Dismisses first, then records the result and calls at most one listener method; reportStatus
     * must already be set, since it is read with no null check. The nested finally blocks run both
     * aspect hooks even if dismiss() throws.
     */
    private void handleReportJump() {
        JoinPoint joinPoint = Factory.makeJP(fastDismissPoint, this, this);
        try {
            try {
                dismiss();
            } finally {
                DialogAspectJ.aspectOf().onDismissDialog(joinPoint);
            }
        } finally {
            DialogAspectJ2.getInstance().onDialogDismiss(joinPoint);
        }
        // When ButtonShowBigMap is "1" the event carries "4" and the knowledge-map count;
        // otherwise it carries the ButtonShowPersonalityStudy value and the wrong-book count. It
        // is sent even when no listener is set.
        EmbeddingPointReporter.reportImportPdfError(
                TextUtils.equals(reportStatus.getButtonShowBigMap(), "1") ? "4" : reportStatus.getButtonShowPersonalityStudy(),
                reportStatus.getReportId(),
                TextUtils.equals(reportStatus.getButtonShowBigMap(), "1") ? reportStatus.getKonwledgeMapNum() : reportStatus.getWrongBookNum());
        // The big-map flag takes precedence over the study flag. For example, bigMap "0" with
        // study "2" calls onStudyPlanClick(); bigMap "1" calls onKnowledgeMapClick() whatever
        // study holds; a study value outside "1" to "3" calls nothing.
        if (listener != null) {
            if (TextUtils.equals(reportStatus.getButtonShowBigMap(), "1")) {
                // The tag update and its two messages go out before onKnowledgeMapClick() is
                // called.
                updateUserTagInfo();
                listener.onKnowledgeMapClick(reportStatus);
            } else if (TextUtils.equals(reportStatus.getButtonShowPersonalityStudy(), "3")) {
                listener.onWrongBookClick(reportStatus);
            } else if (TextUtils.equals(reportStatus.getButtonShowPersonalityStudy(), "2")) {
                listener.onStudyPlanClick(reportStatus);
            } else if (TextUtils.equals(reportStatus.getButtonShowPersonalityStudy(), "1")) {
                listener.onReviewClick(reportStatus);
            }
        }
    }

    /**
     * Hides the scan overlay and cancels the translate animation on shakeImage; scanStarted stays
     * true.
     */
    private void hideScanView() {
        if (scanLayout != null) {
            scanLayout.setVisibility(View.GONE);
        }
        if (shakeImage != null) {
            shakeImage.clearAnimation();
        }
    }

    /**
     * Looks up each view by id and wires the clicks. Close and both done buttons go through
     * onClick(), the import button asks for storage permission, and the wrong-book button runs
     * handleReportJump() directly.
     */
    private void bindViews() {
        statusIcon = contentView.findViewById(R.id.iv);
        titleText = contentView.findViewById(R.id.tv_1);
        importButton = contentView.findViewById(R.id.tv_import);
        progressBar = contentView.findViewById(R.id.pb);
        progressText = contentView.findViewById(R.id.tv_pb);
        progressTipText = contentView.findViewById(R.id.tv_pb_tip);
        errorPromptText = contentView.findViewById(R.id.tv_error_prompt);
        closeButton = contentView.findViewById(R.id.iv_close);
        jumpLayout = contentView.findViewById(R.id.layout_jump);
        wrongBookButton = contentView.findViewById(R.id.tv_wrong);
        vipTagText = contentView.findViewById(R.id.vip_tag);
        doneButton = contentView.findViewById(R.id.tv_done);
        repeatText = contentView.findViewById(R.id.tv_2);
        doneButton2 = contentView.findViewById(R.id.tv_done2);
        closeButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        importButton.setOnClickListener(v -> {
            // context is cast to Activity, so the dialog must be built with an Activity context or
            // this click throws ClassCastException; the permission result is handed to
            // ReportPermissionCallback.
            PermissionRequester.with((Activity) context)
                    .permissions(PermissionConstants.PermissionGroups.STORAGE_PERMISSIONS)
                    .request(CustomPermission.PERMISS_STORAGE.getKey(), CustomPermission.PERMISS_STORAGE.getValue(), context.getResources().getString(R.string.permission_storage_dialog_content), new ReportPermissionCallback(this));
        });
        wrongBookButton.setOnClickListener(v -> handleReportJump());
        doneButton2.setOnClickListener(this);
        scanLayout = contentView.findViewById(R.id.scan_layout);
        shakeImage = contentView.findViewById(R.id.shake_image);
        scanAnimation = contentView.findViewById(R.id.scan_animation);
        // At the 40 ms frame delay set in startScanAnimation(), one pass through these 48 frames
        // takes about 1.92 s.
        scanFrames = new int[]{R.drawable.ax_input_scan_00000, R.drawable.ax_input_scan_00001,
                R.drawable.ax_input_scan_00002, R.drawable.ax_input_scan_00003,
                R.drawable.ax_input_scan_00004, R.drawable.ax_input_scan_00005,
                R.drawable.ax_input_scan_00006, R.drawable.ax_input_scan_00007,
                R.drawable.ax_input_scan_00008, R.drawable.ax_input_scan_00009,
                R.drawable.ax_input_scan_00010, R.drawable.ax_input_scan_00011,
                R.drawable.ax_input_scan_00012, R.drawable.ax_input_scan_00013,
                R.drawable.ax_input_scan_00014, R.drawable.ax_input_scan_00015,
                R.drawable.ax_input_scan_00016, R.drawable.ax_input_scan_00017,
                R.drawable.ax_input_scan_00018, R.drawable.ax_input_scan_00019,
                R.drawable.ax_input_scan_00020, R.drawable.ax_input_scan_00021,
                R.drawable.ax_input_scan_00022, R.drawable.ax_input_scan_00023,
                R.drawable.ax_input_scan_00024, R.drawable.ax_input_scan_00025,
                R.drawable.ax_input_scan_00026, R.drawable.ax_input_scan_00027,
                R.drawable.ax_input_scan_00028, R.drawable.ax_input_scan_00029,
                R.drawable.ax_input_scan_00030, R.drawable.ax_input_scan_00031,
                R.drawable.ax_input_scan_00032, R.drawable.ax_input_scan_00033,
                R.drawable.ax_input_scan_00034, R.drawable.ax_input_scan_00035,
                R.drawable.ax_input_scan_00036, R.drawable.ax_input_scan_00037,
                R.drawable.ax_input_scan_00038, R.drawable.ax_input_scan_00039,
                R.drawable.ax_input_scan_00040, R.drawable.ax_input_scan_00041,
                R.drawable.ax_input_scan_00042, R.drawable.ax_input_scan_00043,
                R.drawable.ax_input_scan_00044, R.drawable.ax_input_scan_00045,
                R.drawable.ax_input_scan_00046, R.drawable.ax_input_scan_00047};
    }

    /**
     * The body runs at most once per dialog because of scanStarted, and the frame animation starts
     * only when shakeImage was found.
     */
    private void startScanAnimation() {
        if (!scanStarted) {
            scanLayout.setVisibility(View.VISIBLE);
            ViewUtils2.setBackgroundResource(this.getContext(),scanLayout, R.drawable.ax_input_scan_bg);
            if (shakeImage != null) {
                // fromY is negated, so the image moves vertically from px246 above its place to
                // px365 below it over 1.5 s, then jumps back to the top and repeats without end.
                TranslateAnimation anim = new TranslateAnimation(0.0f, 0.0f, -context.getResources().getDimension(R.dimen.px246), context.getResources().getDimension(R.dimen.px365));
                anim.setDuration(1500);
                anim.setRepeatCount(Animation.INFINITE);
                anim.setRepeatMode(Animation.RESTART);
                shakeImage.startAnimation(anim);
                if (scanAnimation != null) {
                    scanAnimation.setAnimationDrawable(scanFrames).setLoop(true).setDelayMillis(40).start();
                }
            }
        }
        scanStarted = true;

    }

    /**
     * Copies grade and region from the report into the cached user tag only when
     * getUpdateInfoCheck() is exactly 1; null or any other value returns at once.
     */
    private void updateUserTagInfo() {
        if (reportStatus.getUpdateInfoCheck() == null || reportStatus.getUpdateInfoCheck().intValue() != 1) {
            return;
        }
        VirtualTagInfo tagInfo = UserManager.getInstance().getTagInfo();
        if (tagInfo != null) {
            // Each pair is copied only when both halves are non-empty, so a code is never stored
            // without its name.
            if (!TextUtils.isEmpty(reportStatus.getGradeCode()) && !TextUtils.isEmpty(reportStatus.getGradeName())) {
                tagInfo.setGradeName(reportStatus.getGradeName());
                tagInfo.setGradeCode(reportStatus.getGradeCode());
            }
            // A new province clears city and school, and the city check runs after it so a city
            // from the same report is put back. Province plus city leaves the new city and a null
            // school; province alone leaves both city and school null.
            if (!TextUtils.isEmpty(reportStatus.getProvinceId()) && !TextUtils.isEmpty(reportStatus.getProvinceName())) {
                tagInfo.setProvinceId(reportStatus.getProvinceId());
                tagInfo.setProvinceName(reportStatus.getProvinceName());
                tagInfo.setCityName(null);
                tagInfo.setCityId(null);
                tagInfo.setSchoolId(null);
                tagInfo.setSchoolName(null);
            }
            if (!TextUtils.isEmpty(reportStatus.getCityId()) && !TextUtils.isEmpty(reportStatus.getCityName())) {
                tagInfo.setCityName(reportStatus.getCityName());
                tagInfo.setCityId(reportStatus.getCityId());
            }
        }
        // The reload and both messages are sent even when getTagInfo() returned null.
        UserManager.getInstance().reloadHXUserInfo();
        // Each send gets its own pooled Message, because one Message cannot be queued twice.
        Message message1 = Message.obtain();
        message1.what = 10020;
        AppCore.getInstance().getMessageHandler().sendMessage(message1);
        Message message2 = Message.obtain();
        message2.what = 10026;
        AppCore.getInstance().getMessageHandler().sendMessage(message2);

    }

    /**
     * Hides the scan overlay before the window goes away, so every dismissal, including one made
     * by a caller, stops the moving image.
     */
    @Override
    public void dismiss() {
        hideScanView();
        super.dismiss();
    }

    /**
     * Chooses the state the next show() renders; it does not redraw a dialog already on screen.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setCallback(ReportDialogCallback dialogCallback) {
        callback = dialogCallback;
    }

    /**
     * Must be set before a STATE_FINISHED render or a wrong-book click, since both read it without
     * a null check.
     */
    public void setReportStatus(ImportReportStatus status) {
        reportStatus = status;
    }

    public void setListener(ReportDialogListener listener) {
        this.listener = listener;
    }

    public void setTaskName(String name) {
        taskName = name;
    }

    /**
     * The close button and both done buttons share one path: the listener hears onDismissClick()
     * before the dialog is dismissed, and the aspect hooks run in finally blocks.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
            case R.id.tv_done:
            case R.id.tv_done2:
                if (listener != null) {
                    listener.onDismissClick();
                }
                JoinPoint joinPoint = Factory.makeJP(clickDismissPoint, this, this);
                try {
                    try {
                        dismiss();
                    } finally {
                        DialogAspectJ.aspectOf().onDismissDialog(joinPoint);
                    }
                } finally {
                    DialogAspectJ2.getInstance().onDialogDismiss(joinPoint);
                }
                break;
            default:
                break;
        }


    }

    /**
     * Sets the bar directly and removes every step animateProgress() has queued, which ends a
     * stepped animation in flight; the percent label is not touched here. From API 24 on, the bar
     * animates to the new value.
     */
    public void updateProgress(int value) {
        handler.removeCallbacksAndMessages(null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            progressBar.setProgress(value, true);
        } else {
            progressBar.setProgress(value);
        }
    }

    /**
     * Writes mode, the same field setMode() writes, so it also chooses the state the next show()
     * renders.
     */
    public void setDefaultMode(int defaultMode) {
        mode = defaultMode;
    }

    /**
     * Each drawn state sets the visibility of all twelve content views, so nothing from the
     * previous screen stays visible. STATE_FINISHED draws nothing and leaves through
     * handleReportJump() instead.
     */
    public void showState(int state) {
        mode = state;
        // Fallback title, used when taskName is null or empty.
        String title = "作业名称";
        if (state == STATE_INIT) {
            statusIcon.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.VISIBLE);
            importButton.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            progressText.setVisibility(View.GONE);
            progressTipText.setVisibility(View.GONE);
            errorPromptText.setVisibility(View.GONE);
            closeButton.setVisibility(View.VISIBLE);
            jumpLayout.setVisibility(View.GONE);
            doneButton.setVisibility(View.GONE);
            repeatText.setVisibility(View.GONE);
            doneButton2.setVisibility(View.GONE);
            statusIcon.setBackgroundResource(R.drawable.report_import_init);
            if (!TextUtils.isEmpty(taskName)) {
                title = taskName;
            }
            titleText.setText(title);
            titleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            // Also stops the scan if the dialog returns to the start screen after an import has
            // begun.
            hideScanView();
        } else if (state == STATE_IMPORTING) {
            statusIcon.setVisibility(View.GONE);
            titleText.setVisibility(View.GONE);
            importButton.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            progressText.setVisibility(View.VISIBLE);
            progressTipText.setVisibility(View.VISIBLE);
            errorPromptText.setVisibility(View.GONE);
            // Close and done buttons are hidden while importing, and with cancelling disabled the
            // user cannot close the dialog until the state changes.
            closeButton.setVisibility(View.GONE);
            jumpLayout.setVisibility(View.GONE);
            doneButton.setVisibility(View.GONE);
            repeatText.setVisibility(View.GONE);
            doneButton2.setVisibility(View.GONE);
            statusIcon.setBackgroundResource(R.drawable.report_import_ing);
            if (!TextUtils.isEmpty(taskName)) {
                title = taskName;
            }
            titleText.setText(title);
            titleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            startScanAnimation();
        } else if (state == STATE_FINISHED) {
            // Records the finished import before handleReportJump() dismisses the dialog and sends
            // its own event.
            EmbeddingPointReporter.reportImportPdf(reportStatus.getButtonShowPersonalityStudy(), reportStatus.getReportId(), reportStatus.getWrongBookNum());
            hideScanView();
            handleReportJump();
        } else if (state == STATE_FAILED) {
            statusIcon.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.VISIBLE);
            importButton.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            progressText.setVisibility(View.GONE);
            progressTipText.setVisibility(View.GONE);
            errorPromptText.setVisibility(View.GONE);
            closeButton.setVisibility(View.GONE);
            jumpLayout.setVisibility(View.GONE);
            doneButton.setVisibility(View.VISIBLE);
            repeatText.setVisibility(View.GONE);
            doneButton2.setVisibility(View.GONE);
            statusIcon.setBackgroundResource(R.drawable.report_import_fail);
            titleText.setText(context.getString(R.string.report_import_fail));
            titleText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            hideScanView();
        } else if (state == STATE_REPEAT) {
            statusIcon.setVisibility(View.GONE);
            titleText.setVisibility(View.GONE);
            importButton.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            progressText.setVisibility(View.GONE);
            progressTipText.setVisibility(View.GONE);
            errorPromptText.setVisibility(View.GONE);
            closeButton.setVisibility(View.GONE);
            jumpLayout.setVisibility(View.GONE);
            doneButton.setVisibility(View.GONE);
            repeatText.setVisibility(View.VISIBLE);
            doneButton2.setVisibility(View.VISIBLE);
            repeatText.setText(context.getString(R.string.report_import_repeat));
            hideScanView();
        } else if (state == STATE_UNSUPPORTED) {
            statusIcon.setVisibility(View.GONE);
            titleText.setVisibility(View.GONE);
            importButton.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            progressText.setVisibility(View.GONE);
            progressTipText.setVisibility(View.GONE);
            errorPromptText.setVisibility(View.GONE);
            closeButton.setVisibility(View.GONE);
            jumpLayout.setVisibility(View.GONE);
            doneButton.setVisibility(View.GONE);
            repeatText.setVisibility(View.VISIBLE);
            doneButton2.setVisibility(View.VISIBLE);
            repeatText.setText(context.getString(R.string.report_import_support));
            hideScanView();
        } else if (state == STATE_MAX) {
            statusIcon.setVisibility(View.GONE);
            titleText.setVisibility(View.GONE);
            importButton.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            progressText.setVisibility(View.GONE);
            progressTipText.setVisibility(View.GONE);
            errorPromptText.setVisibility(View.GONE);
            closeButton.setVisibility(View.GONE);
            jumpLayout.setVisibility(View.GONE);
            doneButton.setVisibility(View.GONE);
            repeatText.setVisibility(View.VISIBLE);
            doneButton2.setVisibility(View.VISIBLE);
            repeatText.setText(context.getString(R.string.report_import_max));
            hideScanView();
        } else if (state == STATE_NO_REPORT) {
            statusIcon.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.VISIBLE);
            importButton.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            progressText.setVisibility(View.GONE);
            progressTipText.setVisibility(View.GONE);
            errorPromptText.setVisibility(View.GONE);
            closeButton.setVisibility(View.GONE);
            jumpLayout.setVisibility(View.GONE);
            doneButton.setVisibility(View.VISIBLE);
            repeatText.setVisibility(View.GONE);
            doneButton2.setVisibility(View.GONE);
            statusIcon.setBackgroundResource(R.drawable.report_import_fail);
            titleText.setText(context.getString(R.string.report_import_no_ax_report));
            titleText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            hideScanView();
        }

    }

    /**
     * Renders the stored mode after the window is shown, so setMode() or setDefaultMode() called
     * before show() picks the first screen.
     */
    @Override
    public void show() {
        super.show();
        showState(mode);
    }

    /**
     * Moves the bar up one percent every 400 ms, each step scheduling the next, until it reaches
     * target. Going from 20 to 23 takes three steps, about 1.2 s, showing 21%, 22% and 23%.
     * Nothing is queued if the bar is not shown or is already at or above target, and each step
     * checks again, so a state that hides the bar ends the chain.
     */
    public void animateProgress(final int target) {
        if (progressBar.isShown()) {
            final int current = progressBar.getProgress();
            if (current < target) {
                handler.postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                progressText.setText(current + 1 + "%");
                                progressBar.setProgress(current + 1);
                                animateProgress(target);
                            }
                        },
                        400L);
            }
        }
    }

    public interface ReportDialogCallback {

        void onConfirm();
    }

    /**
     * Receives the user's way out of the dialog: onDismissClick() from the close and done buttons,
     * or one of the other four from handleReportJump().
     */
    public interface ReportDialogListener {

        void onDismissClick();

        void onStudyPlanClick(ImportReportStatus importReportStatus);

        void onKnowledgeMapClick(ImportReportStatus importReportStatus);

        void onReviewClick(ImportReportStatus importReportStatus);

        void onWrongBookClick(ImportReportStatus importReportStatus);

    }

}
