/*
 * Runs a timed read-aloud test inside a dialog, from showing the prompt text to showing the score.
 * The static show method adds the fragment, and onCreateView asks the presenter for the topic,
 * which comes back through render. render starts a ready-go countdown that leads into startRecord.
 * Recording ends through overSpeech, which fires from the timer finishing, a teacher's over
 * command or a tap on the record button. The engine callback then either fills in the score panel
 * or shows the error view. In non-playback classes the audio and the result text are uploaded to
 * OSS, and their URLs are submitted through the presenter.
 */
package com.iflytek.elpmobile.pocketplayer.view.speech;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.ThreadUtils;
import com.iflytek.android.notch.CommonOperationDialog;
import com.iflytek.elpmobile.aliyun.OSSUtil;
import com.iflytek.elpmobile.aliyun.model.OSSUploadResult;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.activity.BaseDialogFragment;
import com.iflytek.elpmobile.pocketplayer.activity.KDKTLiveRoomActivity;
import com.iflytek.elpmobile.pocketplayer.entity.LogModule;
import com.iflytek.elpmobile.pocketplayer.entity.command.KDKTCommandQuestionObject;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KDKTIMManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.model.ClassType;
import com.iflytek.elpmobile.pocketplayer.model.TopicInfo;
import com.iflytek.elpmobile.pocketplayer.presenter.speech.SpeechPresenter;
import com.iflytek.elpmobile.pocketplayer.presenter.speech.SpeechView;
import com.iflytek.elpmobile.pocketplayer.record.OperateRecordUtils;
import com.iflytek.elpmobile.pocketplayer.util.KDKTReportUtils;
import com.iflytek.elpmobile.pocketplayer.util.KDKTTimerUtils;
import com.iflytek.elpmobile.pocketplayer.util.Utils;
import com.iflytek.elpmobile.pocketplayer.util.ViewUtils;
import com.iflytek.elpmobile.pocketplayer.util.soundpool.HXSound;
import com.iflytek.elpmobile.pocketplayer.view.speech.ratingbar.BaseRatingBar;
import com.iflytek.englishweekly.speech.SpeechEngine;
import com.iflytek.englishweekly.speech.SpeechParam;
import com.iflytek.englishweekly.speech.ise.interfaces.IEvalCallback;
import com.iflytek.englishweekly.speech.ise.model.EvalParam;
import com.iflytek.englishweekly.speech.ise.model.SpeechRecordError;
import com.iflytek.englishweekly.speech.ise.result.IseResult;
import com.iflytek.englishweekly.speech.utils.Pcm2Mp3Util;

import java.io.File;
import java.util.UUID;

