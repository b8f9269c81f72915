/*
 * Runs an error-topic practice in two modes: study mode downloads a topic package by set and topic
 * id and submits the answers, and parse mode shows the analysis of an answered package from a
 * chosen question on. readIntentData switches to parse mode when the Intent holds a parse index
 * and the data carries configs. In study mode getData loads the configs and questions, saveAnswers
 * posts the answers, and a successful submit opens the report screen and closes this one. keyFrom
 * decides which input text goes with each load and submit.
 */
package com.iflytek.elpmobile.study.errorbook;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.iflytek.app.zxcorelib.network.CancelReason;
import com.iflytek.app.zxcorelib.network.CallbackUtils;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.utils.CollectionUtils2;
import com.iflytek.elpmobile.engine.EngineManager;
import com.iflytek.elpmobile.paper.ui.BaseStudyWithParseActivity;
import com.iflytek.elpmobile.paper.ui.learningresource.model.AnswerInfo;
import com.iflytek.elpmobile.study.common.study.common.TopicJsonParser;
import com.iflytek.elpmobile.study.common.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.study.common.study.model.CommonTopicPackageQuestion;
import com.iflytek.elpmobile.study.common.study.utils.StudyUtils;
import com.iflytek.elpmobile.study.common.study.utils.TopicPackageQuestionCache;

import java.util.HashMap;
import java.util.List;

public class ErrorTopicConsolidationStudyActivity extends BaseStudyWithParseActivity {
    /**
     * Default source, used when the Intent carries no KEY_FROM.
     */
    public static final int FROM_DEFAULT = 16;
    /**
     * Source value that makes getInputText send the wrong-topic-practice text.
     */
    public static final int FROM_WRONG_TOPIC_PRACTISE = 32;
    private static final String KEY_FROM = "key_from";
    private static final String KEY_SUBJECT_CODE = "subject_code";
    private static final String KEY_TOPIC_ID = "topic_id";
    private static final String KEY_TOPIC_PARSE_INDEX = "topic_parse_index";
    private static final String KEY_TOPIC_SET_ID = "topic_set_id";
    private String subjectCode;
    private String topicId;
    private String topicSetId;
    private int keyFrom;

    @Override
    protected void readIntentData() {
        // Runs before the checks below, which inspect homeworkData.
        super.readIntentData();
        Intent intent = getIntent();
        if (intent != null) {
            this.subjectCode = intent.getStringExtra(KEY_SUBJECT_CODE);
            this.topicSetId = intent.getStringExtra(KEY_TOPIC_SET_ID);
            this.topicId = intent.getStringExtra(KEY_TOPIC_ID);
            this.keyFrom = intent.getIntExtra(KEY_FROM, 16);
            // Only launchParse sets this index; -1 means the Intent came from launch and study
            // mode stays.
            int topicParseIndex = intent.getIntExtra(KEY_TOPIC_PARSE_INDEX, -1);
            if (topicParseIndex != -1) {
                // Stays true unless both the data and its configs exist; in that case activityType
                // is not switched and the error prompt is shown.
                boolean dataError = true;
                if (this.homeworkData != null) {
                    if (this.homeworkData.getConfig() != null) {
                        dataError = false;
                        this.currentIndex = topicParseIndex;
                        this.configMap = this.homeworkData.getConfig();
                        this.activityType = StudyUtils.ActivityType.PARSE;
                    }
                }
                if (dataError) {
                    showEmptyPrompt("数据异常");
                }
            }
        }
    }

    @Override
    public String getInputText() {
        // 32 selects the t04 text; every other value, including the default 16, selects the t05
        // text.
        if (this.keyFrom != 32) {
            return "t05WrongTopicPackagePractise";
        }
        return "t04WrongTopicPractise";
    }

    @Override
    public void getData() {
        // Parse mode shows the data it already has, study mode fetches it; any other activity type
        // does nothing here.
        if (this.activityType == StudyUtils.ActivityType.PARSE) {
            if (this.homeworkData == null || CollectionUtils2.isEmpty(this.homeworkData.getTopicList())) {
                showEmptyPrompt("数据异常");
                return;
            } else {
                initialize();
                return;
            }
        } else if (this.activityType == StudyUtils.ActivityType.STUDY) {
            startLoading();
        }
    }

    /**
     * Called once a study-mode load has filled homeworkData.
     */
    private void initView() {
        if (this.homeworkData == null || CollectionUtils2.isEmpty(this.homeworkData.getTopicList())) {
            showEmptyPrompt("数据异常");
        } else {
            initialize();
        }
    }

