/*
 * Models one whole exam: ids, names, type, times, total and full score, publish and report flags,
 * forbid flags and the per-subject SingleSubjectExamInfo list. As a
 * HeadDropDownPopWindow.PopValueItem it offers the exam name as its label. Two accessors order the
 * subjects by membership: experience or formal VIP users get SingleSubjectExamInfoComparator,
 * others get a SubjectScoreComparator built from highestSubject. setScore keeps scoreStr in step
 * through ExamJsonUtils.formatScore.
 */
package com.iflytek.elpmobile.paper.grade.http.bean;

import android.text.TextUtils;

import com.iflytek.elpmobile.framework.ui.widget.HeadDropDownPopWindow;
import com.iflytek.elpmobile.paper.model.CustomForbidDTO;
import com.iflytek.elpmobile.paper.utils.ExamJsonUtils;
import com.iflytek.elpmobile.paper.utils.SingleSubjectExamInfoComparator;
import com.iflytek.elpmobile.paper.utils.SubjectScoreComparator;
import com.iflytek.elpmobile.utils.CommonUserInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 整场考试的信息
 */
public class WholeExamInfo implements Serializable, HeadDropDownPopWindow.PopValueItem
{
	private static final long serialVersionUID = -2907360957548871915L;

	/**
	 * Both timestamps default to 0 until their setters run.
	 */
	private long examCreateDateTime = 0;

	private long examPublishTime = 0;

	private float fullScore; // 全科满分

	private String highestSubject; // 最高分学科

	private String examId = "";// 考试ID

	private String examName = "";// 考试名称

	private String examType = "";// 考试类型

	private boolean isFinal = false; // 是否是统考

	private boolean isHomeWork; // 是否是作业

	private float score = 0;

	private String scoreStr = "";

	private boolean isSinged; // 是否签收

	/**
	 * Boxed Boolean with no initializer, so getSinglePublish returns null until set, and unboxing
	 * that null throws NullPointerException.
	 */
	private Boolean isSinglePublish; // 是否是单科出分

	/**
	 * Starts as an empty list; setSubjectScores replaces the reference, and a null there makes
	 * both sort accessors throw NullPointerException.
	 */
	private List<SingleSubjectExamInfo> subjectScores = new ArrayList<SingleSubjectExamInfo>();

	private boolean isThreeOrX; // 是否是3+X考试

	private boolean showHomeWorkAnalysis = false; // 是否显示作业统计

	private boolean showExportOfflineReport = false; // 是否显示导出离线报告

	/**
	 * 普通考试新老类型的区分
	 */
	private boolean newType = false;

	private boolean hasExamReport = false; // 是否有报告

	private boolean hasScore = false; // 是否已出分

	/**
	 * Non-null by default, but setForbidFlags can replace it with null.
	 */
	private CustomForbidDTO forbidFlags = new CustomForbidDTO();

	public long getExamCreateDateTime()
	{
		return examCreateDateTime;
	}

	public String getExamId()
	{
		return examId;
	}

	public String getExamName()
	{
		return examName;
	}

	public long getExamPublishTime()
	{
		return examPublishTime;
	}

	public String getExamType()
	{
		return examType;
	}

	public CustomForbidDTO getForbidFlags()
	{
		return forbidFlags;
	}

	public float getFullScore()
	{
		return fullScore;
	}

	public String getHighestSubject()
	{
		return highestSubject;
	}

	/**
	 * The drop-down label is the exam name, empty for a new instance.
	 */
	@Override
	public String getPopValue()
	{
		return examName;
	}

	public float getScore()
	{
		return score;
	}

	public String getScoreStr()
	{
		return scoreStr;
	}

	public Boolean getSinglePublish()
	{
		return this.isSinglePublish;
	}

	/**
	 * 会员与非会员使用不同的排序规则
	 */
	public List<SingleSubjectExamInfo> getSortSubjectScores()
	{
		// Sorts the stored list in place, so getSubjectScores and any holder of that list see the
		// new order; any entry named 全科 stays included.
		if (CommonUserInfo.isExperienceVip() || CommonUserInfo.isFormalVip())
		{
			Collections.sort(this.subjectScores, new SingleSubjectExamInfoComparator());
		}
		else
		{
			// The comparator gets highestSubject as it stands, null if it was never set.
			Collections.sort(this.subjectScores, new SubjectScoreComparator(getHighestSubject()));
		}
		return subjectScores;
	}

