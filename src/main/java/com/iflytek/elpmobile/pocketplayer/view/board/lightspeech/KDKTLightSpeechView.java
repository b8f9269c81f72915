/*
 * Runs a speaking-practice panel: a light speech message from KDKTIMManager makes
 * LightSpeechPresenter fetch a topic, and the learner then records an answer that SpeechEngine
 * scores and the presenter submits. mStatus drives both onClick and changeView. SP_INIT leads
 * through the permission check and startRecord to SP_START. A second click moves to SP_LOADING and
 * ends evaluation after a delay, onEvalResult schedules autoCommit, and summitSuccess or
 * summitFailed return to SP_INIT. All delayed work shares one main-thread Handler, and several
 * paths clear all of its pending tasks at once, so scheduling one task can cancel another.
 * Attaching to a window registers for IM messages; detaching unregisters, ends any running
 * evaluation and resets the view.
 */
package com.iflytek.elpmobile.pocketplayer.view.board.lightspeech;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.NetworkUtils;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.animation.AnimationHelpler;
import com.iflytek.elpmobile.pocketplayer.entity.LogModule;
import com.iflytek.elpmobile.pocketplayer.interfaces.OnRecvLightMSCListener;
import com.iflytek.elpmobile.pocketplayer.interfaces.OnRecvResetListener;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KDKTIMManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.model.ClassType;
import com.iflytek.elpmobile.pocketplayer.model.LightMSCInfo;
import com.iflytek.elpmobile.pocketplayer.model.RecordClassBaseActionInfo;
import com.iflytek.elpmobile.pocketplayer.model.TopicInfo;
import com.iflytek.elpmobile.pocketplayer.record.OperateRecordUtils;
import com.iflytek.elpmobile.pocketplayer.util.KDKTCommonToast;
import com.iflytek.elpmobile.pocketplayer.util.permission.KDKTPermission;
import com.iflytek.elpmobile.pocketplayer.util.permission.KDKTPermissionUtils;
import com.iflytek.elpmobile.pocketplayer.util.permission.OnRequestPermissionCallback;
import com.iflytek.elpmobile.pocketplayer.view.KDKTBaseView;
import com.iflytek.elpmobile.pocketplayer.view.KDKTConfirmDialog;
import com.iflytek.englishweekly.speech.SpeechEngine;
import com.iflytek.englishweekly.speech.SpeechParam;
import com.iflytek.englishweekly.speech.ise.interfaces.IEvalCallback;
import com.iflytek.englishweekly.speech.ise.model.EvalParam;
import com.iflytek.englishweekly.speech.ise.model.SpeechRecordError;
import com.iflytek.englishweekly.speech.ise.result.IseResult;

import java.security.SecureRandom;
import java.util.List;
import java.util.UUID;

/**
 * Serves as the view side of LightSpeechPresenter (render, renderFailed, summitSuccess,
 * summitFailed) and as an observer of light speech start, end and reset messages.
 */
public class KDKTLightSpeechView extends KDKTBaseView implements OnRecvLightMSCListener, OnRecvResetListener, View.OnClickListener, LightSpeechView {

    /**
     * Preference flag that reads as true while unset, which keeps the guide text visible; render
     * and renderFailed write false the first time the panel appears.
     */
    public final static String KEY_FIRST_JOIN_LIGHTSPEECH = "KEY_FIRST_JOIN_LIGHTSPEECH";

