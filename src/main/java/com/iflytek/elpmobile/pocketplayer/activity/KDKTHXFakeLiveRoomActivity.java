/*
 * Runs a simulated live lesson page that plays recorded lesson videos and replays timed classroom
 * actions against the real lesson start time. The room login helper reports entry, and then
 * liveStart builds the video controller from the main video parts, an optional camera video and
 * break times. It compares network time with the lesson start and either starts the action
 * dispatcher at once or polls every second until the start arrives. Progress ticks from the
 * controller feed the dispatcher, and its executor hands due actions to HXFakeLiveIMManager. A
 * play-state field gates pausing, resuming, refresh and reconnect, and late joiners are seeked
 * forward with already-ended events cleaned up. A single guarded release tears down heartbeat,
 * dispatcher, IM and classroom state, and a static weak reference lets a second launch pass its
 * intent to the live instance and finish.
 */
package com.iflytek.elpmobile.pocketplayer.activity;

import java.io.File;
import com.blankj.utilcode.util.ImageUtils;
import android.graphics.Bitmap;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.CacheDiskStaticUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.hjq.toast.Toaster;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.action.BaseAction;
import com.iflytek.elpmobile.pocketplayer.action.BaseEventAction;
import com.iflytek.elpmobile.pocketplayer.action.HXFakeActionDispatcher;
import com.iflytek.elpmobile.pocketplayer.action.HXPlaybackCameraVideo;
import com.iflytek.elpmobile.pocketplayer.action.HXVideoAction;
import com.iflytek.elpmobile.pocketplayer.action.IActionExecutor;
import com.iflytek.elpmobile.pocketplayer.base.KDKTAppCompatActivity;
import com.iflytek.elpmobile.pocketplayer.entity.LogModule;
import com.iflytek.elpmobile.pocketplayer.event.KDKTBaseObserver;
import com.iflytek.elpmobile.pocketplayer.event.handler.EventHandler;
import com.iflytek.elpmobile.pocketplayer.helper.HXFakeLiveHeartbeatHelper;
import com.iflytek.elpmobile.pocketplayer.helper.HXFakeLiveRoomLoginHelper;
import com.iflytek.elpmobile.pocketplayer.helper.KDKTIMHelper;
import com.iflytek.elpmobile.pocketplayer.helper.SdkAutoLoginHelper;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.HXFakeLiveIMManager;
import com.iflytek.elpmobile.pocketplayer.manager.KDKTIMManager;
import com.iflytek.elpmobile.pocketplayer.manager.KDKTTICManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.message.UiMessageUtils;
import com.iflytek.elpmobile.pocketplayer.model.AIRecord;
import com.iflytek.elpmobile.pocketplayer.model.LiveType;
import com.iflytek.elpmobile.pocketplayer.model.QuitSdkParam;
import com.iflytek.elpmobile.pocketplayer.model.UserAction;
import com.iflytek.elpmobile.pocketplayer.network.host.HostManger;
import com.iflytek.elpmobile.pocketplayer.record.OperateRecordUtils;
import com.iflytek.elpmobile.pocketplayer.speech.SpeechAudioSessionHost;
import com.iflytek.elpmobile.pocketplayer.util.AudioPlayerUtils;
import com.iflytek.elpmobile.pocketplayer.util.ClickUtils;
import com.iflytek.elpmobile.pocketplayer.util.FullScreenUtils;
import com.iflytek.elpmobile.pocketplayer.util.KDKTLogUtils;
import com.iflytek.elpmobile.pocketplayer.util.ObjectAnimationUtils;
import com.iflytek.elpmobile.pocketplayer.util.SkinUtils;
import com.iflytek.elpmobile.pocketplayer.util.SoftInputModeHelper;
import com.iflytek.elpmobile.pocketplayer.util.ViewModelUtils;
import com.iflytek.elpmobile.pocketplayer.util.ViewUtils;
import com.iflytek.elpmobile.pocketplayer.util.WebViewVisibleHeightResizeHelper;
import com.iflytek.elpmobile.pocketplayer.util.screencapture.KDKTScreenCapture;
import com.iflytek.elpmobile.pocketplayer.view.KDKTExceptionalPromptView;
import com.iflytek.elpmobile.pocketplayer.view.KDKTLeaveClassDialog;
import com.iflytek.elpmobile.pocketplayer.view.KDKTLoadingDialog;
import com.iflytek.elpmobile.pocketplayer.view.KDKTScreenCaptureView;
import com.iflytek.elpmobile.pocketplayer.view.RGB565ImageView;
import com.iflytek.elpmobile.pocketplayer.view.control.HXFakeNetworkQualityView;
import com.iflytek.elpmobile.pocketplayer.view.dialog.KDKTDisconnectDialog;
import com.iflytek.elpmobile.pocketplayer.view.fakelive.model.BreakTimeInfo;
import com.iflytek.elpmobile.pocketplayer.view.fakelive.view.HxFakeLiveEagleView;
import com.iflytek.elpmobile.pocketplayer.view.gesturescroll.GestureScrollDetector;
import com.iflytek.elpmobile.pocketplayer.view.gesturescroll.KDKTGestureScrollSettingView;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.ForbidMessageModel;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.HXRoomInfo;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.RecoverInfo;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.viewmodel.HXRoomViewModel;
import com.iflytek.elpmobile.pocketplayer.view.hx.view.HXLiveRaiseHandView;
import com.iflytek.elpmobile.pocketplayer.view.hx.view.HxLiveNextJumpDialog;
import com.iflytek.elpmobile.pocketplayer.view.hx.view.HxLiveWebview;
import com.iflytek.elpmobile.pocketplayer.view.hx.view.answersheet.KDKTHXLiveAnswerSheetView;
import com.iflytek.elpmobile.pocketplayer.view.hx.view.feedback.HxFeedbackDialog;
import com.iflytek.elpmobile.pocketplayer.view.hx.view.stage.LiveMicStatusView;
import com.iflytek.elpmobile.pocketplayer.view.sign.KDKTHXLiveSignDialog;
import com.iflytek.elpmobile.pocketplayer.view.superplayview.HxLiveVodController;
import com.iflytek.elpmobile.pocketplayer.view.superplayview.SuperPlayerView;
import com.tencent.rtmp.TXLiveBase;
import com.tencent.ticsdk.core.TICManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 伪直播（互学）直播间页面
 *
 * 1. 通过 onFakeLiveEventsReady 接收事件列表，交给 HXFakeActionDispatcher 分发
 * 2. 支持暂停/恢复/后来者状态恢复
 * 3. 课前进入等待开播，由 checkAndUpdatePlayState 定时检查
 */
public class KDKTHXFakeLiveRoomActivity extends KDKTAppCompatActivity implements View.OnClickListener, KDKTTICManager.OnMicStatusListener, HXFakeLiveRoomLoginHelper.IEnterHXLiveRoomListener, HxLiveWebview.IWebViewListener, SpeechAudioSessionHost {

    private static final String TAG = "KDKTHXFakeLiveRoom";
    
    /**
     * Weak reference to the instance that currently owns the room. onCreate uses it to detect a
     * second launch, and onDestroy clears it only while it still points to the destroying
     * instance, so a handoff instance never wipes the live one's entry. Because it is weak, it
     * does not keep a destroyed activity from being collected.
     */
    @Nullable private static WeakReference<KDKTHXFakeLiveRoomActivity> sCurrentRef = null;
    private static boolean sSpeechAudioAdjustmentEnabled = false;

    // 常量
    private static final int ERROR_CODE_DATA_EXCEPTION = 3002;
    /**
     * onEnterFail ends the page for this code and for ERROR_CODE_DATA_EXCEPTION. Any other entry
     * error keeps the page open behind a retry prompt, where promptClick continues the login flow.
     */
    private static final int ERROR_CODE_ROOM_ENDED = 131005;
    /**
     * All delays below are in milliseconds and are posted on main-looper handlers.
     */
    private static final long DELAY_DISMISS_LOADING_MS = 1000L;
    private static final long DELAY_SCREENSHOT_MS = 50L;
    private static final long DELAY_MUTE_ROBOT_MS = 500L;
    private static final long DELAY_CONTINUE_IMAGE_MS = 2000L;
    private static final long DELAY_SETTING_AUTO_HIDE_MS = 3000L;
    /**
     * Period of the pre-start poll. While network time is still before the lesson start,
     * checkAndUpdatePlayState re-posts itself at this interval, so dispatch begins roughly within
     * one second of the start time.
     */
    private static final long START_CHECK_INTERVAL_MS = 1000L;
    /**
     * Volume value that onSpeechAudioSessionBegin passes to the controller when the static speech
     * adjustment switch is on.
     */
    private static final int SPEECH_PLAYBACK_VOLUME = 10;

    /**
     * Set only in onCreate when another live instance already exists. initView, initData, onPause,
     * onResume, onSaveInstanceState and release all check it, so this instance sets up no room and
     * leaves the shared room state alone.
     */
    private boolean mutexHandoff = false;
    
    // UI组件
    private KDKTLoadingDialog mLoadingDialog = new KDKTLoadingDialog(this);
    private RGB565ImageView mEndView;
    private RGB565ImageView mImgContinue;
    private KDKTDisconnectDialog mDisconnectDialog;
    private HXFakeNetworkQualityView mNetQualityView;
    private ViewGroup mRootView;
    private Animation mRotateAnimation;
    private View ivScreenCapture;
    private SuperPlayerView mBoradVideoView;
    private KDKTScreenCaptureView screenCaptureView;
    private FrameLayout mFlBoradRoot;
    private View mLrControlTitle;
    private View mProgressLayout;
    private ImageView mLoadingImage;
    private ImageView mBackButton;
    private KDKTGestureScrollSettingView mSettingBg;
    private TextView mTvTitle;
    private View mBackView;
    private HXLiveRaiseHandView mRaiseHandView;
    private KDKTHXLiveAnswerSheetView mAnswerSheetView;
    private KDKTGestureScrollSettingView mScrollSettingView;
    private HxLiveWebview mWebView;
    private HxFakeLiveEagleView mRobotFloatView;
    private HxLiveNextJumpDialog mNextLessonDialog;
    private KDKTHXLiveSignDialog mSignDialog;
    private WebViewVisibleHeightResizeHelper mWebResizeHelper;
    private KDKTLeaveClassDialog mLeaveDialog;

