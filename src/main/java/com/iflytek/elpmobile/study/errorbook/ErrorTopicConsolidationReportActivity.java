/*
 * Shows the report after an error-topic consolidation practice, from which the user can start
 * practising again or open one question's analysis. launch puts the question package and configs
 * into static fields of the base class and the ids into the Intent; onPrepareView reads the ids
 * back so onGoOnClick can start a new practice with them. getData shows the report only when the
 * package has regular or retest topics.
 */
package com.iflytek.elpmobile.study.errorbook;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.iflytek.elpmobile.framework.utils.CollectionUtils2;
import com.iflytek.elpmobile.paper.ui.BaseZXBReportActivity;
import com.iflytek.elpmobile.study.common.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.study.common.study.model.CommonTopicPackageQuestion;

import java.util.HashMap;

public class ErrorTopicConsolidationReportActivity extends BaseZXBReportActivity {
    private static final String KEY_FROM = "key_from";
    private static final String KEY_SUBJECT_CODE = "subject_code";
    private static final String KEY_TOPIC_ID = "topic_id";
    private static final String KEY_TOPIC_SET_ID = "topic_set_id";
    private int keyFrom;
    private String subjectCode;
    private String topicId;
    private String topicSetId;

    private void initData() {
        // Either list being non-empty is enough; a null package or two empty lists give the error
        // prompt.
        if (topicPackageQuestion != null && (!CollectionUtils2.isEmpty(topicPackageQuestion.getTopicList()) || !CollectionUtils2.isEmpty(topicPackageQuestion.getTopicRetestList()))) {
            this.goOnView.setVisibility(View.VISIBLE);
            setShowTopicNum(true);
            initialize();
            return;
        }
        showEmptyPrompt("数据异常");
    }

    @Override
    protected void getData() {
        initData();
    }

    @Override
    protected void onQuestionClick(int topicIndex) {
        // The configs are attached to the package before it is handed to the study screen, whose
        // parse mode shows an error when its data has no config.
        topicPackageQuestion.setConfig(homeworkConfigs);
        ErrorTopicConsolidationStudyActivity.launchParse(this, topicPackageQuestion, topicIndex);
    }

    @Override
    protected void onPrepareView() {
        Intent intent = getIntent();
        if (intent != null) {
            this.subjectCode = intent.getStringExtra(KEY_SUBJECT_CODE);
            this.topicSetId = intent.getStringExtra(KEY_TOPIC_SET_ID);
            this.topicId = intent.getStringExtra(KEY_TOPIC_ID);
            this.keyFrom = intent.getIntExtra(KEY_FROM, 0);
        }
    }

    @Override
    public void onDismiss(int what) {
        // Only 2 closes the screen; 1 and any other value do nothing.
        switch (what) {
            case 1:
                return;
            case 2:
                finish();
                return;
            default:
                return;
        }
    }

    @Override
    protected void onGoOnClick() {
        // Starts a fresh practice with the same ids and source, then closes the report.
        ErrorTopicConsolidationStudyActivity.launch(this, this.subjectCode, this.topicSetId, this.topicId, this.keyFrom);
        finish();
    }

    /**
     * The static fields are written before the activity starts because getData and onQuestionClick
     * of the new instance read them; a null context leaves them unchanged and starts nothing.
     */
    public static void launch(Context context, String subjectCode, String topicSetId, String topicId, int keyFrom, CommonTopicPackageQuestion topicPackageQuestion, HashMap<String, CommonHomeworkConfig> homeworkConfigs) {
        if (context != null) {
            BaseZXBReportActivity.topicPackageQuestion = topicPackageQuestion;
            BaseZXBReportActivity.homeworkConfigs = homeworkConfigs;
            Intent intent = new Intent(context, ErrorTopicConsolidationReportActivity.class);
            intent.putExtra(KEY_TOPIC_SET_ID, topicSetId);
            intent.putExtra(KEY_SUBJECT_CODE, subjectCode);
            intent.putExtra(KEY_TOPIC_ID, topicId);
            intent.putExtra(KEY_FROM, keyFrom);
            context.startActivity(intent);
        }
    }
}
