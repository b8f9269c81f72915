/*
 * Wraps an IjkVideoView that plays the video of an AI lesson action. Around the player it manages
 * a loading spinner, an error and replay panel, a paused-frame cover and an optional exam-source
 * tag. Callers hand it an action and video through startPlay. After that, player callbacks drive
 * it: info code 10007 starts playback, the first rendered frame hides the spinner and notifies the
 * listener, and completion stops the player and fires the done callback. Play, pause, stop and
 * speed changes flush watch time through record and recordAction, which share mCurrentStamp,
 * mStartPlayPosition and preTimeMillis. Progress reporting runs only after setLoginHelper or
 * startRecordVideoTimer has created the report helper, and one-shot timers push PK score updates
 * to the IAIVideoPlayer listener.
 */
package com.iflytek.elpmobile.pocketplayer.view.playback;

import android.annotation.SuppressLint;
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
import com.iflytek.elpmobile.pocketplayer.view.aiclass.KDKTAIAlertDialog;

import java.util.HashMap;
import java.util.Map;

import tv.danmaku.ijk.media.example.widget.media.IjkVideoView;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class VideoPlayView extends AxObserverFramelayout implements IMediaPlayer.OnInfoListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnCompletionListener, VideoProgressReportHelper.ReportTimerInterface {
    /**
     * Event key that setObserver subscribes to; the event payload becomes the player volume.
     */
    public static String VIDEO_PLAYER_SET_VOLUME = "VIDEO_PLAYER_SET_VOLUME";
    private final static String TAG = VideoPlayView.class.getSimpleName();
    /**
     * Supplies the current action when mAction is unset, reports whether practice is done (which
     * gates recording), and receives knowledge-video learning time.
     */
    private AIRecordClassActionHelper mActionHelper;
    /**
     * Action whose video is loaded now; startPlay replaces it, and startRecordVideoTimer can also
     * replace it.
     */
    private AIAction mAction;
    /**
     * Video now loaded in the player; startPlay compares it by reference to decide whether to
     * reload, and dismiss clears it so the next startPlay always reloads.
     */
    private AIResource.Video mVideo;
    private IjkVideoView mVideoView;
    private KDKTAIClassPlayControllerView mControllerView;
    private LinearLayout mLoadingLayout;
    private LinearLayout mLoadingView;
    private ImageView mLoadingImage;
    private ImageView ivError;
    private TextView tvErrorMsg;
    private TextView tvReplay;
    private Animation mRotateAnimation;
    private KDKTAIRecordProgressPresenter mPresenter;
    private TextView tvConnectionTest;
    private AILoginHelper mLoginHelper;

    /**
     * Shows the last visible video frame in mCoverView, so a paused surface does not show black.
     * On API levels below N, or when there is no cover view, it does nothing. The cover appears
     * only if the pixel copy reports SUCCESS and the bitmap is still usable, and that check runs
     * later on the main looper rather than inside this call.
     */
    @SuppressLint("WrongConstant")
    public void addCover() {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) return;
            if (mCoverView == null) return;
            getCurrentFrame(result -> {
                if (result == PixelCopy.SUCCESS && mBitmapWhenPaused != null && !mBitmapWhenPaused.isRecycled()) {
                    mCoverView.setImageBitmap(mBitmapWhenPaused);
                    mCoverView.setVisibility(VISIBLE);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int bindLayout() {
        return R.layout.kdkt_zb_ai_video_view;
    }

    /**
     * Stops first, so the elapsed watch time is recorded while mVideo is still set, then hides the
     * view and forgets the video.
     */
    public void dismiss() {
        stop();
        setVisibility(View.GONE);
        this.mVideo = null;
    }

    /**
     * Callback from the progress report helper that flushes the watch time so far; it runs only
     * when both an action and a video are loaded.
     */
    @Override
    public void forceRecord() {
        if (mAction != null && mVideo != null) {
            record(mAction, mVideo);
        }
    }

    /**
     * Prefers the action this view is playing and falls back to the helper's current action; it
     * returns null if neither exists.
     */
    @Override
    public AIAction getCurrentAction() {
        if (mAction != null) {
            return mAction;
        }
        return mActionHelper == null ? null : mActionHelper.getCurrentAction();
    }

    /**
     * Target of the most recent pixel copy; onDetachedFromWindow recycles it.
     */
    private Bitmap mBitmapWhenPaused;

    /**
     * Copies the current contents of the video surface into a new ARGB_8888 bitmap the size of the
     * surface, and delivers the result code to listener on the main looper. The render view must
     * be a SurfaceView; any other type, or a zero-size surface, throws inside the try and is only
     * printed, so the listener never fires.
     */
    public void getCurrentFrame(PixelCopy.OnPixelCopyFinishedListener listener) {
        if (mVideoView == null) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                SurfaceView surfaceView = (SurfaceView) mVideoView.getSurfaceRenderView();
                mBitmapWhenPaused = Bitmap.createBitmap(surfaceView.getWidth(), surfaceView.getHeight(), Bitmap.Config.ARGB_8888);
                Handler handlerThread = new Handler(Looper.getMainLooper());
                PixelCopy.request(surfaceView, mBitmapWhenPaused,
                        listener, handlerThread);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getCurrentPosition() {
        // Playback position in milliseconds, or 0 before the player view exists.
        return mVideoView == null ? 0 : mVideoView.getCurrentPosition();
    }

    public AIResource.Video getCurrentVideo() {
        return mVideo;
    }

    public IjkVideoView getVideoView() {
        return mVideoView;
    }

    /**
     * Builds the shared reporting parameters for the player from the global login info and record.
     * If the view, login info, record or its extendInfo is missing, it leaves them unset. Booleans
     * become "1" or "0", and the scenario is picked from the learning-module flag.
     */
    public void initVideoEmbedPoint() {
        try {
            AILoginInfo aiLoginInfo = KDKTManager.getInstance().aiLoginInfo;
            AIRecord aiRecord = KDKTManager.getInstance().aiRecord;
            if (mVideoView == null || aiLoginInfo == null || aiRecord == null || aiRecord.extendInfo == null)
                return;
            Map<String, String> params = new HashMap<>();
            params.put("roomId", aiLoginInfo.roomId);
            params.put("groupId", aiLoginInfo.groupId);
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
            mVideoView.setRoomCommonParams(params);
            // Marks the player as playing a sequence of videos rather than a single one, alongside
            // the room parameters just set.
            mVideoView.setSingleVideoMode(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the child views, starts all error widgets and the loading layout hidden, and registers
     * this view as the player's info, error and completion listener. The presenter created here is
     * later handed to VideoProgressReportHelper, so it must exist before setLoginHelper runs.
     */
    @Override
    protected void initViews(View view) {
        mPresenter = KDKTPresenterManager.createAIRecordProgressPresenter();
        mLoadingImage = view.findViewById(R.id.ai_loading_image);
        mLoadingLayout = view.findViewById(R.id.ai_loading_layout);
        mLoadingView = view.findViewById(R.id.ai_loading_view);
        tvVideoTag = findViewById(R.id.tv_video_tag);
        tvConnectionTest = findViewById(R.id.tv_connection_test);
        // Two full turns every 1200 ms around the image centre, linear and endlessly restarted;
        // showVideoLoading starts and clears it on mLoadingImage.
        mRotateAnimation = new RotateAnimation(0, 720, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mRotateAnimation.setFillAfter(true);
        LinearInterpolator mLinearInterpolator = new LinearInterpolator();
        mRotateAnimation.setInterpolator(mLinearInterpolator);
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
        mLoadingLayout.setVisibility(View.GONE);
        // Replay resumes from the controller's progress bar position, floored at 0 ms, and seekto
        // clamps it inside the video. With no controller, replay starts from 0.
        tvReplay.setOnClickListener(v -> {
            int position = 0;
            if (mControllerView != null) {
                position = Math.max(mControllerView.getPlayProgressBarPosition(), 0);
                KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, TAG + ",重新播放 : " + position / 1000);
            }
            showPlayError(false);
            mVideoView.resume();
            if (mVideo != null) {
                seekto(mVideo.videoDuration, position);
            }
        });
        tvConnectionTest.setVisibility(View.GONE);
        tvConnectionTest.setOnClickListener(v -> {
            new KDKTConnectionDetectDialog(getContext()).show();
        });
        mCoverView = findViewById(R.id.iv_cover);
    }

    /**
     * Reflects only the spinner row (mLoadingView), not the outer loading layout, so an error
     * panel with its spinner hidden counts as not loading.
     */
    public boolean isLoading() {
        if (mLoadingView == null) {
            return false;
        }
        return mLoadingView.getVisibility() == VISIBLE;
    }

    /**
     * Requires initViews to have run, because mVideoView is used without a null check.
     */
    public boolean isPlaying() {
        return mVideoView.isPlaying();
    }

    /**
     * Sets isCompelete first, so the stop() inside stopAndCallback still records time and a type 2
     * action even though the player has stopped. Rendering is forced to true afterwards so
     * dismissVideoLoading really hides the spinner.
     */
    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        isCompelete = true;
        stopAndCallback();
        mVideoView.setRendering(true);
        dismissVideoLoading();
    }

    /**
     * Tears down everything this view owns when it leaves the window: the controller reference,
     * the score timer, the progress reporter (stopped and reset), the native player, and the cover
     * bitmap.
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
        if (mVideoTimeHelper != null) {
            mVideoTimeHelper.onDestroy();
            mVideoTimeHelper = null;
        }
        if (mProgressReportHelper != null) {
            mProgressReportHelper.stop();
            mProgressReportHelper.reset();
        }
        releaseIjkPlayer();
        if (mBitmapWhenPaused != null && !mBitmapWhenPaused.isRecycled()) {
            mBitmapWhenPaused.recycle();
            mBitmapWhenPaused = null;
        }
    }

    /**
     * Logs the player's two error codes, then shows the replay and connection-test panel. It calls
     * showVideoLoading with needShow true and no spinner, so the loading layout stays visible as
     * the error backdrop.
     */
    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, TAG + ",播放错误 : " + i + " " + i1);
        showPlayError(true);
        showVideoLoading(true, false);
        return false;
    }

    /**
     * Maps player info codes onto UI state. Code 10007 is handled as the prepared signal that
     * starts playback. Every case returns false.
     */
    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int i, int i1) {
        switch (i) {
            case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START: {
                renderingStart();
                break;
            }
            case IMediaPlayer.MEDIA_INFO_BUFFERING_START: {
                // Buffering shows the spinner only after the first frame has rendered; before
                // that, the initial loading spinner from startPlay is already visible.
                if (mVideoView.isRendering()) {
                    showVideoLoading(false, true);
                }
                break;
            }
            case IMediaPlayer.MEDIA_INFO_BUFFERING_END: {
                dismissVideoLoading();
                break;
            }
            case 10007: {
                videoPrepared(iMediaPlayer);
                break;
            }

        }
        return false;
    }

    /**
     * Order matters here. A type 1 (pause) action is logged and the elapsed time is flushed while
     * the player is still running; the remaining progress is then saved in whole seconds (e.g.
     * position 12 750 ms is saved as 12). Only after that is the frame captured for the cover and
     * the player paused. Any exception is printed and swallowed, so a failed pause leaves the UI
     * in whatever partial state it reached.
     */
    public void pause() {
        try {
            if (mVideo != null) {
                recordAction(mAction, mVideo, 1);
                record(mAction, mVideo);
                if (mVideoView != null) {
                    String text = "暂停播放上报 " + String.valueOf((int) (mVideoView.getCurrentPosition() / 1000f));
                    if (mProgressReportHelper != null) {
                        mProgressReportHelper.saveUserVideoRemaindProgress(mAction, (int) (mVideoView.getCurrentPosition() / 1000f), true);
                    }
                }
            }
            addCover();
            dismissVideoLoading();
            if (mVideoView != null) {
                // Sets the player's internal state code to 4 before calling pause on it.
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


    /**
     * Does nothing while the view is not shown. Otherwise it restarts time measurement:
     * mCurrentStamp becomes now and mStartPlayPosition becomes the controller position, so the
     * next record() covers only this session. A type 0 (start) action is logged. The player is
     * started, at full volume, only if it is not already playing.
     */
    public void play() {
        if (!isShown()) {
            return;
        }
        removeCover();
        isCompelete = false;
        mCurrentStamp = System.currentTimeMillis();
        String text = "重新计时" + mCurrentStamp;
        mStartPlayPosition = mControllerView == null ? 0 : mControllerView.getPlayCurrentPosition();
        if (mVideo != null) {
            recordAction(mAction, mVideo, 0);
        }
        if (mProgressReportHelper != null) {
            mProgressReportHelper.start();
        }
        dismissVideoLoading();
        if (!mVideoView.isPlaying()) {
            mVideoView.start();
            setVolume(1);
            KDKTIMManager.getInstance().postEvent("VIDEO_RESUME");
            if (mVideoView != null) {
                // The reported position is in whole seconds and is never 0; e.g. 800 ms truncates
                // to 0 and is sent as 1.
                int time = (int) (mVideoView.getCurrentPosition() / 1000f);
                if (time == 0) {
                    time = 1;
                }
                String reportText = "开始/恢复播放上报 " + time;
                if (mProgressReportHelper != null) {
                    mProgressReportHelper.saveUserVideoRemaindProgress(mAction, time, false);
                }
            }
        }
    }

    /**
     * Starts playback and pauses 4 ms later on the video view's queue, so one frame gets drawn;
     * the pause also captures that frame into the cover.
     */
    public void play1Frame() {
        play();
        mVideoView.postDelayed(() -> pause(), 4);
    }

    /**
     * Assumes initViews has bound mCoverView; there is no null check here, unlike addCover.
     */
    public void removeCover() {
        mCoverView.setVisibility(GONE);
    }

    public void saveUserVideoStudyProgress(AIAction action) {
        if (mProgressReportHelper != null) {
            mProgressReportHelper.saveUserVideoStudyProgress(action);
        }
    }

    /**
     * videoDuration is in seconds and progress in milliseconds. A target at or past the end is
     * pulled back one second so playback does not start at the very end; e.g. duration 60 and
     * progress 60 000 seeks to 59 000, while progress 30 000 seeks to 30 000.
     */
    public void seekto(int videoDuration, int progress) {
        if (videoDuration * 1000 <= progress) {
            mVideoView.seekTo((videoDuration - 1) * 1000);
        } else {
            mVideoView.seekTo(progress);
        }
    }


    public void setActionHelper(AIRecordClassActionHelper mActionHelper) {
        this.mActionHelper = mActionHelper;
    }

    public void setControllerView(KDKTAIClassPlayControllerView controllerView) {
        this.mControllerView = controllerView;
    }


    public void setListener(IAIVideoPlayer listener) {
        this.listener = listener;
    }

    /**
     * Replaces any existing report helper with a new one built from the presenter made in
     * initViews, and registers this view for its forceRecord and getCurrentPosition callbacks.
     */
    public void setLoginHelper(AILoginHelper loginHelper) {
        this.mLoginHelper = loginHelper;
        mProgressReportHelper = new VideoProgressReportHelper(mPresenter, loginHelper);
        mProgressReportHelper.setReportInterface(this);
    }

    /**
     * The volume event payload is cast to float, so it must arrive as a boxed Float; any other
     * type fails the cast.
     */
    @Override
    protected void setObserver() {
        addEventHandler(VIDEO_PLAYER_SET_VOLUME, (value) -> {
            setVolume((float) value);
        });
    }

    public void setPlayerSpeed(float speed) {
        if (mVideoView != null) {
            mVideoView.setSpeed(speed);
        }
    }

    /**
     * Flushes elapsed time before mSpeed changes, because record() reports the current mSpeed;
     * otherwise time watched at the old speed would be booked under the new one. The stored speed
     * is reapplied on every new video in startPlay.
     */
    public void setSpeed(float speed) {
        if (mVideoView != null && mVideoView.isPlaying() && mVideo != null) {
            record(mAction, mVideo);
        }
        this.mSpeed = speed;
        setPlayerSpeed(mSpeed);
    }

    /**
     * Sends per-video metadata to the player; exerciseId is included only for wrong-question
     * videos, and operationInfo is sent as the videoType string (startPlay passes 0). It returns
     * early for a null action, null action data or a missing player.
     */
    public void setVideoExtraParams(AIAction action, int operationInfo) {
        try {
            if (action == null || action.data == null || mVideoView == null) {
                return;
            }
            Map<String, String> exterParams = new HashMap<>();
            exterParams.put("subjectId", action.subjectId);
            if (action.isWrongVideo()) {
                exterParams.put("exerciseId", action.exerciseId);
            }
            exterParams.put("subjectName", action.subjectName);
            exterParams.put("videoType", String.valueOf(operationInfo));
            mVideoView.setVideoExtraParams(exterParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Only values above 1 are clamped; the same value is applied to both channels, and nothing
     * happens while no media player exists yet.
     */
    public void setVolume(float volume) {
        if (volume > 1) {
            volume = 1;
        }
        if (mVideoView.getMediaPlayer() != null) {
            mVideoView.getMediaPlayer().setVolume(volume, volume);
        }
    }

    /**
     * The outer layout stays visible while an error is shown, even when needShow is false, because
     * the error widgets sit inside it. The spinner animation is always cleared and is restarted
     * only when showLoadingImage is true.
     */
    public void showVideoLoading(boolean needShow, boolean showLoadingImage) {
        if (mLoadingLayout == null || mLoadingView == null || mLoadingImage == null) {
            return;
        }
        mLoadingLayout.setVisibility(needShow || showError ? VISIBLE : GONE);
        mLoadingView.setVisibility(showLoadingImage ? VISIBLE : GONE);
        mLoadingImage.clearAnimation();
        if (showLoadingImage && mRotateAnimation != null) {
            mLoadingImage.startAnimation(mRotateAnimation);
        }
    }


    /**
     * Plays a video from progress in milliseconds. video must be non-null, and action must be
     * non-null whenever a new video is loaded. If the same video object is already loaded with a
     * live player, it only resumes; otherwise it loads the new URL. In both cases it then seeks,
     * clamped by seekto. An empty URL skips loading and seeking entirely, but the tag is still
     * updated.
     */
    @SuppressLint("CheckResult")
    public void startPlay(AIAction action, AIResource.Video video, int progress) {
        if (mVideoView == null) return;
        this.setVisibility(View.VISIBLE);
        // Kept for recordAction, which reports this start position (in seconds) when a start
        // action fires while the controller still reads 0.
        mProgress = progress;
        removeCover();
        if (!TextUtils.isEmpty(video.videoUrl)) {
            if (mVideo == video && mVideoView.getMediaPlayer() != null) {
                if (!isPlaying()) {
                    play();
                }
            } else {
                showPlayError(false);
                showVideoLoading(true, true);
                if (action.hasInteract()) {
                    KDKTIMManager.getInstance().postEvent("SHOW_INTERACT_GUIDE");
                }
                // Clearing the rendering flag makes dismissVideoLoading a no-op, so the spinner
                // stays until renderingStart sets the flag again on the first frame.
                mVideoView.setRendering(false);
                KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, TAG + ",播放视频:" + video.videoUrl);
                // Time and a type 2 (stop) action are booked against the outgoing mAction and
                // mVideo before they are replaced. mCurrentStamp is reset just before record(), so
                // the time argument there is about 0 and the path that needs time > 0 skips
                // reporting.
                if (mVideoView.isPlaying() || KDKTManager.getInstance().isHx()) {
                    mCurrentStamp = System.currentTimeMillis();
                    record(mAction, mVideo);
                    recordAction(mAction, mVideo, 2);
                }
                mVideo = video;
                mAction = action;
                mVideoView.setVideoPath(video.videoUrl);
                setPlayerSpeed(mSpeed);
                setVideoExtraParams(action, 0);
                KDKTIMManager.getInstance().postEvent("VIDEO_START_PLAY");
            }
            seekto(video.videoDuration, progress);
        }
        // The exam-source tag appears only for wrong-question videos with exercise details,
        // outside school records, and when needShowVideoTag allows it. With year Y and province P
        // the text is "(Y·P)". With only one of them it is "(Y)" or "(P)". An adapted question
        // gets a third segment appended after a "·".
        if (needShowVideoTag() && mAction != null && mAction.isWrongVideo() && mAction.exercise != null && !KDKTManager.getInstance().aiRecord.isSchool()) {
            if (!TextUtils.isEmpty(mAction.exercise.year) || !TextUtils.isEmpty(mAction.exercise.province)) {
                tvVideoTag.setVisibility(VISIBLE);
                StringBuilder title = new StringBuilder();
                title.append("(");
                if (!TextUtils.isEmpty(mAction.exercise.year)) {
                    title.append(mAction.exercise.year);
                }
                if (!TextUtils.isEmpty(mAction.exercise.province)) {
                    if (!TextUtils.isEmpty(mAction.exercise.year)) {
                        title.append("·");
                    }
                    title.append(mAction.exercise.province);
                }
                if (TextUtils.equals(mAction.exercise.adaptedQuestion, "1")) {
                    title.append("·").append("改编");
                }
                title.append(")");
                tvVideoTag.setText(title);
            } else {
                tvVideoTag.setVisibility(View.GONE);
            }
        } else {
            tvVideoTag.setVisibility(View.GONE);
        }
    }

    /**
     * Starts periodic progress reporting only for video actions when isHx is set. If
     * setLoginHelper was never called, the helper is created here from the stored presenter and
     * login helper.
     */
    public void startRecordVideoTimer(AIAction action) {
        if (action != null && action.data instanceof AIResource.Video && KDKTManager.getInstance().isHx()) {
            mAction = action;
            if (mProgressReportHelper == null && mPresenter != null && mLoginHelper != null) {
                mProgressReportHelper = new VideoProgressReportHelper(mPresenter, mLoginHelper);
                mProgressReportHelper.setReportInterface(this);
            }
            if (mProgressReportHelper != null) {
                mProgressReportHelper.start();
            }
        }
    }

    /**
     * Schedules PK score timers for a newly reached video in the learning module, based on the
     * seconds already watched for the subject (showSubjectVideoTime). Above 300 s, the knowledge
     * task is completed at once. From 120 to 300 s, one timer runs for the rest of the 300 s and
     * then awards a final score; e.g. 200 watched gives a 100 s timer. Below 120 s, a first timer
     * fills up to 120 s and awards a non-final score, then a 180 s timer awards the final one;
     * e.g. 30 watched gives 90 s, then 180 s.
     */
    public void startVideoScoreTimer(AIAction action) {
        if (action != null && KDKTManager.getInstance().aiLoginInfo.aiResource != null && KDKTManager.getInstance().isAILearningModule() && getCurrentVideo() != action.data && action.data instanceof AIResource.Video) {
            if (listener == null) {
                return;
            }
            // On a ZXS host, nothing is scheduled unless the PK board is being shown.
            if(HostManger.getInstance().isZXS()&&!KDKTManager.getInstance().isShowZxsPkBoard){
                return;
            }
            // Types 0 and 4 never get a score timer, but they do clear isFirstTime, so the next
            // timer created starts immediately.
            if (((AIResource.Video) action.data).videoType == 0 || ((AIResource.Video) action.data).videoType == 4) {
                isFirstTime = false;
                return;
            }
            // Type 1 videos not yet scored go down the timer path; any other type, or one already
            // scored, stops timers and only refreshes the knowledge-task progress.
            if (((AIResource.Video) action.data).videoType == 1 && !action.isAddVideoScore) {
                AIResource.UserResource resource = KDKTManager.getInstance().aiLoginInfo.aiResource.getResource(action.subjectId);

                if (resource == null) {
                    return;
                }
                int showSubjectVideoTime = resource.showSubjectVideoTime;
                if (showSubjectVideoTime > 300) {
                    action.isAddVideoScore = true;
                    listener.onUpdatePkTask(PkTaskType.STUDY_KNOWLEDGE, mActionHelper.getStudyProgress(action.subjectId));
                    return;
                }
                int time = 0;
                int timing = 0;
                if (showSubjectVideoTime <= 300 && showSubjectVideoTime >= 120) {
                    //当前时间小于等于5分钟大于2分钟 定时播放视频剩余时间长度后添加一次分数
                    timing = 0;
                    time = 300 - showSubjectVideoTime;
                    listener.onUpdatePkTask(PkTaskType.STUDY_5_MIN, 0);
                } else if (showSubjectVideoTime < 120 && showSubjectVideoTime >= 0) {
                    //当前时间小于2分钟 先定时播放视频剩余时间长度，再计时添加一次分数
                    timing = 180;
                    time = 120 - showSubjectVideoTime;
                    listener.onUpdatePkTask(PkTaskType.STUDY_2_MIN, 0);
                }
                // Captured in both callbacks: 0 marks the single-timer (5-minute) case, 180 the
                // two-stage case whose second stage always reports toward the 300 s total.
                int secondTimerInterval = timing;//小于2分钟的情况下，有一次二次定时，timing>0
                startVideoTimer(time, new VideoTimeHelper.IVideoTimeHelperListener() {
                    @Override
                    public void onTimeOut() {
                        //添加一次视频分数
                        if (listener == null) return;
                        listener.onAddVideoScore(action, secondTimerInterval == 0);
                        if (secondTimerInterval == 0) return;
                        startVideoTimer(secondTimerInterval, new VideoTimeHelper.IVideoTimeHelperListener() {
                            @Override
                            public void onTimeOut() {
                                //添加第二次视频分数
                                listener.onAddVideoScore(action, true);
                            }

                            @Override
                            public void onTimeTick(long time) {
                                onVideoTimeTick(true, time, showSubjectVideoTime);
                            }
                        });
                    }

                    @Override
                    public void onTimeTick(long time) {
                        onVideoTimeTick(secondTimerInterval == 0, time, showSubjectVideoTime);
                    }
                });
            } else {
                stopVideoTimer();
                if (!HostManger.getInstance().isZXS()) {
                    listener.onUpdatePkTask(PkTaskType.STUDY_KNOWLEDGE, mActionHelper.getStudyProgress(action.subjectId));
                }
            }
        }
    }

    /**
     * Replaces any running score timer with a new one tied to the video view's lifecycle, counting
     * time seconds (converted to milliseconds). The very first timer created is only armed, not
     * started; every later one starts at once. That happens because isFirstTime is read before it
     * is cleared.
     */
    public void startVideoTimer(int time, VideoTimeHelper.IVideoTimeHelperListener listener) {
        if (mVideoTimeHelper != null) {
            mVideoTimeHelper.onDestroy();
            mVideoTimeHelper = null;
        }

        mVideoTimeHelper = new VideoTimeHelper(mVideoView.getLifecycle());
        mVideoTimeHelper.setListener(new VideoTimeHelper.IVideoTimeHelperListener() {
            @Override
            public void onTimeOut() {
                if (listener != null) {
                    listener.onTimeOut();
                }
            }

            @Override
            public void onTimeTick(long time) {
                if (listener != null) {
                    listener.onTimeTick(time);
                }
                String text = "onTimeTick:" + time;
            }
        });
        mVideoTimeHelper.setTime(time * 1000);
        if (!isFirstTime) {
            mVideoTimeHelper.onStart();
        }
        isFirstTime = false;
    }

    /**
     * The watch time and a type 2 (stop) action are recorded before stopPlayback, because
     * afterwards isPlaying() would be false and the session would go unrecorded. isCompelete
     * covers the case where playback already ended on its own.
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
     * Stops and resets the progress reporter; it is a no-op until a helper exists.
     */
    public void stopRecordVideoTimer() {
        if (mProgressReportHelper == null) {
            return;
        }
        mProgressReportHelper.stop();
        mProgressReportHelper.reset();
    }

    /**
     * Also stops progress reporting, so any caller that clears the score timer stops both.
     */
    public void stopVideoTimer() {
        if (mVideoTimeHelper != null) {
            mVideoTimeHelper.onDestroy();
            mVideoTimeHelper = null;
        }
        stopRecordVideoTimer();
    }

    /**
     * Sends the player a summary of a user seek: each progress is made relative to its action's
     * startTimestamp (e.g. progress 5000 with start 2000 gives 3000). The seek counts as a skip
     * when the two actions are different objects, and as forward when duration exceeds progress.
     * URLs fall back to "" for non-video actions.
     */
    public void userChangeProgress(int progress, int duration, AIAction oldaction, AIAction currentAction) {
        try {
            if (oldaction == null || oldaction.data == null || currentAction.data == null || currentAction == null || mVideoView == null) {
                return;
            }
            boolean skipVideo = oldaction != currentAction;
            boolean isForward = duration > progress;
            String oldUrl = "";
            if (oldaction.data instanceof AIResource.Video) {
                oldUrl = (((AIResource.Video) oldaction.data).videoUrl);
            }
            String currentUrl = "";
            if (currentAction.data instanceof AIResource.Video) {
                currentUrl = (((AIResource.Video) currentAction.data).videoUrl);
            }

            Map<String, String> userChangeProgress = new HashMap<>();
            userChangeProgress.put("oldProgress", String.valueOf(progress - oldaction.startTimestamp));
            userChangeProgress.put("currentProgress", String.valueOf(duration - currentAction.startTimestamp));
            userChangeProgress.put("skipVideo", String.valueOf(skipVideo));
            userChangeProgress.put("isForward", String.valueOf(isForward));
            userChangeProgress.put("oldUrl", oldUrl);
            userChangeProgress.put("currentUrl", currentUrl);
            userChangeProgress.put("oldSubjectId", oldaction.subjectId);
            userChangeProgress.put("currentSubjectId", currentAction.subjectId);
            mVideoView.userChangeProgress(userChangeProgress);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reaching exactly the end (videoDuration seconds times 1000 equals progress in ms) finishes
     * the video through the done callback instead of seeking; any other value seeks unclamped.
     */
    public void wrongSeek(int videoDuration, int progress) {
        if (videoDuration * 1000 == progress) {
            stopAndCallback();
        } else {
            mVideoView.seekTo(progress);
        }
    }

    private Context mContext;

    public VideoPlayView(@NonNull Context context) {
        super(context);
    }

    public VideoPlayView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public VideoPlayView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    /**
     * Hides the loading UI only after the first frame has been flagged as rendered; before that
     * the call is ignored, so the initial spinner cannot be dismissed early.
     */
    private void dismissVideoLoading() {
        if (!mVideoView.isRendering()) {
            return;
        }
        showVideoLoading(false, false);
    }

    /**
     * True only when the login's subject code is "02", a record exists, and the record's
     * beginTimeStampV2 parses to epoch milliseconds at or after the threshold below. A missing or
     * unparsable value stays 0 and yields false.
     */
    private boolean needShowVideoTag() {

        String subjectCode = KDKTManager.getInstance().aiLoginInfo != null && KDKTManager.getInstance().aiLoginInfo.initInfo != null ? KDKTManager.getInstance().aiLoginInfo.initInfo.subjectCode : "";
        if (KDKTManager.getInstance().aiRecord != null && TextUtils.equals("02", subjectCode)) {
            long beginTimeStamp = 0;
            try {
                if (!TextUtils.isEmpty(KDKTManager.getInstance().aiRecord.beginTimeStampV2)) {
                    beginTimeStamp = Long.parseLong(KDKTManager.getInstance().aiRecord.beginTimeStampV2);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (beginTimeStamp >= 1638115200000L) {// 2021-11-29 00:00 (UTC+8)
                return true;
            }
        }
        return false;
    }

    /**
     * Turns a timer tick into a percentage for the PK task. The 5-minute case measures against 300
     * and the 2-minute case against 120. In the second stage of the two-stage case, 120 is added
     * because that many seconds were already covered. Examples: watched 200 with tick 50 gives
     * ceil(250/300*100) = 84 (5-min); watched 30 with tick 60 gives 90/120 = 75 (2-min); a
     * second-stage tick of 90 gives 210/300 = 70.
     */
    private void onVideoTimeTick(boolean isZero, long time, long defaultTime) {
        //小于2分钟加延时
        float timeSecond = isZero && defaultTime < 120 ? time + 120 : time + defaultTime;
        long totalSecond = isZero ? 300 : 120;
        int percent = (int) Math.ceil(timeSecond / totalSecond * 100);
        listener.onUpdatePkTask(isZero ? PkTaskType.STUDY_5_MIN : PkTaskType.STUDY_2_MIN, percent);
    }

    /**
     * Books the whole seconds elapsed since mCurrentStamp, e.g. 45 600 ms becomes 45. It first
     * feeds learning time and per-video progress in the learning module until the AI flow is
     * finished. It then reports a video-time record with start and end positions and speed, but
     * only if time > 0 and practice is not done or correction is active.
     */
    private void record(AIAction action, AIResource.Video video) {
        boolean isCorrecting = KDKTManager.getInstance().aiLoginInfo != null && (KDKTManager.getInstance().aiLoginInfo.needCorrect() || KDKTManager.getInstance().aiLoginInfo.hasStartCorrect());
        // Calls within one second of the last report are dropped without resetting the stamps, so
        // their elapsed time rolls into the next accepted call.
        if (System.currentTimeMillis() - preTimeMillis < 1000) //1秒内不重复上报
        {
            return;
        }
        // A zero stamp means play() has not run since this view was created, so there is nothing
        // to measure.
        if (mCurrentStamp == 0) return;
        long time = (System.currentTimeMillis() - mCurrentStamp) / 1000;
        if (time < 0) {
            return;
        }
        if (action != null && video != null && KDKTManager.getInstance().isAILearningModule() && KDKTManager.getInstance().aiLoginInfo != null && !KDKTManager.getInstance().aiLoginInfo.isAIFinished()) {
            saveUserLearningTime(action, time);
            saveUserVideoProgress(!TextUtils.isEmpty(action.subjectId) ? action.subjectId : null, video.videoId, video.videoType, time);
        }


        if (action != null && video != null && time > 0 && ((mActionHelper != null && !mActionHelper.isPractiseDone()) || isCorrecting)) {
            String videoUrl = video.videoUrl;
            int videoType = video.videoType;
            int videoDuration = video.videoDuration;
            String subjectId = !TextUtils.isEmpty(action.subjectId) ? action.subjectId : null;
            String exerciseId = !TextUtils.isEmpty(action.exerciseId) ? action.exerciseId : null;
            int startTimestamp = mStartPlayPosition / 1000;
            int endTimeStamp = mControllerView == null ? 0 : mControllerView.getPlayCurrentPosition() / 1000;
            OperateRecordUtils.aiRecordVideoTime(action, time, videoUrl, videoType, videoDuration, subjectId, exerciseId, startTimestamp, endTimeStamp, mSpeed);
            String text = "上报时长" + time + "  " + video.videoUrl + " startTime : " + mStartPlayPosition / 1000 + " speed : " + mSpeed;
        }

        // Restarts measurement from now and the current controller position, so consecutive
        // reports do not count the same span twice.
        mCurrentStamp = System.currentTimeMillis();
        preTimeMillis = System.currentTimeMillis();
        mStartPlayPosition = mControllerView == null ? 0 : mControllerView.getPlayCurrentPosition();
    }

    /**
     * Logs a playback event: play() passes 0, pause() 1, and stop or a video switch 2. The
     * position is the controller position in seconds, except that a start event at controller
     * position 0 uses the startPlay progress instead. Re-knowledge videos report -1 as the action
     * position. Nothing is logged without a controller, or when practice is done and no correction
     * is active.
     */
    private void recordAction(AIAction action, AIResource.Video video, int actionType) {
        boolean isCorrecting = KDKTManager.getInstance().aiLoginInfo != null && (KDKTManager.getInstance().aiLoginInfo.needCorrect() || KDKTManager.getInstance().aiLoginInfo.hasStartCorrect());
        if (action != null && video != null && mControllerView != null && ((mActionHelper != null && !mActionHelper.isPractiseDone()) || isCorrecting)) {
            OperateRecordUtils.aiRecordVideoAction(action, actionType,
                    actionType == 0 && mControllerView.getPlayCurrentPosition() == 0 ? mProgress / 1000 : mControllerView.getPlayCurrentPosition() / 1000,
                    video.videoType == AIVideoType.REKNOWLEDGE.type ? -1 : mControllerView.getCurrentActionPosition() / 1000,
                    video.videoUrl, video.videoType, video.videoDuration,
                    !TextUtils.isEmpty(action.subjectId) ? action.subjectId : null,
                    !TextUtils.isEmpty(action.exerciseId) ? action.exerciseId : null);
        }
    }

    /**
     * Stops playback and background play, releases the player, then ends the native profiling
     * session; failures are printed and ignored.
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

    /**
     * The rendering flag must be set before dismissVideoLoading, otherwise the spinner would stay
     * up. The progress upload and the onRenderStart callback follow only once the first frame is
     * actually on screen.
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
     * Only knowledge videos accumulate time: the elapsed seconds are added to the action's running
     * total, which is then pushed to the action helper.
     */
    private void saveUserLearningTime(AIAction action, long time) {
        if (action.isKnowledgeVideo()) {
            action.learningTimestamp += time;
            if (mActionHelper != null) {
                mActionHelper.updateKnowledgeVideoLearnTime(action, action.learningTimestamp);
            }
        }
    }

    /**
     * Sends the elapsed seconds for the video to the presenter; both result callbacks are empty,
     * so success and failure are treated alike here.
     */
    private void saveUserVideoProgress(String subjectId, String videoId, int videoType, long time) {
        mPresenter.saveUserVideoProgress(subjectId, videoId, videoType, time, new KDKTAIRecordProgressPresenter.IAIRecordSaveProgressListener() {
            @Override
            public void onSaveProgressFail(int errorCode, String errorMsg) {

            }

            @Override
            public void onSaveProgressSuccess() {

            }
        });
    }

    /**
     * showError is also read by showVideoLoading to keep the loading layout visible behind the
     * error widgets.
     */
    private void showPlayError(boolean show) {
        showError = show;
        tvReplay.setVisibility(show ? VISIBLE : GONE);
        tvConnectionTest.setVisibility(showError ? VISIBLE : GONE);
        tvErrorMsg.setVisibility(showError ? VISIBLE : GONE);
        ivError.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Ends the current video and moves the flow on. It does nothing without both a video and an
     * action. In the config-study flow, a wrong-question video of exercise type 1, 2 or 4 that has
     * a knowledge video is handled once per user and URL, using a disk-cache key of userId plus
     * URL. On the HX build that once-only path just signals done. Otherwise it shows a dialog:
     * cancel calls onChaneAction and confirm calls done. Every other case signals done directly.
     */
    private void stopAndCallback() {
        if (mVideo == null || mAction == null) {
            return;
        }
        stop();
        boolean configStudy = KDKTManager.getInstance().aiRecord != null && KDKTManager.getInstance().aiRecord.isConfigStudy();
        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, String.format("播放结束继续下一事件 : configStudy = %s index = %s", configStudy, mAction == null ? -1 : mAction.index));
        if (configStudy) {
            if (mAction.knowledgeVideo != null && TextUtils.isEmpty(CacheDiskUtils.getInstance().getString(KDKTManager.getInstance().aiRecord.userId + mVideo.videoUrl, ""))
                    && mVideo.videoType == AIVideoType.WRONG.type
                    && (mVideo.exerciseType == 1 || mVideo.exerciseType == 2 || mVideo.exerciseType == 4)
            ) {
                // The flag is written before the dialog appears, so the dialog is not shown again
                // for this user and video even if it is never answered.
                CacheDiskUtils.getInstance().put(KDKTManager.getInstance().aiRecord.userId + mVideo.videoUrl, "1");
                KDKTAIAlertDialog alertDialog = new KDKTAIAlertDialog(getContext()).setConfirmOnclick(new KDKTAIAlertDialog.KDKTConfirmOnclick() {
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
                if (KDKTManager.getInstance().isHx()) {
                    if (listener != null) {
                        listener.onPlayVideoDone();
                    }
                    KDKTIMManager.getInstance().postEvent("VIDEO_PLAY_DONE");
                } else if (mVideo.exerciseType == 1 || mVideo.exerciseType == 2) {
                    String title = SkinUtils.getTargetString(R.string.kdkt_zb_wrong_video_dialog_title1);
                    String tips = SkinUtils.getTargetString(R.string.kdkt_zb_wrong_video_dialog_tip1);
                    alertDialog.setCancle("回看知识点视频").setConfirm("听懂啦，继续").setTitle(title).setDesc(tips).show();
                } else if (mVideo.exerciseType == 4) {
                    String title = SkinUtils.getTargetString(R.string.kdkt_zb_wrong_video_dialog_title2);
                    String tips = SkinUtils.getTargetString(R.string.kdkt_zb_wrong_video_dialog_tip2);
                    alertDialog.setCancle("回看知识点视频").setConfirm("听懂啦，继续").setTitle(title).setDesc(tips).show();
                }
                return;
            }
        }
        if (listener != null) {
            listener.onPlayVideoDone();
        }
        KDKTIMManager.getInstance().postEvent("VIDEO_PLAY_DONE");
    }

    private void videoPrepared(IMediaPlayer iMediaPlayer) {
        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, TAG + "开始播放");
        play();
    }

    /**
     * Playback rate, default 1; reapplied to each new video and included in every time report.
     */
    private float mSpeed = 1f;
    /**
     * Controller position in milliseconds where the current measured span began.
     */
    private int mStartPlayPosition = 0;
    /**
     * Wall-clock milliseconds when the current measured span began; 0 until play() first runs.
     */
    private long mCurrentStamp = 0;
    /**
     * Start progress in milliseconds from the latest startPlay call.
     */
    private int mProgress = 0;
    /**
     * Set when playback completes so stop() still records; cleared by play() and by stop() after
     * recording.
     */
    private boolean isCompelete = false;
    /**
     * Whether the error panel is shown; showVideoLoading keeps the loading layout visible while it
     * is true.
     */
    private boolean showError = false;

    private ImageView mCoverView;
    private TextView tvVideoTag;
    /**
     * Keeps the first score timer from starting on creation; cleared by startVideoTimer and by the
     * type 0 and 4 early return.
     */
    private boolean isFirstTime = true;
    private VideoTimeHelper mVideoTimeHelper;
    private VideoProgressReportHelper mProgressReportHelper;

    private IAIVideoPlayer listener;
    /**
     * Time of the last accepted record() call, used for the one-second throttle.
     */
    private long preTimeMillis = 0;

    /**
     * Callbacks from the player to its host. Only onChaneAction and onPlayVideoDone must be
     * implemented; the default methods forward to static helpers in AIVideoPlayerDefaultsKt.
     */
    public interface IAIVideoPlayer {
        /**
         * isFinish is true for the final score award of a video and false for the first award of
         * the two-stage timer.
         */
        default void onAddVideoScore(AIAction action, boolean isFinish) {
            AIVideoPlayerDefaultsKt.$default$onAddVideoScore(this, action, isFinish);
        }

        /**
         * Called when the user chooses to rewatch the knowledge video from the wrong-question
         * dialog.
         */
        void onChaneAction();

        /**
         * Called when a video has finished and the flow should move on, either directly or after
         * the dialog is confirmed.
         */
        void onPlayVideoDone();

        default void onRenderStart() {
            AIVideoPlayerDefaultsKt.$default$onRenderStart(this);
        }

        /**
         * Receives PK task progress: 0 when a timer is scheduled, a rising percentage on each
         * tick, or the study progress for the knowledge task.
         */
        default void onUpdatePkTask(PkTaskType taskType, int value) {
            AIVideoPlayerDefaultsKt.$default$onUpdatePkTask(this, taskType, value);
        }
    }
}
