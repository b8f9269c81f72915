/*
 * Report screen shown after a consolidation practice. startReport puts the question package and
 * configs in static fields of the base report activity and passes the subject, knowledge and card
 * ids as extras. onPrepareView reads the ids back, and getData checks that the package has topics
 * before building the report. "Continue" starts a new practice and closes the report; tapping a
 * question opens the practice screen in analysis mode at that index.
 */
package com.iflytek.elpmobile.paper.ui.learningresource;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.iflytek.app.zxcorelib.network.CancelReason;
import com.iflytek.elpmobile.engine.EngineManager;
import com.iflytek.elpmobile.framework.utils.CollectionUtils2;
import com.iflytek.elpmobile.paper.ui.BaseZXBReportActivity;
import com.iflytek.elpmobile.study.common.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.study.common.study.model.CommonTopicPackageQuestion;

import java.util.HashMap;

public class BookConsolidationReportActivity extends BaseZXBReportActivity {

    /**
     * These extra keys are the same strings the study activity reads, so ids flow unchanged
     * between the two screens.
     */
    private static String SUBJECT_ID_EXTRA = "KEY_VALUE_SUBJECT_ID";

    private static String KNOWLEDGE_ID_EXTRA = "KEY_VALUE_KNOWLEDGE_ID";

    private static String KNOWLEDGE_CARD_ID_EXTRA = "KEY_VALUE_KNOWLEDGE_CARD_ID";


    private String subjectId;
    private String knowledgeId;
    private String knowledgeCardId;


    public static void startReport(Context context,String subjectId,String knowledgeId, String knowledgeCardId, CommonTopicPackageQuestion topicPackageQuestion, HashMap<String, CommonHomeworkConfig> homeworkConfigs) {
        // The data is passed through static fields rather than the intent, so a later startReport
        // replaces what any open report reads.
        BaseZXBReportActivity.topicPackageQuestion = topicPackageQuestion;
        BaseZXBReportActivity.homeworkConfigs = homeworkConfigs;

        Intent intent = new Intent(context, BookConsolidationReportActivity.class);
        intent.putExtra(SUBJECT_ID_EXTRA, subjectId);
        intent.putExtra(KNOWLEDGE_ID_EXTRA, knowledgeId);
        intent.putExtra(KNOWLEDGE_CARD_ID_EXTRA, knowledgeCardId);
        context.startActivity(intent);
    }

    private void initData() {


        // Only a package with a non-empty topic list builds the report; a null package or an empty
        // list shows the data-error prompt.
        if (topicPackageQuestion != null && !CollectionUtils2.isEmpty(topicPackageQuestion.getTopicList())) {

            goOnView.setVisibility(View.VISIBLE);

            // 设置是否显示已做习题数量
            setShowTopicNum(true);
            initialize();

        } else {
            showEmptyPrompt("数据异常");
        }
    }

    @Override
    public void onDismiss(int which) {
        // Only the value 2 closes the screen; any other value leaves it open.
        if (which == 2) {
            finish();
        }
    }

    @Override
    protected void onGoOnClick() {
        //继续巩固
        if (!TextUtils.isEmpty(subjectId)) {
            BookConsolidationStudyActivity.launch(this, subjectId, knowledgeId,knowledgeCardId);
            finish();
        }
    }

    @Override
    protected void onPrepareView() {
        Intent intent = getIntent();
        if (intent != null) {
            knowledgeCardId = intent.getStringExtra(KNOWLEDGE_CARD_ID_EXTRA);
            knowledgeId = intent.getStringExtra(KNOWLEDGE_ID_EXTRA);
            subjectId = intent.getStringExtra(SUBJECT_ID_EXTRA);
        }
    }

    @Override
    protected void onQuestionClick(int i) {
        // The stored configs are attached to the package before it is cached for the analysis
        // screen, which reads its config from the package.
        BaseZXBReportActivity.topicPackageQuestion.setConfig(BaseZXBReportActivity.homeworkConfigs);
        BookConsolidationStudyActivity.startPractice(this, topicPackageQuestion, i);
    }

    @Override
    protected void getData() {
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the network requests tied to this context when the screen goes away.
        EngineManager.getInstance().getNetworkManager().cancelContext(this, false, CancelReason.CANCEL_REASON_USER);
    }

    @Override
    public boolean onMessage(Message msg) {
        // Reports every message as handled.
        return true;
    }
}
