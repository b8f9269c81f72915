/*
 * Runs the full-screen AI whiteboard guided-learning classroom: it shows a loading prompt, drives
 * a login flow, joins the room, and then reveals the board, mic controls and a per-second study
 * timer. Joining is two-stage: onJoinClassroomSuccess sets joinSuccess, and delayedJoinClassRoom
 * finishes setup two seconds later. joinSuccess and mIsOnPause together gate every unmute of
 * remote audio, so the teacher is only heard once joined and while in the foreground. Teacher IM
 * commands arrive in handleTextMessage and can end the session, mute the student or open an
 * invite-to-mic dialog. Opening the mic always goes through requestPermission. The heartbeat
 * helper is started on resume and stopped on pause, and it can close the page through
 * onGuideFinished.
 */
package com.iflytek.elpmobile.pocketplayer.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.Utils;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.base.KDKTBaseActivity;
import com.iflytek.elpmobile.pocketplayer.entity.LogModule;
import com.iflytek.elpmobile.pocketplayer.helper.AIBoardHeartbeatHelper;
import com.iflytek.elpmobile.pocketplayer.helper.AIBoardLoginHelper;
import com.iflytek.elpmobile.pocketplayer.helper.KDKTIMHelper;
import com.iflytek.elpmobile.pocketplayer.interfaces.KDKTBoardCallback;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KDKTTICManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.message.UiMessageUtils;
import com.iflytek.elpmobile.pocketplayer.model.guidelearn.MicStatus;
import com.iflytek.elpmobile.pocketplayer.presenter.classroom.KDKTCsClassroomPresenter;
import com.iflytek.elpmobile.pocketplayer.presenter.common.CommonPresenter;
import com.iflytek.elpmobile.pocketplayer.record.OperateRecordUtils;
import com.iflytek.elpmobile.pocketplayer.util.GifUtils;
import com.iflytek.elpmobile.pocketplayer.util.KDKTCommonToast;
import com.iflytek.elpmobile.pocketplayer.util.OSUtils;
import com.iflytek.elpmobile.pocketplayer.util.SkinUtils;
import com.iflytek.elpmobile.pocketplayer.util.permission.KDKTPermission;
import com.iflytek.elpmobile.pocketplayer.util.permission.KDKTPermissionUtils;
import com.iflytek.elpmobile.pocketplayer.util.permission.OnRequestPermissionCallback;
import com.iflytek.elpmobile.pocketplayer.view.KDKTConfirmDialog;
import com.iflytek.elpmobile.pocketplayer.view.KDKTExceptionalPromptView;
import com.iflytek.elpmobile.pocketplayer.view.control.KDKTNetworkQualityView;
import com.iflytek.elpmobile.pocketplayer.view.gesturescroll.GestureScrollDetector;
import com.iflytek.elpmobile.pocketplayer.view.gesturescroll.KDKTGestureScrollSettingView;
import com.iflytek.elpmobile.pocketplayer.view.guidelearn.GuideLearnConnectMicView;
import com.iflytek.elpmobile.pocketplayer.view.guidelearn.GuideLearnMemeView;
import com.iflytek.elpmobile.pocketplayer.view.guidelearn.KDKTAIBoardInviteMicDialog;
import com.iflytek.elpmobile.pocketplayer.view.guidelearn.MicStatusView;
import com.iflytek.elpmobile.pocketplayer.view.liveroom.CsBoardView;
import com.tencent.ticsdk.core.TICManager;
import com.tencent.trtc.TRTCCloudDef;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * AI 白板导学课堂页面
 */
