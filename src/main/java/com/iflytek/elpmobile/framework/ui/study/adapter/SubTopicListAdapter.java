/*
 * Shows each sub-question of a CommonTopic as a numbered description with a column of
 * OptionItemView choices, and writes the user's answers back into the topic when options are
 * tapped. bindSubTopic rebuilds a row's options and tags each one with the row's TopicViewHolder.
 * onClick debounces taps, chooses single or multiple answering from the section category and
 * updates the sub-topic's answer fields. refreshOptionStates then restyles the tapped row's
 * options in place. getView must store the row position in the holder before binding, because the
 * click path reads the position from there.
 */
package com.iflytek.elpmobile.framework.ui.study.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.model.OptionInfo;
import com.iflytek.elpmobile.framework.ui.study.common.CommonConfigHelper;
import com.iflytek.elpmobile.framework.ui.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.framework.ui.study.model.CommonSubTopic;
import com.iflytek.elpmobile.framework.ui.study.model.CommonTopic;
import com.iflytek.elpmobile.framework.ui.study.view.FontModeHtmlTextView;
import com.iflytek.elpmobile.framework.ui.study.view.OptionItemView;
import com.iflytek.elpmobile.framework.utils.StudyUtils;
import com.iflytek.elpmobile.framework.utils.StudyUtils.ActivityType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SubTopicListAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;

    /**
     * Shared model: read when binding and changed on every accepted tap, including its submit-done
     * flag.
     */
    private CommonTopic topic;

    private HashMap<String, CommonHomeworkConfig> configs;

    /**
     * Static, so the same 200 ms gap applies to every instance, while lastClickTime is kept per
     * instance.
     */
    private static int clickIntervalMillis = 200;

    private long lastClickTime;

    private ActivityType activityType;

    private boolean editable;

    private LayoutInflater inflater;

    /**
     * position is rewritten on every getView, so a recycled row and its option tags point at the
     * current sub-topic.
     */
    class TopicViewHolder {
        FontModeHtmlTextView descView;

        LinearLayout optionsContainer;

        int position;
    }

    public SubTopicListAdapter(Context context, ActivityType activityType,
                               HashMap<String, CommonHomeworkConfig> configs, CommonTopic topic, boolean editable) {
        this.context = context;
        this.topic = topic;
        this.configs = configs;
        this.activityType = activityType;
        this.editable = editable;
        this.inflater = LayoutInflater.from(this.context);
    }

    /**
     * Returns 0 for an option that is not highlighted. When editable, 1 marks the user's current
     * choice. When not editable and show_analysis is on, 1 marks a correct option and 2 marks a
     * wrong user choice, though 2 is never given for REFERENCE. When show_analysis is off, 3 marks
     * any user choice. Example: answers [0,2] and user choices [1,2] with analysis shown give
     * option 2 → 1, option 1 → 2 and option 0 → 0.
     */
    private int getMultiOptionState(int position, int optionIndex) {
        List<Integer> userAnswerIndexArray = topic.getSubTopics().get(position)
                .getUserAnswerIndexArray();
        List<Integer> answerIndexArray = topic.getSubTopics().get(position)
                .getAnswerIndexArray();

        if (editable) {
            if (userAnswerIndexArray.contains(optionIndex)) {
                return 1;
            } else {
                return 0;
            }
        } else {
            if (CommonConfigHelper.getConfig(configs, "show_analysis")) { // 显示解析
                if (answerIndexArray.contains(optionIndex)) { // 标准答案
                    return 1;
                } else if (activityType != ActivityType.REFERENCE && userAnswerIndexArray.contains(optionIndex)) { // 用户答案
                    return 2;
                } else {
                    return 0;
                }

            } else {
                if (userAnswerIndexArray.contains(optionIndex)) {
                    return 3;
                } else {
                    return 0;
                }
            }
        }
    }

    /**
     * Uses the same codes as the multiple-answer version but compares single indices. A user index
     * of -1, left when a tap clears the choice, matches no option that has a non-negative index.
     */
    private int getSingleOptionState(int position, int optionIndex) {
        if (editable) {
            if (topic.getSubTopics().get(position).getUserAnswerIndex() == optionIndex) {
                return 1;
            } else {
                return 0;
            }
        } else {
            if (CommonConfigHelper.getConfig(configs, "show_analysis")) { // 显示解析
                if (topic.getSubTopics().get(position).getAnswerIndex() == optionIndex) { // 标准答案
                    return 1;
                } else if (activityType != ActivityType.REFERENCE && topic.getSubTopics().get(position).getUserAnswerIndex() == optionIndex) { // 用户答案
                    return 2;
                }

                return 0;
            } else {
                if (topic.getSubTopics().get(position).getUserAnswerIndex() == optionIndex) { // 用户答案
                    return 3;
                }

                return 0;
            }
        }
    }

    private void bindSubTopic(int position, TopicViewHolder viewHolder) {
        CommonSubTopic mSubTopic = topic.getSubTopics().get(position);
        // Numbering starts at one, so position 0 shows "(1) " before its description.
        viewHolder.descView.setHtmlText("(" + (position + 1) + ") "
                + mSubTopic.getDesc());

        // Options are rebuilt from scratch on each bind because a recycled row still holds the old
        // option views.
        viewHolder.optionsContainer.removeAllViews();
        if (mSubTopic.getOptions() != null && mSubTopic.getOptions().size() > 0) {
            ArrayList<OptionInfo> options = mSubTopic.getOptions();
            for (int index = 0; index < options.size(); index++) {
                OptionItemView optionItem = new OptionItemView(context);

                // When isZeroType holds for the section category, single-answer states are used;
                // any other category uses multiple-answer states.
                if (StudyUtils.isZeroType(topic.getSection().getCategoryCode())) {
                    optionItem.bind(options.get(index), getSingleOptionState(position, options.get(index).getIndex()));
                } else {
                    optionItem.bind(options.get(index), getMultiOptionState(position, options.get(index).getIndex()));
                }

                // No listener is attached once the topic is submitted, so taps on its options
                // never reach onClick.
                if (!topic.isSubmit()) {
                    optionItem.setOnClickListener(this);
                }

                // The holder tag is how a tapped option finds its row position and its sibling
                // options.
                optionItem.setTag(viewHolder);
                viewHolder.optionsContainer.addView(optionItem);
            }
        }
    }

    private void toggleMultiAnswer(View currentView, int index) {
        TopicViewHolder viewHolder = (TopicViewHolder) currentView.getTag();
        int position = viewHolder.position;

        List<Integer> userAnswerIndexArray = topic.getSubTopics().get(position)
                .getUserAnswerIndexArray();
        // Removing a choice sets submit-done to true only when no choice remains; adding a choice
        // always sets it to false.
        if (userAnswerIndexArray.contains(index)) {
            // Boxing the index makes List.remove(Object) remove that value; remove(int) would
            // instead drop the element at that position.
            userAnswerIndexArray.remove(Integer.valueOf(index));
            topic.getSubTopics().get(position)
                    .setUserAnswerIndexArray(userAnswerIndexArray);
            // 是否已经做答了题目
            topic.setSubmitDone(userAnswerIndexArray.size() == 0);
        } else {
            userAnswerIndexArray.add(Integer.valueOf(index));
            topic.getSubTopics().get(position)
                    .setUserAnswerIndexArray(userAnswerIndexArray);
            // 是否已经做答了题目
            topic.setSubmitDone(false);
        }

        // Restyles only the tapped row's options instead of calling notifyDataSetChanged, so no
        // option views are recreated.
        refreshOptionStates(currentView);
    }

    private void refreshOptionStates(View currentView) {
        TopicViewHolder viewHolder = (TopicViewHolder) currentView.getTag();
        int count = viewHolder.optionsContainer.getChildCount();
        OptionItemView optionItem;
        for (int index = 0; index < count; index++) {
            optionItem = (OptionItemView) viewHolder.optionsContainer.getChildAt(index);
            // Each option's state is recomputed from its own index, so in single mode choosing a
            // new option also unmarks the one chosen before.
            if (StudyUtils.isZeroType(topic.getSection().getCategoryCode())) {
                optionItem.setSelectedStatus(getSingleOptionState(viewHolder.position, optionItem.getIndex()));
            } else {
                optionItem.setSelectedStatus(getMultiOptionState(viewHolder.position, optionItem.getIndex()));
            }
        }
    }

    private void toggleSingleAnswer(View currentView, int index) {
        TopicViewHolder viewHolder = (TopicViewHolder) currentView.getTag();
        int position = viewHolder.position;
        // Tapping the current choice clears it to -1 and sets submit-done to true; tapping any
        // other option replaces the choice and sets it to false.
        if (topic.getSubTopics().get(position).getUserAnswerIndex() == index) {
            topic.getSubTopics().get(position)
                    .setUserAnswerIndex(-1);
            // 是否已经做答了题目
            topic.setSubmitDone(true);
        } else {
            topic.getSubTopics().get(position).setUserAnswerIndex(index);
            // 是否已经做答了题目
            topic.setSubmitDone(false);
        }

        refreshOptionStates(currentView);
    }

    @Override
    public CommonSubTopic getItem(int position) {
        return topic.getSubTopics().get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, whatever its position.
        return 0;
    }

    @Override
    public int getCount() {
        // Zero rows when either the topic or its sub-topic list is null.
        return (topic != null && topic.getSubTopics() != null) ? topic.getSubTopics().size() : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TopicViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new TopicViewHolder();
            convertView = inflater.inflate(R.layout.assignment_qt_view_item, null);
            viewHolder.descView = (FontModeHtmlTextView) convertView.findViewById(R.id.txt_desc);
            viewHolder.optionsContainer = (LinearLayout) convertView.findViewById(R.id.layout_options);
            viewHolder.position = position;
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (TopicViewHolder) convertView.getTag();
            viewHolder.position = position;
        }
        bindSubTopic(position, viewHolder);

        // Measures the row with no size limits right after binding, so its measured size already
        // includes the rebuilt options when getView returns.
        convertView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // In read-only mode every tap is ignored, separately from the submitted check in
        // bindSubTopic.
        if (!editable) { // 非编辑状态不响应点击
            return;
        }

        if (v instanceof OptionItemView) {
            long now = System.currentTimeMillis();
            // The gap must be strictly greater than 200 ms. With taps at 1000, 1150 and 1201 ms,
            // the first is accepted, the second ignored and the third accepted; a tap exactly 200
            // ms after an accepted one is also ignored.
            if (now - lastClickTime > clickIntervalMillis) {
                lastClickTime = now;
                OptionItemView mOptionView = (OptionItemView) v;

                if (StudyUtils.isZeroType(topic.getSection().getCategoryCode())) {
                    toggleSingleAnswer(v, mOptionView.getIndex());
                } else {
                    toggleMultiAnswer(v, mOptionView.getIndex());
                }
            }
        }
    }
}
