/*
 * Maps a slot id to its view. The stem, answer, parse and video-parse ids get dedicated views
 * built from the topic, config map and activity type. Any other id gets a bare SlotBaseView. The
 * parse view is the only one built without the stem callback.
 */
package com.iflytek.elpmobile.study.common.study.view.control;

import android.content.Context;

import com.iflytek.elpmobile.study.common.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.study.common.study.model.CommonTopic;
import com.iflytek.elpmobile.study.common.study.utils.StudyUtils;
import com.iflytek.elpmobile.study.common.study.view.answer.QuestionAnswerView;
import com.iflytek.elpmobile.study.common.study.view.parse.TopicParseView;
import com.iflytek.elpmobile.study.common.study.view.stem.StemView;
import com.iflytek.elpmobile.study.common.study.view.video.VideoParseView;

import java.util.HashMap;

public class SlotViewFactory {

	/**
	 * Never returns null, since the default case covers every unknown id, so callers can add the
	 * result directly.
	 */
	public static SlotBaseView createSlotView(Context context, int slot, StudyUtils.ActivityType mActivityType, CommonTopic mTopic, HashMap<String, CommonHomeworkConfig> mConfigMap, StemView.StemCallback stemCallback) {
		SlotBaseView baseview = null;
		switch (slot) {
		case SlotTypes.TYPE_STEM:
			baseview = new StemView(context, slot, mTopic, mConfigMap,
					mActivityType,stemCallback);
			break;
		case SlotTypes.TYPE_ANSWER:
			baseview = new QuestionAnswerView(context, slot, mTopic, mConfigMap,
					mActivityType,stemCallback);
			break;
		case SlotTypes.TYPE_PARSE:
			baseview = new TopicParseView(context, slot, mTopic, mConfigMap,
					mActivityType);
			break;
		case SlotTypes.TYPE_VIDEO_PARSE:
			baseview = new VideoParseView(context, slot, mTopic, mConfigMap,
					mActivityType,stemCallback);
			break;
		default:
			baseview = new SlotBaseView(context, slot);
			break;
		}
		// Stores the slot id as the view's tag (boxed to Integer), matching the tag
		// SlotViewManager sets on views that come from a SlotFactory.
		baseview.setTag(slot);
		return baseview;
	}

}
