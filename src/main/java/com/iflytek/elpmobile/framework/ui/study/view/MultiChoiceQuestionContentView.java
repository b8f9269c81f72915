/*
 * Renders a multi-choice sub-topic as a column of OptionItemView rows and lets the user toggle any
 * number of them. Each row's look comes from getOptionState, which compares the option index with
 * the user's selection and the answer list. That comparison depends on whether the view is
 * editable, on the show_analysis config and on the activity type. Clicks pass a 200 ms debounce,
 * toggle the index in the sub-topic's user answer list and repaint every row through
 * refreshOptionStates. setupTypeSpecificViews builds the result text shown once answering is over.
 */
package com.iflytek.elpmobile.framework.ui.study.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.iflytek.elpmobile.framework.model.OptionInfo;
import com.iflytek.elpmobile.framework.ui.study.common.CommonConfigHelper;
import com.iflytek.elpmobile.framework.ui.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.framework.ui.study.model.CommonTopic;
import com.iflytek.elpmobile.framework.utils.StudyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MultiChoiceQuestionContentView extends BaseQuestionContentView {

    /**
     * Time of the last accepted click; rejected clicks don't update it.
     */
    private long lastClickTime = 0;
    private static int CLICK_INTERVAL_MS = 200;

    public MultiChoiceQuestionContentView(Context context, StudyUtils.ActivityType activityType, CommonTopic topic, HashMap<String, CommonHomeworkConfig> configs, TopicCallback topicCallback) {
        super(context, activityType, topic, configs, topicCallback);
    }

    /**
     * Maps one option index to an OptionItemView state. In review with analysis, answer [0,2] and
     * user [0,1] outside REFERENCE give 0 right, 1 wrong, 2 right and 3 normal; without analysis
     * the user's picks show as STATE_UNKNOWN; while answering, picks use STATE_RIGHT as the
     * selected look.
     */
    private int getOptionState(int optionIndex) {
        List<Integer> userSel = currentSubTopic.getUserAnswerIndexArray();
        List<Integer> answer = currentSubTopic.getAnswerIndexArray();
        if (!isEditable()) {
            // 在 查看答题结果
            if (CommonConfigHelper.getConfig(configs, "show_analysis")) {
                if (answer.contains(optionIndex)) {
                    return OptionItemView.STATE_RIGHT;
                } else if (activityType != StudyUtils.ActivityType.REFERENCE) {
                    if (userSel.contains(optionIndex)) {
                        return OptionItemView.STATE_WRONG;
                    }
                }
            } else {
                if (userSel.contains(optionIndex)) {
                    return OptionItemView.STATE_UNKNOWN;
                }
            }
        } else {
            // 在 进行作答
            if (userSel.contains(optionIndex)) {
                return OptionItemView.STATE_RIGHT;
            }
        }
        return OptionItemView.STATE_NORMAL;
    }

    private void refreshOptionStates() {
        // Repaints every existing row in place, looking up each state by the row's option index
        // rather than its position.
        int childCount = optionsLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            OptionItemView child = (OptionItemView) optionsLayout.getChildAt(i);
            child.setSelectedStatus(getOptionState(child.getIndex()));
        }
    }

    /**
     * 切换选项的选中状态
     */
    private void setSelectState(int index) {

        List<Integer> userSel = currentSubTopic.getUserAnswerIndexArray();
        if (userSel.contains(index)) {
            // Boxing with Integer.valueOf makes remove delete the value index; remove(int) would
            // delete by list position instead.
            userSel.remove(Integer.valueOf(index));
            // The list is changed in place and then handed back to the sub-topic.
            currentSubTopic.setUserAnswerIndexArray(userSel);
            topic.setSubmitDone(userSel.size() == 0);
        } else {
            userSel.add(index);
            currentSubTopic.setUserAnswerIndexArray(userSel);
            topic.setSubmitDone(false);
        }
        refreshOptionStates();
    }

    @Override
    protected void updateSubTopicView() {
        optionsLayout.setVisibility(VISIBLE);
        // No rows are added when the options are null or empty.
        if (currentSubTopic.getOptions() != null && currentSubTopic.getOptions().size() > 0) {
            ArrayList<OptionInfo> options = currentSubTopic.getOptions();
            for (int i = 0; i < options.size(); i++) {
                OptionItemView child = new OptionItemView(getContext());
                child.bind(options.get(i), getOptionState(options.get(i).getIndex()));
                // Rows get this view as click listener only while editable, so review rows ignore
                // taps.
                if (isEditable()) {
                    child.setOnClickListener(this);
                }
                optionsLayout.addView(child);
            }
        }
    }


    @Override
    public void onClick(View view) {
        if (!isEditable()) {
            return;
        }
        if (view instanceof OptionItemView) {
            long curClicktime = System.currentTimeMillis();
            // A click is accepted only if it comes more than 200 ms after the last accepted one:
            // after an accepted click at 1000 ms, one at 1150 ms is dropped and one at 1201 ms
            // toggles.
            if (curClicktime - lastClickTime > CLICK_INTERVAL_MS) {
                lastClickTime = curClicktime;

                setSelectState(((OptionItemView) view).getIndex());
            }
        }
    }

    @Override
    protected void onOptionSelected(int index) {
        // Reacts only when the passed index equals this topic's index: it shows the sub-topic's
        // last picture in selectedPicView if there is one, and adds a picture view while
        // picProcessLayout has fewer than 3 children.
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
        // While answering, only the result image is hidden and nothing else is built.
        if (isEditable()) {
            // 在作答
            resultImage.setVisibility(GONE);
            return;
        }
        parseViewLayout.setVisibility(VISIBLE);

        if (StudyUtils.ActivityType.REFERENCE != activityType) {
            if (CommonConfigHelper.getConfig(configs, "show_analysis")) {
                showResultIcon();
                // The correct answer is taken at subTopicIndex from the topic's answer list, or
                // left empty when that list is null or too short; a list of one entry with
                // subTopicIndex 1 gives an empty answer.
                String htmlContent = String.format("正确答案是<font color=\"#05c1ae\">%s</font>，",
                        (topic.getOptionAnswer() == null || topic.getOptionAnswer().size() <= subTopicIndex) ?
                                "" : topic.getOptionAnswer().get(subTopicIndex).getAnswer());
                // The verdict follows the topic's result type; WRONG with no user text and any
                // unmatched type both read as not answered.
                if ("CORRECT".equals(topic.getResultType())) {
                    htmlContent += "回答正确。";
                } else if ("WRONG".equals(topic.getResultType())) {
                    if (currentSubTopic.getUserAnswerModel() == null || TextUtils.isEmpty(currentSubTopic.getUserAnswerModel().getText())) {
                        htmlContent += "您未作答。";
                    } else {
                        htmlContent += String.format("您的答案是<font color=\"#ff673e\">%s</font>，回答错误。", currentSubTopic.getUserAnswerModel().getText());
                    }
                } else if ("HALFCORRECT".equals(topic.getResultType())) {
                    htmlContent += String.format("您的答案是<font color=\"#ff673e\">%s</font>，回答半对。",
                            currentSubTopic.getUserAnswerModel() == null ? "" : currentSubTopic.getUserAnswerModel().getText());
                } else {
                    htmlContent += "您未作答。";
                }
                rightAnswerText.setHtmlText(htmlContent);
                rightAnswerText.setVisibility(VISIBLE);
                answerParseText.setHtmlText(topic.getAnalysisHtml());
            } else {
                // Without show_analysis, placeholder texts replace both the answer and the
                // analysis.
                rightAnswerText.setHtmlText("老师暂未公布答案");
                answerParseText.setHtmlText("略");
            }
        } else {
            // REFERENCE hides the answer line and its layout and shows only the analysis.
            rightAnswerText.setVisibility(GONE);
            answerLayout.setVisibility(GONE);
            answerParseText.setHtmlText(topic.getAnalysisHtml());
        }
    }

}
