/*
 * Shows a topic made of independent sub-topics: an optional stem with the topic number and
 * category, then one row per sub-topic built by SubTopicListAdapter. The rows are taken from the
 * adapter once, through getView, and added straight to optionsLayout. Once answering is over,
 * setupTypeSpecificViews builds one result line per sub-topic. It compares single answer indices
 * for zero-type categories and index lists for choice-type categories. Clicks are not handled
 * here.
 */
package com.iflytek.elpmobile.framework.ui.study.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.iflytek.elpmobile.framework.ui.study.adapter.SubTopicListAdapter;
import com.iflytek.elpmobile.framework.ui.study.common.CommonConfigHelper;
import com.iflytek.elpmobile.framework.ui.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.framework.ui.study.model.CommonSubTopic;
import com.iflytek.elpmobile.framework.ui.study.model.CommonTopic;
import com.iflytek.elpmobile.framework.utils.StudyUtils;

import java.util.HashMap;

/**
 * 不相关小题  内容视图
 */
public class MultiTopicQuestionContentView extends BaseQuestionContentView {


    public MultiTopicQuestionContentView(Context context, StudyUtils.ActivityType activityType, CommonTopic topic, HashMap<String, CommonHomeworkConfig> configs, TopicCallback topicCallback) {
        super(context, activityType, topic, configs, topicCallback);
    }

    /**
     * Used only to build the rows in updateSubTopicView; each run creates a new adapter.
     */
    private SubTopicListAdapter subTopicAdapter;

    @Override
    protected void updateSubTopicView() {
        // With no topic nothing is shown, not even the stem.
        if (topic == null) {
            return;
        }
        if (TextUtils.isEmpty(topic.getMaterial())) {
            stemDescText.setVisibility(GONE);
        } else {
            // The stem is the 1-based topic number, then the category name in grey brackets, then
            // the material HTML; index 0 puts "1." first.
            String min = String.format("<font color=\"#c5c9ce\">【%s】</font>", topic.getSection().getCategoryName());
            stemDescText.setHtmlText((topic.getIndex() + 1) + "." + min + topic.getMaterial());
        }
        // The adapter receives isEditable(), so edit or review mode is fixed when the rows are
        // built.
        subTopicAdapter = new SubTopicListAdapter(context, activityType, configs, topic, isEditable());
        addAdapterViews(subTopicAdapter);
    }

    @Override
    protected void onOptionSelected(int index) {
        // Reacts only when the passed index equals this topic's index, refreshing the selected
        // picture and adding a picture view while there are fewer than 3.
        if (topic.getIndex() == index) {
            if (selectedPicView != null) {
                selectedPicView.showImage(currentSubTopic.getLastPic(), false);
            }
            if (picProcessLayout.getChildCount() < 3) {
                addPicView(true);
            }
        }
    }

