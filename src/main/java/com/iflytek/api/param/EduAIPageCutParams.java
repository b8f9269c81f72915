/*
 * Collects the inputs for splitting a document image into questions: the image as Base64 or a URL,
 * a subject code, a segmentation type, a list of topic types, page info and an output-format flag.
 * It can also carry the result of an earlier split to refer back to. topicTypeList starts empty
 * and subjectCode starts as "02"; the other fields start null or false.
 */
package com.iflytek.api.param;

import android.text.TextUtils;

import com.iflytek.mode.request.teaching.EduAIPageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 对图像中的文档类型进行分题
 */
public class EduAIPageCutParams {
	private boolean outputFormatNew = false;
	private EduAIPageInfo pageInfo;
	/**
	 * Ties this request to an earlier split through that split's traceId and question coordinates;
	 * null when never set.
	 */
	private EduAIRecentSegmentationResult recentSegmentationResult;
	private String segmentationType;
	private List<String> topicTypeList = new ArrayList<>();
	private String imageUrl;// 图片地址
	private String imageBase64;// 图片bs64编码
	private String subjectCode = "02";



	public String getImageBase64() {
		return imageBase64;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public EduAIPageInfo getPageInfo() {
		return pageInfo;
	}

	public EduAIRecentSegmentationResult getRecentSegmentationResult() {
		return recentSegmentationResult;
	}

	public String getSegmentationType() {
		return segmentationType;
	}

	/**
	 * TextUtils.isEmpty is true for null or a zero-length string. After setSubjectCode(null), the
	 * first read stores "" back into the field and returns it, so this getter never returns null.
	 */
	public String getSubjectCode() {
		if(TextUtils.isEmpty(subjectCode)){
			subjectCode = "";
		}
		return subjectCode;
	}

	public List<String> getTopicTypeList() {
		return topicTypeList;
	}

	public boolean isOutputFormatNew() {
		return outputFormatNew;
	}

	public void setImageBase64(String imageBase64) {
		this.imageBase64 = imageBase64;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setOutputFormatNew(boolean outputFormatNew) {
		this.outputFormatNew = outputFormatNew;
	}

	public void setPageInfo(EduAIPageInfo pageInfo) {
		this.pageInfo = pageInfo;
	}

	public void setRecentSegmentationResult(EduAIRecentSegmentationResult recentSegmentationResult) {
		this.recentSegmentationResult = recentSegmentationResult;
	}

	public void setSegmentationType(String segmentationType) {
		this.segmentationType = segmentationType;
	}

	public void setSubjectCode(String subjectCode) {
		this.subjectCode = subjectCode;
	}

	public void setTopicTypeList(List<String> topicTypeList) {
		this.topicTypeList = topicTypeList;
	}
}
