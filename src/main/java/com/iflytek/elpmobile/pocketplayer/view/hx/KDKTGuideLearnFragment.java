/*
 * Runs a full-screen, non-cancelable guided-learning session over a shared live whiteboard view
 * and a TRTC audio room. When the view is created, it starts the login helper's flow, moves the
 * shared board view into a container sized to 16:9, and shows a loading prompt. A join-success
 * callback for the current room then starts the session after a delay: remote audio, volume
 * events, heartbeat, a per-second elapsed-time label and repeated online messages. Room IM
 * commands then drive mute state, mic invitations, rewards and the end of the session. Pause,
 * resume and destroy mute audio, stop the heartbeat and reset the guide fields held on the
 * KDKTManager singleton.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.Utils;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.entity.LogModule;
import com.iflytek.elpmobile.pocketplayer.helper.AIBoardHeartbeatHelper;
import com.iflytek.elpmobile.pocketplayer.helper.AIBoardLoginHelper;
import com.iflytek.elpmobile.pocketplayer.helper.KDKTIMHelper;
import com.iflytek.elpmobile.pocketplayer.interfaces.AxDelegate;
import com.iflytek.elpmobile.pocketplayer.interfaces.KDKTBoardCallback;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KDKTIMManager;
import com.iflytek.elpmobile.pocketplayer.manager.KDKTTICManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.model.AIRecord;
import com.iflytek.elpmobile.pocketplayer.model.GuideInfo;
import com.iflytek.elpmobile.pocketplayer.model.guidelearn.MicStatus;
import com.iflytek.elpmobile.pocketplayer.presenter.classroom.KDKTCsClassroomPresenter;
import com.iflytek.elpmobile.pocketplayer.presenter.common.CommonPresenter;
import com.iflytek.elpmobile.pocketplayer.record.OperateRecordUtils;
import com.iflytek.elpmobile.pocketplayer.util.AppInfo;
import com.iflytek.elpmobile.pocketplayer.util.ClickUtils;
import com.iflytek.elpmobile.pocketplayer.util.KDKTCommonToast;
import com.iflytek.elpmobile.pocketplayer.util.OSUtils;
import com.iflytek.elpmobile.pocketplayer.util.permission.KDKTPermission;
import com.iflytek.elpmobile.pocketplayer.util.permission.KDKTPermissionUtils;
import com.iflytek.elpmobile.pocketplayer.util.permission.OnRequestPermissionCallback;
import com.iflytek.elpmobile.pocketplayer.util.screencapture.KDKTScreenCapture;
import com.iflytek.elpmobile.pocketplayer.view.KDKTConfirmDialog;
import com.iflytek.elpmobile.pocketplayer.view.KDKTExceptionalPromptView;
import com.iflytek.elpmobile.pocketplayer.view.KDKTGestureDialogFragment;
import com.iflytek.elpmobile.pocketplayer.view.KDKTScreenCaptureView;
import com.iflytek.elpmobile.pocketplayer.view.dialog.KDKTExceptionDialog;
import com.iflytek.elpmobile.pocketplayer.view.gesturescroll.GestureScrollDetector;
import com.iflytek.elpmobile.pocketplayer.view.gesturescroll.KDKTGestureScrollSettingView;
import com.iflytek.elpmobile.pocketplayer.view.guidelearn.GuideLearnConnectMicView;
import com.iflytek.elpmobile.pocketplayer.view.guidelearn.GuideLearnMemeView;
import com.iflytek.elpmobile.pocketplayer.view.guidelearn.KDKTAIBoardInviteMicDialog;
import com.iflytek.elpmobile.pocketplayer.view.guidelearn.MicStatusView;
import com.iflytek.elpmobile.pocketplayer.view.hx.dialog.HxEnergyRewardDialog;
import com.iflytek.elpmobile.pocketplayer.view.hx.dialog.HxRedPacketDialog;
import com.iflytek.elpmobile.pocketplayer.view.hx.view.DraggableView;
import com.iflytek.elpmobile.pocketplayer.view.hx.view.RefreshBoardView;
import com.iflytek.elpmobile.pocketplayer.view.liveroom.CsBoardView;
import com.tencent.ticsdk.core.TICManager;
import com.tencent.trtc.TRTCCloudDef;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

/**
 * Both helpers are constructed with this instance, so the overridden join, IM and guide-status
 * callbacks below are how the login flow and heartbeat report back into the fragment.
 */
public class KDKTGuideLearnFragment extends KDKTGestureDialogFragment implements View.OnClickListener, KDKTTICManager.OnMicStatusListener, KDKTExceptionalPromptView.OnPromptClickListener, MicStatusView.onMicStatusListener, CommonPresenter.IGLCacheListener, AIBoardHeartbeatHelper.OnGuideStatusListener {

    /**
     * Bundle key under which onSaveInstanceState stores the GuideInfo and restoreGuideInfo reads
     * it back.
     */
    public static final String KEY_AI_GUIDEINFO = "KEY_AI_GUIDEINFO";
    private static final String TAG = "KDKTGuideLearnFragment";
    private RelativeLayout mRoot;
    private RelativeLayout mEndView;

    private View mLoadingLayout;
    private KDKTExceptionalPromptView mPromptView;

    /**
     * True from onPause until onResume completes. It blocks remote-audio unmuting and the
     * HX-channel mic-invite action while the fragment is paused.
     */
    private boolean mIsOnPause;
    private FrameLayout mRootBoardLayout;
    private FrameLayout mBoardContainer;
    private KDKTScreenCaptureView screenCaptureView;
    private GuideInfo mGuideInfo;
    /**
     * Captured once in onCreateView, or 0 when there is no aiRecord. It is the room passed to
     * liveLogout in finishGuide and onDestroyView.
     */
    private int mRoomId;
    private RefreshBoardView mRefreshBoardView;

    private GuideLearnMemeView mMemeView;
    private MicStatusView mMicStatusView;

    private DraggableView mRobotFloatView;
    private GuideLearnConnectMicView mConnectMicView;
    private RelativeLayout mRlBoardLabel;
    private TextView mTvLabelTitle;

    private View ivScreenCapture;

