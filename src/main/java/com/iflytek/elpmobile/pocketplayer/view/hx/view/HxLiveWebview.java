/*
 * Hosts the live-class interactive H5 page in a WebView that is created only when first needed,
 * and bridges it in both directions. Events received through KDKTIMManager (show, start and end
 * exam, chest reward, finish page, PK result) become JavaScript calls through
 * AppInterface.callJsMethod. Actions the page sends through onJsAction drive native UI, sounds,
 * the camera and further events. A request that arrives before the page is ready sets a pending
 * flag and calls initWebview; the page's "h5_load_finish" action then sets isLoaded and replays
 * each pending request. One main-thread Handler schedules delayed hides, the loading watchdog and
 * retry prompts, and detaching from the window destroys the WebView and resets the loaded state.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.view;

import android.app.Activity;
import android.content.Context;
import android.media.AsyncPlayer;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.bridge.AppInterface;
import com.iflytek.elpmobile.pocketplayer.constant.NetworkConstants;
import com.iflytek.elpmobile.pocketplayer.entity.LogModule;
import com.iflytek.elpmobile.pocketplayer.event.view.AxObserverFramelayout;
import com.iflytek.elpmobile.pocketplayer.interfaces.OnRecvAIRecordListener;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KDKTIMManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.message.UiMessageUtils;
import com.iflytek.elpmobile.pocketplayer.model.AIAudioInfo;
import com.iflytek.elpmobile.pocketplayer.model.AIRecord;
import com.iflytek.elpmobile.pocketplayer.model.AudioInfo;
import com.iflytek.elpmobile.pocketplayer.model.ClassType;
import com.iflytek.elpmobile.pocketplayer.model.MathOcrResponse;
import com.iflytek.elpmobile.pocketplayer.model.VideoInfo;
import com.iflytek.elpmobile.pocketplayer.util.AppInfo;
import com.iflytek.elpmobile.pocketplayer.util.AudioPlayerUtils;
import com.iflytek.elpmobile.pocketplayer.util.SkinUtils;
import com.iflytek.elpmobile.pocketplayer.util.ViewModelUtils;
import com.iflytek.elpmobile.pocketplayer.util.permission.KDKTPermission;
import com.iflytek.elpmobile.pocketplayer.util.permission.KDKTPermissionUtils;
import com.iflytek.elpmobile.pocketplayer.util.permission.OnRequestPermissionCallback;
import com.iflytek.elpmobile.pocketplayer.view.KDKTConfirmDialog;
import com.iflytek.elpmobile.pocketplayer.view.KDKTExceptionalPromptView;
import com.iflytek.elpmobile.pocketplayer.view.WebViewEx;
import com.iflytek.elpmobile.pocketplayer.view.board.aipractise.takephoto.TakePhotoFragment;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.HxLiveDoExerciseModel;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.WinningStreakTipInfo;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.viewmodel.HXRoomViewModel;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播H5页面的包装View
 */
public class HxLiveWebview extends AxObserverFramelayout implements WebViewEx.OnPageLoadProgress, AppInterface.OnAppInterfaceListener, OnRecvAIRecordListener {
    /**
     * Page address from setBaseUrl; when it is null or empty, loadUrl uses
     * NetworkConstants.getHxLiveBigClassUrl() instead.
     */
    private String mBaseUrl;

    private final String TAG = HxLiveWebview.class.getSimpleName();
    private FrameLayout mWebviewContainer;
    /**
     * Created by addWebView and destroyed and nulled by releaseWebView, so it is null before the
     * first initWebview and after detach.
     */
    protected WebViewEx mWebView;

    /**
     * JS bridge read from the WebView's tag. Every JS call checks it for null, so calls made
     * before addWebView or after releaseWebView are dropped without error.
     */
    private AppInterface mAppInterface;
    private KDKTExceptionalPromptView mPromptView;
    private ImageView mLoadingImage;
    private Animation mRotateAnimation;
    /**
     * Created lazily by playAudio or playAIAudio, then reused; stopSoundPlay stops it.
     */
    private AsyncPlayer mAsyncPlayer;
    /**
     * When this is BIG_CLASS_LIVE_PALYBACK and isNotActionStop is false, closeLoading and
     * dismissLoading leave the page container hidden.
     */
    public ClassType mClassType;

    /**
     * isAddWebView becomes true once the WebView sits in the container; isAddingWebView blocks
     * re-entry while it is being created.
     */
    private boolean isAddWebView = false;
    private boolean isAddingWebView = false;
    /**
     * Pending-request flags: set when an exam or PK result is asked for before the page has
     * loaded, and replayed by loadFinish.
     */
    private boolean isDelayDo = false;
    private boolean isDelayShowPkResult = false;

    /**
     * Set only by loadFinish and cleared by releaseWebView; it decides whether a request goes
     * straight to JS or waits for the page.
     */
    private boolean isLoaded = false;
    /**
     * Set by completeExam and reset by startExam; endExam leaves the view hidden when the answer
     * is already complete.
     */
    private boolean isComplete = false;
    /**
     * Main-looper handler for every delayed task. realDo and realShowPkResult call
     * removeCallbacksAndMessages(null), which also cancels the 10 s hide, the 15 s PK fallback,
     * the 30 s watchdog and the delayed error prompt.
     */
    private Handler mHander = new Handler(Looper.getMainLooper());
    /**
     * Exam id from the last startExam call, sent to the page in the ai_do_exercises payload.
     */
    private String mEventId;