    private LightSpeechPresenter mPresenter;
    private ImageView mStartImage;
    private ImageView mStopImage;
    private TextView mAlertText;
    private TextView mGuideText;
    private ImageView mLoadingImage;
    private View mRecordImage1;
    private View mRecordImage2;
    private SpeechEngine mSpeechEngine;
    /**
     * Bound to the main looper and shared by the animation stagger, the minimum-recording delay,
     * the topic fetch delay, auto dismiss and auto commit, so removeCallbacksAndMessages(null)
     * cancels all of them together.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Wall-clock millis at which the engine reported the start of recording; it stays zero until
     * onRecordBegin runs, and endRecord does nothing while it is zero.
     */
    private long mRecordTime = 0;
    /**
     * Shortest recording in milliseconds; endRecord postpones ending so that at least this long
     * passes after mRecordTime.
     */
    private static final int MIN_RECORD_TIME = 1000;
    private TopicInfo mTopicInfo;
    private RecordClassBaseActionInfo actionInfo;
    /**
     * Current phase, one of SP_INIT, SP_START or SP_LOADING; both onClick and changeView branch on
     * it.
     */
    private int mStatus = 0;
    private static final int SP_INIT = 0;//initialization
    private static final int SP_START = 1;//start
    private static final int SP_LOADING = 2; //scoring
    private SharedPreferences mSharedPreferences;
    private KDKTConfirmDialog mConfirmDialog;
    private boolean isBreak = false;
    String mSerialNumber;
    /**
     * Each score starts at -1 and only onEvalResult overwrites it; autoCommit sends whatever
     * values the fields hold when its delay ends.
     */
    float totalScore = -1.0f;
    float standard_score = -1.0f;
    float fluencyScore = -1.0f;
    float integrityScore = -1.0f;
    float accuracyScore = -1.0f;

    public KDKTLightSpeechView(Context context) {
        super(context);
    }

