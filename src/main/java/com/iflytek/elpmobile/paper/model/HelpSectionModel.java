/*
 * Describes one help section for an exam: the student and exam it belongs to, a title, a "more"
 * text and an ordered list of help entries, each pairing display text with a link target. It is a
 * plain holder with no parsing or checks, and every field stays null or zero until set.
 */
package com.iflytek.elpmobile.paper.model;

import java.util.ArrayList;

public class HelpSectionModel {

    private int actionType;
    private String studentId;
    private String examId;
    private String title;
    private String more;
    private ArrayList<HelpListBean> helpList;

    public int getActionType() {
        return actionType;
    }

    public String getExamId() {
        return examId;
    }

    public ArrayList<HelpListBean> getHelpList() {
        return helpList;
    }

    public String getMore() {
        return more;
    }

    public String getStudentId() {
        return studentId;
    }

    public String getTitle() {
        return title;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }

    /**
     * Keeps the caller's list by reference; getHelpList returns that same list, or null if it was
     * never set.
     */
    public void setHelpList(ArrayList<HelpListBean> helpList) {
        this.helpList = helpList;
    }

    public void setMore(String more) {
        this.more = more;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * One entry of helpList. Text and URL are set independently, so either may be null.
     */
    public static class HelpListBean {

        private String helpText;
        private String helpUrl;

        public String getHelpText() {
            return helpText;
        }

        public String getHelpUrl() {
            return helpUrl;
        }

        public void setHelpText(String helpText) {
            this.helpText = helpText;
        }

        public void setHelpUrl(String helpUrl) {
            this.helpUrl = helpUrl;
        }
    }
}
