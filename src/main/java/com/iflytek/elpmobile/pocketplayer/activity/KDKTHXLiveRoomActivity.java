/*
 * Runs a live classroom screen. It hosts the shared board view, a webview, answer-sheet and
 * raise-hand widgets, and a settings panel, and enters the room through HXLiveRoomLoginHelper,
 * whose listener callbacks report success or failure. onCreate restores the auto-login helper
 * before the base setup runs. initView wires the views, mutes remote audio and attaches the board
 * view. initData shows the loading prompt and starts the login flow, and onEnterSuccess unmutes
 * audio and starts the heartbeat. Media and board callbacks are re-posted as named IM events, and
 * incoming events reach the handlers registered in setObserver. release() runs once, from finish
 * or onDestroy, and tears down board, audio, IM and room state.
 */
package com.iflytek.elpmobile.pocketplayer.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hjq.toast.Toaster;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.base.KDKTAppCompatActivity;
import com.iflytek.elpmobile.pocketplayer.event.KDKTBaseObserver;
import com.iflytek.elpmobile.pocketplayer.event.handler.EventHandler;
import com.iflytek.elpmobile.pocketplayer.helper.HXLiveFlowHelper;
import com.iflytek.elpmobile.pocketplayer.helper.HXLiveRoomHeartbeatHelper;
import com.iflytek.elpmobile.pocketplayer.helper.HXLiveRoomLoginHelper;
import com.iflytek.elpmobile.pocketplayer.helper.KDKTIMHelper;
import com.iflytek.elpmobile.pocketplayer.helper.SdkAutoLoginHelper;
import com.iflytek.elpmobile.pocketplayer.interfaces.KDKTBoardCallback;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KDKTIMManager;
import com.iflytek.elpmobile.pocketplayer.manager.KDKTTICManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.message.UiMessageUtils;
import com.iflytek.elpmobile.pocketplayer.model.AIRecord;
import com.iflytek.elpmobile.pocketplayer.model.UserAction;
import com.iflytek.elpmobile.pocketplayer.network.host.HostManger;
import com.iflytek.elpmobile.pocketplayer.record.OperateRecordUtils;
import com.iflytek.elpmobile.pocketplayer.util.AudioPlayerUtils;
import com.iflytek.elpmobile.pocketplayer.util.ClickUtils;
import com.iflytek.elpmobile.pocketplayer.util.FullScreenUtils;
import com.iflytek.elpmobile.pocketplayer.util.KDKTCommonToast;
import com.iflytek.elpmobile.pocketplayer.util.ObjectAnimationUtils;
import com.iflytek.elpmobile.pocketplayer.util.ViewModelUtils;
import com.iflytek.elpmobile.pocketplayer.util.ViewUtils;
import com.iflytek.elpmobile.pocketplayer.util.screencapture.KDKTScreenCapture;
import com.iflytek.elpmobile.pocketplayer.view.KDKTExceptionalPromptView;
import com.iflytek.elpmobile.pocketplayer.view.KDKTLeaveClassDialog;
import com.iflytek.elpmobile.pocketplayer.view.KDKTLoadingDialog;
import com.iflytek.elpmobile.pocketplayer.view.KDKTScreenCaptureView;
import com.iflytek.elpmobile.pocketplayer.view.RGB565ImageView;
import com.iflytek.elpmobile.pocketplayer.view.control.HXNetworkQualityView;
import com.iflytek.elpmobile.pocketplayer.view.gesturescroll.GestureScrollDetector;
import com.iflytek.elpmobile.pocketplayer.view.gesturescroll.KDKTGestureScrollSettingView;
import com.iflytek.elpmobile.pocketplayer.view.hx.dialog.HxEnergyRewardDialog;
import com.iflytek.elpmobile.pocketplayer.view.hx.dialog.HxRedPacketDialog;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.MicEvent;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.MicVolumeEvent;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.viewmodel.HXRoomViewModel;
import com.iflytek.elpmobile.pocketplayer.view.hx.view.HXLiveRaiseHandView;
import com.iflytek.elpmobile.pocketplayer.view.hx.view.HxLiveWebview;
import com.iflytek.elpmobile.pocketplayer.view.hx.view.answersheet.KDKTHXLiveAnswerSheetView;
import com.iflytek.elpmobile.pocketplayer.view.hx.view.livebreak.KDKTHXLiveBreakView;
import com.iflytek.elpmobile.pocketplayer.view.hx.view.livepk.model.TeamPKInitInfo;
import com.iflytek.elpmobile.pocketplayer.view.hx.view.stage.HxEagleView;
import com.iflytek.elpmobile.pocketplayer.view.liveroom.CsBoardView;
import com.iflytek.elpmobile.pocketplayer.view.liveroom.SelfLiveBoardView;
import com.iflytek.elpmobile.pocketplayer.view.sign.KDKTHXLiveSignDialog;
import com.tencent.ticsdk.core.TICManager;
import com.tencent.trtc.TRTCCloudDef;

import java.util.ArrayList;

import org.json.JSONObject;

public class KDKTHXLiveRoomActivity extends KDKTAppCompatActivity implements View.OnClickListener, KDKTTICManager.OnMicStatusListener, HXLiveRoomLoginHelper.IEnterHXLiveRoomListener, HxLiveWebview.IWebViewListener {

