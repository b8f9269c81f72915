/*
 * Plays lesson videos in an IjkVideoView and keeps study tracking in step with playback. startPlay
 * loads or resumes a video and seeks to the requested offset. The player's info, error and
 * completion callbacks then drive the loading spinner, the error panel and the end-of-video flow.
 * play, pause, stop, setSpeed and startPlay each close a timing slice through record and
 * recordAction, which measure time since mCurrentStamp and send it to the presenter and
 * OperateRecordUtils. A separate VideoTimeHelper countdown feeds PK-task progress and video-score
 * callbacks to the IAIVideoPlayer listener.
 */
package com.iflytek.elpmobile.pocketplayer.view.aiclass;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.PixelCopy;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.CacheDiskUtils;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.aiclass.KDKTAIClassPlayControllerView;
import com.iflytek.elpmobile.pocketplayer.entity.LogModule;
import com.iflytek.elpmobile.pocketplayer.event.view.AxObserverFramelayout;
import com.iflytek.elpmobile.pocketplayer.helper.AILoginHelper;
import com.iflytek.elpmobile.pocketplayer.helper.AIRecordClassActionHelper;
import com.iflytek.elpmobile.pocketplayer.helper.VideoProgressReportHelper;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KDKTIMManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.model.AIAction;
import com.iflytek.elpmobile.pocketplayer.model.AILoginInfo;
import com.iflytek.elpmobile.pocketplayer.model.AIRecord;
import com.iflytek.elpmobile.pocketplayer.model.AIResource;
import com.iflytek.elpmobile.pocketplayer.model.AIVideoType;
import com.iflytek.elpmobile.pocketplayer.model.PkTaskType;
import com.iflytek.elpmobile.pocketplayer.network.host.HostManger;
import com.iflytek.elpmobile.pocketplayer.presenter.KDKTPresenterManager;
import com.iflytek.elpmobile.pocketplayer.presenter.aiRecord.KDKTAIRecordProgressPresenter;
import com.iflytek.elpmobile.pocketplayer.record.OperateRecordUtils;
import com.iflytek.elpmobile.pocketplayer.util.SkinUtils;
import com.iflytek.elpmobile.pocketplayer.util.VideoTimeHelper;
import com.iflytek.elpmobile.pocketplayer.view.KDKTConnectionDetectDialog;

import java.util.HashMap;
import java.util.Map;

import tv.danmaku.ijk.media.example.widget.media.IjkVideoView;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 视频播放器
 */
