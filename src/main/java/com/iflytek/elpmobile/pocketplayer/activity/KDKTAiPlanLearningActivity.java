/*
 * Runs an AI-matched study plan screen. A login flow runs first, and when it finishes a shared
 * action helper provides an ordered list of actions. Each action is played as a video in the video
 * player view or shown as homework in the web view, and study progress is saved as it goes. Player
 * and web view callbacks lead back to doNextAction, which starts the next action or, when none is
 * left, asks the server to finish the study with a limited number of retries. Lifecycle hooks
 * pause and resume playback and the periodic study-time task, and an app-status listener adds up
 * time spent in the background once learning has started.
 */
package com.iflytek.elpmobile.pocketplayer.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.Utils;
import com.iflytek.elpmobile.network.http.ResponseHandler;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.aiclass.OnAIClassControllerListener;
import com.iflytek.elpmobile.pocketplayer.base.KDKTAppCompatActivity;
import com.iflytek.elpmobile.pocketplayer.entity.LogModule;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KDKTIMManager;
import com.iflytek.elpmobile.pocketplayer.message.UiMessageUtils;
import com.iflytek.elpmobile.pocketplayer.model.ClassType;
import com.iflytek.elpmobile.pocketplayer.model.CustomTaskInfo;
import com.iflytek.elpmobile.pocketplayer.model.aiplanlearning.AiPlanLearningAction;
import com.iflytek.elpmobile.pocketplayer.model.aiplanlearning.AiPlanLearningActionType;
import com.iflytek.elpmobile.pocketplayer.model.aiplanlearning.AiPlanVideoInfo;
import com.iflytek.elpmobile.pocketplayer.model.aiplanlearning.StudyProgressInfo;
import com.iflytek.elpmobile.pocketplayer.network.host.HostManger;
import com.iflytek.elpmobile.pocketplayer.util.CollectionUtils;
import com.iflytek.elpmobile.pocketplayer.util.KDKTCommonToast;
import com.iflytek.elpmobile.pocketplayer.util.SkinUtils;
import com.iflytek.elpmobile.pocketplayer.util.screencapture.KDKTScreenCapture;
import com.iflytek.elpmobile.pocketplayer.view.KDKTExceptionalPromptView;
import com.iflytek.elpmobile.pocketplayer.view.KDKTLeaveClassDialog;
import com.iflytek.elpmobile.pocketplayer.view.KDKTScreenCaptureView;
import com.iflytek.elpmobile.pocketplayer.view.aiplanlearning.AiPlanLearningActionHelper;
import com.iflytek.elpmobile.pocketplayer.view.aiplanlearning.AiPlanLearningFlowStep;
import com.iflytek.elpmobile.pocketplayer.view.aiplanlearning.AiPlanLearningLoginHelper;
import com.iflytek.elpmobile.pocketplayer.view.aiplanlearning.AiPlanLearningWebView;
import com.iflytek.elpmobile.pocketplayer.view.aiplanlearning.AiPlanVideoPlayerView;
import com.iflytek.elpmobile.pocketplayer.view.aiplanlearning.KDKTAiPlanLearningPlayControllerView;
import com.iflytek.elpmobile.pocketplayer.view.play.common.KDKTCommonClassBasePlayControllerView;
import com.iflytek.elpmobile.pocketplayer.view.recordclass.OnRecordControllerListener;
import com.iflytek.elpmobile.pocketplayer.viewmodel.AiPlanLearningViewModel;

import org.json.JSONObject;

/**
 * ai 匹配方案学习
 */

