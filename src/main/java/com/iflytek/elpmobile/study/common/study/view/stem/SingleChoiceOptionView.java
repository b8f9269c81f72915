/*
 * Shows the options of the topic's current sub-topic as OptionItemView rows for a single-answer
 * question, keeping one stored answer index in which -1 means nothing is picked. Rows are built
 * once, with states from getOptionState. A debounced tap does one of two things. It may toggle the
 * picked option through setSelectState, which writes the index back to the sub-topic and repaints
 * all rows. When the topic no longer accepts answers, it instead shows a toast if a different
 * option was tapped.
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

public class SingleChoiceOptionView extends LinearLayout implements
		View.OnClickListener {

	/**
	 * Taps closer than this many milliseconds to the last accepted tap are ignored.
	 */
	private static int MIN_CLICK_INTERVAL = 200;
	private long lastClickTime;

	private CommonTopic topic;
	private StudyUtils.ActivityType activityType;
	private HashMap<String, CommonHomeworkConfig> configMap;
	private int subTopicIndex;
	private CommonSubTopic subTopic;
	private Context context;

	public SingleChoiceOptionView(Context context, CommonTopic topic, HashMap<String, CommonHomeworkConfig> configMap,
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
		this.context =context;
		addOptionViews();
	}

	/**
	 * 获取选项状态（0：未选，1：正确答案，2：错选，4：已选）
	 * @param i 选项索引
	 * @return 状态
	 */
	private int getOptionState(int i) {
		int state = 0;
		// Read-only with show_analysis on: answer 1 and user answer 3 give state 1 for option 1,
		// state 2 for option 3 and 0 elsewhere; REFERENCE mode never marks state 2.
		if (!isEditable()) {
			if (CommonConfigHelper.getConfig(configMap, "show_analysis")) {
				if (subTopic.getAnswerIndex() == i)
					state = 1;
				else {
					if(activityType != StudyUtils.ActivityType.REFERENCE &&subTopic.getUserAnswerIndex() == i)
						state = 2;
				}
			} else {
				if (subTopic.getUserAnswerIndex() == i)
					state = 4;
			}
		} else {
			if (subTopic.getUserAnswerIndex() == i)
				state = 4;
		}
		return state;
	}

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

	private void setSelectState(int optionIdx)
	{
		// Tapping the already picked option clears the answer to -1 and sets submit-done; picking
		// another option replaces the old one, so at most one row ends up in state 4.
		if (subTopic.getUserAnswerIndex() == optionIdx) {
			subTopic.setUserAnswerIndex(-1, CommonConfigHelper.getConfig(configMap, "support_analysis_button_change"));
			topic.setSubmitDone(true);
		} else {
			subTopic.setUserAnswerIndex(optionIdx, CommonConfigHelper.getConfig(configMap, "support_analysis_button_change"));
			topic.setSubmitDone(false);
		}
		refreshOptionStates();
	}

	public void addOptionViews() {
		if(subTopic == null)
			return;
		if(subTopic.getOptions()==null || subTopic.getOptions().size()<=0 )
			return;
		ArrayList<OptionInfo> options = subTopic.getOptions();
		// Editability is read once, so every row gets the same listener decision.
		boolean isEditable = isEditable();
		for (int i = 0; i < options.size(); i++) {
			OptionItemView item = new OptionItemView(getContext());
			item.bindOption(options.get(i),
					getOptionState(options.get(i).getIndex()));
			if (isEditable) {
				item.setOnClickListener(this);
			}
			addView(item);
		}
	}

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
			// Only taps that pass the interval update lastClickTime, so a burst of quick taps is
			// measured from the first accepted one.
			if ((currentClickTime - lastClickTime) > MIN_CLICK_INTERVAL) {
				lastClickTime = currentClickTime;
				OptionItemView tempView = (OptionItemView) v;
				int optionIdx = tempView.getIndex();
				if (topic.isCanAnswer()) {
					setSelectState(optionIdx);
				} else if (subTopic.getUserAnswerIndex() != tempView.getIndex()) {
					ToastUtils.showToast(context, "查看了解析后，不可变更答案哦~", Toast.LENGTH_LONG);
				}
			}
		}
	}
}
