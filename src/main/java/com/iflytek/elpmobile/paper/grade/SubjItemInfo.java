/*
 * Mutable, serializable record of one question's result: string-valued scores, rates, answers and
 * numbering, plus flags for appeal state, relation and forbidden actions, and a list of per-topic
 * score DTOs. Every field is read and written through plain accessors with no validation or
 * conversion, so callers parse the numeric strings themselves. SubjTypeInfo holds lists of these
 * items next to a topic type string. Copies come from getCloneSubjItemInfo, which is a shallow
 * clone.
 */
package com.iflytek.elpmobile.paper.grade;

import com.iflytek.elpmobile.paper.model.ApplyInfo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 相关题目信息
 */
public class SubjItemInfo implements Serializable, Cloneable
{
	private String orginData;

	private String answerType;

	private String classScoreRate;

	private String disTitleNumber;

	private String myDisTitleNumber;

	/**
	 * Defaults to false until setCorrect runs; nothing here derives it from score or
	 * standardScore.
	 */
	private boolean isCorrect;

	/**
	 * Kept as a string, like standardScore and both rates; nothing here parses it, so empty or
	 * non-numeric text passes through unchanged.
	 */
	private String score;

	private String standardAnswer;

	private String standardScore;

	private String topicId;

	private String topicNumber;

	private String topicType;

	private String userScoreRate;

	// 是否申诉中
	private boolean isAppealing;

	private String topicSetId;

	/**
	 * Starts at 0 for a new instance; the setter accepts any int, negatives included.
	 */
	private int subTopicNum = 0;

	/**
	 * Null until setTopicScoreDTOs runs; the stored reference is the caller's own list, and clones
	 * share it too.
	 */
	private ArrayList<ApplyInfo.TopicScoreDTO> topicScoreDTOs;

	// 是否关联题目
	private boolean isRelatedTopic;
	
	private boolean isForbidAnalysis; // 是否禁止进入解析
	
	private boolean isForbidComplain; // 是否禁止发起投诉

	public String getAnswerType()
	{
		return answerType;
	}

	public String getClassScoreRate()
	{
		return classScoreRate;
	}

	/**
	 * Object.clone copies fields shallowly, so the clone shares the same topicScoreDTOs list;
	 * because the class implements Cloneable, the declared CloneNotSupportedException is not
	 * thrown here, but callers must still catch it.
	 */
	public Object getCloneSubjItemInfo() throws CloneNotSupportedException
	{
		return super.clone();
	}

	public String getDisTitleNumber()
	{
		return disTitleNumber;
	}

	public String getMyDisTitleNumber()
	{
		return myDisTitleNumber;
	}

	public String getOrginData()
	{
		return orginData;
	}

	public String getScore()
	{
		return score;
	}

	public String getStandardAnswer()
	{
		return standardAnswer;
	}

	public String getStandardScore()
	{
		return standardScore;
	}

	public int getSubTopicNum()
	{
		return subTopicNum;
	}

	public String getTopicId()
	{
		return topicId;
	}

	public String getTopicNumber()
	{
		return topicNumber;
	}

	/**
	 * Returns the stored list itself, not a copy, so edits by the caller change this item; may be
	 * null.
	 */
	public ArrayList<ApplyInfo.TopicScoreDTO> getTopicScoreDTOs()
	{
		return topicScoreDTOs;
	}

	public String getTopicSetId()
	{
		return topicSetId;
	}

	public String getTopicType()
	{
		return topicType;
	}

	public String getUserScoreRate()
	{
		return userScoreRate;
	}

	public boolean isAppealing()
	{
		return isAppealing;
	}

	public boolean isCorrect()
	{
		return isCorrect;
	}

	public boolean isForbidAnalysis()
	{
		return isForbidAnalysis;
	}

	public boolean isForbidComplain()
	{
		return isForbidComplain;
	}

	public boolean isRelatedTopic()
	{
		return isRelatedTopic;
	}

	public void setAnswerType(String answerType)
	{
		this.answerType = answerType;
	}

	public void setAppealing(boolean isAppealing)
	{
		this.isAppealing = isAppealing;
	}

	public void setClassScoreRate(String classScoreRate)
	{
		this.classScoreRate = classScoreRate;
	}

	public void setCorrect(boolean isCorrect)
	{
		this.isCorrect = isCorrect;
	}

	public void setDisTitleNumber(String disTitleNumber)
	{
		this.disTitleNumber = disTitleNumber;
	}

	public void setForbidAnalysis(boolean isForbidAnalysis)
	{
		this.isForbidAnalysis = isForbidAnalysis;
	}

	public void setForbidComplain(boolean isForbidComplain)
	{
		this.isForbidComplain = isForbidComplain;
	}

	public void setMyDisTitleNumber(String myDisTitleNumber)
	{
		this.myDisTitleNumber = myDisTitleNumber;
	}

	public void setOrginData(String orginData)
	{
		this.orginData = orginData;
	}

	public void setRelatedTopic(boolean isRelatedTopic)
	{
		this.isRelatedTopic = isRelatedTopic;
	}

	public void setScore(String score)
	{
		this.score = score;
	}

	public void setStandardAnswer(String standardAnswer)
	{
		this.standardAnswer = standardAnswer;
	}

	public void setStandardScore(String standardScore)
	{
		this.standardScore = standardScore;
	}

	public void setSubTopicNum(int subTopicNum)
	{
		this.subTopicNum = subTopicNum;
	}

	public void setTopicId(String topicId)
	{
		this.topicId = topicId;
	}

	public void setTopicNumber(String topicNumber)
	{
		this.topicNumber = topicNumber;
	}

	/**
	 * Stores the reference without copying; passing null makes getTopicScoreDTOs return null.
	 */
	public void setTopicScoreDTOs(ArrayList<ApplyInfo.TopicScoreDTO> topicScoreDTOs)
	{
		this.topicScoreDTOs = topicScoreDTOs;
	}

	public void setTopicSetId(String topicSetId)
	{
		this.topicSetId = topicSetId;
	}

	public void setTopicType(String topicType)
	{
		this.topicType = topicType;
	}

	public void setUserScoreRate(String userScoreRate)
	{
		this.userScoreRate = userScoreRate;
	}
}
