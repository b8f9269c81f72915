package com.iflytek.elpmobile.ailearning.model;

import java.io.Serializable;

/**
 * The server's answer to an imported report: the id of the import task whose status is then
 * polled.
 */
public class ImportReportInfo implements Serializable {

    private String taskId;

    public String getTaskId() {
        return taskId;
    }
}