    @Override
    protected void setupTypeSpecificViews() {
        if (isEditable()) {
            resultImage.setVisibility(GONE);
            return;
        }
        parseViewLayout.setVisibility(VISIBLE);
        if (StudyUtils.ActivityType.REFERENCE != activityType) {
            if (CommonConfigHelper.getConfig(configs, "show_analysis")) {
                showResultIcon();
                // Stays empty for categories that are neither zero-type nor choice-type, which
                // leaves an empty answer line.
                String content = "";
                //到0类
                if (StudyUtils.isZeroType(topic.getSection().getCategoryCode())) {
                    for (int i = 0; i < topic.getSubTopics().size(); i++) {
                        CommonSubTopic commonSubTopic = topic.getSubTopics().get(i);
                        String locked = "";
                        // Correct answer for sub-topic i, or empty when the answer list is null or
                        // shorter than i+1.
                        if (topic.getOptionAnswer() != null && topic.getOptionAnswer().size() > i) {
                            locked = topic.getOptionAnswer().get(i).getAnswer();
                        }
                        // Lines after the first start with <br>, so two sub-topics give "小题1
                        // …;<br>小题2 …;".
                        if (i > 0) {
                            content += String.format("<br>小题%d 正确答案是<font color=\"#05c1ae\">%s</font>，", i + 1, locked);
                        } else {
                            content += String.format("小题%d 正确答案是<font color=\"#05c1ae\">%s</font>，", i + 1, locked);
                        }
                        //判断答案是否正确，正确直接显示回答正确；
                        if (commonSubTopic.getAnswerIndex() != -1 && commonSubTopic.getAnswerIndex() == commonSubTopic.getUserAnswerIndex()) {
                            // Correct needs a set answer index (not -1) equal to the user's index;
                            // otherwise a user index of -1 means not answered, and anything else
                            // is wrong.
                            content += "回答正确;";
                        } else if (commonSubTopic.getUserAnswerIndex() == -1) {
                            //未作答
                            content += "您未作答;";
                        } else {
                            content += String.format("您的答案是<font color=\"#ff673e\">%s</font>，回答错误;",
                                    commonSubTopic.getUserAnswerModel() == null ? "" : commonSubTopic.getUserAnswerModel().getText());
                        }
                    }
                } else if (StudyUtils.isChoiceType(topic.getSection().getCategoryCode())) {
                    //选择类

                    for (int i = 0; i < topic.getSubTopics().size(); i++) {
                        CommonSubTopic commonSubTopic = topic.getSubTopics().get(i);
                        String locked = "";
                        if (topic.getOptionAnswer() != null && topic.getOptionAnswer().size() > i) {
                            locked = topic.getOptionAnswer().get(i).getAnswer();
                        }
                        if (i > 0) {
                            content += String.format("<br>小题%d 正确答案是<font color=\"#05c1ae\">%s</font>，", i + 1, locked);
                        } else {
                            content += String.format("小题%d 正确答案是<font color=\"#05c1ae\">%s</font>，", i + 1, locked);
                        }
                        // Correct needs both index lists, equal sizes and equal
                        // StudyUtils.toBitMask values; a null or empty user list means not
                        // answered, and anything else is wrong.
                        if (commonSubTopic.getAnswerIndexArray() != null && commonSubTopic.getUserAnswerIndexArray() != null && commonSubTopic.getAnswerIndexArray().size() == commonSubTopic.getUserAnswerIndexArray().size() && StudyUtils.toBitMask(commonSubTopic.getAnswerIndexArray()) == StudyUtils.toBitMask(commonSubTopic.getUserAnswerIndexArray())) {
                            content += "回答正确。";
                        } else if (commonSubTopic.getUserAnswerIndexArray() == null || (commonSubTopic.getUserAnswerIndexArray() != null && commonSubTopic.getUserAnswerIndexArray().size() == 0)) {
                            content += "您未作答。";
                        } else {
                            content += String.format("您的答案是<font color=\"#ff673e\">%s</font>，回答错误。",
                                    commonSubTopic.getUserAnswerModel() == null ? "" : commonSubTopic.getUserAnswerModel().getText());
                        }
                    }
                }

                rightAnswerText.setHtmlText(content);
                rightAnswerText.setVisibility(VISIBLE);
                answerParseText.setHtmlText(topic.getAnalysisHtml());
            } else {
                // Without show_analysis, placeholder texts replace both the answer and the
                // analysis.
                rightAnswerText.setHtmlText("老师暂未公布答案");
                answerParseText.setHtmlText("略");
            }
        } else {
            rightAnswerText.setVisibility(GONE);
            answerLayout.setVisibility(GONE);
            answerParseText.setHtmlText(topic.getAnalysisHtml());
        }
    }


    /**
     * Adds one view per adapter position to optionsLayout, passing no view to reuse and no parent;
     * a null adapter adds nothing.
     */
    public void addAdapterViews(SubTopicListAdapter adapter) {
        if (adapter == null) return;
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            View view = adapter.getView(i, null, null);
            optionsLayout.addView(view);
        }
    }

    @Override
    public void onClick(View view) {
    }
}