	public List<SingleSubjectExamInfo> getSortSubjectScoresWithoutTotalScore()
	{
		// A new list, so sorting it leaves the stored order untouched; the elements are shared,
		// not copied.
		List<SingleSubjectExamInfo> singleSubjectExamInfos = new ArrayList<SingleSubjectExamInfo>();
		for (SingleSubjectExamInfo singleItem : subjectScores)
		{
			// 排除全科
			if (!TextUtils.equals(singleItem.getSubjectName(), "全科"))
			{
				// TextUtils.equals treats a null name as unequal to 全科, so entries with a null
				// name are kept.
				singleSubjectExamInfos.add(singleItem);
			}
		}
		// Membership is read on each call, so two calls can return different orders if it changes
		// in between.
		if (CommonUserInfo.isExperienceVip() || CommonUserInfo.isFormalVip())
		{
			Collections.sort(singleSubjectExamInfos, new SingleSubjectExamInfoComparator());
		}
		else
		{
			Collections.sort(singleSubjectExamInfos, new SubjectScoreComparator(getHighestSubject()));
		}

		return singleSubjectExamInfos;
	}

	public List<SingleSubjectExamInfo> getSubjectScores()
	{
		return subjectScores;
	}

	public boolean isFinal()
	{
		return isFinal;
	}

	public boolean isHasExamReport()
	{
		return hasExamReport;
	}

	public boolean isHasScore()
	{
		return hasScore;
	}

	public boolean isHomeWork()
	{
		return isHomeWork;
	}

	public boolean isNewType()
	{
		return newType;
	}

	public boolean isShowExportOfflineReport()
	{
		return showExportOfflineReport;
	}

	public boolean isShowHomeWorkAnalysis()
	{
		return showHomeWorkAnalysis;
	}

	public boolean isSinged()
	{
		return isSinged;
	}

	public boolean isThreeOrX()
	{
		return isThreeOrX;
	}

	public void setExamCreateDateTime(long examCreateDateTime)
	{
		this.examCreateDateTime = examCreateDateTime;
	}

	public void setExamId(String examIdParam)
	{
		this.examId = examIdParam;
	}

	public void setExamName(String examName)
	{
		this.examName = examName;
	}

	public void setExamPublishTime(long examPublishTime)
	{
		this.examPublishTime = examPublishTime;
	}

	public void setExamType(String examType)
	{
		this.examType = examType;
	}

	public void setFinal(boolean isFinal)
	{
		this.isFinal = isFinal;
	}

	public void setForbidFlags(CustomForbidDTO forbidFlags)
	{
		this.forbidFlags = forbidFlags;
	}

	public void setFullScore(float fullScore)
	{
		this.fullScore = fullScore;
	}

	public void setHasExamReport(boolean hasExamReport)
	{
		this.hasExamReport = hasExamReport;
	}

	public void setHasScore(boolean hasScore)
	{
		this.hasScore = hasScore;
	}

	public void setHighestSubject(String highestSubject)
	{
		this.highestSubject = highestSubject;
	}

	public void setHomeWork(boolean isHomeWork)
	{
		this.isHomeWork = isHomeWork;
	}

	public void setNewType(boolean newType)
	{
		this.newType = newType;
	}

	public void setScore(float score)
	{
		this.score = score;
		// scoreStr stays empty until setScore or setScoreStr runs.
		this.setScoreStr(ExamJsonUtils.formatScore(this.score));
	}

	public void setScoreStr(String scoreParam)
	{
		this.scoreStr = scoreParam;
	}

	public void setShowExportOfflineReport(boolean showExportOfflineReport)
	{
		this.showExportOfflineReport = showExportOfflineReport;
	}

	public void setShowHomeWorkAnalysis(boolean showHomeWorkAnalysis)
	{
		this.showHomeWorkAnalysis = showHomeWorkAnalysis;
	}

	public void setSinged(boolean isSinged)
	{
		this.isSinged = isSinged;
	}

	public void setSinglePublish(Boolean isSinglePublish)
	{
		this.isSinglePublish = isSinglePublish;
	}

	public void setSubjectScores(List<SingleSubjectExamInfo> subjectScores)
	{
		// Stores the caller's list itself; getSortSubjectScores later sorts that same list in
		// place.
		this.subjectScores = subjectScores;
	}

	public void setThreeOrX(boolean isThreeOrX)
	{
		this.isThreeOrX = isThreeOrX;
	}

}
