/*
 * Hosts a web page for AI plan learning exercises inside a FrameLayout, with a spinner overlay and
 * a network error prompt, and passes messages between the page and native code. initData is the
 * entry point: the first call creates the WebViewEx and loads the exercise URL carrying userId and
 * token. Later calls either reload the page or, once the page has reported "resourceDidLoaded",
 * push the current topic straight to it through resourceTopicInit. Page messages arrive in
 * onJsAction and are dispatched on the UI thread to audio, camera, loading control, popups or
 * IWebview callbacks, while replies go back through AppInterface.callJsMethod. The fields
 * currentAction, isAddWebView and resourceDidLoaded decide which path runs, and releaseWebView on
 * detach resets the two flags.
 */
package com.iflytek.elpmobile.pocketplayer.view.aiplanlearning;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.media.AsyncPlayer;
import android.media.AudioManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.bridge.AppInterface;
import com.iflytek.elpmobile.pocketplayer.constant.NetworkConstants;
import com.iflytek.elpmobile.pocketplayer.entity.LogModule;
import com.iflytek.elpmobile.pocketplayer.helper.CorrectHelper;
import com.iflytek.elpmobile.pocketplayer.interfaces.OnRecvAIRecordListener;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KDKTIMManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.model.AIAudioInfo;
import com.iflytek.elpmobile.pocketplayer.model.AudioInfo;
import com.iflytek.elpmobile.pocketplayer.model.CorrectSubjectResponse;
import com.iflytek.elpmobile.pocketplayer.model.CustomTaskInfo;
import com.iflytek.elpmobile.pocketplayer.model.MathOcrResponse;
import com.iflytek.elpmobile.pocketplayer.model.VideoInfo;
import com.iflytek.elpmobile.pocketplayer.model.aiplanlearning.AiPlanLearningAction;
import com.iflytek.elpmobile.pocketplayer.model.aiplanlearning.AiPlanLearningTopicInitInfo;
import com.iflytek.elpmobile.pocketplayer.model.aiplanlearning.AiPlanQuestionInfo;
import com.iflytek.elpmobile.pocketplayer.model.aiplanlearning.AiPlanResourceInfo;
import com.iflytek.elpmobile.pocketplayer.model.aiplanlearning.AiPlanStudyInfo;
import com.iflytek.elpmobile.pocketplayer.util.SkinUtils;
import com.iflytek.elpmobile.pocketplayer.util.permission.KDKTPermission;
import com.iflytek.elpmobile.pocketplayer.util.permission.KDKTPermissionUtils;
import com.iflytek.elpmobile.pocketplayer.util.permission.OnRequestPermissionCallback;
import com.iflytek.elpmobile.pocketplayer.util.soundpool.HXSound;
import com.iflytek.elpmobile.pocketplayer.view.KDKTConfirmDialog;
import com.iflytek.elpmobile.pocketplayer.view.KDKTExceptionalPromptView;
import com.iflytek.elpmobile.pocketplayer.view.WebViewEx;
import com.iflytek.elpmobile.pocketplayer.view.assistedlearning.KDKTAssistedLearningPopupWindow;
import com.iflytek.elpmobile.pocketplayer.viewmodel.AiPlanLearningViewModel;

import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import ikidou.reflect.TypeToken;

public class AiPlanLearningWebView extends FrameLayout implements WebViewEx.OnPageLoadProgress, AppInterface.OnAppInterfaceListener, CorrectHelper.OnCorrectHelperListener, OnRecvAIRecordListener {