    private KDKTBaseObserver mObserver;
    /**
     * Makes release run once. After closeLiveRoom calls release(true) for a room jump, the later
     * onDestroy call to release(false) returns early, so no quit callback is sent for that jump.
     */
    private boolean isReleased = false;
    private SdkAutoLoginHelper<AIRecord> mSdkAutoLoginHelper;

    /**
     * Records that a class dismissal was requested. When onClassDismiss defers because the last
     * video is nearly done, handlePlayEnd sees this flag and calls onClassDismiss again.
     */
    private boolean needClassDismiss = false;
    /**
     * Records that the dismissal actually ran. It blocks a second run of onClassDismiss and makes
     * resumePlayback do nothing afterwards.
     */
    private boolean isClassDismissed = false;
    /**
     * Given this activity as its listener. startFlow and continueFlow drive room entry,
     * getMMainVideos and getMSubVideos supply the videos for liveStart, and saveUserAction records
     * background, active and exit-room actions.
     */
    private HXFakeLiveRoomLoginHelper mHXFakeLiveRoomLoginHelper = new HXFakeLiveRoomLoginHelper(this);
    /**
     * Owns the video timeline and the class start time that the play-state checks read. refresh
     * and network recovery call clearConfig before liveStart so that setupVodController configures
     * it from scratch each time.
     */
    private HxLiveVodController mVodController = new HxLiveVodController();
    
    // ========== 事件分发 ==========
    
    /** 互学事件分发器 */
    private final HXFakeActionDispatcher mActionDispatcher = new HXFakeActionDispatcher();
    /**
     * Break periods from the most recent onFakeLiveEventsReady call. They are read only inside
     * setupVodController, so breaks that arrive after liveStart take effect on the next refresh or
     * reconnect.
     */
    private List<BreakTimeInfo> mBreakTimeList = new ArrayList<>();
    
    /**
     * 事件执行器：把到点的事件交给 HXFakeLiveIMManager 处理
     */
    private final IActionExecutor mActionExecutor = new IActionExecutor() {
        // Registered with the dispatcher in initEventDispatcher. It passes the activity itself so
        // the IM manager acts on this room page, and it logs the event type or class name from
        // getActionType.
        @Override
        public void execute(@NonNull BaseAction action) {
            KDKTLogUtils.e(TAG, "execute onAction: " + getActionType(action) + ", " + action.getEventTimestamp());
            HXFakeLiveIMManager.getInstance().handleFakeLiveEvent(KDKTHXFakeLiveRoomActivity.this, action);
        }

        @Override
        public void stop(@NonNull BaseAction action) {
            // Stopping an action only writes a log; nothing shown on screen is undone here.
            KDKTLogUtils.e(TAG, "stop onAction: " + getActionType(action) + ", " + action);
        }
    };

    /**
     * Dedicated handler for the settings overlay auto-hide. startTimer and stopTimer remove every
     * callback on it, which works only because nothing else is posted to this handler.
     */
    private final Handler mTimerHandler = new Handler(Looper.getMainLooper());
    private final TimerRunnable mTimerRunnable = new TimerRunnable();
    /**
     * Set once in onEnterSuccess and not reset anywhere in this class. onPause, onResume,
     * resumePlayback, handleNetworkRecover and promptClick do their room work only once it is
     * true.
     */
    private boolean mIsEnterRoomSuccess = false;
    /**
     * True between onPause and onResume. onConnectSuccess sends the in-room status only while it
     * is false.
     */
    private boolean mIsPause = false;
    /**
     * True while the user leaves on purpose (leave dialog open or finishLive), or when the
     * HX_APP_LIVE_FAKE_PAUSE_STATUS event sets it. playPauseVideo plays no pause audio while it is
     * true, and onResume and holdClass set it back to false.
     */
    private boolean mIsSelfLeave = false;
    /**
     * Set by UI message 221 and cleared on each successful entry. releaseHelpers sends it to
     * liveLogout as 1 or 0.
     */
    private boolean mIsTeacherCloseRoom = false;
    
    /** 机器人ID列表，用于静音机器人远端音频 */
    private List<String> mRobotList = new ArrayList<>();
    
    /** 是否已结束 */
    private boolean mIsFinish = false;
    
    /** 是否网络断开 */
    private boolean mIsNetworkDisconnected = false;
    
    /**
     * 伪直播状态枚举
     */
    private enum FakeLiveState {
        /** 等待开播（课前进入，时间未到） */
        WAITING_START,
        /** 正在播放 */
        PLAYING,
        /** 已暂停 */
        PAUSED,
        /** 已结束 */
        FINISHED
    }
    
    /** 当前状态 */
    private FakeLiveState mFakeLiveState = FakeLiveState.WAITING_START;

    
    /** 开播检查Handler */
    private final Handler mStartCheckHandler = new Handler(Looper.getMainLooper());
    
    /**
     * 开播时间检查定时器
     * 每秒检查一次是否到达开播时间
     */
    private final Runnable mStartCheckRunnable = this::checkAndUpdatePlayState;

    /**
     * Created on the first successful entry and reused on later entries. onPause stops it, and
     * onResume and each onEnterSuccess start it; releaseHelpers logs out, destroys and clears it.
     */
    private HXFakeLiveHeartbeatHelper mHXFakeLiveHeartbeatHelper;

    /**
     * The IM and classroom callbacks below are left empty or defer to interface defaults. On this
     * page, entry results arrive through onEnterSuccess and onEnterFail instead.
     */
    @Override
    public void handleTextMessage(String status, String timestamp, JSONObject msgId, String content) {

    }

    @Override
    public void handleCustomMessage(String status, String timestamp, JSONObject msgId, String content) {
        KDKTTICManager.OnMicStatusListener.super.handleCustomMessage(status, timestamp, msgId, content);
    }

    @Override
    public void onJoinClassroomFail(int errorCode, String errorMsg, int subErrorCode, String logInfo) {

    }

    @Override
    public void onJoinClassroomSuccess(int trtcRole, boolean enableCallMic) {

    }

    @Override
    public void onForceClose() {
        HxLiveWebview.IWebViewListener.super.onForceClose();
    }

    @Override
    public void onTICUserSigExpired() {

    }

    @Override
    public void onShowVideoAnimation() {

    }

    @Override
    public void onCloseRoom() {

    }

    @Override
    public void onIMLoginSuccess() {

    }

    @Override
    public void updateTopicImageUrl(String topicImageUrl) {

    }


    /**
     * Posted by startTimer. It hides the settings overlay through onSettingBgClick, which also
     * removes any run still pending.
     */
    class TimerRunnable implements Runnable {
        @Override
        public void run() {
            onSettingBgClick();
        }
    }

    @Override
    public void onTICForceOffline() {
        // Being forced offline ends the page the same way as leaving: finishLive sends the pause
        // status, releases and finishes.
        finishLive();
    }

    @Override
    public void initData() {
        // A handoff instance starts no login flow and touches no shared manager state.
        if (mutexHandoff) return;
        // The same record is set in initView as well, so the view model has it whichever of the
        // two runs first.
        getLiveViewModel().setAiRecord(KDKTManager.getInstance().aiRecord);
        mPromptView.show(KDKTExceptionalPromptView.KDKTExceptionType.LOADING, getString(R.string.kdkt_zb_enter_room_prompt), KDKTExceptionalPromptView.LoadingAnimType.EAGLE);
        // Begins room entry. The result comes back as onEnterSuccess or onEnterFail, and a failure
        // can be retried through promptClick.
        mHXFakeLiveRoomLoginHelper.startFlow();
        // Clears the flag that recreateActivity sets before a same-type room jump recreates this
        // page.
        KDKTManager.getInstance().setIsNextEnter(false);
    }

    @Override
    public int bindLayout() {
        return R.layout.kdkt_zb_activity_hx_fake_live_room;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // initViews must run first because initListeners and setMarginLeft use the views it finds.
        // The executor is registered before any events can be added by onFakeLiveEventsReady.
        if (mutexHandoff) return;
        getLiveViewModel().setAiRecord(KDKTManager.getInstance().aiRecord);
        initViews();
        initAnimations();
        initListeners();
        initEventDispatcher();
        initDialogs();
        initRoomSettings();
    }

    @Override
    public void handleMessage(@NonNull UiMessageUtils.UiMessage message) {
        // Maps UI message ids to page actions; ids not listed are ignored. 229 and 230 only show
        // or hide the buffering indicator, and 221 only sets the flag reported at logout.
        switch (message.getId()) {
            case 214:
                KDKTLogUtils.i("收到IM下课或播放完成10s后下课");
                onClassDismiss();
                break;
            case 215:
                showContinueImage();
                break;
            case 216:
                mEndView.setVisibility(View.GONE);
                break;
            case 217:
                finishLive();
                break;
            case 218:
                onWhiteboardClick();
                break;
            case 219:
                onSettingBgClick();
                break;
            case 220:
                // The whole message is passed on because closeLiveRoom reads the next room's
                // record from its payload.
                closeLiveRoom(message);
                break;
            case 221:
                mIsTeacherCloseRoom = true;
                break;
            case 222:
                takeScreenShot();
                break;
            case 224:
                refresh();
                break;
            case 225:
                handleNetworkDisconnect();
                break;
            case 226:
                handleNetworkRecover();
                break;
            case 227:
                handlePlayEnd();
                break;
            case 228:
                handleRequestEnd();
                break;
            case 229:
                KDKTLogUtils.i(TAG, "开始缓冲");
                mProgressLayout.setVisibility(View.VISIBLE);
                break;
            case 230:
                mProgressLayout.setVisibility(View.GONE);
                break;
            case 231:
                showRefreshView("网络异常，请重试");
                break;
            default:
                break;
        }
    }

