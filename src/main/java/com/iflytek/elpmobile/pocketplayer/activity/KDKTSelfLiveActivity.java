/*
 * Runs the self-service live classroom screen: it goes fullscreen, builds the board, interaction,
 * webview and prompt views, shows a loading prompt and starts a login flow through
 * SelfLiveLoginHelper. Failure callbacks from that flow show a retry prompt that continues the
 * flow. A successful join starts the heartbeat and then recoverProcess rebuilds the screen from
 * the saved lesson progress. Later, teacher commands arrive in handleTextMessage, which drops
 * repeats, clears overlays through hideAllHoldView and then dispatches to live start, rest,
 * interaction, exercise, PK and teacher-out handling. Flags such as isBeginLive, isExerciseDuring
 * and mIsFinish, shared by all of these, decide which views may appear and whether the heartbeat
 * reports study time.
 */
package com.iflytek.elpmobile.pocketplayer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.base.KDKTBaseActivity;
import com.iflytek.elpmobile.pocketplayer.helper.DTPkHelper;
import com.iflytek.elpmobile.pocketplayer.helper.HeartbeatHelper;
import com.iflytek.elpmobile.pocketplayer.helper.InteractHelper;
import com.iflytek.elpmobile.pocketplayer.helper.SelfLiveLoginHelper;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KDKTTICManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.message.UiMessageUtils;
import com.iflytek.elpmobile.pocketplayer.record.OperateRecordUtils;
import com.iflytek.elpmobile.pocketplayer.util.ClickUtils;
import com.iflytek.elpmobile.pocketplayer.util.KDKTCommonToast;
import com.iflytek.elpmobile.pocketplayer.util.VolumeUtils;
import com.iflytek.elpmobile.pocketplayer.util.permission.KDKTPermissionUtils;
import com.iflytek.elpmobile.pocketplayer.util.permission.OnRequestPermissionCallback;
import com.iflytek.elpmobile.pocketplayer.view.KDKTExceptionalPromptView;
import com.iflytek.elpmobile.pocketplayer.view.SelfLiveWebview;
import com.iflytek.elpmobile.pocketplayer.view.SelfSettingsPopupWindow;
import com.iflytek.elpmobile.pocketplayer.view.SettingsPopupWindow;
import com.iflytek.elpmobile.pocketplayer.view.aiclass.AIClassInteractView;
import com.iflytek.elpmobile.pocketplayer.view.control.KDKTNetworkQualityView;
import com.iflytek.elpmobile.pocketplayer.view.control.ProtectEyseFragment;
import com.iflytek.elpmobile.pocketplayer.view.doubleteacher.IDTPKView;
import com.iflytek.elpmobile.pocketplayer.view.doubleteacher.KDKTDTClassPKRankDialog;
import com.iflytek.elpmobile.pocketplayer.view.doubleteacher.KDKTDTClassPKResultDialog;
import com.iflytek.elpmobile.pocketplayer.view.doubleteacher.KDKTDTHoldViewAnimatioinDialog;
import com.iflytek.elpmobile.pocketplayer.view.doubleteacher.KDKTDTOperationPresenter;
import com.iflytek.elpmobile.pocketplayer.view.doubleteacher.model.DTFollowClazzKnowledge;
import com.iflytek.elpmobile.pocketplayer.view.doubleteacher.model.DTLearnProcess;
import com.iflytek.elpmobile.pocketplayer.view.doubleteacher.model.DTPKClassInfo;
import com.iflytek.elpmobile.pocketplayer.view.doubleteacher.model.DTPKResult;
import com.iflytek.elpmobile.pocketplayer.view.doubleteacher.view.CourseTargetView;
import com.iflytek.elpmobile.pocketplayer.view.doubleteacher.view.KDKTDTClassPkStartAnimationView;
import com.iflytek.elpmobile.pocketplayer.view.gesturescroll.GestureScrollDetector;
import com.iflytek.elpmobile.pocketplayer.view.gesturescroll.KDKTGestureScrollSettingView;
import com.iflytek.elpmobile.pocketplayer.view.liveroom.CsBoardView;
import com.iflytek.elpmobile.pocketplayer.view.liveroom.SelfLiveBoardView;
import com.iflytek.protecteye.ProtectEyesManager;
import com.tencent.ticsdk.core.TICManager;

import java.text.MessageFormat;
import java.util.List;

import org.json.JSONObject;

/**
 * 自助式直播页面
 */
