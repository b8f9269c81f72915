/*
 * Hosts an H5 classroom page in a WebView and links it to native code both ways. Native entry
 * points make the view visible. They create the WebView on first use and load a URL built from the
 * shared KDKTManager session. If the WebView has not been added yet, they set a delay flag instead
 * of calling the page, and those flags are replayed when the page reports "close_ailoading". Page
 * requests arrive in onJsAction, which runs them on the UI thread and routes each one to audio
 * playback, camera capture, progress saving or the IAIWebview listener. Photo-grading and
 * correction results go back through AppInterface.callJsMethod, and onResume/onPause switch
 * timing, audio and the active state the page sees.
 */
package com.iflytek.elpmobile.pocketplayer.view.aiclass;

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
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.bridge.AppInterface;
import com.iflytek.elpmobile.pocketplayer.constant.NetworkConstants;
import com.iflytek.elpmobile.pocketplayer.entity.ConfigEntity;
import com.iflytek.elpmobile.pocketplayer.entity.LogModule;
import com.iflytek.elpmobile.pocketplayer.event.view.AxObserverFramelayout;
import com.iflytek.elpmobile.pocketplayer.helper.AILoginHelper;
import com.iflytek.elpmobile.pocketplayer.helper.AIRecordClassActionHelper;
import com.iflytek.elpmobile.pocketplayer.helper.CorrectHelper;
import com.iflytek.elpmobile.pocketplayer.interfaces.OnRecvAIRecordListener;
import com.iflytek.elpmobile.pocketplayer.main.KDKTConfig;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.main.mode.EnterAIRecordParams;
import com.iflytek.elpmobile.pocketplayer.manager.KDKTIMManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.model.AIAction;
import com.iflytek.elpmobile.pocketplayer.model.AIActionType;
import com.iflytek.elpmobile.pocketplayer.model.AIAudioInfo;
import com.iflytek.elpmobile.pocketplayer.model.AIRecord;
import com.iflytek.elpmobile.pocketplayer.model.AIResource;
import com.iflytek.elpmobile.pocketplayer.model.AtlasPointStatus;
import com.iflytek.elpmobile.pocketplayer.model.AudioInfo;
import com.iflytek.elpmobile.pocketplayer.model.CorrectSubjectResponse;
import com.iflytek.elpmobile.pocketplayer.model.CustomTaskInfo;
import com.iflytek.elpmobile.pocketplayer.model.DoExerciseModel;
import com.iflytek.elpmobile.pocketplayer.model.MathOcrResponse;
import com.iflytek.elpmobile.pocketplayer.model.VideoInfo;
import com.iflytek.elpmobile.pocketplayer.model.WeekCleanReport;
import com.iflytek.elpmobile.pocketplayer.model.noobguide.ExperienceTaskInfo;
import com.iflytek.elpmobile.pocketplayer.model.repository.RepositoryParams;
import com.iflytek.elpmobile.pocketplayer.network.host.HostManger;
import com.iflytek.elpmobile.pocketplayer.record.OperateRecordUtils;
import com.iflytek.elpmobile.pocketplayer.util.AppInfo;
import com.iflytek.elpmobile.pocketplayer.util.SkinUtils;
import com.iflytek.elpmobile.pocketplayer.util.permission.KDKTPermission;
import com.iflytek.elpmobile.pocketplayer.util.permission.KDKTPermissionUtils;
import com.iflytek.elpmobile.pocketplayer.util.permission.OnRequestPermissionCallback;
import com.iflytek.elpmobile.pocketplayer.view.KDKTConfirmDialog;
import com.iflytek.elpmobile.pocketplayer.view.KDKTExceptionalPromptView;
import com.iflytek.elpmobile.pocketplayer.view.WebViewEx;
import com.iflytek.elpmobile.pocketplayer.view.aiclass.chart.KDKTAIClassChartView;
import com.iflytek.elpmobile.pocketplayer.view.assistedlearning.KDKTAssistedLearningDialog;
import com.iflytek.elpmobile.pocketplayer.view.assistedlearning.KDKTAssistedLearningPopupWindow;
import com.iflytek.elpmobile.pocketplayer.view.board.aipractise.takephoto.TakePhotoFragment;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends AxObserverFramelayout, which supplies the bindLayout, initViews and setObserver hooks
 * and addEventHandler. It also acts as the WebViewEx load listener, the AppInterface JS listener,
 * the CorrectHelper listener and an OnRecvAIRecordListener, so the page, the correction helper and
 * the IM manager all call back into this one object.
 */
public class AIWebview extends AxObserverFramelayout implements WebViewEx.OnPageLoadProgress, AppInterface.OnAppInterfaceListener, CorrectHelper.OnCorrectHelperListener, OnRecvAIRecordListener {

    /**
     * Event key registered in setObserver; posting it through the observer mechanism runs
     * closeTakePhoto on this view.
     */
    public static final String AI_WEB_VIEW_CLOSE_TAKE_PHOTO = "AI_WEB_VIEW_CLOSE_TAKE_PHOTO";

    private WebViewEx mWebView;
    private ImageView mLoadingImage;
    private Animation mRotateAnimation;
    private KDKTExceptionalPromptView mPromptView;
    private View mLoadingLayout;
    private FrameLayout mWebviewContainer;
    /**
     * True only after addWebView created and attached the WebView without throwing; releaseWebView
     * sets it back to false, so the next entry point builds a new WebView and shows the loading
     * layout again.
     */
    private boolean isAddWebView = false;
    /**
     * Each of these four flags marks an entry point that was called before the WebView existed;
     * close_ailoading replays every flag that is set, and the matching real method or update
     * clears it.
     */
    private boolean isDelayDo = false;
    private boolean isDelayDoOutExam = false;
    private boolean isDelayUpdateAtlas = false;
    private boolean isDelayUpdate = false;
    /**
     * Wall-clock start, in milliseconds, of the interval that upload() measures; practise start,
     * out-exam start, onResume and every upload call reset it.
     */
    private long mCurrentStamp = 0;
    private AIRecordClassActionHelper mActionHelper;
    private AILoginHelper mLoginHelper;
    /**
     * Kept from the first addWebView call so the retry button in loadFail reloads with the same
     * doExercise query value.
     */
    private boolean doExercise = false;
    /**
     * Set while a deferred practise is replayed and cleared when the delayed reveal runs; a
     * close_ailoading that arrives in that window only notifies onWebLoaded and stops there.
     */
    private boolean isBlock = false;
    private IAIWebview listener;
    private TakePhotoFragment takePhotoFragment;
    private AppInterface mAppInterface;
    private CorrectHelper mCorrectHelper;
    /**
     * practiseAction, subjectId and exercise are filled by doPractise and read later by realDo,
     * possibly after the page finishes loading.
     */
    private AIAction practiseAction;
    private String subjectId;
    private String nextSubjectId;
    private AIResource.Exercise exercise;
    /**
     * True between onPause and onResume; it blocks both native audio paths and is sent to the page
     * as isActive = !isPause.
     */
    private boolean isPause = false;
    private KDKTAssistedLearningPopupWindow mPopupWindow;
    private KDKTAssistedLearningDialog assistedLearningDialog;
    /**
     * One AsyncPlayer is shared by playAudio and playAIAudio and created on first use; starting a
     * new sound on it stops the one still playing.
     */
    private AsyncPlayer mAsyncPlayer;
    private KDKTConfirmDialog mConfirmDialog;

    public AIWebview(Context context) {
        super(context);
    }

