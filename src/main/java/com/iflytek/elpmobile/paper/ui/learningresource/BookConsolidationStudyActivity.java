/*
 * Knowledge-card practice screen with two modes, chosen by whether a subject id arrives. launch
 * passes subject, knowledge and card ids; getData then fetches the questions with
 * submitCardSubject, parses the configs and then the questions, and shows them. submitAnswers
 * posts the answers as JSON through submitKnowledgeCard; on success it parses the result, opens
 * the report screen and closes this one. startPractice passes a cached question package and an
 * index with no subject, and readIntentData switches to analysis (PARSE) mode, which shows the
 * already loaded questions without fetching.
 */
package com.iflytek.elpmobile.paper.ui.learningresource;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.iflytek.app.zxcorelib.network.CallbackUtils;
import com.iflytek.app.zxcorelib.network.CancelReason;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.engine.EngineManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.utils.CollectionUtils2;
import com.iflytek.elpmobile.paper.ui.NewZXBStudyActivity;
import com.iflytek.elpmobile.paper.ui.learningresource.model.AnswerInfo;
import com.iflytek.elpmobile.study.common.study.common.TopicJsonParser;
import com.iflytek.elpmobile.study.common.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.study.common.study.model.CommonTopicPackageQuestion;
import com.iflytek.elpmobile.study.common.study.utils.StudyUtils;
import com.iflytek.elpmobile.study.common.study.utils.TopicPackageQuestionCache;

import java.util.HashMap;
import java.util.List;

/**
 * 巩固练习界面
 */
public class BookConsolidationStudyActivity extends NewZXBStudyActivity {


    /**
     * 数据起始下标
     */
    public static String TOPIC_INDEX_EXTRA = "KEY_TOPIC_INDEX";

    /**
     * Same key strings as the report activity, so the ids passed back by its continue button are
     * read here.
     */
    private static String SUBJECT_ID_EXTRA = "KEY_VALUE_SUBJECT_ID";

    private static String KNOWLEDGE_ID_EXTRA = "KEY_VALUE_KNOWLEDGE_ID";

    private static String KNOWLEDGE_CARD_ID_EXTRA = "KEY_VALUE_KNOWLEDGE_CARD_ID";


    private String subjectId;
    private String knowledgeId;
    private String knowledgeCardId;


    @Override
    protected void readIntentData() {
        // The parse-mode check below reads homeworkData, so it runs only after
        // super.readIntentData() has returned.
        super.readIntentData();
        Intent intent = getIntent();
        if (intent != null) {
            knowledgeCardId = intent.getStringExtra(KNOWLEDGE_CARD_ID_EXTRA);
            knowledgeId = intent.getStringExtra(KNOWLEDGE_ID_EXTRA);
            subjectId = intent.getStringExtra(SUBJECT_ID_EXTRA);

            // 无科目时为试题解析模式
            if (TextUtils.isEmpty(subjectId)) {
                if (homeworkData != null && homeworkData.getConfig() != null) {
                    currentIndex = getIntent().getIntExtra(TOPIC_INDEX_EXTRA, 0);
                    configMap = homeworkData.getConfig();
                    activityType = StudyUtils.ActivityType.PARSE;
                } else {
                    showErrorPrompt("数据异常");
                }
            }
        }
    }

    @Override
    public String getInputText() {
        return "t03KnowledgePractise";
    }


    @Override
    public void clearAnswer() {
        // do nothing
    }

    @Override
    public String getSubmitUrl() {
        return null;
    }

    /**
     * 提交答案
     */
    @Override
    public void submitAnswers(List<AnswerInfo> answers) {
        // A null or empty list sends nothing and shows no dialog.
        if (answers != null && answers.size() > 0) {

            Gson gson = new Gson();
            // The whole answer list goes to the server as one JSON array string.
            String answerInfos = gson.toJson(answers);

            mLoadingDialog.show("正在提交答案");

            EngineManager.getInstance().getNetworkManager().submitKnowledgeCard(this,
                    subjectId, knowledgeId, knowledgeCardId, answerInfos, new NetworkCallbacks.TypedCallback() {
                        @Override
                        public void onFailed(int errorCode, String errorMessage) {
                            // The dialog is dismissed on failure, and the toast is skipped for
                            // empty messages and user cancellation.
                            mLoadingDialog.dismiss();

                            if (!TextUtils.isEmpty(errorMessage) && errorCode != CancelReason.CANCEL_REASON_USER.getReasonCode()) {
                                ToastUtils.showToast(BookConsolidationStudyActivity.this, errorMessage, 0);
                            }
                        }

                        @Override
                        public void onSuccess(Object result) {
                            // The report is started before this screen finishes, so the user lands
                            // on it; finish runs even when the result is null and no report opens.
                            onSubmitFinished();

                            openReport(result);

                            mLoadingDialog.dismiss();

                            finish();
                        }

                        @Override
                        public void onErrorWithData(int errorCode, String errorMessage, Object errorData) {
                            CallbackUtils.notifyCallback(this, errorCode, errorMessage, errorData);

                        }
                    });

        }
    }

