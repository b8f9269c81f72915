/*
 * Plays a lesson video, optionally after an animated guide, and ties a controller view, a
 * diversion download button and an activity countdown view to a CommonVideoView. initView finds
 * the views and registers listeners, and initData reads the task data from the KDKTManager
 * singleton and starts the guide. When the guide ends or fails, checkActiveOpen either plays at
 * once or first starts a repeating UIHandler timer. Each timer tick reports watched seconds to the
 * server through VideoPlayPresenter and counts them locally, and opens the activity dialog once
 * the task time is reached. onPause stops the timer and onResume restarts it, and finish returns
 * progress JSON to the caller.
 */
package com.iflytek.elpmobile.pocketplayer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.aiclass.OnAIClassControllerListener;
import com.iflytek.elpmobile.pocketplayer.base.KDKTAppCompatActivity;
import com.iflytek.elpmobile.pocketplayer.download.DownLoadAppInfo;
import com.iflytek.elpmobile.pocketplayer.download.DownloadAppHelper;
import com.iflytek.elpmobile.pocketplayer.download.DownloadStatus;
import com.iflytek.elpmobile.pocketplayer.download.OnDownLoadListener;
import com.iflytek.elpmobile.pocketplayer.main.KDKTConfig;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.message.UiMessageUtils;
import com.iflytek.elpmobile.pocketplayer.presenter.videoplay.VideoPlayPresenter;
import com.iflytek.elpmobile.pocketplayer.util.DialogAspectJ;
import com.iflytek.elpmobile.pocketplayer.util.ExceptionAspectJ;
import com.iflytek.elpmobile.pocketplayer.util.screencapture.KDKTScreenCapture;
import com.iflytek.elpmobile.pocketplayer.video.CommonVideoView;
import com.iflytek.elpmobile.pocketplayer.video.EmbeddingPointHelper;
import com.iflytek.elpmobile.pocketplayer.video.KDKTVideoPlayControllerView;
import com.iflytek.elpmobile.pocketplayer.video.model.VideoModel;
import com.iflytek.elpmobile.pocketplayer.video.model.VideoTaskConfigInfo;
import com.iflytek.elpmobile.pocketplayer.video.model.VideoTaskInfo;
import com.iflytek.elpmobile.pocketplayer.video.model.ZhixueDiversionInfo;
import com.iflytek.elpmobile.pocketplayer.view.KDKTActiveCountdownView;
import com.iflytek.elpmobile.pocketplayer.view.KDKTConfirmDialog;
import com.iflytek.elpmobile.pocketplayer.view.KDKTDiversionView;
import com.iflytek.elpmobile.pocketplayer.view.KDKTExceptionalPromptView;
import com.iflytek.elpmobile.pocketplayer.view.KDKTLeaveClassDialog;
import com.iflytek.elpmobile.pocketplayer.view.KDKTScreenCaptureView;
import com.iflytek.elpmobile.pocketplayer.view.aiclass.AnimationVideoPlayer;
import com.iflytek.elpmobile.pocketplayer.view.dialog.KDKTVideoDiversionActiveDialog;
import com.iflytek.elpmobile.pocketplayer.view.play.common.KDKTCommonClassBasePlayControllerView;
import com.iflytek.elpmobile.pocketplayer.view.recordclass.OnRecordControllerListener;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

/**
 * androidx的视频播放页面
 */
