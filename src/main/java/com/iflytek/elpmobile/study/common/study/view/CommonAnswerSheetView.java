/*
 * Shows an answer sheet: a grid with one numbered cell per topic entry, each styled by answer or
 * grading state, plus a flag that says whether the sheet may be submitted. setAnswerData stores
 * the topics, activity type and config map, numbers every entry and computes the flag through
 * updateTopicState, then creates or refreshes the private adapter. The adapter's getView binds
 * each cell. It calls updateTopicState again and picks a background and text colour from the
 * activity type and the config switches. Cell clicks are passed on to the listener set with
 * setOnItemClickListener.
 */
package com.iflytek.elpmobile.study.common.study.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.study.common.study.common.CommonConfigHelper;
import com.iflytek.elpmobile.study.common.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.study.common.study.model.CommonSubTopic;
import com.iflytek.elpmobile.study.common.study.model.CommonTopic;
import com.iflytek.elpmobile.study.common.study.utils.StudyUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class CommonAnswerSheetView extends LinearLayout implements AdapterView.OnItemClickListener {
    private GridView gridView;
    private ArrayList<CommonTopic> topics;
    private SheetAdapter adapter;

    private Context context;
    private AdapterView.OnItemClickListener itemClickListener;

    /**
     * setAnswerData sets this flag back to true and then checks every topic; bindItem may clear
     * it again when a cell is bound.
     */
    public boolean isSubmitEnabled() {
        return submitEnabled;
    }

    private boolean submitEnabled = true;

    public CommonAnswerSheetView(Context context) {
        super(context);
        initView();
    }

    public CommonAnswerSheetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        this.context = getContext();
        // Passing this as the root attaches the inflated layout as children of this LinearLayout,
        // so the layout must contain sheet_gridview for the next lookup to succeed.
        LayoutInflater.from(getContext()).inflate(R.layout.answer_sheet_view,
                this);
        gridView = (GridView) findViewById(R.id.sheet_gridview);
        gridView.setOnItemClickListener(this);
    }

    private HashMap<String, CommonHomeworkConfig> configMap;
    private StudyUtils.ActivityType activityType;

    /**
     * The list is kept by reference, not copied. Each topic's sort number is written back
     * into these objects. The first call creates and attaches the adapter; later calls only
     * refresh it.
     */
    public void setAnswerData(ArrayList<CommonTopic> topics, StudyUtils.ActivityType activityType,
                              HashMap<String, CommonHomeworkConfig> configMap) {
        submitEnabled = true;
        this.topics = topics;
        this.configMap = configMap;
        this.activityType = activityType;
        if (topics != null) {
            for (int i = 0; i < topics.size(); i++) {
                updateTopicState(i);
            }
        }
        if (adapter == null) {
            adapter = new SheetAdapter();
            gridView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Requires topics to be non-null and position to be in range. It only ever sets submitEnabled
     * to false, so the flag stays false until the next setAnswerData.
     */
    private void updateTopicState(int position) {
        CommonTopic topic = topics.get(position);

        // An entry with subTopicIndex above 0 continues the previous topic and reuses its
        // number; any other entry takes the previous number plus one. For subTopicIndex values
        // 0,0,1,2,0 the labels are 1,2,2,2,3. This reads the number stored on the previous
        // entry, so setAnswerData numbers every entry in order.
        if (topic.getSubTopicIndex() > 0 && position > 0)
            topic.setTopicSort(topics.get(position - 1).getTopicSort());
        else if (position > 0)
            topic.setTopicSort(topics.get(position - 1).getTopicSort() + 1);
        else
            topic.setTopicSort(1);

        // Any topic that still needs an answer disables submitting the sheet
        if (CommonConfigHelper.getConfig(configMap, "need_commit_answer")) {
            // When subjective topics are supported, any unsubmitted topic blocks submitting.
            // Otherwise only unsubmitted topics whose section category passes isCategory00 or
            // isChoiceCategory block it.
            if (CommonConfigHelper.getConfig(configMap, "support_subjective_topic")) {
                if (!topic.isSubmit()) {
                    submitEnabled = false;
                }

            } else if (!topic.isSubmit()
                    && (StudyUtils.isCategory00(topic.getSection().getCategoryCode()) || StudyUtils.isChoiceCategory(topic.getSection().getCategoryCode()))) {
                submitEnabled = false;
            }


            if (CommonConfigHelper.getConfig(configMap, "recommend_topic") && !topic.isSubmit()
                    && (StudyUtils.isCategory00(topic .getSection() .getCategoryCode()) || StudyUtils.isChoiceCategory(topic.getSection().getCategoryCode()))) {
                submitEnabled = false;
            }
        } else {
            if (!StudyUtils.isAnswered(topic)) {
                submitEnabled = false;
            }
        }
    }

    private class ItemHolder {
        TextView textView;
    }

    /**
     * The position is the index into the list given to setAnswerData, and the id is always 0 (see
     * getItemId), so the listener should use position.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(parent, view, position, id);
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    private class SheetAdapter extends BaseAdapter {
        /**
         * This holder is shared across calls. getView assigns it before calling bindItem, and
         * bindItem and applyStyle both read it, so they are only correct when reached from
         * getView.
         */
        private ItemHolder holder;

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
            // Every cell reports id 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                holder = new ItemHolder();
                convertView = View.inflate(context, R.layout.answer_sheet_item,
                        null);
                holder.textView = (TextView) convertView
                        .findViewById(R.id.btn_answer);
                convertView.setTag(holder);
            } else {
                holder = (ItemHolder) convertView.getTag();
            }
            bindItem(position);
            return convertView;
        }

        private void bindItem(int position) {
            CommonTopic topic = getItem(position);
            // Renumbering here reads the previous entry's stored sort, which setAnswerData has
            // already filled in. This call can also clear submitEnabled while the grid is being
            // drawn.
            updateTopicState(position);

            // Requires getSubTopics() to hold an element at subTopicIndex. Otherwise get throws.
            CommonSubTopic subTopic = topic.getSubTopics().get(topic.getSubTopicIndex());
            // In STUDY mode, need_commit_answer selects the full grading style. Without it, the
            // cell has only two states: answered (white text) or not (grey). In other modes,
            // show_analysis selects the grading style, and otherwise every cell is grey.
            if (activityType == StudyUtils.ActivityType.STUDY) {
                if (CommonConfigHelper.getConfig(configMap, "need_commit_answer")) {
                    applyStyle(topic, subTopic);
                } else {
                    boolean isAnswered = StudyUtils.isAnswered(topic);
                    int res;
                    String color;

                    if (isAnswered) {
                        res = R.drawable.paper_answer_right_bg;
                        color = "#ffffff";
                    } else {
                        res = R.drawable.paper_answer_no_bg;
                        color = "#777777";
                    }
                    holder.textView.setBackgroundResource(res);
                    holder.textView.setTextColor(Color.parseColor(color));
                }
            } else if (CommonConfigHelper.getConfig(configMap, "show_analysis")) {
                applyStyle(topic, subTopic);
            } else {
                int res;
                String color;
                res = R.drawable.paper_answer_no_bg;
                color = "#777777";
                holder.textView.setBackgroundResource(res);
                holder.textView.setTextColor(Color.parseColor(color));
            }

            String content;
            // Multi-topic entries show the sort and a 1-based sub-index: sort 2 with subTopicIndex
            // 1 gives "2-2". Other entries show the sort alone.
            if (topic.isIsMulityTopic()) {
                content = topic.getTopicSort() + "-" + (topic.getSubTopicIndex() + 1);
            } else {
                content = String.valueOf(topic.getTopicSort());
            }
            holder.textView.setText(content);
        }

        /**
         * An unsubmitted topic is highlighted once its sub-topic has any user answer index above
         * -1. A submitted topic is styled by its result type. An empty value, the literal text
         * "null", UNKNOWN or any unrecognised value is grey. WRONG and HALFCORRECT switch to hand
         * icons only when can_hands_up is on and the sub-topic is marked as hand-raised.
         * Comparisons are case-sensitive.
         */
        private void applyStyle(CommonTopic topic, CommonSubTopic subTopic) {

            int res;
            String color;
            if (!topic.isSubmit()) {
                if (subTopic.getUserAnswerIndex() > -1) {
                    res = R.drawable.paper_answer_right_bg;
                    color = "#ffffff";
                } else {
                    res = R.drawable.paper_answer_no_bg;
                    color = "#777777";
                }
            } else if (TextUtils.isEmpty(topic.getResultType()) || topic.getResultType().equals("null")) {
                res = R.drawable.paper_answer_no_bg;
                color = "#777777";
            } else if (topic.getResultType().equals("CORRECT")) {
                res = R.drawable.paper_answer_right_circle_bg;
                color = "#ffffff";
            } else if (topic.getResultType().equals("WRONG")) {
                if (CommonConfigHelper.getConfig(configMap, "can_hands_up") && subTopic.isIsHandup()) {
                    res = R.drawable.icon_assignment_option_hand;
                    color = "#ffffff";
                } else {
                    res = R.drawable.paper_answer_wrong_bg;
                    color = "#ffffff";
                }
            } else if (topic.getResultType().equals("HALFCORRECT")) {
                if (CommonConfigHelper.getConfig(configMap, "can_hands_up") && subTopic.isIsHandup()) {
                    res = R.drawable.icon_assignment_optionhalfright_hand;
                    color = "#ffffff";
                } else {
                    res = R.drawable.paper_answer_half_bg;
                    color = "#ffffff";
                }
            } else if (topic.getResultType().equals("UNKNOWN")) {
                res = R.drawable.paper_answer_no_bg;
                color = "#777777";
            } else {
                res = R.drawable.paper_answer_no_bg;
                color = "#777777";
            }

            holder.textView.setBackgroundResource(res);
            holder.textView.setTextColor(Color.parseColor(color));
        }
    }
}
