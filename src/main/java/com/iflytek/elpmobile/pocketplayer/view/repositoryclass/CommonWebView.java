/*
 * Hosts a web page for question-bank practice and its learning report, and turns the page's bridge
 * messages into native actions. initData or startLearnReport creates the web view on first use
 * through addWebView, and loadUrl builds the page address from KDKTManager parameters. The page
 * answers through onJsAction, which runs each message on the UI thread. When the page sends
 * "resourceDidLoaded", it receives either the current topic (resourceTopicInit) or the report data
 * (syncStudyStatus), chosen by isToTestPager. The flags isAddWebView and resourceDidLoaded,
 * together with currentAction, decide whether a later call reloads the page or only messages it,
 * and releaseWebView resets those flags when the view is detached.
 */
package com.iflytek.elpmobile.pocketplayer.view.repositoryclass;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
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
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.bridge.AppInterface;
import com.iflytek.elpmobile.pocketplayer.constant.NetworkConstants;
import com.iflytek.elpmobile.pocketplayer.entity.LogModule;
import com.iflytek.elpmobile.pocketplayer.helper.CorrectHelper;
import com.iflytek.elpmobile.pocketplayer.helper.RepositoryActionHelper;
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
import com.iflytek.elpmobile.pocketplayer.model.repository.RepositoryAction;
import com.iflytek.elpmobile.pocketplayer.model.repository.RepositoryTopic;
import com.iflytek.elpmobile.pocketplayer.model.repository.TopicInitModel;
import com.iflytek.elpmobile.pocketplayer.network.host.HostManger;
import com.iflytek.elpmobile.pocketplayer.util.SkinUtils;
import com.iflytek.elpmobile.pocketplayer.util.permission.KDKTPermission;
import com.iflytek.elpmobile.pocketplayer.util.permission.KDKTPermissionUtils;
import com.iflytek.elpmobile.pocketplayer.util.permission.OnRequestPermissionCallback;
import com.iflytek.elpmobile.pocketplayer.util.soundpool.HXSound;
import com.iflytek.elpmobile.pocketplayer.view.KDKTConfirmDialog;
import com.iflytek.elpmobile.pocketplayer.view.KDKTExceptionalPromptView;
import com.iflytek.elpmobile.pocketplayer.view.WebViewEx;
import com.iflytek.elpmobile.pocketplayer.view.assistedlearning.KDKTAssistedLearningPopupWindow;
import com.iflytek.elpmobile.pocketplayer.view.board.aipractise.takephoto.TakePhotoFragment;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 题库练习webView
 */
public class CommonWebView extends FrameLayout implements WebViewEx.OnPageLoadProgress, AppInterface.OnAppInterfaceListener, CorrectHelper.OnCorrectHelperListener, OnRecvAIRecordListener {
    private FrameLayout mWebViewContainer;
    private WebViewEx mWebView;
    private AppInterface mAppInterface;
    /**
     * Created on the first AI audio request and reused after that. stopSoundPlay stops it on pause
     * and on the "ai_stop_audio" message.
     */
    private AsyncPlayer mAsyncPlayer;
    private KDKTExceptionalPromptView mPromptView;
    private ImageView mLoadingImage;
    private View mLoadingLayout;
    private KDKTAssistedLearningPopupWindow mPopupWindow;
    private KDKTConfirmDialog mConfirmDialog;
    private Animation mRotateAnimation; // 旋转动画
    private CorrectHelper mCorrectHelper;//批阅工具
    /**
     * Set when the camera permission is granted and a host FragmentActivity exists. takePhotoDone
     * and destory tear it down.
     */
    private TakePhotoFragment takePhotoFragment;

    /**
     * Becomes true only after the web view has been added to the container. It blocks a second web
     * view, and releaseWebView clears it so the next initData or startLearnReport builds a new
     * one.
     */
    private boolean isAddWebView = false;
    /**
     * Records the time when the page reports it is ready in practice mode. It stays 0 until that
     * happens.
     */
    private long mStartPracticeStamp = 0;
    private IWebview listener;
    /**
     * The action last handed to loadUrl or initData. The topic message and the retry button after
     * a load failure both use it; report mode stores null here.
     */
    private RepositoryAction currentAction;