public class KDKTAIBoardClassActivity extends KDKTBaseActivity
        implements View.OnClickListener, KDKTTICManager.OnMicStatusListener,
        KDKTExceptionalPromptView.OnPromptClickListener, MicStatusView.onMicStatusListener,
        CommonPresenter.IGLCacheListener, AIBoardHeartbeatHelper.OnGuideStatusListener {

    /**
     * Shown once setup finishes after joining; onTEBBoardStatus then toggles it opposite to the
     * board container.
     */
    private GuideLearnConnectMicView mConnectMicView;
    private MicStatusView mMicStatusView;
    private KDKTGestureScrollSettingView mScrollSettingView;
    private FrameLayout mRootBoardLayout;
    private KDKTExceptionalPromptView mPromptView;
    private View mLoadingLayout;
    private AIBoardLoginHelper<KDKTAIBoardClassActivity> mAIBoardLoginHelper;
    private ViewGroup root;
    private KDKTNetworkQualityView mKdktNetworkQualityView;
    private GuideLearnMemeView mMemeView;
    /**
     * Set in onPause and cleared in onResume. The audio callback and delayedJoinClassRoom read it
     * so remote audio is never unmuted while the page is in the background.
     */
    private boolean mIsOnPause;
    private FrameLayout mBoardContainer;
    private RelativeLayout mRlBoardLabel;
    private TextView mTvLabelTitle;
    private ImageView mImgLabelAnim;
    private RelativeLayout mEndView;
    /**
     * Holds the display name for the label. setGuideTime appends the 老师 suffix at most once,
     * because after the first append the endsWith check passes.
     */
    private String teacherName = "";
    /**
     * Bound to the main looper, so the delayed join, the timer ticks, the IM resends and the
     * delayed finish all run on the UI thread. onDestroy clears all of them.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String mTeacherId;//老师id

    /**
     * Built when the activity object is constructed, so both intervals are read from the manager
     * only once. Each is multiplied by 1000 before being passed; for example, a configured 5
     * becomes 5000.
     */
    private final AIBoardHeartbeatHelper mHeartbeatHelper = new AIBoardHeartbeatHelper(
            KDKTManager.getInstance().livingHeartBeatInterval * 1000,
            KDKTManager.getInstance().upTimeInterval * 1000, this);

    /**
     * Created lazily by showInviteMicDialog and reused afterwards. It is dismissed on mute, on
     * finishing and after the mic is granted.
     */
    private KDKTAIBoardInviteMicDialog mDialog;
    /**
     * 是否被禁麦
     */
    private boolean isMicMute = false;


    /**
     * Starts the page with an empty intent. All session data comes from the KDKTManager singleton,
     * so aiRecord must be set first or initView finishes immediately.
     */
    public static void launch(@NonNull Context context) {
        Intent intent = new Intent();
        intent.setClass(context, KDKTAIBoardClassActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int bindLayout() {
        return R.layout.kdkt_zb_activity_ai_board;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so the keep-screen-on and immersive window settings are in
        // place before the base activity's own setup runs.
        setSystemUiVisibilityAndFullScreen();
        super.onCreate(savedInstanceState);
        // Parsing or setting the background can throw. The failure is swallowed so the page still
        // opens with the default window background.
        try {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#CC000000")));
        } catch (Exception ignored) {
            // 设置半透明背景失败时沿用默认背景
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Almost every later step reads aiRecord (teacher id, room id, name). Without it the page
        // closes, and the view fields stay null, which is why dismissLoadingView null-checks them.
        if(KDKTManager.getInstance().aiRecord == null) {
            finish();
            return;
        }
        KdktSdkPluginManager.getInstance().writeInfoLog(TAG, "慧学导学页面 initView");
        if (KDKTManager.getInstance().guideInfo != null) {
            // The guide id is handed to the heartbeat helper only when guideInfo exists; otherwise
            // the helper runs without one.
            mHeartbeatHelper.setGuideId(KDKTManager.getInstance().guideInfo.getId());
        }
        //设置底部去掉背景色
        noBackground = true;
        // Used to pick the teacher out of the audio callbacks and to target showVolume's remote
        // volume change.
        mTeacherId = KDKTManager.getInstance().aiRecord.teacherId;
        // Screen size is stored in the shared manager for other components to read.
        KDKTManager.getInstance().mScreenWidth = ScreenUtils.getScreenWidth();
        KDKTManager.getInstance().mScreenHeight = ScreenUtils.getScreenHeight();
        root = findViewById(R.id.root);
        mKdktNetworkQualityView = findViewById(R.id.network_quality_view);
        //网络质量view 只显示网络上下行状态
        mKdktNetworkQualityView.setTextFeedBackVisibility(View.GONE);
        mKdktNetworkQualityView.setIvFeedbackVisibility(View.GONE);
        mKdktNetworkQualityView.setTvQualityVisibility(View.GONE);
        mRootBoardLayout = findViewById(R.id.whiteboard_layout);
        // The whiteboard layout stays hidden until dismissLoadingView or the error paths decide
        // what to show.
        mRootBoardLayout.setVisibility(View.GONE);
        mMemeView = findViewById(R.id.meme_view);
        mConnectMicView = findViewById(R.id.guide_connect_view);
        mMicStatusView = findViewById(R.id.mic_view);
        mMicStatusView.setOnMicStatusListener(this);
        mLoadingLayout = findViewById(R.id.loading_layout);
        mPromptView = findViewById(R.id.prompt_view);
        mPromptView.setBGColor(Color.TRANSPARENT);
        // The loading prompt uses the EAGLE_GL animation and a transparent background, so the dark
        // window shows through behind it.
        mPromptView.setLoadingType(KDKTExceptionalPromptView.LoadingAnimType.EAGLE_GL);

        mBoardContainer = findViewById(R.id.board_container);
        mRlBoardLabel = findViewById(R.id.board_guide_label);
        mTvLabelTitle = findViewById(R.id.board_teacher_title);
        mImgLabelAnim = findViewById(R.id.board_guide_anim);
        mEndView = findViewById(R.id.end_view);
        GifUtils.loadGif(SkinUtils.getRawFilePath(R.raw.kdkt_zb_gl_anim_logo, "gif"), -1, mImgLabelAnim);

        // The speaker route is applied only when the TRTC cloud object already exists; otherwise
        // this step is skipped.
        if (TICManager.getInstance().getTRTCClound() != null) {
            TICManager.getInstance().getTRTCClound().setAudioRoute(TRTCCloudDef.TRTC_AUDIO_ROUTE_SPEAKER);
        }
        //登录流程
        mAIBoardLoginHelper = new AIBoardLoginHelper<>(this);
        mAIBoardLoginHelper.startFlow();

        mScrollSettingView = findViewById(R.id.whiteboard_view_overfolw);
        // A single tap on the board overlay collapses the meme panel.
        mScrollSettingView.setOnGestureScrollListener(new GestureScrollDetector.GestureScrollListener() {
            @Override
            public void onSingleTapUp() {
                mMemeView.toggleExpand(false);
            }
        });

        mPromptView.setProgressUpdateListener(new KDKTExceptionalPromptView.OnPromptProgressUpdateListener() {
            @Override
            public void onProgressUpdate(int time) {

            }

            // When the timed loading prompt runs out, only the loading layout is hidden. The board
            // itself is revealed later by dismissLoadingView.
            @Override
            public void onFinish() {
                mLoadingLayout.setVisibility(View.GONE);
            }
        });

        mLoadingLayout.setVisibility(View.VISIBLE);
        // The loading prompt is shown for 10 * 1000 (10000) as its duration argument, with the
        // EAGLE_GL animation.
        mPromptView.show(KDKTExceptionalPromptView.KDKTExceptionType.LOADING, R.string.kdkt_zb_gl_loading_text, 10 * 1000, false, KDKTExceptionalPromptView.LoadingAnimType.EAGLE_GL);
        KDKTTICManager.getInstance().getSelfLiveBoardView().setIBoardView(new CsBoardView.IBoardView() {
            @Override
            public void onTICUserVideoAvailable(String identifier, boolean available) {
                CsBoardView.IBoardView.super.onTICUserVideoAvailable(identifier, available);
            }

            @Override
            public void onTEBBoardStatus(KDKTBoardCallback.BoardStatus status) {
                //根据白板状态切换白板、顶部导学栏与连麦视图的显示
                mBoardContainer.setVisibility(status.isShow ? View.GONE : View.VISIBLE);

                mRlBoardLabel.setVisibility(status.isShow ? View.GONE : View.VISIBLE);

                mConnectMicView.setVisibility(status.isShow ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onTICUserAudioAvailable(String userId, final boolean available) {
                KdktSdkPluginManager.getInstance().writeInfoLog(LogModule.DEFAULT.type, "慧学trtc声音", "userId = " + userId, "available =" + available, "onPause = " + mIsOnPause);
                if (TextUtils.equals(userId, mTeacherId)) {
                    if (joinSuccess && available) {
                        if (!mIsOnPause) {
                            KdktSdkPluginManager.getInstance().writeInfoLog(TAG, "慧学trtc声音 muteAllRemoteAudio 开启");
                            KDKTTICManager.getInstance().muteAllRemoteAudio(false);
                        }
                    }
                }
            }


            @Override
            public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume) {
                // Errors while updating the volume meter are caught so they cannot break the TRTC
                // callback chain.
                try {
                    userVoiceVolume(userVolumes, totalVolume);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTICUserSubStreamAvailable(String userId, boolean available) {

            }

            @Override
            public void onTEBHistroyDataSyncCompleted() {

            }

        });
        // The shared board view is detached from any earlier parent first, because addView throws
        // if a view already has a parent.
        KDKTTICManager.getInstance().removeBoardView();
        mBoardContainer.addView(KDKTTICManager.getInstance().getSelfLiveBoardView());

        // Falls back to an empty name; setGuideTime then turns it into the 老师 suffix alone.
        teacherName = KDKTManager.getInstance().aiRecord != null && !TextUtils.isEmpty(KDKTManager.getInstance().aiRecord.teacherName) ? KDKTManager.getInstance().aiRecord.teacherName : "";
        if (KDKTManager.getInstance().aiRecord != null) {
            // The join result arrives at onJoinClassroomSuccess or onJoinClassroomFail.
            KDKTCsClassroomPresenter.joinClassRoom(KDKTManager.getInstance().aiRecord.roomId, KDKTTICManager.getInstance().getSelfLiveBoardView().getBoardCallback());
        }
    }

    /**
     * Returns the first entry whose userId is empty or equals the local user id, meaning this
     * device. Returns null for a null list or when no entry matches.
     */
    private TRTCCloudDef.TRTCVolumeInfo getUser(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes) {
        if (userVolumes == null) {
            return null;
        }

        TRTCCloudDef.TRTCVolumeInfo mSpeakerUserInfo = null;
        for (TRTCCloudDef.TRTCVolumeInfo info : userVolumes) {
            // userId为空时，代表自己
            if (TextUtils.isEmpty(info.userId) || TextUtils.equals(info.userId, KDKTManager.getInstance().userId)) {
                mSpeakerUserInfo = info;
                break;
            }
        }
        return mSpeakerUserInfo;
    }

    /**
     * Drives the mic view's level meter from the local user's volume. If the local user is absent
     * from the report, the meter drops to 0.
     */
    private void userVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume) {
        TRTCCloudDef.TRTCVolumeInfo mSpeakerUserInfo = getUser(userVolumes);
        if (mSpeakerUserInfo != null) {
            mMicStatusView.setVolume(mSpeakerUserInfo.volume);
        } else {
            mMicStatusView.setVolume(0);
        }
    }


    @Override
    public void resizeDone(int width, int height) {
        // Applies the size reported by the base class directly to the root view's layout params.
        ViewGroup.LayoutParams params = root.getLayoutParams();
        params.width = width;
        params.height = height;
        root.setLayoutParams(params);
    }

    @Override
    public void onMicStatusChanged(MicStatus status) {
        // Only MIC_OPEN needs action: opening the mic from the status view must first pass the
        // record-audio permission check. Every other status is ignored here.
        switch (status) {
            case MIC_OPEN:
                requestPermission(false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState, @NonNull PersistableBundle outPersistentState) {
        // Stores the running timer under "aiGuideStudyTime", the same key onRestoreInstanceState
        // reads back.
        outState.putInt("aiGuideStudyTime", lastGuideSecond);
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
       // Falls back to the manager's guideStudyTime when the key is absent. initView is then run
       // again, which rebuilds the views and restarts the login flow.
       lastGuideSecond = savedInstanceState.getInt("aiGuideStudyTime", KDKTManager.getInstance().guideStudyTime);
        KdktSdkPluginManager.getInstance().writeInfoLog(TAG, "onRestoreInstanceState lastGuideSecond=" + lastGuideSecond);
        initView(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        KdktSdkPluginManager.getInstance().writeInfoLog(TAG, "onResume");
        mIsOnPause = false;
        // Checks the guide status before restarting the heartbeat, so a session that ended while
        // in the background can be detected.
        mHeartbeatHelper.checkGuideStatus();
        mHeartbeatHelper.start();
        // The unmute happens only after the room has been joined; before that,
        // delayedJoinClassRoom does it.
        if (joinSuccess) {
            KdktSdkPluginManager.getInstance().writeInfoLog(TAG, "onResume muteAllRemoteAudio 关闭");
            KDKTTICManager.getInstance().muteAllRemoteAudio(false);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        KdktSdkPluginManager.getInstance().writeInfoLog(TAG, "onPause");
        mIsOnPause = true;
        // Remote audio is muted while in the background, and the heartbeat is stopped until
        // onResume.
        if (joinSuccess) {
            KdktSdkPluginManager.getInstance().writeInfoLog(TAG, "onPause muteAllRemoteAudio 关闭");
            KDKTTICManager.getInstance().muteAllRemoteAudio(true);
        }
        mHeartbeatHelper.stop();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Teardown order: mute audio, reset the timer, record the mic as off, and move guideId to
        // lastGuideId. Then cancel all handler work, log out of the room, release the login
        // helper, and detach and clear the shared board view before super.
        KdktSdkPluginManager.getInstance().writeInfoLog(TAG, "onDestroy muteAllRemoteAudio 关闭");
        KDKTTICManager.getInstance().muteAllRemoteAudio(true);
        KdktSdkPluginManager.getInstance().writeInfoLog(TAG, "onDestroy");
        lastGuideSecond = 0;
        OperateRecordUtils.guideLearnMicStatus(false);
        KDKTManager.getInstance().lastGuideId = KDKTManager.getInstance().guideId;
        KDKTManager.getInstance().guideId = null;
        if (mHandler != null) {
            // Passing null removes every pending runnable, which stops the timer ticks, the IM
            // resends and any pending delayed join or finish.
            mHandler.removeCallbacksAndMessages(null);
        }
        if (KDKTManager.getInstance().aiRecord != null) {
            mHeartbeatHelper.liveLogout(KDKTManager.getInstance().aiRecord.roomId);
        }
        if (mAIBoardLoginHelper != null) {
            mAIBoardLoginHelper.onDestroy();
        }
        dismissLoadingView();
        if (mBoardContainer != null) {
            mBoardContainer.removeAllViews();
        }
        KDKTTICManager.getInstance().getSelfLiveBoardView().clearBoardView();
        super.onDestroy();
    }

    /**
     * Switches from loading to the board. It can run from onDestroy after an early finish in
     * initView, so every view is null-checked.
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

    private void setSystemUiVisibilityAndFullScreen() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ScreenUtils.setFullScreen(this);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Hides the navigation bar in immersive mode on top of ScreenUtils' full-screen setting.
        params.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE;
        getWindow().setAttributes(params);
    }

    @Override
    public void showVolume(int volume) {
        // Besides the base handling, the same volume is applied to the teacher's remote stream
        // when a teacher id is known.
        super.showVolume(volume);
        //同步调整老师的远端音量
        if (!TextUtils.isEmpty(mTeacherId)) {
            KDKTTICManager.getInstance().setRemoteAudioVolume(mTeacherId, volume);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The on-screen back button is the student's way out, since onBackPressed does nothing.
        if (id == R.id.back_button) {
            finishGuide();
        }
    }

    @Override
    public void promptClick() {
        // The retry button shows a 2 * 1000 progress prompt, then resumes the login helper's flow.
        if (mPromptView != null) {
            mPromptView.show(KDKTExceptionalPromptView.KDKTExceptionType.PROGRESS, R.string.kdkt_zb_loading_text, 2 * 1000, false);
        }
        mAIBoardLoginHelper.continueFlow();
    }

    @Override
    public void onCacheFinish(boolean isMute) {
        // Caches the mute state; delayedJoinClassRoom applies it to the mic view once the join
        // completes.
        isMicMute = isMute;
    }

    @Override
    public void onIMLoginSuccess() {

    }

    @Override
    public void onIMInitFail(int code, String message) {
        showRefreshView(code, message);

    }

    /**
     * lastMsg and lastMsgReciveTime hold the key and arrival time of the last text message, used
     * to drop repeats.
     */
    private String lastMsg;
    private long lastMsgReciveTime;

    @Override
    public void onIMLoginError(String module, int errCode, String errMsg) {
        showRefreshView(errCode, errMsg);
    }

    @Override
    public void onConnectSuccess() {
        KDKTTICManager.OnMicStatusListener.super.onConnectSuccess();
    }

    @Override
    public void onJoinClassroomFail(int classId, String module, int errCode, String errMsg) {
        showRefreshView(errCode, errMsg);
    }

    @Override
    public void onTICUserSigExpired() {
        // On signature expiry the board is hidden and the only action offered is a confirm button
        // that closes the page.
        mRootBoardLayout.setVisibility(View.GONE);
        if (mPromptView != null) {

            mPromptView.show("数据加载失败，请退出重进", R.drawable.kdkt_zb_excepion_network_error, "确定", () -> {
                finish();
            });
        }
        if (mLoadingLayout != null) {
            mLoadingLayout.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public void onTICForceOffline() {
    }

    @Override
    public void handleCustomMessage(String fromUserId, String cmd, JSONObject msg, String message) {
        KDKTTICManager.OnMicStatusListener.super.handleCustomMessage(fromUserId, cmd, msg, message);
    }

    @Override
    public void handleTextMessage(String fromUserId, String cmd, JSONObject msg, String message) {
        try {
            KdktSdkPluginManager.getInstance().writeInfoLog(LogModule.DEFAULT.type, "慧学导学房间内IM消息", "fromUserId = " + fromUserId, "ext =" + cmd, "dataString =" + message, KDKTManager.getInstance().aiRecord.roomId);
            // The dedupe key joins sender, command and raw text. The same key arriving 300 ms
            // after the last one is dropped; at 1200 ms it is handled again.
            final String newOne = fromUserId + cmd + message;
            // 1 秒内重复的消息不处理
            if (TextUtils.equals(lastMsg, newOne) && (System.currentTimeMillis() - lastMsgReciveTime < 1000)) {
                return;
            }
            lastMsg = newOne;
            lastMsgReciveTime = System.currentTimeMillis();
            String.format("%s %s %s", fromUserId, cmd, msg.toString());
            // Only messages carrying a roomId that parses to this record's room id are acted on.
            // An unparsable id becomes 0 and is ignored unless the room id is 0. Any exception,
            // such as a null aiRecord, is caught below.
            if (msg.has("roomId")) {
                final String roomId = msg.optString("roomId");
                if (com.iflytek.elpmobile.pocketplayer.util.Utils.parseInt(roomId, 0) == KDKTManager.getInstance().aiRecord.roomId) {
                    switch (cmd) {
                        // GUIDE_MUTE and GUIDE_GROUP_MUTE share the same handling; unknown
                        // commands fall through with no action.
                        case "CMD$V1$GUIDE_END": //直播结束
                            finishGuide();
                            break;
                        case "CMD$V1$GUIDE_MUTE": //老师禁麦
                        case "CMD$V1$GUIDE_GROUP_MUTE":
                            analysisGuideMute(msg);
                            break;
                        case "CMD$V1$GUIDE_INVITE_MIC": //老师邀请连麦
                            showInviteMicDialog();
                            break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the board, shows the loading layout and a retry prompt whose button calls promptClick.
     * The code is concatenated to a String so MessageFormat prints it without locale grouping. For
     * example, step ordinal 2, code 10001 and message timeout render as
     * step:[2]，[10001]，[timeout].
     */
    private void showRefreshView(int code, String message) {
        mRootBoardLayout.setVisibility(View.GONE);
        if (mLoadingLayout != null) {
            mLoadingLayout.setVisibility(View.VISIBLE);
        }
        if (mPromptView != null) {
            mPromptView.show(MessageFormat.format("{0}，step:[{1}]，[{2}]，[{3}]", getString(R.string.kdkt_zb_join_room_fail), mAIBoardLoginHelper.getCurrentFlowStep().ordinal(), code + "", message), R.drawable.kdkt_zb_excepion_network_error, getString(R.string.kdkt_zb_retry), this);
        }
    }

    @Override
    public void handleMessage(@NonNull UiMessageUtils.UiMessage msg) {
    }

    @Override
    public void onJoinClassroomSuccess(int classId, boolean isRedirect) {
        // Join callbacks for any other class id are ignored.
        if (classId != KDKTManager.getInstance().aiRecord.roomId) {
            return;
        }
        // From here on, onResume, onPause and the teacher-audio callback may change remote audio
        // mute.
        joinSuccess = true;
        delayedJoinClassRoom();
    }

    private int sendCount = 0;

    /**
     * Announces the student online to the teacher three times. The calls see sendCount values 0, 1
     * and 2 and send each time, five seconds apart; the fourth call sees 3 and stops.
     */
    private void repetitionSendImToTeacher() {
        if (sendCount > 2) {
            return;
        }
        KDKTIMHelper.getInstance().sendGuideOnlineMessage();
        mHandler.postDelayed(() -> {
            repetitionSendImToTeacher();
        }, 5 * 1000);
        sendCount++;
    }

    private boolean joinSuccess = false;

    /**
     * Runs the rest of the join setup 2 * 1000 after the join succeeds. Because all steps share
     * one try block, a failure in any step skips the ones after it.
     */
    private void delayedJoinClassRoom() {
        mHandler.postDelayed(() -> {
            try {
                if (!mIsOnPause) {
                    KdktSdkPluginManager.getInstance().writeInfoLog(TAG, "delayedJoinClassRoom muteAllRemoteAudio 开启");
                    KDKTTICManager.getInstance().muteAllRemoteAudio(false);
                }
                // Turns on volume reports every 500 ms; these feed onUserVoiceVolume and the mic
                // level meter.
                TICManager.getInstance().getTRTCClound().enableAudioVolumeEvaluation(500);
                dismissLoadingView();
                repetitionSendImToTeacher();

                mHeartbeatHelper.setJoinClassroomSuccess(true);
                mHeartbeatHelper.start();
                // Seeds the timer from the manager's study time before the first tick.
                lastGuideSecond = KDKTManager.getInstance().guideStudyTime;
                initStartGuideTime();
                // Applies a mute cached by onCacheFinish before the mic view is shown.
                if (isMicMute) {
                    mMicStatusView.setStatus(MicStatus.MIC_MUTE, false);
                }

                mConnectMicView.setVisibility(View.VISIBLE);
                mMicStatusView.setVisibility(View.VISIBLE);
                mMemeView.setVisibility(View.VISIBLE);
                mKdktNetworkQualityView.setVisibility(View.VISIBLE);
                // Asks the board for its current status so onTEBBoardStatus sets the initial board
                // and mic visibility.
                requestBoardStatus();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, 2 * 1000);
    }

    private void requestBoardStatus() {
        if (KDKTTICManager.getInstance().getSelfLiveBoardView() != null) {
            KDKTTICManager.getInstance().getSelfLiveBoardView().getBoardCallback().checkBoardStatus();
        }
    }

    private boolean isGuideTimeStart;

    /**
     * Guards against a second join starting a second ticker, which would make the timer count
     * twice per second.
     */
    private void initStartGuideTime() {
        if (!isGuideTimeStart) {
            isGuideTimeStart = true;
            startGuideTime();
        }
    }

    /**
     * Increments before displaying, so the first label shows the seed plus one. It then reposts
     * itself every second on mHandler until onDestroy clears the handler.
     */
    private void startGuideTime() {
        String s = "startGuideTime second=" + lastGuideSecond;
        lastGuideSecond++;
        setGuideTime();
        mHandler.removeCallbacks(this::startGuideTime);
        mHandler.postDelayed(this::startGuideTime, 1 * 1000);

    }

    /**
     * Back is swallowed during the session; leaving goes through finishGuide, onGuideFinished or
     * an error prompt.
     */
    @Override
    public void onBackPressed() {
        // 导学中屏蔽返回键
    }

    /**
     * Package-private seconds counter, shared by the timer, state saving and onDestroy's reset to
     * 0.
     */
    int lastGuideSecond = 0;

    private void setGuideTime() {
        try {
            // The same formatted time is shown both in the top label and in the connect-mic view.
            String studyTime = com.iflytek.elpmobile.pocketplayer.util.Utils.getStringAllTime(lastGuideSecond);
            if (TextUtils.isEmpty(teacherName) || !teacherName.endsWith("老师")) {
                teacherName += "老师";
            }
            mTvLabelTitle.setText(String.format(getResources().getString(R.string.kdkt_zb_gl_ai_board_label_title), teacherName, studyTime));
            mConnectMicView.setConnectTime(studyTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 教师麦状态变化
     *
     * @param object json对象
     */
    private void analysisGuideMute(JSONObject object) {
        // A message without an "isMute" key changes nothing.
        if (object == null || !object.has("isMute")) {
            return;
        }
        boolean isMute = object.optBoolean("isMute");
        // Muting records the mic as off, closes any invite dialog and shows the muted state.
        // Unmuting moves the view to closed only if it is not already open, so an open mic stays
        // open.
        if (isMute) {
            OperateRecordUtils.guideLearnMicStatus(false);
            isMicMute = true;
            //下麦需要收起dialog
            if (mDialog != null) {
                mDialog.dismiss();
            }
            mMicStatusView.setStatus(MicStatus.MIC_MUTE, false);
        } else {
            isMicMute = false;
            if (mMicStatusView.mMicStatus != MicStatus.MIC_OPEN) {
                mMicStatusView.setStatus(MicStatus.MIC_CLOSE, false);
            }
        }
    }

    /**
     * 显示老师邀请连麦弹框
     */
    private void showInviteMicDialog() {
        KdktSdkPluginManager.getInstance().writeInfoLog(TAG, "慧学导学中老师催麦弹窗");
        // The mic view is reset to closed before inviting. The dialog binds the teacher name only
        // when it is first created.
        mMicStatusView.setStatus(MicStatus.MIC_CLOSE, false);
        //接受老师催麦
        if (mDialog == null) {
            mDialog = new KDKTAIBoardInviteMicDialog(this).
                    setData(KDKTManager.getInstance().aiRecord.teacherName).setConfirmOnclick(new KDKTAIBoardInviteMicDialog.KDKTMicConnectListener() {
                @Override
                public void onConnectClick() {
                    requestPermission(true);
                }
            });
        }
        // Skips an already-visible dialog, so the show event is recorded once per appearance.
        if (!mDialog.isShowing()) {
            //开始显示需要埋录播
            OperateRecordUtils.guideLearnShowInviteDialog();
            mDialog.show(false);
        }

    }

    /**
     * 跟随老师结束导学
     */
    private void finishGuide() {
        // Hides the session controls, shows the end view, logs out of the room, then closes the
        // page 2 * 1000 later on mHandler.
        if (mDialog != null) {
            mDialog.dismiss();
        }

        mRlBoardLabel.setVisibility(View.GONE);
        mConnectMicView.setVisibility(View.GONE);
        mKdktNetworkQualityView.setVisibility(View.GONE);
        mMicStatusView.setVisibility(View.GONE);
        mMemeView.setVisibility(View.GONE);
        mMicStatusView.setStatus(MicStatus.MIC_CLOSE, false);
        mEndView.setVisibility(View.VISIBLE);
        mHeartbeatHelper.liveLogout(KDKTManager.getInstance().aiRecord.roomId);
        mHandler.postDelayed(this::finish, 2 * 1000);
    }

    @Override
    public void onGuideFinished() {
        // Called by the heartbeat helper; the page closes immediately, without the end view.
        KdktSdkPluginManager.getInstance().writeInfoLog(TAG, "onGuideFinished");
        OperateRecordUtils.guideLearnMicStatus(false);
        finish();
    }

    /**
     * 申请录音权限，获得后开麦
     */
    private void requestPermission(boolean fromDlg) {
        KDKTPermissionUtils.with(this).permission(KDKTPermission.Group.RECORD_AUDIO).request(new OnRequestPermissionCallback("开启麦克风权限，以正常使用语音连麦功能") {

            @Override
            public void hasPermission(List<String> granted, boolean all) {
                // Even with permission granted, the mic opens only when the network is available;
                // otherwise a toast is shown and the status is unchanged.
                if (OSUtils.isNetworkAvailable(Utils.getApp())) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    if (!fromDlg) {
                        OperateRecordUtils.guideLearnMicStatus(true);
                    } else {
                        OperateRecordUtils.guideLearnDialogOpenMic();
                    }
                    KdktSdkPluginManager.getInstance().writeInfoLog(KDKTAIBoardClassActivity.this.TAG, "慧学导学中学生开麦");
                    mMicStatusView.setStatus(MicStatus.MIC_OPEN, fromDlg);
                } else {
                    KDKTCommonToast.showShort("请检查网络，稍后重试");
                }
            }

            @Override
            public void noPermission(List<String> denied, boolean never) {
                // When the base check reports that a no-permission prompt was already shown, this
                // dialog is not stacked on top of it.
                if (hasShowNoPermissionPrompt()) {
                    return;
                }
                showPermissionDialog();
            }

        });
    }

    private void showPermissionDialog() {
        KDKTConfirmDialog dialog = new KDKTConfirmDialog(this)
                .setConfirmOnclick(new KDKTConfirmDialog.KDKTConfirmOnclick() {
                    @Override
                    public void onConfirm(KDKTConfirmDialog dialog) {
                        KdktSdkPluginManager.getInstance().writeInfoLog(TAG, "慧学导学中学生获取麦克风权限");
                        dialog.dismiss();
                        KDKTPermissionUtils.gotoDetailSettings(Utils.getApp());
                    }

                    @Override
                    public void onCancel(KDKTConfirmDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .setCancle("取消")
                .setConfirm("去开启")
                .setTitle("请在设置-应用-小鹰爱学-权限中开启麦克风权限，以正常使用语音连麦功能");
        dialog.show();
    }

    /**
     * 设置麦克风状态视图的底部边距
     *
     * @param showToast true 为 px82,false 为 px30
     */
    private void setMicStatusViewParams(boolean showToast) {
        // The cast requires the mic view's parent to be a FrameLayout; any other parent would
        // throw ClassCastException.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mMicStatusView.getLayoutParams();
        if (showToast) {
            params.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.px82);
        } else {
            params.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.px30);
        }
        mMicStatusView.setLayoutParams(params);
    }
}
