/*
 * Page-trace log record that adds the view path and view id to the common LogBaseBean fields.
 */
package com.iflytek.edu.statistics.content;

public class ViewTraceLogBean extends LogBaseBean {

    private String viewPath;

    private String viewUniId;

    public String getViewPath() {
        return viewPath;
    }

    public String getViewUniId() {
        return viewUniId;
    }

    public void setViewPath(String viewPath) {
        this.viewPath = viewPath;
    }

    public void setViewUniId(String viewUniId) {
        this.viewUniId = viewUniId;
    }
}
