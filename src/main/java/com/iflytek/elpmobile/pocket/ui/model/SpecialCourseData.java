/*
 * One page of course results: the courses in list plus a separately supplied totalCount. Nothing
 * here ties the two, so totalCount need not equal list.size().
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;
import java.util.List;

public class SpecialCourseData implements Serializable {


    private List<SpecialCourseInfo> list;
    private int totalCount;

    public List<SpecialCourseInfo> getList() {
        return list;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setList(List<SpecialCourseInfo> list) {
        this.list = list;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