public class KDKTVideoPlayActivity extends KDKTAppCompatActivity
        implements KDKTExceptionalPromptView.OnPromptClickListener, OnAIClassControllerListener, OnRecordControllerListener, OnDownLoadListener, KDKTActiveCountdownView.OnCountDownViewListener {
    /**
     * The only message id UIHandler handles; messageUploadTime queues it and each tick runs
     * uploadPlayTime and then updatePlayTime.
     */
    private static final int MSG_UPLOAD_TIME = 200;
    /**
     * Format pattern for getShowActiveTimeKey; the %s is filled with the current userId.
     */
    private static final String SHOW_ACTIVE_VIEW_TIME = "SHOW_ACTIVE_VIEW_TIME_%s";

    private final String TAG = KDKTVideoPlayActivity.class.getSimpleName();

    /**
     * Static join point descriptors passed to Factory.makeJP inside catch blocks and around the
     * confirm dialog dismiss, so ExceptionAspectJ and DialogAspectJ receive the catch clause or
     * call signature with each event.
     */
    private static JoinPoint.StaticPart startPlayAIGuideJoinPoint;
    private static JoinPoint.StaticPart dismissJoinPoint;
    private static JoinPoint.StaticPart finishJoinPoint;
    private static JoinPoint.StaticPart uploadCheckJoinPoint;
    private static JoinPoint.StaticPart uploadResultJoinPoint;

    /**
     * Builds every descriptor once from a Factory bound to this class; catch clause signatures
     * name the declaring class, and the trailing integers are passed through as given.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("KDKTVideoPlayActivity.java", KDKTVideoPlayActivity.class);
        startPlayAIGuideJoinPoint = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.iflytek.elpmobile.pocketplayer.activity.KDKTVideoPlayActivity", "java.lang.Exception", "e"), 471);
        dismissJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("1",
                "dismiss",
                "com.iflytek.elpmobile.pocketplayer.view.KDKTConfirmDialog",
                "",
                "",
                "",
                "void"),
                681);
        finishJoinPoint = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.iflytek.elpmobile.pocketplayer.activity.KDKTVideoPlayActivity", "java.lang.Exception", "e"), 739);
        uploadCheckJoinPoint = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.iflytek.elpmobile.pocketplayer.activity.KDKTVideoPlayActivity$5", "java.lang.Exception", "<missing>"), 1180);
        uploadResultJoinPoint = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.iflytek.elpmobile.pocketplayer.activity.KDKTVideoPlayActivity$5", "java.lang.Exception", "<missing>"), 1180);
    }

    static {
        // Runs in the static initializer so the descriptors exist before any instance code can
        // reach a catch block that uses them.
        initJoinPoints();
    }

    //每10秒请求一次学习时长上报接口
    private static long DELAY_MILLIS = 10000;

    /**
     * View
     */
    private AnimationVideoPlayer animationVideoPlayer;
    /**
     * Main player wrapper; initView gives it mControllerView as its controller, and every play or
     * pause below goes through it.
     */
    private CommonVideoView mVideoPlayer;
    private KDKTVideoPlayControllerView mControllerView;
    private KDKTDiversionView mBtnZhiXueDiversion;
    private KDKTActiveCountdownView mActiveCountDownView;

    /**
     * Sends play-time reports; uploadPlayTime uses it and its callback updates the task state.
     */
    private VideoPlayPresenter mPresenter;
    /**
     * Set when playback completes and cleared by onPlayProgress when progress drops below the
     * video duration; it makes back leave at once and makes finish report both progress values as
     * 100.
     */
    private boolean isPlayDone = false;
    private boolean isDiversionDialogShow = false;

    //数据对象
    private long mStartDownLoadTime = 0;
    /**
     * Set in onResume; onPause reports the difference from it as stay time.
     */
    private long mStartTime = 0;
    /**
     * While true, uploadPlayTime returns after re-arming the timer without sending a report.
     */
    private boolean isOnPause = false;
    /**
     * Set when the server first reports the task finished; onClickView consumes it once to choose
     * the ADD_SCORE dialog.
     */
    private boolean isTaskStatusChange = false;
    //UI状态对象
    private VideoTaskInfo.TaskStatus mTaskStatus = VideoTaskInfo.TaskStatus.UN_FINISH;

    //上次上报时间
    private long mLastTime;
    /**
     * Baseline for local counting in updatePlayTime, kept apart from mLastTime, which moves only
     * after a successful report or while the video is not playing.
     */
    private long mNewLastTime;
    //暂停前是否在播放
    private boolean isLastPlay = false;

    private static final int MSG_DOWNLOAD_PROGRESS = 1;
    private static final int MSG_DOWNLOAD_ERROR = 2;
    private static final int MSG_DOWNLOAD_CANCEL = 3;
    private static final int MSG_DOWNLOAD_SUCCESS = 4;

    /**
     * Main-looper handler for the timer; onPause and onDestroy clear its queue.
     */
    private UIHandler mUIHandler;
    private KDKTVideoDiversionActiveDialog mActiveDialog;

    /**
     * 埋点工具
     */
    private EmbeddingPointHelper mPointHelper;

    /**
     * 智学活动关联数据
     */
    private VideoTaskConfigInfo mTaskConfigInfo;
    private VideoTaskInfo mTaskInfo;
    /**
     * Set once mDuration reaches the task time; after that updatePlayTime stops re-arming the
     * timer and the dialog is not opened again from there.
     */
    private boolean mIsComplete = false;
    /**
     * Locally counted seconds of actual playback since the page opened.
     */
    private int mDuration;
    /**
     * When showing, it blocks auto-resume in onResume, and onResume dismisses it once the
     * diversion app is installed.
     */
    private KDKTConfirmDialog mKDKTConfirmDialog;
    /**
     * Null until playback completes or onClickView picks a type; showActiveDialog passes it as
     * given.
     */
    private KDKTVideoDiversionActiveDialog.ShowType mShowType;

    /**
     * Download description taken from the model's diversion info, or null when the model or its
     * diversion info is missing.
     */
    private DownLoadAppInfo mDownLoadInfo;

    private KDKTScreenCaptureView screenCaptureView;

    @Override
    public int bindLayout() {
        return R.layout.kdkt_zb_activity_video;
    }

    /**
     * Finds the views and wires the listeners; it must run before initData, which uses
     * mBtnZhiXueDiversion and the players.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        // Both the model and its diversionInfo must be non-null; otherwise the download helper is
        // left unconfigured.
        mDownLoadInfo = KDKTManager.getInstance().mVideoModel != null && KDKTManager.getInstance().mVideoModel.diversionInfo != null ? KDKTManager.getInstance().mVideoModel.diversionInfo.downLoadAppInfo : null;
        if (mDownLoadInfo != null) {
            // The file path is computed before the info is registered, so the helper receives the
            // info with its path already set.
            mDownLoadInfo.setDownloadPath(DownloadAppHelper.getInstance().getDlFileName(mDownLoadInfo));
            DownloadAppHelper.getInstance().setDownLoadInfo(mDownLoadInfo);
        }

        // Handler bound to the main looper so timer work runs on the UI thread; it holds the
        // activity only weakly.
        mUIHandler = new UIHandler(Looper.getMainLooper(), this);

        mVideoPlayer = findViewById(R.id.video_player);
        mBtnZhiXueDiversion = findViewById(R.id.btn_zhixue_diversion);
        mBtnZhiXueDiversion.setIsFromActivity(KDKTDiversionView.ButtonType.ACTIVITY);

        animationVideoPlayer = findViewById(R.id.animation_video_player);
        addVideoPlayerListener();

        mControllerView = findViewById(R.id.ai_controller);
        // The gesture view goes to the controller so scroll gestures can drive seeking and the
        // settings.
        KDKTCommonClassBasePlayControllerView gestureScrollSettingView = findViewById(R.id.ai_gesture);
        mControllerView.setGestureScrollSettingView(gestureScrollSettingView);
        mControllerView.setOnControllerListener(this);
        mControllerView.setVideoPlayer(mVideoPlayer.getVideoView());

        screenCaptureView = findViewById(R.id.fl_screen_capture);
        mActiveCountDownView = findViewById(R.id.active_countdown_view);
        // The countdown view is made visible only for diversion playback; otherwise it keeps its
        // layout visibility.
        if (KDKTManager.getInstance().isZhixueDiversion()) {
            mActiveCountDownView.setVisibility(View.VISIBLE);
        }

        mVideoPlayer.setControllerView(mControllerView);
        // The progress bar stays hidden during the guide; playVideo turns it on when real playback
        // starts.
        mControllerView.setShowProgress(false);

        mPresenter = new VideoPlayPresenter();

        //“下载”按钮事件监听
        mBtnZhiXueDiversion.setOnDownLoadListener(this);
        mActiveCountDownView.setOnCountDownViewListener(this);
    }

    /**
     * With no model in KDKTManager nothing starts: no point helper, no guide and no playback, and
     * mPointHelper stays null, which is why later code checks it for null.
     */
    @Override
    public void initData() {
        if (KDKTManager.getInstance().mVideoModel != null) {
            mPointHelper = new EmbeddingPointHelper(KDKTManager.getInstance().mVideoModel);
            mBtnZhiXueDiversion.setPointHelper(mPointHelper);
            //上报埋点信息
            mPointHelper.playVideoViewUV();
            mTaskInfo = KDKTManager.getInstance().getVideoTaskInfo();
            mTaskConfigInfo = KDKTManager.getInstance().getVideoTaskConfigInfo();
            startPlayAIGuide();
        }
    }

    /**
     * Retry after a player error: the prompt shows the loading state, the loading overlay is
     * hidden, and the current model is played from the start.
     */
    @Override
    public void promptClick() {
        if (mPromptView != null) {
            mPromptView.show(KDKTExceptionalPromptView.KDKTExceptionType.LOADING, R.string.kdkt_zb_loading_text);
        }
        dismissLoadingView();

        playVideo(KDKTManager.getInstance().mVideoModel);
    }


    /**
     * With the activity on, a positive config interval replaces the tick delay, so 15 gives 15 *
     * 1000 = 15000 ms, while zero or negative keeps the 10000 ms default; a task status of 1 maps
     * to FINISH and any other value to UN_FINISH.
     */
    private void checkActiveOpen() {
        if (KDKTManager.getInstance().isZhixueActive()) {
            if (mTaskConfigInfo != null && mTaskConfigInfo.getInterval() > 0) {
                DELAY_MILLIS = mTaskConfigInfo.getInterval() * 1000;
            }
            if (mTaskInfo != null) {
                mTaskStatus = mTaskInfo.getTaskStatus() == 1 ?
                        VideoTaskInfo.TaskStatus.FINISH : VideoTaskInfo.TaskStatus.UN_FINISH;
            }
            showFirstActiveDialog();
        } else {
            startPlayVideo();
        }
    }

    /**
     * The guide's completion callback leads to checkActiveOpen; if starting the guide throws, the
     * error goes to ExceptionAspectJ and checkActiveOpen is still called, so playback starts
     * anyway.
     */
    private void startPlayAIGuide() {
        try {
            animationVideoPlayer.startPlayAIGuide(() -> checkActiveOpen());
        } catch (Exception exception) {
            JoinPoint joinPoint = Factory.makeJP(startPlayAIGuideJoinPoint, this, null, exception);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            checkActiveOpen();
        }

    }

    private void startPlayVideo() {
        playVideo(KDKTManager.getInstance().mVideoModel);
    }

    /**
     * Shows progress, starts the player and marks the controller as playing; updateInfo reads the
     * manager's model rather than the argument, which is the same object in every shown caller.
     */
    private <T> void playVideo(VideoModel<T> model) {
        mControllerView.setShowProgress(true);
        mVideoPlayer.startPlay(model);
        mControllerView.changePlayStatus(true);
        mControllerView.updateInfo(KDKTManager.getInstance().mVideoModel);
    }

    private void startDownLoad() {
        mStartDownLoadTime = System.currentTimeMillis();
    }

    @Override
    public void onVideoPlay() {
        mVideoPlayer.play();
        mControllerView.changePlayStatus(true);
    }

    /**
     * After the base class resizes, the animation player and the controller are given the same
     * size.
     */
    @Override
    public void resizeDone(int portW, int landW) {
        super.resizeDone(portW, landW);
        resizeAnimationPlayer(portW, landW);
        resizeVideoController(portW, landW);
    }

    /**
     * portW becomes the width and landW the height of the layout params.
     */
    private void resizeAnimationPlayer(int portW, int landW) {
        if (animationVideoPlayer == null) {
            return;
        }
        FrameLayout.LayoutParams playLayoutParams = (FrameLayout.LayoutParams) animationVideoPlayer.getLayoutParams();
        playLayoutParams.width = portW;
        playLayoutParams.height = landW;
        animationVideoPlayer.setLayoutParams(playLayoutParams);
    }

    private void resizeVideoController(int portW, int landW) {
        if (mControllerView == null) {
            return;
        }
        FrameLayout.LayoutParams playLayoutParams = (FrameLayout.LayoutParams) mControllerView.getLayoutParams();
        playLayoutParams.width = portW;
        playLayoutParams.height = landW;
        // The controller is also centered inside its FrameLayout parent.
        playLayoutParams.gravity = Gravity.CENTER;
        mControllerView.setLayoutParams(playLayoutParams);
    }

    /**
     * 启动上传播放时长
     */
    private void messageUploadTime() {
        // Arms the next tick only while the activity is on and the task is unfinished or the local
        // goal is not yet met; removeCallbacksAndMessages(null) first drops any pending message,
        // so the two re-arm calls made in one tick leave a single queued message.
        if (KDKTManager.getInstance().isZhixueActive() &&
                (mTaskStatus == VideoTaskInfo.TaskStatus.UN_FINISH || !mIsComplete)) {
            Message msg = new Message();
            msg.what = MSG_UPLOAD_TIME;
            if (mUIHandler != null) {
                mUIHandler.removeCallbacksAndMessages(null);
                mUIHandler.sendMessageDelayed(msg, DELAY_MILLIS);
            }
        }
    }

    /**
     * 首次进入页面：开始计时并播放
     */
    private void showFirstActiveDialog() {
        // Starts the reporting timer and then playback.
        messageUploadTime();
        startPlayVideo();
    }

    /**
     * 获取本地存储显示的key
     */
    private static String getShowActiveTimeKey() {
        // For userId "u1" this yields "SHOW_ACTIVE_VIEW_TIME_u1".
        return String.format(SHOW_ACTIVE_VIEW_TIME, KDKTManager.getInstance().userId);
    }

    /**
     * 播放时长上报
     */
    private void uploadPlayTime() {
        // The timer is re-armed before the early returns, so ticks keep coming while reporting is
        // skipped.
        messageUploadTime();
        if (mTaskInfo == null || isOnPause
                || mTaskStatus == VideoTaskInfo.TaskStatus.FINISH) {
            return;
        }
        // While not playing, the baseline moves to now, so paused time is never sent in a later
        // report.
        if (!mVideoPlayer.isPlaying()) {
            mLastTime = System.currentTimeMillis();
            return;
        }

        long currentTime = System.currentTimeMillis();
        // Whole seconds since the last baseline; with a baseline of 0 and a current time of 10500
        // ms this gives 10, and the leftover 500 ms is dropped because a successful report sets
        // the baseline to currentTime.
        long time = (currentTime - mLastTime) / 1000;
        mPresenter.pullActivePlayTime(time, new VideoPlayPresenter.OnRequestListener() {
            @Override
            public void onSuccess(String data) {
                try {
                    // The baseline moves only on success; onFail leaves it, so the next report
                    // also covers the failed interval.
                    mLastTime = currentTime;
                    // Stops before touching state if the activity is already finishing or
                    // destroyed.
                    if (!ActivityUtils.isActivityAlive(KDKTVideoPlayActivity.this)) {
                        return;
                    }
                } catch (Exception exception) {
                    JoinPoint checkJoinPoint = Factory.makeJP(uploadCheckJoinPoint, this, null, exception);
                    ExceptionAspectJ.aspectOf().handleException(checkJoinPoint);
                    JoinPoint resultJoinPoint = Factory.makeJP(uploadResultJoinPoint, this, null, exception);
                    ExceptionAspectJ.aspectOf().handleException(resultJoinPoint);
                    return;
                }
                try {
                    // Only a case-insensitive "true" means finished; any other text, including
                    // null, parses as false.
                    boolean isFinish = Boolean.parseBoolean(data);
                    mTaskStatus = isFinish ? VideoTaskInfo.TaskStatus.FINISH : VideoTaskInfo.TaskStatus.UN_FINISH;
                    // Adds the reported seconds to the task's stored duration.
                    mTaskInfo.setDuration((int) (mTaskInfo.getDuration() + time));
                    if (isFinish) {
                        isTaskStatusChange = true;
                        mTaskInfo.setTaskStatus(VideoTaskInfo.TaskStatus.FINISH.getType());
                    }
                } catch (Exception exception) {
                    JoinPoint joinPoint = Factory.makeJP(uploadResultJoinPoint, this, null, exception);
                    ExceptionAspectJ.aspectOf().handleException(joinPoint);
                }
            }

            @Override
            public void onFail(int code, String msg) {
            }
        });

    }

    /**
     * 更新播放时长
     */
    private void updatePlayTime() {
        // The baseline always moves to now, but seconds are added only while playing; with a task
        // time of 300 and 10 s ticks, about 30 playing ticks reach 300 and open the dialog once.
        long currentTimeMillis = System.currentTimeMillis();
        long dif = (currentTimeMillis - mNewLastTime) / 1000;
        mNewLastTime = currentTimeMillis;
        if (mVideoPlayer.isPlaying()) {
            mDuration = (int) (mDuration + dif);
        }

        if (mTaskInfo != null && mDuration >= mTaskInfo.getTaskTime() && !mIsComplete) {
            mIsComplete = true;
            showActiveDialog();
        }
        if (!mIsComplete) {
            messageUploadTime();
        }

    }

    /**
     * 智学活动弹窗
     */
    private void showActiveDialog() {
        // Pauses first, then returns if the dialog is already visible so no second copy is
        // stacked.
        onVideoPause();
        if (mActiveDialog != null && mActiveDialog.isVisible()) {
            return;
        }
        // On dismiss, playback resumes unless the video has finished or is already playing.
        mActiveDialog = KDKTVideoDiversionActiveDialog.show(getSupportFragmentManager(), mShowType, mTaskStatus)
                .setPointHelper(mPointHelper)
                .setActiveViewListener(new KDKTVideoDiversionActiveDialog.ActiveViewListener() {
                    @Override
                    public void dismissActiveDialog(boolean needTransitToContent) {
                        if (!isPlayDone && !mVideoPlayer.isPlaying()) {
                            onVideoPlay();
                        }
                    }

                    @Override
                    public void onShowLeaveDialog() {

                    }
                })
                .setOnDownLoadListener(this);
    }

    /**
     * Player callbacks: an error shows the refresh view, prepare fills in the duration and sets up
     * diversion, and completion opens the activity dialog.
     */
    private void addVideoPlayerListener() {
        if (mVideoPlayer != null) {
            mVideoPlayer.setListener(new CommonVideoView.OnVideoPlayerListener() {
                @Override
                public void onVideoPlayerError() {
                    showRefreshView("请检查网络连接并重试");
                }

                @Override
                public void onVideoPlayerPrepared(int duration) {
                    // A model duration of 0 is taken from the prepared player so the controller
                    // can show the length.
                    if (KDKTManager.getInstance().mVideoModel != null &&
                            KDKTManager.getInstance().mVideoModel.videoDuration == 0) {
                        KDKTManager.getInstance().mVideoModel.videoDuration = duration;
                        mControllerView.updateInfo(KDKTManager.getInstance().mVideoModel);
                    }
                    initZhixueDiversion();
                }

                @Override
                public void onPlayVideoDone() {
                    isPlayDone = true;
                    mControllerView.onActionDone();
                    mControllerView.changePlayStatus(false);
                    mShowType = KDKTVideoDiversionActiveDialog.ShowType.NORMAL;
                    showActiveDialog();
                }
            });
        }
    }

    /**
     * Runs only for diversion playback with a nonzero videoLimit; diversionInfo is read without a
     * null check, so isZhixueDiversion being true is expected to mean it exists.
     */
    private void initZhixueDiversion() {
        if (!KDKTManager.getInstance().isZhixueDiversion()) {
            return;
        }
        if (KDKTManager.getInstance().mVideoModel.diversionInfo.videoLimit != 0) {
            if (mPointHelper != null) {
                mPointHelper.axLeadDownloadBtnShow();
            }
            mBtnZhiXueDiversion.init();
        }
    }

    /**
     * Records the jump from the current position to the target for the point helper, then seeks
     * using the model's duration.
     */
    @Override
    public void onSeekTo(int position, int afterSeek) {
        if (mVideoPlayer != null && mVideoPlayer.getVideoView() != null) {
            if (mPointHelper != null) {
                mPointHelper.axLeadVideoPlayBackOrForward(mVideoPlayer.getVideoView().getCurrentPosition(), position);
            }
            mControllerView.changePlayStatus(mVideoPlayer.isPlaying());
            mVideoPlayer.topicSeek(KDKTManager.getInstance().mVideoModel.videoDuration, position);
            if (!KDKTManager.getInstance().isZhixueDiversion()) {
                return;
            }
        }
    }

    /**
     * Pauses the player and shows the paused state on the controller.
     */
    @Override
    public void onVideoPause() {
        mVideoPlayer.pause();
        mControllerView.changePlayStatus(false);
    }

    @Override
    public void onPlaySpeed(float speed) {
        if (mVideoPlayer != null) {
            mVideoPlayer.setSpeed(speed);
        }
    }

    /**
     * Resets all time baselines so the time spent away is not counted, then re-arms the timer.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isOnPause = false;
        mStartTime = System.currentTimeMillis();
        mLastTime = mStartTime;
        mNewLastTime = mStartTime;

        messageUploadTime();
        // Auto-resume happens only if the video is paused or completed, was playing before
        // onPause, and neither the activity dialog nor the confirm dialog is showing; it is posted
        // to the player view so it runs on a later pass of the message loop.
        if (mVideoPlayer != null && mVideoPlayer.isPauseOrCompleted()) {
            if (isLastPlay) {
                if (mActiveDialog == null || (mActiveDialog != null && !mActiveDialog.isVisible())) {
                    if (mKDKTConfirmDialog == null ||
                            (mKDKTConfirmDialog != null && !mKDKTConfirmDialog.isShowing())) {
                        mVideoPlayer.post(() -> onVideoPlay());
                    }
                }
            }
        }

        if (animationVideoPlayer != null) {
            animationVideoPlayer.onResume();
        }
        // Refreshes the download button; if the app is now installed, an open confirm dialog is
        // dismissed, and DialogAspectJ is told in finally even if dismiss throws.
        mBtnZhiXueDiversion.setDiversionButton();
        if (mBtnZhiXueDiversion.isAppInstalled() &&
                mKDKTConfirmDialog != null && mKDKTConfirmDialog.isShowing()) {
            KDKTConfirmDialog confirmDialog = mKDKTConfirmDialog;
            JoinPoint joinPoint = Factory.makeJP(dismissJoinPoint, this, confirmDialog);
            try {
                confirmDialog.dismiss();
            } finally {
                DialogAspectJ.aspectOf().onDismissDialog(joinPoint);
            }
        }
    }

    /**
     * Clears the timer first so no report runs while paused, reports stay time since onResume, and
     * records whether playback was running so onResume can restore it.
     */
    @Override
    protected void onPause() {
        if (mUIHandler != null) {
            mUIHandler.removeCallbacksAndMessages(null);
        }
        if (mPointHelper != null) {
            mPointHelper.axLeadVideoStayTime(System.currentTimeMillis() - mStartTime);
        }
        isLastPlay = mVideoPlayer.isPlaying();
        if (isLastPlay) {
            onVideoPause();
        }
        if (animationVideoPlayer != null) {
            animationVideoPlayer.onPause();
        }
        isOnPause = true;
        super.onPause();
    }

    /**
     * Drops pending ticks and clears the manager's quit listener so the singleton no longer refers
     * to it.
     */
    @Override
    protected void onDestroy() {
        if (mUIHandler != null) {
            mUIHandler.removeCallbacksAndMessages(null);
        }
        KDKTManager.getInstance().mIQuitVideoPlayListener = null;
        super.onDestroy();
    }

    /**
     * Returns progress as JSON in the result: unfinished with max 80 and current 45 gives
     * {"maxProgress":"80","currProgress":"45"}, and finished gives "100" for both; an error while
     * building it is reported and the page still finishes.
     */
    @Override
    public void finish() {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("maxProgress", isPlayDone ? "100" : mControllerView.getProgressContainer().getMaxProgress() + "");
            map.put("currProgress", !isPlayDone ? mControllerView.getProgressContainer().getCurrProgress() + "" : "100");
            Intent intent = new Intent();
            intent.putExtra("json", new Gson().toJson(map));
            setResult(RESULT_OK, intent);
        } catch (Exception exception) {
            JoinPoint joinPoint = Factory.makeJP(finishJoinPoint, this, null, exception);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            exception.printStackTrace();
        }
        super.finish();
    }

    /**
     * Id 211 pauses and 212 resumes; any other id is ignored.
     */
    @Override
    public void handleMessage(@NonNull UiMessageUtils.UiMessage msg) {
        switch (msg.getId()) {
            case 211:
                pause();
                break;
            case 212:
                resumePlay();
                break;
        }
    }

    /**
     * The main player is paused only if playing, while the animation player is paused in every
     * case.
     */
    private void pause() {
        if (mVideoPlayer.isPlaying()) {
            mVideoPlayer.pause();
            mControllerView.changePlayStatus(false);
        }
        if (animationVideoPlayer != null) {
            animationVideoPlayer.onPause();
        }
    }

    /**
     * Resumes only from a paused or completed state; the play call is posted to the player view.
     */
    private void resumePlay() {
        if (mVideoPlayer != null && mVideoPlayer.isPauseOrCompleted()) {
            mVideoPlayer.post(() -> {
                mVideoPlayer.play();
                mControllerView.changePlayStatus(true);

            });
        }
        if (animationVideoPlayer != null) {
            animationVideoPlayer.onResume();
        }
    }

    /**
     * Null or empty messages show no toast.
     */
    private void showToast(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showShort(msg);
        }
    }

    /**
     * For diversion playback only, seeking back below the full duration clears isPlayDone, so back
     * and finish use the real progress again.
     */
    @Override
    public void onPlayProgress(int progress) {
        if (!KDKTManager.getInstance().isZhixueDiversion()) {
            return;
        }
        if (isPlayDone) {
            if (progress < KDKTManager.getInstance().mVideoModel.videoDuration) {
                isPlayDone = false;
            }
        }
        if (KDKTManager.getInstance().mVideoModel.diversionInfo.videoLimit * 1000 != 0) {
        }

    }

    /**
     * Notifies the quit listener at most once by clearing it after the call, then runs the normal
     * back handling.
     */
    @Override
    public void onBack() {
        if (KDKTManager.getInstance().mIQuitVideoPlayListener != null) {
            KDKTManager.getInstance().mIQuitVideoPlayListener.onQuitVideoPlay();
            KDKTManager.getInstance().mIQuitVideoPlayListener = null;
        }
        onBackPressed();
    }

    /**
     * A finished video and diversion playback both leave at once after logging progress; any other
     * case asks for confirmation first.
     */
    @Override
    public void onBackPressed() {
        if (isPlayDone) {
            logZhixueDiversionLeaveRecord();
            finish();
            return;
        }
        if (mPointHelper != null) {
            mPointHelper.playVideoViewQuitUV();
        }
        if (KDKTManager.getInstance().isZhixueDiversion()) {
            if (mPointHelper != null) {
                mPointHelper.playVideoViewClickQuit(true);
            }
            logZhixueDiversionLeaveRecord();
            finish();
            return;
        }
        // Staying only logs the choice; leaving logs it, records the progress and finishes.
        KDKTLeaveClassDialog.show(getSupportFragmentManager(),
                "即将中断学习",
                "学习没有白走的路，每一步都算数！")
                .setOnLeaveClassListener(new KDKTLeaveClassDialog.OnLeaveClassListener() {
                    @Override
                    public void holdClass() {
                        if (mPointHelper != null) {
                            mPointHelper.playVideoViewClickQuit(false);
                        }
                    }

                    @Override
                    public void leaveClass() {
                        if (mPointHelper != null) {
                            mPointHelper.playVideoViewClickQuit(true);
                        }
                        logZhixueDiversionLeaveRecord();
                        finish();
                    }
                });
    }

    /**
     * 智学引流记录离开视频播放页进度
     */
    private void logZhixueDiversionLeaveRecord() {
        // Logs only for diversion playback, and only when both the controller and the point helper
        // exist.
        if (KDKTManager.getInstance().isZhixueDiversion()) {
            if (mControllerView != null && mPointHelper != null) {
                mPointHelper.axLeadVideoPlayQuit(mControllerView.getProgressContainer().getCurrProgress(), isPlayDone);
            }
        }
    }

    /**
     * 智学点击引流 下载
     */
    @Override
    public void onDownloadClick(KDKTDiversionView.ButtonType buttonType, DownloadStatus downloadStatus) {
        ZhixueDiversionInfo diversionInfo = KDKTManager.getInstance().mVideoModel.diversionInfo;
        if (KDKTManager.getInstance().isZhixueActive() && mTaskConfigInfo != null && diversionInfo != null) {
            if (KDKTManager.getInstance().mIQuitVideoPlayListener != null) {
                String miniAppPath = String.format("%s&infoId=%s", mTaskConfigInfo.getMiniAppPath(), diversionInfo.infoId);
                String params = "{\"productTag\":\"kdkt\",\"productParams\":" +
                        "{\"miniId\":\"%s\",\"openType\":\"%s\",\"module\":\"openMiniApp\",\"path\":\"%s\"}}";
                String jsonParams = String.format(params, mTaskConfigInfo.getMiniAppId(),
                        KDKTConfig.isTestEnvironment ? "test" : "release",
                        miniAppPath);
                KDKTManager.getInstance().mIQuitVideoPlayListener.onEnterSubModule(jsonParams);
            }
        }
    }

    /**
     * The callback is set before capture starts so the animation runs when capture begins.
     */
    @Override
    public void onScreenCapture() {
        getScreenCapture().setSimpleScreenCaptureCallback(new KDKTScreenCapture.SimpleOnScreenCaptureCallback() {
            @Override
            public void onStartScreenCapture() {
                screenCaptureView.startScreenCaptureAnimation();
            }
        });
        getScreenCapture().startScreenCapture(this);
    }

    /**
     * An unfinished task gets NORMAL; a finished one gets ADD_SCORE only on the first click after
     * the server reported completion, and NORMAL after that.
     */
    @Override
    public void onClickView(VideoTaskInfo.TaskStatus taskStatus) {
        if (taskStatus == VideoTaskInfo.TaskStatus.UN_FINISH) {
            mShowType = KDKTVideoDiversionActiveDialog.ShowType.NORMAL;
        } else {
            if (isTaskStatusChange) {
                isTaskStatusChange = false;
                mShowType = KDKTVideoDiversionActiveDialog.ShowType.ADD_SCORE;
            } else {
                mShowType = KDKTVideoDiversionActiveDialog.ShowType.NORMAL;
            }
        }
        showActiveDialog();
    }

    /**
     * Holds the activity through a WeakReference so a queued delayed tick does not keep it alive;
     * a cleared reference makes the message a no-op.
     */
    static class UIHandler extends Handler {
        private WeakReference<KDKTVideoPlayActivity> outter;

        public UIHandler(Looper looper, KDKTVideoPlayActivity videoPlayActivity) {
            super(looper);
            outter = new WeakReference<>(videoPlayActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            KDKTVideoPlayActivity outer = outter.get();
            if (outer == null) {
                return;
            }
            switch (msg.what) {
                case MSG_UPLOAD_TIME:
                    // The server report runs before the local count, and both re-arm the timer.
                    outer.uploadPlayTime();
                    outer.updatePlayTime();
                    break;
            }
        }
    }

    /**
     * 隐藏加载文案的View
     */
    private void dismissLoadingView() {
        // Uses base-class views: shows the content parent, dismisses the prompt and hides the
        // loading layout, but only when a prompt view exists.
        if (mPromptView != null) {
            mViewParent.setVisibility(View.VISIBLE);
            mPromptView.dismiss();
            mLoadingLayout.setVisibility(View.GONE);
        }
    }

}
