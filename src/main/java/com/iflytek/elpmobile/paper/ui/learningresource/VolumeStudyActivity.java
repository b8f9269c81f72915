/*
 * Runs a practice session for a paper in one of two modes. When started with a PaperInfo, getData
 * shows loading and fetchPaperDetail downloads the topic set, parses configs and questions into
 * the inherited configMap and homeworkData, and keeps the raw JSON for the report. When started
 * with a cached question package instead, readIntentData switches to parse mode at the chosen
 * index. Submitting answers in paper mode posts them, notifies other screens, then opens
 * VolumeReportActivity with the saved JSON and the server response and finishes; that report
 * screen can come back here through startWithPaper or startWithQuestion.
 */
package com.iflytek.elpmobile.paper.ui.learningresource;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.Toast;

import com.blankj.utilcode.util.ActivityUtils;
import com.google.gson.Gson;
import com.iflytek.app.zxcorelib.network.CallbackUtils;
import com.iflytek.app.zxcorelib.network.CancelReason;
import com.iflytek.app.zxcorelib.plugactivator.PlugManager;
import com.iflytek.app.zxcorelib.plugactivator.ProductTag;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.engine.EngineManager;
import com.iflytek.elpmobile.framework.manager.ActivityStack;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.framework.utils.CollectionUtils2;
import com.iflytek.elpmobile.paper.ui.BaseStudyWithParseActivity;
import com.iflytek.elpmobile.paper.ui.learningresource.model.AnswerInfo;
import com.iflytek.elpmobile.paper.ui.learningresource.model.PaperInfo;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord;
import com.iflytek.elpmobile.study.common.study.common.TopicJsonParser;
import com.iflytek.elpmobile.study.common.study.model.CommonTopicPackageQuestion;
import com.iflytek.elpmobile.study.common.study.utils.StudyUtils;
import com.iflytek.elpmobile.study.common.study.utils.TopicPackageQuestionCache;

import java.util.ArrayList;
import java.util.List;

public class VolumeStudyActivity extends BaseStudyWithParseActivity {
    /**
     * Shares its key string with VolumeReportActivity's paper extra, so a PaperInfo put under
     * either name can be read by both screens.
     */
    public static String extraPaperKey = "KEY_VALUE_PAPER";
    public static String formVolume = "FORM_VOLUME";
    /**
     * VolumeReportActivity compares its origin against this value to decide whether to refetch
     * paper info and whether continuing is allowed.
     */
    public static String formLibrary = "FORM_LIBRARY";
    private static String extraFromKey = "KEY_FROM";
    private static String extraFromForPointKey = "KEY_FROM_FOR_POINT";
    public static String extraTopicIndexKey = "KEY_TOPIC_INDEX";
    private PaperInfo paperInfo;
    /**
     * Raw topic set JSON, kept so saveAnswers can pass it to VolumeReportActivity.launch as the
     * config JSON; stays empty in question mode.
     */
    private String paperDataJson = "";
    private String from;
    private String pointFrom;

    /**
     * Assumes paperInfo is non-null; the only path here is getData through startLoading, and
     * getData checks that first.
     */
    private void fetchPaperDetail() {
        EngineManager.getInstance().getNetworkManager().getPaperTopicSet(this, paperInfo.getId(), paperInfo.getTopicSetId(), new NetworkCallbacks.TypedCallback() {
            @Override
            public void onSuccess(Object data) {
                try {
                    dismissLoading();

                    // A null data throws here and is handled by the catch, which shows the empty
                    // prompt.
                    paperDataJson = data.toString();
                    configMap = TopicJsonParser.parseHomeworkConfigs(data.toString());
                    // Questions are parsed with the configs parsed just before, so these steps
                    // must keep this order.
                    homeworkData = TopicJsonParser.parseQuestionWithDetail(data.toString(), configMap);

                    // Rejects the result when neither the topic list nor the retest list has
                    // entries.
                    if (homeworkData == null ||
                            (CollectionUtils2.isEmpty(homeworkData.getTopicList()) && CollectionUtils2.isEmpty(homeworkData.getTopicRetestList()))) {
                        showEmptyPrompt("数据异常");
                        return;
                    }
                    initialize();
                } catch (Exception e) {
                    e.printStackTrace();
                    showEmptyPrompt("数据异常");
                }
            }

            @Override
            public void onErrorWithData(int errorCode, String errorMessage, Object errorData) {
                CallbackUtils.notifyCallback(this, errorCode, errorMessage, errorData);
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                showErrorPrompt(errorMessage);
            }
        });
    }

    public static void startWithPaper(Context context, PaperInfo paperInfo, String from) {
        // Does nothing for a null paper, so no screen opens.
        if (paperInfo != null) {
            Intent intent = new Intent(context, VolumeStudyActivity.class);
            intent.putExtra(extraPaperKey, paperInfo);
            intent.putExtra(extraFromKey, from);
            context.startActivity(intent);
        }
    }

    /**
     * Like startWithPaper, and also passes pointFrom, which readIntentData restores and
     * onExitCleanup sends with the quit log.
     */
    public static void startWithPoint(Context context, PaperInfo paperInfo, String from, String pointFrom) {
        if (paperInfo != null) {
            Intent intent = new Intent(context, VolumeStudyActivity.class);
            intent.putExtra(extraPaperKey, paperInfo);
            intent.putExtra(extraFromKey, from);
            intent.putExtra(extraFromForPointKey, pointFrom);
            context.startActivity(intent);
        }
    }

