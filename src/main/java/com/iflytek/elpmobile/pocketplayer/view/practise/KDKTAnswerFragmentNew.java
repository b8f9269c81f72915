/*
 * Shows a question-answering web page inside a dialog fragment and links it to the live, replay
 * and recorded-class screens. The static show() stores the topic and size, then onCreateView
 * builds the web view and answerQuestion() builds the page URL from session values in KDKTManager.
 * Page-load callbacks and JavaScript actions arrive through WebViewEx and AppInterface; JS actions
 * are posted to the main handler and update the shared flags isOver, isAnswerSuccess and
 * mTopicInfo.status. onDismiss reads those flags to decide what the hosting activity shows next
 * and whether a recorded class steps back.
 */
package com.iflytek.elpmobile.pocketplayer.view.practise;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.Gson;
import com.iflytek.android.notch.CommonOperationDialog;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.activity.BaseDialogFragment;
import com.iflytek.elpmobile.pocketplayer.activity.KDKTLiveRoomActivity;
import com.iflytek.elpmobile.pocketplayer.activity.KDKTRecordClassActivity;
import com.iflytek.elpmobile.pocketplayer.activity.KDKTReplayActivity;
import com.iflytek.elpmobile.pocketplayer.bridge.AppInterface;
import com.iflytek.elpmobile.pocketplayer.bridge.action.UpdateTimeAction;
import com.iflytek.elpmobile.pocketplayer.constant.NetworkConstants;
import com.iflytek.elpmobile.pocketplayer.entity.LogModule;
import com.iflytek.elpmobile.pocketplayer.entity.command.KDKTCommandQuestionObject;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KDKTIMManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.model.ClassType;
import com.iflytek.elpmobile.pocketplayer.model.JsAnswerInfo;
import com.iflytek.elpmobile.pocketplayer.record.OperateRecordUtils;
import com.iflytek.elpmobile.pocketplayer.util.KDKTTimerUtils;
import com.iflytek.elpmobile.pocketplayer.util.OSUtils;
import com.iflytek.elpmobile.pocketplayer.util.Utils;
import com.iflytek.elpmobile.pocketplayer.view.KDKTAnswerDialog;
import com.iflytek.elpmobile.pocketplayer.view.KDKTExceptionalPromptView;
import com.iflytek.elpmobile.pocketplayer.view.WebViewEx;
import com.iflytek.elpmobile.pocketplayer.view.recordclass.integral.IntegralInfo;
import com.iflytek.elpmobile.pocketplayer.view.recordclass.integral.IntegralInterceptor;

import org.json.JSONObject;

/**
 * Acts as three listeners at once: back-button clicks, page-load progress from the web view, and
 * JS actions, ticks and finish events from the AppInterface attached to that web view.
 */
public class KDKTAnswerFragmentNew extends BaseDialogFragment implements View.OnClickListener, WebViewEx.OnPageLoadProgress, AppInterface.OnAppInterfaceListener {

    private ViewGroup rootView;
    private int width;
    private int height;
    private FrameLayout mFraQuestionContainer;
    private WebViewEx mWebView;
    private KDKTExceptionalPromptView mPromptView;

    /**
     * Assigned only by the static show(); when it is null, answerQuestion() shows a data error and
     * closes the dialog, and setTime() does nothing.
     */
    private KDKTCommandQuestionObject mTopicInfo;
    /**
     * Start of the current page load, set in show() and again on each retry; the load reports send
     * the elapsed time since then.
     */
    private long mStartLoadTime = 0;
    /**
     * Becomes true once the user retries after a failed load, so later load reports carry "1"
     * instead of "0".
     */
    private boolean isRetry = false;
    private ImageView mBackButton;
    /**
     * Every JS action is posted here so its UI work runs on the main thread; onDestroy drops
     * anything still queued.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AppInterface mAppInterface;
    /**
     * True once answering is finished (onFinish or a single-question answer_success); while true,
     * onDismiss skips the activity updates and the recorded-class back press. onDestroy sets it
     * back to false.
     */
    private boolean isOver;
    /**
     * Set by answer_success; it stops onDismiss from pressing back in a recorded class.
     */
    private boolean isAnswerSuccess = false;

