/*
 * Runs one question-bank class screen from login to the final study report. initData shows a
 * loading prompt and starts the login helper's flow. onLoginFlowDone copies the returned
 * repository info into the shared repositoryParams, builds the action list and then, sometimes
 * after a guide animation, calls beginAction to choose where to start. Each action is either a
 * knowledge video, an answer video or a homework exercise, and doActionWithProgress switches
 * between the video player and the web view to show it. Study progress is saved locally and
 * uploaded as actions start, finish or the user leaves, with learn time measured from
 * startPracticeStamp minus the time spent in the background. A PK board, lifecycle callbacks and
 * UI messages pause and resume playback around this flow.
 */
package com.iflytek.elpmobile.pocketplayer.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.Utils;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.aiclass.IAIActionDelegate;
import com.iflytek.elpmobile.pocketplayer.aiclass.OnAIClassControllerListener;
import com.iflytek.elpmobile.pocketplayer.base.KDKTAppCompatActivity;
import com.iflytek.elpmobile.pocketplayer.entity.LogModule;
import com.iflytek.elpmobile.pocketplayer.entity.RepositoryFlowStep;
import com.iflytek.elpmobile.pocketplayer.helper.PkBoardHelper;
import com.iflytek.elpmobile.pocketplayer.helper.RepositoryActionHelper;
import com.iflytek.elpmobile.pocketplayer.helper.RepositoryLoginHelper;
import com.iflytek.elpmobile.pocketplayer.interfaces.OnVideoShareListener;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.CustomServiceManager;
import com.iflytek.elpmobile.pocketplayer.manager.KDKTIMManager;
import com.iflytek.elpmobile.pocketplayer.manager.KDKTPartnerSkinManager;
import com.iflytek.elpmobile.pocketplayer.message.UiMessageUtils;
import com.iflytek.elpmobile.pocketplayer.model.AIAction;
import com.iflytek.elpmobile.pocketplayer.model.ClassType;
import com.iflytek.elpmobile.pocketplayer.model.CustomTaskInfo;
import com.iflytek.elpmobile.pocketplayer.model.InteractInfo;
import com.iflytek.elpmobile.pocketplayer.model.KDKTUserCredit;
import com.iflytek.elpmobile.pocketplayer.model.NoobGuideFnishStatus;
import com.iflytek.elpmobile.pocketplayer.model.PkBoardType;
import com.iflytek.elpmobile.pocketplayer.model.PkTaskType;
import com.iflytek.elpmobile.pocketplayer.model.QuitSdkParam;
import com.iflytek.elpmobile.pocketplayer.model.repository.ExamProgressInfo;
import com.iflytek.elpmobile.pocketplayer.model.repository.RepositoryAction;
import com.iflytek.elpmobile.pocketplayer.model.repository.RepositoryActionType;
import com.iflytek.elpmobile.pocketplayer.model.repository.RepositoryInfo;
import com.iflytek.elpmobile.pocketplayer.model.repository.RepositoryVideo;
import com.iflytek.elpmobile.pocketplayer.network.host.HostManger;
import com.iflytek.elpmobile.pocketplayer.partner.PartnerGuideConfigInfo;
import com.iflytek.elpmobile.pocketplayer.presenter.repository.KDKTRepositoryPresenter;
import com.iflytek.elpmobile.pocketplayer.record.OperateRecordUtils;
import com.iflytek.elpmobile.pocketplayer.util.CollectionUtils;
import com.iflytek.elpmobile.pocketplayer.util.KDKTCommonToast;
import com.iflytek.elpmobile.pocketplayer.util.LearnTimeHelper;
import com.iflytek.elpmobile.pocketplayer.util.SkinUtils;
import com.iflytek.elpmobile.pocketplayer.util.screencapture.KDKTScreenCapture;
import com.iflytek.elpmobile.pocketplayer.view.KDKTExceptionalPromptView;
import com.iflytek.elpmobile.pocketplayer.view.KDKTLeaveClassDialog;
import com.iflytek.elpmobile.pocketplayer.view.KDKTScreenCaptureView;
import com.iflytek.elpmobile.pocketplayer.view.aiclass.AIClassInteractView;
import com.iflytek.elpmobile.pocketplayer.view.aiclass.AnimationVideoPlayer;
import com.iflytek.elpmobile.pocketplayer.view.aiclass.chart.AIChartNewContainerView;
import com.iflytek.elpmobile.pocketplayer.view.aiclass.chart.OnAIChartListener;
import com.iflytek.elpmobile.pocketplayer.view.knowledgemark.aiclass.AIClassMarksInfo;
import com.iflytek.elpmobile.pocketplayer.view.noobguide.KDKTNoobGuideRewardDialog;
import com.iflytek.elpmobile.pocketplayer.view.noobguide.KDKTNoobGuideTaskListView;
import com.iflytek.elpmobile.pocketplayer.view.pkboard.PkBoardView;
import com.iflytek.elpmobile.pocketplayer.view.play.common.KDKTCommonClassBasePlayControllerView;
import com.iflytek.elpmobile.pocketplayer.view.recordclass.OnRecordControllerListener;
import com.iflytek.elpmobile.pocketplayer.view.repositoryclass.CommonWebView;
import com.iflytek.elpmobile.pocketplayer.view.repositoryclass.KDKTRepositoryClassPlayControllerView;
import com.iflytek.elpmobile.pocketplayer.view.repositoryclass.VideoPlayerView;

import java.util.List;

import org.json.JSONObject;

/**
 * 题库课 Activity
 */
