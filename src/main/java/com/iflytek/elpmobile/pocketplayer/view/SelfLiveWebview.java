/*
 * Hosts the AI self-study web page inside a frame and bridges it to native features. The web view
 * is created lazily on first use. It loads a URL built from the user and live-lesson data held by
 * the KDKTManager singleton. Native code drives the page by calling named JS methods through
 * AppInterface, and the page calls back through onJsAction for sounds, photo answers, settings and
 * closing. Requests made before the page sends "close_ailoading" are remembered in flags and
 * replayed by closeLoading. Photo results and countdown events arrive through the
 * OnRecvAIRecordListener callbacks, because the view registers itself as an observer of
 * KDKTIMManager.
 */
package com.iflytek.elpmobile.pocketplayer.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.media.AsyncPlayer;
import android.media.AudioManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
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
import com.iflytek.elpmobile.pocketplayer.interfaces.OnRecvAIRecordListener;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KDKTIMManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.model.AIAudioInfo;
import com.iflytek.elpmobile.pocketplayer.model.AudioInfo;
import com.iflytek.elpmobile.pocketplayer.model.MathOcrResponse;
import com.iflytek.elpmobile.pocketplayer.model.VideoInfo;
import com.iflytek.elpmobile.pocketplayer.util.AppInfo;
import com.iflytek.elpmobile.pocketplayer.util.CollectionUtils;
import com.iflytek.elpmobile.pocketplayer.util.SkinUtils;
import com.iflytek.elpmobile.pocketplayer.util.permission.KDKTPermission;
import com.iflytek.elpmobile.pocketplayer.util.permission.KDKTPermissionUtils;
import com.iflytek.elpmobile.pocketplayer.util.permission.OnRequestPermissionCallback;
import com.iflytek.elpmobile.pocketplayer.view.board.aipractise.takephoto.TakePhotoFragment;
import com.iflytek.elpmobile.pocketplayer.view.doubleteacher.model.DTCourseInfo;
import com.iflytek.elpmobile.pocketplayer.view.doubleteacher.model.DTDoExerciseModel;
import com.iflytek.elpmobile.pocketplayer.view.doubleteacher.model.DTFollowClazzKnowledge;
import com.iflytek.elpmobile.pocketplayer.view.doubleteacher.model.DTLiveInfo;
import com.iflytek.elpmobile.pocketplayer.view.doubleteacher.model.DTLiveResources;
import com.iflytek.elpmobile.pocketplayer.view.doubleteacher.model.DTResourceInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SelfLiveWebview extends FrameLayout implements WebViewEx.OnPageLoadProgress, AppInterface.OnAppInterfaceListener, OnRecvAIRecordListener {

    /**
     * Created lazily by playAudio or playAIAudio. It is shared with stopSoundPlay, and a new play
     * replaces any sound still playing.
     */
    private AsyncPlayer mAsyncPlayer;

    private FrameLayout mWebviewContainer;
    /**
     * Null until addWebView succeeds and again after releaseWebView. Every use is guarded by a
     * null check or a try block.
     */
    private WebViewEx mWebView;
    /**
     * Bridge taken from the web view's tag. Native-to-page calls go through callJsMethod, and
     * page-to-native calls arrive in onJsAction.
     */
    private AppInterface mAppInterface;
    private KDKTExceptionalPromptView mPromptView;
    /**
     * Guards addWebView against creating a second web view. releaseWebView resets it, so the next
     * initData builds a fresh view and shows loading again.
     */
    private boolean isAddWebView = false;
    /**
     * Filled by getResourceId from the course resource of type "01". It keeps its old value when
     * no such resource exists.
     */
    private String followClazzResourceId;
    private String outDoorResourceId;

    private ImageView mLoadingImage;
    private View mLoadingLayout;
    private Animation mRotateAnimation;

    /**
     * Set when startLearning runs before the page has loaded, so that closeLoading calls realDo
     * once the page reports it is ready.
     */
    private boolean isDelayDo = false;
    /**
     * Becomes true only in closeLoading, which runs when the page sends "close_ailoading".
     */
    private boolean isLoaded = false;
    private boolean isBlock = false;

    /**
     * Either a follow-class knowledge id or the sentinel "out", which realDo treats as the outdoor
     * exercise set.
     */
    private String mKnowledgeId;

    /**
     * Set when showPkRank cannot show the rank yet. closeLoading replays the request once.
     */
    private boolean mShowPkRankStep = false;

    private KDKTConfirmDialog mConfirmDialog;

    public SelfLiveWebview(Context context) {
        super(context);
        initViews();
    }

    public SelfLiveWebview(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SelfLiveWebview(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * TextUtils.equals treats two nulls as equal, so a null id matches a knowledge entry whose id
     * is also null.
     */
    static boolean matchesKnowledgeKey(String knowledgeId, DTFollowClazzKnowledge knowledge) {
        return TextUtils.equals(knowledge.knowledgeId, knowledgeId);
    }

    public boolean isCurrentKnowledge(DTFollowClazzKnowledge knowledge) {
        return TextUtils.equals(knowledge.knowledgeId, mKnowledgeId);
    }

    /**
     * Only hides the view. Unlike endLearning, it sends nothing to the page and needs no loaded
     * state.
     */
    public void dismiss() {
        setVisibility(INVISIBLE);
    }

    public void endLearning() {
        // Does nothing before the page has loaded. In that case the view stays visible and the
        // page gets no end signal.
        if (mAppInterface != null && isLoaded) {
            mAppInterface.callJsMethod("end_learning", null);
            setVisibility(INVISIBLE);
        }
    }

    public void initData() {
        // Shows the loading prompt only the first time. Repeat calls go straight to addWebView,
        // which returns early once a view exists.
        if (!isAddWebView) {
            showLoading();
        }
        addWebView();
    }

    public void addWebView() {
        if (isAddWebView) {
            return;
        }

        try {
            mWebView = com.iflytek.elpmobile.pocketplayer.util.Utils.newWebView(getContext());
            if (mWebView.getSettingsExtension() != null) {
                mWebView.getSettingsExtension().setDayOrNight(true);
            }
            mWebView.setOnPageLoadProgressListener(this);
            // Kept invisible until dismissLoading reveals it, so a half-loaded page is not shown
            // under the loading prompt.
            mWebView.setVisibility(View.INVISIBLE);

            // The AppInterface is read from the web view's tag, so newWebView must have attached
            // one under this id. If it did not, the listener call throws, is caught, and the view
            // is not marked added.
            mAppInterface = (AppInterface) mWebView.getTag(R.id.kdkt_sdk_app_interface);
            mAppInterface.setOnAppInterfaceListener(this);
            mWebviewContainer.addView(mWebView, new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            isAddWebView = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs after the try block, so a newly created view gets its page on the same call.
        loadUrl();

    }

    public void onPause() {
        try {
            // Tells the page it has gone to the background. After that, both the page's own audio
            // and the native sound player are stopped.
            JSONObject obj = new JSONObject();
            obj.put("isActive", false);
            if (mAppInterface != null) {
                mAppInterface.callJsMethod("ai_enter_background_or_active", obj.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (mAppInterface != null) {
            mAppInterface.callJsMethod("h5_audio_stop", "");
        }

        stopSoundPlay();
    }

    public void onResume() {
        // Mirrors onPause with isActive true. A second call with an empty parameter follows.
        try {
            JSONObject obj = new JSONObject();
            obj.put("isActive", true);
            if (mAppInterface != null) {
                mAppInterface.callJsMethod("ai_enter_background_or_active", obj.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mAppInterface != null) {
            mAppInterface.callJsMethod("ai_enter_background_or_active", "");
        }
    }

    public void recoverLearning(String knowledgeId) {
        // Refreshes the resource ids before the choice is made, so startLearning works from the
        // current course data.
        getResourceId();
        if (KDKTManager.getInstance().liveResources == null) {
            return;
        }
        DTFollowClazzKnowledge knowledge = CollectionUtils.find(KDKTManager.getInstance().liveResources.followClazzKnowledgeList, item -> TextUtils.equals(item.knowledgeId, knowledgeId));
        // An empty id, or an id not found in the follow-class list, falls back to outdoor
        // practice. For example, recovering "k9" when the list holds only "k1" and "k2" starts
        // "out".
        if (knowledge == null || TextUtils.isEmpty(knowledgeId)) {
            startOutLearning();
        } else {
            mKnowledgeId = knowledgeId;
            startLearning(knowledgeId);
        }
    }

    /**
     * Scans the course resources for type "01" (follow-class) and type "02" (outdoor). Later
     * entries of the same type overwrite earlier ones, and other types are ignored.
     */
    private void getResourceId() {
        
        DTLiveResources liveResources = KDKTManager.getInstance().liveResources;
        if (liveResources == null) {
            return;
        }
        DTLiveInfo liveInfo = liveResources.liveInfo;
        if (liveInfo != null) {
            DTCourseInfo courseInfo = liveInfo.getCourseInfo();
            for (int i = 0; i < courseInfo.getResourceList().size(); i++) {
                DTResourceInfo resource = courseInfo.getResourceList().get(i);
                if (resource == null) {
                    continue;
                }
                switch (resource.resourceType) {
                    case "01": {
                        followClazzResourceId = resource.resourceId;
                        break;
                    }

                    case "02": {
                        outDoorResourceId = resource.resourceId;
                        break;
                    }
                }
            }
        }
    }

    public void releaseWebView() {
        try {
            // The flag is cleared before the teardown, so even if destroy throws, the next
            // initData will try to build a new view.
            isAddWebView = false;
            if (mWebView != null) {
                // The view is detached from its container before destroy, so the container no
                // longer holds a destroyed view.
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


    public void setListener(IWebviewListener listener) {
        this.listener = listener;
    }

    public void show() {
        setVisibility(VISIBLE);
        initData();
    }

    public void showPkRank() {
        // When the page is ready, the rank is shown at once. Otherwise the request is kept and a
        // load is started if needed. closeLoading will call this again after the page reports it
        // has loaded.
        if (mAppInterface != null && isLoaded) {
            setVisibility(VISIBLE);
            mAppInterface.callJsMethod("show_pk_rank", null);
        } else {
            if (!isLoaded) { //页面未加载完成时先加载，记录下要显示pk榜，加载完成后再显示。
                initData();
            }
            mShowPkRankStep = true;
        }
    }
    @Override
    public void progressChange(int newProgress) {

    }

    @Override
    public void loadSuccess() {
    }

    @Override
    public void loadFail() {
        // Hides the loading prompt and the web container, then offers a retry. The retry reuses
        // the existing web view and reloads only the URL.
        dismissLoading();
        if (mWebviewContainer != null) {
            mWebviewContainer.setVisibility(GONE);
        }
        // 网络异常页面
        if (mPromptView != null) {
            mPromptView.show("网络异常，请重试", R.drawable.kdkt_zb_excepion_network_error, "确定", () -> {
                mPromptView.dismiss();
                showLoading();
                loadUrl();
            });
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Tears down the web view and unregisters the observer that initViews added, so the view
        // no longer receives photo and countdown callbacks.
        releaseWebView();
        KDKTIMManager.getInstance().deleteObserver(this);
    }

    /********************************* AI学习机 *******************************/

    public void startLearning(String knowledgeId) {
        try {
            mKnowledgeId = knowledgeId;
            setVisibility(VISIBLE);
            // Before the page has loaded, the knowledge id is stored and realDo is deferred to
            // closeLoading. After loading, the exercise data is sent at once.
            if (!isLoaded) {
                isDelayDo = true;
                initData();
            } else {
                realDo();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startOutLearning() {
        startLearning("out");
    }

    /**
     * Builds the exercise request for the current knowledge id and sends it to the page as
     * "start_learning". It returns without sending anything when no live resources exist.
     */
    private void realDo() {
        DTLiveResources liveResources = KDKTManager.getInstance().liveResources;
        if (liveResources == null) {
            return;
        }

        // Cleared before any work, so a later closeLoading will not send the same request again.
        isDelayDo = false;
        DTDoExerciseModel model = new DTDoExerciseModel();
        String json = "";
        try {
            if (liveResources.liveInfo != null) {
                getResourceId();
                if (TextUtils.equals(mKnowledgeId, "out")) {
                    // In outdoor mode both resourceId and knowledgeId take the outdoor resource
                    // id. Follow-class mode sends the follow-class resource id plus the real
                    // knowledge id.
                    model.topicList = liveResources.outDoorExerciseIdList;
                    model.resourceId = outDoorResourceId;
                    model.knowledgeId = outDoorResourceId;
                } else {
                    // If no follow-class entry matches mKnowledgeId, topicList stays unset and the
                    // request still goes out with the resource and knowledge ids.
                    DTFollowClazzKnowledge info = CollectionUtils.find(liveResources.followClazzKnowledgeList, this::isCurrentKnowledge);
                    if (info != null) {
                        model.topicList = info.exerciseList;
                    }
                    model.resourceId = followClazzResourceId;
                    model.knowledgeId = mKnowledgeId;
                }
            }
            json = GsonUtils.toJson(model);
            KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "去练习"+json);
        } catch (Exception e) {
            e.printStackTrace();
            KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "去练习数据生成失败"+e.getMessage());
        }

        // If building the JSON failed, json is still the empty string. It is passed to the page
        // as-is.
        if (mAppInterface != null) {
            mAppInterface.callJsMethod("start_learning", json);
        }
    }

    private void startAnim() {
        if (mLoadingImage != null && mRotateAnimation != null) {
            mLoadingImage.clearAnimation();
            mLoadingImage.startAnimation(mRotateAnimation);
        }
    }

    private void stopAnim() {
        if (mLoadingImage != null) {
            mLoadingImage.clearAnimation();
        }

        if (mLoadingLayout != null) {
            mLoadingLayout.setVisibility(GONE);
        }
    }

    private void closeLoading() {
        // isLoaded is set before the deferred work runs, so realDo and showPkRank see a loaded
        // page and act right away instead of deferring again.
        isLoaded = true;
        if (isDelayDo) {
            realDo();
        }
        if (mShowPkRankStep) {
            showPkRank();
            // Must come after showPkRank, which sets the flag back to true when it cannot show the rank yet.
            mShowPkRankStep = false;
        }

        // Waits 1000 ms before revealing the page and removing the loading prompt. The page has
        // already received any replayed commands by then.
        postDelayed(() -> {
            dismissLoading();
            if (mWebviewContainer != null) {
                mWebviewContainer.setVisibility(VISIBLE);
            }
        }, 1000);
    }

    private void showSettings() {
        if (listener != null) {
            listener.onShowController();
        }
    }

    private void closeAIRoom() {
        if (listener != null) {
            listener.onCloseRoom();
        }
    }

    @Override
    public void takePhotoDone(String score, String imageUrl, boolean correct, String traceId) {
        if (mAppInterface != null) {
            if (listener != null) {
                listener.updateTopicImageUrl(imageUrl);
            }

            // isSelfCorrected is sent as 1 or 0 rather than a boolean. A JSONException during put
            // still sends whatever fields were added before it.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("imageUrl", imageUrl);
                jsonObject.put("score", score);
                jsonObject.put("isSelfCorrected", correct ? 1 : 0);
                jsonObject.put("traceId", traceId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mAppInterface.callJsMethod("subjective_graded_end", jsonObject.toString());
            // After the graded result is sent, the rest prompt is enabled again and then shown.
            // checkCameraPermission disabled it when the camera opened.
            KDKTIMManager.getInstance().postEvent("SHOW_AI_REST_PROMPT_ENABLE", true);
            KDKTIMManager.getInstance().postEvent("SHOW_AI_REST_PROMPT");
            KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, String.format("js --> %s", "subjective_graded_end"));
        }
    }

    @Override
    public void takePhotoDoneV2(MathOcrResponse data, String imageUrl) {
        if (mAppInterface != null) {

            // The imageUrl is written onto the caller's response object before serialization. The
            // log entry is written even when no page bridge exists.
            data.imageUrl = imageUrl;
            mAppInterface.callJsMethod("ai_take_photo_done", GsonUtils.toJson(data));
        }

        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, String.format("js --> %s", "ai_take_photo_done"));
    }

    @Override
    public void startCountdown() {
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

    /********************************* javascript交互接口 *******************************/

    @Override
    public void onJsAction(String action, String param) {
        // The action is logged even when it is empty. Empty actions are dropped before any UI
        // work.
        KdktSdkPluginManager.getInstance().writeInfoLog(LogModule.JS.type, String.format("onJsAction : %s %s", action, param));
        if (TextUtils.isEmpty(action)) {
            return;
        }

        // The switch is posted to the view's handler, so every branch runs on the UI thread
        // whatever thread delivered the call. Unknown actions are ignored.
        post(() -> {
            switch (action) {
                case "show_settings":
                    showSettings();
                    break;
                case "play_audio":
                    playAudio(param);
                    break;
                case "ai_play_audio":
                    playAIAudio(param);
                    break;
                case "ai_stop_audio":
                    stopSoundPlay();
                    break;
                case "play_photo_score":
                    takePhoto(param);
                    break;
                case "ai_get_nick_name":
                    if (mAppInterface != null) {
                        // Replies to the page with a separate "_back" method name that carries the
                        // user name from the shared live parameters.
                        mAppInterface.callJsMethod("ai_get_nick_name_back", KDKTManager.getInstance().dtLiveParams.userName);
                    }
                    break;
                case "close_ailoading":
                    closeLoading();
                    break;
                case "close_aiclassroom":
                    closeAIRoom();
                    break;
            }
        });
    }

    private void initViews() {
        // Inflates the layout into this frame and finds the container, prompt and loading views
        // used by the rest of the class.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.kdkt_zb_ai_webview, this, true);
        mWebviewContainer = view.findViewById(R.id.ai_webview_container);
        mPromptView = view.findViewById(R.id.ai_prompt_view);
        mLoadingImage = view.findViewById(R.id.ai_loading_image);
        mLoadingLayout = view.findViewById(R.id.ai_loading_layout);
        // Colour 0 is fully transparent, so the loading layout shows whatever lies behind it.
        mLoadingLayout.setBackground(new ColorDrawable(0));

        // The spin runs from 0 to 720 degrees around the centre in 1200 ms, which is two turns per
        // cycle (600 degrees per second). It restarts indefinitely with linear speed.
        mRotateAnimation = new RotateAnimation(0, 720, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mRotateAnimation.setFillAfter(true);
        mRotateAnimation.setInterpolator(new LinearInterpolator());
        mRotateAnimation.setDuration(1200);
        mRotateAnimation.setRepeatCount(Animation.INFINITE);
        mRotateAnimation.setRepeatMode(Animation.RESTART);

        // Registers this view for the OnRecvAIRecordListener callbacks. The matching removal is in
        // onDetachedFromWindow.
        KDKTIMManager.getInstance().addObserver(this);
    }

    private String getRawFilePath(int resId) {
        // Builds an android.resource URI from the app package and the numeric resource id, which
        // AsyncPlayer can open through Uri.parse.
        return "android.resource://" + Utils.getApp().getPackageName() + "/" + resId;
    }

    private void showLoading() {
        mPromptView.show(KDKTExceptionalPromptView.KDKTExceptionType.PROGRESS, R.string.kdkt_zb_loading_text, 2000, false, KDKTExceptionalPromptView.LoadingAnimType.EAGLE);
    }

    private void dismissLoading() {
        // Makes visible the web view that addWebView hid. The prompt is dismissed only while it is
        // in loading state, so an error prompt shown by loadFail stays up.
        if (mWebView != null && mWebView.getVisibility() != VISIBLE) {
            mWebView.setVisibility(VISIBLE);
        }

        if (mPromptView != null && mPromptView.isLoading()) {
            mPromptView.dismiss();
        }
    }

    private void loadUrl() {
        try {
            String url = NetworkConstants.getSelfLiveUrl();
            DTLiveResources liveResources = KDKTManager.getInstance().liveResources;
            // Without live resources nothing is loaded, and the loading prompt stays up.
            if (liveResources == null) {
                return;
            }

            StringBuilder sb = new StringBuilder(url);
            // The query parameters are joined with "&" and the last one has no trailing separator.
            // For example, version "1.2" gives "appversion=Android_1.2&userId=...&roomId=<roomId>"
            // after the base URL.
            if (!TextUtils.isEmpty(AppInfo.APP_VERSION_NAME)) {
                sb.append("appversion").append("=").append("Android_" + AppInfo.APP_VERSION_NAME).append("&");
            }
            sb.append("userId").append("=").append(KDKTManager.getInstance().userId).append("&");
            sb.append("token").append("=").append(KDKTManager.getInstance().mToken).append("&");
            sb.append("specificId").append("=").append(liveResources.specificId).append("&");
            sb.append("chapterId").append("=").append(liveResources.chapterId).append("&");
            sb.append("lessonId").append("=").append(liveResources.lessonId).append("&");
            sb.append("roomId").append("=").append(liveResources.roomId);

            // The built URL passes through AppInterface.appendVersion before the web view's
            // loadUrl is invoked.
            com.iflytek.elpmobile.pocketplayer.util.Utils.invokeMethodAll(mWebView, "loadUrl", AppInterface.appendVersion(sb.toString()));

            // 日志中不记录token
            String logUrl = sb.toString().replace("token=" + KDKTManager.getInstance().mToken, "token=***");
            KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.BOARD.type, "加载链接->" + logUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void playAudio(String json) {
        if (!TextUtils.isEmpty(json)) {
            // A JSON string that parses to null falls into the "wrong answer" branch, because only
            // isRightAudio == 1 selects the right-answer sound.
            AudioInfo info = new Gson().fromJson(json, AudioInfo.class);

            if (mAsyncPlayer == null) {
                mAsyncPlayer = new AsyncPlayer("sound");
            }

            try {
                String path;
                if (info != null && info.isRightAudio == 1) {
                    // In the AI learning module the sound is resolved through SkinUtils with an
                    // "mp3" extension. Otherwise the raw resource URI is used.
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
    }

    private void playAIAudio(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        if (mAsyncPlayer == null) {
            mAsyncPlayer = new AsyncPlayer("sound");
        }

        // The resource id comes from AIAudioInfo. An id of zero or below plays nothing.
        AIAudioInfo info = new AIAudioInfo(json);
        if (info.getAudioRes() > 0) {
            try {
                String path;
                if (KDKTManager.getInstance().isAILearningModule()) {
                    path = SkinUtils.getRawFilePath(info.getAudioRes(), "mp3");
                } else {
                    path = getRawFilePath(info.getAudioRes());
                }

                String logStr = "path:" + path;
                mAsyncPlayer.play(Utils.getApp(), Uri.parse(path), false, AudioManager.STREAM_MUSIC);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void showPermissionDialog(String msg) {
        // Both buttons resume the AI countdown. Confirm also closes the dialog and opens the app's
        // settings page so the user can grant the camera permission.
        mConfirmDialog = new KDKTConfirmDialog(getContext()).setConfirmOnclick(new KDKTConfirmDialog.KDKTConfirmOnclick() {
            @Override
            public void onCancel(KDKTConfirmDialog confirmDialog) {
                KDKTIMManager.getInstance().startAICountdown();
            }

            @Override
            public void onConfirm(KDKTConfirmDialog confirmDialog) {
                confirmDialog.dismiss();
                KDKTIMManager.getInstance().startAICountdown();
                KDKTPermissionUtils.gotoDetailSettings(SelfLiveWebview.this.getContext());
            }
        }).setCancle("取消").setConfirm("去开启").setTitle(msg);
        mConfirmDialog.show();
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

    private void takePhoto(String param) {
        // Empty or malformed JSON leaves info null, because parsing fails or the topicId copy
        // throws. The error is logged at info level and the method returns without opening the
        // camera.
        VideoInfo info = null;
        try {
            KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "去拍照"+param);
            info = new Gson().fromJson(param, VideoInfo.class);
            info.topicId = info.exerciseId;
        } catch (Exception e) {
            KdktSdkPluginManager.getInstance().writeInfoLog(LogModule.AIPRACTISE.type, e.getMessage());
        }

        if (info == null) {
            return;
        }

        // Every photo request from the page is marked as videoType "1" before the permission
        // check.
        info.videoType = "1";
        checkCameraPermission(info);
    }

    private void checkCameraPermission(VideoInfo finalQuestions) {
        // The context is cast to Activity, so this view must live directly in an Activity context
        // for the permission request to run.
        KDKTPermissionUtils.with((Activity) getContext()).permission(KDKTPermission.Group.CAMERA).request(new OnRequestPermissionCallback("请开启相机权限，以正常使用拍照答题功能") {
            @Override
            public void hasPermission(List<String> grantedList, boolean all) {
                // The photo screen opens only for a FragmentActivity host. Opening it disables the
                // rest prompt until takePhotoDone enables it again.
                if (SelfLiveWebview.this.getContext() instanceof FragmentActivity) {
                    KDKTIMManager.getInstance().postEvent("SHOW_AI_REST_PROMPT_ENABLE", false);
                    if (finalQuestions != null) {
                        TakePhotoFragment.show(((FragmentActivity) SelfLiveWebview.this.getContext()).getSupportFragmentManager(), finalQuestions);
                    } else {
                        TakePhotoFragment.show(((FragmentActivity) SelfLiveWebview.this.getContext()).getSupportFragmentManager());
                    }
                }
            }

            @Override
            public void noPermission(List<String> deniedList, boolean never) {
                // If the permission library has already shown its own denial prompt, only the
                // countdown is resumed. Otherwise this view shows its own dialog pointing to the
                // settings page.
                if (hasShowNoPermissionPrompt()) {
                    KDKTIMManager.getInstance().startAICountdown();
                } else {
                    showPermissionDialog("请在设置-应用-小鹰爱学-权限中开启摄像头权限，以正常使用拍照答题功能");
                }
            }
        });
    }

    /**
     * Host callbacks for photo URLs, closing the room and showing controls. Each call site checks
     * for null, so the listener is optional.
     */
    private IWebviewListener listener;

    public interface IWebviewListener {
        void updateTopicImageUrl(String url);

        void onCloseRoom();

        void onShowController();

        /**
         * The default implementation hands the call to WebviewListenerDefaults, so implementers
         * need not override it.
         */
        default void onForceClose() {
            WebviewListenerDefaults.$default$onForceClose(this);
        }

        void onShowVideoAnimation();

    }
}
