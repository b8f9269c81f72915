/*
 * Plays back a recorded live class by keeping a video player and a list of timed actions in step
 * through one shared ActionDispatcher. initView hands that dispatcher to the video view, the
 * controller, the web view, the answer sheet and the camera view. initData shows a loading prompt
 * and starts the entry flow, which ends in onEnterSuccess (load actions, then seek or start) or
 * onEnterFail. From then on, controller callbacks, player listener events, lifecycle pause/resume
 * and two UI message ids are each forwarded to both the player and the dispatcher. finish and
 * onDestroy both lead to release, which a flag limits to one run.
 */
package com.iflytek.elpmobile.pocketplayer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.AppUtils;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.action.ActionDispatcher;
import com.iflytek.elpmobile.pocketplayer.action.BaseAction;
import com.iflytek.elpmobile.pocketplayer.action.HXVideoAction;
import com.iflytek.elpmobile.pocketplayer.action.IActionExecutor;
import com.iflytek.elpmobile.pocketplayer.aiclass.OnAIClassControllerListener;
import com.iflytek.elpmobile.pocketplayer.base.KDKTAppCompatActivity;
import com.iflytek.elpmobile.pocketplayer.event.KDKTBaseObserver;
import com.iflytek.elpmobile.pocketplayer.helper.HXLivePlayBackInitHelper;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KDKTIMManager;
import com.iflytek.elpmobile.pocketplayer.message.UiMessageUtils;
import com.iflytek.elpmobile.pocketplayer.model.ClassType;
import com.iflytek.elpmobile.pocketplayer.network.host.HostManger;
import com.iflytek.elpmobile.pocketplayer.util.AudioPlayerUtils;
import com.iflytek.elpmobile.pocketplayer.util.KDKTCommonToast;
import com.iflytek.elpmobile.pocketplayer.util.ObjectAnimationUtils;
import com.iflytek.elpmobile.pocketplayer.util.ViewModelUtils;
import com.iflytek.elpmobile.pocketplayer.util.screencapture.KDKTScreenCapture;
import com.iflytek.elpmobile.pocketplayer.video.CommonVideoView;
import com.iflytek.elpmobile.pocketplayer.video.model.VideoModel;
import com.iflytek.elpmobile.pocketplayer.view.KDKTExceptionalPromptView;
import com.iflytek.elpmobile.pocketplayer.view.KDKTLeaveClassDialog;
import com.iflytek.elpmobile.pocketplayer.view.KDKTScreenCaptureView;
import com.iflytek.elpmobile.pocketplayer.view.aiclass.AnimationVideoPlayer;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.ApiErrorType;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.HXPlaybackRoomInfo;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.viewmodel.HXPlaybackViewModel;
import com.iflytek.elpmobile.pocketplayer.view.hx.view.HxLiveExamView;
import com.iflytek.elpmobile.pocketplayer.view.hx.view.answersheet.KDKTHXLiveAnswerSheetView;
import com.iflytek.elpmobile.pocketplayer.view.playback.HXPlaybackWebView;
import com.iflytek.elpmobile.pocketplayer.view.playback.HXVideoView;
import com.iflytek.elpmobile.pocketplayer.view.playback.HxPlaybackEagleView;
import com.iflytek.elpmobile.pocketplayer.view.playback.KDKTHXCommonClassBasePlayControllerView;
import com.iflytek.elpmobile.pocketplayer.view.playback.KDKTHXPlaybackVideoPlayControllerView;
import com.iflytek.elpmobile.pocketplayer.view.playback.PlaybackViewModel;
import com.iflytek.elpmobile.pocketplayer.view.recordclass.OnRecordControllerListener;

import java.util.List;

/**
 * Implements the controller, prompt and entry-helper listener interfaces itself, so those
 * components call straight back into this activity.
 */
public class KDKTHXLivePlaybackActivity extends KDKTAppCompatActivity implements View.OnClickListener, KDKTExceptionalPromptView.OnPromptClickListener, OnAIClassControllerListener, OnRecordControllerListener, HXLivePlayBackInitHelper.IEnterHXLiveRoomListener {