public class KDKTSpeechFragment extends BaseDialogFragment implements View.OnClickListener, SpeechView {
    private static final int MIN_RECORD_TIME = 1000;
    private static final String TAG = "Speech:";
    private ViewGroup rootView;
    private SpeechPresenter mPresenter;
    private int mOralType = 1;
    private boolean isEnglish = true;
    private TextView mTvExam;
    private static final String FOLDER = Environment.getExternalStorageDirectory() + "/iflytek/speech/";
    private static final String FILE_PATH = FOLDER + "speech.txt";
    private static final int SP_START = 1;
    private static final int SP_SUCCESS = 2;
    private static final int SP_FAILED = 3;
    /**
     * Tracks the test phase: 0 before recording, SP_START only once the engine has accepted the
     * start, then SP_SUCCESS or SP_FAILED. onClick and handleOverCommand read it to tell whether a
     * recording is running.
     */
    private int mStatus = 0;
    private KDKTCommandQuestionObject mTopicInfo;
    private View mResultErrorView;
    private ImageView mIVIcon;
    private TextView mTvTime;
    private TextView mTvHint;
    private ViewGroup mContainer;
    private ViewGroup mContainerResult;
    private View mView1;
    private View mView2;
    /**
     * Prefix put in front of the scoring hint in overSpeech; handleOverCommand sets it to mark an
     * early end by the teacher.
     */
    private String earlyMsg = "";
    private static final int SP_LOADING = 5;
    /**
     * Bound to the main looper, so every delayed step here runs on the UI thread; onDetach drops
     * all of its pending work at once.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private AlertDialog mReadyGoDialog;
    private BaseRatingBar mRatingBar;
    private TextView mResultExam;
    private TextView mTotalScore;
    private int width;
    private int height;
    /**
     * Wall-clock start of recording, set by onRecordBegin; while it is still 0, onFinish does not
     * schedule overSpeech.
     */
    private long mRecordTime = 0;
    /**
     * Set by onFinish; if time ran out during the ready-go countdown, playFromRawFile uses it to
     * end the test 1000 ms after recording starts.
     */
    private boolean isOver = false;
    /**
     * Posted only from playFromRawFile for the case where the time ran out before recording began.
     */
    private final Runnable mEndSpeechRunnable = new Runnable() {
        @Override
        public void run() {
            overSpeech();
        }
    };
    private TextView mStandard;
    private TextView mIntegrity;
    private TextView mFluency;
    private TextView mAccuracy;
    /**
     * Filled once from the engine event and then kept, so later events do not overwrite the logged
     * id.
     */
    private String mSessionId;
    /**
     * Cleared by a tap during recording, so onFinish reports a MANUAL end instead of AUTO.
     */
    private boolean isAuto = true;
    /**
     * Registered with the shared engine in startRecord and removed in onDestroyView, so the engine
     * does not keep calling into a fragment whose view is gone.
     */
    private final IEvalCallback mEvalCallback = new IEvalCallback() {
        @Override
        public void onEvalResult(String s, IseResult iseResult, String sid) {
            // The result can arrive after the dialog is gone, and the views must not be touched
            // then.
            if (!isAdded()) {
                return;
            }
            // 转换评分数值
            OperateRecordUtils.speechTestResult(OperateRecordUtils.SpeechResultType.SUCCESS);
            // English scores are multiplied by 20, while Chinese scores are used as given; for
            // example an English total of 4.3 becomes 86, which shows as 86 with a 4.0 rating.
            float totalScore = isEnglish ? iseResult.total_score * 20 : iseResult.total_score;
            float standardScore = isEnglish ? iseResult.standard_score * 20 : iseResult.standard_score;
            float fluencyScore = isEnglish ? iseResult.fluency_score * 20 : iseResult.fluency_score;
            float integrityScore = isEnglish ? iseResult.integrity_score * 20 : iseResult.integrity_score;
            float accuracyScore = isEnglish ? iseResult.accuracy_score * 20 : iseResult.accuracy_score;
            String content = mTvExam.getText().toString();
            // 设置显示评分
            mResultExam.setText(isEnglish ? KDKTReportUtils.addEnglishSpan(content, iseResult) : KDKTReportUtils.addChineseSpan(content, iseResult));
            mTotalScore.setText(String.valueOf(Math.round(totalScore)));
            mRatingBar.setRating(getRating(Math.round(totalScore)));
            mStandard.setText(String.valueOf(Math.round(accuracyScore)));
            mIntegrity.setText(String.valueOf(Math.round(fluencyScore)));
            mFluency.setText(String.valueOf(Math.round(integrityScore)));
            mAccuracy.setText(String.valueOf(Math.round(standardScore)));
            // 显示结果界面
            showResultView(mStatus = SP_SUCCESS);
            // 回放下不上传结果文本
            if (KDKTManager.getInstance().classType != ClassType.PLAYBACK) {
                // Passes the session id from the result, as received, to the text upload; its
                // handler submits the URL in the text slot.
                uploadTextFileToOSS(sid);
            }
            // Submits the unrounded scaled scores, not the rounded values shown on screen.
            mPresenter.submitOralAnswer(KDKTManager.getInstance().userId, KDKTManager.getInstance().roomId,
                    mTopicInfo.questions.get(0).paperId, mTopicInfo.questions.get(0).topicId, "STUDENT", KDKTManager.getInstance().t, KDKTManager.getInstance().mToken,
                    totalScore, accuracyScore, fluencyScore, integrityScore, standardScore);
        }

        @Override
        public void onPcmSaved(String sid, final String tmpFilePath) {
            // In playback the audio is neither converted nor uploaded.
            if (KDKTManager.getInstance().classType != ClassType.PLAYBACK) {
                ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<String>() {
                    @Override
                    public String doInBackground() {
                        // The MP3 is written next to the temporary PCM file under the fixed name
                        // speech.mp3, so each conversion replaces the last one.
                        String path = new File(tmpFilePath).getParentFile().getAbsolutePath() + "/speech.mp3";
                        Pcm2Mp3Util.pcmToMp3(tmpFilePath, path);
                        return path;
                    }

                    @Override
                    public void onSuccess(String result) {
                        // Runs after the background conversion; mUploadVoiceFile then submits the
                        // returned URL as the voice file.
                        Utils.uploadFileToOSS(result, mUploadVoiceFile, 1);
                    }
                });
            }
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle bundle) {
            // Only event type 20001 carries the id read here, and only the first one is kept.
            if (20001 == eventType && TextUtils.isEmpty(mSessionId)) {
                mSessionId = bundle.getString("session_id");
                KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.SPEECH.type, "Speech sessionId:" + mSessionId);
            }
        }

        @Override
        public void onSoundEnergy(int db) {

        }

        @Override
        public void onError(SpeechRecordError error) {
            // 显示错误界面
            OperateRecordUtils.speechTestResult(OperateRecordUtils.SpeechResultType.FAIL);
            // Assigns SP_FAILED before showing the result, so a later tap dismisses the dialog
            // instead of ending a recording.
            showResultView(mStatus = SP_FAILED);
            if (error != null) {
                KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.SPEECH.type, "SpeechRecordError:" + "errorCode:" + error.getErrorCode() + ", errorMsg:" + error.getErrorDesc());
            }
        }

        @Override
        public void onRecordBegin(String s) {
            mRecordTime = System.currentTimeMillis();
        }

        @Override
        public void onRecordEnd() {

        }
    };
    private SpeechEngine mSpeechEngine;
    private OSSUtil.OSSHandler mUploadVoiceFile = new OSSUtil.OSSHandler() {
        @Override
        public void onResult(OSSUploadResult result) {
            // A nonzero error code counts as a failed upload: it is logged, and nothing is
            // submitted.
            if (result.getErrorCode() != 0) {
                OperateRecordUtils.speechTestUpload(OperateRecordUtils.SpeechResultType.FAIL);
                KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.SPEECH.type, "speech OSSUploadResult:" + result.getErrorCode());
                return;
            }
            OperateRecordUtils.speechTestUpload(OperateRecordUtils.SpeechResultType.SUCCESS);
            // The voice URL goes in the first file slot and the second is empty; mUploadTextFile
            // fills the opposite slot.
            mPresenter.submitOralResultFile(KDKTManager.getInstance().userId, KDKTManager.getInstance().roomId,
                    mTopicInfo.questions.get(0).paperId, mTopicInfo.questions.get(0).topicId, result.getAbsoluteUrl(), "", KDKTManager.getInstance().t, KDKTManager.getInstance().mToken);
        }
    };
    private OSSUtil.OSSHandler mUploadTextFile = new OSSUtil.OSSHandler() {
        @Override
        public void onResult(OSSUploadResult result) {
            // Same handling as the voice upload, but the URL is sent in the second file slot.
            if (result.getErrorCode() != 0) {
                KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.SPEECH.type, "speech OSSUploadResult:" + result.getErrorCode());
                OperateRecordUtils.speechTestUpload(OperateRecordUtils.SpeechResultType.FAIL);
                return;
            }
            OperateRecordUtils.speechTestUpload(OperateRecordUtils.SpeechResultType.SUCCESS);
            mPresenter.submitOralResultFile(KDKTManager.getInstance().userId, KDKTManager.getInstance().roomId,
                    mTopicInfo.questions.get(0).paperId, mTopicInfo.questions.get(0).topicId, "", result.getAbsoluteUrl(), KDKTManager.getInstance().t, KDKTManager.getInstance().mToken);
        }
    };

    private void clearAnimation() {
        mView1.clearAnimation();
        mView2.clearAnimation();
    }

    /**
     * Stops the pulse animation and hides the countdown. It shows the loading icon with the
     * scoring hint, then asks the engine to finish evaluating; the outcome comes back through
     * onEvalResult or onError.
     */
    private void overSpeech() {
        clearAnimation();
        mTvTime.setVisibility(View.GONE);
        mTvHint.setText(earlyMsg + "评分中");
        mIVIcon.setImageResource(R.drawable.kdkt_zb_anim_loading);
        mSpeechEngine.endEvalSpeech();
    }

    /**
     * Plays the countdown sound and switches the image 1700 ms in. At 2726 ms it stops the sound,
     * starts recording and closes the dialog, in that order. All steps go through mHandler, so
     * onDetach can cancel them.
     */
    private void playFromRawFile(Context context, final AlertDialog dialog, final ImageView imageView) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewUtils.setViewBackground(imageView.getContext(), imageView, R.drawable.kdkt_zb_sdk_bg_a_go);
            }
        }, 1700);


        HXSound.sound().load(R.raw.kdkt_ready_go).play(context);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                HXSound.clear();
                startRecord();
                dialog.dismiss();
                if (isOver) {
                    mHandler.postDelayed(mEndSpeechRunnable, 1000);
                }
            }
        }, 2726);
    }

    private void setMargin(View view, int left, int top, int right, int bottom) {
        if (view == null)
            return;
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            left = left == -1 ? lp.leftMargin : left;
            top = top == -1 ? lp.topMargin : top;
            right = right == -1 ? lp.rightMargin : right;
            bottom = bottom == -1 ? lp.bottomMargin : bottom;
            lp.setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }

    /**
     * Stores the size and topic on the new instance before adding it, because onCreateView reads
     * both.
     */
    public static KDKTSpeechFragment show(FragmentManager fragmentManager, KDKTCommandQuestionObject topicInfo, int width, int height) {
        KDKTSpeechFragment instance = new KDKTSpeechFragment();
        instance.resize(width, height);
        instance.mTopicInfo = topicInfo;
        instance.show(fragmentManager, "speech");
        return instance;
    }

    /**
     * Shows a full-screen, transparent, non-cancelable countdown dialog. It is kept in
     * mReadyGoDialog so onDetach can close it if the fragment goes away mid-countdown.
     */
    private void showReadyGo() {
        View rootView = View.inflate(getActivity(), R.layout.kdkt_zb_dialog_readygo, null);
        ImageView view = (ImageView) rootView.findViewById(R.id.img_ready_go);
        final AlertDialog dialog = new AlertDialog.Builder(getActivity(), R.style.KCornerReadyGoDialog).show();
        mReadyGoDialog = dialog;
        dialog.setContentView(rootView);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            View decorView = window.getDecorView();
            decorView.setPadding(0, 0, 0, 0);
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.CENTER;
            dialog.getWindow().setAttributes(params);
        }
        ViewUtils.setViewBackground(view.getContext(), view, R.drawable.kdkt_zb_sdk_bg_a_ready);
        playFromRawFile(getActivity().getApplication(), dialog, view);
        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.SPEECH.type, "speech ready go");
    }

    /**
     * Maps a 0 to 100 score to half-star steps in bands of ten, with 95 to 100 giving 5.0. For
     * example, 87 falls in 80 to 89 and gives 4.0. Values under 10, and any value above 100, give
     * 0.
     */
    private static float getRating(int totalScore) {
        if (totalScore >= 95 && totalScore <= 100) {
            return 5.0f;
        } else if (totalScore >= 90 && totalScore < 95) {
            return 4.5f;
        } else if (totalScore >= 80 && totalScore < 90) {
            return 4.0f;
        } else if (totalScore >= 70 && totalScore < 80) {
            return 3.5f;
        } else if (totalScore >= 60 && totalScore < 70) {
            return 3.0f;
        } else if (totalScore >= 50 && totalScore < 60) {
            return 2.5f;
        } else if (totalScore >= 40 && totalScore < 50) {
            return 2.0f;
        } else if (totalScore >= 30 && totalScore < 40) {
            return 1.5f;
        } else if (totalScore >= 20 && totalScore < 30) {
            return 1.0f;
        } else if (totalScore >= 10 && totalScore < 20) {
            return 0.5f;
        } else {
            return 0f;
        }
    }

    /**
     * Stops the shared countdown and turns the record button into a back button. Success swaps the
     * recording panel for the result panel, while failure keeps the panel and shows the error view
     * over it.
     */
    private void showResultView(int status) {
        KDKTTimerUtils.getInstance().cancel();
        mIVIcon.setImageResource(R.drawable.kdkt_zb_speech_back);
        mTvHint.setText("返回");
        if (status == SP_SUCCESS) {
            mContainer.setVisibility(View.GONE);
            mContainerResult.setVisibility(View.VISIBLE);
        } else {
            mResultErrorView.setVisibility(View.VISIBLE);
            mTvTime.setVisibility(View.GONE);
        }
    }

    /**
     * Returns early if the fragment is detached, because the ready-go delay can outlive it. The
     * engine is fetched once and the callback is registered on that first fetch.
     */
    private void startRecord() {
        if (!isAdded()) {
            return;
        }
        if (mSpeechEngine == null) {
            mSpeechEngine = SpeechEngine.getInstance(com.blankj.utilcode.util.Utils.getApp());
            mSpeechEngine.addEvalCallback(mEvalCallback);
        }
        EvalParam evalParam = new EvalParam();
        // Each attempt gets a fresh 32-character hex id, a random UUID with its dashes removed.
        evalParam.SndId = UUID.randomUUID().toString().replaceAll("-", "");
        // oralType 1, or any value other than 2 and 3, evaluates a whole passage; 2 evaluates a
        // sentence and 3 a single word.
        switch (mOralType) {
            case 1:
            default:
                evalParam.EvalType = EvalParam.SeEvalType.read_chapter;
                break;
            case 2:
                evalParam.EvalType = EvalParam.SeEvalType.read_sentence;
                break;
            case 3:
                evalParam.EvalType = EvalParam.SeEvalType.read_word;
                break;
        }
        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.SPEECH.type, "speech -> startRecord : evalType = " + evalParam.EvalType.toString());
        evalParam.languageType = isEnglish ? SpeechParam.LanguageType.English : SpeechParam.LanguageType.Chinese;
        // If the engine refuses to start, mStatus is not set to SP_START, so taps and over
        // commands will not try to end a recording.
        if (!mSpeechEngine.startEvalSpeech(evalParam, mTvExam.getText().toString())) {
            return;
        }
        mStatus = SP_START;
        final Animation animation1 = AnimationUtils.loadAnimation(com.blankj.utilcode.util.Utils.getApp(), R.anim.kdkt_speech_anim);
        final Animation animation2 = AnimationUtils.loadAnimation(com.blankj.utilcode.util.Utils.getApp(), R.anim.kdkt_speech_anim);
        mView1.startAnimation(animation1);
        // The second ring starts 200 ms after the first so the two pulses are staggered; the
        // isAdded check covers a dismissal inside that gap.
        mHandler.postDelayed(() -> {
            if (isAdded()) {
                mView2.startAnimation(animation2);
            }
        }, 200);
    }

    private void uploadTextFileToOSS(String path) {
        Utils.uploadTextToOSS(path, mUploadTextFile, 1);
    }

    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
        // In a live class, once the topic is over, closing the dialog opens the ranking for its
        // first question; the cast assumes the host is the live room activity, and any failure is
        // only printed.
        if (KDKTManager.getInstance().classType == ClassType.LIVE && mTopicInfo != null
                && mTopicInfo.questions != null && mTopicInfo.questions.size() > 0) {
            if (getActivity() != null) {
                if (mTopicInfo.isOver) {
                    try {
                        ((KDKTLiveRoomActivity) getActivity()).showRank(
                                mTopicInfo.questions.get(0).paperId,
                                mTopicInfo.questions.get(0).topicId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        //回放课堂布置练习，关闭练习
        if (KDKTManager.getInstance().classType == ClassType.RECORD
                && mTopicInfo != null && mTopicInfo.recordClassBaseActionInfo != null) {
            // For a recorded class, closing the dialog tells the IM layer the practice is done.
            KDKTIMManager.getInstance().sendPractiseDoneEvent(mTopicInfo.recordClassBaseActionInfo);
        }
    }

    @Override
    public void handleOverCommand(long t) {
        // The timer is cancelled even when no recording is running, so its own onFinish will not
        // fire later.
        KDKTTimerUtils.getInstance().cancel();
        if (mStatus == SP_START) {
            earlyMsg = "教师已提前结束评测，";
            onFinish();
            KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.SPEECH.type, "speech 教师已提前结束评测");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onClick(View v) {
        // A tap during recording ends it early. In any other phase, including after a result or an
        // error, the tap closes the dialog.
        if (mStatus == SP_START) {
            isAuto = false;
            KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.SPEECH.type, "speech 用户主动结束评测");
            onFinish();
        } else {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        backPress = false;
        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Binds every view the callbacks use, so the presenter request is made only after the
        // views exist.
        View view = inflater.inflate(R.layout.kdkt_zb_dialog_speech, container, false);
        CommonOperationDialog.getInstance().adaptWindow(getDialog().getWindow());
        ViewUtils.setViewBackground(view.getContext(), view.findViewById(R.id.root_view), R.drawable.kdkt_zb_speech_bg);
        rootView = view.findViewById(R.id.root_view);
        mTvTime = view.findViewById(R.id.speech_time);
        mTvExam = view.findViewById(R.id.speech_exam);
        mIVIcon = view.findViewById(R.id.speech_icon);
        mTvHint = view.findViewById(R.id.speech_hint);
        mContainer = view.findViewById(R.id.speech_container);
        mContainerResult = view.findViewById(R.id.speech_container_result);
        mResultErrorView = view.findViewById(R.id.result_error);
        mRatingBar = view.findViewById(R.id.result_rb);
        mResultExam = view.findViewById(R.id.result_exam);
        mTotalScore = view.findViewById(R.id.tv_1);
        mStandard = view.findViewById(R.id.tv_5);
        mIntegrity = view.findViewById(R.id.tv_7);
        mFluency = view.findViewById(R.id.tv_9);
        mAccuracy = view.findViewById(R.id.tv_11);
        mView1 = view.findViewById(R.id.iv_1);
        mView2 = view.findViewById(R.id.iv_2);
        mPresenter = new SpeechPresenter(this);
        // Marks the shared topic object, which the caller also holds, with status 1.
        mTopicInfo.status = 1;
        view.findViewById(R.id.record).setOnClickListener(this);
        ViewGroup.LayoutParams params = rootView.getLayoutParams();
        // Applies the requested size only when both sides are positive, widening the width by 2
        // pixels; otherwise the layout's own size stays.
        if (width > 0 && height > 0 && params != null) {
            params.width = width + 2;
            params.height = height;
            rootView.setLayoutParams(params);
        }
        mPresenter.getTopicInfo(KDKTManager.getInstance().userId, KDKTManager.getInstance().roomId,
                mTopicInfo.questions.get(0).paperId, mTopicInfo.questions.get(0).topicId, "STUDENT", KDKTManager.getInstance().t, KDKTManager.getInstance().mToken);
        // Starts from the shared timer's remaining time, so a dialog opened late shows the time
        // already used; onTick updates it from then on.
        mTvTime.setText(KDKTTimerUtils.ms2min(KDKTTimerUtils.getInstance().getCountDownTime()));
        if (KDKTManager.getInstance().classType == ClassType.PLAYBACK) {
            mTvTime.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mSpeechEngine != null) {
            mSpeechEngine.removeIEvalCallback(mEvalCallback);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (mHandler != null) {
            // Passing null clears every pending runnable, including the ready-go steps, the
            // delayed second animation and any queued overSpeech.
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mReadyGoDialog != null && mReadyGoDialog.isShowing()) {
            HXSound.clear();
            mReadyGoDialog.dismiss();
        }
        mReadyGoDialog = null;
    }

    @Override
    public void onFinish() {
        // Setting this first lets playFromRawFile end the test later if time ran out before
        // recording started.
        isOver = true;
        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.SPEECH.type, "speech 时间到结束评测");
        OperateRecordUtils.speechTestEnd(isAuto ? OperateRecordUtils.SpeechEndType.AUTO : OperateRecordUtils.SpeechEndType.MANUAL);
        // Ends the test only once at least 1000 ms have been recorded; for example, 300 ms into
        // recording the end is delayed 700 ms, and after 1500 ms it runs at once.
        if (mStatus == SP_START && mRecordTime > 0) {
            long time = System.currentTimeMillis() - mRecordTime;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    overSpeech();
                }
            }, Math.max(0, 1000 - time));
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Turns the countdown orange in its last sixth; with a prompt of 60000, that is from 10000
        // ms left.
        if (millisUntilFinished <= mTopicInfo.prompt / 6) {
            mTvTime.setTextColor(0xFFFCA204);
        }
        mTvTime.setText(KDKTTimerUtils.ms2min(millisUntilFinished));
    }

    @Override
    public void render(TopicInfo data) {
        if (!isAdded()) {
            return;
        }
        TopicInfo info = data;
        mOralType = info.oralType;
        // Only textType 2 selects Chinese; every other value is evaluated as English.
        isEnglish = info.textType != 2;
        mTvExam.setText(info.text);
        // Recording is started only from here, through the countdown, so the prompt text is
        // already set when the engine reads it.
        showReadyGo();
    }

    public void resize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Commits allowing state loss, so showing the dialog after the host has saved its state
        // does not throw.
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }
}