public class VideoPlayer extends AxObserverFramelayout implements IMediaPlayer.OnInfoListener,
        IMediaPlayer.OnErrorListener, IMediaPlayer.OnCompletionListener, VideoProgressReportHelper.ReportTimerInterface {

    private final static String TAG = VideoPlayer.class.getSimpleName();
    /**
     * Event key registered in setObserver; its payload must be a Float, which is passed to
     * setVolume.
     */
    public static String VIDEO_PLAYER_SET_VOLUME = "VIDEO_PLAYER_SET_VOLUME";

    private Context mContext;
    private IjkVideoView mVideoView;
    private ImageView mLoadingImage;
    private LinearLayout mLoadingLayout;
    private LinearLayout mLoadingView;
    private Animation mRotateAnimation;
    private KDKTAIClassPlayControllerView mControllerView;
    private VideoProgressReportHelper mProgressReportHelper;

    private AIResource.Video mVideo;
    /**
     * Playback rate applied to every newly loaded video and sent with each timing report; setSpeed
     * changes it.
     */
    private float mSpeed = 1.0F;
    /**
     * Controller position in milliseconds when the current timing slice began; record divides it
     * by 1000 to report the start second.
     */
    private int mStartPlayPosition = 0;
    /**
     * Wall-clock start of the current timing slice, set by play and record; while it is 0, record
     * reports nothing.
     */
    private long mCurrentStamp = 0;
    /**
     * Start offset passed to the last startPlay; recordAction uses it in place of a zero
     * controller position when playback starts.
     */
    private int mProgress = 0;

    private TextView tvVideoTag;
    /**
     * Set by onCompletion so that stop still records the final slice after the player has stopped
     * playing; play and stop clear it.
     */
    private boolean isCompelete = false;

    private IAIVideoPlayer listener;
    private KDKTAIRecordProgressPresenter mPresenter;
    private AILoginHelper mLoginHelper;
    private ImageView ivError;
    private TextView tvErrorMsg;
    private TextView tvReplay;
    private TextView tvConnectionTest;
    /**
     * While true, showVideoLoading keeps the loading layout visible even when asked to hide it, so
     * the error panel stays behind it.
     */
    private boolean showError = false;
    private AIRecordClassActionHelper mActionHelper;
    private ImageView mCoverView;
    private Bitmap mBitmapWhenPaused;
    /**
     * The first call to startVideoTimer only arms the helper without calling onStart; every later
     * call starts it. A videoType 0 or 4 in startVideoScoreTimer also clears this flag.
     */
    private boolean  isFirstTime = true;
    private VideoTimeHelper mVideoTimeHelper;
    private AIAction mAction;


    public VideoPlayer(@NonNull Context context) {
        super(context);
    }

    /**
     * Builds a parameter map for a user seek and hands it to the video view. Positions are made
     * relative to each action's startTimestamp; for example, oldProgress 50000 with a start of
     * 20000 is sent as "30000". Non-video data yields an empty URL, and any exception is printed
     * and swallowed.
     */
    public void userChangeProgress(int oldProgress, int currentProgress, AIAction oldAction, AIAction currentAction) {
        try{
            if (oldAction == null
                    || oldAction.data == null
                    || currentAction.data == null
                    || currentAction == null
                    || mVideoView == null) {
                return;
            }

            boolean isSkipVideo = false;
            // This compares references, so a seek only counts as a skip when it lands in a
            // different AIAction object.
            if (oldAction != currentAction) {
                isSkipVideo = true;
            }

            boolean isForward = false;
            if (currentProgress > oldProgress) {
                isForward = true;
            }

            String oldUrl = "";
            if (oldAction.data instanceof AIResource.Video) {
                oldUrl = ((AIResource.Video) oldAction.data).videoUrl;
            }

            String currentUrl = "";
            if (currentAction.data instanceof AIResource.Video) {
                currentUrl = ((AIResource.Video) currentAction.data).videoUrl;
            }

            Map<String, String> params = new HashMap<>();
            params.put("oldProgress", String.valueOf(oldProgress - oldAction.startTimestamp));
            params.put("currentProgress", String.valueOf(currentProgress - currentAction.startTimestamp));
            params.put("skipVideo", String.valueOf(isSkipVideo));
            params.put("isForward", String.valueOf(isForward));
            params.put("oldUrl", oldUrl);
            params.put("currentUrl", currentUrl);
            params.put("oldSubjectId", oldAction.subjectId);
            params.put("currentSubjectId", currentAction.subjectId);
            if (mVideoView != null) {
                mVideoView.userChangeProgress(params);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public void setListener(IAIVideoPlayer listener) {
        this.listener = listener;
    }


    /**
     * Starts the score countdown for a newly reached video action. Knowledge videos (videoType 1)
     * not yet scored get one or two timed stages based on seconds already shown. Other types, or
     * an already scored action, stop the timers and report knowledge progress instead. Nothing
     * happens when the action's data is the video already loaded, when there is no listener, or
     * when the ZXS host hides the PK board.
     */
    public void startVideoScoreTimer(AIAction action) {
        if (action != null
                && KDKTManager.getInstance().aiLoginInfo.aiResource != null
                && KDKTManager.getInstance().isAILearningModule()
                && getCurrentVideo() != action.data
                && action.data instanceof AIResource.Video) {
            if (listener == null) {
                return;
            }

            if (HostManger.getInstance().isZXS() && !KDKTManager.getInstance().isShowZxsPkBoard) {
                return;
            }

            Object isKnowledge = action.data;
            int videoType = ((AIResource.Video) isKnowledge).videoType;
            // Types 0 and 4 take no countdown, but they still clear isFirstTime, so the next timer
            // that is created starts at once.
            if (videoType == 0 || videoType == 4) {
                isFirstTime = false;
                return;
            }
            if (((AIResource.Video) isKnowledge) != null
                    && ((AIResource.Video) isKnowledge).videoType == 1
                    && !action.isAddVideoScore) {
                AIResource.UserResource userResource = KDKTManager.getInstance().aiLoginInfo.aiResource.getResource(action.subjectId);
                if (userResource == null) {
                    return;
                }
                final int[] time = new int[]{0, 0};
                // More than 300 seconds already shown means the goal is met: the action is flagged
                // as scored so it is not timed again, and only knowledge progress is reported.
                if (userResource.showSubjectVideoTime > 300) {
                    action.isAddVideoScore = true;
                    listener.onUpdatePkTask(PkTaskType.STUDY_KNOWLEDGE, mActionHelper.getStudyProgress(action.subjectId));
                    return;
                }
                // Stage lengths in seconds. With 200 shown, time becomes {100, 0}: one 100-second
                // stage reported as STUDY_5_MIN. With 50 shown, time becomes {70, 180}: a
                // 70-second STUDY_2_MIN stage followed by 180 seconds more. At exactly 120 neither
                // branch matches, so time stays {0, 0}.
                int secondTimerInterval = 0;
                if (userResource.showSubjectVideoTime <= 300
                        && userResource.showSubjectVideoTime > 120) {
                    time[0] = 300 - userResource.showSubjectVideoTime;
                    listener.onUpdatePkTask(PkTaskType.STUDY_5_MIN, 0);
                } else if (userResource.showSubjectVideoTime >= 0
                        && userResource.showSubjectVideoTime < 120) {
                    time[0] = 120 - userResource.showSubjectVideoTime;
                    time[1] = 3 * 60;
                    listener.onUpdatePkTask(PkTaskType.STUDY_2_MIN, 0);
                }

                secondTimerInterval = time[1];
                int finalSecondTimerInterval = secondTimerInterval;
                int finalSecondTimerInterval1 = secondTimerInterval;
                // A zero second interval means this single stage completes the goal, so its
                // timeout grants the score directly. Otherwise the first timeout reports
                // canAddScore false and chains the second stage.
                startVideoTimer(time[0], new VideoTimeHelper.IVideoTimeHelperListener() {
                    @Override
                    public void onTimeTick(long millisUntilFinished) {
                        onVideoTimeTick(finalSecondTimerInterval1 == 0, millisUntilFinished, userResource.showSubjectVideoTime);
                    }

                    @Override
                    public void onTimeOut() {
                        if (listener == null) {
                            return;
                        }
                        boolean canAddScore = finalSecondTimerInterval == 0;
                        listener.onAddVideoScore(action, canAddScore);
                        if (finalSecondTimerInterval == 0) {
                            return;
                        }
                        // 第一段计时结束后继续第二段计时
                        startVideoTimer(finalSecondTimerInterval, new VideoTimeHelper.IVideoTimeHelperListener() {
                            @Override
                            public void onTimeTick(long millisUntilFinished) {
                                onVideoTimeTick(true, millisUntilFinished, userResource.showSubjectVideoTime);
                            }

                            @Override
                            public void onTimeOut() {
                                listener.onAddVideoScore(action, true);
                            }
                        });
                    }
                });

            } else {
                // The else path also stops the progress-report timer, because stopVideoTimer calls
                // stopRecordVideoTimer.
                stopVideoTimer();
                if (HostManger.getInstance().isZXS()) {
                    return;
                }
                listener.onUpdatePkTask(PkTaskType.STUDY_KNOWLEDGE, mActionHelper.getStudyProgress(action.subjectId));
            }
        }
    }

    /**
     * Converts a countdown tick into a percentage for the listener. When firstTimer is true (only
     * one stage was scheduled) it divides by 300 and reports STUDY_5_MIN; otherwise it divides by
     * 120 and reports STUDY_2_MIN. Math.ceil rounds any fraction up.
     */
    private void onVideoTimeTick(boolean firstTimer, long millisUntilFinished, int showTime) {
        // (已展示时间 + 计时时间) / 目标时长，换算成百分比
        long addUserTime = millisUntilFinished + showTime;
        if (firstTimer) {
            if (showTime < 120) {
                addUserTime = millisUntilFinished + 120;
            }
        }
        int allTime = 300;
        if (!firstTimer) {
            allTime = 120;
        }
        int total = (int) Math.ceil((float) addUserTime / allTime * 100.0F);
        listener.onUpdatePkTask(firstTimer ? PkTaskType.STUDY_5_MIN : PkTaskType.STUDY_2_MIN, total);
    }


    /**
     * Creates a new VideoTimeHelper bound to the video view's lifecycle and destroys any previous
     * one first, so at most one countdown is alive. delay is multiplied by 1000 before setTime.
     * The wrapper forwards ticks and timeout to the given listener, which may be null.
     */
    public void startVideoTimer(int delay, VideoTimeHelper.IVideoTimeHelperListener listener) {
        if (mVideoTimeHelper != null) {
            mVideoTimeHelper.onDestroy();
            mVideoTimeHelper = null;
        }
        mVideoTimeHelper = new VideoTimeHelper(mVideoView.getLifecycle());
        mVideoTimeHelper.setListener(new VideoTimeHelper.IVideoTimeHelperListener() {
            @Override
            public void onTimeTick(long millisUntilFinished) {
                if (listener != null) {
                    listener.onTimeTick(millisUntilFinished);
                }
                String text = "onTimeTick:" + millisUntilFinished;
            }

            @Override
            public void onTimeOut() {
                if (listener != null) {
                    listener.onTimeOut();
                }
            }
        });
        mVideoTimeHelper.setTime(delay * 1000);
        if (!isFirstTime) {
            mVideoTimeHelper.onStart();
        }
        isFirstTime = false;
    }

    /**
     * Cancels the score countdown and also stops and resets the learning-progress report timer.
     */
    public void stopVideoTimer() {
        if (mVideoTimeHelper != null) {
            mVideoTimeHelper.onDestroy();
            mVideoTimeHelper = null;
        }
        stopRecordVideoTimer();
    }

    public IjkVideoView getVideoView() {
        return mVideoView;
    }

    /**
     * Closes the running timing slice at the old rate before switching, so each reported duration
     * carries the speed that was actually in effect.
     */
    public void setSpeed(float speed) {
        if (mVideoView != null && mVideoView.isPlaying()) {
            if (mVideo != null) {
                record(mAction, mVideo);
            }
        }
        mSpeed = speed;
        setPlayerSpeed(mSpeed);
    }

    /**
     * Builds a new report helper from whatever mPresenter holds at this moment; initViews assigns
     * the presenter, so it should run first. This replaces any helper created earlier.
     */
    public void setLoginHelper(AILoginHelper mLoginHelper) {
        this.mLoginHelper = mLoginHelper;
        this.mProgressReportHelper = new VideoProgressReportHelper(mPresenter, mLoginHelper);
        this.mProgressReportHelper.setReportInterface(this);
    }

    public VideoPlayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public VideoPlayer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    protected void setObserver() {
        addEventHandler(VIDEO_PLAYER_SET_VOLUME, o -> setVolume((Float) o));
    }

    @Override
    protected void initViews(View parent) {
        mPresenter = KDKTPresenterManager.createAIRecordProgressPresenter();
        mLoadingImage = (ImageView) parent.findViewById(R.id.ai_loading_image);
        mLoadingLayout = (LinearLayout) parent.findViewById(R.id.ai_loading_layout);
        mLoadingView = (LinearLayout) parent.findViewById(R.id.ai_loading_view);
        tvVideoTag = (TextView) findViewById(R.id.tv_video_tag);
        tvConnectionTest = (TextView) findViewById(R.id.tv_connection_test);
        mRotateAnimation = new RotateAnimation(0, 720f,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f
        );
        mRotateAnimation.setFillAfter(true);
        mRotateAnimation.setInterpolator(new LinearInterpolator());
        mRotateAnimation.setDuration(1200);
        mRotateAnimation.setRepeatCount(Animation.INFINITE);
        mRotateAnimation.setRepeatMode(Animation.RESTART);

        mVideoView = (IjkVideoView) findViewById(R.id.ai_video_player);
        mVideoView.setOnInfoListener(this);
        mVideoView.setOnErrorListener(this);
        mVideoView.setOnCompletionListener(this);
        ivError = findViewById(R.id.iv_error);
        ivError.setVisibility(View.GONE);
        tvErrorMsg = findViewById(R.id.tv_error_msg);
        tvErrorMsg.setVisibility(View.GONE);
        tvReplay = findViewById(R.id.tv_replay);
        tvReplay.setVisibility(View.GONE);
        mLoadingLayout.setVisibility(View.GONE);
        // Replay resumes the player and seeks back to the controller's current bar position; a
        // negative position is clamped to 0. Without a controller it restarts from 0.
        tvReplay.setOnClickListener(v -> {
            int seconds = 0;
            if (mControllerView != null) {
                seconds = Math.max(mControllerView.getPlayProgressBarPosition(), 0);
                KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type,
                        TAG + ",重新播放 : " + ((seconds) / 1000));
            }
            showPlayError(false);
            mVideoView.resume();
            if (mVideo != null) {
                seekto(mVideo.videoDuration, seconds);
            }
        });
        tvConnectionTest.setVisibility(View.GONE);
        tvConnectionTest.setOnClickListener(v -> new KDKTConnectionDetectDialog(getContext()).show());

        mCoverView = findViewById(R.id.iv_cover);
    }

    /**
     * Called for info code 10007 and goes straight to play, which itself does nothing while this
     * view is not shown.
     */
    private void videoPrepared(IMediaPlayer mp) {
        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, TAG + "开始播放");
        play();
    }

    /**
     * The rendering flag must be set before dismissVideoLoading, because that method ignores calls
     * until the first frame has rendered. The first frame also triggers a learning-process upload
     * and the listener's onRenderStart.
     */
    private void renderingStart() {
        mVideoView.setRendering(true);
        dismissVideoLoading();
        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, TAG + "首帧渲染");
        if (mProgressReportHelper != null) {
            mProgressReportHelper.uploadLearningProcess(mAction);
        }
        if (listener != null) {
            listener.onRenderStart();
        }
    }

    /**
     * Hides the loading layout only after the first frame. Before that, buffering events cannot
     * clear the full-screen spinner that startPlay shows.
     */
    private void dismissVideoLoading() {
        if (!mVideoView.isRendering()) {
            return;
        }
        showVideoLoading(false, false);
    }

    public void setControllerView(KDKTAIClassPlayControllerView controllerView) {
        this.mControllerView = controllerView;
    }

    public void setActionHelper(AIRecordClassActionHelper helper) {
        this.mActionHelper = helper;
    }

    /**
     * Starts or resumes a video. When the same video object is already loaded it only resumes if
     * paused. Otherwise it shows the full loading view, clears the rendering flag, and loads the
     * new URL at the current speed. An empty URL skips loading and seeking, but the year and
     * province tag below is still updated.
     */
    public void startPlay(AIAction action, AIResource.Video video, int progress) {
        if (mVideoView == null) {
            return;
        }
        setVisibility(View.VISIBLE);
        mProgress = progress;
        removeCover();
        if (!TextUtils.isEmpty(video.videoUrl)) {
            if (this.mVideo == video
                    && mVideoView.getMediaPlayer() != null) {
                if (!isPlaying()) {
                    play();
                }
            } else {
                showPlayError(false);
                showVideoLoading(true, true);
                if (action.hasInteract()) {
                    KDKTIMManager.getInstance().postEvent("SHOW_INTERACT_GUIDE");
                }
                mVideoView.setRendering(false);
                KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, TAG + ",播放视频:" + video.videoUrl);
                // Uses mAction and mVideo while they still describe the previous video, so its
                // final slice and a stop action (from 2) are recorded before they are replaced.
                if (mVideoView.isPlaying() || KDKTManager.getInstance().isHx()) {
                    record(mAction, mVideo);
                    recordAction(mAction, mVideo, 2);
                }
                this.mVideo = video;
                this.mAction = action;
                mVideoView.setVideoPath(video.videoUrl);
                setPlayerSpeed(mSpeed);
                setVideoExtraParams(action, 0);
                KDKTIMManager.getInstance().postEvent("VIDEO_START_PLAY");
            }
            // Runs for both the new and the same-video branches, so progress always repositions
            // the player. Values at or past the end are capped by seekto.
            seekto(video.videoDuration, progress);
        }
        // Builds a tag such as "(Y·P)" from year Y and province P, "(P)" when only province is
        // set, and "(Y·P·改编)" when adaptedQuestion is "1". It is hidden when both year and
        // province are empty, or when the action is not a wrong-answer video with an exercise.
        if (needShowVideoTag()
                && mAction != null
                && mAction.isWrongVideo()
                && mAction.exercise != null
                && !KDKTManager.getInstance().aiRecord.isSchool()
        ) {
            if (TextUtils.isEmpty(mAction.exercise.year) && TextUtils.isEmpty(mAction.exercise.province)) {
                tvVideoTag.setVisibility(View.GONE);
            } else {
                tvVideoTag.setVisibility(View.VISIBLE);
                StringBuilder builder = new StringBuilder();
                builder.append("(");
                if (!TextUtils.isEmpty(mAction.exercise.year)) {
                    builder.append(mAction.exercise.year);
                }
                if (!TextUtils.isEmpty(mAction.exercise.province)) {
                    if (!TextUtils.isEmpty(mAction.exercise.year)) {
                        builder.append("·");
                    }
                    builder.append(mAction.exercise.province);
                }
                if(TextUtils.equals(mAction.exercise.adaptedQuestion, "1")){
                    builder.append("·");
                    builder.append("改编");
                }
                builder.append(")");
                tvVideoTag.setText(builder);
            }
        } else {
            tvVideoTag.setVisibility(View.GONE);
        }
    }

    public void saveUserVideoStudyProgress(AIAction action) {
        if (mProgressReportHelper != null) {
            mProgressReportHelper.saveUserVideoStudyProgress(action);
        }
    }

    /**
     * Starts the periodic progress report only in Hx mode and only for video actions. The report
     * helper is created lazily if setLoginHelper was never called but the presenter and login
     * helper are present.
     */
    public void startRecordVideoTimer(AIAction action) {
        if (action == null
                || !(action.data instanceof AIResource.Video)
                || !KDKTManager.getInstance().isHx()) {
            return;
        }
        mAction = action;
        if (mProgressReportHelper == null
                && mPresenter != null
                && mLoginHelper != null) {
            mProgressReportHelper = new VideoProgressReportHelper(mPresenter, mLoginHelper);
            mProgressReportHelper.setReportInterface(this);
        }
        if (mProgressReportHelper != null) {
            mProgressReportHelper.start();
        }
    }

    /**
     * Stops and resets the report helper, unlike stop, which only stops it.
     */
    public void stopRecordVideoTimer() {
        if (mProgressReportHelper == null) {
            return;
        }
        mProgressReportHelper.stop();
        mProgressReportHelper.reset();
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, TAG + ",播放错误 : " + what + " " + extra);
        showPlayError(true);
        showVideoLoading(true, false);
        return false;
    }

    /**
     * Toggles the replay button, connection-test link, message and icon together, and stores the
     * flag that showVideoLoading reads.
     */
    private void showPlayError(boolean show) {
        showError = show;
        tvReplay.setVisibility(showError ? View.VISIBLE : View.GONE);
        tvConnectionTest.setVisibility(showError ? View.VISIBLE : View.GONE);
        tvErrorMsg.setVisibility(showError ? View.VISIBLE : View.GONE);
        ivError.setVisibility(showError ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int i1) {
        switch (what) {
            // 首帧渲染
            case 3:
                renderingStart();
                break;
            // 开始缓冲
            case 701:
                // Buffering before the first frame is ignored, because startPlay's full loading
                // view is still showing.
                if (mVideoView.isRendering()) {
                    showVideoLoading(false, true);
                }
                break;
            // 缓冲结束
            case 702:
                dismissVideoLoading();
                break;
            case 10007:
                videoPrepared(iMediaPlayer);
                break;
        }
        return false;
    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        isCompelete = true;
        stopAndCallback();
        mVideoView.setRendering(true);
        dismissVideoLoading();
    }

    public AIResource.Video getCurrentVideo() {
        return mVideo;
    }

    @Override
    public AIAction getCurrentAction() {
        if (mAction != null) {
            return mAction;
        }
        return mActionHelper != null ? mActionHelper.getCurrentAction() : null;
    }

    /**
     * True only when the login subject code is "02" and the record's beginTimeStampV2 parses to at
     * least the fixed threshold. An empty value counts as 0, and an unparsable value is printed
     * and yields false.
     */
    private boolean needShowVideoTag(){
        boolean isRecord = false;
        String subjectCode = (KDKTManager.getInstance().aiLoginInfo
                != null
                && KDKTManager.getInstance().aiLoginInfo.initInfo != null)
                ? KDKTManager.getInstance().aiLoginInfo.initInfo.subjectCode : "";
        if (KDKTManager.getInstance().aiRecord != null
                && TextUtils.equals("02", subjectCode)) {
            try {
                long time = 0;
                if (!TextUtils.isEmpty(KDKTManager.getInstance().aiRecord.beginTimeStampV2)) {
                    time = Long.parseLong(KDKTManager.getInstance().aiRecord.beginTimeStampV2);
                }
                if (time >= 1638115200000L) {
                    isRecord = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isRecord;
    }

    /**
     * Records the final slice and a stop action when playing or just completed, then stops the
     * report helper and the player. The completion flag is cleared only when a video is loaded.
     */
    public void stop() {
        if (mVideoView.isPlaying() || isCompelete) {
            if (mVideo != null) {
                record(mAction, mVideo);
                recordAction(mAction, mVideo, 2);
                isCompelete = false;
            }
        }
        if (mProgressReportHelper != null) {
            mProgressReportHelper.stop();
        }
        mVideoView.stopPlayback();
    }

    /**
     * Clearing mVideo makes the next startPlay treat any video as new, even the same object.
     */
    public void dismiss() {
        stop();
        setVisibility(View.GONE);
        mVideo = null;
    }

    public void setPlayerSpeed(float speed) {
        if (mVideoView != null) {
            mVideoView.setSpeed(speed);
        }
    }

    /**
     * videoDuration is in seconds and startPlayPosition in milliseconds. With a duration of 60, a
     * position of 60000 or more seeks to 59000, one second before the end; 30000 seeks to 30000.
     */
    public void seekto(int videoDuration, int startPlayPosition) {
        if (videoDuration * 1000 <= startPlayPosition) {
            mVideoView.seekTo((videoDuration - 1) * 1000);
        } else {
            mVideoView.seekTo(startPlayPosition);
        }
    }

    /**
     * Unlike seekto, a position exactly at the end finishes the video through stopAndCallback
     * instead of seeking; any other value seeks as given.
     */
    public void wrongSeek(int videoDuration, int startPlayPosition) {
        if (videoDuration * 1000 == startPlayPosition) {
            stopAndCallback();
        } else {
            mVideoView.seekTo(startPlayPosition);
        }
    }

    public boolean isPlaying() {
        return mVideoView.isPlaying();
    }

    /**
     * Resumes playback and opens a new timing slice. The slice, the start action (from 0) and the
     * report helper are started even when the player is already playing; in that case the method
     * returns before calling start again. It does nothing while this view is not shown.
     */
    public void play() {
        if (!isShown()) {
            return;
        }
        removeCover();
        isCompelete = false;
        mCurrentStamp = System.currentTimeMillis();
        String recordTime = "重新计时"+ mCurrentStamp;
        mStartPlayPosition = mControllerView == null ? 0 : mControllerView.getPlayCurrentPosition();
        if (mVideo != null) {
            recordAction(mAction, mVideo, 0);
        }
        if (mProgressReportHelper != null) {
            mProgressReportHelper.start();
        }
        dismissVideoLoading();
        if (mVideoView.isPlaying()) {
            return;
        }
        mVideoView.start();
        setVolume(1);
        KDKTIMManager.getInstance().postEvent("VIDEO_RESUME");
        if (mVideoView != null) {
            // Reports the resume position in whole seconds. Positions under one second, such as
            // 900 ms, would truncate to 0, so they are sent as 1.
            int currentProgress = (int) ((float) mVideoView.getCurrentPosition() / 1000);
            if (currentProgress == 0) {
                currentProgress = 1;
            }
            String log = "开始/恢复播放上报 " + currentProgress;
            if (mProgressReportHelper != null) {
                mProgressReportHelper.saveUserVideoRemaindProgress(mAction, currentProgress, false);
            }
        }
    }

    /**
     * Starts playback and schedules a pause 4 milliseconds later on the view's message queue, so
     * that a frame can be shown.
     */
    public void play1Frame() {
        play();
        mVideoView.postDelayed(() -> {
            pause();
        }, 4);
    }

    /**
     * Closes the slice with a pause action (from 1), saves the paused second, and captures a cover
     * frame before pausing. State 4 is set on the view before pause. Exceptions are printed and
     * swallowed.
     */
    public void pause() {
        try {
            if (mVideo != null) {
                recordAction(mAction, mVideo, 1);
                record(mAction, mVideo);
                if (mVideoView != null) {
                    int currentProgress = (int) ((float) mVideoView.getCurrentPosition() / 1000);
                    String log = "暂停播放上报 " + currentProgress;
                    if (mProgressReportHelper != null) {
                        mProgressReportHelper.saveUserVideoRemaindProgress(mAction, currentProgress, true);
                    }
                }
            }
            addCover();
            dismissVideoLoading();
            if (mVideoView != null) {
                // 4 : 暂停状态
                mVideoView.setCurrentState(4);
                mVideoView.pause();
                KDKTIMManager.getInstance().postEvent("VIDEO_PAUSE");
            }
            if (mProgressReportHelper != null) {
                mProgressReportHelper.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void forceRecord() {
        if (mAction != null && mVideo != null) {
            record(mAction, mVideo);
        }
    }

    /**
     * show controls the outer layout and isFull controls the inner view with the spinning icon.
     * The animation is cleared on every call and restarted only for the full view. The call is
     * skipped if the views were not found.
     */
    public void showVideoLoading(boolean show, boolean isFull) {
        if (mLoadingLayout == null
                || mLoadingView == null
                || mLoadingImage == null) {
            return;
        }
        mLoadingLayout.setVisibility(show || showError ? View.VISIBLE : View.GONE);
        mLoadingView.setVisibility(isFull ? View.VISIBLE : View.GONE);
        mLoadingImage.clearAnimation();
        if (isFull && mRotateAnimation != null) {
            mLoadingImage.startAnimation(mRotateAnimation);
        }
    }

    @Override
    public int getCurrentPosition() {
        return mVideoView == null ? 0 : mVideoView.getCurrentPosition();
    }

    @Override
    protected int bindLayout() {
        return R.layout.kdkt_zb_ai_video;
    }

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
        if (mVideoTimeHelper != null) {
            mVideoTimeHelper.onDestroy();
            mVideoTimeHelper = null;
        }
        if (mProgressReportHelper != null) {
            mProgressReportHelper.stop();
            mProgressReportHelper.reset();
        }
        releaseIjkPlayer();
        if (mBitmapWhenPaused != null
                && !mBitmapWhenPaused.isRecycled()) {
            mBitmapWhenPaused.recycle();
            mBitmapWhenPaused = null;
        }
    }

    /**
     * Ends the current video and moves the flow on. After stop, a configured-study wrong-answer
     * video with exercise type 1, 2 or 4 and a knowledge video gets a one-time prompt, keyed in
     * the disk cache by userId plus video URL. Every other case, and the Hx mode, reports
     * onPlayVideoDone and posts VIDEO_PLAY_DONE straight away.
     */
    private void stopAndCallback() {
        if (mVideo == null
                || mAction == null) {
            return;
        }
        stop();
        boolean isConfigStudy = KDKTManager.getInstance().aiRecord != null &&
                KDKTManager.getInstance().aiRecord.isConfigStudy();

        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type,
                String.format("播放结束继续下一事件 : configStudy = %s index = %s", isConfigStudy, mAction == null ? -1 : mAction.index));
        if (isConfigStudy
                && mAction.knowledgeVideo != null
                && TextUtils.isEmpty(CacheDiskUtils.getInstance().getString(KDKTManager.getInstance().aiRecord.userId + mVideo.videoUrl, ""))
                && (mVideo.videoType == AIVideoType.WRONG.type
                && (mVideo.exerciseType == 1
                || mVideo.exerciseType == 2
                || mVideo.exerciseType == 4))) {
            // The cache mark is written before the dialog appears, so the prompt is not shown
            // again for this user and URL, even in Hx mode where no dialog is shown.
            CacheDiskUtils.getInstance().put(KDKTManager.getInstance().aiRecord.userId + mVideo.videoUrl, "1");
            String title = "";
            String content = "";
            KDKTAIAlertDialog dialog = new KDKTAIAlertDialog(getContext())
                    .setConfirmOnclick(new KDKTAIAlertDialog.KDKTConfirmOnclick() {
                        @Override
                        public void onCancel(KDKTAIAlertDialog dialog) {
                            if (listener != null) {
                                listener.onChaneAction();
                            }
                        }

                        @Override
                        public void onConfirm(KDKTAIAlertDialog dialog) {
                            dialog.dismiss();
                            if (listener != null) {
                                listener.onPlayVideoDone();
                            }
                            KDKTIMManager.getInstance().postEvent("VIDEO_PLAY_DONE");
                        }
                    });
            // The dialog is built but not shown in Hx mode; completion is reported immediately
            // instead.
            if (KDKTManager.getInstance().isHx()) {
                if (listener != null) {
                    listener.onPlayVideoDone();
                }
                KDKTIMManager.getInstance().postEvent("VIDEO_PLAY_DONE");
                return;
            } else if (mVideo.exerciseType == 1 || mVideo.exerciseType == 2) {
                title = SkinUtils.getTargetString(R.string.kdkt_zb_wrong_video_dialog_title1);
                content = SkinUtils.getTargetString(R.string.kdkt_zb_wrong_video_dialog_tip1);
                dialog.setCancle("回看知识点视频")
                        .setConfirm("听懂啦，继续").setTitle(title)
                        .setDesc(content).show();
            } else if (mVideo.exerciseType == 4) {
                title = SkinUtils.getTargetString(R.string.kdkt_zb_wrong_video_dialog_title2);
                content = SkinUtils.getTargetString(R.string.kdkt_zb_wrong_video_dialog_tip2);
                dialog.setCancle("回看知识点视频")
                        .setConfirm("听懂啦，继续").setTitle(title)
                        .setDesc(content).show();
            }
            return;
        }
        if (listener != null) {
            listener.onPlayVideoDone();
        }
        KDKTIMManager.getInstance().postEvent("VIDEO_PLAY_DONE");
    }

    /**
     * Reflects only the inner full-screen view, not the outer layout that the error state keeps
     * visible.
     */
    public boolean isLoading() {
        if (mLoadingView == null) {
            return false;
        }
        return mLoadingView.getVisibility() == VISIBLE;
    }

    /**
     * Adds seconds to the action's running total only for knowledge videos and pushes the new
     * total to the action helper.
     */
    private void saveUserLearningTime(AIAction action, long timestamp) {
        if (action.isKnowledgeVideo()) {
            action.learningTimestamp += timestamp;
            if (mActionHelper != null) {
                mActionHelper.updateKnowledgeVideoLearnTime(action, action.learningTimestamp);
            }
        }
    }

    /**
     * Sends one slice to the presenter. Success and failure are both ignored.
     */
    private void saveUserVideoProgress(String subjectId, String videoId, int videoType, long timestamp) {
        mPresenter.saveUserVideoProgress(subjectId, videoId, videoType, timestamp, new KDKTAIRecordProgressPresenter.IAIRecordSaveProgressListener() {
            @Override
            public void onSaveProgressSuccess() {

            }

            @Override
            public void onSaveProgressFail(int errorCode, String msg) {

            }
        });
    }

    /**
     * Closes the timing slice that began at mCurrentStamp and reports its whole seconds. For
     * example, 12.5 s after play, timestamp is 12. Calls within 1000 ms of the last completed
     * record return early without resetting anything. The learning-module save runs even for a
     * 0-second slice. The operate report needs a positive slice and either unfinished practice or
     * correction work.
     */
    private void record(AIAction action, AIResource.Video video) {
        boolean isArrange = KDKTManager.getInstance().aiLoginInfo != null
                && (KDKTManager.getInstance().aiLoginInfo.needCorrect() ||
                KDKTManager.getInstance().aiLoginInfo.hasStartCorrect());
        if (System.currentTimeMillis() - preTimeMillis < 1000) {
            return;
        }
        if (mCurrentStamp == 0) {
            return;
        }
        long timestamp = (System.currentTimeMillis() - mCurrentStamp) / 1000;
        if (timestamp < 0) {
            return;
        }
        if (action != null
                && video != null
                && KDKTManager.getInstance().isAILearningModule()
                && KDKTManager.getInstance().aiLoginInfo != null
                && !KDKTManager.getInstance().aiLoginInfo.isAIFinished()
        ) {
            saveUserLearningTime(action, timestamp);
            saveUserVideoProgress(TextUtils.isEmpty(action.subjectId) ?
                            null : action.subjectId,
                    video.videoId, video.videoType, timestamp);
        }
        // && binds tighter than ||, so this reads as (helper present and practice not done) or
        // isArrange.
        if (action != null && video != null
                && timestamp > 0
                && (mActionHelper != null && !mActionHelper.isPractiseDone()
                || isArrange)) {
            String url = video.videoUrl;
            int ttMediaType = video.videoType;
            int videoDuration = video.videoDuration;
            String subjectId = TextUtils.isEmpty(action.subjectId) ?
                    null : action.subjectId;
            String exerciseId = TextUtils.isEmpty(action.exerciseId) ?
                    null : action.exerciseId;
            int playEndTime = mControllerView == null ? 0 : (mControllerView.getPlayCurrentPosition() / 1000);
            OperateRecordUtils.aiRecordVideoTime(action, timestamp, url, ttMediaType, videoDuration, subjectId,
                    exerciseId, mStartPlayPosition / 1000, playEndTime, mSpeed);
            String log = "上报时长" + timestamp + "  " + video.videoUrl + " startTime : " + mStartPlayPosition / 1000 + " speed : " + mSpeed;
        }
        // Resets the slice start, the throttle mark and the start position, so the next record
        // measures only from here.
        mCurrentStamp = System.currentTimeMillis();
        preTimeMillis = System.currentTimeMillis();
        mStartPlayPosition = mControllerView == null ? 0 : mControllerView.getPlayCurrentPosition();
    }

    /**
     * Time of the last completed record; record throttles calls against it.
     */
    private long preTimeMillis = 0;

    /**
     * @param from 0 : 开始播放
     *             1 : 暂停
     *             2 : 停止或切换视频
     */
    private void recordAction(AIAction action, AIResource.Video video, int from) {
        // Reports one playback action with the controller position in seconds and the
        // action-relative position. REKNOWLEDGE videos send -1 for the latter. A controller is
        // required, and the same practice-or-correction gate as record applies.
        boolean isArrange = KDKTManager.getInstance().aiLoginInfo != null
                && (KDKTManager.getInstance().aiLoginInfo.needCorrect() ||
                KDKTManager.getInstance().aiLoginInfo.hasStartCorrect());
        if (action != null
                && video != null
                && mControllerView != null
                && (mActionHelper != null && !mActionHelper.isPractiseDone() || isArrange)) {
            int progress = mControllerView.getPlayCurrentPosition();

            if (from == 0 && progress == 0) {
                progress = mProgress;
            }

            long scaleProgress = mControllerView.getCurrentActionPosition() / 1000;
            if (video.videoType == AIVideoType.REKNOWLEDGE.type) {
                scaleProgress = -1;
            }
            String url = video.videoUrl;
            int ttMediaType = video.videoType;
            int videoDuration = video.videoDuration;
            String subjectId = TextUtils.isEmpty(action.subjectId) ?
                    null : action.subjectId;
            String exerciseId = TextUtils.isEmpty(action.exerciseId) ?
                    null : action.exerciseId;
            OperateRecordUtils.aiRecordVideoAction(action, from, progress / 1000, scaleProgress, url, ttMediaType, videoDuration, subjectId, exerciseId);
        }
    }

    public void setVolume(float volume) {
        // Only values above 1 are clamped; the call is skipped until the view has a media player.
        if (volume > 1) {
            volume = 1;
        }
        if (mVideoView.getMediaPlayer() != null) {
            mVideoView.getMediaPlayer().setVolume(volume, volume);
        }
    }

    /**
     * Stops playback and background play, releases the view, and ends native profiling. Exceptions
     * are printed and swallowed.
     */
    private void releaseIjkPlayer() {
        try {
            if (mVideoView != null
                    ) {
                mVideoView.stopPlayback();
                mVideoView.stopBackgroundPlay();
                mVideoView.release(true);
            }
            IjkMediaPlayer.native_profileEnd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tags the view with per-video data. exerciseId is added only for wrong-answer videos, and
     * type is sent as "videoType"; startPlay passes 0.
     */
    public void setVideoExtraParams(AIAction action, int type) {
        try{
            if (action == null
                    || action.data == null
                    || mVideoView == null) {
                return;
            }
            Map<String, String> params = new HashMap<>();
            params.put("subjectId", action.subjectId);
            if (action.isWrongVideo()) {
                params.put("exerciseId", action.exerciseId);
            }
            params.put("subjectName", action.subjectName);
            params.put("videoType", String.valueOf(type));
            mVideoView.setVideoExtraParams(params);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Passes room, user and package data to the view as shared parameters for every video and
     * switches it out of single-video mode. scenario depends on the learning module and enterType
     * on guidance mode. It returns early without login info, a record or its extendInfo.
     */
    public void initVideoEmbedPoint() {
        try{
            AILoginInfo loginInfo = KDKTManager.getInstance().aiLoginInfo;
            AIRecord aiRecord = KDKTManager.getInstance().aiRecord;
            if (mVideoView == null || loginInfo == null || aiRecord == null || aiRecord.extendInfo == null) {
                return;
            }
            Map<String, String> params = new HashMap<>();
            params.put("roomId", loginInfo.roomId);
            params.put("groupId", loginInfo.groupId);
            params.put("userId", aiRecord.userId);
            params.put("resourceId", aiRecord.resourceId);
            params.put("assistantId", aiRecord.assistantId);
            params.put("beginTimeStampV2", aiRecord.beginTimeStampV2);
            params.put("packageType", aiRecord.packageType);
            params.put("roomName", aiRecord.roomName);
            params.put("vipDetail", aiRecord.vipDetail);
            params.put("vipLevel", aiRecord.vipLevel);
            params.put("vipTemplate", aiRecord.vipTemplate);
            params.put("packageId", aiRecord.extendInfo.packageId);
            params.put("studyRouteId", aiRecord.extendInfo.studyRouteId);
            params.put("areaId", aiRecord.extendInfo.areaId);
            params.put("extendUserId", aiRecord.extendInfo.extendUserId);
            params.put("cityId", aiRecord.extendInfo.cityId);
            params.put("provinceId", aiRecord.extendInfo.provinceId);
            params.put("lessonId", aiRecord.extendInfo.lessonId);
            params.put("answerQuestions", aiRecord.extendInfo.answerQuestions ? "1" : "0");
            params.put("scenario", KDKTManager.getInstance().isAILearningModule() ? "plan_learning" : "week_clean");
            params.put("enterType", KDKTManager.getInstance().isExpGuidance() ? "1" : "0");
            if (mVideoView != null) {
                mVideoView.setRoomCommonParams(params);
            }
            if (mVideoView != null) {
                mVideoView.setSingleVideoMode(false);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Shows the paused frame over the video so a still image remains visible; this needs API 24
     * (N) for PixelCopy. The image appears asynchronously once the copy succeeds.
     */
    public void addCover() {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                return;
            }
            if(mCoverView == null){
                return;
            }
            getCurrentFrame(copyResult -> {
                if (copyResult == PixelCopy.SUCCESS) {
                    if (mBitmapWhenPaused != null && !mBitmapWhenPaused.isRecycled()) {
                        mCoverView.setImageBitmap(mBitmapWhenPaused);
                        mCoverView.setVisibility(VISIBLE);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Assumes initViews found the cover view, since mCoverView is not null-checked here.
     */
    public void removeCover() {
        mCoverView.setVisibility(GONE);
    }

    /**
     * Copies the surface into a new ARGB_8888 bitmap the size of the surface, stored in
     * mBitmapWhenPaused. The result is delivered to listener on the main looper. Exceptions and
     * errors, including a failed cast or a zero size, are printed and swallowed, and in that case
     * listener is never called.
     */
    public void getCurrentFrame(PixelCopy.OnPixelCopyFinishedListener listener) {
        if (mVideoView == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                SurfaceView surface = (SurfaceView) mVideoView.getSurfaceRenderView();
                int width = surface.getWidth();
                int height = surface.getHeight();
                mBitmapWhenPaused = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                PixelCopy.request(surface, mBitmapWhenPaused, listener, new Handler(Looper.getMainLooper()));
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error error) {
                error.printStackTrace();
            }
        }
    }

    /**
     * Callbacks to the screen that hosts the player: first frame, PK-task progress, video done,
     * choosing to rewatch instead of continuing, and score granting when a countdown stage ends.
     */
    public interface IAIVideoPlayer {

        void onRenderStart();

        void onUpdatePkTask(PkTaskType taskType,  int progress);

        void onPlayVideoDone();

        void onChaneAction();

        void onAddVideoScore(AIAction action, boolean canAddScore);
    }
}
