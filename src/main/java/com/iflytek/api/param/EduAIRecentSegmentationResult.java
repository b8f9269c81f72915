/*
 * Refers back to an earlier question-splitting call by pairing a question coordinate with a
 * traceId. EduAIPageCutParams holds one of these as its recentSegmentationResult.
 */
package com.iflytek.api.param;

import com.iflytek.mode.request.teaching.EduAIQuestionCoord;

public class EduAIRecentSegmentationResult {
	private EduAIQuestionCoord coord;// 原题参照
	private String traceId;// 上一次分题请求返回的traceId

	public EduAIQuestionCoord getCoord() {
		return coord;
	}

	public String getTraceId() {
		return traceId;
	}

	public void setCoord(EduAIQuestionCoord coord) {
		this.coord = coord;
	}

	public void setTraceId(String traceId) {
		this.traceId = traceId;
	}
}
