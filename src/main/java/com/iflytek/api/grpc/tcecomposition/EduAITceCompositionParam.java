/*
 * Request parameters for a composition correction, read by
 * EduAITceCompositionManager.startCorrect. correctCategory, inputType and phase start with default
 * values. scoreCategory and compositionBody start null and must be set before the manager will
 * send the request. The manager's checks treat references, businessId and ext as optional.
 */
package com.iflytek.api.grpc.tcecomposition;

import java.util.List;
import java.util.Map;

/**
 * <pre>
 *     desc   : tce作文点评参数实体逻辑
 * </pre>
 */
public class EduAITceCompositionParam {
    /**
     * category : chapter_learn
     * inputType : txt
     * phase : 04
     * scoreCategory : andun
     * references : []
     * businessId : test_645946335_270359
     * ext : {"BITfield":"geter,ged,del","Continuity":"N","LimitSubject":"N","LimitTitle":"N","Rhetoric":"N","ScoreEngineVersion":"now","TaskId":"test_645946335_270359","Theme":"N","Type":"N","corpus_type":"1","grade":"","word":"fluency"}
     */
    private String     correctCategory = "chapter_learn";
    /**
     * The defaults hold only until a setter replaces them; setting one to null or "" makes
     * startCorrect reject the param.
     */
    private String     inputType = "txt";
    /**
     * Kept as a string, so the default "04" keeps its leading zero.
     */
    private String     phase = "04";
    /**
     * Has no default; startCorrect reports a missing parameter until this is set to a non-empty
     * value.
     */
    private String     scoreCategory;
    private List<String> references;
    private String     businessId;
    /**
     * Extra string settings, null unless setExt was called; the manager does not inspect its keys.
     */
    private Map<String,String> ext;
    /**
     * The essay text, which must be non-empty for startCorrect to proceed.
     */
    private String     compositionBody;

    public String getBusinessId() {
        return businessId;
    }

    public String getCompositionBody() {
        return compositionBody;
    }

    public String getCorrectCategory() {
        return correctCategory;
    }

    public Map<String, String> getExt() {
        return ext;
    }

    public String getInputType() {
        return inputType;
    }

    public String getPhase() {
        return phase;
    }

    public List<String> getReferences() {
        return references;
    }

    public String getScoreCategory() {
        return scoreCategory;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setCompositionBody(String compositionBody) {
        this.compositionBody = compositionBody;
    }

    public void setCorrectCategory(String correctCategory) {
        this.correctCategory = correctCategory;
    }

    public void setExt(Map<String, String> ext) {
        this.ext = ext;
    }

    public void setInputType(String inputType) {
        this.inputType = inputType;
    }

    public void setPhase(String phase) {
        this.phase = phase;
    }

    public void setReferences(List<String> references) {
        this.references = references;
    }

    public void setScoreCategory(String scoreCategory) {
        this.scoreCategory = scoreCategory;
    }



    /**
     * Prints every field except businessId and compositionBody, so the essay text never appears in
     * the result.
     */
    @Override
    public String toString() {
        return "EduAITceCompositionParam{" +
                "correctCategory='" + correctCategory + '\'' +
                ", inputType='" + inputType + '\'' +
                ", phase='" + phase + '\'' +
                ", scoreCategory='" + scoreCategory + '\'' +
                ", references=" + references +
                ", ext=" + ext +
                '}';
    }


}
