/*
 * Plays a recorded class in an IjkVideoView and keeps the class's timed actions, its controls, its
 * saved position and its server progress in step with playback. Startup runs as a chain of
 * callbacks. The presenter enters the class, the login listener asks the action helper for actions
 * between the class start and end timestamps, and onActionResult sets the video path. When the
 * player is ready, videoPrepared seeks to the saved point and starts playback. The first rendered
 * frame hides the loading views and starts the watch heartbeat. The network observer switches
 * local playback into and out of a lost-connection mode, in which actions are no longer synced to
 * the player position.
 */
package com.iflytek.elpmobile.pocketplayer.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.base.KDKTAppCompatActivity;
import com.iflytek.elpmobile.pocketplayer.entity.LogModule;
import com.iflytek.elpmobile.pocketplayer.helper.RecordClassActionHelper;
import com.iflytek.elpmobile.pocketplayer.interfaces.OnRecvPractiseDoneListener;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KDKTIMManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.message.UiMessageUtils;
import com.iflytek.elpmobile.pocketplayer.model.RecordClassBaseActionInfo;
import com.iflytek.elpmobile.pocketplayer.network.NetworkChangeReceiver;
import com.iflytek.elpmobile.pocketplayer.presenter.room.LiveRoomPresenter;
import com.iflytek.elpmobile.pocketplayer.util.KDKTCommonToast;
import com.iflytek.elpmobile.pocketplayer.util.OSUtils;
import com.iflytek.elpmobile.pocketplayer.util.Utils;
import com.iflytek.elpmobile.pocketplayer.util.screencapture.KDKTScreenCapture;
import com.iflytek.elpmobile.pocketplayer.view.KDKTExceptionalPromptView;
import com.iflytek.elpmobile.pocketplayer.view.KDKTScreenCaptureView;
import com.iflytek.elpmobile.pocketplayer.view.gesturescroll.GestureScrollDetector;
import com.iflytek.elpmobile.pocketplayer.view.knowledgemark.KDKTMarkPopupWindow;
import com.iflytek.elpmobile.pocketplayer.view.play.KDKTBasePlayControllerView;
import com.iflytek.elpmobile.pocketplayer.view.recordclass.KDKTRecordClassDisconnectDialog;
import com.iflytek.elpmobile.pocketplayer.view.recordclass.KDKTRecordPlayControllerView;
import com.iflytek.elpmobile.pocketplayer.view.recordclass.OnRecordControllerListener;
import com.iflytek.elpmobile.pocketplayer.view.recordclass.RecordClassUtils;
import com.iflytek.elpmobile.pocketplayer.view.recordclass.RecordViewContainer;
import com.iflytek.elpmobile.pocketplayer.view.sign.KDKTSignDialog;

import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.example.widget.media.IjkVideoView;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 观看录播课
 */
