/*
 * Shows a grid answer sheet with one numbered button per topic, styled by answer or result state,
 * and reports whether every topic counts as answered. setData stores the topics, activity type and
 * config map that both the adapter and the answered check read. The first call to setData creates
 * and attaches the adapter; later calls only refresh it. For each cell, the adapter's getView
 * fills the shared holder and then calls bindItemView. bindItemView chooses plain
 * answered/unanswered styling or result styling from the activity type and config flags. Grid
 * clicks are forwarded to the listener given to setOnItemClickListener.
 */
package com.iflytek.elpmobile.framework.ui.study.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.ui.study.common.CommonConfigHelper;
import com.iflytek.elpmobile.framework.ui.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.framework.ui.study.model.CommonSubTopic;
import com.iflytek.elpmobile.framework.ui.study.model.CommonTopic;
import com.iflytek.elpmobile.framework.utils.StudyUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class CommonAnswerSheetView extends LinearLayout implements AdapterView.OnItemClickListener {

    private Context context;
    private GridView gridView;
    private ArrayList<CommonTopic> topics;
    private HashMap<String, CommonHomeworkConfig> configMap;
    private StudyUtils.ActivityType activityType;
    private AnswerSheetAdapter adapter;
    /**
     * Outside listener that receives grid item clicks; while it is null, clicks do nothing.
     */
    private AdapterView.OnItemClickListener itemClickListener;

    public CommonAnswerSheetView(Context context) {
        super(context);
        // Both constructors inflate the layout and hook the grid here, so the grid exists before
        // setData is called.
        initView();
    }

    private void initView() {
        context = getContext();
        LayoutInflater.from(getContext()).inflate(R.layout.answer_sheet_view, this);
        gridView = (GridView) findViewById(R.id.sheet_gridview);
        gridView.setOnItemClickListener(this);
    }

    /**
     * 是否均已作答完成,  OUTPUT
     */
    public boolean isAllAnswered() {
        if (topics != null) {
            for (CommonTopic topic : topics) {
                if (isUnanswered(topic)) {
                    return false;
                }
            }
        }
        // A null or empty topic list counts as all answered.
        return true;
    }

    /**
     * With commit required, an unsubmitted topic counts as unanswered. If subjective topics are
     * supported this applies to every type; otherwise only to zero and choice types. Without
     * commit, a topic with no user answer counts as unanswered.
     */
    private boolean isUnanswered(CommonTopic topic) {
        if (CommonConfigHelper.getConfig(configMap, "need_commit_answer")) {
            if (topic.isSubmit()) {
                return false;
            }
            if (CommonConfigHelper.getConfig(configMap, "support_subjective_topic")) {
                return true;
            }
            // This reads the topic's section, so the section must be non-null when commit is
            // required, the topic is unsubmitted and subjective topics are off.
            return StudyUtils.isZeroType(topic.getSection().getCategoryCode())
                    || StudyUtils.isChoiceType(topic.getSection().getCategoryCode());
        }
        return !StudyUtils.hasUserAnswer(topic);
    }

    /**
     * args 数据源  INPUT
     */
    public void setData(ArrayList<CommonTopic> mTopics, StudyUtils.ActivityType type,
                        HashMap<String, CommonHomeworkConfig> configs) {
        // The list is stored by reference; after changing it, call setData again so the grid
        // refreshes through notifyDataSetChanged.
        topics = mTopics;
        configMap = configs;
        activityType = type;
        if (adapter == null) {
            adapter = new AnswerSheetAdapter();
            gridView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(parent, view, position, id);
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    private class AnswerSheetAdapter extends BaseAdapter {
        /**
         * One holder field is shared across all cells; getView sets it just before bindItemView,
         * so the styling methods are only valid inside getView.
         */
        AnswerItemHolder holder;

        @Override
        public int getCount() {
            return topics == null ? 0 : topics.size();
        }

        @Override
        public CommonTopic getItem(int position) {
            return topics.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                holder = new AnswerItemHolder();
                convertView = View.inflate(context, R.layout.answer_sheet_item, null);
                holder.button = (Button) convertView.findViewById(R.id.btn_answer);
                convertView.setTag(holder);
            } else {
                holder = (AnswerItemHolder) convertView.getTag();
            }

            bindItemView(position);

            return convertView;
        }

        private void applyStatusStyle(CommonTopic topic, CommonSubTopic sT) {
            int drawbleSource = 0;
            String textColor = "#ffffff";
            // An unsubmitted topic shows checked or normal by whether the sub-topic's user answer
            // index is above -1, with dark text. A submitted topic shows white text and an icon
            // chosen by its result type.
            if (!topic.isSubmit()) {
                if (sT.getUserAnswerIndex() > -1) {
                    drawbleSource = R.drawable.icon_assignment_option_checked;
                } else {
                    drawbleSource = R.drawable.icon_assignment_option_normal;
                }
                textColor = "#262729";
            } else {
                // An empty result type, or the literal string "null", falls to the unknown icon.
                if (!TextUtils.isEmpty(topic.getResultType()) && !topic.getResultType().equals("null")) {
                    if (topic.getResultType().equals("CORRECT")) {
                        drawbleSource = R.drawable.icon_assignment_option_right;
                    } else if (topic.getResultType().equals("WRONG")) {
                        // A hand-up icon replaces the wrong or half-right icon only when
                        // can_hands_up is on and the sub-topic is flagged as hand-up.
                        if (CommonConfigHelper.getConfig(configMap, "can_hands_up") && sT.isIsHandup()) {
                            drawbleSource = R.drawable.icon_assignment_option_hand;
                        } else
                            drawbleSource = R.drawable.icon_assignment_option_wrong;
                    } else if (topic.getResultType().equals("HALFCORRECT")) {
                        if (CommonConfigHelper.getConfig(configMap, "can_hands_up") && sT.isIsHandup()) {
                            drawbleSource = R.drawable.icon_assignment_optionhalfright_hand;
                        } else {
                            drawbleSource = R.drawable.option_btn_halfright_checked;
                        }
                    } else if (topic.getResultType().equals("UNKNOWN")) {
                        drawbleSource = R.drawable.option_btn_single_unknown;
                    } else {
                        drawbleSource = R.drawable.option_btn_single_unknown;
                    }
                } else {
                    drawbleSource = R.drawable.option_btn_single_unknown;
                }
            }
            holder.button.setBackgroundResource(drawbleSource);
            holder.button.setTextColor(Color.parseColor(textColor));
        }

        private void bindItemView(int position) {
            CommonTopic currentTopic = this.getItem(position);
            // Only the topic's current sub-topic is styled, so subTopicIndex must be within its
            // sub-topic list.
            CommonSubTopic subTopic = currentTopic.getSubTopics().get(currentTopic.getSubTopicIndex());
            // In study mode, result styling is used only when answers must be committed; otherwise
            // the cell just shows whether any answer exists. In other modes, results show only
            // with show_analysis, and otherwise every cell shows the unknown icon.
            if (activityType == StudyUtils.ActivityType.STUDY) {
                if (CommonConfigHelper.getConfig(configMap, "need_commit_answer")) {
                    applyStatusStyle(currentTopic, subTopic);
                } else {
                    int drawableSource = 0;
                    if (StudyUtils.hasUserAnswer(currentTopic)) {
                        drawableSource = R.drawable.icon_assignment_option_checked;
                    } else {
                        drawableSource = R.drawable.icon_assignment_option_normal;
                    }
                    holder.button.setBackgroundResource(drawableSource);
                    holder.button.setTextColor(Color.parseColor("#262729"));
                }
            } else {
                boolean showAnswer = CommonConfigHelper.getConfig(configMap, "show_analysis");
                if (showAnswer) {
                    applyStatusStyle(currentTopic, subTopic);
                } else {
                    holder.button.setBackgroundResource(R.drawable.option_btn_single_unknown);
                    holder.button.setTextColor(Color.parseColor("#ffffff"));
                }
            }
            // Labels are 1-based: position 0 shows "1".
            holder.button.setText((position + 1) + "");
        }
    }

    /**
     * This constructor is used when the view is inflated from layout XML.
     */
    public CommonAnswerSheetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private class AnswerItemHolder {
        Button button;
    }
}
