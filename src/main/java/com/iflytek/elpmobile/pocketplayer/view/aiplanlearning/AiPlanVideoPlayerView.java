/*
 * Wraps an IjkVideoView with loading, error and replay overlays, and reports how long the learner
 * has watched. startPlay loads a video or resumes the current one; the player's info, error and
 * completion callbacks then drive the overlays and call play, which starts a new timing window.
 * Every stop, pause, speed change, video switch and periodic task run goes through record, which
 * throttles and sends the elapsed seconds plus the current position through the presenter. A
 * successful upload resets the timing window. Detaching from the window releases the player, the
 * paused-frame bitmap and all pending handler work.
 */
package com.iflytek.elpmobile.pocketplayer.view.aiplanlearning;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.PixelCopy;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.elpmobile.network.http.ResponseHandler;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.entity.LogModule;
import com.iflytek.elpmobile.pocketplayer.manager.KDKTIMManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.model.PkTaskType;
import com.iflytek.elpmobile.pocketplayer.model.aiplanlearning.AiPlanLearningAction;
import com.iflytek.elpmobile.pocketplayer.model.aiplanlearning.AiPlanVideoInfo;
import com.iflytek.elpmobile.pocketplayer.model.aiplanlearning.StudyProgressInfo;
import com.iflytek.elpmobile.pocketplayer.model.repository.RepositoryAction;
import com.iflytek.elpmobile.pocketplayer.network.host.HostManger;
import com.iflytek.elpmobile.pocketplayer.view.KDKTConnectionDetectDialog;
import com.iflytek.elpmobile.pocketplayer.viewmodel.AiPlanLearningViewModel;

import java.util.HashMap;
import java.util.Map;

