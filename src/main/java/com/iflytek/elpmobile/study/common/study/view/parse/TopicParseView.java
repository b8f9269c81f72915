/*
 * Builds the answer-analysis slot for one topic. It inflates a layout that holds an HTML text
 * view, then decides what to show from the study type that SlotBaseView.getStudyType works out
 * from the topic and the config map. Choice, multichoice, subjective and multitopic types fill in
 * the analysis, the correction type hides the whole slot, and any other type leaves the layout as
 * inflated.
 */
package com.iflytek.elpmobile.study.common.study.view.parse;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.ui.study.view.FontModeHtmlTextView;
import com.iflytek.elpmobile.study.common.study.common.CommonConfigHelper;
import com.iflytek.elpmobile.study.common.study.common.QuestionContentViewHelp;
import com.iflytek.elpmobile.study.common.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.study.common.study.model.CommonTopic;
import com.iflytek.elpmobile.study.common.study.utils.StudyUtils;
import com.iflytek.elpmobile.study.common.study.view.control.SlotBaseView;

import java.util.HashMap;

public class TopicParseView extends SlotBaseView {

    protected FontModeHtmlTextView analysisView;
    private HashMap<String, CommonHomeworkConfig> configMap;
    private CommonTopic topic;
    private StudyUtils.ActivityType activityType;

    public TopicParseView(Context context, int slotId, CommonTopic topic, HashMap<String, CommonHomeworkConfig> configMap, StudyUtils.ActivityType activityType) {
        super(context, slotId);
        this.topic = topic;
        this.configMap = configMap;
        this.activityType = activityType;
        // initViews must run before applyStudyType, because showAnalysis writes into analysisView,
        // and that field is only assigned once the layout is inflated.
        initViews(context);
        applyStudyType();
    }

    private void initViews(Context context) {
        View root = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.topic_parse_layout, null);
        analysisView = (FontModeHtmlTextView) root.findViewById(R.id.txt_answer_parse);
        addView(root);
    }

    private void applyStudyType() {
        // With no topic, or with no study type resolved from it, the slot stays visible but its
        // text view is never filled.
        if (topic == null) {
            return;
        }
        QuestionContentViewHelp.StudyType studyType = SlotBaseView.getStudyType(topic, configMap);
        if (studyType == null) {
            return;
        }

        switch (studyType) {
            case choice:
            case multichoice:
            case subjective:
            case multitopic:
                showAnalysis();
                break;
            case correction:
                setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    private void showAnalysis() {
        // When the show_analysis config is off, a fixed placeholder string is written instead of
        // the topic's analysis HTML.
        if (!CommonConfigHelper.getConfig(configMap, "show_analysis")) {
            analysisView.setHtmlText("略");
        } else {
            analysisView.setHtmlText(topic.getAnalysisHtml());
        }
    }

}
