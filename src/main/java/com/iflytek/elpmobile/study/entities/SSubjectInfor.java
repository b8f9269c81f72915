/*
 * One subject's result in an exam: code, name, score, formatted score text and the exam it belongs
 * to. Setting the score also refreshes the score text, and setting the code also refreshes the
 * subject type. parsePreReportSubjects builds a list of these from a JSON array, and on a JSON
 * error it reports through AspectJ exception and logging aspects and returns null.
 */
package com.iflytek.elpmobile.study.entities;

import com.iflytek.elpmobile.study.utils.ExamJsonUtils;
import com.iflytek.elpmobile.framework.utils.logger.LoggerAspectJ;
import com.iflytek.elpmobile.pocketplayer.util.ExceptionAspectJ;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 考试科目
 */
public class SSubjectInfor implements Serializable {

	/**
	 * Fixed serial id, so serialized instances stay readable while the fields stay compatible.
	 */
	private static final long	serialVersionUID	= -3080938066014701620L;
	private long			  examPublishTime;
	/** 分数 */
	private float				  score				= 0.0f;
	/** 分数文本描述 */
	private String				scoreStr			= "";

	/** 科目编码 */
	private String				subjectCode			= "";
	/** 科目名称 */
	private String				subjectName			= "";
	private String				examId				= "";
	private String				examName			= "";
	private String              topicSetId          = "";
	/**
	 * Stays CHINESE until setSubjectCode or setSubjectType changes it.
	 */
	private SubjectType			subjectType			= SubjectType.CHINESE;

	public String getExamId() {
		return examId;
	}

	public String getExamName() {
		return examName;
	}

	public long getExamPublishTime() {
		return examPublishTime;
	}

	public float getScore() {
		return score;
	}

	public String getScoreStr() {
		return scoreStr;
	}

	public String getSubjectCode() {
		return subjectCode;
	}

	public String getSubjectName() {
		return subjectName;
	}

	public SubjectType getSubjectType() {
		return subjectType;
	}

	public String getTopicSetId() {
		return topicSetId;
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

	/**
	 * Also rewrites scoreStr with ExamJsonUtils.formatScore, so a setScoreStr call must come after
	 * setScore to be kept.
	 */
	public void setScore(float score) {
		this.score = score;
		this.setScoreStr(ExamJsonUtils.formatScore(score));
	}

	public void setScoreStr(String scoreStr) {
		this.scoreStr = scoreStr;
	}

	public void setSubjectCode(String subjectCode) {
		// Recomputes subjectType from the code; a setSubjectType call made before this one is
		// overwritten, so set the type afterwards if it must differ.
		this.subjectCode = subjectCode;
		subjectType = SubjectType.getTypeByCode(subjectCode);
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}

	public void setSubjectType(SubjectType subjectType) {
		this.subjectType = subjectType;
	}

	public void setTopicSetId(String topicSetId) {
		this.topicSetId = topicSetId;
	}

	// 异常处理切面使用的连接点
	private static JoinPoint.StaticPart exceptionJoinPoint;

	static {
		// Runs once at class load, so exceptionJoinPoint is ready before parsePreReportSubjects
		// can reach its catch block.
		initJoinPoints();
	}

	private static void initJoinPoints() {
		Factory factory = new Factory("SSubjectInfor.java", SSubjectInfor.class);
		// Builds the static join-point part describing the JSONException catch clause in this
		// class; the catch block in parsePreReportSubjects reuses it.
		exceptionJoinPoint = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.study.entities.SSubjectInfor", "org.json.JSONException", "e"), 112);
	}

	/**
	 * Expects a JSON array of objects, each with string fields subjectCode and subjectName; each
	 * element becomes one SSubjectInfor in array order. Input "[]" gives an empty list, while
	 * malformed JSON or a missing key gives null.
	 */
	public static List<SSubjectInfor> parsePreReportSubjects(String content) {
		JSONArray jsonArray;
		try {
			jsonArray = new JSONArray(content);
			List<SSubjectInfor> subjects = new ArrayList<SSubjectInfor>(jsonArray.length());
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = jsonArray.getJSONObject(i);
				SSubjectInfor subject = new SSubjectInfor();
				// The code is set before the name, and setSubjectCode also assigns subjectType
				// from it.
				subject.setSubjectCode(object.getString("subjectCode"));
				subject.setSubjectName(object.getString("subjectName"));
				subjects.add(subject);
			}
			return subjects;
		} catch (JSONException e) {
			// Builds a runtime join point with no this or target object and the exception as its
			// argument, then passes it first to the exception aspect and then to the logger.
			JoinPoint joinPoint = Factory.makeJP(exceptionJoinPoint, null, null, e);

			ExceptionAspectJ.aspectOf().handleException(joinPoint);

			LoggerAspectJ.getInstance().logException(joinPoint);
			e.printStackTrace();
		}

		// Reached only after a JSONException, so callers must handle null apart from an empty
		// list.
		return null;
	}

}