    /**
     * Set by the first release call; finish and onDestroy both call release, and the later call
     * returns at once.
     */
    private boolean isReleased = false;
    /**
     * Set true in onPause before pausing and false in onResume before resuming.
     */
    private boolean isActivityPause;
    /**
     * Wraps the inner video view that the controller drives; most playback commands go to this
     * wrapper, and the dispatcher is told the same thing right after.
     */
    private HXVideoView mVideoPlayer;
    private KDKTHXPlaybackVideoPlayControllerView mControllerView;
    private AnimationVideoPlayer animationVideoPlayer;
    private KDKTBaseObserver mObserver;
    private PlaybackViewModel mPlaybackViewModel;

    private KDKTHXLiveAnswerSheetView mAnswerSheetView;
    private HxLiveExamView hxLiveExamView;

    private HXPlaybackWebView mHXPlaybackWebView;

    /**
     * Receives this activity, which implements IEnterHXLiveRoomListener, so the helper reports
     * back through onEnterSuccess or onEnterFail; startFlow begins it and continueFlow retries it.
     */
    private final HXLivePlayBackInitHelper mHXLiveRoomLoginHelper = new HXLivePlayBackInitHelper(this);
    private final String TAG = KDKTHXLivePlaybackActivity.class.getSimpleName();

    private HxPlaybackEagleView mPlaybackCameraView;

    private KDKTScreenCaptureView screenCaptureView;

    /**
     * 播放完成
     */
    private boolean isPlayDone = false;
    /**
     * 是否是本人退出
     */
    private boolean mIsSelfLeave = false;

    /**
     * The single timeline shared by every view that needs to know the playback position, so one
     * seek, pause or speed change reaches all of them.
     */
    private final ActionDispatcher mActionDispatcher = new ActionDispatcher();

    @Override
    public int bindLayout() {
        return R.layout.kdkt_zb_activity_hx_live_playback;
    }

    public static void launch(Context context) {
        context.startActivity(new Intent(context, KDKTHXLivePlaybackActivity.class));
    }

    /**
     * Asks ViewModelUtils for the HXPlaybackViewModel and passes a fresh instance as the fallback.
     */
    private HXPlaybackViewModel getLiveViewModel() {
        return ViewModelUtils.getViewModelNonNull(this, HXPlaybackViewModel.class, new HXPlaybackViewModel());
    }

