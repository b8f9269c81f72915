/*
 * Supplies feedback tags from a TopicFeedback list to a list-style view, each shown as a text tag
 * sized to a quarter of the usable screen width. The adapter owns its list: setFeedbacks replaces
 * the contents and addFeedbacks appends, and both trigger a redraw. accept lets a flow-tag filter
 * pick out only the feedbacks marked as selected.
 */
package com.iflytek.elpmobile.framework.ui.study.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.ui.study.model.CommonTopic.TopicFeedback;
import com.iflytek.elpmobile.framework.ui.study.view.flowtag.FlowTagFilter;

import java.util.ArrayList;
import java.util.List;

public class FeedbackTagAdapter extends BaseAdapter implements FlowTagFilter {

	private final Context context;
	/**
	 * Filled through addAll, so the adapter keeps its own list and a caller's list can change
	 * afterwards without affecting it.
	 */
	private final List<TopicFeedback> feedbacks;

	public FeedbackTagAdapter(Context context) {
		this.context = context;
		feedbacks = new ArrayList<TopicFeedback>();
	}

	@Override
	public boolean accept(int position) {
		// The position must be within getCount; it passes the filter only when isIsSelected
		// returns true.
		TopicFeedback feedback = (TopicFeedback) getItem(position);
		return feedback.isIsSelected();
	}

	public void setFeedbacks(List<TopicFeedback> feedbacks) {
		this.feedbacks.clear();
		addFeedbacks(feedbacks);
	}

	public void addFeedbacks(List<TopicFeedback> feedbacks) {
		this.feedbacks.addAll(feedbacks);
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return feedbacks.size();
	}

	@Override
	public Object getItem(int position) {
		return feedbacks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call, so the tag width is always set fresh.
		convertView = LayoutInflater.from(context).inflate(R.layout.feedback_tag_item, null);
		TextView tv = (TextView) convertView.findViewById(R.id.tv_tag);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		float width = dm.widthPixels - context.getResources().getDimension(R.dimen.px53);
		// The width is a quarter of the screen width minus the px53 dimension, then reduced by the
		// tag's right margin. For example, a 1080 px screen and a 60 px dimension give 255, and a
		// 10 px margin leaves 245.
		int size = (int) (width / 4.0f);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tv.getLayoutParams();
		params.width = size - params.rightMargin;
		tv.setLayoutParams(params);
		tv.setText(feedbacks.get(position).getName());
		return convertView;
	}

}
