/*
 * Holds per-question state for one answer item: position, scores, submit and video flags, the
 * user's answer model and a list of practice-time segments. The time methods treat timeList as a
 * stack of sessions. addStartTime pushes a new segment, addEndTime closes the newest one,
 * removeEndTime reopens it and removeStartTime drops it. Subclasses fill userAnswerModel with
 * their own answer form. The score getters round on read, so the stored values stay exact.
 */
package com.iflytek.elpmobile.framework.model;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AccessoryInfo implements Serializable {

	private static final long serialVersionUID = -2376551625650733214L;

	private int accessoryIndex;

	private boolean isMultiTopic;

	private boolean isSubmitDone = true;

	private boolean ishasVideoParse = false;

	/**
	 * Becomes true only through setMarkScore; setScore leaves it unchanged.
	 */
	private boolean ishasScore = false;

	private double mScore = 0;

	private double mMarkScore = 0;

	private double mClazzCorrectRatio = 0;

	private int optionsSize;

	private int topicIndex;

	private String topicId;

	private String desc;

	private List<UserTopicPracticeTimeInfo> timeList = new ArrayList<UserTopicPracticeTimeInfo>();

	protected String resultType = "";

	/**
	 * 用户答案
	 */
	protected VacationHomeworkSavaOneAnswerModel userAnswerModel;

	/**
	 * Needs a prior addStartTime; with an empty or null list nothing happens. It always writes to
	 * the last segment, so a second call overwrites the earlier end time.
	 */
	public void addEndTime(long endTime) {
		if (timeList == null || timeList.size() == 0) {
			return;
		}
		timeList.get(timeList.size() - 1).setEndTime(endTime);
	}

	/**
	 * A null list, possible after setTimeList(null), makes this a no-op. Otherwise a new open
	 * segment holding only a start time is appended.
	 */
	public void addStartTime(long startTime) {
		if (timeList == null) {
			return;
		}
		UserTopicPracticeTimeInfo timeInfo = new UserTopicPracticeTimeInfo();
		timeInfo.setStartTime(startTime);
		timeList.add(timeInfo);
	}

	public int getAccessoryIndex() {
		return accessoryIndex;
	}

	public double getClazzCorrectRatio() {
		return mClazzCorrectRatio;
	}

	public String getDesc() {
		return desc;
	}

	public boolean getIsMulitTopic() {
		return isMultiTopic;
	}

	public double getMarkScore() {
		// Locale.US fixes '.' as the decimal separator, so Double.parseDouble can read the
		// formatted text under any device locale. DecimalFormat rounds half-even by default: 3.46
		// formats as "3.5" and returns 3.5. A zero score skips formatting.
		NumberFormat decimalFormat = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
		double scoreF = 0;

		if (0 != mMarkScore) {
			scoreF = Double.parseDouble(decimalFormat.format(mMarkScore));
		}

		return scoreF;
	}

	public int getOptionsSize() {
		return optionsSize;
	}

	public String getResultType() {
		return resultType;
	}

	public double getScore() {
		// Same as getMarkScore but to two decimals: 87.456 formats as "87.46" and returns 87.46.
		NumberFormat decimalFormat = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
		double scoreF = 0;

		if (0 != mScore) {
			scoreF = Double.parseDouble(decimalFormat.format(mScore));
		}

		return scoreF;
	}

	public List<UserTopicPracticeTimeInfo> getTimeList() {
		return timeList;
	}

	public String getTopicId() {
		return topicId;
	}

	public int getTopicIndex() {
		return topicIndex;
	}

	public VacationHomeworkSavaOneAnswerModel getUserAnswerModel() {
		return userAnswerModel;
	}

	public boolean hasVideoParse() {
		return ishasVideoParse;
	}

	public boolean isHasScore() {
		return ishasScore;
	}

	public boolean isSubmitDone() {
		return isSubmitDone;
	}

	public void removeEndTime() {
		if (timeList == null || timeList.size() == 0) {
			return;
		}
		// Writing 0 marks the newest segment as open again; the segment itself stays in the list.
		timeList.get(timeList.size() - 1).setEndTime(0L);
	}

	public void removeStartTime() {
		if (timeList == null || timeList.size() == 0) {
			return;
		}
		// Drops the newest segment together with any end time it had.
		timeList.remove(timeList.size() - 1);
	}

	public void setAccessoryIndex(int index) {
		this.accessoryIndex = index;
	}

	public void setClazzCorrectRatio(double ratio) {
		mClazzCorrectRatio = ratio;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setHasVideoParse(boolean has) {
		ishasVideoParse = has;
	}

	public void setIsMultiTopic(boolean isMultiTopic) {
		this.isMultiTopic = isMultiTopic;
	}

	/**
	 * Also flags that a mark score exists, which isHasScore then reports.
	 */
	public void setMarkScore(double markScore) {
		ishasScore = true;
		mMarkScore = markScore;
	}

	public void setOptionsSize(int optionsSize) {
		this.optionsSize = optionsSize;
	}

	public void setResultType(String resultType) {
		this.resultType = resultType;
	}

	public void setScore(double score) {
		mScore = score;
	}

	public void setSubmitDone(boolean submitDone) {
		this.isSubmitDone = submitDone;
	}

	public void setTimeList(List<UserTopicPracticeTimeInfo> timeList) {
		this.timeList = timeList;
	}

	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}

	public void setTopicIndex(int topicIndex) {
		this.topicIndex = topicIndex;
	}

	public void setUserAnswerModel(VacationHomeworkSavaOneAnswerModel userAnswerModel) {
		this.userAnswerModel = userAnswerModel;
	}

}
