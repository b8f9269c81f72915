/*
 * Holds the dialog elements as a template type code plus template parameters; the setter requires
 * a HashMap rather than any Map and keeps the caller's map by reference.
 */
package com.iflytek.api.grpc.multispoken;

import java.util.HashMap;

/**
 * 对话要素信息
 */
public class EduAlMultiSpokenPromptData {
    private String templateTypeCode;
    private HashMap<String, String> templateParam;

    public HashMap<String, String> getTemplateParam() {
        return templateParam;
    }

    public String getTemplateTypeCode() {
        return templateTypeCode;
    }

    public void setTemplateParam(HashMap<String, String> templateParam) {
        this.templateParam = templateParam;
    }

    public void setTemplateTypeCode(String templateTypeCode) {
        this.templateTypeCode = templateTypeCode;
    }
}
