/*
 * Collects the inputs of one request as a mutable bean: a Base, images as a list of inline Base64
 * strings and/or a list of URLs, candidate page ids, phase and subject codes, a flag for returning
 * image URLs, and an ext map with Object values. The getters return the stored collections
 * themselves, so callers can fill them in place.
 */
package com.iflytek.mode.request.homework;

import com.iflytek.mode.request.Base;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EduAIHomeWorkCombinationRequest {
    private Base base;
    /**
     * Starts empty, unlike imageBase64List and imageUrlList, which stay null until their setters
     * run.
     */
    private List<String> candidatePageIdList = new ArrayList();
    private Map<String, Object> ext = new HashMap();
    private List<String> imageBase64List;
    private List<String> imageUrlList;
    /**
     * The accessors isReturnImageUrl and setReturnImageUrl follow JavaBeans boolean naming, so the
     * bean property they expose is returnImageUrl rather than the field name. The value is false
     * unless it is set.
     */
    private boolean isReturnImageUrl = false;
    private String phaseCode;
    private String subjectCode;

    public Base getBase() {
        return this.base;
    }

    public List<String> getCandidatePageIdList() {
        return this.candidatePageIdList;
    }

    public Map<String, Object> getExt() {
        return this.ext;
    }

    public List<String> getImageBase64List() {
        return this.imageBase64List;
    }

    public List<String> getImageUrlList() {
        return this.imageUrlList;
    }

    public String getPhaseCode() {
        return this.phaseCode;
    }

    public String getSubjectCode() {
        return this.subjectCode;
    }

    public boolean isReturnImageUrl() {
        return this.isReturnImageUrl;
    }

    public void setBase(Base base) {
        this.base = base;
    }

    public void setCandidatePageIdList(List<String> candidatePageIdList) {
        this.candidatePageIdList = candidatePageIdList;
    }

    public void setExt(Map<String, Object> ext) {
        this.ext = ext;
    }

    public void setImageBase64List(List<String> imageBase64List) {
        this.imageBase64List = imageBase64List;
    }

    public void setImageUrlList(List<String> imageUrlList) {
        this.imageUrlList = imageUrlList;
    }

    public void setPhaseCode(String phaseCode) {
        this.phaseCode = phaseCode;
    }

    public void setReturnImageUrl(boolean isReturnImageUrl) {
        this.isReturnImageUrl = isReturnImageUrl;
    }

    public void setSubjectCode(String subjectCode) {
        this.subjectCode = subjectCode;
    }
}