    /**
     * Starts empty and is filled from principalInfo in onCreateView. setGuideTime appends the
     * teacher suffix the first time it runs.
     */
    private String teacherName = "";

    private OnGuideLearnDismissListener mListener;
    private String mTeacherId;
    private String mBranchTeacherId;
    /**
     * Main-looper handler used for every delayed step. onDestroyView and onDestroy clear its queue
     * and set it to null, which is why several posting sites check for null first.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public KDKTGuideLearnFragment() {
        setFullScreen(true);
    }

    /**
     * Single runnable instance, so startTimer and stopTimer can remove exactly the pending
     * auto-hide of the setting overlay.
     */
    private final TimerRunnable mTimerRunnable = new TimerRunnable();

    private final AIBoardLoginHelper mAIBoardLoginHelper = new AIBoardLoginHelper(this);
    /**
     * Both intervals are read from KDKTManager when the fragment is constructed and multiplied by
     * 1000 before being passed in, so a configured 30 becomes 30000.
     */
    private final AIBoardHeartbeatHelper mHeartbeatHelper = new AIBoardHeartbeatHelper(KDKTManager.getInstance().livingHeartBeatInterval * 1000, KDKTManager.getInstance().upTimeInterval * 1000, this);
    /**
     * Set only in onJoinClassroomSuccess. Until it is true, onPause, onResume and the
     * audio-available callback leave remote audio untouched.
     */
    private boolean joinSuccess = false;
    /**
     * Counts online messages sent by repetitionSendImToTeacher. It is never reset, so the repeat
     * burst happens once per fragment instance.
     */
    private int sendCount = 0;

    private KDKTGestureScrollSettingView mScrollSettingView;
    private KDKTGestureScrollSettingView mSettingBg;

    /**
     * Elapsed guide seconds shown in the label. It is seeded from guideStudyTime on join,
     * incremented every second, and reset in onDestroy.
     */
    int lastGuideSecond = 0;

    /**
     * Creates the fragment, attaches the dismiss listener, disables cancel-on-back or outside
     * touch, and shows it under a fixed tag.
     */
    public static void showGuideLearnDialog(FragmentManager fragmentManager, OnGuideLearnDismissListener onDismissListener) {
        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "显示导学");
        KDKTGuideLearnFragment guideLearnFragment = new KDKTGuideLearnFragment();
        guideLearnFragment.setOnDismissListener(onDismissListener);
        guideLearnFragment.setCancelable(false);
        guideLearnFragment.show(fragmentManager, "KDKTGuideLearnFragment");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Builds the whole session UI. The login flow and the classroom join both start here, and
        // the loading prompt stays visible until delayedJoinClassRoom or a failure path replaces
        // it.
        View view = inflater.inflate(R.layout.kdkt_zb_activity_ai_board, container, false);
        // 背景色
        view.setBackgroundColor(getResources().getColor(R.color.kdkt_zb_color_cc000000));
        mBoardContainer = (FrameLayout) view.findViewById(R.id.board_container);
        // Keeps a local reference so onSaveInstanceState can still save the guide info if the
        // singleton's copy is cleared later.
        mGuideInfo = KDKTManager.getInstance().guideInfo;
        // aiRecord may be null here; onStart then dismisses the fragment.
        mRoomId = KDKTManager.getInstance().aiRecord != null ? KDKTManager.getInstance().aiRecord.roomId : 0;

        // Only registers a global-layout listener. The board container gets its 16:9 size on the
        // next layout pass, not here.
        resize();
        view.findViewById(R.id.back_button).setOnClickListener(this);

        ivScreenCapture = view.findViewById(R.id.iv_screen_capture);
        screenCaptureView = view.findViewById(R.id.fl_screen_capture);
        ivScreenCapture.setOnClickListener(this);

        mSettingBg = view.findViewById(R.id.rl_setting_bg);
        mSettingBg.setOnGestureScrollListener(new GestureScrollDetector.GestureScrollListener() {
            @Override
            public void onSingleTapUp() {
                onSettingBgClick();
            }

        });

        mRefreshBoardView = view.findViewById(R.id.refresh_board_view);

        mRootBoardLayout = view.findViewById(R.id.whiteboard_layout);
        // The whiteboard layout stays hidden until dismissLoadingView reveals it after a
        // successful join.
        mRootBoardLayout.setVisibility(View.GONE);

        mMemeView = view.findViewById(R.id.meme_view);

        mConnectMicView = view.findViewById(R.id.guide_connect_view);
        mMicStatusView = view.findViewById(R.id.mic_view);

        mMicStatusView.setOnMicStatusListener(this);

        mLoadingLayout = view.findViewById(R.id.loading_layout);
        mPromptView = view.findViewById(R.id.prompt_view);
        // A background colour of 0 is fully transparent, so the dark backdrop set on the root view
        // shows through the prompt.
        mPromptView.setBGColor(0);
        mPromptView.setLoadingType(KDKTExceptionalPromptView.LoadingAnimType.EAGLE_GL);

        mRobotFloatView = view.findViewById(R.id.hx_robot_view);
        mRlBoardLabel = view.findViewById(R.id.board_guide_label);
        mTvLabelTitle = view.findViewById(R.id.board_teacher_title);

        mEndView = view.findViewById(R.id.end_view);
        mEndView.setOnClickListener(this);

        // The speaker route is set only if the TRTC cloud object already exists. Otherwise this
        // step is skipped.
        if(TICManager.getInstance().getTRTCClound() != null) {
            TICManager.getInstance().getTRTCClound().setAudioRoute(TRTCCloudDef.TRTC_AUDIO_ROUTE_SPEAKER);
        }

        // 开始流程：IM初始化->IM登录->TRTC进房
        mAIBoardLoginHelper.startFlow();

