/*
 * Holds one score appeal request as a serializable bean: the exam and subject identifiers, the
 * scored topic, its score against the standard score, and per-part score rows in the nested
 * TopicScoreDTO list. For merged appeals across several subjects, isMultiSubject is set and the
 * ApplySubject list carries the subjects. Every member is a plain field with a getter and setter.
 * Nothing validates or derives values, so callers must keep score, standardScore and the lists
 * consistent themselves.
 */
package com.iflytek.elpmobile.paper.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ApplyInfo implements Serializable, Cloneable {

	/**
	 * One row of the score breakdown. isCandidate marks the row as appealed, while isSelected only
	 * tracks selection on the appeal screen; the two flags are stored separately and neither
	 * setter changes the other.
	 */
	public static class TopicScoreDTO implements Serializable, Cloneable {

		// 是否申诉
		private boolean isCandidate;

		// 是否选中 申诉UI界面专用
		private boolean isSelected;

		public boolean isSelected() {
			return isSelected;
		}

		public void setSelected(boolean isSelected) {
			this.isSelected = isSelected;
		}

		// 大题名称
		private String dispTitle;

		public boolean isCandidate() {
			return isCandidate;
		}

		public void setCandidate(boolean isCandidate) {
			this.isCandidate = isCandidate;
		}

		// 分数
		private float score;

		// 标准分数
		private float standScore;

		/**
		 * Position of this row in the paper. No range is checked, so an unset row reports 0.
		 */
		private int topicNumber;

		public String getDispTitle() {
			return dispTitle;
		}

		public float getScore() {
			return score;
		}

		public float getStandScore() {
			return standScore;
		}

		public int getTopicNumber() {
			return topicNumber;
		}

		public void setDispTitle(String dispTitle) {
			this.dispTitle = dispTitle;
		}

		public void setScore(float score) {
			this.score = score;
		}

		public void setStandScore(float standScore) {
			this.standScore = standScore;
		}

		public void setTopicNumber(int topicNumber) {
			this.topicNumber = topicNumber;
		}
	}

	/**
	 * A fixed serial id keeps earlier serialized instances readable as long as the field layout
	 * stays compatible; change it only when the serialized form is meant to break.
	 */
	private static final long serialVersionUID = -3826870260324885786L;

	// 是否是物理数化生实验申诉
	private boolean isMatermal = false;

	// 是否申诉
	private boolean complain;

	// 标准分
	private float standardScore;

	// 试题名称
	private String dispTitle;

	// 分数
	private float score = 0.0f;

	// 分数明细
	private ArrayList<TopicScoreDTO> topicScoreDTOs;

	// 测试编号
	private String examId = "";

	// 科目ID
	private String subjectCode;

	//是否是多科目，如果是，则申诉为合并申诉
	private boolean isMultiSubject;
	
	//合并申诉报告是否分开
	private boolean isMultiSubjectReportDevided;

	//合并申诉
	private ArrayList<ApplySubject> subjectDtos;

	// 问题编号
	private String topicId;

	// 问题序号
	private int topicNumber;

	// 试题ID
	private String topicSetId;

	public String getDispTitle() {
		return dispTitle;
	}

	public String getExamId() {
		return examId;
	}

	public float getScore() {
		return score;
	}

	public float getStandardScore() {
		return standardScore;
	}

	public String getSubjectCode() {
		return subjectCode;
	}

	public ArrayList<ApplySubject> getSubjectDtos() {
		return subjectDtos;
	}

	public String getTopicId() {
		return topicId;
	}

	public int getTopicNumber() {
		return topicNumber;
	}

	/**
	 * Returns the stored list itself, not a copy, so edits made through it change this object; it
	 * is null until setTopicScoreDTOs is called.
	 */
	public ArrayList<TopicScoreDTO> getTopicScoreDTOs() {
		return topicScoreDTOs;
	}

	public String getTopicSetId() {
		return topicSetId;
	}

	public boolean isComplain() {
		return complain;
	}

	public boolean isMatermal() {
		return isMatermal;
	}

	public boolean isMultiSubject() {
		return isMultiSubject;
	}

	public boolean isMultiSubjectReportDevided() {
		return isMultiSubjectReportDevided;
	}

	public void setComplain(boolean complain) {
		this.complain = complain;
	}

	public void setDispTitle(String dispTitle) {
		this.dispTitle = dispTitle;
	}

	public void setExamId(String examId) {
		this.examId = examId;
	}

	public void setMatermal(boolean isMatermal) {
		this.isMatermal = isMatermal;
	}

	public void setMultiSubject(boolean isMultiSubject) {
		this.isMultiSubject = isMultiSubject;
	}

	public void setMultiSubjectReportDevided(boolean isMultiSubjectReportDevided) {
		this.isMultiSubjectReportDevided = isMultiSubjectReportDevided;
	}

	public void setScore(float score) {
		this.score = score;
	}

	public void setStandardScore(float standardScore) {
		this.standardScore = standardScore;
	}

	public void setSubjectCode(String subjectCode) {
		this.subjectCode = subjectCode;
	}

	/**
	 * Stores the caller's list by reference, so later changes to that list show through
	 * getSubjectDtos.
	 */
	public void setSubjectDtos(ArrayList<ApplySubject> subjectDtos) {
		this.subjectDtos = subjectDtos;
	}

	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}

	public void setTopicNumber(int topicNumber) {
		this.topicNumber = topicNumber;
	}

	public void setTopicScoreDTOs(ArrayList<TopicScoreDTO> topicScoreDTOs) {
		this.topicScoreDTOs = topicScoreDTOs;
	}

	public void setTopicSetId(String topicSetId) {
		this.topicSetId = topicSetId;
	}

}
