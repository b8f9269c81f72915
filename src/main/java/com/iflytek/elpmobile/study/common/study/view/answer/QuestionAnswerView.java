/*
 * Builds the answer panel under a question. It inflates a layout that holds an HTML text view and
 * an answer container. It then picks a study type for the topic and fills the text with the
 * correct answer, the user's answer and a coloured verdict. The constructor caches the topic, the
 * selected sub-topic, the homework config map and the activity type, and the private fill methods
 * read only these fields. Every fill path checks the "show_analysis" config first; when it is off,
 * a placeholder saying the teacher has not published the answer yet is shown instead.
 */
package com.iflytek.elpmobile.study.common.study.view.answer;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.ui.study.view.FontModeHtmlTextView;
import com.iflytek.elpmobile.framework.utils.CollectionUtils2;
import com.iflytek.elpmobile.study.common.study.common.CommonConfigHelper;
import com.iflytek.elpmobile.study.common.study.common.QuestionContentViewHelp;
import com.iflytek.elpmobile.study.common.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.study.common.study.model.CommonSubTopic;
import com.iflytek.elpmobile.study.common.study.model.CommonTopic;
import com.iflytek.elpmobile.study.common.study.utils.StudyUtils;
import com.iflytek.elpmobile.study.common.study.view.control.SlotBaseView;
import com.iflytek.elpmobile.study.common.study.view.stem.StemView;

import java.util.HashMap;

public class QuestionAnswerView extends SlotBaseView {

    /**
     * Receives every HTML string built below; the fill methods write to it, so it must exist
     * before updateVisibility runs.
     */
    protected FontModeHtmlTextView rightAnswerView;
    /**
     * Hidden together with rightAnswerView when the activity type is REFERENCE, in the three
     * objective-question paths only.
     */
    protected LinearLayout answerLayout;
    private CommonTopic topic;
    /**
     * Stays null unless the topic has a non-negative sub-topic index and a non-empty sub-topic
     * list, so every read of it is null-guarded.
     */
    private CommonSubTopic subTopic;
    /**
     * Copied from the topic once; it selects both the sub-topic and the matching entry in the
     * topic's option answers.
     */
    private int subTopicIndex;

    /**
     * Looked up by key through CommonConfigHelper; only "show_analysis" is read here.
     */
    private HashMap<String, CommonHomeworkConfig> homeworkConfigs;
    private StemView.StemCallback stemListener;
    private StudyUtils.ActivityType activityType;

    public QuestionAnswerView(Context context, int flag, CommonTopic topic, final HashMap<String, CommonHomeworkConfig> homeworkConfigs, StudyUtils.ActivityType activityType, StemView.StemCallback stemListener) {
        super(context, flag);
        this.topic = topic;
        this.homeworkConfigs = homeworkConfigs;
        // A negative index leaves subTopic null and the single-answer paths fall back to an empty
        // correct-answer string.
        subTopicIndex = topic.getSubTopicIndex();
        if (subTopicIndex >= 0 && !CollectionUtils2.isEmpty(this.topic.getSubTopics())) {
            subTopic = this.topic.getSubTopics().get(subTopicIndex);
        }
        this.activityType =activityType;
        this.stemListener =stemListener;
        this.setOrientation(VERTICAL);
        // initView must run before updateVisibility, because the fill methods write to
        // rightAnswerView and answerLayout, which initView assigns.
        initView(context);
        updateVisibility();
    }


