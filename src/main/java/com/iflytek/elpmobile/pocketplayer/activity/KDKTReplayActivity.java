/*
 * Plays back a recorded class by running two ijkplayer views side by side: the live stream from
 * mLiveInfo and a board stream from mBoardInfo. mDiff, the gap between the two start timestamps,
 * keeps the board in step with the live player. The presenter's entry callback starts the action
 * helper, alignPosition and the heartbeat. Each player's info listener reports "prepared" and
 * buffering, and allPrepared starts both players only after both report ready. A self-rescheduling
 * handler tick then moves the seek bar, the chart timestamp and the action helper's clock, and the
 * helper sends timed events to dispatcher handlers. The position is saved to SharedPreferences on
 * pause and restored on the next visit.
 */
package com.iflytek.elpmobile.pocketplayer.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.iflytek.elpmobile.network.http.RequestCommonParams;
import com.iflytek.elpmobile.network.interceptor.ResponseInterceptor;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.base.KDKTBaseActivity;
import com.iflytek.elpmobile.pocketplayer.entity.BuffingType;
import com.iflytek.elpmobile.pocketplayer.entity.LogModule;
import com.iflytek.elpmobile.pocketplayer.entity.command.KDKTCommandQuestionObject;
import com.iflytek.elpmobile.pocketplayer.helper.PlaybackActionHelper;
import com.iflytek.elpmobile.pocketplayer.interfaces.OnUpdateScoreListener;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KDKTIMManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.message.UiMessageUtils;
import com.iflytek.elpmobile.pocketplayer.model.AnswerSheet;
import com.iflytek.elpmobile.pocketplayer.model.LightMSCInfo;
import com.iflytek.elpmobile.pocketplayer.model.PlaybackBaseActionInfo;
import com.iflytek.elpmobile.pocketplayer.presenter.replay.AnswerSheetEventHandler;
import com.iflytek.elpmobile.pocketplayer.presenter.replay.HandleCallBack;
import com.iflytek.elpmobile.pocketplayer.presenter.replay.KDKTReplayEventDispatcher;
import com.iflytek.elpmobile.pocketplayer.presenter.replay.LightSpeechEventHandler;
import com.iflytek.elpmobile.pocketplayer.presenter.replay.ReplayQuestionEventHandler;
import com.iflytek.elpmobile.pocketplayer.presenter.room.IReplayRoom;
import com.iflytek.elpmobile.pocketplayer.presenter.room.LiveRoomPresenter;
import com.iflytek.elpmobile.pocketplayer.record.OperateRecordUtils;
import com.iflytek.elpmobile.pocketplayer.util.FullScreenUtils;
import com.iflytek.elpmobile.pocketplayer.util.KDKTCommonToast;
import com.iflytek.elpmobile.pocketplayer.util.OSUtils;
import com.iflytek.elpmobile.pocketplayer.util.Utils;
import com.iflytek.elpmobile.pocketplayer.util.screencapture.KDKTScreenCapture;
import com.iflytek.elpmobile.pocketplayer.view.ArrowView;
import com.iflytek.elpmobile.pocketplayer.view.KDKTExceptionalPromptView;
import com.iflytek.elpmobile.pocketplayer.view.KDKTReplayQuestionsPopupWindow;
import com.iflytek.elpmobile.pocketplayer.view.KDKTTopicDialog;
import com.iflytek.elpmobile.pocketplayer.view.LargeSizeScreenView;
import com.iflytek.elpmobile.pocketplayer.view.MyReplayMoveView;
import com.iflytek.elpmobile.pocketplayer.view.SettingsPopupWindow;
import com.iflytek.elpmobile.pocketplayer.view.board.answersheet.KDKTAnswerSheetView;
import com.iflytek.elpmobile.pocketplayer.view.chart.ChartRecyclerView;
import com.iflytek.elpmobile.pocketplayer.view.chart.KDKTChartView;
import com.iflytek.elpmobile.pocketplayer.view.control.KDKTPlaySpeedPopupWindow;
import com.iflytek.elpmobile.pocketplayer.view.control.LiveFeedBackFragment;
import com.iflytek.elpmobile.pocketplayer.view.gesturescroll.GestureScrollDetector;
import com.iflytek.elpmobile.pocketplayer.view.knowledgemark.KDKTMarkPopupWindow;
import com.iflytek.elpmobile.pocketplayer.view.knowledgemark.KDKTMarkView;
import com.iflytek.elpmobile.pocketplayer.view.knowledgemark.MarksInfo;
import com.iflytek.elpmobile.pocketplayer.view.recordclass.integral.IntegralInterceptor;
import com.iflytek.elpmobile.pocketplayer.view.seekbar.TickSeekBar;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.example.widget.media.IjkVideoView;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 回放播放界面
 */
