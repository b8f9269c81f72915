/*
 * Abstract base view that lays out one topic: a topic-number line, a result line and a slot group
 * filled by SlotViewManager, with subclasses supplying the content through setupContent, bindData
 * and onItemSelected. The constructor stores its arguments, inflates the shared layout and loads
 * the slots. It then shows the number, calls setupContent, fills the result line and finally calls
 * bindData. Because setupContent and bindData run from this constructor, a subclass's own fields
 * are not yet initialized when they are called.
 */
package com.iflytek.elpmobile.study.common.study.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.utils.CollectionUtils2;
import com.iflytek.elpmobile.study.common.study.common.CommonConfigHelper;
import com.iflytek.elpmobile.study.common.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.study.common.study.model.CommonSubTopic;
import com.iflytek.elpmobile.study.common.study.model.CommonTopic;
import com.iflytek.elpmobile.study.common.study.utils.StudyUtils;
import com.iflytek.elpmobile.study.common.study.view.control.SlotFactory;
import com.iflytek.elpmobile.study.common.study.view.control.SlotViewGroup;
import com.iflytek.elpmobile.study.common.study.view.control.SlotViewManager;
import com.iflytek.elpmobile.study.common.study.view.stem.StemView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;

public abstract class BaseContentView extends LinearLayout {

    protected Context context;
    protected TextView topicIdView;
    protected TextView resultInfoView;

    protected LinearLayout rootView;

    protected SlotFactory controlListener;
    protected StemView.StemCallback stemCallback;
    protected CommonTopic topic;
    protected StudyUtils.ActivityType activityType;
    protected HashMap<String, CommonHomeworkConfig> homeworkConfigs;

    protected SlotViewGroup slotViewGroup;

    public BaseContentView(Context context, StudyUtils.ActivityType activityType, CommonTopic topic, HashMap<String, CommonHomeworkConfig> homeworkConfigs, StemView.StemCallback stemCallback, SlotFactory control) {
        super(context);
        // Fields are set before initViews because bindSlots reads topic, activityType,
        // homeworkConfigs, stemCallback and controlListener.
        this.context = context;
        this.topic = topic;
        this.homeworkConfigs = homeworkConfigs;
        this.activityType = activityType;
        this.stemCallback = stemCallback;
        this.controlListener = control;
        initViews();

        // Runs after initViews, which creates the text views these steps write to.
        showTopicNumber();
        setupContent();
        updateResultInfo();

        bindData();
    }

    protected abstract void setupContent();

    protected abstract void bindData();

    protected abstract void onItemSelected(int itemIndex);

    private void bindSlots() {
        SlotViewManager slotViewManager = new SlotViewManager(slotViewGroup, controlListener);
        slotViewManager.setup(activityType, topic, homeworkConfigs, stemCallback);
        slotViewManager.loadSlots();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflating with this view as root attaches the layout directly to it.
        View view = inflater.inflate(R.layout.assignment_common_base_view, this);

        topicIdView = (TextView) view.findViewById(R.id.txt_topic_id);
        resultInfoView = (TextView) view.findViewById(R.id.txt_result_info);
        rootView = (LinearLayout) view.findViewById(R.id.root_view);

        // Created before bindSlots, which hands it to the SlotViewManager.
        slotViewGroup = new SlotViewGroup(this.getContext());
        bindSlots();
    }

    private void showTopicNumber() {
        // Shown only when the topic has a number and the "show_topic_number" config is on;
        // otherwise the line takes no space.
        if (!TextUtils.isEmpty(topic.getTopicNum()) && CommonConfigHelper.getConfig(homeworkConfigs, "show_topic_number"))
        {
            topicIdView.setText("试题编号：" + topic.getTopicNum());
            topicIdView.setVisibility(View.VISIBLE);
        } else {
            topicIdView.setVisibility(View.GONE);
        }
    }

    private void updateResultInfo() {
        // The result line is visible only in PARSE mode with the "show_clazz_rightRate" config on,
        // and is hidden otherwise.
        if (StudyUtils.ActivityType.PARSE == activityType && CommonConfigHelper.getConfig(homeworkConfigs, "show_clazz_rightRate")) {
            if (StudyUtils.ActivityType.PARSE == activityType) {
                resultInfoView.setVisibility(View.VISIBLE);

                // Without "show_analysis" the line only says that the answer is not yet published.
                boolean showParse = CommonConfigHelper.getConfig(homeworkConfigs, "show_analysis");
                if (showParse) {
                    // Empty sub-topics, an out-of-range index or a null sub-topic leave the line
                    // visible with no text set here.
                    if (CollectionUtils2.isEmpty(topic.getSubTopics())) {
                        return;
                    }

                    if (topic.getSubTopicIndex() < 0 || topic.getSubTopicIndex() >= topic.getSubTopics().size()) {
                        return;
                    }

                    CommonSubTopic subTopic = topic.getSubTopics().get(topic.getSubTopicIndex());
                    if (subTopic == null) {
                        return;
                    }

                    if (StudyUtils.isCategory00(topic.getSection().getCategoryCode())
                            || StudyUtils.isChoiceCategory(topic.getSection().getCategoryCode())) {
                        // US symbols force '.' as the decimal separator so that parseDouble can
                        // read the formatted text. Example: a ratio of 0.8567 gives 85.67, which
                        // is formatted as "85.7" and shown as 85.7%. A ratio of 0 skips the
                        // formatting and shows 0.0%.
                        DecimalFormat decimalFormat = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US));
                        double temp = subTopic.getClazzCorrectRatio() * 100.0;
                        if (0.0 != temp) {
                            String p = decimalFormat.format(temp);
                            temp = Double.parseDouble(p);
                        }

                        resultInfoView.setText("班级正确率:" + temp + "%");
                    } else {
                        // Auto-graded picture answers need this config on and an instance id that
                        // is neither empty nor the text "null". Until a result is known the line
                        // says smart grading is used; after that it shows the mark score over the
                        // total score.
                        if (CommonConfigHelper.getConfig(homeworkConfigs, "picture_correct_auto") && !TextUtils.isEmpty(topic.getPigaiInstanceId()) && !"null".equals(topic.getPigaiInstanceId())) {
                            if (topic.getResultType().equals(StudyUtils.RESULT_UNKNOWN)) {
                                resultInfoView.setText("该题采用智能批改");
                            } else {
                                resultInfoView.setText("得分:" + subTopic.getMarkScore() + "/总分:" + subTopic.getScore());
                            }
                        } else {
                            // Other subjective answers show a not-yet-graded message while the
                            // result is RESULT_UNKNOWN, and the score otherwise.
                            if (topic.getResultType().equals(StudyUtils.RESULT_UNKNOWN)) {
                                resultInfoView.setText("该题老师尚未批改");
                            } else if (!StudyUtils.isChoiceCategory(topic.getSection().getCategoryCode())) {
                                resultInfoView.setText("得分:" + subTopic.getMarkScore() + "/总分:" + subTopic.getScore());
                            }
                        }
                    }
                } else {
                    resultInfoView.setText("该题老师尚未公布答案");
                }
            }
        } else {
            resultInfoView.setVisibility(View.GONE);
        }
    }
}