    @Override
    public void initData() {
        // The manager's aiRecord is copied into the view model before the flow starts, so the flow
        // can read it from there.
        getLiveViewModel().setAiRecord(KDKTManager.getInstance().aiRecord);
        // The loading prompt stays up until dismissLoadingView runs after a successful entry, or
        // is replaced by the refresh view on a network failure.
        mPromptView.show(KDKTExceptionalPromptView.KDKTExceptionType.LOADING, getString(R.string.kdkt_zb_enter_room_prompt), KDKTExceptionalPromptView.LoadingAnimType.EAGLE);
        mHXLiveRoomLoginHelper.startFlow();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Holds the VideoModel now playing; onExecuteVideoAction compares its URL to decide
        // whether a new model is needed.
        mPlaybackViewModel = ViewModelUtils.getViewModel(this, PlaybackViewModel.class);

        mVideoPlayer = (HXVideoView) findViewById(R.id.video_player);
        animationVideoPlayer = (AnimationVideoPlayer) findViewById(R.id.animation_video_player);
        // Runs after the player lookup because the listener is attached to that view.
        addVideoPlayerListener();

        mControllerView = (KDKTHXPlaybackVideoPlayControllerView) findViewById(R.id.ai_controller);
        mControllerView.setGestureScrollSettingView((KDKTHXCommonClassBasePlayControllerView) findViewById(R.id.ai_gesture));
        mControllerView.setOnControllerListener(this);
        // The controller drives the inner video view, while the wrapper receives the controller
        // through setControllerView below.
        mControllerView.setVideoPlayer(mVideoPlayer.getVideoView());

        findViewById(R.id.back_button).setOnClickListener(this);

        screenCaptureView = (KDKTScreenCaptureView) findViewById(R.id.fl_screen_capture);

        mVideoPlayer.setControllerView(mControllerView);
        // The progress bar stays hidden until a video really starts; playVideo and onTryPlay turn
        // it on.
        mControllerView.setShowProgress(false);

        mVideoPlayer.setActionDispatcher(mActionDispatcher);
        mVideoPlayer.setOnHXVideoActionListener(new HXVideoView.OnHXVideoActionListener() {
            @Override
            public void onExecuteVideoAction(HXVideoAction action) {
                // A new model is built only when none exists or the action's URL differs. Example:
                // two actions that share a URL but seek to 10000 and then 40000 reuse one model,
                // and only the seek time changes.
                if (mPlaybackViewModel.getVideoModel() == null ||
                        !TextUtils.equals(mPlaybackViewModel.getVideoModel().videoUrl, action.getUrl())) {
                    VideoModel model = new VideoModel<>();
                    model.videoUrl = action.getUrl();
                    mPlaybackViewModel.setVideoModel(model);
                }

                // Runs for both branches above, so an action with the current URL still restarts
                // playback at its seek time.
                playVideo(mPlaybackViewModel.getVideoModel(), action.getSeekTime());
            }

            @Override
            public void onTryPlay() {
                if (mPlaybackViewModel.getVideoModel() != null) {
                    // Resumes from the controller's progress bar position, not the player's, and
                    // seeks the dispatcher to the same value so the actions line up.
                    long seekPosition = mControllerView.getPlayProgressBarPosition();
                    mControllerView.setShowProgress(true);
                    mVideoPlayer.resumeAndSeekTo(seekPosition);
                    mActionDispatcher.seek(seekPosition);

                    mControllerView.changePlayStatus(true);
                    mControllerView.updateInfo();
                }
            }
        });

        mControllerView.setActionDispatcher(mActionDispatcher);

        mHXPlaybackWebView = (HXPlaybackWebView) findViewById(R.id.ai_webview);
        mHXPlaybackWebView.setActionDispatcher(mActionDispatcher);

        //stop音视频
        mActionDispatcher.setOnFinishListener(() -> {
            mVideoPlayer.stopAndCallback();
        });

        mAnswerSheetView = (KDKTHXLiveAnswerSheetView) findViewById(R.id.answer_sheet);
        //大班直播回放
        mAnswerSheetView.setClassType(ClassType.BIG_CLASS_LIVE_PALYBACK);
        mAnswerSheetView.setActionDispatcher(mActionDispatcher);

        hxLiveExamView = (HxLiveExamView) findViewById(R.id.hx_live_exam_view);
        hxLiveExamView.setClassType(ClassType.BIG_CLASS_LIVE_PALYBACK);

        mPlaybackCameraView = (HxPlaybackEagleView) findViewById(R.id.playback_camera_view);
        mPlaybackCameraView.setActionDispatcher(mActionDispatcher);

        // Registered with the IM manager here and removed in release; getObserver returns the same
        // instance both times.
        KDKTIMManager.getInstance().addObserver(getObserver());
        setObserver();
    }

    /**
     * Lazily created so that initView, setObserver and release all share one observer.
     */
    public KDKTBaseObserver getObserver() {
        if (mObserver == null) {
            mObserver = new KDKTBaseObserver();
        }
        return mObserver;
    }

