/*
 * Runs an AI practice screen that combines a web page loaded into a WebViewEx with an IjkVideoView
 * that plays explanation videos over that page. The page controls the session. Its actions arrive
 * through onJsAction, are re-posted to the main-looper handler and dispatched to video, camera,
 * correction, audio and reporting code. Native results go back to the page as named calls on the
 * AppInterface bridge. The player is driven by a small NORMAL/PLAYING/PAUSE state that every
 * player listener checks first. Playback position is saved to SharedPreferences every second and
 * restored once the video is prepared. show or startTrain loads the page, and release tears down
 * both the page and the player.
 */
package com.iflytek.elpmobile.pocketplayer.view.board.aipractise;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.bridge.AppInterface;
import com.iflytek.elpmobile.pocketplayer.constant.NetworkConstants;
import com.iflytek.elpmobile.pocketplayer.entity.LogModule;
import com.iflytek.elpmobile.pocketplayer.helper.CorrectHelper;
import com.iflytek.elpmobile.pocketplayer.interfaces.OnRecvAIPractiseListener;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KDKTIMManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.model.AIStudyStatus;
import com.iflytek.elpmobile.pocketplayer.model.AudioInfo;
import com.iflytek.elpmobile.pocketplayer.model.CorrectSubjectResponse;
import com.iflytek.elpmobile.pocketplayer.model.CorrectTopicList;
import com.iflytek.elpmobile.pocketplayer.model.CourseType;
import com.iflytek.elpmobile.pocketplayer.model.MathOcrResponse;
import com.iflytek.elpmobile.pocketplayer.model.RoomType;
import com.iflytek.elpmobile.pocketplayer.model.VideoInfo;
import com.iflytek.elpmobile.pocketplayer.presenter.ai.AIStudyInitInfo;
import com.iflytek.elpmobile.pocketplayer.record.OperateRecordUtils;
import com.iflytek.elpmobile.pocketplayer.util.DialogAspectJ;
import com.iflytek.elpmobile.pocketplayer.util.ExceptionAspectJ;
import com.iflytek.elpmobile.pocketplayer.util.KDKTCommonToast;
import com.iflytek.elpmobile.pocketplayer.util.OSUtils;
import com.iflytek.elpmobile.pocketplayer.util.Utils;
import com.iflytek.elpmobile.pocketplayer.util.ViewUtils;
import com.iflytek.elpmobile.pocketplayer.util.permission.KDKTPermission;
import com.iflytek.elpmobile.pocketplayer.util.permission.KDKTPermissionUtils;
import com.iflytek.elpmobile.pocketplayer.util.permission.OnRequestPermissionCallback;
import com.iflytek.elpmobile.pocketplayer.util.soundpool.HXSound;
import com.iflytek.elpmobile.pocketplayer.view.KDKTConfirmDialog;
import com.iflytek.elpmobile.pocketplayer.view.KDKTExceptionalPromptView;
import com.iflytek.elpmobile.pocketplayer.view.KDKTPlayControllerView;
import com.iflytek.elpmobile.pocketplayer.view.MySeekBar;
import com.iflytek.elpmobile.pocketplayer.view.WebViewEx;
import com.iflytek.elpmobile.pocketplayer.view.board.aipractise.takephoto.TakePhotoFragment;
import com.iflytek.elpmobile.pocketplayer.view.dialog.practise.KDKTAIPractiseGuideDialog;
import com.iflytek.elpmobile.pocketplayer.view.submitrank.KDKTAISubmitRankDialogFragment;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.json.JSONException;
import org.json.JSONObject;

import org.aspectj.runtime.reflect.Factory;

import tv.danmaku.ijk.media.example.widget.media.IjkVideoView;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Acts as the listener for clicks, correction results, page-load results, page actions and events
 * from KDKTIMManager. It registers itself with KDKTIMManager in initViews and unregisters when
 * detached from the window.
 */
