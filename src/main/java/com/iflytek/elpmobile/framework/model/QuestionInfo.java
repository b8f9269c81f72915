/*
 * Holds one objective question's data for display and caching: identity, owning paper, scores and
 * timing, optional explanation videos, and a JSON annotation string. Several setters also raise a
 * paired boolean flag: setVideo, setMicroVideo, setMarkScore and setVideoParse. No method here
 * sets those flags back to false, so a flag stays true once its setter runs, even if the value
 * passed was null. The annotation helpers parse mCommentInfo again on every call instead of
 * caching the result. Instances are Serializable and so can travel whole between screens.
 */
package com.iflytek.elpmobile.framework.model;

import android.text.TextUtils;

import com.iflytek.elpmobile.framework.utils.logger.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 客观题的信息封装
 */
public class QuestionInfo implements Serializable{
	/**
	 * Fixed version id, so that serialized QuestionInfo objects stay readable as long as the field
	 * layout stays compatible.
	 */
	private static final long serialVersionUID = 4647703228028303938L;
	/**题目题号*/
	private String topicNum;
	/**题目ID*/
	private String topicId;
	/**这个题目的总个数*/
	private int questionCount=1;
	/**所属版本*/
	private String version;
	/**题目编号*/
	private int index;
	/**所属试卷名称*/  
	private String paperName;
	/**该题目是否是收藏*/
	private boolean isCollect = false;
	/**该试卷中已经作答数量*/
	private int answeredCount = 0;
	/**
	 * 客观题是否有解析视频
	 */
	private boolean isVideo = false;
	/**
	 * 若有，则为解析视频信息
	 */
	private BaseVideoDetailInfo mVideoInfo = null;
	/**
	 * 是否有视频微课内容
	 */
	private boolean isMicroVideo = false;
	
	/**
	 * Micro-lesson video, written only by setMicroVideo, which also sets isMicroVideo.
	 */
	private MicroVideoDetailInfo mMicroVideoInfo = null;
	
	/**
	 * Set to true only by setMarkScore; setScore and the other score setters leave it unchanged.
	 */
	private boolean ishasScore = false;

	/**
	 * Plain stored value that is independent of ishasScore and mMarkScore.
	 */
	private double mScore = 0.0D;
	
	private double mMarkScore = 0.0D;
	
	private double mAverageScore = 0.0D;
	
	private int mWasteTime = 0;
	
	/**
	 * Set to true by setVideoParse even when the list passed is empty or null.
	 */
	private boolean ishasVideoParse = false;
	
	/**
	 * getVideoParse returns this list only when it is non-null and non-empty.
	 */
	private List<MicroVideoDetailInfo> mVideoParseList;
	
	/**
	 * Defaults to true, so a question counts as open unless setOpenAnswer(false) is called.
	 */
	private boolean isOpenAnswer = true;
	

	
	/**
	 * 批注信息（JSON），其中 "pics" 为批注图片url列表
	 */
	private String mCommentInfo;
	
	
	
    public String getCommentInfo() {
		return mCommentInfo;
	}

	public void setCommentInfo(String mCommentInfo) {
		this.mCommentInfo = mCommentInfo;
	}

	/**
	 * Returns the first URL in the "pics" array of mCommentInfo. For {"pics":["a","b"]} the result
	 * is "a". It returns null when the string is empty, has no "pics" key, or holds invalid JSON.
	 * An empty array also gives null, because getString(0) throws and the catch swallows the
	 * exception.
	 */
	public String getCommentUrl() {    
    	if (!TextUtils.isEmpty(this.mCommentInfo)) {    		
        	try { 
        		JSONObject obj = new JSONObject(this.mCommentInfo);  
				if (obj.has("pics")) {
					return obj.getJSONArray("pics").getString(0); 
				}
			} catch (Exception e) {
				// reported by the woven exception aspect
			}
    	} 
    	return null;
    }
	
	/**
	 * Returns the whole "pics" array under the same null rules as getCommentUrl. The one
	 * difference is that an empty array comes back as an empty JSONArray rather than null.
	 */
	public JSONArray getCommentUrlList() {    		
        	try { 
        		if (!TextUtils.isEmpty(this.mCommentInfo)){
        		JSONObject obj = new JSONObject(this.mCommentInfo);  
				if (obj.has("pics")) {
					return obj.getJSONArray("pics"); 
				}
        		}
			} catch (Exception e) {
				// reported by the woven exception aspect
			}
    	 return null;
    }
	
	public boolean isHasScore() {
		return ishasScore;
	}

	public boolean hasVideoParse() {
		return ishasVideoParse;
	}

	public boolean isMicroVideo() {
		return isMicroVideo;
	}

	public MicroVideoDetailInfo getMicroVideo() {
		return mMicroVideoInfo;
	}

	public double getAverageScore() {
		return mAverageScore;
	}

	public void setAverageScore(double mAverageScore) {
		this.mAverageScore = mAverageScore;
	}

