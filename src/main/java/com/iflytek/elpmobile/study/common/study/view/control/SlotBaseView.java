/*
 * A full-width, content-height LinearLayout that keeps the slot id it was built for. It helps
 * subclasses classify a topic and restyle or re-render every FontModeHtmlTextView nested inside
 * it. Both tree walks go depth first through child ViewGroups.
 */
package com.iflytek.elpmobile.study.common.study.view.control;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.framework.ui.study.view.FontModeHtmlTextView;
import com.iflytek.elpmobile.study.common.study.common.CommonConfigHelper;
import com.iflytek.elpmobile.study.common.study.common.QuestionContentViewHelp;
import com.iflytek.elpmobile.study.common.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.study.common.study.model.CommonTopic;
import com.iflytek.elpmobile.study.common.study.utils.StudyUtils;

import java.util.HashMap;

public class SlotBaseView extends LinearLayout implements SlotFlag {
	/**
	 * The constructor always replaces this initial value with the flag passed in.
	 */
	private int mFlag = 65543;

	public SlotBaseView(Context context, int flag) {
		super(context);
		mFlag = flag;
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Checks run in a fixed order, so a multi-topic item wins over its category, and the config
	 * flag is read only for non-choice items. Example: a single topic with a non-choice category,
	 * "picture_correct_auto" on and a pigai id of the literal text "null" yields subjective. The
	 * same topic with any other non-empty id yields correction. Single topics must have a non-null
	 * section.
	 */
	protected static QuestionContentViewHelp.StudyType getStudyType(CommonTopic topic, HashMap<String, CommonHomeworkConfig> mConfigMap) {
		if (topic.isIsMulityTopicInOne()) {
			return QuestionContentViewHelp.StudyType.multitopic;
		} else {
			if (StudyUtils.isCategory00(topic.getSection().getCategoryCode())) {
				return QuestionContentViewHelp.StudyType.choice;
			} else if (StudyUtils.isChoiceCategory(topic.getSection()
					.getCategoryCode())) {
				return QuestionContentViewHelp.StudyType.multichoice;
			} else {
				if (CommonConfigHelper.getConfig(mConfigMap,
						"picture_correct_auto")
						&& !TextUtils.isEmpty(topic.getPigaiInstanceId())
						&& !"null".equals(topic.getPigaiInstanceId())) {
					return QuestionContentViewHelp.StudyType.correction;
				} else {
					return QuestionContentViewHelp.StudyType.subjective;
				}
			}
		}
	}

	@Override
	public int getFlag() {
		return mFlag;
	}

	private boolean isChange = false;

	public boolean isChange() {
		return isChange;
	}

	public void setChange(boolean isChange) {
		this.isChange = isChange;
	}

	protected void setChildViewTextSize(ViewGroup vGroup, int size) {
		int count = vGroup.getChildCount();
		for (int index = 0; index < count; index++) {
			View view = vGroup.getChildAt(index);
			// Matching text views are updated and not descended into; any other ViewGroup is
			// walked recursively.
			if (view instanceof FontModeHtmlTextView) {
				((FontModeHtmlTextView) view).setOriginalTextSize(size);
			} else if (view instanceof ViewGroup) {
				setChildViewTextSize((ViewGroup) view, size);
			}
		}
	}

	public void setHtmlForceLoad() {
		setHtmlForceLoad(this);
	}

	public void setHtmlTextSize(int size) {
		// Zero or negative sizes are ignored, leaving current text sizes unchanged.
		if (size > 0) {
			setChildViewTextSize(this, size);
		}
	}

	private void setHtmlForceLoad(ViewGroup vGroup) {
		int count = vGroup.getChildCount();
		for (int index = 0; index < count; index++) {
			View view = vGroup.getChildAt(index);
			if (view instanceof FontModeHtmlTextView) {
				((FontModeHtmlTextView) view).render();
			} else if (view instanceof ViewGroup) {
				setHtmlForceLoad((ViewGroup) view);
			}
		}
	}
}
