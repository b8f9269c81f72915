/*
 * Carries the switches that decide which parts of an exam report may be shown: per-scope forbid
 * flags for average score, high score and rank, plus flags for the original paper, the PK
 * comparison and several optional charts. The three scoped lookups take an exam data type and map
 * it to the class, grade or joint-exam flag, so callers can ask one question without knowing the
 * field names. Every forbid flag starts false, meaning shown, and every show flag starts false,
 * meaning hidden, until the setters change them.
 */
package com.iflytek.elpmobile.paper.model;

import com.iflytek.elpmobile.paper.ui.exam.model.ExamReportEnums;

import java.io.Serializable;

/**
 * 
 * 显示/影藏约束基类
 * 
 */
public class CustomForbidDTO implements Serializable {

	// 进修班平均分禁止显示
	private boolean forbid_Class_AvgScore;

	// 进修班平高分禁止显示
	private boolean forbid_Class_HighScore;

	// 进修班排名均分禁止显示
	private boolean forbid_Class_Rank;

	// 年级平均分禁止显示
	private boolean forbid_Grade_AvgScore;

	// 年级高分禁止显示
	private boolean forbid_Grade_HighScore;

	// 年级排名禁止显示
	private boolean forbid_Grade_Rank;

	// 禁止显示试卷（本次考试）
	private boolean forbid_Origin_Paper;

	// 禁止显示单项能力PK成绩对比
	private boolean forbid_Score_PK;

	// 联考平均分禁止显示
	private boolean forbid_Union_AvgScore;

	// 联考平高分禁止显示
	private boolean forbid_Union_HighScore;

	// 联考排名禁止显示
	private boolean forbid_Union_Rank;

	// 是否显示用户得分与试题难度执行分析表
	private boolean user_Score_To_Level;
	// 是否显示用户得分与平均得分比较表
	private boolean user_Ratio_To_Level;

	/**
	 * 是否展示得分分布 
	 */
	private boolean show_Score_Distribution = false;

	/**
	 * 完整版本 
	 */
	private boolean show_UserLevel = false;

	/**
	 * 是否展示错题训练
	 */
	private boolean show_WrongTopic_Training = false;

	/**
	 * 屏蔽指定平均分
	 */
	public boolean isForbidAvgScore(ExamReportEnums.ExamDataType eType) {
		// Only TypeClass, TypeGrade and TypeEntrance have their own flag; any other data type
		// falls to default and is never forbidden. eType must not be null, because switching on a
		// null enum throws NullPointerException.
		switch (eType) {
		case TypeClass:
			return forbid_Class_AvgScore;
		case TypeGrade:
			return forbid_Grade_AvgScore;
		case TypeEntrance:
			return forbid_Union_AvgScore;
		default:
			return false;
		}
	}

	/**
	 * True only when both class and grade rank are hidden. For example, class rank forbidden with
	 * grade rank allowed gives false, so the grade rank can still be shown; joint-exam rank is not
	 * consulted.
	 */
	public boolean isForbidClass_RankAndGrade_Rank() {
		return forbid_Class_Rank && forbid_Grade_Rank;
	}

	/**
	 * 屏蔽指定高分
	 */
	public boolean isForbidHighScore(ExamReportEnums.ExamDataType eType) {
		// Same mapping as isForbidAvgScore: TypeEntrance reads the union (joint exam) flag, and
		// unlisted types return false.
		switch (eType) {
		case TypeClass:
			return forbid_Class_HighScore;
		case TypeGrade:
			return forbid_Grade_HighScore;
		case TypeEntrance:
			return forbid_Union_HighScore;
		default:
			return false;
		}
	}

	/**
	 * 屏蔽指定排名
	 */
	public boolean isForbidRank(ExamReportEnums.ExamDataType eType) {
		// TypeEntrance maps to forbid_Union_Rank. For example, a TypeGrade request with
		// forbid_Grade_Rank true returns true here even when class rank is allowed.
		switch (eType) {
		case TypeClass:
			return forbid_Class_Rank;
		case TypeGrade:
			return forbid_Grade_Rank;
		case TypeEntrance:
			return forbid_Union_Rank;
		default:
			return false;
		}
	}

	public boolean isForbid_Class_AvgScore() {
		return forbid_Class_AvgScore;
	}

	public boolean isForbid_Class_HighScore() {
		return forbid_Class_HighScore;
	}