	public int getWasteTime() {
		return mWasteTime;
	}

	public void setWasteTime(int mWasteTime) {
		this.mWasteTime = mWasteTime;
	}

	/**
	 * Records the marked score and flags that a score exists. Callers that test isHasScore before
	 * reading getMarkScore must go through this setter.
	 */
	public void setMarkScore(double score) {
		this.mMarkScore = score;	
		this.ishasScore = true;
	}
	
	/**
	 * Stores the list and raises hasVideoParse in one step. After setVideoParse(emptyList),
	 * hasVideoParse() returns true while getVideoParse() returns null.
	 */
	public void setVideoParse(List<MicroVideoDetailInfo> list) {
		this.mVideoParseList = list;	
		this.ishasVideoParse = true;
	}
	
	/**
	 * Treats an empty list the same as a missing one and returns null. Callers need only a null
	 * check.
	 */
	public List<MicroVideoDetailInfo> getVideoParse() {		
		if (mVideoParseList != null && mVideoParseList.size() != 0) {
			return this.mVideoParseList;
		}		
		return null;
	}
	
	public double getMarkScore() {
		return mMarkScore;
	}

	public double getScore() {
		return mScore;
	}

	public void setScore(double score) {
		this.mScore = score;
	}

	/**
	 * Defaults to 1 when it has not been set.
	 */
	public int getQuestionCount() {
		return questionCount;
	}

	public void setQuestionCount(int questionCount) {
		this.questionCount = questionCount;
	}

	/**知识点*/
	private String konwledge;
	
	/**
	 * 材料
	 */
	private String material;
	
	/** 解析html数据 */
	private String analysisHtml;
	
	/**
	 * 此题答案的附件
	 */
	private ArrayList<AccessoryInfo> accessories;
	
	/**
	 * 题目所在的节，对应教材里面的节
	 */
	private SectionInfo section;
	
	/**
	 * 题目中是否包含多个小题
	 */
	private boolean isMultiTopic;
	
	public QuestionInfo(){
		
	}

	public String getTopicNum() {
		return topicNum;
	}

	public void setTopicNum(String topicNum) {
		this.topicNum = topicNum;
	}

	public String getTopicId() {
		return topicId;
	}

	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getPaperName() {
		return paperName;
	}

	public void setPaperName(String paperName) {
		this.paperName = paperName;
	}

	public int getAnsweredCount() {
		return answeredCount;
	} 

	public void setAnsweredCount(int answeredCount) {
		this.answeredCount = answeredCount;
	}

	public boolean isVideo() {
		return isVideo;
	}

	public BaseVideoDetailInfo getVideo() {
		return mVideoInfo;
	}

	/**
	 * Sets the video and the isVideo flag together, so isVideo() is true even when videoInfo is
	 * null.
	 */
	public void setVideo(BaseVideoDetailInfo videoInfo) {
		this.isVideo = true;
		this.mVideoInfo = videoInfo;
	}
	
	/**
	 * Works like setVideo, but for the micro-lesson video and its isMicroVideo flag.
	 */
	public void setMicroVideo(MicroVideoDetailInfo videoInfo) {
		this.isMicroVideo = true;
		this.mMicroVideoInfo = videoInfo;
	}

	public String getKonwledge() {
		return konwledge;
	}

	public void setKonwledge(String konwledge) {
		this.konwledge = konwledge;
	}

	public String getMaterial() {
		return material;
	}

	public void setMaterial(String material) {
		this.material = material;
	}

	public String getAnalysisHtml() {
		return analysisHtml;
	}

	public void setAnalysisHtml(String analysisHtml) {
		this.analysisHtml = analysisHtml;
	}

	public ArrayList<AccessoryInfo> getAccessories() {
		return accessories;
	}

	public void setAccessories(ArrayList<AccessoryInfo> accessories) {
		this.accessories = accessories;
	}

	public SectionInfo getSection() {
		return section;
	}

	public void setSection(SectionInfo section) {
		this.section = section;
	}


	public boolean getIsCollect() {
		return isCollect;
	}

	public void setIsCollect(boolean isCollect) {
		this.isCollect = isCollect;
	}

	/**
	 * Reads the isMultiTopic field, which is written by setIsMultiTopic.
	 */
	public boolean getIsMulitTopic() {
		return isMultiTopic;
	}

	public void setIsMultiTopic(boolean isMultiTopic) {
		this.isMultiTopic = isMultiTopic;
	}

	
	
	public boolean isOpenAnswer() {
		return isOpenAnswer;
	}

	/**
	 * Logs the new value through Logger.c before storing it.
	 */
	public void setOpenAnswer(boolean isOpenAnswer) {
		Logger.c("SubjectiveAccessoryInfo", 
                "setOpenAnswer isOpenAnswer = " + isOpenAnswer);
		this.isOpenAnswer = isOpenAnswer;
	}


	
}
