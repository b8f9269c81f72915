/*
 * Lays out a topic's sub-questions vertically by asking a SubTopicAdapter for each item view and
 * adding it as a child, with no list recycling. The editable flag handed to the adapter is
 * computed once, at construction, from the activity type, the need_commit_answer config and the
 * topic's submit status.
 */
package com.iflytek.elpmobile.study.common.study.view.stem;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.study.common.study.adapter.SubTopicAdapter;
import com.iflytek.elpmobile.study.common.study.common.CommonConfigHelper;
import com.iflytek.elpmobile.study.common.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.study.common.study.model.CommonSubTopic;
import com.iflytek.elpmobile.study.common.study.model.CommonTopic;
import com.iflytek.elpmobile.study.common.study.utils.StudyUtils;

import java.util.HashMap;

public class MultiTopicOptionView extends LinearLayout {

	private SubTopicAdapter adapter;
	private CommonTopic topic;
	private StudyUtils.ActivityType activityType;
	private HashMap<String, CommonHomeworkConfig> configMap;
	private int subTopicIndex;
	private CommonSubTopic subTopic;

	public MultiTopicOptionView(Context context, CommonTopic topic, HashMap<String, CommonHomeworkConfig> configMap,
			StudyUtils.ActivityType activityType) {
		super(context);
		setOrientation(VERTICAL);
		this.topic = topic;
		this.activityType = activityType;
		this.configMap = configMap;
		subTopicIndex = topic.getSubTopicIndex();
		if (subTopicIndex != -1) {
			subTopic = this.topic.getSubTopics().get(subTopicIndex);
		}
		setupAdapter();
	}

	private void setupAdapter() {
		adapter = new SubTopicAdapter(
				getContext(), activityType, configMap, topic, isEditable());
		addItemViews(adapter);
	}

	public void addItemViews(SubTopicAdapter adapter) {
		if (adapter == null)
			return;
		int itemCount = adapter.getCount();
		for (int i = 0; i < itemCount; i++) {
			// Each view is created fresh with no convertView or parent, so every call to
			// addItemViews appends another full set of children.
			View itemView = adapter.getView(i, null, null);
			addView(itemView);
		}
	}

	/**
	 * Outside STUDY mode this is always false; in STUDY mode it is true unless need_commit_answer
	 * is on and the topic is already submitted.
	 */
	protected boolean isEditable() {
		if (activityType == StudyUtils.ActivityType.STUDY)
			if (CommonConfigHelper.getConfig(configMap, "need_commit_answer"))
				return !topic.isSubmit();
			else
				return true;
		else
			return false;
	}
}