    public AIWebview(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AIWebview(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int bindLayout() {
        return R.layout.kdkt_zb_ai_webview;
    }

    @Override
    protected void initViews(View view) {
        mWebviewContainer = (FrameLayout) view.findViewById(R.id.ai_webview_container);
        mPromptView = (KDKTExceptionalPromptView) view.findViewById(R.id.ai_prompt_view);
        mLoadingImage = view.findViewById(R.id.ai_loading_image);
        mLoadingLayout = view.findViewById(R.id.ai_loading_layout);
        mLoadingLayout.setBackground(new ColorDrawable(Color.TRANSPARENT));
        // Spins the loading image two full turns (0 to 720 degrees) around its own centre every
        // 1200 ms at constant speed, repeating forever until stopAnim clears it.
        mRotateAnimation = new RotateAnimation(0f, 720f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mRotateAnimation.setFillAfter(true);
        mRotateAnimation.setInterpolator(new LinearInterpolator());
        mRotateAnimation.setDuration(1200);
        mRotateAnimation.setRepeatCount(Animation.INFINITE);
        mRotateAnimation.setRepeatMode(Animation.RESTART);
        // The correction helper reports back through onCorrectSuccess and onCorrectFailure, which
        // forward results to the page.
        mCorrectHelper = new CorrectHelper();
        mCorrectHelper.setOnCorrectHelperListener(this);

        // Registers with KDKTIMManager so it can call this view back; onDetachedFromWindow removes
        // the registration.
        KDKTIMManager.getInstance().addObserver(this);
    }

    @Override
    protected void setObserver() {
        addEventHandler(AI_WEB_VIEW_CLOSE_TAKE_PHOTO, o -> {
            closeTakePhoto();
        });
    }

    /**
     * 加载失败
     */
    @Override
    public void loadFail() {
        // Hides the page container and shows a network-error prompt. Its button dismisses the
        // prompt, shows the spinner and reloads the current WebView with the stored doExercise
        // flag.
        dismissLoading();
        if (mWebviewContainer != null) {
            mWebviewContainer.setVisibility(GONE);
        }
        if (mPromptView != null) {
            mPromptView.show("网络异常，请重试", R.drawable.kdkt_zb_excepion_network_error, "确定", () -> {
                mPromptView.dismiss();
                showLoading();
                loadUrl(doExercise);
            });
        }
    }

    /**
     * 加载成功
     */
    @Override
    public void loadSuccess() {

    }

    @Override
    public void progressChange(int i) {

    }

    /**
     * Stores the action before any deferral so realDo can read it later. action.data must be an
     * AIResource.Exercise, otherwise the cast throws to the caller.
     */
    public void doPractise(AIAction action) {
        setVisibility(View.VISIBLE);
        practiseAction = action;
        exercise = (AIResource.Exercise) action.data;
        subjectId = action.subjectId;
        // Before the WebView exists, loading starts with doExercise=1 and realDo waits for
        // close_ailoading.
        if (!isAddWebView) {
            isDelayDo = true;
            initData(true);
            return;
        }
        realDo();
    }

    /**
     * The argument is not read; realDoOutExam takes the current action from mActionHelper instead.
     */
    public void doOutExam(AIAction action) {
        setVisibility(View.VISIBLE);
        if (!isAddWebView) {
            isDelayDoOutExam = true;
            initData(true);
            return;
        }
        realDoOutExam();
    }

    /**
     * The codes are stored before the deferral check, so a deferred realUpdateAtlas still sends
     * them.
     */
    public void updateAtlas(String subjectCode, String next) {
        setVisibility(View.VISIBLE);
        subjectId = subjectCode;
        nextSubjectId = next;
        if (!isAddWebView) {
            isDelayUpdateAtlas = true;
            initData(false);
            return;
        }
        realUpdateAtlas();
    }

    /**
     * The deferred path sets isDelayUpdate, the same flag as updateAtlas(), so close_ailoading
     * replays it as update(false); only the direct path sends isEndStudy.
     */
    public void endStudyUpdateAtlas() {
        setVisibility(View.VISIBLE);
        if (!isAddWebView) {
            isDelayUpdate = true;
            initData(false);
            return;
        }
        update(true);
    }

    /**
     * Sends ai_update_konwledge_atlas. Example: subjectId "S1" and nextSubjectId null give
     * {"subjectId":"S1","nextSubjectId":""} plus expectTimeV2 when an action helper is set. A null
     * subjectId leaves that key out, because JSONObject.put with a null value removes the mapping.
     */
    private void realUpdateAtlas() {
        isDelayUpdateAtlas = false;
        JSONObject obj = new JSONObject();
        try {
            obj.put("subjectId", subjectId);
            obj.put("nextSubjectId", TextUtils.isEmpty(nextSubjectId) ? "" : nextSubjectId);
            if (mActionHelper != null) {
                obj.put("expectTimeV2", mActionHelper.getExpectTime());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "更新知识点图谱");
        if (mAppInterface != null) {
            mAppInterface.callJsMethod("ai_update_konwledge_atlas", obj.toString());
        }
    }

    /**
     * Clears its delay flag first, so a failure is logged once and not retried on a later
     * close_ailoading.
     */
    private void realDoOutExam() {
        isDelayDoOutExam = false;
        if(mActionHelper == null){
            KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "开始出门测失败，初始化失败");
            return;
        }
        AIAction action = mActionHelper.getCurrentAction();
        if(action == null){
            KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "开始出门测失败，参数异常");
            return;
        }
        try {
            // Restarts the answer timer so upload() measures from the start of the out exam.
            mCurrentStamp = System.currentTimeMillis();
            // A data object of another type throws ClassCastException, which the catch below logs
            // as a failed start.
            AIResource.OutExam outExam = (AIResource.OutExam) action.data;
            String outProgressTopicId = "";
            // Null data, as left by outExamDone, sends an empty outProgressTopicId.
            if (outExam != null) {
                outProgressTopicId = outExam.outProgressTopicId;
            }
            JSONObject obj = new JSONObject();
            obj.put("outProgressTopicId", outProgressTopicId);
            if (mAppInterface != null) {
                mAppInterface.callJsMethod("ai_do_out_exam", obj.toString());
            }
            KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "开始出门测成功:"+outProgressTopicId);
        } catch (Exception e) {
            e.printStackTrace();
            KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "出门测开启失败" + e.getMessage());
        }
    }