import tv.danmaku.ijk.media.example.widget.media.IjkVideoView;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class AiPlanVideoPlayerView extends FrameLayout implements IMediaPlayer.OnInfoListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnCompletionListener {

    private static final String TAG = AiPlanVideoPlayerView.class.getSimpleName();

    private IjkVideoView mVideoView;
    private ImageView ivError;
    private TextView tvErrorMsg;
    private TextView tvReplay;
    private TextView tvConnectionTest;
    OnVideoPlayerListener mListener;

    private float mSpeed = 1;

    private ImageView mLoadingImage;
    private LinearLayout mLoadingLayout;
    private LinearLayout mLoadingView;

    private Animation mRotateAnimation;

    private long mCurrentStamp = 0;

    private AiPlanVideoInfo mVideo;
    private boolean showError = false;

    private KDKTAiPlanLearningPlayControllerView mControllerView;
    private AiPlanLearningActionHelper mActionHelper;

    private Context mContext;
    private AiPlainLearningPresenter mPresenter;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private IAiPlanLearningVideoPlayerListener listener;
    /**
     * Each run records and then schedules itself again, so the task keeps repeating once
     * startSaveStudyTimeTask has posted it.
     */
    private final Runnable saveStudyTimeRunable = () -> {
        execSaveStudyTimeTask();
    };

    /**
     * Records first, so progress is still reported even when the interval can't be parsed; in that
     * case the exception is caught and no further run is posted. An interval of "15" reschedules
     * after 15000 ms.
     */
    private void execSaveStudyTimeTask() {
        try {
            forceRecord();
            long reportingInterval = Long.parseLong(AiPlanLearningViewModel.getViewModel().getResourceInfo().reportingInterval);
            mHandler.postDelayed(saveStudyTimeRunable, reportingInterval * 1000L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Set by onCompletion, because the player no longer reports isPlaying at that point; it lets
     * stop still record the final segment. play and stop clear it.
     */
    private boolean isCompelete = false;
    /**
     * Wall-clock time of the last successful upload. It starts at 0, so the first record call
     * always passes the one-second throttle.
     */
    private long preTimeMillis = 0L;
    private int mStartPlayPosition = 0;
    /**
     * Holds the frame captured on pause. Each capture replaces it, and it is recycled on detach.
     */
    private Bitmap mBitmapWhenPaused;
    private ImageView mCoverView;
    private int mProgress = 0;

    /**
     * Every method has a default, so an implementer overrides only the events it needs.
     */
    public interface OnVideoPlayerListener {

        default void onVideoPlayerPause() {
            OnVideoPlayerListenerDefaults.$default$onVideoPlayerPause(this);
        }

        default void onVideoPlayerError() {
            OnVideoPlayerListenerDefaults.$default$onVideoPlayerError(this);
        }

        default void onVideoPlayerRenderingStart() {
            OnVideoPlayerListenerDefaults.$default$onVideoPlayerRenderingStart(this);
        }

        default void onVideoPlayerStop() {
            OnVideoPlayerListenerDefaults.$default$onVideoPlayerStop(this);
        }

        default void onVideoPlayerPlay() {
            OnVideoPlayerListenerDefaults.$default$onVideoPlayerPlay(this);
        }

    }

    public AiPlanVideoPlayerView(@NonNull Context context) {
        super(context);
        mContext = context;
        initViews();
    }

    public AiPlanVideoPlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initViews();
    }

    public AiPlanVideoPlayerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initViews();
    }

    /**
     * Inflates the layout into this view and hides all error widgets. The spinner animation is
     * built once here and restarted by showVideoLoading.
     */
    private void initViews() {
        mPresenter = new AiPlainLearningPresenter();
        View parent = LayoutInflater.from(getContext()).inflate(R.layout.kdkt_zb_repository_video, this, true);
        mLoadingImage = parent.findViewById(R.id.ai_loading_image);
        mLoadingLayout = parent.findViewById(R.id.ai_loading_layout);
        mLoadingView = parent.findViewById(R.id.ai_loading_view);

        // Turns two full rotations around the image centre every 1200 ms, repeating forever at
        // constant speed.
        mRotateAnimation = new RotateAnimation(0, 360 * 2,
                Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        mRotateAnimation.setFillAfter(true);
        mRotateAnimation.setInterpolator(new LinearInterpolator());
        mRotateAnimation.setDuration(1200);
        mRotateAnimation.setRepeatCount(Animation.INFINITE);
        mRotateAnimation.setRepeatMode(Animation.RESTART);
        mVideoView = findViewById(R.id.ai_video_player);
        mVideoView.setOnInfoListener(this);
        mVideoView.setOnErrorListener(this);
        mVideoView.setOnCompletionListener(this);
        ivError = findViewById(R.id.iv_error);
        ivError.setVisibility(View.GONE);
        tvErrorMsg = findViewById(R.id.tv_error_msg);
        tvErrorMsg.setVisibility(View.GONE);
        tvReplay = findViewById(R.id.tv_replay);
        tvReplay.setVisibility(View.GONE);
        // Replay resumes from the controller's progress bar position, clamped so a negative value
        // seeks to 0, or from 0 when no controller is set.
        tvReplay.setOnClickListener(v -> {
            int currProgress = mControllerView == null ? 0 : Math.max(mControllerView.getPlayProgressBarPosition(), 0);
            KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.REPOSITORY.type, "重新播放");
            showPlayError(false);
            mVideoView.resume();
            mVideoView.seekTo(currProgress);
        });
        mCoverView = findViewById(R.id.iv_cover);
        tvConnectionTest = findViewById(R.id.tv_connection_test);
        tvConnectionTest.setVisibility(View.GONE);
        tvConnectionTest.setOnClickListener(view -> {
            new KDKTConnectionDetectDialog(getContext()).show();
        });
        // Under this host setting, both error buttons get a different background.
        if (HostManger.getInstance().isZHIXUE()) {
            tvReplay.setBackgroundResource(R.drawable.kdkt_zb_ai_rest_continue_zx);
            tvConnectionTest.setBackgroundResource(R.drawable.kdkt_zb_ai_rest_continue_zx);
        }
    }

    public void setControllerView(KDKTAiPlanLearningPlayControllerView controllerView) {
        mControllerView = controllerView;
    }

    public void setActionHelper(AiPlanLearningActionHelper helper) {
        mActionHelper = helper;
    }

    /**
     * A different info object, compared by identity, loads a new path and shows the loading
     * overlay. The same object only resumes playback if it is paused. An empty URL leaves the
     * player untouched apart from making the view visible.
     */
    public void startPlay(AiPlanVideoInfo videoInfo, int position) {
        setVisibility(View.VISIBLE);
        mProgress = position;
        if (!TextUtils.isEmpty(videoInfo.videoUrl) && mVideoView != null) {
            if (mVideo != videoInfo) {
                showPlayError(false);
                showVideoLoading(true, true);
                mVideo = videoInfo;
                mVideoView.setRendering(false);
                KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.REPOSITORY.type, "播放视频：" + mVideo.videoUrl);
                // Records before the path changes, while the player still reports isPlaying.
                if (mVideoView.isPlaying()) {
                    record(mVideo);
                }
                mVideoView.setVideoPath(mVideo.videoUrl);
                // Reapplies the speed the user chose earlier, so it carries over to the new video.
                setPlayerSpeed(mSpeed);
                KDKTIMManager.getInstance().postEvent("VIDEO_START_PLAY");
            } else if (!isPlaying()) {
                play();
            }
            // Seeks in both branches, so calling again with the same video only moves the
            // position.
            mVideoView.seekTo(position);
        }
    }

    /**
     * Passes the current topic id to the player under the key exerciseId. It returns without
     * changes when the action or its topic is null.
     */
    public void setVideoExtraParams(AiPlanLearningAction action) {
        try {
            if (action == null || action.topic == null) {
                return;
            }
            if (mVideoView == null) {
                return;
            }
            Map<String, String> params = new HashMap();
            params.put("exerciseId", action.topic.topicId);
            mVideoView.setVideoExtraParams(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public boolean isPlaying() {
        return mVideoView.isPlaying();
    }

    public IjkVideoView getVideoView() {
        return mVideoView;
    }

    /**
     * Records before the speed changes, so the watch time up to this point is sent as its own
     * upload. The speed is stored so that later videos reuse it.
     */
    public void setSpeed(float speed) {
        if (mVideoView != null && mVideoView.isPlaying()) {
            record(mVideo);
        }
        mSpeed = speed;
        setPlayerSpeed(speed);
    }

    public void setPlayerSpeed(float speed) {
        if (mVideoView != null) {
            mVideoView.setSpeed(speed);
        }
    }

    /**
     * Stops playback, stops background play and then releases the player. Any exception is
     * swallowed, so detaching always continues.
     */
    private void releaseIjkPlayer() {
        try {
            if (mVideoView != null) {
                mVideoView.stopPlayback();
                mVideoView.stopBackgroundPlay();
                mVideoView.release(true);
            }
            IjkMediaPlayer.native_profileEnd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        isCompelete = true;
        stopAndCallback();
    }

    private void stopAndCallback() {
        stop();
        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.REPOSITORY.type, String.format("视频播放结束 : videoUrl = %s", mVideo.videoUrl));
        if (listener != null) {
            listener.onPlayVideoDone();
            KDKTIMManager.getInstance().postEvent("VIDEO_PLAY_DONE");
        }
    }

    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.REPOSITORY.type, TAG + ",播放错误 : " + i + " " + i1);
        showPlayError(true);
        showVideoLoading(true, false);
        return false;
    }

    /**
     * Buffering overlays appear only after the first frame has rendered. Before that, the overlay
     * shown by startPlay stays until rendering starts. Info code 10007 goes to videoPrepared,
     * which starts playback.
     */
    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int i, int i1) {
        switch (i) {
            case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                if (mVideoView.isRendering()) {
                    showVideoLoading(false, true);
                }
                break;
            case IMediaPlayer.MEDIA_INFO_RENDERING_START:
                renderingStart();
                break;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                dismissVideoLoading();
                break;
            case 10007:
                videoPrepared(iMediaPlayer);
                break;
        }
        return false;
    }

    /**
     * Until the first frame has been rendered, the loading overlay stays up even when buffering
     * ends.
     */
    private void dismissVideoLoading() {
        if (!mVideoView.isRendering()) {
            return;
        }
        showVideoLoading(false, false);
    }

    /**
     * The rendering flag must be set before dismissVideoLoading, or that call would return early
     * and leave the overlay visible.
     */
    private void renderingStart() {
        mVideoView.setRendering(true);
        dismissVideoLoading();
        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.REPOSITORY.type, TAG + ",首帧渲染");
        if (listener != null) {
            listener.onRenderStart();
        }
    }

    private void videoPrepared(IMediaPlayer iMediaPlayer) {
        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.REPOSITORY.type, TAG + ",开始播放");
        play();
    }



    public AiPlanLearningActionHelper getActionHelper() {
        return mActionHelper;
    }

    /**
     * Records only when there is a segment to report, either while playing or just after
     * completion. It always pauses the player afterwards.
     */
    public void stop() {
        if (mVideoView.isPlaying() || isCompelete) {
            record(mVideo);
            isCompelete = false;
        }
        mVideoView.pause();
    }

    /**
     * Captures the frame for the cover before pausing, then records the watched time. The state
     * constant is set on the player directly before pause is called.
     */
    public void pause() {
        try {
            addCover();
            record(mVideo);
            dismissVideoLoading();
            if (mVideoView != null) {
                mVideoView.setCurrentState(4);
                mVideoView.pause();
                KDKTIMManager.getInstance().postEvent("VIDEO_PAUSE");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * PixelCopy needs API 24 (N), so older devices pause without a cover. The cover is shown only
     * when the asynchronous copy succeeds and the bitmap is still usable.
     */
    public void addCover() {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                return;
            }
            if (mCoverView == null) {
                return;
            }
            getCurrentFrame(new PixelCopy.OnPixelCopyFinishedListener() {
                @Override
                public void onPixelCopyFinished(int copyResult) {
                    if (copyResult == PixelCopy.SUCCESS) {
                        if (mBitmapWhenPaused != null && !mBitmapWhenPaused.isRecycled()) {
                            mCoverView.setImageBitmap(mBitmapWhenPaused);
                            mCoverView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same API level guard as addCover, so on devices where no cover can appear, none is
     * hidden.
     */
    public void removeCover() {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                return;
            }
            if (mCoverView != null) {
                mCoverView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Allocates an ARGB_8888 bitmap the size of the render view and asks PixelCopy to fill it. The
     * result arrives on the main looper. If the render view is not a SurfaceView, or the bitmap
     * can't be created, the error is caught and no copy is requested.
     */
    public void getCurrentFrame(PixelCopy.OnPixelCopyFinishedListener listener) {
        if (mVideoView == null) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return;
        }
        try {
            View view = mVideoView.getSurfaceRenderView();
            mBitmapWhenPaused = Bitmap.createBitmap(
                    view.getWidth(),
                    view.getHeight(),
                    Bitmap.Config.ARGB_8888);
            PixelCopy.request((SurfaceView) view, mBitmapWhenPaused,
                    listener,
                    new Handler(Looper.getMainLooper()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Does nothing while the view or one of its ancestors is hidden. Each call resets the timing
     * window, so the next record measures from this moment.
     */
    public void play() {
        if (!isShown()) {
            return;
        }
        removeCover();
        isCompelete = false;

        mCurrentStamp = System.currentTimeMillis();
        String restartMessage = "重新计时" + mCurrentStamp;
        dismissVideoLoading();
        if (!mVideoView.isPlaying()) {
            mVideoView.start();
            KDKTIMManager.getInstance().postEvent("VIDEO_RESUME");
        }
    }

    /**
     * The first argument is in seconds and the progress in milliseconds. With 30 and 30000 the
     * video counts as done and listeners are called; with 30 and 29500 it only seeks.
     */
    public void topicSeek(int currTopicSectionStampDuration, int progress) {
        if (currTopicSectionStampDuration * 1000 == progress) {
            stopAndCallback();
        } else {
            mVideoView.seekTo(progress);
        }
    }

    /**
     * Records and pauses through stop before hiding the view.
     */
    public void dismiss() {
        stop();
        setVisibility(GONE);
    }

    public void forceRecord() {
        if (mVideo != null) {
            record(mVideo);
        }
    }

    /**
     * Sends nothing without a current action, within 1000 ms of the last successful upload, or
     * before play has ever set a start time. Elapsed time uses whole seconds: a start 4500 ms ago
     * gives 4, and 900 ms gives 0, which is skipped.
     */
    private void record(AiPlanVideoInfo videoInfo) {
        if (mActionHelper == null || mActionHelper.getCurrentAction() == null) {
            return;
        }
        AiPlanLearningAction action = mActionHelper.getCurrentAction();
        if (System.currentTimeMillis() - preTimeMillis <= 1000) { //控制间隔时间超过1000ms上传一次
            return;
        }
        if (mCurrentStamp == 0) {
            return;
        }
        int time = (int) (System.currentTimeMillis() - mCurrentStamp) / 1000;
        if (time <= 0) {
            return;
        }
        if (action != null && videoInfo != null) {
            saveUserProgress(time);
        }
    }

    /**
     * Position is rounded up to whole seconds, so 12300 ms becomes 13, and it is capped at the
     * action video's duration.
     */
    private void saveUserProgress(int time) {
        StudyProgressInfo info = new StudyProgressInfo();
        info.videoProgress = (int) Math.ceil(mControllerView.getPlayCurrentPosition() / 1000f);
        AiPlanLearningAction action = mActionHelper.getCurrentAction();
        if (action == null) {
            return;
        }
        if (info.videoProgress > action.video.getVideoDuration()) {
            info.videoProgress = action.video.getVideoDuration();
        }
        info.type = 0;
        info.id = action.video.videoId;
        info.learnTime = time;
        mPresenter.saveStudyTime(info, new ResponseHandler.CommonHandler() {

            @Override
            public void onSuccess(String json) {
                // Only a successful upload starts a new window. After a failure the window stays
                // open, so the next upload covers the unsent seconds too.
                mCurrentStamp = System.currentTimeMillis();
                preTimeMillis = System.currentTimeMillis();
                mStartPlayPosition = mControllerView == null ? 0 : mControllerView.getPlayCurrentPosition();
            }

            @Override
            public void onFailed(int error, String message) {
                KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.REPOSITORY.type, "saveStudyTime 失败->" + error + message);
            }
        });
    }

    /**
     * The error state is stored so that showVideoLoading keeps the layout visible while an error
     * is shown.
     */
    private void showPlayError(boolean show) {
        showError = show;
        tvReplay.setVisibility(show ? VISIBLE : GONE);
        tvConnectionTest.setVisibility(showError ? VISIBLE : GONE);
        tvErrorMsg.setVisibility(showError ? VISIBLE : GONE);
        ivError.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * The outer layout is visible when either flag asks for it. The inner view follows only the
     * second flag. The spinner animation restarts on every call, including calls that hide the
     * layout.
     */
    public void showVideoLoading(boolean show, boolean loadingView) {
        if (mLoadingLayout != null && mLoadingView != null && mLoadingImage != null) {
            mLoadingLayout.setVisibility(show || showError ? View.VISIBLE : View.GONE);
            mLoadingView.setVisibility(loadingView ? View.VISIBLE : View.GONE);
            if (mLoadingImage != null && mRotateAnimation != null) {
                mLoadingImage.clearAnimation();
                mLoadingImage.startAnimation(mRotateAnimation);
            }
        }
    }

    public void setListener(IAiPlanLearningVideoPlayerListener listener) {
        this.listener = listener;
    }

    /**
     * An empty interval leaves the task unscheduled. A value that can't be parsed falls back to 10
     * seconds for the first run only, because later runs parse the string again in
     * execSaveStudyTimeTask.
     */
    public void startSaveStudyTimeTask() {
        String reportingInterval = AiPlanLearningViewModel.getViewModel().getResourceInfo().reportingInterval;
        if (TextUtils.isEmpty(reportingInterval)) {
            return;
        }
        long seconds = 0;
        try {
            seconds = Long.parseLong(reportingInterval);
        } catch (Exception e) {
            e.printStackTrace();
            seconds = 10;
        }
        mHandler.postDelayed(saveStudyTimeRunable, seconds * 1000);
    }

    public void stopSaveStudyTimeTask() {
        mHandler.removeCallbacks(saveStudyTimeRunable);
    }

    /**
     * Drops the controller reference, releases the player, recycles the cover bitmap and clears
     * everything queued on the handler, periodic task included.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            if (mControllerView != null) {
                mControllerView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        releaseIjkPlayer();
        if (mBitmapWhenPaused != null && !mBitmapWhenPaused.isRecycled()) {
            mBitmapWhenPaused.recycle();
            mBitmapWhenPaused = null;
        }
        stopSaveStudyTimeTask();
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Only onPlayVideoDone must be implemented. This view itself calls onRenderStart and
     * onPlayVideoDone.
     */
    public interface IAiPlanLearningVideoPlayerListener {

        default void onRenderStart() {
            AiPlanVideoPlayerListenerDefaults.$default$onRenderStart(this);
        }

        default void onAddVideoScore(RepositoryAction repositoryAction, boolean isError) {
            AiPlanVideoPlayerListenerDefaults.$default$onAddVideoScore(this, repositoryAction, isError);
        }

        default void onUpdatePkTask(PkTaskType taskType, int topicId, boolean correct) {
            AiPlanVideoPlayerListenerDefaults.$default$onUpdatePkTask(this, taskType, topicId, correct);
        }

        void onPlayVideoDone();

        default void onChaneAction() {
            AiPlanVideoPlayerListenerDefaults.$default$onChaneAction(this);
        }
    }
}
