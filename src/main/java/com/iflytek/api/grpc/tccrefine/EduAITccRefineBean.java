/*
 * Holds one streamed refine result. EduAITccRefineManager receives each instance from the service
 * callback's onStreamResponse and passes it unchanged to the listener's onResponse through the
 * UI-thread runner. The fields are plain values with no checks, so any of them may be null when
 * unset.
 */
package com.iflytek.api.grpc.tccrefine;

import elrevio.TccRefine;

import com.iflytek.api.base.bean.BaseEduAIBean;

public class EduAITccRefineBean extends BaseEduAIBean {
    /**
     * endFlag: 结束标识
     * category: 类别
     * type: 点评类型
     * content: 查询结果json
     * rejectType: 拒绝原因
     */

    private boolean      endFlag;
    private String       category;
    private String       type;
    private String       content;
    private String       rejectType;
    /**
     * Kept as the TccRefine.DetectData object rather than flattened into strings; null unless
     * setDetectData was called.
     */
    private TccRefine.DetectData   detectData;


    public String getCategory() {
        return category;
    }

    public String getContent() {
        return content;
    }
    public TccRefine.DetectData getDetectData() {
        return detectData;
    }
    public String getRejectType() {
        return rejectType;
    }
    public String getType() {
        return type;
    }

    public boolean isEndFlag() {
        return endFlag;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setContent(String content) {
        this.content = content;
    }
    public void setDetectData(TccRefine.DetectData detectData) {
        this.detectData = detectData;
    }
    public void setEndFlag(boolean endFlag) {
        this.endFlag = endFlag;
    }


    public void setRejectType(String rejectType) {
        this.rejectType = rejectType;
    }

    public void setType(String type) {
        this.type = type;
    }

}