    /**
     * 初始化视图组件
     */
    private void initViews() {
        mBoradVideoView = findViewById(R.id.board_player_view);
        ivScreenCapture = findViewById(R.id.iv_screen_capture);
        screenCaptureView = findViewById(R.id.fl_screen_capture);
        mNetQualityView = findViewById(R.id.network_quality);
        
        mRootView = findViewById(R.id.hx_live_root);
        if (mRootView != null) {
            // The root takes focus only when no child view, such as the web view, wants it.
            mRootView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        }
        
        mWebView = findViewById(R.id.hx_webview);
        mWebView.setListener(this);
        // Keeps the web view fitted to its visible height. resizeWebRoot forwards new sizes to it,
        // and release detaches it and clears the field.
        mWebResizeHelper = new WebViewVisibleHeightResizeHelper(this, mWebView,
                "fake live web resize",
                msg -> KDKTLogUtils.i(TAG, msg));
        mWebResizeHelper.attach();

        ivScreenCapture.setOnClickListener(this);

        mFlBoradRoot = findViewById(R.id.view_parent);
        mLrControlTitle = findViewById(R.id.contrl_title);
        mLoadingImage = findViewById(R.id.replay_loading);
        mProgressLayout = findViewById(R.id.progress_layout);

        mBackButton = findViewById(R.id.back_button);
        mBackButton.setOnClickListener(this);
        mSettingBg = findViewById(R.id.rl_setting_bg);
        mSettingBg.setCloseGestureScrollBgAndVolume(true);
        
        mTvTitle = findViewById(R.id.tv_liveroom_title);
        mBackView = findViewById(R.id.iv_back);
        mBackView.setOnClickListener(this);
        
        mRaiseHandView = findViewById(R.id.raise_hand_view);
        mAnswerSheetView = findViewById(R.id.answer_sheet);
        
        View iv_feedback = findViewById(R.id.iv_feedback);
        iv_feedback.setOnClickListener(this);
        
        mScrollSettingView = findViewById(R.id.whiteboard_view_overfolw);
        mScrollSettingView.setCloseGestureScrollBgAndVolume(true);
        
        mEndView = findViewById(R.id.end_view);
        mImgContinue = findViewById(R.id.img_continue);
        mRobotFloatView = findViewById(R.id.hx_robot_view);
    }

