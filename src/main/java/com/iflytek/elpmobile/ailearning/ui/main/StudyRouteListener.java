/*
 * Callback for study-route events: pause, close, or a selected route passed together with an
 * experience task.
 */
package com.iflytek.elpmobile.ailearning.ui.main;

import com.iflytek.elpmobile.ailearning.ui.homeview.studyroute.model.StudyRouteInfo;
import com.iflytek.elpmobile.pocket.ui.model.exptask.ExperienceTaskInfo;

public interface StudyRouteListener {
    public void onPause();
    public void onRouteSelected(ExperienceTaskInfo taskInfo, StudyRouteInfo studyRoute);
    public void onClose();
}
