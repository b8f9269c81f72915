/*
 * Middle level of the resource tree: a named, coded section that sits inside ChapterDTOList and
 * holds a list of LmsResourcesSubject, with its own expand flag. The getters and setters do no
 * checks and no copying, so the returned list is the stored one and changes to it show in this
 * section.
 */
package com.iflytek.elpmobile.pocketplayer.model.noobguide;

import java.io.Serializable;
import java.util.ArrayList;

public class LmsResourcesSection implements Serializable {
    /**
     * 名称
     */
    private String name;

    /**
     * 编码
     */
    private String code;

    /**
     * 子资源列表
     */
    private ArrayList<LmsResourcesSubject> lmsResourcesSubjectList;

    /**
     * 展开状态
     */
    private boolean expandStatus;

    public String getCode() {
        return code;
    }

    public ArrayList<LmsResourcesSubject> getLmsResourcesSubjectList() {
        return lmsResourcesSubjectList;
    }

    public String getName() {
        return name;
    }

    public boolean isExpandStatus() {
        return expandStatus;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setExpandStatus(boolean expandStatus) {
        this.expandStatus = expandStatus;
    }

    public void setLmsResourcesSubjectList(ArrayList<LmsResourcesSubject> lmsResourcesSubjectList) {
        this.lmsResourcesSubjectList = lmsResourcesSubjectList;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Prints the subject list through its toString, which in turn prints each subject's models, so
     * one call dumps the whole subtree below this section.
     */
    @Override
    public String toString() {
        return "LmsResourcesSection{" +
                "name='" + name + '\'' +
                ", code='" + code + '\'' +
                ", expandStatus=" + expandStatus +
                ", lmsResourcesSubjectList=" + lmsResourcesSubjectList +
                '}';
    }
}