	public boolean isForbid_Class_Rank() {
		return forbid_Class_Rank;
	}

	public boolean isForbid_Grade_AvgScore() {
		return forbid_Grade_AvgScore;
	}

	public boolean isForbid_Grade_HighScore() {
		return forbid_Grade_HighScore;
	}

	public boolean isForbid_Grade_Rank() {
		return forbid_Grade_Rank;
	}

	public boolean isForbid_Origin_Paper() {
		return forbid_Origin_Paper;
	}

	public boolean isForbid_Score_PK() {
		return forbid_Score_PK;
	}

	public boolean isForbid_Union_AvgScore() {
		return forbid_Union_AvgScore;
	}

	public boolean isForbid_Union_HighScore() {
		return forbid_Union_HighScore;
	}

	public boolean isForbid_Union_Rank() {
		return forbid_Union_Rank;
	}

	/**
	 * 是否展示得分分布 
	 */
	public boolean isShow_Score_Distribution() {
		return show_Score_Distribution;
	}

	/**
	 * 完整版本 
	 */
	public boolean isShow_UserLevel() {
		return show_UserLevel;
	}

	/**
	 * 是否展示错题训练
	 */
	public boolean isShow_WrongTopic_Training() {
		return show_WrongTopic_Training;
	}

	/**
	 * Unlike the forbid flags, user_Ratio_To_Level and user_Score_To_Level are enable switches:
	 * true means the table is shown.
	 */
	public boolean isUser_Ratio_To_Level() {
		return user_Ratio_To_Level;
	}

	public boolean isUser_Score_To_Level() {
		return user_Score_To_Level;
	}

	/**
	 * Setters only store the value. The scoped lookups read these fields at call time, so a change
	 * takes effect at the next isForbid call.
	 */
	public void setForbid_Class_AvgScore(boolean forbid_Class_AvgScore) {
		this.forbid_Class_AvgScore = forbid_Class_AvgScore;
	}

	public void setForbid_Class_HighScore(boolean forbid_Class_HighScore) {
		this.forbid_Class_HighScore = forbid_Class_HighScore;
	}

	public void setForbid_Class_Rank(boolean forbid_Class_Rank) {
		this.forbid_Class_Rank = forbid_Class_Rank;
	}

	public void setForbid_Grade_AvgScore(boolean forbid_Grade_AvgScore) {
		this.forbid_Grade_AvgScore = forbid_Grade_AvgScore;
	}

	public void setForbid_Grade_HighScore(boolean forbid_Grade_HighScore) {
		this.forbid_Grade_HighScore = forbid_Grade_HighScore;
	}

	public void setForbid_Grade_Rank(boolean forbid_Grade_Rank) {
		this.forbid_Grade_Rank = forbid_Grade_Rank;
	}

	public void setForbid_Origin_Paper(boolean forbid_Origin_Paper) {
		this.forbid_Origin_Paper = forbid_Origin_Paper;
	}

	public void setForbid_Score_PK(boolean forbid_Score_PK) {
		this.forbid_Score_PK = forbid_Score_PK;
	}

	public void setForbid_Union_AvgScore(boolean forbid_Union_AvgScore) {
		this.forbid_Union_AvgScore = forbid_Union_AvgScore;
	}

	public void setForbid_Union_HighScore(boolean forbid_Union_HighScore) {
		this.forbid_Union_HighScore = forbid_Union_HighScore;
	}

	public void setForbid_Union_Rank(boolean forbid_Union_Rank) {
		this.forbid_Union_Rank = forbid_Union_Rank;
	}

	/**
	 * 是否展示得分分布 
	 */
	public void setShow_Score_Distribution(boolean show_Score_Distribution) {
		this.show_Score_Distribution = show_Score_Distribution;
	}

	/**
	 * 完整版本 
	 */
	public void setShow_UserLevel(boolean show_UserLevel) {
		this.show_UserLevel = show_UserLevel;
	}

	/**
	 * 是否展示错题训练
	 */
	public void setShow_WrongTopic_Training(boolean show_WrongTopic_Training) {
		this.show_WrongTopic_Training = show_WrongTopic_Training;
	}

	public void setUser_Ratio_To_Level(boolean user_Ratio_To_Level) {
		this.user_Ratio_To_Level = user_Ratio_To_Level;
	}

	public void setUser_Score_To_Level(boolean user_Score_To_Level) {
		this.user_Score_To_Level = user_Score_To_Level;
	}

}