public class KDKTRepositoryClassActivity extends KDKTAppCompatActivity implements KDKTExceptionalPromptView.OnPromptClickListener
        , OnAIClassControllerListener
        , OnRecordControllerListener
        , RepositoryLoginHelper.ILoginFlow
        , RepositoryActionHelper.OnActionHelper
        , KDKTRepositoryPresenter.IReportStudyDoneListener, OnVideoShareListener, IAIActionDelegate
        , RepositoryLoginHelper.IGetCredit, LearnTimeHelper.ITimeCutDownListener, PkBoardHelper.PkBoardListener
        , VideoPlayerView.IRepositoryVideoPlayerListener, CommonWebView.IWebview,
        OnAIChartListener, CustomServiceManager.OnMicStatusListener, AIClassInteractView.InteractCallback {

    /**
     * Registered in registerAppStatusChangedListener and unregistered in onDestroy; it keeps
     * mBackgroundTotalTime up to date so background time is not counted as learning time.
     */
    private Utils.OnAppStatusChangedListener mAppStatusListener;

    private VideoPlayerView mVideoPlayer;
    private KDKTRepositoryClassPlayControllerView mControllerView;
    private CommonWebView mAIWebview;
    /**
     * Created in initData; it runs the login flow, owns the presenter used for progress and
     * study-done reports, and reports credit results back through IGetCredit.
     */
    private RepositoryLoginHelper mLoginHelper;
    /**
     * Shared with the video player and the web view in initView, so all three read the same
     * current action and action list.
     */
    private RepositoryActionHelper mActionHelper;
    /**
     * Runs on the main looper so posted work can touch views; it carries the delayed PK board
     * runnable and the credit retry, and onDestroy removes everything still queued on it.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * The action most recently passed to doActionWithProgress; onPlaySeekTo and onScreenCapture
     * read it to know whether a video is on screen.
     */
    private RepositoryAction mAction;
    /**
     * Bound to the activity lifecycle; onLoginFlowDone starts it with USER_CREDIT_MIN_TIME, and
     * its onTimeOut callback triggers a user credit query.
     */
    private LearnTimeHelper mLearnTimeHelper;
    /**
     * 5 * 60 * 1000 = 300000 ms, the countdown passed to the learn time helper.
     */
    private static final int USER_CREDIT_MIN_TIME = 5 * 60 * 1000;// 用户额度的最小学习时间，默认5分钟
    /**
     * Set true in onPause and false in onResume; while it is true resumeRepository returns at
     * once, so a resume UI message cannot restart playback behind a paused activity.
     */
    private boolean isActivityPause;
    /**
     * Tells resumeRepository to restart the video; pauseRepository sets it to whether the video
     * was playing at that moment, and onMicInvite and onInteractClose also set it.
     */
    private boolean isAutoPause = false;

    private AnimationVideoPlayer animationVideoPlayer;
    private KDKTScreenCaptureView screenCaptureView;

    // PK任务
    private PkBoardHelper mPkBoardHelper;
    /**
     * Hidden in some hosts by initPkBoard and setPkBoardDisplay; doActionWithProgress returns
     * early while it is null.
     */
    private PkBoardView mPkBoard;
    /**
     * Taken from the controller view in initView and kept hidden until it is opened;
     * doActionWithProgress also requires it to be non-null.
     */
    public AIChartNewContainerView chartView;
    /**
     * Progress for the action being dispatched, or null when the action starts fresh;
     * beginKnowledgeVideoAction reads it to decide between the story board and playing at once.
     */
    private ExamProgressInfo mProgressInfo;
    /**
     * Holds whether the video was playing when the chart opened, so onClose resumes playback only
     * in that case.
     */
    private boolean isVideoPlaying;

    @Override
    public int bindLayout() {
        return R.layout.kdkt_zb_activity_repository;
    }

    /**
     * Every resume path leads to doAction or doActionWithProgress. The PK board is prepared first
     * and the practice start time is stamped so learn time counts from here. Saved learn time is
     * carried over through mLastLearnTime.
     */
    private void beginAction(ExamProgressInfo progressInfo) {
        initPkBoard();
        startPracticeStamp = System.currentTimeMillis();
        if (progressInfo != null) {
            mLastLearnTime = progressInfo.learnTime;
        } else {
            mLastLearnTime = 0;
        }
        // Resumes only when the saved progress names a video or an exercise; otherwise the
        // helper's current action is used, which starts the class from its first action.
        if (null != progressInfo && (!TextUtils.isEmpty(progressInfo.videoId) || !TextUtils.isEmpty(progressInfo.exerciseId))) {
            RepositoryAction repositoryAction = mActionHelper.getActionFromProgress(progressInfo);
            // The saved progress points at an action the helper cannot match, so the class falls
            // back to the current action.
            if (repositoryAction == null) {
                RepositoryAction firstRepositoryAction = mActionHelper.getCurrentAction();
                if (firstRepositoryAction != null) {
                    doAction(firstRepositoryAction);
                }
            } else {
                // In experience guidance, a saved knowledge video is skipped in favour of the next
                // topic once experience task 1 is complete; every other case resumes at the saved
                // action with its progress.
                if (KDKTManager.getInstance().isExpGuidance() && repositoryAction.actionType == RepositoryActionType.VIDEO && KDKTManager.getInstance().experienceTaskInfo.isTaskComplete(1)) {
                    doAction(mActionHelper.getNextTopicAction());
                } else {
                    doActionWithProgress(repositoryAction, progressInfo);
                }
            }
        } else {
            RepositoryAction firstRepositoryAction = mActionHelper.getCurrentAction();
            if (firstRepositoryAction != null) {
                doAction(firstRepositoryAction);
            }
        }
    }

    /**
     * 播放知识点视频前逻辑
     * 满足伙伴引导条件且没有视频进度时，先跳转剧情页
     */
    private void beginKnowledgeVideoAction() {
        // The story board is launched instead of playing only when repositoryParams exist,
        // guidance is off, the host is not ZXS, and one of two cases holds. The first is no
        // partner guide config on a non-ZHIXUE host. The second is a non-ZHIXUE host where the
        // partner is available, the guide is not closed, this user is not in the close list and
        // there is no video progress yet. A ZHIXUE host always plays at once. After the story
        // board, playback continues only when doKnowledgeVideoAction is called, for example from
        // onActivityResult for request 11001.
        if (KDKTManager.getInstance().repositoryParams != null
                && !KDKTManager.getInstance().isExpGuidance()
                && !HostManger.getInstance().isZXS()) {
            if (HostManger.getInstance().isZHIXUE() || KDKTManager.getInstance().getPartnerGuideConfigInfo() != null) {
                PartnerGuideConfigInfo partnerGuideConfigInfo = KDKTManager.getInstance().getPartnerGuideConfigInfo();
                String curUserId = KDKTManager.getInstance().repositoryParams.userId;
                List<String> closeList = partnerGuideConfigInfo != null ? partnerGuideConfigInfo.getClosePartnerUserList() : null;
                if (!HostManger.getInstance().isZHIXUE() && KDKTPartnerSkinManager.getInstance().isPartnerAvaliable() &&
                        (partnerGuideConfigInfo != null && !partnerGuideConfigInfo.isClosePartnerGuide()) && (CollectionUtils.isEmpty(closeList) || !closeList.contains(curUserId))) {
                    if (mProgressInfo == null || mProgressInfo.videoProgress == 0) {
                        KDKTStoryBoardActivity.launch(this);
                    } else {
                        doKnowledgeVideoAction();
                    }
                } else {
                    doKnowledgeVideoAction();
                }
            } else {
                KDKTStoryBoardActivity.launch(this);
            }
        } else {
            doKnowledgeVideoAction();
        }
    }

    /**
     * The loading layout is hidden only while the prompt view exists, so the content stays hidden
     * if mPromptView is null.
     */
    private void dismissLoadingView() {
        if (mPromptView != null) {
            mViewParent.setVisibility(View.VISIBLE);
            mPromptView.dismiss();
            mLoadingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A null action is ignored; otherwise the action starts with no saved progress.
     */
    private void doAction(RepositoryAction repositoryAction) {
        if (repositoryAction == null) {
            return;
        }
        doActionWithProgress(repositoryAction, null);
    }

    /**
     * The action is dropped without any effect if any view or the helper is not yet set up.
     */
    private void doActionWithProgress(RepositoryAction repositoryAction, ExamProgressInfo progressInfo) {
        if (repositoryAction == null || mVideoPlayer == null || mActionHelper == null || mControllerView == null || chartView == null || mPkBoard == null) {
            return;
        }

        // Both fields are stored before dispatch because beginKnowledgeVideoAction may defer
        // playback, for example to the story board, and doKnowledgeVideoAction reads them later.
        mAction = repositoryAction;
        mProgressInfo = progressInfo;
        switch (repositoryAction.actionType) {
            case VIDEO:
                beginKnowledgeVideoAction();
                break;
            case ANSWER_VIDEO:
                doVideoAction(repositoryAction, mProgressInfo);
                // Stops the video score timer that doKnowledgeVideoAction starts, so it does not
                // keep running into the answer video.
                mVideoPlayer.setVideoExtraParams(mActionHelper.getCurrentAction());
                mVideoPlayer.stopVideoTimer();
                if (HostManger.getInstance().isZXS()) {
                    mPkBoard.setVisibility(View.GONE);
                }
                break;
            case HOMEWORK:
                // In experience guidance the start of the exam is recorded with status 0;
                // onDoNextExam and onPlayAnswerVideo record status 1.
                if (KDKTManager.getInstance().isExpGuidance()) {
                    OperateRecordUtils.repositoryNewUserGuider("exam", 0);
                }
                doHomework(repositoryAction);
                // The exercise position is saved as soon as the homework opens, so leaving
                // straight away still resumes at this exercise.
                saveStudyProgress(repositoryAction);
                chartView.showChartView(false);
                // Re-evaluated here because homework changes which PK board page may show; in the
                // ZXS host the board and the video timer are then stopped or hidden.
                setPkBoardDisplay();
                if (HostManger.getInstance().isZXS()) {
                    mVideoPlayer.stopVideoTimer();
                    mPkBoard.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * If the helper's current action is a knowledge video, it is flagged as played before the
     * video player is replaced by the web view, which then loads this exercise.
     */
    private void doHomework(RepositoryAction repositoryAction) {
        RepositoryAction preRepositoryAction = mActionHelper.getCurrentAction();
        if (preRepositoryAction != null && preRepositoryAction.actionType == RepositoryActionType.VIDEO) {
            preRepositoryAction.isKnowledgeVideoPlayed = true;
        }
        mControllerView.setShowProgress(false);
        mVideoPlayer.dismiss();
        mAIWebview.show();
        mAIWebview.initData(repositoryAction);
    }

    private void doKnowledgeVideoAction() {
        // The PK board is introduced 2000 ms after the knowledge video starts; pauseRepository and
        // onDestroy remove this pending runnable.
        mHandler.postDelayed(showPkRunable, 2000);
        mVideoPlayer.startVideoScoreTimer(mActionHelper.getCurrentAction());

        // Plays mAction with mProgressInfo as stored by doActionWithProgress, so calling this from
        // onActivityResult still plays the action chosen before the story board.
        doVideoAction(mAction, mProgressInfo);
        mVideoPlayer.setVideoExtraParams(mActionHelper.getCurrentAction());
    }

    /**
     * When the helper has no further action the class is finished through onActionDone; otherwise
     * the next action starts from zero progress.
     */
    private void doNextAction() {
        RepositoryAction repositoryAction = mActionHelper.getNextAction();
        if (repositoryAction == null) {
            onActionDone();
        } else {
            doAction(repositoryAction);
        }
    }

    private void doVideoAction(RepositoryAction repositoryAction, ExamProgressInfo progressInfo) {
        if (repositoryAction == null || mControllerView == null || chartView == null) {
            return;
        }

        // With no saved progress the video starts at 0; otherwise it starts at the saved
        // videoProgress in ms.
        playVideoWithProgress(repositoryAction.video, progressInfo != null ? progressInfo.videoProgress : 0);
        mControllerView.updateActionsInfo(repositoryAction);
        // Saves progress at the start of each video, using the controller's current position
        // before the new video has advanced.
        saveStudyProgress(repositoryAction);
        if (HostManger.getInstance().isZXS()) {
            // The chart entry is shown only in the ZXS host.
            chartView.showChartView(true);
        }
    }

    /**
     * The progress bar is shown and the web view hidden before play starts, so only the video
     * surface is visible.
     */
    private void playVideoWithProgress(RepositoryVideo video, int progress) {
        if (mControllerView == null || mAIWebview == null || mVideoPlayer == null) {
            return;
        }
        mControllerView.setShowProgress(true);
        mAIWebview.dismiss();
        mVideoPlayer.startPlay(video, progress);
        mControllerView.changePlayStatus(true);
    }

    /**
     * Requires KDKTManager repositoryParams to be non-null; every caller checks this first.
     * learnLocation 1 marks an exercise position, while getVideoProgress uses 0.
     */
    private ExamProgressInfo getPractiseProgress(String exerciseId) {
        ExamProgressInfo progressInfo = new ExamProgressInfo();
        progressInfo.examId = KDKTManager.getInstance().repositoryParams.examId;
        progressInfo.baseId = KDKTManager.getInstance().repositoryParams.baseId;
        progressInfo.sourceChapterId = KDKTManager.getInstance().repositoryParams.sourceChapterId;
        progressInfo.sourceLessonId = KDKTManager.getInstance().repositoryParams.sourceLessonId;
        progressInfo.sourceKnowledgeId = KDKTManager.getInstance().repositoryParams.sourceKnowledgeId;
        progressInfo.sourceExamId = KDKTManager.getInstance().repositoryParams.sourceExamId;
        progressInfo.learnLocation = 1;
        progressInfo.exerciseId = exerciseId;
        // Example: started 600000 ms ago with 60000 ms in background and 120000 ms saved earlier
        // gives 600000 - 60000 + 120000 = 660000 ms.
        progressInfo.learnTime = (int) (System.currentTimeMillis() - startPracticeStamp - mBackgroundTotalTime + mLastLearnTime);
        return progressInfo;
    }

    /**
     * Skipped without a login helper or in the ZXS host; the result comes back through
     * onObtainCreditSuccess.
     */
    private void getUserCredit() {
        if (mLoginHelper == null || HostManger.getInstance().isZXS()) {
            return;
        }
        mLoginHelper.getUserCredit();
    }

    /**
     * Builds a video progress record whose position never exceeds the video length. Example: with
     * a 300 s video, a progress of 305000 ms becomes 300000 ms and the video is marked complete;
     * 120000 ms stays as it is and not complete.
     */
    private ExamProgressInfo getVideoProgress(int videoProgress, boolean videoStatus, RepositoryAction action) {
        ExamProgressInfo progressInfo = new ExamProgressInfo();
        progressInfo.examId = KDKTManager.getInstance().repositoryParams.examId;
        progressInfo.baseId = KDKTManager.getInstance().repositoryParams.baseId;
        progressInfo.sourceChapterId = KDKTManager.getInstance().repositoryParams.sourceChapterId;
        progressInfo.sourceLessonId = KDKTManager.getInstance().repositoryParams.sourceLessonId;
        progressInfo.sourceKnowledgeId = KDKTManager.getInstance().repositoryParams.sourceKnowledgeId;
        progressInfo.sourceExamId = KDKTManager.getInstance().repositoryParams.sourceExamId;
        progressInfo.learnLocation = 0;
        progressInfo.videoId = action.video.getId();

        progressInfo.videoStatus = videoStatus;
        if (!videoStatus) {
            if (videoProgress > action.video.getVideoDuration() * 1000) {
                progressInfo.videoStatus = true;
                progressInfo.videoProgress = action.video.getVideoDuration() * 1000;
            } else {
                progressInfo.videoProgress = videoProgress;
            }
        } else {
            // A video already marked complete is always saved at its full length, whatever
            // position was passed.
            progressInfo.videoProgress = action.video.getVideoDuration() * 1000;
        }
        // Uses the same learn time formula as getPractiseProgress.
        progressInfo.learnTime = (int) (System.currentTimeMillis() - startPracticeStamp - mBackgroundTotalTime + mLastLearnTime);
        return progressInfo;
    }

    @Override
    public RepositoryAction getCurrentRepositoryAction() {
        return mActionHelper.getCurrentAction();
    }

    @Override
    public KDKTScreenCapture getScreenCapture() {
        // The capture object is created on first use and reused for every later capture.
        if (mScreenCapture == null) {
            mScreenCapture = KDKTScreenCapture.newInstance(true);
        }
        return mScreenCapture;
    }

    @Override
    public void handleMessage(@NonNull UiMessageUtils.UiMessage uiMessage) {
        // Message 200 shows the message object's text and closes; it requires a non-null object.
        // 206 closes at once, 211 and 212 pause and resume playback, 201 reapplies skin resources
        // to native views and then to the web page, and 202 closes the interaction without marking
        // an answer.
        switch (uiMessage.getId()) {
            case 200:
                com.iflytek.elpmobile.pocketplayer.util.Utils.showLong(uiMessage.getObject().toString());
                finish();
                break;
            case 206:
                finish();
                break;
            case 211:
                pauseRepository();
                break;
            case 212:
                resumeRepository();
                break;
            case 201:
                if (mControllerView != null) {
                    mControllerView.refreshSkinResource();
                }
                if (mInteractView != null) {
                    mInteractView.refreshSkinRes();
                }
                // 同步web皮肤状态
                notifyH5GetSkinConfig();
                break;
            case 202:
                onInteractClose(null);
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

    @Override
    public void initData() {
        // The loading prompt covers the screen until dismissLoadingView runs in onLoginFlowDone,
        // or until onLoginFlowFail shows a retry view or closes.
        mPromptView.show(KDKTExceptionalPromptView.KDKTExceptionType.LOADING, R.string.kdkt_zb_loading_text);
        // 这里需要启动登录
        mLoginHelper = new RepositoryLoginHelper();
        mLoginHelper.setILoginFlow(this);
        mLoginHelper.setIGetCredit(this);
        // Results arrive through onLoginFlowDone or onLoginFlowFail; onLoginFlowDone relies on the
        // views and action helper created in initView.
        mLoginHelper.startFlow();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // One action helper is shared by the video player and the web view so both see the same
        // current action.
        mActionHelper = new RepositoryActionHelper(this);
        mVideoPlayer = findViewById(R.id.video_player);
        mControllerView = findViewById(R.id.ai_controller);
        mVideoPlayer.setControllerView(mControllerView);
        mVideoPlayer.setActionHelper(mActionHelper);
        mVideoPlayer.setListener(this);
        animationVideoPlayer = findViewById(R.id.animation_video_player);
        mAIWebview = findViewById(R.id.ai_webview);
        mAIWebview.setActionHelper(mActionHelper);
        mAIWebview.setListener(this);
        KDKTCommonClassBasePlayControllerView gestureScrollSettingView = findViewById(R.id.ai_gesture);
        // 关于手势相关的调整交互放在这里
        mControllerView.setGestureScrollSettingView(gestureScrollSettingView);
        // Progress stays hidden until playVideoWithProgress shows it for a video.
        mControllerView.setShowProgress(false);// 默认设置不展示进度
        mControllerView.setOnControllerListener(this);
        mControllerView.setOnVideoShareListener(this);
        // The controller drives the player's inner video view directly for position and play
        // state.
        mControllerView.setVideoPlayer(mVideoPlayer.getVideoView());
        screenCaptureView = findViewById(R.id.fl_screen_capture);
        chartView = mControllerView.getChartView();
        chartView.setVisibility(View.GONE);
        chartView.setOnChatListener(this);

        // Background tracking starts here, but time is only counted once startPracticeStamp is set
        // by beginAction.
        registerAppStatusChangedListener();
        mLearnTimeHelper = new LearnTimeHelper(getLifecycle());
        mLearnTimeHelper.setListener(this);
        // Registers this screen for mic events; onDestroy clears the listener again.
        CustomServiceManager.getInstance().setMicStatusListener(this);
        mPkBoard = findViewById(R.id.pk_board);
        initInteract();
    }

    private AIClassInteractView mInteractView;

    private void initInteract() {
        mInteractView = findViewById(R.id.ai_interact);
        mInteractView.setListener(this);
    }

    /**
     * Runs at most once, because a non-null helper stops later calls. A ZHIXUE host hides the
     * board; a ZXS host creates it only when isShowZxsPkBoard is set. When scores are shown, ZXS
     * stays on the task page without refreshing, while other hosts refresh scores and allow
     * flipping between pages.
     */
    private void initPkBoard() {
        if (mPkBoard == null || mPkBoardHelper != null) {
            return;
        }
        if (HostManger.getInstance().isZHIXUE()) {
            mPkBoard.setVisibility(View.GONE);
            return;
        }
        if (HostManger.getInstance().isZXS() && !KDKTManager.getInstance().isShowZxsPkBoard) {
            return;
        }
        mPkBoardHelper = new PkBoardHelper();
        mPkBoardHelper.setListener(this);
        mPkBoard.setVisibility(View.VISIBLE);
        mPkBoard.setListener(new PkBoardView.PkBoardListener() {
            @Override
            public void onClickExpand() {
                if (mPkBoardHelper != null && mPkBoard != null) {
                    // Expanding the board fetches this user's latest score before showing it.
                    mPkBoardHelper.refreshPkSelfScore(info -> mPkBoard.showPkScore(info));
                }
            }

            @Override
            public void showRank() {
            }
        });
        // Stored so setPkBoardDisplay can choose between score mode and task-only mode later.
        isShowPkScore = mPkBoardHelper.judgePkScoreDisplay();
        if (isShowPkScore) {
            if (HostManger.getInstance().isZXS()) {
                mPkBoardHelper.setNeedRefreshPk(false);
                mPkBoard.setCanFlip(false, PkBoardType.PK_TASK);
            } else {
                mPkBoardHelper.setNeedRefreshPk(true);
                mPkBoard.setCanFlip(true);
            }
        }
    }

    @Override
    public void onActionDone() {
        // 学习报告接口
        RepositoryAction repositoryAction = mActionHelper.getCurrentAction();
        if (repositoryAction != null) {
            saveStudyProgressWhenActionDone(repositoryAction);
        }
        if (mLoginHelper != null && mLoginHelper.getRepositoryPresenter() != null) {
            mLoginHelper.getRepositoryPresenter().reportStudyDone((int) (System.currentTimeMillis() - startPracticeStamp - mBackgroundTotalTime + mLastLearnTime), 2, this);
            if (KDKTManager.getInstance().isExpGuidance()) {
                mLoginHelper.getRepositoryPresenter().updateTaskStatus(NoobGuideFnishStatus.EXERCISE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 11001 continues with the knowledge video prepared before the result arrived;
        // other requests are ignored.
        if (requestCode == 11001) {
            doKnowledgeVideoAction();
        }
    }

    @Override
    public void onAddVideoScore(RepositoryAction action, boolean video) {
        if (mPkBoard == null || mPkBoardHelper == null) {
            return;
        }
        mPkBoardHelper.obtainVideoScore(video, "");
    }

    @Override
    public void onAddVideoScoreFailed(boolean taskComplete) {
        if (taskComplete) {
            isVideoTaskComplete = true;
            setPkBoardDisplay();
        }
    }

    @Override
    public void onAddVideoScoreSuccess(boolean taskComplete) {
        if (mPkBoard == null || mPkBoardHelper == null) {
            return;
        }
        mPkBoardHelper.refreshPkSelfScore(info -> {
            if (mPkBoard == null) {
                return;
            }
            mPkBoard.updatePkScore(info);
            mPkBoard.completeTask(taskComplete ? PkTaskType.STUDY_5_MIN : PkTaskType.STUDY_2_MIN, () -> {
                if (mPkBoard == null) {
                    return;
                }
                if (taskComplete) {
                    isVideoTaskComplete = true;
                    setPkBoardDisplay();
                } else {
                    mPkBoard.updateTask(PkTaskType.STUDY_5_MIN, 0);
                }
            });
        });
    }

    @Override
    public void onBack() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // 退出课堂弹窗
        String leaveTitle = SkinUtils.getTargetString(R.string.kdkt_zb_ai_leave_room_dialog_title);
        String leaveDesc = SkinUtils.getTargetString(R.string.kdkt_zb_ai_leave_room_dialog_desc);
        String inspirationalCopy = KDKTManager.getInstance().inspirationalCopy;
        if (!TextUtils.isEmpty(inspirationalCopy)) {
            leaveDesc = inspirationalCopy;
        }
        int progressBgColor = SkinUtils.getTargetColor(HostManger.getInstance().isZHIXUE() ? R.color.color_05C1AE : R.color.kdkt_zb_leave_room_progress_color);
        KDKTLeaveClassDialog.show(getSupportFragmentManager(), leaveTitle, leaveDesc, progressBgColor, ClassType.REPOSITORY.type, KDKTManager.getInstance().isExpGuidance())
                .setOnLeaveClassListener(new KDKTLeaveClassDialog.OnLeaveClassListener() {
                    @Override
                    public void holdClass() {
                        if (mLoginHelper == null) {
                            return;
                        }
                        // Staying in class fetches fresh inspiration text for the next time the
                        // dialog opens.
                        mLoginHelper.getInspirationCopy();
                    }

                    @Override
                    public void leaveClass() {
                        // Progress is saved on leaving only if practice has started and the
                        // study-done report has not been answered yet.
                        if (!isActionDone && startPracticeStamp > 0) {
                            saveStudyProgress();
                        }
                        finish();
                    }
                });
    }

    @Override
    public void onCheckFail() {
        // Posted to the video view's queue so playback resumes after any pending view work.
        mVideoPlayer.post(() -> {
            mVideoPlayer.play();
            mControllerView.changePlayStatus(true);
        });
    }

    @Override
    public void onClick(View v) {
        int currentPosition = mControllerView != null ? mControllerView.getPlayCurrentPosition() : 0;
        chartView.showChart(currentPosition);
        mControllerView.dismissControllerView();
        onShowChart();
    }

    @Override
    public void onClose() {
        if (isVideoPlaying) {
            mVideoPlayer.play();
            mControllerView.changePlayStatus(true);
        }
    }

    @Override
    public void onCloseRoom(String s) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            if (jsonObject.has("isToBack") && jsonObject.optBoolean("isToBack")) {
                if (KDKTManager.getInstance().mIQuitRepositoryListener != null) {
                    KDKTManager.getInstance().mIQuitRepositoryListener.onQuitRepository();
                    KDKTManager.getInstance().mIQuitRepositoryListener = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }

    /**
     * Set when the study-done report finishes with either result; leaveClass then skips saving
     * progress.
     */
    private boolean isActionDone;

    @Override
    protected void onDestroy() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        saveNoobGuideVideoOperateRecord(1);
        if (CustomServiceManager.getInstance().micStatusListener != null) {
            CustomServiceManager.getInstance().micStatusListener = null;
        }
        if (KDKTManager.getInstance().mIQuitRepositoryListener != null) {
            if (KDKTManager.getInstance().isExpGuidance()) {
                QuitSdkParam quitSdkParam = new QuitSdkParam();
                quitSdkParam.isExperience = true;
                KDKTManager.getInstance().mIQuitRepositoryListener.onQuitRepository(quitSdkParam);
            } else {
                KDKTManager.getInstance().mIQuitRepositoryListener.onQuitRepository();
            }
            KDKTManager.getInstance().mIQuitRepositoryListener.setOnSetPartnerSkinListener(null);
            KDKTManager.getInstance().mIQuitRepositoryListener = null;
        }
        AppUtils.unregisterAppStatusChangedListener(mAppStatusListener);
        if (mAIWebview != null) {
            mAIWebview.destory();
        }
        super.onDestroy();
    }

    @Override
    public void onDoNextExam(String type, int position, CustomTaskInfo customTaskInfo) {
        if (KDKTManager.getInstance().isAILearningModule() && KDKTManager.getInstance().isExpGuidance()) {
            OperateRecordUtils.repositoryNewUserGuider("exam", 1);
        }
        if (position == 1) {
            if (HostManger.getInstance().isZXS() && CustomTaskInfo.isCustionTaskAvaliable(customTaskInfo)) {
                mPkBoard.completeCustomTask(customTaskInfo, () -> onActionDone());
            } else {
                onActionDone();
            }
            return;
        }

        RepositoryAction action = mActionHelper.getNextTopicAction();
        if (action != null && mAIWebview != null) {
            mAIWebview.initData(action);
        }
    }

    @Override
    public void onEnterSubModule(String s) {
        if (KDKTManager.getInstance().mIQuitRepositoryListener != null) {
            KDKTManager.getInstance().mIQuitRepositoryListener.onEnterSubModule(s);
            KDKTManager.getInstance().mIQuitRepositoryListener = null;
        }
    }

    @Override
    public void onEnterVipCenter(String s) {
        if (KDKTManager.getInstance().mIQuitRepositoryListener != null) {
            KDKTManager.getInstance().mIQuitRepositoryListener.onEnterVipCenter(s);
        }
        finish();
    }

    @Override
    public void onInteractClose(InteractInfo interactInfo) {
        if (interactInfo != null) interactInfo.answerStatus = true;
        mVideoPlayer.play();
        mControllerView.changePlayStatus(true);
        isAutoPause = true;
        mControllerView.setShowProgress(true);
    }

    @Override
    public void onInteractSeekTo(int position) {
        if (position != -1) {
            onPlaySeekTo(position * 1000, 5);
        }
        mControllerView.changePlayStatus();
        mControllerView.setShowProgress(true);
    }

    @Override
    public void onLoginFlowDone(RepositoryInfo repositoryInfo, ExamProgressInfo progressInfo) {
        // 每次进入则重新开始5分钟学习计时
        if (mLearnTimeHelper != null && !HostManger.getInstance().isZXS()) {
            // The 5-minute credit countdown restarts on every entry except in the ZXS host.
            mLearnTimeHelper.start(USER_CREDIT_MIN_TIME);
        }
        mActionHelper.setRepositoryInfo(repositoryInfo);
        if (KDKTManager.getInstance().repositoryParams != null && repositoryInfo != null) {
            KDKTManager.getInstance().repositoryParams.repositoryInfo = repositoryInfo;
            KDKTManager.getInstance().repositoryParams.sourceExamId = repositoryInfo.modelCode;
            KDKTManager.getInstance().repositoryParams.examName = repositoryInfo.modelName;
            KDKTManager.getInstance().repositoryParams.answerQuestionSw = repositoryInfo.answerQuestionSw;
            KDKTManager.getInstance().repositoryParams.gradeCode = repositoryInfo.gradeCode;
            KDKTManager.getInstance().repositoryParams.gradeName = repositoryInfo.gradeName;
            KDKTManager.getInstance().repositoryParams.subjectCode = repositoryInfo.subjectCode;
            KDKTManager.getInstance().repositoryParams.subjectName = repositoryInfo.subjectName;
            if (progressInfo != null) {
                KDKTManager.getInstance().repositoryParams.reportStudyInterval = progressInfo.reportInterval;
                KDKTManager.getInstance().repositoryParams.videoWatchDuration = progressInfo.videoWatchDuration;
            }
        }
        // dealData must run before dealInteract and before the action count is checked, because it
        // fills the list those steps read.
        mActionHelper.dealData();
        mActionHelper.dealInteract(mLoginHelper.getInteractInfos());
        dismissLoadingView();
        chartView.init();
        if (mActionHelper.getActions().size() == 0) {
            com.iflytek.elpmobile.pocketplayer.util.Utils.showLong("资源飞快生产中，敬请期待");
            finish();
            return;
        }

        // A ZHIXUE host skips the guide animation and starts at once.
        if (HostManger.getInstance().isZHIXUE()) {
            beginAction(progressInfo);
            return;
        }

        try {
            // In other hosts the animation's completion callback starts the class; if starting the
            // animation throws, the class starts directly instead.
            animationVideoPlayer.startPlayAIGuide(() -> beginAction(progressInfo));
        } catch (Exception e) {
            beginAction(progressInfo);
            e.printStackTrace();
        }
    }

    @Override
    public void onLoginFlowFail(RepositoryFlowStep flowStep, int errorCode, String errorMsg) {
        // Network errors show a refresh view whose click runs promptClick and retries the next
        // flow step; any other error shows its message and closes.
        if (isNetWorkWrong(errorCode)) {
            showRefreshView("请检查网络连接并重试");
        } else {
            KDKTCommonToast.showShort(errorMsg);
            finish();
        }
    }

    /**
     * Set once in initPkBoard; it chooses between score mode and task-only mode in
     * setPkBoardDisplay.
     */
    private boolean isShowPkScore;
    /**
     * Becomes true once the 5-minute video task finishes, after which setPkBoardDisplay hides or
     * locks the board.
     */
    private boolean isVideoTaskComplete;

    @Override
    public void onMicInvite(String type) {
        // 连麦之前需要暂停主流程
        if (chartView != null) {
            // 先关闭机器人
            chartView.dismissSoBotDialog();
            mVideoPlayer.pause();
            mControllerView.changePlayStatus(false);
            isAutoPause = true;
        }
    }

    @Override
    public void onObtainCreditSuccess(KDKTUserCredit credit) {
        // 额度状态为4时，2秒后重新查询额度
        if (credit != null && credit.getStatus() == 4) {
            mHandler.postDelayed(() -> getUserCredit(), 2000);
        }
    }

    @Override
    protected void onPause() {
        isActivityPause = true;
        pauseRepository();
        super.onPause();
    }

    /**
     * Pauses the web view, the video, the animation and PK refreshing. isAutoPause records whether
     * the video was playing so resumeRepository only restarts what this pause stopped. The pending
     * PK board runnable is also removed.
     */
    private void pauseRepository() {
        if (mAIWebview != null) {
            mAIWebview.onPause();
        }
        if (mVideoPlayer.isPlaying()) {
            mVideoPlayer.pause();
            mControllerView.changePlayStatus(false);
            isAutoPause = true;
        } else {
            isAutoPause = false;
        }
        if (animationVideoPlayer != null) {
            animationVideoPlayer.onPause();
        }
        if (mPkBoardHelper != null) {
            mPkBoardHelper.pauseRefreshPk();
        }
        KDKTIMManager.getInstance().postEvent("ACTIVITY_PAUSE");
        mHandler.removeCallbacks(showPkRunable);
    }

    /**
     * Does nothing while the activity is paused. A video paused by pauseRepository is restarted
     * through the view queue. A resume that follows a screen capture only clears the capture flag.
     * Any other case shows the video loading state without starting play.
     */
    private void resumeRepository() {
        if (isActivityPause) {
            return;
        }
        if (mAIWebview != null) {
            mAIWebview.onResume();
        }
        if (isAutoPause) {
            mVideoPlayer.post(() -> {
                mVideoPlayer.play();
                mControllerView.changePlayStatus(true);
            });
        } else if (startScreenCapture) {
            startScreenCapture = false;
        } else {
            mVideoPlayer.showVideoLoading(true, false);
        }
        if (animationVideoPlayer != null) {
            animationVideoPlayer.onResume();
        }
    }

    @Override
    public void onPlayAnswerVideo(String type, CustomTaskInfo customTaskInfo) {
        if (KDKTManager.getInstance().isAILearningModule() && KDKTManager.getInstance().isExpGuidance()) {
            OperateRecordUtils.repositoryNewUserGuider("exam", 1);
        }
        if (HostManger.getInstance().isZXS() && CustomTaskInfo.isCustionTaskAvaliable(customTaskInfo) && mPkBoard != null) {
            mPkBoard.completeCustomTask(customTaskInfo, () -> doNextAction());
        } else {
            doNextAction();
        }
    }

    @Override
    public void onPlaySeekTo(int msec, int maxCount) {
        if (mVideoPlayer.getVideoView() == null || mAction == null) {
            return;
        }
        onSeekTo(msec, maxCount);
    }

    @Override
    public void onPlaySpeed(float speed) {
        if (mVideoPlayer != null)
            mVideoPlayer.setSpeed(speed);
    }

    @Override
    public void onPlayVideoDone() {
        saveNoobGuideVideoOperateRecord(1);
        RepositoryAction repositoryAction = mActionHelper.getCurrentAction();
        // 知识点视频播放完成,进入下一个动作
        if (null != repositoryAction && null != repositoryAction.video && TextUtils.equals(repositoryAction.video.getVideoType(), "1")) {
            if (!KDKTManager.getInstance().isExpGuidance()) {
                doNextAction();
                return;
            }
            if (mLoginHelper != null && mLoginHelper.getRepositoryPresenter() != null)
                mLoginHelper.getRepositoryPresenter().updateTaskStatus(NoobGuideFnishStatus.REPOSITORY);
            KDKTNoobGuideRewardDialog.show(getSupportFragmentManager(), new KDKTNoobGuideTaskListView.ITaskListListener() {
                @Override
                public void onContinue() {
                    doNextAction();
                }

                @Override
                public void onListClose() {
                    finish();
                }
            });
        } else {
            doNextAction();
        }
    }

    @Override
    public void onRenderStart() {
        saveNoobGuideVideoOperateRecord(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActivityPause = false;
        resumeRepository();
    }

    @Override
    public void onScreenCapture() {
        startScreenCapture = true;
        getScreenCapture().setSimpleScreenCaptureCallback(new KDKTScreenCapture.SimpleOnScreenCaptureCallback() {
            @Override
            public void onStartScreenCapture() {
                screenCaptureView.startScreenCaptureAnimation();
            }
        });
        if (mAction != null && mVideoPlayer != null && (mAction.actionType == RepositoryActionType.VIDEO || mAction.actionType == RepositoryActionType.ANSWER_VIDEO)) {
            View nowView = mVideoPlayer.getVideoView().getRederView().getView();
            if (nowView instanceof SurfaceView) {
                getScreenCapture().startScreenCapture(this, (SurfaceView) nowView);
            } else {
                getScreenCapture().startScreenCapture(this);
            }
        } else {
            getScreenCapture().startScreenCapture(this);
        }
    }

    private boolean startScreenCapture;


    @Override
    public void onSeekTo(int msec, int maxCount) {
        if (mVideoPlayer.getVideoView() == null) {
            return;
        }
        // 记录行为
        mVideoPlayer.forceRecord();
        RepositoryAction repositoryAction = mActionHelper.getCurrentAction();
        if (null == repositoryAction) return;
        int currentDuration = mControllerView.getPlayCurrentPosition() / 1000;
        mVideoPlayer.topicSeek(repositoryAction.endTimestamp - repositoryAction.startTimestamp, msec);
    }

    @Override
    public void onSendWxMsg() {
        OperateRecordUtils.socialShare(OperateRecordUtils.ShareType.WXMSG);
        OnVideoShareListener.super.onSendWxMsg();
        if (KDKTManager.getInstance().mIQuitRepositoryListener != null) {
            KDKTManager.getInstance().mIQuitRepositoryListener.onShareRepository(mContext, 1, KDKTManager.getInstance().repositoryParams);
        }
    }

    @Override
    public void onShareFriendGroup() {
        OperateRecordUtils.socialShare(OperateRecordUtils.ShareType.FRIENDGROUP);
        OnVideoShareListener.super.onShareFriendGroup();
        if (KDKTManager.getInstance().mIQuitRepositoryListener != null) {
            KDKTManager.getInstance().mIQuitRepositoryListener.onShareRepository(mContext, 2, KDKTManager.getInstance().repositoryParams);
        }
    }

    @Override
    public void onShowAsk() {
        if (chartView == null) return;
        int currentPosition = mControllerView != null ? mControllerView.getPlayCurrentPosition() : 0;
        chartView.showChart(currentPosition);
    }

    @Override
    public void onShowChart() {
        if (isVideoPlaying = mVideoPlayer.isPlaying()) {
            mVideoPlayer.pause();
        }
        mControllerView.changePlayStatus(false);
    }

    @Override
    public void onShowController() {
        mControllerView.showControllerView();
    }

    @Override
    public void onStudyDoneFail(int errorCode, String errorMsg) {
        isActionDone = true;
        if (mAIWebview != null) {
            syncWebStatus();
        }
    }

    @Override
    public void onStudyDoneSuccess() {
        isActionDone = true;
        if (mAIWebview != null) {
            syncWebStatus();
        }
    }

    /**
     * Hides the video and its progress, then shows the learn report in the web view.
     */
    private void syncWebStatus() {
        mControllerView.setShowProgress(false);
        mVideoPlayer.dismiss();
        mAIWebview.show();
        mAIWebview.startLearnReport();
    }

    @Override
    public void onSwitchHomeTab() {
        if (KDKTManager.getInstance().mIQuitRepositoryListener != null) {
            KDKTManager.getInstance().mIQuitRepositoryListener.switchHomeTab("{\"homeTag\":\"kdkt_fragment_self_learn\",\"index\":2}");
        }
        if (KDKTManager.getInstance().mIQuitAIRecordListener != null) {
            KDKTManager.getInstance().mIQuitAIRecordListener.switchHomeTab("{\"homeTag\":\"kdkt_fragment_self_learn\",\"index\":2}");
        }
        finish();
    }

    @Override
    public void onTimeOut() {
        getUserCredit();
    }

    @Override
    public void onUpdatePkTask(PkTaskType type, int progress, boolean taskComplete) {
        if (mPkBoard == null) {
            return;
        }
        mPkBoard.updateTask(type, progress);
        if (type == PkTaskType.STUDY_5_MIN && progress == 100 && !taskComplete) {
            isVideoTaskComplete = true;
            setPkBoardDisplay();
        }
    }

    @Override
    public void onUpdatePractise(boolean isRight) {
        if (mActionHelper == null) {
            return;
        }
        RepositoryAction repositoryAction = mActionHelper.getCurrentAction();
        if (repositoryAction != null && repositoryAction.isHomeWork() && repositoryAction.topic != null) {
            mActionHelper.updatePractiseAction(repositoryAction,isRight);
        }
    }

    @Override
    public void onVideoPause() {
        mVideoPlayer.pause();
        mControllerView.changePlayStatus(false);
    }

    @Override
    public void onVideoPlay() {
        mVideoPlayer.play();
        mControllerView.changePlayStatus(true);
    }

    @Override
    public void promptClick() {
        if (mPromptView != null) {
            mPromptView.show(KDKTExceptionalPromptView.KDKTExceptionType.LOADING, R.string.kdkt_zb_loading_text);
        }
        mLoginHelper.nextFlow();
    }

    private void registerAppStatusChangedListener() {
        // Background time is counted only after practice has started. Example: going to the
        // background at 10000 ms and returning at 40000 ms adds 30000 ms to mBackgroundTotalTime.
        // Registration errors are printed and ignored.
        try {
            AppUtils.registerAppStatusChangedListener(mAppStatusListener = new Utils.OnAppStatusChangedListener() {
                @Override
                public void onBackground(Activity activity) {
                    writeErrorLog(LogModule.REPOSITORY.type, "进入后台");
                    if (startPracticeStamp > 0) {
                        mBackgroundStartStamp = System.currentTimeMillis();
                    }
                }

                @Override
                public void onForeground(Activity activity) {
                    writeErrorLog(LogModule.REPOSITORY.type, "进入前台");
                    if (startPracticeStamp > 0 && mBackgroundStartStamp > 0) {
                        mBackgroundTotalTime = mBackgroundTotalTime + (System.currentTimeMillis() - mBackgroundStartStamp);
                        writeErrorLog(LogModule.REPOSITORY.type, "进入后台总时长:" + mBackgroundTotalTime);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void resizeDone(int width, int height) {
        super.resizeDone(width, height);
        resizeAnimationPlayer(width, height);
        resizeVideoController(width, height);
    }

    /**
     * 初始化动画控制器尺寸位置
     */
    private void resizeAnimationPlayer(int width, int height) {
        if (animationVideoPlayer == null) {
            return;
        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) animationVideoPlayer.getLayoutParams();
        params.width = width;
        params.height = height;
        animationVideoPlayer.setLayoutParams(params);
    }

    private void resizeVideoController(int width, int height) {
        if (mControllerView == null) {
            return;
        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mControllerView.getLayoutParams();
        params.width = width;
        params.height = height;
        params.gravity = Gravity.CENTER;
        // The controller is centered so it overlays the area given to resizeDone.
        mControllerView.setLayoutParams(params);
    }

    /**
     * 新手引导下记录视频操作
     */
    private void saveNoobGuideVideoOperateRecord(int status) {
        if (!KDKTManager.getInstance().isExpGuidance() || mActionHelper == null) {
            return;
        }
        RepositoryAction currentAction = mActionHelper.getCurrentAction();
        if (KDKTManager.getInstance().isAILearningModule() && currentAction != null && currentAction.actionType != RepositoryActionType.HOMEWORK) {
            OperateRecordUtils.repositoryNewUserGuider(currentAction.actionType == RepositoryActionType.ANSWER_VIDEO ? "exam" : "video", status);
        }
    }

    /**
     * 保存当前动作的学习进度
     */
    private void saveStudyProgress() {
        RepositoryAction currentAction = mActionHelper.getCurrentAction();
        if (null != currentAction) saveStudyProgress(currentAction);
    }

    /**
     * 保存动作的学习进度
     */
    private void saveStudyProgress(RepositoryAction repositoryAction) {
        switch (repositoryAction.actionType) {
            case ANSWER_VIDEO:
            case VIDEO:
                if (KDKTManager.getInstance().repositoryParams == null) {
                    return;
                }
                if (mVideoPlayer.getVideoView() == null) {
                    return;
                }
                int videoProgress = mControllerView.getPlayCurrentPosition();
                String temp = "当前视频进度：" + videoProgress;

                boolean videoStatus = false;
                if (videoProgress > repositoryAction.video.getVideoDuration() * 1000) {
                    videoProgress = repositoryAction.video.getVideoDuration() * 1000;
                    videoStatus = true;
                }

                saveVideoStudyProgress(repositoryAction, videoProgress, videoStatus);
                break;
            case HOMEWORK:
                if (KDKTManager.getInstance().repositoryParams == null) {
                    return;
                }
                savePratiseStudyProgress(getPractiseProgress(repositoryAction.topic.getId()));
                break;
            default:
                break;
        }
    }

    /**
     * 保存完成状态上传
     */
    private void saveStudyProgressWhenActionDone(RepositoryAction repositoryAction) {
        switch (repositoryAction.actionType) {
            case VIDEO:
            case ANSWER_VIDEO:
                if (KDKTManager.getInstance().repositoryParams == null) {
                    return;
                }
                saveVideoStudyProgress(repositoryAction, repositoryAction.video.getVideoDuration() * 1000, true);
                break;
            case HOMEWORK:
                if (KDKTManager.getInstance().repositoryParams == null) {
                    return;
                }
                savePratiseStudyProgress(getPractiseProgress(repositoryAction.topic.getId()));
                break;
            default:
                break;
        }
    }

    /**
     * 保存视频学习进度，并且上传
     */
    private void saveVideoStudyProgress(RepositoryAction repositoryAction, int videoProgress, boolean videoStatus) {
        // Local saving comes before the upload; key 0 marks a video record.
        ExamProgressInfo progressInfo = getVideoProgress(videoProgress, videoStatus, repositoryAction);
        saveProgressToLocal(progressInfo);
        uploadProgress(progressInfo, 0);
    }

    /**
     * Key 1 marks an exercise record.
     */
    private void savePratiseStudyProgress(ExamProgressInfo progressInfo) {
        saveProgressToLocal(progressInfo);
        uploadProgress(progressInfo, 1);
    }

    private void saveProgressToLocal(ExamProgressInfo progressInfo) {
        mActionHelper.saveProgressToLocal(progressInfo);
    }

    /**
     * Uploads through the login helper's presenter only when the helper exists.
     */
    private void uploadProgress(ExamProgressInfo progressInfo, int key) {
        if (mLoginHelper != null) {
            mLoginHelper.getRepositoryPresenter().reportExamProgress(progressInfo, key);
        }
    }


    /**
     * These overrides forward to the interface defaults, and the empty ones leave their callbacks
     * unhandled on this screen.
     */
    @Override
    public boolean checkSeek(int seek) {
        return OnAIClassControllerListener.super.checkSeek(seek);
    }

    @Override
    public AIAction getCurrentAction() {
        return IAIActionDelegate.super.getCurrentAction();
    }

    @Override
    public void onChaneAction() {

    }

    /**
     * Returns whole seconds, or 0 before the controller exists.
     */
    @Override
    public int getCurrentPlayTime() {
        return mControllerView == null ? 0 : mControllerView.getPlayCurrentPosition() / 1000;
    }

    @Override
    public void onLock(boolean lock) {
        OnAIClassControllerListener.super.onLock(lock);
    }

    @Override
    public void onMark() {
        OnAIClassControllerListener.super.onMark();
    }

    @Override
    public void onMicEndConnect() {

    }

    @Override
    public void onPauseInteractStart() {

    }

    @Override
    public void onPlayProgress(int playTime) {
        OnAIClassControllerListener.super.onPlayProgress(playTime);
    }

    @Override
    public void onSeekTo(AIClassMarksInfo.AIClassMark mark) {
        OnAIClassControllerListener.super.onSeekTo(mark);
    }

    @Override
    public void onStartLearning() {

    }

    /**
     * 是否首次展示PK面板
     */
    private boolean isFirstShowPkBoard = true;

    @Override
    public void onRefreshPkScore(String name, String pic, int score, int index) {
        PkBoardHelper.PkBoardListener.super.onRefreshPkScore(name, pic, score, index);
    }

    /**
     * 首次进入时刷新自己的分数并展开PK面板
     */
    public void showPkBoardEnter() {
        if (isFirstShowPkBoard && mPkBoard != null && mPkBoardHelper != null) {
            mPkBoardHelper.refreshPkSelfScore(info -> mPkBoard.updatePkScore(info));
            setPkBoardDisplay();
            if (mPkBoardHelper.isNeedRefreshPk()) {
                mPkBoard.showPkBoard(PkBoardType.PK_SCORE);
                mPkBoard.expandPkView(true);
                isFirstShowPkBoard = false;
            } else if (mPkBoard.isTaskStart()) {//任务是否启动
                mPkBoard.showPkBoard(PkBoardType.PK_TASK);
                mPkBoard.expandPkView(true);
                isFirstShowPkBoard = false;
            }
        }
    }

    /**
     * Kept as a field so the same instance can be removed from the handler in pauseRepository.
     */
    private Runnable showPkRunable = this::showPkBoardEnter;

    /**
     * 根据当前动作和任务状态设置PK面板的展示
     */
    private void setPkBoardDisplay() {
        if (mActionHelper == null || mActionHelper.getCurrentAction() == null || mPkBoard == null || mPkBoardHelper == null) {
            return;
        }
        if (HostManger.getInstance().isZHIXUE()) {
            mPkBoard.setVisibility(View.GONE);
            return;
        }
        RepositoryAction mCurrentAction = mActionHelper.getCurrentAction();
        mPkBoard.setVisibility(View.VISIBLE);
        if (isShowPkScore) {
            if ((mCurrentAction.actionType == RepositoryActionType.HOMEWORK || mCurrentAction.actionType == RepositoryActionType.ANSWER_VIDEO)
                    && !HostManger.getInstance().isZXS()) {//试题或者出答案的时候，停留在Pk面板
                mPkBoard.setCanFlip(false, PkBoardType.PK_SCORE);
            } else {
                if (isVideoTaskComplete) {
                    if (HostManger.getInstance().isZXS()) {
                        mPkBoard.setVisibility(View.GONE);
                    } else {
                        mPkBoard.setCanFlip(false, PkBoardType.PK_SCORE);
                    }
                } else {
                    if (!HostManger.getInstance().isZXS()) {
                        mPkBoard.setCanFlip(true);
                    }
                }
            }
        } else {
            if (mCurrentAction.actionType == RepositoryActionType.HOMEWORK || mCurrentAction.actionType == RepositoryActionType.ANSWER_VIDEO) {
                mPkBoard.setVisibility(View.GONE);
            } else {
                if (isVideoTaskComplete) {
                    mPkBoard.setVisibility(View.GONE);
                } else {
                    mPkBoard.setCanFlip(false, PkBoardType.PK_TASK);
                }
            }
        }
    }

    @Override
    public void onVideoProgressDone() {
        OnAIClassControllerListener.super.onVideoProgressDone();
    }

    @Override
    public void onUpdateNewMessageCount(int count) {
        OnAIChartListener.super.onUpdateNewMessageCount(count);
    }

    @Override
    public void onTICForceOffline() {

    }

    @Override
    public void onTICUserSigExpired() {

    }


    /**
     * Class name kept for log tags.
     */
    private final String TAG = KDKTRepositoryClassActivity.class.getSimpleName();

    /**
     * Total ms spent in the background since practice started; subtracted in every learn time
     * calculation.
     */
    private long mBackgroundTotalTime = 0;
    /**
     * Time the app last went to the background, or 0 if it never has.
     */
    private long mBackgroundStartStamp = 0;
    /**
     * Stays 0 until beginAction runs; several places treat 0 as practice not yet started.
     */
    private long startPracticeStamp = 0;
    /**
     * Learn time saved from an earlier session, in ms, added to this session's time.
     */
    private long mLastLearnTime = 0;
}