    @Override
    protected void saveAnswers(List<AnswerInfo> answerList) {
        // A null or empty list sends nothing and shows no dialog; otherwise the answers are
        // serialized with Gson.
        if (answerList != null && answerList.size() > 0) {
            String AnswerInfo = new Gson().toJson(answerList);
            this.mLoadingDialog.show("正在提交答案");
            EngineManager.getInstance().getNetworkManager().submitTopicCategory(this, this.subjectCode, this.topicSetId, this.topicId, getInputText(), AnswerInfo, new NetworkCallbacks.TypedCallback() {
                @Override
                public void onErrorWithData(int errorCode, String errorMsg, Object data) {
                    CallbackUtils.notifyCallback(this, errorCode, errorMsg, data);
                }

                @Override
                public void onSuccess(Object o) {
                    // The report is launched before the dialog is dismissed and this screen
                    // finishes, so the user lands on the report.
                    showReport(o);
                    mLoadingDialog.dismiss();
                    finish();
                }

                @Override
                public void onFailed(int errorCode, String failed) {
                    mLoadingDialog.dismiss();
                    // The toast is skipped when the message is empty or the user cancelled.
                    if (!TextUtils.isEmpty(failed) && errorCode != CancelReason.CANCEL_REASON_USER.getReasonCode()) {
                        ToastUtils.show(ErrorTopicConsolidationStudyActivity.this, failed, 0);
                    }
                }
            });
        }
    }

    private void showReport(Object data) {
        // The response is re-parsed with the current configMap into a package for the report; with
        // null data no report opens, although onSuccess still finishes the screen.
        if (data != null) {
            HashMap<String, CommonHomeworkConfig> configs = this.configMap;
            CommonTopicPackageQuestion topicPackageQuestion = TopicJsonParser.parseTopicPackageQuestion(data.toString(), configs);
            ErrorTopicConsolidationReportActivity.launch(this, this.subjectCode, this.topicSetId, this.topicId, this.keyFrom, topicPackageQuestion, configs);
            this.mNeedFinishFinishAnim = false;
        }
    }

    @Override
    public void clearAnswer() {
    }

    @Override
    public String getSubmitUrl() {
        return null;
    }

    private void startLoading() {
        showLoading();
        loadTopicPackage();
    }

    private void loadTopicPackage() {
        // One response holds both configs and questions; the configs are parsed first because
        // question parsing takes them, and a null config map stops with a config error prompt.
        EngineManager.getInstance().getNetworkManager().getTopicByCategory(this, this.topicSetId, this.topicId, getInputText(), new NetworkCallbacks.TypedCallback() {
            @Override
            public void onSuccess(Object object) {
                try {
                    dismissLoading();
                    configMap = TopicJsonParser.parseHomeworkConfigs(object.toString());
                    if (configMap == null) {
                        showEmptyPrompt("配置信息错误");
                        return;
                    }
                    homeworkData = TopicJsonParser.parseQuestionWithDetail(object.toString(), configMap);
                    initView();
                } catch (Exception e) {
                    showEmptyPrompt("数据异常");
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorWithData(int errorCode, String errorMsg, Object data) {
                CallbackUtils.notifyCallback(this, errorCode, errorMsg, data);
            }

            @Override
            public void onFailed(int errorCode, String failed) {
                // The network error prompt always shows; the toast adds the server message only
                // when it is non-empty and not a user cancellation.
                showErrorPrompt(getString(R.string.exception_network_error));
                if (!TextUtils.isEmpty(failed) && errorCode != CancelReason.CANCEL_REASON_USER.getReasonCode()) {
                    ToastUtils.show(ErrorTopicConsolidationStudyActivity.this, failed, 2000);
                }
            }
        });
    }

    /**
     * Starts study mode, since no parse index is put into the Intent.
     */
    public static void launch(Context context, String subjectCode, String topicSetId, String topicId, int keyFrom) {
        if (context != null) {
            Intent intent = new Intent(context, ErrorTopicConsolidationStudyActivity.class);
            intent.putExtra(KEY_TOPIC_SET_ID, topicSetId);
            intent.putExtra(KEY_SUBJECT_CODE, subjectCode);
            intent.putExtra(KEY_TOPIC_ID, topicId);
            intent.putExtra(KEY_FROM, keyFrom);
            context.startActivity(intent);
        }
    }

    /**
     * The package is stored in the cache and only the returned key travels in the Intent; with no
     * KEY_FROM, keyFrom falls back to 16.
     */
    public static void launchParse(Context context, CommonTopicPackageQuestion topicPackageQuestion, int topicIndex) {
        if (topicPackageQuestion != null && context != null) {
            Intent intent = new Intent(context, ErrorTopicConsolidationStudyActivity.class);
            intent.putExtra("KEY_QUESTION_DATA", TopicPackageQuestionCache.saveQuestion(context, topicPackageQuestion));
            intent.putExtra(KEY_TOPIC_PARSE_INDEX, topicIndex);
            context.startActivity(intent);
        }
    }
}