public class KDKTAIPractiseView extends LinearLayout implements View.OnClickListener,
        CorrectHelper.OnCorrectHelperListener, WebViewEx.OnPageLoadProgress, AppInterface.OnAppInterfaceListener, OnRecvAIPractiseListener {

    /**
     * Preference flag for the practice guide. Reads default to true, so the guide keeps appearing
     * until the guide dialog's callback writes false.
     */
    public static final String KEY_FIRST_JOIN_AI_PRACTISE = "KEY_FIRST_JOIN_AI_PRACTISE";
    /**
     * Current playback speed. It is kept across videos because playVideo applies it again after
     * setting each new path.
     */
    private float mPlaySpeed = 1.0f;
    private FrameLayout mFraQuestionContainer;
    /**
     * Bridge to the page's script, taken from the web view's tag in addWebView. It stays null
     * until that succeeds, so every call into the page checks it first.
     */
    private AppInterface mAppInterface;
    private View mReloadView;
    private TextView mReloadBtn;
    private IjkVideoView mVideoPlayer;
    private ImageView mCloseVideoBtn;
    private KDKTExceptionalPromptView mPromptView;
    private WebViewEx mWebView;
    /**
     * Video currently or most recently played. playVideo sets it, and the end, skip, replay and
     * progress-key code read it.
     */
    private VideoInfo mVideoInfo;
    /**
     * Default preferences of the application context. They hold the guide flag, the practice-start
     * marker under KEY_AIPRACTISE and one saved playback position per video key.
     */
    private SharedPreferences mSharedPreferences;
    private FrameLayout mVideoLayout;
    private TextView mLoadingText;
    /**
     * Handled by mHandler. showPlaySpeedPrompt sends it 3 s after each speed change to hide the
     * speed label.
     */
    public static final int MSG_DISMISS_SPEED_PROMPT = 3;
    /**
     * Video length in milliseconds, read in videoPrepared. It stays 0 until the player reports the
     * prepared info code.
     */
    private long mDuration;
    private MySeekBar mVideoProgressBar;
    private KDKTPlayControllerView mPlayController;
    /**
     * Topic of the practice that the page last reported as started. release reports a pause for it
     * while it is non-empty, and the end report clears it.
     */
    String topicId;
    int isCorrect;
    /**
     * Sends fill-in-the-blank answers for correction and reports back through onCorrectSuccess or
     * onCorrectFailure.
     */
    private CorrectHelper mCorrectHelper;
    private View mLoadingLayout;
    private ImageView mLoadingImage;
    private Animation mRotateAnimation;
    /**
     * Timestamp taken just before each page load. loadSuccess and loadFail subtract it from the
     * current time to report how long the load took.
     */
    private long mStartLoadTime = 0;
    /**
     * Set only by the retry button of the network-error prompt. It makes load reports send "1"
     * instead of "0", and release resets it.
     */
    private boolean isRetry = false;
    /**
     * Nothing here sets this back to false, so loadSuccess reports a successful page load only the
     * first time on this view.
     */
    private boolean isLoadDone = false;
    /**
     * Initial settings delivered through onAIStudyInit. checkDrag reads its fast-forward switch.
     */
    private AIStudyInitInfo mInitInfo;
    private ViewGroup mTitleLayout;
    private TextView mTitleText;
    private TextView mSkipBtn;
    private KDKTConfirmDialog mConfirmDialog;
    private TextView mLoadingTitleText;
    private LinearLayout mPlayProgressPrompt;
    private TextView mTvSpeedPrompt;

    /**
     * Message ids. 0 is used only on mProgressHandler, while 1, 2 and the public 3 go to mHandler,
     * so each handler's removeCallbacksAndMessages clears only its own messages.
     */
    private final int MSG_UPDATE_PROGRESS = 0;
    private final int MSG_DISMISS_TITLE = 1;
    private final int MSG_PLAY_VIDEO_END = 2;
    /**
     * Preference key scoped to the current user and room. It is rebuilt in initViews, so each new
     * view uses the ids present when it was created.
     */
    public static String KEY_AIPRACTISE;

    /**
     * Set when initPlayProgress seeks to a saved position. stopAnim consumes it once to show the
     * resume prompt.
     */
    private boolean isAutoSeekProgress = false;
    private static JoinPoint.StaticPart showGuideJoinPoint;

    static {
        // Join-point parts must exist before any catch block reports through them. The player's
        // native libraries are loaded once per process before any IjkVideoView is used.
        initJoinPoints();
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        KEY_AIPRACTISE = "KEY_AIPRACTISE" + KDKTManager.getInstance().userId + KDKTManager.getInstance().roomId;
    }

    /**
     * Bound to the main looper. It hides the speed label, fades out the title bar and sends the
     * delayed play_video_end after a close or skip. It also runs the loading-check runnables and
     * all page actions.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_DISMISS_SPEED_PROMPT) {
                if (mTvSpeedPrompt != null) {
                    mTvSpeedPrompt.setVisibility(GONE);
                }
            } else if (msg.what == MSG_DISMISS_TITLE) {
                setTransition(mTitleLayout, GONE, R.anim.kdkt_video_title_out);
            } else if (msg.what == MSG_PLAY_VIDEO_END) {
                if (mAppInterface != null) {
                    // Runs 2 s after a close or skip. It reads the video type from the mVideoInfo
                    // that was in place when the message runs.
                    mAppInterface.callJsMethod("play_video_end", mVideoInfo.videoType);
                }
            }
        }
    };
    /**
     * Created with no looper argument, so it is bound to the thread that builds the view. It only
     * drives the once-per-second seek-bar refresh.
     */
    @SuppressLint("HandlerLeak")
    private final Handler mProgressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_UPDATE_PROGRESS) {
                updateSeekBar();
            }
        }
    };

    /**
     * Turns the player position into a percentage for the seek bar and reschedules itself every
     * 1000 ms. It also saves the position for later resume. For example, position 30000 with
     * duration 120000 gives 25. A computed 0 is shown as 1.
     */
    private void updateSeekBar() {
        if (mVideoPlayer != null) {
            long currentPosition = mVideoPlayer.getCurrentPosition();
            int progress = (int) ((Double.valueOf(currentPosition) / Double.valueOf(mDuration)) * 100);
            if (mVideoProgressBar != null && mProgressHandler != null) {
                // While the user drags the controller horizontally, the bar is left alone so the
                // thumb does not jump back under their finger.
                if (mPlayController != null && !mPlayController.isHorizontalScrolling()) {
                    mVideoProgressBar.setProgress(progress > 0 ? progress : 1);
                }
                // Re-posting here keeps the refresh loop running. Only removeCallbacksAndMessages
                // on this handler stops it, which playVideoEnd, releaseIjkPlayer and
                // releaseWebview do.
                mProgressHandler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, 1000);
            }

            if (mSharedPreferences != null) {
                // The saved position is capped at 10 s before the end. For example, with duration
                // 120000 and position 115000 it stores 110000, so a resumed video never starts in
                // its last 10 seconds.
                mSharedPreferences.edit().putLong(getVideoProgressKey(), Math.min(mDuration - 10000, currentPosition)).apply();
            }
        }
    }

    /**
     * Player errors counted for the current video. playVideo resets it, and from the second error
     * on the skip button is shown.
     */
    private int mFailCount = 0;
    private final long VIDEO_LOADING_TIME = 2000;  //最短的首次加载时间，小于此时间继续转圈
    /**
     * False after show and true once the page reports close_ailoading. startTrain uses it to
     * decide between loading the page and telling the page to start.
     */
    boolean isInit = false;
    /**
     * Guards addWebView so only one web view is added. releaseWebview clears it so a later call
     * can create a new one.
     */
    private boolean isAddWebView = false;
    /**
     * True while the default page from showOrDismissDefaultView is up. While true,
     * onInterceptTouchEvent takes every touch.
     */
    boolean isShowDefault = false;
    /**
     * Set only by the rendering-start path of the info listener. playVideo clears it again for
     * each new video.
     */
    boolean isVideoReady = false;
    /**
     * Holds the start time of the video load, and is then overwritten with the elapsed load time
     * once rendering starts. dismissLoading compares it with VIDEO_LOADING_TIME.
     */
    long videoLoadindTime = 0;

    /**
     * One static part per catch block or dialog call. It is passed with the caught exception or
     * dialog to ExceptionAspectJ or DialogAspectJ.
     */
    private static JoinPoint.StaticPart showVideoPopJoinPoint;
    private static JoinPoint.StaticPart loadDefaultUrlJoinPoint;
    private static JoinPoint.StaticPart addWebViewJoinPoint;
    private static JoinPoint.StaticPart answerQuestionJoinPoint;
    private static JoinPoint.StaticPart notifyJsVideoJoinPoint;
    private static JoinPoint.StaticPart takePhotoJoinPoint;
    private static JoinPoint.StaticPart answerSuccessJoinPoint;
    private static JoinPoint.StaticPart practiseTimeJoinPoint;
    private static JoinPoint.StaticPart progressLoadingJoinPoint;
    private static JoinPoint.StaticPart takePhotoDoneJoinPoint;
    private static JoinPoint.StaticPart releaseWebviewJoinPoint;
    private static JoinPoint.StaticPart correctFailureJoinPoint;
    private static JoinPoint.StaticPart correctSuccessJoinPoint;
    private static JoinPoint.StaticPart mathCorrectJoinPoint;
    private static JoinPoint.StaticPart playVideoJoinPoint;
    private static JoinPoint.StaticPart permissionDialogShowJoinPoint;

    /**
     * Every constructor calls initViews, which must run before any other member because all view
     * fields are looked up there.
     */
    public KDKTAIPractiseView(Context context) {
        super(context);
        initViews();
    }

    public KDKTAIPractiseView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public KDKTAIPractiseView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Builds the static descriptions passed to ExceptionAspectJ and DialogAspectJ. Most describe a
     * catch clause for Exception or JSONException in this class. Two describe the show calls of
     * the guide dialog and the confirm dialog.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("KDKTAIPractiseView.java", KDKTAIPractiseView.class);
        showGuideJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("1", "show", "com.iflytek.elpmobile.pocketplayer.view.dialog.practise.KDKTAIPractiseGuideDialog", "", "", "", "void"), 139);
        loadDefaultUrlJoinPoint = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.pocketplayer.view.board.aipractise.KDKTAIPractiseView", "java.lang.Exception", "e"), 440);
        correctFailureJoinPoint = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.pocketplayer.view.board.aipractise.KDKTAIPractiseView", "java.lang.Exception", "e"), 1313);
        playVideoJoinPoint = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.pocketplayer.view.board.aipractise.KDKTAIPractiseView", "java.lang.Exception", "e"), 534);
        showVideoPopJoinPoint = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.pocketplayer.view.board.aipractise.KDKTAIPractiseView", "java.lang.Exception", "e"), 542);
        answerSuccessJoinPoint = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.pocketplayer.view.board.aipractise.KDKTAIPractiseView", "java.lang.Exception", "e"), 574);
        practiseTimeJoinPoint = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.pocketplayer.view.board.aipractise.KDKTAIPractiseView", "java.lang.Exception", "e"), 595);
        progressLoadingJoinPoint = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.pocketplayer.view.board.aipractise.KDKTAIPractiseView", "java.lang.Exception", "e"), 614);
        mathCorrectJoinPoint = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.pocketplayer.view.board.aipractise.KDKTAIPractiseView", "java.lang.Exception", "e"), 635);
        addWebViewJoinPoint = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.pocketplayer.view.board.aipractise.KDKTAIPractiseView", "java.lang.Exception", "e"), 480);
        answerQuestionJoinPoint = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.pocketplayer.view.board.aipractise.KDKTAIPractiseView", "java.lang.Exception", "e"), 509);
        notifyJsVideoJoinPoint = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.pocketplayer.view.board.aipractise.KDKTAIPractiseView", "org.json.JSONException", "e"), 662);
        takePhotoJoinPoint = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.pocketplayer.view.board.aipractise.KDKTAIPractiseView", "java.lang.Exception", "e"), 678);
        permissionDialogShowJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("1", "show", "com.iflytek.elpmobile.pocketplayer.view.KDKTConfirmDialog", "", "", "", "void"), 725);
        releaseWebviewJoinPoint = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.pocketplayer.view.board.aipractise.KDKTAIPractiseView", "java.lang.Exception", "e"), 999);
        takePhotoDoneJoinPoint = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.pocketplayer.view.board.aipractise.KDKTAIPractiseView", "org.json.JSONException", "e"), 1136);
        correctSuccessJoinPoint = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.pocketplayer.view.board.aipractise.KDKTAIPractiseView", "java.lang.Exception", "e"), 1302);
    }

    /**
     * Inflates the layout into this view and looks up every child used later. It wires the click
     * and controller listeners, builds the loading spinner animation, opens the preferences and
     * registers with KDKTIMManager.
     */
    private void initViews() {
        // Rebuilt here as well as in the static block, so the key picks up the user and room ids
        // present when this view is constructed.
        KEY_AIPRACTISE = "KEY_AIPRACTISE" + KDKTManager.getInstance().userId + KDKTManager.getInstance().roomId;
        View root = LayoutInflater.from(getContext()).inflate(R.layout.kdkt_zb_dialog_ai_practise, this, true);
        mReloadView = findViewById(R.id.reload_view);
        mReloadBtn = (TextView) findViewById(R.id.btn_reload);
        mReloadBtn.setOnClickListener(this);
        mPromptView = root.findViewById(R.id.ai_prompt_view);
        mFraQuestionContainer = root.findViewById(R.id.fl_answer_container);
        mVideoPlayer = findViewById(R.id.video_player);
        mLoadingText = (TextView) findViewById(R.id.ai_loading_text);
        mLoadingImage = root.findViewById(R.id.ai_loading_image);
        mVideoLayout = findViewById(R.id.video_layout);
        mVideoLayout.setOnClickListener(this);
        mCloseVideoBtn = findViewById(R.id.iv_ai_video_close);
        mCloseVideoBtn.setOnClickListener(this);
        mCloseVideoBtn.setVisibility(GONE);
        mCorrectHelper = new CorrectHelper();
        mCorrectHelper.setOnCorrectHelperListener(this);
        mPlayController = findViewById(R.id.ai_video_play_controller);
        // A tap on the controller opens the settings pop. A seek is only recorded, and only when a
        // video has been set.
        mPlayController.setVideoPlayer(mVideoPlayer).setOnPlayControllerListener(new KDKTPlayControllerView.OnPlayControllerListener() {
            @Override
            public void onClick() {
                showSettings();
            }

            @Override
            public void onSeek(int progress) {
                if (mVideoInfo != null) {
                    OperateRecordUtils.aiPlaySeek(mVideoInfo.topicId, mVideoInfo.knowledgeId, mVideoInfo.videoType);
                }
            }
        });
        // The seek bar belongs to the controller. updateSeekBar and the error and reload paths
        // read and write it through this field.
        mVideoProgressBar = mPlayController.progressBar;
        mLoadingLayout = root.findViewById(R.id.ai_loading_layout);
        // Two full turns (0 to 720 degrees) around the image centre every 1200 ms, repeated
        // forever at a constant rate until clearAnimation is called.
        mRotateAnimation = new RotateAnimation(0, 720, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mRotateAnimation.setFillAfter(true);
        mRotateAnimation.setInterpolator(new LinearInterpolator());
        mRotateAnimation.setDuration(1200);
        mRotateAnimation.setRepeatCount(Animation.INFINITE);
        mRotateAnimation.setRepeatMode(Animation.RESTART);
        mTitleLayout = findViewById(R.id.title_layout);
        mTitleText = findViewById(R.id.video_title);
        mSkipBtn = findViewById(R.id.btn_skip);
        mLoadingTitleText = findViewById(R.id.ai_title_text);
        mSkipBtn.setOnClickListener(this);
        mPlayProgressPrompt = findViewById(R.id.ll_play_progress_prompt);
        mTvSpeedPrompt = findViewById(R.id.tv_speed_prompt);
        mTvSpeedPrompt.setVisibility(GONE);
        findViewById(R.id.iv_close_prompt).setOnClickListener(this);
        findViewById(R.id.tv_replay).setOnClickListener(this);
        ViewUtils.setViewBackground(getContext(), mLoadingLayout, R.drawable.kdkt_zb_ai_loading_web);
        // A tap anywhere on this view that no child consumes opens the settings pop.
        setOnClickListener(v -> showSettings());
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext().getApplicationContext());
        // The matching deleteObserver is in onDetachedFromWindow. Registration happens only here,
        // at construction.
        KDKTIMManager.getInstance().addObserver(this);
    }

    /**
     * Returns false when preferences are missing. Otherwise it returns the stored flag, which
     * defaults to true.
     */
    public boolean isFirst() {
        return mSharedPreferences != null && mSharedPreferences.getBoolean(KEY_FIRST_JOIN_AI_PRACTISE, true);
    }

    /**
     * Shows the guide only on first use and only while the hosting activity is not finishing. The
     * dialog's callback writes the flag with commit, so it is stored before the callback returns.
     */
    public void showAIPractiseGuide() {
        if (isFirst() && getContext() instanceof Activity && !((Activity) getContext()).isFinishing()) {
            KDKTAIPractiseGuideDialog dialog = KDKTAIPractiseGuideDialog.newInstance(getContext(), aBoolean -> {
                if (mSharedPreferences != null) {
                    mSharedPreferences.edit().putBoolean(KEY_FIRST_JOIN_AI_PRACTISE, false).commit();
                }
            });

            // The finally block reports the show to DialogAspectJ even when show throws.
            JoinPoint joinPoint = Factory.makeJP(showGuideJoinPoint, this, dialog);
            try {
                dialog.show();
            } finally {
                DialogAspectJ.aspectOf().onShowDialog(joinPoint);
            }
        }
    }

    /**
     * Resets isInit so the page's close_ailoading is handled again, and sizes the video area to
     * 4:3. The page is loaded only when the study status is already DOING. Otherwise only the
     * loading state is shown, and startTrain loads the page later.
     */
    @Override
    public void show() {
        isInit = false;
        resetVideoLayout();
        setVisibility(VISIBLE);
        OperateRecordUtils.aiEnter();
        if (KDKTManager.getInstance().mAIStudyStatus == AIStudyStatus.DOING) {
            initData();
        } else {
            showLoading(false);
        }
    }

    /**
     * Sets the shared study status to DOING first, because show only loads the page when the
     * status is DOING. If the page has already reported in, the page is only told ai_study_start.
     */
    @Override
    public void startTrain() {
        KDKTManager.getInstance().mAIStudyStatus = AIStudyStatus.DOING;
        if (!isInit) {
            show();
        } else {
            if (mAppInterface != null) {
                mAppInterface.callJsMethod("ai_study_start", "");
            }
        }
    }

    /**
     * The load timestamp is taken after the web view exists and just before the URL is loaded, so
     * the reported duration covers only the page load.
     */
    private void initData() {
        showLoading(false);
        addWebView();
        mStartLoadTime = System.currentTimeMillis();
        answerQuestion();
    }

    /**
     * Adds at most one web view, kept invisible until dismissLoading(false) shows it. If creation
     * fails, the flag stays false, so the next call tries again.
     */
    private void addWebView() {
        if (isAddWebView) {
            return;
        }
        try {
            mWebView = Utils.newWebView(getContext());
            mWebView.setOnPageLoadProgressListener(this);
            mWebView.setVisibility(INVISIBLE);
            mAppInterface = (AppInterface) mWebView.getTag(R.id.kdkt_sdk_app_interface);
            mAppInterface.setOnAppInterfaceListener(this);
            mFraQuestionContainer.addView(mWebView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            isAddWebView = true;
        } catch (Exception ex) {
            JoinPoint joinPoint = Factory.makeJP(addWebViewJoinPoint, this, null, ex);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            ex.printStackTrace();
        }
    }

    /**
     * Builds the practice page URL by appending the query parameters to URL_AI_PRACTISE. Only the
     * token and the nick name are URI-encoded. startPractice is the stored marker, 0 until the
     * page's start_ai_train stores 1. aiStudyStatus carries the type field of the current status,
     * and scene is always 0.
     */
    private void answerQuestion() {
        long startPractice = mSharedPreferences.getLong(KEY_AIPRACTISE, 0);
        StringBuilder prarmBuilder = new StringBuilder(NetworkConstants.URL_AI_PRACTISE);
        String currentPackage = OperateRecordUtils.getCurrentPackage();
        prarmBuilder.append("userId").append("=").append(KDKTManager.getInstance().userId)
                .append("&").append("roomId").append("=").append(KDKTManager.getInstance().roomId)
                .append("&").append("channel").append("=").append(currentPackage)
                .append("&").append("classCode").append("=").append(KDKTManager.getInstance().mClassInfo != null ? KDKTManager.getInstance().mClassInfo.classCode : "")
                .append("&").append("lessonId").append("=").append(KDKTManager.getInstance().lessonId)
                .append("&").append("courseId").append("=").append(KDKTManager.getInstance().courseId)
                .append("&").append("role").append("=").append("STUDENT")
                .append("&").append("token").append("=").append(Uri.encode(KDKTManager.getInstance().mToken))
                .append("&").append("t").append("=").append(KDKTManager.getInstance().t)
                .append("&").append("nickName").append("=").append(Uri.encode(KDKTManager.getInstance().userName))
                .append("&").append("startPractice").append("=").append(startPractice)
                .append("&").append("aiStudyStatus").append("=").append(KDKTManager.getInstance().mAIStudyStatus.type)
                .append("&").append("scene").append("=").append(0);
        try {
            // The URL, with the version appended by AppInterface, is passed to the web view's
            // loadUrl by method name through Utils.invokeMethodAll. Any exception is reported and
            // printed instead of thrown.
            Utils.invokeMethodAll(mWebView, "loadUrl", AppInterface.appendVersion(prarmBuilder.toString()));
        } catch (Exception ex) {
            JoinPoint joinPoint = Factory.makeJP(answerQuestionJoinPoint, this, null, ex);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            ex.printStackTrace();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Stops manager events from reaching this view. Because registration is done only in
     * initViews, a view attached again after this gets no further manager events.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        KDKTIMManager.getInstance().deleteObserver(this);
    }

    /**
     * Ignores a null video or one without a URL. Otherwise it records the start, shows the loading
     * card for the video and installs the player listeners before setting the path, so no early
     * player event is missed. It also starts a 2 s minimum-loading check.
     */
    @Override
    public void playVideo(VideoInfo video) {
        if (video == null || TextUtils.isEmpty(video.url)) {
            return;
        }
        // Dragging must be allowed or blocked before playback starts, according to replay or
        // fast-forward.
        checkDrag(video);
        // Subjective videos, with type "1", also make the manager show its feedback view.
        // playVideoEnd hides it again.
        if (isSubjective(video)) {
            KDKTIMManager.getInstance().showOrDismissFeedBack(video, true);
        }
        OperateRecordUtils.aiVideoStart(video.topicId, video.knowledgeId, video.videoType, video.isWrongVideo == 1);
        mVideoInfo = video;
        videoLoadindTime = System.currentTimeMillis();
        // After VIDEO_LOADING_TIME (2000 ms), the loading card closes only if rendering has
        // already started. A video that rendered early is paused until then, which keeps the
        // spinner up for at least 2 s.
        if (mHandler != null) {
            mHandler.postDelayed(() -> {
                if (isVideoReady) {
                    dismissLoading(true);
                }
            }, VIDEO_LOADING_TIME);
        }
        // Cleared after posting the check above. The check reads the flag when it runs, not now.
        isVideoReady = false;
        mFailCount = 0;
        mSkipBtn.setVisibility(GONE);
        // Status PLAYING is what every listener below checks. Events that arrive after the video
        // ended or was released are ignored.
        mVideoStatus = VIDEO_PLAYING;
        if (mLoadingTitleText != null && mLoadingText != null) {
            // Wrong-answer videos get their own title, text and background. Other videos show the
            // video title.
            if (isWrongVideo(video)) {
                mLoadingTitleText.setText(R.string.kdkt_zb_ai_wrong_title);
                mLoadingText.setText(getContext().getString(R.string.kdkt_zb_right_video_alert));
                ViewUtils.setViewBackground(getContext(), mLoadingLayout, R.drawable.kdkt_zb_ai_loading_wrong);
            } else {
                mLoadingTitleText.setText(video.title);
                ViewUtils.setViewBackground(getContext(), mLoadingLayout, R.drawable.kdkt_zb_ai_loading_right);
                mLoadingText.setText(R.string.kdkt_zb_video_jt);
            }
        }

        showLoading(true);
        // Wrong-answer videos slide in along y, others along x. Because this targets the loading
        // layout, setTransition also hides the web view and starts the spinner when the animation
        // ends.
        setTransition(mLoadingLayout, VISIBLE, video.isWrongVideo == 1 ? R.anim.kdkt_video_y_in : R.anim.kdkt_video_x_in);
        // Wrong-answer subjective videos pass the user's score to the page as soon as playback
        // starts.
        if (isWrongVideo(video) && isSubjective(video)) {
            takePhotoDone(video.userScore);
        }
        if (!TextUtils.isEmpty(video.title)) {
            mTitleText.setText(video.title);
        }
        // The close button is offered only when the video says it may be skipped.
        mCloseVideoBtn.setVisibility(video.canJumpLook ? VISIBLE : GONE);
        if (mVideoLayout != null) {
            // Kept INVISIBLE rather than GONE until stopAnim(true) reveals it, once loading is
            // done.
            mVideoLayout.setVisibility(INVISIBLE);
        }

        if (mVideoPlayer == null) {
            return;
        }

        // Info code 3 schedules the rendering-start handling after 300 ms, and info code 10007
        // reads the duration and starts playback. Example: rendering at 800 ms gives an elapsed
        // time of about 1100, which is below 2000, so dismissLoading pauses. At 2000 ms the
        // earlier check sees isVideoReady and resumes. If rendering arrives after 2000 ms, the
        // elapsed time already passes the check and playback is revealed at once.
        mVideoPlayer.setOnInfoListener((iMediaPlayer, what, extra) -> {
            switch (what) {
                case 3:
                    if (mHandler != null) {
                        mHandler.postDelayed(() -> {
                                    if (mVideoStatus == VIDEO_PLAYING) {
                                        // Computed before dismissLoading, which compares this
                                        // elapsed time with 2000. isVideoReady is set only
                                        // afterwards, so the comparison decides this first call.
                                        videoLoadindTime = System.currentTimeMillis() - videoLoadindTime;
                                        dismissLoading(true);
                                        isVideoReady = true;
                                    }
                                },
                                300);
                    }
                    break;
                // Ignored unless the video is still PLAYING, so an old player's event does not
                // restart playback after the video ended.
                case 10007:
                    if (mVideoStatus == VIDEO_PLAYING) {
                        videoPrepared(iMediaPlayer);
                    }
                    break;
            }
            return false;
        });

        // Natural completion ends the video and notifies the page.
        mVideoPlayer.setOnCompletionListener(iMediaPlayer -> {
            if (mVideoStatus == VIDEO_PLAYING) {
                playVideoEnd(true);
            }
        });
        // An error at 95 % or later counts as the video's end. An earlier error counts as a
        // failure: the reload view is shown, the skip button appears from the second failure, and
        // playback is paused so the reload button can resume at the bar's position.
        mVideoPlayer.setOnErrorListener((iMediaPlayer, i, i1) -> {
            if (mVideoPlayer != null && mVideoProgressBar != null && mVideoStatus == VIDEO_PLAYING) {
                if (mVideoProgressBar.getProgress() >= 95) {
                    playVideoEnd(true);
                } else {
                    mFailCount++;
                    if (mFailCount > 1) {
                        mSkipBtn.setVisibility(VISIBLE);
                    }
                    if (mReloadView != null) {
                        mReloadView.setVisibility(VISIBLE);
                    }
                    mVideoPlayer.setCurrentState(4);
                    onStop();
                }
            }
            return false;
        });

        // The speed is applied after the path so it reaches the player for the new source.
        mVideoPlayer.setVideoPath(video.url);
        mVideoPlayer.setSpeed(mPlaySpeed);
    }

    /**
     * Shared ending for completion, errors near the end, skip, close and the skip button. It hides
     * feedback, slides the video out (which brings the web view back), stops the progress loop and
     * tells the page. It records end and progress before stopping the player, because the position
     * is read from the player.
     */
    private void playVideoEnd(boolean isExecJs) {
        KDKTIMManager.getInstance().showOrDismissFeedBack(null, false);
        mVideoStatus = VIDEO_NORMAL;
        if (mVideoLayout != null) {
            setTransition(mVideoLayout, GONE, R.anim.kdkt_video_x_out);
        }

        if (mProgressHandler != null) {
            mProgressHandler.removeCallbacksAndMessages(null);
        }

        // With isExecJs false (close and skip button), the page is not told here. onClick sends
        // pass_video_play and schedules play_video_end 2 s later instead. A replayed video reports
        // isPlay 1 through notifyJsVideo instead of play_video_end.
        if (mAppInterface != null && isExecJs) {
            if (mVideoInfo.isRePlay) {
                notifyJsVideo(true);
            } else {
                mAppInterface.callJsMethod("play_video_end", mVideoInfo.videoType);
            }
        }

        if (mVideoPlayer != null) {
            if (mVideoInfo != null) {
                OperateRecordUtils.aiVideoEnd(mVideoInfo.topicId, mVideoInfo.knowledgeId, mVideoInfo.videoType, mVideoInfo.isWrongVideo == 1);
                // The position is reported in whole seconds. For example, 95500 ms becomes 95.
                OperateRecordUtils.aiPlayProgress(mVideoInfo.topicId, mVideoInfo.knowledgeId, mVideoInfo.videoType, (int) (mVideoPlayer.getCurrentPosition() / 1000));
            }
            mVideoPlayer.setVideoPath("");
            mVideoPlayer.stopBackgroundPlay();
            mVideoPlayer.stopPlayback();
        }
        showPlayProgressPrompt(false);
    }

    /**
     * Status values NORMAL 0, PLAYING 1 and PAUSE 2. Only onStop sets PAUSE, and only onReLoad and
     * onResume leave it.
     */
    private int VIDEO_NORMAL = 0;
    private int VIDEO_PLAYING = VIDEO_NORMAL + 1;
    private int VIDEO_PAUSE = VIDEO_PLAYING + 1;
    private int mVideoStatus = VIDEO_NORMAL;

    /**
     * Pauses only a video that is PLAYING and actually playing. Otherwise the status stays as it
     * was.
     */
    @Override
    public void onStop() {
        if (mVideoPlayer != null && mVideoStatus == VIDEO_PLAYING && mVideoPlayer.isPlaying()) {
            mVideoPlayer.pause();
            mVideoStatus = VIDEO_PAUSE;
        }
    }

    /**
     * Used by the reload button after an error. It restarts the progress loop and seeks to the
     * bar's percentage of the duration before starting. For example, bar 40 with duration 120000
     * seeks to 48000. It does nothing unless the status is PAUSE.
     */
    public void onReLoad() {
        if (mVideoPlayer != null && mVideoStatus == VIDEO_PAUSE) {
            if (mProgressHandler != null) {
                mProgressHandler.removeCallbacksAndMessages(null);
                mProgressHandler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, 1000);
            }
            mVideoPlayer.seekTo(mVideoProgressBar.getProgress() * (int) mDuration / 100);
            if (mVideoPlayer != null && !mVideoPlayer.isPlaying()) {
                mVideoPlayer.start();
            }
            mVideoStatus = VIDEO_PLAYING;
        }
    }

    /**
     * Resumes only from PAUSE. stopAnim(true) calls this to start a video that was held paused
     * while loading.
     */
    @Override
    public void onResume() {
        if (mVideoPlayer != null && mVideoStatus == VIDEO_PAUSE) {
            if (mProgressHandler != null) {
                mProgressHandler.removeCallbacksAndMessages(null);
                mProgressHandler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, 1000);
            }
            mVideoPlayer.start();
            mVideoStatus = VIDEO_PLAYING;
        }
    }

    /**
     * 只有重播或允许快进时才能拖动进度
     */
    private void checkDrag(VideoInfo video) {
        if (mPlayController == null) {
            return;
        }
        mPlayController.setHorizontalScrollEnable(video.isRePlay || mInitInfo.videoFastForwardEnable());
    }

    /**
     * 检查相机权限后打开拍照页
     */
    private void chekCameraPermission(VideoInfo video) {
        KDKTPermissionUtils.with((Activity) getContext())
                .permission(KDKTPermission.Group.CAMERA)
                .request(new OnRequestPermissionCallback("请开启摄像头权限，以正常使用拍照答题功能") {
                    @Override
                    public void hasPermission(List<String> permisssionList, boolean isAll) {
                        if (KDKTAIPractiseView.this.getContext() instanceof FragmentActivity) {
                            if (video == null) {
                                TakePhotoFragment.show(((FragmentActivity) KDKTAIPractiseView.this.getContext()).getSupportFragmentManager());
                            } else {
                                TakePhotoFragment.show(((FragmentActivity) KDKTAIPractiseView.this.getContext()).getSupportFragmentManager(), video);
                            }
                        }
                    }

                    @Override
                    public void noPermission(List<String> permisssionList, boolean isAll) {
                        showPermissionDialog("请在设置-应用-示例学堂-权限中开启摄像头权限，以正常使用拍照答题功能");
                    }
                });
    }

    /**
     * Either button restarts the manager's AI countdown. Confirm also dismisses the dialog and
     * opens this app's detailed settings. The dialog is kept in mConfirmDialog.
     */
    private void showPermissionDialog(String content) {
        KDKTConfirmDialog dialog = new KDKTConfirmDialog(getContext()).setConfirmOnclick(new KDKTConfirmDialog.KDKTConfirmOnclick() {
            // Each listener instance builds its own description of the dismiss call, used to
            // report the dismiss to DialogAspectJ.
            private final JoinPoint.StaticPart dismissJoinPoint = createDismissJoinPoint();

            private JoinPoint.StaticPart createDismissJoinPoint() {
                Factory factory = new Factory("KDKTAIPractiseView.java", getClass());
                return factory.makeSJP("method-call", factory.makeMethodSig("1", "dismiss", "com.iflytek.elpmobile.pocketplayer.view.KDKTConfirmDialog", "", "", "", "void"), 715);
            }

            @Override
            public void onConfirm(KDKTConfirmDialog dialog) {
                JoinPoint joinPoint = Factory.makeJP(dismissJoinPoint, this, dialog);
                try {
                    dialog.dismiss();
                } finally {
                    DialogAspectJ.aspectOf().onDismissDialog(joinPoint);
                }
                KDKTIMManager.getInstance().startAICountdown();
                KDKTPermissionUtils.gotoDetailSettings(getContext());
            }

            @Override
            public void onCancel(KDKTConfirmDialog dialog) {
                KDKTIMManager.getInstance().startAICountdown();
            }
        }).setCancle("取消").setConfirm("去开启").setTitle(content);
        mConfirmDialog = dialog;
        JoinPoint joinPoint = Factory.makeJP(permissionDialogShowJoinPoint, this, mConfirmDialog);
        try {
            dialog.show();
        } finally {
            DialogAspectJ.aspectOf().onShowDialog(joinPoint);
        }
    }

    /**
     * 带动画地切换view的可见性
     */
    private void setTransition(View view, final int visibility, int id) {
        if (view == null) {
            return;
        }

        // The animation is loaded with the application context. The target visibility is applied
        // only when the animation ends, so the view keeps its old visibility while it animates.
        Context wrapper = getContext().getApplicationContext();
        Animation animation = AnimationUtils.loadAnimation(wrapper, id);
        view.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Hiding the video layout starts the web view's slide-in at the same moment, so
                // the page reappears while the video leaves.
                if (view == mVideoLayout && visibility == GONE) {
                    setTransition(mWebView, VISIBLE, R.anim.kdkt_video_x_in);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Showing the loading layout also hides a visible web view and starts the loading
                // animation, which makes sure the page is covered while a video loads.
                if (view == mLoadingLayout && VISIBLE == visibility) {
                    view.setVisibility(VISIBLE);
                    if (mWebView != null && mWebView.getVisibility() == VISIBLE) {
                        mWebView.setVisibility(GONE);
                    }
                    startAnim();
                } else {
                    view.setVisibility(visibility);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    public void skipVideo() {
        if (mVideoPlayer != null) {
            long currentPosition = mVideoPlayer.getCurrentPosition();
            OperateRecordUtils.aiRecordSkip(mVideoInfo.topicId, currentPosition + "");
        }
        playVideoEnd(true);
    }

    private void closeLiveRoom() {
        KDKTIMManager.getInstance().sendCloseRoomEvent();
    }

    /**
     * Like playVideoEnd, but without page calls or records, and it also releases the player and
     * ends native profiling, which pairs with the profiling started in the static block.
     */
    private void releaseIjkPlayer() {
        mVideoStatus = VIDEO_NORMAL;
        if (mVideoLayout != null) {
            setTransition(mVideoLayout, GONE, R.anim.kdkt_video_x_out);
        }

        if (mProgressHandler != null) {
            mProgressHandler.removeCallbacksAndMessages(null);
        }

        if (mVideoPlayer != null) {
            mVideoPlayer.setVideoPath("");
            mVideoPlayer.stopBackgroundPlay();
            mVideoPlayer.stopPlayback();
            mVideoPlayer.release(true);
            IjkMediaPlayer.native_profileEnd();
        }
    }

    @Override
    public void release() {
        if (mLoadingTitleText != null) {
            mLoadingTitleText.setVisibility(GONE);
        }
        if (mLoadingText != null) {
            mLoadingText.setText("AI学加载中");
        }
        if (mLoadingLayout != null) {
            ViewUtils.setViewBackground(getContext(), mLoadingLayout, R.drawable.kdkt_zb_ai_loading_web);
        }

        if (mVideoLayout != null && mVideoLayout.getVisibility() == VISIBLE && mVideoInfo != null) {
            OperateRecordUtils.aiVideoPause(mVideoInfo.topicId, mVideoInfo.knowledgeId,
                    mVideoInfo.videoType, mVideoInfo.isWrongVideo == 1);
        }

        if (!TextUtils.isEmpty(topicId)) {
            OperateRecordUtils.aiPractisePause(topicId, isCorrect);
        }

        mStartLoadTime = 0;
        isRetry = false;
        releaseWebview();
        releaseIjkPlayer();
    }

    /**
     * Reports a successful page load, with status "0", once per view. isRetry tells whether the
     * load came from the retry button.
     */
    @Override
    public void loadSuccess() {
        if (mWebView != null && !isLoadDone) {
            OperateRecordUtils.loadH5AIAction(isRetry ? "1" : "0", "0", mWebView.getUrl(), System.currentTimeMillis() - mStartLoadTime);
        }
        isLoadDone = true;
    }

    /**
     * Reports the failure with status "1", hides the question container and shows a network-error
     * prompt. Its button restarts the timer, marks the next report as a retry and loads the URL
     * again into the existing web view. The container is shown again only by showAIView.
     */
    @Override
    public void loadFail() {
        if (mWebView != null) {
            OperateRecordUtils.loadH5AIAction(isRetry ? "1" : "0", "1", mWebView.getUrl(), System.currentTimeMillis() - mStartLoadTime);
        }

        dismissLoading(false);
        if (mFraQuestionContainer != null) {
            mFraQuestionContainer.setVisibility(GONE);
        }
        if (mPromptView != null) {
            mPromptView.show("网络异常，请重试", R.drawable.kdkt_zb_excepion_network_error,
                    "确定", () -> {
                        mStartLoadTime = System.currentTimeMillis();
                        isRetry = true;
                        mPromptView.dismiss();
                        showLoading(false);
                        answerQuestion();
                    });
        }
    }

    /**
     * 显示AI加载view
     */
    private void showLoading(boolean isVideoLoading) {
        if (!isVideoLoading) {
            startAnim();
        }
        if (mLoadingLayout != null && KDKTManager.getInstance().mCourseSection.courseType != CourseType.AI) {
            mLoadingLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * Page path: makes the web view visible, then stops the loading animation unless the loading
     * layout is not on screen. Video path: stops it only once rendering has started or loading
     * took at least VIDEO_LOADING_TIME; otherwise it pauses the video so the minimum loading time
     * holds.
     */
    private void dismissLoading(boolean isVideoLoading) {
        if (!isVideoLoading) {
            if (mWebView != null && mWebView.getVisibility() != VISIBLE) {
                mWebView.setVisibility(VISIBLE);
            }
            if (mLoadingLayout != null && !mLoadingLayout.isShown()) {
                return;
            }
            stopAnim(isVideoLoading);
        } else {
            if (isVideoReady || videoLoadindTime >= VIDEO_LOADING_TIME) {
                stopAnim(isVideoLoading);
            } else {
                onStop();
            }
        }
    }

    /**
     * For the AI course type it shows a progress prompt instead of the spinner, if none is
     * showing. The prompt runs 1000 ms and repeats while the status is DOING, and runs 5000 ms
     * without repeating otherwise. For other course types it restarts the rotation from the
     * beginning.
     */
    private void startAnim() {
        if (KDKTManager.getInstance().mCourseSection.courseType == CourseType.AI) {
            if (!mPromptView.isPromptViewShown()) {
                int limitTime = KDKTManager.getInstance().mAIStudyStatus == AIStudyStatus.DOING ? 1000 : 5000;
                boolean repeat = KDKTManager.getInstance().mAIStudyStatus == AIStudyStatus.DOING;
                mPromptView.show(KDKTExceptionalPromptView.KDKTExceptionType.PROGRESS, "正在为你生成个性化学习方案", limitTime, repeat);
            }
        } else {
            if (mLoadingImage != null && mRotateAnimation != null) {
                mLoadingImage.clearAnimation();
                mLoadingImage.startAnimation(mRotateAnimation);
            }
        }
    }

    /**
     * 停止加载动画
     * @param isVideo true视频返回false课件
     */
    private void stopAnim(boolean isVideo) {
        if (KDKTManager.getInstance().mCourseSection.courseType != CourseType.AI) {
            if (mLoadingImage != null) {
                mLoadingImage.clearAnimation();
            }
            if (isVideo) {
                if (mVideoPlayer != null && mVideoLayout != null) {
                    mVideoLayout.setVisibility(VISIBLE);
                }
                if (mTitleLayout != null && mHandler != null) {
                    mTitleLayout.setVisibility(VISIBLE);
                    mHandler.sendEmptyMessageDelayed(MSG_DISMISS_TITLE, 5000);
                }
                onResume();
                if (isAutoSeekProgress) {
                    showPlayProgressPrompt(true);
                    isAutoSeekProgress = false;
                }
            }
            if (mLoadingLayout != null) {
                mLoadingLayout.setVisibility(GONE);
            }
        }
    }

    /**
     * Reload and skip both require a network connection; otherwise they only show a toast. Close
     * and skip both tell the page pass_video_play, end the video without notifying the page, and
     * send play_video_end 2 s later through mHandler. Replay restarts the video from 0.
     */
    @Override
    public void onClick(View view) {
        if (view == mVideoLayout) {
            showSettings();
        } else if (view == mReloadBtn) {
            if (OSUtils.isNetworkAvailable(getContext())) {
                if (mReloadView != null) {
                    mReloadView.setVisibility(GONE);
                }
                onReLoad();
            } else {
                KDKTCommonToast.showShort(R.string.kdkt_zb_check_network);
            }
        } else if (view == mCloseVideoBtn) {
            if (mAppInterface != null) {
                mAppInterface.callJsMethod("pass_video_play", "");
            }
            playVideoEnd(false);
            if (mHandler != null) {
                mHandler.sendEmptyMessageDelayed(MSG_PLAY_VIDEO_END, 2000);
            }
        } else if (view == mSkipBtn) {
            if (OSUtils.isNetworkAvailable(getContext())) {
                if (mReloadView != null) {
                    mReloadView.setVisibility(GONE);
                }
                if (mAppInterface != null) {
                    mAppInterface.callJsMethod("pass_video_play", "");
                }
                playVideoEnd(false);
                if (mHandler != null) {
                    mHandler.sendEmptyMessageDelayed(MSG_PLAY_VIDEO_END, 2000);
                }
            } else {
                KDKTCommonToast.showShort(R.string.kdkt_zb_check_network);
            }
        } else if (view.getId() == R.id.iv_close_prompt) {
            showPlayProgressPrompt(false);
        } else if (view.getId() == R.id.tv_replay) {
            if (mVideoInfo != null && !TextUtils.isEmpty(mVideoInfo.url)){
                OperateRecordUtils.aiRecordReplay(mVideoInfo.topicId, mVideoInfo.url);
            }
            showPlayProgressPrompt(false);
            if (mVideoPlayer != null) {
                mVideoPlayer.seekTo(0);
            }
        }
    }

    @Override
    public void progressChange(int progress) {

    }

    /**
     * Sends the manager's settings-pop event with false.
     */
    private void showSettings() {
        KDKTIMManager.getInstance().sendShowSettingsPopEvent(false);
    }

    /**
     * The speed is always stored, so the next video uses it. It is applied and announced only when
     * a player exists.
     */
    @Override
    public void setPlaySpeed(float speed) {
        mPlaySpeed = speed;
        if (mVideoPlayer != null) {
            mVideoPlayer.setSpeed(mPlaySpeed);
            showPlaySpeedPrompt(mPlaySpeed);
        }
    }

    @Override
    public void takePhotoDoneV2(MathOcrResponse mathOcrResponse, String url) {
        if (mAppInterface != null) {
            mathOcrResponse.imageUrl = url;
            mAppInterface.callJsMethod("ai_take_photo_done", GsonUtils.toJson(mathOcrResponse));
        }
    }

    @Override
    public void takePhotoDone(String score) {
        if (mAppInterface != null) {
            JSONObject object = new JSONObject();
            try {
                object.put("score", score);
            } catch (JSONException ex) {
                JoinPoint joinPoint = Factory.makeJP(takePhotoDoneJoinPoint, this, null, ex);
                ExceptionAspectJ.aspectOf().handleException(joinPoint);
                ex.printStackTrace();
            }
            mAppInterface.callJsMethod("subjective_graded_end", object.toString());
        }
    }

    /**
     * Parses a video from the page's data. A parse failure is reported and logged, and nothing
     * else happens. The type is forced to "1", so the photo flow treats the video as subjective.
     */
    private void takePhoto(String data) {
        VideoInfo video = null;
        try {
            video = new Gson().fromJson(data, VideoInfo.class);
        } catch (Exception ex) {
            JoinPoint joinPoint = Factory.makeJP(takePhotoJoinPoint, this, null, ex);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            KdktSdkPluginManager.getInstance().writeInfoLog(LogModule.AIPRACTISE.type, ex.getMessage());
        }
        if (video == null) {
            return;
        }
        video.videoType = "1";
        chekCameraPermission(video);
    }

    /**
     * Clears the flag first, so addWebView can add a new web view even if removing or destroying
     * this one throws. It also drops every pending message and runnable on both handlers,
     * including the title fade, the delayed play_video_end and the loading checks.
     */
    public void releaseWebview() {
        try {
            isAddWebView = false;
            mWebView.removeAllViews();
            if (mFraQuestionContainer != null) {
                mFraQuestionContainer.removeView(mWebView);
            }
            mWebView.destroy();
        } catch (Exception ex) {
            JoinPoint joinPoint = Factory.makeJP(releaseWebviewJoinPoint, this, null, ex);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            ex.printStackTrace();
        }
        mProgressHandler.removeCallbacksAndMessages(null);
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * A video is subjective only when its type is exactly "1".
     */
    private boolean isSubjective(VideoInfo video) {
        return TextUtils.equals(video.videoType, "1");
    }

    private boolean isWrongVideo(VideoInfo video) {
        return video.isWrongVideo == 1;
    }

    /**
     * Empty data plays nothing. The right-answer sound plays only when the data parses and
     * isRightAudio is 1. Unparsable data or any other value plays the wrong-answer sound.
     */
    private void playAudio(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        AudioInfo audioInfo = null;
        try {
            audioInfo = new Gson().fromJson(data, AudioInfo.class);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (audioInfo != null && audioInfo.isRightAudio == 1) {
            HXSound.sound().load(R.raw.kdkt_answer_right).play(getContext());
        } else {
            HXSound.sound().load(R.raw.kdkt_answer_wrong).play(getContext());
        }
    }

    /**
     * Success and failure both call the same page method. Success sends the response as JSON;
     * failure sends only the message text.
     */
    @Override
    public void onCorrectSuccess(CorrectSubjectResponse response, String from, String via) {
        if (mAppInterface != null) {
            try {
                mAppInterface.callJsMethod("ai_math_filling_blank_correct_done", GsonUtils.toJson(response));
            } catch (Exception ex) {
                JoinPoint joinPoint = Factory.makeJP(correctSuccessJoinPoint, this, null, ex);
                ExceptionAspectJ.aspectOf().handleException(joinPoint);
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onCorrectFailure(String code, String message, String from, String via) {
        if (mAppInterface != null) {
            try {
                mAppInterface.callJsMethod("ai_math_filling_blank_correct_done", message);
            } catch (Exception ex) {
                JoinPoint joinPoint = Factory.makeJP(correctFailureJoinPoint, this, null, ex);
                ExceptionAspectJ.aspectOf().handleException(joinPoint);
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onOcrSuccess(MathOcrResponse mathOcrResponse, String from, String via) {
    }

    @Override
    public void showOrDismissDefaultView(boolean isShow) {
        if (KDKTManager.getInstance().mAIStudyStatus != AIStudyStatus.DOING &&
                KDKTManager.getInstance().mRoomType == RoomType.AILEARNING &&
                KDKTManager.getInstance().mCourseSection.courseType != CourseType.AI &&
                KDKTManager.getInstance().mCourseSection.courseType != CourseType.AITEST){
            if (isShow){
                isShowDefault = true;
                setVisibility(VISIBLE);
                mLoadingLayout.setVisibility(GONE);
                showAIPractiseGuide();
                if (isAddWebView) return;
                addWebView();
                try {
                    mWebView.setVisibility(VISIBLE);
                    Utils.invokeMethodAll(mWebView, "loadUrl", AppInterface.appendVersion(KDKTManager.getInstance().mAIH5Url));
                } catch (Exception ex) {
                    JoinPoint joinPoint = Factory.makeJP(loadDefaultUrlJoinPoint, this, null, ex);
                    ExceptionAspectJ.aspectOf().handleException(joinPoint);
                    ex.printStackTrace();
                }
            } else {
                isShowDefault = false;
                if (mWebView != null){
                    mWebView.setVisibility(INVISIBLE);
                }
                setVisibility(GONE);
            }
        }
    }

    @Override
    public void onAIStudyInit(AIStudyInitInfo initInfo) {
        if (initInfo == null) {
            return;
        }
        this.mInitInfo = initInfo;
        KDKTManager.getInstance().mAIH5Url = initInfo.h5Url;
    }

    @Override
    public void startCountdown() {
        if (mAppInterface != null) {
            mAppInterface.callJsMethod("start_countdown", "");
        }
    }

    /**
     * The video pop opens only when the host is a FragmentActivity.
     */
    private void showVideoPop(VideoInfo videoInfo) {
        if (getContext() instanceof FragmentActivity) {
            AIVideoFragment.show(((FragmentActivity) getContext()).getSupportFragmentManager(), videoInfo);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isShowDefault) return true;
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onJsAction(String type, String data) {
        if (TextUtils.isEmpty(type)){return;}
        mHandler.post(() -> {
            switch (type) {
                case "start_ai_train":
                    KdktSdkPluginManager.getInstance().writeInfoLog(LogModule.AIPRACTISE.type, type + data);
                    if (mSharedPreferences != null) {
                        SharedPreferences.Editor edit = mSharedPreferences.edit();
                        // Stores 1 as the practice-start marker for this user and room.
                        // answerQuestion sends it as startPractice on later loads.
                        edit.putLong(KEY_AIPRACTISE, 1);
                        edit.commit();
                    }
                    break;
                case "play_video":
                    KdktSdkPluginManager.getInstance().writeInfoLog(LogModule.AIPRACTISE.type, type + data);
                    try {
                        // Both parse failures and exceptions thrown inside playVideo are reported
                        // by this catch.
                        VideoInfo videoInfo = new Gson().fromJson(data, VideoInfo.class);
                        playVideo(videoInfo);
                    } catch (Exception ex) {
                        JoinPoint joinPoint = Factory.makeJP(playVideoJoinPoint, this, null, ex);
                        ExceptionAspectJ.aspectOf().handleException(joinPoint);
                        ex.printStackTrace();
                    }
                    break;
                case "ai_math_filling_blank_correct":
                    try {
                        // The data must be a JSON array of topics. A null result is not sent for
                        // correction.
                        List<CorrectTopicList> list = new Gson().fromJson(data, new TypeToken<List<CorrectTopicList>>() {
                        }.getType());
                        if (list != null && mCorrectHelper != null) {
                            mCorrectHelper.correct(CorrectHelper.OcrType.MATH_FILLING_BLANK.getValue(), list, null);
                        }
                    } catch (Exception ex) {
                        JoinPoint joinPoint = Factory.makeJP(mathCorrectJoinPoint, this, null, ex);
                        ExceptionAspectJ.aspectOf().handleException(joinPoint);
                        ex.printStackTrace();
                    }
                    break;
                case "ai_take_photo":
                    KdktSdkPluginManager.getInstance().writeInfoLog(LogModule.AIPRACTISE.type, type + "填空题拍照");
                    // A null video opens the photo fragment without a video.
                    chekCameraPermission(null);
                    break;
                case "ai_show_keyboard":
                    KDKTCommonToast.showShort("公式键盘功能已经下线");
                    break;
                case "play_audio":
                    playAudio(data);
                    break;
                case "close_aiclassroom":
                    closeLiveRoom();
                    break;
                case "answer_success":
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        // The level is updated only when the data carries currentLevel.
                        if (jsonObject.has("currentLevel")) {
                            int currentLevel = jsonObject.optInt("currentLevel");
                            KDKTIMManager.getInstance().updateLevel(currentLevel);
                        }
                    } catch (Exception ex) {
                        JoinPoint joinPoint = Factory.makeJP(answerSuccessJoinPoint, this, null, ex);
                        ExceptionAspectJ.aspectOf().handleException(joinPoint);
                        ex.printStackTrace();
                    }
                    break;
                // The page signals that it is ready. showAIView replaces the loading state with
                // the page.
                case "close_ailoading":
                    showAIView();
                    break;
                case "show_settings":
                    showSettings();
                    break;
                case "ai_show_progress_loading":
                    // isShow defaults to false, which dismisses the prompt. When true, the prompt
                    // shows desc (default empty) for time (default 0) and repeats.
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        boolean isShow = jsonObject.optBoolean("isShow", false);
                        if (isShow) {
                            String desc = jsonObject.optString("desc", "");
                            int time = jsonObject.optInt("time", 0);
                            if (mPromptView != null) {
                                mPromptView.show(KDKTExceptionalPromptView.KDKTExceptionType.PROGRESS, desc, time, true);
                            }
                        } else {
                            if (mPromptView != null) {
                                mPromptView.dismiss();
                            }
                        }
                    } catch (Exception ex) {
                        JoinPoint joinPoint = Factory.makeJP(progressLoadingJoinPoint, this, null, ex);
                        ExceptionAspectJ.aspectOf().handleException(joinPoint);
                        ex.printStackTrace();
                    }
                    break;
                case "AIStudyAnswerQuestionAndPlayVideoTimeLengthBuryPointInterface":
                    try {
                        // Type 1 records a practice start and keeps the topic. Type 2 records the
                        // end and clears the topic, so release will not report a pause for it.
                        // Other types only update topicId and isCorrect.
                        JSONObject jsonObject = new JSONObject(data);
                        topicId = jsonObject.optString("topicId", "");
                        isCorrect = jsonObject.optInt("isCorrectType", 0);
                        int type1 = jsonObject.optInt("type", 1);
                        if (type1 == 1) {
                            OperateRecordUtils.aiPractiseStart(topicId, isCorrect);
                        } else if (type1 == 2) {
                            OperateRecordUtils.aiPractiseEnd(topicId, isCorrect);
                            topicId = null;
                        }
                    } catch (Exception ex) {
                        JoinPoint joinPoint = Factory.makeJP(practiseTimeJoinPoint, this, null, ex);
                        ExceptionAspectJ.aspectOf().handleException(joinPoint);
                        ex.printStackTrace();
                    }
                    break;
                case "ai_show_video_pop":
                    try {
                        VideoInfo videoInfo = new Gson().fromJson(data, VideoInfo.class);
                        showVideoPop(videoInfo);
                    } catch (Exception ex) {
                        JoinPoint joinPoint = Factory.makeJP(showVideoPopJoinPoint, this, null, ex);
                        ExceptionAspectJ.aspectOf().handleException(joinPoint);
                        ex.printStackTrace();
                    }
                    break;
                case "start_ai_ranklist":
                    if (getContext() instanceof FragmentActivity){
                        KDKTAISubmitRankDialogFragment.show(((FragmentActivity) getContext()).getSupportFragmentManager());
                    }
                    break;
                // A photo score request opens the camera flow with the parsed video, marked as
                // subjective.
                case "play_photo_score":
                    KdktSdkPluginManager.getInstance().writeInfoLog(LogModule.AIPRACTISE.type, type + data);
                    takePhoto(data);
                    break;
            }
        });
    }

    /**
     * Runs once per show, guarded by isInit. It sets the shared course type to NORMAL before
     * dismissing the prompt, so every later loading call uses the loading layout instead of the AI
     * prompt. dismissLoading(false) then shows the web view and hides the loading layout.
     */
    private void showAIView() {
        if (isInit) {
            return;
        }
        isInit = true;
        if (mPromptView != null) {
            KDKTManager.getInstance().mCourseSection.courseType = CourseType.NORMAL;
            mPromptView.dismiss();
        }
        dismissLoading(false);
        showAIPractiseGuide();
        if (mFraQuestionContainer != null) {
            mFraQuestionContainer.setVisibility(VISIBLE);
        }
    }

    /**
     * Sizes the video area to 4:3 at the board width. For example, a width of 1000 gives a height
     * of 750, with integer division.
     */
    private void resetVideoLayout() {
        ViewGroup viewGroup = (ViewGroup) findViewById(R.id.ai_video_zz);
        if (viewGroup == null) {
            return;
        }
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) viewGroup.getLayoutParams();
        layoutParams.height = KDKTManager.getInstance().mBoardWidth * 3 / 4;
        layoutParams.width = KDKTManager.getInstance().mBoardWidth;
        viewGroup.setLayoutParams(layoutParams);
    }

    /**
     * 显示播放进度提示
     */
    private void showPlayProgressPrompt(boolean isShow) {
        if (mPlayProgressPrompt == null) {
            return;
        }

        mPlayProgressPrompt.setVisibility(isShow ? VISIBLE : GONE);
        if (isShow) {
            mPlayProgressPrompt.setAlpha(0f);
            post(() -> {
                mPlayProgressPrompt.setTranslationX(-mPlayProgressPrompt.getWidth());
                ViewCompat.animate(mPlayProgressPrompt)
                        .translationX(0f)
                        .setDuration(500)
                        .withStartAction(() -> {
                            mPlayProgressPrompt.setAlpha(1f);
                        })
                        .withEndAction(() -> {
                            if (mHandler != null) {
                                mHandler.postDelayed(() -> {
                                    showPlayProgressPrompt(false);
                                }, 8000);
                            }
                        })
                        .start();
            });
        }
    }

    /**
     * Shows the speed, for example 1.5f as "1.5", sliding in from one parent width to the left
     * over 300 ms. The earlier dismiss message is removed, so the label always stays 3 s after the
     * most recent change.
     */
    private void showPlaySpeedPrompt(float playSpeed) {
        mTvSpeedPrompt.setText(String.format(getResources().getString(R.string.kdkt_zb_play_speed_prompt), playSpeed + ""));
        mTvSpeedPrompt.setVisibility(VISIBLE);
        mTvSpeedPrompt.clearAnimation();
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -1, Animation.RELATIVE_TO_PARENT, 0f, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f);
        animation.setDuration(300);
        mTvSpeedPrompt.startAnimation(animation);

        if (mHandler != null) {
            mHandler.removeMessages(MSG_DISMISS_SPEED_PROMPT);
            mHandler.sendEmptyMessageDelayed(MSG_DISMISS_SPEED_PROMPT, 3000);
        }

    }

    @Override
    public void notifyJsVideo(boolean isVideo) {
        if (mAppInterface == null) {
            return;
        }

        JSONObject object = new JSONObject();
        try {
            object.put("isPlay", isVideo ? 1 : 0);
            mAppInterface.callJsMethod("ai_show_video_pop_feedback", object.toString());
        } catch (JSONException ex) {
            JoinPoint joinPoint = Factory.makeJP(notifyJsVideoJoinPoint, this, null, ex);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            ex.printStackTrace();
        }

    }

    /**
     * The key always holds the user and room ids. Once a video is set, it also holds the video's
     * topic, knowledge, type and correction fields with no separator, so positions are saved and
     * restored per video.
     */
    public String getVideoProgressKey() {
        String progressKey = "AI_PROGRESS_";
        progressKey += KDKTManager.getInstance().userId + KDKTManager.getInstance().roomId;
        if (mVideoInfo != null) {
            progressKey += mVideoInfo.topicId + mVideoInfo.knowledgeId + mVideoInfo.videoType + mVideoInfo.isCorrection;
        }
        return progressKey;
    }

    /**
     * Caps the saved position at 10 s before the end and seeks only to a positive result. For
     * example, a saved 50000 with duration 40000 seeks to 30000. A video of 10 s or less never
     * resumes.
     */
    private void initPlayProgress() {
        long progress = 0;
        if (mSharedPreferences != null) {
            progress = mSharedPreferences.getLong(getVideoProgressKey(), 0);
        }
        progress = Math.min(mDuration - 10000, progress);
        if (progress > 0 && mVideoPlayer != null) {
            mVideoPlayer.seekTo((int) progress);
            isAutoSeekProgress = true;
        }
    }

    /**
     * The duration must be read before initPlayProgress, whose cap uses it. updateSeekBar then
     * starts the once-per-second progress and save loop.
     */
    private void videoPrepared(IMediaPlayer iMediaPlayer) {
        mDuration = iMediaPlayer.getDuration();
        if (mPlayController != null) {
            mPlayController.setVideoDuration(mDuration);
        }

        if (!iMediaPlayer.isPlaying()) {
            iMediaPlayer.start();
        }
        initPlayProgress();
        updateSeekBar();
    }
}