    private KDKTHXLiveAnswerSheetView mAnswerSheetView;        // 答题
    private HXLiveRaiseHandView mRaiseHandView;        // 举手
    private KDKTBaseObserver mObserver;        //消息管理者
    private ImageView mLoadingImage, mBackButton;
    private TextView mTvTitle;
    private FrameLayout mFlBoradRoot;
    private HxLiveWebview mWebView;
    private View mProgressLayout;
    private View mLrControlTitle;
    private Animation mRotateAnimation;
    private SelfLiveBoardView mCsBoardView;
    private HXLiveRoomHeartbeatHelper mHXLiveRoomHeartbeatHelper;
    private FrameLayout mBoardContainer;
    /**
     * Built when the field initializes, with this activity as its context; screenCapture and
     * submitBlackboard show it with a "submitting" text, and onSubmitBlackBoardComplete and
     * release dismiss it.
     */
    private KDKTLoadingDialog mLoadingDialog = new KDKTLoadingDialog(this);
    /**
     * Set by the first release() call so that finish followed by onDestroy tears things down only
     * once; onPause also reads it so that no BACKGROUND action is saved after release.
     */
    private boolean isReleased = false;

    /**
     * Drives room entry and reports back through the IEnterHXLiveRoomListener methods below; it is
     * also used for user-action reports and blackboard submission.
     */
    private final HXLiveRoomLoginHelper mHXLiveRoomLoginHelper = new HXLiveRoomLoginHelper(this);
    private KDKTLeaveClassDialog mLeaveDialog;
    private HXNetworkQualityView mNetQualityView;
    /**
     * recoverAllFlow is called on it once room entry succeeds.
     */
    private HXLiveFlowHelper mFlowHelper = new HXLiveFlowHelper();
    private HxRedPacketDialog redPacketDialog;

    private HxEnergyRewardDialog energyRewardDialog;
    private KDKTHXLiveBreakView mLiveBreakView;
    private View ivScreenCapture;
    private KDKTScreenCaptureView screenCaptureView;
    //定时任务处理Handler
    private final Handler mTimerHandler = new Handler(Looper.getMainLooper());
    //定时隐藏设置面板
    private final TimerRunnable mTimerRunnable = new TimerRunnable();
    private KDKTGestureScrollSettingView mSettingBg;
    private KDKTGestureScrollSettingView mScrollSettingView;
    private RGB565ImageView mEndView;
    private RGB565ImageView mImgContinue;                                // 下课继续互动
    /**
     * Set only in onEnterSuccess; onResume and onPause toggle remote audio, resume/pause messages
     * and user actions only while it is true.
     */
    private boolean mIsEnterRoomSuccess = false;
    /**
     * True between onPause and the next onResume; onConnectSuccess skips the resume message while
     * it is set.
     */
    private boolean mIsPause = false;
    private HxEagleView mRobotFloatView;
    private View mBackView;

    // 主动退出app不做后台处理
    private boolean mIsSelfLeave = false;
    /**
     * Assigned from the view model in onEnterSuccess; release() reads the teacher id from the view
     * model again rather than from this field.
     */
    private String mTeacherId;
    /**
     * Created in onCreate before super.onCreate, and read by initData, onResume and
     * onSaveInstanceState.
     */
    private SdkAutoLoginHelper<AIRecord> mSdkAutoLoginHelper;

    /**
     * Dismisses the energy reward dialog only when it exists and is currently showing, so it is
     * harmless to call with no dialog open.
     */
    private void closeEnergyReward() {
        if (energyRewardDialog != null && energyRewardDialog.isShowing()) {
            energyRewardDialog.dismiss();
        }
    }

    @Override
    public void onTICForceOffline() {
    }

    @Override
    public void onTICUserSigExpired() {
    }