    /**
     * Set by the page's "resourceDidLoaded" message and cleared by releaseWebView. While it is
     * true, a new topic is sent to the loaded page instead of reloading the URL.
     */
    private boolean resourceDidLoaded = false;
    private RepositoryActionHelper mActionHelper;
    /**
     * Only startLearnReport writes this field, setting it to true. From then on the ready message
     * takes the report path instead of starting a topic.
     */
    private boolean isToTestPager = false;

    /**
     * Optional. When it is null, the topic count, video flag and subject resource are left out of
     * the topic and report messages.
     */
    public void setActionHelper(RepositoryActionHelper actionHelper) {
        mActionHelper = actionHelper;
    }

    /**
     * Receives every navigation and state event that comes from the page. Each use checks it for
     * null, so events are dropped while it is unset.
     */
    public void setListener(IWebview listener) {
        this.listener = listener;
    }

    /**
     * All three constructors run the same initViews.
     */
    public CommonWebView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public CommonWebView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CommonWebView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    //初始化视图
    private void initViews() {
        // With attachToRoot set to true, the inflated layout becomes a child of this view and the
        // returned view is this FrameLayout, so the lookups below search the whole layout.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.kdkt_zb_common_webview, this, true);
        mWebViewContainer = view.findViewById(R.id.ai_webview_container);
        mPromptView = view.findViewById(R.id.ai_prompt_view);
        mLoadingImage = view.findViewById(R.id.ai_loading_image);
        mLoadingLayout = view.findViewById(R.id.ai_loading_layout);
        mLoadingLayout.setBackground(new ColorDrawable(Color.TRANSPARENT));
        //初始化动画
        mRotateAnimation = new RotateAnimation(0.0f, 720.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // The spinner turns 720 degrees about its own centre in 1200 ms, which is two turns per
        // cycle, at constant speed. It restarts without end until stopAnim clears it.
        mRotateAnimation.setFillAfter(true);
        mRotateAnimation.setInterpolator(new LinearInterpolator());
        mRotateAnimation.setDuration(1200);
        mRotateAnimation.setRepeatCount(Animation.INFINITE);
        mRotateAnimation.setRepeatMode(Animation.RESTART);

        // Registers this view as the helper's listener. The correction callbacks further down are
        // empty, so only the photo callbacks do any work.
        mCorrectHelper = new CorrectHelper();
        mCorrectHelper.setOnCorrectHelperListener(this);

        // Each construction registers this view as an observer, and onDetachedFromWindow removes
        // it. Nothing registers it again after a reattach.
        KDKTIMManager.getInstance().addObserver(this);
    }

    public void onResume() {
    }

    /**
     * Does nothing for empty data or a non-positive resource id. In the AI learning module the
     * path comes from SkinUtils as an mp3 file; otherwise it is a resource URI built from the id.
     * Any failure while playing is caught and only printed.
     */
    private void playAIAudio(String data) {
        if (TextUtils.isEmpty(data)) return;
        if (mAsyncPlayer == null) {
            mAsyncPlayer = new AsyncPlayer("sound");
        }
        AIAudioInfo audio = new AIAudioInfo(data);
        if (audio.getAudioRes() > 0) {
            try {
                String path;
                if (KDKTManager.getInstance().isAILearningModule()) {
                    path = SkinUtils.getRawFilePath(audio.getAudioRes(), "mp3");
                } else {
                    path = getRawFilePath(audio.getAudioRes());
                }
                String pathLog = "path:" + path;
                // AsyncPlayer prepares the sound on its own thread and stops a sound still playing
                // when a new one starts, so quick requests replace each other. Looping is off.
                mAsyncPlayer.play(Utils.getApp(), Uri.parse(path), false, AudioManager.STREAM_MUSIC);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private String getRawFilePath(int fileId) {
        StringBuilder sb = new StringBuilder();
        sb.append("android.resource://");
        sb.append(Utils.getApp().getPackageName());
        sb.append("/");
        sb.append(fileId);

        return sb.toString();
    }

    /**
     * Empty data plays nothing. An isRightAudio value of 1 plays the correct-answer sound. Any
     * other value, or a null parse result, plays the wrong-answer sound.
     */
    private void playAudio(String data) {
        if (!TextUtils.isEmpty(data)) {
            Gson gson = new Gson();
            AudioInfo audioInfo = gson.fromJson(data, AudioInfo.class);
            if (audioInfo != null && audioInfo.isRightAudio == 1) {
                HXSound.sound().load(R.raw.kdkt_answer_right).play(getContext());
            } else HXSound.sound().load(R.raw.kdkt_answer_wrong).play(getContext());
        }
    }

    //设置
    private void showSettings() {
        if (listener != null) {
            listener.onShowController();
        }
    }

    /**
     * Hands the page's data to the listener unchanged.
     */
    private void closeRoom(String data) {
        if (listener != null) {
            listener.onCloseRoom(data);
        }
    }

    //=========================================== 拍照答题 =====================================================================================================//

    private void chekCameraPermission(VideoInfo info) {
        // The context is cast to Activity for the permission request. The photo screen opens only
        // when the context is also a FragmentActivity; with null info it opens without question
        // data. When permission is denied, the settings dialog is shown unless the callback
        // reports that its own prompt was already shown.
        KDKTPermissionUtils
                .with((Activity) getContext())
                .permission(KDKTPermission.Group.CAMERA)
                .request(new OnRequestPermissionCallback("请开启相机权限，以正常使用拍照答题功能") {
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        if (getContext() instanceof FragmentActivity) {
                            if (info == null) {
                                takePhotoFragment = TakePhotoFragment.show(((FragmentActivity) getContext()).getSupportFragmentManager());
                            } else {
                                takePhotoFragment = TakePhotoFragment.show(((FragmentActivity) getContext()).getSupportFragmentManager(), info);
                            }
                        }
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        if (hasShowNoPermissionPrompt()) {
                            return;
                        }
                        showPermissionDialog("请在设置-应用-小鹰爱学-权限中开启摄像头权限，以正常使用拍照答题功能");
                    }
                });
    }

    /**
     * Builds a new dialog on every call and replaces the stored reference. Confirm closes it and
     * opens the app's system settings; cancel does nothing here.
     */
    private void showPermissionDialog(String Title) {
        mConfirmDialog = new KDKTConfirmDialog(getContext()).setConfirmOnclick(new KDKTConfirmDialog.KDKTConfirmOnclick() {
            @Override
            public void onConfirm(KDKTConfirmDialog dialog) {
                dialog.dismiss();
                KDKTPermissionUtils.gotoDetailSettings(getContext());
            }

            @Override
            public void onCancel(KDKTConfirmDialog dialog) {

            }
        }).setCancle("取消").setConfirm("去开启").setTitle(Title);
        mConfirmDialog.show();
    }

    /**
     * Parses the page data as a VideoInfo and copies exerciseId into topicId. If the JSON is
     * invalid, or Gson returns null so the field copy throws, the exception is logged and no photo
     * is taken.
     */
    private void takePhoto(String data) {
        VideoInfo finalQuestions = null;
        try {
            KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.REPOSITORY_PRACTISE.type, "去拍照" + data);
            Gson gson = new Gson();
            VideoInfo info = gson.fromJson(data, VideoInfo.class);
            info.topicId = info.exerciseId;
            finalQuestions = info;
        } catch (Exception e) {
            KdktSdkPluginManager.getInstance().writeInfoLog(LogModule.REPOSITORY_PRACTISE.type, e.getMessage());
        }
        //解析失败时不拍照
        if (finalQuestions == null) return;
        // Marks the question as a photo question before the permission request passes it on to the
        // photo screen.
        finalQuestions.videoType = "1";
        chekCameraPermission(finalQuestions);
    }

    @Override
    public void takePhotoDone(String score, String imgPath, boolean isSelfCorrected, String traceId) {
        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.REPOSITORY_PRACTISE.type, String.format("拍照回调score=%s->imageUrl=%s", score, imgPath));
        if (takePhotoFragment != null) {
            takePhotoFragment.ondestory();
        }
        if (mAppInterface != null) {
            JSONObject object = new JSONObject();
            try {
                object.put("imageUrl", imgPath);
                object.put("score", score);
                object.put("isSelfCorrected", isSelfCorrected);
                object.put("traceId", traceId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mAppInterface.callJsMethod("subjectPhoto", object.toString());
        }
    }

    @Override
    public void takePhotoDoneV2(MathOcrResponse response, String traceId) {

    }

    //================================================ 拍照答题 =======================================================================//


    /**
     * 更新题目状态
     *
     * @param data
     */
    private void updateExercise(String data) {
        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.REPOSITORY.type, "更新习题信息" + data);
        try {
            JSONObject jsonObject = new JSONObject(data);
            // The result is inverted before it reaches the listener. {"status":true} gives
            // onUpdatePractise(false), and a missing or non-boolean status reads as false and
            // gives true.
            boolean status = jsonObject.optBoolean("status");
            if (listener != null) {
                listener.onUpdatePractise(!status);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /////////////////////////////////////////// !!!! 重要方法///////////////////////////////////////////////////////////////

    /**
     * 添加webview
     */
    public void addWebView(RepositoryAction action) {
        // The first guard makes this run once per web view life. loadUrl runs outside the try
        // block, so it is reached even if creation threw; isAddWebView then stays false, and the
        // next initData tries creation again.
        if (isAddWebView) return;
        try {
            mWebView = com.iflytek.elpmobile.pocketplayer.util.Utils.newWebView(getContext(), "AppResourceInterface");
            mWebView.setOnPageLoadProgressListener(this);
            // Kept invisible until dismissLoading shows it, so a half-rendered page stays hidden
            // behind the loading overlay.
            mWebView.setVisibility(View.INVISIBLE);
            // The bridge object is taken from a tag on the web view. The listener registered here
            // is how page messages reach onJsAction.
            mAppInterface = (AppInterface) mWebView.getTag(R.id.kdkt_sdk_app_interface);
            mAppInterface.setOnAppInterfaceListener(this);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            mWebViewContainer.addView(mWebView, params);
            isAddWebView = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadUrl(action);
    }

    /**
     * Destroys the web view without removing it from its parent and drops the bridge and the
     * correction helper, so later calls that need mAppInterface do nothing. Unlike releaseWebView,
     * it leaves isAddWebView and resourceDidLoaded as they are.
     */
    public void destory() {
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

    private void loadUrl(RepositoryAction action) {
        try {
            // Without repository parameters nothing loads, and currentAction keeps its old value.
            if (KDKTManager.getInstance().repositoryParams == null) return;
            // Stored before loading so that the ready message and the retry button both use this
            // action. In report mode it is null.
            currentAction = action;
            String targetUrl = NetworkConstants.getResourceExerciseUrl();
            if (!TextUtils.isEmpty(KDKTManager.getInstance().repositoryParams.url)) {
                targetUrl = KDKTManager.getInstance().repositoryParams.url;
            }
            Map<String, String> paramsMap = com.iflytek.elpmobile.pocketplayer.util.Utils.getParamsMap(targetUrl);
            // Chooses the separator for the appended parameters. A URL with no query gets "?", as
            // in page?userId=…; one with a=1 gets "&", as in page?a=1&userId=…; a URL that already
            // ends in "&" gets nothing added.
            if (paramsMap == null || paramsMap.size() == 0) {
                targetUrl = targetUrl + "?";
            } else {
                if (!targetUrl.endsWith("&")) {
                    targetUrl = targetUrl + "&";
                }
            }
            targetUrl = targetUrl + "userId=" + KDKTManager.getInstance().userId;
            targetUrl = targetUrl + "&answerQuestionSw=" + KDKTManager.getInstance().repositoryParams.answerQuestionSw;//是否答题

            // The guidance flag is sent as 1 or 0. newSystemType is sent only when it is not
            // empty.
            targetUrl = targetUrl + "&isExpGuide=" + (KDKTManager.getInstance().isExpGuidance() ? 1 : 0);
            if (!TextUtils.isEmpty(KDKTManager.getInstance().repositoryParams.newSystemType)) {
                targetUrl = targetUrl + "&newSystemType=" + KDKTManager.getInstance().repositoryParams.newSystemType;
            }

            // reBrushing is sent only on the host where isZXS is true and only with repository
            // info present. Grade and subject codes need repository info on every host.
            if (HostManger.getInstance().isZXS()){
                if (KDKTManager.getInstance().repositoryParams.repositoryInfo != null) {
                    targetUrl = targetUrl + "&reBrushing=" + (KDKTManager.getInstance().repositoryParams.repositoryInfo.rebrushing ? 1 : 0);
                }
            }
            if (KDKTManager.getInstance().repositoryParams.repositoryInfo != null) {
                targetUrl = targetUrl + "&gradeCode=" + KDKTManager.getInstance().repositoryParams.repositoryInfo.gradeCode;
                targetUrl = targetUrl + "&subjectCode=" + KDKTManager.getInstance().repositoryParams.repositoryInfo.subjectCode;
            }
            //通过反射调用webView的loadUrl
            com.iflytek.elpmobile.pocketplayer.util.Utils.invokeMethodAll(mWebView, "loadUrl", AppInterface.appendVersion(targetUrl));
            // The logged URL is the one before appendVersion.
            KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.REPOSITORY_PRACTISE.type, "加载链接->" + targetUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Three cases. With no web view yet, it shows the loading overlay and creates one, which also
     * loads the page. With a page already loaded, only the new topic is sent over the bridge.
     * Otherwise the URL is loaded again.
     */
    public void initData(RepositoryAction action) {
        if (!isAddWebView) showLoading();
        if (isAddWebView) {
            // This must come before resourceTopicInit, which returns at once while currentAction
            // is null, as it is after a report-mode load.
            currentAction = action;
            if (resourceDidLoaded) {
                resourceTopicInit(action);
            } else {
                loadUrl(action);
            }
        } else {
            addWebView(action);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        releaseWebView();
        KDKTIMManager.getInstance().deleteObserver(this);
    }

    private void startAnim() {
        if (mLoadingImage != null && mRotateAnimation != null) {
            // Clearing first makes the spinner start again from zero degrees rather than keep its
            // old animation.
            mLoadingImage.clearAnimation();
            mLoadingImage.startAnimation(mRotateAnimation);
        }
    }

    /**
     * Also hides the overlay, so stopping the spinner and hiding the loading layout always happen
     * together.
     */
    private void stopAnim() {
        if (mLoadingImage != null)
            mLoadingImage.clearAnimation();
        if (mLoadingLayout != null) mLoadingLayout.setVisibility(View.GONE);
    }

    private void showLoading() {
        startAnim();
        if (mLoadingLayout != null)
            mLoadingLayout.setVisibility(View.VISIBLE);
    }

    private void dismissLoading() {
        // The web view is made visible even when the overlay is already gone. Stopping the
        // animation and hiding the overlay are skipped when the overlay itself is not visible.
        if (mWebView != null && mWebView.getVisibility() != View.VISIBLE) {
            mWebView.setVisibility(View.VISIBLE);
        }
        if (mLoadingLayout != null && mLoadingLayout.getVisibility() != View.VISIBLE) return;
        stopAnim();
    }

    /**
     * {"isShow":1} shows the loading overlay. Any other value, or a missing key, makes the
     * container visible and dismisses the overlay. Malformed JSON dismisses the overlay but does
     * not change the container.
     */
    private void showOrDismissLoading(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            int isShow = jsonObject.optInt("isShow", 0);
            if (isShow == 1) {
                showLoading();
            } else {
                if (mWebViewContainer != null && mWebViewContainer.getVisibility() != View.VISIBLE)
                    mWebViewContainer.setVisibility(View.VISIBLE);
                dismissLoading();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            dismissLoading();
        }
    }

    /**
     * Sends the report start data to the page's "resourceExamStartLearnReport" function: exam ids
     * when parameters exist, the token, the user id, newSystemType, and the topic count when a
     * helper is set. Nothing is sent without a bridge.
     */
    private void syncStudyStatus() {
        if (mAppInterface != null) {
            try {
                JSONObject object = new JSONObject();
                if (KDKTManager.getInstance().repositoryParams != null) {
                    object.put("examId", KDKTManager.getInstance().repositoryParams.examId);
                    object.put("sourceExamId", KDKTManager.getInstance().repositoryParams.sourceExamId);
                }
                object.put("token", KDKTManager.getInstance().mToken);
                object.put("userId", KDKTManager.getInstance().userId);
                if (KDKTManager.getInstance().isExpGuidance()) {
                    // In guidance mode the completion text is Base64-encoded with NO_WRAP, so the
                    // JSON string value contains no line breaks.
                    object.put("finishPopupText", Base64.encodeToString(("恭喜完成「" + KDKTManager.getInstance().experienceTaskInfo.getPaperWork(2) + "」任务").getBytes(), Base64.NO_WRAP));
                }
                if (KDKTManager.getInstance().repositoryParams != null) {
                    object.put("newSystemType", KDKTManager.getInstance().repositoryParams.newSystemType);
                }
                if (mActionHelper != null)
                    object.put("totalExerciseCount", mActionHelper.getRepositoryInfo().modelTopicList.size());

                KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.REPOSITORY_PRACTISE.type, "进入学情报告:" + object.toString());
                mAppInterface.callJsMethod("resourceExamStartLearnReport", object.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    //通知h5获取皮肤配置
    public void notifyH5GetSkinConfig() {
        // A non-empty skin config is Base64-encoded with DEFAULT flags, which breaks the output
        // every 76 characters. trim removes only the final line break, not the inner ones. An
        // empty or null config is sent as an empty string.
        if (mAppInterface != null) {
            String config = KdktSdkPluginManager.getInstance().getSkinH5Config();
            if (!TextUtils.isEmpty(config)) {
                config = Base64.encodeToString(config.getBytes(), Base64.DEFAULT).trim();
            } else config = "";
            KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.REPOSITORY.type, "通知h5获取配置");
            mAppInterface.callJsMethod("resourceSendSkinConfig", config);
        }
    }

    public void resourceTopicInit(RepositoryAction action) {
        // The null check comes before the assignment, so while currentAction is null this call
        // does nothing, even when it is given a non-null action.
        if (currentAction == null) return;
        currentAction = action;
        if (mAppInterface != null) {
            try {
                TopicInitModel model = new TopicInitModel();
                if (KDKTManager.getInstance().repositoryParams != null) {
                    model.examId = KDKTManager.getInstance().repositoryParams.examId;
                    model.sourceExamId = KDKTManager.getInstance().repositoryParams.sourceExamId;
                }
                model.token = KDKTManager.getInstance().mToken;
                model.userId = KDKTManager.getInstance().userId;
                // The topic is read from the stored action. A missing topic throws, and the catch
                // below swallows it, so no message is sent.
                model.sourceExerciseId = currentAction.topic.getId();
                model.lastExercise = currentAction.topic.getIsLastTopic();
                model.topicType = currentAction.topic.getTopicType();
                model.topicId = currentAction.topic.getTopicId();

                // The start popup text goes only with the first topic in guidance mode,
                // Base64-encoded without line wrapping.
                if (KDKTManager.getInstance().isExpGuidance() && currentAction.topic.getIsFirstTopic()) {
                    model.startPopupText = Base64.encodeToString(("开启「" + KDKTManager.getInstance().experienceTaskInfo.getPaperWork(2) + "」任务").getBytes(), Base64.NO_WRAP);
                }

                // Scans the helper's topic list for this topic's id and sets isHaveVideo to 1 when
                // that topic has a non-empty video list, else 0. When no topic matches, the field
                // is left unset; when several match, the last one wins.
                if (mActionHelper != null) {
                    model.totalExerciseCount = mActionHelper.getRepositoryInfo().modelTopicList.size();
                    List<RepositoryTopic> modelTopic = mActionHelper.getRepositoryInfo().modelTopicList;
                    for (RepositoryTopic topic : modelTopic) {
                        if (TextUtils.equals(currentAction.topic.getId(), topic.getId())) {
                            if (topic.getVodList() != null && topic.getVodList().size() > 0) {
                                model.isHaveVideo = 1;
                            } else {
                                model.isHaveVideo = 0;
                            }
                        }
                    }
                }
                if (mActionHelper != null) model.subjectRes = mActionHelper.getSubjectRes();
                String topicModel = GsonUtils.toJson(model);
                KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.REPOSITORY_PRACTISE.type, "题目初始化:" + topicModel);
                // The model is serialised with GsonUtils and passed as the argument to the page's
                // "resourceTopicInit" function.
                if (mAppInterface != null) mAppInterface.callJsMethod("resourceTopicInit", topicModel);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only sound playback is stopped; the web view is not paused.
     */
    public void onPause() {
        stopSoundPlay();
    }

    private void stopSoundPlay() {
        try {
            if (mAsyncPlayer != null) {
                mAsyncPlayer.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadFail() {
        // Called by the web view's load-progress listener when the page fails to load.
        dismissLoading();
        // After a failure, the container comes back through a resourceShowLoading hide message
        // or the report-mode ready signal. The retry reloads with the last stored action.
        if (mWebViewContainer != null) mWebViewContainer.setVisibility(View.GONE);
        // The retry button hides the prompt, shows the spinner and loads the URL again with the
        // stored action. In report mode that action is null, so the retry still loads the page.
        if (mPromptView != null) {
            mPromptView.show("网络异常，请重试", R.drawable.kdkt_zb_excepion_network_error,
                    "确定", () -> {
                        mPromptView.dismiss();
                        showLoading();
                        loadUrl(currentAction);
                    });
        }
    }

    /**
     * The loading overlay ignores progress; the page itself decides when the overlay hides.
     */
    @Override
    public void progressChange(int newProgress) {

    }

    /**
     * Success is not acted on here. Readiness comes from the page's "resourceDidLoaded" message
     * instead.
     */
    @Override
    public void loadSuccess() {
    }

    @Override
    public void onJsAction(String action, String data) {
        // Every message is logged before the empty check. Action names not listed below are
        // ignored.
        KdktSdkPluginManager.getInstance().writeInfoLog(LogModule.REPOSITORY_PRACTISE.type, String.format("onJsAction : %s %s", action, data));
        if (TextUtils.isEmpty(action)) return;
        // Bridge calls can arrive off the UI thread, so post runs the switch on this view's UI
        // thread.
        post(() -> {
            switch (action) {
                case "play_audio"://播放答对或答错的声音
                    playAudio(data);
                    break;
                case "ai_play_audio":
                    playAIAudio(data);
                    break;
                case "ai_stop_audio":
                    stopSoundPlay();
                    break;
                case "show_settings"://页面设置
                    showSettings();
                    break;
                case "closeResource"://关闭
                    closeRoom(data);
                    break;
                case "resourceExamPlayVideo"://视频讲解
                    // sourceExerciseId falls back to an empty string when absent. customTaskInfo
                    // is parsed only when the key exists, otherwise the listener gets an empty
                    // task info.
                    if (listener != null) {
                        try {
                            JSONObject object = new JSONObject(data);
                            String sourceExerciseId = object.optString("sourceExerciseId");
                            CustomTaskInfo customTaskInfo = new CustomTaskInfo();
                            if (object.has("customTaskInfo")) {
                                customTaskInfo.customTaskInfo = GsonUtils.fromJson(object.optString("customTaskInfo"), new TypeToken<List<CustomTaskInfo.CustomTask>>() {
                                }.getType());
                            }
                            listener.onPlayAnswerVideo(sourceExerciseId, customTaskInfo);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                // lastExercise defaults to 0, and the inner "jsonObject" string goes to the
                // listener without being parsed.
                case "resourceExamStartNextLearning":
                    if (listener != null) {
                        try {
                            JSONObject object = new JSONObject(data);
                            String jsonObject = object.optString("jsonObject");
                            int lastExercise = object.optInt("lastExercise", 0);
                            CustomTaskInfo customTaskInfo = new CustomTaskInfo();
                            if (object.has("customTaskInfo")) {
                                customTaskInfo.customTaskInfo = GsonUtils.fromJson(object.optString("customTaskInfo"), new TypeToken<List<CustomTaskInfo.CustomTask>>() {
                                }.getType());
                            }
                            listener.onDoNextExam(jsonObject, lastExercise, customTaskInfo);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case "resourceExamEnterSubModule"://进入子模块
                    if (listener != null) {
                        listener.onEnterSubModule(data);
                    }
                    break;
                case "resourceNewUserGuiderExperience"://切换底部tab
                    if (listener != null) {
                        listener.onSwitchHomeTab();
                    }
                    break;
                case "play_photo_score"://拍照答题
                    takePhoto(data);
                    break;
                case "ai_open_ask_popup"://弹出问答
                    showAssistedLearningDialog(data);
                    break;
                case "ai_update_exercises"://更新习题信息
                    updateExercise(data);
                    break;
                // Readiness comes from this message. In report mode the container and web view are
                // shown and the report data is sent. In practice mode the current topic is sent
                // and the start time recorded, and hiding the overlay is left to a later
                // "resourceShowLoading" message.
                case "resourceDidLoaded":
                    KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.REPOSITORY_PRACTISE.type, String.format("js加载成功"));
                    resourceDidLoaded = true;
                    if (isToTestPager) {
                        if (mWebViewContainer != null && mWebViewContainer.getVisibility() != View.VISIBLE)
                            mWebViewContainer.setVisibility(View.VISIBLE);
                        dismissLoading();
                        syncStudyStatus();
                    } else {
                        resourceTopicInit(currentAction);
                        mStartPracticeStamp = System.currentTimeMillis();
                        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.REPOSITORY_PRACTISE.type, String.format("开始学习"));
                        if (listener != null) listener.onStartLearning();
                    }
                    break;
                case "resourceShowLoading"://展示loading
                    showOrDismissLoading(data);
                    break;
                case "resourceGetSkinConfig"://发送皮肤信息给h5
                    notifyH5GetSkinConfig();
                    break;
            }
        });
    }

    /**
     * 开始学情报告
     */
    public void startLearnReport() {
        // Works like initData, but with a null action. Setting the flag first makes the page's
        // next ready message take the report path.
        isToTestPager = true;
        if (!isAddWebView) showLoading();
        if (isAddWebView) {
            if (resourceDidLoaded) {
                // A page that is already loaded gets the report data directly, without reloading.
                syncStudyStatus();
            } else {
                loadUrl(null);
            }
        } else {
            addWebView(null);
        }
    }

    @Override
    public void startCountdown() {
    }

    public long getmStartPracticeStamp() {
        return mStartPracticeStamp;
    }

    @Override
    public void onCorrectSuccess(CorrectSubjectResponse correctSubjectResponse, String oid, String imageUrl) {

    }

    @Override
    public void onOcrSuccess(MathOcrResponse ocrResponse, String oid, String imageUrl) {

    }

    @Override
    public void onCorrectFailure(String oid, String imageUrl, String errorTips, String tipsExt) {

    }

    private void showAssistedLearningDialog(String data) {
        try {
            // Created at full size the first time. The listener is set again on each call,
            // replacing the earlier one.
            if (mPopupWindow == null) initPopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mPopupWindow.setListener(new KDKTAssistedLearningPopupWindow.DialogListener() {
                @Override
                public void onWatchVideo() {
                    // Closes the popup, then tells the page's "ai_qa_interface" function that the
                    // video choice was made, with {"type":0}.
                    try {
                        JSONObject object = new JSONObject();
                        dismissPopupWindow();
                        object.put("type", 0);
                        if (mAppInterface != null){
                            mAppInterface.callJsMethod("ai_qa_interface", object.toString());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onClose() {
                }
            });
            // The page's "url" and "qaParam" values, empty when missing, go to the popup, which is
            // anchored on this view.
            JSONObject jsonObject = new JSONObject(data);
            String baseImg = jsonObject.optString("url");
            String qaParam = jsonObject.optString("qaParam");
            mPopupWindow.show(this, baseImg,qaParam);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the first call creates the popup, so later calls with a different size change nothing.
     */
    public void initPopupWindow(int width, int height) {
        if (mPopupWindow == null)
            mPopupWindow = new KDKTAssistedLearningPopupWindow(getContext(), width, height);
    }


    public void dismissPopupWindow() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * Callbacks that carry page events to the host. The three default methods hand off to
     * IWebviewDefaults, so implementers may leave them out.
     */
    public interface IWebview {
        default void onShowAsk() {
            IWebviewDefaults.$default$onShowAsk(this);
        }

        void onPlayAnswerVideo(String sourceExerciseId, CustomTaskInfo customTaskInfo);

        default void onEnterSubModule(String data) {
            IWebviewDefaults.$default$onEnterSubModule(this, data);
        }

        void onShowController();

        void onCloseRoom(String data);

        void onDoNextExam(String video, int lastExercise, CustomTaskInfo customTaskInfo);

        void onStartLearning();

        void onUpdatePractise(boolean status);

        default void onSwitchHomeTab() {
            IWebviewDefaults.$default$onSwitchHomeTab(this);
        }
    }


    /**
     * INVISIBLE keeps the layout space, and the web view stays loaded.
     */
    public void dismiss() {
        setVisibility(View.INVISIBLE);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    /**
     * The flags are reset first, so even if destroying fails, the next initData or
     * startLearnReport builds a fresh web view and waits for a new ready message. The view is
     * removed from its parent before it is destroyed.
     */
    public void releaseWebView() {
        /**销毁webView*/
        try {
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
}
