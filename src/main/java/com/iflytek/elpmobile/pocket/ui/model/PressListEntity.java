/*
 * Pairs a press code with its ExamListEntity list and renders both in toString.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.util.ArrayList;

public class PressListEntity {

    private ArrayList<ExamListEntity> examList;
    private String pressCode;

    public ArrayList<ExamListEntity> getExamList() {
        return examList;
    }

    public String getPressCode() {
        return pressCode;
    }

    public void setExamList(ArrayList<ExamListEntity> examList) {
        this.examList = examList;
    }

    public void setPressCode(String pressCode) {
        this.pressCode = pressCode;
    }

    @Override
    public String toString() {
        // Builds PressListEntity{examList=..., pressCode='...'}; examList is printed through its
        // own toString, and a null pressCode prints as null inside the quotes.
        return "PressListEntity{" +
                "examList=" + examList +
                ", pressCode='" + pressCode + '\'' +
                '}';
    }
}