    /**
     * The AppInterface is read from a tag on the web view made by Utils.newWebView, and this
     * fragment becomes its listener. Live and recorded classes push the current countdown to the
     * page right away. Any exception is only printed, so mWebView and mAppInterface can stay null.
     */
    private void addWebView() {
        try {
            mWebView = Utils.newWebView(getContext());
            mWebView.setOnPageLoadProgressListener(this);
            mAppInterface = (AppInterface) mWebView.getTag(R.id.kdkt_sdk_app_interface);
            mAppInterface.setOnAppInterfaceListener(this);
            mFraQuestionContainer.addView(mWebView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (KDKTManager.getInstance().classType == ClassType.LIVE || KDKTManager.getInstance().classType == ClassType.RECORD) {
                setTime(KDKTTimerUtils.getInstance().getCountDownTime());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks the page and appends query parameters, each ending in "&". Example: with questionsInfo
     * null the answer-question URL is used; with questionsInfo set it is the homework-test URL; if
     * topicType is also 8 it is the multi-topic URL, or the rank URL once status is 2.
     */
    private void answerQuestion() {
        // Needs either a non-empty questions list or a questionsInfo object; otherwise the dialog
        // closes at once.
        if (mTopicInfo == null || (mTopicInfo.questions.size() == 0 && mTopicInfo.questionsInfo == null)) {
            Utils.show(getContext(), R.string.kdkt_zb_str_sdk_kdkt_data_exception);
            dismissAllowingStateLoss();
            return;
        }
        String url = mTopicInfo.questionsInfo == null ? NetworkConstants.URL_ANSWER_QUESTION : NetworkConstants.URL_HOMEWORK_TEST;
        if (isMultipleSelectedTopics()) {
            url = mTopicInfo.status == 2 ? NetworkConstants.URL_TOPIC_ANSWER_RANK : NetworkConstants.URL_MULTI_SELECTED_TOPICS;
        }
        String channel = OperateRecordUtils.getCurrentPackage();
        JsAnswerInfo jsAnswerInfo = null;
        // A saved answer is only used in live or playback classes; other class types leave it
        // null, so no earlier choice is sent.
        if (KDKTManager.getInstance().classType == ClassType.LIVE) {
            jsAnswerInfo = KdktSdkPluginManager.getInstance().getJsAnswerInfo();
        } else if (KDKTManager.getInstance().classType == ClassType.PLAYBACK) {
            jsAnswerInfo = KdktSdkPluginManager.getInstance().getReplayJsAnswerInfo();
        }
        StringBuilder builder = new StringBuilder(url);
        builder.append("userId").append("=").append(KDKTManager.getInstance().userId).append("&");
        builder.append("roomId").append("=").append(KDKTManager.getInstance().roomId).append("&");
        builder.append("channel").append("=").append(channel).append("&");
        builder.append("classCode").append("=").append(KDKTManager.getInstance().mClassInfo != null ? KDKTManager.getInstance().mClassInfo.classCode : "").append("&");
        builder.append("lessonId").append("=").append(KDKTManager.getInstance().lessonId).append("&");
        builder.append("courseId").append("=").append(KDKTManager.getInstance().courseId).append("&");
        builder.append("role").append("=").append("STUDENT").append("&");
        builder.append("token").append("=").append(KDKTManager.getInstance().mToken).append("&");
        builder.append("t").append("=").append(KDKTManager.getInstance().t).append("&");
        builder.append("scene").append("=").append(KDKTManager.getInstance().getSceneParams()).append("&");
        String serialNumber;
        // The saved options are sent only if the saved answer belongs to the same user and its key
        // equals roomId followed by serialNumber, for example room "r1" and serial "5" give key
        // "r15".
        if (mTopicInfo.questionsInfo != null) {
            serialNumber = mTopicInfo.questionsInfo.serialNumber;
            builder.append("type").append("=").append(mTopicInfo.questionsInfo.type).append("&");
            if (jsAnswerInfo != null && !TextUtils.isEmpty(jsAnswerInfo.getAnswerOptions())) {
                if (TextUtils.equals(KDKTManager.getInstance().userId, jsAnswerInfo.getUserId()) &&
                        TextUtils.equals(String.format("%s%s", KDKTManager.getInstance().roomId, serialNumber), jsAnswerInfo.getAnswerKey())) {
                    builder.append("selectedIdString").append("=").append(jsAnswerInfo.getAnswerOptions()).append("&");
                }
            }
        } else {
            // Only the first entry of the questions list supplies the serial, paper and topic ids.
            serialNumber = mTopicInfo.questions.get(0).serialNumber;
            String paperId = mTopicInfo.questions.get(0).paperId;
            String topicId = mTopicInfo.questions.get(0).topicId;
            builder.append("paperId").append("=").append(paperId).append("&");
            builder.append("topicId").append("=").append(topicId).append("&");
            if (jsAnswerInfo != null && !TextUtils.isEmpty(jsAnswerInfo.getAnswerOptions())) {
                // Here the key is roomId, paperId and topicId joined with nothing between them.
                if (TextUtils.equals(KDKTManager.getInstance().userId, jsAnswerInfo.getUserId()) &&
                        TextUtils.equals(String.format("%s%s%s", KDKTManager.getInstance().roomId, paperId, topicId),
                                jsAnswerInfo.getAnswerKey())) {
                    builder.append("&").append("selectedIdString").append("=").append(jsAnswerInfo.getAnswerOptions()).append("&");

                }
            }
        }
        // The serial number comes last with no trailing "&"; when it is empty the URL ends with
        // "&".
        if (!TextUtils.isEmpty(serialNumber)) {
            builder.append("serialNumber").append("=").append(serialNumber);
        }
        try {
            // The URL, with the version added by AppInterface.appendVersion, is passed to the web
            // view's loadUrl through Utils.invokeMethodAll; failures are only printed.
            Utils.invokeMethodAll(mWebView, "loadUrl",AppInterface.appendVersion(builder.toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A multi-topic question is one with topicType 8 that also carries questionsInfo.
     */
    private boolean isMultipleSelectedTopics() {
        return mTopicInfo != null && mTopicInfo.topicType == 8 && mTopicInfo.questionsInfo != null;
    }

    /**
     * Status 2 is written by the answer_success action for multi-topic questions, so this is true
     * only after this dialog has seen a successful answer or the topic arrived with status 2.
     */
    private boolean isMultipleTopicsAnswerSuccess() {
        return isMultipleSelectedTopics() && mTopicInfo.status == 2;
    }

    /**
     * Only stores the size; onCreateView applies it, and a width or height of zero or less keeps
     * the layout's own size.
     */
    private void resize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Writes the "info" field of the page's JSON to the H5 log module; a missing field logs an
     * empty string and invalid JSON is only printed.
     */
    private void saveLog(String data) {
        try {
            JSONObject json = new JSONObject(data);
            json.optString("scenario");
            String info = json.optString("info");
            KdktSdkPluginManager.getInstance().writeInfoLog(LogModule.H5LOG.type, info);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the page an update_time call with the topic's prompt as total time, the remaining
     * milliseconds and an early-termination flag of 1 or 0.
     */
    private void setTime(long remainingTimeInMilli) {
        if (mTopicInfo == null) return;
        UpdateTimeAction updateTimeAction = new UpdateTimeAction();
        updateTimeAction.totalTime = mTopicInfo.prompt;
        updateTimeAction.curTime = remainingTimeInMilli;
        updateTimeAction.isEarlyTermination = KDKTTimerUtils.isEarly() ? 1 : 0;
        String data = new Gson().toJson(updateTimeAction);
        mAppInterface.callJsMethod("update_time", data);
    }

    /**
     * The topic is set before show(), and the size right after it, so both are in place when the
     * queued transaction later runs onCreateView.
     */
    public static KDKTAnswerFragmentNew show(FragmentManager fragmentManager, KDKTCommandQuestionObject info, int width, int height) {
        KDKTAnswerFragmentNew fragment = new KDKTAnswerFragmentNew();
        fragment.mTopicInfo = info;
        fragment.show(fragmentManager, "answer");
        fragment.resize(width, height);
        return fragment;
    }

    /**
     * Reports the failed load with its duration, hides the question area and shows a network
     * error. The prompt's button restarts the timer, marks a retry, shows the loading state and
     * loads the page again.
     */
    @Override
    public void loadFail() {
        if (mWebView != null) {
            OperateRecordUtils.loadH5AnswerAction(isRetry ? "1" : "0", "1",
                    mWebView.getUrl(), System.currentTimeMillis() - mStartLoadTime);
        }
        if (mFraQuestionContainer != null) mFraQuestionContainer.setVisibility(View.GONE);
        mPromptView.show("网络异常，请重试", R.drawable.kdkt_zb_excepion_network_error, "确定", () -> {
            mStartLoadTime = System.currentTimeMillis();
            isRetry = true;
            if (mPromptView != null) mPromptView.show(KDKTExceptionalPromptView.KDKTExceptionType.LOADING,
                    R.string.kdkt_zb_str_kdkt_sdk_answer_question_page_loading);
            answerQuestion();
        });
    }

    /**
     * Reached both from the web view's load callback and from the page's loading_finish action. It
     * reports success, swaps the prompt for the question area, and hides the back button, which
     * stays usable only while loading or after a failure.
     */
    @Override
    public void loadSuccess() {
        if (mWebView != null) {
            OperateRecordUtils.loadH5AnswerAction(isRetry ? "1" : "0", "0",
                    mWebView.getUrl(), System.currentTimeMillis() - mStartLoadTime);
        }
        if (mPromptView != null) {
            mPromptView.dismiss();
            if (mFraQuestionContainer != null) mFraQuestionContainer.setVisibility(View.VISIBLE);
        }

        if (mBackButton != null) mBackButton.setVisibility(View.GONE);
    }

    @Override
    public void progressChange(int p) {

    }

    @Override
    public void onClick(View v) {
        // The back button just closes the dialog; the onDismiss logic then runs as for any other
        // close.
        if (v == mBackButton) {
            dismissAllowingStateLoss();
        }
    }

    /**
     * backPress is set before the base class builds the dialog, so it is already in place when
     * that dialog is created.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        backPress = true;
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The container must exist before addWebView() adds the web view, and the web view must
        // exist before answerQuestion() loads into it; the loading prompt is shown after the load
        // has started.
        View contentView = inflater.inflate(R.layout.kdkt_zb_dialog_answer_new, container, false);
        mFraQuestionContainer = (FrameLayout) contentView.findViewById(R.id.fl_answer_container);
        CommonOperationDialog.getInstance().adaptWindow(getDialog().getWindow());
        rootView = (ViewGroup) contentView.findViewById(R.id.root_view);
        mPromptView = (KDKTExceptionalPromptView) contentView.findViewById(R.id.prompt_view);
        mBackButton = (ImageView) contentView.findViewById(R.id.back_button);
        mBackButton.setOnClickListener(this);
        addWebView();
        answerQuestion();
        if (mPromptView != null) {
            mPromptView.show(KDKTExceptionalPromptView.KDKTExceptionType.LOADING, R.string.kdkt_zb_str_kdkt_sdk_answer_question_page_loading);
        }
        ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
        if (width > 0 && height > 0 && layoutParams != null) {
            // The root gets the requested width plus 2 and the exact requested height.
            layoutParams.width = width + 2;
            layoutParams.height = height;
            rootView.setLayoutParams(layoutParams);
        }
        return contentView;
    }

    /**
     * Resets isOver, tears down the web view, then removes queued JS actions so none of them run
     * against a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        isOver = false;
        super.onDestroy();
        try {
            mWebView.removeAllViews();
            mWebView.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * When answering did not finish, it logs the back action and tells the activity what to show:
     * the answer view unless a multi-topic answer succeeded, and in a live room the rank view when
     * it did and the topic is not over. In a recorded class with an unanswered, unfinished action
     * and a working network, the activity's back press is triggered.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (!isOver) {
            try {
                OperateRecordUtils.classTestBack();
                FragmentActivity activity = getActivity();
                boolean isMultiAll = isMultipleTopicsAnswerSuccess();
                if (activity instanceof KDKTLiveRoomActivity) {
                    ((KDKTLiveRoomActivity) activity).setAnswerView(!isMultiAll);
                    ((KDKTLiveRoomActivity) activity).setAnswerRankView(isMultiAll && !mTopicInfo.isOver);
                } else if (activity instanceof KDKTReplayActivity) {
                    ((KDKTReplayActivity) activity).setAnswerView(!isMultiAll);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (!isAnswerSuccess && KDKTManager.getInstance().classType == ClassType.RECORD &&
                    getContext() instanceof KDKTRecordClassActivity &&
                    mTopicInfo != null &&
                    mTopicInfo.recordClassBaseActionInfo != null &&
                    !mTopicInfo.recordClassBaseActionInfo.isDone() &&
                    OSUtils.isNetworkAvailable(getContext())) {
                ((KDKTRecordClassActivity) getContext()).onBackPressed();
            }
        }
        // For recorded classes the practise-done event is sent on every dismiss, whether or not
        // answering finished.
        if (KDKTManager.getInstance().classType == ClassType.RECORD) {
            if (mTopicInfo != null && mTopicInfo.recordClassBaseActionInfo != null) {
                KDKTIMManager.getInstance().sendPractiseDoneEvent(mTopicInfo.recordClassBaseActionInfo);
            }
        }
    }

    /**
     * Marks answering as finished so onDismiss skips its back-out logic; only recorded classes
     * close the dialog here.
     */
    @Override
    public void onFinish() {
        isOver = true;
        if (KDKTManager.getInstance().classType == ClassType.RECORD) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void handleOverCommand(long completeTimestamp) {

    }

    /**
     * Empty actions are dropped before posting; unknown actions are ignored inside the switch.
     */
    @Override
    public void onJsAction(String action, String data) {
        if (TextUtils.isEmpty(action)) {
            return;
        }
        mHandler.post(() -> {
            switch (action) {
                case "close_dialog":
                    dismissAllowingStateLoss();
                    break;
                case "loading_finish":
                    loadSuccess();
                    break;
                // A multi-topic success only sets status 2, so the dialog stays open and a later
                // reload uses the rank URL; any other success sets isOver. The saved JS answer is
                // cleared in both cases so it is not sent again.
                case "answer_success": {
                    isAnswerSuccess = true;
                    try {
                        if (isMultipleSelectedTopics()) {
                            mTopicInfo.status = 2;
                        } else {
                            isOver = true;
                        }
                        JSONObject dataJSON = new JSONObject(data);
                        if (dataJSON.has("currentLevel")) {
                            int currentLevel = dataJSON.optInt("currentLevel");
                            KDKTIMManager.getInstance().updateLevelPrompt(currentLevel);
                        }
                    } catch (Exception e) {
                        // exception handlers are advised by ExceptionAspectJ
                    }
                    KdktSdkPluginManager.getInstance().setJsAnswerInfo(null);
                    break;
                }
                // Type "1" is recorded as an automatic commit; any other value, including a
                // missing type, counts as manual.
                case "answer_summit": {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        String type = jsonObject.optString("type");
                        if (TextUtils.equals(type, "1")) {
                            OperateRecordUtils.classTestCommit(OperateRecordUtils.CommitType.AUTO);
                        } else {
                            OperateRecordUtils.classTestCommit(OperateRecordUtils.CommitType.MANUAL);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
                // The points are added before the dialog is shown; the dialog and the result event
                // are skipped when the fragment has no activity.
                case "show_Integralbounced": {
                    try {
                        IntegralInfo integral = GsonUtils.fromJson(data, IntegralInfo.class);
                        IntegralInterceptor.addIntegralToAiXue(integral.integral);
                        if (getActivity() != null) {
                            KDKTAnswerDialog.show(getActivity().getSupportFragmentManager(), integral);
                            KDKTIMManager.getInstance().postEvent("prompt_show_integral_result", true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                // Page error logs are forwarded to saveLog.
                case "save_h5errorLog": {
                    saveLog(data);
                }
                break;
            }
        });
    }

    /**
     * Each countdown tick is passed to the page as an update_time call.
     */
    @Override
    public void onTick(long remainingTimeInMilli) {
        setTime(remainingTimeInMilli);
    }

    /**
     * Asks the page to submit the current answer; before the web view has been set up this does
     * nothing.
     */
    public void replaySummitAnswer() {
        if (mAppInterface != null) {
            mAppInterface.callJsMethod("replay_answer_submit", "");
        }
    }

    /**
     * Records the load start time, then adds the fragment with commitAllowingStateLoss, so showing
     * after the activity has saved its state does not throw.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        mStartLoadTime = System.currentTimeMillis();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
    }
}