@SuppressWarnings("deprecation")
public class KDKTReplayActivity extends KDKTBaseActivity implements View.OnClickListener,
        TickSeekBar.OnTickSeekBarChangeListener, SettingsPopupWindow.ISettingPopListener, PlaybackActionHelper.OnPlaybackActionHelperListener, KDKTExceptionalPromptView.OnPromptClickListener {

    static {
        // Runs once when the class loads, before initView creates any IjkVideoView.
        // native_profileBegin is paired with native_profileEnd in releaseIjkPlayer.
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
    }

    /**
     * mLivingView always plays mLiveInfo and mBoardView always plays mBoardInfo.
     * initBoardAndVideoLayout can swap which container holds each one, but never their roles.
     */
    private IjkVideoView mLivingView;
    private IjkVideoView mBoardView;
    private View mVideoBackground;
    private ImageView mVideoLoading;
    private View mIvBack;
    private ImageView mBackButton;
    private TextView mTvTitle;
    private TickSeekBar mSbProgress;
    private ImageView mIvAction;
    private RelativeLayout mRlAction;
    private TextView mTvProgressNow;
    private TextView mTvProgressTotal;
    /**
     * isPause is set by pause and stop and cleared by bufferPlay. The buffering-end handlers
     * resume playback only while it is false.
     */
    private boolean isPause = false;
    /**
     * Set only by stop(). While it is set, bufferPlay rewinds the live player to 0, and both info
     * listeners do nothing except dismiss loading.
     */
    private boolean isStop = false;
    /**
     * The live player position in milliseconds, refreshed on each progress tick. Added to
     * mLiveInfo.startTime it gives the absolute timestamp used by the action helper, the chart and
     * knowledge marks.
     */
    private long mNow;
    /**
     * When either buffering flag is true, both players stay paused. Playback resumes only when
     * both are false and the user has not paused.
     */
    private boolean isBoardBuffing = false;
    private boolean isViewBuffing = false;
    private SettingsPopupWindow mRightControlPopWindow;// 右边整个弹窗区域
    private View mVForClick;// 点击事件封装到view
    /**
     * Built inside dynamicSetting's first-layout callback, so it is null until the first layout
     * pass. Its constructor also assigns most control fields of the activity, such as mSbProgress,
     * mIvAction and tvSpeed.
     */
    private ShadowPopupWindow mSettingsPopupWindow;// 进度条、暂停/播放、time
    /**
     * Set in videoPrepared from the live player's duration in milliseconds. It is the divisor for
     * every percent and time conversion on the seek bar.
     */
    private long mDuration;
    /**
     * Resume position in milliseconds, read from preferences in alignPosition and used by the
     * first seek of both players. stop() resets it to 0.
     */
    private int mPlayTime = 0;

    /**
     * Used only when mDiff is negative. It makes the board seek happen once after the live
     * position passes the board's start. Clearing it while the live position is still before that
     * point lets a backward seek trigger the board seek again.
     */
    private boolean mSeekTo = false;
    /**
     * Becomes false after the first stop(). From then on, updateProgress may re-seek the board
     * when the live position returns to 0.
     */
    private boolean isFirstPlay = true;
    /**
     * mLiveInfo.startTime minus mBoardInfo.startTime, in milliseconds. Positive means the board
     * stream began earlier, so board position = live position + mDiff.
     */
    private int mDiff;
    private View mIndicatorView;
    private ArrowView mArrowView;
    private TextView mProgressTextView;
    private KDKTManager.ReplayInfo mBoardInfo, mLiveInfo;
    /**
     * Preference key built from user id, room id and attach id, so each recording keeps its own
     * resume point.
     */
    private String mVideoKey;
    private View mRootPopView;// popwindow根节点
    private View mSetting;
    private View mLaodingLayout;
    private KDKTExceptionalPromptView mPromptView;

    /**
     * True until the initial loading layout is dismissed for the first time. While it is true,
     * showVideoLoading does not show the popup spinner.
     */
    private boolean isAlign = true;
    private PlaybackActionHelper mPlaybackActionHelper;
    /**
     * Makes the positive-offset board seek happen once. It is shared by boardPrepared and
     * updateProgress, and stop() resets it.
     */
    private boolean isBoardSeek = false;
    private List<PlaybackBaseActionInfo> mActionList;
    private RelativeLayout mRlSetting;
    /**
     * Set when the board stream ends while playback is not stopped. bufferPlay then leaves the
     * board alone instead of restarting it.
     */
    private boolean isBoardCompleted = false;
    private KDKTAnswerSheetView mKDKTAnswerSheetView;
    private View mAnswerQuestionView;
    /**
     * Captured in the first-layout callback. onChartSwitcher rewrites its width and height to
     * switch between normal and full-board sizes.
     */
    private LinearLayout.LayoutParams mBoardParams;
    private FrameLayout mBoardLayout,mBoardContainer,mVideoContainer;
    private ViewGroup mVideoAndChartLayout;
    private KDKTTopicDialog mTopicDialog;
    private KDKTChartView mChartView;
    /**
     * Remembered so that closing the chart restores the video render view only if the user has not
     * switched video off.
     */
    private boolean isVideoOpen = true;
    /**
     * Heartbeat message. Each time it is handled, it polls the presenter and schedules itself
     * again.
     */
    private final int MSG_HEAER_BEAT = 0x01;//心跳包发送
    private final int MSG_UPDATE_PROGRESS = 0x00;//播放进度更新,每秒更新
    private final int MSG_DISMISS_SPEED_PROMPT = 0x02;//隐藏播放倍速提示
    /**
     * Main-looper handler for short delayed resets: the screenshot button re-enable and the mark
     * cooldown. onDestroy clears it.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private ImageView mIvScreenCapture;
    private TextView tvQuestions;
    private TextView tvSpeed;
    private KDKTMarkView mMarkView;
    private FrameLayout mSeekBarContainer;
    /**
     * Filled by setSeekBar. Each entry's index equals the tag on its point view, and click
     * handlers use that tag to look the entry up.
     */
    private List<TickSeekBar.TickData> tickDataList = new ArrayList<>();
    private KDKTReplayQuestionsPopupWindow mReplayQuestionsPopupWindow;
    private FrameLayout mFlScreenCapture; // 截屏动画的整体布局
    private LiveRoomPresenter mPresenter;
    private long mStartLoginTime = 0L;
    /**
     * True while the live view sits in the video container and the board view in the board
     * container. Flipped by every swap.
     */
    private boolean isNormalLayout = true;
    private KDKTReplayEventDispatcher mEventDispatcher;//事件分发器
    private KDKTPlaySpeedPopupWindow mPlaySpeedPopupWindow;
    private TextView tvSpeedPrompt;//倍速播放提示
    /**
     * Sent to both players and to the action helper. It also divides the progress-tick delay, so
     * the UI refreshes in step with playback speed.
     */
    private float mCurrentSpeed = 1.0f;
    private MyReplayMoveView mMyReplayMoveView;
    /**
     * Registered with RequestCommonParams in initView and removed in onDestroy.
     */
    private ResponseInterceptor mIntegralInterceptor; //积分拦截器

    @SuppressLint("HandlerLeak")
    private Handler mProgressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_HEAER_BEAT) {
                if (mPresenter != null) {
                    mPresenter.pollWatchVod();
                }
                // Runs even when the presenter is null, so once alignPosition has started the
                // heartbeat it keeps going until releaseIjkPlayer removes all messages.
                mProgressHandler.sendEmptyMessageDelayed(MSG_HEAER_BEAT,
                        KDKTManager.getInstance().vodHeartBeatInterval * 1000);
            } else if (msg.what == MSG_UPDATE_PROGRESS) {
                updateProgress();
            } else if (msg.what == MSG_DISMISS_SPEED_PROMPT && tvSpeedPrompt != null) {
                tvSpeedPrompt.setVisibility(View.GONE);
            }
        }
    };

    /**
     * 调整指示箭头位置
     * */
    private void adjustArrow(float positionX) {
        // Shifts the indicator arrow so it keeps pointing at the tick when the bubble is pushed
        // against a screen edge. Example: bubble width 200 (half 100), indicator x 10, positionX
        // 30. Then 40 < 100, so the left margin becomes -(100 - 10 - 30) = -60.
        if (mSbProgress != null) {
            int x = mSbProgress.getIndicatorScreenX();
            if (x + positionX < mIndicatorView.getMeasuredWidth() / 2) {
                setMargin(mArrowView, -(int)(mIndicatorView.getMeasuredWidth() / 2 - x - positionX), -1, -1, -1);
            } else if (mSbProgress.getWindowWidth() - x - positionX < (mIndicatorView.getMeasuredWidth() / 2)) {
                setMargin(mArrowView, (int) (mIndicatorView.getMeasuredWidth() / 2 - (mSbProgress.getWindowWidth() - x - positionX)), -1, -1, -1);
            } else {
                // Clears all four margins, which centres the arrow again when neither edge is
                // near.
                setMargin(mArrowView, 0, 0, 0, 0);
            }
        }
    }

    private void alignPosition() {
        // Example: live starts at 10_005_000 and board at 10_000_000, so mDiff is 5000 and the
        // board must run 5 s ahead of the live position. The int cast assumes the two start times
        // are close together.
        mDiff = (int) (mLiveInfo.startTime - mBoardInfo.startTime);

        if (!TextUtils.isEmpty(mLiveInfo.url)) {
            mLivingView.setVideoPath(mLiveInfo.url);
        }
        // Live stream completion counts as the end of the whole replay. stop(true) pauses both
        // players and resets the alignment flags.
        mLivingView.setOnCompletionListener(iMediaPlayer -> stop(true));

        if (!TextUtils.isEmpty(mBoardInfo.url)) {
            mBoardView.setVideoPath(mBoardInfo.url);
        }
        // A board that finishes early is only recorded, so bufferPlay stops restarting it while
        // the live stream keeps playing.
        mBoardView.setOnCompletionListener(iMediaPlayer -> {
            if (!isStop) {
                isBoardCompleted = true;
            }
        });

        // The chart converts message times relative to the live start, so it gets the same base as
        // mNow.
        mChartView.setReplayStartTime(mLiveInfo.startTime);

        // If the manager does not already hold the role types, the assistant list is requested
        // from the presenter; otherwise the replay chart is initialised at once.
        if (!KDKTManager.getInstance().isContainsRoleType){
            mPresenter.getAssistantList(KDKTManager.getInstance().userId,KDKTManager.getInstance().roomId,false);
        } else {
            KDKTIMManager.getInstance().sendInitReplayChartsEvent(null);
        }
        // The heartbeat only starts here, after the presenter has reported a successful entry.
        mProgressHandler.sendEmptyMessage(MSG_HEAER_BEAT);
        // The key has to exist before getPlayTime reads it on the next line.
        mVideoKey = KDKTManager.getInstance().userId + KDKTManager.getInstance().roomId+KDKTManager.getInstance().roomAttachId;
        mPlayTime = getPlayTime();

    }

    private boolean isVideoAlready = false;
    private boolean isBoardAlready = false;

    /**
     * Called from both prepared callbacks, so it runs twice. The show-then-dismiss pair leaves the
     * spinner hidden while still letting showProgress post the popup window and place seek-bar
     * ticks.
     */
    private void allPrepared() {
        mSettingsPopupWindow.showProgress(mParent);
        mSettingsPopupWindow.dismissProgress();
        // Playback starts only after the second stream reports ready. The helper's clock is then
        // set to the absolute live time and current speed.
        if (isVideoAlready && isBoardAlready) {
            dismissVideoLoading(false);
            play();
            mPlaybackActionHelper.updatePlaybackParams(mNow + mLiveInfo.startTime, mCurrentSpeed);
        }
    }

    /**
     * Clears the board flag. Playback resumes only if the live player is not buffering too and the
     * user has not paused.
     */
    private void boardBuffingEnd(BuffingType type) {
        isBoardBuffing = false;
        dismissVideoLoading(false);
        if (!isViewBuffing && !isBoardBuffing && !isPause) {
            play();
            mPlaybackActionHelper.updatePlaybackParams(mNow + mLiveInfo.startTime, mCurrentSpeed);
        }
    }

    /**
     * Pauses both players, not just the board, so neither drifts ahead while the other loads.
     */
    private void boardBuffingStart(BuffingType type) {
        isBoardBuffing = true;
        buffing();
        showVideoLoading();
    }

    /**
     * Handles only the first prepared notice. For a negative mDiff, the board stays paused until
     * the live position reaches the board's start. For a positive mDiff, the board seeks ahead and
     * the live player waits.
     */
    private void boardPrepared(IMediaPlayer iMediaPlayer) {
        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.PLAYBACK.type, "board onPrepared");
        if (!isBoardAlready) {
            isBoardAlready = true;
            if (mDiff < 0) {
                if (mNow < Math.abs(mDiff)) {
                    if (mBoardView.isPlaying()) {
                        mBoardView.pause();
                    }
                }
            } else if (mDiff > 0) {
                if (!isBoardSeek) {
                    isBoardSeek = true;
                    int playTime;
                    // Clamps to one millisecond before the board's end. Example: duration 60000,
                    // mPlayTime 58000, mDiff 5000 gives 63000, so the seek goes to 59999.
                    if (mPlayTime + mDiff > (int) mBoardInfo.duration) {
                        playTime = (int) mBoardInfo.duration - 1;
                    } else {
                        playTime = mPlayTime + mDiff;
                    }
                    mBoardView.seekTo(playTime);
                    // The live player is held until allPrepared calls play(), which starts both
                    // together after the board seek.
                    mLivingView.pause();
                }
            }
            allPrepared();
        }
    }

    private void bufferPlay() {
        // After a stop, resuming restarts the live stream from the beginning.
        if (isStop) {
            mLivingView.seekTo(0);
        }

        if (!mLivingView.isPlaying()) {
            mLivingView.start();
        }

        if (!mBoardView.isPlaying()) {
            // A board that has already completed is not restarted. This keeps it from looping
            // while the longer live stream continues.
            if (!isBoardCompleted) {
                mBoardView.start();
            }
        }
        if (mIvAction != null) {
            mIvAction.setImageDrawable(getResources().getDrawable(R.drawable.kdkt_zb_pause));
        }
        isPause = false;
        isStop = false;
    }

    /**
     * 缓冲中
     */
    private void buffing() {
        // Both players pause together during buffering, so the offset between them does not
        // change.
        mLivingView.pause();
        mBoardView.pause();
    }

    private void dismissTick() {
        if (mIndicatorView != null) {
            mIndicatorView.setVisibility(View.GONE);
        }
    }
    /**
     * The popup spinner is hidden only when neither stream is buffering. The first time both are
     * clear while isAlign is set, the initial loading screen is closed, and it never reopens
     * through this path. The boolean parameter is not read.
     */
    private void dismissVideoLoading(boolean s) {
        if (!isBoardBuffing && !isViewBuffing) {
            if (mSettingsPopupWindow != null) {
                if (mSettingsPopupWindow.isProgresslShown()) {
                    mSettingsPopupWindow.dismissProgress();
                }
            }
        }

        if (!isBoardBuffing && !isViewBuffing && isAlign) {
            if (mLaodingLayout.isShown()) {
                dissmissLoadingView(true);
                isAlign = false;
            }
        }
    }

    /**
     * Clears isBlockSetting so gestures work again. On success it records the time since
     * mStartLoginTime as a local or online login, and makes the player tree visible. With false,
     * as from onDestroy and promptClick, it only dismisses the prompt.
     */
    private void dissmissLoadingView(boolean success) {
        isBlockSetting = false;
        if (mPromptView != null) {
            if(success){
                if (isLocalPlay()) {
                    OperateRecordUtils.playbackLocalLogin(OperateRecordUtils.LoginType.SUCCESS, System.currentTimeMillis() - mStartLoginTime);
                } else {
                    OperateRecordUtils.playbackOnlineLogin(OperateRecordUtils.LoginType.SUCCESS, System.currentTimeMillis() - mStartLoginTime);
                }
                mParent.setVisibility(View.VISIBLE);
            }
            mPromptView.dismiss();
        }
    }

    private View mParent;

    /**
     * Waits for the first global layout so screenSizeAdapter, from the base activity, sees real
     * sizes. The listener removes itself first, so the three popups are created exactly once.
     */
    private void dynamicSetting() {

        mBoardLayout = (FrameLayout) findViewById(R.id.whiteboard_layout);
        mBoardLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver
                .OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mBoardLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                mBoardParams = (LinearLayout.LayoutParams) mBoardLayout.getLayoutParams();
                screenSizeAdapter(mBoardLayout,mBoardContainer,mVideoAndChartLayout,mVideoContainer);
                // Right inset for the side popups: half the space left beside the board and right
                // column, rounded up, plus rightX. Example: screenW 2340, boardX 1600, rightX 640
                // gives 100/2 = 50, so right is 690.
                int right = (int) Math.ceil((screenW - boardX - rightX) / 2.0f) + rightX;
                mRightControlPopWindow = new SettingsPopupWindow(KDKTReplayActivity.this, screenH, right);
                mRightControlPopWindow.setAnimationStyle(R.style.popupAnimation);
                mRightControlPopWindow.setSettingPopListener(KDKTReplayActivity.this);
                int rw = (screenW - boardX - rightX) / 2;
                int pw;
                // Side padding for the control bar: half the free width, less one px50 dimension
                // when the half is larger than it. Example: a half of 80 against px50 = 50 gives
                // 30.
                if (rw > getResources().getDimension(R.dimen.px50)) {
                    pw = rw - (int) getResources().getDimension(R.dimen.px50);
                } else {
                    pw = rw;
                }
                mPlaySpeedPopupWindow = new KDKTPlaySpeedPopupWindow(KDKTReplayActivity.this,screenH,right);
                // Choosing a speed closes the speed popup, shows the label, applies the speed to
                // both players and the helper, and shows the timed prompt.
                mPlaySpeedPopupWindow.setPlaySpeedCallback((speed,content) -> {
                    if(mPlaySpeedPopupWindow != null && mPlaySpeedPopupWindow.isShowing()){
                        mPlaySpeedPopupWindow.dismiss();
                    }
                    tvSpeed.setText(content);
                    setSpeed(speed);
                    showPlaySpeedPrompt(speed);
                });
                mSettingsPopupWindow = new ShadowPopupWindow(KDKTReplayActivity.this, pw, screenH);
                ChartRecyclerView rvChart = findViewById(R.id.rv_chart);
                if(rvChart != null){
                    // The chart list receives the popup's full-screen gesture view, which the
                    // popup constructor has just created.
                    rvChart.setLargeSizeScreenView(mSettingsPopupWindow.mLargeSizeScreenView);
                }
            }
        });
    }

    /**
     * Returns 0 when no position has been saved for mVideoKey, so a first visit starts at the
     * beginning.
     */
    private int getPlayTime() {
        SharedPreferences sp = getSharedPreferences("kdkt_play_time", MODE_PRIVATE);
        return sp.getInt(mVideoKey, 0);
    }


    /**
     * 切换布局
     * */
    private void initBoardAndVideoLayout(boolean isChanged){
        // With false, which initView uses once, it only looks up the views and tells both players
        // not to use MediaCodec. With true, it swaps the two players between containers.
        if(!isChanged){
            mLivingView = (IjkVideoView) findViewById(R.id.replay_live_view);
            mBoardView = (IjkVideoView) findViewById(R.id.replay_board_view);
            mBoardView.setCanUsingMediaCodec(false);
            mLivingView.setCanUsingMediaCodec(false);
            mVideoBackground = findViewById(R.id.video_background);
            mVideoLoading = (ImageView) findViewById(R.id.video_loading);
        } else {
            if(isNormalLayout){
                isNormalLayout = false;
                // Each view is removed before it is added to the other container, because a view
                // can have only one parent. Index 0 places it beneath the container's other
                // children.
                mVideoContainer.removeView(mLivingView);
                mBoardContainer.removeView(mBoardView);
                mVideoContainer.addView(mBoardView,0);
                mBoardContainer.addView(mLivingView,0);
            } else {
                isNormalLayout = true;
                mVideoContainer.removeView(mBoardView);
                mBoardContainer.removeView(mLivingView);
                mVideoContainer.addView(mLivingView,0);
                mBoardContainer.addView(mBoardView,0);
            }
        }
    }


    /**
     * 初始化事件分发器
     */
    private void initEventDispatcher() {
        // Each handler is registered with the event codes it receives from onPlaybackAction. The
        // dispatcher calls start or over on the HandleCallBack.
        mEventDispatcher = new KDKTReplayEventDispatcher();
        mEventDispatcher.registerEventHandler(new AnswerSheetEventHandler(new HandleCallBack<AnswerSheet>() {
            @Override
            public void over(boolean isFinish) {
                if (mKDKTAnswerSheetView != null) {
                    // A finished sheet that is on screen shows its end state. Otherwise the
                    // over-dialog is closed and the sheet hidden.
                    if (isFinish && mKDKTAnswerSheetView.isShown()) {
                        mKDKTAnswerSheetView.overSingleSheet();
                    } else {
                        mKDKTAnswerSheetView.dismissOverDialog();
                        mKDKTAnswerSheetView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void start(AnswerSheet sheet) {
                if (mKDKTAnswerSheetView != null) {
                    mKDKTAnswerSheetView.setupAnswerSheet(sheet);
                }
            }
        }), 501, 502);


        mEventDispatcher.registerEventHandler(new ReplayQuestionEventHandler(new HandleCallBack<KDKTCommandQuestionObject>() {
            @Override
            public void over(boolean isFinish) {
                if (mTopicDialog != null) {
                    // A finished question dismisses the dialog with state loss allowed. An
                    // unfinished one closes all its dialogs. Either way the answer entry button is
                    // hidden.
                    mTopicDialog.overAnswerQuestion(isFinish);
                    if (isFinish) {
                        mTopicDialog.dismissAllowingStateLoss();
                    } else {
                        mTopicDialog.dismissAllDialogs();
                    }
                }
                setAnswerView(false);
            }

            @Override
            public void start(KDKTCommandQuestionObject question) {
                if (question == null) {
                    return;
                }
                // For H5 homework, the stored replay answer info is cleared first, so answers from
                // an earlier question are not carried over.
                if (question.isH5Homework()) {
                    // (h5homework) 清空答案记录
                    KdktSdkPluginManager.getInstance().setReplayJsAnswerInfo(null);
                }
                // The dialog is placed at the right column's offset, and the control bar is closed
                // so it does not cover the dialog.
                mTopicDialog = KDKTTopicDialog.show(getSupportFragmentManager(), question, boardX + rightX, rightY);
                if (mSettingsPopupWindow != null&&mSettingsPopupWindow.isControllShown()) {
                    mSettingsPopupWindow.dismissControl();
                }
            }

        }), 301, 302, 401, 402, 307, 308);



        mEventDispatcher.registerEventHandler(new LightSpeechEventHandler(new HandleCallBack<PlaybackBaseActionInfo.QuestionBean>() {
            @Override
            public void over(boolean isFinish) {
                KDKTIMManager.getInstance().sendMscEventEnd(isFinish);
            }

            @Override
            public void start(PlaybackBaseActionInfo.QuestionBean questionInfo) {
                // The start event is sent only when the question has a serial number. Both status
                // fields start at 0.
                if (!TextUtils.isEmpty(questionInfo.getSerialNumber())) {
                    LightMSCInfo info = new LightMSCInfo();
                    info.serialNumber = questionInfo.getSerialNumber();
                    info.publishStatus = 0;
                    info.answerStatus = 0;

                    KDKTIMManager.getInstance().sendMscEventStart(info);
                }
            }
        }), 403, 404);
    }

    private boolean isLocalPlay() {
        // True only when both the live and board infos exist and both are marked local. This picks
        // local or online login logging and skips the network check when seeking.
        if (mLiveInfo != null && mBoardInfo != null && mBoardInfo.isLocal && mLiveInfo.isLocal) {
            return true;
        }
        return false;
    }

    /**
     * Formats milliseconds as mm:ss with zero padding. Minutes are not capped at 59. Example:
     * 125000 gives sec 125, min 2, sec 5, so "02:05"; 3723000 gives "62:03".
     */
    private String ms2min(long milliSeconds) {

        long sec = milliSeconds / (1000);
        long min = sec / 60;
        sec = sec % 60;
        String minS, secS;
        if (min < 10) {
            minS = "0" + min;
        } else {
            minS = String.valueOf(min);
        }
        if (sec < 10) {
            secS = "0" + sec;
        } else {
            secS = String.valueOf(sec);
        }
        return minS + ":" + secS;
    }


    private void pause() {
        try {
            // Pending action tasks are removed, so no timed event fires while paused. play() paths
            // reschedule them through updatePlaybackParams.
            if (mPlaybackActionHelper != null) {
                mPlaybackActionHelper.removeTask();
            }
            if (mBoardView != null) {
                mBoardView.setCurrentState(4);
                mBoardView.pause();
            }
            if (mLivingView != null) {
                mLivingView.setCurrentState(4);
                mLivingView.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (mSettingsPopupWindow != null) {
            mSettingsPopupWindow.dismissProgress();
        }
        if (mIvAction != null) {
            mIvAction.setImageDrawable(getResources().getDrawable(R.drawable.kdkt_zb_play));
        }
        isPause = true;
        // Removing the progress message ends the one-second tick loop until play() calls
        // updateProgress again.
        if (null != mProgressHandler) {
            mProgressHandler.removeMessages(MSG_UPDATE_PROGRESS);
        }
    }


    private void play() {
        // bufferPlay starts the players, and updateProgress runs one tick at once, which also
        // restarts the loop.
        bufferPlay();
        updateProgress();
    }

    private void prepareVideoAndWhiteBoard() {
        mLivingView.setOnInfoListener((iMediaPlayer, what, extra) -> {
            // After a stop, every info event from either player only dismisses loading, so late
            // buffering or prepared notices cannot restart anything.
            if(isStop){
                dismissVideoLoading(true);
                return false;
            }
            switch (what) {
                case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                    // On the first video frame, the placeholder background and loading image are
                    // hidden.
                    mVideoBackground.setVisibility(View.GONE);
                    mVideoLoading.setVisibility(View.GONE);
                    break;
                case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                    videoBuffingStart(BuffingType.INFO);
                    break;
                case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                    videoBuffingEnd(BuffingType.INFO);
                    break;
                // 播放器通知的准备完成信息
                case 10007:
                    videoPrepared(iMediaPlayer);
                    break;
            }
            return false;
        });
        mBoardView.setOnInfoListener((iMediaPlayer, what, extra) -> {
            if(isStop){
                dismissVideoLoading(true);
                return false;
            }
            switch (what) {
                case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                    // On the first board frame, the over_flow cover view is hidden.
                    View vFirst = findViewById(R.id.over_flow);
                    vFirst.setVisibility(View.GONE);
                    break;
                case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                    boardBuffingStart(BuffingType.INFO);
                    break;
                case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                    boardBuffingEnd(BuffingType.INFO);
                    break;
                // 播放器通知的准备完成信息
                case 10007:
                    boardPrepared(iMediaPlayer);
                    break;
            }
            return false;
        });

        // Board errors are ignored here. Only live player errors change the screen.
        mBoardView.setOnErrorListener((iMediaPlayer, what, extra) -> false);

        mLivingView.setOnErrorListener((iMediaPlayer, what, extra) -> {
            KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.PLAYBACK.type, " onError---->");
            // With no network, the retry prompt is shown, both players are paused and the control
            // bar is closed.
            if (!OSUtils.isNetworkAvailable(KDKTReplayActivity.this)) {
                showRefreshView("加载失败，请检查网络连接并重试");
                mLivingView.setCurrentState(4);
                mBoardView.setCurrentState(4);
                pause();
                if (mSettingsPopupWindow != null && mSettingsPopupWindow.isControllShown()) {
                    mSettingsPopupWindow.dismissControl();
                }
            }
            // mProgress is the last seek-bar percent from onProgressChanged. An error at 99% or
            // more is treated as the end of playback.
            if (mProgress >= 99) {
                mLivingView.resume();
                mBoardView.resume();
                stop(true);
            }
            return false;
        });
    }


    private void releaseIjkPlayer() {
        try {
            // Messages are removed first, so no tick or heartbeat runs against players that are
            // being released.
            mProgressHandler.removeCallbacksAndMessages(null);

            if (mLivingView != null) {
                mLivingView.stopPlayback();
                mLivingView.stopBackgroundPlay();
                mLivingView.release(true);
            }
            if (mBoardView != null) {
                mBoardView.stopPlayback();
                mBoardView.stopBackgroundPlay();
                mBoardView.release(true);
            }
            IjkMediaPlayer.native_profileEnd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void savePlayTime() {
        if (mSbProgress != null) {
            // Converts the seek-bar percent back to milliseconds. Example: progress 40 with
            // mDuration 600000 gives 240000.
            mPlayTime = mSbProgress.getProgress() * (int) mDuration / 100;
            SharedPreferences sp = getSharedPreferences("kdkt_play_time", MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt(mVideoKey, mPlayTime);
            // commit() writes synchronously, so the value is stored before onPause returns.
            editor.commit();
        }
    }

    /**
     * 屏幕截图
     */
    private void screenCapture() {
        // The button is disabled for 3 s, so repeated taps cannot start overlapping captures.
        mIvScreenCapture.setEnabled(false);
        if (mHandler != null) {
            mHandler.postDelayed(() -> mIvScreenCapture.setEnabled(true), 3000);
        }
        getScreenCapture()
                .setSimpleScreenCaptureCallback(new KDKTScreenCapture.SimpleOnScreenCaptureCallback() {
                    @Override
                    public void onStartScreenCapture() {
                        // 开启截屏动画
                        startScreenCaptureAnimation();
                    }
                });
        getScreenCapture()
                .startScreenCapture(KDKTReplayActivity.this);
    }

    /**
     * 截图动画
     */
    private void startScreenCaptureAnimation() {
        // A 200 ms fade from 0.2 to full opacity on the capture overlay, which is hidden again
        // when the animation ends.
        AlphaAnimation animation = new AlphaAnimation(0.2f, 1.0f);
        animation.setDuration(200);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mFlScreenCapture.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mFlScreenCapture.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mFlScreenCapture.setVisibility(View.VISIBLE);
        mFlScreenCapture.startAnimation(animation);
    }

    private void seekAndPlay(int time) {
        // Returns without seeking until the board info is known or while the activity is
        // finishing.
        if (mBoardInfo == null) {
            return;
        }
        if (isFinishing()) {
            return;
        }
        mLivingView.seekTo(time);

        int playTime;
        // The board target is the live target plus mDiff, clamped one millisecond before the
        // board's end. Example: time 30000, mDiff 5000, board duration 120000 gives 35000.
        if (mDiff + time > (int) mBoardInfo.duration) {
            playTime = (int) mBoardInfo.duration - 1;
        } else {
            playTime = mDiff + time;
        }
        mBoardView.seekTo(playTime);

        // play() starts both players and restarts the tick loop at the new position.
        play();
        sendMsgToControl();
    }

    /**
     * 设置外边距，-1 表示保留原值
     */
    private void setMargin(View view, int left, int top, int right, int bottom) {
        // Only views with MarginLayoutParams are changed. Other views are left as they are.
        if (view == null) {
            return;
        }
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            lp.setMargins(left == -1 ? lp.leftMargin : left, top == -1 ? lp.topMargin : top,
                    right == -1 ? lp.rightMargin : right, bottom == -1 ? lp.bottomMargin : bottom);
            view.requestLayout();
        }
    }

    /**
     * Returns the attach id and the watched percent to the caller, then always finishes. Example:
     * mNow 90000 and mDuration 600000 give "15". A zero duration throws ArithmeticException, which
     * is caught, and finish() still runs.
     */
    private void setResultOnFinish() {
        try {
            Intent intent = new Intent();
            intent.putExtra("id", KDKTManager.getInstance().roomAttachId);
            String percent = String.valueOf(((mNow * 100) / mDuration));
            intent.putExtra("percent", percent);
            setResult(RESULT_OK, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        finish();
    }

    private boolean isInitPoint = false;

    /**
     * 设置进度条上的事件打点
     */
    private void setSeekBar() {
        // Runs only once the seek bar has a measured length. The flag is set whether or not
        // actions have arrived, and callers skip this method from then on.
        float length = mSbProgress.getSeekLength();
        if (length > 0) {
            isInitPoint = true;
            if (mActionList != null && mActionList.size() > 0) {
                int index = 0;
                for (PlaybackBaseActionInfo actionInfo : mActionList) {
                    // 过滤结束标记
                    if (actionInfo.getEventCode() % 2 != 0) {
                        // Example: an event 60000 ms after the live start, with mDuration 600000,
                        // gives loc 10, meaning 10% of the bar.
                        long time = actionInfo.getEventTimestamp() - mLiveInfo.startTime;
                        int loc = (int) ((time / (double) mDuration) * 100);
                        TickSeekBar.TickData tickDataItem = new TickSeekBar.TickData(loc, R.color.color_FFFFFF,
                                TextUtils.isEmpty(actionInfo.getEventDesc()) ?
                                        "我是描述信息" : actionInfo.getEventDesc(), time);

                        // The tag is the index into tickDataList. Because index and the list both
                        // advance only for kept events while the container exists, tags match list
                        // positions.
                        View v = View.inflate(this, R.layout.kdkt_zb_seekbar_point, null);
                        v.setTag(index);
                        index++;
                        if (mSeekBarContainer != null) {
                            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                            lp.gravity = Gravity.CENTER_VERTICAL;

                            // The point is placed at its percent of the bar length plus the bar's
                            // left padding, minus px5 to centre the dot. Example: length 800, loc
                            // 10, padding 20 gives 20 + 80 - px5.
                            lp.leftMargin = (int) (mSbProgress.getmPaddingLeft() + ((int)length * loc / 100) - getResources().getDimension(R.dimen.px5));
                            tickDataItem.x = lp.leftMargin;
                            tickDataList.add(tickDataItem);
                            mSeekBarContainer.addView(v, lp);

                            // Tapping a point shows its description in the indicator and stores
                            // its event time as the indicator tag, which the indicator's own click
                            // uses to seek. The indicator is then centred over the point.
                            v.setOnClickListener(v1 -> {
                                int pos = (int) v1.getTag();
                                TickSeekBar.TickData tickData = tickDataList.get(pos);
                                refreshProgressText(tickData.descString);
                                if (mIndicatorView != null) {
                                    float location = mSbProgress.getSeekBlockLength() * tickData.location + mSbProgress.getmPaddingLeft() + getResources().getDimension(R.dimen.px5);
                                    mIndicatorView.setTag(tickData.eventTime);
                                    mIndicatorView.measure(0, 0);
                                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mSeekBarContainer.getLayoutParams();
                                    int left = (int) (location - (mIndicatorView.getMeasuredWidth() / 2.0f)) + params.leftMargin;
                                    setMargin(mIndicatorView, left, 0, 0, 0);
                                    mIndicatorView.setVisibility(View.VISIBLE);
                                    adjustArrow(location);
                                }
                            });
                        }

                    }
                }
            }
        }
    }

    private void setSpeed(float speed) {
        // Applied to both players and the action helper at once, so events stay in time with the
        // new rate.
        mCurrentSpeed = speed;
        mLivingView.setSpeed(mCurrentSpeed);
        mBoardView.setSpeed(mCurrentSpeed);
        mPlaybackActionHelper.updatePlaybackParams(mNow + mLiveInfo.startTime, mCurrentSpeed);
    }


    private void setSystemUiVisibilityAndFullScreen() {
        // 屏幕保持常亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // 全屏状态隐藏状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        getWindow().setAttributes(lp);
    }

    /**
     * 倍速播放提醒
     */
    private void showPlaySpeedPrompt(float speed) {
        // Any earlier pending hide is removed before a new one is posted 3 s ahead. With quick
        // changes, the prompt stays until 3 s after the last change.
        tvSpeedPrompt.setText(String.format(getResources().getString(R.string.kdkt_zb_play_speed_prompt), speed + ""));
        tvSpeedPrompt.setVisibility(View.VISIBLE);
        tvSpeedPrompt.clearAnimation();

        Animation animation = AnimationUtils.loadAnimation(this,R.anim.kdkt_zb_play_speed_prompt);
        tvSpeedPrompt.startAnimation(animation);
        if (mProgressHandler != null) {
            mProgressHandler.removeMessages(MSG_DISMISS_SPEED_PROMPT);
            mProgressHandler.sendEmptyMessageDelayed(MSG_DISMISS_SPEED_PROMPT, 3000);
        }
    }

    private boolean isBlockSetting = false;

    private void showRefreshView(String msg) {
        // isBlockSetting makes the gesture listener ignore touches until dissmissLoadingView
        // clears it. The prompt's button calls promptClick on this activity.
        isBlockSetting = true;
        if(mLaodingLayout != null){
            mLaodingLayout.setVisibility(View.VISIBLE);
        }
        if(mPromptView != null) {
            mPromptView.show(msg, R.drawable.kdkt_zb_excepion_network_error, "重试", this);
        }
    }

    /**
     * 设置 progress 加载
     */
    private void showVideoLoading() {
        // While the initial loading screen is up (isAlign), the popup spinner is not shown, so the
        // two loading views do not stack.
        if (mSettingsPopupWindow != null && !isAlign) {
            if (!mSettingsPopupWindow.isProgresslShown()) {
                mSettingsPopupWindow.showProgress(mParent);

                if (!isInitPoint) {
                    setSeekBar();
                }
            }
        }
        // Pending timed events are cancelled during buffering. The buffering-end paths reschedule
        // them with updatePlaybackParams.
        if(mPlaybackActionHelper != null){
            mPlaybackActionHelper.removeTask();
        }
    }

    /**
     * Resets every per-run alignment flag, so the next play re-seeks the board from scratch. The
     * progress loop is stopped and the play icon shown.
     */
    private void stop(boolean isTimePass) {
        if (mPlaybackActionHelper != null) {
            mPlaybackActionHelper.removeTask();
        }
        if(mSettingsPopupWindow != null){
            mSettingsPopupWindow.dismissProgress();
        }
        mPlayTime = 0;
        isStop = true;
        isPause = true;
        isBoardCompleted = false;
        isBoardSeek = false;
        isFirstPlay = false;
        mSeekTo = false;
        dismissVideoLoading(isTimePass);

        mLivingView.pause();
        mBoardView.pause();

        mIvAction.setImageDrawable(getResources().getDrawable(R.drawable.kdkt_zb_play));
        mProgressHandler.removeMessages(MSG_UPDATE_PROGRESS);
    }
    private boolean isMarking = false;

    private void updateChartList() {
        if (mLiveInfo == null) {
            return;
        }
        if (isFinishing()) {
            return;
        }
        // Sends the absolute current time, so the chart can show messages up to this point.
        KDKTIMManager.getInstance().sendUpdateChartViewEvent(mLiveInfo.startTime + mNow);
    }

    private void updateProgress() {
        // Removes a queued tick first, so calling this directly from play() does not leave two
        // loops running.
        mProgressHandler.removeMessages(MSG_UPDATE_PROGRESS);
        //取开始时间
        long timeStamp = System.currentTimeMillis();
        // The live player position drives everything in this tick. The board position is never
        // read.
        mNow = mLivingView.getCurrentPosition();
        if (mTvProgressNow != null) {
            mTvProgressNow.setText(ms2min(mNow));
        }
        updateSeekBar();
        updateChartList();

        if (mLiveInfo != null) {
            // Gives the helper the absolute time, so it can fire any actions due by now.
            mPlaybackActionHelper.setCurPlayTime(mNow + mLiveInfo.startTime);
            // After a completed run restarts from 0, a board that began earlier and ends later is
            // seeked to mDiff once.
            if (mNow == 0 && !isFirstPlay) {
                if (mDiff > 0 && mBoardInfo.endTime > mLiveInfo.endTime) {
                    if (!isBoardSeek) {
                        isBoardSeek = true;
                        mBoardView.seekTo(mDiff);
                    }
                }
            }
        }
        // 白板晚于视频开始：视频未播到白板起点前，白板保持暂停
        if (mDiff < 0 && mNow < Math.abs(mDiff)) {
            mSeekTo = false;
            if (mBoardView.isPlaying()) {
                mBoardView.pause();
            }
            // While the live position is before the board's start, the tick only keeps the board
            // paused and reschedules itself, skipping the checks below.
            long executionTime = System.currentTimeMillis() - timeStamp;
            long delayTime = 1000;
            mProgressHandler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, (long) (Math
                    .max(delayTime - executionTime, 0) * 1.0 / mCurrentSpeed));

            return;
        }

        // The first tick past the board's start seeks the board to mNow + mDiff and starts it.
        // Example: mDiff -8000 and mNow 8200 give board position 200.
        if (mDiff < 0 && mNow >= Math.abs(mDiff)) {
            if (!mSeekTo) {
                mSeekTo = true;
                mBoardView.seekTo((int) (mNow + mDiff));
                mBoardView.start();
            }
        }

        if (mDiff > 0) {
            // Until the positive-offset seek has been made, the live player is paused on each
            // tick. The seek itself waits until the board is prepared, and is clamped like
            // boardPrepared's seek.
            if (!isBoardSeek) {
                if (isBoardAlready) {
                    isBoardSeek = true;
                    if (mBoardInfo != null) {
                        int playTime;
                        if (mPlayTime + mDiff > (int) mBoardInfo.duration) {
                            playTime = (int) mBoardInfo.duration - 1;
                        } else {
                            playTime = mPlayTime + mDiff;
                        }
                        mBoardView.seekTo(playTime);
                    }
                }
                mLivingView.pause();
            }
        }

        //每秒更新一次
        long executionTime = System.currentTimeMillis() - timeStamp;
        long delayTime = 1000;

        // The tick aims for one second of media time. Example: execution 10 ms at speed 2.0 gives
        // (1000 - 10) / 2 = 495 ms.
        mProgressHandler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, (long) (Math.max(delayTime - executionTime, 0) * 1.0 / mCurrentSpeed));
    }

    private void updateSeekBar() {
        // Percent of duration played. Example: mNow 30000 and mDuration 120000 give 25.
        int value = (int) (1.0 * mNow / mDuration * 100);
        if (mSbProgress != null) {
            mSbProgress.setTickProgress(value);
        }
    }

    private void videoBuffingEnd(BuffingType type) {
        isViewBuffing = false;
        dismissVideoLoading(true);
        // The live flag has just been cleared, so this effectively checks the board flag and the
        // user's pause before resuming.
        if (!isViewBuffing && !isBoardBuffing && !isPause) {
            play();
            mPlaybackActionHelper.updatePlaybackParams(mNow + mLiveInfo.startTime, mCurrentSpeed);
        }
    }

    private void videoBuffingStart(BuffingType buffingVideo) {
        isViewBuffing = true;
        buffing();
        showVideoLoading();
    }

    /**
     * Handles only the first prepared notice.
     */
    private void videoPrepared(IMediaPlayer iMediaPlayer) {
        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.PLAYBACK.type, "video onPrepared");
        if (!isVideoAlready) {
            isVideoAlready = true;
            mDuration = iMediaPlayer.getDuration();
            if (mTvProgressTotal != null) {
                // If the player reports a duration of 0 or less, the total shown falls back to the
                // recorded live duration. mDuration itself keeps the player value.
                mTvProgressTotal.setText(ms2min(mDuration > 0 ? mDuration : mLiveInfo.duration));
            }
            // Jumps to the saved resume point before allPrepared starts playback.
            mLivingView.seekTo(mPlayTime);
            allPrepared();
        }
    }

    @Override
    public int bindLayout() {
        // Window flags are set before the layout is inflated, so the first frame is already full
        // screen.
        setSystemUiVisibilityAndFullScreen();
        FullScreenUtils.showFullScreen(getWindow());
        return R.layout.kdkt_zb_activity_replay;
    }

    @Override
    public void handleMessage(@NonNull UiMessageUtils.UiMessage message) {
        // Message id 200 carries text that is shown as a long toast, after which the replay
        // closes.
        if (message.getId() == 200) {
            Utils.showLong(message.getObject().toString());
            finish();
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        // Multi-window mode is refused: a toast is shown and the activity finishes before any
        // player or interceptor is set up.
        if (isMultiWindowMode()) {
            KDKTCommonToast.showShort(R.string.kdkt_zb_no_support_multi_window);
            finish();
            return;
        }

        KDKTManager.getInstance().getNotchInfo(this);
        // 添加积分拦截器，统一处理回放积分
        RequestCommonParams.addResponseInterceptor((mIntegralInterceptor = new IntegralInterceptor(mContext)));

        mBoardContainer = (FrameLayout) findViewById(R.id.board_container);
        mVideoContainer = (FrameLayout) findViewById(R.id.video_container);
        // Must run before the lines below, which read mBoardView's layout params.
        initBoardAndVideoLayout(false);
        mVideoAndChartLayout = (ViewGroup) findViewById(R.id.rl_right);
        mPromptView = (KDKTExceptionalPromptView) findViewById(R.id.prompt_view);
        // Shows the progress prompt while entering playback. Its onFinish hides the loading
        // layout.
        mPromptView.show(KDKTExceptionalPromptView.KDKTExceptionType.PROGRESS, R.string.kdkt_zb_loading_text,
                2000, false);
        mPromptView.setProgressUpdateListener(new KDKTExceptionalPromptView.OnPromptProgressUpdateListener() {
            @Override
            public void onProgressUpdate(int progress) {

            }

            @Override
            public void onFinish() {
                if(mLaodingLayout != null){
                    mLaodingLayout.setVisibility(View.GONE);
                }
            }
        });
        mFlScreenCapture = findViewById(R.id.fl_screen_capture);

        mParent = findViewById(R.id.replay_parent);
        mLaodingLayout = findViewById(R.id.laoding_layout);
        mBackButton = (ImageView) findViewById(R.id.back_button);
        mBackButton.setOnClickListener(this);


        mVForClick = findViewById(R.id.v_for_click);//区域点击
        // The click area and the move view are the same view. The popup constructor later gives it
        // the full-screen gesture view.
        mMyReplayMoveView = (MyReplayMoveView) mVForClick;

        mKDKTAnswerSheetView = (KDKTAnswerSheetView) findViewById(R.id.answer_sheet);
        mKDKTAnswerSheetView.setLive(false);
        mAnswerQuestionView = findViewById(R.id.replay_answer);
        mAnswerQuestionView.setOnClickListener(this);

        mChartView = (KDKTChartView) findViewById(R.id.chart_view);
        tvSpeedPrompt = (TextView) findViewById(R.id.tv_speed_prompt);
        tvSpeedPrompt.setVisibility(View.GONE);

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mBoardView.getLayoutParams();
        // Centres the board view in its frame.
        params.gravity = Gravity.CENTER;
        mBoardView.setLayoutParams(params);

        // Only registers the layout callback, so the popups do not exist yet when the lines below
        // run.
        dynamicSetting();
        mLiveInfo = KDKTManager.getInstance().getLiveVideo();
        mBoardInfo = KDKTManager.getInstance().getBoardVideo();
        // Listeners are attached before any video path is set in alignPosition, so no prepared or
        // buffering notice is missed.
        prepareVideoAndWhiteBoard();
        mReplayQuestionsPopupWindow = new KDKTReplayQuestionsPopupWindow(this);
        mReplayQuestionsPopupWindow.setOnSeekListener(new KDKTReplayQuestionsPopupWindow.OnSeekListener() {
            @Override
            public void onSeekQuestion(PlaybackBaseActionInfo actionInfo) {
                if (mReplayQuestionsPopupWindow != null && mReplayQuestionsPopupWindow.isShowing()) {
                    mReplayQuestionsPopupWindow.dismiss();
                }
                if (mLiveInfo == null||actionInfo ==null) {
                    return;
                }
                // Question jumps land 5 s before the event, never before 0. Example: an event
                // 65000 ms after the live start seeks to 60000, and one at 3000 seeks to 0.
                seekAndPlay(Math.max((int) (actionInfo.getEventTimestamp() - mLiveInfo.startTime) - 5 * 1000, 0));
            }

            @Override
            public void onSeekMark(MarksInfo.Mark mark) {
                if (mReplayQuestionsPopupWindow != null && mReplayQuestionsPopupWindow.isShowing()) {
                    mReplayQuestionsPopupWindow.dismiss();
                }
                if (mLiveInfo == null||mark ==null) {
                    return;
                }
                // Mark jumps go to the mark's exact time relative to the live start.
                seekAndPlay((int) (mark.markSiteTime - mLiveInfo.startTime));
            }
        });
        //初始化presenter
        mPresenter = new LiveRoomPresenter(KDKTReplayActivity.this, null);
        // mIReplayRoom receives the enter result. On success it sets up playback through
        // alignPosition.
        mPresenter.setIReplayRoom(mIReplayRoom);
        mPresenter.enterPlayback();
        // Start time for the login durations recorded by dissmissLoadingView, enterFailed and the
        // back button.
        mStartLoginTime = System.currentTimeMillis();

        initEventDispatcher();

        mPlaybackActionHelper = new PlaybackActionHelper(this);

        // Tapping the video container swaps the two players between containers.
        mVideoContainer.setOnClickListener(view -> initBoardAndVideoLayout(true));
    }

    @Override
    public void onBackPressed() {
        // Back always returns the watched percent before finishing.
        setResultOnFinish();
    }

    @Override
    public void onChartSwitcher(boolean isChartOpen) {
        // Opening the chart hides the right column and the render view that sits in the video
        // container, which isNormalLayout identifies. Closing restores that render view only if
        // video is switched on.
        int rightVisibility = View.VISIBLE;
        if(isChartOpen){
            rightVisibility = View.GONE;
            if(isNormalLayout){
                mLivingView.getRederView().getView().setVisibility(View.GONE);
            } else {
                mBoardView.getRederView().getView().setVisibility(View.GONE);
            }
        } else {
            if(isVideoOpen){
                if(isNormalLayout){
                    mLivingView.getRederView().getView().setVisibility(View.VISIBLE);
                } else {
                    mBoardView.getRederView().getView().setVisibility(View.VISIBLE);
                }
            }
        }
        mVideoAndChartLayout.setVisibility(rightVisibility);

        // The board switches between its normal size and full size, and the board container's
        // params follow its width.
        mBoardParams.width = isChartOpen ? fullScreenBoardX : normalBoardX;
        mBoardParams.height = isChartOpen ? fullScreenBoardY : normalBoardY;
        mBoardLayout.setLayoutParams(mBoardParams);
        setBoardOrVideoLayoutParams(mBoardContainer,mBoardParams.width);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onClick(View v) {
        if (v == mIvBack || v == mBackButton) {
            // Only the back button logs a login in the loading state. The popup's back icon
            // finishes without logging.
            if(mBackButton == v && isLocalPlay()){
                OperateRecordUtils.playbackLocalLogin(OperateRecordUtils.LoginType.LOADING, System.currentTimeMillis() - mStartLoginTime);
            }else if (mBackButton == v) {
                OperateRecordUtils.playbackOnlineLogin(OperateRecordUtils.LoginType.LOADING, System.currentTimeMillis() - mStartLoginTime);
            }
            setResultOnFinish();
        } else if (v == mVForClick) {
            // Tapping the click area or the popup root toggles the control bar.
            if (mSettingsPopupWindow.isControllShown()) {
                mSettingsPopupWindow.dismissControl();
            } else {
                sendMsgToControl();
                mSettingsPopupWindow.showControl(mParent);
            }
        } else if (v == mRootPopView) {//popwindow根节点
            if (mSettingsPopupWindow.isControllShown()) {
                mSettingsPopupWindow.dismissControl();
            } else {
                sendMsgToControl();
                mSettingsPopupWindow.showControl(mParent);
            }
        } else if (v == mRlAction) {
            sendMsgToControl();
            dismissTick();
            // The play/pause button toggles the state. Resuming also reschedules timed actions
            // from the current position.
            if (isPause) {
                play();
                mPlaybackActionHelper.updatePlaybackParams(mNow + mLiveInfo.startTime, mCurrentSpeed);
            } else {
                pause();
            }
        } else if (v == mSetting) {
            WindowManager systemService = (WindowManager) getSystemService(WINDOW_SERVICE);
            Point point = new Point();
            if (systemService != null) {
                systemService.getDefaultDisplay().getRealSize(point);
            }

            // The right settings popup opens at the right edge, and the control bar closes so the
            // two do not overlap.
            if (mRightControlPopWindow != null) {
                View parent = mParent;
                mRightControlPopWindow.showAtLocation(parent, Gravity.RIGHT, 0, 0);
            }
            if (mSettingsPopupWindow != null) {
                if (mSettingsPopupWindow.isControllShown()) {
                    mSettingsPopupWindow.dismissControl();
                }
            }
        } else if (v.getId() == mAnswerQuestionView.getId()) {
            // Reopens the question dialog kept from the last start event, and hides the entry
            // button.
            if (mTopicDialog != null) {
                mTopicDialog.entrance(true);
                setAnswerView(false);
            }
        } else if (v.getId() == mIvScreenCapture.getId()) {
            if (mSettingsPopupWindow != null) {
                if (mSettingsPopupWindow.isControllShown()) {
                    mSettingsPopupWindow.dismissControl();
                }
            }
            screenCapture();
        } else if (v.getId() == tvQuestions.getId()) {
            // The question list opens only if not already showing, and the open is logged.
            if (mReplayQuestionsPopupWindow != null && !mReplayQuestionsPopupWindow.isShowing()) {
                OperateRecordUtils.showReplayQuestionPopupWindow();
                mReplayQuestionsPopupWindow.showAtLocation(mParent, Gravity.RIGHT, 0, 0);
            }
            if (mSettingsPopupWindow != null) {
                if (mSettingsPopupWindow.isControllShown()) {
                    mSettingsPopupWindow.dismissControl();
                }
            }
        } else if (v.getId() == tvSpeed.getId()){
            // The speed popup opens at the end edge if not already showing.
            if(mPlaySpeedPopupWindow != null && !mPlaySpeedPopupWindow.isShowing()){
                mPlaySpeedPopupWindow.showAtLocation(mParent, Gravity.END, 0, 0);
            }
            if (mSettingsPopupWindow != null) {
                if (mSettingsPopupWindow.isControllShown()) {
                    mSettingsPopupWindow.dismissControl();
                }
            }
        } else if(v.getId() == mMarkView.getId()){
            // Marking has a 3 s cooldown. A second tap inside it shows a toast and does nothing
            // else.
            if(isMarking){
                KDKTCommonToast.showShort(R.string.kdkt_zb_mark_prompt);
                return;
            } else {
                if (mHandler != null) {
                    isMarking = true;
                    mHandler.postDelayed(() -> isMarking = false, 3000);
                }
            }
            if (mSettingsPopupWindow != null) {
                if (mSettingsPopupWindow.isControllShown()) {
                    mSettingsPopupWindow.dismissControl();
                }
            }
            // The capture is cropped to the board view's position and size in the window, and the
            // crop is stamped with the absolute current time. Any failure in cropping shows a
            // failure toast.
            getScreenCapture().setScreenCaptureCallback(new KDKTScreenCapture.OnScreenCaptureCallbackAdapter() {
                @Override
                public void onScreenCaptureSuccess(Bitmap bitmap) {
                    super.onScreenCaptureSuccess(bitmap);
                    int[] location = new int[2];
                    mBoardView.getLocationInWindow(location);
                    try {
                        Bitmap targetBitmap = Bitmap.createBitmap(bitmap,location[0],location[1],
                                mBoardView.getWidth(),
                                mBoardView.getHeight());
                        showMarkPopupWindow(new KDKTMarkPopupWindow.SnapShotInfo(targetBitmap,mLiveInfo.startTime+mNow));
                    } catch (Exception e) {
                        KDKTCommonToast.showShort("标记失败");
                    }
                }
            });
            getScreenCapture().startScreenCapture(KDKTReplayActivity.this);
        }
    }

    @Override
    protected void onDestroy() {
        // Teardown order: interceptor, delayed runnables, action helper, popups and the score
        // observer, loading prompt, then the players. This stops callbacks before the players are
        // released.
        RequestCommonParams.removeResponseInterceptor(mIntegralInterceptor);
        if(mHandler != null){
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mPlaybackActionHelper != null) {
            mPlaybackActionHelper.destroy();
        }

        if (mPresenter != null) {
            mPresenter = null;
        }

        if (mSettingsPopupWindow != null) {
            KDKTIMManager.getInstance().deleteObserver(mSettingsPopupWindow.mScoreListener);

            mSettingsPopupWindow.dismiss();
            mSettingsPopupWindow = null;
        }


        if(mRightControlPopWindow != null){
            mRightControlPopWindow.dismiss();
            mRightControlPopWindow = null;
        }

        if(mReplayQuestionsPopupWindow != null){
            mReplayQuestionsPopupWindow.dismiss();
        }
        dissmissLoadingView(false);
        releaseIjkPlayer();
        // The manager is not told to quit when the activity is in multi-window mode.
        if (!isMultiWindowMode()) {
            KDKTManager.getInstance().quitPlayBack();
        }
        super.onDestroy();
    }

    @Override
    public void onDismissPop(SeekBar seekBar) {
        dismissTick();
    }

    @Override
    protected void onPause() {
        // The position is saved on every pause, so leaving the screen keeps the resume point.
        savePlayTime();
        super.onPause();
    }

    @Override
    public void onPlaybackAction(PlaybackBaseActionInfo actionInfo, boolean isbackground, boolean isRepeat) {
        // Passes each timed action's code, data and repeat flag to the handlers registered in
        // initEventDispatcher.
        if (mEventDispatcher != null) {
            if (actionInfo != null) {
                mEventDispatcher.dispatchEvent(actionInfo.getEventCode(), actionInfo.getEventData(), isRepeat);
            }
        }
    }

    @Override
    public void onPlaybackActionResult(List<PlaybackBaseActionInfo> actionInfos) {

        // Stored for setSeekBar's tick points. The question popup gets only the start actions from
        // the helper, or an empty list if the helper is gone.
        mActionList = actionInfos;

        if (mReplayQuestionsPopupWindow != null) {
            mReplayQuestionsPopupWindow.setQuestionList(mPlaybackActionHelper == null ? new ArrayList<>() : mPlaybackActionHelper.getStartActions());
        }
    }
    /**
     * Last seek-bar percent. The live error listener treats an error at 99 or more as completion.
     */
    private int mProgress = 0;
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Each progress change also asks for the replay chart to be re-initialised.
        mProgress = progress;
        getReplayIM();
    }

    private void getReplayIM(){
        KDKTIMManager.getInstance().sendInitReplayChartsEvent(null);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Resumes only a pause that onStop made, not one the user made.
        if (isAutoPause) {
            play();
            mPlaybackActionHelper.updatePlaybackParams(mNow + mLiveInfo.startTime, mCurrentSpeed);
            isAutoPause = false;
        }
    }

    @Override
    public void onShowPop(SeekBar seekBar, float pos, String data, long time) {
        refreshProgressText(data);
        if (mIndicatorView != null) {
            mIndicatorView.setTag(time);
            mIndicatorView.measure(0, 0);
            // Centres the bubble over the tick position, adding the bar's left padding. The tag
            // keeps the event time for the seek on click.
            int left = (int) (pos - mIndicatorView.getMeasuredWidth() / 2.0f + mSbProgress.getmPaddingLeft());
            setMargin(mIndicatorView, left, 0, 0, 0);
            mIndicatorView.setVisibility(View.VISIBLE);
            adjustArrow(pos);
        }
    }

    private boolean isAutoPause = false;
    @Override
    protected void onStop() {
        super.onStop();
        // Only a running replay is paused. isAutoPause lets onResume tell this pause apart from a
        // user pause.
        if(!isPause && !isStop) {
            pause();
            isAutoPause = true;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar, boolean fromUser) {
        // Programmatic progress changes are ignored. The gesture listener passes true so swipes
        // seek too.
        if (!fromUser) {
            return;
        }
        // With no network and no local files, seeking is refused and the retry prompt is shown
        // instead.
        if (!OSUtils.isNetworkAvailable(this) && !isLocalPlay()) {
            pause();
            if (mSettingsPopupWindow != null) {
                if (mSettingsPopupWindow.isControllShown()) {
                    mSettingsPopupWindow.dismissControl();
                }
            }
            showRefreshView("加载失败，请检查网络连接并重试");
        } else {
            showVideoLoading();
            // Percent to milliseconds, rounded down to a multiple of 10. Example: progress 41 with
            // mDuration 301110 gives 123455, then 123450.
            int jumpTime = (seekBar.getProgress()) * (int) mDuration / 100;


            int result = jumpTime % 10;
            result = jumpTime - result;
            seekAndPlay(result);
        }
    }

    @Override
    public void onVideoSwitcher(boolean isVideoOpen) {
        this.isVideoOpen = isVideoOpen;
        // Hides the whole video container and the render view of whichever player is in it now.
        mVideoContainer.setVisibility(isVideoOpen ? View.VISIBLE : View.GONE);
        if(isNormalLayout){
            mLivingView.getRederView().getView().setVisibility(isVideoOpen ? View.VISIBLE : View.GONE);
        } else {
            mBoardView.getRederView().getView().setVisibility(isVideoOpen ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void promptClick() {

        // If the board stream still has no url, entry is retried with the loading prompt.
        // Otherwise, with a network, the prompt closes and playback resumes from the live
        // position, or from the saved time if the position is 0.
        if (KDKTManager.getInstance().getBoardVideo() != null
                && TextUtils.isEmpty(KDKTManager.getInstance().getBoardVideo().url) && mPresenter != null) {
            if (mPromptView != null) {
                mPromptView.show(KDKTExceptionalPromptView.KDKTExceptionType.PROGRESS, R.string.kdkt_zb_loading_text,
                        2000, false);
            }
            this.mPresenter.enterPlayback();
        } else {
            if (OSUtils.isNetworkAvailable(KDKTReplayActivity.this)) {
                dissmissLoadingView(false);
                seekAndPlay(mLivingView.getCurrentPosition() > 0 ? mLivingView.getCurrentPosition() : getPlayTime());
            }
        }
    }

    void refreshProgressText(String text) {
        if (mProgressTextView != null) {
            mProgressTextView.setText(text);
        }
    }

    public void setAnswerView(boolean isShow) {
        mAnswerQuestionView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    private boolean isNetWorkWrong(int i){
        // These codes send a failed entry to the retry prompt. Any other code shows its message
        // and leaves the screen.
        return i == -1000 || i == 408 || i == -1;
    }

    /**
     * Entry callback from the presenter. Success sets up actions, charts, alignment and question
     * or mark entry points. Failure logs and either offers a retry or closes.
     */
    private IReplayRoom mIReplayRoom = new IReplayRoom() {
        @Override
        public void enterSuccess() {
            /*开始播放动作*/
            mPlaybackActionHelper.requestActions(KDKTManager.getInstance().courseId,
                    mLiveInfo.startTime, mLiveInfo.endTime);

            KdktSdkPluginManager.getInstance().uploadLoadFiles();

            KDKTIMManager.getInstance().sendInitChartViewEvent();

            // Sets both video paths and starts the heartbeat. It needs mLiveInfo and mBoardInfo
            // filled in.
            alignPosition();
            if (mReplayQuestionsPopupWindow != null && mLiveInfo != null) {
                mReplayQuestionsPopupWindow.setReplayVideoTime(mLiveInfo.startTime, mLiveInfo.endTime);
            }
            if (tvQuestions != null) {
                // The questions button stays disabled from popup creation until entry succeeds.
                tvQuestions.setEnabled(true);
            }
            // When marking is allowed, the questions button label changes to the mark text and the
            // mark views are enabled.
            if (KDKTManager.getInstance().canMark()) {
                if (tvQuestions != null) {
                    tvQuestions.setText(getResources().getString(R.string.kdkt_zb_mark));
                }
                if (mMarkView != null) {
                    mMarkView.showMarkView(true);
                }
                if (mReplayQuestionsPopupWindow != null) {
                    mReplayQuestionsPopupWindow.setShowMark(true);
                }
            }
        }

        @Override
        public void enterFailed(int code, String msg) {
            if (isLocalPlay()) {
                OperateRecordUtils.playbackLocalLogin(OperateRecordUtils.LoginType.LOCALFAIL, System.currentTimeMillis() - mStartLoginTime);
            } else {
                OperateRecordUtils.playbackOnlineLogin(OperateRecordUtils.LoginType.LOCALFAIL, System.currentTimeMillis() - mStartLoginTime);
            }

            // Both branches log the failure as LOCALFAIL with the time since start.
            if (isNetWorkWrong(code)) {
                showRefreshView("进入课堂失败，请检查网络连接并重试");
            } else {
                KDKTCommonToast.showShort(msg);
                onBackPressed();
            }
        }
    };

    /**
     * Full-screen overlay popup with two independent parts: the control bar (mRlSetting) and the
     * loading spinner (mProgressLayout). Each hide method closes the window only when the other
     * part is not shown either. Its constructor fills in the activity's control fields and gesture
     * handling.
     */
    class ShadowPopupWindow extends PopupWindow {

        private ViewGroup toolBarGroup;
        private View mProgressLayout;
        LargeSizeScreenView mLargeSizeScreenView;
        private Animation mRotateAnimation;
        private ImageView mLoadingImage;
        private LinearLayout mScrollProgressLl;
        private ImageView mScrollIconIv;
        private TextView mScrollProgressTv;
        private LinearLayout llIntegral;
        private TextView tvIntegral;

        @SuppressLint("ClickableViewAccessibility")
        public ShadowPopupWindow(Context context, int pw, int h) {
            super(context);
            // Sets the PopupWindow private mLayoutInScreen flag through reflection on Lollipop and
            // later. If the field or access is missing, the error is only printed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    Field mLayoutInScreen = PopupWindow.class.getDeclaredField("mLayoutInScreen");
                    mLayoutInScreen.setAccessible(true);
                    mLayoutInScreen.set(this, true);
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }

            }
            // Unclipped, focusable and outside-touchable, with a transparent background, so the
            // overlay covers the whole screen and taps outside still reach it.
            this.setClippingEnabled(false);
            this.setFocusable(true);
            this.setOutsideTouchable(true);
            this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            ColorDrawable cd = new ColorDrawable(0);
            this.setBackgroundDrawable(cd);
            View v = View.inflate(context, R.layout.kdkt_zb_popupwindow_shadow, null);
            this.setContentView(v);
            FullScreenUtils.showFullScreen(this);

            toolBarGroup = v.findViewById(R.id.ll_bottom_toolbar);
            // These lookups assign the activity's own fields. Until this constructor runs, those
            // fields are null, which is why many callers check them.
            mSeekBarContainer = (FrameLayout) v.findViewById(R.id.seekbar_container);

            mSetting = v.findViewById(R.id.iv_more);
            mSetting.setOnClickListener(KDKTReplayActivity.this);

            mIvScreenCapture = v.findViewById(R.id.iv_screen_capture);
            mIvScreenCapture.setOnClickListener(KDKTReplayActivity.this);

            mMarkView = v.findViewById(R.id.iv_knowledge_mark);
            mMarkView.setOnClickListener(KDKTReplayActivity.this);

            mScrollProgressLl = v.findViewById(R.id.scroll_progress_ll);
            mScrollIconIv = v.findViewById(R.id.scroll_icon_iv);
            mScrollProgressTv = v.findViewById(R.id.scroll_progress_tv);
            mScrollProgressLl.setVisibility(View.GONE);
            mProgressLayout = v.findViewById(R.id.progress_layout);
            mRlSetting = (RelativeLayout) v.findViewById(R.id.rl_setting_bg);
            // Pads the control bar on both sides by pw, so it lines up with the board area.
            if (pw > 0) {
                mRlSetting.setPadding(pw, mRlSetting.getPaddingTop(), pw, mRlSetting.getPaddingBottom());
            }
            mRootPopView = v.findViewById(R.id.pop_root);
            mRootPopView.setOnClickListener(KDKTReplayActivity.this);

            // The popup root is the full-screen gesture view. It is shared with the move view here
            // and with the chart list in dynamicSetting.
            mLargeSizeScreenView = (LargeSizeScreenView) mRootPopView;
            mMyReplayMoveView.setLargeSizeScreenView(mLargeSizeScreenView);
            mIvBack = v.findViewById(R.id.iv_back);
            mIvBack.setOnClickListener(KDKTReplayActivity.this);

            mTvTitle = (TextView) v.findViewById(R.id.tv_liveroom_title);
            mTvTitle.setText(KDKTManager.getInstance().roomAttachName);

            mSbProgress = (TickSeekBar) v.findViewById(R.id.sb_progress);
            mSbProgress.setOnSeekBarChangeListener(KDKTReplayActivity.this);

            mIndicatorView = v.findViewById(R.id.tips_layout);
            mArrowView = (ArrowView) mIndicatorView.findViewById(R.id.indicator_arrow);
            mArrowView.setColor(Color.parseColor("#80000000"));
            mProgressTextView = (TextView) mIndicatorView.findViewById(R.id.isb_progress);

            mRlAction = (RelativeLayout) v.findViewById(R.id.rl_bar_action);
            mRlAction.setOnClickListener(KDKTReplayActivity.this);

            mIvAction = (ImageView) v.findViewById(R.id.iv_bar_action);

            mTvProgressTotal = (TextView) v.findViewById(R.id.tv_progress_total);
            mTvProgressNow = (TextView) v.findViewById(R.id.tv_progress_now);
            // Turns the loading image 720 degrees every 1.2 s at constant speed, repeating without
            // end. The pivot is its own centre.
            mRotateAnimation = new RotateAnimation(0.0f, 720.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                    1, 0.5f);
            mRotateAnimation.setFillAfter(true);
            mRotateAnimation.setInterpolator(new LinearInterpolator());//匀速
            mRotateAnimation.setDuration(1200);
            mRotateAnimation.setRepeatCount(Animation.INFINITE);
            mRotateAnimation.setRepeatMode(Animation.RESTART);
            mLoadingImage = (ImageView) v.findViewById(R.id.replay_loading);

            tvSpeed = (TextView) v.findViewById(R.id.txt_speed);
            tvSpeed.setOnClickListener(KDKTReplayActivity.this);

            tvQuestions = (TextView) v.findViewById(R.id.tv_questions);
            tvQuestions.setOnClickListener(KDKTReplayActivity.this);
            tvQuestions.setEnabled(false);
            llIntegral = v.findViewById(R.id.ll_integral);
            tvIntegral = v.findViewById(R.id.tv_integral);

            // Registered here and deleted in onDestroy, so score events update this popup only
            // while the activity lives.
            KDKTIMManager.getInstance().addObserver(mScoreListener);
            mIndicatorView.setOnClickListener(v1 -> {
                String progressStr = mProgressTextView!=null ? mProgressTextView.getText()+"" :"";
                OperateRecordUtils.markpoitClick(progressStr);
                // The tag is set by onShowPop or a point click before the indicator is visible.
                // Tapping it seeks 5 s before that time, not below 0, and hides the bubble.
                long player_Time = (long) mIndicatorView.getTag();
                showVideoLoading();

                seekAndPlay(Math.max((int) player_Time - 5 * 1000, 0));

                dismissTick();
            });
            // 处理视频异常反馈
            View vLiveFeedback = v.findViewById(R.id.iv_live_feedback);
            vLiveFeedback.setOnClickListener(v1 -> LiveFeedBackFragment.show(getSupportFragmentManager()));

			// 注册全屏手势监听
            mLargeSizeScreenView.setOnGestureScrollListener(new GestureScrollDetector.GestureScrollListener() {

                // Progress and width captured at touch-down. Each swipe is measured from these
                // values.
                private int mCurrentProgress;
                private int mLargeScreenWidth;

				@Override
				public void onScrollDown(float downX, float downY) {
					// Every gesture is ignored while the retry or loading prompt blocks settings.
					if(isBlockSetting){
						return;
					}
					mCurrentProgress = mSbProgress.getProgress();
                    mLargeScreenWidth = mLargeSizeScreenView.getWidth();
				}

				@Override
				public void onScrollHorizontal(float downX, float downY, float vX, float vY) {
					if(isBlockSetting){
						return;
					}
					// A horizontal swipe shows the control bar, then previews the target on the
					// bar and in the scroll label without seeking.
					if(!mSettingsPopupWindow.isControllShown()) {
						mSettingsPopupWindow.showControl(mParent);
					}

					int progress = getGestureProgress(vX);
					// Out-of-range results, including -1 before the width is known, leave the
					// preview unchanged.
					if(progress >= 0 && progress <= mSbProgress.getMax()) {
						dismissTick();
						mSbProgress.setTickProgress(progress);
						mScrollProgressLl.setVisibility(View.VISIBLE);
						if(vY > 0) {
							mScrollIconIv.setRotation(180f);
						} else {
							mScrollIconIv.setRotation(0f);
						}
						// Converts the preview percent to milliseconds. Example: mDuration 600000,
						// progress 25, max 100 gives 150000, shown as "02:30 / 10:00".
						int time = ((int) mDuration * progress) / mSbProgress.getMax();
						setProgressText(time);
					}
			}

				@Override
				public void onScrollUp(float downX, float downY, float vX, float vY) {
					if(isBlockSetting){
						return;
					}
					mScrollProgressLl.setVisibility(View.GONE);
					// Lifting the finger applies the swipe. It repeats the network check and
					// otherwise seeks through onStopTrackingTouch as if the user had dragged.
					int progress = getGestureProgress(vX - downX);
					if(progress >= 0 && progress <= mSbProgress.getMax()) {
						if (!OSUtils.isNetworkAvailable(KDKTReplayActivity.this) && !isLocalPlay()) {
							pause();
							if (mSettingsPopupWindow != null && mSettingsPopupWindow.isControllShown()) {
								mSettingsPopupWindow.dismissControl();
							}
							showRefreshView("加载失败，请检查网络连接并重试");
						} else {
							mSbProgress.setTickProgress(progress);
							onStopTrackingTouch(mSbProgress, true);
                        }
                    }
                }

                @Override
                public void onSingleTapUp() {
                    if (isBlockSetting) {
                        return;
                    }

                    // A tap closes the right popup first, then the control bar. Only when both are
                    // closed does it open the control bar.
                    if (mRightControlPopWindow != null && mRightControlPopWindow.isShowing()) {
                        mRightControlPopWindow.dismiss();
                    } else if (mSettingsPopupWindow.isControllShown()) {
                        mSettingsPopupWindow.dismissControl();
                    } else {
                        sendMsgToControl();
                        mSettingsPopupWindow.showControl(mParent);
                        mScrollProgressLl.setVisibility(View.GONE);
                    }
                }

                // Adds a third of the swipe, as a fraction of screen width, to the starting
                // progress, clamped to 0 and max. Example: max 100, width 2000, vX 600, start 40
                // gives 40 + 9.9, so 49. It returns -1 while the width is 0 and retries measuring
                // it.
                private int getGestureProgress(float vX) {
                    if(mLargeScreenWidth > 0) {
                        if (vX < 0) {
                            int maxProgress = mSbProgress.getMax();
                            return Math.max((int) (mCurrentProgress + (maxProgress * vX * 0.33f) / mLargeScreenWidth), 0);
                        } else {
                            int maxProgress = mSbProgress.getMax();
                            return Math.min((int) (mCurrentProgress + (maxProgress * vX * 0.33f) / mLargeScreenWidth), maxProgress);
                        }
                    } else {
                        mLargeScreenWidth = mLargeSizeScreenView.getWidth();
                    }
                    return -1;
                }
            });
        }

        @Override
        public void dismiss() {
            super.dismiss();

        }

        /**
         * Hides the control bar, preview and bubble. The window closes only if the spinner is not
         * visible.
         */
        public void dismissControl() {
            dismissTick();
            mRlSetting.setVisibility(View.GONE);
            mScrollProgressLl.setVisibility(View.GONE);
            if (!mProgressLayout.isShown()) {
                dismiss();
            }
        }

       /**
        * Stops the spinner and hides it. The window closes only if the control bar is not visible.
        */
       public void dismissProgress() {
           mLoadingImage.clearAnimation();
           mProgressLayout.setVisibility(View.GONE);
            mScrollProgressLl.setVisibility(View.GONE);
            if (!mRlSetting.isShown()) {
                dismiss();
            }
        }

        private boolean isControllShown() {
            return mRlSetting.isShown();
        }

        private boolean isProgresslShown() {
            return mProgressLayout.isShown();
        }

        /**
         * The bar becomes visible at once. Showing the window is posted to mParent, so the call
         * works before the parent is attached. It also places seek-bar points on first use.
         */
        public void showControl(View parent) {
            if (mRlSetting != null) {
                mRlSetting.setVisibility(View.VISIBLE);
            }
            if (!isShowing()) {
                if (mParent != null) {
                    try {
                        mParent.post(() -> mSettingsPopupWindow.showAtLocation(parent, Gravity.FILL, 0, 0));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            if (!isInitPoint) {
                setSeekBar();
            }
        }

       /**
        * Like showControl, but the window is posted centred and the spinner part is made visible
        * and rotated.
        */
       public void showProgress(View parent) {
           if (mSettingsPopupWindow != null && mParent != null) {
                if (!isShowing()) {
                    mParent.post(() -> {
                        if (mSettingsPopupWindow != null) {
                            if (parent != null) {
                                mSettingsPopupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
                            }
                        }
                    });
                }
            }
            mScrollProgressLl.setVisibility(View.GONE);
            mProgressLayout.setVisibility(View.VISIBLE);
            mLoadingImage.setAnimation(mRotateAnimation);
            if (!isInitPoint) {
                setSeekBar();
            }
        }

        /**
         * Builds "current / total": the current time in one colour and the slash and total in
         * white. It also updates the bottom-bar current time.
         */
        private void setProgressText(int time) {
            String current = ms2min(time);
            String duration = ms2min(mDuration);

            SpannableStringBuilder sb = new SpannableStringBuilder();
            sb.append(current);
            int pos = sb.length();
            ForegroundColorSpan fcsTime = new ForegroundColorSpan(Color.parseColor("#02C2AE"));
            sb.setSpan(fcsTime, 0, pos, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            sb.append(" / " + duration);
            ForegroundColorSpan fcsDuration = new ForegroundColorSpan(Color.parseColor("#FFFFFF"));
            sb.setSpan(fcsDuration, pos, sb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            mScrollProgressTv.setText(sb);
            mTvProgressNow.setText(current);
        }

        /**
         * onInitScore shows the score area only when the manager says the replay has integrals.
         * onUpdateScore adds each increment to the manager's running total and shows that total.
         */
        public OnUpdateScoreListener mScoreListener = new OnUpdateScoreListener() {

            @Override
            public void onInitScore(int score) {
                llIntegral.setVisibility(KDKTManager.getInstance().containsReplayIntegral ? View.VISIBLE : View.GONE);
                tvIntegral.setText(String.valueOf(score));
            }

            @Override
            public void onUpdateScore(int score) {
                KDKTManager.getInstance().currentReplayIntegral += score;
                tvIntegral.setText(String.valueOf(KDKTManager.getInstance().currentReplayIntegral));
            }

            @Override
            public void onRecvAward(String title, String msg, int integral, String roomAttachId) {
            }

        };


    }

    private void sendMsgToControl() {
    }
}