    /**
     * Clears the guide flag, then hands two desktop-reminder commands to the plugin listener: a
     * lesson-end reminder carrying the room id, then a close-all reminder. The room id goes into
     * the JSON as a quoted string, so room 123 yields "bizData":{"roomId":"123"}. Errors from JSON
     * parsing or from the listener are printed and swallowed.
     */
    private void closeNotify() {
        KDKTManager.getInstance().setHXGuideing(false);
        int roomId = getLiveViewModel().getAiRecord().roomId;
        // A room id of zero or below sends nothing, but the guide flag above has already been
        // cleared.
        if (roomId <= 0) {
            return;
        }

        String content = String.format("{\"ext\":\"CMD$V1$DESKTOP_LESSON_END_REMIND\",\"contentType\":2,\"bizData\":{\"roomId\":\"%s\"}}", roomId);
        KdktSdkPluginManager.OnKdktSdkPluginListener onKdktSdkPluginListener = KdktSdkPluginManager.getInstance().getOnKdktSdkPluginListener();
        if (onKdktSdkPluginListener != null) {
            try {
                onKdktSdkPluginListener.handleTextMessage(KDKTManager.getInstance().userId, "CMD$V1$DESKTOP_LESSON_END_REMIND", new JSONObject(content), null);
                onKdktSdkPluginListener.handleTextMessage(KDKTManager.getInstance().userId, "CMD$V1$DESKTOP_CLOSE_ALL_REMIND", new JSONObject("{\"ext\":\"CMD$V1$DESKTOP_CLOSE_ALL_REMIND\"}"), null);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Created lazily so that initView, setObserver and release all share one observer instance.
     */
    public KDKTBaseObserver getObserver() {
        if (mObserver == null) {
            mObserver = new KDKTBaseObserver();
        }
        return mObserver;
    }


    /**
     * Uses the manager's record only when the view model holds none. It then shows the eagle
     * loading prompt, which dismissLoadingView removes after a successful entry. Finally it starts
     * the login flow, passing in the auto-login helper.
     */
    @Override
    public void initData() {
        KDKTHXLiveRoomActivity context = this;
        if (getLiveViewModel().getAiRecord() == null) {
            getLiveViewModel().setAiRecord(KDKTManager.getInstance().aiRecord);
        }

        mPromptView.show(KDKTExceptionalPromptView.KDKTExceptionType.LOADING,
                context.getString(R.string.kdkt_zb_enter_room_prompt),
                KDKTExceptionalPromptView.LoadingAnimType.EAGLE);


        mHXLiveRoomLoginHelper.startFlow(mSdkAutoLoginHelper);
    }

    /**
     * Remote audio is muted here and stays muted until onEnterSuccess.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        getLiveViewModel().setAiRecord(KDKTManager.getInstance().aiRecord);

        KDKTTICManager.getInstance().muteAllRemoteAudio(true);
        KDKTTICManager.getInstance().setAudioRouteSpeaker();
        KDKTTICManager.getInstance().setSystemVolumeTypeMedia();
        ivScreenCapture = findViewById(R.id.iv_screen_capture);
        screenCaptureView = findViewById(R.id.fl_screen_capture);
        mNetQualityView = findViewById(R.id.network_quality);
        mWebView = findViewById(R.id.hx_webview);
        mWebView.setListener(this);

        ivScreenCapture.setOnClickListener(this);
        mFlBoradRoot = findViewById(R.id.view_parent);
        mLrControlTitle = findViewById(R.id.contrl_title);
        mBoardContainer = findViewById(R.id.board_container);
        mLoadingImage = findViewById(R.id.replay_loading);
        mProgressLayout = findViewById(R.id.progress_layout);
        // Spins about the view's own centre from 0 to 720 degrees, which is two full turns every
        // 1200 ms. It runs at constant speed and restarts without end.
        mRotateAnimation = new RotateAnimation(0, 720, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mRotateAnimation.setFillAfter(true);
        mRotateAnimation.setInterpolator(new LinearInterpolator());
        mRotateAnimation.setDuration(1200);
        mRotateAnimation.setRepeatCount(Animation.INFINITE);
        mRotateAnimation.setRepeatMode(Animation.RESTART);

        mBackButton = findViewById(R.id.back_button);
        mBackButton.setOnClickListener(this);

        mSettingBg = findViewById(R.id.rl_setting_bg);
        // Both gesture panels get this flag set to true before their single-tap listeners are
        // attached.
        mSettingBg.setCloseGestureScrollBgAndVolume(true);
        mTvTitle = findViewById(R.id.tv_liveroom_title);
        // 点击背景，隐藏设置面板
        mSettingBg.setOnGestureScrollListener(new GestureScrollDetector.GestureScrollListener() {
            @Override
            public void onSingleTapUp() {
                onSettingBgClick();
            }
        });
        mBackView = findViewById(R.id.iv_back);
        mBackView.setOnClickListener(this);
        mRaiseHandView = findViewById(R.id.raise_hand_view);
        mAnswerSheetView = (KDKTHXLiveAnswerSheetView) findViewById(R.id.answer_sheet);

        mScrollSettingView = findViewById(R.id.whiteboard_view_overfolw);
        mScrollSettingView.setCloseGestureScrollBgAndVolume(true);
        mScrollSettingView.setOnGestureScrollListener(new GestureScrollDetector.GestureScrollListener() {
            @Override
            public void onSingleTapUp() {
                onWhiteboardClick();
            }
        });

        mLiveBreakView = findViewById(R.id.view_live_break);
        mEndView = findViewById(R.id.end_view);
        mImgContinue = findViewById(R.id.img_continue);
        mLoadingDialog.setDefualtStyle(KDKTLoadingDialog.KDKTLoadingDialogStyle.SPECIALSTYLE);

        KDKTTICManager.getInstance().muteRemoteAudio("push_500001340_", true);//登录成功前暂停播放主讲画面
        mCsBoardView = KDKTTICManager.getInstance().getSelfLiveBoardView();
        // Translates board and media callbacks into IM events that the room's other components
        // observe.
        mCsBoardView.setIBoardView(new CsBoardView.IBoardView() {
            @Override
            public void onTEBBoardStatus(KDKTBoardCallback.BoardStatus status) {

            }

            @Override
            public void onTICUserSubStreamAvailable(String userId, boolean isAvailable) {
                // Only a stream becoming available is reported, always with a false payload; a
                // stream going away posts nothing.
                if (isAvailable) {
                    KDKTIMManager.getInstance().postEvent("HX_LIVE_PRE_VIEW_CHANGE_MESSAGE", false);
                }
            }


            /**
             * 视频画面摄像头状态变化
             * HX_LIVE_TEACHER_OPEN_CAMERA  老师屏幕显示为视频
             * HX_LIVE_TEACHER_CLOSE_CAMERA 老师屏幕显示为头像（关闭了摄像头）
             * @param userId
             * @param isAvailable
             */
            @Override
            public void onTICUserVideoAvailable(String userId, boolean isAvailable) {
                // Ids that isRecordRobot accepts never produce camera events.
                if (!isRecordRobot(userId)) {
                    KDKTIMManager.getInstance().postEvent(isAvailable ? "HX_LIVE_TEACHER_OPEN_CAMERA" : "HX_LIVE_TEACHER_CLOSE_CAMERA", userId);
                }
            }

            @Override
            public void onTICUserAudioAvailable(String userId, boolean isAvailable) {
                // Audio changes from real users are posted as MicEvent. Robot streams are sent to
                // muteRecordRobot instead, and they post no event.
                if (!isRecordRobot(userId)) {
                    KDKTIMManager.getInstance().postEvent("HX_LIVE_AUDIO_AVALIABLE", new MicEvent(userId, isAvailable));
                } else {
                    muteRecordRobot(userId);
                }
            }

            @Override
            public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume) {
                // Fires at the interval set by enableAudioVolumeEvaluation in onEnterSuccess and
                // forwards the whole volume list as one event.
                KDKTIMManager.getInstance().postEvent("HX_LIVE_AUDIO_VOLUME_CHANGE", new MicVolumeEvent(userVolumes));
            }

            @Override
            public void onTEBHistroyDataSyncCompleted() {
                // After the board history syncs, the video controls are hidden and video-status
                // sync is turned off before the completion and PK-tip events are posted.
                TICManager.getInstance().getBoardController().showVideoControl(false);
                TICManager.getInstance().getBoardController().setSyncVideoStatusEnable(false, false);
                KDKTIMManager.getInstance().postEvent("HX_LIVE_BOARD_SYNC_DATA_COMPLETED");
                KDKTIMManager.getInstance().postEvent("HX_LIVE_SHOW_PK_TIPS");
            }
        });
        // The manager is asked to remove the board view before it is added to this container;
        // Android throws if a view that still has a parent is added again.
        KDKTTICManager.getInstance().removeBoardView();
        mBoardContainer.addView(KDKTTICManager.getInstance().getSelfLiveBoardView());

