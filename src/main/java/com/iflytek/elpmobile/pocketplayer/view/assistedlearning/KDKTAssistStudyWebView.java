/*
 * Hosts a web-based assisted study page inside a FrameLayout and links it to native features.
 * initViews builds the WebView through Utils, places it in the inflated container and registers
 * this view for page-load results and for JS actions delivered by the AppInterface stored in the
 * WebView's tag. loadQa stores the URL and parameter, shows the loading prompt and loads the page;
 * loadFail swaps the page for a retry prompt that calls loadQa again with the stored values. JS
 * actions dismiss the loading prompt, notify the host listener, return the skin config and start
 * or stop microphone recording, whose chunks are Base64-encoded and sent back through
 * callJsMethod. The isStopRecord flag is shared by the JS actions, release and the recorder
 * callback, so a late permission grant or audio chunk stops recording instead of sending data.
 */
package com.iflytek.elpmobile.pocketplayer.view.assistedlearning;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.EncodeUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.bridge.AppInterface;
import com.iflytek.elpmobile.pocketplayer.entity.LogModule;
import com.iflytek.elpmobile.pocketplayer.manager.KDKTIMManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.util.DialogAspectJ;
import com.iflytek.elpmobile.pocketplayer.util.ExceptionAspectJ;
import com.iflytek.elpmobile.pocketplayer.util.SkinUtils;
import com.iflytek.elpmobile.pocketplayer.util.Utils;
import com.iflytek.elpmobile.pocketplayer.util.permission.KDKTPermission;
import com.iflytek.elpmobile.pocketplayer.util.permission.KDKTPermissionUtils;
import com.iflytek.elpmobile.pocketplayer.util.permission.OnRequestPermissionCallback;
import com.iflytek.elpmobile.pocketplayer.util.record.AudioBuffer;
import com.iflytek.elpmobile.pocketplayer.util.record.AudioRecordUtils;
import com.iflytek.elpmobile.pocketplayer.view.KDKTConfirmDialog;
import com.iflytek.elpmobile.pocketplayer.view.KDKTExceptionalPromptView;
import com.iflytek.elpmobile.pocketplayer.view.WebViewEx;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONObject;

/**
 * Implements both the page-load callback and the JS action listener, so load results and page
 * messages reach the same instance that owns the loading and error prompts.
 */
public class KDKTAssistStudyWebView extends FrameLayout implements WebViewEx.OnPageLoadProgress, AppInterface.OnAppInterfaceListener {

    private WebViewEx mWebViewEx;
    private FrameLayout flWebContainer;
    private FrameLayout flLoading;
    private KDKTExceptionalPromptView mPromptView;
    /**
     * Stored by loadQa before its emptiness check, so the retry button in loadFail reuses whatever
     * URL was last passed in.
     */
    private String mUrl;
    /**
     * Within this class it is only stored and handed back to loadQa by the retry action.
     */
    private String mQaParam;
    /**
     * Taken from the WebView's tag in initViews; every native-to-page message in this class goes
     * through its callJsMethod.
     */
    private AppInterface mAppInterface;
    private View vBg;
    /**
     * Bound to the main looper, so work posted from other threads, such as the recorder callback,
     * runs on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds the most recent permission dialog; each showPermissionDialog call replaces it with a
     * new instance.
     */
    private KDKTConfirmDialog mConfirmDialog;
    // 录音实例
    private AudioRecordUtils audioRecordUtils;
    // 停止录音
    private boolean isStopRecord = false;
    /**
     * Set by onPause and cleared by onResume; its value at the moment each audio chunk arrives is
     * copied into the buffer sent to the page.
     */
    private boolean isOnPause;
    /**
     * May stay null; every call on it is guarded, so the page keeps working without a host
     * listener.
     */
    private AssistStudyListener mListener;


    /**
     * Each constructor ends with initViews, so the WebView and its bridge exist as soon as the
     * view is created.
     */
    public KDKTAssistStudyWebView(Context context) {
        super(context);
        initViews();
    }

