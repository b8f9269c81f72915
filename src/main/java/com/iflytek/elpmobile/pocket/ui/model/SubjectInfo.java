/*
 * Extends BaseBeanStudyInfo with an int sort value and a list of SubTag entries, both stored and
 * returned exactly as set.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.util.List;

public class SubjectInfo extends BaseBeanStudyInfo {
    private int sort;
    private List<SubTag> subTags;

    public int getSort() {
        return sort;
    }

    public List<SubTag> getSubTags() {
        return subTags;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setSubTags(List<SubTag> subTags) {
        this.subTags = subTags;
    }
}
