package com.iflytek.elpmobile.ailearning.ui.paperanalyse.model;

/**
 * One paper-analysis report row as the list request returns it: its ids, name, input time,
 * status code (see AnalyseStatus) and the pages it opens.
 */
public class AnalyseInfo extends AnalyseBean {
    private long id;
    private String reportId;
    private String reportName;
    private String createTimeStr;
    private int status;
    private String gradeCode;
    private String subjectCode;
    private String reportUrl;
    private String examReportUrl;
    private String errorBookUrl;

    public long getId() {
        return id;
    }

    public String getReportId() {
        return reportId;
    }

    public String getReportName() {
        return reportName;
    }

    public String getCreateTimeStr() {
        return createTimeStr;
    }

    public int getStatus() {
        return status;
    }

    public String getGradeCode() {
        return gradeCode;
    }

    public String getSubjectCode() {
        return subjectCode;
    }

    public String getReportUrl() {
        return reportUrl;
    }

    public String getExamReportUrl() {
        return examReportUrl;
    }

    public String getErrorBookUrl() {
        return errorBookUrl;
    }
}
