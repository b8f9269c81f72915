/*
 * Renders the options of the topic's current sub-topic as OptionItemView rows for a
 * multiple-answer question and toggles picks on tap. The constructor resolves the sub-topic from
 * the topic's sub-topic index and builds one row per option, using the state from getOptionState.
 * Accepted taps go to setSelectState, which edits the user answer list, updates the topic's
 * submit-done flag and repaints every row. isEditable gates both listener setup and clicks.
 */
package com.iflytek.elpmobile.study.common.study.view.stem;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.framework.model.OptionInfo;
import com.iflytek.elpmobile.study.common.study.common.CommonConfigHelper;
import com.iflytek.elpmobile.study.common.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.study.common.study.model.CommonSubTopic;
import com.iflytek.elpmobile.study.common.study.model.CommonTopic;
import com.iflytek.elpmobile.study.common.study.utils.StudyUtils;
import com.iflytek.elpmobile.study.common.study.view.OptionItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MultiChoiceOptionView extends LinearLayout implements View.OnClickListener {

	/**
	 * Minimum gap in milliseconds between accepted taps; a tap arriving no later than this after
	 * the last accepted one is dropped.
	 */
	private static int MIN_CLICK_INTERVAL = 200;
	private long lastClickTime;

	private CommonTopic topic;
	private StudyUtils.ActivityType activityType;
	private HashMap<String, CommonHomeworkConfig> configMap;
	private int subTopicIndex;
	private CommonSubTopic subTopic;

	public MultiChoiceOptionView(Context context, CommonTopic topic, HashMap<String, CommonHomeworkConfig> configMap,
			StudyUtils.ActivityType activityType) {
		super(context);
		setOrientation(VERTICAL);
		this.topic = topic;
		this.activityType = activityType;
		this.configMap = configMap;
		subTopicIndex = topic.getSubTopicIndex();
		// An index of -1 leaves subTopic null, and addOptionViews then adds no rows.
		if (subTopicIndex != -1) {
			subTopic = this.topic.getSubTopics().get(subTopicIndex);
		}
		addOptionViews();
	}

	// 0：未选，1：正确答案，2：错选，4：已选
	private int getOptionState(int i) {
		int state = 0;
		List<Integer> userIdxs = subTopic.getUserAnswerIndexArray();
		List<Integer> answerIdxs = subTopic.getAnswerIndexArray();
		// Read-only with show_analysis on: answer [0,2] and user picks [1,2] give option states
		// 0→1, 1→2, 2→1, 3→0; REFERENCE mode never produces state 2.
		if (!isEditable()) {
			if (CommonConfigHelper.getConfig(configMap, "show_analysis")) {
				if (answerIdxs.contains(i))
					state = 1;
				else {
					if(activityType != StudyUtils.ActivityType.REFERENCE && userIdxs.contains(i))
						state = 2;
				}
			} else {
				if (userIdxs.contains(i))
					state = 4;
			}
		} else {
			if (userIdxs.contains(i))
				state = 4;
		}
		return state;
	}

	private void addOptionViews() {
		if(subTopic == null)
			return;
		if(subTopic.getOptions()==null || subTopic.getOptions().size()<=0 )
			return;
		ArrayList<OptionInfo> options = subTopic.getOptions();
		for (int i = 0; i < options.size(); i++) {
			OptionItemView item = new OptionItemView(getContext());
			item.bindOption(options.get(i), getOptionState(options.get(i).getIndex()));
			if (isEditable())
				item.setOnClickListener(this);
			addView(item);
		}
	}

	/**
	 * 刷新选项状态
	 */
	private void refreshOptionStates()
	{
		int itemCount = getChildCount();
		for(int j = 0; j < itemCount; j++)
		{
			OptionItemView item = (OptionItemView)this.getChildAt(j);
			int state = getOptionState(item.getIndex());
			item.setSelectedStatus(state);
		}
	}

	private void setSelectState(final int optionIdx)
	{
		List<Integer> selectLt = subTopic.getUserAnswerIndexArray();
		// Once isCanAnswer is false the picks are frozen: tapping an unpicked option shows a
		// toast, tapping a picked one does nothing, and no repaint happens.
		if (topic.isCanAnswer()){
			if(selectLt.contains(optionIdx))
			{
				selectLt.remove(selectLt.indexOf(optionIdx));
				subTopic.setUserAnswerIndexArray(selectLt, CommonConfigHelper.getConfig(configMap, "support_analysis_button_change"));
				// Submit-done becomes true only when removing a pick leaves the list empty; adding
				// a pick always clears it.
				topic.setSubmitDone(selectLt.size() == 0);
			}
			else
			{
				selectLt.add(optionIdx);
				subTopic.setUserAnswerIndexArray(selectLt, CommonConfigHelper.getConfig(configMap, "support_analysis_button_change"));
				topic.setSubmitDone(false);
			}
		}else{
			if (!selectLt.contains(optionIdx))
			{
				ToastUtils.showToast(getContext(), "查看了解析后，不可变更答案哦~", Toast.LENGTH_LONG);
			}
			return;
		}
		refreshOptionStates();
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

	@Override
	public void onClick(View v) {
		if (!isEditable()) {
			return;
		}
		if (v instanceof OptionItemView) {
			long currentClickTime = System.currentTimeMillis();
			if ((currentClickTime - lastClickTime) > MIN_CLICK_INTERVAL) {
				lastClickTime = currentClickTime;
				int optionIdx = ((OptionItemView) v).getIndex();
				setSelectState(optionIdx);
			}
		}
	}
}
