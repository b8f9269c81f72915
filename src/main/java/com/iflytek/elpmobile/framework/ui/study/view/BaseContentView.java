/*
 * An abstract LinearLayout that shows one topic: it inflates a shared layout, labels the topic
 * number, lets a subclass build the question content, fills in a result line, then lets the
 * subclass wire events. All five steps run in a fixed order from the constructor. Because subclass
 * overrides are called from the superclass constructor, they run before the subclass's own field
 * initializers. initContent is expected to set questionContentView, which updateResultInfo then
 * inspects to choose among class accuracy, score, or status text.
 */
package com.iflytek.elpmobile.framework.ui.study.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.ui.study.common.CommonConfigHelper;
import com.iflytek.elpmobile.framework.ui.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.framework.ui.study.model.CommonSubTopic;
import com.iflytek.elpmobile.framework.ui.study.model.CommonTopic;
import com.iflytek.elpmobile.framework.utils.StudyUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;

public abstract class BaseContentView extends LinearLayout {

  protected Context context;
  protected CommonTopic topic;
  protected HashMap<String, CommonHomeworkConfig> configMap;
  protected StudyUtils.ActivityType activityType;
  protected BaseQuestionContentView.TopicCallback questionListener;

  protected TextView topicIdView;
  protected TextView resultInfoView;
  protected LinearLayout rootView;
  protected BaseQuestionContentView questionContentView;

  /**
   * The stored fields are assigned before any step runs, because the steps read topic, configMap
   * and activityType.
   */
  public BaseContentView(Context context, StudyUtils.ActivityType type, CommonTopic topic,
      HashMap<String, CommonHomeworkConfig> configMap, BaseQuestionContentView.TopicCallback listener) {
    super(context);

    this.context = context;
    this.topic = topic;
    this.configMap = configMap;
    this.activityType = type;
    this.questionListener = listener;

    // Must come first, since the later steps write to topicIdView and resultInfoView and would
    // otherwise hit null references.
    initViews();
    updateTopicNumber();
    // Runs before updateResultInfo, so questionContentView must be set here for the result line to
    // be filled.
    initContent();
    updateResultInfo();
    initEvents();
  }

  private void initViews() {
    // The two-argument inflate attaches the layout to this view, making the inflated children
    // children of this LinearLayout.
    LayoutInflater.from(getContext()).inflate(R.layout.assignment_common_base_view, this);
    topicIdView = (TextView) findViewById(R.id.txt_topic_id);
    resultInfoView = (TextView) findViewById(R.id.txt_result_info);
    rootView = (LinearLayout) findViewById(R.id.root_view);
  }

  private void updateTopicNumber() {
    // TextUtils.isEmpty treats null and "" alike, so either case hides the label.
    if (TextUtils.isEmpty(topic.getTopicNum())) {
      topicIdView.setVisibility(View.GONE);
    } else {
      topicIdView.setText("试题编号：" + topic.getTopicNum());
      topicIdView.setVisibility(View.VISIBLE);
    }
  }

  private void updateResultInfo() {
    // The line is shown only in PARSE mode with show_clazz_rightRate enabled; in every other
    // combination it is hidden.
    if (this.activityType == StudyUtils.ActivityType.PARSE && CommonConfigHelper
        .getConfig(configMap, "show_clazz_rightRate")) {
      if (this.activityType == StudyUtils.ActivityType.PARSE) {
        resultInfoView.setVisibility(View.VISIBLE);
        // If the subclass left questionContentView null, the line stays visible but keeps the
        // layout's default text.
        if (questionContentView != null) {
          if (CommonConfigHelper.getConfig(configMap, "show_analysis")) {
            String rationString = "";
            // Reads the currently selected subtopic, so getSubTopicIndex must be a valid index
            // into getSubTopics().
            CommonSubTopic commonSubTopic = topic.getSubTopics().get(topic.getSubTopicIndex());
            if (questionContentView instanceof ChoiceQuestionContentView
                || questionContentView instanceof MultiChoiceQuestionContentView) {
              // Locale.US symbols force '.' as the decimal mark, so the Double.parseDouble below
              // works even under comma-decimal locales.
              NumberFormat df = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US));//格式化小数，不足的补0
              // For example, 0.8567 becomes 85.67, is formatted as "85.7", and is shown as
              // "班级正确率:85.7%"; a ratio of exactly zero skips formatting and prints "0.0%".
              double ratio = commonSubTopic.getClazzCorrectRatio() * 100.0;
              double shoot = ratio;
              if (0.0 != ratio) {
                shoot = Double.parseDouble(df.format(ratio));
              }
              rationString = "班级正确率:" + shoot + "%";
              resultInfoView.setText(rationString);
            } else if (questionContentView instanceof CorrectionQuestionContentView) {
              // A result type of "UNKNOWN" means no score exists yet, so status text replaces the
              // score.
              if (topic.getResultType().equals("UNKNOWN")) {
                resultInfoView.setText("该题采用智能批改");
              } else {
                resultInfoView.setText(
                    "得分:" + commonSubTopic.getMarkScore() + "/" + "总分:" + commonSubTopic
                        .getScore());
              }
            } else {
              if (topic.getResultType().equals("UNKNOWN")) {
                resultInfoView.setText("该题老师尚未批改");
              } else if (!(questionContentView instanceof MultiTopicQuestionContentView)) {
                resultInfoView.setText(
                    "得分:" + commonSubTopic.getMarkScore() + "/" + "总分:" + commonSubTopic
                        .getScore());
              }
            }
          } else {
            // With show_analysis disabled, this status replaces any accuracy or score text.
            resultInfoView.setText("该题老师尚未公布答案");
          }
        }
      }
    } else {
      resultInfoView.setVisibility(View.GONE);
    }

  }

  /**
   * Subclasses react here to a new subtopic index; nothing in this class calls it.
   */
  protected abstract void onSubTopicChanged(int index);

  protected abstract void initContent();

  /**
   * Runs last in the constructor, after the result line is set, so handlers see fully built
   * content.
   */
  protected abstract void initEvents();
}
