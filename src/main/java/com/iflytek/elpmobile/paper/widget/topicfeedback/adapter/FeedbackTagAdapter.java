/*
 * Holds a list of TopicFeedback items for a tag grid, builds a tag view for each sized to a third
 * of a fixed width, and answers selection queries from each item's own selected flag. Items are
 * replaced or appended in bulk, and clearing the selection changes the items in place and then
 * refreshes the views.
 */
package com.iflytek.elpmobile.paper.widget.topicfeedback.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.paper.widget.topicfeedback.flowtag.TagSelectable;
import com.iflytek.elpmobile.paper.widget.topicfeedback.model.TopicFeedback;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 反馈标签的适配器
 *
 */
public class FeedbackTagAdapter extends BaseAdapter implements TagSelectable {

    private final Context context;
    private final List<TopicFeedback> items;

    public FeedbackTagAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    @Override
    public boolean isItemSelected(int position) {
        // Selection state lives in the TopicFeedback objects, so it follows the items rather than
        // their positions.
        return ((TopicFeedback)getItem(position)).isIsSelected();
    }

    public void clearSelection() {
        for (final TopicFeedback item : items) {
            item.setIsSelected(false);
        }

        notifyDataSetChanged();
    }

    /**
     * Clearing first and then appending leads to a single notifyDataSetChanged for the whole swap.
     */
    public void replaceItems(List<TopicFeedback> items) {
        this.items.clear();
        appendItems(items);
    }

    public void appendItems(List<TopicFeedback> items) {
        this.items.addAll(items);

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call and convertView is not reused, so each tag's width
        // is set afresh.
        View view = LayoutInflater.from(context).inflate(R.layout.paper_topic_feedback_tag_item, null);
        TextView tagView = view.findViewById(R.id.tv_tag);

        int tagWidth = context.getResources().getDimensionPixelSize(R.dimen.px620);
        int paddingHorizontal = context.getResources().getDimensionPixelSize(R.dimen.px64);
        // Three tags share the width left after the horizontal padding; if the dimensions resolve
        // to 600 and 60 px, integer division gives (600 - 60) / 3 = 180, and a right margin of 12
        // leaves 168 px for the tag.
        tagWidth = (tagWidth - paddingHorizontal) / 3;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)tagView.getLayoutParams();
        params.width = tagWidth - params.rightMargin;
        tagView.setLayoutParams(params);
        tagView.setText(items.get(position).getName());

        return view;
    }
}
