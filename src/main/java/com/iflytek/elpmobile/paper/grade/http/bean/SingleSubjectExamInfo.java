/*
 * Describes one subject's result in an exam, with a score, its formatted text and a derived
 * SubjectType. setScore also rewrites scoreStr through ExamJsonUtils.formatScore, and
 * setSubjectCode recomputes subjectType through SubjectType.getTypeByCode. A later direct
 * setScoreStr or setSubjectType call overrides the derived value, so setter order decides what is
 * kept. parsePreReportSubjects builds instances from a JSON array holding only subjectCode and
 * subjectName.
 */
package com.iflytek.elpmobile.paper.grade.http.bean;

import com.iflytek.elpmobile.paper.utils.ExamJsonUtils;
import com.iflytek.elpmobile.paper.utils.SubjectType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单科的考试的信息
 */
public class SingleSubjectExamInfo implements Serializable
{

	private static final long serialVersionUID = -3080938066014701620L;

	private boolean beSubSubject = false; // 是否是子学科

	private float score = 0;// 分数

	private String scoreStr = "";

	private String subjectCode = "";// 学科编码

	private String subjectName = "";// 学科名称

	private boolean complain; // 是否投诉

	private String examId = "";// 考试ID

	private String examName = "";// 考试名称

	private long examPublishTime;// 考试发布的时间

	private String topicSetId = "";

	/**
	 * Stays CHINESE until setSubjectCode or setSubjectType runs.
	 */
	private SubjectType subjectType = SubjectType.CHINESE;

	/**
	 * 解析学科列表，解析失败时返回null
	 */
	public static List<SingleSubjectExamInfo> parsePreReportSubjects(String subjects)
	{
		// Stays null on a parse failure, so a bad input returns null while an empty array "[]"
		// returns an empty list.
		List<SingleSubjectExamInfo> subjectScores = null;
		try
		{
			JSONArray jsonArray = new JSONArray(subjects);
			// Presized to the array length; each element must be an object with subjectCode and
			// subjectName keys, and a missing key throws JSONException.
			subjectScores = new ArrayList<SingleSubjectExamInfo>(jsonArray.length());
			for (int i = 0; i < jsonArray.length(); i++)
			{
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				SingleSubjectExamInfo singleSubjectExamInfo = new SingleSubjectExamInfo();
				// Setting the code also derives subjectType for each entry; score stays 0 and
				// scoreStr stays empty.
				singleSubjectExamInfo.setSubjectCode(jsonObject.getString("subjectCode"));
				singleSubjectExamInfo.setSubjectName(jsonObject.getString("subjectName"));
				subjectScores.add(singleSubjectExamInfo);
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			// One bad element discards every entry already parsed, so the caller gets null rather
			// than a partial list.
			subjectScores = null;
		}
		return subjectScores;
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

	public float getScore()
	{
		return score;
	}

	public String getScoreStr()
	{
		return scoreStr;
	}

	public String getSubjectCode()
	{
		return subjectCode;
	}

	public String getSubjectName()
	{
		return subjectName;
	}

	public SubjectType getSubjectType()
	{
		return subjectType;
	}

	public String getTopicSetId()
	{
		return topicSetId;
	}

	public boolean isBeSubSubject()
	{
		return beSubSubject;
	}

	public boolean isComplain()
	{
		return complain;
	}

	public void setBeSubSubject(boolean beSubSubject)
	{
		this.beSubSubject = beSubSubject;
	}

	public void setComplain(boolean complain)
	{
		this.complain = complain;
	}

	public void setExamId(String examId)
	{
		this.examId = examId;
	}

	public void setExamName(String examName)
	{
		this.examName = examName;
	}

	public void setExamPublishTime(long examPublishTime)
	{
		this.examPublishTime = examPublishTime;
	}

	public void setScore(float score)
	{
		this.score = score;
		// scoreStr always follows the stored float after this call; only a later setScoreStr shows
		// different text.
		this.setScoreStr(ExamJsonUtils.formatScore(this.score));
	}

	public void setScoreStr(String scoreStrParam)
	{
		this.scoreStr = scoreStrParam;
	}

	public void setSubjectCode(String subjectCode)
	{
		this.subjectCode = subjectCode;
		// Overwrites any type set earlier through setSubjectType; call setSubjectType afterwards
		// if an explicit type must win.
		this.subjectType = SubjectType.getTypeByCode(subjectCode);
	}

	public void setSubjectName(String subjectName)
	{
		this.subjectName = subjectName;
	}

	public void setSubjectType(SubjectType subjectType)
	{
		this.subjectType = subjectType;
	}

	public void setTopicSetId(String topicSetId)
	{
		this.topicSetId = topicSetId;
	}
}