public class KDKTRecordClassActivity extends KDKTAppCompatActivity implements
        View.OnClickListener, KDKTExceptionalPromptView.OnPromptClickListener,
        RecordClassActionHelper.OnRecordClassActionHelper, OnRecordControllerListener,
        OnRecvPractiseDoneListener, NetworkChangeReceiver.NetStateChangeObserver {

    /**
     * Receives the timed actions: onAction hands each one to this container's event dispatcher.
     */
    private RecordViewContainer mRecordViewContainer;

    private IjkVideoView mVideoView;

    //手势
    private KDKTBasePlayControllerView mKDKTGestureScrollSettingView;

    /**
     * 控制器管理器
     */
    private KDKTRecordPlayControllerView mRecordClassControllerView;

    /**
     * 事件管理器
     */
    private RecordClassActionHelper mActionHelper;

    /**
     * Room, section and attach ids are copied from KDKTManager when login succeeds; together they
     * key the saved play position.
     */
    private int mRoomId;

    private String mSectionId;

    private String mAttachId;

    /**
     * Set from onActionResult; once it is true, promptClick retries playback instead of entering
     * the class again.
     */
    private boolean isInitSuccess;

    private LiveRoomPresenter mPresenter;

    /**
     * Set by onStop only when it paused a video that was playing, so onResume restarts only what
     * the activity itself stopped.
     */
    private boolean isAutoPause = false;

    /**
     * Holds the result of KDKTManager.checkAndGo after completion; while it is true, savePlayTime
     * stores 0, so the next visit starts from the beginning.
     */
    private boolean isPlayCompleted = false;

    private LinearLayout mProgressLayout;

    private ImageView mLoadingImage;

    private KDKTScreenCaptureView screenCaptureView;

    /**
     * Heartbeat that polls the presenter and reschedules itself. The interval is in seconds and is
     * converted to milliseconds, e.g. 30 becomes 30000. The loop stops re-posting once mPresenter
     * is null.
     */
    private final Runnable mHeartRunnable = new Runnable() {
        @Override
        public void run() {
            if (mPresenter != null) {
                mPresenter.pollWatchVod();
                if (mHandler != null) {
                    mHandler.postDelayed(this,
                            KDKTManager.getInstance().vodHeartBeatInterval * 1000);
                }
            }
        }
    };

    /**
     * Result of enterRecordClass. Success loads the class's actions, and the action result in turn
     * starts playback.
     */
    private final LiveRoomPresenter.IRecordClassInitListener mRecordListener =
            new LiveRoomPresenter.IRecordClassInitListener() {
                @Override
                public void onFail(int errorCode, String message) {
                    // Network errors leave the user on a retry view; any other error shows the
                    // server message and closes the activity.
                    if (isNetWorkWrong(errorCode)) {
                        showRefreshView("进入课堂失败，请检查网络连接并重试");
                    } else {
                        KDKTCommonToast.showShort(message);
                        onBackPressed();
                    }
                }

                @Override
                public void onSuccess() {
                    KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.RECORD.type, "录播课登录成功");
                    mRoomId = KDKTManager.getInstance().roomId;
                    mSectionId = KDKTManager.getInstance().recordClassInfo.sectionId;
                    mAttachId = KDKTManager.getInstance().roomAttachId;
                    // The answer arrives through onActionResult.
                    mActionHelper.requestActions(KDKTManager.getInstance().recordClassInfo.startTimeStamp,
                            KDKTManager.getInstance().recordClassInfo.endTimeStamp);
                }
            };

    /**
     * True after the user chose to keep watching offline. While true, positions are not mapped
     * through the action helper and action timing is not refreshed.
     */
    private boolean isLostConnect = false;

    static {
        // Loads the ijk native libraries once per class load. native_profileBegin is paired with
        // native_profileEnd in releaseIjkPlayer.
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
    }

    @Override
    public int bindLayout() {
        return R.layout.kdkt_zb_activity_record;
    }

    @Override
    public void initData() {
        // The progress prompt covers the screen until login and the first frame finish; its
        // onFinish hides the loading layout.
        mPromptView.show(KDKTExceptionalPromptView.KDKTExceptionType.PROGRESS,
                R.string.kdkt_zb_loading_text, 2000, false);
        mPromptView.setProgressUpdateListener(new KDKTExceptionalPromptView.OnPromptProgressUpdateListener() {
            @Override
            public void onProgressUpdate(int progress) {

            }

            @Override
            public void onFinish() {
                if (mLoadingLayout != null) {
                    mLoadingLayout.setVisibility(View.GONE);
                }

            }
        });
        // The presenter must exist before enterRecordClass, and the action helper before the login
        // listener calls requestActions. prepareVideo attaches the player listeners before
        // startPlay sets a path.
        mPresenter = new LiveRoomPresenter(this, null);
        mPresenter.enterRecordClass(mRecordListener);
        mActionHelper = new RecordClassActionHelper(this);
        prepareVideo();
        initNetworkCallback();
    }

    private void initNetworkCallback() {
        NetworkChangeReceiver.registerObserver(this);
        NetworkChangeReceiver.registerReceiver(this);
    }

    /**
     * Retry handler for the prompt view. If the class has already initialised (or info or
     * presenter is absent), it restarts playback from position 0 when the network is up, otherwise
     * it shows a toast. If not, it re-runs login with the progress prompt.
     */
    @Override
    public void promptClick() {
        //网络异常加载失败后，点击重试去请求相应数据
        if (KDKTManager.getInstance().recordClassInfo == null
                || mPresenter == null || isInitSuccess) {
            if (OSUtils.isNetworkAvailable(this)) {
                dismissLoadingView(false);
                seekAndPlay(0);
            } else {
                KDKTCommonToast.showShort("请检查网络");
            }
        } else {
            if (mPromptView != null) {
                mPromptView.show(KDKTExceptionalPromptView.KDKTExceptionType.PROGRESS,
                        R.string.kdkt_zb_loading_text, 2000, false);
            }
            mPresenter.enterRecordClass(mRecordListener);
        }
    }


    @Override
    public void initView(Bundle savedInstanceState) {
        mVideoView = (IjkVideoView) findViewById(R.id.record_video);
        mProgressLayout = (LinearLayout) findViewById(R.id.progress_layout);
        mLoadingImage = (ImageView) findViewById(R.id.replay_loading);
        mRecordViewContainer = (RecordViewContainer) findViewById(R.id.record_view_container);
        mRecordClassControllerView = (KDKTRecordPlayControllerView) findViewById(R.id.record_controller);
        mRecordClassControllerView.setVideoPlayer(mVideoView);

        // The gesture layer shares the player with the controller. Taps reveal the controller, and
        // a double tap also toggles play and pause.
        mKDKTGestureScrollSettingView = (KDKTBasePlayControllerView) findViewById(R.id.record_gesture);
        mKDKTGestureScrollSettingView.setEnableDoubleClick(true);
        mKDKTGestureScrollSettingView.setHorizontalScrollEnable(true);
        mKDKTGestureScrollSettingView.setVideoPlayer(mVideoView);
        mKDKTGestureScrollSettingView.setOnGestureScrollListener(new GestureScrollDetector.GestureScrollListener() {
            @Override
            public void onDoubleTap() {
                mRecordClassControllerView.showControllerView();
                mRecordClassControllerView.changePlayStatus();
            }

            @Override
            public void onSingleTapUp() {
                mRecordClassControllerView.showControllerView();
            }
        });
        findViewById(R.id.back_button).setOnClickListener(this);

        //记录画屏
        screenCaptureView = (KDKTScreenCaptureView) findViewById(R.id.fl_screen_capture);

        mKDKTGestureScrollSettingView.setOnPlayControllerListener(this);
        mRecordClassControllerView.setOnRecordControllerListener(this);
    }

    /**
     * Does nothing once the activity is finishing or no class info is loaded. play(false) does not
     * resync actions here.
     */
    private void seekAndPlay(int time) {
        if (KDKTManager.getInstance().recordClassInfo == null || isFinishing()) {
            return;
        }
        mVideoView.seekTo(time);
        play(false);
    }

    private void prepareVideo() {
        // Maps player info codes to UI steps: 701 shows the spinner, 702 hides it, 3 handles the
        // first frame, and 10007 logs and runs videoPrepared.
        mVideoView.setOnInfoListener((mp, what, extra) -> {
            switch (what) {
                case 701:
                    showVideoLoading();
                    break;
                case 702:
                    dismissVideoLoading();
                    break;
                case 3:
                    renderingStart();
                    break;
                case 10007:
                    KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.RECORD.type, "播放器已经准备完毕");
                    videoPrepared(mp);
                default:
                    break;
            }
            return false;
        });
        // On a player error it logs the code, shows a retry view and pauses. Returning false
        // leaves the error to the player's own handling.
        mVideoView.setOnErrorListener((player, errorCode, extra) -> {
            KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.RECORD.type, " onError---->" + errorCode + " " + extra);
            showRefreshView("视频播放错误，请点击重试");
            mVideoView.setCurrentState(4);
            pause();
            return false;
        });
    }

    /**
     * 首帧渲染
     */
    private void renderingStart() {
        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.RECORD.type, "首帧渲染");
        dismissLoadingView(true);
        // The record prompt event is posted only for local-file playback.
        if (mActionHelper.isLocalPlay()) {
            KDKTIMManager.getInstance().postEvent("show_record_prompt");
        }
    }

    private void showVideoLoading() {
        if (mActionHelper != null) {
            // Cancels the pending action task so timed actions do not fire while playback stalls;
            // dismissVideoLoading reschedules them.
            mActionHelper.removeTask();
        }
        // Turns twice (0 to 720 degrees) every 1200 ms around the image centre, repeating without
        // end.
        Animation rotateAnimation = new RotateAnimation(0, 720,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(1200);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        if (mProgressLayout != null) {
            mProgressLayout.setVisibility(View.VISIBLE);
        }
        if (mLoadingImage != null) {
            mLoadingImage.setAnimation(rotateAnimation);
        }
    }

    private void dismissVideoLoading() {
        // Acts only when the spinner animation is set, that is after showVideoLoading.
        // clearAnimation resets it, so repeated calls do nothing.
        if (mLoadingImage != null && mLoadingImage.getAnimation() != null) {
            if (!isLostConnect) {
                // Reschedules actions from the resumed position unless the app is in offline mode.
                updateAction(mVideoView.getCurrentPosition());
            }
            if (mLoadingImage != null) {
                mLoadingImage.clearAnimation();
            }
            if (mProgressLayout != null) {
                mProgressLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Initialises the controller's time range, then sets the local file path or the remote url.
     * The path is skipped when the url is empty.
     */
    private void startPlay() {
        mRecordClassControllerView.init(
                KDKTManager.getInstance().recordClassInfo.startTimeStamp,
                KDKTManager.getInstance().recordClassInfo.endTimeStamp);
        if (!TextUtils.isEmpty(KDKTManager.getInstance().recordClassInfo.url)) {
            String localPath;
            if (mVideoView == null) {
                return;
            }
            if (mActionHelper.isLocalPlay()) {
                localPath = mActionHelper.getLocalPath();
            } else {
                localPath = KDKTManager.getInstance().recordClassInfo.url;
            }
            KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.RECORD.type, "设置播放地址->" + localPath);
            mVideoView.setVideoPath(localPath);

        }
        if (mVideoView != null) {
            isPlayCompleted = false;
            // On completion it stops, reports 100 percent and, if online, calls checkAndGo. When
            // nextRoomType is 1 it first shows a prompt and waits 3000 ms, skipping the call if
            // the activity has finished. Its result becomes isPlayCompleted.
            mVideoView.setOnCompletionListener(mp -> {
                KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.RECORD.type, "播放完成");
                dismissLoadingView(true);
                stop();
                if (mPresenter != null) {
                    mPresenter.syncRecordProgress(100, mSectionId);
                }
                //有网络才可以跳转
                if (OSUtils.isNetworkAvailable(KDKTRecordClassActivity.this)) {
                    if (KDKTManager.getInstance().recordClassInfo != null && KDKTManager.getInstance().recordClassInfo.nextRoomType == 1) {
                        showLoadingView(getResources().getString(R.string.kdkt_zb_record_to_ai_prompt));
                        mHandler.postDelayed(() -> {
                            if (!isFinishing()) {
                                isPlayCompleted = KDKTManager.getInstance().checkAndGo(this);
                            }
                        }, 3000);
                    } else {
                        isPlayCompleted = KDKTManager.getInstance().checkAndGo(this);
                    }

                }
            });
        }
    }


    /**
     * The saved position is resumed only when more than 5 seconds remain. For example, saved
     * 100000 ms with duration 103000 ms stays at 0, because 103000 is not greater than 105000. A
     * position that is used is first passed through the action helper's getSeek.
     */
    private void videoPrepared(IMediaPlayer iMediaPlayer) {
        int seekPro = getPlayTime();
        //剩余时长大于5秒才自动跳转上次播放点
        if (iMediaPlayer.getDuration() > seekPro + 5 * 1000) {
            if (mActionHelper != null) {
                seekPro = mActionHelper.getSeek(seekPro);
            }
            mVideoView.seekTo(seekPro);
        }
        mKDKTGestureScrollSettingView.setVideoDuration(iMediaPlayer.getDuration());
        mRecordClassControllerView.setVideoDuration(iMediaPlayer.getDuration());
        mRecordClassControllerView.updatePlayProgress();
        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.RECORD.type, "开始播放：" + seekPro + " " + iMediaPlayer.getDuration());
        play(true);
    }

    /**
     * Reads the position that savePlayTime stored under the same three ids.
     */
    private int getPlayTime() {
        return RecordClassUtils.getPlayTime(mRoomId, mSectionId, mAttachId);
    }


    /**
     * Does nothing if the video is already playing. needUpdateAction reschedules timed actions
     * from the current position.
     */
    private void play(boolean needUpdateAction) {
        if (!mVideoView.isPlaying()) {
            mVideoView.start();
            mRecordClassControllerView.changePlayStatus(true);
            if (needUpdateAction) {
                updateAction(mVideoView.getCurrentPosition());
            }
        }
    }

    /**
     * Unlike pause, it does not touch the spinner or the player state.
     */
    private void stop() {
        if (mActionHelper != null) {
            mActionHelper.removeTask();
        }
        mVideoView.pause();
        mRecordClassControllerView.changePlayStatus(false);
    }

    /**
     * 根据当前播放位置和倍速更新事件执行参数
     *
     * @param time 视频播放位置
     */
    private void updateAction(int time) {
        if (mActionHelper == null || mVideoView == null) {
            return;
        }
        // Converts the player position into the class timeline by adding it to the class start
        // timestamp. For example, start 1000000 plus position 5000 gives 1005000. The current
        // speed is passed along so action timing scales with it.
        mActionHelper.updatePlaybackParams(KDKTManager.getInstance().recordClassInfo.startTimeStamp + time, mVideoView.getSpeed());
    }


    @Override
    public void onBack() {
        onBackPressed();
    }

    /**
     * Speed changes reschedule actions unless offline.
     */
    @Override
    public void onPlaySpeed(float rate) {
        if (mVideoView != null) {
            mVideoView.setSpeed(rate);
            if (!isLostConnect) {
                updateAction(mVideoView.getCurrentPosition());
            }
        }
    }

    @Override
    public void onVideoPlay() {
        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.RECORD.type, "播放" + isLostConnect);
        play(!isLostConnect);
    }

    @Override
    public void onVideoPause() {
        pause();
    }

    /**
     * Online, the requested position goes through the action helper's getSeek before seeking.
     * Offline, it is used as given.
     */
    @Override
    public void onSeekTo(int time, int duration) {
        if (mVideoView != null && mActionHelper != null) {
            if (!isLostConnect) {
                time = mActionHelper.getSeek(time);
            }
            mVideoView.seekTo(time);
        }
    }

    @Override
    public void onVideoProgressDone() {
        //发送上报点
        postRecordProgress();
    }

    /**
     * Reports progress as an integer percentage. For example, position 45000 of 90000 gives 45. A
     * duration of 0 or less is skipped, which avoids dividing by zero.
     */
    private void postRecordProgress() {
        if (this.mPresenter != null && mVideoView != null && mVideoView.getDuration() > 0) {
            this.mPresenter.syncRecordProgress(mVideoView.getCurrentPosition() * 100 / mVideoView.getDuration(), mSectionId);
        }
    }

    /**
     * Hides the spinner, cancels pending actions, pauses the player and updates the controller
     * icon. Exceptions are caught and printed.
     */
    private void pause() {
        try {
            dismissVideoLoading();
            if (mActionHelper != null) {
                mActionHelper.removeTask();
            }
            if (mVideoView != null) {
                mVideoView.setCurrentState(4);
                mVideoView.pause();
                mRecordClassControllerView.changePlayStatus(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Locking disables vertical scrolling. Horizontal seeking and double tap also need the
     * controller's controls to be enabled.
     */
    @Override
    public void onLock(boolean lock) {
        mKDKTGestureScrollSettingView.setVerticalScrollEnable(!lock);
        mKDKTGestureScrollSettingView.setHorizontalScrollEnable(mRecordClassControllerView.isControlEnable() && !lock);
        mKDKTGestureScrollSettingView.setDoubleEnable(mRecordClassControllerView.isControlEnable() && !lock);
    }

    /**
     * Always hides the video background. With isNeedAction it shows mViewParent and restarts the
     * heartbeat; removing the callback first keeps a single heartbeat loop.
     */
    private void dismissLoadingView(boolean isNeedAction) {
        findViewById(R.id.video_background).setVisibility(View.GONE);
        if (mPromptView != null) {
            if (isNeedAction) {
                mViewParent.setVisibility(View.VISIBLE);
                if (mHandler != null) {
                    mHandler.removeCallbacks(mHeartRunnable);
                    mHandler.post(mHeartRunnable);
                }
            }
            if (mPromptView.isPromptViewShown()) {
                mPromptView.dismiss();
            }
        }
    }

    /**
     * Without a helper or a video view, every seek is allowed.
     */
    @Override
    public boolean checkSeek(int time) {
        if (mActionHelper != null && mVideoView != null) {
            return mActionHelper.checkSeek(time);
        }
        return true;
    }

    /**
     * Playback starts only after the actions have loaded, and the controller receives the helper's
     * start actions, or an empty list if there is no helper.
     */
    @Override
    public void onActionResult(List<RecordClassBaseActionInfo> action, boolean isInitSuccess) {
        this.isInitSuccess = isInitSuccess;
        if (isInitSuccess) {
            startPlay();
            mRecordClassControllerView.initPlayActions(mActionHelper == null ?
                    new ArrayList<>() : mActionHelper.getStartActions());
        } else {
            showRefreshView("进入课堂失败，请检查网络连接并重试");
        }
    }

    /**
     * Actions flagged isNeedPause stop the video and lock seeking and double tap until a
     * practise-done callback re-enables them.
     */
    @Override
    public void onAction(RecordClassBaseActionInfo info) {
        if (mRecordViewContainer == null) {
            return;
        }
        if (mRecordViewContainer.mEventDispatcher != null && info != null) {
            if (info.isNeedPause) {
                pause();
                mRecordClassControllerView.setControlEnable(false);
                mKDKTGestureScrollSettingView.setHorizontalScrollEnable(mRecordClassControllerView.isControlEnable() && !mRecordClassControllerView.isLocked());
                mKDKTGestureScrollSettingView.setDoubleEnable(mRecordClassControllerView.isControlEnable() && !mRecordClassControllerView.isLocked());
            }
            mRecordViewContainer.mEventDispatcher.dispatchEvent(info);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_button) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void handleMessage(@NonNull UiMessageUtils.UiMessage message) {
        // Message id 200 shows its object as text and closes the activity.
        if (message.getId() == 200) {
            Utils.showLong(message.getObject().toString());
            onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        KDKTIMManager.getInstance().addObserver(this);
        // Resumes only a pause that onStop caused. The action update is skipped while offline.
        if (isAutoPause && mVideoView != null) {
            play(!isLostConnect);
            isAutoPause = false;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mVideoView != null && mVideoView.isPlaying()) {
            pause();
            isAutoPause = true;
        } else {
            isAutoPause = false;
        }
    }

    @Override
    protected void onPause() {
        // The position is saved before the superclass pause, while the view still reports it.
        savePlayTime();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        NetworkChangeReceiver.unRegisterObserver(this);
        NetworkChangeReceiver.unRegisterReceiver(this);
        KDKTIMManager.getInstance().deleteObserver(this);
        // Reports final progress only if KDKTManager still holds this activity's room and section,
        // so a class entered through checkAndGo is not given this one's progress.
        if (KDKTManager.getInstance().roomId == mRoomId
                && KDKTManager.getInstance().recordClassInfo != null
                && TextUtils.equals(KDKTManager.getInstance().recordClassInfo.sectionId,
                mSectionId)) {
            postRecordProgress();
        }
        releaseIjkPlayer();
        if (mActionHelper != null) {
            mActionHelper.destroy();
        }
        KDKTSignDialog.newInstance(this).release();
        super.onDestroy();
    }

    /**
     * Skips saving until login has set a section id.
     */
    private void savePlayTime() {
        if (mVideoView != null && !TextUtils.isEmpty(mSectionId)) {
            RecordClassUtils.savePlayTime(isPlayCompleted ? 0 : mVideoView.getCurrentPosition(), mRoomId, mSectionId, mAttachId);
        }
    }

    @Override
    public void onMark() {
        // Crops the screenshot to the video view's rectangle in the window and passes it with the
        // class timestamp to the mark popup. If the rectangle falls outside the bitmap,
        // createBitmap throws and a failure toast is shown.
        getScreenCapture().setScreenCaptureCallback(new KDKTScreenCapture.OnScreenCaptureCallbackAdapter(){
            @Override
            public void onScreenCaptureSuccess(Bitmap bitmap) {
                super.onScreenCaptureSuccess(bitmap);
                int[] position = new int[2];
                mVideoView.getLocationInWindow(position);
                try {
                    Bitmap newBitmap = Bitmap.createBitmap(bitmap, position[0], position[1],
                            mVideoView.getWidth(), mVideoView.getHeight());
                    showMarkPopupWindow(new KDKTMarkPopupWindow.SnapShotInfo(newBitmap,
                            KDKTManager.getInstance().recordClassInfo.startTimeStamp + mVideoView.getCurrentPosition()));
                } catch (Exception e) {
                    KDKTCommonToast.showShort("标记失败");
                }
            }
        });
        getScreenCapture().startScreenCapture(this);
    }

    @Override
    public void onScreenCapture() {
        // Plays the capture animation when capturing starts.
        getScreenCapture().setSimpleScreenCaptureCallback(new KDKTScreenCapture.SimpleOnScreenCaptureCallback(){
            @Override
            public void onStartScreenCapture() {
                screenCaptureView.startScreenCaptureAnimation();
            }
        });
        getScreenCapture().startScreenCapture(this);
    }

    /**
     * Stops playback and background play, releases the player, then ends the native profiling
     * begun in the static block.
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
    public void onDisconnect() {
        // Applies only to local-file playback while no prompt is shown. It resets the action
        // views, pauses and asks the user whether to continue offline.
        if (!mPromptView.isPromptViewShown() && mActionHelper.isLocalPlay()) {
            KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.RECORD.type, "断网提示");
            mRecordViewContainer.onRecvResetView();
            pause();
            // Continuing enters offline mode: it records the disconnect time, plays without
            // scheduling actions and re-enables the controls. If an unanswered action exists, it
            // warns the user that playback will jump there once back online.
            KDKTRecordClassDisconnectDialog.showDialog(getSupportFragmentManager(), () -> {
                mActionHelper.setDisConnectTime();
                isLostConnect = true;
                KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.RECORD.type, "继续看视频" + isLostConnect);
                play(false);
                mRecordClassControllerView.setControlEnable(true);
                mKDKTGestureScrollSettingView.setHorizontalScrollEnable(mRecordClassControllerView.isControlEnable() && !mRecordClassControllerView.isLocked());
                mKDKTGestureScrollSettingView.setDoubleEnable(mRecordClassControllerView.isControlEnable() && !mRecordClassControllerView.isLocked());
                if (mActionHelper.getFirstUndoPosition() != -1) {
                    KDKTIMManager.getInstance().postEvent("SHOW_RECORD_PROMPT_STR", "联网后，将自动跳转至未答题环节");
                }
            });
        }
    }

    @Override
    public void onConnect() {
        // Coming back online after offline viewing seeks to the first unanswered action, if there
        // is one. It then leaves offline mode, resumes, uploads the disconnect time and closes the
        // dialog.
        if (!mPromptView.isPromptViewShown() && mActionHelper.isLocalPlay()) {
            KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.RECORD.type, "恢复网络，继续播放" + isLostConnect);
            if (mActionHelper.getFirstUndoPosition() != -1 && isLostConnect) {
                mVideoView.seekTo(mActionHelper.getFirstUndoPosition());
                KDKTIMManager.getInstance().postEvent("SHOW_RECORD_PROMPT_STR", "已跳转至上次未答题环节");
            }
            isLostConnect = false;
            play(false);
            mActionHelper.uploadDisconnectTime();
            KDKTRecordClassDisconnectDialog.dismissDialog(getSupportFragmentManager());
        }
    }

    @Override
    public void onRecvPractiseDone(RecordClassBaseActionInfo recordClassBaseActionInfo, boolean needAutoSeek) {
        // Ignored during local playback while offline, so answers are not processed without a
        // network.
        if (mActionHelper != null && mActionHelper.isLocalPlay() && !OSUtils.isNetworkAvailable(KDKTRecordClassActivity.this)) {
            return;
        }
        if (mActionHelper != null) {
            // Marks the action done with needAutoSeek, then lets the helper run the next one.
            recordClassBaseActionInfo.setDone(needAutoSeek);
            KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.RECORD.type, "executeNextAction");
            mActionHelper.executeNextAction();
        }
        // A finished practise resumes playback and restores seeking and double tap, unless the
        // controller is locked.
        if (mRecordClassControllerView != null
                && mActionHelper != null
                && mActionHelper.isPractise(recordClassBaseActionInfo)) {
            play(false);
            mRecordClassControllerView.setControlEnable(true);
            mKDKTGestureScrollSettingView.setHorizontalScrollEnable(mRecordClassControllerView.isControlEnable() && !mRecordClassControllerView.isLocked());
            mKDKTGestureScrollSettingView.setDoubleEnable(mRecordClassControllerView.isControlEnable() && !mRecordClassControllerView.isLocked());
        }
    }

    /**
     * Used for the completion prompt, before the jump to the next room.
     */
    private void showLoadingView(String loadingText) {
        mLoadingLayout.setVisibility(View.VISIBLE);
        mPromptView.show(KDKTExceptionalPromptView.KDKTExceptionType.LOADING, loadingText);
    }
}