    public KDKTAssistStudyWebView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public KDKTAssistStudyWebView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Requires Utils.newWebView to store an AppInterface under the kdkt_sdk_app_interface tag;
     * without it the cast yields null and registering the listener throws during construction.
     */
    private void initViews() {
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.kdkt_zb_assistant_study_webview, this, true);
        mWebViewEx = Utils.newWebView(getContext());
        mWebViewEx.setBackgroundColor(Color.parseColor("#FFFFFF"));


        mWebViewEx.setOnPageLoadProgressListener(this);
        flWebContainer = (FrameLayout) inflate.findViewById(R.id.study_webview_container);
        mPromptView = inflate.findViewById(R.id.ai_prompt_view);
        // 提示页面背景色
        mPromptView.setBGColor(0);
        flLoading = (FrameLayout) inflate.findViewById(R.id.fl_loading);
        // The loading overlay starts hidden; showLoading and dismissLoading switch it together
        // with the prompt view.
        flLoading.setVisibility(GONE);
        vBg = findViewById(R.id.v_bg);
        SkinUtils.setViewBackground(vBg, R.drawable.kdkt_ai_qa_loading_bg);
        // The listener registered here is what routes page actions into onJsAction.
        mAppInterface = (AppInterface) mWebViewEx.getTag(R.id.kdkt_sdk_app_interface);
        mAppInterface.setOnAppInterfaceListener(this);
        // Added with MATCH_PARENT in both directions so the page fills the container that loadFail
        // hides and loadSuccess shows.
        flWebContainer.addView(mWebViewEx, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setAssistStudyListener(AssistStudyListener listener) {
        mListener = listener;
    }

    public void startQa(String qaDirectoryId) {

    }

    /**
     * Shows the overlay and the prompt's loading state together and does nothing if either view is
     * missing, so the two change visibility as a pair, matching dismissLoading.
     */
    private void showLoading() {
        if (mPromptView != null && flLoading != null) {
            flLoading.setVisibility(View.VISIBLE);
            mPromptView.show(KDKTExceptionalPromptView.KDKTExceptionType.LOADING, R.string.kdkt_zb_connecting_text, KDKTExceptionalPromptView.LoadingAnimType.SKIN);
        }
    }

    /**
     * Stores the URL and parameter even when the URL is empty, so a later retry uses them; only a
     * non-empty URL shows loading and starts a load.
     */
    public void loadQa(String mUrl, String qaParam) {
        // 设置QA参数，重试需要使用
        this.mUrl = mUrl;
        mQaParam = qaParam;
        if (!TextUtils.isEmpty(mUrl)) {
            this.mUrl = mUrl;
            if (mHandler != null && mWebViewEx != null) {
                showLoading();
                // The load runs in a posted task, so loadQa returns before the WebView starts;
                // clearHistory empties the back list before the new page is loaded.
                mHandler.post(() -> {
                    mWebViewEx.clearHistory();
                    mWebViewEx.loadUrl(AppInterface.appendVersion(mUrl));
                    // A reload is scheduled 200 ms later, so each loadQa call requests the page
                    // twice: once by loadUrl, once by reload.
                    mWebViewEx.postDelayed(() -> mWebViewEx.reload(), 200);
                });
            }
        }
    }

    /**
     * Called when the page sends close_ailoading and before loadFail shows its error prompt.
     */
    private void dismissLoading() {
        if (mPromptView != null && flLoading != null) {
            flLoading.setVisibility(View.GONE);
            mPromptView.dismiss();
        }
    }

    /**
     * Static join-point descriptors, built in the static block, name each catch clause or dialog
     * call when it is reported to the ExceptionAspectJ or DialogAspectJ handlers.
     */
    private static final JoinPoint.StaticPart releaseExceptionPoint;

    /**
     * Sets isStopRecord before stopping, so a permission grant or audio chunk arriving afterwards
     * stops instead of recording; the WebView's removeAllViews and destroy are passed by name to
     * Utils.invokeMethodAll, and any exception is reported rather than thrown.
     */
    public void release() {
        isStopRecord = true;
        stopAudioRecord();
        try {
            Utils.invokeMethodAll(mWebViewEx, "removeAllViews");
            Utils.invokeMethodAll(mWebViewEx, "destroy");
        } catch (Exception e) {
            JoinPoint joinPoint = Factory.makeJP(releaseExceptionPoint, this, null, e);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            e.printStackTrace();
        }
    }

    @Override
    public void progressChange(int progress) {
    }

    @Override
    public void loadSuccess() {
        if (mWebViewEx == null) {
            return;
        }
        // Success only shows the WebView and its container, which loadFail hides. Loading is
        // dismissed later by "close_ailoading".
        mWebViewEx.setVisibility(View.VISIBLE);
        if (flWebContainer != null) {
            flWebContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void loadFail() {
        dismissLoading();
        if (flWebContainer != null) {
            flWebContainer.setVisibility(View.GONE);
        }
        if (mPromptView != null) {
            mPromptView.show("网络异常，请重试", R.drawable.kdkt_zb_excepion_network_error, "确定", () -> {
                mPromptView.dismiss();
                showLoading();
                loadQa(mUrl, mQaParam);
            });
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onJsAction(String action, String param) {
        try {
            switch (action) {
                case "close_ailoading":
                    // h5页面准备好，移除loading
                    dismissLoading();
                    break;
                case "watch_video":
                    // 观看视频
                    if (mListener != null) {
                        mListener.onWatchVideo();
                    }
                    break;
                case "ai_start_audio_record":
                    // 语音录制
                    isStopRecord = false;
                    if (mListener != null) {
                        mListener.onInputTypeChanged("mic");
                    }
                    startAudioRecord();
                    break;
                case "ai_stop_audio_record":
                    // Setting the flag first also cancels a recording whose permission request is
                    // still pending, because hasPermission checks it before starting.
                    isStopRecord = true;
                    if (mListener != null) {
                        mListener.onInputTypeChanged("keyboard");
                    }
                    stopAudioRecord();
                    break;
                case "ai_change_input_type":
                    // A missing "type" key yields optString's default instead of an exception; a
                    // param that isn't valid JSON throws and ends in the catch below.
                    String type = new JSONObject(param).optString("type");
                    if (mListener != null) {
                        mListener.onInputTypeChanged(type);
                    }
                    break;
                case "ai_get_skin_config":
                    // 获取皮肤配置
                    notifyH5GetSkinConfig();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            JoinPoint joinPoint = Factory.makeJP(onJsActionExceptionPoint, this, null, e);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            e.printStackTrace();
        }
    }

    /**
     * Answers ai_get_skin_config by sending the config as Base64 of its bytes in the platform
     * default charset; trim removes the line break Base64.DEFAULT appends at the end, though
     * breaks inside long output remain. With no config an empty string is sent, and nothing is
     * sent if the bridge is missing.
     */
    public void notifyH5GetSkinConfig() {
        if (mAppInterface != null) {
            String skinConfig = KdktSdkPluginManager.getInstance().getSkinH5Config();
            if (!TextUtils.isEmpty(skinConfig)) {
                String skinConfigBase64 = Base64.encodeToString(skinConfig.getBytes(), Base64.DEFAULT).trim();
                KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "通知h5获取配置");
                mAppInterface.callJsMethod("ai_send_skin_config", skinConfigBase64);
            } else {
                KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "通知h5获取配置");
                mAppInterface.callJsMethod("ai_send_skin_config", "");
            }
        }
    }

    private static final JoinPoint.StaticPart onPauseExceptionPoint;

    /**
     * Sends {"isActive":false} as ai_enter_background_or_active and marks isOnPause so later audio
     * chunks carry the flag; onResume sends the true counterpart. Nothing in this view calls
     * either method, so the host must forward its lifecycle.
     */
    public void onPause() {
        try {
            isOnPause = true;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("isActive", false);
            if (mAppInterface != null) {
                mAppInterface.callJsMethod("ai_enter_background_or_active", jsonObject.toString());
            }
        } catch (Exception e) {
            JoinPoint joinPoint = Factory.makeJP(onPauseExceptionPoint, this, null, e);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            e.printStackTrace();
        }
    }

    private static final JoinPoint.StaticPart onResumeExceptionPoint;

    /**
     * Mirror of onPause: clears isOnPause and tells the page it is active again.
     */
    public void onResume() {
        try {
            isOnPause = false;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("isActive", true);
            if (mAppInterface != null) {
                mAppInterface.callJsMethod("ai_enter_background_or_active", jsonObject.toString());
            }
        } catch (Exception e) {
            JoinPoint joinPoint = Factory.makeJP(onResumeExceptionPoint, this, null, e);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            e.printStackTrace();
        }
    }

    private static final JoinPoint.StaticPart showDialogPoint;
    private static final JoinPoint.StaticPart dismissDialogPoint;

    /**
     * Builds a confirm dialog titled with the given text. Both buttons restart the countdown in
     * KDKTIMManager; confirm also dismisses the dialog and calls gotoDetailSettings. Show and
     * dismiss are each wrapped so DialogAspectJ is notified in a finally block even when the call
     * throws.
     */
    private void showPermissionDialog(String content) {
        mConfirmDialog =
                new KDKTConfirmDialog(getContext())
                        .setConfirmOnclick(
                                new KDKTConfirmDialog.KDKTConfirmOnclick() {
                                    @Override
                                    public void onCancel(KDKTConfirmDialog dialog) {
                                        KDKTIMManager.getInstance().startAICountdown();
                                    }

                                    @Override
                                    public void onConfirm(KDKTConfirmDialog dialog) {
                                        JoinPoint dismissJoinPoint = Factory.makeJP(dismissDialogPoint, this, dialog);
                                        try {
                                            dialog.dismiss();
                                        } finally {
                                            DialogAspectJ.aspectOf().onDismissDialog(dismissJoinPoint);
                                        }
                                        KDKTIMManager.getInstance().startAICountdown();
                                        KDKTPermissionUtils.gotoDetailSettings(getContext());
                                    }
                                })
                        .setCancle("取消")
                        .setConfirm("去开启")
                        .setTitle(content);
        JoinPoint showJoinPoint = Factory.makeJP(showDialogPoint, this, mConfirmDialog);
        try {
            mConfirmDialog.show();
        } finally {
            DialogAspectJ.aspectOf().onShowDialog(showJoinPoint);
        }
    }

    private static final JoinPoint.StaticPart onJsActionExceptionPoint;

    /**
     * Requests microphone permission from the top activity and does nothing if there is none or it
     * is no longer alive. On grant the recorder is created once and reused, any running recording
     * is stopped, and the start result is sent to the page as {"result": n} via onAudioState. On
     * denial the settings dialog is shown unless hasShowNoPermissionPrompt reports true.
     */
    private void startAudioRecord() {
        Activity activity = ActivityUtils.getTopActivity();
        if (activity != null && ActivityUtils.isActivityAlive(activity)) {
            isStopRecord = false;
            KDKTPermissionUtils.with(activity)
                    .permission(KDKTPermission.Group.RECORD_AUDIO)
                    .request(
                            new OnRequestPermissionCallback("请开启录音权限，以正常使用辅学功能") {
                                @Override
                                public void hasPermission(List<String> allServiceLog, boolean isAll) {
                                    try {
                                        // A stop that arrived while the permission request was
                                        // pending wins, and no recording is started.
                                        if (isStopRecord) {
                                            return;
                                        }
                                        if (audioRecordUtils == null) {
                                            audioRecordUtils = new AudioRecordUtils();
                                            // Registered only when the recorder is first created;
                                            // it reads isStopRecord, isOnPause and mAppInterface
                                            // from the fields at each call, so later changes still
                                            // take effect.
                                            audioRecordUtils.setOnAudioRecordListener((audioData, size) -> {
                                                // Chunks delivered after a stop end the recording
                                                // and are dropped.
                                                if (isStopRecord) {
                                                    stopAudioRecord();
                                                    return;
                                                }
                                                // Each chunk is sent as JSON holding its Base64
                                                // data, its size and the current pause flag.
                                                String base64 = EncodeUtils.base64Encode2String(audioData);
                                                AudioBuffer audioBuffer = new AudioBuffer();
                                                audioBuffer.buffer = base64;
                                                audioBuffer.size = size;
                                                audioBuffer.isOnPause = isOnPause;
                                                // Buffers come from the recorder callback and are
                                                // posted to the UI thread before calling into JS.
                                                // The main-looper handler is used, so posting
                                                // works while this view is detached.
                                                mHandler.post(() -> {
                                                    if (mAppInterface != null) {
                                                        mAppInterface.callJsMethod("onAudioBuffer", GsonUtils.toJson(audioBuffer));
                                                    }
                                                });
                                            });
                                        }
                                        // Stopping first means every grant begins from a stopped
                                        // recorder, including a repeated ai_start_audio_record
                                        // while one is running.
                                        stopAudioRecord();
                                        int result = audioRecordUtils.startAudioRecord();
                                        JSONObject jsonObject = new JSONObject();
                                        jsonObject.put("result", result);
                                        if (mAppInterface != null) {
                                            mAppInterface.callJsMethod("onAudioState", jsonObject.toString());
                                        }
                                    } catch (Exception e) {
                                        JoinPoint joinPoint = Factory.makeJP(hasPermissionExceptionPoint, this, null, e);
                                        ExceptionAspectJ.aspectOf().handleException(joinPoint);
                                        JoinPoint outerJoinPoint = Factory.makeJP(hasPermissionOuterExceptionPoint, this, null, e);
                                        ExceptionAspectJ.aspectOf().handleException(outerJoinPoint);
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void noPermission(List<String> noPermissionGroup, boolean isNever) {
                                    if (!hasShowNoPermissionPrompt()) {
                                        showPermissionDialog("请在设置-应用-小鹰爱学-权限中开启录音权限，以正常使用辅学功能");
                                    }
                                }
                            });
        }
    }

    private static final JoinPoint.StaticPart hasPermissionExceptionPoint;
    private static final JoinPoint.StaticPart hasPermissionOuterExceptionPoint;


    /**
     * Does nothing until the first grant has created the recorder; release and
     * ai_stop_audio_record may call it before that happens.
     */
    private void stopAudioRecord() {
        if (audioRecordUtils == null) {
            return;
        }
        audioRecordUtils.stopAudioRecord();
    }


    /**
     * Host callbacks: onWatchVideo for the watch_video action, and onInputTypeChanged with "mic"
     * when recording is requested, "keyboard" when it stops, or the page-given type for
     * ai_change_input_type.
     */
    public interface AssistStudyListener {
        void onWatchVideo();

        void onInputTypeChanged(String type);
    }

    static {
        // Creates every join-point descriptor once, at class load, before any instance can report
        // an exception or dialog call.
        Factory factory = new Factory("KDKTAssistStudyWebView.java", KDKTAssistStudyWebView.class);
        releaseExceptionPoint = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.pocketplayer.view.assistedlearning.KDKTAssistStudyWebView", "java.lang.Exception", "e"), 144);
        onPauseExceptionPoint = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.pocketplayer.view.assistedlearning.KDKTAssistStudyWebView", "java.lang.Exception", "e"), 157);
        onResumeExceptionPoint = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.pocketplayer.view.assistedlearning.KDKTAssistStudyWebView", "java.lang.Exception", "e"), 170);
        onJsActionExceptionPoint = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.pocketplayer.view.assistedlearning.KDKTAssistStudyWebView", "java.lang.Exception", "e"), 231);
        showDialogPoint = factory.makeSJP("method-call", factory.makeMethodSig("1", "show", "com.iflytek.elpmobile.pocketplayer.view.KDKTConfirmDialog", "", "", "", "void"), 343);
        dismissDialogPoint = factory.makeSJP("method-call", factory.makeMethodSig("1", "dismiss", "com.iflytek.elpmobile.pocketplayer.view.KDKTConfirmDialog", "", "", "", "void"), 333);
        hasPermissionExceptionPoint = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.pocketplayer.view.assistedlearning.KDKTAssistStudyWebView$1", "java.lang.Exception", "e"), 308);
        hasPermissionOuterExceptionPoint = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.pocketplayer.view.assistedlearning.KDKTAssistStudyWebView$1", "java.lang.Exception", "e"), 308);
    }
}
