/*
 * Serializable holder for a lesson report's address, its type and whether it has been generated
 * yet.
 */
package com.iflytek.elpmobile.live.ui.coursechapter.lessonreport;

import java.io.Serializable;

/**
 * 课堂对应历程报告视图
 */

public class CourseLessonReport implements Serializable {
    public String reportUrl;
    public String reportType;
    public boolean isGenerated = false;
}