    /**
     * Created by addWebView and set back to null by releaseWebView or destory.
     */
    private WebViewEx mWebView;
    /**
     * Read from the web view's tag in addWebView; every reply to the page goes through its
     * callJsMethod, and each caller skips the reply while it is null.
     */
    private AppInterface mAppInterface;
    private CorrectHelper mCorrectHelper;
    /**
     * Created on the first AI audio request and reused afterwards, so stopSoundPlay can stop
     * whatever it last started.
     */
    private AsyncPlayer mAsyncPlayer;
    /**
     * Set when the camera page is shown; takePhotoDone and destory call ondestory on it, and only
     * destory clears the reference.
     */
    private TakePhotoFragment takePhotoFragment;
    /**
     * Guards addWebView so only one web view is created; releaseWebView resets it so the next
     * initData builds a new one.
     */
    private boolean isAddWebView = false;
    private KDKTConfirmDialog mConfirmDialog;
    private View mLoadingLayout;
    private ImageView mLoadingImage;
    private Animation mRotateAnimation;
    /**
     * Receives the page's navigation and lifecycle events; each dispatch checks for null, so
     * events arriving before setListener are dropped.
     */
    private IWebview listener;
    // 作答页面开始时间
    private long mStartPracticeStamp = 0;

    private FrameLayout mWebViewContainer;
    private KDKTExceptionalPromptView mPromptView;
    private KDKTAssistedLearningPopupWindow mPopupWindow;
    // 作答页面已经加载完成
    private boolean resourceDidLoaded = false;
    private boolean isToTestPager = false;
    // 学练数据
    private AiPlanLearningActionHelper mActionHelper;

    /**
     * The action being shown; loadUrl and initData store it, the retry button in loadFail reloads
     * it, and the "resourceDidLoaded" message initialises the page with it.
     */
    private AiPlanLearningAction currentAction;

    /**
     * All three constructors end in initViews, so the layout, spinner and IM observer are set up
     * however the view is created.
     */
    public AiPlanLearningWebView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public AiPlanLearningWebView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public AiPlanLearningWebView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Inflated with attachToRoot true, so the container, prompt and loading views become
        // children of this FrameLayout.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.kdkt_zb_common_webview, this, true);
        mWebViewContainer = view.findViewById(R.id.ai_webview_container);
        mPromptView = view.findViewById(R.id.ai_prompt_view);
        mLoadingImage = view.findViewById(R.id.ai_loading_image);
        mLoadingLayout = view.findViewById(R.id.ai_loading_layout);
        // A fully transparent background, so only the spinning image covers the content while
        // loading.
        mLoadingLayout.setBackground(new ColorDrawable(0x00000000));
        // Two full turns (0 to 720 degrees) around the image centre every 1200 ms, i.e. 600 ms per
        // turn at constant speed, repeated until stopAnim clears it.
        mRotateAnimation = new RotateAnimation(0, 720, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mRotateAnimation.setFillAfter(true);
        mRotateAnimation.setInterpolator(new LinearInterpolator());
        mRotateAnimation.setDuration(1200);
        mRotateAnimation.setRepeatCount(Animation.INFINITE);
        mRotateAnimation.setRepeatMode(Animation.RESTART);
        // 初始化拍照切题
        mCorrectHelper = new CorrectHelper();
        mCorrectHelper.setOnCorrectHelperListener(this);
        // Registers this view for AI record messages; onDetachedFromWindow removes it again.
        KDKTIMManager.getInstance().addObserver(this);
    }