    /**
     * Builds a DoExerciseModel from the stored exercise and global session state, serialises it
     * with Gson and sends it as ai_do_exercises.
     */
    private void realDo() {
        isDelayDo = false;
        // If building the model throws, for example with a null exercise, result stays "" and that
        // empty string is still sent to the page.
        String result = "";
        DoExerciseModel model = new DoExerciseModel();
        try {
            // Starts timing this exercise for upload().
            mCurrentStamp = System.currentTimeMillis();
            model.subjectCode = "";
            if (KDKTManager.getInstance().aiLoginInfo != null && KDKTManager.getInstance().aiLoginInfo.initInfo != null) {
                model.subjectCode = KDKTManager.getInstance().aiLoginInfo.initInfo.subjectCode;
            }
            model.adaptedQuestion = exercise.adaptedQuestion;
            model.year = exercise.year;
            model.partName = exercise.partName;
            model.province = exercise.province;
            model.originType = exercise.originType;
            model.duration = exercise.duration;
            model.exerciseType = exercise.exerciseType;
            model.lastTopic = exercise.lastTopic;
            model.subjectId = subjectId;
            model.subjectName = "";
            if (practiseAction != null && !TextUtils.isEmpty(practiseAction.subjectName)) {
                // The subject name is sent as Base64 of its default-charset bytes with NO_WRAP, so
                // the value has no line breaks.
                model.subjectName = Base64.encodeToString(practiseAction.subjectName.getBytes(), Base64.NO_WRAP).trim();
            }
            model.answerStatus = exercise.answerStatus;
            model.exerciseId = exercise.exerciseId;
            model.nextType = exercise.nextType;
            // 1 only when the record allows wrong-answer videos and the exercise has a video URL;
            // otherwise 0.
            model.wrongVideo = (KDKTManager.getInstance().aiRecord != null && KDKTManager.getInstance().aiRecord.isCanPlayWrongVideo && !TextUtils.isEmpty(exercise.exerciseVideoUrl)) ? 1 : 0;
            model.userAnswer = TextUtils.isEmpty(exercise.userAnswer) ? "" : exercise.userAnswer;
            model.rightAnswer = TextUtils.isEmpty(exercise.rightAnswer) ? "" : exercise.rightAnswer;
            model.imageUrl = TextUtils.isEmpty(exercise.subjectiveUrl) ? "" : exercise.subjectiveUrl;
            // Read from a static counter on KDKTAIClassChartView, not from this view.
            model.askRemindNumber = KDKTAIClassChartView.mNewMessageCount;
            model.difficulty = exercise.difficulty;
            model.practiceSequence = exercise.practiceSequence;
            model.learnSequence = exercise.learnSequence;
            model.correctType = practiseAction != null ? practiseAction.getCorrectType() : 0;
            model.firstTopic = mActionHelper != null && mActionHelper.isFirstExercise(exercise.exerciseId) ? 1 : 0;
            if (mActionHelper != null) {
                // Challenge status is filled only for non-correction actions; correction actions
                // get topicIndex, topicCount and isTopicFirstCorrect instead.
                if (practiseAction != null && !practiseAction.isCorrectResource()) {
                    model.challengeStatus = mActionHelper.getChallengeStatus(practiseAction).type;
                }
            }
            if (practiseAction != null && practiseAction.isCorrectResource()) {
                model.topicIndex = practiseAction.correctTopicIndex;
                // topicCount falls back to 0 when there is no correction resource.
                model.topicCount = KDKTManager.getInstance().aiCorrectResource != null ? KDKTManager.getInstance().aiCorrectResource.correctTopicCount : 0;
                model.isTopicFirstCorrect = practiseAction.isTopicFirstCorrect;
            }
            if (KDKTManager.getInstance().aiLoginInfo != null && KDKTManager.getInstance().aiLoginInfo.aiResource != null) {
                // The resource is looked up by exercise.subjectId, while model.subjectId takes the
                // field set by doPractise.
                AIResource.UserResource userResource = KDKTManager.getInstance().aiLoginInfo.aiResource.getResource(exercise.subjectId);
                if (userResource != null) {
                    AIResource.KnowledgeResInfo knowledgeResInfo = userResource.getKnowledgeResInfo();
                    if (knowledgeResInfo != null) {
                        model.knowledgeResInfo = knowledgeResInfo;
                        // Overrides the exercise's own nextType with 2 when the knowledge package
                        // marks this exercise as its last topic.
                        if (knowledgeResInfo.isLastTopic(exercise.exerciseId)) {
                            model.nextType = 2;
                        }
                    }
                }
            }

            // isLastInAll is set only when HostManger.isZXS() is true. isAllRightBeforeLast is
            // computed only for resourceType "02" when isLastInAll is 1; otherwise the model keeps
            // its default.
            if (HostManger.getInstance().isZXS()) {
                model.isLastInAll = mActionHelper != null && mActionHelper.isLastExercise(practiseAction) ? 1 : 0;
                if (KDKTManager.getInstance().aiRecord != null && TextUtils.equals(KDKTManager.getInstance().aiRecord.resourceType, "02")) {
                    if (mActionHelper != null) {
                        if (model.isLastInAll == 1) {
                            model.isAllRightBeforeLast = mActionHelper.isAllRightBeforeLast() ? 1 : 0;
                        }
                    }
                }
            }

            // Both package-position flags are filled only in Hx mode with an action helper
            // present.
            if (mActionHelper != null && KDKTManager.getInstance().isHx()){
                model.lastPackageTopic = mActionHelper.isLastUnanswerExerseOfPackage(exercise.exerciseId) ? 1 : 0;
                model.lastSubjectEvaluationTopic = mActionHelper.isLastSubjectEvaluationTopic(exercise.exerciseId, subjectId) ? 1 : 0;
            }

            result = GsonUtils.toJson(model);
            KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "去练习" + result);
        } catch (Exception e) {
            e.printStackTrace();
            KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "去练习数据生成失败" + e.getMessage());
        }
        if (mAppInterface != null) {
            mAppInterface.callJsMethod("ai_do_exercises", result);
        }
    }

    /**
     * Entry point for page requests. The log comes first, then an empty method is dropped, and the
     * rest is posted so every branch runs on the UI thread.
     */
    @Override
    public void onJsAction(String method, String params) {
        KdktSdkPluginManager.getInstance().writeInfoLog(LogModule.JS.type, String.format("onJsAction : %s %s", method, params));
        if (TextUtils.isEmpty(method)) {
            return;
        }
        post(() -> {
            // Delay in ms before the spinner is dismissed and the container shown: 0 normally, 300
            // when a deferred practise is replayed in this pass.
            int key = 0;
            switch (method) {
                case "close_ailoading":
                    if (listener != null) {
                        listener.onWebLoaded();
                    }
                    // return leaves the posted runnable. A repeated close_ailoading inside the
                    // blocked window skips the replays, the reveal and updateActiveStatus.
                    if (isBlock) {
                        return;
                    }
                    // Pending calls replay in order: practise, end-of-study atlas, atlas update,
                    // then out exam. Several can run in one pass if several were deferred.
                    if (isDelayDo) {
                        key = 300;
                        isBlock = true;
                        realDo();
                    }
                    if (isDelayUpdate) {
                        update(false);
                    }
                    if (isDelayUpdateAtlas) {
                        realUpdateAtlas();
                    }
                    if (isDelayDoOutExam) {
                        realDoOutExam();
                    }
                    postDelayed(() -> {
                        isBlock = false;
                        dismissLoading();
                        if (mWebviewContainer != null) {
                            mWebviewContainer.setVisibility(VISIBLE);
                        }
                    }, key);
                    // Tells the freshly loaded page whether the screen is active or paused.
                    updateActiveStatus();
                    break;
                case "show_settings":
                    showSettings();
                    break;
                case "play_audio":
                    playAudio(params);
                    break;
                case "close_aiclassroom":
                    closeAIRoom();
                    break;
                case "play_photo_score":
                    takePhoto(params);
                    break;
                case "ai_start_learning":
                    KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "开始学习");
                    if (listener != null) {
                        listener.onStartLearning();
                    }
                    break;
                case "ai_do_exercises_done":
                    takePractiseDone(params);
                    break;
                case "ai_update_exercises":
                    updateExercise(params);
                    break;
                case "ai_show_pk_result":
                    showPkResult(params);
                    break;
                case "ai_show_video_loading":
                    KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "播放视频动画");
                    if (listener != null) {
                        listener.onShowVideoAnimation();
                    }
                    break;
                case "ai_update_konwledge_atlas_done":
                    KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "更新知识点图谱结束");
                    if (listener != null) {
                        listener.onUpdateAtlasDone();
                    }
                    break;
                case "send_atlas_point_data":
                    // A parse failure leaves status null, and the listener is still called with
                    // null.
                    AtlasPointStatus status = null;
                    try {
                        status = new Gson().fromJson(params, AtlasPointStatus.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (listener != null) {
                        listener.onSendAtlasData(status);
                    }
                    break;
                case "ai_get_nick_name":
                    if (mAppInterface != null && KDKTManager.getInstance().aiRecord != null) {
                        // Replies to the page with the user name held in the current AI record;
                        // nothing is sent without a record.
                        mAppInterface.callJsMethod("ai_get_nick_name_back", KDKTManager.getInstance().aiRecord.userName);
                    }
                    break;
                case "ai_play_audio":
                    playAIAudio(params);
                    break;
                case "ai_stop_audio":
                    stopSoundPlay();
                    break;
                case "ai_open_ask_popup":
                    showAssistedLearningDialog(params);
                    break;
                case "ai_download_week_clean_report":
                    try {
                        // Gson maps the params to a WeekCleanReport; the download itself is handed
                        // to the quit listener held by KDKTManager.
                        WeekCleanReport weekCleanReport = new Gson().fromJson(params, WeekCleanReport.class);
                        KDKTManager.IQuitAIRecordListener iQuitAIRecordListenerByRef = KDKTManager.getInstance().getIQuitAIRecordListenerByRef();
                        if (iQuitAIRecordListenerByRef != null) {
                            iQuitAIRecordListenerByRef.onDownloadWeekCleanReport(getContext(), weekCleanReport);
                        }
                        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, String.format("周周清报告下载 : %s", weekCleanReport != null ? weekCleanReport.toString() : ""));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case "ai_begin_correct":
                    if (listener != null) {
                        listener.onStartCorrect();
                    }
                    break;
                case "ai_have_correct":
                    try {
                        JSONObject jsonObject = new JSONObject(params);
                        // optString returns "" when revisedStatus is absent, so the listener
                        // always gets a non-null string on this path.
                        String revisedStatus = jsonObject.optString("revisedStatus");
                        if (listener != null) {
                            listener.onHaveCorrect(revisedStatus);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case "jumpToTaskCentre":    //跳转任务中心
                    try {
                        if (listener != null) {
                            listener.onJumpToTaskCenter(params);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case "aiProductEntry":     //进入ai个性学子模块
                    try {
                        KDKTManager.IQuitAIRecordListener iQuitAIRecordListenerByRef = KDKTManager.getInstance().getIQuitAIRecordListenerByRef();
                        if (iQuitAIRecordListenerByRef != null) {
                            iQuitAIRecordListenerByRef.onEnterSubModule(params);
                        }
                        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, String.format("ai个性学内链跳转 : %s", params == null ? "" : params));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case "enter_ai_record":
                    try {
                        EnterAIRecordParams enterAIRecordParams = new Gson().fromJson(params, EnterAIRecordParams.class);
                        if (KDKTManager.getInstance().getAILearningListener() != null) {
                            KDKTManager.getInstance().getAILearningListener().enterAIRecord(getContext(), enterAIRecordParams);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case "recommend_alert":     //推点数据
                    KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, String.format("ai个性学推点数据: %s", params != null ? params : ""));
                    if (listener != null) {
                        listener.onRecommendAlert(params);
                    }
                    break;
                case "ai_get_skin_config":    //H5获取皮肤配置
                    notifyH5GetSkinConfig();
                    break;
                case "ai_guide_begin_zzxTask":    //新手引导，跳转自主学
                    KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "跳转自主学执行");
                    // Runs only with a listener, an active experience-guidance mode and a
                    // registered quit listener; otherwise only the first log line is written.
                    if (listener != null && KDKTManager.getInstance().isExpGuidance() && KDKTManager.getInstance().mIQuitAIRecordListener != null) {
                        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "跳转自主学开始");
                        try {
                            List<ExperienceTaskInfo.TaskInfo> list = KDKTManager.getInstance().experienceTaskInfo.getList();
                            // The task list must hold more than two entries; its second entry,
                            // index 1, is serialised and turned into repository parameters by the
                            // quit listener.
                            if(list != null && list.size()>2){
                                String s = GsonUtils.toJson(list.get(1));
                                KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "去容器请求参数:"+s);
                                RepositoryParams repositoryParams = KDKTManager.getInstance().mIQuitAIRecordListener.getRepositoryParams(s);
                                KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "去容器请求参数成功："+GsonUtils.toJson(s));
                                // A null result from getRepositoryParams throws here and ends up
                                // in the catch, which logs the failure.
                                repositoryParams.experienceTaskInfo = KDKTManager.getInstance().experienceTaskInfo;
                                listener.onJumpToRepository(repositoryParams);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "新手引导跳转自主学失败："+e.getMessage());
                        }
                    }
                    break;
                case "ai_get_topicTime_config":
                    //H5获取学习提醒配置
                    String configJson = SPUtils.getInstance().getString("newConfigEntity","");
                    ConfigEntity configEntity = new Gson().fromJson(configJson, ConfigEntity.class);
                    if (mAppInterface != null && configEntity != null) {
                        if(configEntity.learningAlertParams == null){
                            // Returning leaves the runnable; it has the same effect as break
                            // because nothing follows the switch.
                            return;
                        }
                        mAppInterface.callJsMethod("ai_send_topicTime_config", GsonUtils.toJson(configEntity.learningAlertParams));
                    }
                    break;
                case "ai_guide_get_message":
                    //获取新手引导数据给H5
                    String encode = Base64.encodeToString(GsonUtils.toJson(KDKTManager.getInstance().experienceTaskInfo).getBytes(), Base64.DEFAULT);
                    if (mAppInterface != null) {
                        mAppInterface.callJsMethod("ai_send_guide_message", encode);
                    }
                    break;
                case "ai_guide_send_skin":
                    //H5通知存储皮肤配置
                    if(KDKTManager.getInstance().mIQuitAIRecordListener != null){
                        KDKTManager.getInstance().mIQuitAIRecordListener.updateSkinConfig(params);
                    }
                    break;
                case "ai_guide_show_detainment":
                    //H5通知强制关闭
                    if(listener != null){
                        listener.onForceClose();
                    }
                    break;
                case "send_danmaku":   //发送文本弹幕
                    // Empty danmaku text is dropped here and never reaches the listener.
                    if(listener != null && !TextUtils.isEmpty(params)){
                        listener.onSendDanmaku(params);
                    }
                    break;
                case "begin_challenge":
                    if(listener != null){
                        listener.onBeganChallenge();
                    }
                    break;
                case "updateStudyCoinCount":
                    updateStudyCoinCount(params);
                    break;
                case "ai_update_out_exam_progress":
                    saveOutExamProgress(params);
                    break;
                case "ai_do_out_exam_done":
                    outExamDone();
                    break;
                case "ai_enter_pre_guide":
                    onEnterPreGuide();
                    break;
                default:
                    break;
            }
        });
    }

    /**
     * Acts only when the current action is an OUT_EXAM carrying OutExam data. Clearing data means
     * a repeated done message does nothing, and a later realDoOutExam on this action sends an
     * empty topic id.
     */
    private void outExamDone() {
        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "出门测完成");
        AIAction action = mActionHelper.getCurrentAction();
        if (action != null && action.aiActionType == AIActionType.OUT_EXAM && action.data != null && action.data instanceof AIResource.OutExam) {
            try {
                action.data = null;
                if (listener != null) {
                    listener.onOutExamDone();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Replaces the current action's data with a new OutExam holding the page's outProgressTopicId,
     * then saves study progress with the action's original start timestamp. Example:
     * {"outProgressTopicId":"t3"} saves progress at topic "t3"; a missing key stores "".
     */
    private void saveOutExamProgress(String params) {
        if (mLoginHelper == null || TextUtils.isEmpty(params)) {
            return;
        }
        if (mActionHelper.getCurrentAction() == null) {
            return;
        }
        try {
            JSONObject obj = new JSONObject(params);
            AIAction action = mActionHelper.getCurrentAction();
            AIResource.OutExam data = new AIResource.OutExam();
            data.outProgressTopicId = obj.optString("outProgressTopicId");
            action.data = data;
            mLoginHelper.saveUserStudyProgress(action, action.startTimestamp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onEnterPreGuide() {
        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "H5通知原生进入预导学");
        try {
            if(listener != null){
                listener.onEnterPreGuide();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * On first use it creates a full-screen popup; the listener is replaced on every call. params
     * must be a JSON object, and missing url or qaParam become "". Invalid JSON is caught after
     * the listener is already set.
     */
    private void showAssistedLearningDialog(String params) {
        try {
            if (mPopupWindow == null) {
                initPopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            mPopupWindow.setListener(new KDKTAssistedLearningPopupWindow.DialogListener() {
                @Override
                public void onWatchVideo() {
                    try {
                        // Choosing to watch the video closes the popup and sends {"type":0} to the
                        // page's Q&A interface.
                        JSONObject obj = new JSONObject();
                        dismissPopupWindow();
                        obj.put("type", 0);
                        if (mAppInterface != null) {
                            mAppInterface.callJsMethod("ai_qa_interface", obj.toString());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onClose() {

                }
            });

            JSONObject object = new JSONObject(params);
            String url = object.optString("url");
            String qaParam = object.optString("qaParam");
            mPopupWindow.show(AIWebview.this, url, qaParam);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Missing resourceId or roomId reach the listener as empty strings; invalid JSON is logged and
     * ignored.
     */
    private void showPkResult(String params) {
        try {
            KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "查看pk结果"+params);
            JSONObject obj = new JSONObject(params);
            String resourceId = obj.optString("resourceId");
            String roomId = obj.optString("roomId");
            if(listener != null){
                listener.onShowPkResult(roomId, resourceId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showSettings() {
        if (listener != null) {
            listener.onShowController();
        }
    }

    /**
     * upload() runs first so the time spent on the current exercise is saved before the answer
     * changes state. The page's status true means correct, so the listener gets wrong = !status.
     */
    private void updateExercise(String params) {
        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "更新习题信息"+params);
        try {
            upload();
            JSONObject obj = new JSONObject(params);
            String userAnswer = obj.optString("userAnswer");
            String rightAnswer = obj.optString("rightAnswer");
            boolean status = obj.optBoolean("status");
            int studyCoinCount = obj.optInt("studyCoinCount", 0);
            String imageUrl = obj.optString("imageUrl");
            int challengeStatus = obj.optInt("challengeStatus", 0);
            // Only a positive coin count updates the score; 0, negative or missing values are
            // ignored.
            if(studyCoinCount>0){
                KDKTIMManager.getInstance().updateScore(studyCoinCount);
            }
            if(listener != null){
                listener.onUpdatePractise(!status, userAnswer, rightAnswer, imageUrl, challengeStatus);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same timing and coin handling as updateExercise, without notifying the listener.
     */
    private void updateStudyCoinCount(String params) {
        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "更新习题信息"+params);
        try {
            upload();
            JSONObject obj = new JSONObject(params);
            int studyCoinCount = obj.optInt("studyCoinCount", 0);
            int challengeStatus = obj.optInt("challengeStatus", 0);
            if(studyCoinCount>0){
                KDKTIMManager.getInstance().updateScore(studyCoinCount);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records time, then forwards the page's result. wrong is !status, and custom tasks are parsed
     * only when the key is present; otherwise an empty CustomTaskInfo is passed.
     */
    private void takePractiseDone(String params) {
        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "练习完成"+params);
        try {
            upload();
            JSONObject obj = new JSONObject(params);
            String exerciseId = obj.optString("exerciseId");
            String userAnswer = obj.optString("userAnswer");
            String rightAnswer = obj.optString("rightAnswer");
            boolean status = obj.optBoolean("status");
            boolean watchVideo = obj.optBoolean("watchVideo");
            boolean isCompleteKnowledge = obj.optBoolean("isCompleteKnowledge"); //是否完成知识点
            CustomTaskInfo customTaskInfo = new CustomTaskInfo();
            if(obj.has("customTaskInfo")){
                customTaskInfo.customTaskInfo = GsonUtils.fromJson(obj.optString("customTaskInfo"), new TypeToken<List<CustomTaskInfo.CustomTask>>(){}.getType());
            }
            if(listener != null){
                listener.onDoPractiseDone(exerciseId, !status, userAnswer, rightAnswer, watchVideo, isCompleteKnowledge, customTaskInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Skipped while paused or for empty params. AIAudioInfo parses params, and a resource id of 0
     * or less means nothing to play.
     */
    private void playAIAudio(String params) {
        if (TextUtils.isEmpty(params) || isPause) {
            return;
        }
        if (mAsyncPlayer == null) {
            mAsyncPlayer = new AsyncPlayer("sound");
        }
        AIAudioInfo info = new AIAudioInfo(params);
        if (info.getAudioRes() <= 0) {
            return;
        }
        try {
            String path;
            // Inside the AI learning module the sound comes from the skin's mp3 file; elsewhere it
            // comes from the app's raw resource URI built by getRawFilePath.
            if (KDKTManager.getInstance().isAILearningModule()) {
                path = SkinUtils.getRawFilePath(info.getAudioRes(), "mp3");
            } else {
                path = getRawFilePath(info.getAudioRes());
            }
            // Plays once, without looping, on the music stream, using the application context so
            // it does not hold this view's context.
            mAsyncPlayer.play(Utils.getApp(), Uri.parse(path), false, AudioManager.STREAM_MUSIC);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops only the native AsyncPlayer; page audio is stopped separately through h5_audio_stop in
     * onPause.
     */
    private void stopSoundPlay() {
        try {
            if (mAsyncPlayer != null) {
                mAsyncPlayer.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否在加载
     */
    public boolean isLoading() {
        if (mLoadingLayout == null) {
            return false;
        }
        return mLoadingLayout.getVisibility() == VISIBLE;
    }

    /**
     * Parses the page's question info, copies exerciseId into topicId and marks it videoType "1".
     * Malformed JSON or a JSON null is logged and ends the request without asking for the camera.
     */
    private void takePhoto(String params) {
        VideoInfo videoInfo = null;
        try {
            KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "去拍照"+params);
            videoInfo = new Gson().fromJson(params, VideoInfo.class);
            videoInfo.topicId = videoInfo.exerciseId;
        } catch (Exception e) {
            KdktSdkPluginManager.getInstance().writeInfoLog(LogModule.AIPRACTISE.type, e.getMessage());
        }
        if (videoInfo == null) {
            return;
        }
        videoInfo.videoType = "1";
        checkCameraPermission(videoInfo);
    }

    private void checkCameraPermission(final VideoInfo finalQuestions) {
        // getContext() must be an Activity for this cast. The fragment is shown only when the
        // context is also a FragmentActivity.
        KDKTPermissionUtils.with((Activity) getContext())
                .permission(KDKTPermission.Group.CAMERA)
                .request(new OnRequestPermissionCallback("请开启相机权限，以正常使用拍照答题功能") {
                    @Override
                    public void hasPermission(List<String> granted, boolean all) {
                        if (getContext() instanceof FragmentActivity) {
                            // Turns the AI rest prompt off while the camera is open; takePhotoDone
                            // turns it back on.
                            KDKTIMManager.getInstance().postEvent("SHOW_AI_REST_PROMPT_ENABLE", false);
                            if (finalQuestions == null) {
                                takePhotoFragment = TakePhotoFragment.show(((FragmentActivity)getContext()).getSupportFragmentManager());
                            } else {
                                takePhotoFragment = TakePhotoFragment.show(((FragmentActivity)getContext()).getSupportFragmentManager(), finalQuestions);
                            }
                        }
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        // If the permission helper has already shown its own prompt, the AI
                        // countdown resumes; otherwise the settings dialog below is shown.
                        if (hasShowNoPermissionPrompt()) {
                            KDKTIMManager.getInstance().startAICountdown();
                        } else {
                            showPermissionDialog("请在设置-应用-小鹰爱学-权限中开启摄像头权限，以正常使用拍照答题功能");
                        }
                    }
                });
    }

    /**
     * Plays a short right or wrong sound. Only isRightAudio == 1 selects the right sound; any
     * other value or a null parse result plays the wrong sound.
     */
    private void playAudio(String params) {
        if(isPause){
            return;
        }
        if (TextUtils.isEmpty(params)) {
            return;
        }

        AudioInfo audioInfo = new Gson().fromJson(params, AudioInfo.class);
        if (mAsyncPlayer == null) {
            mAsyncPlayer = new AsyncPlayer("sound");
        }

        try {
            String audioUrl;
            if (audioInfo != null && audioInfo.isRightAudio == 1) {
                if (KDKTManager.getInstance().isAILearningModule()) {
                    audioUrl = SkinUtils.getRawFilePath(R.raw.kdkt_answer_right, "mp3");
                } else {
                    audioUrl = getRawFilePath(R.raw.kdkt_answer_right);
                }
            } else {
                if (KDKTManager.getInstance().isAILearningModule()) {
                    audioUrl = SkinUtils.getRawFilePath(R.raw.kdkt_answer_wrong, "mp3");
                } else {
                    audioUrl = getRawFilePath(R.raw.kdkt_answer_wrong);
                }
            }
            mAsyncPlayer.play(Utils.getApp(), Uri.parse(audioUrl), false, AudioManager.STREAM_MUSIC);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both buttons restart the AI countdown; confirm also closes the dialog and opens the app's
     * permission settings.
     */
    private void showPermissionDialog(String content) {
        mConfirmDialog = new KDKTConfirmDialog(getContext()).setConfirmOnclick(new KDKTConfirmDialog.KDKTConfirmOnclick() {
            @Override
            public void onCancel(KDKTConfirmDialog onCancel) {
                KDKTIMManager.getInstance().startAICountdown();
            }

            @Override
            public void onConfirm(KDKTConfirmDialog onConfirm) {
                onConfirm.dismiss();
                KDKTIMManager.getInstance().startAICountdown();
                KDKTPermissionUtils.gotoDetailSettings(getContext());
            }
        }).setCancle("取消").setConfirm("去开启").setTitle(content);
        mConfirmDialog.show();
    }

    /**
     * 结束拍照
     */
    public void closeTakePhoto() {
        if (takePhotoFragment == null) {
            return;
        }

        if (takePhotoFragment.canClose()) {
            takePhotoFragment.dismissAllowingStateLoss();
            takePhotoFragment = null;
        } else {
            takePhotoFragment.requestClose();
        }
    }

    /**
     * 自动批改之后处理
     */
    @Override
    public void takePhotoDone(String score, String imageUrl, boolean canSelfCorrect, String traceId) {
        if (mAppInterface == null) {
            return;
        }

        if(listener != null){
            listener.updateTopicImageUrl(imageUrl);
        }

        JSONObject obj = new JSONObject();
        try {
            obj.put("imageUrl", imageUrl);
            obj.put("score", score);
            obj.put("isSelfCorrected", canSelfCorrect ? 1 : 0);
            obj.put("traceId", traceId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mAppInterface.callJsMethod("subjective_graded_end", obj.toString());
        KDKTIMManager.getInstance().postEvent("SHOW_AI_REST_PROMPT_ENABLE", true);
        KDKTIMManager.getInstance().postEvent("SHOW_AI_REST_PROMPT");
        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, String.format("js --> %s", "subjective_graded_end"));
    }

    @Override
    public void takePhotoDoneV2(MathOcrResponse response, String imageUrl) {
        if(mAppInterface != null){
            response.imageUrl = imageUrl;
            mAppInterface.callJsMethod("ai_take_photo_done", GsonUtils.toJson(response));
        }
        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, String.format("js --> %s", "ai_take_photo_done"));
    }

    /**
     * 通知h5跟换皮肤
     */
    public void notifyH5GetSkinConfig() {
        if (mAppInterface != null) {
            String skinJson = KdktSdkPluginManager.getInstance().getSkinH5Config();
            String encodeSkin = "";
            if (!TextUtils.isEmpty(skinJson)) {
                encodeSkin = Base64.encodeToString(skinJson.getBytes(), Base64.DEFAULT).trim();
            }
            KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "通知h5获取配置:");
            mAppInterface.callJsMethod("ai_send_skin_config", encodeSkin);
        }
    }

    private void closeAIRoom() {
        if (listener != null) {
            listener.onCloseRoom();
        }
    }

    /**
     * Starts the spinner before showing its layout; no-op parts are skipped if the views are not
     * inflated.
     */
    private void showLoading() {
        startAnim();
        if (mLoadingLayout != null) {
            mLoadingLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * Always makes the WebView visible, since it is created INVISIBLE. The spinner is stopped only
     * when isShown() is true, which also requires every ancestor to be visible.
     */
    private void dismissLoading() {
        if (mWebView != null && mWebView.getVisibility() != VISIBLE) {
            mWebView.setVisibility(VISIBLE);
        }
        if (mLoadingLayout == null || !mLoadingLayout.isShown()) {
            return;
        }

        stopAnim();
    }

    private void startAnim() {
        if (mLoadingImage != null && mRotateAnimation != null) {
            mLoadingImage.clearAnimation();
            mLoadingImage.startAnimation(mRotateAnimation);
        }
    }

    /**
     * Clearing the animation alone would leave the spinner drawn, so the layout is hidden too.
     */
    private void stopAnim() {
        if (mLoadingImage != null) {
            mLoadingImage.clearAnimation();
        }

        if (mLoadingLayout != null) {
            mLoadingLayout.setVisibility(GONE);
        }
    }

    /**
     * Runs once per WebView lifetime. The WebView starts INVISIBLE until dismissLoading. The
     * bridge comes from a view tag set by Utils.newWebView, and loadUrl runs even if creation
     * threw.
     */
    public void addWebView(boolean doExercise) {
        if (isAddWebView) {
            return;
        }
        this.doExercise = doExercise;
        try {
            mWebView = com.iflytek.elpmobile.pocketplayer.util.Utils.newWebView(getContext());
            if (mWebView.getSettingsExtension() != null) {
                mWebView.getSettingsExtension().setDayOrNight(true);
            }
            mWebView.setOnPageLoadProgressListener(this);
            mWebView.setVisibility(View.INVISIBLE);
            mAppInterface = (AppInterface) mWebView.getTag(R.id.kdkt_sdk_app_interface);
            mAppInterface.setOnAppInterfaceListener(this);
            mWebviewContainer.addView(mWebView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            isAddWebView = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadUrl(doExercise);
    }

    /**
     * Needs a current AI record with extendInfo, otherwise nothing loads. The base URL gets
     * key=value& pairs from the record, login info and settings. An exception, such as missing
     * initInfo, is caught and nothing is loaded.
     */
    private void loadUrl(boolean b) {
        AIRecord record = KDKTManager.getInstance().aiRecord;
        if (record == null || record.extendInfo == null) {
            return;
        }
        try {
            StringBuilder param = new StringBuilder(NetworkConstants.getAIRecordUrl());

            // Report mode forces testFinished=1, testNeed=0 and isReport=1. Otherwise testFinished
            // and testNeed come from initInfo, for example 0 and 1 for a user who still needs the
            // test.
            int testFinished = KDKTManager.getInstance().aiRecord.isReport ? 1 : KDKTManager.getInstance().aiLoginInfo.initInfo.testFinished;
            int testNeed = KDKTManager.getInstance().aiRecord.isReport ? 0 : KDKTManager.getInstance().aiLoginInfo.initInfo.testNeed;
            int report = KDKTManager.getInstance().aiRecord.isReport ? 1 : 0;
            String lessonId = KDKTManager.getInstance().aiRecord != null && KDKTManager.getInstance().aiRecord.extendInfo != null ? KDKTManager.getInstance().aiRecord.extendInfo.lessonId : "";

            if(!TextUtils.isEmpty(AppInfo.APP_VERSION_NAME)){
                param.append("appversion").append("=").append("Android_"+AppInfo.APP_VERSION_NAME).append("&");
            }
            param.append("userId").append("=").append(KDKTManager.getInstance().userId).append("&");
            param.append("hasSubjectVip").append("=").append(KDKTManager.getInstance().aiRecord != null && KDKTManager.getInstance().aiRecord.isHasSubjectVip() ? 1 : 0).append("&");
            param.append("bindUserId").append("=").append(KDKTManager.getInstance().aiRecord != null ? KDKTManager.getInstance().aiRecord.getBindUserId() : "").append("&");
            param.append("extendUserId").append("=").append(KDKTManager.getInstance().aiRecord.extendInfo.extendUserId).append("&");
            param.append("token").append("=").append(KDKTManager.getInstance().mToken).append("&");
            param.append("roomId").append("=").append(KDKTManager.getInstance().aiLoginInfo == null || TextUtils.isEmpty(KDKTManager.getInstance().aiLoginInfo.roomId) ? "" : KDKTManager.getInstance().aiLoginInfo.roomId).append("&");
            param.append("role").append("=").append("STUDENT").append("&");

            param.append("studyRouteId").append("=").append(KDKTManager.getInstance().aiRecord.extendInfo.studyRouteId).append("&");
            param.append("packageId").append("=").append(KDKTManager.getInstance().aiRecord.extendInfo.packageId).append("&");
            param.append("provinceId").append("=").append(KDKTManager.getInstance().aiRecord.extendInfo.provinceId).append("&");
            param.append("cityId").append("=").append(KDKTManager.getInstance().aiRecord.extendInfo.cityId).append("&");
            param.append("areaId").append("=").append(KDKTManager.getInstance().aiRecord.extendInfo.areaId).append("&");
            param.append("pkBegin").append("=").append(KDKTManager.getInstance().aiLoginInfo.initInfo.pkBegin).append("&");
            param.append("aiFinished").append("=").append(KDKTManager.getInstance().aiLoginInfo.initInfo.aiFinished).append("&");
            param.append("testFinished").append("=").append(testFinished).append("&");
            param.append("isReport").append("=").append(report).append("&");
            param.append("testNeed").append("=").append(testNeed).append("&");
            param.append("lessonType").append("=").append(record.getLessonType()).append("&");
            param.append("doExercise").append("=").append(b ? 1 : 0).append("&");
            param.append("lessonId").append("=").append(lessonId).append("&");
            param.append("subjectCode").append("=").append(KDKTManager.getInstance().aiLoginInfo.initInfo.subjectCode).append("&");
            param.append("assistantId").append("=").append(!TextUtils.isEmpty(KDKTManager.getInstance().aiRecord.assistantId) ? KDKTManager.getInstance().aiRecord.assistantId : "").append("&");
            param.append("resourceId").append("=").append(KDKTManager.getInstance().aiRecord.resourceId).append("&");
            param.append("isWeekClean").append("=").append(KDKTManager.getInstance().aiRecord.isSchool() ? 1 : 0).append("&");
            param.append("channel").append("=").append(OperateRecordUtils.getCurrentPackage()).append("&");
            param.append("answerQuestionSw").append("=").append(KDKTConfig.isAiLearning && (KDKTManager.getInstance().aiRecord == null || !KDKTManager.getInstance().aiRecord.canShowAnswerQuestion()) ? 0 : 1).append("&");
            param.append("configAtlas").append("=").append(KDKTManager.getInstance().aiRecord != null && KDKTManager.getInstance().aiRecord.hasAtlas() ? 1 : 0).append("&");
            param.append("isExpGuide").append("=").append(KDKTManager.getInstance().isExpGuidance() ? 1 : 0).append("&");
            param.append("gradeCode").append("=").append(KDKTManager.getInstance().aiLoginInfo.initInfo.gradeCode).append("&");
            param.append("subjectCode").append("=").append(KDKTManager.getInstance().aiLoginInfo.initInfo.subjectCode).append("&");
            param.append("isAiDiagnosis").append("=").append(KDKTManager.getInstance().aiRecord.isAiDiagnosis ? 1 : 0).append("&");
            param.append("isUserActive").append("=").append(KDKTManager.getInstance().aiRecord.isUserActive ? 1 : 0).append("&");
            param.append("isHx").append("=").append(KDKTManager.getInstance().isHx() ? 1 : 0).append("&");
            // The last fixed pair has no trailing "&"; axToken is appended with its own leading
            // "&" only when it is non-empty.
            param.append("resourceType").append("=").append(KDKTManager.getInstance().aiRecord.resourceType);
            if (KDKTManager.getInstance().aiRecord != null && !TextUtils.isEmpty(KDKTManager.getInstance().aiRecord.axToken)) {
                param.append("&");
                param.append("axToken").append("=").append(KDKTManager.getInstance().aiRecord.axToken);
            }
            com.iflytek.elpmobile.pocketplayer.util.Utils.invokeMethodAll(mWebView, "loadUrl", AppInterface.appendVersion(param.toString()));
            // 日志中隐去令牌
            KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "加载链接->"+param.toString().replaceAll("(token|axToken)=[^&]*", "$1=***"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves answer time only when both helpers exist, practise is not done and the current action
     * is homework; otherwise it just restarts the timer.
     */
    private void upload() {
        if (mActionHelper == null || mLoginHelper == null || mActionHelper.isPractiseDone() || mActionHelper.getCurrentAction() == null || !mActionHelper.getCurrentAction().isHomeWork()) {
            mCurrentStamp = System.currentTimeMillis();
            return;
        }
        AIAction action = mActionHelper.getCurrentAction();
        if (action != null && action.data instanceof AIResource.Exercise) {
            // Only unanswered exercises (answerStatus 0) are saved. The type is 3 for correction
            // resources and 1 otherwise. Seconds are whole: a stamp of 10000 ms and a current time
            // of 75500 ms give 65.
            if (((AIResource.Exercise) action.data).answerStatus == 0) {
                int aiType = action.isCorrectResource() ? 3 : 1;
                mLoginHelper.saveExerciseAnswerTime(aiType, (int) ((System.currentTimeMillis() - mCurrentStamp) / 1000), ((AIResource.Exercise) action.data).exerciseId);
            }
        }
        // Restarting here means each interval is saved at most once.
        mCurrentStamp = System.currentTimeMillis();
    }

    public void setListener(IAIWebview listener) {
        this.listener = listener;
    }

    /**
     * Sends {"isActive":true} when resumed and {"isActive":false} when paused.
     */
    public void updateActiveStatus() {
        try {
            JSONObject obj = new JSONObject();
            obj.put("isActive", !isPause);
            if (mAppInterface != null) {
                mAppInterface.callJsMethod("ai_enter_background_or_active", obj.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears isPause before notifying the page, then sends the same method again with empty
     * params. Resetting the stamp keeps paused time out of upload(). A pending guide id is
     * delivered through hxGuideFinish.
     */
    public void onResume() {
        isPause = false;
        updateActiveStatus();
        if (mAppInterface != null) {
            mAppInterface.callJsMethod("ai_enter_background_or_active", "");
        }
        if(mPopupWindow != null){
            mPopupWindow.onResume();
        }
        mCurrentStamp = System.currentTimeMillis();
        if(!TextUtils.isEmpty(KDKTManager.getInstance().lastGuideId)){
            hxGuideFinish();
        }
    }

    /**
     * isPause is set first so updateActiveStatus reports inactive. The page's audio and native
     * sounds are stopped, and upload() saves the time spent so far before the pause.
     */
    public void onPause() {
        isPause = true;
        updateActiveStatus();
        if (mAppInterface != null) {
            mAppInterface.callJsMethod("h5_audio_stop", "");
        }
        if(mPopupWindow != null){
            mPopupWindow.onPause();
        }
        upload();
        stopSoundPlay();
    }

    public void setActionHelper(AIRecordClassActionHelper helper) {
        mActionHelper = helper;
    }

    public void setLoginHelper(AILoginHelper helper) {
        mLoginHelper = helper;
    }

    /**
     * Brings this view above its siblings and starts loading without doExercise; it needs a parent
     * to call bringChildToFront.
     */
    public void show() {
        setVisibility(VISIBLE);
        getParent().bringChildToFront(this);
        initData(false);
    }

    /**
     * The spinner is shown only before the first add; addWebView returns at once if the WebView
     * already exists.
     */
    private void initData(boolean b) {
        if (!isAddWebView) {
            showLoading();
        }
        addWebView(b);
    }

    /**
     * Releases the WebView and unregisters from KDKTIMManager when the view leaves the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        releaseWebView();
        KDKTIMManager.getInstance().deleteObserver(this);
    }

    /**
     * Clears isAddWebView first, then detaches the WebView from its parent before destroying it,
     * and drops the reference.
     */
    public void releaseWebView() {
        try {
            isAddWebView = false;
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
     * OCR results need no action here; only correction outcomes are forwarded.
     */
    @Override
    public void onOcrSuccess(MathOcrResponse response, String content, String traceId) {

    }

    /**
     * Success sends the serialised correction response; failure sends the raw answer string to the
     * same JS method, so the page gets both outcomes through one entry.
     */
    @Override
    public void onCorrectSuccess(CorrectSubjectResponse response, String answer, String traceId) {
        if(mAppInterface != null){
            try {
                mAppInterface.callJsMethod("ai_math_filling_blank_correct_done", GsonUtils.toJson(response));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCorrectFailure(String topicId, String answer, String errorType, String errorText) {
        if(mAppInterface != null){
            try {
                mAppInterface.callJsMethod("ai_math_filling_blank_correct_done", answer);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same deferral as endStudyUpdateAtlas, but the direct path also calls update(false), without
     * isEndStudy.
     */
    public void updateAtlas() {
        setVisibility(View.VISIBLE);
        if (!isAddWebView) {
            isDelayUpdate = true;
            initData(false);
            return;
        }
        update(false);
    }

    /**
     * Builds the final atlas request. Example: an end-of-study call outside the AI learning module
     * with no correction started sends {"source":"","isEndStudy":"1","showCreditFeedback":"1"}.
     * Nothing is sent without a bridge, but the delay flag is still cleared.
     */
    private void update(boolean isEndStudy) {
        isDelayUpdate = false;
        if (mAppInterface != null) {
            JSONObject object = new JSONObject();
            try {
                object.put("source", (KDKTManager.getInstance().aiCorrectResource != null && KDKTManager.getInstance().aiLoginInfo != null && KDKTManager.getInstance().aiLoginInfo.hasStartCorrect()) ? "correct" : "");
                if (isEndStudy) {
                    object.put("isEndStudy", "1");
                }
                if (!KDKTManager.getInstance().isAILearningModule()) {
                    object.put("showCreditFeedback", "1");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, String.format("更新最终图谱 => %s", object.toString()));
            mAppInterface.callJsMethod("ai_show_konwledge_atlas", object.toString());
        }
    }

    /**
     * INVISIBLE keeps the layout slot and the WebView alive, so a later show or entry point reuses
     * the loaded page.
     */
    public void dismiss() {
        setVisibility(View.INVISIBLE);
    }

    /**
     * The first call fixes the popup size; later calls with other sizes are ignored.
     */
    public void initPopupWindow(int width, int height) {
        if (mPopupWindow == null) {
            mPopupWindow = new KDKTAssistedLearningPopupWindow(getContext(), width, height);
        }
    }

    public void dismissPopupWindow() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * Builds an android.resource URI from the application package name and the numeric resource
     * id.
     */
    private String getRawFilePath(int resId) {
        return "android.resource://" + Utils.getApp().getPackageName() + "/" + resId;
    }

    /**
     * Sends the count as a decimal string, for example 3 becomes "3".
     */
    public void askRemindNumber(int number) {
        if (mAppInterface != null) {
            mAppInterface.callJsMethod("ai_ask_remind_number", String.valueOf(number));
        }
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

    /**
     * Sends the pending guide id and 1 or 0 for whether this view is visible. lastGuideId is
     * cleared afterwards even on failure or without a bridge, so onResume does not send it again.
     */
    public void hxGuideFinish() {
        try {
            if (mAppInterface != null) {
                JSONObject obj = new JSONObject();
                obj.put("guideId", KDKTManager.getInstance().lastGuideId);
                obj.put("isWebForeground", getVisibility() == VISIBLE ? 1 : 0);
                mAppInterface.callJsMethod("ai_hx_guide_finish", obj.toString());
            }
            KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, String.format("js --> %s success", "stop_countdown"));
        } catch (Exception e) {
            e.printStackTrace();
            KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, String.format("js --> %s fail", "stop_countdown"));
        }
        KDKTManager.getInstance().lastGuideId = "";
    }

    /**
     * Host callbacks. Those fired from onJsAction run on the UI thread through post().
     */
    public interface IAIWebview {
        void onBeganChallenge();

        void onCloseRoom();

        /**
         * wrong is the inverse of the page's status field; customTaskInfo is never null but its
         * list may be unset.
         */
        void onDoPractiseDone(String exerciseId, boolean wrong, String userAnswer, String rightAnswer, boolean watchVideo, boolean isCompleteKnowledge, CustomTaskInfo customTaskInfo);

        void onEnterPreGuide();

        void onForceClose();

        void onHaveCorrect(String revisedStatus);

        void onJumpToRepository(RepositoryParams repositoryParams);

        void onJumpToTaskCenter(String params);

        void onOutExamDone();

        void onRecommendAlert(String params);

        /**
         * status is null when the page's JSON could not be parsed.
         */
        void onSendAtlasData(AtlasPointStatus status);

        void onSendDanmaku(String content);

        void onShowAsk();

        void onShowController();

        void onShowPkResult(String roomId, String resourceId);

        void onShowVideoAnimation();

        void onStartCorrect();

        void onStartLearning();

        void onUpdateAtlasDone();

        /**
         * wrong is the inverse of the page's status; challengeStatus defaults to 0 when the page
         * omits it.
         */
        void onUpdatePractise(boolean wrong, String userAnswer, String rightAnswer, String imageUrl, int challengeStatus);

        /**
         * Fires on every close_ailoading, including those ignored while isBlock is set.
         */
        void onWebLoaded();

        /**
         * Called from takePhotoDone only when a bridge exists, before the graded result is sent to
         * the page.
         */
        void updateTopicImageUrl(String imageUrl);
    }
}
