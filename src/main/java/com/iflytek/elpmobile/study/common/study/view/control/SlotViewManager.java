/*
 * Builds the slot views for one topic and adds them to a SlotViewGroup. setup must be called
 * before loadSlots, since every view is created from the topic, config map, activity type and
 * callback that setup stores. loadSlots takes the slot order from the SlotFactory, or uses the
 * defaults. For each id it tries the SlotFactory's view first and then SlotViewFactory.
 */
package com.iflytek.elpmobile.study.common.study.view.control;

import com.iflytek.elpmobile.study.common.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.study.common.study.model.CommonTopic;
import com.iflytek.elpmobile.study.common.study.utils.StudyUtils;
import com.iflytek.elpmobile.study.common.study.view.stem.StemView;

import java.util.Arrays;
import java.util.HashMap;

public class SlotViewManager {
	private int[] mDefaultSlotIds = { SlotTypes.TYPE_STEM,
			SlotTypes.TYPE_ANSWER, SlotTypes.TYPE_PARSE,
			SlotTypes.TYPE_VIDEO_PARSE };

	/**
	 * Kept in ascending order, because Arrays.binarySearch in addSlots needs a sorted array.
	 */
	private int[] mStudySlotSkipIds = {
			SlotTypes.TYPE_ANSWER, SlotTypes.TYPE_PARSE, SlotTypes.TYPE_VIDEO_PARSE };

	private SlotViewGroup mSlotGroup;
	private SlotFactory mSlotFactory;

	private CustomSlotConfig mCustomConfig;

	protected CommonTopic mTopic;
	protected HashMap<String, CommonHomeworkConfig> mConfigMap;
	protected StudyUtils.ActivityType mActivityType;
	protected StemView.StemCallback mStemCallback;

	public SlotViewManager(SlotViewGroup mSlotGroup, SlotFactory mSlotFactory) {
		super();
		this.mSlotGroup = mSlotGroup;
		this.mSlotFactory = mSlotFactory;
	}

	/**
	 * 
	 * 函数功能介绍：根据配置文件添加需要添加的内容，默认是全部
	 */
	private void addSlots(int[] array) {
		for (int index = 0; index < array.length; index++) {
			int tmp = array[index];
			// 是学习任务的特殊处理，不是则直接添加
			if (mActivityType == StudyUtils.ActivityType.STUDY) {
				// 从特殊处理列表中移除
				int tIndex = Arrays.binarySearch(mStudySlotSkipIds, tmp);
				// binarySearch returns a negative index when the id is absent. Example: in a study
				// activity the default list adds only the stem, because the answer, parse and
				// video-parse ids are all found.
				if (tIndex < 0) {
					addSlot(tmp);
				}
			} else {
				addSlot(tmp);
			}
		}
	}

	/**
	 * 
	 * 函数功能介绍：增加每个具体的view
	 */
	private void addSlot(int tmp) {
		SlotBaseView tmpView = createSlotView(tmp);
		if (tmpView != null) {
			mSlotGroup.addSlotView(tmpView);
		} else {
			// The SlotViewFactory fallback never yields null, so each id adds exactly one view.
			mSlotGroup.addSlotView(SlotViewFactory.createSlotView(
					mSlotGroup.getmContext(), tmp, mActivityType, mTopic,
					mConfigMap, mStemCallback));
		}
	}

	/**
	 * 
	 * 函数功能介绍：如果有待添加的view，调用接口
	 */
	private SlotBaseView createSlotView(int tmp) {
		if (mSlotFactory == null) {
			return null;
		}
		SlotBaseView tmpView = mSlotFactory.createSlotView(tmp, mTopic);
		if (tmpView != null) {
			// Tags factory views with their id, as SlotViewFactory does for its own.
			tmpView.setTag(tmp);
			return tmpView;
		}
		return null;
	}

	public void loadSlots() {
		// A missing factory or a null config becomes an empty CustomSlotConfig, which the next
		// check turns into the default order.
		if (mSlotFactory == null || mSlotFactory.getCustomSlotConfig(mTopic) == null) {
			mCustomConfig = new CustomSlotConfig();
		} else {
			mCustomConfig = mSlotFactory.getCustomSlotConfig(mTopic);
		}
		if (mCustomConfig.getmCustomSlotViewFlag() == null
				|| mCustomConfig.getmCustomSlotViewFlag().length <= 0) {
			addSlots(mDefaultSlotIds);
		} else {
			addSlots(mCustomConfig.getmCustomSlotViewFlag());
		}

	}

	public void setup(StudyUtils.ActivityType mActivityType, CommonTopic curTopic,HashMap<String, CommonHomeworkConfig> mConfigMap,StemView.StemCallback stemCallback) {
		this.mTopic = curTopic;
		this.mConfigMap = mConfigMap;
		this.mActivityType = mActivityType;
		this.mStemCallback = stemCallback;
	}

}