public class KDKTSelfLiveActivity extends KDKTBaseActivity implements View.OnClickListener,
        KDKTTICManager.OnMicStatusListener, KDKTExceptionalPromptView.OnPromptClickListener,
        KDKTDTOperationPresenter.OnDTOperationListener, SelfLiveWebview.IWebviewListener, IDTPKView {
    /**
     * Main-thread handler for the delayed hides of the settings bar and of the summary view;
     * onDestroy clears every callback posted to it.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * One shared instance, so removeCallbacks can cancel a pending hide of the settings bar before
     * a new one is posted.
     */
    private final TimerRunnable mTimerRunnable = new TimerRunnable();
    /**
     * A single view serves both the START and SUMMARY modes; whichever of showOrHideTargetView or
     * showOrHideSummaryTargetView ran last decides the mode it shows.
     */
    private CourseTargetView mTargetView;
    private SelfLiveBoardView mSelfLiveBoardView;
    private FrameLayout mBoardContainer;
    private KDKTGestureScrollSettingView mScrollSettingView;
    private View mLoadingLayout;
    private KDKTExceptionalPromptView mPromptView;
    private AIClassInteractView mInteractView;
    private InteractHelper mInteractHelper;
    /**
     * Resized in resizeDone to the width and height passed there.
     */
    private ViewGroup root;
    private KDKTGestureScrollSettingView mSettingBg;
    private SelfSettingsPopupWindow mSelfSettingsPopupWindow;
    private KDKTDTClassPkStartAnimationView mStarPkAniView;
    /**
     * Latest non-null result from onShowPkResult; shown when a rank dialog opened with isFinish
     * true is closed.
     */
    private DTPKResult mPkResult;
    /** 心跳检测帮助类 */
    private final HeartbeatHelper mHeartbeatHelper = new HeartbeatHelper(KDKTManager.getInstance().liveHeartBeatInterval * 1000,
            KDKTManager.getInstance().liveUpTimeInterval * 1000);
    /**
     * Reports back to this activity through onGetPKInfoSuccess and onShowPkResult.
     */
    private DTPkHelper mPkHelp ;
    private ImageView mIvDtPkView;
    private TextView mTvTitle;
    /**
     * Set from LEARN_PROCESS messages or from recoverProcess; any nonzero value marks the live
     * lesson as begun.
     */
    private int mLearningProcess;
    private int mKnowledgeProcess;
    /**
     * Read with mLearningProcess in examEnd: the pair 2 and 2 shows the summary view.
     */
    private int mOutDoorProcess;
    private String mKnowledgeId;

    private SelfLiveWebview mWebview;
    private KDKTDTHoldViewAnimatioinDialog mHoldViewDialog;
    /**
     * Becomes true once more than one PK class is known; together with isBeginLive it gates the PK
     * button.
     */
    private boolean mExistPk;
    /**
     * True from BEGIN_EXERCISE or BEGIN_OUT_EXAM until examEnd; while it is true the teacher-out
     * dialog is neither shown nor dismissed.
     */
    private boolean isExerciseDuring = false;
    /**
     * Set by BEGIN_LIVE, by a nonzero learning process or by recovery; before that, teacher-out
     * handling is skipped.
     */
    private boolean isBeginLive = false;
    /**
     * Its visibility is the rest state itself, read by TEACHER_IN and by liveIntervalSwitch.
     */
    private ImageView mIvInterval;
    private ImageView mIvProtect;
    /**
     * Set by END_OUT_EXAM and SHOW_PRAISE_LIST; once set, a new teacher stream no longer hides the
     * start target view.
     */
    private boolean mIsFinish;

    /**
     * Key and time of the last accepted command, used to drop repeats within 3 seconds.
     */
    private String lastMsg;
    private long lastMsgReciveTime;
    /**
     * Previous command, recorded after dispatch even when no case matched; hideAllHoldView checks
     * it when LEARN_PROCESS arrives.
     */
    private String lastExt;
    /**
     * Empty until the teacher's stream is seen, so showVolume changes nothing before that.
     */
    private String mTeacherId;
    private final SelfLiveLoginHelper mSelfLiveLoginHelper=new SelfLiveLoginHelper(this);


    public KDKTSelfLiveActivity() {
        // The helper gets this activity as its IDTPKView.
        mPkHelp = new DTPkHelper(this);
    }

    /**
     * 开启直播间
     *
     * @param context
     */
    public static void launch(@NonNull Context context) {
        // No extras are passed; the screen reads its lesson data from the KDKTManager singleton.
        Intent intent = new Intent();
        intent.setClass(context, KDKTSelfLiveActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int bindLayout() {
        return R.layout.kdkt_zb_activity_self_live;
    }

    /**
     * 关闭加载loading
     */
    public void dismissLoadingView() {
        // Acts only while the prompt is in its loading state, so an error prompt from
        // showRefreshView stays on screen.
        if (mPromptView != null && mPromptView.isLoading()) {
            mPromptView.dismiss();
            mLoadingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The whole handler is wrapped in try/catch: any exception, including a null attr1 reaching
     * the string switch, is printed and the message is dropped.
     */
    @Override
    public void handleTextMessage(String fromID, String attr1, JSONObject attr2, String attr3) {
        try {
            // The key joins sender, command and attr3 but not attr2. For example, the same command
            // from the same sender 2 s after the last accepted one is ignored, while at 3.5 s it
            // passes; the window counts from the last accepted copy.
            final String msg = fromID + attr1 + attr3;
            if (TextUtils.equals(lastMsg, msg) && System.currentTimeMillis() - lastMsgReciveTime < 3000) {
                return;
            }
            lastMsg = msg;
            lastMsgReciveTime = System.currentTimeMillis();
            // Runs before the dispatch, so stale overlays are cleared before the new command may
            // open its own.
            hideAllHoldView(attr1);
            String.format("%s %s %s", fromID, attr1, attr2.toString());
            // Commands not listed here do nothing beyond the hiding done above, but they still
            // become lastExt.
            switch (attr1) {
                case "CMD$V1$BEGIN_LIVE":
                    beginLive();
                    break;
                case "CMD$V1$BEGIN_REST":
                    liveIntervalSwitch(View.VISIBLE);
                    break;
                case "CMD$V1$END_REST":
                    liveIntervalSwitch(View.GONE);
                    break;
                // Leaving the screen runs onDestroy, which quits the classroom and logs out of the
                // heartbeat.
                case "CMD$V1$CLASS_DISMISS":
                    KDKTCommonToast.showShort("下课啦~");
                    finish();
                    break;

                case "CMD$V1$BEGIN_INTERACT":
                    if (mInteractHelper != null) {
                        // The interaction id is taken from attr2 by the helper.
                        String interactId = mInteractHelper.getInteractId(attr2);
                        mInteractHelper.showInteract(interactId);
                    }
                    break;
                case "CMD$V1$END_INTERACT":
                    if (mInteractHelper != null) {
                        mInteractHelper.endInteract();
                    }
                    break;

                // attr2 must be non-null here; a missing knowledgeId becomes an empty string
                // through optString.
                case "CMD$V1$BEGIN_EXERCISE":
                    isExerciseDuring = true;
                    if (mWebview != null) {
                        mWebview.startLearning(attr2.optString("knowledgeId"));
                    }
                    break;
                // Both exam ends share examEnd; only the out-of-class exam also marks the lesson
                // finished.
                case "CMD$V1$END_EXERCISE":
                case "CMD$V1$END_OUT_EXAM":
                    if (attr1.equals("CMD$V1$END_OUT_EXAM")) {
                        mIsFinish = true;
                    }
                    examEnd(attr2);
                    break;

                case "CMD$V1$BEGIN_OUT_EXAM":
                    isExerciseDuring = true;
                    if (mWebview != null) {
                        mWebview.startOutLearning();
                    }
                    break;

                case "CMD$V1$SHOW_LESSION_INTRO":
                    showOrHideSummaryTargetView(View.VISIBLE);
                    break;

                case "CMD$V1$PK_ADJUST":
                    checkShowDoorPKResultView();
                    break;

                case "CMD$V1$PK_ADJUST_KNOWLEDGE":
                    // Rank dialog without the finish follow-up; if fewer than two PK classes are
                    // cached, the class list is fetched instead.
                    showPkRankDialog(17, true, false);
                    break;

                // The summary is shown first; showPKHonorRoll then schedules it to hide 10 seconds
                // later.
                case "CMD$V1$SHOW_PRAISE_LIST":
                    showOrHideSummaryTargetView(View.VISIBLE);
                    mIsFinish = true;
                    showPKHonorRoll();
                    break;

                case "CMD$V1$TEACHER_OUT":
                    showOrHindTeacherOutView(View.VISIBLE);
                    // Study time stops being reported while the teacher is away.
                    mHeartbeatHelper.setNotReportStudyTime(true);
                    break;
                case "CMD$V1$TEACHER_IN":
                    showOrHindTeacherOutView(View.GONE);
                    // Reporting resumes only if the live lesson began and the rest overlay is
                    // hidden; for example isBeginLive true with mIvInterval GONE passes false and
                    // reporting resumes.
                    mHeartbeatHelper.setNotReportStudyTime(!isBeginLive || mIvInterval.getVisibility() == View.VISIBLE);
                    break;
                case "CMD$V1$SPLIT_CLASS_SUCCESS":
                    mPkHelp.getPKClass();
                    break;
                case "CMD$V1$LEARN_PROCESS":
                    analysisProcess(attr2);
                    break;
            }
            lastExt = attr1;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * The "process" field holds a JSON string that is parsed into DTLearnProcess; parse errors are
     * caught and the stored values stay as they were.
     */
    private void analysisProcess(JSONObject data) {
        if (data != null && data.has("process")) {
            try {
                DTLearnProcess dtLearnProcess = GsonUtils.fromJson(data.optString("process"), DTLearnProcess.class);
                if (dtLearnProcess != null) {
                    mLearningProcess = dtLearnProcess.getLearningProcess();
                    mKnowledgeId = dtLearnProcess.getKnowledgeId();
                    mKnowledgeProcess = dtLearnProcess.getKnowledgeProcess();
                    mOutDoorProcess = dtLearnProcess.getOutDoorProcess();

                    if (mLearningProcess != 0) {
                        isBeginLive = true;
                    }

                    // Learning process 1 with knowledge process 1 or 3 closes any exercise open in
                    // the webview.
                    if (dtLearnProcess.getLearningProcess() == 1 && (dtLearnProcess.getKnowledgeProcess() == 1 ||
                            dtLearnProcess.getKnowledgeProcess() == 3)) {
                        mWebview.endLearning();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void handleCustomMessage(String s, String s1, JSONObject jsonObject, String s2) {
        // Defers to the interface's default handling.
        KDKTTICManager.OnMicStatusListener.super.handleCustomMessage(s, s1, jsonObject, s2);
    }

    @Override
    public void handleMessage(@NonNull UiMessageUtils.UiMessage uiMessage) {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Screen size is stored on the singleton for other components to read.
        KDKTManager.getInstance().mScreenWidth = ScreenUtils.getScreenWidth();
        KDKTManager.getInstance().mScreenHeight = ScreenUtils.getScreenHeight();
        root = findViewById(R.id.root);

        mIvProtect = findViewById(R.id.iv_dt_protect_eye);
        mIvProtect.setOnClickListener(this);
        // The icon starts in the current eye-protection state.
        mIvProtect.setSelected(ProtectEyesManager.getInstance().isOpen());


        mTvTitle = findViewById(R.id.tv_liveroom_title);
        // Falls back to an empty title when there are no live params or no lesson name.
        String title = KDKTManager.getInstance().dtLiveParams != null && !TextUtils.isEmpty(KDKTManager.getInstance().dtLiveParams.lessonName) ?
                KDKTManager.getInstance().dtLiveParams.lessonName : "";
        mTvTitle.setText(title);

        mStarPkAniView = findViewById(R.id.pk_start_animation);
        mTargetView = findViewById(R.id.target_view);
        mLoadingLayout = findViewById(R.id.laoding_layout);
        mPromptView = findViewById(R.id.prompt_view);
        mPromptView.setLoadingType(KDKTExceptionalPromptView.LoadingAnimType.EAGLE);
        mBoardContainer = findViewById(R.id.board_container);

        mIvInterval = findViewById(R.id.kdkt_dt_interval);
        KDKTNetworkQualityView networkQualityView = findViewById(R.id.network_quality_view);
        networkQualityView.setRefreshVisibility(View.GONE);
        networkQualityView.setTextFeedBackVisibility(View.GONE);
        networkQualityView.setIvFeedbackVisibility(View.GONE);

        // Login steps run from here; failures return through onJoinClassroomFail, onIMInitFail,
        // onIMLoginError or onDTLiveInitFailed, and success through onJoinClassroomSuccess.
        mSelfLiveLoginHelper.startFlow();

        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.back_button).setOnClickListener(this);

        mIvDtPkView = findViewById(R.id.iv_dt_pk);
        mIvDtPkView.setOnClickListener(this);

        mSettingBg = findViewById(R.id.rl_setting_bg);
        // A tap on the shown settings bar hides it at once and cancels the timed hide.
        mSettingBg.setOnGestureScrollListener(new GestureScrollDetector.GestureScrollListener() {
            @Override
            public void onSingleTapUp() {
                onSettingBgClick();
            }
        });

        mScrollSettingView = findViewById(R.id.whiteboard_view_overfolw);
        // A tap on the board area shows the settings bar and re-arms its 5-second hide.
        mScrollSettingView.setOnGestureScrollListener(new GestureScrollDetector.GestureScrollListener() {
            @Override
            public void onSingleTapUp() {
                onWhiteboardClick();
            }
        });
        mTargetView.setOnClickListener(
                v -> onWhiteboardClick()
        );

        mPromptView.setProgressUpdateListener(new KDKTExceptionalPromptView.OnPromptProgressUpdateListener() {
            @Override
            public void onProgressUpdate(int progress) {

            }

            @Override
            public void onFinish() {
                // When the loading prompt finishes, the loading layer behind it is hidden as well.
                mLoadingLayout.setVisibility(View.GONE);
            }
        });

        mLoadingLayout.setVisibility(View.VISIBLE);
        // Loading prompt with a 2 * 1000 ms duration; dismissLoadingView or onFinish removes it.
        mPromptView.show(KDKTExceptionalPromptView.KDKTExceptionType.PROGRESS, R.string.kdkt_zb_loading_text, 2 * 1000, false,
                KDKTExceptionalPromptView.LoadingAnimType.EAGLE);

        // Callbacks from the shared board view; the teacher's stream becoming available drives
        // volume setup and overlay hiding.
        KDKTTICManager.getInstance().getSelfLiveBoardView().setIBoardView(new CsBoardView.IBoardView() {

            @Override
            public void onTICUserSubStreamAvailable(String fromID, boolean status) {
                mTeacherId = fromID;
                int curVolume = VolumeUtils.getVolume(3);
                int maxVolume = VolumeUtils.getMaxVolume(3);
                // Current volume as a percentage in integer math: current 7 of max 15 gives 700 /
                // 15 = 46.
                int leftScale = curVolume * 100 / maxVolume;
                KDKTTICManager.getInstance().setRemoteAudioVolume(mTeacherId, leftScale);

                String log = "onTICUserSubStreamAvailable userid=" + fromID
                        + "   available = " + status;
                // Only an available stream changes the UI; a lost stream is only logged.
                if (status) {
                    showPKTag();
                    if (isBeginLive) {
                        showOrHindTeacherOutView(View.GONE);
                        // After the lesson is finished, the start target view is left as it is.
                        if (!mIsFinish) {
                            showOrHideTargetView(View.GONE);
                        }
                    }
                }
                KdktSdkPluginManager.getInstance().writeInfoLog("KDKTTICManager", log);
            }

            @Override
            public void onTEBHistroyDataSyncCompleted() {

            }
        });

        // The board view comes from the manager singleton; ViewGroup.addView refuses a child that
        // still has a parent, so this call comes before the add.
        KDKTTICManager.getInstance().removeBoardView();
        mSelfLiveBoardView = KDKTTICManager.getInstance().getSelfLiveBoardView();
        mBoardContainer.addView(mSelfLiveBoardView);
        initInteract();
        initWebview();
    }

    private void initInteract() {
        mInteractView = findViewById(R.id.ai_interact);
        this.mInteractHelper = new InteractHelper();
        // Marks the helper as used inside the live screen.
        mInteractHelper.isFromLive = true;
        mInteractView.setInteractHelper(mInteractHelper);

    }

    private void initWebview() {
        mWebview = findViewById(R.id.ai_webview);
        // The webview stays hidden until the exercise calls make use of it.
        mWebview.setVisibility(View.GONE);
        // This inner listener, not the activity's own IWebviewListener methods, is what the
        // webview receives: closing the room finishes the screen and a controller request shows
        // the settings bar.
        mWebview.setListener(new SelfLiveWebview.IWebviewListener(){

            @Override
            public void onCloseRoom() {
                finish();
            }

            @Override
            public void onShowController() {
                onWhiteboardClick();
            }

            @Override
            public void onShowVideoAnimation() {

            }

            @Override
            public void updateTopicImageUrl(String url) {

            }

        });
    }

    /**
     * Rebuilds the UI from the saved lessonProgress JSON after joining, returning at the first
     * state that applies. For {"learningProcess":1,"knowledgeProcess":2,"knowledgeId":"k"} the
     * exercise reopens in the webview and nothing after it runs; for
     * {"learningProcess":2,"outDoorProcess":0} only the summary view shows; learningProcess 0 or
     * absent returns early and leaves the start target from onJoinClassroomSuccess.
     */
    private void recoverProcess() {
        try {
            // Returns when resources, the knowledge list, liveInfo or the progress string is
            // missing.
            if (KDKTManager.getInstance().liveResources == null
                    || KDKTManager.getInstance().liveResources.followClazzKnowledgeList == null) {
                return;
            }
            if (KDKTManager.getInstance().liveResources.liveInfo == null) {
                return;
            }
            if (TextUtils.isEmpty(KDKTManager.getInstance().liveResources.liveInfo.getLessonProgress())) {
                return;
            }

            String lessonProgress = KDKTManager.getInstance().liveResources.liveInfo.getLessonProgress();
            JSONObject data = new JSONObject(lessonProgress);
            int learningProcess = 0;
            if (data.has("learningProcess")) {
                learningProcess = data.optInt("learningProcess");
                mLearningProcess = learningProcess;
            }
            if (learningProcess == 0) {
                return;
            }

            // A lesson in progress may have PK classes, so they are requested here.
            mPkHelp.getPKClass();

            isBeginLive = true;
            mHeartbeatHelper.setNotReportStudyTime(false);

            int knowledgeProcess = 0;
            if (data.has("knowledgeProcess")) {
                mKnowledgeProcess = knowledgeProcess = data.optInt("knowledgeProcess");
            }

            int outDoorProcess = 0;
            if (data.has("outDoorProcess")) {
                outDoorProcess = data.optInt("outDoorProcess");
                mOutDoorProcess = outDoorProcess;
            }

            // && binds tighter than ||, so this reads (1 and 2) or (2 and 1): an in-class or an
            // out-of-class exercise is running.
            if ((learningProcess == 1 && knowledgeProcess == 2)
                    || learningProcess == 2 && outDoorProcess == 1) {
                isExerciseDuring = true;
                // If knowledgeId is absent, isExerciseDuring stays true anyway, so the teacher-out
                // dialog is suppressed for the rest of this pass.
                if (data.has("knowledgeId")) {
                    mKnowledgeId = data.optString("knowledgeId");
                    if (mWebview != null) {
                        showOrHideTargetView(View.GONE);
                        showOrHideSummaryTargetView(View.GONE);
                        mWebview.recoverLearning(mKnowledgeId);
                        return;
                    }
                }
            }

            // Runs only when no exercise was recovered, since that branch returns first.
            checkShowTeacherOutView();

            if (data.has("classRelaxing")) {
                boolean isClassRelaxing = data.optBoolean("classRelaxing");
                // During a rest only the rest overlay is restored.
                if (isClassRelaxing) {
                    liveIntervalSwitch(View.VISIBLE);
                    return;
                }
            }

            if (learningProcess == 2 && outDoorProcess == 0) {
                showOrHideSummaryTargetView(View.VISIBLE);
                return;
            }

            if (data.has("nowActionInteractId")) {
                String nowActionInteractId = data.optString("nowActionInteractId");
                // An interaction is restored only mid-knowledge, with learning and knowledge
                // process both 1, and a non-empty id.
                if (!TextUtils.isEmpty(nowActionInteractId) && knowledgeProcess == 1 && learningProcess == 1) {
                    if (mInteractHelper != null) {
                        mInteractHelper.showInteract(nowActionInteractId);
                    }
                }
            }
            // Learning 2 with out-of-class 2 reopens the honor roll, but only if the webview
            // exists.
            if (learningProcess == 2 && outDoorProcess == 2) {
                if (mWebview != null) {
                    showOrHideTargetView(View.GONE);
                    showOrHideSummaryTargetView(View.GONE);
                    showPKHonorRoll();
                }
            }
            // Knowledge process 1 or 3 hides both target modes.
            if (knowledgeProcess == 1 || knowledgeProcess == 3) {
                showOrHideTargetView(View.GONE);
                showOrHideSummaryTargetView(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void checkShowTeacherOutView() {
        if (KDKTManager.getInstance().liveResources != null
                && KDKTManager.getInstance().liveResources.liveInfo != null
                && !KDKTManager.getInstance().liveResources.liveInfo.isTeacherOnline()) {
            // Teacher offline at join time: show the away dialog and stop reporting study time.
            showOrHindTeacherOutView(View.VISIBLE);
            mHeartbeatHelper.setNotReportStudyTime(true);
        }
    }

    /**
     * 显示PK排行榜检测
     */
    private void checkShowDoorPKResultView() {
        // Opens the rank dialog with the finish follow-up and requests the PK result; if that
        // result has not arrived through onShowPkResult when the dialog closes, the summary is
        // hidden instead.
        showPkRankDialog(17, true, true);
        mPkHelp.getPKResultClass();
    }


    private void examEnd(JSONObject attr2) {
        // Clears the exercise flag first, so teacher-out handling works again.
        isExerciseDuring = false;
        if (mWebview != null) {
            mWebview.endLearning();
        }

        List<DTFollowClazzKnowledge> followClazzKnowledge = KDKTManager.getInstance().liveResources.followClazzKnowledgeList;
        boolean isLastKnowledge = false;
        if (followClazzKnowledge != null) {
            if (attr2 != null && attr2.has("knowledgeId")) {
                String knowledgeId = attr2.optString("knowledgeId");
                // Compares the ended knowledge id with the last entry of the follow-up list: with
                // ids [a, b, c] and "c" the summary shows; an empty id never matches.
                isLastKnowledge = !TextUtils.isEmpty(knowledgeId) && TextUtils.equals(followClazzKnowledge.get(followClazzKnowledge.size() - 1).knowledgeId, knowledgeId);
            }
        }

        //knowledgeId 和最后一个知识点的knowledgeId相同 则显示总览
        if (isLastKnowledge) {
            showOrHideSummaryTargetView(View.VISIBLE);
            return;
        }
        // Otherwise the summary shows only when both learning and out-of-class process are 2.
        if (mLearningProcess == 2 && mOutDoorProcess == 2) {
            showOrHideSummaryTargetView(View.VISIBLE);
        }
    }

    private void showPKHonorRoll() {
        if (mWebview != null) {
            mWebview.showPkRank();
        }
        // The summary hides 10 s later; this post is cancelled only by the clear in onDestroy.
        mHandler.postDelayed(() -> showOrHideSummaryTargetView(View.GONE), 10000);
    }

    /**
     * 显示或隐藏老师离开的提示
     */
    private void showOrHindTeacherOutView(int isShow) {
        // Both showing and hiding are ignored during an exercise or before the live lesson begins.
        if (isExerciseDuring) {
            return;
        }
        if (!isBeginLive) {
            return;
        }
        if (isShow == View.VISIBLE) {
            // The dialog's action leaves through onBackPressed; a hide later dismisses the dialog
            // held in mHoldViewDialog.
            mHoldViewDialog = KDKTDTHoldViewAnimatioinDialog.showHoldAnimationDialog(getSupportFragmentManager(), KDKTDTHoldViewAnimatioinDialog.HoldViewType.TEACHER_OUT, () -> onBackPressed());
        } else {
            if (mHoldViewDialog != null) {
                mHoldViewDialog.dismissAllowingStateLoss();
            }
        }
    }

    private void beginLive() {
        // Starting the live lesson turns study-time reporting on.
        isBeginLive = true;
        mHeartbeatHelper.setNotReportStudyTime(false);
        if (KDKTManager.getInstance().liveResources != null && KDKTManager.getInstance().liveResources.liveInfo != null
                && KDKTManager.getInstance().liveResources.liveInfo.getPkClazzName() != null) {
            // Exactly two PK class names play the start animation, which opens the rank dialog
            // when it ends; otherwise the PK button is hidden.
            if (KDKTManager.getInstance().liveResources.liveInfo.getPkClazzName().size() == 2) {
                showStartPkAnimation();
                return;
            }
        }
        mIvDtPkView.setVisibility(View.GONE);
    }

    private void showPKTag() {
        // The PK button appears only once both a PK exists and the live lesson has begun.
        if (mExistPk && isBeginLive) {
            mIvDtPkView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Three independent rules decide what each command clears. For example, BEGIN_INTERACT hides
     * the teacher-out dialog, both target modes and the rest overlay, while BEGIN_REST hides only
     * the teacher-out dialog.
     */
    private void hideAllHoldView(String attr1) {
        String.format("%s %s", "hideAllHoldView", attr1);
        // Every command except TEACHER_OUT dismisses the teacher-out dialog.
        if (!TextUtils.equals(attr1, "CMD$V1$TEACHER_OUT")) {
            showOrHindTeacherOutView(View.GONE);
        }
        if (!TextUtils.equals(attr1, "CMD$V1$SHOW_PRAISE_LIST")
                && !TextUtils.equals(attr1, "CMD$V1$PK_ADJUST")
                && !TextUtils.equals(attr1, "CMD$V1$PK_ADJUST_KNOWLEDGE")
                && !TextUtils.equals(attr1, "CMD$V1$LEARN_PROCESS")
                && !TextUtils.equals(attr1, "CMD$V1$SPLIT_CLASS_SUCCESS")
                && !TextUtils.equals(attr1, "CMD$V1$BEGIN_REST")
                && !TextUtils.equals(attr1, "CMD$V1$BEGIN_LIVE")
                && !TextUtils.equals(attr1, "CMD$V1$SHOW_LESSION_INTRO")
                && !TextUtils.equals(attr1, "CMD$V1$END_EXERCISE")
                && !TextUtils.equals(attr1, "CMD$V1$END_OUT_EXAM")
                && !TextUtils.equals(attr1, "CMD$V1$TEACHER_OUT")
                && !TextUtils.equals(attr1, "CMD$V1$TEACHER_IN")) {
            // Commands outside this list hide the target view in both modes.
            showOrHideTargetView(View.GONE);
            showOrHideSummaryTargetView(View.GONE);
        }

        if (TextUtils.equals(attr1, "CMD$V1$LEARN_PROCESS")){
            // LEARN_PROCESS right after PK_ADJUST_KNOWLEDGE or END_EXERCISE hides the summary
            // those left open.
            if (TextUtils.equals(lastExt, "CMD$V1$PK_ADJUST_KNOWLEDGE")
                    || TextUtils.equals(lastExt, "CMD$V1$END_EXERCISE")){
                showOrHideSummaryTargetView(View.GONE);
            }
        }
        if (!TextUtils.equals(attr1, "CMD$V1$BEGIN_REST")
                && !TextUtils.equals(attr1, "CMD$V1$CLASS_DISMISS")
                && !TextUtils.equals(attr1, "CMD$V1$TEACHER_OUT")
                && !TextUtils.equals(attr1, "CMD$V1$TEACHER_IN")) {
            // Every command except rest start, dismissal and teacher in or out ends the rest
            // overlay.
            liveIntervalSwitch(View.GONE);
        }
    }

    private void liveIntervalSwitch(int isShow) {
        // Study time is not reported while the rest overlay shows.
        mHeartbeatHelper.setNotReportStudyTime(isShow == View.VISIBLE);
        // The rest animation plays only on the change from visible to hidden, so repeated hides
        // while already hidden show nothing.
        if (mIvInterval.getVisibility() == View.VISIBLE && isShow == View.GONE) {
            KDKTDTHoldViewAnimatioinDialog.showHoldAnimationDialog(getSupportFragmentManager(), KDKTDTHoldViewAnimatioinDialog.HoldViewType.REST, null);
        }
        mIvInterval.setVisibility(isShow);
    }


    @Override
    public void onClick(View v) {
        // Back buttons leave, the more button opens settings, the PK button logs the click and
        // opens the rank dialog, and the eye icon toggles eye protection.
        int i = v.getId();
        if (i == R.id.back_button || i == R.id.iv_back) {
            onBackPressed();
        } else if (i == R.id.iv_more) {
            showSettingsPopupWindow(v);
        } else if (i == R.id.iv_dt_pk) {
            OperateRecordUtils.dtClickPkShow(mLearningProcess, mKnowledgeId, mKnowledgeProcess);
            showPkRankDialog(5, false, false);
        } else if (i == R.id.iv_dt_protect_eye) {
            setEyeProtectStatus();
        }
    }

    private void setEyeProtectStatus() {
        // Repeated taps within 5 seconds are ignored.
        if (ClickUtils.isFastDoubleClick(R.id.iv_dt_protect_eye, 5 * 1000)) {
            return;
        }
        // Turning protection on needs the overlay permission; turning it off does not.
        if (!mIvProtect.isSelected()) {
            if (!ActivityUtils.isActivityAlive(this)) {
                //activity已销毁则不申请权限
                return;
            }
            KDKTPermissionUtils.with(this)
                    .permission("android.permission.SYSTEM_ALERT_WINDOW")
                    .request(new OnRequestPermissionCallback("请在设置中开启悬浮框权限，以正常使用护眼模式功能。") {
                        @Override
                        public void hasPermission(List<String> granted, boolean isAll) {
                            // The permission answer can come back after the screen is gone, so the
                            // activity is checked again.
                            if (!ActivityUtils.isActivityAlive(KDKTSelfLiveActivity.this)) {
                                //activity已销毁则不处理
                                return;
                            }
                            mIvProtect.setSelected(!mIvProtect.isSelected());
                            // The fragment receives the negation of the new selected state.
                            ProtectEyseFragment.show(getSupportFragmentManager(), !mIvProtect.isSelected());
                        }

                        @Override
                        public void noPermission(List<String> denied, boolean quick) {
                            // A denied permission leaves the icon unselected.
                            mIvProtect.setSelected(false);
                        }
                    });
        } else {
            mIvProtect.setSelected(!mIvProtect.isSelected());
            ProtectEyseFragment.show(getSupportFragmentManager(), !mIvProtect.isSelected());
        }
    }


    private void showPkRankDialog(int from, boolean checkPk, boolean isFinish) {
        // With fewer than two cached PK classes, for example a single-entry list, only a class
        // fetch is started and no dialog shows.
        List<DTPKClassInfo> dtpkClassInfos = KDKTManager.getInstance().dTClassList;
        if (dtpkClassInfos == null || dtpkClassInfos.size() <= 1) {
            mPkHelp.getPKClass();
            return;
        }
        mExistPk = true;
        showPKTag();
        KDKTDTClassPKRankDialog.showRankResultDialog(getSupportFragmentManager(), from, checkPk, new KDKTDTClassPKRankDialog.OnPKRankDialogListener() {
            @Override
            public void onPKRankDialogClose() {
                // isFinish is captured by the listener; only finish-flow dialogs go on to the
                // result dialog or hide the summary.
                if (isFinish) {
                    if (mPkResult != null) {
                        showOutDoorPKResult(mPkResult);
                    } else {
                        showOrHideSummaryTargetView(View.GONE);
                    }
                }
            }
        });
    }

    private void showOutDoorPKResult(DTPKResult result) {
        KDKTDTClassPKResultDialog.showRankResultDialog(getSupportFragmentManager(), result, () -> {
            // Closing the result dialog hides the summary.
            showOrHideSummaryTargetView(View.GONE);
        });
    }

    private void onSettingBgClick() {
        // Also the timed action of TimerRunnable; any pending hide is cancelled either way.
        if (mSettingBg.isShown()) {
            mSettingBg.setVisibility(View.GONE);
        }
        mHandler.removeCallbacks(mTimerRunnable);
    }

    private void onWhiteboardClick() {
        // Each tap re-arms the hide: taps at 0 s and 3 s hide the bar at 8 s.
        mSettingBg.setVisibility(View.VISIBLE);
        mHandler.removeCallbacks(mTimerRunnable);
        mHandler.postDelayed(mTimerRunnable, 5000);
    }

    private void showStartPkAnimation() {
        // Skips a new start while the animation is already showing.
        if (mStarPkAniView.getVisibility() == View.VISIBLE) {
            return;
        }
        try {
            mStarPkAniView.setVisibility(View.VISIBLE);
            // Uses the first two PK class names, which beginLive checked to be exactly two.
            mStarPkAniView.setQueueName(KDKTManager.getInstance().liveResources.liveInfo.getPkClazzName().get(0),
                    KDKTManager.getInstance().liveResources.liveInfo.getPkClazzName().get(1));
            mStarPkAniView.startAnim(
                    () -> stopPKStartAnimation()
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stopPKStartAnimation() {
        // When the animation ends, the rank dialog opens, or the class list is fetched if it is
        // not ready.
        mStarPkAniView.setVisibility(View.GONE);
        showPkRankDialog(17, true, false);
    }

    private class TimerRunnable implements Runnable {
        @Override
        public void run() {
            // Hides the settings bar once the 5-second timer runs out.
            onSettingBgClick();
        }
    }

    /**
     * 展示更多配置
     *
     * @param v view
     */
    private void showSettingsPopupWindow(View v) {
        // Popup as tall as the screen and a quarter of its width; its switch callbacks do nothing.
        mSelfSettingsPopupWindow = new SelfSettingsPopupWindow(this, ScreenUtils.getScreenHeight(), ScreenUtils.getScreenWidth() / 4);
        mSelfSettingsPopupWindow.setAnimationStyle(R.style.popupAnimation);
        mSelfSettingsPopupWindow.setSettingPopListener(new SettingsPopupWindow.ISettingPopListener() {
            @Override
            public void onChartSwitcher(boolean isChecked) {
            }

            @Override
            public void onVideoSwitcher(boolean isChecked) {
            }
        });
        mSelfSettingsPopupWindow.showInAIClass(v);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window flags are applied before the base class's creation runs.
        setSystemUiVisibilityAndFullScreen();
        super.onCreate(savedInstanceState);
    }

    private void setSystemUiVisibilityAndFullScreen() {
        // Keeps the screen on and hides the navigation bar in immersive mode.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ScreenUtils.setFullScreen(this);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_IMMERSIVE;
        getWindow().setAttributes(layoutParams);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Leaves the classroom, then releases the popup, pending callbacks, login helper, loading
        // prompt and board container.
        TICManager.getInstance().quitClassroom(true, null);
        if (mSelfSettingsPopupWindow != null) {
            mSelfSettingsPopupWindow.dismiss();
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        mSelfLiveLoginHelper.onDestroy();
        dismissLoadingView();
        mBoardContainer.removeAllViews();
        // Heartbeat logout uses the room id from the singleton.
        mHeartbeatHelper.liveLogout(KDKTManager.getInstance().roomId);
        if (KDKTManager.getInstance().mIQuitDTLiveListener != null) {
            // The registered quit listener is told, with a null argument, that the live screen
            // closed.
            KDKTManager.getInstance().mIQuitDTLiveListener.onQuitDTLive(null);
        }
        KDKTTICManager.getInstance().getSelfLiveBoardView().clearBoardView();
    }


    @Override
    public void onJoinClassroomFail(int tipId, String tipMsg, int code, String desc) {
        // Every login-flow failure lands on the same retry prompt.
        showRefreshView(code, desc);
    }

    @Override
    public void onIMInitFail(int code, String desc) {
        showRefreshView(code, desc);
    }

    @Override
    public void onIMLoginError(String promptId, int code, String desc) {
        showRefreshView(code, desc);
    }

    @Override
    public void onTICForceOffline() {

    }

    @Override
    public void onIMLoginSuccess() {

    }

    /**
     * Builds the error text with the current flow step's ordinal: step 2, code 1 and desc "x" give
     * "<fail text>，step:[2]，[1]，[x]". The code is passed as a string so MessageFormat does not
     * group digits, as in 1,234.
     */
    private void showRefreshView(int code, String tipMsg) {
        if (mLoadingLayout != null) {
            mLoadingLayout.setVisibility(View.VISIBLE);
        }
        if (mPromptView != null) {
            String prompt = MessageFormat.format("{0}，step:[{1}]，[{2}]，[{3}]",
                    getString(R.string.kdkt_zb_join_room_fail),
                    mSelfLiveLoginHelper.getCurrentFlowStep().ordinal(), code + "", tipMsg);
            // The retry button's listener is this activity, which leads to promptClick.
            mPromptView.show(prompt, R.drawable.kdkt_zb_excepion_network_error, getString(R.string.kdkt_zb_retry), this);
        }
    }

    @Override
    public void promptClick() {
        if (mPromptView != null) {
            // Back to the loading prompt before the login helper continues its flow.
            mPromptView.show(KDKTExceptionalPromptView.KDKTExceptionType.PROGRESS, R.string.kdkt_zb_loading_text, 2 * 1000, false);
        }
        mSelfLiveLoginHelper.continueFlow();
    }

    @Override
    public void onDTLiveInitSuccess() {
        // Interactions can be loaded only after the live data has initialised.
        mInteractHelper.initInteractList();
    }

    @Override
    public void onDTLiveInitFailed(int errorCode, String errMsg) {
        showRefreshView(errorCode, errMsg);
    }

    /**
     * 加入直播间成功
     */
    @Override
    public void onJoinClassroomSuccess(int i, boolean userBackClass) {
        // Heartbeat is flagged and started, loading removed and the start target shown;
        // recoverProcess runs last so it may hide or replace that target.
        mHeartbeatHelper.setJoinClassroomSuccess(true);
        mHeartbeatHelper.start();
        dismissLoadingView();
        showOrHideTargetView(View.VISIBLE);
        recoverProcess();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // The heartbeat stops while in the background and onResume starts it again.
        mHeartbeatHelper.stop();
    }


    @Override
    protected void onResume() {
        super.onResume();
        mHeartbeatHelper.start();
        // Remote audio muted in onStop is switched back on here.
        KDKTTICManager.getInstance().muteAllRemoteAudio(false);
    }

    @Override
    protected void onStop() {
        super.onStop();
        KDKTTICManager.getInstance().muteAllRemoteAudio(true);
    }

    private void showOrHideTargetView(int visible) {
        // Even a hide switches the view to START mode.
        String.format("%s %s", "showOrHideTargetView", "visible=" + visible);
        mTargetView.setCourseStatus(CourseTargetView.CourseStatus.START);
        mTargetView.setVisibility(visible);
    }

    private void showOrHideSummaryTargetView(int visible) {
        mTargetView.setCourseStatus(CourseTargetView.CourseStatus.SUMMARY);
        mTargetView.setVisibility(visible);
    }

    @Override
    public void onTICUserSigExpired() {
        if (mPromptView != null) {
            // An expired signature cannot be retried here; the only button closes the screen.
            mPromptView.show("数据加载失败，请退出重进", R.drawable.kdkt_zb_excepion_network_error, "确定", () -> {
                finish();
            });

        }
        if (mLoadingLayout != null) {
            mLoadingLayout.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void resizeDone(int viewWidth, int viewHeight) {
        // The root view takes the width and height reported by the resize.
        ViewGroup.LayoutParams lp = root.getLayoutParams();
        lp.width = viewWidth;
        lp.height = viewHeight;
        root.setLayoutParams(lp);
    }


    @Override
    public void onCloseRoom() {
        finish();
    }

    @Override
    public void onShowController() {

    }

    @Override
    public void onShowVideoAnimation() {

    }

    @Override
    public void updateTopicImageUrl(String url) {

    }

    @Override
    public void showVolume(int volume) {
        // Besides the base handling, the teacher's stream follows the new volume once the teacher
        // is known.
        super.showVolume(volume);
        if (!TextUtils.isEmpty(mTeacherId)) {
            KDKTTICManager.getInstance().setRemoteAudioVolume(mTeacherId, volume);
        }
    }

    @Override
    public void onGetPKInfoSuccess(List<DTPKClassInfo> pkClassInfos) {
        // More than one class means a PK exists; the button still waits for the live lesson to
        // begin.
        if (pkClassInfos != null && pkClassInfos.size() > 1) {
            mExistPk = true;
            showPKTag();
        }
    }

    @Override
    public void onShowPkResult(DTPKResult pkResult) {
        // Null results are ignored, so an earlier result is kept.
        if (pkResult != null) {
            mPkResult = pkResult;
        }
    }
}
