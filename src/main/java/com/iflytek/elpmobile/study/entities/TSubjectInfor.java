/*
 * One exam's overall result for a student: total score and its formatted text, rank, class size,
 * final flag, strongest subject and a list of per-subject SSubjectInfor. It acts as a drop-down
 * item whose label is the exam name.
 */
package com.iflytek.elpmobile.study.entities;

import com.iflytek.elpmobile.study.utils.ExamJsonUtils;
import com.iflytek.elpmobile.framework.ui.widget.HeadDropDownPopWindow;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TSubjectInfor implements Serializable, HeadDropDownPopWindow.PopValueItem {

	private static final long	serialVersionUID		= -2907360957548871915L;

	/** 班级总人数 */
	private int					classStudentsCount	= 0;

	private long				examCreateDateTime	= 0;
	private long				examPublishTime		= 0;

	private String				examId				= "";
	private String				examName			= "";
	private boolean				isFinal				= false;
	/** 排名 */
	private int					rank				= 0;
	/**
	 * Starts as an empty, mutable list; the getter returns this same list, and the setter can
	 * replace it, including with null.
	 */
	private List<SSubjectInfor>	subjectScores		= new ArrayList<SSubjectInfor>();
	/** 总分 */
	private float				score				= (float) 0.0;
	/** 总分文本描述 */
	private String				scoreStr			= "";

	/** 优势科目 */
	private String				highestSubject;

	public int getClassStudentsCount() {
		return classStudentsCount;
	}

	public long getExamCreateDateTime() {
		return examCreateDateTime;
	}

	public String getExamId() {
		return examId;
	}

	public String getExamName() {
		return examName;
	}

	public long getExamPublishTime() {
		return examPublishTime;
	}

	/**
	 * Unlike the other strings, highestSubject has no default and stays null until set.
	 */
	public String getHighestSubject() {
		return highestSubject;
	}

	/**
	 * The drop-down shows examName, so an exam without a name shows the default empty string.
	 */
	@Override
	public String getPopValue() {
		return examName;
	}

	public int getRank() {
		return rank;
	}

	public float getScore() {
		return score;
	}

	public String getScoreStr() {
		return scoreStr;
	}

	public List<SSubjectInfor> getSubjectScores() {
		return subjectScores;
	}

	public boolean isFinal() {
		return isFinal;
	}

	public void setClassStudentsCount(int classStudentsCount) {
		this.classStudentsCount = classStudentsCount;
	}

	public void setExamCreateDateTime(long examCreateDateTime) {
		this.examCreateDateTime = examCreateDateTime;
	}

	public void setExamId(String examId) {
		this.examId = examId;
	}

	public void setExamName(String examName) {
		this.examName = examName;
	}

	public void setExamPublishTime(long examPublishTime) {
		this.examPublishTime = examPublishTime;
	}

	public void setFinal(boolean isFinal) {
		this.isFinal = isFinal;
	}

	public void setHighestSubject(String highestSubject) {
		this.highestSubject = highestSubject;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	/**
	 * Like SSubjectInfor.setScore, this also resets scoreStr from ExamJsonUtils.formatScore, so a
	 * custom scoreStr must be set afterwards.
	 */
	public void setScore(float score) {
		this.score = score;
		this.setScoreStr(ExamJsonUtils.formatScore(score));
	}

	public void setScoreStr(String scoreStr) {
		this.scoreStr = scoreStr;
	}

	public void setSubjectScores(List<SSubjectInfor> subjectScores) {
		this.subjectScores = subjectScores;
	}

}
