/*
 * Click callbacks for the study route list: one for the route item, with an isSchool flag, and one
 * for its report.
 */
package com.iflytek.elpmobile.ailearning.ui.learningrecord;

import com.iflytek.elpmobile.ailearning.ui.homeview.studyroute.model.StudyRouteInfo;

public interface StudyRouteListener {

    /**
     * 路径item点击回调
     *
     * @param studyRouteInfo
     */
    void onRouteClick(StudyRouteInfo studyRouteInfo, boolean isSchool);

    /**
     * 报告点击
     *
     * @param studyRouteInfo
     */
    void onReportClick(StudyRouteInfo studyRouteInfo);
}
