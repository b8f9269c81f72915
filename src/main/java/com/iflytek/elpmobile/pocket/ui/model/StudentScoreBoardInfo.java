/*
 * Score-board data holding a list of top entries and a separate mine entry, both of the same
 * detail type. Each stays null until set.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;
import java.util.List;

public class StudentScoreBoardInfo implements Serializable {
    private List<StudentScoreBoardDetailInfo> top;
    private StudentScoreBoardDetailInfo mine;

    public List<StudentScoreBoardDetailInfo> getTop() {
        return top;
    }

    public void setTop(List<StudentScoreBoardDetailInfo> top) {
        this.top = top;
    }

    public StudentScoreBoardDetailInfo getMine() {
        return mine;
    }

    public void setMine(StudentScoreBoardDetailInfo mine) {
        this.mine = mine;
    }
}
