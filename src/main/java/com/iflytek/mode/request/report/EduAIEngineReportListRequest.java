/*
 * Wraps a list of EduAIEngineReportRequest entries, kept by reference; the list is null until
 * setList is called.
 */
package com.iflytek.mode.request.report;

import java.util.List;

public class EduAIEngineReportListRequest {
    private List<EduAIEngineReportRequest> list;

    public List<EduAIEngineReportRequest> getList() {
        return list;
    }

    public void setList(List<EduAIEngineReportRequest> list) {
        this.list = list;
    }
}
