/*
 * Runs a full-screen dialog that scans a photo of a student's answer, has it graded or recognized,
 * uploads the image and then shows or skips a result before handing control back to KDKTIMManager.
 * The static show methods add it without a state check. onCreateView wires the views, creates a
 * CorrectHelper that reports back here and registers this dialog as a KDKTIMManager observer.
 * onViewCreated reads the question and rotation arguments. onSaveFileDone starts one OCR run on
 * picture.jpg; grading results are turned into a level and uploaded, while recognition results are
 * uploaded and reported directly. Delayed steps run through mMainHandler, which
 * dismissAllowingStateLoss clears and nulls, and the finishing paths dismiss the dialog and reset
 * or close the take-photo step.
 */
package com.iflytek.elpmobile.pocketplayer.view.board.aipractise.takephoto;

import android.animation.Animator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.iflytek.android.notch.CommonOperationDialog;
import com.iflytek.elpmobile.aliyun.model.OSSUploadResult;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.animation.AnimationHelpler;
import com.iflytek.elpmobile.pocketplayer.base.SafeDialogFragment;
import com.iflytek.elpmobile.pocketplayer.entity.LogModule;
import com.iflytek.elpmobile.pocketplayer.helper.CorrectHelper;
import com.iflytek.elpmobile.pocketplayer.helper.UploadFileHelper;
import com.iflytek.elpmobile.pocketplayer.interfaces.OnRecvScanListener;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KDKTIMManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.model.ClassType;
import com.iflytek.elpmobile.pocketplayer.model.CorrectSubjectResponse;
import com.iflytek.elpmobile.pocketplayer.model.MathOcrResponse;
import com.iflytek.elpmobile.pocketplayer.model.VideoInfo;
import com.iflytek.elpmobile.pocketplayer.presenter.ai.ISubjectiveResult;
import com.iflytek.elpmobile.pocketplayer.presenter.ai.KDKTAIPresenter;
import com.iflytek.elpmobile.pocketplayer.record.OperateRecordUtils;
import com.iflytek.elpmobile.pocketplayer.util.DialogAspectJ;
import com.iflytek.elpmobile.pocketplayer.util.ExceptionAspectJ;
import com.iflytek.elpmobile.pocketplayer.util.KDKTCommonToast;
import com.iflytek.elpmobile.pocketplayer.util.SkinUtils;
import com.iflytek.elpmobile.pocketplayer.util.ViewUtils;
import com.iflytek.elpmobile.pocketplayer.util.soundpool.HXSound;
import com.iflytek.elpmobile.pocketplayer.view.animation.drawable.AnimationDrawableImageView;

import java.text.MessageFormat;
import java.util.Objects;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

/**
 * Acts as its own click, scan and correction listener; the correction callbacks drive the upload
 * and dismissal steps below.
 */