    /**
     * 初始化动画
     */
    private void initAnimations() {
        mRotateAnimation = new RotateAnimation(0, 4 * 180, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mRotateAnimation.setFillAfter(true);
        mRotateAnimation.setInterpolator(new LinearInterpolator());
        mRotateAnimation.setDuration(1200);
        mRotateAnimation.setRepeatCount(Animation.INFINITE);
        mRotateAnimation.setRepeatMode(Animation.RESTART);
    }

    /**
     * 初始化监听器
     */
    private void initListeners() {
        // A single tap on the settings overlay hides it. A tap on the whiteboard overlay shows it
        // again and restarts the 3000 ms auto-hide.
        mSettingBg.setOnGestureScrollListener(new GestureScrollDetector.GestureScrollListener() {
            @Override
            public void onSingleTapUp() {
                onSettingBgClick();
            }
        });

        mScrollSettingView.setOnGestureScrollListener(new GestureScrollDetector.GestureScrollListener() {
            @Override
            public void onSingleTapUp() {
                onWhiteboardClick();

            }
        });

        HXRoomViewModel viewModel = getLiveViewModel();
        // Clock for event dispatch. Each progress tick from the controller is forwarded to the
        // dispatcher's onProgressUpdate, and the same position is stored in the view model's
        // fakeLiveProgress.
        mVodController.setOnVideoProgressListener((current, total) -> {
            // 通过 Dispatcher 更新事件进度
            mActionDispatcher.onProgressUpdate(current);
            viewModel.fakeLiveProgress = current;
        });
    }

    /**
     * 初始化事件分发器
     */
    private void initEventDispatcher() {
        // This is the only executor added in this class; it routes dispatched actions to
        // HXFakeLiveIMManager.
        mActionDispatcher.addActionExecutor(mActionExecutor);
    }

    /**
     * 初始化对话框
     */
    private void initDialogs() {
        mLoadingDialog.setDefualtStyle(KDKTLoadingDialog.KDKTLoadingDialogStyle.SPECIALSTYLE);
        // Released later through safeReleaseSignDialog, which nulls the field so repeated release
        // calls do nothing.
        mSignDialog = new KDKTHXLiveSignDialog(this);
    }

    /**
     * 初始化房间设置
     */
    private void initRoomSettings() {
        setMarginLeft();
        // The observer is registered with KDKTIMManager before setObserver adds handlers to it.
        // Both go through getObserver, so they share one instance.
        KDKTIMManager.getInstance().addObserver(getObserver());
        setObserver();
        // When a room jump led here, this records entry into the current room, with no previous
        // lesson or resource ids and a previous room id of 0.
        handleNextLessonIfNeeded();
    }

    private String getActionType(BaseAction action) {
        // Label used only in logs: the event type for event actions, otherwise the action's simple
        // class name.
        if (action instanceof BaseEventAction) {
            return ((BaseEventAction) action).getEventType();
        }
        return action.getClass().getSimpleName();
    }

    @Override
    public void onBackPressed() {
        // The back key never closes the page directly; it always asks through the leave dialog.
        showLeaveDialog();
    }

    @Override
    public void onClick(View v) {
        if (v == mBackView || v == mBackButton) {
            // Only the title-bar back button records a LOADING login operation with -1; both back
            // views then open the leave dialog.
            if (v == mBackButton) {
                // 离开
                OperateRecordUtils.liveLogin(OperateRecordUtils.LoginType.LOADING, -1L, null, null);
            }
            showLeaveDialog();
        } else if (v.getId() == ivScreenCapture.getId()) {
            // Clicks on the capture button within 3000 ms of the previous one, keyed by view id,
            // are ignored.
            if (ClickUtils.isFastDoubleClick(v.getId(), 3000L)) {
                return;
            }
            // After the 50 ms delay, the settings overlay is hidden and then the capture starts.
            mHandler.postDelayed(() -> {
                onSettingBgClick();
                onScreenCapture();
            }, DELAY_SCREENSHOT_MS);
        } else if (v.getId() == R.id.iv_feedback) {
            // Uses the helper's default debounce interval for the feedback button.
            if (ClickUtils.isFastDoubleClick(R.id.iv_feedback)) {
                return;
            }
            HxFeedbackDialog feedbackDialog = new HxFeedbackDialog(this);
            feedbackDialog.show();
        }
    }

    @Override
    public void onConnectSuccess() {
        // The in-room status goes out only while the page is in the foreground; a connection that
        // finishes while paused sends nothing.
        if (!mIsPause) {
            // 发送进入直播间状态信息-刚进来的时候
            KDKTIMHelper.getInstance().sendOnResumeOrOnPauseMessageByBigClass(true);
        }
    }

    /**
     * The live type is fixed to FAKE_LIVE before the handoff check, so even a handoff instance
     * sets it. Example of the check: an instance A is alive and not finishing, and instance B
     * starts. B passes its intent to A's onNewIntent, marks itself as a handoff and finishes; A
     * keeps the static reference.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // 互学模式固定为伪直播
        getLiveViewModel().setLiveType(LiveType.FAKE_LIVE);

        // 互学多开保护：前一实例仍存活时，把 intent 交给它处理，本实例以 mutexHandoff 状态结束，
        // release() 中跳过共享资源的销毁
        KdktSdkPluginManager.getInstance().writeInfoLog(TAG, "伪直播进房 onCreate");
        KDKTHXFakeLiveRoomActivity prev = (sCurrentRef == null) ? null : sCurrentRef.get();
        // The previous instance counts only if it is a different object that is neither finishing
        // nor destroyed. Otherwise this instance takes over the static reference.
        if (prev != null && prev != this && !prev.isFinishing() && !prev.isDestroyed()) {
            KdktSdkPluginManager.getInstance().writeInfoLog(TAG,
                    "onCreate mutex: prev alive hash=" + prev.hashCode()
                            + ", delegate intent and finish self");
            try {
                // A failure while passing the intent on is only logged; this instance still
                // finishes.
                prev.onNewIntent(getIntent());
            } catch (Exception e) {
                KDKTLogUtils.e(TAG, "delegate onNewIntent failed: " + e);
            }
            mutexHandoff = true;
            // super.onCreate must still be called before finishing, because Android requires every
            // activity to call through to it.
            super.onCreate(savedInstanceState);
            finish();
            return;
        }
        // From here on this instance is the one later launches hand their intents to.
        sCurrentRef = new WeakReference<>(this);

        mSdkAutoLoginHelper = new SdkAutoLoginHelper<>("KDKTHXFakeLiveRoomActivity", AIRecord.class);
        // The helper is created and restored from the saved bundle before the base onCreate.
        // onResume later asks it whether auto-login is possible, and onSaveInstanceState stores
        // the current record through it.
        mSdkAutoLoginHelper.onRestoreInstanceState(savedInstanceState);
        super.onCreate(savedInstanceState);
        
        getWindow().setSoftInputMode(SoftInputModeHelper.stateAlwaysHiddenForCurrentMode());
    }

    @Override
    protected void onPause() {
        // A handoff instance has no views and no room, because initViews never ran for it, so only
        // the base pause runs.
        if (mutexHandoff) {
            super.onPause();
            return;
        }
        KDKTLogUtils.i(TAG, "onPause: mFakeLiveState=" + mFakeLiveState);
        mIsPause = true;
        // Any audio still playing is stopped before playPauseVideo may start the pause audio.
        AudioPlayerUtils.stopPlayAudio();
        KDKTIMManager.getInstance().postEvent("HX_LIVE_PAGE_PAUSE");
        // Room-side pause work runs only after entry: pause audio, pause status (unless already
        // finished), heartbeat stop, remote audio mute and the BACKGROUND user action.
        if (mIsEnterRoomSuccess) {
            playPauseVideo();
            if (!mIsFinish) {
                KDKTIMHelper.getInstance().sendOnResumeOrOnPauseMessageByBigClass(false);
            }
            if (mHXFakeLiveHeartbeatHelper != null) {
                mHXFakeLiveHeartbeatHelper.stop();
            }
            KDKTTICManager.getInstance().muteAllRemoteAudio(true);
            // Skipped once release has run, since release already saved EXIT_ROOM.
            if (mHXFakeLiveRoomLoginHelper != null && !isReleased) {
                mHXFakeLiveRoomLoginHelper.saveUserAction(UserAction.BACKGROUND.getAction());
            }
        }
        if (mAnswerSheetView != null) {
            mAnswerSheetView.onPause();
        }
        if (mRaiseHandView != null) {
            mRaiseHandView.onPause();
        }
        if (mLeaveDialog != null) {
            mLeaveDialog.dismissAllowingStateLoss();
            mLeaveDialog = null;
        }
        mWebView.onPause();
        mVodController.pause();
        // The video controller is paused just above; pausePlayback then moves the play state to
        // PAUSED and pauses the dispatcher.
        pausePlayback();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The base resume has already run; a handoff instance does nothing more.
        if (mutexHandoff) {
            return;
        }
        KDKTLogUtils.i(TAG, "onResume: mFakeLiveState=" + mFakeLiveState + ", mIsEnterRoomSuccess=" + mIsEnterRoomSuccess);
        stopWork();
        mIsSelfLeave = false;
        mIsPause = false;
        // Outside the ZHIXUE host, if no TRTC cloud instance exists and the helper cannot log in
        // automatically, a fresh login is requested. All other resume work, including
        // resumePlayback, is skipped in that case.
        if (!HostManger.getInstance().isZHIXUE() && TICManager.getInstance().getTRTCClound() == null
                && !mSdkAutoLoginHelper.canAutoLogin()) {
            KdktSdkPluginManager.getInstance().getNetworkManager().reLogin();
            return;
        }
        if (mIsEnterRoomSuccess) {
            KDKTIMHelper.getInstance().sendOnResumeOrOnPauseMessageByBigClass(true);
            // All remote audio is unmuted first. The robot mutes are posted 500 ms later, so they
            // are applied after this blanket unmute.
            KDKTTICManager.getInstance().muteAllRemoteAudio(false);
            muteRobotAudio();
            if (mHXFakeLiveRoomLoginHelper != null) {
                mHXFakeLiveRoomLoginHelper.saveUserAction(UserAction.ACTIVE.getAction());
            }
            if (mHXFakeLiveHeartbeatHelper != null) {
                mHXFakeLiveHeartbeatHelper.start();
            }
        }
        KDKTIMManager.getInstance().postEvent("HX_LIVE_PAGE_RESUME");
        if (mAnswerSheetView != null) {
            mAnswerSheetView.onResume();
        }
        if (mRaiseHandView != null) {
            mRaiseHandView.onResume();
        }
        mWebView.onResume();
        // Playback resumes only after the web view and panels are back; resumePlayback itself
        // checks network, entry, dismissal and state.
        resumePlayback();
        // Clears the guide flag and sends the desktop reminder-close commands for the current room
        // on every resume.
        closeNotify();
        KDKTIMManager.getInstance().postEvent("HX_LIVE_BIG_CLASS_ACTIVITY_ONRESUME", Boolean.TRUE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // All steps share one try, so if one step throws, the remaining steps are skipped and the
        // exception is only logged.
        try {
            // 仅清除指向自己的引用
            if (sCurrentRef != null && sCurrentRef.get() == this) {
                sCurrentRef = null;
            }
            // This does nothing if finishLive or closeLiveRoom already released. For a handoff
            // instance, it runs only the reduced cleanup.
            release(false);

            if (mNextLessonDialog != null) {
                mNextLessonDialog.dismiss();
            }

            ObjectAnimationUtils.release();
            if (mVodController != null) {
                mVodController.release();
            }

            if (mWebView != null) {
                mWebView.releaseWebView();
            }
        } catch (Exception e) {
            KDKTLogUtils.e(TAG, e.toString());
        }
    }

    @Override
    public void onEnterFail(int errorCode, @Nullable String errorMsg) {
        KDKTLogUtils.e(TAG, "onEnterFail: errorCode=" + errorCode + ", errorDescription=" + errorMsg);
        // This code shows the retry view and then finishes at once. The room-ended code shows a
        // toast and finishes.
        if (errorCode == ERROR_CODE_DATA_EXCEPTION) {
            showRefreshView("数据异常请重试");
            finishLive();
        } else if (errorCode == ERROR_CODE_ROOM_ENDED) {
            Toaster.show("下课啦，再次开始学习吧~");
            finishLive();
        } else {
            showRefreshView("进入课堂失败，请检查网络连接并重试");
        }
    }

    @Override
    public void onEnterSuccess() {
        KDKTLogUtils.i(TAG, "onEnterSuccess");
        // 进房成功时重置抽奖窗口状态
        HXFakeLiveIMManager.getInstance().resetLotteryWindow();
        // A web base URL is set only when the cloud config carries an h5Url; otherwise the web
        // view keeps whatever base it has.
        HXRoomViewModel liveViewModel = getLiveViewModel();
        // 动态设置互动白板地址
        if (liveViewModel.getHxRoomCloudConfig() != null && liveViewModel.getHxRoomCloudConfig().h5Url != null) {
            mWebView.setBaseUrl(liveViewModel.getHxRoomCloudConfig().h5Url.livePath);
        }
        // The web view is initialised after its base URL is set, so the first load uses the
        // configured path.
        mWebView.initWebview();
        // Reset on each entry so the logout flag reflects only a close seen in this session.
        mIsTeacherCloseRoom = false;
        
        KDKTIMHelper.getInstance().sendOnResumeOrOnPauseMessageByBigClass(true);
        // Set before the posted tasks below, so an onPause that arrives in the gap already does
        // the room-side pause work.
        mIsEnterRoomSuccess = true;
        HXRoomViewModel viewModel = getLiveViewModel();
        
        // The loading view stays for 1000 ms after entry. The robot float is then shown again only
        // when the view model enables it (liveStart also shows it).
        mHandler.postDelayed(() -> {
            dismissLoadingView(true);
            if (viewModel.isShowRobotFloat()){
                if (null != mRobotFloatView){
                    mRobotFloatView.show();
                }
            }
        }, DELAY_DISMISS_LOADING_MS);
        
        // Runs on a later main-loop turn, after liveStart below has configured playback. Message
        // recovery, heartbeat start and the title update happen there.
        mHandler.post(() -> {
            KDKTIMManager.getInstance().postEvent("HX_LIVE_INIT_FINISH");
            recoverAllFlow();
            if (mHXFakeLiveHeartbeatHelper == null) {
                // Intervals from KDKTManager are multiplied by 1000; for example, an interval of
                // 30 becomes 30000.
                mHXFakeLiveHeartbeatHelper = new HXFakeLiveHeartbeatHelper(this, 
                        KDKTManager.getInstance().hxLiveHeartBeatInterval * 1000,
                        KDKTManager.getInstance().hxLiveUpTimeInterval * 1000,
                        viewModel.getAiRecord().roomId);
                mHXFakeLiveHeartbeatHelper.setJoinClassroomSuccess(true);
            }
            mHXFakeLiveHeartbeatHelper.start();
            mTvTitle.setText(viewModel.getLessonName());
        });
        
        // Configures playback and either starts dispatch or begins the pre-start poll,
        // synchronously within this callback.
        liveStart();
    }

    @Override
    public void onIMInitFail(int errorCode, String errorMsg) {
        // IM setup errors show the retry view with the IM message; the page is not finished.
        showRefreshView(errorMsg);
    }

    @Override
    public void onIMLoginError(String userId, int errorCode, String errorMsg) {
        showRefreshView(errorMsg);
    }

    /**
     * 开始播放：配置播放器，并按开播时间启动事件分发或等待开播
     */
    private void liveStart() {
        // Any exception in here, for example missing room info, ends the page with a toast through
        // finishLive.
        try {
            KDKTLogUtils.i(TAG, "liveStart: 开始");

            // 显示悬浮机器人
            mRobotFloatView.show();

            // 获取课程信息
            long lessonStartTime = getLiveViewModel().getHxRoomInfo().getRoomInfo().getLessonStartTime();
            // Video lists come from the login helper. An empty or null main list ends the page,
            // because there is nothing to play.
            List<HXVideoAction> mainVideos = mHXFakeLiveRoomLoginHelper.getMMainVideos();
            List<HXPlaybackCameraVideo> subVideos = mHXFakeLiveRoomLoginHelper.getMSubVideos();

            // 校验主视频
            if (mainVideos == null || mainVideos.isEmpty()) {
                KDKTLogUtils.e(TAG, "liveStart: 主视频列表为空");
                Toaster.show("数据异常请重试");
                finishLive();
                return;
            }

            // 配置播放器
            HXPlaybackCameraVideo subVideo = (subVideos != null && !subVideos.isEmpty()) 
                    ? subVideos.get(0) : null;
            // Only the first camera video is used; when there is none, no sub stream is set.
            setupVodController(mainVideos, subVideo, lessonStartTime);

            // 检查是否已到达开播时间
            long currentTime = TXLiveBase.getNetworkTimestamp();
            // Network time rather than device time decides the start. For example, with a start of
            // 1,000,000 and a current time of 999,000, the page waits and polls; at 1,090,000
            // dispatch starts and seeks 90,000 ms in.
            if (currentTime >= lessonStartTime) {
                KDKTLogUtils.i(TAG, "liveStart: 课中进入，立即启动事件分发");
                startEventDispatch();
            } else {
                mFakeLiveState = FakeLiveState.WAITING_START;
                KDKTLogUtils.i(TAG, "liveStart: 课前进入，等待开播，开播时间=" + lessonStartTime);
                startStartCheckTimer();
            }

        } catch (Exception e) {
            KDKTLogUtils.e(TAG, "liveStart: 异常 " + e.getMessage());
            Toaster.show("数据异常，请退出重试");
            finishLive();
        }
    }

    /**
     * The pause status is sent before release tears down IM. Flags are set first so later
     * lifecycle callbacks see a finished, self-left page. If anything throws, the page is still
     * finished.
     */
    private void finishLive() {
        try {
            KDKTIMHelper.getInstance().sendOnResumeOrOnPauseMessageByBigClass(false);
            // Once set, onPause no longer sends the pause status.
            mIsFinish = true;
            mIsSelfLeave = true;
            release(false);
            finish();
        } catch (Exception e) {
            KDKTLogUtils.e(TAG, "finishLive 异常: " + e.getMessage());
            finish();
        }
    }

    /**
     * 检查并更新播放状态
     */
    private void checkAndUpdatePlayState() {
        // Returns at once when already playing; a waiting or paused state goes on to the time
        // check.
        if (mFakeLiveState == FakeLiveState.FINISHED || mFakeLiveState == FakeLiveState.PLAYING) {
            return;
        }

        // The start time comes from the controller, which was given it in setupVodController,
        // rather than from the room info.
        long lessonStartTime = mVodController.getClassStartTime();
        long currentTime = TXLiveBase.getNetworkTimestamp();

        if (currentTime >= lessonStartTime) {
            // The preview-change event is posted with false just before dispatch starts.
            KDKTIMManager.getInstance().postEvent("HX_LIVE_PRE_VIEW_CHANGE_MESSAGE", false);
            startEventDispatch();
        } else {
            // Still early, so the poll is re-armed; startStartCheckTimer removes the previous post
            // first, so only one check is ever pending.
            startStartCheckTimer();
        }
    }

    /**
     * 启动/继续事件分发
     */
    private void startEventDispatch() {
        try {
            // Guards against a second start, because refresh, reconnect and resume all pass
            // through liveStart and may reach this again.
            if (mFakeLiveState == FakeLiveState.PLAYING) {
                KDKTLogUtils.i(TAG, "startEventDispatch: 已在播放中，跳过");
                return;
            }

            mFakeLiveState = FakeLiveState.PLAYING;
            // The poll is stopped before dispatch starts so a pending check cannot run once
            // playing.
            stopStartCheckTimer();

            // 启动事件分发器
            mActionDispatcher.start();

            KDKTLogUtils.i(TAG, "startEventDispatch: 播放已开始");

            // 后来者状态恢复
            recoverLateArrivalState();

        } catch (Exception e) {
            KDKTLogUtils.e(TAG, "startEventDispatch: 异常 " + e.getMessage());
        }
    }

    /**
     * 恢复后来者状态
     */
    private void recoverLateArrivalState() {
        long classStartTime = mVodController.getClassStartTime();
        long currentTime = TXLiveBase.getNetworkTimestamp();
        // Example: a class start of 1,000,000 and a current time of 1,090,000 give an elapsed time
        // of 90,000 ms. The dispatcher seeks there and events already ended are cleaned up; with
        // zero or negative elapsed time nothing happens.
        long elapsedMs = currentTime - classStartTime;

        if (elapsedMs > 0) {
            KDKTLogUtils.i(TAG, "recoverLateArrivalState: elapsedMs=" + elapsedMs);
            
            // 定位到当前时间
            mActionDispatcher.seekToCurrentTime(classStartTime, currentTime);
            
            // 清理已过期的事件
            cleanupPassedEvents(classStartTime, currentTime);
        }
    }

    /**
     * 清理已过期的界面事件
     * 
     * @param classStartTime 课程开始时间（毫秒）
     * @param currentTime 当前时间（毫秒）
     */
    private void cleanupPassedEvents(long classStartTime, long currentTime) {
        long elapsedMs = currentTime - classStartTime;
        // Mirrors the caller's check, so it also does nothing before the start when called on its
        // own.
        if (elapsedMs < 0) {
            return;
        }

        // 获取已过期的事件列表
        List<BaseEventAction> passedEvents = mActionDispatcher.getPassedEndEvents(elapsedMs);
        // Only events whose end lies before the elapsed time are returned; with none, the IM
        // manager is not called.
        if (passedEvents == null || passedEvents.isEmpty()) {
            return;
        }

        HXFakeLiveIMManager.getInstance().cleanupPassedEvents(this, passedEvents);
    }

    /**
     * 暂停播放
     */
    private void pausePlayback() {
        // Only a playing or waiting page can be paused, so pausing twice leaves the state as
        // PAUSED.
        if (mFakeLiveState != FakeLiveState.PLAYING && mFakeLiveState != FakeLiveState.WAITING_START) {
            return;
        }

        mFakeLiveState = FakeLiveState.PAUSED;
        // Stopping the poll means a page paused before the start does not begin dispatch by itself
        // while in the background.
        stopStartCheckTimer();
        mActionDispatcher.pause();
    }

    /**
     * 恢复播放
     */
    private void resumePlayback() {
        // While disconnected nothing resumes; handleNetworkRecover restarts playback instead.
        if (mIsNetworkDisconnected) {
            return;
        }
        try {
            if (!mIsEnterRoomSuccess) {
                KDKTLogUtils.i(TAG, "resumePlayback: 跳过，房间初始化未完成");
                return;
            }

            if (isClassDismissed) {
                KDKTLogUtils.i(TAG, "resumePlayback: 跳过，课程已下课");
                return;
            }

            // Only a PAUSED page resumes. A page that never paused, for example on the first
            // onResume before entry, is left alone.
            if (mFakeLiveState != FakeLiveState.PAUSED) {
                KDKTLogUtils.i(TAG, "resumePlayback: 跳过，当前状态=" + mFakeLiveState);
                return;
            }

            long lessonStartTime = mVodController.getClassStartTime();
            long currentTime = TXLiveBase.getNetworkTimestamp();

            if (currentTime >= lessonStartTime) {
                // 已到达开播时间
                KDKTLogUtils.i(TAG, "resumePlayback: 已到达开播时间，恢复播放");
                mFakeLiveState = FakeLiveState.PLAYING;
                
                // 恢复事件分发
                mActionDispatcher.resume();

                // A page paused while still waiting never started its dispatcher, so resume alone
                // is not enough and start is needed.
                if (!mActionDispatcher.isPlaying()) {
                    // 分发器未启动则启动
                    KDKTLogUtils.i(TAG, "resumePlayback: dispatcher 未启动，执行 start()");
                    mActionDispatcher.start();
                }
                
                // 后来者状态恢复
                recoverLateArrivalState();
            } else {
                // 仍在等待开播
                KDKTLogUtils.i(TAG, "resumePlayback: 未到达开播时间，继续等待");
                // Still before the start: the page returns to waiting and the one-second poll
                // takes over.
                mFakeLiveState = FakeLiveState.WAITING_START;
                startStartCheckTimer();
            }
            // Runs for both branches. It rebuilds the controller config and calls liveStart, whose
            // startEventDispatch returns early when already playing, and in the waiting case it
            // re-arms the same single poll.
            refresh();
        } catch (Exception e) {
            KDKTLogUtils.e(TAG, "resumePlayback: 异常 " + e.getMessage());
        }
    }

    protected void setObserver() {
        // The capture button is hidden for the length of an exam or oral test and shown again when
        // it ends, or when HX_LIVE_SHOW_SCREEN_CAPTURE arrives.
        addEventHandler("HX_LIVE_START_EXAM", o -> ivScreenCapture.setVisibility(View.GONE));
        addEventHandler("HX_LIVE_END_EXAM", o -> ivScreenCapture.setVisibility(View.VISIBLE));
        addEventHandler("HX_LIVE_START_ORAL_TEST", o -> ivScreenCapture.setVisibility(View.GONE));
        addEventHandler("HX_LIVE_END_ORAL_TEST", o -> ivScreenCapture.setVisibility(View.VISIBLE));

        addEventHandler("HX_LIVE_SHOW_SCREEN_CAPTURE", o -> ivScreenCapture.setVisibility(View.VISIBLE));

        // The payload must be a Boolean; the cast throws otherwise.
        addEventHandler("HX_LIVE_GESTURES_SCROLL_ENABLE", o -> {
            if (mScrollSettingView != null) {
                mScrollSettingView.setGestureScrollEnable((Boolean) o);
            }
        });

        addEventHandler("HX_APP_LIVE_FAKE_PAUSE_STATUS", o -> {
            // This flag controls whether the next onPause plays the pause audio; the payload must
            // be a Boolean.
            mIsSelfLeave = (Boolean) o;
        });
    }

    public void addEventHandler(String id, EventHandler handler) {
        getObserver().addEventHandler(id, handler);
    }

    /**
     * Created lazily so initRoomSettings, setObserver and release all work on the same instance.
     */
    public KDKTBaseObserver getObserver() {
        if (mObserver == null) {
            mObserver = new KDKTBaseObserver();
        }
        return mObserver;
    }

    void onSettingBgClick() {
        // Hides the overlay only if it is currently shown, but always cancels the auto-hide.
        if (mSettingBg.isShown()) {
            mSettingBg.setVisibility(View.GONE);
        }
        stopTimer();
    }

    void onWhiteboardClick() {
        mSettingBg.setVisibility(View.VISIBLE);
        // Each tap restarts the window. Taps at 0 s and 2 s hide the overlay at 5 s.
        startTimer();
    }

    private void startTimer() {
        // 使用单一Runnable，避免创建多个lambda
        mTimerHandler.removeCallbacksAndMessages(null);
        // Any earlier pending hide was removed above, so the countdown starts again.
        mTimerHandler.postDelayed(mTimerRunnable, DELAY_SETTING_AUTO_HIDE_MS);
    }

    private void stopTimer() {
        try {
            // Removes every pending auto-hide.
            mTimerHandler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            KDKTLogUtils.e(TAG, e.toString());
        }
    }

    private void dismissLoadingView(boolean showBackground) {
        // The prompt, parent and loading layout views come from the base class. When
        // showBackground is false, only the prompt and loading layout are hidden.
        if (mPromptView != null) {
            if (showBackground) {
                mViewParent.setVisibility(View.VISIBLE);
            }
            mPromptView.dismiss();
            mLoadingLayout.setVisibility(View.GONE);
        }
    }

    private void handleNextLessonIfNeeded() {
        try {
            // The flag is set by recreateActivity. The previous room's ids are not available here,
            // so null and 0 are recorded for them.
            if (KDKTManager.getInstance().isNextLesson()) {
                AIRecord aiRecord = getLiveViewModel().getAiRecord();
                OperateRecordUtils.hxLiveNextRoom(null, null, 0,
                        aiRecord.lessonId, aiRecord.resourceId, aiRecord.roomId, true);
            }
        } catch (Exception e) {
            KDKTLogUtils.e(TAG, e.toString());
        }
    }

    private void setMarginLeft() {
        // The title bar and back button are moved right by the safe margin from FullScreenUtils.
        // Both layouts must use FrameLayout params, or the casts throw.
        int safeMargin = FullScreenUtils.getSafeMargin();
        FrameLayout.LayoutParams layoutParams = ((FrameLayout.LayoutParams) mLrControlTitle.getLayoutParams());
        layoutParams.leftMargin = safeMargin;
        mLrControlTitle.setLayoutParams(layoutParams);
        layoutParams = ((FrameLayout.LayoutParams) mBackButton.getLayoutParams());
        layoutParams.leftMargin = safeMargin;
        mBackButton.setLayoutParams(layoutParams);
    }

    @Override
    public void resizeDone(int width, int height) {
        // The board root takes the new size, the web helper resizes, and the size is posted as a
        // Rect at the origin for other listeners.
        super.resizeDone(width, height);
        resizeBoardRoot(width, height);
        resizeWebRoot(width, height);
        KDKTIMManager.getInstance().postEvent("HX_LIVE_RESIZE_DONE", new Rect(0, 0, width, height));
    }

    private void resizeBoardRoot(int width, int height) {
        if (mFlBoradRoot == null) {
            return;
        }
        // Sets exact pixel width and height on the board container's FrameLayout params.
        final FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mFlBoradRoot.getLayoutParams();
        lp.width = width;
        lp.height = height;
        mFlBoradRoot.setLayoutParams(lp);
    }

    private void resizeWebRoot(int width, int height) {
        if (mWebResizeHelper == null) {
            return;
        }
        mWebResizeHelper.resize(width, height);
    }

    public void recoverAllFlow() {
        HXRoomInfo roomInfo = getLiveViewModel().getHxRoomInfo();
        // Recovery needs both room info and its recover info; if either is missing nothing is
        // restored.
        if (roomInfo == null) {
            return;
        }
        RecoverInfo recoverInfo = roomInfo.getRecoverInfo();
        if (recoverInfo == null) {
            return;
        }
        recoverMessage(recoverInfo);
    }

    private void recoverMessage(RecoverInfo recoverInfo) {
        if (recoverInfo == null) {
            return;
        }
        // Only the exact string "on" counts. If either flag is on, a ban event is posted.
        boolean singleSendMsgFlag = TextUtils.equals(recoverInfo.getSingleSendMsgFlag(), "on");
        boolean sendMsgFlag = TextUtils.equals(recoverInfo.getSendMsgFlag(), "on");
        if (singleSendMsgFlag || sendMsgFlag) {
            // Skipped while the lottery window is open. onEnterSuccess resets that window before
            // this runs on entry.
            if (HXFakeLiveIMManager.getInstance().isInLotteryWindow()) {
                KDKTLogUtils.i(TAG, "recoverMessage: 抽奖窗口期，跳过服务端禁言状态恢复");
                return;
            }

            ForbidMessageModel forbidMessageModel = new ForbidMessageModel();
            // isRoom follows the room-wide flag alone. With singleSendMsgFlag "on" and sendMsgFlag
            // "off", a ban is posted with isRoom false.
            forbidMessageModel.isRoom = sendMsgFlag;
            forbidMessageModel.isBan = true;
            KDKTIMManager.getInstance().postEvent("HX_LIVE_BAN_SPEECH", forbidMessageModel);
        }
    }

    private void showContinueImage() {
        mImgContinue.setVisibility(View.VISIBLE);
        // The image hides itself 2000 ms later; each call posts its own hide.
        mHandler.postDelayed(() -> mImgContinue.setVisibility(View.GONE), DELAY_CONTINUE_IMAGE_MS);
    }

    private void muteRobotAudio() {
        if (mRobotList != null) {
            for (String robotId : mRobotList) {
                mHandler.postDelayed(() -> TICManager.getInstance().getTRTCClound().muteRemoteAudio(robotId, true),
                        DELAY_MUTE_ROBOT_MS);
            }
        }
    }

    private void playPauseVideo() {
        // No pause audio on the ZHIXUE host or when the user is leaving on purpose. The URLs come
        // from the view model.
        if (!HostManger.getInstance().isZHIXUE() && !mIsSelfLeave) {
            HXRoomViewModel liveViewModel = getLiveViewModel();
            AudioPlayerUtils.playPauseVideo(this, liveViewModel.getOfflineVoiceUrl(),
                    liveViewModel.getBackgroundVoiceUrl());
        }
    }

    private void handleNetworkDisconnect() {
        // Acts once per disconnect: the dialog is shown only if not already showing. Only the
        // video controller is paused; play state and dispatcher are left as they are.
        if (!mIsNetworkDisconnected) {
            mIsNetworkDisconnected = true;
            if (mDisconnectDialog == null || !mDisconnectDialog.isShowing()) {
                mDisconnectDialog = KDKTDisconnectDialog.showDialog(this);
            }
            mVodController.pause();
        }
    }

    private void handleNetworkRecover() {
        // Recovery matters only after a disconnect was recorded. Before entry, only the flag and
        // dialog are reset.
        if (mIsNetworkDisconnected) {
            mIsNetworkDisconnected = false;
            if (mDisconnectDialog != null && mDisconnectDialog.isShowing()) {
                mDisconnectDialog.dismiss();
            }

            // 重新连接入房时走正常流程
            if (mIsEnterRoomSuccess) {
                // 播放中则先恢复后来者状态
                if (mFakeLiveState == FakeLiveState.PLAYING) {
                    // Needed here because the liveStart below reaches startEventDispatch, which
                    // skips everything while PLAYING, so the dispatcher would not otherwise be
                    // moved to the current time.
                    recoverLateArrivalState();
                }
                // The controller config is cleared so liveStart can set it up again from the
                // current video lists.
                mVodController.clearConfig();
                liveStart();
            }
        }
    }

    private void showLeaveDialog() {
        // Set before the dialog shows so an onPause while it is open plays no pause audio.
        // holdClass sets it back, and leaving goes through finishLive.
        mIsSelfLeave = true;
        int color = HostManger.getInstance().isZHIXUE() ? 
                SkinUtils.getTargetColor(R.color.color_05C1AE) : 
                SkinUtils.getTargetColor(R.color.kdkt_zb_leave_room_progress_color);
        KDKTLeaveClassDialog.show(getSupportFragmentManager(),
                        "即将中断学习",
                        "学习没有白走的路，每一步都算数！",
                        color)
                .setOnLeaveClassListener(new KDKTLeaveClassDialog.OnLeaveClassListener() {
                    @Override
                    public void holdClass() {
                        mIsSelfLeave = false;
                    }

                    @Override
                    public void leaveClass() {
                        finishLive();
                    }
                });
    }

    private void handlePlayEnd() {
        KDKTLogUtils.i("播放结束");
        // Playback end always shows the end background. The class is dismissed only if a dismissal
        // was already requested and deferred.
        ViewUtils.setViewBackground(mEndView, R.drawable.kdkt_zb_hx_live_end_bg);
        mEndView.setVisibility(View.VISIBLE);
        if (needClassDismiss) {
            KDKTLogUtils.i("播放结束下课");
            onClassDismiss();
        }
    }

    private void handleRequestEnd() {
        KDKTLogUtils.i(TAG, "请求下课结算");
        if (mHXFakeLiveRoomLoginHelper != null) {
            // Asks the login helper's presenter to stop the session; any later steps come back
            // through other callbacks.
            mHXFakeLiveRoomLoginHelper.getPresenter().stopFakeLive();
        }
    }

    private void onClassDismiss() {
        KDKTLogUtils.i("开始下课");
        ViewUtils.setViewBackground(mEndView, R.drawable.kdkt_zb_hx_live_end_bg);
        mEndView.setVisibility(View.VISIBLE);
        mWebView.showLoading();
        // Set before the timing check so a deferred request is picked up by handlePlayEnd.
        needClassDismiss = true;
        float leftTime = mVodController.getLastMainVideoRemainingTime();
        boolean reachClassEndTime = mVodController.isPlayComplete();
        KDKTLogUtils.i("剩余时间" + leftTime + " 是否到达下课时间：" + reachClassEndTime);
        // The dismissal waits only when the remaining time is above 0 and at most 20, and playback
        // is not complete. For example, 12.5 waits for playback end, while 25 or 0 dismisses now.
        if (leftTime <= 20.0f && leftTime > 0.0f && !reachClassEndTime) {
            KDKTLogUtils.i("快下课了，等待播放完成再下课");
            return;
        }

        // A second request after a real dismissal only refreshes the end view and web loading
        // above.
        if (isClassDismissed) {
            KDKTLogUtils.i("已经下课过了");
            return;
        }
        isClassDismissed = true;
        mRobotFloatView.hide();
        
        KDKTLogUtils.i("实际下课");
        // The controller is released on dismissal. The message list is then blocked and the reward
        // display requested through IM events.
        mVodController.release();
        KDKTIMManager.getInstance().postEvent("HX_LIVE_BLOCK_MSG_LIST");
        KDKTIMManager.getInstance().postEvent("HX_LIVE_SHOW_CLASS_DISMISS_REWARD");
    }

    private void closeNotify() {
        KDKTManager.getInstance().setHXGuideing(false);
        HXRoomViewModel viewModel = getLiveViewModel();
        AIRecord aiRecord = viewModel.getAiRecord();
        // A record without a positive room id gets no reminder commands; only the guide flag is
        // cleared.
        if (aiRecord.roomId <= 0) {
            return;
        }
        // The room id is inserted as a quoted string inside bizData.
        String textStr = String.format("{\"ext\":\"CMD$V1$DESKTOP_LESSON_END_REMIND\",\"contentType\":2,\"bizData\":{\"roomId\":\"%s\"}}", aiRecord.roomId);
        KdktSdkPluginManager.OnKdktSdkPluginListener listener = 
                KdktSdkPluginManager.getInstance().getOnKdktSdkPluginListener();
        if (listener != null) {
            try {
                JSONObject msgId = new JSONObject(textStr);
                // Two commands go to the plugin listener with the current user id. An exception
                // stops at the catch, so the second command may not be sent.
                listener.handleTextMessage(KDKTManager.getInstance().getUserId(),
                        "CMD$V1$DESKTOP_LESSON_END_REMIND", msgId, null);

                JSONObject msgId1 = new JSONObject("{\"ext\":\"CMD$V1$DESKTOP_CLOSE_ALL_REMIND\"}");
                listener.handleTextMessage(KDKTManager.getInstance().getUserId(),
                        "CMD$V1$DESKTOP_CLOSE_ALL_REMIND", msgId1, null);
            } catch (Exception e) {
                KDKTLogUtils.e(TAG, e.toString());
            }
        }
    }

    private void closeLiveRoom(UiMessageUtils.UiMessage msg) {
        try {
            String str = "";
            // A missing or empty payload means there is no next room, so the page just finishes.
            if (msg.getObject() != null) {
                str = msg.getObject().toString();
            }
            if (TextUtils.isEmpty(str)) {
                finishLive();
                return;
            }
            String content = "跳转下个房间 closeLiveRoom: " + str;
            KdktSdkPluginManager.getInstance().writeInfoLog(LogModule.AIRECORD.type, content);
            // A payload that does not parse into a record also finishes the page.
            AIRecord aiRecord = GsonUtils.fromJson(str, AIRecord.class);
            if (aiRecord == null) {
                finishLive();
                return;
            }

            HXRoomViewModel liveViewModel = getLiveViewModel();
            AIRecord oldAIRecord = liveViewModel.getAiRecord();
            OperateRecordUtils.hxLiveNextRoom(oldAIRecord.lessonId,
                    oldAIRecord.resourceId, 
                    oldAIRecord.roomId,
                    aiRecord.lessonId, aiRecord.resourceId, aiRecord.roomId, false);
            // The new record inherits user fields it lacks from the current one before anything
            // else uses it.
            mergeRoomInfo(aiRecord, oldAIRecord);
            
            // Released as a room jump: shared state is torn down but no quit callback is sent. The
            // isReleased guard then turns the later onDestroy release into a no-op.
            release(true);
            liveViewModel.setAiRecord(aiRecord);
            
            // KDKTManager is told about the next room according to its lesson type. Other types
            // are not passed on here.
            if (aiRecord.getLessonType() == LiveType.LIVE.getValue()) {
                KDKTManager.getInstance().nextHXLessonLive(aiRecord);
            } else if (aiRecord.getLessonType() == LiveType.FAKE_LIVE.getValue()) {
                KDKTManager.getInstance().nextHXFakeLessonLive(aiRecord);
            }
            
            if (mNextLessonDialog == null) {
                mNextLessonDialog = new HxLiveNextJumpDialog(this);
            }
            // The jump dialog plays its animation with the next room's name, then calls
            // recreateActivity.
            mNextLessonDialog.startPlayAnimation(aiRecord.roomName, this::recreateActivity);
        } catch (Exception e) {
            KDKTLogUtils.e(TAG, "nextLesson 异常: " + e.getMessage());
            finishLive();
        }
    }

    private void recreateActivity() {
        // Both flags are read after recreation: handleNextLessonIfNeeded records the room change,
        // and initData clears the next-enter flag.
        KDKTManager.getInstance().setNextLesson(true);
        KDKTManager.getInstance().setIsNextEnter(true);
        // The type is read from KDKTManager's record, not from the view model's. A live room opens
        // its own activity, and this page finishes.
        if (KDKTManager.getInstance().aiRecord.getLessonType() == LiveType.LIVE.getValue()) {
            KDKTManager.getInstance().nextBigClassLiveActivity(this);
            finish();
        } else if (KDKTManager.getInstance().aiRecord.getLessonType() == LiveType.FAKE_LIVE.getValue()) {
            // Same page type: the activity is recreated. Its static reference still names this
            // instance until onDestroy clears it.
            recreate();
        } else {
            finishLive();
        }
    }

    private void mergeRoomInfo(AIRecord source, AIRecord source1) {
        // Fills only fields that are empty in the new record (source) from the old one (source1).
        // For example, a new userId of "" becomes the old "u1", while a new "u2" is kept.
        // extendInfo is created when missing, and only three of its fields are merged.
        AIRecord.ExtendInfo extendInfo = source.extendInfo == null ? 
                new AIRecord.ExtendInfo() : source.extendInfo;
        if (source1.extendInfo != null) {
            if (TextUtils.isEmpty(extendInfo.provinceId)) {
                extendInfo.provinceId = source1.extendInfo.provinceId;
            }
            if (TextUtils.isEmpty(extendInfo.cityId)) {
                extendInfo.cityId = source1.extendInfo.cityId;
            }
            if (TextUtils.isEmpty(extendInfo.extendUserId)) {
                extendInfo.extendUserId = source1.extendInfo.extendUserId;
            }
        }
        source.extendInfo = extendInfo;
        
        if (TextUtils.isEmpty(source.getBindUserId())) {
            source.setBindUserId(source1.getBindUserId());
        }
        if (TextUtils.isEmpty(source.userName)) {
            source.userName = source1.userName;
        }
        if (TextUtils.isEmpty(source.axToken)) {
            source.axToken = source1.axToken;
        }
        if (TextUtils.isEmpty(source.userId)) {
            source.userId = source1.userId;
        }
        if (TextUtils.isEmpty(source.userHeaderUrl)) {
            source.userHeaderUrl = source1.userHeaderUrl;
        }
        if (TextUtils.isEmpty(source.userHeaderBrandUrl)) {
            source.userHeaderBrandUrl = source1.userHeaderBrandUrl;
        }
    }

    private void refresh() {
        KDKTLogUtils.i("点击刷新");
        // While disconnected, refresh only shows the disconnect dialog again, unless it is already
        // up.
        if (mIsNetworkDisconnected) {
            if (mDisconnectDialog == null || !mDisconnectDialog.isShowing()) {
                mDisconnectDialog = KDKTDisconnectDialog.showDialog(this);
            }
            return;
        }
        // Playback is rebuilt from scratch. The dispatcher keeps its actions, and a PLAYING state
        // stays as it is.
        mVodController.clearConfig();
        liveStart();
    }

    private void setupVodController(List<HXVideoAction> mainVideos, HXPlaybackCameraVideo subVideo, long classStartTime) {
        // URLs and durations are built in matching order. Millisecond durations become seconds, so
        // 90500 becomes 90.5f.
        List<String> mainUrls = new ArrayList<>();
        List<Float> mainDurations = new ArrayList<>();
        for (HXVideoAction actionInfo : mainVideos) {
            mainUrls.add(actionInfo.getUrl());
            mainDurations.add(actionInfo.getDuration() / 1000.0f);
        }
        
        // The board player and the robot view's teacher camera are the two render targets; a
        // camera sub stream is added only when present.
        mVodController.setPlayViews(mBoradVideoView, mRobotFloatView.getTeacherCameraView())
                .setMainVideoParts(mainUrls, mainDurations);
        if (subVideo != null) {
            mVodController.setSubUrl(subVideo.getUrl(), subVideo.getDuration() / 1000.0f);
        }
        
        // Break offsets and lengths are also converted from milliseconds to seconds before being
        // added.
        for (BreakTimeInfo breakTimeInfo : mBreakTimeList) {
            mVodController.addClazzRest(breakTimeInfo.getOffsetFromVideoStart() / 1000.0f,
                    breakTimeInfo.getBreakDuration() / 1000.0f);
        }

        // The class start time must be set before start, because the play-state checks later read
        // it back from the controller.
        mVodController.setClassStartTime(classStartTime);
        mVodController.start();
    }

    private void safeReleaseSignDialog() {
        try {
            // May run twice on one release, in the handoff branch or in releaseHelpers' finally.
            // Nulling the field makes the second call do nothing.
            if (mSignDialog != null) {
                mSignDialog.release();
                mSignDialog = null;
            }
        } catch (Exception e) {
            KDKTLogUtils.e(TAG, "release sign dialog error: " + e);
        }
    }

    private void release(boolean isNextLesson) {
        KDKTLogUtils.i(TAG, "release isNextLesson = " + isNextLesson + "   isReleased= " + isReleased);
        // Every later call returns here, whatever its isNextLesson value.
        if (isReleased) {
            return;
        }
        isReleased = true;

        if (mWebResizeHelper != null) {
            mWebResizeHelper.release();
            mWebResizeHelper = null;
        }

        // A handoff instance releases only its own sign dialog, resize helper and login helper.
        // IM, classroom, dispatcher and heartbeat belong to the live instance.
        if (mutexHandoff) {
            KdktSdkPluginManager.getInstance().writeInfoLog(TAG,
                    "release() skipped shared teardown: mutex-handoff instance");
            safeReleaseSignDialog();
            try {
                if (mHXFakeLiveRoomLoginHelper != null) {
                    mHXFakeLiveRoomLoginHelper.onDestroy();
                }
            } catch (Exception e) {
                KDKTLogUtils.e(TAG, "mutex-handoff cleanup error: " + e);
            }
            return;
        }

        // The fake mic state is reset before the rest of the teardown.
        LiveMicStatusView.resetFakeMic();

        stopWork();
        
        // EXIT_ROOM is saved here, and onPause skips its BACKGROUND save once isReleased is set.
        if (mHXFakeLiveRoomLoginHelper != null) {
            mHXFakeLiveRoomLoginHelper.saveUserAction(UserAction.EXIT_ROOM.getAction());
        }
        
        mLoadingDialog.dismissDialog();
        
        // Observer and log teardown runs before helpers, so IM is still up when the hand-down
        // message is sent.
        HXRoomViewModel liveViewModel = getLiveViewModel();
        
        // 释放观察者并按需上传日志
        releaseObserverAndLog(liveViewModel);
        
        // 处理帮助类和监听器
        releaseHelpers(liveViewModel);
        
        // Only a real exit notifies the host app; a room jump passes true and skips it.
        if (!isNextLesson) {
            notifyQuitCallback();
        }
    }

    private void releaseObserverAndLog(HXRoomViewModel liveViewModel) {
        try {
            // The observer is cleared and removed from KDKTIMManager. Pending logs are uploaded
            // once and the upload flag reset, so a later release does not upload again.
            KDKTIMHelper.getInstance().sendHandUpOrCancelMessage(false);
            KDKTBaseObserver observer = getObserver();
            if (observer != null) {
                observer.clear();
                KDKTIMManager.getInstance().deleteObserver(observer);
            }
            if (liveViewModel.isNeedUploadLog()) {
                KdktSdkPluginManager.getInstance().forceUploadLoadFiles();
                liveViewModel.clearExceptKeywordPatternCache();
                liveViewModel.setNeedUploadLog(false);
            }
        } catch (Exception e1) {
            KDKTLogUtils.e(TAG, e1.toString());
            KdktSdkPluginManager.getInstance().writeErrorLog("KDKTHXFakeLiveRoom", "onDestroy e1 " + e1.getMessage());
        }
    }

    private void releaseHelpers(HXRoomViewModel liveViewModel) {
        try {
            // The heartbeat is stopped before logout. A logout failure, such as missing class
            // info, is logged, and destroy still runs.
            if (mHXFakeLiveHeartbeatHelper != null) {
                mHXFakeLiveHeartbeatHelper.stop();
                try {
                    // Room id, the teacher-closed flag as 1 or 0, and the class id are sent on
                    // logout.
                    mHXFakeLiveHeartbeatHelper.liveLogout(
                            liveViewModel.getAiRecord().roomId,
                            mIsTeacherCloseRoom ? 1 : 0,
                            liveViewModel.getHxRoomInfo().getClassInfo().getClassId());
                } catch (Exception e) {
                    KDKTLogUtils.e(TAG, "liveLogout error: " + e.getMessage());
                }
                mHXFakeLiveHeartbeatHelper.destroy();
                mHXFakeLiveHeartbeatHelper = null;
            }
            // After the login helper, the dispatcher is destroyed and the IM manager released, in
            // the same try. An exception stops the steps after it in that block.
            if (mHXFakeLiveRoomLoginHelper != null) {
                mHXFakeLiveRoomLoginHelper.onDestroy();
            }
            
            // 销毁事件分发器
            mActionDispatcher.destroy();
            
            // 释放互学事件管理器
            HXFakeLiveIMManager.getInstance().release();
        } catch (Exception e2) {
            KDKTLogUtils.e(TAG, e2.toString());
            KdktSdkPluginManager.getInstance().writeErrorLog("KDKTHXFakeLiveRoom", "onDestroy e2 " + e2.getMessage());
        } finally {
            // The sign dialog is released even when a step above throws.
            safeReleaseSignDialog();
        }
        
        try {
            // In its own try, so the classroom is left and IM is released even if the helper
            // teardown above failed.
            TICManager.getInstance().quitClassroom(true, null);
            KDKTIMManager.getInstance().release();
        } catch (Exception e3) {
            KDKTLogUtils.e(TAG, e3.toString());
            KdktSdkPluginManager.getInstance().writeErrorLog("KDKTHXFakeLiveRoom", "onDestroy e3 " + e3.getMessage());
        }
    }

    private void notifyQuitCallback() {
        KDKTManager.IQuitAIRecordListener listener = 
                KDKTManager.getInstance().getIQuitAIRecordListenerByRef();
        // The parameter is always sent when a listener exists. If reading the record throws, it
        // goes out with whatever fields were set before the failure.
        QuitSdkParam quit = new QuitSdkParam();
        if (listener != null) {
            try {
                AIRecord aiRecord = KDKTManager.getInstance().aiRecord;
                quit.setLessonId(aiRecord.extendInfo.packageId);
                quit.setCourseId(aiRecord.extendInfo.studyRouteId);
                quit.setResourceId(aiRecord.resourceId);
                quit.setNextLesson(KDKTManager.getInstance().isNextLesson());
            } catch (Exception e1) {
                KDKTLogUtils.e(TAG, e1.toString());
            }
        }
        if (listener != null) {
            listener.onQuitAIRecord(quit);
        }
        // The listener reference is cleared after the call, so the next release has none to
        // notify.
        KDKTManager.getInstance().clearAIRecordListenerReference();
    }

    private void stopWork() {
        AudioPlayerUtils.stopWork();
    }

    /** 启动开播检查定时器 */
    private void startStartCheckTimer() {
        // Removes any pending check before posting, so repeated calls leave one check due one
        // second later.
        mStartCheckHandler.removeCallbacks(mStartCheckRunnable);
        mStartCheckHandler.postDelayed(mStartCheckRunnable, START_CHECK_INTERVAL_MS);
    }

    /** 停止开播检查定时器 */
    private void stopStartCheckTimer() {
        // Clears everything on the start-check handler; only the start check is posted there.
        mStartCheckHandler.removeCallbacksAndMessages(null);
    }

    public HXRoomViewModel getLiveViewModel() {
        // Fetched through ViewModelUtils each time with a fresh HXRoomViewModel as the fallback
        // argument, rather than cached in a field.
        return ViewModelUtils.getViewModelNonNull(this, HXRoomViewModel.class, new HXRoomViewModel());
    }

    @Override
    public void promptClick() {
        // Retry continues the login flow when a record and helper exist. If the room was already
        // entered, playback is also rebuilt through refresh.
        if (KDKTManager.getInstance().aiRecord != null && mHXFakeLiveRoomLoginHelper != null) {
            if (mPromptView != null) {
                mPromptView.show(KDKTExceptionalPromptView.KDKTExceptionType.LOADING, R.string.kdkt_zb_loading_text);
            }
            mHXFakeLiveRoomLoginHelper.continueFlow();
        }
        
        if (mIsEnterRoomSuccess) {
            refresh();
        }
    }

    @Override
    public void onShowController() {
        // A request from the web view to show controls behaves like a whiteboard tap.
        onWhiteboardClick();
    }

    @Override
    public void onSpeechAudioSessionBegin(boolean b) {
        // With the static switch on, the controller begins a speech session with volume 10; with
        // it off, any session is ended instead.
        if (sSpeechAudioAdjustmentEnabled) {
            if (mVodController != null) {
                mVodController.beginSpeechAudioSession(b, SPEECH_PLAYBACK_VOLUME);
            }
        } else {
            if (mVodController != null) {
                mVodController.endSpeechAudioSession();
            }
        }
    }

    @Override
    public void onSpeechAudioSessionEnd() {
        if (mVodController != null) {
            mVodController.endSpeechAudioSession();
        }
    }

    // ========== 事件回调 ==========

    public void onFakeLiveEventsReady(List<HXVideoAction> slices, List<BaseAction> events, List<BreakTimeInfo> breaks) {
        try {
            // Stored even when the event list is empty; setupVodController reads it on the next
            // liveStart.
            mBreakTimeList = breaks;
            // Slices and events go to the dispatcher only when there is at least one event. An
            // exception is only logged.
            if (events != null && !events.isEmpty()) {
                KDKTLogUtils.i(TAG, "onFakeLiveEventsReady: 事件数量=" + events.size());
                mActionDispatcher.addActions(slices, events);
                KDKTLogUtils.i(TAG, "onFakeLiveEventsReady: 事件已添加到分发器");
            } else {
                KDKTLogUtils.i(TAG, "onFakeLiveEventsReady: 事件列表为空");
            }
            
        } catch (Exception e) {
            KDKTLogUtils.e(TAG, "onFakeLiveEventsReady: 异常 " + e.getMessage());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A null intent changes nothing; otherwise it becomes the activity's intent before
        // comparing records.
        if (intent == null) return;
        setIntent(intent);

        // 同课匹配：roomId 与 lessonId 都相同的重复投递不重建页面
        AIRecord newRecord;
        try {
            // A parse failure or a missing record is treated as null, and the room id then counts
            // as 0.
            newRecord = (AIRecord) intent.getSerializableExtra("ai_record");
        } catch (Exception e) {
            KDKTLogUtils.e(TAG, "onNewIntent parse aiRecord error: " + e);
            newRecord = null;
        }
        AIRecord curRecord;
        try {
            curRecord = getLiveViewModel().getAiRecord();
        } catch (Exception e) {
            KDKTLogUtils.e(TAG, "onNewIntent get curRecord error: " + e);
            curRecord = null;
        }
        int newRoomId = newRecord == null ? 0 : newRecord.roomId;
        int curRoomId = curRecord == null ? 0 : curRecord.roomId;
        String newLessonId = newRecord != null && newRecord.lessonId != null ? newRecord.lessonId : "";
        String curLessonId = curRecord != null && curRecord.lessonId != null ? curRecord.lessonId : "";
        // A match needs a positive room id, the same id and the same lesson id, with null treated
        // as "". Current (12, "a") and new (12, "a") are ignored; new (12, "b") or a room id of 0
        // falls through.
        boolean sameLesson = newRoomId > 0 && newRoomId == curRoomId && TextUtils.equals(newLessonId, curLessonId);
        KdktSdkPluginManager.getInstance().writeInfoLog(TAG,
                "伪直播 onNewIntent sameLesson=" + sameLesson
                        + " newRoomId=" + newRoomId + " curRoomId=" + curRoomId
                        + " newLessonId=" + newLessonId + " curLessonId=" + curLessonId);
        if (sameLesson) {
            return;
        }

        // 不同课程：intent 中的 aiRecord 为空时不重建
        if (newRecord == null) {
            // A different lesson with no record in the intent is also ignored.
            return;
        }
        // The new record and room id are made global before recreation. The disk cache entry under
        // the same key string given to SdkAutoLoginHelper is removed.
        KDKTManager.getInstance().aiRecord = newRecord;
        KDKTManager.getInstance().setRoomId(newRoomId);
        CacheDiskStaticUtils.remove("KDKTHXFakeLiveRoomActivity");
        recreate();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // A handoff instance saves nothing beyond the base state.
        if (mutexHandoff) return;
        if (mSdkAutoLoginHelper != null) {
            mSdkAutoLoginHelper.onSaveInstanceState(outState, getLiveViewModel().getAiRecord());
        }
    }

    public void onScreenCapture() {
        // The start callback only plays the capture animation on this page's capture view.
        getScreenCapture().setSimpleScreenCaptureCallback(new KDKTScreenCapture.SimpleOnScreenCaptureCallback() {
            @Override
            public void onStartScreenCapture() {
                screenCaptureView.startScreenCaptureAnimation();
            }
        });
        // The teacher card is added to the capture only while visible, and the board player view
        // only when present.
        if (mRobotFloatView != null && mRobotFloatView.getTeacherCardView() != null
                && mRobotFloatView.getTeacherCardView().getVisibility() == View.VISIBLE) {
            if (mRobotFloatView.getTeacherCardView() != null) {
                getScreenCapture().addScreenCaptureView(mRobotFloatView.getTeacherCardView());
            }
        }
        if (mBoradVideoView != null && mBoradVideoView.getPlayerView() != null) {
            getScreenCapture().addScreenCaptureView(mBoradVideoView.getPlayerView());
        }

        getScreenCapture().startScreenCapture(this);
    }

    /**
     * 反馈截图: 截屏存为缓存文件, 以 HX_LIVE_TAKE_SNAPSHOT_COMPLETE 回传路径, 失败回传 null
     */
    private void takeScreenShot() {
        getScreenCapture().setScreenCaptureCallback(new KDKTScreenCapture.OnScreenCaptureCallbackAdapter() {
            @Override
            public void onScreenCaptureSuccess(Bitmap bitmap) {
                // The shot is saved as a JPEG under the cache dir with a millisecond time name.
                // The path is posted on success and null on save or capture failure.
                File file = new File(getCacheDir(), "hx_feedback_" + System.currentTimeMillis() + ".jpg");
                boolean saved = ImageUtils.save(bitmap, file, Bitmap.CompressFormat.JPEG);
                KDKTIMManager.getInstance().postEvent("HX_LIVE_TAKE_SNAPSHOT_COMPLETE", saved ? file.getAbsolutePath() : null);
            }

            @Override
            public void onScreenCaptureFailed(String errorString) {
                KDKTIMManager.getInstance().postEvent("HX_LIVE_TAKE_SNAPSHOT_COMPLETE", null);
            }
        });
        getScreenCapture().startScreenCapture(this);
    }
}
