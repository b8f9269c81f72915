/*
 * Describes one composition correction request as a mutable bean: a Base, the composition's title,
 * body and category, an int grade, a type, a compressedFormat, a promptId and two maps.
 * engineParams holds Object values and extParams holds String values. Several fields carry
 * defaults that apply whenever their setters are not called, so a new instance already has
 * compressedFormat, promptId, grade and both maps filled in.
 */
package com.iflytek.mode.request.pigai;

import com.iflytek.mode.request.Base;

import java.util.HashMap;
import java.util.Map;

public class EduAICompositionCorrectionRequest {
    private Base base;
    private String compositionBody;
    private String compositionCategory;
    private String compositionTitle;
    /**
     * Defaults to "raw", so getCompressedFormat returns that value if setCompressedFormat is never
     * called.
     */
    private String compressedFormat = "raw";
    /**
     * Both maps start empty and are returned by reference, so entries can be put through
     * getEngineParams or getExtParams. Their setters replace the whole map, and passing null makes
     * the getter return null.
     */
    private Map<String, Object> engineParams = new HashMap();
    private Map<String, String> extParams = new HashMap();
    /**
     * Reads as 0 when setGrade is never called.
     */
    private int grade;
    /**
     * Defaults to the string "-1" until setPromptId replaces it.
     */
    private String promptId = "-1";
    private String type;

    public Base getBase() {
        return this.base;
    }

    public String getCompositionBody() {
        return this.compositionBody;
    }

    public String getCompositionCategory() {
        return this.compositionCategory;
    }

    public String getCompositionTitle() {
        return this.compositionTitle;
    }

    public String getCompressedFormat() {
        return this.compressedFormat;
    }

    public Map<String, Object> getEngineParams() {
        return this.engineParams;
    }

    public Map<String, String> getExtParams() {
        return this.extParams;
    }

    public int getGrade() {
        return this.grade;
    }

    public String getPromptId() {
        return this.promptId;
    }

    public String getType() {
        return this.type;
    }

    public void setBase(Base base) {
        this.base = base;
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

    public void setPromptId(String promptId) {
        this.promptId = promptId;
    }

    public void setType(String type) {
        this.type = type;
    }
}