public class ScanFragment extends SafeDialogFragment implements View.OnClickListener,
        OnRecvScanListener, CorrectHelper.OnCorrectHelperListener {

    private View mRootView;
    private ImageView mScanView;
    private ViewGroup mScanViewGroup;
    private Animation mRotateAnimation;
    /**
     * Forty frame resources played in order by mScanDrawable as the scanning animation.
     */
    private int[] mScanRes = new int[]{
            R.drawable.kdkt_zb_ai_scan_00000,
            R.drawable.kdkt_zb_ai_scan_00001,
            R.drawable.kdkt_zb_ai_scan_00002,
            R.drawable.kdkt_zb_ai_scan_00003,
            R.drawable.kdkt_zb_ai_scan_00004,
            R.drawable.kdkt_zb_ai_scan_00005,
            R.drawable.kdkt_zb_ai_scan_00006,
            R.drawable.kdkt_zb_ai_scan_00007,
            R.drawable.kdkt_zb_ai_scan_00008,
            R.drawable.kdkt_zb_ai_scan_00009,
            R.drawable.kdkt_zb_ai_scan_00010,
            R.drawable.kdkt_zb_ai_scan_00011,
            R.drawable.kdkt_zb_ai_scan_00012,
            R.drawable.kdkt_zb_ai_scan_00013,
            R.drawable.kdkt_zb_ai_scan_00014,
            R.drawable.kdkt_zb_ai_scan_00015,
            R.drawable.kdkt_zb_ai_scan_00016,
            R.drawable.kdkt_zb_ai_scan_00017,
            R.drawable.kdkt_zb_ai_scan_00018,
            R.drawable.kdkt_zb_ai_scan_00019,
            R.drawable.kdkt_zb_ai_scan_00020,
            R.drawable.kdkt_zb_ai_scan_00021,
            R.drawable.kdkt_zb_ai_scan_00022,
            R.drawable.kdkt_zb_ai_scan_00023,
            R.drawable.kdkt_zb_ai_scan_00024,
            R.drawable.kdkt_zb_ai_scan_00025,
            R.drawable.kdkt_zb_ai_scan_00026,
            R.drawable.kdkt_zb_ai_scan_00027,
            R.drawable.kdkt_zb_ai_scan_00028,
            R.drawable.kdkt_zb_ai_scan_00029,
            R.drawable.kdkt_zb_ai_scan_00030,
            R.drawable.kdkt_zb_ai_scan_00031,
            R.drawable.kdkt_zb_ai_scan_00032,
            R.drawable.kdkt_zb_ai_scan_00033,
            R.drawable.kdkt_zb_ai_scan_00034,
            R.drawable.kdkt_zb_ai_scan_00035,
            R.drawable.kdkt_zb_ai_scan_00036,
            R.drawable.kdkt_zb_ai_scan_00037,
            R.drawable.kdkt_zb_ai_scan_00038,
            R.drawable.kdkt_zb_ai_scan_00039,
    };
    /**
     * Created in onCreateView and set to report back to this fragment; scan() starts no OCR while
     * it is null.
     */
    private CorrectHelper mCorrectHelper;
    /**
     * Runs delayed dismissals and the countdown on the main thread. dismissAllowingStateLoss nulls
     * it, so any later dismissResult or startCutDown call does nothing.
     */
    protected Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Rotation in degrees from the "degree" argument; roateViews applies it to the result and scan
     * groups.
     */
    private int degree;

    private ViewGroup mResultViewGroup;
    TextView mResultTitle;
    TextView mResultDetail;
    TextView mResultScore;
    TextView mResultScorePre;
    ViewGroup mScoreLayout;

    private TextView mNextBtn;
    private TextView mSkipBtn;

    /**
     * Question being answered, taken from the "data" argument. It stays null when the one-argument
     * show was used, which switches scan() to the fill-in-the-blank OCR type and the neutral tip
     * text.
     */
    protected VideoInfo mQuestions;

    ImageView mAnimationDrawable;
    private ViewGroup mResultStatus;
    AnimationDrawableImageView mScanDrawable;
    private TextView mScanTips;
    private ViewGroup mSkipGroupView;

    /**
     * Level 0..5 set in onCorrectSuccess. It is reported as a string through userScore and
     * takePhotoDone, and showResult compares it with 4.
     */
    protected int score;
    private ImageView ivScore;

    /**
     * Returns null without adding anything when a fragment tagged "scan_photo" is already in fm,
     * which keeps a second scan dialog from being added. The question goes into the bundle as a
     * Serializable and is read back in onViewCreated.
     */
    public static ScanFragment show(FragmentManager fm, VideoInfo questions, int degree) {
        if (fm.findFragmentByTag("scan_photo") != null) {
            return null;
        }
        ScanFragment df = new ScanFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("degree", degree);
        bundle.putSerializable("data", questions);
        df.setArguments(bundle);
        df.show(fm, "scan_photo");
        return df;
    }

    /**
     * Same as the other show but without a question, so mQuestions stays null and onViewCreated
     * reads only the degree.
     */
    public static ScanFragment show(FragmentManager fm, int degree) {
        if (fm.findFragmentByTag("scan_photo") != null) {
            return null;
        }
        ScanFragment df = new ScanFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("degree", degree);
        df.setArguments(bundle);
        df.show(fm, "scan_photo");
        return df;
    }

    /**
     * Guards scan() so that repeated onSaveFileDone calls start OCR at most once per instance.
     */
    private boolean isAlreadyScan = false;

    @Override
    public void onActivityCreated(Bundle arg0) {
        super.onActivityCreated(arg0);
        // Fills the screen.
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
    }

    /**
     * Both buttons cancel every pending handler task, including the countdown, before dismissing
     * at once. Skip also sets isRedo, which makes onDismissResult start the AI countdown instead
     * of playing the explanation video; Next leaves isRedo unchanged.
     */
    @Override
    public void onClick(View v) {
        if (v == mSkipBtn) {
            if (mQuestions != null) {
                OperateRecordUtils.aiRecordSkip(mQuestions.topicId, "0");
            }
            if (mMainHandler != null) {
                mMainHandler.removeCallbacksAndMessages(null);
            }
            if (mQuestions != null) {
                mQuestions.isRedo = true;
            }
            dismissResult(0);
        } else if (v == mNextBtn) {
            if (mQuestions != null) {
                OperateRecordUtils.aiRecord("1005", mQuestions.topicId);
            }
            if (mMainHandler != null) {
                mMainHandler.removeCallbacksAndMessages(null);
            }
            dismissResult(0);
        }
    }

    /**
     * Clearing the handler first stops a queued dismissResult or countdown tick from running after
     * the dialog is gone.
     */
    @Override
    public void dismissAllowingStateLoss() {
        if (mMainHandler != null) {
            mMainHandler.removeCallbacksAndMessages(null);
            mMainHandler = null;
        }
        super.dismissAllowingStateLoss();
    }

    /**
     * Commits with commitAllowingStateLoss, so adding the dialog after the host's state has been
     * saved does not throw.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    /**
     * The dialog ignores touches outside and the back key, because the key listener returns true
     * for KEYCODE_BACK and so consumes it. requestFeature must run before any content is set. The
     * dialog is shown here, and the finally block hands the show join point to DialogAspectJ even
     * if show throws.
     */
    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog res = new Dialog(Objects.requireNonNull(getActivity()), R.style.KDKTAnswerDialog);
        res.setCancelable(false);
        res.setCanceledOnTouchOutside(false);
        Window window = res.getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        res.setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
        JoinPoint showJoinPoint = Factory.makeJP(joinPointShow, this, res);
        try {
            res.show();
        } finally {
            DialogAspectJ.aspectOf().onShowDialog(showJoinPoint);
        }

        return res;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.kdkt_zb_dialog_scan, container, false);
        CommonOperationDialog.getInstance().adaptWindow(getDialog().getWindow());
        mScanView = mRootView.findViewById(R.id.shake_image);
        mScanViewGroup = mRootView.findViewById(R.id.scan_view_group);
        // Two full turns about the view's centre every 5000 ms, linear and repeating without end.
        mRotateAnimation =
                new RotateAnimation(0, 720,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mRotateAnimation.setFillAfter(true);
        mRotateAnimation.setInterpolator(new LinearInterpolator());
        mRotateAnimation.setDuration(5000);
        mRotateAnimation.setRepeatCount(Animation.INFINITE);
        mRotateAnimation.setRepeatMode(Animation.RESTART);

        mScanTips = mRootView.findViewById(R.id.scan_alert_text);

        mSkipGroupView = mRootView.findViewById(R.id.skip_view_group);
        mSkipBtn = mRootView.findViewById(R.id.btn_skip);
        mNextBtn = mRootView.findViewById(R.id.btn_next);
        mNextBtn.setOnClickListener(this);
        mSkipBtn.setOnClickListener(this);

        mResultViewGroup = mRootView.findViewById(R.id.result_view_group);
        mResultStatus = mRootView.findViewById(R.id.result_bg);
        mAnimationDrawable = mRootView.findViewById(R.id.result_animation);
        mScanDrawable = mRootView.findViewById(R.id.scan_animation);
        mResultTitle = mRootView.findViewById(R.id.result_title);
        mResultDetail = mRootView.findViewById(R.id.result_detail);
        ivCorrectResult = mRootView.findViewById(R.id.iv_ai_correct_result);
        mResultScore = mRootView.findViewById(R.id.result_score);
        mResultScorePre = mRootView.findViewById(R.id.result_score_pre);
        mScoreLayout = mRootView.findViewById(R.id.result_score_layout);
        ivScore = mRootView.findViewById(R.id.iv_score);

        // The helper's callbacks (onCorrectSuccess, onCorrectFailure, onOcrSuccess) arrive on this
        // fragment.
        mCorrectHelper = new CorrectHelper();
        mCorrectHelper.setOnCorrectHelperListener(this);

        // Registers for KDKTIMManager notifications; onDetach removes the registration.
        KDKTIMManager.getInstance().addObserver(this);
        return mRootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        KDKTIMManager.getInstance().deleteObserver(this);
    }

    /**
     * Hides the scan, resets the take-photo flow with true and closes the dialog without showing
     * any result.
     */
    @Override
    public void onCorrectFailure(String errorCode, String errorInfo,
                                 String traceId, String ocrTraceId) {
        dismissScanAnim();
        KDKTIMManager.getInstance().resetTakePhoto(true);
        dismissAllowingStateLoss();
    }

    /**
     * Class types other than AIRECORD and REPOSITORY take the level from calculateScore on the
     * first result and force it to 1 when the procedure is flagged. Any exception, such as an
     * empty result list or a null question, is reported and closes the dialog the same way as
     * onCorrectFailure.
     */
    @Override
    public void onCorrectSuccess(CorrectSubjectResponse response, String path, String traceId) {
        try {
            if (KDKTManager.getInstance().classType != ClassType.AIRECORD
                    && KDKTManager.getInstance().classType != ClassType.REPOSITORY) {
                score = calculateScore(response.getData().getResult().get(0).getWhole_score(), response.getData().getResult().get(0).getFull_score_threshold_score());
                // 不合规范
                if (isValidProcedure(response.getData().getResult().get(0).getValidProcedure())) {
                    score = 1;
                }
            } else {
                CorrectSubjectResponse.DataBean.ResultBean result = response.getData().getResult().get(0);
                if (result != null && !result.isExcept_flag() && result.getProcedure_score_info() != null) {
                    CorrectSubjectResponse.DataBean.ResultBean.ProcedureScoreInfo procedureScoreInfo = result.getProcedure_score_info();
                    // The level is floor(pred_result × 5): 0.85 gives floor(4.25) = 4 and 1.0
                    // gives 5. When the result has the exception flag or no procedure info, score
                    // keeps its previous value.
                    int predResult = (int) Math.floor(procedureScoreInfo.getPred_result() * 5);
                    score = predResult;
                }
            }

            // Stored before the upload so the question carries the level whichever path the upload
            // takes.
            mQuestions.userScore = MessageFormat.format("{0}", score);
            upload(response);
        } catch (Exception ex) {
            ExceptionAspectJ.aspectOf().handleException(Factory.makeJP(joinPointOnCorrectSuccess, this, null, ex));
            dismissScanAnim();
            KDKTIMManager.getInstance().resetTakePhoto(true);
            dismissAllowingStateLoss();
            ex.printStackTrace();
        }
    }

    // Maps the whole score to a 0..5 level
    private int calculateScore(double score, double fullScoreThreasholdScore) {
        // Bands are checked in order: 0 gives 0, up to 0.2 gives 1, up to 0.4 gives 2, up to 0.6
        // gives 3, below the threshold gives 4, and at or above it gives 5. For example, 0.7 with
        // a threshold of 0.8 gives 4 and 0.85 gives 5. A threshold of 0.6 or lower makes every
        // score above 0.6 give 5, and a negative score lands in the 1 band.
        if (score == 0) {
            return 0;
        } else if (score <= 0.2) {
            return 1;
        } else if (score <= 0.4) {
            return 2;
        } else if (score <= 0.6) {
            return 3;
        } else if (score < fullScoreThreasholdScore) {
            return 4;
        } else {
            return 5;
        }
    }

    /**
     * A null response is ignored and nothing else is done, so the dialog stays open.
     */
    @Override
    public void onOcrSuccess(MathOcrResponse response, String path, String traceId) {
        if (response != null) {
            upload(response,
                    Objects.requireNonNull(getContext()).getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/picture.jpg");
        }
    }

    /**
     * Starting point of the scan, called once the photo has been saved.
     */
    @Override
    public void onSaveFileDone() {
        scan();
    }

    /**
     * The arguments are read here, after onCreateView has found the views, so roateViews can apply
     * the degree.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            if (arguments.containsKey("data")) {
                mQuestions = (VideoInfo) arguments.getSerializable("data");
            }
            degree = arguments.getInt("degree");
        }
        roateViews();
    }

    /**
     * After duration ms on the main handler, slides the skip group out if the scan group is on
     * screen and then finishes through onDismissResult. An exception from the slide is reported
     * but does not stop the dismissal. A null mResultViewGroup, meaning the view was never
     * created, ends the task early.
     */
    private void dismissResult(int duration) {
        if (mMainHandler != null) {
            mMainHandler.postDelayed(() -> {
                try {
                    if (mScanViewGroup != null && mScanViewGroup.isShown()) {
                        AnimationHelpler.onTransAnimationOut(mSkipGroupView, 300, null);
                    }
                } catch (Exception ex) {
                    ExceptionAspectJ.aspectOf().handleException(Factory.makeJP(joinPointDismissResult, this, null, ex));
                    ex.printStackTrace();
                }
                if (mResultViewGroup == null) {
                    return;
                }
                onDismissResult();
            }, duration);
        }
    }

    /**
     * Outside AIRECORD, plays the explanation video when the answer is not a redo and a video URL
     * remains, copying videoUrl into url first; otherwise starts the AI countdown. In every class
     * type the take-photo view is closed and the dialog dismissed.
     */
    private void onDismissResult() {
        if (KDKTManager.getInstance().classType != ClassType.AIRECORD) {
            if (!mQuestions.isRedo && !TextUtils.isEmpty(mQuestions.videoUrl)) {
                mQuestions.url = mQuestions.videoUrl;
                KDKTIMManager.getInstance().playVideo(mQuestions);
            } else {
                KDKTIMManager.getInstance().startAICountdown();
            }
        }
        KDKTIMManager.getInstance().dismissTakePhoto();
        dismissAllowingStateLoss();
    }

    /**
     * AIRECORD, REPOSITORY and SELF_LIVE close after 1 ms. Other types read the first result's
     * procedure flag: flagged answers get the countdown and others close after 2000 ms. That
     * branch needs a non-null response with at least one result.
     */
    protected void dismissScan(CorrectSubjectResponse response) {
        if (KDKTManager.getInstance().classType == ClassType.AIRECORD
                || KDKTManager.getInstance().classType == ClassType.REPOSITORY
                || KDKTManager.getInstance().classType == ClassType.SELF_LIVE) {
            dismissResult(1);
            return;
        } else {
            if (isValidProcedure(response.getData().getResult().get(0).getValidProcedure())) {
                startCutDown();
            } else {
                dismissResult(2000);
            }
        }
    }

    /**
     * Returns true when the procedure is "not_valid_procedure" and the class type is not AIRECORD.
     * Callers treat true as an answer missing key steps.
     */
    private boolean isValidProcedure(String validProcedure) {
        boolean invalidProcedure = TextUtils.equals("not_valid_procedure", validProcedure);
        return invalidProcedure && KDKTManager.getInstance().classType !=
                ClassType.AIRECORD;
    }

    /**
     * Does nothing before the views exist; otherwise hides the scan group and stops the sweep
     * animation.
     */
    protected void dismissScanAnim() {
        if (mScanViewGroup == null || mScanView == null) {
            return;
        }
        mScanViewGroup.setVisibility(View.GONE);
        mScanView.clearAnimation();
    }

    /**
     * The sweep moves the scan line from px203 above its place to px405 below it, restarting every
     * 1500 ms. The frame animation loops the 40 mScanRes frames with a 40 ms delay setting.
     */
    private void showScanAnim() {
        if (mScanViewGroup == null || mScanView == null) {
            return;
        }
        mScanViewGroup.setVisibility(View.VISIBLE);
        TranslateAnimation animation = new TranslateAnimation(0, 0, -getResources().getDimension(R.dimen.px203), getResources().getDimension(R.dimen.px405));
        animation.setDuration(1500);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.RESTART);
        mScanView.startAnimation(animation);
        if (mScanDrawable != null) {
            mScanDrawable.setAnimationDrawable(mScanRes).setLoop(true).setDelayMillis(40).start();
        }
    }

    private void playResultAudio() {
        HXSound.sound().load(R.raw.kdkt_answer_right).play(getContext());
    }

    /**
     * Rotates both groups by the argument degree, skipping any group that was not found.
     */
    private void roateViews() {
        if (mResultViewGroup != null) {
            mResultViewGroup.setRotation(degree);
        }
        if (mScanViewGroup != null) {
            mScanViewGroup.setRotation(degree);
        }
    }

    /**
     * Countdown shown on the Next button. It is never reset, so it runs down only once per
     * instance.
     */
    int seconds = 5;

    /**
     * Each tick waits 1000 ms, decrements seconds and shows the new value. Starting from 5 the
     * button reads 4s, 3s, 2s and then 1s; at 1 the recursion stops and dismissResult(1000) closes
     * the dialog about one second later. No tick is queued when the handler or the button is
     * missing.
     */
    private void startCutDown() {
        if (mMainHandler != null && mNextBtn != null) {
            mMainHandler.postDelayed(() -> {
                mNextBtn.setText(MessageFormat.format("观看讲解({0}s)", --seconds));
                if (seconds > 1) {
                    startCutDown();
                } else {
                    dismissResult(1000);
                }
            }, 1000);
        }
    }

    /**
     * With no question, the tip text changes and OCR uses MATH_FILLING_BLANK with an empty topic
     * id; with a question it uses MATH_APPLICATION and the question's topicId. The animation and
     * OCR start on the UI thread, and nothing starts if the fragment has no activity.
     */
    private void scan() {

        if (isAlreadyScan) {
            return;
        }
        // Set before the activity check, so a call made while detached still blocks later
        // attempts.
        isAlreadyScan = true;
        if (mQuestions == null) {
            if (mScanTips != null) {
                mScanTips.setText("系统识别中...");
            }
        }
        if (mCorrectHelper != null) {
            if (getActivity() == null) {
                return;
            }
            getActivity().runOnUiThread(() -> {
                showScanAnim();
                String photoFile = Objects.requireNonNull(getContext()).getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/picture.jpg";
                mCorrectHelper.startOcr(photoFile, mQuestions == null ?
                        "" : mQuestions.topicId, mQuestions == null ?
                        CorrectHelper.OcrType.MATH_FILLING_BLANK :
                        CorrectHelper.OcrType.MATH_APPLICATION);
            });
        }
    }

    /**
     * Static join point descriptors, created once in the static block below and passed to
     * DialogAspectJ and ExceptionAspectJ.
     */
    private final static JoinPoint.StaticPart joinPointShow;
    private final static JoinPoint.StaticPart joinPointOnCorrectSuccess;
    private final static JoinPoint.StaticPart joinPointDismissResult;

    static {
        Factory factory = new Factory("ScanFragment.java", ScanFragment.class);
        joinPointShow = factory.makeSJP("method-call", factory.makeMethodSig("1", "show", "android.app.Dialog", "", "", "", "void"), 178);
        joinPointOnCorrectSuccess = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.pocketplayer.view.board.aipractise.takephoto.ScanFragment",
                "java.lang.Exception", "e"), 353);
        joinPointDismissResult = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.pocketplayer.view.board.aipractise.takephoto.ScanFragment",
                "java.lang.Exception", "e"), 520);
    }

    /**
     * Exits through resetTakePhoto(true) and dismissal when the response has no data, no results,
     * an exception flag or a negative whole score. AIRECORD and REPOSITORY pick the view from
     * isCorrect. Other types show the missing-steps view for a flagged procedure, and otherwise
     * the right view when the field score is 4 or more. The score parameter only feeds the points
     * row.
     */
    private void showResult(CorrectSubjectResponse response, int score, boolean isCorrect) {
        if (response == null
                || response.getData() == null
                || response.getData().getResult() == null
                || response.getData().getResult().size() <= 0
                || response.getData().getResult().get(0).isExcept_flag()
                || response.getData().getResult().get(0).getWhole_score() < 0) {
            KDKTIMManager.getInstance().resetTakePhoto(true);
            dismissAllowingStateLoss();
            return;
        }
        mResultViewGroup.setVisibility(View.VISIBLE);
        if (KDKTManager.getInstance().classType == ClassType.AIRECORD
                || KDKTManager.getInstance().classType == ClassType.REPOSITORY) {
            if (isCorrect) {
                showResultForRight();
            } else {
                showResultForWrong();
            }
        } else {
            if (isValidProcedure(response.getData().getResult().get(0).getValidProcedure())) {
                showResultForNoProcedure();
            } else {
                // Reads the field set in onCorrectSuccess, not the parameter.
                if (this.score >= 4) {
                    showResultForRight();
                } else {
                    showResultForWrong();
                }
            }
        }
        // Must come after the right or wrong view, since the points row is hidden whenever those
        // have made ivCorrectResult visible.
        showIntegralView(score);
        // The closing step waits for the spring scale-in to end: 2000 ms for AIRECORD and
        // REPOSITORY, the countdown for a flagged procedure, and 2000 ms otherwise.
        AnimationHelpler.onScaleAnimationBySpringWayOne(mResultViewGroup, 300, new AnimationHelpler.KDKTAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (KDKTManager.getInstance().classType == ClassType.AIRECORD
                        || KDKTManager.getInstance().classType == ClassType.REPOSITORY) {
                    dismissResult(2000);
                } else {
                    if (isValidProcedure(response.getData().getResult().get(0).getValidProcedure())) {
                        startCutDown();
                    } else {
                        dismissResult(2000);
                    }
                }
            }
        });
    }

    /**
     * The score row is hidden for a score of 0 or less, or while the correct-result image is
     * shown. The AI learning module uses the diamond icon with white text; otherwise the standard
     * icon is used with the kdkt_zb_color_F5A623 colour.
     */
    private void showIntegralView(int score) {
        boolean integralViewHidden = score <= 0 || ivCorrectResult.getVisibility() == View.VISIBLE;
        mScoreLayout.setVisibility(integralViewHidden ? View.GONE : View.VISIBLE);
        if (KDKTManager.getInstance().isAILearningModule()) {
            ivScore.setImageResource(R.drawable.kdkt_zb_score_diamond_imge);
            mResultScore.setTextColor(getResources().getColor(R.color.kdkt_zb_color_FFFFFF));
            mResultScorePre.setTextColor(getResources().getColor(R.color.kdkt_zb_color_FFFFFF));
        } else {
            ivScore.setImageResource(R.drawable.kdkt_zb_score_imge);
            mResultScore.setTextColor(getResources().getColor(R.color.kdkt_zb_color_F5A623));
            mResultScorePre.setTextColor(getResources().getColor(R.color.kdkt_zb_color_F5A623));
        }
        mResultScore.setText(MessageFormat.format("{0}", score));
    }

    /**
     * Shows the skip group so the user can choose Skip (redo) or Next, with the failure background
     * and animation.
     */
    private void showResultForNoProcedure() {
        mResultDetail.setText("你的作答缺少关键步骤，是否补充作答过程后重拍？");
        mResultTitle.setText("回答错误");
        mSkipGroupView.setVisibility(View.VISIBLE);
        showAnimation(false);
        if (KDKTManager.getInstance().isAILearningModule() &&
                KDKTManager.getInstance().classType == ClassType.AIRECORD) {
            SkinUtils.setViewBackground(mResultStatus, R.drawable.kdkt_zb_ai_result_fail);
        } else {
            ViewUtils.setViewBackground(getContext(), mResultStatus, R.drawable.kdkt_zb_ai_result_fail);
        }
    }

    /**
     * Clearing videoUrl makes onDismissResult start the AI countdown instead of a video.
     * Similar-correct questions show the subject name and a prompt image. Other questions format
     * the right-answer tip with the user name, using skinned resources in the AI learning module
     * during AIRECORD.
     */
    private void showResultForRight() {
        mQuestions.videoUrl = "";
        playResultAudio();
        if (mQuestions != null && mQuestions.isAISimilarCorrect()) {
            mResultDetail.setText(mQuestions.subjectName);
            ivCorrectResult.setVisibility(View.VISIBLE);
            ivCorrectResult.setBackgroundResource(R.drawable.kdkt_zb_ai_guide_prompt_24);
        } else {
            String rightTip = KDKTManager.getInstance().isAILearningModule() &&
                    KDKTManager.getInstance().classType == ClassType.AIRECORD ?
                    SkinUtils.getTargetString(R.string.kdkt_zb_ai_answer_right_tip) :
                    getResources().getString(R.string.kdkt_zb_ai_answer_right_tip);
            mResultDetail.setText(MessageFormat.format(rightTip, KDKTManager.getInstance().getUserName()));
            ivCorrectResult.setVisibility(View.GONE);
        }

        mResultTitle.setText("回答正确");
        if (KDKTManager.getInstance().isAILearningModule()
                && KDKTManager.getInstance().classType == ClassType.AIRECORD) {
            SkinUtils.setViewBackground(mResultStatus, R.drawable.kdkt_zb_ai_result_right);
        } else {
            ViewUtils.setViewBackground(getContext(), mResultStatus, R.drawable.kdkt_zb_ai_result_right);
        }
        mSkipGroupView.setVisibility(View.GONE);
        showAnimation(true);
    }

    /**
     * Prompt image for similar-correct questions; its visibility also decides whether
     * showIntegralView hides the score row.
     */
    private ImageView ivCorrectResult;

    /**
     * With a video URL, the detail text announces the explanation video that onDismissResult will
     * play. Otherwise, similar-correct questions show the subject name and prompt, and other
     * questions show the wrong-answer tip with the user name. The skip group stays hidden.
     */
    private void showResultForWrong() {
        if (KDKTManager.getInstance().isAILearningModule() &&
                KDKTManager.getInstance().classType == ClassType.AIRECORD) {
            SkinUtils.setViewBackground(mResultStatus, R.drawable.kdkt_zb_ai_result_fail);
        } else {
            ViewUtils.setViewBackground(getContext(), mResultStatus, R.drawable.kdkt_zb_ai_result_fail);
        }
        if (!TextUtils.isEmpty(mQuestions.videoUrl)) {
            mResultDetail.setText("即将进入试题讲解…");
        } else if (mQuestions != null && mQuestions.isAISimilarCorrect()) {
            mResultDetail.setText(mQuestions.subjectName);
            ivCorrectResult.setBackgroundResource(R.drawable.kdkt_zb_ai_guide_prompt_0);
            ivCorrectResult.setVisibility(View.VISIBLE);
        } else {
            String wrongTip = KDKTManager.getInstance().isAILearningModule() &&
                    KDKTManager.getInstance().classType == ClassType.AIRECORD ?
                    SkinUtils.getTargetString(R.string.kdkt_zb_ai_answer_wrong_tip) :
                    getResources().getString(R.string.kdkt_zb_ai_answer_wrong_tip);
            mResultDetail.setText(MessageFormat.format(wrongTip, KDKTManager.getInstance().getUserName()));
            ivCorrectResult.setVisibility(View.GONE);
        }
        mResultTitle.setText("回答错误");
        mSkipGroupView.setVisibility(View.GONE);
        showAnimation(false);
    }

    /**
     * Loads the success animation through Glide when visible is true and the failure animation
     * otherwise. Skinned drawables are used in the AI learning module during AIRECORD.
     */
    private void showAnimation(boolean visible) {
        Drawable drawable;
        Drawable drawable1;
        if (KDKTManager.getInstance().isAILearningModule() &&
                KDKTManager.getInstance().classType == ClassType.AIRECORD) {
            drawable = SkinUtils.getTargetDrawable(R.drawable.kdkt_zb_ai_result);
            drawable1 = SkinUtils.getTargetDrawable(R.drawable.kdkt_zb_ai_fresult);
        } else {
            drawable = getResources().getDrawable(R.drawable.kdkt_zb_ai_result);
            drawable1 = getResources().getDrawable(R.drawable.kdkt_zb_ai_fresult);
        }
        if (mAnimationDrawable != null) {
            Glide.with(getContext()).load(visible ? drawable : drawable1).into(mAnimationDrawable);
        }
    }

    /**
     * Uploads picture.jpg asynchronously. On success, the trace id and the confidence flag come
     * from the first result's procedure info, then dismissScan picks the next step. On failure it
     * shows the error code, dismisses, resets with false and writes an error log.
     */
    protected void upload(CorrectSubjectResponse correctSubjectResponse) {
        UploadFileHelper uploadFileHelper = new UploadFileHelper();
        uploadFileHelper.asyncUploadFileToOSS(Objects.requireNonNull(getContext()).getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/picture.jpg", (OSSUploadResult result) -> {
            if (result.isSuccess()) {
                String traceId = "";
                boolean unConfident = false;
                if (correctSubjectResponse != null) {
                    traceId = correctSubjectResponse.getTraceId();
                    if (correctSubjectResponse.getData() != null && correctSubjectResponse.getData().getResult() != null &&
                            !correctSubjectResponse.getData().getResult().isEmpty()) {
                        CorrectSubjectResponse.DataBean.ResultBean.ProcedureScoreInfo procedureScoreInfo = correctSubjectResponse.getData().getResult().get(0).getProcedure_score_info();
                        if (procedureScoreInfo != null) {
                            unConfident = !procedureScoreInfo.isConfident();
                        }
                    }
                }
                // Without a video URL, the level and image URL are reported now. With one, the
                // question is marked as a wrong-answer video, and onDismissResult plays it unless
                // isRedo is set.
                if (TextUtils.isEmpty(mQuestions.videoUrl)) {
                    KDKTIMManager.getInstance().takePhotoDone(MessageFormat.format("{0}", score),
                            result.getAbsoluteUrl(), unConfident, traceId);
                } else {
                    mQuestions.videoType = "1";
                    mQuestions.isWrongVideo = 1;
                }
                dismissScanAnim();
                dismissScan(correctSubjectResponse);
            } else {
                KDKTCommonToast.showShort("图片上传失败[" + result.getErrorCode() + "],请重试");
                dismissAllowingStateLoss();
                dismissScanAnim();
                KDKTIMManager.getInstance().resetTakePhoto(false);
                KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type,
                        "图片上传失败：" + result.getErrorCode() + "，" + result.getErrorInfo());
            }
        });
    }

    /**
     * Does nothing when path is empty. On success, closes the take-photo view before reporting the
     * OCR response and image URL through takePhotoDoneV2. On failure, shows a toast that includes
     * the error code when a result exists, and resets with false. Both outcomes hide the scan
     * animation and dismiss.
     */
    private void upload(MathOcrResponse ocrResponse, String path) {
        if (!TextUtils.isEmpty(path)) {
            UploadFileHelper uploadFileHelper = new UploadFileHelper();
            uploadFileHelper.asyncUploadFileToOSS(path, (OSSUploadResult result) -> {
                if (result != null && result.isSuccess()) {
                    KDKTIMManager.getInstance().dismissTakePhoto();
                    KDKTIMManager.getInstance()
                            .takePhotoDoneV2(ocrResponse, result.getAbsoluteUrl());
                } else {
                    KDKTCommonToast.showShort("图片上传失败"
                            + (result == null ? "" : "[" + result.getErrorCode() + "]") + ",请重试");
                    KDKTIMManager.getInstance().resetTakePhoto(false);
                }
                dismissScanAnim();
                dismissAllowingStateLoss();
            });
        }
    }

    /**
     * Saves the answer through KDKTAIPresenter with the image URL and the orientation, OCR and
     * correction trace ids joined by commas, such as "a,b,c". A null URL ends the flow at once
     * with resetTakePhoto(false).
     */
    private void saveServer(final OSSUploadResult result, CorrectSubjectResponse correctSubjectResponse) {
        if (result.getAbsoluteUrl() == null) {
            dismissScanAnim();
            dismissAllowingStateLoss();
            KDKTIMManager.getInstance().resetTakePhoto(false);
            return;
        }
        KDKTAIPresenter presenter = new KDKTAIPresenter(new ISubjectiveResult() {

            // Follows the same steps as the success branch of upload(CorrectSubjectResponse):
            // report or mark the video, hide the scan, then dismissScan.
            @Override
            public void onSaveSuc(int requestCode, boolean isSuccess) {
                String traceId = "";
                boolean unConfident = false;
                if (correctSubjectResponse != null) {
                    traceId = correctSubjectResponse.getTraceId();
                    if (correctSubjectResponse.getData() != null
                            && correctSubjectResponse.getData().getResult() != null
                            && correctSubjectResponse.getData().getResult().size() > 0) {
                        CorrectSubjectResponse.DataBean.ResultBean.ProcedureScoreInfo procedureScoreInfo = correctSubjectResponse.getData().getResult().get(0).getProcedure_score_info();
                        if (procedureScoreInfo != null) {
                            unConfident = !procedureScoreInfo.isConfident();
                        }
                    }
                }
                if (TextUtils.isEmpty(mQuestions.videoUrl)) {
                    KDKTIMManager.getInstance().takePhotoDone(MessageFormat.format("{0}", score),
                            result.getAbsoluteUrl(), unConfident, traceId);
                } else {
                    mQuestions.videoType = "1";
                    mQuestions.isWrongVideo = 1;
                }
                dismissScanAnim();
                dismissScan(correctSubjectResponse);
            }

            @Override
            public void onSaveFail(int requestCode, String code) {
                dismissScanAnim();
                dismissAllowingStateLoss();
                KDKTIMManager.getInstance().resetTakePhoto(false);
            }
        });
        presenter.saveAnswer(mQuestions, result.getAbsoluteUrl(),
                String.format("%s,%s,%s", correctSubjectResponse.orientationTraceId, correctSubjectResponse.ocrTraceId, correctSubjectResponse.getTraceId()));
    }
}