    /**
     * Set when camera permission is granted and the photo fragment is shown; cleared only when the
     * fragment reports it can close.
     */
    private TakePhotoFragment takePhotoFragment;
    private IWebViewListener listener;
    // 页面加载完成后再开始加载结束页
    private boolean isDelayloadFinish = false;
    // 目前状态为显示结束页面
    public boolean isShowFinishPage = false;
    /**
     * True while the PK result page is showing; onResume restarts the looping background music
     * while it stays true, and the "ai_close_pk_result" action clears it.
     */
    public boolean isInPkResult = false;

    /**
     * When false, loadFail does not make the view visible, and playback classes keep the container
     * hidden.
     */
    protected boolean isNotActionStop = true;
    /**
     * Holds the most recent permission dialog shown by showPermissionDialog.
     */
    private KDKTConfirmDialog mConfirmDialog;

    public HxLiveWebview(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int bindLayout() {
        // The layout must contain ai_webview_container, ai_prompt_view and ai_loading_image, which
        // initViews looks up.
        return R.layout.kdkt_zb_hx_live_webview;
    }

    @Override
    protected void setObserver() {
        // Each handler maps an IM event name to a method; the lambda's single argument is passed
        // on unchanged, for example as the exam id to startExam.
        addEventHandler("HX_LIVE_SHOW_WEB_VIEW", (eventName) -> {
            show();
        });
        addEventHandler("HX_LIVE_START_EXAM", (eventName) -> {
            startExam(eventName);
        });
        addEventHandler("HX_LIVE_END_EXAM", (eventName) -> {
            endExam(eventName);
        });
        addEventHandler("HX_LIVE_SHOW_CLASS_DISMISS_REWARD", (eventName) -> {
            showClassDismissReward(eventName);
        });
        addEventHandler("HX_LIVE_SHOW_CLASS_FINISH_PAGE", (eventName) -> {
            showFinishPage();
        });
        addEventHandler("HX_LIVE_PK_SHOW_END_CLASS_PK_RESULT", (eventName) -> {
            showPkResultPage();
        });
    }

    /**
     * 显示PK结算页面
     */
    public void showPkResultPage() {
        // Blocks the message list before the PK result page takes over.
        KDKTIMManager.getInstance().postEvent("HX_LIVE_BLOCK_MSG_LIST");
        try {
            // Looks up the shared room view model, with a fresh instance as fallback; here the
            // team id is read only for the log, and realShowPkResult reads it again.
            HXRoomViewModel roomViewModel = ViewModelUtils.getViewModelNonNull(HXRoomViewModel.class, new HXRoomViewModel());
            String pkTeamId = roomViewModel.getPkTeamId();
            writeInfoLog(TAG, "开始PK结算：" + pkTeamId);
            setVisibility(VISIBLE);
            // When the page is not ready, this shows the finish-loading indicator, schedules a 15
            // s fallback that hides it, marks the result as pending and starts the WebView.
            // realShowPkResult clears the handler, so the fallback only fires when the page takes
            // longer than 15 s.
            if (!isLoaded) {
                KDKTIMManager.getInstance().postEvent("HX_LIVE_SHOW_CLASS_FINISH_LOADING", true);
                mHander.postDelayed(() -> {
                    KDKTIMManager.getInstance().postEvent("HX_LIVE_SHOW_CLASS_FINISH_LOADING", false);
                    setVisibility(VISIBLE);
                }, 15000);
                isDelayShowPkResult = true;
                initWebview();
            } else {
                realShowPkResult();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void realShowPkResult() {
        // Cleared first, so a later loadFinish does not replay the result a second time.
        isDelayShowPkResult = false;
        writeInfoLog(TAG, "开始显示pk结算 realShowPkResult");
        isInPkResult = true;
        KDKTIMManager.getInstance().postEvent("HX_LIVE_SHOW_CLASS_FINISH_LOADING", false);
        // Stays "" if building the JSON fails, and "ai_show_pk_result" is then still sent with an
        // empty string.
        String json = "";
        try {
            dismissLoading();
            HXRoomViewModel roomViewModel = ViewModelUtils.getViewModelNonNull(HXRoomViewModel.class, new HXRoomViewModel());
            String pkTeamId = roomViewModel.getPkTeamId();
            JSONObject object = new JSONObject();
            object.put("teamId", pkTeamId);
            json = object.toString();
            KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "开始显示pk结算" + json);
            // Loops the background music; it stops on "ai_close_pk_result" or stopSoundPlay, and
            // onResume restarts it while isInPkResult is true.
            AudioPlayerUtils.playLocalAudio(getContext(), "live_pk_bg_music", true);
        } catch (Exception e) {
            e.printStackTrace();
            KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "开始显示pk结算失败" + e.getMessage());
        }
        if (mAppInterface != null) {
            // Clears every pending handler task, including the 15 s fallback and the loading
            // watchdog, but only when the bridge exists.
            mHander.removeCallbacksAndMessages(null);
            mAppInterface.callJsMethod("ai_show_pk_result", json);
        }
    }

    @Override
    protected void initViews(View rootView) {
        mWebviewContainer = rootView.findViewById(R.id.ai_webview_container);
        mPromptView = rootView.findViewById(R.id.ai_prompt_view);
        mLoadingImage = rootView.findViewById(R.id.ai_loading_image);
        // Two full turns about the view's centre every 1200 ms, linear, restarting forever.
        mRotateAnimation = new RotateAnimation(0, 720, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mRotateAnimation.setFillAfter(true);
        mRotateAnimation.setInterpolator(new LinearInterpolator());
        mRotateAnimation.setDuration(1200);
        mRotateAnimation.setRepeatCount(Animation.INFINITE);
        mRotateAnimation.setRepeatMode(Animation.RESTART);
    }

    public void initWebview() {
        writeInfoLog(TAG, "初始化webview");
        // The loading prompt is shown only before the WebView has been added; addWebView itself
        // returns early in that case, so repeated calls cost little.
        if (!isAddWebView) {
            showLoading();
        }
        addWebView();
    }

    public void addWebView() {
        // Prevents a second WebView while one exists or is being created.
        if (isAddWebView || isAddingWebView) {
            return;
        }
        isAddingWebView = true;
        try {
            // The bridge is expected under the kdkt_sdk_app_interface tag of the new WebView; if
            // it is missing, the cast or listener call throws and the catch resets
            // isAddingWebView.
            mWebView = com.iflytek.elpmobile.pocketplayer.util.Utils.newWebView(getContext());
            if (mWebView.getSettingsExtension() != null) {
                mWebView.getSettingsExtension().setDayOrNight(true);
            }
            mWebView.setOnPageLoadProgressListener(this);
            // Kept invisible until dismissLoading reveals it, so a page that is still loading is
            // not shown.
            mWebView.setVisibility(View.INVISIBLE);
            mAppInterface = (AppInterface) mWebView.getTag(R.id.kdkt_sdk_app_interface);
            mAppInterface.setOnAppInterfaceListener(this);
            mWebviewContainer.addView(mWebView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            isAddWebView = true;
            isAddingWebView = false;
        } catch (Exception e) {
            // Resetting the flag lets a later initWebview try again; loadUrl still runs and
            // catches its own exceptions.
            isAddingWebView = false;
            e.printStackTrace();
        }
        loadUrl();
    }

    /**
     * 云控下发的互动白板地址, 为空时用默认地址
     */
    public void setBaseUrl(String baseUrl) {
        mBaseUrl = baseUrl;
    }

    protected void loadUrl() {
        try {
            AIRecord record = KDKTManager.getInstance().aiRecord;
            // Without aiRecord or its extendInfo nothing is loaded, and the loading prompt stays
            // until the 30 s watchdog fires.
            if (record == null || record.extendInfo == null) {
                return;
            }
            // Parameters are appended straight after the base address, so it must already end with
            // "?" or "&". A base ending in "?" with version 1.0 starts
            // "...?appversion=Android_1.0&userId=...".
            String SURL = TextUtils.isEmpty(mBaseUrl) ? NetworkConstants.getHxLiveBigClassUrl() : mBaseUrl;
            StringBuilder stringBuilder = new StringBuilder(SURL);
            if (!TextUtils.isEmpty(AppInfo.APP_VERSION_NAME)) {
                String appVersion = "Android_" + AppInfo.APP_VERSION_NAME;
                stringBuilder.append("appversion").append("=").append(appVersion).append("&");
            }
            // Values are appended without URL encoding, in a fixed order; every pair except the
            // final resourceId is followed by "&".
            stringBuilder.append("userId").append("=").append(record.userId).append("&");
            stringBuilder.append("token").append("=").append(KDKTManager.getInstance().mToken).append("&");
            stringBuilder.append("lessonType").append("=").append(record.getLessonType()).append("&");
            stringBuilder.append("roomId").append("=").append(record.roomId).append("&");
            stringBuilder.append("studyRouteId").append("=").append(record.extendInfo.studyRouteId).append("&");
            stringBuilder.append("packageId").append("=").append(record.extendInfo.packageId).append("&");
            stringBuilder.append("resourceId").append("=").append(record.resourceId);
            // loadUrl is called by reflection through invokeMethodAll, on the URL after
            // AppInterface.appendVersion has processed it.
            com.iflytek.elpmobile.pocketplayer.util.Utils.invokeMethodAll(mWebView, "loadUrl", AppInterface.appendVersion(stringBuilder.toString()));
            // 日志中不记录token
            String token = String.valueOf(KDKTManager.getInstance().mToken);
            // String.valueOf turns a null token into "null", which is not empty, so that text is
            // masked instead; every occurrence of the token text becomes "***" in the log.
            String logUrl = TextUtils.isEmpty(token) ? stringBuilder.toString() : stringBuilder.toString().replace(token, "***");
            KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.BOARD.type, "加载链接->" + logUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Intentionally empty; the page signals that it is ready through the "h5_load_finish" action,
     * not through these callbacks.
     */
    @Override
    public void progressChange(int Progress) {

    }

    @Override
    public void loadSuccess() {
    }

    @Override
    public void loadFail() {
        // Hides the container, shows this view unless isNotActionStop is false, and turns off the
        // finish-loading indicator.
        writeInfoLog(TAG, "页面加载失败");
        dismissLoading();
        if (mWebviewContainer != null) {
            mWebviewContainer.setVisibility(View.GONE);
        }
        if (isNotActionStop) {
            setVisibility(VISIBLE);
        }
        KDKTIMManager.getInstance().postEvent("HX_LIVE_SHOW_CLASS_FINISH_LOADING", false);
        // Posted 500 ms later on the shared handler, so a realDo or realShowPkResult in that
        // window cancels the prompt. Pressing its button reloads the URL into the existing
        // WebView.
        mHander.postDelayed(() -> {
            if (mPromptView != null) {
                mPromptView.show("网络异常，请重试", R.drawable.kdkt_zb_excepion_network_error, "确定", () -> {
                    mPromptView.dismiss();
                    showLoading();
                    loadUrl();
                    writeInfoLog(TAG, "点击重新加载");
                });
            }
        }, 500);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Events are observed only while the view is attached to a window.
        KDKTIMManager.getInstance().addObserver(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        KDKTIMManager.getInstance().deleteObserver(this);
        // Destroying the WebView also resets isLoaded, so the next request builds and loads a new
        // one.
        releaseWebView();
    }

    @Override
    public void onJsAction(String action, String data) {
        // Every action is logged, including empty ones, before the empty-action check.
        KdktSdkPluginManager.getInstance().writeInfoLog(LogModule.JS.type, String.format("onJsAction : %s %s", action, data));
        if (TextUtils.isEmpty(action)) {
            return;
        }
        // Handlers run on the UI thread whatever thread delivered the call. Unknown actions are
        // ignored, and an exception in one handler is caught and printed.
        post(() -> {
            try {
                switch (action) {
                    case "show_settings":
                        showSettings();
                        break;
                    case "close_ailoading":
                        closeLoading();
                        break;
                    case "play_audio":
                        playAudio(data);
                        break;
                    case "play_photo_score":
                        takePhoto(data);
                        break;
                    case "h5_close_room":
                    // Both action names close the room in the same way.
                    case "close_aiclassroom":
                        closeAIRoom();
                        break;
                    case "close_photo_score":
                        closeTakePhoto();
                        break;
                    case "ai_web_complete":
                        completeExam(data);
                        break;
                    case "ai_get_nick_name":
                        if (mAppInterface != null) {
                            // Answers at once with the user name from dtLiveParams.
                            mAppInterface.callJsMethod("ai_get_nick_name_back", KDKTManager.getInstance().dtLiveParams.userName);
                        }
                        break;
                    case "ai_web_putaway":
                        showExamCountdown(data);
                        break;
                    case "h5_load_finish":
                        loadFinish();
                        break;
                    case "ai_finish_learn_load_success":
                        loadFinishPageSucc();
                        break;
                    case "ai_close_pk_result":
                        // Closing the PK result moves on to the chest-reward flow and stops the
                        // background music.
                        KDKTIMManager.getInstance().postEvent("HX_LIVE_SHOW_CLASS_DISMISS_REWARD");
                        isInPkResult = false;
                        AudioPlayerUtils.stopPlayAudio();
                        break;
                    case "ai_play_audio":
                        playAIAudio(data);
                        break;
                    case "ai_stop_audio":
                        stopSoundPlay();
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * 播放AI音频
     */
    private void playAIAudio(String data) {
        writeInfoLog(TAG, "播放ai音频：" + data);
        // Empty data plays nothing; the player is created only after this check.
        if (TextUtils.isEmpty(data)) return;
        if (mAsyncPlayer == null) {
            mAsyncPlayer = new AsyncPlayer("sound");
        }
        // AIAudioInfo parses the data; a resource id of zero or less plays nothing.
        AIAudioInfo aiAudioInfo = new AIAudioInfo(data);
        if (aiAudioInfo.getAudioRes() > 0) {
            try {
                String path;
                // In the AI learning module the path comes from SkinUtils with an "mp3" extension;
                // otherwise it is an android.resource URI.
                if (KDKTManager.getInstance().isAILearningModule()) {
                    path = SkinUtils.getRawFilePath(aiAudioInfo.getAudioRes(), "mp3");
                } else {
                    path = getRawFilePath(aiAudioInfo.getAudioRes());
                }
                String TAG = "path:" + path;
                // AsyncPlayer plays on its own thread and does not loop (false); each new sound
                // replaces the one before.
                mAsyncPlayer.play(Utils.getApp(), Uri.parse(path), false, AudioManager.STREAM_MUSIC);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 显示拍照界面
     */
    private void takePhoto(String data) {
        VideoInfo videoInfo = null;
        try {
            KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "去拍照" + data);
            // Gson parses the payload and exerciseId is copied into topicId. A parse failure is
            // logged, and null data or an empty string leaves videoInfo null, so the method
            // returns.
            videoInfo = new Gson().fromJson(data, VideoInfo.class);
            videoInfo.topicId = videoInfo.exerciseId;
        } catch (Exception e) {
            KdktSdkPluginManager.getInstance().writeInfoLog(LogModule.AIPRACTISE.type, e.getMessage());
        }
        if (videoInfo == null) {
            return;
        }
        // Marks the request type as "1" before the camera permission check.
        videoInfo.videoType = "1";
        checkCameraPermission(videoInfo);
    }

    public void showLoading() {
        // 默认2000ms
        showLoading(2000);
    }

    private void showLoading(int gap) {
        // While the prompt is already loading, no second watchdog is scheduled and no second
        // prompt is shown.
        if (mPromptView.isLoading()) {
            return;
        }
        writeInfoLog(TAG, "开始loading");
        // The 30 s watchdog; dismissLoading or a handler clear cancels it.
        mHander.postDelayed(longLoadingCheck, 30000);
        // gap is passed on to the prompt: 2000 from showLoading() and 1000 from realDo.
        mPromptView.show(KDKTExceptionalPromptView.KDKTExceptionType.PROGRESS, R.string.kdkt_zb_loading_text, gap, false, KDKTExceptionalPromptView.LoadingAnimType.EAGLE);
    }

    private String getRawFilePath(final int audioRes) {
        return "android.resource://" + com.blankj.utilcode.util.Utils.getApp().getPackageName() + "/" + audioRes;
    }

    private void stopSoundPlay() {
        try {
            writeInfoLog(TAG, "停止声音播放");
            if (mAsyncPlayer != null) {
                mAsyncPlayer.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Also stops the AudioPlayerUtils player, which is playing the PK background music.
        AudioPlayerUtils.stopPlayAudio();
    }

    /**
     * 播放音频
     */
    private void playAudio(String data) {
        writeInfoLog(TAG, "播放音频：" + data);
        if (TextUtils.isEmpty(data)) return;
        // A null result, or any isRightAudio other than 1, plays the wrong-answer sound:
        // {"isRightAudio":1} plays the right-answer sound, and {"isRightAudio":0} or a missing
        // field plays the wrong one.
        AudioInfo audioInfo = new Gson().fromJson(data, AudioInfo.class);
        if (mAsyncPlayer == null) {
            mAsyncPlayer = new AsyncPlayer("sound");
        }
        try {
            String path;
            if (audioInfo != null && audioInfo.isRightAudio == 1) {
                if (KDKTManager.getInstance().isAILearningModule()) {
                    path = SkinUtils.getRawFilePath(R.raw.kdkt_answer_right, "mp3");
                } else {
                    path = getRawFilePath(R.raw.kdkt_answer_right);
                }
            } else {
                if (KDKTManager.getInstance().isAILearningModule()) {
                    path = SkinUtils.getRawFilePath(R.raw.kdkt_answer_wrong, "mp3");
                } else {
                    path = getRawFilePath(R.raw.kdkt_answer_wrong);
                }
            }
            mAsyncPlayer.play(Utils.getApp(), Uri.parse(path), false, AudioManager.STREAM_MUSIC);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void closeLoading() {
        writeInfoLog(TAG, "关闭loading");
        // Uses View.postDelayed, not mHander, so a handler clear does not cancel it; the container
        // is shown 1000 ms later.
        postDelayed(() -> {
            dismissLoading();
            //确保页面加载显示正常
            if (mWebviewContainer != null) {
                // A stopped playback class stays hidden even after loading ends.
                if (mClassType == ClassType.BIG_CLASS_LIVE_PALYBACK && !isNotActionStop) {
                    return;
                }
                mWebviewContainer.setVisibility(View.VISIBLE);
            }
        }, 1000);
    }

    private void dismissLoading() {
        writeInfoLog(TAG, "结束loading");
        // Cancels the 30 s watchdog before the prompt is dismissed.
        mHander.removeCallbacks(longLoadingCheck);
        if (mPromptView != null) {
            if (mPromptView.isLoading()) {
                mPromptView.dismiss();
            }
        }
        //确保页面加载显示正常
        if (mWebView != null && mWebView.getVisibility() != VISIBLE) {
            if (mClassType == ClassType.BIG_CLASS_LIVE_PALYBACK && !isNotActionStop) {
                return;
            }
            mWebviewContainer.setVisibility(View.VISIBLE);
            mWebView.setVisibility(View.VISIBLE);
        }
    }

    public void setListener(IWebViewListener listener) {
        this.listener = listener;
    }

    /**
     * 关闭拍照页面
     */
    public void closeTakePhoto() {
        // No photo page is open.
        if (takePhotoFragment == null) {
            return;
        }
        // The fragment decides whether it can close; otherwise it is asked to close and the
        // reference is kept for a later attempt.
        if (takePhotoFragment.canClose()) {
            takePhotoFragment.dismissAllowingStateLoss();
            takePhotoFragment = null;
        } else {
            // 请求关闭
            takePhotoFragment.requestClose();
        }
    }

    /**
     * 关闭房间
     */
    private void closeAIRoom() {
        writeInfoLog(TAG, "关闭直播间");
        // Message 217 is sent through UiMessageUtils to close the room.
        UiMessageUtils.getInstance().send(217);
    }

    /**
     * 显示设置
     */
    private void showSettings() {
        if (listener != null) {
            listener.onShowController();
        }
    }

    /**
     * 释放webview
     */
    public void releaseWebView() {
        try {
            // Flags are reset before teardown, so even if destroy throws, the next initWebview
            // builds a new WebView.
            isAddWebView = false;
            isLoaded = false;
            mAppInterface = null;
            if (mWebView != null) {
                ViewParent parent = mWebView.getParent();
                // Detaching the WebView from its parent comes before destroy.
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(mWebView);
                }
                mWebView.removeAllViews();
                mWebView.destroy();
                mWebView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始测验
     */
    public void startExam(Object eventId) {
        // A non-String argument is ignored and leaves the previous exam state unchanged.
        if (!(eventId instanceof String)) return;
        isComplete = false;
        // Hides the raise-hand message and blocks the message list while the exam runs.
        KDKTIMManager.getInstance().postEvent("HX_LIVE_RAISE_HAND_SHOW_OR_HINT_MESSAGE", false);
        KDKTIMManager.getInstance().postEvent("HX_LIVE_BLOCK_MSG_LIST");
        try {
            mEventId = String.valueOf(eventId);
            writeInfoLog(TAG, "开始测验：" + mEventId);
            setVisibility(VISIBLE);
            // Before the page is ready, the exam is held by isDelayDo and started from loadFinish.
            if (!isLoaded) {
                //这时候webview还未加载出来，需要等待webview加载完成
                isDelayDo = true;
                initWebview();
            } else {
                realDo();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始测验
     */
    private void realDo() {
        // Shows a loading prompt with a 1000 ms gap; when the bridge exists, the handler clear
        // below also cancels that prompt's watchdog.
        if (isLoaded) {
            showLoading(1000);
        }
        isDelayDo = false;
        writeInfoLog(TAG, "开始答题 realDo");
        // The payload carries mEventId; if serialization fails, ai_do_exercises is still sent with
        // "".
        HxLiveDoExerciseModel liveDataModel = new HxLiveDoExerciseModel();
        String json = "";
        try {
            liveDataModel.eventId = mEventId;
            json = GsonUtils.toJson(liveDataModel);
            KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "去练习" + json);
        } catch (Exception e) {
            e.printStackTrace();
            KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "去练习数据生成失败" + e.getMessage());
        }
        if (mAppInterface != null) {
            // Clears pending tasks, including a 10 s hide left from an earlier endExam.
            mHander.removeCallbacksAndMessages(null);
            mAppInterface.callJsMethod("ai_do_exercises", json);
        }
    }

    /**
     * 结束测验
     */
    public void endExam(Object data) {
        writeInfoLog(TAG, "结束答题");
        //10秒后隐藏
        mHander.postDelayed(() -> setVisibility(GONE), 10 * 1000);
        // The page is told to end only when it has loaded; when the answer is not yet complete,
        // the view stays visible until the 10 s hide.
        if (mAppInterface == null) return;
        if (isLoaded) {
            mAppInterface.callJsMethod("ai_end_exercise", null);
        } else {
            return;
        }
        if (isComplete) {
            return;
        }
        setVisibility(VISIBLE);
    }

    /**
     * 显示下课流程开宝箱
     */
    private void showClassDismissReward(Object data) {
        try {
            HXRoomViewModel roomViewModel = ViewModelUtils.getViewModelNonNull(HXRoomViewModel.class, new HXRoomViewModel());
            writeInfoLog(TAG, "开始完课开宝箱流程");
            // Tells other code that the finish page is loading; loadFinishPageSucc clears it.
            roomViewModel.isFinishPageLoading = true;
            // Before the page is ready, the request is held by isDelayloadFinish and replayed by
            // loadFinish.
            if (!isLoaded) {
                isDelayloadFinish = true;
                initWebview();
                writeInfoLog(TAG, "开宝箱，页面未加载，开始加载");
                return;
            }
            isDelayloadFinish = false;
            startLoadFinishPage();// h5开始加载页面
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始加载页面数据
     */
    private void startLoadFinishPage() {
        try {
            if (mAppInterface != null) {
                writeInfoLog(TAG, "开宝箱，开始加载页面数据");
                // Asks the page to preload; the page answers with "ai_finish_learn_load_success",
                // which calls loadFinishPageSucc.
                mAppInterface.callJsMethod("ai_finish_learn_load", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载完成页面
     */
    private void loadFinish() {
        writeInfoLog(TAG, "页面加载完成 loadFinish");
        isLoaded = true;
        // Replays pending requests in this order: exam, finish page, PK result. realDo and
        // realShowPkResult clear their own flags.
        if (isDelayDo) {
            realDo();
        }
        if (isDelayloadFinish) {
            startLoadFinishPage();
        }
        if (isDelayShowPkResult) {
            realShowPkResult();
        }
    }

    /**
     * 预加载页面数据完成
     */
    private void loadFinishPageSucc() {
        if (mPromptView != null) {
            if (mPromptView.isLoading()) {
                mPromptView.dismiss();
            }
        }
        // On the shared handler after 1 s: clears the loading flag, then shows the finish page
        // unless the chest animation is playing. In that case the HX_LIVE_SHOW_CLASS_FINISH_PAGE
        // event can show it later.
        mHander.postDelayed(() -> {
            HXRoomViewModel roomViewModel = ViewModelUtils.getViewModelNonNull(HXRoomViewModel.class, new HXRoomViewModel());
            roomViewModel.isFinishPageLoading = false;
            if (!roomViewModel.isShowFinishChestReward) {
                showFinishPage();
            } else {
                writeInfoLog(TAG, "开宝箱，正在显示宝箱动画，等待动画完成显示");
            }
        }, 1000);
    }

    /**
     * 显示结束页面
     */
    private void showFinishPage() {
        try {
            HXRoomViewModel roomViewModel = ViewModelUtils.getViewModelNonNull(HXRoomViewModel.class, new HXRoomViewModel());
            // Shows only once; isShowFinishPage is never cleared in this class, and while it is
            // set, setVisibility ignores GONE.
            if (isShowFinishPage) {
                return;
            }
            isShowFinishPage = true;
            writeInfoLog(TAG, "开宝箱，显示结束页");
            setVisibility(VISIBLE);
            if (mAppInterface != null) {
                mAppInterface.callJsMethod("ai_finish_learn_show", "");
            }
            KDKTIMManager.getInstance().postEvent("HX_LIVE_SHOW_CLASS_FINISH_LOADING", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示倒计时
     */
    private void showExamCountdown(String data) {
        try {
            JSONObject object = new JSONObject(data);
            // optInt gives 0 when "time" is missing; the value is posted as the countdown start,
            // and then the view is hidden.
            int startTime = object.optInt("time");
            KDKTIMManager.getInstance().postEvent("HX_LIVE_START_EXAM_COUNT_DOWN", startTime);
            setVisibility(GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 完成答题
     */
    private void completeExam(String data) {
        try {
            writeInfoLog(TAG, "完成答题：" + data);
            // isComplete makes endExam leave the view hidden.
            isComplete = true;
            setVisibility(GONE);
            // Ends the countdown, restores the message list and the raise-hand message, and
            // requests a screen capture.
            KDKTIMManager.getInstance().postEvent("HX_LIVE_END_EXAM_COUNT_DOWN");
            KDKTIMManager.getInstance().postEvent("HX_LIVE_RECOVER_MSG_LIST");
            KDKTIMManager.getInstance().postEvent("HX_LIVE_RAISE_HAND_SHOW_OR_HINT_MESSAGE", true);
            KDKTIMManager.getInstance().postEvent("HX_LIVE_SHOW_SCREEN_CAPTURE");
            // 根据连对数显示连胜提示
            if (TextUtils.isEmpty(data)) return;
            JSONObject jsonObject = new JSONObject(data);
            int num = jsonObject.optInt("continuousRightNum");
            HXRoomViewModel roomViewModel = getLiveViewModel();
            // When setRightNum returns true, a tip with num 0 and the boxFlag is posted and the
            // method stops. Otherwise a tip is posted only for a positive count:
            // continuousRightNum 3 posts num 3, and 0 posts nothing.
            boolean isRightNumChange = roomViewModel.setRightNum(num);
            if (isRightNumChange) {
                //导致数字变化那么就设置0
                WinningStreakTipInfo streakTipInfo = new WinningStreakTipInfo();
                streakTipInfo.num = 0;
                streakTipInfo.boxFlag = jsonObject.optInt("boxFlag");
                KDKTIMManager.getInstance().postEvent("HX_LIVE_ADD_WINNING_STREAK_MSG", streakTipInfo);
                return;
            }
            if (num <= 0) {
                return;
            }
            WinningStreakTipInfo streakTipInfo = new WinningStreakTipInfo();
            streakTipInfo.num = num;
            streakTipInfo.boxFlag = jsonObject.optInt("boxFlag");
            KDKTIMManager.getInstance().postEvent("HX_LIVE_ADD_WINNING_STREAK_MSG", streakTipInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private HXRoomViewModel getLiveViewModel() {
        // Same lookup used elsewhere, with a fresh instance as fallback.
        return ViewModelUtils.getViewModelNonNull(HXRoomViewModel.class, new HXRoomViewModel());
    }

    @Override
    public void takePhotoDoneV2(MathOcrResponse mathOcrResponse, String imageUrl) {
        if (mAppInterface != null) {
            mathOcrResponse.imageUrl = imageUrl;
            mAppInterface.callJsMethod("ai_take_photo_done", GsonUtils.toJson(mathOcrResponse));
        }
        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, String.format("js --> %s", "ai_take_photo_done"));
    }

    @Override
    public void takePhotoDone(String score, String imageUrl, boolean isSelfCorrected, String traceId) {
        // Without a bridge nothing happens, including the listener update and the rest-prompt
        // events.
        if (mAppInterface != null) {
            if (listener != null) {
                listener.updateTopicImageUrl(imageUrl);
            }
            JSONObject object = new JSONObject();
            try {
                object.put("imageUrl", imageUrl);
                object.put("score", score);
                // The boolean is sent as 1 or 0.
                object.put("isSelfCorrected", isSelfCorrected ? 1 : 0);
                object.put("traceId", traceId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mAppInterface.callJsMethod("subjective_graded_end", object.toString());
            // 可继续做答
            KDKTIMManager.getInstance().postEvent("SHOW_AI_REST_PROMPT_ENABLE", true);
            KDKTIMManager.getInstance().postEvent("SHOW_AI_REST_PROMPT");
            KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, String.format("js --> %s", "subjective_graded_end"));
        }
    }

    /**
     * 0. 判断权限
     * 1. 无权限 -> 已提示过则开启计时器，否则弹框提示去设置开启
     * 2. 有权限 -> 显示拍照页面
     */
    private void checkCameraPermission(VideoInfo videoInfo) {
        VideoInfo finalQuestions = videoInfo;
        // getContext() must be an Activity, or the cast throws; on the takePhoto path,
        // onJsAction's catch absorbs that.
        KDKTPermissionUtils.with((Activity) getContext()).permission(KDKTPermission.Group.CAMERA).request(new OnRequestPermissionCallback("请开启相机权限，以正常使用拍照答题功能") {
            @Override
            public void hasPermission(List<String> permissions, boolean isAll) {
                // The photo page opens only from a FragmentActivity, using the overload that
                // matches whether question data exists.
                if (HxLiveWebview.this.getContext() instanceof FragmentActivity) {
                    KDKTIMManager.getInstance().postEvent("SHOW_AI_REST_PROMPT_ENABLE", false);
                    if (finalQuestions == null) {
                        takePhotoFragment = TakePhotoFragment.show(((FragmentActivity) HxLiveWebview.this.getContext()).getSupportFragmentManager());
                    } else {
                        takePhotoFragment = TakePhotoFragment.show(((FragmentActivity) HxLiveWebview.this.getContext()).getSupportFragmentManager(), finalQuestions);
                    }
                }
            }

            @Override
            public void noPermission(List<String> permissions, boolean isNeverAsk) {
                // If the no-permission prompt was already shown, the AI countdown starts at once;
                // otherwise a dialog offers the settings page.
                if (hasShowNoPermissionPrompt()) {
                    KDKTIMManager.getInstance().startAICountdown();
                } else {
                    HxLiveWebview.this.showPermissionDialog("请在设置-应用-小鹰爱学-权限中开启摄像头权限，以正常使用拍照答题功能");
                }
            }
        });
    }

    @Override
    public void startCountdown() {
        // Sent with an empty string payload; the log line is written even when the bridge is
        // missing.
        if (mAppInterface != null) {
            mAppInterface.callJsMethod("start_countdown", "");
        }
        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, String.format("js --> %s", "start_countdown"));
    }

    public void stopCountdown() {
        if (mAppInterface != null) {
            mAppInterface.callJsMethod("stop_countdown", "");
        }
        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, String.format("js --> %s", "stop_countdown"));
    }

    /**
     * 显示一个对话框提示打开权限
     */
    private void showPermissionDialog(String promptStr) {
        // Both buttons start the AI countdown; confirm also dismisses the dialog and opens the
        // app's settings page.
        KDKTConfirmDialog confirmDialog = new KDKTConfirmDialog(getContext()).setConfirmOnclick(new KDKTConfirmDialog.KDKTConfirmOnclick() {
            @Override
            public void onCancel(KDKTConfirmDialog dialog) {
                KDKTIMManager.getInstance().startAICountdown();
            }

            @Override
            public void onConfirm(KDKTConfirmDialog dialog) {
                dialog.dismiss();
                KDKTIMManager.getInstance().startAICountdown();
                KDKTPermissionUtils.gotoDetailSettings(HxLiveWebview.this.getContext());
            }
        }).setCancle("取消").setConfirm("去开启").setTitle(promptStr);
        mConfirmDialog = confirmDialog;
        mConfirmDialog.show();
    }

    /**
     * Tells the page it is inactive, stops the page's audio, then stops native sounds, including
     * the PK music.
     */
    public void onPause() {
        try {
            writeInfoLog(TAG, "页面暂停");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("isActive", false);
            if (mAppInterface != null) {
                mAppInterface.callJsMethod("ai_enter_background_or_active", jsonObject.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mAppInterface != null) {
            mAppInterface.callJsMethod("h5_audio_stop", "");
        }
        stopSoundPlay();
    }

    /**
     * Sends isActive true, then the same method with an empty payload, and restarts the PK music
     * while the result page is showing.
     */
    public void onResume() {
        try {
            writeInfoLog(TAG, "页面恢复");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("isActive", true);
            if (mAppInterface != null) {
                mAppInterface.callJsMethod("ai_enter_background_or_active", jsonObject.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mAppInterface != null) {
            mAppInterface.callJsMethod("ai_enter_background_or_active", "");
        }
        if (isInPkResult) {
            AudioPlayerUtils.playLocalAudio(getContext(), "live_pk_bg_music", true);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // The refresh event is posted on every call, true only for GONE, even when the change
        // below is ignored; INVISIBLE still passes the finish-page guard.
        KDKTIMManager.getInstance().postEvent("HX_LIVE_SHOW_REFRESH", visibility == View.GONE);
        if (visibility == GONE && isShowFinishPage) return;
        super.setVisibility(visibility);
    }

    /**
     * Shown code calls onShowController and updateTopicImageUrl; onForceClose defaults to doing
     * nothing.
     */
    public interface IWebViewListener {
        void onShowController();

        void onCloseRoom();

        default void onForceClose() {
        }

        void onShowVideoAnimation();

        void updateTopicImageUrl(String curUrl);
    }

    /**
     * After 30 s, shows long-loading tips whose action restarts loading: dismiss (cancelling this
     * task), show again (rescheduling it) and reload the URL.
     */
    private Runnable longLoadingCheck = () -> mPromptView.showLongLoadingTips(() -> {
        dismissLoading();
        showLoading();
        loadUrl();
    });

    /**
     * Makes the view visible and makes sure the WebView exists and is loading.
     */
    public void show() {
        writeInfoLog(TAG, "显示webview");
        setVisibility(View.VISIBLE);
        initWebview();
    }

    /**
     * 隐藏webview
     */
    public void dismiss() {
        // INVISIBLE keeps the layout space and is not blocked by the finish-page guard, unlike
        // GONE.
        setVisibility(View.INVISIBLE);
        writeInfoLog(TAG, "隐藏webview");
    }
}