        mScrollSettingView = view.findViewById(R.id.whiteboard_view_overfolw);
        // A single tap on the whiteboard overlay collapses the meme panel and shows the setting
        // overlay, which hides itself again after three seconds.
        mScrollSettingView.setOnGestureScrollListener(new GestureScrollDetector.GestureScrollListener() {
            @Override
            public void onSingleTapUp() {
                mMemeView.toggleExpand(false);
                onWhiteboardClick();
            }
        });
        mScrollSettingView.setGestureDialogFragment(this);
        // The progress callback does nothing. Only onFinish matters: it hides the loading layout
        // once the prompt's animation completes.
        mPromptView.setProgressUpdateListener(new KDKTExceptionalPromptView.OnPromptProgressUpdateListener() {
            @Override
            public void onProgressUpdate(int progress) {

            }

            @Override
            public void onFinish() {
                mLoadingLayout.setVisibility(View.GONE);
            }
        });
        mLoadingLayout.setVisibility(View.VISIBLE);
        mPromptView.show(KDKTExceptionalPromptView.KDKTExceptionType.LOADING, R.string.kdkt_zb_gl_loading_text, 10000, false, KDKTExceptionalPromptView.LoadingAnimType.EAGLE_GL);

        // Callbacks from the shared board view. They must be set before the view is added to the
        // container and before joinClassRoom is passed that view's board callback.
        KDKTTICManager.getInstance().getSelfLiveBoardView().setIBoardView(new CsBoardView.IBoardView() {
            @Override
            public void onTEBHistroyDataSyncCompleted() {

            }

            @Override
            public void onTICUserAudioAvailable(String userId, boolean available) {
                KdktSdkPluginManager.getInstance().writeInfoLog(LogModule.DEFAULT.type, "慧学trtc声音", "userId = " + userId, "available =" + available, "onPause = " + mIsOnPause);
                // Remote audio is unmuted only for the head or branch teacher's stream, and only
                // after a successful join while not paused. An available stream from any other
                // user changes nothing.
                if (TextUtils.equals(userId,mTeacherId) || TextUtils.equals(userId,mBranchTeacherId)){
                    if(joinSuccess && available && !mIsOnPause) {
                        KdktSdkPluginManager.getInstance().writeInfoLog("KDKTGuideLearnFragment", "慧学trtc声音 muteAllRemoteAudio 开启");
                        KDKTTICManager.getInstance().muteAllRemoteAudio(false);
                    }
                }

            }

            @Override
            public void onTEBBoardStatus(KDKTBoardCallback.BoardStatus boardStatus) {
                // Visibility is inverted on isShow. When isShow is true, the board container and
                // label are hidden and the connect-mic view is shown; when false, the reverse.
                mBoardContainer.setVisibility(boardStatus.isShow ? View.GONE : View.VISIBLE);
                mRlBoardLabel.setVisibility(boardStatus.isShow ? View.GONE : View.VISIBLE);
                mConnectMicView.setVisibility(boardStatus.isShow ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume) {
                // Exceptions from the volume update are caught and printed, so a bad volume frame
                // cannot break the board callback.
                try {
                    userVoiceVolume(userVolumes, totalVolume);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
        // The board view is shared through KDKTTICManager and may still be attached elsewhere.
        // Android throws if a view that already has a parent is added, so it is detached first.
        KDKTTICManager.getInstance().removeBoardView();
        mBoardContainer.addView(KDKTTICManager.getInstance().getSelfLiveBoardView());
        if(KDKTManager.getInstance().principalInfo != null && !TextUtils.isEmpty(KDKTManager.getInstance().principalInfo.getTeacherName())){
            teacherName = KDKTManager.getInstance().principalInfo.getTeacherName();
        }
        teacherName = TextUtils.isEmpty(teacherName) ? "" : teacherName;

        // The classroom is joined only when an aiRecord exists. Success or failure comes back
        // through onJoinClassroomSuccess or onJoinClassroomFail.
        if(KDKTManager.getInstance().aiRecord != null) {
            KDKTCsClassroomPresenter.joinClassRoom(KDKTManager.getInstance().aiRecord.roomId, KDKTTICManager.getInstance().getSelfLiveBoardView().getBoardCallback());
        }
        mRobotFloatView.show();

        return view;
    }

    /**
     * Fits the largest 16:9 box into the content view and records the content size on KDKTManager.
     * For height 1080 and width 2400, the width is 1080*16/9 = 1920, which fits, giving 1920x1080.
     * For height 1200 and width 1600, the width would be 2133, too wide, so the box becomes
     * 1600x900. After applying the size, the listener removes itself.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            try {
                // The listener can fire after the activity has finished, so it stops when the
                // activity is no longer alive.
                if(!ActivityUtils.isActivityAlive(getActivity())) {
                    return;
                }
                View rootView = Objects.requireNonNull(getActivity()).getWindow().getDecorView()
                        .findViewById(android.R.id.content);
                KDKTManager.getInstance().mScreenHeight = rootView.getHeight();
                KDKTManager.getInstance().mScreenWidth = rootView.getWidth();

                int mHeight = rootView.getHeight();
                int mWidth = mHeight * 16 / 9;
                if(mWidth > rootView.getWidth()) {
                    mWidth = rootView.getWidth();
                    mHeight = mWidth * 9 / 16;
                }
                if(mWidth != KDKTManager.getInstance().mScreenWidth && mHeight != KDKTManager.getInstance().mScreenHeight) {
                    return ;
                }
                ViewGroup.LayoutParams layoutParams = mBoardContainer.getLayoutParams();
                layoutParams.width = mWidth;
                layoutParams.height = mHeight;
                mBoardContainer.setLayoutParams(layoutParams);
                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    };

    /**
     * Called from onCreateView and from each onResume, so the 16:9 sizing is redone after
     * returning to the screen. Exceptions, including a null activity, are caught and printed.
     */
    private void resize() {
        try {
            View rootView = Objects.requireNonNull(getActivity()).getWindow().getDecorView();
            if (rootView == null)
                return;
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 进房成功后延迟开启远端音频，并启动心跳与导学计时
     */
    private void delayedJoinClassRoom() {
        // Runs two seconds after a join. It unmutes remote audio unless paused, sends the teacher
        // name to the mic tip, enables 500 ms volume reports, hides loading, starts the
        // online-message burst, heartbeat and timer, reapplies a cached mute, shows the session
        // controls and resyncs the board. All of this sits in one try block, so an exception in
        // any step skips every step after it.
        if (mHandler == null)
            return;
        mHandler.postDelayed(() -> {
            try {
                if (!mIsOnPause) {
                    KdktSdkPluginManager.getInstance().writeInfoLog("KDKTGuideLearnFragment", "delayedJoinClassRoom muteAllRemoteAudio 开启");
                    KDKTTICManager.getInstance().muteAllRemoteAudio(false);
                }
                if (KDKTManager.getInstance().principalInfo != null) {
                    KDKTIMManager.getInstance().postEvent("HX_FORCE_OPEN_MIC_TIP_SET_TEACHER_NAME",
                            KDKTManager.getInstance().principalInfo.getTeacherName());
                }
                TICManager.getInstance().getTRTCClound().enableAudioVolumeEvaluation(500);
                dismissLoadingView();
                repetitionSendImToTeacher();
                mHeartbeatHelper.setJoinClassroomSuccess(true);
                mHeartbeatHelper.start();
                lastGuideSecond = KDKTManager.getInstance().guideStudyTime;
                initStartGuideTime();
                // isMicMute may have been set before the join by onCacheFinish or an earlier mute
                // command. It is reapplied here so the mic view shows muted once the controls
                // appear.
                if (isMicMute) {
                    mMicStatusView.setStatus(MicStatus.MIC_MUTE, false);
                }
                mConnectMicView.setVisibility(View.VISIBLE);
                mMicStatusView.setVisibility(View.VISIBLE);
                mMemeView.setVisibility(View.VISIBLE);
                mRefreshBoardView.setVisibility(View.VISIBLE);
                // 同步白板状态
                requestBoardStatus();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }, 2000);
    }

    /**
     * Asks the board's callback to check the board status again after joining. Nothing happens if
     * the shared board view is missing.
     */
    private void requestBoardStatus() {
        if (KDKTTICManager.getInstance().getSelfLiveBoardView() != null) {
            KDKTTICManager.getInstance().getSelfLiveBoardView().getBoardCallback().checkBoardStatus();
        }
    }

    /**
     * Guards the per-second chain. A later join for the same room, such as a reconnect, cannot
     * start a second timer that would double the counting speed.
     */
    private void initStartGuideTime() {
        if (!isGuideTimeStart) {
            isGuideTimeStart = true;
            startGuideTime();
        }
    }

    private boolean isGuideTimeStart;

    @Override
    public void onJoinClassroomSuccess(int roomId, boolean isReconnect) {
        // Join events for any other room are ignored, so only the room in the current aiRecord
        // starts the session.
        if (roomId != KDKTManager.getInstance().aiRecord.roomId) {
            return;
        }
        joinSuccess = true;
        delayedJoinClassRoom();
    }

    /**
     * Sets the mic indicator to the local user's volume, or 0 when the report has no matching
     * entry.
     */
    private void userVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume) {
        TRTCCloudDef.TRTCVolumeInfo trtcVolumeInfo = getUser(userVolumes);
        if (trtcVolumeInfo != null) {
            mMicStatusView.setVolume(trtcVolumeInfo.volume);
        } else {
            mMicStatusView.setVolume(0);
        }
    }

    @Nullable
    private TRTCCloudDef.TRTCVolumeInfo getUser(ArrayList<TRTCCloudDef.TRTCVolumeInfo> users) {
        if (users == null)
            return null;
        for (TRTCCloudDef.TRTCVolumeInfo user : users) {
            if (TextUtils.isEmpty(user.userId) || TextUtils.equals(user.userId, KDKTManager.getInstance().userId)) {
                return user;
            }
        }
        return null;
    }

    /**
     * Shared failure path for IM init, IM login and room join. It hides the board and shows a
     * retry prompt; the retry tap lands in promptClick. Nothing happens once the activity is gone.
     */
    private void showRefreshView(int code, String description) {
        if (getContext() == null || !ActivityUtils.isActivityAlive(getContext())) {
            return;
        }
        mRootBoardLayout.setVisibility(View.GONE);
        if (mLoadingLayout != null) {
            mLoadingLayout.setVisibility(View.VISIBLE);
        }

        if (mPromptView != null) {
            // The code is turned into a string first because MessageFormat would print numbers
            // with grouping, e.g. 6014 as 6,014. Step ordinal 1, code 6014 and description "x"
            // yield "<join-fail text>，step:[1]，[6014]，[x]".
            String msg = MessageFormat.format("{0}，step:[{1}]，[{2}]，[{3}]",
                    getString(R.string.kdkt_zb_join_room_fail),
                    mAIBoardLoginHelper.getCurrentFlowStep().ordinal(),
                    "" + code,
                    description);
            mPromptView.show(msg, R.drawable.kdkt_zb_excepion_network_error, getString(R.string.kdkt_zb_retry), this);
        }
    }

    /**
     * Goes through the overridden dismissAllowingStateLoss, so the red packet is closed and the
     * listener notified before the dialog closes.
     */
    private void closeCurrentFragment() {
        dismissAllowingStateLoss();
    }

    /**
     * Sends the online message and reschedules itself five seconds later. sendCount goes 0→1→2→3
     * across three sends at 0 s, 5 s and 10 s. The fourth call sees 3 > 2 and stops.
     */
    private void repetitionSendImToTeacher() {
        if (sendCount > 2) return;
        KDKTIMHelper.getInstance().sendGuideOnlineMessage();
        if (mHandler != null)
            mHandler.postDelayed(this::repetitionSendImToTeacher, 5 * 1000);
        sendCount++;
    }

    @Override
    public void onTICForceOffline() {
    }

    /**
     * The board is hidden, the loading layout shown, and the user asked to exit and re-enter.
     * Nothing here retries on its own.
     */
    @Override
    public void onTICUserSigExpired() {
        mRootBoardLayout.setVisibility(View.GONE);
        KDKTExceptionDialog.showDialog(getContext(), "数据加载失败\n请退出重进");
        if (mLoadingLayout != null) {
            mLoadingLayout.setVisibility(View.VISIBLE);
        }
    }

    private static void showReloginToast() {
        KDKTCommonToast.showShort("数据异常，请重新登录[TRTCClound]");
    }

    @Override
    public void onIMInitFail(int code, String description) {
        showRefreshView(code, description);
    }

    @Override
    public void onIMLoginSuccess() {
    }

    @Override
    public void onIMLoginError(String module, int errCode, String errMsg) {
        showRefreshView(errCode, errMsg);
    }

    @Override
    public void onJoinClassroomFail(int type, String msg, int errCode, String errMsg) {
        showRefreshView(errCode, errMsg);
    }

    /**
     * Retry button of the failure prompt. It shows a short progress state and asks the login
     * helper to continue its flow.
     */
    @Override
    public void promptClick() {
        if (mPromptView != null) {
            mPromptView.show(KDKTExceptionalPromptView.KDKTExceptionType.PROGRESS, R.string.kdkt_zb_loading_text, 2000, false);
        }
        mAIBoardLoginHelper.continueFlow();
    }

    /**
     * Each view is null-checked because this also runs from onDestroy, which can happen without a
     * view.
     */
    public void dismissLoadingView() {
        if (mRootBoardLayout != null) {
            mRootBoardLayout.setVisibility(View.VISIBLE);
        }
        if (mLoadingLayout != null) {
            mLoadingLayout.setVisibility(View.GONE);
        }
        if (mPromptView != null) {
            mPromptView.dismiss();
        }
    }

    /**
     * Closes an open red-packet dialog and notifies the dismiss listener before the fragment goes
     * away. Exceptions are caught, so super.dismissAllowingStateLoss still runs.
     */
    @Override
    public void dismissAllowingStateLoss() {
        try{
            closeRedPacket();
            if (mListener != null) {
                mListener.onDismiss();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        super.dismissAllowingStateLoss();
    }

    private KDKTAIBoardInviteMicDialog mDialog;

    private HxRedPacketDialog redPacketDialog;
    private HxEnergyRewardDialog energyRewardDialog;

    /**
     * Only MIC_OPEN does anything: it starts the permission request as a user action, not from the
     * invite dialog. Other statuses are ignored.
     */
    @Override
    public void onMicStatusChanged(MicStatus micStatus) {
        switch (micStatus) {
            case MIC_OPEN: {
                requestPermission(false);
            }
            break;
            default:
                break;
        }
    }

    /**
     * Ends the session from the back button or a GUIDE_END command. It hides the session controls,
     * logs a close if the mic was open, forces the mic closed, shows the end view and logs out.
     * The fragment closes two seconds later, or sooner if the end view is tapped.
     */
    private void finishGuide() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
        mRlBoardLabel.setVisibility(View.GONE);
        mConnectMicView.setVisibility(View.GONE);
        mRefreshBoardView.setVisibility(View.GONE);
        mMicStatusView.setVisibility(View.GONE);
        mMemeView.setVisibility(View.GONE);
        if (mMicStatusView.mMicStatus == MicStatus.MIC_OPEN) {
            mMicStatusView.uploadOperationLog("close");
        }
        mMicStatusView.setStatus(MicStatus.MIC_CLOSE, false);
        mEndView.setVisibility(View.VISIBLE);
        mHeartbeatHelper.liveLogout(mRoomId);
        if (mHandler != null) {
            mHandler.postDelayed(() -> {
                closeCurrentFragment();
            }, 2000);
        }
    }

    public void setOnDismissListener(OnGuideLearnDismissListener listener) {
        mListener = listener;
    }

    /**
     * Routes clicks by view id: back ends the guide, the end view closes at once, and the capture
     * icon takes a screenshot.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_button) {
            finishGuide();
        } else if(v.getId() == ivScreenCapture.getId()){
            // Repeat taps on the capture icon within 4000 ms of the last one are dropped.
            if (ClickUtils.isFastDoubleClick(v.getId(),4000)) {
                return;
            }

            // Hides the setting overlay and cancels its timer, then starts the capture 50 ms after
            // the click.
            mHandler.postDelayed(() -> {
                onSettingBgClick();
                onScreenCapture();
            }, 50);
        } else if(v.getId() == mEndView.getId()){
            closeCurrentFragment();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Clears every pending post (tick, auto-hide, online-message repeats, delayed close) before
     * the views go away, then stops the heartbeat, logs out of the room and lets the shared board
     * view clear its reference here.
     */
    @Override
    public void onDestroyView() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if(mScrollSettingView != null) {
            mScrollSettingView.clearDialogFragment();
        }
        try{
            if (mHeartbeatHelper != null) {
                mHeartbeatHelper.stop();
                mHeartbeatHelper.liveLogout(mRoomId);

            }
        }catch (Exception e){
            e.printStackTrace();
        }
        KDKTTICManager.getInstance().getSelfLiveBoardView().clearBoardView();
        super.onDestroyView();
    }

    /**
     * Returns the shared TRTC state to a listener: audience role, local audio stopped, remote
     * audio muted. It resets the guide fields on KDKTManager, keeping the ending guideId as
     * lastGuideId. The finally block stops the heartbeat and calls super.onDestroy even if an
     * earlier step throws.
     */
    @Override
    public void onDestroy() {
        try {
            if(mDialog != null && mDialog.isShowing()){
                mDialog.dismiss();
            }
            TICManager.getInstance().switchRole(TRTCCloudDef.TRTCRoleAudience);
            KDKTTICManager.getInstance().stopLocalAudio();
            KDKTManager.getInstance().setHXGuideing(false);
            KdktSdkPluginManager.getInstance().writeInfoLog("KDKTGuideLearnFragment", "onDestroy muteAllRemoteAudio 关闭");
            KDKTTICManager.getInstance().muteAllRemoteAudio(true);
            KdktSdkPluginManager.getInstance().writeInfoLog("KDKTGuideLearnFragment", "onDestroy");
            lastGuideSecond = 0;
            OperateRecordUtils.guideLearnMicStatus(false);
            KDKTManager.getInstance().lastGuideId = KDKTManager.getInstance().guideId;
            KDKTManager.getInstance().guideId = null;
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
                mHandler = null;
            }
            if (mAIBoardLoginHelper != null) {
                mAIBoardLoginHelper.onDestroy();
            }
            dismissLoadingView();
            if (mBoardContainer != null) {
                mBoardContainer.removeAllViews();
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            try{
                if (mHeartbeatHelper != null) {
                    mHeartbeatHelper.stop();
                    KdktSdkPluginManager.getInstance().writeInfoLog("KDKTGuideLearnFragment", "onDestroy 导学心跳、时长上报停止");
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            super.onDestroy();
        }
    }

    private boolean isMicMute = false;

    /**
     * Guide-end signal from the heartbeat helper. It is ignored if the fragment is no longer
     * added, so a late callback does not dismiss a detached fragment.
     */
    @Override
    public void onGuideFinished() {
        if (isAdded()) {
            KdktSdkPluginManager.getInstance().writeInfoLog("KDKTGuideLearnFragment", "onGuideFinished");
            OperateRecordUtils.guideLearnMicStatus(false);
            dismissAllowingStateLoss();
        }
    }

    /**
     * Remote audio is muted only if the join succeeded, matching the unmute in onResume. The
     * heartbeat stops while paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        KdktSdkPluginManager.getInstance().writeInfoLog("KDKTGuideLearnFragment", "onPause");
        mIsOnPause = true;
        if (joinSuccess) {
            KdktSdkPluginManager.getInstance().writeInfoLog("KDKTGuideLearnFragment", "onPause muteAllRemoteAudio 关闭");
            KDKTTICManager.getInstance().muteAllRemoteAudio(true);
        }
        if (mHeartbeatHelper != null) {
            mHeartbeatHelper.stop();
        }
    }

    /**
     * Without a TRTC cloud object it asks for a relogin and returns early, which skips the rest of
     * the resume, so mIsOnPause stays true. Otherwise it clears desktop reminders, re-sizes the
     * board, re-checks guide status, restarts the heartbeat and, after a join, unmutes remote
     * audio.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(TICManager.getInstance().getTRTCClound() == null) {
            KdktSdkPluginManager.getInstance().getNetworkManager().reLogin();
            return;
        }else{
            closeNotify();
        }
        resize();
        KdktSdkPluginManager.getInstance().writeInfoLog("KDKTGuideLearnFragment", "onResume");
        mIsOnPause = false;
        mHeartbeatHelper.checkGuideStatus();
        mHeartbeatHelper.start();
        if (joinSuccess){
            KdktSdkPluginManager.getInstance().writeInfoLog("KDKTGuideLearnFragment", "onResume muteAllRemoteAudio 关闭");
            KDKTTICManager.getInstance().muteAllRemoteAudio(false);
        }
    }

    /**
     * Handles room IM commands. A message whose sender, command and raw data match the last
     * accepted one is dropped if it arrives within 1000 ms. Accepted at t=0, a copy at t=600 ms is
     * dropped; the stored time stays 0, so a copy at t=1200 ms passes. Messages without a roomId,
     * or for another room, are ignored. All exceptions are swallowed.
     */
    @Override
    public void handleTextMessage(String fromId, String cmd, JSONObject jsonObject, String rawData) {
        try {
            KdktSdkPluginManager.getInstance().writeInfoLog(LogModule.DEFAULT.type, "慧学导学房间内IM消息", "fromUserId = " + fromId, "ext =" + cmd, "dataString =" + rawData, KDKTManager.getInstance().aiRecord.roomId);

            String msg = fromId + cmd + rawData;
            if (TextUtils.equals(lastMsg, msg)) {
                if (System.currentTimeMillis() - lastMsgReciveTime < 1000) {
                    return;
                }
            }
            lastMsg = msg;
            lastMsgReciveTime = System.currentTimeMillis();
            String.format("%s %s %s", fromId, cmd, jsonObject.toString());
            if (!jsonObject.has("roomId")) {
                return;
            } else if (com.iflytek.elpmobile.pocketplayer.util.Utils.parseInt(jsonObject.optString("roomId"), 0) != KDKTManager.getInstance().aiRecord.roomId) {
                return;
            }

            switch (cmd) {
                case "CMD$V1$GUIDE_GROUP_MUTE":
                    analysisGuideMute(jsonObject, true);
                    break;
                case "CMD$V1$GUIDE_MUTE":
                    analysisGuideMute(jsonObject, false);
                    break;
                case "CMD$V1$GUIDE_INVITE_MIC":
                    // Marks a single-user urge and stores its seqId on the live info before the
                    // invitation is shown.
                    KDKTManager.getInstance().getHxLiveInfo().setSingleUrge(true).setSingleBizId(jsonObject.optString("seqId"));
                    inviteMic();
                    break;
                case "CMD$V1$GUIDE_END":
                    finishGuide();
                    break;
                case "CMD$V1$RED_ENVELOPE":
                    showRedPacket(jsonObject);
                    break;
                case "CMD$V1$SEND_ENERGY_REWARD":
                    showEnergyReward(jsonObject);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On the HX channel and while not paused, it closes its own invite dialog and posts an event
     * whose action opens the mic, re-checking pause when the action runs. Otherwise (other
     * channels, or while paused) it shows the fragment's own invite dialog.
     */
    private void inviteMic() {
        if (AppInfo.isHXChannel() && !mIsOnPause) {
            if (mDialog != null) {
                mDialog.dismiss();
            }
            KDKTIMManager.getInstance().postEvent("HX_FORCE_OPEN_MIC_TIP_SHOW", (AxDelegate.Action) () -> {
                if (mIsOnPause) {
                    return;
                }
                requestPermission(true);
            });
        } else {
            showInviteMicDialog();
        }
    }

    /**
     * A message without isMute is ignored. Muting records the mic as off, closes the invite
     * dialog, logs a close if the mic was open, shows the muted state and clears the flags and ids
     * for that scope. A group mute clears both group and single scope; a single mute clears only
     * single. Unmuting stores the seqId for that scope and resets the indicator to closed unless
     * the mic is already open.
     */
    private void analysisGuideMute(JSONObject jsonObject, boolean isGroup) {
        AIRecord.HxLiveInfo hxLiveInfo = KDKTManager.getInstance().getHxLiveInfo();
        if (jsonObject == null || !jsonObject.has("isMute")) {
            return;
        }

        if (jsonObject.optBoolean("isMute")) {
            OperateRecordUtils.guideLearnMicStatus(false);
            isMicMute = true;
            if (mDialog != null) {
                mDialog.dismiss();
            }
            if (mMicStatusView.mMicStatus == MicStatus.MIC_OPEN) {
                mMicStatusView.uploadOperationLog("close");
            }
            mMicStatusView.setStatus(MicStatus.MIC_MUTE, false);
            if (isGroup) {
                hxLiveInfo.setGroup(false).setSingle(false).setSingleUrge(false);
                hxLiveInfo.setAllBizId("");
                hxLiveInfo.setSingleBizId("");
            } else {
                hxLiveInfo.setSingle(false).setSingleUrge(false);
                hxLiveInfo.setSingleBizId("");
            }
        } else {
            isMicMute = false;
            String seqId = jsonObject.optString("seqId");
            if (mMicStatusView.mMicStatus != MicStatus.MIC_OPEN) {
                mMicStatusView.setStatus(MicStatus.MIC_CLOSE, false);
            }
            if (isGroup) {
                hxLiveInfo.setAllBizId(seqId);
                hxLiveInfo.setGroup(true);
            } else {
                hxLiveInfo.setSingleBizId(seqId);
                hxLiveInfo.setSingle(true);
            }
        }
    }

    /**
     * Marks KDKTManager as guiding and hands the plugin listener two locally built commands, as if
     * sent by the current user, that close the desktop guide reminder for this room and guide and
     * all reminders. A missing listener skips the hand-off.
     */
    private void closeNotify() {
        KDKTManager.getInstance().setHXGuideing(true);
        String ext = String.format("{\"ext\":\"CMD$V1$DESKTOP_CLOSE_GUIDE_REMIND\",\"contentType\":2,\"bizData\":{\"roomId\":\"%s\",\"guideId\":\"%s\"}}", KDKTManager.getInstance().aiRecord.roomId, KDKTManager.getInstance().guideInfo.getRecordId());
        KdktSdkPluginManager.OnKdktSdkPluginListener onKdktSdkPluginListener = KdktSdkPluginManager.getInstance().getOnKdktSdkPluginListener();
        if(onKdktSdkPluginListener != null){
            try {
                onKdktSdkPluginListener.handleTextMessage(KDKTManager.getInstance().userId,"CMD$V1$DESKTOP_CLOSE_GUIDE_REMIND",new JSONObject(ext),null);
                onKdktSdkPluginListener.handleTextMessage(KDKTManager.getInstance().userId,"CMD$V1$DESKTOP_CLOSE_ALL_REMIND",new JSONObject("{\"ext\":\"CMD$V1$DESKTOP_CLOSE_ALL_REMIND\"}"),null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 开麦
     *
     * @param isDialog 是否由催麦弹窗触发
     */
    private void requestPermission(boolean isDialog) {
        KDKTPermissionUtils.with(getActivity())
                .permission(KDKTPermission.Group.RECORD_AUDIO)
                .request(new OnRequestPermissionCallback("开启麦克风权限，以正常使用语音连麦功能") {
                    @Override
                    public void hasPermission(List<String> granted, boolean all) {
                        if (!OSUtils.isNetworkAvailable(Utils.getApp())) {
                            KDKTCommonToast.showShort("请检查网络，稍后重试");
                            return;
                        }
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        if (!isDialog) {
                            OperateRecordUtils.guideLearnMicStatus(true);
                        } else {
                            OperateRecordUtils.guideLearnDialogOpenMic();
                        }
                        KdktSdkPluginManager.getInstance().writeInfoLog("KDKTGuideLearnFragment", "慧学导学中学生开麦");
                        mMicStatusView.setStatus(MicStatus.MIC_OPEN, isDialog);
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean never) {
                        if (hasShowNoPermissionPrompt()) {
                            return;
                        }
                        showPermissionDialog();
                    }
                });
    }

    /**
     * Resets the indicator to closed before inviting. The dialog is built once and reused, so the
     * teacher name is fixed when it is first created. The show event is recorded and the dialog
     * shown only if it is not already showing.
     */
    private void showInviteMicDialog() {
        KdktSdkPluginManager.getInstance().writeInfoLog("KDKTGuideLearnFragment", "慧学导学中老师催麦弹窗");
        mMicStatusView.setStatus(MicStatus.MIC_CLOSE, false);
        if (mDialog == null) {
            String teacherName = KDKTManager.getInstance().principalInfo != null ? KDKTManager.getInstance().principalInfo.getTeacherName() : "";
            mDialog = new KDKTAIBoardInviteMicDialog(getContext()).setData(teacherName).setConfirmOnclick(new KDKTAIBoardInviteMicDialog.KDKTMicConnectListener() {
                @Override
                public void onConnectClick() {
                    //点击开启麦克风
                    requestPermission(true);
                }
            });
        }
        if (!mDialog.isShowing()) {
            OperateRecordUtils.guideLearnShowInviteDialog();
            mDialog.show(false);
        }
    }

    /**
     * Confirm opens the app's system detail settings, where the user can grant the microphone
     * permission; cancel just closes the dialog.
     */
    private void showPermissionDialog() {
        KDKTConfirmDialog dialog = new KDKTConfirmDialog(getContext()).setConfirmOnclick(new KDKTConfirmDialog.KDKTConfirmOnclick() {
            @Override
            public void onCancel(KDKTConfirmDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onConfirm(KDKTConfirmDialog dialog) {
                KdktSdkPluginManager.getInstance().writeInfoLog("KDKTGuideLearnFragment", "慧学导学中学生获取麦克风权限");
                dialog.dismiss();
                KDKTPermissionUtils.gotoDetailSettings(Utils.getApp());
            }
        }).setCancle("取消").setConfirm("去开启").setTitle("请在设置-应用-小鹰爱学-权限中开启麦克风权限，以正常使用语音连麦功能");
        dialog.show();

    }

    /**
     * Last accepted message key and its arrival time, used by the one-second duplicate filter in
     * handleTextMessage.
     */
    private long lastMsgReciveTime;
    private String lastMsg;

    /**
     * Called from dismissAllowingStateLoss each time it runs while a listener is set.
     */
    public interface OnGuideLearnDismissListener {
        void onDismiss();
    }

    /**
     * Prefers the fragment's own snapshot and falls back to the singleton's current guide info.
     * Nothing is saved if both are null.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if(mGuideInfo != null) {
            outState.putSerializable(KEY_AI_GUIDEINFO, mGuideInfo);
        } else if(KDKTManager.getInstance().guideInfo != null) {
            outState.putSerializable(KEY_AI_GUIDEINFO, KDKTManager.getInstance().guideInfo);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //判断是否需要恢复
        restoreGuideInfo(savedInstanceState);
    }

    /**
     * Removes the stored fragment state key from the bundle before reading it. The saved guide
     * info is put back on the singleton only when the singleton has lost it, so a live value is
     * never overwritten.
     */
    private void restoreGuideInfo(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            try {
                savedInstanceState.remove("android:support:fragments");
                if(KDKTManager.getInstance().guideInfo == null) {
                    KDKTManager.getInstance().guideInfo = (GuideInfo)savedInstanceState.getSerializable(KEY_AI_GUIDEINFO);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Without both aiRecord and guideInfo the fragment dismisses itself. Otherwise it gives the
     * heartbeat the guide id and records the two teacher ids that the audio-available callback
     * compares against.
     */
    @Override
    public void onStart() {
        super.onStart();
        if(KDKTManager.getInstance().aiRecord == null || KDKTManager.getInstance().guideInfo == null) {
            dismissAllowingStateLoss();
        } else {
            KdktSdkPluginManager.getInstance().writeInfoLog("KDKTGuideLearnFragment", "慧学导学页面 initView");
            if (KDKTManager.getInstance().guideInfo != null) {
                mHeartbeatHelper.setGuideId(KDKTManager.getInstance().guideInfo.getId());
            }
            mTeacherId = KDKTManager.getInstance().aiRecord.teacherId;
            mBranchTeacherId = KDKTManager.getInstance().principalInfo != null ? KDKTManager.getInstance().principalInfo.getTeacherId() : null;
        }
    }

    /**
     * Cached mute flag reported by the presenter. It is stored here and applied to the indicator
     * in delayedJoinClassRoom once the session starts.
     */
    @Override
    public void onCacheFinish(boolean isMicMute) {
        this.isMicMute = isMicMute;
    }

    /**
     * Sets a callback that plays the capture animation when capturing starts, then starts the
     * capture with this fragment.
     */
    public void onScreenCapture(){
        getScreenCapture().setSimpleScreenCaptureCallback(new KDKTScreenCapture.SimpleOnScreenCaptureCallback() {
            @Override
            public void onStartScreenCapture(){
                screenCaptureView.startScreenCaptureAnimation();
            }
        });
        getScreenCapture().startScreenCapture(this);
    }

     /**
      * Shows the setting overlay and starts the three-second auto-hide.
      */
     void onWhiteboardClick() {
        mSettingBg.setVisibility(View.VISIBLE);
        startTimer();
    }

     /**
      * Also the action of TimerRunnable. It hides the overlay only if it is shown and cancels any
      * pending auto-hide.
      */
     void onSettingBgClick() {
        if (mSettingBg.isShown()) {
            mSettingBg.setVisibility(View.GONE);
        }
        stopTimer();
    }

    /**
     * The pending run is removed first, so repeated taps restart the three-second countdown
     * instead of stacking hides.
     */
    private void startTimer() {
        mHandler.removeCallbacks(mTimerRunnable);
        mHandler.postDelayed(mTimerRunnable, 3000);
    }

    private void stopTimer() {
        try{
            mHandler.removeCallbacks(mTimerRunnable);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    class TimerRunnable implements Runnable {
        @Override
        public void run() {
            onSettingBgClick();
        }
    }

    /**
     * Adds one second, redraws the label and reposts itself one second later. With guideStudyTime
     * 59, the first tick shows 60. The chain ends when the handler's queue is cleared in
     * onDestroyView or onDestroy.
     */
    private void startGuideTime() {
        String log = "startGuideTime second=" + lastGuideSecond;
        lastGuideSecond++;
        setGuideTime();
        if (mHandler != null) {
            mHandler.removeCallbacks(this::startGuideTime);
            mHandler.postDelayed(this::startGuideTime, 1000);
        }
    }

    /**
     * Appends the teacher suffix only when the name is empty or lacks it, so after the first tick
     * it is not added again; an empty name becomes just the suffix. The same formatted time goes
     * to both the label and the connect-mic view.
     */
    private void setGuideTime() {
        try {
            String guideTime = com.iflytek.elpmobile.pocketplayer.util.Utils.getStringAllTime(lastGuideSecond);
            if (TextUtils.isEmpty(teacherName) || !teacherName.endsWith("老师")) {
                teacherName += "老师";
            }
            mTvLabelTitle.setText(String.format(getResources().getString(R.string.kdkt_zb_gl_ai_board_label_title), teacherName, guideTime));
            mConnectMicView.setConnectTime(guideTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any open red-packet dialog is closed first, so at most one is tracked. The dialog's ids come
     * from the command's JSON fields.
     */
    private void showRedPacket(JSONObject jsonObject) {
        closeRedPacket();
        redPacketDialog = HxRedPacketDialog.showDialog(getContext(), jsonObject.optString("courseId"), jsonObject.optString("lessonId"), jsonObject.optString("roomId"), jsonObject.optString("redPacketId"), true);
    }

    private void closeRedPacket() {
        if (redPacketDialog != null && redPacketDialog.isShowing()) {
            redPacketDialog.dismiss();
        }
    }

    /**
     * Replaces any open reward dialog. A missing credit field reads as 0 through optInt.
     */
    private void showEnergyReward(JSONObject jsonObject) {
        closeEnergyReward();
        energyRewardDialog = HxEnergyRewardDialog.showDialog(getContext(), jsonObject.optInt("credit"));
    }

    private void closeEnergyReward() {
        if (energyRewardDialog != null && energyRewardDialog.isShowing()) {
            energyRewardDialog.dismiss();
        }
    }
}