    public void addWebView(AiPlanLearningAction action) {
        // Returns at once if a web view already exists, so repeated calls never stack a second one
        // in the container.
        if (isAddWebView) {
            return;
        }
        try {
            mWebView = com.iflytek.elpmobile.pocketplayer.util.Utils.newWebView(getContext(), "AppResourceInterface");
            mWebView.setOnPageLoadProgressListener(this);
            // The web view starts INVISIBLE and only becomes visible in dismissLoading, so a
            // half-loaded page stays hidden behind the spinner.
            mWebView.setVisibility(INVISIBLE);
            // The bridge is read back from the tag on the new web view; the listener set next
            // routes page messages to onJsAction.
            mAppInterface = (AppInterface) mWebView.getTag(R.id.kdkt_sdk_app_interface);
            mAppInterface.setOnAppInterfaceListener(this);
            mWebViewContainer.addView(mWebView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            isAddWebView = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadUrl(action);
    }

    private void loadUrl(AiPlanLearningAction currentAction) {
        try {
            // Stores the action first so a later retry or topic initialisation uses the same one.
            this.currentAction = currentAction;
            String url = NetworkConstants.getZhixueAiPlanExerciseUrl();
            // When getParamsMap finds no parameters the URL gains "?", otherwise it gains "&"
            // unless it already ends in one; e.g. page becomes page?userId=42&token=..., and
            // page?a=1 becomes page?a=1&userId=42&token=....
            if (com.iflytek.elpmobile.pocketplayer.util.Utils.getParamsMap(url).isEmpty()) {
                url += "?";
            } else {
                if (!url.endsWith("&")) {
                    url += "&";
                }
            }
            url += "userId=" + KDKTManager.getInstance().userId;
            // 日志中不记录token
            String logUrl = url;
            url += "&token=" + KDKTManager.getInstance().mToken;
            // The full URL is passed through AppInterface.appendVersion before invokeMethodAll
            // hands it to the web view's loadUrl; any exception is only printed.
            com.iflytek.elpmobile.pocketplayer.util.Utils.invokeMethodAll(mWebView, "loadUrl", AppInterface.appendVersion(url));
            // Logged after the load is requested, using the copy taken before the token was
            // appended.
            KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.REPOSITORY_PRACTISE.type, "加载链接->"+ logUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void progressChange(int progress) {

    }

    @Override
    public void loadFail() {
        // Replaces the page with the network error prompt; its button hides the prompt, shows the
        // spinner and reloads the same action.
        dismissLoading();
        if (mWebViewContainer != null) {
            // After a retry the container stays GONE until the page sends resourceShowLoading with
            // isShow other than 1, which makes it visible again.
            mWebViewContainer.setVisibility(GONE);
        }
        if (mPromptView != null) {
            mPromptView.show("网络异常，请重试", R.drawable.kdkt_zb_excepion_network_error, "确定", () -> {
                mPromptView.dismiss();
                showLoading();
                loadUrl(currentAction);
            });
        }
    }

    /**
     * Page success does not hide the spinner here; that waits for the page's resourceShowLoading
     * message.
     */
    @Override
    public void loadSuccess() {
    }

    @Override
    public void startCountdown() {
    }

    @Override
    public void onJsAction(String type, String data) {
        // Every message is logged before filtering, and messages with an empty type are dropped.
        KdktSdkPluginManager.getInstance().writeInfoLog(LogModule.REPOSITORY_PRACTISE.type, String.format("onJsAction : %s %s", type, data));
        if (TextUtils.isEmpty(type)) {
            return;
        }
        // post queues the switch on this view's UI thread, where the views, player and dialogs
        // below are touched; types not listed are ignored.
        post(() -> {
            switch (type) {
                case "show_settings":
                    showSettings();
                    break;
                case "play_audio":
                    playAudio(data);
                    break;
                case "ai_play_audio":
                    playAIAudio(data);
                    break;
                case "ai_stop_audio":
                    stopSoundPlay();
                    break;
                case "play_photo_score":
                    takePhoto(data);
                    break;
                case "resourceShowLoading":
                    showOrDismissLoading(data);
                    break;
                case "resourceExamStartNextLearning":
                    if (listener != null) {
                        try {
                            // Expects data like
                            // {"jsonObject":"...","lastExercise":1,"customTaskInfo":"[...]"};
                            // lastExercise defaults to 0, the task list stays unset without its
                            // key, and malformed JSON skips the listener.
                            JSONObject jsonObject = new JSONObject(data);
                            String json = jsonObject.optString("jsonObject");
                            int lastExercise = jsonObject.optInt("lastExercise", 0);
                            CustomTaskInfo taskInfo = new CustomTaskInfo();
                            if (jsonObject.has("customTaskInfo")) {
                                // The TypeToken gives Gson the generic List<CustomTask> type,
                                // which a plain class literal cannot express.
                                taskInfo.customTaskInfo = GsonUtils.fromJson(jsonObject.optString("customTaskInfo"), new TypeToken<List<CustomTaskInfo.CustomTask>>() {
                                }.getType());
                            }
                            listener.onDoNextExam(json, lastExercise, taskInfo);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case "resourceExamEnterSubModule":
                    // 进入习题课
                    if (listener != null) {
                        listener.onEnterSubModule(data);
                    }
                    break;

                case "resourceExamPlayVideo":
                    if (listener != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            // Parsed like the next-learning branch, but only sourceExerciseId and
                            // the optional task list are passed on; a missing id becomes an empty
                            // string.
                            String sourceExerciseId = jsonObject.optString("sourceExerciseId");
                            CustomTaskInfo taskInfo = new CustomTaskInfo();
                            if (jsonObject.has("customTaskInfo")) {
                                taskInfo.customTaskInfo = GsonUtils.fromJson(jsonObject.optString("customTaskInfo"), new TypeToken<List<CustomTaskInfo.CustomTask>>() {
                                }.getType());
                            }
                            listener.onPlayAnswerVideo(sourceExerciseId, taskInfo);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case "closeResource":
                    closeRoom(data);
                    break;
                case "ai_open_ask_popup":
                    showAssistedLearningDialog(data);
                    break;
                case "resourceGetSkinConfig":
                    notifyH5GetSkinConfig();
                    break;
                case "resourceNewUserGuiderExperience":
                    if (listener != null) {
                        listener.onSwitchHomeTab();
                    }
                    break;
                case "ai_update_exercises":
                    updateExercise(data);
                    break;
                case "resourceDidLoaded":
                    KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.REPOSITORY_PRACTISE.type, "js加载成功");
                    // Only after this message can the page take resourceTopicInit, so the flag
                    // lets later initData calls push the topic instead of reloading; the start
                    // time is stamped after the topic is sent.
                    resourceDidLoaded = true;
                    // 作答页面初始化
                    resourceTopicInit(currentAction);
                    mStartPracticeStamp = System.currentTimeMillis();
                    KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.REPOSITORY_PRACTISE.type, "开始学习");
                    if (listener != null) {
                        listener.onStartLearning();
                    }
                    break;
            }
        });
    }

    private void closeRoom(String data) {
        if (listener != null) {
            listener.onCloseRoom(data);
        }
    }

    private void updateExercise(String data) {
        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.REPOSITORY.type, "更新习题信息" + data);
        try {
            JSONObject jsonObject = new JSONObject(data);
            // The listener gets the negation of "status": {"status":true} gives false, while a
            // false or missing status gives true; malformed JSON is only printed.
            boolean status = jsonObject.optBoolean("status");
            if (listener != null) {
                listener.onUpdatePractise(!status);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onPause() {
        // Only audio started through mAsyncPlayer is stopped; sounds from HXSound are left alone.
        stopSoundPlay();
    }

    public void onResume() {
    }

    // 通知h5获取皮肤配置
    public void notifyH5GetSkinConfig() {
        if (mAppInterface != null) {
            String skinH5Config = KdktSdkPluginManager.getInstance().getSkinH5Config();
            if (!TextUtils.isEmpty(skinH5Config)) {
                // Base64.DEFAULT wraps its output with newlines, so trim drops the trailing line
                // break; the bytes use the platform default charset, and a null or empty config is
                // sent as an empty string.
                skinH5Config = Base64.encodeToString(skinH5Config.getBytes(), Base64.DEFAULT).trim();
            } else {
                skinH5Config = "";
            }
            KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.REPOSITORY.type, "通知h5获取配置");
            // Called for the page's resourceGetSkinConfig message; nothing is sent while the
            // bridge is null.
            mAppInterface.callJsMethod("resourceSendSkinConfig", skinH5Config);
        }
    }

    private void stopSoundPlay() {
        try {
            // Does nothing before the first AI audio request, since the player is created lazily;
            // exceptions from stop are only printed.
            if (mAsyncPlayer != null) {
                mAsyncPlayer.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void playAIAudio(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (mAsyncPlayer == null) {
            mAsyncPlayer = new AsyncPlayer("sound");
        }
        // The data is wrapped as AIAudioInfo and played only when getAudioRes gives a positive
        // resource id; calling play on the same AsyncPlayer stops the previous sound and starts
        // the new one.
        AIAudioInfo videoInfo = new AIAudioInfo(url);
        if (videoInfo.getAudioRes() > 0) {
            try {
                String path;
                // In the AI learning module the file path comes from SkinUtils with an mp3
                // extension, otherwise an android.resource URI is built from the id.
                if (KDKTManager.getInstance().isAILearningModule()) {
                    path = SkinUtils.getRawFilePath(videoInfo.getAudioRes(), "mp3");
                } else {
                    path = getRawFilePath(videoInfo.getAudioRes());
                }
                // Plays once (looping false) on the music stream, using the application context.
                mAsyncPlayer.play(Utils.getApp(), Uri.parse(path), false, AudioManager.STREAM_MUSIC);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void dismissLoading() {
        // The WebView starts INVISIBLE and is revealed here on every call. The spinner is stopped
        // whenever the loading layout itself is set visible, even while an ancestor is hidden.
        if (mWebView != null && mWebView.getVisibility() != VISIBLE) {
            mWebView.setVisibility(VISIBLE);
        }
        if (mLoadingLayout != null && mLoadingLayout.getVisibility() != VISIBLE) {
            return;
        }
        stopAnim();
    }

    private void showLoading() {
        // Restarts the spinner and shows its layout; the web view's own visibility is left
        // unchanged, so once revealed the page stays visible under the transparent overlay.
        startAnim();
        if (mLoadingLayout != null) {
            mLoadingLayout.setVisibility(VISIBLE);
        }
    }

    private void showOrDismissLoading(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            // {"isShow":1} shows the spinner; any other value, a missing key (default 0) or
            // malformed JSON hides it, and only the parsed path makes the container visible again.
            int isShow = jsonObject.optInt("isShow", 0);
            if (isShow == 1) {
                showLoading();
            } else {
                if (mWebViewContainer != null && mWebViewContainer.getVisibility() != VISIBLE) {
                    mWebViewContainer.setVisibility(VISIBLE);
                }
                dismissLoading();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            dismissLoading();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Frees the web view and resets its flags so a later initData rebuilds it, then
        // unregisters the IM observer added in initViews.
        releaseWebView();
        KDKTIMManager.getInstance().deleteObserver(this);
    }

    public void destory() {
        // Destroys the web view and the camera page and drops the bridge and correction helper;
        // unlike releaseWebView it leaves isAddWebView and resourceDidLoaded unchanged and does
        // not remove the web view from its parent.
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
        if (takePhotoFragment != null) {
            takePhotoFragment.ondestory();
            takePhotoFragment = null;
        }
        mAppInterface = null;
        mCorrectHelper = null;
    }

    private void showAssistedLearningDialog(String data) {
        try {

            // Creates the full-screen popup on first use and sets a fresh listener on each call;
            // url and qaParam become empty strings when missing, and malformed data leaves the
            // popup unshown.
            if (mPopupWindow == null) {
                initPopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }

            mPopupWindow.setListener(new KDKTAssistedLearningPopupWindow.DialogListener() {

                @Override
                public void onWatchVideo() {
                    // Watch-video closes the popup and tells the page {"type":0} through
                    // ai_qa_interface.
                    try {
                        JSONObject jsonObject = new JSONObject();
                        dismissPopupWindow();
                        jsonObject.put("type", 0);
                        if (mAppInterface != null) {
                            mAppInterface.callJsMethod("ai_qa_interface", jsonObject.toString());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onClose() {

                }
            });
            JSONObject jsonObject = new JSONObject(data);
            String url = jsonObject.optString("url");
            String qaParam = jsonObject.optString("qaParam");
            mPopupWindow.show(this, url, qaParam);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismissPopupWindow() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    public void initPopupWindow(int width, int height) {
        // Only the first call creates the popup; later calls keep the existing one and its size.
        if (mPopupWindow == null) {
            mPopupWindow = new KDKTAssistedLearningPopupWindow(getContext(), width, height);
        }
    }

    private void playAudio(String data) {
        if (!TextUtils.isEmpty(data)) {
            AudioInfo audioInfo = new Gson().fromJson(data, AudioInfo.class);
            // isRightAudio of 1 plays the right-answer sound; any other value, including JSON that
            // parses to null, plays the wrong-answer sound, and empty data plays nothing.
            if (audioInfo != null && audioInfo.isRightAudio == 1) {
                HXSound.sound().load(R.raw.kdkt_answer_right).play(getContext());
            } else {
                HXSound.sound().load(R.raw.kdkt_answer_wrong).play(getContext());
            }
        }
    }

    private void takePhoto(String data) {
        VideoInfo videoInfo = null;
        try {
            KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.REPOSITORY_PRACTISE.type, "去拍照" + data);
            VideoInfo videoInfoTemp = new Gson().fromJson(data, VideoInfo.class);
            // exerciseId from the page is copied into topicId; a parse failure or null result is
            // logged and stops here, so no permission is requested for bad data.
            videoInfoTemp.topicId = videoInfoTemp.exerciseId;
            videoInfo = videoInfoTemp;
        } catch (Exception e) {
            KdktSdkPluginManager.getInstance().writeInfoLog(LogModule.REPOSITORY_PRACTISE.type, e.getMessage());
        }
        if (videoInfo == null) {
            return; // 信息错误，不能获取视频数据
        }
        // videoType is fixed to "1" for every photo request from this page.
        videoInfo.videoType = "1";
        chekCameraPermission(videoInfo);
    }

    private void chekCameraPermission(final VideoInfo finalQuestions) {
        // getContext() must be an Activity for this cast, and the camera page opens only when it
        // is also a FragmentActivity; takePhoto never passes null, so the overload with questions
        // is the one used from here.
        KDKTPermissionUtils.with((Activity) getContext())
                .permission(KDKTPermission.Group.CAMERA)
                .request(new OnRequestPermissionCallback("请开启相机权限，以正常使用拍照答题功能") {
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        if (getContext() instanceof FragmentActivity) {
                            if (finalQuestions == null) {
                                takePhotoFragment = TakePhotoFragment.show(((FragmentActivity) getContext()).getSupportFragmentManager());
                            } else {
                                takePhotoFragment = TakePhotoFragment.show(((FragmentActivity) getContext()).getSupportFragmentManager(), finalQuestions);
                            }
                        }
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        // When hasShowNoPermissionPrompt reports true, the settings dialog is
                        // skipped.
                        if (hasShowNoPermissionPrompt()) {
                            return;
                        }
                        showPermissionDialog("请在设置-应用-小鹰爱学-权限中开启摄像头权限，以正常使用拍照答题功能");
                    }
                });
    }

    private void showPermissionDialog(String content) {
        // Each call builds a new dialog into mConfirmDialog; confirm dismisses it and opens the
        // app's settings page, cancel adds no action of its own.
        mConfirmDialog = new KDKTConfirmDialog(getContext())
                .setConfirmOnclick(new KDKTConfirmDialog.KDKTConfirmOnclick() {
                    @Override
                    public void onCancel(KDKTConfirmDialog dialog) {
                    }

                    @Override
                    public void onConfirm(KDKTConfirmDialog dialog) {
                        dialog.dismiss();
                        KDKTPermissionUtils.gotoDetailSettings(getContext());
                    }
                })
                .setCancle("取消")
                .setConfirm("去开启")
                .setTitle(content);
        mConfirmDialog.show();
    }


    private void startAnim() {
        if (mLoadingImage != null && mRotateAnimation != null) {
            // Clearing first restarts the rotation from 0 degrees if it was already running.
            Objects.requireNonNull(mLoadingImage).clearAnimation();
            mLoadingImage.startAnimation(mRotateAnimation);
        }
    }

    private void stopAnim() {
        if (mLoadingImage != null) {
            mLoadingImage.clearAnimation();
        }
        if (mLoadingLayout != null) {
            // Hiding the layout here is what makes dismissLoading return early on its next call.
            mLoadingLayout.setVisibility(GONE);
        }
    }

    private void showSettings() {
        if (listener != null) {
            listener.onShowController();
        }
    }

    private String getRawFilePath(int index) {
        return "android.resource://" + Utils.getApp().getPackageName() + "/" + index;
    }


    public void show() {
        // INVISIBLE rather than GONE keeps this view's space in the layout and leaves the web view
        // and its page in place.
        setVisibility(View.VISIBLE);
    }

    public void dismiss() {
        setVisibility(View.INVISIBLE);
    }

    @Override
    public void onCorrectFailure(String message, String topicIds, String url, String topicId) {

    }

    @Override
    public void onCorrectSuccess(CorrectSubjectResponse response, String faceUrl, String costTime) {

    }

    @Override
    public void onOcrSuccess(MathOcrResponse response, String faceUrl, String costTime) {

    }

    // 拍照完成后把图片链接传给h5
    @Override
    public void takePhotoDone(String score, String imageUrl, boolean isNeedFlip, String jsonObjectJson) {
        // Only imageUrl reaches the page; score appears in the log alone, and isNeedFlip and
        // jsonObjectJson are unused. The fragment is told to close, but the reference is kept
        // until destory.
        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.REPOSITORY_PRACTISE.type, String.format("拍照回调score=%s->imageUrl=%s", score, imageUrl));
        if (takePhotoFragment != null) {
            takePhotoFragment.ondestory();
        }
        if (mAppInterface != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                // JSONObject.put with a null imageUrl removes the key, so the page then receives
                // {}.
                jsonObject.put("imageUrl", imageUrl);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mAppInterface.callJsMethod("subjectPhoto", jsonObject.toString());
        }
    }

    @Override
    public void takePhotoDoneV2(final MathOcrResponse response, final String costTime) {
    }

    public void setListener(IWebview listener) {
        this.listener = listener;
    }

    public void setActionHelper(AiPlanLearningActionHelper aiPlanLearningActionHelper) {
        // Without a helper, resourceTopicInit sends no topic list and leaves isHaveVideo unset.
        this.mActionHelper = aiPlanLearningActionHelper;
    }

    public void resourceTopicInit(AiPlanLearningAction action) {
        // Returns while no action has been stored yet, otherwise replaces it with action; nothing
        // is sent while the bridge is null, and any exception, such as from missing topic or study
        // info, is only printed.
        if (currentAction == null) {
            return;
        }
        this.currentAction = action;
        if (mAppInterface != null) {
            try {
                // 学情信息
                AiPlanStudyInfo aiPlanStudyInfo = AiPlanLearningViewModel.getViewModel().getStudyInfo();
                // 资源信息
                AiPlanResourceInfo aiPlanResourceInfo = AiPlanLearningViewModel.getViewModel().getResourceInfo();
                AiPlanLearningTopicInitInfo aiPlanLearningTopicInitInfo = new AiPlanLearningTopicInitInfo();
                aiPlanLearningTopicInitInfo.token = KDKTManager.getInstance().mToken;
                aiPlanLearningTopicInitInfo.userId = KDKTManager.getInstance().userId;
                aiPlanLearningTopicInitInfo.topicId = currentAction.topic.topicId;
                aiPlanLearningTopicInitInfo.subjectId = aiPlanStudyInfo.subjectId;
                aiPlanLearningTopicInitInfo.recommendTime = aiPlanStudyInfo.recommendTime;
                aiPlanLearningTopicInitInfo.resourceId = aiPlanStudyInfo.resourceId;
                aiPlanLearningTopicInitInfo.pointId = aiPlanResourceInfo.pointId;
                aiPlanLearningTopicInitInfo.sourceId = aiPlanResourceInfo.sourceId;
                aiPlanLearningTopicInitInfo.planId = aiPlanResourceInfo.axSpecificInfoId;
                aiPlanLearningTopicInitInfo.topicId = currentAction.topic.topicId;
                aiPlanLearningTopicInitInfo.isLastQuestion = currentAction.topic.isLastTopic;
                aiPlanLearningTopicInitInfo.subjectiveAnswerUrl = currentAction.topic.subjectiveAnswerUrl;
                aiPlanLearningTopicInitInfo.answerStatus = currentAction.topic.answerStatus;
                aiPlanLearningTopicInitInfo.objectiveAnswer = currentAction.topic.objectIveAnswer;
                if (mActionHelper != null) {
                    List<AiPlanQuestionInfo> topicList = mActionHelper.getResourceInfo().topicList;
                    // Every topic is checked and the last match decides: isHaveVideo is 1 for a
                    // non-empty vod list, 0 otherwise, and stays unset when no topicId matches.
                    for (AiPlanQuestionInfo aiPlanQuestionInfo : topicList) {
                        if (TextUtils.equals(currentAction.topic.topicId, aiPlanQuestionInfo.topicId)) {
                            if (aiPlanQuestionInfo.getVodList() != null && !aiPlanQuestionInfo.getVodList().isEmpty()) {
                                aiPlanLearningTopicInitInfo.isHaveVideo = 1;
                            } else {
                                aiPlanLearningTopicInitInfo.isHaveVideo = 0;
                            }
                        }
                    }
                    aiPlanLearningTopicInitInfo.topicList = mActionHelper.getSubjectRes();
                }
                // The page gets the JSON with the token; the token is nulled only for the log copy
                // and then restored, so the object stays complete.
                String json = GsonUtils.toJson(aiPlanLearningTopicInitInfo);
                // 日志中不记录token
                String token = aiPlanLearningTopicInitInfo.token;
                aiPlanLearningTopicInitInfo.token = null;
                String logJson = GsonUtils.toJson(aiPlanLearningTopicInitInfo);
                aiPlanLearningTopicInitInfo.token = token;
                KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.REPOSITORY_PRACTISE.type, "题目初始化:" + logJson);
                if (mAppInterface != null) {
                    mAppInterface.callJsMethod("resourceTopicInit", json);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void releaseWebView() {
        try {
            // Both flags are reset before teardown, so even if it throws, the next initData adds a
            // new web view and reloads; the web view leaves its parent before destroy.
            isAddWebView = false;
            resourceDidLoaded = false;
            if (mWebView != null) {
                ViewParent parent = mWebView.getParent();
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
     * Callbacks for page events; onEnterSubModule and onSwitchHomeTab have default bodies that
     * delegate to IWebviewDefaults, so implementers may leave them out.
     */
    public interface IWebview {
        void onStartLearning();

        void onShowController();

        /**
         * Receives the raw data of the closeResource message.
         */
        void onCloseRoom(String jsonObject);

        /**
         * jsonObject is the string under the "jsonObject" key, not the whole message.
         */
        void onDoNextExam(String jsonObject, int lastExercise, CustomTaskInfo taskInfo);

        default void onEnterSubModule(String moduleId) {
            IWebviewDefaults.$default$onEnterSubModule(this, moduleId);
        }

        void onPlayAnswerVideo(String sourceExerciseId, CustomTaskInfo taskInfo);

        default void onSwitchHomeTab() {
            IWebviewDefaults.$default$onSwitchHomeTab(this);
        }

        void onUpdatePractise(boolean status);
    }

    public void initData(AiPlanLearningAction currentAction) {
        // The first call shows the spinner and creates the web view; afterwards a loaded page gets
        // the topic pushed directly, and a page not yet loaded is reloaded with the new action.
        // After releaseWebView both flags are false, so the next call goes back to addWebView.
        if (!isAddWebView) {
            showLoading();
        }
        if (isAddWebView) {
            this.currentAction = currentAction;
            if (resourceDidLoaded) {
                resourceTopicInit(currentAction);
            } else {
                loadUrl(currentAction);
            }
        } else {
            addWebView(currentAction);
        }
    }

    public long getmStartPracticeStamp() {
        // 0 until the page first reports resourceDidLoaded, then the time in milliseconds of the
        // latest such report.
        return mStartPracticeStamp;
    }
}
