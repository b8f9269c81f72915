/*
 * Runs a live classroom screen: it builds the board, teacher-video and overlay views, checks the
 * room parameters, then drives the join sequence through LiveLoginFlowHelper, which reports back
 * through onLoginUpdate, onLoginFlowDone and onLoginFlowFail. Classroom events (questions,
 * question end, class over, kicks, forced offline, expired signatures) arrive through the
 * implemented listener interfaces and open the topic dialog, the rank views or a quit path. Every
 * quit first records a reason with assembleQuit into quitRoomInfo and then goes through finish,
 * which tears down timers, handlers, dialogs and managers before handing quitRoomInfo to
 * KDKTManager.quitRoom. resetStatus is the shared teardown used by class switches, forced offline
 * and finish. Two handlers carry timed work: mTimerHandler auto-hides the settings overlay three
 * seconds after it appears, and mHandler holds throttles and delayed UI actions, which finish
 * cancels.
 */
package com.iflytek.elpmobile.pocketplayer.activity;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ActivityUtils;
import com.iflytek.elpmobile.network.http.RequestCommonParams;
import com.iflytek.elpmobile.network.interceptor.ResponseInterceptor;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.base.KDKTBaseActivity;
import com.iflytek.elpmobile.pocketplayer.entity.LiveFlowStep;
import com.iflytek.elpmobile.pocketplayer.entity.LogModule;
import com.iflytek.elpmobile.pocketplayer.entity.VideoStatus;
import com.iflytek.elpmobile.pocketplayer.entity.command.KDKTCommandQuestionObject;
import com.iflytek.elpmobile.pocketplayer.entity.object.KDKTRoomInfo;
import com.iflytek.elpmobile.pocketplayer.entity.object.KDKTStudentInit;
import com.iflytek.elpmobile.pocketplayer.helper.LiveLoginFlowHelper;
import com.iflytek.elpmobile.pocketplayer.interfaces.OnRecvLiveTestListener;
import com.iflytek.elpmobile.pocketplayer.main.KDKTConfig;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KDKTIMManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.message.UiMessageUtils;
import com.iflytek.elpmobile.pocketplayer.model.CourseType;
import com.iflytek.elpmobile.pocketplayer.model.OralInfo;
import com.iflytek.elpmobile.pocketplayer.model.QuitRoomInfo;
import com.iflytek.elpmobile.pocketplayer.model.QuitType;
import com.iflytek.elpmobile.pocketplayer.model.RoomMicStatus;
import com.iflytek.elpmobile.pocketplayer.model.RoomType;
import com.iflytek.elpmobile.pocketplayer.network.host.HostManger;
import com.iflytek.elpmobile.pocketplayer.presenter.room.ILiveRoom;
import com.iflytek.elpmobile.pocketplayer.presenter.room.LiveRoomPresenter;
import com.iflytek.elpmobile.pocketplayer.record.OperateRecordUtils;
import com.iflytek.elpmobile.pocketplayer.util.KDKTCommonToast;
import com.iflytek.elpmobile.pocketplayer.util.KDKTTimerUtils;
import com.iflytek.elpmobile.pocketplayer.util.SkinUtils;
import com.iflytek.elpmobile.pocketplayer.util.Utils;
import com.iflytek.elpmobile.pocketplayer.util.screencapture.KDKTScreenCapture;
import com.iflytek.elpmobile.pocketplayer.view.KDKTExceptionalPromptView;
import com.iflytek.elpmobile.pocketplayer.view.KDKTLeaveClassDialog;
import com.iflytek.elpmobile.pocketplayer.view.KDKTTopicDialog;
import com.iflytek.elpmobile.pocketplayer.view.SettingsPopupWindow;
import com.iflytek.elpmobile.pocketplayer.view.Top10Dialog;
import com.iflytek.elpmobile.pocketplayer.view.boardtool.KDKTBoardToolView;
import com.iflytek.elpmobile.pocketplayer.view.control.KDKTScoreView;
import com.iflytek.elpmobile.pocketplayer.view.gesturescroll.GestureScrollDetector;
import com.iflytek.elpmobile.pocketplayer.view.gesturescroll.KDKTGestureScrollSettingView;
import com.iflytek.elpmobile.pocketplayer.view.knowledgemark.KDKTMarkPopupWindow;
import com.iflytek.elpmobile.pocketplayer.view.knowledgemark.KDKTMarkView;
import com.iflytek.elpmobile.pocketplayer.view.livebreak.KDKTLiveBreakView;
import com.iflytek.elpmobile.pocketplayer.view.liveroom.BoardView;
import com.iflytek.elpmobile.pocketplayer.view.liveroom.TeacherView;
import com.iflytek.elpmobile.pocketplayer.view.recordclass.integral.IntegralInterceptor;
import com.iflytek.elpmobile.pocketplayer.view.sign.KDKTSignDialog;
import com.iflytek.englishweekly.speech.SpeechEngine;
import com.tencent.ticsdk.core.TICManager;

import java.lang.ref.WeakReference;
import java.security.SecureRandom;
import java.util.List;

/**
 * The activity is its own callback target for the presenter, the login flow, both media views,
 * clicks, IM manager events, the prompt retry button, test events and the TIC IM status, so all of
 * these paths meet in the shared fields below.
 */