    public KDKTLightSpeechView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public KDKTLightSpeechView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        // Preferences are loaded before changeView runs because the SP_INIT branch reads the
        // first-join flag to decide whether the guide is visible.
        LayoutInflater.from(getContext()).inflate(R.layout.kdkt_zb_light_speech, this, true);
        mStopImage = findViewById(R.id.stop_icon);
        mStartImage = findViewById(R.id.speech_icon);
        mLoadingImage = findViewById(R.id.loading_icon);
        mAlertText = findViewById(R.id.speech_hint_tx);
        mGuideText = findViewById(R.id.speech_guide_tx);
        mRecordImage1 = findViewById(R.id.record_image_1);
        mRecordImage2 = findViewById(R.id.record_image_2);
        findViewById(R.id.record).setOnClickListener(this);
        mPresenter = new LightSpeechPresenter(this);
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext().getApplicationContext());
        changeView();
    }

    private void changeView() {
        // Any exception from the view updates is caught and only printed, so a failed repaint
        // leaves mStatus unchanged.
        try {
            switch (mStatus) {
                case SP_INIT:
                    mGuideText.setVisibility(isFirst() ? VISIBLE : GONE);
                    mRecordImage1.clearAnimation();
                    mRecordImage2.clearAnimation();
                    mAlertText.setVisibility(GONE);
                    mLoadingImage.clearAnimation();
                    mLoadingImage.setVisibility(GONE);
                    mStartImage.setVisibility(VISIBLE);
                    mStopImage.setVisibility(GONE);
                    break;
                case SP_START:
                    mGuideText.setVisibility(GONE);
                    mAlertText.setText("点击结束录音");
                    mLoadingImage.setVisibility(GONE);
                    mStartImage.setVisibility(GONE);
                    mStopImage.setVisibility(VISIBLE);
                    mAlertText.setVisibility(VISIBLE);
                    // Loads two separate Animation instances so each ring runs on its own timing;
                    // the second starts 200 ms later through mHandler, so clearing that handler
                    // can drop it.
                    Animation animation1 = AnimationUtils.loadAnimation(getContext(), R.anim.kdkt_speech_anim);
                    Animation animation2 = AnimationUtils.loadAnimation(getContext(), R.anim.kdkt_speech_anim);
                    mRecordImage1.startAnimation(animation1);
                    mHandler.postDelayed(() -> mRecordImage2.startAnimation(animation2), 200);
                    break;
                case SP_LOADING:
                    mGuideText.setVisibility(GONE);
                    mAlertText.setText("评分中");
                    mLoadingImage.setVisibility(VISIBLE);
                    mStartImage.setVisibility(GONE);
                    mStopImage.setVisibility(GONE);
                    mAlertText.setVisibility(VISIBLE);
                    mRecordImage1.clearAnimation();
                    mRecordImage2.clearAnimation();
                    // Shows the loading drawable; the view stays visible until another state hides
                    // it.
                    mLoadingImage.setImageResource(R.drawable.kdkt_zb_anim_loading);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isFirst() {
        // Returns false when preferences are missing, which hides the guide rather than failing.
        return mSharedPreferences != null && mSharedPreferences.getBoolean(KEY_FIRST_JOIN_LIGHTSPEECH, true);
    }

    private void saveFirst() {
        if (null != mSharedPreferences) {
            // Writes the same key as KEY_FIRST_JOIN_LIGHTSPEECH; commit saves it synchronously on
            // the calling thread.
            mSharedPreferences.edit().putBoolean("KEY_FIRST_JOIN_LIGHTSPEECH", false).commit();
        }
    }

    @Override
    public void onClick(View v) {
        // Only SP_INIT and SP_START react to a click, and a click in SP_LOADING only repaints. In
        // SP_INIT the permission result arrives later, so this repaint still shows SP_INIT and the
        // grant path repaints again.
        if (v.getId() == R.id.record) {
            switch (mStatus) {
                case SP_INIT:
                    checkPermission();
                    break;
                case SP_START:
                    endRecord();
                    break;
            }
            changeView();
        }
    }

    private void checkPermission() {
        // The cast requires the view's context to be an Activity; any other context throws
        // ClassCastException here.
        KDKTPermissionUtils.with((Activity) getContext()).permission(KDKTPermission.Group.RECORD_AUDIO).request(new OnRequestPermissionCallback("请开启麦克风权限，以正常使用录音功能") {

            @Override
            public void hasPermission(List<String> permissions, boolean isAll) {
                // With no topic loaded, fetches it again with the stored serial number and starts
                // recording only once that fetch renders. With an empty serial number nothing
                // happens at all.
                if (mTopicInfo == null) {
                    if (mPresenter != null && !TextUtils.isEmpty(mSerialNumber)) {
                        mPresenter.getTopicInfo(mSerialNumber, new LightSpeechPresenter.onGetTopicInfo() {
                            @Override
                            public void render(TopicInfo topicInfo) {
                                startRecord();
                                changeView();
                            }

                            @Override
                            public void renderFailed() {
                                KDKTCommonToast.showShort("网络异常请稍后重试");
                            }
                        });
                    }
                    return;
                }
                startRecord();
                changeView();
            }

            @Override
            public void noPermission(List<String> permissions, boolean isAll) {
                // Returns early when the permission helper has already shown its own prompt;
                // otherwise it offers a dialog leading to the app settings.
                if (hasShowNoPermissionPrompt()) return;
                showPermissionDialog("请在设置-应用-口袋课堂-权限中开启麦克风权限，以正常使用口语题功能");
            }
        });
    }

    private void startRecord() {
        if (mSpeechEngine == null) {
            // The engine instance is obtained once through the application context and reused on
            // later recordings.
            mSpeechEngine = SpeechEngine.getInstance(getContext().getApplicationContext());
        }
        // The callback is added on every start and removed again on the reset, dismiss, end and
        // detach paths.
        mSpeechEngine.addEvalCallback(mEvalCallback);
        EvalParam evalParam = new EvalParam();
        // The sound id is a random UUID with its hyphens stripped, which gives 32 hexadecimal
        // characters.
        evalParam.SndId = UUID.randomUUID().toString().replaceAll("-", "");
        // Maps oralType 2 to sentence reading and 3 to word reading; 1 and any other value fall
        // through to chapter reading.
        switch (mTopicInfo.oralType) {
            case 2:
                evalParam.EvalType = EvalParam.SeEvalType.read_sentence;
                break;
            case 3:
                evalParam.EvalType = EvalParam.SeEvalType.read_word;
                break;
            default:
            case 1:
                evalParam.EvalType = EvalParam.SeEvalType.read_chapter;
                break;
        }
        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.SPEECH.type, "speech -> startRecord : evalType = " + evalParam.EvalType.toString());
        // textType 1 selects English evaluation, and every other value selects Chinese.
        evalParam.languageType = mTopicInfo.textType == 1 ? SpeechParam.LanguageType.English : SpeechParam.LanguageType.Chinese;
        // When the engine refuses to start, mStatus stays SP_INIT, so the caller's changeView
        // keeps showing the start button.
        if (mSpeechEngine != null && !mSpeechEngine.startEvalSpeech(evalParam, mTopicInfo.text)) {
            return;
        }
        mStatus = SP_START;
    }

    private void endRecord() {
        // Ignored unless recording is under way and the engine has reported its start. mStatus
        // switches to SP_LOADING at once, so the scoring state shows during the wait. Example:
        // after 300 ms the delay is 1000 - 300 = 700 ms; after 2500 ms, max(0, -1500) gives 0.
        if (mStatus == SP_START && mRecordTime > 0) {
            long delta = System.currentTimeMillis() - mRecordTime;
            mStatus = SP_LOADING;
            if (mHandler != null) {
                mHandler.postDelayed(() -> overSpeech(), Math.max(0, (MIN_RECORD_TIME - delta)));
            }
        }
    }

    private void overSpeech() {
        if (this.mSpeechEngine != null) {
            // Ending evaluation leads the engine to report onEvalResult or onError through
            // mEvalCallback.
            mSpeechEngine.endEvalSpeech();
        }
    }

    @Override
    public void onRecvEndLightMSC(boolean isforce) {
        isBreak = true;
        // While recording, the session ends through endRecord so the answer is still scored and
        // submitted; otherwise the callback is detached and the panel hides.
        if (this.mStatus == SP_START) {
            endRecord();
        } else {
            if (this.mSpeechEngine != null) {
                mSpeechEngine.removeIEvalCallback(mEvalCallback);
            }
            setVisibility(GONE);
        }
    }

    @Override
    public void onRecvStartLightMSC(String imPlatformMsg, String serialNumber) {
        isBreak = false;
        this.mSerialNumber = serialNumber;

        // Delays the topic fetch by a random 0 to 1499 ms and passes no per-call callback to the
        // presenter.
        int activeTimeRayon = new SecureRandom().nextInt(1500);
        if (mPresenter != null && mHandler != null) {
            mSerialNumber = serialNumber;
            mHandler.postDelayed(() -> mPresenter.getTopicInfo(serialNumber, null), activeTimeRayon);
        }
    }

    public void autoDismiss(long delayMillis) {
        if (mHandler != null) {
            // Every pending handler task is cancelled before the dismiss timer is set, and a later
            // autoCommit or summitSuccess cancels that timer in turn.
            mHandler.removeCallbacksAndMessages(null);
            mHandler.postDelayed(() -> {
                mStatus = SP_INIT;
                mTopicInfo = null;
                changeView();
                if (this.mSpeechEngine != null) {
                    mSpeechEngine.removeIEvalCallback(mEvalCallback);
                }
                // The practice-done event goes out only for recorded classes, carrying the
                // actionInfo from the last accepted start message.
                if (KDKTManager.getInstance().classType == ClassType.RECORD) {
                    KDKTIMManager.getInstance().sendPractiseDoneEvent(actionInfo);
                }
                setVisibility(GONE);
            }, delayMillis);
        }
    }

    @Override
    public void summitSuccess() {
        // Resets to SP_INIT and drops the topic, so the next session has to fetch a new one;
        // clearing the handler also cancels any pending auto dismiss.
        mStatus = SP_INIT;
        mTopicInfo = null;
        changeView();
        if (this.mSpeechEngine != null) {
            mSpeechEngine.removeIEvalCallback(mEvalCallback);
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (KDKTManager.getInstance().classType == ClassType.RECORD) {
            KDKTIMManager.getInstance().sendPractiseDoneEvent(actionInfo);
        }
        setVisibility(GONE);
    }

    @Override
    public void summitFailed() {
        // Keeps mTopicInfo and the registered callback, so the learner can record again without a
        // new fetch.
        KDKTCommonToast.showShort("提交失败，请重试");
        mStatus = SP_INIT;
        changeView();
    }

    @Override
    public void render(TopicInfo topicInfo) {
        this.mTopicInfo = topicInfo;
        setVisibility(VISIBLE);
        AnimationHelpler.downAnimationIn(this, 300);
        if (isFirst()) {
            saveFirst();
        }
    }

    @Override
    public void renderFailed() {
        KDKTCommonToast.showShort("网络异常,请稍后重试");
        setVisibility(VISIBLE);
        AnimationHelpler.downAnimationIn(this, 300);
        if (isFirst()) {
            saveFirst();
        }
    }

    @Override
    public void onRecvResetView() {
        // Recording is captured before the reset so the engine is told to end only when an
        // evaluation was actually in progress.
        boolean recording = mStatus == SP_START || mStatus == SP_LOADING;
        mStatus = SP_INIT;
        mTopicInfo = null;
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        changeView();
        if (mSpeechEngine != null) {
            mSpeechEngine.removeIEvalCallback(mEvalCallback);
            if (recording) {
                mSpeechEngine.endEvalSpeech();
            }
        }
        setVisibility(GONE);
    }

    /**
     * LightSpeech
     */
    @Override
    public void onRecvStartLightMSC(LightMSCInfo lightMSCInfo) {
        isBreak = false;
        // Messages with a nonzero answer or publish status are ignored entirely, including the
        // serial number they carry.
        if (lightMSCInfo.answerStatus != 0 || lightMSCInfo.publishStatus != 0) {
            return;
        }
        this.actionInfo = lightMSCInfo.info;
        if (actionInfo != null && lightMSCInfo.pushTime > 0) {
            // pushTime is treated as seconds; for example, 30 schedules the dismissal after 30000
            // ms.
            autoDismiss(lightMSCInfo.pushTime * 1000);
        }
        if (mPresenter != null) {
            mSerialNumber = lightMSCInfo.serialNumber;
            // Unlike the other start handler, this one fetches the topic immediately, without a
            // random delay.
            mPresenter.getTopicInfo(mSerialNumber, null);
        }
    }

    @Override
    public void onRecvEndLightMSC(String serialNumber, String imPlatformMsg) {
        // Ends the session the same way as the boolean overload: recording finishes and is scored,
        // and any other state hides the panel.
        isBreak = true;
        if (this.mStatus == SP_START) {
            endRecord();
        } else {
            if (this.mSpeechEngine != null) {
                mSpeechEngine.removeIEvalCallback(mEvalCallback);
            }
            setVisibility(GONE);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The view receives IM messages only while it is attached to a window.
        KDKTIMManager.getInstance().addObserver(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels pending tasks and stops a running evaluation before resetting, so no delayed
        // overSpeech or submit fires after detach.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mSpeechEngine != null) {
            mSpeechEngine.removeIEvalCallback(mEvalCallback);
            if (mStatus == SP_START || mStatus == SP_LOADING) {
                mSpeechEngine.endEvalSpeech();
            }
        }
        mStatus = SP_INIT;
        changeView();
        KDKTIMManager.getInstance().deleteObserver(this);
        super.onDetachedFromWindow();
    }

    private final IEvalCallback mEvalCallback = new IEvalCallback() {
        @Override
        public void onRecordBegin(String sndId) {
            // Setting the start time is what lets endRecord act on the next click.
            mRecordTime = System.currentTimeMillis();
        }

        @Override
        public void onRecordEnd() {

        }

        @Override
        public void onPcmSaved(String sndId, String pcmFile) {
        }

        @Override
        public void onError(final SpeechRecordError error) {
            // The toast and reset happen only during an active session; an unknown network type
            // picks the network message, and anything else picks the no-sound message. The failure
            // is recorded in either case.
            if (mStatus == SP_START || mStatus == SP_LOADING) {
                KDKTCommonToast.showShort(NetworkUtils.getNetworkType() == NetworkUtils.NetworkType.NETWORK_UNKNOWN ? "网络异常，请稍后再试" : "没有检测到声音");
                mStatus = SP_INIT;
                changeView();
            }
            OperateRecordUtils.speechTestResult(OperateRecordUtils.SpeechResultType.FAIL);
            if (error != null) {
                KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.SPEECH.type, "SpeechRecordError:errorCode:" + error.getErrorCode() + ", errorMsg:" + error.getErrorDesc());
            }
        }

        @Override
        public void onEvalResult(String sndId, IseResult result, String path) {
            OperateRecordUtils.speechTestResult(OperateRecordUtils.SpeechResultType.SUCCESS);
            // For textType 1 each engine score is multiplied by 20, so 4.5 becomes 90; other text
            // types keep the engine value.
            totalScore = mTopicInfo.textType == 1 ? result.total_score * 20 : result.total_score;
            standard_score = mTopicInfo.textType == 1 ? result.standard_score * 20 : result.standard_score;
            fluencyScore = mTopicInfo.textType == 1 ? result.fluency_score * 20 : result.fluency_score;
            integrityScore = mTopicInfo.textType == 1 ? result.integrity_score * 20 : result.integrity_score;
            accuracyScore = mTopicInfo.textType == 1 ? result.accuracy_score * 20 : result.accuracy_score;
            // Submission waits 1 ms, or a random 0 to 1499 ms when the class type is LIVE.
            int activeTimeRayon = 1;
            int random = new SecureRandom().nextInt(1500);
            if (KDKTManager.getInstance().classType == ClassType.LIVE) {
                activeTimeRayon = random;
            }
            autoCommit(activeTimeRayon);
        }

        @Override
        public void onSoundEnergy(int volume) {

        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {

        }
    };

    public void autoCommit(long delayTimeMillis) {
        if (mPresenter != null && mHandler != null) {
            // Clearing the handler here also cancels an auto dismiss timer set by
            // onRecvStartLightMSC. The submit is skipped if the topic was cleared before the delay
            // ends.
            mHandler.removeCallbacksAndMessages(null);
            mHandler.postDelayed(() -> {
                if (mTopicInfo != null) {
                    mPresenter.submitOralAnswer(mTopicInfo.serialNumber,
                            totalScore,
                            standard_score,
                            fluencyScore,
                            integrityScore,
                            accuracyScore);
                }
            }, delayTimeMillis);
        }
    }

    private void showPermissionDialog(String msg) {
        // Confirm dismisses the dialog and opens the app's settings page; the cancel handler does
        // nothing here.
        mConfirmDialog = new KDKTConfirmDialog(getContext()).setConfirmOnclick(new KDKTConfirmDialog.KDKTConfirmOnclick() {
            @Override
            public void onConfirm(KDKTConfirmDialog kdktConfirmDialog) {
                kdktConfirmDialog.dismiss();
                KDKTPermissionUtils.gotoDetailSettings(getContext());
            }

            @Override
            public void onCancel(KDKTConfirmDialog kdktConfirmDialog) {

            }
        }).setCancle("取消").setConfirm("去开启").setTitle(msg);
        mConfirmDialog.show();
    }
}
