/*
 * Runs one recorded AI-class session as an ordered list of AIAction steps (video, homework
 * exercise, atlas, out exam), which AIRecordClassActionHelper supplies and this activity shows
 * through VideoPlayer or AIWebview. initView restores the AIRecord into the KDKTManager singleton
 * and wires one action helper into every view, and initData starts the AILoginHelper flow.
 * onLoginFlowDone loads the resources and calls checkAIFlow, which picks a report, an entry test,
 * the initial atlas or beginAction. From there doAction may play a transition animation, and
 * doRealAction then shows the step by its type. The completion callbacks (video done, practice
 * done, out exam done, atlas done) advance through doNextAction until the helper returns null,
 * which ends the flow in onActionDone. The steps share the current action in mAction, the
 * isOver/hasFinished/isBeginAI flags and the singleton's login data, and mHandler drives the
 * heartbeat and study-time timers, which release() stops exactly once.
 */
package com.iflytek.elpmobile.pocketplayer.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.Utils;
import com.iflytek.elpmobile.network.http.ResponseHandler;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.aiclass.AIEneryRainContainerView;
import com.iflytek.elpmobile.pocketplayer.aiclass.IAIActionDelegate;
import com.iflytek.elpmobile.pocketplayer.aiclass.KDKTAIClassBasePlayControllerView;
import com.iflytek.elpmobile.pocketplayer.aiclass.KDKTAIClassPlayControllerView;
import com.iflytek.elpmobile.pocketplayer.aiclass.OnAIClassControllerListener;
import com.iflytek.elpmobile.pocketplayer.aicorrect.KDKTAICorrectView;
import com.iflytek.elpmobile.pocketplayer.aicorrect.mode.AICorrectResource;
import com.iflytek.elpmobile.pocketplayer.aicorrect.presenter.ICorrectResourceCallback;
import com.iflytek.elpmobile.pocketplayer.base.KDKTAppCompatActivity;
import com.iflytek.elpmobile.pocketplayer.constant.NetworkConstants;
import com.iflytek.elpmobile.pocketplayer.entity.AIClassFlowStep;
import com.iflytek.elpmobile.pocketplayer.entity.LogModule;
import com.iflytek.elpmobile.pocketplayer.event.KDKTBaseObserver;
import com.iflytek.elpmobile.pocketplayer.helper.AILoginHelper;
import com.iflytek.elpmobile.pocketplayer.helper.AIMoudleHelper;
import com.iflytek.elpmobile.pocketplayer.helper.AIRecordClassActionHelper;
import com.iflytek.elpmobile.pocketplayer.helper.HxGuideLearningHelper;
import com.iflytek.elpmobile.pocketplayer.main.AILearningResponseCallback;
import com.iflytek.elpmobile.pocketplayer.main.IAILearningListener;
import com.iflytek.elpmobile.pocketplayer.main.KDKTConfig;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.CustomServiceManager;
import com.iflytek.elpmobile.pocketplayer.manager.KDKTIMManager;
import com.iflytek.elpmobile.pocketplayer.manager.KDKTTICManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.message.UiMessageUtils;
import com.iflytek.elpmobile.pocketplayer.model.AIAction;
import com.iflytek.elpmobile.pocketplayer.model.AIActionType;
import com.iflytek.elpmobile.pocketplayer.model.AILoginInfo;
import com.iflytek.elpmobile.pocketplayer.model.AIRecommonRound;
import com.iflytek.elpmobile.pocketplayer.model.AIRecord;
import com.iflytek.elpmobile.pocketplayer.model.AIResource;
import com.iflytek.elpmobile.pocketplayer.model.AIResourceGraph;
import com.iflytek.elpmobile.pocketplayer.model.AIStudy;
import com.iflytek.elpmobile.pocketplayer.model.AIUserStudyProgress;
import com.iflytek.elpmobile.pocketplayer.model.AIVideoType;
import com.iflytek.elpmobile.pocketplayer.model.AtlasPointStatus;
import com.iflytek.elpmobile.pocketplayer.model.ChallengeStatus;
import com.iflytek.elpmobile.pocketplayer.model.ClassType;
import com.iflytek.elpmobile.pocketplayer.model.CustomTaskInfo;
import com.iflytek.elpmobile.pocketplayer.model.FeedBackInfo;
import com.iflytek.elpmobile.pocketplayer.model.InteractInfo;
import com.iflytek.elpmobile.pocketplayer.model.KDKTUserCredit;
import com.iflytek.elpmobile.pocketplayer.model.PkTaskType;
import com.iflytek.elpmobile.pocketplayer.model.QuitSdkParam;
import com.iflytek.elpmobile.pocketplayer.model.repository.RepositoryParams;
import com.iflytek.elpmobile.pocketplayer.network.host.HostManger;
import com.iflytek.elpmobile.pocketplayer.observer.KDKTUserStatusObservable;
import com.iflytek.elpmobile.pocketplayer.presenter.aiRecord.KDKTAIRecordPresenter;
import com.iflytek.elpmobile.pocketplayer.record.OperateRecordUtils;
import com.iflytek.elpmobile.pocketplayer.util.AudioPlayerUtils;
import com.iflytek.elpmobile.pocketplayer.util.CollectionUtils;
import com.iflytek.elpmobile.pocketplayer.util.DateTimeUtils;
import com.iflytek.elpmobile.pocketplayer.util.FullScreenUtils;
import com.iflytek.elpmobile.pocketplayer.util.KDKTCommonToast;
import com.iflytek.elpmobile.pocketplayer.util.LearnTimeHelper;
import com.iflytek.elpmobile.pocketplayer.util.SkinUtils;
import com.iflytek.elpmobile.pocketplayer.util.screencapture.KDKTScreenCapture;
import com.iflytek.elpmobile.pocketplayer.view.DispatchEventFrameLayout;
import com.iflytek.elpmobile.pocketplayer.view.KDKTExceptionalPromptView;
import com.iflytek.elpmobile.pocketplayer.view.KDKTLeaveClassDialog;
import com.iflytek.elpmobile.pocketplayer.view.KDKTScreenCaptureView;
import com.iflytek.elpmobile.pocketplayer.view.aiclass.AIClassInteractView;
import com.iflytek.elpmobile.pocketplayer.view.aiclass.AIWebview;
import com.iflytek.elpmobile.pocketplayer.view.aiclass.AnimationVideoPlayer;
import com.iflytek.elpmobile.pocketplayer.view.aiclass.KDKTAIStudyTaskListPopupWindow;
import com.iflytek.elpmobile.pocketplayer.view.aiclass.KDKTLearnTimeTipDialog;
import com.iflytek.elpmobile.pocketplayer.view.aiclass.VideoPlayer;
import com.iflytek.elpmobile.pocketplayer.view.aiclass.chart.AIChartNewContainerView;
import com.iflytek.elpmobile.pocketplayer.view.aiclass.chart.OnAIChartListener;
import com.iflytek.elpmobile.pocketplayer.view.aiclass.fillPoint.FillPointDialog;
import com.iflytek.elpmobile.pocketplayer.view.aiclass.fillPoint.KDKTUserLevel;
import com.iflytek.elpmobile.pocketplayer.view.aiclass.pk.KDKTAIClassPKDialog;
import com.iflytek.elpmobile.pocketplayer.view.aiclass.pk.result.KDKTAIClassPKRankResultDialog;
import com.iflytek.elpmobile.pocketplayer.view.aiclass.pk.result.KDKTAIClassPKResultDialog;
import com.iflytek.elpmobile.pocketplayer.view.aiclass.rest.IRestListener;
import com.iflytek.elpmobile.pocketplayer.view.danmaku.DanmakuView;
import com.iflytek.elpmobile.pocketplayer.view.dialog.KDKTExceptionDialog;
import com.iflytek.elpmobile.pocketplayer.view.knowledgemark.KDKTMarkPopupWindow;
import com.iflytek.elpmobile.pocketplayer.view.knowledgemark.aiclass.AIClassMarksInfo;
import com.iflytek.elpmobile.pocketplayer.view.noobguide.KDKTNoobGuideHintDialog;
import com.tencent.ticsdk.core.TICManager;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class KDKTAIClassActivity extends KDKTAppCompatActivity implements View.OnClickListener, KDKTExceptionalPromptView.OnPromptClickListener, OnAIClassControllerListener, AILoginHelper.ILoginFlow, AIRecordClassActionHelper.OnActionHelper, IAIActionDelegate, TICManager.TICIMStatusListener, KDKTAIRecordPresenter.IRecommendRoundDataListener, FillPointDialog.OnFillPointClickListener, KDKTAIRecordPresenter.IUserFinishStudyListener, KDKTAIRecordPresenter.INextAIResourceListener, AILoginHelper.IGetCredit, LearnTimeHelper.ITimeCutDownListener, VideoPlayer.IAIVideoPlayer, AIWebview.IAIWebview, AIClassInteractView.InteractCallback {

    /**
     * Registered in registerAppStatusChangedListener from onCreate and unregistered in release;
     * kept in a field because unregistering needs the same instance.
     */
    private Utils.OnAppStatusChangedListener mAppStatusListener;
    /**
     * Key used to read the AIRecord from the launching intent's extras or from saved state, and to
     * write it back in onSaveInstanceState.
     */
    public static final String KEY_AI_RECORD = "ai_record";
    /**
     * Passed to mLearnTimeHelper.start in onLoginFlowDone (skipped when isZXS); when that helper
     * calls onTimeOut, the activity requests the user's credit.
     */
    private static final int USER_CREDIT_MIN_TIME = 300000;
    private final String TAG = KDKTAIClassActivity.class.getSimpleName();
    /**
     * Guards release(), because both finish() and onDestroy() call it and the teardown (logout,
     * classroom quit, quit listener callback) must happen only once.
     */
    private boolean isReleased = false;
    /**
     * True when the activity itself paused a playing video (onPause, mic invite, guide rendering);
     * resumeAiRecord then restarts playback instead of only showing the loading state.
     */
    private boolean isAutoPause = false;
    /**
     * True between onPause and onResume. resumeAiRecord returns early while it is set, and UI
     * messages 210/211 skip pauseAiRecord so pausing work is not repeated.
     */
    private boolean isActivityPause = false;
    /**
     * Main flow finished. Set in onActionDoneNormalFlow and cleared when playback restarts or the
     * task list seeks; while true, pauseAiRecord saves no local progress and onVideoPlay restarts
     * the whole flow when there is no atlas.
     */
    private boolean isOver = false;
    /**
     * Set from the same argument as isOver in onActionDoneNormalFlow but not cleared by playback;
     * it is reported to the quit listener, makes doRealAction skip ATLAS actions and marks the
     * correction view as finished.
     */
    private boolean hasFinished = false;
    /**
     * Set once the main flow has started (beginAction or a task-list seek). leaveClass logs
     * per-action close data only after this, and pauseAiRecord saves server progress only while it
     * holds and isOver does not.
     */
    private boolean isBeginAI = false;

    /**
     * Set when an ATLAS action is shown; the next knowledge video then calls showNewStudyGuide
     * unless the record isSchool.
     */
    private boolean isNeedCheckStudy = false;// 是否需要显示学习引导

    /**
     * Milliseconds at which the current study-time interval began; it stays 0 until startStudy
     * succeeds, so onPause and onResume leave the report timer alone before then.
     */
    private long studyTimeStamp = 0;
    /**
     * Set by the first startHeartBeat; onForeground restarts the heartbeat only after it has been
     * started once, so going to the background before login does not start it.
     */
    private boolean isStartHeart = false;
    /**
     * Makes OperateRecordUtils.start run at most once per activity; it is set only after a call
     * actually sends.
     */
    private boolean isPostStartOperation = false;
    /**
     * resumeAiRecord clears this flag, so returning from a capture neither restarts playback nor
     * shows the video loading state.
     */
    private boolean startScreenCapture = false;//是否正在截图

    private VideoPlayer mVideoPlayer;
    private AIWebview mAIWebview;
    private AnimationVideoPlayer animationVideoPlayer;

    /**
     * Created lazily by getObserver; initView registers it with KDKTIMManager and release clears
     * and removes it.
     */
    private KDKTBaseObserver mObserver;
    private KDKTAIClassPlayControllerView mControllerView;
    public AIChartNewContainerView chartView;
    private DanmakuView mDanmakuView;
    private AIEneryRainContainerView mEneryRainView;

    private KDKTAICorrectView vCorrect;
    private KDKTAIClassBasePlayControllerView mKDKTGestureScrollSettingView;

    private AILoginHelper mLoginHelper;
    private AIRecordClassActionHelper mActionHelper;
    private AIMoudleHelper mMoudleHelper;
    private LearnTimeHelper mLearnTimeHelper;

    /**
     * The action currently on screen, assigned in doRealAction and cleared when doAction receives
     * null. During a transition animation it still holds the previous action, and most recording
     * calls read it rather than the helper's current action.
     */
    private AIAction mAction;
    /**
     * Taken from the singleton in initData; pauseAiRecord, onActionDoneNormalFlow and
     * onSaveInstanceState use this copy even if the singleton is reset later.
     */
    private AIRecord mAIRecord;

    private KDKTLeaveClassDialog mLeaveDialog;
    private KDKTScreenCaptureView screenCaptureView;
    /**
     * The last dialog shown by showFillPointDialog; onNextResourceSuccess and onFinishStudySuccess
     * act only while it is still visible, so late responses after it closes are dropped.
     */
    private FillPointDialog fillPointDialog;
    /**
     * True while the opening guide animation plays in onLoginFlowDone; reset when the animation
     * ends, or at once when isHx or an exception skips the animation.
     */
    private boolean isPlayGuide;
    /**
     * True when leaving is user-driven (closeRoom, finish); reset in onResume and holdClass, and
     * also set by the HX_APP_LIVE_FAKE_PAUSE_STATUS event. playPauseVideo plays its audio only
     * while it is false.
     */
    private boolean mIsSelfLeave;
    /**
     * Set in onLoginFlowDone after the login flow succeeds.
     */
    private boolean joinRoomSuccess = false;// 是否已进入课程
    private Button btnEndVideo;

    private HxGuideLearningHelper mGuideLearningHelper;
    /**
     * True while the entry test chosen in checkAIFlow is shown, and cleared by onStartLearning;
     * while true, resume and pause leave the danmaku, the PK refresh and the rest prompt
     * untouched.
     */
    private boolean isInEnterRoomExam = false;

    static {
        // The static block loads the ijkplayer native libraries once per class load, before any
        // VideoPlayer in this activity can create a player.
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
    }

    @Override
    public void updateTopicImageUrl(String url) {
        if (mActionHelper != null) {
            AIAction currentAction = mActionHelper.getCurrentAction();
            if (currentAction != null) {
                if (currentAction.isHomeWork() && currentAction.data instanceof AIResource.Exercise) {
                    AIResource.Exercise exercise = (AIResource.Exercise) currentAction.data;
                    exercise.subjectiveUrl = url;
                }
            }
        }
    }

    private HxGuideLearningHelper getGuideLearningHelper() {
        // Lazily created. The callback reports the page as loaded only when neither mVideoPlayer
        // nor mAIWebview is loading, and it dereferences both without null checks.
        if (mGuideLearningHelper == null) {
            mGuideLearningHelper = new HxGuideLearningHelper(new HxGuideLearningHelper.OnGuideLearnListener() {
                @Override
                public boolean isActivityLoaded() {
                    return !mVideoPlayer.isLoading() && !mAIWebview.isLoading();
                }
            });
        }
        return mGuideLearningHelper;
    }

    @Override
    public int bindLayout() {
        return R.layout.kdkt_zb_activity_ai_record;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base class sets up the layout and calls initView and initData, so by the next line
        // the views and helpers may already exist.
        super.onCreate(savedInstanceState);


        // When isHx, subscribing to remote audio is turned off, and output goes to the speaker on
        // the media volume stream before the foreground/background listener is registered.
        if (KDKTManager.getInstance().isHx()) {
            writeInfoLog(TAG, "onCreate 取消订阅声音");
            KDKTTICManager.getInstance().muteAllRemoteAudio(true);
            KDKTTICManager.getInstance().setAudioRouteSpeaker();
            KDKTTICManager.getInstance().setSystemVolumeTypeMedia();
        }

        registerAppStatusChangedListener();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        DispatchEventFrameLayout view_parent = findViewById(R.id.view_parent);
        // The danmaku view is added as a motion listener on the parent layout, so touches that
        // reach other children are also dispatched to it.
        mDanmakuView = findViewById(R.id.danmaku_view);
        mEneryRainView = findViewById(R.id.enery_rain_view);
        view_parent.addOnMotionEventListener(mDanmakuView);

        // The AIRecord must be in the singleton before anything else runs; if neither the saved
        // state nor the intent supplied one, the screen shows a toast and closes.
        restoreAiRecord(savedInstanceState);
        if (KDKTManager.getInstance().aiRecord == null) {
            KDKTCommonToast.showShort("进房参数异常，请重新进入");
            finish();
            return;
        }

        // Every step after this depends on the guide helper, and a failed init ends initView
        // before the players are looked up; initData re-fetches mAIWebview for that case.
        if (!getGuideLearningHelper().init(this)) {
            //如果初始化失败直接关闭界面
            finish();
            return;
        }

        // The module helper must exist before initAIModule, which returns at once on null and
        // otherwise registers the modules chosen for the current host.
        mMoudleHelper = new AIMoudleHelper(this);
        initAIModule();

        mVideoPlayer = findViewById(R.id.video_player);
        // Full screen is applied once the video player exists; later resizes come through
        // resizeDone.
        FullScreenUtils.showFullScreen(getWindow());
        animationVideoPlayer = findViewById(R.id.animation_video_player);
        mVideoPlayer.setListener(this);
        mAIWebview = findViewById(R.id.ai_webview);

        mAIWebview.setListener(this);
        mControllerView = findViewById(R.id.ai_controller);
        mKDKTGestureScrollSettingView = findViewById(R.id.ai_gesture);
        mControllerView.setGestureScrollSettingView(mKDKTGestureScrollSettingView);
        mControllerView.setOnControllerListener(this);
        mControllerView.setVideoPlayer(mVideoPlayer.getVideoView());
        chartView = mControllerView.getChartView();
        // The chart stays hidden and not clickable until showChart(action) enables it for eligible
        // videos when isZXS.
        chartView.setVisibility(View.GONE);
        chartView.setClickable(false);
        chartView.setOnChatListener(new OnAIChartListener() {
            @Override
            public void onEnterVipCenter(String skipUrl) {
                // Hands the skip URL to the quit listener, if one is still referenced, and closes
                // the class.
                KDKTManager.IQuitAIRecordListener iQuitAIRecordListener = KDKTManager.getInstance().getIQuitAIRecordListenerByRef();
                if (iQuitAIRecordListener != null) {
                    iQuitAIRecordListener.onEnterVipCenter(skipUrl);
                }
                finish();
            }

            @Override
            public void onClick(View view) {
                // Opens the chart at the playback position in milliseconds (0 without a
                // controller), hides the controls, and then pauses and logs through onShowChart.
                int position = 0;
                if (mControllerView != null) {
                    position = mControllerView.getPlayCurrentPosition();
                }
                chartView.showChart(position);

                mControllerView.dismissControllerView();
                KDKTAIClassActivity.this.onShowChart();

            }

            @Override
            public void onCheckFail() {
                // A failed chart check undoes the pause done by onClick; posting to the video view
                // runs the resume after the current UI work.
                mVideoPlayer.post(new Runnable() {
                    @Override
                    public void run() {
                        mVideoPlayer.play();
                        mMoudleHelper.resumeDanmaku();
                        mControllerView.changePlayStatus(true);
                    }
                });
            }

            @Override
            public void onUpdateNewMessageCount(int count) {
                // The unread count goes to the web page only while the web view is visible.
                if (mAIWebview != null && mAIWebview.getVisibility() == View.VISIBLE) {
                    mAIWebview.askRemindNumber(count);
                }
            }
        });
        findViewById(R.id.back_button).setOnClickListener(this);
        screenCaptureView = findViewById(R.id.fl_screen_capture);

        // One action helper is shared by the video player, the web view, the controller and the
        // module helper, so every part reads the same current action and timeline.
        mActionHelper = new AIRecordClassActionHelper(this);
        mVideoPlayer.setControllerView(mControllerView);
        mVideoPlayer.setActionHelper(mActionHelper);
        mAIWebview.setActionHelper(mActionHelper);
        mControllerView.setActionHelper(mActionHelper);
        mControllerView.setModuleHelper(mMoudleHelper);
        mMoudleHelper.setActionHelper(mActionHelper);
        mMoudleHelper.setVideoPlayer(mVideoPlayer);

        //首次打开进度条不可点击
        mControllerView.setShowProgress(false, false);
        // Interaction and danmaku modules are attached here; the danmaku view stays hidden until
        // onRenderStart shows it for a knowledge video.
        mMoudleHelper.initInteract(this);
        mDanmakuView.setVisibility(View.GONE);
        mMoudleHelper.setDanmakuView(mDanmakuView, mEneryRainView);

        vCorrect = findViewById(R.id.view_correct);
        vCorrect.setVisibility(View.GONE);
        vCorrect.setCorrectResourceCallback(new ICorrectResourceCallback() {
            @Override
            public void onCorrectResource(AICorrectResource resource) {
                // The correction resource is stored on both the singleton and the helper, so later
                // reads such as in onLoginFlowDone see it.
                KDKTManager.getInstance().aiCorrectResource = resource;
                if (mActionHelper != null) {
                    mActionHelper.setAICorrectResource(resource);
                }
                // 从第一个订正资源开始
                AIAction firstCorrectAction = mActionHelper.getFirstCorrectAIAction();
                // With no previous action, doAction skips the transition animation and shows the
                // first correction step at offset 0.
                doAction(null, firstCorrectAction, 0);
            }
        });
        KDKTUserStatusObservable.getInstance().addObserver(this);
        CustomServiceManager.getInstance().setMicStatusListener(new CustomServiceManager.OnMicStatusListener() {
            @Override
            public void onMicInvite(String ext) {
                // A microphone invitation pauses the video, danmaku and play button and sets
                // isAutoPause, so resumeAiRecord resumes playback afterwards.
                if (chartView != null && mMoudleHelper != null) {
                    chartView.dismissSoBotDialog();
                    mVideoPlayer.pause();
                    mMoudleHelper.pauseDanmaku();
                    mControllerView.changePlayStatus(false);
                    isAutoPause = true;
                }
            }

            @Override
            public void onMicEndConnect() {


            }

            @Override
            public void onTICUserSigExpired() {

            }

            @Override
            public void onTICForceOffline() {

            }
        });

        KDKTAIStudyTaskListPopupWindow studyTaskPop = mControllerView.getStudyTaskPop();
        if (studyTaskPop != null) {
            // Task-list selection: ignored while seeking is disabled. When canSkipKnowledgeVideo
            // is false, it cannot pass the first knowledge video not yet played; for example, with
            // that video at index 3, choosing index 5 only shows a toast.
            studyTaskPop.setOnSeekActionListener(action -> {
                //特殊情况如加载中
                if (mMoudleHelper != null && mMoudleHelper.isDisableSeek()) {
                    return;
                }
                if (action == null || mActionHelper == null || mControllerView == null) {
                    return;
                }
                AIAction nonExerciseVideoAction = mActionHelper.getFirstUnPlayedKnowledgeVideo();

                if (KDKTManager.getInstance().aiRecord != null && !KDKTManager.getInstance().aiRecord.canSkipKnowledgeVideo) {
                    if (nonExerciseVideoAction != null && action.index > nonExerciseVideoAction.index) {
                        KDKTCommonToast.showShort("观看视频才可进入下一环节哦~");
                        return;
                    }
                }

                // A jump restarts the main flow even after it was over, so both flags are reset
                // before the step is shown.
                isBeginAI = true;
                isOver = false;
                int toPos = action.startTimestamp;
                // Converted from milliseconds to seconds, because forwardRecord and the timeline
                // use second-based timestamps.
                int currentPos = mControllerView.getCurrentActionPosition() / 1000;
                AIAction seekAction = mActionHelper.getActionFromAction(action);
                mActionHelper.postStudyListEvent(seekAction);
                // Way 4 marks this jump as made from the task list; the step is then shown by
                // doRealAction directly, without transition animation, from its start.
                forwardRecord(4, action, currentPos, toPos);
                if (seekAction != null) {
                    studyTaskPop.dismiss();
                    doRealAction(action, 0);
                }
            });
        }

        // LearnTimeHelper follows this activity's lifecycle and reports through onTimeOut, which
        // triggers a credit fetch.
        mLearnTimeHelper = new LearnTimeHelper(getLifecycle());
        mLearnTimeHelper.setListener(this);
        KDKTIMManager.getInstance().addObserver(getObserver());

        // Registers the handler that lets the HX_APP_LIVE_FAKE_PAUSE_STATUS event set
        // mIsSelfLeave.
        setObserver();
    }

    private void initAIModule() {
        // The module set depends on the host: isZXS gets PK board, interaction and study rest;
        // isHx gets none; any other host also gets danmaku and partner.
        if (mMoudleHelper == null) {
            return;
        }
        mMoudleHelper.setListener(new AIMoudleHelper.MoudleListener() {
            @Override
            public int getPlayCurrentPosition() {
                if (mControllerView == null) {
                    return 0;
                }
                return mControllerView.getPlayCurrentPosition();
            }

            @Override
            public void setDanmakuSwitchVisible(boolean visible) {
                if (mControllerView != null) {
                    mControllerView.setDanmakuSwitchVisible(visible);
                }
            }
        });
        if (HostManger.getInstance().isZXS()) {
            mMoudleHelper.regist(new AIMoudleHelper.AIModule[]{AIMoudleHelper.AIModule.PK_BOARD,
                    AIMoudleHelper.AIModule.INTERACT, AIMoudleHelper.AIModule.STUDY_REST});
            return;
        }
        if (KDKTManager.getInstance().isHx()) {
            mMoudleHelper.regist(new AIMoudleHelper.AIModule[0]);
            return;
        }
        mMoudleHelper.regist(new AIMoudleHelper.AIModule[]{AIMoudleHelper.AIModule.PK_BOARD,
                AIMoudleHelper.AIModule.DANMAKU, AIMoudleHelper.AIModule.INTERACT, AIMoudleHelper.AIModule.PARTNER,
                AIMoudleHelper.AIModule.STUDY_REST});
    }

    @Override
    public void initData() {
        // Shows the loading prompt and starts the login flow; the outcome arrives later in
        // onLoginFlowDone or onLoginFlowFail.
        mAIRecord = KDKTManager.getInstance().aiRecord;
        mPromptView.show(KDKTExceptionalPromptView.KDKTExceptionType.LOADING, R.string.kdkt_zb_loading_text);
        mLoginHelper = new AILoginHelper() {
            @Override
            public void onResourceGraphSuccess(AIResourceGraph graph) {
                if (mActionHelper == null) {
                    return;
                }
                KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "获取图谱数据成功");
                mActionHelper.setResourceGraph(graph);
            }

            @Override
            public void onHxBoardStatus(boolean isOpen, Boolean includeSelf) {
                // Guide board status is forwarded only when the event includes this user.
                if (includeSelf) {
                    getGuideLearningHelper().onHxBoardStatus(isOpen);
                }
            }

        };
        getGuideLearningHelper().setLoginHelper(mLoginHelper);
        // initView can return before it reaches the web view, so the view is looked up and its
        // listener set here if needed.
        if (mAIWebview == null) {
            mAIWebview = findViewById(R.id.ai_webview);
            mAIWebview.setListener(this);
        }
        mAIWebview.setLoginHelper(mLoginHelper);
        mLoginHelper.setILoginFlow(this);
        mLoginHelper.setIGetCredit(this);
        mLoginHelper.startFlow();
    }

    @Override
    public void promptClick() {
        if (KDKTManager.getInstance().aiRecord == null) {
            return;
        }
        if (mLoginHelper == null) {
            return;
        }
        if (mPromptView != null) {
            mPromptView.show(KDKTExceptionalPromptView.KDKTExceptionType.LOADING, R.string.kdkt_zb_loading_text);
        }
        mLoginHelper.nextFlow();
    }

    /**
     * ****AIClassControllerListener*****
     */
    @Override
    public void onSeekTo(int progress, int type) {
        if (mMoudleHelper != null && mMoudleHelper.isDisableSeek()) {
            return;
        }
        if (mMoudleHelper != null) {
            mMoudleHelper.resumeDanmaku();
        }
        AIAction currAction = mActionHelper.getCurrentAction();
        int currentPos = mControllerView.getCurrentActionPosition() / 1000;
        AIAction seekAction = mActionHelper.getActionFromProgress(currentPos, progress);

        if (mVideoPlayer != null) {
            // Forces the player to record before the action changes, so the time watched on the
            // current video is kept.
            mVideoPlayer.forceRecord();
        }
        if (currAction != null && seekAction != null && mActionHelper != null && currAction.isKnowledgeVideo() && seekAction.isHomeWork() && TextUtils.equals(currAction.subjectId, seekAction.subjectId)) {
            // When the helper redirects to the last-step exercise, only the seek log and node
            // progress are updated here and no new action is started.
            if (mActionHelper.checkGotoLastStepExercise(currAction)) {
                forwardRecord(type, seekAction, currentPos, progress);
                judgeSetNodeProgress(currAction, seekAction);
                return;
            }
        }

        if (KDKTManager.getInstance().isAILearningModule()) {
            if (KDKTManager.getInstance().aiLoginInfo != null && !KDKTManager.getInstance().aiLoginInfo.isAIFinished()) {
                if (currAction != null && seekAction != null && currAction.isKnowledgeVideo() && !currAction.isKnowledgeLearned && currAction.index < seekAction.index && !currAction.isLearnDialogTipShowed && currAction.isHasExercise) {
                    AIAction knowledgeAction = mActionHelper.getKnowledgeActionFromList(currAction);
                    // The tip appears when the time studied is under 30% of the video; for a 600 s
                    // video the threshold is 180 s, so 120 s studied shows it and 200 s does not.
                    if (knowledgeAction.learningTimestamp < currAction.getKnowledgeVideoDuration() * 0.3) {
                        if (mVideoPlayer != null && mVideoPlayer.isShown() && mVideoPlayer.isPlaying()) {
                            mVideoPlayer.pause();
                            if (mMoudleHelper != null) {
                                mMoudleHelper.pauseDanmaku();
                            }
                        }
                        final String time = DateTimeUtils.covertTimeTip(knowledgeAction.learningTimestamp);
                        // Marked before showing, so this action shows the tip at most once,
                        // whichever button is chosen.
                        currAction.isLearnDialogTipShowed = true;
                        showLearningTips(time, new KDKTLearnTimeTipDialog.OnLearnTimeTipListener() {
                            @Override
                            public void onLearnTimeTipBtnClick(boolean isLeft) {
                                if (isLeft) {
                                    if (mMoudleHelper != null) {
                                        mMoudleHelper.resumeDanmaku();
                                    }
                                    // Left button: replays the current knowledge video from 0 with
                                    // no animation and moves the helper index back to it.
                                    doAction(currAction, currAction, 0, false);
                                    KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "再看一遍");
                                    mActionHelper.setCurrentIndex(currAction.index);
                                } else {
                                    // Right button: carries out the seek that was interrupted,
                                    // with the same offset rule as the default path.
                                    forwardRecord(type, seekAction, currentPos, progress);
                                    doAction(null, seekAction, seekAction != null ? progress - seekAction.startTimestamp : 0);
                                    judgeSetNodeProgress(currAction, seekAction);
                                }
                            }
                        });
                        return;
                    }
                }
            }
        }

        // Default path: for example progress 250 and a seek action starting at 200 open that
        // action 50 s in; with no target action the offset is 0 and doAction ends the flow.
        forwardRecord(type, seekAction, currentPos, progress);
        doAction(null, seekAction, seekAction != null ? progress - seekAction.startTimestamp : 0);
        judgeSetNodeProgress(currAction, seekAction);
    }

    @Override
    public void onSeekTo(AIClassMarksInfo.AIClassMark mark) {
        if (mMoudleHelper != null && mMoudleHelper.isDisableSeek()) {
            return;
        }
        AIAction currAction = mActionHelper.getCurrentAction();
        AIAction markAction = mActionHelper.getActionFromExeciseId(mark.exerciseId);
        if (mVideoPlayer != null) {
            mVideoPlayer.forceRecord();
        }
        if (markAction == null) {
            com.iflytek.elpmobile.pocketplayer.util.Utils.showLong("当前题目不存在");
            KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "当前题目不存在:" + mark.exerciseId);
            return;
        }
        if (mActionHelper.hasUncompleteExerciseBefore(markAction)) {
            com.iflytek.elpmobile.pocketplayer.util.Utils.showLong("完成题目才可进入下一环节哦~");
            return;
        }
        doAction(null, markAction, 0);
        mActionHelper.setCurrentAction(markAction);
        judgeSetNodeProgress(currAction, markAction);
    }

    @Override
    public void onPlaySeekTo(int value, int dragType) {
        if (mVideoPlayer.getVideoView() == null) {
            return;
        }
        AIAction action = mAction;
        if (action == null) {
            return;
        }
        int beginSec = mControllerView.getPlayCurrentPosition() / 1000;
        // The player receives the action length (end minus start) together with the target, for
        // its own handling of the drag.
        mVideoPlayer.wrongSeek(action.endTimestamp - action.startTimestamp, value);
        if (action.data instanceof AIResource.Video && !mActionHelper.isPractiseDone()) {
            boolean isBackward = beginSec < value / 1000;
            String challengeId = !TextUtils.isEmpty(action.subjectId) ? action.subjectId : null;
            String eId = !TextUtils.isEmpty(action.exerciseId) ? action.exerciseId : null;
            int logStartNum = ((AIResource.Video) action.data).videoType != AIVideoType.REKNOWLEDGE.type ? action.startTimestamp + beginSec : -1;
            int videoProgressEnd = ((AIResource.Video) action.data).videoType != AIVideoType.REKNOWLEDGE.type ? action.startTimestamp + (value / 1000) : -1;
            OperateRecordUtils.aiRecordVideoForward(isBackward, dragType, challengeId, eId, beginSec, logStartNum, ((AIResource.Video) action.data).videoUrl, ((AIResource.Video) action.data).videoType, ((AIResource.Video) action.data).videoDuration, challengeId, eId, value / 1000, videoProgressEnd, ((AIResource.Video) action.data).videoUrl, ((AIResource.Video) action.data).videoType, ((AIResource.Video) action.data).videoDuration);
            mVideoPlayer.setVideoExtraParams(action, dragType);
            mVideoPlayer.userChangeProgress(beginSec, value / 1000 + action.startTimestamp, action, action);
        }
    }

    @Override
    public void onPlayVideoDone() {
        try {
            final AIAction action = mActionHelper.getCurrentAction();
            if (KDKTManager.getInstance().isAILearningModule()
                    && KDKTManager.getInstance().aiLoginInfo != null && !KDKTManager.getInstance().aiLoginInfo.isAIFinished()
                    && action != null && action.isKnowledgeVideo() && !action.isKnowledgeLearned && !action.isLearnDialogTipShowed && action.isHasExercise) {
                KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "播放完成，知识点累计学习时长" + "time=" + action.learningTimestamp);
                if (action.learningTimestamp < (action.getKnowledgeVideoDuration() * 0.3)) {
                    String time = DateTimeUtils.covertTimeTip(action.learningTimestamp);
                    action.isLearnDialogTipShowed = true;
                    if (KDKTManager.getInstance().isHx()) {//灰线不显示弹窗
                        doNextAction();
                        return;
                    }
                    showLearningTips(time, new KDKTLearnTimeTipDialog.OnLearnTimeTipListener() {
                        @Override
                        public void onLearnTimeTipBtnClick(boolean isLeft) {
                            if (mActionHelper == null) {
                                return;
                            }
                            // The current action is read again when a button is clicked, because
                            // it may have changed while the dialog was open.
                            AIAction curr = mActionHelper.getCurrentAction();
                            if (isLeft) {
                                if (mMoudleHelper != null) {
                                    mMoudleHelper.resumeDanmaku();
                                }
                                doAction(curr, curr, 0, false);
                                KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "再看一遍");
                            } else {
                                // Continue: if the helper redirects to the last-step exercise,
                                // that replaces the plain next action.
                                if (mActionHelper.checkGotoLastStepExercise(curr)) {
                                    return;
                                }
                                doNextAction();
                            }
                        }
                    });
                    return;
                }
            }
            if (KDKTManager.getInstance().isAILearningModule() && mMoudleHelper != null) {
                mMoudleHelper.stopDanmaku();
            }
            if (action != null && mActionHelper != null) {
                if (!action.isKnowledgeVideo() && mActionHelper.checkGotoFirstExercise(action)) {
                    return;
                }
                if (action.isKnowledgeVideo() && mActionHelper.checkGotoLastStepExercise(action)) {
                    return;
                }
            }
            doNextAction();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showLearningTips(String time, KDKTLearnTimeTipDialog.OnLearnTimeTipListener listener) {
        // The dialog is only shown while the activity is alive; otherwise the listener is never
        // invoked.
        if (!ActivityUtils.isActivityAlive(this)) {
            return;
        }
        KDKTLearnTimeTipDialog.showLearnTimeDialog(getSupportFragmentManager(), time, listener);
    }

    @Override
    public void onJumpToRepository(RepositoryParams repositoryParams) {
        // Closes this class and then opens the repository class; its quit events are passed to the
        // AI-record quit listener, which may already be null because release clears it for
        // non-experience exits.
        finish();
        KDKTManager.getInstance().gotoRepositoryClass(mContext, repositoryParams, new KDKTManager.IQuitRepositoryListener() {
            @Override
            public void onQuitRepository(QuitSdkParam quitSdkParam) {
                if (KDKTManager.getInstance().mIQuitAIRecordListener != null) {
                    KDKTManager.getInstance().mIQuitAIRecordListener.onQuitAIRecord(quitSdkParam);
                }
            }

            @Override
            public void onQuitRepository() {
                if (KDKTManager.getInstance().mIQuitAIRecordListener != null) {
                    KDKTManager.getInstance().mIQuitAIRecordListener.onQuitAIRecord(hasFinished);
                }
            }

            @Override
            public void switchHomeTab(String entry) {
                if (KDKTManager.getInstance().mIQuitAIRecordListener != null) {
                    KDKTManager.getInstance().mIQuitAIRecordListener.switchHomeTab(entry);
                }
            }
        });
    }

    @Override
    public void onJumpToTaskCenter(String skipUrl) {
        if (KDKTManager.getInstance().mIQuitAIRecordListener != null) {
            // Asks the host to switch to a fixed home tab given as a JSON string, then closes the
            // class.
            KDKTManager.getInstance().mIQuitAIRecordListener.switchHomeTab("{\"homeTag\":\"kdkt_common_web_detail_activeCenter\",\"index\":1,\"isHoldMain\":1}");
        }
        finish();
    }


    @Override
    public void onCloseRoom() {
        onBackPressed();
    }

    /**
     * Leaves the class. When the flow is over or this is a report, it may log close code "3" and
     * closes at once. Otherwise it builds the leave listener and either shows the leave dialog
     * (showDialog) or calls leaveClass directly.
     */
    public void closeRoom(boolean showDialog) {

        AILoginInfo loginInfo = KDKTManager.getInstance().aiLoginInfo;
        // Set before the checks, so even an early return counts as a self-initiated leave.
        mIsSelfLeave = true;
        final AIRecord aiRecord = KDKTManager.getInstance().aiRecord;
        if (aiRecord == null || loginInfo == null || mActionHelper == null) {
            // 缺少进房或登录数据时不处理
            return;
        }
        // A pending or started correction counts as unfinished, so close logs are still written
        // after practice is done.
        final boolean isNeedCorrect = loginInfo.needCorrect() || loginInfo.hasStartCorrect();
        if (isOver || aiRecord.isReport) {
            if (!mActionHelper.isPractiseDone() || isNeedCorrect) {
                if (!aiRecord.isReport) {
                    OperateRecordUtils.aiRecordClose(isNeedCorrect, "3");
                }
            }
            finish();
            return;
        }

        // leaveClass logs where the user left: "1" for a homework exercise, "0" for a video with
        // its positions in seconds, "2" for an atlas, and "4" when the flow never began. Nothing
        // is logged for reports or finished, uncorrected practice.
        final KDKTLeaveClassDialog.OnLeaveClassListener listener = new KDKTLeaveClassDialog.OnLeaveClassListener() {
            @Override
            public String getInfo(String type) {
                if (type == "subjectId" && mAction != null) {
                    return mAction.subjectId;
                }
                return "";
            }

            @Override
            public void leaveClass() {
                AIAction action = mAction;
                if (!mActionHelper.isPractiseDone() || isNeedCorrect) {
                    if (!aiRecord.isReport) {
                        if (action != null && isBeginAI) {
                            if (action.isHomeWork()) {
                                if (action.data instanceof AIResource.Exercise) {
                                    OperateRecordUtils.aiRecordClose(action.isCorrectResource(), "1", action.subjectId, ((AIResource.Exercise) action.data).exerciseId);
                                }
                            } else {
                                switch (action.aiActionType) {
                                    case VIDEO:
                                        if (action.data instanceof AIResource.Video && mControllerView != null) {
                                            OperateRecordUtils.aiRecordClose(action.isCorrectResource(), "0", action.subjectId, action.exerciseId,
                                                    ((AIResource.Video) action.data).videoUrl, ((AIResource.Video) action.data).videoDuration,
                                                    mControllerView.getPlayCurrentPosition() / 1000, ((AIResource.Video) action.data).videoType != AIVideoType.REKNOWLEDGE.type ? (mControllerView.getCurrentActionPosition() / 1000) : -1, ((AIResource.Video) action.data).videoType);
                                        }
                                        break;
                                    case ATLAS:
                                        OperateRecordUtils.aiRecordClose(action.isCorrectResource(), "2", action.subjectId, null);
                                        break;
                                }
                            }
                        } else {
                            OperateRecordUtils.aiRecordClose(isNeedCorrect, "4");
                        }
                    }
                }
                finish();
            }

            @Override
            public void holdClass() {
                // Staying resets the self-leave flag and fetches fresh motivational text, which is
                // shown as the description the next time the dialog opens.
                mIsSelfLeave = false;
                if (mLoginHelper == null) {
                    return;
                }
                mLoginHelper.getInspirationCopy();

            }
        };

        // In experience guidance, every leave attempt is logged with the current subject, before
        // any dialog appears.
        if (KDKTManager.getInstance().isExpGuidance()) {
            OperateRecordUtils.aiRecordBackRedeem(mAction == null ? "" : mAction.subjectId);
        }
        if (showDialog) {
            String title;
            String desc;
            int color;
            // The learning module takes its title, text and color from the skin; other modules use
            // the plain resources.
            if (KDKTManager.getInstance().isAILearningModule()) {
                title = SkinUtils.getTargetString(R.string.kdkt_zb_ai_leave_room_dialog_title);
                desc = SkinUtils.getTargetString(R.string.kdkt_zb_ai_leave_room_dialog_desc);
                color = SkinUtils.getTargetColor(R.color.kdkt_zb_leave_room_progress_color);
            } else {
                title = getResources().getString(R.string.kdkt_zb_ai_leave_room_dialog_title);
                desc = getResources().getString(R.string.kdkt_zb_ai_leave_room_dialog_desc);
                color = getResources().getColor(R.color.color_05C1AE);
            }
            String tempDesc = KDKTManager.getInstance().inspirationalCopy;
            if (!TextUtils.isEmpty(tempDesc)) {
                desc = tempDesc;
            }
            mLeaveDialog = KDKTLeaveClassDialog.show(getSupportFragmentManager(), title, desc, color, ClassType.AIRECORD.type, KDKTManager.getInstance().isExpGuidance());
            mLeaveDialog.setOnLeaveClassListener(listener);
        } else {
            listener.leaveClass();
        }
    }

    @Override
    public void onBack() {
        onBackPressed();
    }

    @Override
    public void onShowVideoAnimation() {
        animationVideoPlayer.startPlayAtlasAnimation(null);
    }

    ///////////////////////////////////////////////////////////////////////////
