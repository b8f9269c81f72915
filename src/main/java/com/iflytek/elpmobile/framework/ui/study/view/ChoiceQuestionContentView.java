/*
 * Shows a choice question's options and, outside answering mode, a summary of the correct answer,
 * the user's result and the analysis. updateSubTopicView adds one OptionItemView per option of the
 * current sub-topic, and computeStatus gives each one its mark. In editable mode, option clicks
 * pass through the onClick debounce to setSelectState. setSelectState toggles the sub-topic's user
 * answer index and then re-marks every option. setupTypeSpecificViews builds the read-only
 * summary, which depends on the activity type and the show_analysis config flag.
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

public class ChoiceQuestionContentView extends BaseQuestionContentView {

    /**
     * Minimum gap in milliseconds between accepted option clicks; onClick drops any click that
     * comes 200 ms or less after the last accepted one.
     */
    private static int clickIntervalMillis = 200;
    /**
     * Time of the last accepted click; it starts at 0, so the first click always passes the
     * debounce.
     */
    private long lastClickTime;

    public ChoiceQuestionContentView(Context context,
                                     StudyUtils.ActivityType type, CommonTopic topic,
                                     HashMap<String, CommonHomeworkConfig> configMap,
                                     TopicCallback callback) {
        super(context, type, topic, configMap, callback);
    }

    @Override
    protected void setupTypeSpecificViews() {
        if (isEditable()) {
            resultImage.setVisibility(View.GONE);
        } else {
            parseViewLayout.setVisibility(View.VISIBLE);
            // Reference mode shows only the analysis, with no correct-answer line and no answer
            // layout.
            if (StudyUtils.ActivityType.REFERENCE == activityType) {//参考
                rightAnswerText.setVisibility(View.GONE);
                answerLayout.setVisibility(View.GONE);

                answerParseText.setHtmlText(topic.getAnalysisHtml());
            } else {//作业和互动
                if (CommonConfigHelper.getConfig(configs, "show_analysis")) {
                    String str = "";
                    showResultIcon();
                    // The correct answer comes from the topic's option answer list at
                    // subTopicIndex; a null or too-short list gives an empty answer instead of an
                    // exception.
                    str = String.format("正确答案是<font color=\"#05c1ae\">%s</font>，",
                            (topic.getOptionAnswer() != null
                                    && topic.getOptionAnswer().size() > subTopicIndex
                                    ? topic.getOptionAnswer().get(subTopicIndex).getAnswer() : ""));
                    // The result type picks how the text ends. WRONG shows the user's answer, or a
                    // not-answered note when the text is missing or empty. HALFCORRECT shows an
                    // empty answer when there is no answer model. Any unknown type counts as not
                    // answered.
                    if ("CORRECT".equals(topic.getResultType())) {
                        str += "回答正确。";
                    } else if ("WRONG".equals(topic.getResultType())) {
                        if (currentSubTopic.getUserAnswerModel() != null && !TextUtils.isEmpty(currentSubTopic.getUserAnswerModel().getText())) {
                            str += String.format("您的答案是<font color=\"#ff673e\">%s</font>，回答错误。", currentSubTopic.getUserAnswerModel().getText());
                        } else {
                            str += "您未作答。";
                        }
                    } else if ("HALFCORRECT".equals(topic.getResultType())) {
                        if (currentSubTopic.getUserAnswerModel() != null) {
                            str += String.format("您的答案是<font color=\"#ff673e\">%s</font>，回答半对。", currentSubTopic.getUserAnswerModel().getText());
                        } else {
                            str += String.format("您的答案是<font color=\"#ff673e\">%s</font>，回答半对。", "");
                        }
                    } else {
                        str += "您未作答。";
                    }

                    rightAnswerText.setHtmlText(str);
                    rightAnswerText.setVisibility(View.VISIBLE);
                    answerParseText.setHtmlText(topic.getAnalysisHtml());
                } else {
                    rightAnswerText.setHtmlText("老师暂未公布答案");
                    answerParseText.setHtmlText("略");
                }
            }
        }
    }

    /**
     * Status codes for OptionItemView: 0 means no mark. In review with analysis, the correct
     * option gets 1 and the user's pick gets 2 outside reference mode; a correct pick still gets 1
     * because that check comes first. In review without analysis, the user's pick gets 3, and in
     * editable mode it gets 1. Example: correct answer 2 and user pick 0 give option 2 status 1,
     * option 0 status 2 and the others 0.
     */
    private int computeStatus(int optionIndex) {
        int status = 0;
        if (!isEditable()) {
            if (CommonConfigHelper.getConfig(configs, "show_analysis")) {
                if (currentSubTopic.getAnswerIndex() == optionIndex) {
                    status = 1;
                } else if (activityType != StudyUtils.ActivityType.REFERENCE && currentSubTopic.getUserAnswerIndex() == optionIndex) {
                    status = 2;
                }
            } else {
                if (currentSubTopic.getUserAnswerIndex() == optionIndex) {
                    status = 3;
                }
            }
        } else {
            if (currentSubTopic.getUserAnswerIndex() == optionIndex) {
                status = 1;
            }
        }

        return status;
    }

    /**
     * 刷新选项状态
     **/
    private void refreshOptionStatus() {
        // Every option is re-marked so the previous pick loses its mark; every child of
        // optionsLayout must be an OptionItemView.
        int count = optionsLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            OptionItemView optionItemView = (OptionItemView) optionsLayout.getChildAt(i);
            optionItemView.setSelectedStatus(computeStatus(optionItemView.getIndex()));
        }
    }

    /**
     * 设置选项状态
     **/
    private void setSelectState(int oIndex) {
        // Clicking the chosen option again clears the answer to -1 and sets submitDone true; any
        // other option stores its index and sets submitDone false. Example: with answer 2,
        // clicking 2 gives -1 and clicking 1 gives 1.
        if (currentSubTopic.getUserAnswerIndex() == oIndex) {
            currentSubTopic.setUserAnswerIndex(-1);
            topic.setSubmitDone(true);
        } else {
            currentSubTopic.setUserAnswerIndex(oIndex);

            topic.setSubmitDone(false);
        }
        refreshOptionStatus();
    }

    @Override
    protected void updateSubTopicView() {
        optionsLayout.setVisibility(View.VISIBLE);

        // Status is computed from each option's own index, not its list position; only editable
        // views get click listeners.
        if (currentSubTopic.getOptions() != null && currentSubTopic.getOptions().size() > 0) {
            ArrayList<OptionInfo> options = currentSubTopic.getOptions();
            for (int i = 0; i < options.size(); i++) {
                OptionItemView optionItemView = new OptionItemView(getContext());
                optionItemView.bind(options.get(i), computeStatus(options.get(i).getIndex()));
                if (isEditable()) {
                    optionItemView.setOnClickListener(this);
                }
                optionsLayout.addView(optionItemView);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (!isEditable()) {
            return;
        }
        if (v instanceof OptionItemView) {
            long curTime = System.currentTimeMillis();
            // The comparison is strictly greater: after an accepted click at 1000, a click at 1200
            // is dropped and one at 1201 is accepted.
            if (curTime - lastClickTime > clickIntervalMillis) {
                lastClickTime = curTime;
                setSelectState(((OptionItemView) v).getIndex());
            }
        }
    }

    @Override
    protected void onOptionSelected(int index) {
        // This runs only for this topic's index. It reloads the selected picture view with the
        // sub-topic's last picture and adds a picture view while fewer than three exist.
        if (topic.getIndex() == index) {
            if (null != selectedPicView) {
                selectedPicView.showImage(currentSubTopic.getLastPic(), false);
            }
            if (picProcessLayout.getChildCount() < 3) {
                addPicView(true);
            }
        }
    }

}
