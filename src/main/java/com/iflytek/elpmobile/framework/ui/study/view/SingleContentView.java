/*
 * Holds a single question view, made by QuestionContentViewHelp for the topic, filling rootView in
 * both directions. It has no events of its own and passes sub-topic changes to that question view
 * as onOptionSelected.
 */
package com.iflytek.elpmobile.framework.ui.study.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.framework.ui.study.common.QuestionContentViewHelp;
import com.iflytek.elpmobile.framework.ui.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.framework.ui.study.model.CommonTopic;
import com.iflytek.elpmobile.framework.utils.StudyUtils;

import java.util.HashMap;

/**
 * 单小题  题内容视图
 */
public class SingleContentView extends BaseContentView {

    public SingleContentView(Context context, StudyUtils.ActivityType activityType, CommonTopic topic, HashMap<String, CommonHomeworkConfig> configs, BaseQuestionContentView.TopicCallback topicCallback) {
        super(context, activityType, topic, configs, topicCallback);
    }

    @Override
    protected void initContent() {
        questionContentView = QuestionContentViewHelp.createQuestionContentView(context, activityType, topic, configMap, questionListener);
        // When the helper returns null the root stays empty and later sub-topic changes are
        // ignored.
        if (questionContentView != null) {
            rootView.addView(questionContentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void onSubTopicChanged(int subTopicIndex) {
        if (questionContentView != null) {
            questionContentView.onOptionSelected(subTopicIndex);
        }
    }
}
