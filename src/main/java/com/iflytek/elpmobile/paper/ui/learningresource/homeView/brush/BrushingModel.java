/*
 * Plain holder that pairs one parsed question package with a subject code, a subject name and an
 * index. The getters and setters read and write the four fields with no checks.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.homeView.brush;

import com.iflytek.elpmobile.study.common.study.model.CommonTopicPackageQuestion;

public class BrushingModel {

	public CommonTopicPackageQuestion getmCommonTopicPackageQuestion() {
		return mCommonTopicPackageQuestion;
	}
	public int getmIndex() {
		return mIndex;
	}
	public String getmSubjectCode() {
		return mSubjectCode;
	}
	public String getmSubjectName() {
		return mSubjectName;
	}
	public void setmCommonTopicPackageQuestion(
			CommonTopicPackageQuestion mCommonTopicPackageQuestion) {
		this.mCommonTopicPackageQuestion = mCommonTopicPackageQuestion;
	}
	public void setmIndex(int mIndex) {
		this.mIndex = mIndex;
	}
	public void setmSubjectCode(String mSubjectCode) {
		this.mSubjectCode = mSubjectCode;
	}
	public void setmSubjectName(String mSubjectName) {
		this.mSubjectName = mSubjectName;
	}
	private CommonTopicPackageQuestion mCommonTopicPackageQuestion;
	/**
	 * buildBrushingModels never sets this, so it stays 0 unless a caller sets it.
	 */
	private int                        mIndex;
	private String                     mSubjectCode;
	private String                     mSubjectName;
}
