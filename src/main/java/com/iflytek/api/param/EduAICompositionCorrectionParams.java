/*
 * Plain holder for a composition correction request: title, body, grade, prompt id, category, an
 * engine-parameter map, an ext-parameter map, a type and a compressed format. Getters return the
 * fields as they are, with no defaults filled in on read.
 */
package com.iflytek.api.param;

import java.util.HashMap;
import java.util.Map;

public class EduAICompositionCorrectionParams {

    //作文标题
    private String compositionTitle;
    //作文内容
    private String compositionBody;
    //作文年级
    private int grade;
    //作文资源id
    private String promptId = "-1";
    //作文类型
    private String compositionCategory;

    //额外参数
    private Map<String, Object> engineParams;
    // 调用公共固定参数
    private Map<String, String> extParams;

    /**
     * Has no default, so getType returns null until it is set.
     */
    private String type;
    //服务器返回的base64,是否是压缩格式。（raw表示不压缩，gzip表示压缩）
    private String compressedFormat = "raw";


    /**
     * Creates both maps so that their getters return non-null maps until a setter replaces them.
     */
    public EduAICompositionCorrectionParams() {
        this.engineParams = new HashMap<>();
        this.extParams = new HashMap<>();
    }

    public String getCompositionBody() {
        return compositionBody;
    }

    public String getCompositionCategory() {
        return compositionCategory;
    }

    public String getCompositionTitle() {
        return compositionTitle;
    }

    public String getCompressedFormat() {
        return compressedFormat;
    }

    /**
     * Returns the live map, so entries put into it are part of the request.
     */
    public Map<String, Object> getEngineParams() {
        return engineParams;
    }

    public Map<String, String> getExtParams() {
        return extParams;//调用公共固定参数
    }

    /**
     * Defaults to 0 when never set, and setGrade applies no range check.
     */
    public int getGrade() {
        return grade;
    }

    /**
     * Returns "-1" unless setPromptId has replaced it.
     */
    public String getPromptId() {
        return promptId;
    }

    public String getType() {
        return type;
    }

    public void setCompositionBody(String compositionBody) {
        this.compositionBody = compositionBody;
    }

    public void setCompositionCategory(String compositionCategory) {
        this.compositionCategory = compositionCategory;
    }

    public void setCompositionTitle(String compositionTitle) {
        this.compositionTitle = compositionTitle;
    }

    public void setCompressedFormat(String compressedFormat) {
        this.compressedFormat = compressedFormat;
    }

    public void setEngineParams(Map<String, Object> engineParams) {
        this.engineParams = engineParams;
    }

    public void setExtParams(Map<String, String> extParams) {
        this.extParams = extParams;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    /**
     * Stored as given; null is accepted.
     */
    public void setPromptId(String promptId) {
        this.promptId = promptId;
    }

    public void setType(String type) {
        this.type = type;
    }
}