public class KDKTLiveRoomActivity extends KDKTBaseActivity implements ILiveRoom,
        LiveLoginFlowHelper.ILoginFlow, TeacherView.ITeacherView,
        BoardView.IBoardView,
        View.OnClickListener,
        KDKTIMManager.KDKTIMManagerInterface,
        KDKTExceptionalPromptView.OnPromptClickListener,
        OnRecvLiveTestListener,
        TICManager.TICIMStatusListener {

    /**
     * Created in initView before the parameter checks, so resetStatus can call liveLogout on it
     * even when the activity quits at once; it also serves heartbeats and oral-result requests.
     */
    private LiveRoomPresenter mPresenter;

    private ImageView mBackButton;
    private ImageView mLoadingImage;
    private View mLoadingLayout;
    private View mProgressLayout;
    /**
     * Board-loading spinner animation, started and cleared by dismissOrShowBoardLoading.
     */
    private Animation mRotateAnimation;

    private View mSettingImage;
    private TextView mTime;
    private KDKTMarkView mMarkView;
    /**
     * Throttle for the knowledge-mark button: set on a click and cleared by mHandler 3000 ms
     * later; a click while it is set only shows a prompt.
     */
    private boolean isMarking;

    /**
     * Captured in the first global-layout callback, so it is null until the board layout has been
     * measured; onChartSwitcher writes the board size into it.
     */
    private LinearLayout.LayoutParams mBoardParams;
    private FrameLayout mBoardContainer;
    private FrameLayout mVideoContainer;
    /**
     * Overlay above the board area; in NORMAL rooms a click on it swaps the board and teacher
     * video between containers, in other room types it is disabled.
     */
    private FrameLayout mBoardContainerOverFlow;
    private FrameLayout mBoardLayout;

    private RelativeLayout mRightLayout;
    private KDKTGestureScrollSettingView mScrollSettingView;
    /**
     * Settings overlay: onWhiteboardClick shows it and starts the 3 s auto-hide; onSettingBgClick
     * or TimerRunnable hides it.
     */
    private KDKTGestureScrollSettingView mSettingBg;
    private KDKTExceptionalPromptView mPromptView;
    private KDKTLiveBreakView mLiveBreakView;
    private KDKTBoardToolView mBoardToolView;
    /**
     * Main-looper handler for short delayed jobs (mark throttle, capture re-enable, AI random
     * start delay, top-ten auto-dismiss); finish removes all of its callbacks.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Created only inside the one-shot layout listener in dynamicSetting, so it is null until the
     * first layout pass; finish dismisses it and sets it back to null.
     */
    private SettingsPopupWindow mSettingsPopupWindow;
    private TeacherView mTeacherView;
    private BoardView mBoardView;

    private LiveLoginFlowHelper mLiveLoginFlowHelper;
    /**
     * True only after the JOINCLASSROOM step and false again after forceOffline; onTICForceOffline
     * is ignored while it is false.
     */
    private boolean isIMLogin = false;
    /**
     * Turned on when the loading prompt is dismissed after a successful join; until then back
     * presses quit at once without the confirmation dialog.
     */
    private boolean needShowLeaveDialog = false;
    /**
     * Handler used only for the settings-overlay auto-hide, so startTimer and stopTimer may clear
     * all of its callbacks without touching other work.
     */
    private final Handler mTimerHandler = new Handler();
    private final TimerRunnable mTimerRunnable = new TimerRunnable();
    /**
     * Holds the latest quit reason; each assembleQuit call replaces it, and finish passes it to
     * quitRoom, still null if no reason was recorded.
     */
    private QuitRoomInfo quitRoomInfo;

    private View mBackView;
    private LinearLayout mFlAnswerRank;
    private Top10Dialog mTop10Dialog;

    /**
     * Passed to liveLogout in resetStatus; set only on the class-over quit paths.
     */
    boolean isClassOver = false;
    /**
     * Stays false until the board history sync reports completion; while false, dismissLoadingView
     * keeps the board spinner showing.
     */
    private boolean isTEBHistroyDataSyncCompleted = false;
    /**
     * Created lazily by startHeartBeat and nulled together with mHeartRunnable in resetStatus, so
     * a later startHeartBeat builds a fresh pair.
     */
    private Handler mHearBeatHandler;
    private Runnable mHeartRunnable;
    /**
     * Observer of the shared answer countdown, registered in addObservers and removed in
     * resetStatus; each tick writes the remaining time to the answer button, and the end hides
     * both the answer and rank entries.
     */
    private KDKTTimerUtils.ITimer mTimer = new KDKTTimerUtils.ITimer() {
        @Override
        public void onTick(long millisUntilFinished) {
            mTime.setText(KDKTTimerUtils.ms2min(millisUntilFinished));
        }

        @Override
        public void onFinish() {
            setAnswerView(false);
            setAnswerRankView(false);
        }
    };
    /**
     * Added to the global response interceptors in initView and removed in finish; these two calls
     * must stay paired so no stale activity stays registered.
     */
    private ResponseInterceptor mIntegralInterceptor;
    private FrameLayout mFlScreenCapture;
    private ImageView mIvScreenCapture;
    /**
     * Dialog for the current question; each new question replaces it, and the answer button, rank
     * entry and question-over handling all act through it.
     */
    private KDKTTopicDialog mTopicDialog;

    @Override
    public int bindLayout() {
        // Window flags are applied here, when the layout id is requested, before the id is
        // returned.
        setSystemUiVisibilityAndFullScreen();
        return R.layout.kdkt_zb_activity_room;
    }

    /**
     * Keeps the screen on, hides the status bar with FLAG_FULLSCREEN, and hides the navigation bar
     * in immersive mode, where a swipe brings it back until it is hidden again.
     */
    private void setSystemUiVisibilityAndFullScreen() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE;
        getWindow().setAttributes(attributes);
    }

    @Override
    public void handleMessage(@NonNull UiMessageUtils.UiMessage message) {
        // Only message id 200 is handled: its object's text is shown and the activity closes, so
        // that message must carry a non-null object.
        switch (message.getId()) {
            case 200://接收到退出消息
                Utils.showLong(message.getObject().toString());
                finish();
                break;
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Registers for IM manager events before any view or flow setup, so events raised during
        // the join sequence reach this activity.
        KDKTIMManager.getInstance().addObserver(this);
        KDKTManager.getInstance().getNotchInfo(this);
        mIntegralInterceptor = new IntegralInterceptor(mContext);
        // The integral interceptor is attached to every network response while the room is open.
        RequestCommonParams.addResponseInterceptor(mIntegralInterceptor);
        mBoardContainer = (FrameLayout) findViewById(R.id.board_container);
        mVideoContainer = (FrameLayout) findViewById(R.id.video_container);
        mPromptView = (KDKTExceptionalPromptView) findViewById(R.id.prompt_view);
        // Picks the loading animation: EAGLE for the ZXS host in AI-learning mode, V2 for other
        // AI-learning hosts, and the default animation otherwise.
        if (KDKTConfig.isAiLearning) {
            if (HostManger.getInstance().isZXS()) {
                mPromptView.show(KDKTExceptionalPromptView.KDKTExceptionType.PROGRESS, R.string.kdkt_zb_loading_text, 2000, false, KDKTExceptionalPromptView.LoadingAnimType.EAGLE);
            } else {
                mPromptView.show(KDKTExceptionalPromptView.KDKTExceptionType.PROGRESS, R.string.kdkt_zb_loading_text, 2000, false, KDKTExceptionalPromptView.LoadingAnimType.V2);
            }
        } else {
            mPromptView.show(KDKTExceptionalPromptView.KDKTExceptionType.PROGRESS, R.string.kdkt_zb_loading_text, 2000, false);
        }
        mPromptView.setProgressUpdateListener(new KDKTExceptionalPromptView.OnPromptProgressUpdateListener() {
            @Override
            public void onProgressUpdate(int percent) {

            }

            // The listener is set before mLoadingLayout is looked up further down, so the null
            // check guards a finish that comes early; for AI and AITEST courses the AI practice
            // view is shown just before the loading layout is hidden.
            @Override
            public void onFinish() {
                if (mLoadingLayout != null) {
                    if (KDKTManager.getInstance().mCourseSection != null) {
                        if (KDKTManager.getInstance().mCourseSection.courseType == CourseType.AI
                                || KDKTManager.getInstance().mCourseSection.courseType == CourseType.AITEST) {
                            KDKTIMManager.getInstance().aiPratiseShow();
                        }
                    }
                    mLoadingLayout.setVisibility(View.GONE);
                }

            }
        });
        mLoadingImage = (ImageView) findViewById(R.id.replay_loading);
        mProgressLayout = findViewById(R.id.progress_layout);
        // Two full turns (0 to 720 degrees) around the image centre every 1200 ms, at linear speed
        // and repeated without end, so the spinner never pauses between cycles.
        mRotateAnimation = new RotateAnimation(0.0f, 720.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mRotateAnimation.setFillAfter(true);
        mRotateAnimation.setInterpolator(new LinearInterpolator());
        mRotateAnimation.setDuration(1200L);
        mRotateAnimation.setRepeatCount(Animation.INFINITE);
        mRotateAnimation.setRepeatMode(Animation.RESTART);
        mLoadingLayout = findViewById(R.id.laoding_layout);
        mBackButton = (ImageView) findViewById(R.id.back_button);
        mBackButton.setOnClickListener(this);
        mSettingBg = (KDKTGestureScrollSettingView) findViewById(R.id.rl_setting_bg);
        mSettingBg.setOnGestureScrollListener(new GestureScrollDetector.GestureScrollListener() {
            @Override
            public void onSingleTapUp() {
                onSettingBgClick();
            }
        });
        mRightLayout = (RelativeLayout) findViewById(R.id.rl_right);
        mBackView = findViewById(R.id.iv_back);
        mFlAnswerRank = findViewById(R.id.ll_answer_rank);
        mFlAnswerRank.setOnClickListener(this);
        mFlAnswerRank.setVisibility(View.GONE);
        mBackView.setOnClickListener(this);
        mSettingImage = findViewById(R.id.iv_more);
        mSettingImage.setOnClickListener(this);
        mFlScreenCapture = findViewById(R.id.fl_screen_capture);
        mIvScreenCapture = findViewById(R.id.iv_screen_capture);
        mIvScreenCapture.setOnClickListener(this);
        mMarkView = findViewById(R.id.iv_knowledge_mark);
        mMarkView.setOnClickListener(this);
        findViewById(R.id.room_answer).setOnClickListener(this);
        // Only registers a layout listener; the popup window and size-based padding are created
        // later, once the layout is measured.
        dynamicSetting();
        mTime = (TextView) findViewById(R.id.room_answer_time);
        // Created before the checks below, so an early finish still has a presenter for
        // resetStatus to log out through.
        mPresenter = new LiveRoomPresenter(this, this);

        // 先判断userid 的问题
        if (TextUtils.isEmpty(KDKTManager.getInstance().userId) || KDKTManager.getInstance().roomId == 0) {
            assembleQuit("", "参数错误", QuitType.EXCEPTION, true);
            finish();
            return;
        }
        //多窗口检测
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//android7.0以上才起作用
            if (isInMultiWindowMode()) {
                KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.DEFAULT.type, R.string.kdkt_zb_mutiwindow_alert);
                KDKTCommonToast.showShort(R.string.kdkt_zb_mutiwindow_alert);
                assembleQuit("", getString(R.string.kdkt_zb_mutiwindow_alert), QuitType.EXCEPTION, true);
                finish();
                return;
            }
        }
        mScrollSettingView = (KDKTGestureScrollSettingView) findViewById(R.id.whiteboard_view_overfolw);
        // A single tap on the whiteboard overlay opens the settings overlay and starts its
        // auto-hide countdown.
        mScrollSettingView.setOnGestureScrollListener(new GestureScrollDetector.GestureScrollListener() {
            @Override
            public void onSingleTapUp() {
                onWhiteboardClick();
            }
        });

        mBoardToolView = (KDKTBoardToolView) findViewById(R.id.board_tool);
        // While the board tool is in selection mode, gesture scrolling on the whiteboard overlay
        // is turned off, and it is turned back on when the mode ends.
        mBoardToolView.setOnBoardToolListener(isSelectedMode -> {
            if (mScrollSettingView != null) {
                mScrollSettingView.setGestureScrollEnable(!isSelectedMode);
            }
        });
        mLiveBreakView = (KDKTLiveBreakView) findViewById(R.id.view_live_break);
        // create view
        mBoardView = new BoardView(this);
        mBoardView.setIBoardView(this);
        mTeacherView = new TeacherView(this);
        mTeacherView.setITeacherView(this);
        // The helper receives the presenter, this activity as the flow callback and the board
        // callback; the TIC listener is set before startFlow so no status change during the join
        // is missed.
        mLiveLoginFlowHelper = new LiveLoginFlowHelper(this, mPresenter, this, mBoardView.getBoardCallback());
        mTeacherView.setLiveLoginFlowHelper(mLiveLoginFlowHelper);
        mLiveLoginFlowHelper.setTicListener(this);
        mLiveLoginFlowHelper.startFlow();
        // First placement: board in the large container and teacher video in the small one, each
        // at index 0 so they sit beneath the containers' other children.
        initBoardAndVideoLayout(false);

        // From here on IM manager events come to this activity through the manager interface; the
        // overflow container is looked up last because it is used only after login.
        KDKTIMManager.getInstance().setManagerInterface(this);
        mBoardContainerOverFlow = (FrameLayout) findViewById(R.id.video_container_overfolw);
    }

    @Override
    public void onBackPressed() {
        // Once the join has finished, back opens the leave confirmation dialog, whose listener
        // decides whether to leave; before that, back quits straight away.
        if (needShowLeaveDialog) {
            final int color = SkinUtils.getTargetColor(HostManger.getInstance().isZHIXUE() ? R.color.color_05C1AE : R.color.kdkt_zb_leave_room_progress_color);
            KDKTLeaveClassDialog.show(getSupportFragmentManager(),
                    "即将中断学习",
                    "学习没有白走的路，每一步都算数！",
                    color)
                    .setOnLeaveClassListener(new LiveRoomLeaveListener(this));
        } else {
            onBackClick();
        }
    }

    /**
     * Records a USER quit that asks for a refresh, then leaves the classroom.
     */
    void onBackClick() {
        assembleQuit(QuitType.USER, true);
        onQuitClassroomClick();
    }

    /**
     * With isAddView false the views are placed for the first time; with true the layout flag is
     * toggled, recorded and broadcast, and the views are swapped. Each view is removed before it
     * is re-added because Android refuses to add a view that still has a parent. Example: from the
     * normal layout a swap puts the teacher video in the board container and the board in the
     * video container.
     */
    private void initBoardAndVideoLayout(boolean isAddView) {
        if (isAddView) {
            isNormalLayout = !isNormalLayout;
            OperateRecordUtils.swtichBoard(isNormalLayout);
            KDKTIMManager.getInstance().layoutChanged(isNormalLayout);
            if (isNormalLayout) {
                mBoardContainer.removeView(mTeacherView);
                mVideoContainer.removeView(mBoardView);
                mBoardContainer.addView(mBoardView, 0);
                mVideoContainer.addView(mTeacherView, 0);
            } else {
                mBoardContainer.removeView(mBoardView);
                mVideoContainer.removeView(mTeacherView);
                mBoardContainer.addView(mTeacherView, 0);
                mVideoContainer.addView(mBoardView, 0);
            }
        } else {
            mBoardContainer.addView(mBoardView, 0);
            mVideoContainer.addView(mTeacherView, 0);
        }
    }

    /**
     * True when the board sits in the large container; read and toggled only by
     * initBoardAndVideoLayout.
     */
    private boolean isNormalLayout = true;
    /**
     * Delay in ms before the settings overlay hides itself, used by startTimer.
     */
    private static final long MAIN_TEACHER_IN_TIMER = 3000L;

    @Override
    public void onClick(View view) {
        // Both back controls share the leave logic; only the top back button also logs a LOADING
        // login record first.
        if (view == mBackView || view == mBackButton) {
            if (view == mBackButton) {
                OperateRecordUtils.liveLogin(OperateRecordUtils.LoginType.LOADING, -1, null, null);
            }
            if (needShowLeaveDialog) {
                final int color = SkinUtils.getTargetColor(HostManger.getInstance().isZHIXUE() ? R.color.color_05C1AE : R.color.kdkt_zb_leave_room_progress_color);
                KDKTLeaveClassDialog.show(getSupportFragmentManager(), "即将中断学习", "学习没有白走的路，每一步都算数！", color)
                        .setOnLeaveClassListener(new LiveRoomLeaveListener(this));
            } else {
                onBackClick();
            }
        } else if (view == mSettingImage) {
            // Opens the settings popup anchored on the button and hides the overlay, which also
            // cancels its auto-hide timer.
            onSettingClick(view);
            onSettingBgClick();
        } else if (view.getId() == R.id.room_answer) {
            if (mTopicDialog != null) {
                mTopicDialog.entrance(true);
                setAnswerView(false);
            }
        } else if (view.getId() == mIvScreenCapture.getId()) {
            onSettingBgClick();
            screenCapture();
        } else if (view.getId() == mFlAnswerRank.getId()) {
            showAnswerRank();
        } else if (view.getId() == mMarkView.getId()) {
            if (isMarking) {
                KDKTCommonToast.showShort(R.string.kdkt_zb_mark_prompt);
                return;
            }
            if (mHandler != null) {
                isMarking = true;
                mHandler.postDelayed(() -> {
                    isMarking = false;
                }, 3000L);
            }
            onSettingBgClick();
            // The callback is replaced on every click, so only the most recent mark request
            // receives the captured bitmap.
            getScreenCapture().setScreenCaptureCallback(new KDKTScreenCapture.OnScreenCaptureCallbackAdapter() {
                @Override
                public void onScreenCaptureSuccess(Bitmap bitmap) {
                    super.onScreenCaptureSuccess(bitmap);
                    int[] location = new int[2];
                    mBoardView.getLocationInWindow(location);
                    try {
                        Bitmap boardScreenCaptureBitmap = Bitmap.createBitmap(bitmap, location[0],
                                location[1], mBoardView.getWidth(), mBoardView.getHeight());
                        showMarkPopupWindow(new KDKTMarkPopupWindow.SnapShotInfo(boardScreenCaptureBitmap, KDKTManager.getInstance().getServiceTime()));
                    } catch (Exception e) {
                        KDKTCommonToast.showShort("标记失败");
                    }
                }
            });
            getScreenCapture().startScreenCapture(this);
        }
    }

    /**
     * Disables the capture button for 3 s to prevent repeated captures, registers the teacher and
     * board video views that exist, starts the flash animation when capture begins, then starts
     * the capture.
     */
    private void screenCapture() {
        mIvScreenCapture.setEnabled(false);
        mHandler.postDelayed(() -> {
            if (mIvScreenCapture != null) {
                mIvScreenCapture.setEnabled(true);
            }
        }, 3000);
        getScreenCapture().setSimpleScreenCaptureCallback(new KDKTScreenCapture.SimpleOnScreenCaptureCallback() {
            @Override
            public void onStartScreenCapture() {
                startScreenCaptureAnimation();
            }
        });
        if (mTeacherView != null && mTeacherView.getVideoView() != null) {
            getScreenCapture().addScreenCaptureView(mTeacherView.getVideoView());
        }
        if (mBoardView != null && mBoardView.getVideoView() != null) {
            getScreenCapture().addScreenCaptureView(mBoardView.getVideoView());
        }
        getScreenCapture().startScreenCapture(this);
    }

    /**
     * 截屏动画
     */
    private void startScreenCaptureAnimation() {
        // Flash effect: the capture overlay fades from 20% to 80% opacity over 200 ms and is
        // hidden when the animation ends; it is also made visible before starting so it is shown
        // on the first frame.
        AlphaAnimation animation = new AlphaAnimation(0.2f, 0.8f);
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

    /**
     * The last question received or restored; showRank compares its first question with incoming
     * ids, and the question-over handler marks it finished.
     */
    private KDKTCommandQuestionObject mTopicInfo;

    /**
     * Hides the overlay if it is showing and lets the score view save that it has been shown; the
     * auto-hide timer is cancelled in every case, even when the overlay was already hidden.
     */
    void onSettingBgClick() {
        if (mSettingBg.isShown()) {
            mSettingBg.setVisibility(View.GONE);
            //hide setting panel
            KDKTScoreView view = (KDKTScoreView) findViewById(R.id.score_view);
            if (view != null) {
                view.saveAlreadyShow();
            }
        }
        stopTimer();
    }

    /**
     * Shows the settings overlay and schedules TimerRunnable to hide it after
     * MAIN_TEACHER_IN_TIMER ms.
     */
    void onWhiteboardClick() {
        mSettingBg.setVisibility(View.VISIBLE);
        startTimer();
    }

    /**
     * The popup is told whether the video is visible and whether the right-side chat layout is
     * hidden; mSettingsPopupWindow exists only after the first layout pass.
     */
    void onSettingClick(View view) {
        final WindowManager manager = (WindowManager) getSystemService(WINDOW_SERVICE);
        Point realSize = new Point();
        if (manager != null) {
            manager.getDefaultDisplay().getRealSize(realSize);
        }

        mSettingsPopupWindow.show(view, mVideoContainer.getVisibility() == View.VISIBLE, mRightLayout.getVisibility() == View.GONE, 0);
    }

    /**
     * Retry from the error prompt: the loading prompt is shown again and the join sequence
     * continues through nextFlow(true).
     */
    @Override
    public void promptClick() {
        if (mPromptView != null) {
            mPromptView.show(KDKTExceptionalPromptView.KDKTExceptionType.PROGRESS, R.string.kdkt_zb_loading_text, 2000, false);
        }
        if (mLiveLoginFlowHelper != null) {
            mLiveLoginFlowHelper.nextFlow(true);
        }
    }

    /**
     * Keeps the incoming question and returns early, before any dialog is touched, when it is an
     * oral question (oralType not 0 on a list-form question) and speech tests are not allowed;
     * otherwise the open top-ten and question dialogs are dismissed first.
     */
    @Override
    public void onRecvTeacherSendQuestion(KDKTCommandQuestionObject data) {
        this.mTopicInfo = data;
        if (mTopicInfo != null && mTopicInfo.questionsInfo == null && mTopicInfo.questions != null && mTopicInfo.questions.size() > 0) {
            //语音题
            if (mTopicInfo.questions.get(0).oralType != 0 && !KDKTManager.getInstance().isCanSpeechTest) {
                return;
            }
        }
        if (mTop10Dialog != null) {
            mTop10Dialog.dismiss();
        }
        if (mTopicDialog != null) {
            mTopicDialog.dismissAllDialogs();
        }
        if (mTopicInfo != null) {
            // A questionsInfo-form question uses its time as both prompt and time; for the
            // AI-exercises-start ext no dialog opens but the countdown still runs.
            if (mTopicInfo.questionsInfo != null) {
                mTopicInfo.groupId = KDKTManager.getInstance().teacherId;
                mTopicInfo.prompt = mTopicInfo.time = mTopicInfo.questionsInfo.time;
                if (!TextUtils.equals("CMD$V1$AI_EXERCISES_START", mTopicInfo.ext)) {
                    KdktSdkPluginManager.getInstance().setJsAnswerInfo(null);
                    // The dialog is placed from boardX + rightX and rightY, the size fields filled
                    // during layout adaptation.
                    mTopicDialog = KDKTTopicDialog.show(getSupportFragmentManager(), mTopicInfo, boardX + rightX, rightY);
                }
                KDKTTimerUtils.getInstance().schedule(mTopicInfo.time);
            } else if (mTopicInfo.questions != null && mTopicInfo.questions.size() > 0) {
                mTopicInfo.groupId = KDKTManager.getInstance().teacherId;
                mTopicInfo.prompt = mTopicInfo.time;
                KdktSdkPluginManager.getInstance().setJsAnswerInfo(null);
                mTopicDialog = KDKTTopicDialog.show(getSupportFragmentManager(), mTopicInfo, boardX + rightX, rightY);
                KDKTTimerUtils.getInstance().schedule(mTopicInfo.time);
            }
        }
    }

    /**
     * BEFORCLASS: the room state is reset and the join sequence restarts, with a change-room
     * prompt naming the main teacher, or an empty name when no course section is set.
     */
    @Override
    public void onRecvClassOver(CourseType courseType) {
        switch (courseType) {
            case BEFORCLASS:
                resetStatus();
                if (mPromptView != null) {
                    if (mLoadingLayout != null) mLoadingLayout.setVisibility(View.VISIBLE);
                    if (KDKTConfig.isAiLearning) {
                        if (HostManger.getInstance().isZXS()) {
                            mPromptView.show(KDKTExceptionalPromptView.KDKTExceptionType.LOADING, String.format(getString(R.string.kdkt_zb_change_room), KDKTManager.getInstance().mCourseSection != null ? KDKTManager.getInstance().mCourseSection.mainTeacherName : ""), KDKTExceptionalPromptView.LoadingAnimType.EAGLE);
                        } else {
                            mPromptView.show(KDKTExceptionalPromptView.KDKTExceptionType.LOADING, String.format(getString(R.string.kdkt_zb_change_room), KDKTManager.getInstance().mCourseSection != null ? KDKTManager.getInstance().mCourseSection.mainTeacherName : ""), KDKTExceptionalPromptView.LoadingAnimType.V2);
                        }
                    } else {
                        mPromptView.show(KDKTExceptionalPromptView.KDKTExceptionType.LOADING, String.format(getString(R.string.kdkt_zb_change_room), KDKTManager.getInstance().mCourseSection != null ? KDKTManager.getInstance().mCourseSection.mainTeacherName : ""));
                    }
                }
                if (mLiveLoginFlowHelper != null)
                    mLiveLoginFlowHelper.startFlow();
                break;
            // AI and AITEST rejoin after a random delay drawn from the configured
            // aiStartRandomDelay, or quit as class over when that value is negative.
            case AI:
            case AITEST:
                //AI课程随机延时进教室
                if (KDKTManager.getInstance().mAppConfigInfo.aiStartRandomDelay >= 0) {
                    // nextInt needs a positive bound, so a configured value of 0 keeps delayTemp
                    // at 0 and the rejoin is posted at once; with 5000 the delay is between 0 and
                    // 4999 ms.
                    SecureRandom random = new SecureRandom();
                    int delayTemp = 0;
                    if (KDKTManager.getInstance().mAppConfigInfo.aiStartRandomDelay > 0) {
                        delayTemp = random.nextInt(
                                KDKTManager.getInstance().mAppConfigInfo.aiStartRandomDelay);
                    }
                    // The delayed rejoin is posted on mHandler, so finish cancels it if the
                    // activity closes while it waits.
                    mHandler.postDelayed(() -> {
                        resetStatus();
                        if (mPromptView != null) {
                            if (mLoadingLayout != null) {
                                mLoadingLayout.setVisibility(View.VISIBLE);
                            }
                            if (KDKTConfig.isAiLearning) {
                                if (HostManger.getInstance().isZXS()) {
                                    mPromptView.show(
                                            KDKTExceptionalPromptView.KDKTExceptionType.PROGRESS,
                                            R.string.kdkt_zb_live_class_diagnose_learn_expression,
                                            2000,
                                            true,
                                            KDKTExceptionalPromptView.LoadingAnimType.EAGLE);
                                } else {
                                    mPromptView.show(
                                            KDKTExceptionalPromptView.KDKTExceptionType.PROGRESS,
                                            R.string.kdkt_zb_live_class_diagnose_learn_expression,
                                            2000,
                                            true,
                                            KDKTExceptionalPromptView.LoadingAnimType.V2);
                                }
                            } else {
                                mPromptView.show(
                                        KDKTExceptionalPromptView.KDKTExceptionType.PROGRESS,
                                        getString(R.string.kdkt_zb_live_class_diagnose_learn_expression),
                                        2000,
                                        true);
                            }
                        }
                        if (mLiveLoginFlowHelper != null)
                            mLiveLoginFlowHelper.startFlow();
                    }, delayTemp);
                } else {
                    // A negative random-delay setting ends the class instead of rejoining;
                    // isClassOver is set first so the logout in resetStatus reports it.
                    isClassOver = true;
                    assembleQuit(QuitType.CLASSOVER, true);
                    onQuitClassroomClick();
                }
                break;
            // Any other course type ends the class and leaves the room.
            default:
                isClassOver = true;
                assembleQuit(QuitType.CLASSOVER, true);
                onQuitClassroomClick();
                break;
        }
    }

    /**
     * A leave-room command is recorded as a CLASSOVER quit, but isClassOver is left unchanged.
     */
    @Override
    public void onRecvLeaveRoom() {
        assembleQuit(QuitType.CLASSOVER, true);
        onQuitClassroomClick();
    }

    /**
     * Restores an unfinished question from the student init data. Class-test page types get a
     * questionsInfo and a dialog; "practise" gets neither, but the countdown still starts; other
     * page types get one Info entry, which is handed to the IM manager before the oral-question
     * check, and that check can return before the countdown is scheduled.
     */
    @Override
    public void setup(KDKTStudentInit.Result.AnswerStatus answerStatus) {
        //设置答题信息
        mTopicInfo = new KDKTCommandQuestionObject();
        mTopicInfo.topicType = answerStatus.topicType;
        mTopicInfo.time = answerStatus.minutes;
        mTopicInfo.prompt = answerStatus.totalTimes;
        mTopicInfo.status = answerStatus.status;
        mTopicInfo.groupId = KDKTManager.getInstance().teacherId;
        if (isClassTest(answerStatus.pageType)) {
            KDKTCommandQuestionObject.QuestionsInfo questionsInfo = new KDKTCommandQuestionObject.QuestionsInfo();
            questionsInfo.serialNumber = answerStatus.serialNumber;
            questionsInfo.type = answerStatus.pageType;
            mTopicInfo.questionsInfo = questionsInfo;
            KDKTIMManager.getInstance().setTopicInfo(mTopicInfo);
            mTopicDialog = KDKTTopicDialog.show(getSupportFragmentManager(), mTopicInfo,
                    boardX + rightX, rightY);
        } else if (!TextUtils.equals("practise", answerStatus.pageType)) {
            KDKTCommandQuestionObject.Info info = new KDKTCommandQuestionObject.Info();
            info.paperId = answerStatus.paperId;
            info.topicId = answerStatus.topicId;
            info.openModel = answerStatus.openModel;
            info.weburl = answerStatus.weburl;
            info.oralType = answerStatus.oralType;
            info.textType = answerStatus.textType;
            info.serialNumber = answerStatus.serialNumber;
            mTopicInfo.questions.add(info);
            KDKTIMManager.getInstance().setTopicInfo(mTopicInfo);
            //语音题
            if (answerStatus.oralType != 0 && !KDKTManager.getInstance().isCanSpeechTest) {
                return;
            }
            mTopicDialog = KDKTTopicDialog.show(getSupportFragmentManager(), mTopicInfo,
                    boardX + rightX, rightY);
        }
        KDKTTimerUtils.getInstance().schedule(answerStatus.minutes);
    }

    /**
     * Three page types count as class tests: entry_test, class_in_test and last_test; any other
     * value, null included, is not one.
     */
    private boolean isClassTest(String pageType) {
        return TextUtils.equals("entry_test", pageType)
                || TextUtils.equals("class_in_test", pageType)
                || TextUtils.equals("last_test", pageType);
    }

    /**
     * An admin kick records an ADMINKICK quit with a fixed title and the received content as the
     * reason, then leaves.
     */
    @Override
    public void onRecvAdminKinckOff(String title, String content) {
        assembleQuit("退出直播间通知", content, QuitType.ADMINKICK, true);
        onQuitClassroomClick();
    }

    /**
     * For a teacher-over-question command, the dialog gets the show time and the question is
     * marked over; the rank is requested only when no question dialog is visible and no answer
     * fragment is showing. For exam-end commands, the dialog gets 5 and the rank entry is hidden.
     */
    @Override
    public void onRecvQuestionOver(String ext, String paperId, String topicId, long showTime) {
        if ("CMD$V1$TEACHER_OVER_QUESTION".equals(ext)) {
            if (mTopicDialog != null) {
                mTopicDialog.handleOverCommand(showTime);
            }
            if (mTopicInfo != null) {
                mTopicInfo.isOver = true;
            }
            if (mTopicDialog == null || mTopicDialog.getDialog() == null || !mTopicDialog.getDialog().isShowing()) {
                if (mTopicDialog != null) {
                    if (mTopicDialog.answerFragmentIsShowing()) {
                        return;
                    }
                }
                showRank(paperId, topicId);
            }
        } else if ("CMD$V1$STANDARD_COURSEWARE_EXAM_END".equals(ext) || "CMD$V1$MULTI_EXAM_END".equals(ext)) {
            if (mTopicDialog != null) {
                mTopicDialog.handleOverCommand(5);
            }
            if (mTopicInfo != null) {
                mTopicInfo.isOver = true;
            }
            setAnswerRankView(false);
        }
    }

    /**
     * Opens the settings overlay from an IM event; for the extended settings the auto-hide is
     * cancelled so the panel stays until dismissed, otherwise the 3 s countdown started by
     * onWhiteboardClick stays in place.
     */
    @Override
    public void onRecvShowSettingsPop(boolean isShowMoreSettings) {
        onWhiteboardClick();
        if (isShowMoreSettings) {
            stopTimer();
        } else {
            startTimer();
        }

    }

    public void setAnswerRankView(boolean isShow) {
        mFlAnswerRank.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Requests oral results only when no question is stored and both ids are present, or when the
     * stored first question matches both paperId and topicId; any other combination does nothing,
     * and exceptions are only printed.
     */
    public void showRank(String paperId, String topicId) {
        try {
            if (mTopicInfo == null && !TextUtils.isEmpty(paperId) && !TextUtils.isEmpty(topicId)) {
                mPresenter.getOralResult(KDKTManager.getInstance().roomId, paperId, topicId, KDKTManager.getInstance().t, KDKTManager.getInstance().mToken);
            } else if (mTopicInfo != null && mTopicInfo.questions != null && mTopicInfo.questions.size() > 0 && TextUtils.equals(mTopicInfo.questions.get(0).paperId, paperId) && TextUtils.equals(mTopicInfo.questions.get(0).topicId, topicId)) {
                mPresenter.getOralResult(KDKTManager.getInstance().roomId, paperId, topicId, KDKTManager.getInstance().t, KDKTManager.getInstance().mToken);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * IMLOGIN registers observers only if the activity still exists; JOINCLASSROOM marks the IM
     * session as live so forced-offline events are acted on.
     */
    @Override
    public void onLoginUpdate(LiveFlowStep loginStep) {
        switch (loginStep) {
            case IMLOGIN:
                if (!isDestroyed()) {
                    addObservers();
                }
                break;
            case JOINCLASSROOM:
                isIMLogin = true;
                break;
        }
    }

    /**
     * Uploads pending local files, attaches the countdown observer, and starts the overlay
     * auto-hide timer.
     */
    private void addObservers() {
        KdktSdkPluginManager.getInstance().uploadLoadFiles();
        KDKTTimerUtils.getInstance().addObserver(mTimer);
        startTimer();
    }

    @Override
    public void onLoginFlowFail(LiveFlowStep loginStep, int code, String msg) {
        switch (loginStep) {
            // A LOGIN failure with a network code shows the retry prompt; any other code records
            // an EXCEPTION quit with the server message, shows it and closes. IM login and join
            // failures always offer a retry.
            case LOGIN:
                if (isNetWorkWrong(code)) {
                    showRefreshView();
                } else {
                    assembleQuit("", msg, QuitType.EXCEPTION, true);
                    KDKTCommonToast.showShort(msg);
                    finish();
                }
                break;
            case IMLOGIN:
            case JOINCLASSROOM:
                showRefreshView();
                break;
        }
        String failInfo = "onLoginFlowFail:" + loginStep.toString() + ",errorCode:" + code + ",errorDescription:" + msg;
    }

    /**
     * Codes -1000, 408 and -1 are treated as network failures that can be retried; every other
     * code is treated as final.
     */
    private boolean isNetWorkWrong(int code) {
        return code == -1000 || code == 408 || code == -1;
    }

    /**
     * The retry prompt uses this activity as its click listener, so its button leads to
     * promptClick.
     */
    private void showRefreshView() {
        if (mLoadingLayout != null) {
            mLoadingLayout.setVisibility(View.VISIBLE);
        }

        if (mPromptView != null) {
            mPromptView.show(getString(R.string.kdkt_zb_join_room_fail),
                    R.drawable.kdkt_zb_excepion_network_error, getString(R.string.kdkt_zb_retry),
                    KDKTLiveRoomActivity.this);
        }
    }

    /**
     * When a teacher id is known and the teacher video is AVAILABLE, the teacher's video data is
     * requested and the loading view stays up; otherwise loading is dismissed now.
     */
    @Override
    public void onLoginFlowDone(LiveFlowStep loginStep) {
        if (!TextUtils.isEmpty(KDKTManager.getInstance().teacherId)) {
            if (mTeacherView != null && mTeacherView.getVideoStatus() == VideoStatus.AVAILABLE) {
                mTeacherView.requestUserVideoData(KDKTManager.getInstance().teacherId);
                return;
            }
        }
        dismissLoadingView();
    }

    /**
     * The first block runs only while the prompt is still loading, so the login records, heartbeat
     * start, leave-dialog flag and swap setup happen once per join. The board spinner is then
     * updated on every call until the history sync completes.
     */
    @Override
    public void dismissLoadingView() {
        if (mPromptView != null && mPromptView.isLoading()) {
            if (mLiveLoginFlowHelper != null) {
                OperateRecordUtils.loginEndAction(mLiveLoginFlowHelper.isRetry(), mLiveLoginFlowHelper.getLoginTime());
            }
            OperateRecordUtils.liveLogin(OperateRecordUtils.LoginType.SUCCESS, -1, null, null);
            mPromptView.dismiss();
            needShowLeaveDialog = true;
            startHeartBeat();
            if (KDKTManager.getInstance().mRoomType == RoomType.NORMAL) {
                if (mBoardContainerOverFlow != null) {
                    mBoardContainerOverFlow.setOnClickListener(v -> {
                        initBoardAndVideoLayout(true);
                    });
                }
            } else {
                if (mBoardContainerOverFlow != null) {
                    mBoardContainerOverFlow.setEnabled(false);
                }
            }
        }
        dismissOrShowBoardLoading(!isTEBHistroyDataSyncCompleted);
    }

    /**
     * The spinner is shown only in NORMAL rooms; hiding it clears the animation and the progress
     * layout in every room type.
     */
    private void dismissOrShowBoardLoading(boolean isShow) {
        if (!isShow) {
            if (mLoadingImage != null) {
                mLoadingImage.clearAnimation();
            }
            if (mProgressLayout != null) {
                mProgressLayout.setVisibility(View.GONE);
            }
        } else {
            if (KDKTManager.getInstance().mRoomType == RoomType.NORMAL) {
                if (mLoadingImage != null) {
                    mLoadingImage.startAnimation(mRotateAnimation);
                }
                if (mProgressLayout != null) {
                    mProgressLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Remote audio is unmuted and AI practice resumed on resume, and both are reversed in onStop,
     * so the room stays silent while the screen is not visible.
     */
    @Override
    protected void onResume() {
        super.onResume();
        KDKTIMManager.getInstance().aiPratiseResume();
        if (TICManager.getInstance() != null && TICManager.getInstance().getTRTCClound() != null) {
            TICManager.getInstance().getTRTCClound().muteAllRemoteAudio(false);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        KDKTIMManager.getInstance().aiPratiseStop();
        if (TICManager.getInstance() != null && TICManager.getInstance().getTRTCClound() != null) {
            TICManager.getInstance().getTRTCClound().muteAllRemoteAudio(true);
        }
    }

    /**
     * finish runs first, tearing down local state, and the classroom quit is then requested with
     * no callback.
     */
    public void onQuitClassroomClick() {
        finish();
        TICManager.getInstance().quitClassroom(true, null);
    }

    /**
     * Teardown order: interceptor, login helper (set to null so later callbacks skip it), room
     * state, prompt and loading, speech engine, quitRoom with the recorded reason, countdown, both
     * handlers, popup, then the managers. Any exception is logged, so super.finish always runs.
     */
    @Override
    public void finish() {
        RequestCommonParams.removeResponseInterceptor(mIntegralInterceptor);
        try {
            if (mLiveLoginFlowHelper != null) {
                mLiveLoginFlowHelper.release();
                mLiveLoginFlowHelper = null;
            }

            resetStatus();
            if (mPromptView != null) {
                mPromptView.dismiss();
            }
            dismissLoadingView();
            SpeechEngine.releaseEngine();
            KDKTManager.getInstance().quitRoom(quitRoomInfo);

            KDKTTimerUtils.getInstance().cancel();
            mTimerHandler.removeCallbacksAndMessages(null);
            mHandler.removeCallbacksAndMessages(null);

            if (mSettingsPopupWindow != null) {
                mSettingsPopupWindow.dismiss();
                mSettingsPopupWindow = null;
            }

            KDKTSignDialog.newInstance(this).release();
            KDKTManager.getInstance().releaseLive();
            KDKTIMManager.getInstance().release();
        } catch (Exception ex) {
            KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.DEFAULT.type, ex.getMessage());
        }

        super.finish();
    }

    /**
     * Marks the board history as synced so dismissLoadingView hides the board spinner; when
     * drawing is allowed, the pen-tool state is published with the board invite info.
     */
    @Override
    public void onTEBHistroyDataSyncCompleted() {
        isTEBHistroyDataSyncCompleted = true;
        dismissLoadingView();
        if (KDKTManager.getInstance().canDrawBoard()) {
            //发布画笔工具设置的状态
            KDKTIMManager.getInstance().postEvent("board_tool_info_init",
                    KDKTManager.getInstance().boardDrawInfo.inviteInfo);
        }
    }

    //不保存页面状态
    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration newConfig) {
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig);
    }

    /**
     * Forced offline is logged every time but acted on only after the classroom was joined.
     */
    @Override
    public void onTICForceOffline() {
        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.TIC.type, "onTICForceOffline");
        if (!isIMLogin) {
            return;
        }
        forceOffline("你的账号在其它客户端登录，如非本人操作，则密码可能已泄露\n请及时修改密码", R.drawable.kdkt_zb_excepion_offline_error);
    }

    /**
     * The IM flag is cleared and state reset before quitting; the offline view is shown on both
     * success and error, so the screen does not depend on the quit result.
     */
    private void forceOffline(final String text, final int imgSrc) {
        isIMLogin = false;
        resetStatus();
        TICManager.getInstance().quitClassroom(true, new TICManager.TICCallback() {
            @Override
            public void onSuccess(Object data) {
                showOfflineView(text, imgSrc);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                showOfflineView(text, imgSrc);
            }
        });
    }

    /**
     * An expired signature sets the flow back to LOGIN and shows a prompt whose button records an
     * EXCEPTION quit and closes the activity.
     */
    @Override
    public void onTICUserSigExpired() {
        if (mPromptView != null) {
            if (mLiveLoginFlowHelper != null) {
                mLiveLoginFlowHelper.setFlowStep(LiveFlowStep.LOGIN);
            }
            mPromptView.show("数据加载失败，请退出重进", R.drawable.kdkt_zb_excepion_network_error,
                    "确定", () -> {
                        assembleQuit("", "UserSigExpired", QuitType.EXCEPTION, true);
                        KDKTLiveRoomActivity.this.finish();
                    });
        }
        if (mLoadingLayout != null) {
            mLoadingLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The flow step goes back to LOGIN before the relogin prompt is shown; its button leads to
     * promptClick, which continues the flow.
     */
    private void showOfflineView(String text, int imgSrc) {
        if (mLoadingLayout != null) {
            mLoadingLayout.setVisibility(View.VISIBLE);
        }

        if (mPromptView != null) {
            if (mLiveLoginFlowHelper != null) {
                mLiveLoginFlowHelper.setFlowStep(LiveFlowStep.LOGIN);
            }
            mPromptView.show(text, imgSrc, getString(R.string.kdkt_zb_relogin),
                    KDKTLiveRoomActivity.this);
        }
    }

    /**
     * Resets the room without closing the activity: IM reset, logout, dialogs, teacher video,
     * board, media client and both timers. The heartbeat is stopped in a separate try block so it
     * still stops when the earlier teardown throws.
     */
    private void resetStatus() {
        KDKTIMManager.getInstance().sendResetEvent();
        setAnswerRankView(false);
        if (mPresenter != null) {
            mPresenter.liveLogout(isClassOver);
        }

        if (mSettingsPopupWindow != null) {
            mSettingsPopupWindow.dismiss();
        }

        setAnswerView(false);
        if (mTeacherView != null) {
            mTeacherView.setVideoStatus(VideoStatus.UNAVAILABLE);
        }

        if (!TextUtils.isEmpty(KDKTManager.getInstance().teacherId)) {
            if (mTeacherView != null) {
                mTeacherView.removeUserVideoData(KDKTManager.getInstance().teacherId);
            }
            if (mBoardView != null) {
                mBoardView.removeUserVideoData(KDKTManager.getInstance().teacherId);
            }
        }

        try {
            if (mTop10Dialog != null) {
                mTop10Dialog.dismissAllowingStateLoss();
            }
            if (mTopicDialog != null) {
                mTopicDialog.dismissAllDialogs();
            }
            if (mBoardView != null) {
                mBoardView.unitTEduBoard();
            }
            KDKTManager.getInstance().releaseTrtc();
            stopTimer();
            KDKTTimerUtils.getInstance().deleteObserver(mTimer);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            //停止心跳轮询
            if (mHearBeatHandler != null && mHeartRunnable != null) {
                mHearBeatHandler.removeCallbacks(mHeartRunnable);
            }
            mHeartRunnable = null;
            mHearBeatHandler = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shortcut for a quit with empty title and reason.
     */
    private void assembleQuit(QuitType type, boolean isNeedRefresh) {
        assembleQuit("", "", type, isNeedRefresh);
    }

    /**
     * Replaces quitRoomInfo with a new record, so only the latest quit reason reaches finish.
     */
    private void assembleQuit(String title, String reason, QuitType type, boolean isNeedRefresh) {
        quitRoomInfo = new QuitRoomInfo();
        quitRoomInfo.isNeedRefresh = isNeedRefresh;
        quitRoomInfo.quitType = type;
        quitRoomInfo.reason = reason;
        quitRoomInfo.title = title;
    }


    /**
     * Shows or hides the answer entry button; exceptions from the lookup are only printed.
     */
    public void setAnswerView(boolean isShow) {
        try {
            if (isShow) {
                findViewById(R.id.room_answer).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.room_answer).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The teacher id from the room info is used only when none is set yet; lessonName goes through
     * String.valueOf, so a null name shows as "null".
     */
    @Override
    public void setRoomInfo(KDKTRoomInfo data) {
        if (TextUtils.isEmpty(KDKTManager.getInstance().teacherId)) {
            KDKTManager.getInstance().teacherId = data.teacherId;
        }
        String lessonName = String.valueOf(data.lessonName);
        ((TextView) findViewById(R.id.tv_liveroom_title)).setText(lessonName);
        // Sends the mic init event unless the room mic status is ORTHER.
        if (KDKTManager.getInstance().mRoomMicStatus != RoomMicStatus.ORTHER) {
            KDKTIMManager.getInstance().sendMicInitEvent();
        }
        // During a live break the break view starts from the record status time.
        if (data.isLiveBreak()) {
            if (mLiveBreakView != null) {
                mLiveBreakView.startLiveBreak(data.recordStatusTime);
            }
        }
        // The mark button is shown only while the room is recording.
        if (mMarkView != null) {
            mMarkView.showMarkView(data != null && data.isRecording());
        }
    }

    /**
     * Clears every pending callback on mTimerHandler first, so calling this again restarts the
     * full 3000 ms countdown rather than adding a second one.
     */
    private void startTimer() {
        mTimerHandler.removeCallbacksAndMessages(null);
        mTimerHandler.postDelayed(mTimerRunnable, MAIN_TEACHER_IN_TIMER);
    }

    /**
     * Cancels the overlay auto-hide; exceptions are only printed.
     */
    private void stopTimer() {
        try {
            mTimerHandler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes only TimerRunnable and posts it again with a 1000 ms delay instead of the usual 3000
     * ms.
     */
    private void restartTimer() {
        mTimerHandler.removeCallbacks(mTimerRunnable);
        mTimerHandler.postDelayed(mTimerRunnable, 1000);
    }

    /**
     * Results that arrive while the activity is finishing are dropped; otherwise the top-ten
     * dialog is shown and dismissed 10000 ms later if it is still set.
     */
    @Override
    public void setOralResult(List<OralInfo> list) {
        if (isFinishing()) {
            return;
        }
        mTop10Dialog = Top10Dialog.getInstance(list).showAt(getSupportFragmentManager());
        //10秒后自动消失
        mHandler.postDelayed(() -> {
            try {
                if (!isFinishing() && mTop10Dialog != null) {
                    mTop10Dialog.dismissAllowingStateLoss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, 10000);
    }

    /**
     * One-shot layout listener: it removes itself first so it never runs twice, and it uses the
     * measured layout to size the board and build the settings popup. screenSizeAdapter is called
     * before screenW, boardX and rightX are read here.
     */
    private void dynamicSetting() {
        mBoardLayout = (FrameLayout) findViewById(R.id.whiteboard_layout);
        mBoardLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mBoardLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                mBoardParams = (LinearLayout.LayoutParams) mBoardLayout.getLayoutParams();
                screenSizeAdapter(mBoardLayout, mBoardContainer, mRightLayout, mVideoContainer);
                // The popup's x is half the space left beside the board and the right layout,
                // rounded up, plus rightX. Example: screenW 2400, boardX 1600 and rightX 500 give
                // ceil(300 / 2) + 500 = 650.
                int x = (int) Math.ceil((screenW - boardX - rightX) / 2f) + rightX;
                mSettingsPopupWindow = new SettingsPopupWindow(KDKTLiveRoomActivity.this, screenH, x);
                mSettingsPopupWindow.setAnimationStyle(R.style.popupAnimation);
                settingsOnClickListener();
                KDKTIMManager.getInstance().sendInitPopSizeEvent(x, screenH);
                // The same leftover space, halved and truncated, becomes the overlay's side
                // padding, reduced by the icon width when the space is wider than the icon. For
                // example, with halfW 150 and an icon 50 wide the padding is 100; a halfW of 0 or
                // less leaves the padding unchanged.
                int halfW = (screenW - boardX - rightX) / 2;
                int imgW = (int) getResources().getDimension(R.dimen.px50);
                if (halfW > imgW) {
                    halfW = halfW - imgW;
                }
                if (halfW > 0) {
                    mSettingBg.setPadding(halfW, mSettingBg.getPaddingTop(), halfW, mSettingBg.getPaddingBottom());
                }
            }
        });
    }

    /**
     * Chart switching hides the right layout and uses the full-screen board size when on, or
     * restores the normal size when off; it relies on mBoardParams, which was set earlier in the
     * same layout callback.
     */
    private void settingsOnClickListener() {
        mSettingsPopupWindow.setSettingPopListener(new SettingsPopupWindow.ISettingPopListener() {
            @Override
            public void onVideoSwitcher(boolean isOpen) {
                mVideoContainer.setVisibility(isOpen ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onChartSwitcher(boolean isOpen) {
                mRightLayout.setVisibility(isOpen ? View.GONE : View.VISIBLE);
                mBoardParams.width = isOpen ? fullScreenBoardX : normalBoardX;
                mBoardParams.height = isOpen ? fullScreenBoardY : normalBoardY;
                mBoardLayout.setLayoutParams(mBoardParams);
                setBoardOrVideoLayoutParams(mBoardContainer, mBoardParams.width);
            }
        });
    }

    /**
     * Runs from mTimerHandler after the countdown and hides the settings overlay.
     */
    class TimerRunnable implements Runnable {
        @Override
        public void run() {
            onSettingBgClick();
        }
    }

    /**
     * 心跳轮询
     */
    private void startHeartBeat() {
        if (mHearBeatHandler == null) {
            mHearBeatHandler = new Handler();
        }
        if (mHeartRunnable == null) {
            mHeartRunnable = new Runnable() {
                @Override
                public void run() {
                    if (mPresenter == null) {
                        return;
                    }
                    if (!ActivityUtils.isActivityAlive(KDKTLiveRoomActivity.this)) {
                        if (mHearBeatHandler != null) {
                            mHearBeatHandler.removeCallbacksAndMessages(null);
                        }
                        return;
                    }
                    mPresenter.liveHeartbeat();
                    mHearBeatHandler.postDelayed(this,
                            KDKTManager.getInstance().liveHeartBeatInterval * 1000);
                }
            };
        }
        try {
            mHearBeatHandler.removeCallbacks(mHeartRunnable);
            mHearBeatHandler.postDelayed(mHeartRunnable, 0);
        } catch (Exception exception) {
            if (mHearBeatHandler != null && mHeartRunnable != null) {
                mHearBeatHandler.postDelayed(mHeartRunnable, 0);
            }
            exception.printStackTrace();
        }
    }

    /**
     * Reopens the question dialog's entrance from the rank entry and hides the entry; nothing
     * happens while no question dialog exists.
     */
    public void showAnswerRank() {
        if (mTopicDialog != null) {
            mTopicDialog.entrance(true);
            setAnswerRankView(false);
        }
    }
}