    public static void startWithQuestion(Context context, CommonTopicPackageQuestion topicQuestion, int selectedIndex) {
        if (topicQuestion != null) {
            Intent intent = new Intent(context, VolumeStudyActivity.class);
            // The package is stored through TopicPackageQuestionCache and only the value returned
            // by saveQuestion goes in the extra; no paper or origin extra is set, so the new
            // screen runs in question mode.
            intent.putExtra("KEY_QUESTION_DATA", TopicPackageQuestionCache.saveQuestion(context, topicQuestion));
            intent.putExtra(extraTopicIndexKey, selectedIndex);
            context.startActivity(intent);
        }
    }

    private void startLoading() {
        showLoading();
        fetchPaperDetail();
    }

    @Override
    protected void readIntentData() {
        super.readIntentData();
        // Must be set before initHook runs.
        studyLayoutEnabled = false;

        initHook();

        Intent intent = getIntent();
        if (intent != null) {
            paperInfo = (PaperInfo) intent.getSerializableExtra(extraPaperKey);
            pointFrom = intent.getStringExtra(extraFromForPointKey);

            // Without a paper, the screen uses homeworkData if it already holds a config, opening
            // parse mode at the passed index (0 by default); otherwise it shows the empty prompt.
            if (paperInfo == null) {
                if (homeworkData != null && homeworkData.getConfig() != null) {
                    currentIndex = getIntent().getIntExtra(extraTopicIndexKey, 0);
                    configMap = homeworkData.getConfig();
                    activityType = StudyUtils.ActivityType.PARSE;
                } else {
                    showEmptyPrompt("数据异常");
                }
            }

            // Logged whenever an intent is present, in either mode.
            OperateRecord.logSecretPaperPractise();

            from = intent.getStringExtra(extraFromKey);
        }
    }

    @Override
    public String getSubmitUrl() {
        // Null in question mode, where nothing is submitted.
        return paperInfo != null ? paperInfo.getId() : null;
    }

    @Override
    public void getData() {
        // Paper mode loads from the network; question mode reuses homeworkData if it has topics,
        // checking only the topic list, not the retest list.
        if (paperInfo != null) {
            startLoading();
        } else if (homeworkData != null && !CollectionUtils2.isEmpty(homeworkData.getTopicList())) {
            initialize();
        } else {
            showEmptyPrompt("数据异常");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests under the tag built from this activity's hashCode, stopping pending
        // requests made under that tag once the screen is destroyed.
        EngineManager.getInstance().getNetworkManager().cancelTag(hashCode() + "", false, CancelReason.CANCEL_REASON_USER);
    }

    @Override
    protected void onExitCleanup() {
        if (paperInfo != null) {
            // Records the quit together with the index the user was on, only in paper mode.
            OperateRecord.logSecretPaperQuit(paperInfo.getId(), paperInfo.getCode(), pointFrom, getCurrentIndex());
        }
    }

    @Override
    protected void saveAnswers(List<AnswerInfo> answerList) {
        // Submission happens only in paper mode; in question mode the answers are not sent.
        if (paperInfo != null) {
            // Null or empty input becomes an empty list, so Gson produces "[]" rather than "null".
            if (answerList == null || answerList.size() <= 0) {
                answerList = new ArrayList<>();
            }

            String answerJson = new Gson().toJson(answerList);

            mLoadingDialog.setStyle(LoadingDialog.LoadingDialogStyle.SPECIALSTYLE);
            // Non-cancelable, so the user cannot dismiss it while the submit is in flight;
            // onSuccess and onFailed both dismiss it after the alive check.
            mLoadingDialog.showNonCancelable("正在提交答案");
            EngineManager.getInstance().getNetworkManager().submitPaperAnswers(this, paperInfo.getId(), paperInfo.getTopicSetId(), paperInfo.getCode(), answerJson,  new NetworkCallbacks.TypedCallback() {
                @Override
                public void onSuccess(Object data) {
                    // Skips all UI work if the screen has gone while the request ran.
                    if (!ActivityUtils.isActivityAlive(VolumeStudyActivity.this)) {
                        return;
                    }
                    mLoadingDialog.dismiss();
                    mNeedFinishFinishAnim = false;

                    // The same message is sent to NewSecretPaperActivity and
                    // SecretPaperSearchActivity through the activity stack, and to the home
                    // product through PlugManager.
                    Message msg = new Message();
                    msg.what = 555;
                    ((ActivityStack) EngineManager.getInstance().getManager((byte) 0)).dispatchMessage(NewSecretPaperActivity.class, msg);
                    ((ActivityStack) EngineManager.getInstance().getManager((byte) 0)).dispatchMessage(SecretPaperSearchActivity.class, msg);

                    Bundle resultData = new Bundle();
                    resultData.putParcelable("message", msg);
                    PlugManager.getInstance().callFunction(null, ProductTag.ZXB.getValue(), ProductTag.APP.getValue(), "sendMsgToHome", null, resultData, null);

                    // The response is passed as question JSON only when it is a String; otherwise
                    // an empty string is passed.
                    VolumeReportActivity.launch(context, from, paperInfo, paperDataJson, data != null && (data instanceof String) ? data.toString() : "");
                    VolumeStudyActivity.this.finish();
                }

                @Override
                public void onErrorWithData(int errorCode, String errorMessage, Object errorData) {
                    CallbackUtils.notifyCallback(this, errorCode, errorMessage, errorData);
                }

                @Override
                public void onFailed(int errorCode, String errorMessage) {
                    // On failure the dialog closes and the error message is shown as a toast,
                    // leaving the user on this screen.
                    if (!ActivityUtils.isActivityAlive(VolumeStudyActivity.this)) {
                        return;
                    }
                    mLoadingDialog.dismiss();
                    ToastUtils.showToast(context, errorMessage, Toast.LENGTH_SHORT);
                }
            });
        }
    }

    @Override
    public String getInputText() {
        return "t17SecretPaper";
    }

    @Override
    public void clearAnswer() {
    }
}
