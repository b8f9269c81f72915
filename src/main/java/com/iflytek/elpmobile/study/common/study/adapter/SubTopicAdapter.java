/*
 * Shows each sub-question of one CommonTopic as a list row: a numbered HTML description above a
 * column of OptionItemView children, and records the user's answer when an option is tapped.
 * getView reuses a ViewHolder2 per row, and bindSubTopic rebuilds that row's options. Each
 * option's display status comes from getSingleOptionStatus when the section category passes
 * StudyUtils.isCategory00, and from getMultiOptionStatus otherwise. A tap passes through onClick's
 * 200 ms debounce to selectSingleAnswer or toggleMultiAnswer. These write the answer back into the
 * sub-topic and update the topic's submit-done flag, and refreshOptionStates then restyles the
 * row's existing options in place.
 */
package com.iflytek.elpmobile.study.common.study.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.model.OptionInfo;
import com.iflytek.elpmobile.framework.ui.study.view.FontModeHtmlTextView;
import com.iflytek.elpmobile.framework.utils.CollectionUtils2;
import com.iflytek.elpmobile.study.common.study.common.CommonConfigHelper;
import com.iflytek.elpmobile.study.common.study.common.ConfigConstant;
import com.iflytek.elpmobile.study.common.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.study.common.study.model.CommonSubTopic;
import com.iflytek.elpmobile.study.common.study.model.CommonTopic;
import com.iflytek.elpmobile.study.common.study.utils.StudyUtils;
import com.iflytek.elpmobile.study.common.study.view.OptionItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SubTopicAdapter extends BaseAdapter implements View.OnClickListener {
    private Context context;
    private CommonTopic topic;
    private StudyUtils.ActivityType activityType;
    private HashMap<String, CommonHomeworkConfig> configMap;
    /**
     * Decides both whether onClick does anything and which status scheme the two status methods
     * use.
     */
    private boolean interactive;
    private LayoutInflater inflater;
    // 点击时间限制，防快速点击
    private static int minClickInterval = 200; // 200毫秒
    /**
     * Starts at 0, so the first tap always passes the interval check.
     */
    private long lastClickTime;

    public SubTopicAdapter(Context context, StudyUtils.ActivityType activityType,
                           HashMap<String, CommonHomeworkConfig> configMap, CommonTopic topic,
                           boolean interactive) {
        this.context = context;
        this.topic = topic;
        this.configMap = configMap;
        this.activityType = activityType;
        this.interactive = interactive;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null topic or null sub-topic list gives an empty list; getItem has no such check, so
        // it is only valid for positions below getCount().
        if (topic != null && topic.getSubTopics() != null) {
            return topic.getSubTopics().size();
        } else {
            return 0;
        }
    }

    @Override
    public CommonSubTopic getItem(int position) {
        return topic.getSubTopics().get(position);
    }

    /**
     * Returns 0 for unselected, 1 for a correct answer or, while interactive, the user's pick, 2
     * for a wrong user pick, and 3 for the user's pick when analysis is hidden. Example with
     * answer [0,2], user [1,2], not interactive, analysis shown: index 0→1, 1→2, 2→1, 3→0; with
     * activity type REFERENCE, index 1 gives 0 instead.
     */
    private int getMultiOptionStatus(int position, int index) {
        List<Integer> userAnswer = topic.getSubTopics().get(position)
                .getUserAnswerIndexArray();
        List<Integer> answer = topic.getSubTopics().get(position)
                .getAnswerIndexArray();
        if (!interactive) {
            // 非交互状态
            if (CommonConfigHelper.getConfig(configMap, ConfigConstant.SHOW_ANALYSIS)) {
                // 显示解析
                if (answer.contains(index)) {
                    // 正确答案
                    return 1;
                } else if ((activityType != StudyUtils.ActivityType.REFERENCE)
                        && userAnswer.contains(index)) {
                    // 错误答案
                    return 2;
                } else {
                    // 非选择项
                    return 0;
                }
            } else {
                // 3 marks the user's own choice without revealing whether it is correct.
                if (userAnswer.contains(index)) {
                    return 3;
                } else {
                    // 非选择项
                    return 0;
                }
            }
        } else {
            // 交互中
            if (userAnswer.contains(index)) {
                // 选择项
                return 1;
            } else {
                // 非选择项
                return 0;
            }
        }
    }

    /**
     * Same codes as getMultiOptionStatus, but compares single int indices. An answer cleared by
     * selectSingleAnswer is stored as -1.
     */
    private int getSingleOptionStatus(int position, int index) {
        if (!interactive) {
            // 非交互状态
            if (CommonConfigHelper.getConfig(configMap, ConfigConstant.SHOW_ANALYSIS)) {
                // 显示解析
                if (topic.getSubTopics().get(position).getAnswerIndex() == index) {
                    // 正确答案
                    return 1;
                } else if ((activityType != StudyUtils.ActivityType.REFERENCE)
                        && topic.getSubTopics().get(position).getUserAnswerIndex() == index) {
                    // 错误答案
                    return 2;
                } else {
                    // 非选择项
                    return 0;
                }
            } else {
                if (topic.getSubTopics().get(position).getUserAnswerIndex() == index) {
                    return 3;
                } else {
                    // 非选择项
                    return 0;
                }
            }
        } else {
            // 交互中
            if (topic.getSubTopics().get(position).getUserAnswerIndex() == index) {
                // 选择项
                return 1;
            } else {
                // 非选择项
                return 0;
            }
        }
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder2 viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder2();
            convertView = inflater.inflate(R.layout.assignment_qt_view_item, null);
            viewHolder.descView = (FontModeHtmlTextView) convertView
                    .findViewById(R.id.txt_desc);
            viewHolder.optionsLayout = (LinearLayout) convertView
                    .findViewById(R.id.layout_options);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder2) convertView.getTag();
        }
        // Must be set on every bind, because a recycled row's holder still holds its old position
        // and the click handlers read it to find the sub-topic.
        viewHolder.position = position;
        bindSubTopic(position, viewHolder);
        // Measures the row with no size limits right after binding, so its measured size includes
        // the options just added.
        convertView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return convertView;
    }

    private void bindSubTopic(int position, ViewHolder2 viewHolder) {
        CommonSubTopic subTopic = topic.getSubTopics().get(position);
        // Numbering is 1-based: position 0 shows "(1) ".
        viewHolder.descView.setHtmlText("(" + (position + 1) + ") " + subTopic.getDesc());
        if (subTopic.getOptions() != null && subTopic.getOptions().size() > 0) {
            ArrayList<OptionInfo> options = subTopic.getOptions();
            // A recycled row still holds the previous sub-topic's options, so they are cleared
            // before new ones are added.
            viewHolder.optionsLayout.removeAllViews();
            for (int j = 0; j < options.size(); j++) {
                OptionItemView itemView = new OptionItemView(context);
                if (StudyUtils.isCategory00(topic.getSection().getCategoryCode())) {
                    itemView.bindOption(options.get(j), getSingleOptionStatus(position,
                            options.get(j).getIndex()));
                } else {
                    itemView.bindOption(options.get(j), getMultiOptionStatus(position,
                            options.get(j).getIndex()));
                }
                // Taps are only wired while the topic is unsubmitted; onClick also checks
                // interactive.
                if (!topic.isSubmit()) {
                    itemView.setOnClickListener(this);
                }
                // The row's holder on each option is how the click handlers find both the row
                // position and the options layout to refresh.
                itemView.setTag(viewHolder);
                viewHolder.optionsLayout.addView(itemView);
            }
        }
    }

    class ViewHolder2 {
        FontModeHtmlTextView descView;
        LinearLayout optionsLayout;
        int position;
    }

    @Override
    public void onClick(View v) {
        if (!interactive) {
            return;
        }
        if (v instanceof OptionItemView) {
            long currentTime = System.currentTimeMillis();
            // Strictly greater: with the last tap at 1000 ms, a tap at 1200 is ignored and one at
            // 1201 is accepted.
            if ((currentTime - lastClickTime) > minClickInterval) {
                lastClickTime = currentTime;
                OptionItemView itemView = (OptionItemView) v;
                if (StudyUtils.isCategory00(topic.getSection().getCategoryCode())) {
                    selectSingleAnswer(v, itemView.getIndex());
                } else {
                    toggleMultiAnswer(v, itemView.getIndex());
                }
            }
        }
    }

    /**
     * Edits the list returned by getUserAnswerIndexArray in place, then passes it back through the
     * setter along with the SUPPORT_PARSE_BUTTON_CHANGE_ON_PRACTICE flag.
     */
    private void toggleMultiAnswer(View view, Integer index) {
        int position = ((ViewHolder2) view.getTag()).position;
        List<Integer> userAnswer = topic.getSubTopics().get(position)
                .getUserAnswerIndexArray();
        if (topic.isCanAnswer()) {
            if (userAnswer.contains(index)) {
                // index is an Integer, so this is remove(Object) and drops the value; an int would
                // remove by position instead.
                userAnswer.remove(index);
                topic.getSubTopics().get(position)
                        .setUserAnswerIndexArray(userAnswer,
                                CommonConfigHelper.getConfig(configMap, ConfigConstant.SUPPORT_PARSE_BUTTON_CHANGE_ON_PRACTICE));
                // Submit-done becomes true only when this removal leaves the answer empty.
                topic.setSubmitDone(userAnswer.size() == 0);
            } else {
                userAnswer.add(index);
                topic.getSubTopics().get(position)
                        .setUserAnswerIndexArray(userAnswer,
                                CommonConfigHelper.getConfig(configMap, ConfigConstant.SUPPORT_PARSE_BUTTON_CHANGE_ON_PRACTICE));
                topic.setSubmitDone(false);
            }
            refreshOptionStates(view);
        } else {
            // When answering is locked, a toast appears only if the tapped option is already among
            // the user's answers.
            if (!CollectionUtils2.isEmpty(userAnswer)
                    && userAnswer.contains(index)) {
                ToastUtils.showToast(context, "查看了解析后，不可变更答案哦~", 1);
            }
        }
    }

    /**
     * Updates each existing child's status rather than rebuilding the row. Every child is an
     * OptionItemView because bindSubTopic adds nothing else.
     */
    private void refreshOptionStates(View view) {
        ViewHolder2 holder = (ViewHolder2) view.getTag();
        int childCount = holder.optionsLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            OptionItemView childItem = (OptionItemView) holder.optionsLayout
                    .getChildAt(i);
            if (StudyUtils.isCategory00(topic.getSection().getCategoryCode())) {
                childItem.setSelectedStatus(getSingleOptionStatus(holder.position,
                        childItem.getIndex()));
            } else {
                childItem.setSelectedStatus(getMultiOptionStatus(holder.position,
                        childItem.getIndex()));
            }
        }
    }

    /**
     * Tapping the selected option clears the answer to -1 and sets submit-done to true. Tapping
     * another option selects it and sets submit-done to false.
     */
    private void selectSingleAnswer(View view, int index) {
        int position = ((ViewHolder2) view.getTag()).position;
        int userAnswer = topic.getSubTopics().get(position)
                .getUserAnswerIndex();
        if (topic.isCanAnswer()) {
            if (userAnswer == index) {
                topic.getSubTopics().get(position)
                        .setUserAnswerIndex(-1,
                                CommonConfigHelper.getConfig(configMap, ConfigConstant.SUPPORT_PARSE_BUTTON_CHANGE_ON_PRACTICE));
                topic.setSubmitDone(true);
            } else {
                topic.getSubTopics().get(position).setUserAnswerIndex(
                        index,
                        CommonConfigHelper.getConfig(configMap, ConfigConstant.SUPPORT_PARSE_BUTTON_CHANGE_ON_PRACTICE));
                topic.setSubmitDone(false);
            }
            refreshOptionStates(view);
        } else {
            // When locked, a toast appears only for a tap on an option other than the current
            // answer.
            if (userAnswer != index) {
                ToastUtils.showToast(context, "查看了解析后，不可变更答案哦~", 1);
            }
        }

    }
}
