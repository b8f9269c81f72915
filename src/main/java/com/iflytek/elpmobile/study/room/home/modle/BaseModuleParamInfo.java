/*
 * Serializable holder for the parameters of a module opened inside the app: module id, a params
 * string, a subject code, a title, a URL and a landscape flag. It has only plain getters and
 * setters, so nothing is checked or derived. Every string stays null until it is set.
 */
package com.iflytek.elpmobile.study.room.home.modle;

import java.io.Serializable;

/**
 *  base内部模块参数
 */
public class BaseModuleParamInfo implements Serializable{
    private String module;
    private String params;
    //学科(模块)
    private String subjectCode;
    private String title;
    private String url;
    /**
     * Starts as true, so an instance whose setLandscape is never called reports landscape; the
     * getter is isLandscape, not getLandscape.
     */
    private boolean landscape = true;

    public String getModule() {
        return module;
    }

    public String getParams() {
        return params;
    }

    public String getSubjectCode() {
        return subjectCode;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public void setSubjectCode(String subjectCode) {
        this.subjectCode = subjectCode;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isLandscape() {
        return landscape;
    }

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }

    public void setUrl(String url) {
        this.url = url;
    }


}