    private void initView(Context context) {
        // Inflated with no parent and then added with addView, so the layout's root parameters are
        // resolved by this LinearLayout.
        View view = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.question_answer_view, null);
        rightAnswerView = (FontModeHtmlTextView) view.findViewById(R.id.txt_right_answer);
        answerLayout = view.findViewById(R.id.layout_answer);
        this.addView(view);
    }

    /**
     * 更新可见性
     */
    private void updateVisibility() {
        //根据题型决定显示隐藏答案视图
        QuestionContentViewHelp.StudyType type = getStudyType(topic, homeworkConfigs);
        // A null type fills nothing and keeps whatever visibility the base view had.
        if (type != null) {
            switch (type) {
                case choice:
                    setVisibility(View.VISIBLE);
                    fillChoiceAnalysis();
                    break;
                case multichoice:
                    setVisibility(View.VISIBLE);
                    fillMultiChoiceAnalysis();
                    break;
                case multitopic:
                    setVisibility(View.VISIBLE);
                    fillMultiTopicAnalysis();
                    break;
                case subjective:
                    setVisibility(View.VISIBLE);
                    fillSubjectiveAnswer();
                    break;

                // Correction questions hide the whole panel and build no text.
                case correction:
                    setVisibility(View.GONE);
                    break;
            }
        }

    }

    /**
     * 多选题解析
     */
    private void fillMultiChoiceAnalysis() {
        // Outside REFERENCE mode the answer text is built; in REFERENCE mode both child views are
        // hidden.
        if (StudyUtils.ActivityType.REFERENCE!=activityType) {
            if (CommonConfigHelper.getConfig(homeworkConfigs, "show_analysis")) {
                String htmlStr = "";
                String rightAnswerStr = "";
                // The index must fall inside the option-answer list, or the correct answer stays
                // empty and the line reads just "正确答案：".
                if (subTopicIndex >= 0 && topic.getOptionAnswer() != null && topic.getOptionAnswer().size() > subTopicIndex) {
                    rightAnswerStr = topic.getOptionAnswer().get(subTopicIndex).getAnswer();
                }

                // Starts every result with the correct answer; the branches below append a
                // separator and a verdict keyed on the topic's result type string.
                htmlStr = String.format("正确答案：" + rightAnswerStr);
                // Unlike fillChoiceAnalysis, a correct multiple-choice result appends no user
                // answer, only the verdict.
                if ("CORRECT".equals(topic.getResultType())){
                    htmlStr += String.format("<font color=\"#dadce1\">%s</font>", "  |  ");
                    htmlStr += String.format("<font color=\"#00C365\">%s</font>", "回答正确");

                } else if ("WRONG".equals(topic.getResultType())){
                    // A wrong result with no recorded answer text appends nothing, so only the
                    // correct answer is shown with no verdict.
                    if(subTopic!=null
                            &&subTopic.getUserAnswerModel()!=null&& !TextUtils.isEmpty(subTopic.getUserAnswerModel().getText())) {
                        htmlStr += String.format("，我的答案：" + subTopic.getUserAnswerModel().getText());
                        htmlStr += String.format("<font color=\"#dadce1\">%s</font>", "  |  ");
                        htmlStr += String.format("<font color=\"#f45454\">%s</font>", "回答错误");
                    }

                } else if ("HALFCORRECT".equals(topic.getResultType())){
                    // The half-correct branch needs only a non-null answer model, so an empty
                    // answer text still prints the label and the verdict.
                    if(subTopic!=null
                            &&subTopic.getUserAnswerModel()!=null) {
                        htmlStr += String.format("，我的答案：" + subTopic.getUserAnswerModel().getText());
                        htmlStr += String.format("<font color=\"#dadce1\">%s</font>", "  |  ");
                        htmlStr += String.format("<font color=\"#ff673e\">%s</font>", "回答半对");
                    }

                } else if ("UNKNOWN".equals(topic.getResultType())){
                    // UNKNOWN is treated as unanswered: a grey "未作答" placeholder followed by the
                    // wrong-answer verdict.
                    htmlStr += "，我的答案：";
                    htmlStr += String.format("<font color=\"#dadce1\">%s</font>", "未作答");
                    htmlStr += String.format("<font color=\"#dadce1\">%s</font>", "  |  ");
                    htmlStr += String.format("<font color=\"#f45454\">%s</font>", "回答错误");

                }

                // Any other result type string leaves just the correct answer line.
                rightAnswerView.setHtmlText(htmlStr);
                rightAnswerView.setVisibility(VISIBLE);
            } else {
                // With analysis off, the placeholder is set but the view's visibility is left as
                // it was.
                rightAnswerView.setHtmlText("老师暂未公布答案");
            }
        }else{
            rightAnswerView.setVisibility(GONE);
            answerLayout.setVisibility(GONE);
        }
    }

    /**
     * 多小题解析
     */
    private void fillMultiTopicAnalysis() {
        if (StudyUtils.ActivityType.REFERENCE!=activityType) {
            if(CommonConfigHelper.getConfig(homeworkConfigs, "show_analysis")){
                StringBuilder htmlStr = new StringBuilder();
                String defaultStr = "老师暂未公布答案";
                // Two category families are handled; any other category code leaves the builder
                // empty and the default text is shown.
                if (StudyUtils.isCategory00(topic.getSection().getCategoryCode())) {
                    int index = 1;
                    for (CommonSubTopic subTopic : topic.getSubTopics()) {
                        String rightAnswerStr = "";
                        // index is 1-based for display, so the answer list is read at index - 1;
                        // for example the third sub-topic needs at least 3 entries and reads entry
                        // 2.
                        if (topic.getOptionAnswer() != null && topic.getOptionAnswer().size() >= index) {
                            rightAnswerStr = topic.getOptionAnswer().get(index - 1).getAnswer();
                        }
                        // Lines after the first are separated by a <br> break.
                        if (index > 1) {
                            htmlStr.append("<br>").append(String.format("小题%d 正确答案是<font color=\"#0592FF\">%s</font>", index, rightAnswerStr));
                        } else {
                            htmlStr.append(String.format("小题%d 正确答案是<font color=\"#0592FF\">%s</font>", index, rightAnswerStr));
                        }

                        // 未作答时只显示正确答案
                        if (subTopic.getAnswerIndex() != -1 && subTopic.getAnswerIndex() == subTopic.getUserAnswerIndex()) {
                            htmlStr.append("，回答正确;");
                        } else if (subTopic.getUserAnswerIndex() != -1) {
                            htmlStr.append(String.format("，您的答案是<font color=\"#ff673e\">%s</font>，回答错误;", subTopic.getUserAnswerModel() != null ? subTopic.getUserAnswerModel().getText() : ""));
                        }
                        index++;
                    }
                } else if (StudyUtils.isChoiceCategory(topic.getSection().getCategoryCode())) {
                    int index = 1;
                    for (CommonSubTopic subTopic : topic.getSubTopics()) {
                        String rightAnswerStr = "";
                        if (topic.getOptionAnswer() != null && topic.getOptionAnswer().size() >= index) {
                            rightAnswerStr = topic.getOptionAnswer().get(index - 1).getAnswer();
                        }
                        if (index > 1) {
                            htmlStr.append("<br>").append(String.format("小题%d 正确答案是<font color=\"#0592FF\">%s</font>", index, rightAnswerStr));
                        } else {
                            htmlStr.append(String.format("小题%d 正确答案是<font color=\"#0592FF\">%s</font>", index, rightAnswerStr));
                        }
                        // 未作答时只显示正确答案
                        if (subTopic.getAnswerIndexArray() != null && subTopic.getUserAnswerIndexArray() != null && subTopic.getAnswerIndexArray().size() == subTopic.getUserAnswerIndexArray().size() && StudyUtils.toBitMask(subTopic.getAnswerIndexArray()) == StudyUtils.toBitMask(subTopic.getUserAnswerIndexArray())) {
                            htmlStr.append("，回答正确。");
                        } else if (subTopic.getUserAnswerIndexArray() != null && subTopic.getUserAnswerIndexArray().size() != 0) {
                            htmlStr.append(String.format("，您的答案是<font color=\"#ff673e\">%s</font>，回答错误。", subTopic.getUserAnswerModel() != null ? subTopic.getUserAnswerModel().getText() : ""));
                        }
                        index++;
                    }
                }

                String str;
                // An empty builder means no sub-topics were iterated or the category matched
                // neither branch; the placeholder text is used then.
                if (!TextUtils.isEmpty(htmlStr)) {
                    str = htmlStr.toString();
                } else {
                    str = defaultStr;
                }
                rightAnswerView.setHtmlText(str);
                rightAnswerView.setVisibility(VISIBLE);
            }else {
                rightAnswerView.setHtmlText("老师暂未公布答案");
            }
        }else{
            rightAnswerView.setVisibility(GONE);
            answerLayout.setVisibility(GONE);
        }
    }

    /**
     * 选择题解析
     */
    private void fillChoiceAnalysis() {
        // Same REFERENCE rule as the other objective paths: hide both child views instead of
        // building text.
        if (StudyUtils.ActivityType.REFERENCE!=activityType) {
            if (CommonConfigHelper.getConfig(homeworkConfigs, "show_analysis")) {
                String htmlStr = "";
                String rightAnswerStr = "";

                // Uses the same bounds check as the multiple-choice path; the cached subTopicIndex
                // picks the option answer.
                if (subTopicIndex >= 0 && topic.getOptionAnswer() != null && topic.getOptionAnswer().size() > subTopicIndex) {
                    rightAnswerStr = topic.getOptionAnswer().get(subTopicIndex).getAnswer();
                }

                htmlStr = String.format("正确答案：" + rightAnswerStr);
                // A correct single-choice result also shows the user's answer when its text is
                // non-empty, then the correct verdict.
                if ("CORRECT".equals(topic.getResultType())){
                    if(subTopic!=null
                            &&subTopic.getUserAnswerModel()!=null&& !TextUtils.isEmpty(subTopic.getUserAnswerModel().getText())) {
                        htmlStr += String.format("，我的答案：" + subTopic.getUserAnswerModel().getText());
                    }
                    htmlStr += String.format("<font color=\"#dadce1\">%s</font>", "  |  ");
                    htmlStr += String.format("<font color=\"#00C365\">%s</font>", "回答正确");

                } else if ("WRONG".equals(topic.getResultType())) {
                    // As in the multiple-choice path, a wrong result without answer text appends
                    // no verdict.
                    if(subTopic!=null
                            &&subTopic.getUserAnswerModel()!=null&& !TextUtils.isEmpty(subTopic.getUserAnswerModel().getText())) {
                        htmlStr += String.format("，我的答案：" + subTopic.getUserAnswerModel().getText());
                        htmlStr += String.format("<font color=\"#dadce1\">%s</font>", "  |  ");
                        htmlStr += String.format("<font color=\"#f45454\">%s</font>", "回答错误");
                    }

                } else if ("HALFCORRECT".equals(topic.getResultType())) {
                    if(subTopic!=null
                            &&subTopic.getUserAnswerModel()!=null) {
                        htmlStr += String.format("，我的答案：" + subTopic.getUserAnswerModel().getText());
                        htmlStr += String.format("<font color=\"#dadce1\">%s</font>", "  |  ");
                        htmlStr += String.format("<font color=\"#ff673e\">%s</font>", "回答半对");
                    }

                } else if ("UNKNOWN".equals(topic.getResultType())) {
                    htmlStr += "，我的答案：";
                    htmlStr += String.format("<font color=\"#dadce1\">%s</font>", "未作答");
                    htmlStr += String.format("<font color=\"#dadce1\">%s</font>", "  |  ");
                    htmlStr += String.format("<font color=\"#f45454\">%s</font>", "回答错误");

                }


                // The built HTML replaces any earlier text, and the view is made visible.
                rightAnswerView.setHtmlText(htmlStr);
                rightAnswerView.setVisibility(VISIBLE);
            } else {
                rightAnswerView.setHtmlText("老师暂未公布答案");
            }
        }else{
            rightAnswerView.setVisibility(GONE);
            answerLayout.setVisibility(GONE);
        }
    }

    /**
     * 主观题解析
     */
    private void fillSubjectiveAnswer() {
        // Subjective answers ignore the activity type and need the config flag, a sub-topic and a
        // non-empty answer string together.
        if(CommonConfigHelper.getConfig(homeworkConfigs, "show_analysis") && subTopic != null &&
                !TextUtils.isEmpty(subTopic.getAnswer())){

            // The sub-topic's answer is passed through as HTML without any correct or wrong
            // verdict.
            rightAnswerView.setHtmlText(subTopic.getAnswer());
        } else {
            // Any failed condition, including a missing sub-topic, shows the placeholder.
            rightAnswerView.setHtmlText("老师暂未公布答案");
        }

    }
}
