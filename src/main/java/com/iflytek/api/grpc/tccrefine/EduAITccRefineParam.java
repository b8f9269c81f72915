/*
 * Request parameters for a composition refine, read by EduAITccRefineManager. The manager rejects
 * the request unless category, type and content are non-empty, and forwards the other fields
 * without checks.
 */
package com.iflytek.api.grpc.tccrefine;

import java.util.Map;

/**
 * <pre>
 *     desc   : tcc作文修改debug 接口 请求参数
 * </pre>
 */
public class EduAITccRefineParam {
    /**
     * 非空参数: category, type, content
     */
    private  String category;
    /**
     * Type: 点评类型
     */
    private  String type;
    /**
     * Content: 作文内容
     */
    private  String content;
    /**
     * WriteLevel   :学段等级
     */
    private  String writeLevel;
    /**
     * RefineLevel ：修改程度
     */
    private  String refineLevel;
    /**
     * 非必填
     * isAuditInput：格式 boolean；审核用
     */
    private  Boolean isAuditInput = false;
    /**
     * 扩展参数
     */
    private Map<String, String>               extParam;
    /**
     * Returns the boxed flag, which is false by default. It is null if setAuditInput(null) was
     * called, so unboxing the result needs a null check.
     */
    public Boolean getAuditInput() {
        return isAuditInput;
    }

    public String getCategory() {
        return category;
    }

    public String getContent() {
        return content;
    }

    /**
     * Null unless setExtParam was called; the map is stored by reference.
     */
    public Map<String, String> getExtParam() {
        return extParam;
    }

    public String getRefineLevel() {
        return refineLevel;
    }

    public String getType() {
        return type;
    }

    public String getWriteLevel() {
        return writeLevel;
    }

    public void setAuditInput(Boolean auditInput) {
        isAuditInput = auditInput;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setExtParam(Map<String, String> extParam) {
        this.extParam = extParam;
    }

    /**
     * refineLevel and writeLevel start null and stay null unless they are set.
     */
    public void setRefineLevel(String refineLevel) {
        this.refineLevel = refineLevel;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setWriteLevel(String writeLevel) {
        this.writeLevel = writeLevel;
    }

}