public class KDKTAiPlanLearningActivity extends KDKTAppCompatActivity implements
        KDKTExceptionalPromptView.OnPromptClickListener, OnAIClassControllerListener,
        OnRecordControllerListener, AiPlanLearningLoginHelper.ILoginFlow,
        AiPlanLearningActionHelper.OnActionHelper, AiPlanVideoPlayerView.IAiPlanLearningVideoPlayerListener,
        AiPlanLearningWebView.IWebview {

    /**
     * Kept so onDestroy can unregister the same listener instance that
     * registerAppStatusChangedListener registered.
     */
    private Utils.OnAppStatusChangedListener mAppStatusListener;

    private final String TAG = KDKTAiPlanLearningActivity.class.getSimpleName();
    private AiPlanLearningActionHelper mActionHelper;
    private AiPlanVideoPlayerView mVideoPlayer;
    private KDKTAiPlanLearningPlayControllerView mControllerView;
    private AiPlanLearningWebView mAIWebview;
    private AiPlanLearningLoginHelper mLoginHelper;
    /**
     * Copied from the study info in checkLock; while true, onRenderStart pauses the video as soon
     * as rendering begins.
     */
    private boolean isLock;
    // 视频是否自动暂停
    private boolean isAutoPause = false;
    // 学习开始时间戳
    private long startPracticeStamp = 0L;

    /**
     * Action now being run, set only in doActionWithProgress; null until the first action starts,
     * which the seek and screen-capture paths check for.
     */
    private AiPlanLearningAction mAction;

    /**
     * Saved progress that mAction was started with; null when the action runs from the beginning.
     */
    private StudyProgressInfo mProgressInfo;

    /**
     * Becomes true only when finishStudy succeeds; leaving through the dialog then skips the
     * progress save, and onDestroy reports this value to the external listener.
     */
    private boolean isActionDone = false;
    //后台时长
    private long mBackgroundTotalTime = 0;
    //后台开始时间
    private long mBackgroundStartStamp = 0;
    //最后观看长
    private long mLastLearnTime = 0;

    /**
     * Retry budget for finishStudy failures; the post-decrement check passes at 10 down to 1, so
     * there are 10 retries, 11 requests in all if every one fails.
     */
    private int finishStudyRetryCount = 10;

    private KDKTScreenCaptureView screenCaptureView;
    /**
     * Set when a capture starts so the next onResume that did not auto-pause skips the video
     * loading indicator, then clears the flag.
     */
    private boolean startScreenCapture = false;

    @Override
    public KDKTScreenCapture getScreenCapture() {
        // Created lazily on first use and reused after that.
        if (null == mScreenCapture) mScreenCapture = KDKTScreenCapture.newInstance(true);
        return mScreenCapture;
    }

    /**
     * Runs the delayed finishStudy retries on the main thread; onDestroy removes every pending
     * callback so no retry fires after the activity is gone.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public int bindLayout() {
        return R.layout.kdkt_zb_activity_ai_plan_learning;
    }

    @Override
    public void initView(Bundle bundle) {
        // One helper instance goes to both the player and the web view, so all three work from the
        // same action list and current action.
        mActionHelper = new AiPlanLearningActionHelper();
        mVideoPlayer = findViewById(R.id.video_player);
        mControllerView = findViewById(R.id.ai_controller);
        mVideoPlayer.setControllerView(mControllerView);
        mVideoPlayer.setActionHelper(mActionHelper);
        mVideoPlayer.setListener(this);
        mAIWebview = findViewById(R.id.ai_webview);
        mAIWebview.setActionHelper(mActionHelper);
        mAIWebview.setListener(this);
        KDKTCommonClassBasePlayControllerView gestureSettingView = (KDKTCommonClassBasePlayControllerView) findViewById(R.id.ai_gesture);
        mControllerView.setGestureScrollSettingView(gestureSettingView);
        mControllerView.setShowProgress(false);
        mControllerView.setOnControllerListener(this);
        // The controller acts on the player's inner video view, not on the wrapper view.
        mControllerView.setVideoPlayer(mVideoPlayer.getVideoView());

        screenCaptureView = (KDKTScreenCaptureView) findViewById(R.id.fl_screen_capture);
        // Registered here and unregistered in onDestroy.
        registerAppStatusChangedListener();
    }

    @Override
    public void initData() {
        AiPlanLearningViewModel viewModel = AiPlanLearningViewModel.getViewModel();
        // Study info is copied from the manager into the view model; checkLock and the title read
        // it from there later.
        viewModel.setStudyInfo(KDKTManager.getInstance().aiPlanStudyInfo);
        mControllerView.setTitle(viewModel.getStudyInfo().knowledgeName);
        // The loading prompt stays up until onLoginFlowDone dismisses it or a failure replaces it.
        mPromptView.show(KDKTExceptionalPromptView.KDKTExceptionType.LOADING,
                R.string.kdkt_zb_loading_text);
        mLoginHelper = new AiPlanLearningLoginHelper();
        mLoginHelper.setILoginFlow(this);
        // The result of the flow comes back through onLoginFlowDone or onLoginFlowFail.
        mLoginHelper.startFlow();
    }

    /**
     * 200：提示消息并关闭页面；206：关闭页面
     *
     * @param message
     */
    @Override
    public void handleMessage(@NonNull UiMessageUtils.UiMessage message) {
        // Any other id is ignored; for 200 the message object must be non-null, because its text
        // becomes the toast.
        int id = message.getId();
        switch (id) {
            case 200:
                KDKTCommonToast.showShort(message.getObject().toString());
                finish();
                break;
            case 206:
                finish();
                break;
        }
    }


    @Override
    public void promptClick() {
        // The loading prompt is shown again before nextFlow is called, which puts the screen back
        // into its loading state.
        if (mPromptView != null)
            mPromptView.show(KDKTExceptionalPromptView.KDKTExceptionType.LOADING,
                    R.string.kdkt_zb_loading_text);
        mLoginHelper.nextFlow();
    }

    @Override
    public void onCloseRoom(String msg) {
        try {
            JSONObject object = new JSONObject(msg);
            // Only a true isToBack notifies the external listener with onQuit(true) and clears it,
            // so onDestroy does not notify it again; malformed JSON is caught and the page still
            // closes.
            if (object.has("isToBack") && object.optBoolean("isToBack")) {
                if (KDKTManager.getInstance().mIAiPlanLearningListener != null) {
                    KDKTManager.getInstance().mIAiPlanLearningListener.onQuit(true);
                    KDKTManager.getInstance().mIAiPlanLearningListener = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }

    @Override
    public void onLoginFlowFail(AiPlanLearningFlowStep step, int httpCode, String errorMsg) {
        // Network errors keep the page open behind a refresh prompt; any other error shows its
        // message and closes the page.
        if (isNetWorkWrong(httpCode)) {
            showRefreshView("请检查网络连接并重试");
        } else {
            KDKTCommonToast.showShort(errorMsg);
            finish();
        }

    }

    @Override
    public void onLoginFlowDone() {
        // dealData must build the action list before it is checked; an empty or null list means no
        // content, so the page closes.
        mActionHelper.dealData();
        dismissLoadingView();
        if (CollectionUtils.isEmpty(mActionHelper.getActions())) {
            KDKTCommonToast.showShort("资源飞快生产中，敬请期待");
            finish();
            return;
        }
        // The lock check runs before the first action so isLock is already set when video
        // rendering starts.
        checkLock();
        beginAction();
    }

    private void beginAction() {
        StudyProgressInfo info = AiPlanLearningViewModel.getViewModel().getProgressInfo();
        // A non-zero startPracticeStamp marks learning as started; the save on leaving and
        // background-time tracking both check it.
        startPracticeStamp = System.currentTimeMillis();
        mLastLearnTime = (long) info.videoProgress;
        // With no saved id, the helper's current action starts from the beginning.
        if (TextUtils.isEmpty(info.id)) {
            AiPlanLearningAction currentAction = mActionHelper.getCurrentAction();
            if (currentAction != null)
                doAction(currentAction);
            return;
        }
        // 根据id和类型找到要处理的action
        AiPlanLearningAction progressAction = mActionHelper.getActionFromProgress(info);
        // If saved progress matches no action, the current action is used from the beginning
        // instead.
        if (progressAction == null) {
            AiPlanLearningAction currentAction = mActionHelper.getCurrentAction();
            if (currentAction != null)
                doAction(currentAction);
        } else {
            doActionWithProgress(progressAction, info);
        }
    }

    /**
     * 从头执行指定的学习动作
     *
     * @param action
     */
    private void doAction(AiPlanLearningAction action) {
        if (action == null) return;
        // A null progress lets doVideoAction use a fresh StudyProgressInfo for the start position.
        doActionWithProgress(action, null);
    }

    private void doActionWithProgress(AiPlanLearningAction action, StudyProgressInfo info) {
        if (action == null || mVideoPlayer == null || mActionHelper == null || mControllerView == null)
            return;
        mAction = action;
        mProgressInfo = info;
        // VIDEO keeps the periodic study-time task running, ANSWER_VIDEO plays but stops it, and
        // HOMEWORK stops it and switches to the web view; any other type only replaces mAction and
        // mProgressInfo.
        switch (mAction.actionType) {
            case VIDEO:
                doVideoAction(mAction, mProgressInfo);
                mVideoPlayer.setVideoExtraParams(mActionHelper.getCurrentAction());
                mVideoPlayer.startSaveStudyTimeTask();
                break;
            case ANSWER_VIDEO:
                doVideoAction(mAction, mProgressInfo);
                mVideoPlayer.setVideoExtraParams(mActionHelper.getCurrentAction());
                mVideoPlayer.stopSaveStudyTimeTask();
                break;
            case HOMEWORK:
                mVideoPlayer.stopSaveStudyTimeTask();
                doHomework(mAction);
                saveStudyProgress(mAction);
                break;
        }
    }

    private void doVideoAction(AiPlanLearningAction action, StudyProgressInfo info) {
        if (action == null || mControllerView == null)
            return;
        // With no saved progress, a new StudyProgressInfo is used, so its default videoProgress
        // becomes the start position.
        if (info == null) info = new StudyProgressInfo();
        playVideoWithProgress(action.video, (int) info.videoProgress);
        mControllerView.updateActionsInfo(action);
        saveStudyProgress(action);
    }

    private void playVideoWithProgress(AiPlanVideoInfo videoInfo, int progress) {
        if (mControllerView == null || mAIWebview == null || mVideoPlayer == null)
            return;
        // The progress bar is shown for videos; doHomework hides it again.
        mControllerView.setShowProgress(true);
        mAIWebview.dismiss();
        mVideoPlayer.startPlay(videoInfo, progress);
        mControllerView.changePlayStatus(true);
    }

    private void doHomework(AiPlanLearningAction action) {
        AiPlanLearningAction ac = mActionHelper.getCurrentAction();
        // Starting homework while the current action is a VIDEO marks that knowledge video as
        // played.
        if (ac != null && ac.actionType == AiPlanLearningActionType.VIDEO) {
            ac.isKnowledgeVideoPlayed = true;
        }
        // Hides the video and shows the web view loaded with the homework action, the reverse of
        // playVideoWithProgress.
        mControllerView.setShowProgress(false);
        mVideoPlayer.dismiss();
        mAIWebview.show();
        mAIWebview.initData(action);
    }


    @Override
    public void onBack() {
        onBackPressed();
    }

    /**
     * 离开教室
     */
    @Override
    public void onBackPressed() {
        String title = SkinUtils.getTargetString(R.string.kdkt_zb_ai_leave_room_dialog_title);
        String desc = SkinUtils.getTargetString(R.string.kdkt_zb_ai_leave_room_dialog_desc);
        // The dialog accent color depends on which host the app runs under.
        int color = SkinUtils.getTargetColor(HostManger.getInstance().isZHIXUE() ? R.color.color_05C1AE : R.color.kdkt_zb_leave_room_progress_color);
        KDKTLeaveClassDialog leaveClassDialog = KDKTLeaveClassDialog.show(getSupportFragmentManager(),
                title, desc, color, ClassType.REPOSITORY.type, false);
        leaveClassDialog.setOnLeaveClassListener(new KDKTLeaveClassDialog.OnLeaveClassListener() {
            @Override
            public void leaveClass() {
                // Progress is saved only when learning has started and the plan has not been
                // finished on the server.
                if (!isActionDone && startPracticeStamp > 0L) {
                    saveStudyProgress();
                }
                finish();
            }

            @Override
            public void holdClass() {
            }
        });
    }

    private void dismissLoadingView() {
        if (mPromptView != null) {
            // Shows the main content and hides the loading layout; the null check on mPromptView
            // guards all three views.
            mViewParent.setVisibility(View.VISIBLE);
            mPromptView.dismiss();
            mLoadingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 完成学习
     */
    @Override
    public void onActionDone() {
        // The current action's progress is saved before the server is asked to finish, so each
        // retry saves it again.
        AiPlanLearningAction currentAction = mActionHelper.getCurrentAction();
        if (currentAction != null) saveStudyProgress(currentAction);
        if (mLoginHelper == null) return;

        mLoginHelper.getAiPlainLearningPresenter().finishStudy(new ResponseHandler.CommonHandler() {
            @Override
            public void onFailed(int httpCode, String errMsg) {
                // 失败后延迟重试，次数有限
                if (ActivityUtils.isActivityAlive(KDKTAiPlanLearningActivity.this)) {
                    // Example: the count starts at 10, so failures retry every 2 seconds until the
                    // check sees 0, leaving -1 and no more retries.
                    if (finishStudyRetryCount-- > 0)
                        mHandler.postDelayed(() -> {
                            onActionDone();
                        }, 2000);
                }
            }

            @Override
            public void onSuccess(String s) {
                // Only the flag changes; onBackPressed and onDestroy read it later.
                isActionDone = true;
            }
        });
    }

    @Override
    protected void onPause() {
        if (mAIWebview != null)
            mAIWebview.onPause();
        // 离开页面
        if (mVideoPlayer.isPlaying()) {
            mVideoPlayer.pause();
            mControllerView.changePlayStatus(false);
            isAutoPause = true;
        } else {
            isAutoPause = false;
        }
        // The study-time task is stopped here and restarted in onResume.
        mVideoPlayer.stopSaveStudyTimeTask();
        KDKTIMManager.getInstance().postEvent("ACTIVITY_PAUSE");
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mAIWebview != null)
            mAIWebview.onResume();
        // Resume auto-paused video, skip the loading indicator once after a screen capture, or
        // otherwise show video loading.
        if (isAutoPause) {
            // Posting to the player view runs play after the view's pending work on the UI thread.
            mVideoPlayer.post(() -> {
                mVideoPlayer.play();
                mControllerView.changePlayStatus(true);
            });
        } else if (startScreenCapture) {
            startScreenCapture = false;
        } else {
            mVideoPlayer.showVideoLoading(true, false);
        }

        // This pairs with the stop in onPause, and only VIDEO actions run the task.
        if (mAction != null && mAction.actionType == AiPlanLearningActionType.VIDEO)
            mVideoPlayer.startSaveStudyTimeTask();
    }

    @Override
    protected void onDestroy() {
        if (mHandler != null) {
            // Clears pending finishStudy retries before anything else is torn down.
            mHandler.removeCallbacksAndMessages(null);
        }
        if (KDKTManager.getInstance().mIAiPlanLearningListener != null) {
            // The listener is cleared after it is notified, so it hears onQuit at most once, even
            // if onCloseRoom already reached it.
            KDKTManager.getInstance().mIAiPlanLearningListener.onQuit(isActionDone);
            KDKTManager.getInstance().mIAiPlanLearningListener = null;
        }
        AppUtils.unregisterAppStatusChangedListener(mAppStatusListener);
        if (mAIWebview != null) mAIWebview.destory();
        super.onDestroy();
    }

    @Override
    public void onDoNextExam(String str, int type, CustomTaskInfo taskInfo) {
        // Type 1 ends the whole plan; any other type loads the helper's next topic action into the
        // web view and does nothing if there is none.
        if (type == 1) {
            onActionDone();
            return;
        }
        AiPlanLearningAction nextTopicAction = mActionHelper.getNextTopicAction();
        if (nextTopicAction != null) {
            if (mAIWebview != null) mAIWebview.initData(nextTopicAction);
        }
    }

    @Override
    public void onPlayAnswerVideo(String str, CustomTaskInfo taskInfo) {
        // A request for the answer video moves on to the next action in sequence, just like the
        // end of a video.
        doNextAction();
    }

    @Override
    public void onPlayVideoDone() {
        doNextAction();
    }

    private void doNextAction() {
        // When no action is left, the plan is finished through onActionDone.
        AiPlanLearningAction nextAction = mActionHelper.getNextAction();
        if (nextAction == null) {
            onActionDone();
            return;
        }
        doAction(nextAction);
    }

    @Override
    public void onSeekTo(int nextSeconds, int duration) {
        if (mVideoPlayer.getVideoView() == null) return;
        // Progress is recorded before the seek changes the play position.
        mVideoPlayer.forceRecord();
        AiPlanLearningAction currentAction = mActionHelper.getCurrentAction();
        if (currentAction == null) return;
        int currentSeconds = mControllerView.getPlayCurrentPosition() / 1000;
        // The seek gets the current action's span, end minus start timestamp, along with the
        // target seconds.
        mVideoPlayer.topicSeek(currentAction.endTimestamp - currentAction.startTimestamp, nextSeconds);
    }

    @Override
    public void onPlaySpeed(float speed) {
        if (mVideoPlayer != null) {
            mVideoPlayer.setSpeed(speed);
        }
    }

    @Override
    public void onPlaySeekTo(int position, int duration) {
        // Seeking needs both a video view and a running action; onSeekTo then checks the helper's
        // current action again.
        if (mVideoPlayer.getVideoView() == null || mAction == null) return;
        onSeekTo(position, duration);
    }

    @Override
    public void onStartLearning() {

    }

    /**
     * Shows the controller panel at the player's request.
     */
    @Override
    public void onShowController() {
        mControllerView.showControllerView();
    }

    @Override
    public void onVideoPlay() {
        mVideoPlayer.play();
        mControllerView.changePlayStatus(true);
    }

    @Override
    public void onVideoPause() {
        mVideoPlayer.pause();
        mControllerView.changePlayStatus(false);
    }

    @Override
    public void onScreenCapture() {
        // Set before capturing so the next onResume skips the video loading indicator.
        startScreenCapture = true;
        getScreenCapture().setSimpleScreenCaptureCallback(new KDKTScreenCapture.SimpleOnScreenCaptureCallback() {
            @Override
            public void onStartScreenCapture() {
                //播放动画
                screenCaptureView.startScreenCaptureAnimation();
            }
        });
        if (mAction != null && mVideoPlayer != null) {
            AiPlanLearningActionType type = mAction.actionType;
            // Video actions capture from the player's render view; a SurfaceView is passed to the
            // capture call directly, and any other render view falls back to the activity-wide
            // capture.
            if (type == AiPlanLearningActionType.VIDEO || type == AiPlanLearningActionType.ANSWER_VIDEO) {
                // 视频类动作从播放器的渲染视图截屏
                View view = mVideoPlayer.getVideoView().getRederView().getView();
                if (view instanceof SurfaceView)
                    getScreenCapture().startScreenCapture(this, (SurfaceView) view);
                else
                    getScreenCapture().startScreenCapture(this);
            } else {
                getScreenCapture().startScreenCapture(this);
            }
        } else {
            getScreenCapture().startScreenCapture(this);
        }
    }

    @Override
    public void onRenderStart() {
        // A locked plan stops at the first rendered frame, matching the payment prompt raised in
        // checkLock.
        if (isLock) {
            mVideoPlayer.pause();
        }
    }

    @Override
    public void resizeDone(int videoWidth, int videoHeight) {
        super.resizeDone(videoWidth, videoHeight); // 调整视频窗口
        // The controller is resized to the same size as the resized video.
        resizeVideoController(videoWidth, videoHeight);
    }

    /**
     * 设置视频界面缩放后视频控制面板尺寸
     *
     * @param width
     * @param height
     */
    private void resizeVideoController(int width, int height) {
        if (mControllerView == null) return;
        // The cast assumes the controller sits inside a FrameLayout, which is why the gravity can
        // be set to center.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mControllerView
                .getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        layoutParams.gravity = Gravity.CENTER;
        mControllerView.setLayoutParams(layoutParams);
    }


    private void saveStudyProgress() {
        // Saves progress for the helper's current action, which may be null.
        saveStudyProgress(mActionHelper.getCurrentAction());
    }

    private void saveStudyProgress(AiPlanLearningAction ac) {
        if (ac == null) return;
        // VIDEO asks the player to record its position, HOMEWORK sends a type 1 record with the
        // topic id and zero learn time and no callback, and ANSWER_VIDEO saves nothing.
        if (ac.actionType == AiPlanLearningActionType.VIDEO) {
            if (mVideoPlayer != null) {
                mVideoPlayer.forceRecord();
            }
        } else if (ac.actionType == AiPlanLearningActionType.HOMEWORK) {
            StudyProgressInfo info = new StudyProgressInfo();
            info.type = 1;
            info.id = ac.topic.topicId;
            info.learnTime = 0;
            mLoginHelper.getAiPlainLearningPresenter().saveStudyTime(info, null);
        }
    }

    /**
     * 检查是否上锁，上锁时弹出付费引导
     */
    private void checkLock() {
        // Reads the lock from the view model's study info; a locked plan also asks the external
        // listener to show the payment prompt.
        boolean currentIsLock = AiPlanLearningViewModel.getViewModel().getStudyInfo().isLock;
        isLock = currentIsLock;
        if (currentIsLock) {
            if (KDKTManager.getInstance().mIAiPlanLearningListener != null)
                KDKTManager.getInstance().mIAiPlanLearningListener.showEncouragePaymentDialog();
        }
    }

    @Override
    public void onUpdatePractise(boolean isPracticeFinished) {
        // Practice updates apply only when the current action is homework with a topic.
        if (mActionHelper == null) return;
        AiPlanLearningAction action = mActionHelper.getCurrentAction();
        if (action == null) return;
        if (action.isHomeWork() && action.topic != null) {
            mActionHelper.updatePractiseAction(action, isPracticeFinished);
        }
    }

    /**
     * 注册前后台切换监听，统计后台时长
     */
    private void registerAppStatusChangedListener() {
        try {
            AppUtils.registerAppStatusChangedListener(mAppStatusListener = new Utils.OnAppStatusChangedListener() {
                @Override
                public void onForeground(Activity activity) {
                    writeErrorLog(LogModule.REPOSITORY.type, "进入前台");
                    // Background time is added only if learning has started and a background start
                    // was recorded; for example, going to background at 10,000 ms and back at
                    // 13,500 ms adds 3,500 ms.
                    if (startPracticeStamp > 0L && mBackgroundStartStamp > 0L) {
                        this.onBackgroundDone();
                        writeErrorLog(LogModule.REPOSITORY.type, "进入后台总时长:" + mBackgroundTotalTime);
                    }
                }

                @Override
                public void onBackground(Activity activity) {
                    writeErrorLog(LogModule.REPOSITORY.type, "进入后台");
                    // Background time is only tracked after beginAction has set
                    // startPracticeStamp.
                    if (startPracticeStamp > 0L) {
                        this.onBackgroundStart();
                    }
                }

                private void onBackgroundStart() {
                    mBackgroundStartStamp = System.currentTimeMillis();
                }

                private void onBackgroundDone() {
                    long backgroundEndStamp = System.currentTimeMillis();
                    // The elapsed time in the background is added to the running total, so it
                    // grows across each trip to the background.
                    mBackgroundTotalTime = backgroundEndStamp - mBackgroundStartStamp + mBackgroundTotalTime;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