        // Creates the sign dialog instance bound to this activity; release() calls
        // newInstance(this).release() on it.
        KDKTHXLiveSignDialog.newInstance(this);
        mRobotFloatView = findViewById(R.id.hx_robot_view);


        setMarginLeft();

        // The observer is registered with the IM manager before its handlers are added; release()
        // clears it and unregisters it.
        KDKTIMManager.getInstance().addObserver(getObserver());
        setObserver();
    }

    /**
     * True for any non-empty id that starts with "push_". For example, "push_recorder1" and
     * "push_abc" return true, while "teacher1", "" and null return false.
     */
    public boolean isRecordRobot(String userId) {
        return !TextUtils.isEmpty(userId) && userId.startsWith("push_");
    }

    /**
     * Narrower than isRecordRobot because it excludes the "push_recorder" prefix. "push_abc" is
     * muted, but "push_recorder1" is left at its volume while still being kept out of the audio
     * events.
     */
    private void muteRecordRobot(String userId) {
        if (!TextUtils.isEmpty(userId) && userId.startsWith("push_")
                && !userId.startsWith("push_recorder")) {
            // Nothing is muted if the TRTC cloud instance does not exist yet.
            if (TICManager.getInstance().getTRTCClound() == null) {
                return;
            }
            TICManager.getInstance().getTRTCClound().setRemoteAudioVolume(userId, 0);
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.kdkt_zb_activity_hx_live_room;
    }

    @Override
    public void handleMessage(@NonNull UiMessageUtils.UiMessage message) {
        // Dispatches UI message ids. Any id not listed here is ignored.
        switch (message.getId()) {
            case 214:
                onClassDismiss();
                break;
            case 215:
                mImgContinue.setVisibility(View.VISIBLE);
                // The continue image is visible for 2 seconds, then hidden by a delayed task on
                // mHandler.
                mHandler.postDelayed(() -> mImgContinue.setVisibility(View.GONE), 2 * 1000);//引导页时长
                break;
            case 216:
                mEndView.setVisibility(View.GONE);
                break;
            case 217:
                finish();
                break;
            case 218:
                onWhiteboardClick();
                break;
            case 219:
                onSettingBgClick();
                break;
        }
    }

    /**
     * Shows the settings panel and restarts the 3-second hide timer, so each tap extends how long
     * the panel stays open.
     */
    void onWhiteboardClick() {
        mSettingBg.setVisibility(View.VISIBLE);
        startTimer();
    }

    /**
     * Always cancels the pending hide, even when the panel is already hidden. TimerRunnable calls
     * this method when the time is up.
     */
    void onSettingBgClick() {
        if (mSettingBg.isShown()) {
            mSettingBg.setVisibility(View.GONE);
        }
        stopTimer();
    }


    private void startTimer() {
        // Clearing every pending callback first means only one hide is ever queued. A tap at 0 s
        // and another at 2 s therefore hide the panel at 5 s.
        mTimerHandler.removeCallbacksAndMessages(null);
        mTimerHandler.postDelayed(mTimerRunnable, 3000); //定时任务 3秒后触发
    }

    private void stopTimer() {
        // Clears every callback and message on the timer handler, not only the hide runnable.
        try {
            mTimerHandler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Both back controls open the leave dialog, but only the top back button also records a
        // LOADING login log entry.
        if (v == mBackView || v == mBackButton) {
            if (v == mBackButton) {
                OperateRecordUtils.liveLogin(OperateRecordUtils.LoginType.LOADING, -1, null, null);
            }

            showLeaveDialog();
        } else if (v.getId() == ivScreenCapture.getId()) {
            // A second tap on the capture button within 3000 ms of the last one is dropped.
            if (ClickUtils.isFastDoubleClick(v.getId(), 3000)) {
                return;
            }
            // The settings panel is hidden in the same delayed task, just before the capture
            // starts.
            mHandler.postDelayed(() -> {
                onSettingBgClick();
                onScreenCapture();
            }, 50);
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the current record through the helper so that onCreate can restore it when the
        // activity is recreated.
        mSdkAutoLoginHelper.onSaveInstanceState(outState, getLiveViewModel().getAiRecord());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Built and restored before super.onCreate, so the helper already holds any saved record
        // before the base class runs its setup.
        mSdkAutoLoginHelper = new SdkAutoLoginHelper<>("KDKTHXLiveRoomActivity", AIRecord.class);
        mSdkAutoLoginHelper.onRestoreInstanceState(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the back key never closes the screen directly;
        // only the dialog's leave action finishes it.
        showLeaveDialog();
    }

    /**
     * Shows the end background and blocks the message list. Then it checks the team PK state: if
     * PK is enabled and already started, it hides the end view again and asks for the PK result;
     * otherwise it asks for the dismissal reward.
     */
    private void onClassDismiss() {
        ViewUtils.setViewBackground(mEndView, R.drawable.kdkt_zb_hx_live_end_bg);

        mEndView.setVisibility(View.VISIBLE);
        // 下课禁止发送消息
        KDKTIMManager.getInstance().postEvent("HX_LIVE_BLOCK_MSG_LIST");

        HXRoomViewModel liveViewModel = ViewModelUtils.getViewModelNonNull(this, HXRoomViewModel.class, new HXRoomViewModel());
        boolean enableTeamPK = liveViewModel.getTeamPKInitInfo().isEnableTeamPK();
        boolean pkStarted = liveViewModel.getTeamPKInitInfo().getTeamInfo().isPkStarted();
        // 下课前是组队PK
        if (enableTeamPK && pkStarted) {
            mEndView.setVisibility(View.GONE);
            KDKTIMManager.getInstance().postEvent("HX_LIVE_PK_SHOW_END_CLASS_PK_RESULT");
        } else {
            KDKTIMManager.getInstance().postEvent("HX_LIVE_SHOW_CLASS_DISMISS_REWARD");
        }

    }

    @Override
    public void resizeDone(int screenWidth, int screenHeight) {
        super.resizeDone(screenWidth, screenHeight);
        resizeBoardRoot(screenWidth, screenHeight);
    }

    /**
     * Sizes the board root to exactly the reported screen width and height. It returns without
     * change when the view has not been found yet.
     */
    private void resizeBoardRoot(int screenWidth, int screenHeight) {
        if (mFlBoradRoot == null) {
            return;
        }

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mFlBoradRoot.getLayoutParams();
        layoutParams.width = screenWidth;
        layoutParams.height = screenHeight;
        mFlBoradRoot.setLayoutParams(layoutParams);

    }

    /**
     * 进入课堂成功
     */
    @Override
    public void onJoinClassroomSuccess(int code, boolean reallyJoin) {
    }

    /**
     * 进入互动系统成功
     */
    @Override
    public void onEnterSuccess() {
        // Reports the user as present and turns remote audio back on.
        KDKTIMHelper.getInstance().sendOnResumeOrOnPauseMessageByBigClass(true);
        //开启音频
        KDKTTICManager.getInstance().muteAllRemoteAudio(false);
        // Asks TRTC for volume reports every 500 ms; these feed onUserVoiceVolume in the board
        // callback above.
        TICManager.getInstance().getTRTCClound().enableAudioVolumeEvaluation(500);
        mIsEnterRoomSuccess = true;

        HXRoomViewModel liveViewModel = ViewModelUtils.getViewModelNonNull(HXRoomViewModel.class, new HXRoomViewModel());
        mTeacherId = liveViewModel.getTeacherId();
        // The loading prompt stays up for one more second after entry. The robot float view is
        // shown only when the view model asks for it.
        mHandler.postDelayed(() -> {
            dismissLoadingView(true);
            if (liveViewModel.isShowRobotFloat()) {
                if (mRobotFloatView != null) {
                    mRobotFloatView.show();
                }
            }
        }, 1000);

        mHandler.post(() -> {
            KDKTIMManager.getInstance().postEvent("HX_FORCE_OPEN_MIC_TIP_SET_TEACHER_NAME", liveViewModel.getTeacherName());
            KDKTIMManager.getInstance().postEvent("HX_LIVE_INIT_FINISH");
            //初始化直播心跳上报
            if (mHXLiveRoomHeartbeatHelper == null) {
                // The helper is created only on the first successful entry, and later entries
                // reuse it. The two intervals are multiplied by 1000, so a configured 10 becomes
                // 10000.
                mHXLiveRoomHeartbeatHelper = new HXLiveRoomHeartbeatHelper(KDKTManager.getInstance().hxLiveHeartBeatInterval * 1000, KDKTManager.getInstance().hxLiveUpTimeInterval * 1000, liveViewModel.getAiRecord().roomId);
                mHXLiveRoomHeartbeatHelper.setJoinClassroomSuccess(true);
            }
            // Called on every successful entry; onPause stops it and onResume starts it again.
            mHXLiveRoomHeartbeatHelper.start();
            mTvTitle.setText(liveViewModel.getLessonName());

            mRaiseHandView.setOpen(liveViewModel.isShowHandUp());
            mFlowHelper.recoverAllFlow();

        });


    }

    /**
     * 登录IM成功
     */
    @Override
    public void onIMLoginSuccess() {

    }

    /**
     * 初始化IM失败
     */
    @Override
    public void onIMInitFail(int retType, String errMsg) {
        // Each entry failure shows the refresh view; tapping it goes to promptClick, which
        // continues the login flow.
        showRefreshView(errMsg);
    }


    /**
     * IM登录失败
     */
    @Override
    public void onIMLoginError(String tls, int retType, String retMsg) {
        showRefreshView(retMsg);
    }

    /**
     * 加入直播间失败
     */
    @Override
    public void onJoinClassroomFail(int reason, String msg, int imCode, String imMessage) {
        showRefreshView("进入课堂失败，请检查网络连接并重试");


    }

    @Override
    public void onEnterFail(int ret, @Nullable String errorMsg) {
        // Code 3002 shows the refresh view and then finishes at once. Code 131005 shows a
        // class-over toast and finishes. Any other code leaves the refresh view up so the user can
        // retry.
        if (ret == 3002) {
            showRefreshView("数据异常请重试");
            finish();
            return;
        }

        if (ret == 131005) {
            Toaster.show("下课啦，再次开始学习吧~");
            finish();
            return;
        }

        showRefreshView("进入课堂失败，请检查网络连接并重试");
    }

    @Override
    public void onCloseRoom() {
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Stops any pause audio that onPause started before the other resume steps run.
        stopWork();
        mIsSelfLeave = false;
        mIsPause = false;
        // With no TRTC instance and no saved record to log in with, a full re-login is requested.
        // The early return skips the widget resumes, heartbeat restart and reminder cleanup below.
        if (TICManager.getInstance().getTRTCClound() == null && !mSdkAutoLoginHelper.canAutoLogin()) {
            KdktSdkPluginManager.getInstance().getNetworkManager().reLogin();//重新登录课堂
            return;
        }

        if (mIsEnterRoomSuccess) {
            KDKTIMHelper.getInstance().sendOnResumeOrOnPauseMessageByBigClass(true);
            KDKTTICManager.getInstance().muteAllRemoteAudio(false);
            if (mHXLiveRoomLoginHelper != null) {
                mHXLiveRoomLoginHelper.saveUserAction(UserAction.ACTIVE.getAction());
            }

        }

        // The answer sheet, raise-hand view and heartbeat resume even if room entry has not
        // succeeded, as long as they exist.
        if (mAnswerSheetView != null) {
            mAnswerSheetView.onResume();
        }

        if (mRaiseHandView != null) {
            mRaiseHandView.onResume();
        }

        if (mHXLiveRoomHeartbeatHelper != null) {
            mHXLiveRoomHeartbeatHelper.start();
        }

        mWebView.onResume();
        // Clears the guide flag and, when the room id is positive, sends the desktop reminders.
        closeNotify();

        KDKTIMManager.getInstance().postEvent("HX_LIVE_BIG_CLASS_ACTIVITY_ONRESUME", true);
    }

    @Override
    protected void onPause() {
        // The pause flag is set first so that onConnectSuccess sends no resume message while the
        // activity is paused.
        mIsPause = true;
        AudioPlayerUtils.stopPlayAudio();
        if (mIsEnterRoomSuccess) {
            // playPauseVideo returns at once when the user chose to leave, so leaving does not
            // trigger the pause audio.
            playPauseVideo();
            KDKTIMHelper.getInstance().sendOnResumeOrOnPauseMessageByBigClass(false);
            KDKTTICManager.getInstance().muteAllRemoteAudio(true);
            // Skipped after release(), which has already saved the EXIT_ROOM action.
            if (mHXLiveRoomLoginHelper != null && !isReleased) {
                mHXLiveRoomLoginHelper.saveUserAction(UserAction.BACKGROUND.getAction());
            }
        }
        if (mAnswerSheetView != null) {
            mAnswerSheetView.onPause();
        }
        if (mRaiseHandView != null) {
            mRaiseHandView.onPause();
        }
        if (mHXLiveRoomHeartbeatHelper != null) {
            mHXLiveRoomHeartbeatHelper.stop();
        }
        // dismissAllowingStateLoss avoids the exception a normal dismiss throws once instance
        // state has been saved. The reference is dropped so that a later showLeaveDialog creates a
        // new dialog.
        if (mLeaveDialog != null) {
            mLeaveDialog.dismissAllowingStateLoss();
            mLeaveDialog = null;
        }

        mWebView.onPause();
        super.onPause();

    }


    @Override
    public void onShowVideoAnimation() {


    }

    /**
     * Plays the offline or background voice while the app is paused. It does nothing on the
     * isZHIXUE host or when mIsSelfLeave is set.
     */
    private void playPauseVideo() {
        if (HostManger.getInstance().isZHIXUE()) {
            return;
        }
        if (mIsSelfLeave) {
            return;
        }

        HXRoomViewModel liveViewModel = ViewModelUtils.getViewModelNonNull(this, HXRoomViewModel.class, new HXRoomViewModel());
        AudioPlayerUtils.playPauseVideo(this, liveViewModel.getOfflineVoiceUrl(), liveViewModel.getBackgroundVoiceUrl());

    }

    public void stopWork() {
        AudioPlayerUtils.stopWork();
    }

    /**
     * Marks the leave as user-initiated and releases straight away. Because release() is
     * idempotent, the later onDestroy only releases the animation utilities.
     */
    @Override
    public void finish() {
        super.finish();
        mIsSelfLeave = true;
        release();

    }

    class TimerRunnable implements Runnable {
        @Override
        public void run() {
            //计时任务  时间到隐藏设置面板
            onSettingBgClick();
        }
    }


    /**
     * With supportCancel true, the content parent is made visible as well. The prompt is dismissed
     * and the loading layout hidden only when the prompt view exists.
     */
    private void dismissLoadingView(boolean supportCancel) {
        if (mPromptView != null) {
            if (supportCancel) {
                mViewParent.setVisibility(View.VISIBLE);
            }
            mPromptView.dismiss();
            mLoadingLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Pushes the title bar and the back button right by the same safe margin from FullScreenUtils.
     */
    private void setMarginLeft() {
        int margin = FullScreenUtils.getSafeMargin();
        FrameLayout.LayoutParams controlTitleParams = (FrameLayout.LayoutParams) mLrControlTitle.getLayoutParams();
        controlTitleParams.leftMargin = margin;
        mLrControlTitle.setLayoutParams(controlTitleParams);

        FrameLayout.LayoutParams liveRoomBackParams = (FrameLayout.LayoutParams) mBackButton.getLayoutParams();
        liveRoomBackParams.leftMargin = margin;
        mBackButton.setLayoutParams(liveRoomBackParams);
    }



    private static void showDataErrorToast() {
        KDKTCommonToast.showShort("数据异常，请重新登录[TRTCClound]");
    }

    /**
     * mIsSelfLeave is set before the dialog shows, so pausing while it is open plays no pause
     * audio. Leave finishes the activity; hold clears the flag again. The reference is kept so
     * that onPause can dismiss the dialog.
     */
    private void showLeaveDialog() {
        mIsSelfLeave = true;
        KDKTLeaveClassDialog dialog = KDKTLeaveClassDialog.show(getSupportFragmentManager());
        mLeaveDialog = dialog;
        dialog.setOnLeaveClassListener(new KDKTLeaveClassDialog.OnLeaveClassListener() {
            @Override
            public void leaveClass() {
                finish();
            }

            @Override
            public void holdClass() {
                mIsSelfLeave = false;
            }
        });
    }

    /**
     * 点击重试之后重新开始学习流程
     */
    @Override
    public void promptClick() {
        // Retries only when the manager still holds a record. It shows the loading prompt and
        // continues the flow without restarting it.
        if (KDKTManager.getInstance().aiRecord != null && mHXLiveRoomLoginHelper != null) {
            if (mPromptView != null) {
                mPromptView.show(KDKTExceptionalPromptView.KDKTExceptionType.LOADING, R.string.kdkt_zb_loading_text);
            }
            mHXLiveRoomLoginHelper.continueFlow();

        }
    }


    /**
     * 黑板快照提交完成
     */
    @Override
    public void onSubmitBlackBoardComplete() {
        // Ends the submitting dialog shown by screenCapture or submitBlackboard, or by an upload
        // attempt with an empty key.
        mLoadingDialog.dismissDialog();
    }

    /**
     * Returns the activity-scoped view model; the new instance is the default passed to
     * ViewModelUtils for when none exists yet.
     */
    public HXRoomViewModel getLiveViewModel() {
        return ViewModelUtils.getViewModelNonNull(this, HXRoomViewModel.class, new HXRoomViewModel());
    }


    /**
     * Asks the board callback to check its status, and only when the shared board view exists.
     */
    private void requestBoardStatus() {
        if (KDKTTICManager.getInstance().getSelfLiveBoardView() != null) {
            KDKTTICManager.getInstance().getSelfLiveBoardView().getBoardCallback().checkBoardStatus();
        }
    }


    /**
     * Shows the submitting dialog and registers the callback before starting the capture. A
     * successful capture hands the bitmap to the login helper for submission.
     */
    private void screenCapture() {
        mLoadingDialog.showDialog("正在提交");
        getScreenCapture().setScreenCaptureCallback(new KDKTScreenCapture.OnScreenCaptureCallbackAdapter() {
            @Override
            public void onScreenCaptureSuccess(Bitmap bitmap) {
                super.onScreenCaptureSuccess(bitmap);
                mHXLiveRoomLoginHelper.submitBlackboard(bitmap);
            }
        });
        getScreenCapture().startScreenCapture(this);
    }

    /**
     * Renders the board container into a bitmap using the webview-aware helper, then submits that
     * bitmap through the login helper.
     */
    private void submitBlackboard() {
        mLoadingDialog.showDialog("正在提交");
        Bitmap bitmap = ViewUtils.viewToBitmapWithWebView(mBoardContainer);
        mHXLiveRoomLoginHelper.submitBlackboard(bitmap);
    }


    /**
     * 上传黑板图片
     */
    private void uploadBlackboardPicture(String fileKey) {
        // The key arrives through the HX_LIVE_BLACKBOARD_SNAPSHOT_COMPLETE event. An empty or null
        // key shows a retry toast and closes the submitting dialog; any other key is uploaded.
        if (TextUtils.isEmpty(fileKey)) {
            KDKTCommonToast.showShort("提交失败，请重试");
            onSubmitBlackBoardComplete();
        } else {
            mHXLiveRoomLoginHelper.uploadBlackBoard(fileKey);
        }
    }


    @Override
    public void onConnectSuccess() {
        // A reconnect reports the user as present only while the activity is not paused.
        if (!mIsPause) {
            KDKTIMHelper.getInstance().sendOnResumeOrOnPauseMessageByBigClass(true);
        }
    }

    public void addEventHandler(String eventType, EventHandler eventHandler) {
        getObserver().addEventHandler(eventType, eventHandler);
    }

    /**
     * Registers the named IM event handlers on the shared observer. The Boolean and String casts
     * require those payload types; a payload of any other type throws ClassCastException.
     */
    protected void setObserver() {
        addEventHandler("HX_LIVE_START_EXAM", data -> {
            ivScreenCapture.setVisibility(View.GONE);
        });
        addEventHandler("HX_LIVE_END_EXAM", data -> {
            ivScreenCapture.setVisibility(View.VISIBLE);
        });
        addEventHandler("HX_LIVE_SHOW_SCREEN_CAPTURE", data -> {
            ivScreenCapture.setVisibility(View.VISIBLE);
        });
        addEventHandler("HX_LIVE_BLACKBOARD_SNAPSHOT_COMPLETE", data -> {
            uploadBlackboardPicture((String) data);
        });
        addEventHandler("HX_LIVE_GESTURES_SCROLL_ENABLE", data -> {
            if (mScrollSettingView != null) {
                mScrollSettingView.setGestureScrollEnable((Boolean) data);
            }
        });
        addEventHandler("HX_LIVE_BLACKBOARD_SUBMIT", data -> {
            screenCapture();
        });

        addEventHandler("HX_APP_LIVE_FAKE_PAUSE_STATUS", data -> {
            // An app-level fake pause sets mIsSelfLeave, which suppresses the pause audio in
            // onPause until onResume clears it.
            mIsSelfLeave = (Boolean) data;
        });
        // 直播间内退出 PK
        addEventHandler("HX_LIVE_SHOW_GROUP_PK_EXIT", data -> {
            finish();
        });
        // 组队 pk 添加组件完毕
        addEventHandler("HX_LIVE_PK_ADD_TEAM_COMPLETE", data -> {
            // Resumes the login flow once the team PK components have been added.
            mHXLiveRoomLoginHelper.continueFlow();
        });
    }

    /**
     * Registers the flash-animation callback first. The teacher card is added to the capture only
     * while visible, and the board's video view is added whenever it exists.
     */
    public void onScreenCapture() {
        getScreenCapture().setSimpleScreenCaptureCallback(new KDKTScreenCapture.SimpleOnScreenCaptureCallback() {

            @Override
            public void onStartScreenCapture() {
                screenCaptureView.startScreenCaptureAnimation();
            }
        });

        if (mRobotFloatView != null && mRobotFloatView.getTeacherCardView() != null && mRobotFloatView.getTeacherCardView().getVisibility() == View.VISIBLE) {
            if (mRobotFloatView.getTeacherCardView() != null) {
                getScreenCapture().addScreenCaptureView(mRobotFloatView.getTeacherCardView());
            }
        }

        if (mCsBoardView != null && mCsBoardView.getVideoView() != null) {
            getScreenCapture().addScreenCaptureView(mCsBoardView.getVideoView());
        }

        getScreenCapture().startScreenCapture(this);
    }



    @Override
    public void onShowController() {
        // Shows the settings panel and starts its 3-second hide timer.
        onWhiteboardClick();
    }

    @Override
    public void handleTextMessage(String userId, String message, JSONObject data, String from) {

    }

    //------------组队PK 开始---------------//
    @Override
    public void onTeamPkInitSuccess(@NonNull TeamPKInitInfo teamPKInitInfo) {
        // A successful team PK setup asks for the group choice UI to be shown.
        KDKTIMManager.getInstance().postEvent("HX_LIVE_SHOW_GROUP_PK_CHOICE");
    }

    @Override
    public void updateTopicImageUrl(String url) {
    }

    @Override
    protected void onDestroy() {
        // release() does nothing here if finish already ran it, but ObjectAnimationUtils is
        // released on every destroy.
        super.onDestroy();
        release();
        ObjectAnimationUtils.release();
    }

    /**
     * Split into three try blocks so that a failure in one stage does not skip the later ones.
     * Each failure is logged with its stage tag, e1, e2 or e3.
     */
    private void release() {
        if (isReleased) {
            return;
        }
        isReleased = true;
        stopWork();
        if (mHXLiveRoomLoginHelper != null) {
            mHXLiveRoomLoginHelper.saveUserAction(UserAction.EXIT_ROOM.getAction());
        }
        mLoadingDialog.dismissDialog();

        try {
            // 离开课堂发送取消举手消息
            KDKTIMHelper.getInstance().sendHandUpOrCancelMessage(false);
            // Teacher video data is removed only when the view model has a non-empty teacher id.
            String id = ViewModelUtils.getViewModelNonNull(this, HXRoomViewModel.class, new HXRoomViewModel()).getTeacherId();
            if (!TextUtils.isEmpty(id)) {
                KDKTTICManager.getInstance().getSelfLiveBoardView().removeUserVideoData(id);
            }
            // getObserver returns the same instance registered in initView; it is emptied and then
            // unregistered from the IM manager.
            KDKTBaseObserver observer = getObserver();
            if (observer != null) {
                observer.clear();
                KDKTIMManager.getInstance().deleteObserver(observer);
            }

            KDKTTICManager.getInstance().stopLocalAudio();
            TICManager.getInstance().switchRole(21);
        } catch (Exception e) {
            e.printStackTrace();
            KdktSdkPluginManager.getInstance().writeErrorLog(TAG, "onDestroy e1 " + e.getMessage());
        }

        try {
            // The heartbeat is stopped before logout, and logout uses the manager's record room
            // id.
            if (mHXLiveRoomHeartbeatHelper != null) {
                mHXLiveRoomHeartbeatHelper.stop();
                mHXLiveRoomHeartbeatHelper.liveLogout(KDKTManager.getInstance().aiRecord.roomId);
            }
            if (mHXLiveRoomLoginHelper != null) {
                mHXLiveRoomLoginHelper.onDestroy();
            }
            KDKTHXLiveSignDialog.newInstance(this).release();

        } catch (Exception e) {
            e.printStackTrace();
            KdktSdkPluginManager.getInstance().writeErrorLog(TAG, "onDestroy e2 " + e.getMessage());
        }

        try {
            KDKTTICManager.getInstance().getSelfLiveBoardView().unitTEduBoard();

            KDKTManager.getInstance().releaseTrtc();
            TICManager.getInstance().quitClassroom(true, null);

            KDKTIMManager.getInstance().release();
        } catch (Exception e) {
            e.printStackTrace();
            KdktSdkPluginManager.getInstance().writeErrorLog(TAG, "onDestroy e3 " + e.getMessage());
        } finally {
            if (mBoardContainer != null) {
                mBoardContainer.removeAllViews();
            }
            KDKTTICManager.getInstance().getSelfLiveBoardView().clearBoardView();
            KDKTManager.IQuitAIRecordListener iQuitAIRecordListener = KDKTManager.getInstance().getIQuitAIRecordListenerByRef();
            if (iQuitAIRecordListener != null) {
                iQuitAIRecordListener.onQuitAIRecord(true);
            }
            KDKTManager.getInstance().clearAIRecordListenerReference();
        }
    }

}