// LoginHelper.IGetCredit
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public void onObtainCreditSuccess(KDKTUserCredit userCredit) {
        // Polls again after 2000 ms while the credit status is 4; any other status or a null
        // credit ends the polling.
        if (userCredit != null && ((userCredit.getStatus() == 4))) {
            if (mHandler != null) {
                mHandler.postDelayed(() -> getUserCredit(), 2000);
            }
        }
    }

    private void getUserCredit() {
        if (mLoginHelper == null) {
            return;
        }
        mLoginHelper.getUserCredit();
    }

    @Override
    public void onForceClose() {
        closeRoom(false);
    }

    @Override
    public void onDoPractiseDone(final String correctStatus, final boolean isRight, final String eId, final String challengeId, boolean showWrongVideo, boolean isScenePkVideo, final CustomTaskInfo customTaskInfo) {
        AIRecordClassActionHelper actionHelper = mActionHelper;
        if (!showWrongVideo && actionHelper != null) {
            if (actionHelper.checkGotoFirstExercise(mAction)) {
                return;
            }
        }

        if (!isScenePkVideo) {
            donePractise(correctStatus, isRight, eId, challengeId, showWrongVideo);
        } else {
            if (mMoudleHelper != null) {
                mMoudleHelper.onDoPractiseDone(correctStatus, isRight, eId, challengeId, showWrongVideo, isScenePkVideo, customTaskInfo, () -> {
                    donePractise(correctStatus, isRight, eId, challengeId, showWrongVideo);
                });
            }
        }
    }

    /**
     * Outside the learning module: records the answer if it is not yet answered (answerStatus 0),
     * then plays a wrong-answer video if requested, else the next action. In the learning module,
     * wrong answers and correction resources follow the video-or-next path; right answers without
     * a video skip wrong-answer videos; wrong answers without a video advance.
     */
    private void donePractise(String correctStatus, boolean isRight, String eId, String challengeId, boolean showWrongVideo) {
        AIRecordClassActionHelper actionHelper = mActionHelper;
        if (actionHelper == null) {
            return;
        }
        final AIAction currAction = actionHelper.getCurrentAction();

        //非学情模块下更新答题状态
        if (!KDKTManager.getInstance().isAILearningModule()) {
            boolean isValid = currAction != null && ((currAction.data instanceof AIResource.Exercise) && ((AIResource.Exercise) currAction.data).answerStatus == 0);
            if (isValid) {
                actionHelper.updatePractiseAction(currAction, isRight, eId, challengeId, "");

            }
        }

        if (!KDKTManager.getInstance().isAILearningModule()) {

            AIAction resultAction = null;
            if (showWrongVideo) {
                resultAction = actionHelper.createWrongVideoAction(currAction);
            }

            if (resultAction != null) {
                KdktSdkPluginManager.getInstance().writeInfoLog(LogModule.AIRECORD.type, String.format("查看视频：%s", isRight));
                doAction(currAction, resultAction, 0, false);
                judgeSetNodeProgress(currAction, resultAction);
            } else {
                doNextAction();
            }

            return;
        }

        if (isRight || showWrongVideo) {
            if (currAction.isCorrectResource() || !isRight) {
                AIAction resultAction = null;
                if (showWrongVideo) {
                    resultAction = actionHelper.createWrongVideoAction(currAction);
                }
                if (resultAction != null) {
                    // Stored inverted, so it is true when the answer was wrong.
                    resultAction.isRight = isRight ? false : true;
                    KdktSdkPluginManager.getInstance().writeInfoLog(LogModule.AIRECORD.type, String.format("查看视频：%s", isRight));
                    doAction(currAction, resultAction, 0, false);
                    judgeSetNodeProgress(currAction, resultAction);
                } else {
                    doNextAction();
                }
            } else {
                if (showWrongVideo) {
                    doNextAction();
                } else {
                    // A right answer with no video requested skips the wrong-answer videos; when
                    // none is left, the flow ends through onActionDone.
                    AIAction nextAction = mActionHelper.getNextNonWrongVideoAction();
                    if (nextAction == null) {
                        onActionDone();
                        return;
                    }
                    judgeSetNodeProgress(currAction, nextAction);
                    doAction(currAction, nextAction, 0);
                    saveUserStudyProgress(nextAction);
                }

            }
        } else {
            doNextAction();
        }
    }

    @Override
    public void onPauseInteractStart() {
        if (vCorrect != null) {
            vCorrect.setVisibility(View.GONE);
        }
    }

    @Override
    public void onInteractClose(InteractInfo interactInfo) {
        if (interactInfo != null) {
            interactInfo.answerStatus = true;//关闭互动直接修改是否已答题状态，避免重复再弹出来
        }
        // Refreshes the correction view for the current action, then restores the play state and
        // enables the progress bar that the interaction blocked.
        if (vCorrect != null && mAction != null && KDKTManager.getInstance().aiLoginInfo != null) {
            vCorrect.updateCorrect((KDKTManager.getInstance().aiLoginInfo.isAIFinished() || hasFinished), mAction);
        }
        mControllerView.changePlayStatus();
        mControllerView.setShowProgress(true, true);
    }

    @Override
    public void onInteractSeekTo(int second) {
        // -1 means no seek; other values are seconds, converted to milliseconds for onPlaySeekTo
        // with drag type 5.
        if (second != -1) {
            onPlaySeekTo(second * 1000, 5);
        }

        mControllerView.changePlayStatus();
        mControllerView.setShowProgress(true, true);
    }

    @Override
    public void onShowController() {
        mControllerView.showControllerView();
    }

    @Override
    public void onMark() {
        startScreenCapture = true;
        getScreenCapture().setScreenCaptureCallback(new KDKTScreenCapture.OnScreenCaptureCallbackAdapter() {
            @Override
            public void onScreenCaptureSuccess(Bitmap bitmap) {
                super.onScreenCaptureSuccess(bitmap);
                KDKTMarkPopupWindow.SnapShotInfo snapShotInfo = new KDKTMarkPopupWindow.SnapShotInfo(bitmap, mControllerView.getCurrentActionPosition());
                snapShotInfo.isWrong = mControllerView.isWrongVideo();
                if (mControllerView.getCurrentAction() != null) {
                    snapShotInfo.exerciseId = mControllerView.getCurrentAction().exerciseId;
                }
                KDKTAIClassActivity.this.showMarkPopupWindow(snapShotInfo);
            }
        });
        if (mAction != null && mVideoPlayer != null && mAction.aiActionType == AIActionType.VIDEO) {
            View renderView = mVideoPlayer.getVideoView().getRederView().getView();
            if (renderView instanceof SurfaceView) {
                getScreenCapture().startScreenCapture(this, (SurfaceView) renderView);
                return;
            }
        }
        getScreenCapture().startScreenCapture(this);
    }

    @Override
    public void onScreenCapture() {
        // Same capture source choice as onMark, with the capture animation started from the
        // callback; a knowledge video is also logged with its URL, subject and position in
        // seconds.
        startScreenCapture = true;
        getScreenCapture().setSimpleScreenCaptureCallback(new KDKTScreenCapture.SimpleOnScreenCaptureCallback() {
            @Override
            public void onStartScreenCapture() {
                screenCaptureView.startScreenCaptureAnimation();
            }
        });
        if (mAction != null && mVideoPlayer != null && mAction.aiActionType == AIActionType.VIDEO) {
            View renderView = mVideoPlayer.getVideoView().getRederView().getView();
            if (renderView instanceof SurfaceView) {
                getScreenCapture().startScreenCapture(this, (SurfaceView) renderView);
            } else {
                getScreenCapture().startScreenCapture(this);
            }
        } else {
            getScreenCapture().startScreenCapture(this);
        }
        AIAction action = mAction;
        if (action != null && action.isKnowledgeVideo() && action.data instanceof AIResource.Video) {
            OperateRecordUtils.postScreenCaptureOperation(((AIResource.Video) action.data).videoUrl, action.subjectId,
                    mControllerView == null ? 0 : mControllerView.getPlayCurrentPosition() / 1000);
        }
    }

    @Override
    public void onBackPressed() {
        closeRoom(true);
    }

    @Override
    public void onSendDanmaku(String dMessage) {
        if (mMoudleHelper != null) {
            mMoudleHelper.addSelfDanmakuPool(dMessage);
        }
    }

    @Override
    public void onVideoPause() {

        mVideoPlayer.pause();
        mControllerView.changePlayStatus(false);
        if (mMoudleHelper != null) {
            mMoudleHelper.pauseDanmaku();
            mMoudleHelper.stopRestPrompt(true);
        }
    }

    @Override
    public void onVideoPlay() {
        // 非灰线且无图谱时，学习结束后重新开始学习
        if (isOver && !KDKTManager.getInstance().isHx() && KDKTManager.getInstance().aiRecord != null && !KDKTManager.getInstance().aiRecord.hasAtlas()) {
            if (mLoginHelper != null) {
                mLoginHelper.setAiUserStudyProgress(null);
            }
            if (mActionHelper != null) {
                mActionHelper.saveFirst(false);
            }
            checkPkThenStartAction();
            isOver = false;
        } else {
            mVideoPlayer.play();
        }
        isOver = false;
        mControllerView.changePlayStatus(true);
        if (mMoudleHelper != null) {
            mMoudleHelper.resumeDanmaku();
            mMoudleHelper.stopRestPrompt(false);
        }
    }

    @Override
    public void onPlaySpeed(float value) {
        if (mVideoPlayer != null) {
            mVideoPlayer.setSpeed(value);
        }
        final boolean isNeedCorrect = KDKTManager.getInstance().aiLoginInfo != null && (KDKTManager.getInstance().aiLoginInfo.needCorrect() || KDKTManager.getInstance().aiLoginInfo.hasStartCorrect());
        if (mActionHelper != null && !mActionHelper.isPractiseDone() || isNeedCorrect) {
            AIAction action = mAction;
            if (action != null && action.data instanceof AIResource.Video) {
                AIResource.Video video = (AIResource.Video) action.data;
                OperateRecordUtils.switchVideoSpeed(action, video.videoUrl, video.videoType, action.subjectId, action.exerciseId, mControllerView.getPlayCurrentPosition() / 1000, value, video.videoDuration);
            }
        }
    }

    @Override
    public void onShowChart() {
        mVideoPlayer.pause();
        if (mMoudleHelper != null) {
            mMoudleHelper.pauseDanmaku();
        }
        mControllerView.changePlayStatus(false);
        if (mActionHelper != null && !mActionHelper.isPractiseDone()) {
            AIAction action = mAction;
            if (action != null && action.data instanceof AIResource.Video) {
                AIResource.Video video = (AIResource.Video) action.data;
                OperateRecordUtils.askHelp(video.videoUrl, video.videoType, action.subjectId,
                        mControllerView.getPlayCurrentPosition() / 1000,
                        mControllerView.getCurrentActionPosition() / 1000, video.videoDuration, action.exerciseId);
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        initNotify();
        mIsSelfLeave = false;
        isActivityPause = false;
        if (!getGuideLearningHelper().isGuiding()) {
            resumeAiRecord();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mGuideLearningHelper != null) mGuideLearningHelper.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 11001) {
            doKnowledgeVideoAction(mAction, 0, false);
        }
    }

    private void resumeAiRecord() {
        // Undoes pauseAiRecord. For a school record still held by the singleton, the
        // learning-module flag is set to false. Video resumes only if the activity had paused it;
        // returning from a capture only clears that flag; otherwise the loading state is shown.
        // The study timer restarts if it ran before.
        if (isActivityPause) {
            return;
        }
        //H5恢复
        if (mAIWebview != null) {
            mAIWebview.onResume();
        }
        getGuideLearningHelper().onResume();
        if (mAIRecord != null && mAIRecord.isSchool() && KDKTManager.getInstance().aiRecord == mAIRecord) {
            KDKTManager.getInstance().setAILearningModule(!KDKTManager.getInstance().aiRecord.isSchool());
        }
        // 开启视频
        if (isAutoPause) {
            mVideoPlayer.post(() -> {
                mVideoPlayer.play();
                if (mMoudleHelper != null && !isInEnterRoomExam) {
                    mMoudleHelper.resumeDanmaku();
                }
                mControllerView.changePlayStatus(true);
            });
        } else if (startScreenCapture) {
            startScreenCapture = false;
        } else {
            mVideoPlayer.showVideoLoading(true, false);
        }

        if (mMoudleHelper != null && !isInEnterRoomExam) {
            mMoudleHelper.stopRestPrompt(false);
        }
        if (studyTimeStamp > 0) {
            startStudy();

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActivityPause = true;

        if (!getGuideLearningHelper().isGuiding()) {
            pauseAiRecord();
        }
    }

    private void pauseAiRecord() {
        // Saves progress before pausing: a video stores its position in seconds plus the action
        // start (45000 ms at start 300 gives 345), homework stores its start. The elapsed study
        // time is uploaded, and the leave dialog is dismissed with state loss allowed because
        // onPause can follow saved state.
        getGuideLearningHelper().onPause();
        //H5暂停
        if (mAIWebview != null) {
            mAIWebview.onPause();
        }
        if (mActionHelper.getCurrentAction() != null && mActionHelper.getCurrentAction().aiActionType == AIActionType.VIDEO) {
            if (!isOver) {
                int progress = mVideoPlayer.getVideoView().getCurrentPosition() / 1000 + mActionHelper.getCurrentAction().startTimestamp;
                mActionHelper.saveProgress(mAIRecord, progress);
            }
        } else if (mActionHelper.getCurrentAction() != null && mActionHelper.getCurrentAction().aiActionType == AIActionType.HOMEWORK) {
            if (!isOver) {
                mActionHelper.saveProgress(mAIRecord, mActionHelper.getCurrentAction().startTimestamp);
            }
        }
        // Server progress and the current exercise are saved only after the flow began and while
        // it is not over.
        if (mActionHelper != null && isBeginAI && !isOver) {
            saveUserStudyProgress(mActionHelper.getCurrentAction());
            mActionHelper.saveCurrentExercise(mAIRecord, mActionHelper.getCurrentAction());
        }
        if (mVideoPlayer != null) {// 暂停视频
            if (mVideoPlayer.isPlaying()) {
                mVideoPlayer.pause();
                if (mMoudleHelper != null && !isInEnterRoomExam) {
                    mMoudleHelper.pauseDanmaku();
                }
                mControllerView.changePlayStatus(false);
                isAutoPause = true;
            } else {
                isAutoPause = false;
            }
        }

        if (studyTimeStamp > 0) {
            // Elapsed whole seconds are uploaded without restarting the timer; resumeAiRecord
            // later calls startStudy, which resets studyTimeStamp.
            uploadStudyTime((int) ((System.currentTimeMillis() - studyTimeStamp) / 1000), false);
        }

        if (mMoudleHelper != null && !isInEnterRoomExam) {
            mMoudleHelper.pauseRefreshPk();
            mMoudleHelper.removeAllCallbacks();
            mMoudleHelper.pauseDanmaku();
            mMoudleHelper.stopRestPrompt(true);
        }

        if (mLeaveDialog != null) {
            mLeaveDialog.dismissAllowingStateLoss();
            mLeaveDialog = null;
        }
    }

    @Override
    public KDKTScreenCapture getScreenCapture() {
        if (mScreenCapture == null) {
            mScreenCapture = KDKTScreenCapture.newInstance(true);
        }
        return mScreenCapture;
    }

    @Override
    public void onGotoAction(AIAction action) {
        if (action == null) {
            return;
        }
        doAction(null, action, 0);
    }

    /**
     * Builds the feedback target with pagetype 2: type 3 with the video id for videos, type 4 with
     * the exercise id for homework, and type 4 with the route or resource id otherwise. It falls
     * back to "kdkt_ai_clear" when there is no action or the id is empty.
     */
    public FeedBackInfo getFeedBackInfo() {
        FeedBackInfo info = new FeedBackInfo();
        info.pagetype = 2;
        if (mAction == null) {
            info.resourceid = "kdkt_ai_clear";
            info.resourcetype = 4;
            return info;
        }
        switch (mAction.aiActionType) {
            case VIDEO:
                info.resourcetype = 3;
                if (mAction.data != null && mAction.data instanceof AIResource.Video) {
                    info.resourceid = ((AIResource.Video) mAction.data).videoId;
                }
                break;
            case HOMEWORK:
                if (mAction.data != null && mAction.data instanceof AIResource.Video) {
                    info.resourceid = ((AIResource.Video) mAction.data).videoId;
                }
                info.resourceid = mAction.exerciseId;
                info.resourcetype = 4;
                break;
            default:
                AIRecord record = KDKTManager.getInstance().aiRecord;
                if (record != null) {
                    AIRecord.ExtendInfo extendInfo = record.extendInfo;
                    // The studyRouteId of extendInfo is used when present, otherwise the record's
                    // resourceId.
                    info.resourceid = extendInfo != null ? extendInfo.studyRouteId : record.resourceId;
                }
                info.resourcetype = 4;
                break;
        }
        if (TextUtils.isEmpty(info.resourceid)) {
            info.resourceid = "kdkt_ai_clear";
        }
        return info;
    }

    @Override
    public void onTimeOut() {
        getUserCredit();
    }

    @Override
    public void handleMessage(@NonNull UiMessageUtils.UiMessage message) {
        switch (message.getId()) {
            case 200:
                com.iflytek.elpmobile.pocketplayer.util.Utils.showLong(message.getObject().toString());
                finish();
                break;
            //换肤
            case 201:
                if (KDKTManager.getInstance().aiRecord != null && KDKTManager.getInstance().aiRecord.isSchool()) {
                    return;
                }
                if (mControllerView != null) {
                    mControllerView.refreshSkinResource();
                }
                if (mMoudleHelper != null) {
                    mMoudleHelper.refreshSkinRes();
                }
                notifyH5GetSkinConfig();
                break;
            //关闭互动
            case 202:
                onInteractClose(null);
                break;
            //直接结束当前页面
            case 206:
                finish();
                break;
            case 209:
            case 212:
                resumeAiRecord();
                break;
            case 210:
            case 211:
                if (isActivityPause) return;
                pauseAiRecord();
                break;
            default:
                break;
        }
    }

    private void notifyH5GetSkinConfig() {
        if (mAIWebview != null) {
            mAIWebview.notifyH5GetSkinConfig();
        }
    }

    /**
     * Tells the player about the user-made position change, then logs it only when leaving a video
     * while practice is undone. Video targets log their offset (target 250, start 200 gives 50);
     * exercise targets log -1 and a null URL for the fields they lack.
     */
    private void forwardRecord(int way, AIAction seekAction, int currentPos, int targetPos) {
        AIAction currAction = mAction;
        if(mVideoPlayer != null){
            mVideoPlayer.setVideoExtraParams(seekAction, way);
            mVideoPlayer.userChangeProgress(currentPos, targetPos, currAction, seekAction);
        }
        if (currAction != null && currAction.data instanceof AIResource.Video && !mActionHelper.isPractiseDone()) {
            if (seekAction != null && seekAction.data instanceof AIResource.Video) {
                boolean isBackward = currentPos < targetPos;
                String challengeId = !TextUtils.isEmpty(currAction.subjectId) ? currAction.subjectId : null;
                String eId = !TextUtils.isEmpty(currAction.exerciseId) ? currAction.exerciseId : null;
                int logStartNum = mControllerView.getPlayCurrentPosition() / 1000;
                OperateRecordUtils.aiRecordVideoForward(isBackward, way, challengeId, eId, logStartNum, currentPos,
                        ((AIResource.Video) currAction.data).videoUrl, ((AIResource.Video) currAction.data).videoType,
                        ((AIResource.Video) currAction.data).videoDuration,
                        !TextUtils.isEmpty(seekAction.subjectId) ? seekAction.subjectId : null,
                        !TextUtils.isEmpty(seekAction.exerciseId) ? seekAction.exerciseId : null,
                        targetPos - seekAction.startTimestamp, targetPos,
                        ((AIResource.Video) seekAction.data).videoUrl,
                        ((AIResource.Video) seekAction.data).videoType,
                        ((AIResource.Video) seekAction.data).videoDuration);
            } else if (seekAction != null && seekAction.data instanceof AIResource.Exercise) {
                boolean isBackward = currentPos < targetPos;
                String challengeId = !TextUtils.isEmpty(currAction.subjectId) ? currAction.subjectId : null;
                String eId = !TextUtils.isEmpty(currAction.exerciseId) ? currAction.exerciseId : null;
                int logStartNum = mControllerView.getPlayCurrentPosition() / 1000;
                OperateRecordUtils.aiRecordVideoForward(isBackward, way, challengeId, eId, logStartNum, currentPos,
                        ((AIResource.Video) currAction.data).videoUrl,
                        ((AIResource.Video) currAction.data).videoType,
                        ((AIResource.Video) currAction.data).videoDuration,
                        !TextUtils.isEmpty(seekAction.subjectId) ? seekAction.subjectId : null,
                        !TextUtils.isEmpty(seekAction.exerciseId) ? seekAction.exerciseId : null,
                        -1, seekAction.startTimestamp, null,
                        -1,
                        -1);

            }
        }
    }

    /**
     * A null target fills the node progress bar. The bar is rebuilt from currAction when leaving a
     * last-topic exercise, leaving a knowledge video for something else, entering a knowledge
     * video or atlas from another step, or changing subject; within the same node only study times
     * refresh.
     */
    private void judgeSetNodeProgress(AIAction currAction, AIAction seekAction) {
        if (seekAction == null) {
            mControllerView.setNodeProgressFull();
        } else if (currAction != null && ((currAction.data instanceof AIResource.Exercise && ((AIResource.Exercise) currAction.data).lastTopic == 1)
                || (currAction.isKnowledgeVideo() && !seekAction.isKnowledgeVideo())
                || (!currAction.isKnowledgeVideo() && (seekAction.isKnowledgeVideo() || seekAction.isAtlas()))
                || !TextUtils.equals(currAction.subjectId, seekAction.subjectId))) {
            mControllerView.setNodeProgress(false, currAction, true, false);
        } else {
            mControllerView.refreshStudyTimes();
        }
    }

    /**
     * Chooses the starting screen after login. Reports show the web view without mark or PK views;
     * missing login data closes the class before initRest. With no test needed, the atlas or a
     * start is chosen; otherwise the entry test web flow runs and is logged as start type 4.
     */
    private void checkAIFlow() {
        if (KDKTManager.getInstance().aiRecord == null) {
            KDKTExceptionDialog.showDialog(this, "系统检测到初始化参数异常\n请退出后重新进入");
            return;
        }
        writeInfoLog("checkAIFlow");
        if (KDKTManager.getInstance().aiRecord.isReport) {
            KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "展示报告");
            showWebview();
            mControllerView.showMarkView(false);
            mControllerView.showPKScoreView(false);
        } else if (KDKTManager.getInstance().aiLoginInfo == null || KDKTManager.getInstance().aiLoginInfo.initInfo == null) {
            KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "登录或初始化数据为空");
            finish();
            return;
        } else {
            // 学习
            if (KDKTManager.getInstance().aiLoginInfo.initInfo.isNoNeedTest()) {
                if (KDKTManager.getInstance().aiRecord.hasAtlas()) {
                    KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "配置有图谱");
                    checkPkThenStartAction();
                } else if (KDKTManager.getInstance().isHx()) {
                    AIUserStudyProgress progress = mLoginHelper != null ? mLoginHelper.getAiUserStudyProgress() : null;
                    //灰线首次学习且服务端无进度时展示图谱
                    if (mAIRecord != null && mAIRecord.studyStatus == 0 && progress == null) {
                        showWebview();
                    } else {
                        beginAction();
                        mMoudleHelper.initPkBoard();
                    }
                } else {
                    KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "配置无图谱");
                    // 如果配置根本无图
                    beginAction();
                    mMoudleHelper.initPkBoard();
                }
            } else {
                //进入测试卷流程
                isInEnterRoomExam = true;
                KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "进入测试卷流程");
                mControllerView.showMarkView(false);
                showWebview();
                postStartOperation(4, "", -1, "", "", -1, -1, -1);
            }
        }
        initRest();
    }

    /**
     * Adds the study-rest module. Whether the video was playing is recorded when the rest starts,
     * so continuing resumes only a video that was playing; the web countdown is stopped and
     * started with the rest.
     */
    private void initRest() {
        if (mMoudleHelper == null) {
            return;
        }
        mMoudleHelper.initRest(new IRestListener() {
            private boolean isContinuePlay;

            @Override
            public void onContinue() {
                if (isContinuePlay && mMoudleHelper != null && mVideoPlayer != null && mVideoPlayer.isShown()) {
                    mVideoPlayer.play();
                    mMoudleHelper.resumeDanmaku();
                }
                if (mAIWebview != null && mAIWebview.isShown()) {
                    mAIWebview.startCountdown();
                }
            }

            @Override
            public void onRest() {
                isContinuePlay = mVideoPlayer != null && mVideoPlayer.isPlaying();
                if (mVideoPlayer != null && mMoudleHelper != null && mVideoPlayer.isShown()) {
                    mVideoPlayer.pause();
                    mMoudleHelper.pauseDanmaku();
                }
                if (mAIWebview != null && mAIWebview.isShown()) {
                    mAIWebview.stopCountdown();
                }
            }
        });
    }

    /**
     * Returning users, or those with server route progress, get the PK board and possibly the PK
     * dialog before beginAction. First-time users see the initial atlas, logged as start type 5,
     * with the initial progress shown and the PK board hidden. In experience guidance, a finished
     * first-knowledge last exercise skips the atlas.
     */
    private void checkPkThenStartAction() {
        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "checkPkThenStartAction");
        AIUserStudyProgress progress = mLoginHelper != null ? mLoginHelper.getAiUserStudyProgress() : null;
        if (!mActionHelper.isFirst() || (progress != null && !TextUtils.isEmpty(progress.getStudyRouteId()))) {
            mMoudleHelper.initPkBoard();
            if (KDKTManager.getInstance().aiClassPKInfo != null && KDKTManager.getInstance().aiRecord.isPKEnable()) {
                KDKTAIClassPKDialog.showPKDialog(getSupportFragmentManager(), () -> beginAction());
            } else {
                beginAction();
            }
        } else {
            // 首次进入且无服务端进度，展示初始图谱
            KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "展示初始图谱");
            mControllerView.showMarkView(false);

            boolean isReplace = false;
            if (KDKTManager.getInstance().isExpGuidance()) {
                AIAction firstKnowledgeLastAction = mActionHelper.getFirstKnowledgeLastExeriseAction();
                if (firstKnowledgeLastAction != null && mActionHelper.isExerciseDone(firstKnowledgeLastAction)) {
                    isReplace = true;
                }
            }
            mMoudleHelper.initPkBoard();
            if (isReplace) {
                beginAction();
            } else {
                showWebview();
                AIAction currAction = mActionHelper.getActionFromCurrentProgress();
                postStartOperation(5, "", -1, currAction == null ? "" : currAction.exerciseId, currAction == null ? "" : currAction.subjectId, 0, 0, 0);
                showProgressInFirstEnter();
                mMoudleHelper.hidePkBoard();
            }
        }
    }

    /**
     * Starts the main flow from saved progress. Finished with a correction due: shows the
     * correction entry and hides video and PK. Otherwise it picks the action and offset, prefers
     * an experience-guidance jump target, redirects an in-challenge action to its last-step
     * exercise, and runs it without animation.
     */
    private void beginAction() {
        if (mActionHelper == null) {
            return;
        }
        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "beginAction");
        isBeginAI = true;

        AILoginInfo temp = KDKTManager.getInstance().aiLoginInfo;
        boolean isAiFinished = temp != null && temp.isAIFinished();
        boolean needCorrect = temp != null && temp.needCorrect();
        boolean hasStartCorrect = temp != null && temp.hasStartCorrect();
        String correctStatus = temp != null ? temp.getCorrectStatus() : "";
        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, String.format("开始主流程: aiFinished = %s correctStatus = %s",
                isAiFinished, correctStatus));
        if (isAiFinished && needCorrect) {
            // 主流程作答完毕，显示订正入口
            if (KDKTManager.getInstance().isExpGuidance()) {
                mActionHelper.jumpToFirstKnowledgeLastExercise(true);
            } else {
                KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "主流程作答完成，显示订正入口");
                mAIWebview.updateAtlas();
            }
            mVideoPlayer.dismiss();
            mMoudleHelper.hidePkBoard();
        } else {
            // 从上次的进度开始学习，先根据用户的进度进行判断
            AIAction action = null;
            int progress = 0;
            AIUserStudyProgress aiUserStudyProgress = mLoginHelper != null ? mLoginHelper.getAiUserStudyProgress() : null;
            // Server progress wins when it has a route id; the local cache is used only when the
            // route id is empty or missing.
            if (aiUserStudyProgress != null && !TextUtils.isEmpty(aiUserStudyProgress.getStudyRouteId())) { // 以服务端进度为主
                KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "以服务端进度为准，执行服务端进度");
                action = mActionHelper.getActionFromUserProgress(aiUserStudyProgress);
                if (action != null) {
                    if (action.aiActionType == AIActionType.HOMEWORK) {
                        progress = action.startTimestamp;
                        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, String.format("服务端进度找到的是试题：index = %s", action.index));
                    } else if (action.aiActionType == AIActionType.VIDEO) {
                        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, String.format("服务端进度找到的是视频：index = %s", action.index));
                        // The offset is used only if the server position lies strictly inside the
                        // video; start 100, end 400 and progress 250 give 150, while 400 keeps the
                        // offset at 0.
                        if (action.startTimestamp < aiUserStudyProgress.getProgress() && action.endTimestamp > aiUserStudyProgress.getProgress()) {
                            progress = aiUserStudyProgress.getProgress() - action.startTimestamp;
                            KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, String.format("服务端进度找到的是视频：index = %s,totalProgress = %s,progress = %s", action.index, aiUserStudyProgress.getProgress(), progress));
                        } else {
                            KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, String.format("服务端进度找到的是视频但进度对不上：index = %s progress = %s", action.index, aiUserStudyProgress.getProgress()));
                        }
                    } else if (action.aiActionType == AIActionType.OUT_EXAM) {
                        // For an out exam, the action data is replaced by a fresh OutExam carrying
                        // the server item id, so the exam resumes at that topic.
                        progress = action.startTimestamp;
                        AIResource.OutExam body = new AIResource.OutExam();
                        body.outProgressTopicId = aiUserStudyProgress.getItemId();
                        action.data = body;
                        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, String.format("服务端进度找到的是出门测：index = %s", action.index));
                    }
                } else {
                    KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "服务端进度找不到对应的试题或者视频");
                    // A server position that matches no action falls back to the first action at
                    // 0.
                    action = mActionHelper.getFirstAction();
                    progress = 0;
                }
            } else { // 服务端进度为空，执行本地缓存进度
                KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "获取服务端进度失败或者进度为空，执行本地缓存进度");
                action = mActionHelper.getActionFromCurrentProgress();
                // Answering finished, correction started, and the cached action is not a
                // correction resource (or is missing): start from the first correction action
                // instead.
                if (isAiFinished && hasStartCorrect && (action == null || !action.isCorrectResource())) {
                    // 作答完毕且当前不是订正资源时，进入订正入口
                    action = mActionHelper.getFirstCorrectAIAction();
                    progress = 0;
                } else {
                    // The cached progress is on the whole timeline; saved 345 with an action
                    // starting at 300 resumes 45 s in.
                    progress = action != null ? (mActionHelper.getProgress() - action.startTimestamp) : 0;
                }
            }

            if (KDKTManager.getInstance().isExpGuidance()) {
                AIAction gotoAction = mActionHelper.jumpToFirstKnowledgeLastExercise(false);
                if (gotoAction != null) {
                    action = gotoAction;
                }
            }
            ChallengeStatus challengeStatus = mActionHelper.getChallengeStatus(action);
            if (challengeStatus == ChallengeStatus.IN_CHALLENGE) {
                // 挑战中跳到知识点最后一步练习
                AIAction gotoAction = mActionHelper.getKnowledgeLastStepExeriseAction(action);
                if (gotoAction != null) {
                    action = gotoAction;
                    mActionHelper.setCurrentAction(action);
                }
            }

            doAction(null, action, progress);
            postStartOperation(action, progress);
            mMoudleHelper.initPkBoard();
        }
        if (KDKTManager.getInstance().aiRecord.isPKEnable()) {
            mControllerView.showPKScoreView(true);
        }
        showProgressInFirstEnter();
    }

    /**
     * Maps the start step to a log type: 0 video, with totalProgress = start + progress; 1
     * homework; 2 atlas; 3 when there is no action and the flow is over. OUT_EXAM and other cases
     * log nothing.
     */
    private void postStartOperation(AIAction action, int progress) {
        if (action != null) {
            switch (action.aiActionType) {
                case VIDEO:
                    AIResource.Video video = action.data instanceof AIResource.Video ? (AIResource.Video) action.data : null;
                    postStartOperation(0, video != null ? video.videoUrl : "", video == null ? -1 : video.videoType,
                            action.exerciseId, action.subjectId, progress, action.startTimestamp + progress,
                            video == null ? 0 : video.videoDuration);
                    break;
                case HOMEWORK:
                    postStartOperation(1, "", -1, action.exerciseId, action.subjectId, 0, 0, 0);
                    break;
                case ATLAS:
                    postStartOperation(2, "", -1, action.exerciseId, action.subjectId, 0, 0, 0);
                    break;
                default:
                    break;
            }
        } else if (isOver) {
            postStartOperation(3, "", -1, "", "", 0, 0, 0);
        }
    }

    // 只上报一次开始学习操作
    private void postStartOperation(int type, String videoUrl, int videoType, String exerciseId, String subjectId, int progress, int totalProgress, int videoDuration) {
        // Also skipped once practice is done; the flag is set only when a log was actually sent.
        if (mActionHelper != null && !mActionHelper.isPractiseDone() && !isPostStartOperation) {
            OperateRecordUtils.start(type, videoUrl, videoType, exerciseId, subjectId, progress, totalProgress, videoDuration);
            isPostStartOperation = true;
        }
    }

    /**
     * Posts the study-list event for the new action before the animated path; the four-argument
     * overload skips this event.
     */
    private void doAction(final AIAction lastAction, final AIAction action, final int progress) {
        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "doAction");
        mActionHelper.postStudyListEvent(action);
        doAction(lastAction, action, progress, true);
    }

    /**
     * A null action ends the flow, or shows a data-error dialog when the action list is empty. A
     * transition animation plays only when a previous action needs one, animation is allowed and
     * the record is not school; the real action then runs from the animation callback.
     */
    private void doAction(final AIAction lastAction, final AIAction action, final int progress, boolean animateAllowed) {
        if (action == null) {
            if (CollectionUtils.isEmpty(mActionHelper.getActions())) {
                KDKTExceptionDialog.showDialog(this, "系统检测到当前您的学习数据异常\n请退出后重新进入");
                return;
            }
            mAction = null;
            onActionDone();
            return;
        }
        // 当前需要播放动画，显示层播放动画
        if (lastAction == null || !lastAction.isNeedAnimation || !animateAllowed || KDKTManager.getInstance().aiRecord.isSchool()) {
            doRealAction(action, progress);
            return;
        }

        // Animation type defaults to 1, and an exercise target supplies its own exerciseType.
        int type = 1;
        if (action.isHomeWork() && action.data instanceof AIResource.Exercise) {
            type = ((AIResource.Exercise) action.data).exerciseType;
        }
        if (mMoudleHelper != null) {
            // Rest prompts stay off during the animation; doRealAction turns them back on for
            // video, homework and out exam.
            mMoudleHelper.setCanShowRestPrompt(false);//动画播放期间不显示休息提示
        }
        playAnimationVideo(() -> {
            doRealAction(action, progress);
        }, type, lastAction);
    }

    /**
     * Hides the controls first. The previous action picks a common animation (with its
     * correct-answer variant) or a typed one. Without an animation player, the callback never
     * runs.
     */
    private void playAnimationVideo(AnimationVideoPlayer.IAIAnimationVideoPlayer playerListener, int type, AIAction lastAction) {
        if (mControllerView != null) {
            mControllerView.dismissControllerView();
        }
        if (animationVideoPlayer != null) {
            if (lastAction.showCommonAnimation) {
                animationVideoPlayer.startAnimation(playerListener, lastAction.showCorrectAnimation);
            } else {
                animationVideoPlayer.startPlay(playerListener, type);
            }
        }

    }

    /**
     * Shows one action by type, after requiring every view, helper and the singleton's record and
     * login data. isVideoPlaying is true when the same action object is shown again, for example a
     * replay. All types then update PK board, chart, correction view and timeline (offset
     * converted to ms). Exceptions are printed and swallowed.
     */
    private void doRealAction(AIAction action, int progress) {
        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "doRealAction");
        if (mVideoPlayer == null || action == null || mControllerView == null || mAIWebview == null || mMoudleHelper == null || vCorrect == null || KDKTManager.getInstance().aiRecord == null || mActionHelper == null || KDKTManager.getInstance().aiLoginInfo == null) {
            return;
        }
        try {
            boolean isVideoPlaying = mAction == action;
            mAction = action;
            mMoudleHelper.updateAction(action);
            switch (action.aiActionType) {
                case VIDEO:// 播放视频
                    // The module helper can insert its own step before the video starts, and the
                    // video starts from its callback.
                    mMoudleHelper.beginKnowledgeVideoAction(progress, () -> {
                        doKnowledgeVideoAction(action, progress, isVideoPlaying);

                    });
                    break;
                case HOMEWORK:// 展示web页面
                    mControllerView.setShowProgress(false, false);
                    mControllerView.setTitle(action.subjectName);
                    mControllerView.setDanmakuSwitchVisible(false);
                    if (KDKTManager.getInstance().isAILearningModule() && mControllerView.nodeProgressBar != null) {
                        mControllerView.nodeProgressBar.setVisibility(KDKTManager.getInstance().isExpGuidance() ? View.GONE : View.VISIBLE);
                    }
                    mMoudleHelper.updateTask();
                    mVideoPlayer.stopVideoTimer();
                    mVideoPlayer.dismiss();
                    mAIWebview.doPractise(action);
                    mMoudleHelper.setCanShowRestPrompt(true).showRestPrompt();
                    mMoudleHelper.stopDanmaku();
                    break;
                case ATLAS:// 展示图谱
                    // After the flow finished, atlas steps are skipped by moving on to the next
                    // action.
                    if (hasFinished) {
                        doNextAction();
                        return;
                    }
                    mControllerView.setShowProgress(false, false);
                    mVideoPlayer.dismiss();
                    mAIWebview.updateAtlas(action.subjectId, action.nextSubjectId);
                    mMoudleHelper.setCanShowRestPrompt(false);
                    isNeedCheckStudy = true;
                    mMoudleHelper.stopDanmaku();
                    mControllerView.setDanmakuSwitchVisible(false);
                    break;
                case OUT_EXAM:
                    // Out exams set the helper's current action explicitly, since later advancing
                    // reads it from the helper.
                    mActionHelper.setCurrentAction(mAction);
                    mControllerView.setShowProgress(false, false);
                    mControllerView.setTitle("出门测");
                    mControllerView.setDanmakuSwitchVisible(false);
                    if (KDKTManager.getInstance().isAILearningModule() && mControllerView.nodeProgressBar != null) {
                        mControllerView.nodeProgressBar.setVisibility(KDKTManager.getInstance().isExpGuidance() ? View.GONE : View.VISIBLE);
                    }
                    mMoudleHelper.updateTask();
                    mVideoPlayer.stopVideoTimer();
                    mVideoPlayer.dismiss();
                    mAIWebview.doOutExam(action);
                    mMoudleHelper.setCanShowRestPrompt(true).showRestPrompt();
                    mMoudleHelper.stopDanmaku();
                    break;
            }
            mMoudleHelper.setPartnerGuideShown();
            mMoudleHelper.showPkBoard(action);
            showChart(action);
            vCorrect.updateCorrect((KDKTManager.getInstance().aiLoginInfo.isAIFinished() || hasFinished), action);
            mControllerView.updateActionsInfo(mActionHelper.getActions(), mActionHelper.getTotalVideoLength(), action, progress * 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs only when isZXS: the help chart entry shows for videos other than START and END types
     * in non-school records, and is hidden otherwise.
     */
    private void showChart(AIAction action) {

        if (!HostManger.getInstance().isZXS()) {
            return;
        }
        if (action.aiActionType == AIActionType.VIDEO &&
                action.data instanceof AIResource.Video &&
                ((AIResource.Video) action.data).videoType != AIVideoType.START.type &&
                ((AIResource.Video) action.data).videoType != AIVideoType.END.type &&
                !KDKTManager.getInstance().aiRecord.isSchool()) {
            chartView.showChartView(true);
        } else {
            chartView.showChartView(false);
        }

    }

    /**
     * Starts a video action. Score and record timers start, except that an end video stops them
     * when isZXS. The data is cast to AIResource.Video, so other data reaches the catch. The
     * offset in seconds goes to the player in milliseconds, and the last knowledge video refreshes
     * study status only on a first start.
     */
    private void doKnowledgeVideoAction(AIAction action, int progress, boolean isVideoPlaying) {
        if (action == null || mMoudleHelper == null) {
            return;
        }

        try {
            boolean isSchool = KDKTManager.getInstance().aiRecord.isSchool();
            if (isNeedCheckStudy && !isSchool) {
                mControllerView.showNewStudyGuide();
            }
            mVideoPlayer.startVideoScoreTimer(action);
            mVideoPlayer.startRecordVideoTimer(action);
            if (HostManger.getInstance().isZXS() && action.isEndVideo()) {
                mVideoPlayer.stopVideoTimer();
            }
            mMoudleHelper.delayShowPkBoard();
            mControllerView.setShowProgress(true, true);
            mControllerView.setTitle(action.subjectName);
            mControllerView.changePlayStatus(true);
            mAIWebview.dismiss();
            mMoudleHelper.checkVideoToStopDanmaku(action);

            AIResource.Video video = (AIResource.Video) action.data;
            mVideoPlayer.startPlay(action, video, progress * 1000);
            mMoudleHelper.setCanShowRestPrompt(true).showRestPrompt();
            if (!isVideoPlaying) {
                if (!KDKTManager.getInstance().aiRecord.canSkipKnowledgeVideo && mActionHelper.isLastKnowledgeVideo(mAction)) {//最后一个知识点视频，刷新学习状态
                    KdktSdkPluginManager.getInstance().getNetworkManager().updateAIStatus();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Advances through the helper, updates node progress, shows the next action with animation
     * allowed and saves it as server progress. A null next action ends the flow through doAction.
     */
    private void doNextAction() {
        if (mActionHelper != null) {
            final AIAction currAction = mActionHelper.getCurrentAction();
            final AIAction nextAction = mActionHelper.getNextAction();
            judgeSetNodeProgress(currAction, nextAction);
            doAction(currAction, nextAction, 0);

            saveUserStudyProgress(nextAction);
        }
    }

    /**
     * Mirrors doNextAction, but takes the helper's previous action.
     */
    private void doPreviousAction() {
        if (mActionHelper != null) {
            final AIAction currAction = mActionHelper.getCurrentAction();
            final AIAction nextAction = mActionHelper.getPreviousAction();
            judgeSetNodeProgress(currAction, nextAction);
            doAction(currAction, nextAction, 0);

            saveUserStudyProgress(nextAction);
        }
    }

    @Override
    public void onActionDone() {
        boolean needCorrect = KDKTManager.getInstance().aiLoginInfo != null && KDKTManager.getInstance().aiLoginInfo.isAIFinished();
        if (KDKTManager.getInstance().isAILearningModule() && !needCorrect) {
            getRecommondRoundData();
        } else {
            onActionDoneNormalFlow(true);
        }

    }

    /**
     * Marks studyStatus 2 and sets the end flags. It stops playback, resets local progress to 0,
     * clears the saved exercise, deletes server progress and marks the first entry. It shows the
     * PK result, and the atlas when one exists or isHx, then asks the host for a credit. isOver
     * false is used when the best level is reached.
     */
    private void onActionDoneNormalFlow(boolean isOver) {
        if (mAIRecord == null) {
            return;
        }
        mAIRecord.studyStatus = 2;
        setSeekEnable();
        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "主流程结束，更新图谱");
        this.isOver = isOver;
        hasFinished = isOver;
        mVideoPlayer.pause();
        if (mMoudleHelper != null) {
            mMoudleHelper.pauseDanmaku();
        }
        mControllerView.changePlayStatus(false);
        mControllerView.setShowProgress(true, true);
        chartView.showChartView(false);
        mControllerView.updateActionsInfo(mActionHelper.getActions(), mActionHelper.getTotalVideoLength(), null, 0);
        mControllerView.onActionDone();
        mActionHelper.saveProgress(mAIRecord, 0);
        mActionHelper.saveCurrentExercise(mAIRecord, null);
        delUserStudyProgress();
        if (mActionHelper != null) {
            mActionHelper.saveFirst(true);
            mActionHelper.checkPractiseDone();
        }
        vCorrect.setVisibility(View.GONE);
        if (mControllerView.getStudyTaskPop() != null) {
            mControllerView.getStudyTaskPop().cleanCurrentShowAction();
        }
        checkPkResult();
        // 有图谱或灰线时，流程结束显示图谱
        if (mAIRecord.hasAtlas() || KDKTManager.getInstance().isHx()) {
            mAIWebview.updateAtlas();
            mVideoPlayer.dismiss();
            mControllerView.setShowProgress(false, false);
        }

        addZXCredit();
    }

    private void addZXCredit() {
        //加1学分
        try {
            // Only when isZHIXUE: the host listener receives a request for the
            // completeAiPlanningOld credit task. Both response callbacks ignore the result, and a
            // missing listener ends in the catch.
            if (HostManger.getInstance().isZHIXUE()) {
                IAILearningListener listener = KDKTManager.getInstance().getAILearningListener();
                HashMap<String, Object> httpParams = new HashMap<>();
                httpParams.put("taskType", "completeAiPlanningOld");
                httpParams.put("eventId", "");

                listener.get(Utils.getApp(), NetworkConstants.URL_ADD_ZX_CREDITS, httpParams, new AILearningResponseCallback() {
                    @Override
                    public void onSuccess(String response) {

                    }

                    @Override
                    public void onFailed(int statusCode, String errorMsg) {
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void checkPkResult() {
        // The rank result appears only when PK info exists and the record enables PK.
        if (KDKTManager.getInstance().aiClassPKInfo != null && KDKTManager.getInstance().aiRecord.isPKEnable()) {
            KDKTAIClassPKRankResultDialog.showRankResultDialog(getSupportFragmentManager());
        }
    }

    @Override
    public void onShowPkResult(String status, String score) {
        // The score is logged before the record check, so it is logged even when no dialog can be
        // shown.
        OperateRecordUtils.aiRecordLastPKResult(score);
        if (KDKTManager.getInstance().aiRecord == null) {
            return;
        }
        if (KDKTManager.getInstance().aiRecord.isPKEnable()) {
            KDKTAIClassPKResultDialog.showPKResultDialog(getSupportFragmentManager(), score);
        }
    }

    private void delUserStudyProgress() {
        if (mLoginHelper == null) {
            return;
        }
        mLoginHelper.delUserStudyProgress();
    }


    /**
     * Calls within 1000 ms of the last accepted call are dropped. The time is stored before the
     * type check, so a call for another action type still uses up the window. Videos are saved by
     * the player only when it is not loading; homework saves its start timestamp.
     */
    private void saveUserStudyProgress(AIAction action) {
        if (mLoginHelper == null || action == null) {
            return;
        }
        if (System.currentTimeMillis() - saveProgressTimeMillis <= 1000) {//同一秒多次操作过滤一次
            return;
        }
        saveProgressTimeMillis = System.currentTimeMillis();
        if (action.aiActionType == AIActionType.VIDEO && mVideoPlayer != null && !mVideoPlayer.isLoading()) {
            mVideoPlayer.saveUserVideoStudyProgress(action);
            return;
        }
        if (action.aiActionType == AIActionType.HOMEWORK) {
            mLoginHelper.saveUserStudyProgress(action, action.startTimestamp);
        }
    }

    /**
     * The progress bar and horizontal gesture seeking are both disabled while the module helper
     * reports disabled seeking, and enabled otherwise.
     */
    private void setSeekEnable() {
        if (KDKTManager.getInstance().aiRecord == null) {
            return;
        }
        boolean isDisableSeek = mMoudleHelper != null && mMoudleHelper.isDisableSeek();
        mControllerView.setProgressEnable(!isDisableSeek);
        mKDKTGestureScrollSettingView.setHorientalScrollEnable(!isDisableSeek);
    }

    @Override
    public void onAddVideoScore(AIAction action, boolean fourSecond) {
        if (mMoudleHelper != null) {
            mMoudleHelper.addVideoScore(action, fourSecond);
        }
    }

    @Override
    public void onBeganChallenge() {
        if (mActionHelper != null) {
            AIAction action = mAction;
            if (action == null) {
                return;
            }
            ChallengeStatus challengeStatus = mActionHelper.getChallengeStatus(action);
            if (challengeStatus == ChallengeStatus.NOT_CHALLENGE) {
                mActionHelper.saveChallengeStatus(action, ChallengeStatus.IN_CHALLENGE);
                mActionHelper.gotoLastStepExercise(action);
            }
        }
    }

    /**
     * 回看知识点视频
     */
    @Override
    public void onChaneAction() {
        final AIAction currAction = mActionHelper.getCurrentAction();
        AIResource.Video video = currAction.knowledgeVideo;
        if (video != null) {
            AIAction nextAction = new AIAction();
            AIResource.Video data = new AIResource.Video();
            data.videoUrl = video.videoUrl;
            data.videoDuration = video.videoDuration;
            data.videoType = AIVideoType.REKNOWLEDGE.type;
            nextAction.aiActionType = currAction.aiActionType;
            nextAction.isNeedAnimation = currAction.isNeedAnimation;
            nextAction.subjectId = currAction.subjectId;
            nextAction.nextSubjectId = currAction.nextSubjectId;
            nextAction.exerciseId = currAction.exerciseId;
            nextAction.data = data;
            nextAction.startTimestamp = currAction.startTimestamp;
            nextAction.endTimestamp = currAction.startTimestamp + video.videoDuration;
            doAction(currAction, nextAction, 0, false);
            KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "回看知识点视频：" + data.videoUrl);
        } else {
            doNextAction();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back_button) {
            onBackPressed();
        }
    }

    private void showWebview() {
        if (mAIWebview != null) {
            mAIWebview.show();
        }
        if (mVideoPlayer != null) {
            mVideoPlayer.dismiss();
        }
    }

    /**
     * Sends one heartbeat and schedules the next. It stops rescheduling when the record or login
     * helper is missing, or when isAiLearning is configured and isHx is false. Interval in
     * seconds: the configured value, 30 when missing or not positive, and the manager's value when
     * isHx; 30 gives 30000 ms.
     */
    private final Runnable mHeartRunnable = new Runnable() {
        @Override
        public void run() {
            AIRecord aiRecord = KDKTManager.getInstance().aiRecord;
            if (mLoginHelper == null || aiRecord == null || (KDKTConfig.isAiLearning && !KDKTManager.getInstance().isHx())) {
                return;
            }

            mLoginHelper.liveHeartbeat();
            int heartTime = (KDKTManager.getInstance().aiLoginInfo == null || KDKTManager.getInstance().aiLoginInfo.configInfo == null
                    || KDKTManager.getInstance().aiLoginInfo.configInfo.recordHeartBeatInterval <= 0) ?
                    30 : KDKTManager.getInstance().aiLoginInfo.configInfo.recordHeartBeatInterval;
            if (KDKTManager.getInstance().isHx()) {
                heartTime = KDKTManager.getInstance().learningHeartBeatInterval;
            }

            if (mHandler != null) {
                mHandler.postDelayed(this, heartTime * 1000);
            }
        }
    };

    @Override
    public void onLoginFlowDone() {
        if (KDKTManager.getInstance().aiRecord == null) {
            return;
        }
        setSeekEnable();
        joinRoomSuccess = true;
        if (mLearnTimeHelper != null) {
            if (!HostManger.getInstance().isZXS()) {
                mLearnTimeHelper.start(USER_CREDIT_MIN_TIME);
            }
        }
        if (mVideoPlayer != null) {
            mVideoPlayer.initVideoEmbedPoint();
            mVideoPlayer.setLoginHelper(mLoginHelper);
        }

        // 设置学习资源
        if (mActionHelper != null && KDKTManager.getInstance().aiLoginInfo != null && KDKTManager.getInstance().aiLoginInfo.aiResource != null) {
            mActionHelper.setAIResource(KDKTManager.getInstance().aiLoginInfo.aiResource);
            if (!KDKTManager.getInstance().aiRecord.isSchool()) {
                // Interactions are merged into the actions only for non-school records.
                mActionHelper.dealInteract(mLoginHelper.getInteractInfos());
            }
        }
        // 设置订正资源
        if (mActionHelper != null && KDKTManager.getInstance().aiCorrectResource != null) {
            mActionHelper.setAICorrectResource(KDKTManager.getInstance().aiCorrectResource);
        }
        dismissLoadingView(true);
        if (!KDKTManager.getInstance().aiRecord.isSchool()) {
            chartView.init();
        }
        if (KDKTManager.getInstance().aiRecord.isReport) {
            checkAIFlow();
        } else if (KDKTManager.getInstance().isExpGuidance()) {
            KDKTNoobGuideHintDialog.show(getString(R.string.kdkt_zb_task_start) + KDKTManager.getInstance().experienceTaskInfo.getPaperWork(0) + getString(R.string.kdkt_zb_noob_guide_task_text), getSupportFragmentManager());
            checkAIFlow();
        } else {
            try {
                isPlayGuide = true;
                if (KDKTManager.getInstance().isHx()) {
                    isPlayGuide = false;
                    checkAIFlow();
                } else {
                    animationVideoPlayer.startPlayAIGuide(() -> {
                        isPlayGuide = false;
                        checkAIFlow();
                    });
                }
            } catch (Exception e) {
                isPlayGuide = false;
                checkAIFlow();
            }
        }

        if (KDKTManager.getInstance().isAILearningModule()) {
            mControllerView.showIntegralView(false);
        }
        // The entry-test path initializes danmaku later in getAIResource, after the test.
        if (KDKTManager.getInstance().aiLoginInfo.initInfo.isNoNeedTest()) {
            mMoudleHelper.initDanmaku();
        }
    }



    @Override
    public void onLoginFlowFail(AIClassFlowStep flowStep, int errCode, String errMsg) {
        KDKTExceptionDialog.showDialog(this, "系统检测到网络异常，无法获取数据\n请退出后重新进入");
    }

    /**
     * Does nothing without the prompt view; with isShowStudyGuide it also shows the content and
     * starts the study timer and heartbeat.
     */
    private void dismissLoadingView(boolean isShowStudyGuide) {
        if (mPromptView != null) {
            if (isShowStudyGuide) {
                mViewParent.setVisibility(View.VISIBLE);
                startStudy();
                startHeartBeat();
            }
            mPromptView.dismiss();
            mLoadingLayout.setVisibility(View.GONE);
        }
    }

    private void startHeartBeat() {
        // Pending heartbeats are removed before posting, so repeated calls never run two chains;
        // the first beat runs at once.
        isStartHeart = true;
        if (mHandler != null) {
            mHandler.removeCallbacks(mHeartRunnable);
            mHandler.post(mHeartRunnable);
        }
    }

    /**
     * isStartHeart stays set, so onForeground can restart the heartbeat.
     */
    private void pauseHeartBeat() {
        try {
            if (mHandler != null) {
                mHandler.removeCallbacks(mHeartRunnable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        release();
    }

    @Override
    public void finish() {
        super.finish();
        mIsSelfLeave = true;
        release();
    }

    /**
     * Runs once. It quits the classroom, logs out except for school records, stops all handler
     * callbacks, detaches observers and tells the quit listener whether the flow finished.
     * Experience exits keep the listener; other exits null it. The singleton record is cleared
     * only when no other instance of this activity is on top.
     */
    private void release() {
        if (isReleased) {
            return;
        }
        isReleased = true;
        try {
            AppUtils.unregisterAppStatusChangedListener(mAppStatusListener);
            getGuideLearningHelper().unInit();
            KDKTManager.getInstance().guideId = null;
            KDKTManager.getInstance().principalInfo = null;

            TICManager.getInstance().quitClassroom(true, null);
            if (mLoginHelper != null) {
                AIRecord aiRecord = KDKTManager.getInstance().aiRecord;
                if (aiRecord != null && !aiRecord.isSchool()) {// 校内学习不主动登出
                    mLoginHelper.loginOut(mAIRecord);
                }
                mLoginHelper.release();
            }
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
                mHandler = null;
            }

            KDKTBaseObserver observer = getObserver();
            if (observer != null) {
                observer.clear();
                KDKTIMManager.getInstance().deleteObserver(observer);
            }
            if (KDKTManager.getInstance().mIQuitAIRecordListener != null) {
                KdktSdkPluginManager.getInstance().writeInfoLog(LogModule.AIRECORD.type, String.format("退出 --> hasFinished = %s", hasFinished));
                if (KDKTManager.getInstance().isExpGuidance()) {
                    QuitSdkParam quitSdkParam = new QuitSdkParam();
                    quitSdkParam.isExperience = true;
                    quitSdkParam.finished = hasFinished;
                    KDKTManager.getInstance().mIQuitAIRecordListener.onQuitAIRecord(quitSdkParam);
                } else {
                    KDKTManager.getInstance().mIQuitAIRecordListener.onQuitAIRecord(hasFinished);
                    KDKTManager.getInstance().mIQuitAIRecordListener = null;
                }
            }
            if (CustomServiceManager.getInstance().micStatusListener != null) {
                CustomServiceManager.getInstance().micStatusListener = null;
            }

            KDKTUserStatusObservable.getInstance().deleteObserver(this);
            CustomServiceManager.getInstance().checkNeedLogin();
            // When isHx and a video is current, the recording is forced and progress saved before
            // the module helpers are destroyed.
            if (mAction != null && mAction.isVideo() && mVideoPlayer != null && KDKTManager.getInstance().isHx()) {//灰线强制录制并保存视频进度
                mVideoPlayer.forceRecord();
                saveUserStudyProgress(mAction);
            }
            if (mMoudleHelper != null) {
                mMoudleHelper.destoryDanmaku();
            }
            if (!(ActivityUtils.getTopActivity() instanceof KDKTAIClassActivity)) {
                KDKTManager.getInstance().aiRecord = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Repeated in finally so the handler is cleared even when a step above throws.
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
                mHandler = null;
            }
            KDKTManager.getInstance().clearAIRecordListenerReference();
        }
    }


    /**
     * Needs a positive intervalStudyTime; positive times are saved, and a "true" response adds the
     * 30-minute study danmaku while the activity is alive. Any pending report is cancelled, and
     * the timer restarts only when isRestart is set, as from mReportRunnable.
     */
    private void uploadStudyTime(final int time, final boolean isRestart) {
        if (mLoginHelper == null || mHandler == null || KDKTManager.getInstance().aiLoginInfo == null || KDKTManager.getInstance().aiLoginInfo.initInfo == null) {
            return;
        }

        if (KDKTManager.getInstance().aiLoginInfo.initInfo.intervalStudyTime <= 0) {
            return;
        }
        if (time > 0) {
            mLoginHelper.saveTime(time, new ResponseHandler.CommonHandler() {
                @Override
                public void onSuccess(String data) {
                    if (!ActivityUtils.isActivityAlive(KDKTAIClassActivity.this)) {
                        return;
                    }
                    if (TextUtils.equals(data, "true")) {
                        if (mMoudleHelper == null) {
                            return;
                        }
                        mMoudleHelper.addSelfDanmakuStudy30Min();
                    }
                }

                @Override
                public void onFailed(int statueCode, String msg) {
                }
            });
        }
        mHandler.removeCallbacks(mReportRunnable);
        // 防止死循环
        if (isRestart) {
            startStudy();
        }
    }


    private void startStudy() {
        // Logs which prerequisite is missing; the message is built inside a try, so a null in the
        // chain is logged too.
        if (mHandler == null || KDKTManager.getInstance().aiLoginInfo == null || KDKTManager.getInstance().aiLoginInfo.initInfo == null || KDKTManager.getInstance().aiLoginInfo.initInfo.intervalStudyTime <= 0) {
            String msg = "";
            try {
                msg += mHandler != null ? "mHandler正常 " : "mHandler为空";
                msg += KDKTManager.getInstance().aiLoginInfo != null ? "aiLoginInfo正常 " : "aiLoginInfo为空";
                msg += KDKTManager.getInstance().aiLoginInfo.initInfo != null ? "initInfo正常 " : "initInfo为空";
                msg += KDKTManager.getInstance().aiLoginInfo.initInfo.intervalStudyTime > 0 ? "intervalStudyTime正常 " : "intervalStudyTime为空" + KDKTManager.getInstance().aiLoginInfo.initInfo.intervalStudyTime;
            } catch (Exception e) {
                KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "启动心跳任务失败->" + e.getMessage());
            }

            msg = "启动心跳任务失败->" + msg;
            KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, msg);
            return;
        }
        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "启动心跳任务成功->" + KDKTManager.getInstance().aiLoginInfo.initInfo.intervalStudyTime);
        // Starts a new interval and schedules the report after intervalStudyTime minutes; 30 gives
        // 30 * 60 * 1000 = 1800000 ms.
        studyTimeStamp = System.currentTimeMillis();
        mHandler.removeCallbacks(mReportRunnable);
        mHandler.postDelayed(mReportRunnable, KDKTManager.getInstance().aiLoginInfo.initInfo.intervalStudyTime * 60 * 1000);
    }

    /**
     * Reports whole seconds since the interval began, about 1800 for a 30-minute interval, and
     * restarts the timer through uploadStudyTime.
     */
    private final Runnable mReportRunnable = new Runnable() {
        @Override
        public void run() {
            // 定时上报学习时长并重新开始计时
            final int time = (int) ((System.currentTimeMillis() - studyTimeStamp) / 1000);
            uploadStudyTime(time, true);
        }
    };

    @Override
    public void resizeDone(int width, int height) {
        super.resizeDone(width, height);
        resizeAnimationPlayer(width, height);
        resizeVideoController(width, height);
        if (mMoudleHelper != null) {
            mMoudleHelper.resizeEneryRainController(width, height);
            mMoudleHelper.resizeDanmaku(width, height);
        }
        KDKTIMManager.getInstance().postEvent("VIDEO_RESIZE", new Rect(0, 0, width, height));
    }

    private void resizeAnimationPlayer(int width, int height) {
        if (animationVideoPlayer == null) {
            return;
        }

        // Assumes the player sits in a FrameLayout; other layout params would fail the cast.
        FrameLayout.LayoutParams fl = (FrameLayout.LayoutParams) animationVideoPlayer.getLayoutParams();
        fl.width = width;
        fl.height = height;
        animationVideoPlayer.setLayoutParams(fl);
    }

    private void resizeVideoController(int width, int height) {
        if (mControllerView == null) {
            return;
        }
        FrameLayout.LayoutParams fl = (FrameLayout.LayoutParams) mControllerView.getLayoutParams();
        fl.width = width;
        fl.height = height;
        fl.gravity = Gravity.CENTER;
        mControllerView.setLayoutParams(fl);
    }

    ///////////////////////////////////////////////////////////////////////////

    // INextAIResourceListener
    ///////////////////////////////////////////////////////////////////////////

    private void getNextResource() {
        if (mLoginHelper == null) {
            return;
        }
        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "用户点继续学习");
        mLoginHelper.getNextResource(this);
    }

    @Override
    public void onNextResourceFail(int errCode, String errMsg) {
        KDKTCommonToast.showShort(errMsg);
    }

    @Override
    public void onNextResourceSuccess(List<AIResource.UserResource> list) {
        if (fillPointDialog != null && fillPointDialog.isVisible()) {
            fillPointDialog.close();
            if (mActionHelper == null) {
                return;
            }
            mActionHelper.addAINextResource(list);
            doNextAction();
        }
    }

    /**
     * Fragment state is removed from the bundle, so dialogs are not restored with stale listeners.
     * An existing singleton record is kept, and otherwise the saved state or the intent extra
     * supplies one; failures are ignored and initView then closes the screen.
     */
    private void restoreAiRecord(Bundle savedInstanceState) {
        try {
            if (savedInstanceState != null) {
                savedInstanceState.remove("android:support:fragments");
                if (KDKTManager.getInstance().aiRecord == null) {
                    KDKTManager.getInstance().aiRecord = (AIRecord) savedInstanceState.getSerializable(KEY_AI_RECORD);
                }
            } else {
                // 从Intent中取数据
                if (KDKTManager.getInstance().aiRecord == null) {
                    KDKTManager.getInstance().aiRecord = (AIRecord) getIntent().getSerializableExtra(KEY_AI_RECORD);
                }
            }
        } catch (Exception e) {
            // 恢复失败时忽略
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        if (mAIRecord != null) {
            savedInstanceState.putSerializable(KEY_AI_RECORD, mAIRecord);
        } else if (KDKTManager.getInstance().aiRecord != null) {
            savedInstanceState.putSerializable(KEY_AI_RECORD, KDKTManager.getInstance().aiRecord);
        }
    }

    ///////////////////////////////////////////////////////////////////////////

    // IRecommendRoundDataListener
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void onRecommendRoundDataFail(int errCode, String errMsg) {
        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "推点弹窗失败:" + errMsg);
    }

    @Override
    public void onRecommendRoundDataSuccess(AIRecommonRound aiRecommonRound) {
        if (aiRecommonRound == null || aiRecommonRound.getUserSubjectVOS() == null || aiRecommonRound.getUserSubjectVOS().size() == 0) {
            onActionDoneNormalFlow(true);
            return;
        }
        String level = aiRecommonRound.getLevel();
        if (TextUtils.equals(KDKTUserLevel.LEARN_BEST.getLevel(), level)) {
            onActionDoneNormalFlow(false);
        } else {
            showFillPointDialog(aiRecommonRound);
        }
    }

    private void getRecommondRoundData() {
        if (mLoginHelper == null) {
            return;
        }
        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "开始获取推点数据");
        mLoginHelper.getRecommendRoundData(this);
    }

    @Override
    public void onRecommendAlert(String data) {
        try {
            AIRecommonRound aiRecommonRound = GsonUtils.fromJson(data, AIRecommonRound.class);
            if (aiRecommonRound == null || aiRecommonRound.getUserSubjectVOS() == null || aiRecommonRound.getUserSubjectVOS().size() == 0) {
                return;
            }
            showFillPointDialog(aiRecommonRound);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The dialog shares the action helper, and the graph is fetched again so
     * onResourceGraphSuccess can refresh it while the dialog is open.
     */
    private void showFillPointDialog(AIRecommonRound round) {
        fillPointDialog = new FillPointDialog(round, mActionHelper);
        fillPointDialog.setListener(this);
        fillPointDialog.show(getSupportFragmentManager(), "fill_point_tag");
        if (mLoginHelper == null) {
            return;
        }
        mLoginHelper.getGraph();
    }

    ///////////////////////////////////////////////////////////////////////////

    // IUserFinishStudyListener
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void onFinishStudyClick(boolean isHx, FillPointDialog dialog) {
        try {
            if (dialog != null && dialog.isVisible()) {
                userFinishStudy(isHx);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFinishStudySuccess(boolean isHx) {

        if (fillPointDialog == null || !fillPointDialog.isVisible()) {
            return;
        }
        fillPointDialog.close();
        if (isHx) {
            mAIWebview.endStudyUpdateAtlas();
        } else {
            onActionDoneNormalFlow(true);
        }
    }

    @Override
    public void onFinishStudyFail(int errCode, String errMsg) {
        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "结束学习请求失败:" + errMsg);
        KDKTCommonToast.showShort(errMsg);
    }

    @Override
    public void onNextClick(final FillPointDialog dialog) {
        try {
            if (dialog != null && dialog.isVisible()) {
                getNextResource();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void userFinishStudy(boolean isHx) {
        if (mLoginHelper == null) {
            return;
        }
        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "用户点击结束学习");
        mLoginHelper.userFinishStudy(isHx, this);
    }

    ///////////////////////////////////////////////////////////////////////////

    // TICIMStatusListener
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void onTICUserSigExpired() {
        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "onTICUserSigExpired");
        KDKTCommonToast.showShort("你的登录信息已过期,请退出APP重新登录（UserSigExpired）");
        finish();
    }

    @Override
    public void onTICForceOffline() {
        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "onTICForceOffline");
    }

    @Override
    public void onConnectSuccess() {
    }

    @Override
    public void onUpdatePractise(boolean isRight, String answerStatus, String exerciseGrade, String answer, int timestamp) {
        if (mActionHelper == null || mAction == null) {
            return;
        }
        final AIAction currAction = mActionHelper.getCurrentAction();
        boolean isValid = currAction != null && ((currAction.data instanceof AIResource.Exercise) && ((AIResource.Exercise) currAction.data).answerStatus == 0);
        if (isValid) {
            mActionHelper.updatePractiseAction(currAction, isRight, answerStatus, exerciseGrade, answer);
        }

        if (!isRight && !currAction.isCorrectResource()) {
            mActionHelper.clearWrongVideo(currAction.exerciseId);
        }
        mActionHelper.checkFinishChallenge(currAction, timestamp);
    }

    @Override
    public void onHaveCorrect(String status) {
        if (KDKTManager.getInstance().aiLoginInfo == null) {
            return;
        }
        if (TextUtils.equals("1", status) || TextUtils.equals("3", status)) {
            String preStatus = KDKTManager.getInstance().aiLoginInfo.getCorrectStatus();
            KDKTManager.getInstance().aiLoginInfo.updateCorrectStatus(KDKTManager.getInstance().isExpGuidance() ? "0" : status);
            KdktSdkPluginManager.getInstance().writeInfoLog(LogModule.AIRECORD.type, String.format("更新订正状态：preStatus = %s status = %s", preStatus, status));
            if (!TextUtils.equals("3", preStatus) && TextUtils.equals("3", status)) {
                if (mControllerView != null && mControllerView.getStudyTaskPop() != null) {
                    mControllerView.getStudyTaskPop().updateStudyInfo();
                }
                if (mActionHelper != null) {
                    mActionHelper.updateLastStudyActionAnimation();
                }
            }
        }
    }

    @Override
    public void onOutExamDone() {
        doNextAction();
    }

    @Override
    public void onEnterPreGuide() {
        getGuideLearningHelper().getStudentInit();
    }

    protected void setObserver() {
        // The event value sets mIsSelfLeave, which playPauseVideo reads.
        getObserver().addEventHandler("HX_APP_LIVE_FAKE_PAUSE_STATUS", o -> {
            mIsSelfLeave = (Boolean) o;
        });
    }

    public KDKTBaseObserver getObserver() {
        if (mObserver == null) {
            mObserver = new KDKTBaseObserver();
        }
        return mObserver;
    }

    /**
     * When isZHIXUE is false, it resets the guiding flag and hands a JSON text message, with the
     * room id (0 without a record) filled in, to the plugin listener as if the user had received
     * it; errors are printed.
     */
    private void initNotify() {
        if (!HostManger.getInstance().isZHIXUE()) {
            KDKTManager.getInstance().setHXGuideing(false);
            String msgpiot = "{\"ext\":\"CMD$V1$DESKTOP_LESSON_END_REMIND\",\"contentType\":2,\"bizData\":{\"roomId\":\"%s\"}}";
            msgpiot = String.format(msgpiot, KDKTManager.getInstance().aiRecord != null ? KDKTManager.getInstance().aiRecord.roomId : 0);
            KdktSdkPluginManager.OnKdktSdkPluginListener listener = KdktSdkPluginManager.getInstance().getOnKdktSdkPluginListener();
            if (listener != null) {
                try {
                    listener.handleTextMessage(KDKTManager.getInstance().userId, "CMD$V1$DESKTOP_LESSON_END_REMIND", new JSONObject(msgpiot), null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 展示初始进度条
     */
    private void showProgressInFirstEnter() {
        AIAction action = mActionHelper.getFirstUnPlayedKnowledgeVideoOrExercise();
        if (action != null) {
            mControllerView.setNodeProgress(true, action, true, false);
        } else {
            mControllerView.setNodeProgressFull();
        }
    }

    /**
     * Time of the last accepted saveUserStudyProgress call, for its 1000 ms filter.
     */
    private long saveProgressTimeMillis = 0L;

    @Override
    public void onStartLearning() {
        isInEnterRoomExam = false;
        OperateRecordUtils.aiRecordStartLearningAction();
        mActionHelper.saveFirst();
        if (mLoginHelper.isNeedTest() && !isOver) {
            getAIResource();
        } else {//重新学习
            KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "重新学习");
            doAction(null, mActionHelper.getActionOfIndex(0), 0);
        }

        if (mMoudleHelper != null) {
            mMoudleHelper.initPkBoard();
        }
    }

    @Override
    public void onStartCorrect() {
        if (vCorrect != null) {
            vCorrect.startCorrect();
        }
    }

    /**
     * After the test, the resources are reloaded into the helper before checkPkThenStartAction
     * chooses the start; a failure shows the network error dialog.
     */
    private void getAIResource() {
        if (mLoginHelper == null) {
            return;
        }
        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "开始学习获取试题资源");
        mLoginHelper.getResource(new KDKTAIRecordPresenter.IAIResourceListener() {
            @Override
            public void onResourceSuccess() {
                if (mActionHelper != null) {
                    mActionHelper.setAIResource(KDKTManager.getInstance().aiLoginInfo.aiResource);
                    if (!KDKTManager.getInstance().aiRecord.isSchool()) {
                        mActionHelper.dealInteract(mLoginHelper.getInteractInfos());
                    }
                }
                checkPkThenStartAction();
                if (mMoudleHelper != null) {
                    mMoudleHelper.initDanmaku();
                }
            }

            @Override
            public void onResourceFail(int errCo, String errMsg) {
                KDKTExceptionDialog.showDialog(KDKTAIClassActivity.this, "系统检测到网络异常，无法获取数据\n请退出后重新进入");
            }
        });
    }

    /**
     * Foreground restores the guide and the heartbeat once started; background pauses the
     * heartbeat and tells the guide helper.
     */
    private void registerAppStatusChangedListener() {
        try {
            AppUtils.registerAppStatusChangedListener(mAppStatusListener = new Utils.OnAppStatusChangedListener() {
                @Override
                public void onForeground(Activity activity) {
                    getGuideLearningHelper().switchBackground(false);
                    writeErrorLog(LogModule.AIRECORD.type, "app进入前台");
                    if (isStartHeart) {
                        startHeartBeat();
                    }
                }

                @Override
                public void onBackground(Activity activity) {
                    getGuideLearningHelper().switchBackground(true);
                    writeErrorLog(LogModule.AIRECORD.type, "app进入后台");
                    pauseHeartBeat();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public AIAction getCurrentAction() {
        return mAction;
    }

    @Override
    public void onShowAsk() {
        if (chartView != null) {
            int position = 0;
            if (mControllerView != null) {
                position = mControllerView.getPlayCurrentPosition();
            }
            chartView.showChart(position);
        }
    }

    @Override
    public int getCurrentPlayTime() {
        if (mControllerView == null) {
            return 0;
        }
        return mControllerView.getPlayCurrentPosition() / 1000;
    }

    @Override
    public void onUpdateAIStudyList(List<AIStudy> list) {
        if (mControllerView != null && mControllerView.getStudyTaskPop() != null) {
            mControllerView.getStudyTaskPop().updateAIStudyList(list);
        }
    }

    @Override
    public void onUpdateAIStudy(AIAction nextAIAction, AIAction action) {
        if (mControllerView != null && mControllerView.getStudyTaskPop() != null) {
            mControllerView.getStudyTaskPop().updateAIStudy(nextAIAction, action);
        }
    }

    @Override
    public void onUpdateAtlasDone() {
        if (mActionHelper != null) {
            doAction(mActionHelper.getCurrentAction(), mActionHelper.getAndCheckNextAction(), 0);
        }
    }

    @Override
    public void onUpdatePkTask(PkTaskType taskType, int score) {
        if (mMoudleHelper != null) {
            mMoudleHelper.updatePkTask(taskType, score);
        }
    }

    @Override
    public void onRenderStart() {
        if (mMoudleHelper != null) {
            mMoudleHelper.onVideoRenderStart();
        }
        if (mHandler != null) {
            mHandler.postDelayed(() -> {
                if (mAction != null && mAction.isVideo() && mVideoPlayer != null && KDKTManager.getInstance().isHx()) {//灰线强制录制并保存视频进度
                    mVideoPlayer.forceRecord();
                    saveUserStudyProgress(mAction);
                }
            }, 1000);
        }
        if (mAction != null && mAction.isKnowledgeVideo()) {
            if (mHandler != null) {
                mHandler.post(() -> mDanmakuView.setVisibility(View.VISIBLE));
            }
            mDanmakuView.setVisibility(View.VISIBLE);
        }
        //导学中则暂停视频
        if (getGuideLearningHelper().isGuiding()) {
            mVideoPlayer.pause();
            isAutoPause = true;
        }
        getGuideLearningHelper().enterHx();
    }

    @Override
    public void onWebLoaded() {
        //导学中则暂停webview
        if (getGuideLearningHelper().isGuiding()) {
            mAIWebview.onPause();
        }
        getGuideLearningHelper().enterHx();
    }

    @Override
    public void onSendAtlasData(AtlasPointStatus atlasPointStatus) {
        if (mActionHelper == null) {
            return;
        }
        mActionHelper.updateResourceGraph(atlasPointStatus);
    }

    /**
     * Plays the teacher's offline and background voice only when isHx, isZHIXUE is false and the
     * leave was not self-initiated; without a teacher, both URLs are null.
     */
    private void playPauseVideo() {
        if (!HostManger.getInstance().isZHIXUE() && !mIsSelfLeave && KDKTManager.getInstance().isHx()) {
            AudioPlayerUtils.playPauseVideo(this,
                    KDKTManager.getInstance().aiRecord.teacher != null ? KDKTManager.getInstance().aiRecord.teacher.getOfflineVoiceUrl() : null,
                    KDKTManager.getInstance().aiRecord.teacher != null ? KDKTManager.getInstance().aiRecord.teacher.getBackgroundVoiceUrl() : null);
        }
    }

    /**
     * Only when isHx: stops the audio that playPauseVideo started.
     */
    public void stopWork() {
        if (!KDKTManager.getInstance().isHx()) {
            return;
        }
        AudioPlayerUtils.stopWork();
    }
}