    private void onSubmitFinished() {

    }

    /**
     * 查看报告
     */
    private void openReport(Object result) {
        // A null result opens no report.
        if (result != null) {

            // The same configMap is used to parse the report and is passed on, so the report can
            // attach it again when a question is opened.
            HashMap<String, CommonHomeworkConfig> config = configMap;
            CommonTopicPackageQuestion topicPackageQuestion = TopicJsonParser.parseTopicPackageQuestion(result.toString(), config);

            BookConsolidationReportActivity.startReport(this, subjectId, knowledgeId, knowledgeCardId, topicPackageQuestion, config);

            mNeedFinishFinishAnim = false;
        }
    }


    @Override
    public void getData() {
        // PARSE shows the passed-in questions, or an error prompt if there are none; STUDY fetches
        // from the network; any other type does nothing.
        if (activityType == StudyUtils.ActivityType.PARSE) {
            if (homeworkData != null && !CollectionUtils2.isEmpty(homeworkData.getTopicList())) {
                initialize();
            } else {
                showErrorPrompt("数据异常");
            }
        } else if (activityType == StudyUtils.ActivityType.STUDY) {
            loadDataIfNeeded();
        }
    }

    private void loadStudyData() {
        EngineManager.getInstance().getNetworkManager()
                .submitCardSubject(BookConsolidationStudyActivity.this,
                        subjectId, knowledgeId, knowledgeCardId, new NetworkCallbacks.TypedCallback() {
                            @Override
                            public void onFailed(int errorCode, String errorMessage) {
                                // Any request failure leaves the network-error prompt up; the
                                // toast follows the same rule as in submitAnswers.
                                showErrorPrompt(getString(R.string.exception_network_error));
                                if (!TextUtils.isEmpty(errorMessage) && errorCode != CancelReason.CANCEL_REASON_USER.getReasonCode()) {
                                    ToastUtils.showToast(BookConsolidationStudyActivity.this, errorMessage, 2000);
                                }
                            }

                            @Override
                            public void onSuccess(Object result) {
                                try {
                                    // The loading view is dismissed before parsing, so a parse
                                    // error replaces it with an error prompt.
                                    dismissLoading();

                                    // 解析 题目 配置信息
                                    configMap = TopicJsonParser.parseHomeworkConfigs(result.toString());
                                    // Configs are parsed first because parsing the questions needs
                                    // them; without configs the questions are not parsed.
                                    if (configMap == null) {
                                        showErrorPrompt("配置信息错误");
                                        return;
                                    }

                                    // 解析题目数据
                                    homeworkData = TopicJsonParser.parseQuestionWithDetail(result.toString(), configMap);
                                    initView();
                                } catch (Exception e) {
                                    showErrorPrompt("数据异常");
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onErrorWithData(int errorCode, String errorMessage, Object errorData) {
                                CallbackUtils.notifyCallback(this, errorCode, errorMessage, errorData);
                            }
                        });
    }

    private void initView() {

        // Only a non-empty topic list starts the screen; otherwise the data-error prompt is shown.
        if (homeworkData != null && !CollectionUtils2.isEmpty(homeworkData.getTopicList())) {
            initialize();
        } else {
            showErrorPrompt("数据异常");
        }
    }


    public static void launch(Context context, String subjectId, String knowledgeId, String knowledgeCardId) {
        // An empty subject is refused here because it would make readIntentData treat the screen
        // as analysis mode.
        if (TextUtils.isEmpty(subjectId)) {
            return;
        }

        Intent intent = new Intent(context, BookConsolidationStudyActivity.class);
        intent.putExtra(SUBJECT_ID_EXTRA, subjectId);
        intent.putExtra(KNOWLEDGE_ID_EXTRA, knowledgeId);
        intent.putExtra(KNOWLEDGE_CARD_ID_EXTRA, knowledgeCardId);
        context.startActivity(intent);
    }


    /**
     * 加载数据
     */
    private void loadDataIfNeeded() {

        // No request is sent without a subject id, and the loading view is shown only when a
        // request is about to go out.
        if (TextUtils.isEmpty(subjectId)) {
            return;
        }

        showLoading();
        loadStudyData();
    }

    /**
     * 试题解析界面
     */
    public static void startPractice(Context context, CommonTopicPackageQuestion topicPackageQuestion, int index) {
        // A null package opens nothing. The package is saved through TopicPackageQuestionCache,
        // and the value it returns is sent under KEY_QUESTION_DATA; leaving out the subject id
        // makes the new screen open in analysis mode.
        if (topicPackageQuestion == null) {
            return;
        }

        Intent intent = new Intent(context, BookConsolidationStudyActivity.class);
        //设置数据
        intent.putExtra("KEY_QUESTION_DATA", TopicPackageQuestionCache.saveQuestion(context, topicPackageQuestion));
        intent.putExtra(TOPIC_INDEX_EXTRA, index);
        context.startActivity(intent);
    }
}