    @Override
    public void handleMessage(@NonNull UiMessageUtils.UiMessage message) {
        // Message 211 pauses video, animation and answer sheet; 212 resumes through the same
        // checks as onResume.
        switch (message.getId()) {
            case 211:
                pause();
                break;
            case 212:
                resumePlay();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBack() {
        // The quit listener is called at most once, because it is cleared before the back
        // handling.
        if (KDKTManager.getInstance().mIQuitVideoPlayListener != null) {
            KDKTManager.getInstance().mIQuitVideoPlayListener.onQuitVideoPlay();
            KDKTManager.getInstance().mIQuitVideoPlayListener = null;
        }
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Marked as a self leave before the dialog opens; holdClass clears it if the user chooses
        // to stay. Once playback is done, the activity closes without asking.
        mIsSelfLeave = true;
        if (isPlayDone) {
            finish();
            return;
        }
        KDKTLeaveClassDialog
                .show(getSupportFragmentManager(), "即将中断学习", "学习没有白走的路，每一步都算数！")
                .setOnLeaveClassListener(new KDKTLeaveClassDialog.OnLeaveClassListener() {
                    @Override
                    public void holdClass() {
                        mIsSelfLeave = false;
                    }

                    @Override
                    public void leaveClass() {
                        finish();
                    }
                });
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public void onVideoPause() {
        // The player is paused first, then the controller icon, then the dispatcher, so actions
        // stop with the video.
        mVideoPlayer.pause();
        mControllerView.changePlayStatus(false);

        mActionDispatcher.pause();
    }

    @Override
    public void onVideoPlay() {
        // A stopped dispatcher is restarted with start() and the player is not touched here;
        // otherwise the player resumes and the dispatcher resumes with it.
        if (mActionDispatcher.isStopped()) {
            mActionDispatcher.start();

            mControllerView.changePlayStatus(true);
        } else {
            mVideoPlayer.play();
            mControllerView.changePlayStatus(true);

            mActionDispatcher.resume();
        }
    }

    @Override
    public void onPlaySpeed(float speed) {
        // Speed goes to the player and the dispatcher together, and only when the player exists.
        if (mVideoPlayer != null) {
            mVideoPlayer.setSpeed(speed);
            mActionDispatcher.setSpeed(speed);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The executor is added after super.onCreate and removed in release.
        mActionDispatcher.addActionExecutor(mActionExecutor);
    }

    @Override
    public void finish() {
        super.finish();
        // release runs here and again from onDestroy; the isReleased flag makes the second call
        // return at once.
        mIsSelfLeave = true;
        release();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        release();
    }

    private void release() {
        if (isReleased) return;
        isReleased = true;

        // Removing all pending callbacks drops the delayed dismissLoadingView posted in
        // onEnterSuccess if the activity is released within 500 ms.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

        // The observer is cleared and unregistered, so IM events no longer reach the released
        // activity.
        KDKTBaseObserver observer = getObserver();
        if (observer != null) {
            observer.clear();
            KDKTIMManager.getInstance().deleteObserver(observer);
        }

        //free
        mActionDispatcher.removeActionExecutor(mActionExecutor);
        mActionDispatcher.destroy();

        if (mVideoPlayer != null) {
            mVideoPlayer.destroy();
        }

        // Cleared so the quit callback cannot fire after this screen is gone.
        KDKTManager.getInstance().mIQuitVideoPlayListener = null;

        ObjectAnimationUtils.release();
    }


    protected void setObserver() {
        // The event payload is cast to Boolean and unboxed into mIsSelfLeave, so it must be a
        // non-null Boolean.
        getObserver().addEventHandler("HX_APP_LIVE_FAKE_PAUSE_STATUS",
                o -> mIsSelfLeave = (Boolean) o);
    }

    /**
     * 播放视频
     *
     * @param videoModel
     * @param seekPositionTime
     * @param <T>
     */
    private <T> void playVideo(VideoModel<T> videoModel, long seekPositionTime) {
        // The progress bar is shown and the long seek time is narrowed to int for startPlay, then
        // the controller shows the playing state and refreshes its info.
        mControllerView.setShowProgress(true);
        mVideoPlayer.startPlay(videoModel, (int) seekPositionTime);
        mControllerView.changePlayStatus(true);
        mControllerView.updateInfo();
    }


    /**
     * 添加播放器监听
     */
    private void addVideoPlayerListener() {

        // The listener is attached only if the player view was found.
        if (mVideoPlayer != null) {
            mVideoPlayer.setListener(new CommonVideoView.OnVideoPlayerListener() {
                @Override
                public void onVideoPlayerPrepared(int duration) {
                    // Prepared is reported to the dispatcher as the end of buffering, closing the
                    // bufferingStart sent by onStartPlay.
                    mActionDispatcher.bufferingEnd();
                }

                @Override
                public void onVideoPlayerError() {
                    mActionDispatcher.error();
                }

                @Override
                public void onBufferingStart() {
                    // Buffering is sent both to the wrapper view and to the dispatcher, so actions
                    // wait while the video stalls.
                    mVideoPlayer.bufferingStart();
                    mActionDispatcher.bufferingStart();
                }

                @Override
                public void onBufferingEnd() {
                    mVideoPlayer.bufferingEnd();
                    mActionDispatcher.bufferingEnd();
                }

                @Override
                public void onPlayVideoDone() {

                    // A clip ending counts as the end of playback only when the dispatcher is
                    // already stopped or this was its last video. Example: when a middle clip ends
                    // with more videos still queued, nothing here runs and isPlayDone stays false.
                    if (mActionDispatcher.isStopped() || mActionDispatcher.isLastVideo()) {
                        // With isPlayDone true, onBackPressed finishes without showing the leave
                        // dialog.
                        isPlayDone = true;

                        mControllerView.onActionDone();
                        mControllerView.changePlayStatus(false);

                        if (mActionDispatcher.isLastVideo()) {
                            // Only the last video stops the dispatcher; if it was already stopped,
                            // it is left as it is.
                            mActionDispatcher.stop();
                        }
                    }
                }

                @Override
                public void onStartPlay() {
                    // The start of playback is treated as buffering until onVideoPlayerPrepared or
                    // onBufferingEnd ends it.
                    mActionDispatcher.bufferingStart();
                }

                @Override
                public void onRenderingStart() {
                }
            });
        }
    }

    private void pause() {
        // Video and dispatcher are paused only while playing, but the animation player and answer
        // sheet are paused in every case.
        if (mVideoPlayer.isPlaying()) {
            mVideoPlayer.pause();
            mControllerView.changePlayStatus(false);

            mActionDispatcher.pause();
        }

        if (animationVideoPlayer != null) {
            animationVideoPlayer.onPause();
        }

        if (mAnswerSheetView != null) {
            mAnswerSheetView.onPause();
        }
    }

    @Override
    protected void onPause() {
        // The flag is set before pause(), so it already reads true while the pause runs.
        this.isActivityPause = true;

        pause();

        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The answer sheet resumes first, then the leave flag is reset, then video and animation
        // resume.
        if (mAnswerSheetView != null) {
            mAnswerSheetView.onResume();
        }
        mIsSelfLeave = false;
        isActivityPause = false;
        resumePlay();
    }

    public void stopWork() {
        AudioPlayerUtils.stopWork();
    }

    private void resumePlay() {
        // Resumes only a paused or completed player, and not after the dispatcher has stopped.
        // Posting to the view's queue delays play until the current callback returns.
        if (mVideoPlayer != null && mVideoPlayer.isPauseOrCompleted() && !mActionDispatcher.isStopped()) {
            mVideoPlayer.post(() -> {
                mVideoPlayer.play();
                mControllerView.changePlayStatus(true);

                mActionDispatcher.resume();
            });
        }
        // The animation player resumes even when the video condition above fails.
        if (animationVideoPlayer != null) {
            animationVideoPlayer.onResume();
        }
    }

    /**
     * 播放暂停的视频
     */
    private void playPauseVideo() {
        // The offline and background voice URLs are played only when the host check is false and
        // the user did not leave on purpose.
        if (!HostManger.getInstance().isZHIXUE()) {
            if (!mIsSelfLeave) {
                // The view model is read through the same non-null lookup as getLiveViewModel.
                HXPlaybackViewModel viewModel = ViewModelUtils.getViewModelNonNull(this,
                        HXPlaybackViewModel.class,
                        new HXPlaybackViewModel());
                AudioPlayerUtils.playPauseVideo(this, viewModel.getOfflineVoiceUrl(), viewModel.getBackgroundVoiceUrl());
            }
        }
    }

    private void dismissLoadingView() {
        if (mPromptView != null) {
            // The parent view is made visible before the prompt and loading layout are hidden, so
            // the content is ready when the overlay goes away.
            mViewParent.setVisibility(View.VISIBLE);
            mPromptView.dismiss();
            mLoadingLayout.setVisibility(View.GONE);
        }
    }

    /** {@link ActionDispatcher} 获取到 {@link BaseAction}后的处理 */
    private final IActionExecutor mActionExecutor = new IActionExecutor() {
        @Override
        public void execute(@NonNull BaseAction action) {
        }

        @Override
        public void stop(@NonNull BaseAction action) {
        }
    };

    @Override
    public void onEnterSuccess(@NonNull List<? extends BaseAction> actions) {
        HXPlaybackViewModel viewModel = ViewModelUtils.getViewModelNonNull(HXPlaybackViewModel.class, new HXPlaybackViewModel());
        HXPlaybackRoomInfo mHxRoomInfo = viewModel.getHxRoomInfo();

        long seekPositionTime = 0;

        // The stored progress is in seconds and becomes milliseconds, for example 90 to 90000;
        // zero or a negative value leaves 0, so playback starts without a seek.
        if (mHxRoomInfo.getProgress() > 0) {
            seekPositionTime = mHxRoomInfo.getProgress() * 1000L;
        }

        // The loading overlay is dismissed 500 ms later through mHandler, which release clears.
        mHandler.postDelayed(this::dismissLoadingView, 500);

        // Actions must be added before getDots and getDuration, because both read the loaded
        // actions.
        mActionDispatcher.addActions(actions);
        //添加dots
        mControllerView.addDots(mActionDispatcher.getDots());

        // Playback resumes at the saved position only if it lies inside the action timeline; for
        // example, 90000 against a duration of 60000 falls back to start().
        if (seekPositionTime > 0 && seekPositionTime < mActionDispatcher.getDuration()) {

            mVideoPlayer.seekTo(seekPositionTime);
            mActionDispatcher.seek(seekPositionTime);

        } else {
            mActionDispatcher.start();
        }

        // The camera view is hidden unless the room has a camera, and show() is called only when
        // it does.
        mPlaybackCameraView.setVisibility(viewModel.hasCamera ? View.VISIBLE : View.GONE);
        if (viewModel.hasCamera) {
            mPlaybackCameraView.show();
        }
    }

    @Override
    public void onEnterFail(ApiErrorType errorType, @Nullable String errorMsg) {
        // A network error shows the refresh view, whose click comes back through promptClick; any
        // other error shows a toast and closes the activity.
        if (errorType == ApiErrorType.NETWORK_ERROR) {
            showRefreshView("进入课堂失败，请检查网络连接并重试");
        } else {
            KDKTCommonToast.showShort("数据异常，请稍后重试！");
            finish();
        }
    }

    /**
     * prompt click listener
     */
    @Override
    public void promptClick() {
        // A retry shows loading again and continues the existing flow rather than starting a new
        // one.
        if (mPromptView != null) {
            mPromptView.show(KDKTExceptionalPromptView.KDKTExceptionType.LOADING, R.string.kdkt_zb_loading_text);
        }

        if (mHXLiveRoomLoginHelper != null) {
            mHXLiveRoomLoginHelper.continueFlow();
        }
    }

    @Override
    public void resizeDone(int width, int height) {
        // After the base class resizes, the animation player is given the same width and height.
        super.resizeDone(width, height);

        resizeAnimationPlayer(width, height);
    }

    private void resizeAnimationPlayer(int width, int height) {
        if (animationVideoPlayer == null) return;

        // The layout params are changed in place and set again, so the new size takes effect.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) animationVideoPlayer.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        animationVideoPlayer.setLayoutParams(layoutParams);
    }

    private void resizeVideoController(int width, int height) {
        if (mControllerView == null) return;

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mControllerView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        layoutParams.gravity = Gravity.CENTER;
        mControllerView.setLayoutParams(layoutParams);
    }

    @Override
    public void onSeekTo(int progressTime, int duration) {
        // The seek goes to the player and the dispatcher only when the inner video view exists;
        // the controller is set to playing first.
        if (mVideoPlayer.getVideoView() != null) {

            mControllerView.changePlayStatus(true);
            mVideoPlayer.seekTo((long) progressTime);

            mActionDispatcher.seek((long) progressTime);
        }
    }

    /**
     * 截屏
     */
    @Override
    public void onScreenCapture() {

        // The callback is set before each capture, so the capture animation starts when capturing
        // begins.
        getScreenCapture().setSimpleScreenCaptureCallback(new KDKTScreenCapture.SimpleOnScreenCaptureCallback() {
            @Override
            public void onStartScreenCapture() {
                screenCaptureView.startScreenCaptureAnimation();
            }
        });

        // If any link from the player to its render view is missing, a plain whole-screen capture
        // is used.
        if (mVideoPlayer == null || mVideoPlayer.getVideoView() == null || mVideoPlayer.getVideoView().getRederView() == null) {
            getScreenCapture().startScreenCapture(this);
            return;
        }

        View view = mVideoPlayer.getVideoView().getRederView().getView();
        // The SurfaceView-specific capture is used only when the web view is absent or not visible
        // and the render view is a SurfaceView; every other case uses the plain capture.
        if (mHXPlaybackWebView == null || mHXPlaybackWebView.getVisibility() != View.VISIBLE) {
            if (view instanceof SurfaceView) {
                getScreenCapture().startScreenCapture(this, (SurfaceView) view);
            } else {
                getScreenCapture().startScreenCapture(this);
            }
        } else {
            getScreenCapture().startScreenCapture(this);
        }
    }
}
