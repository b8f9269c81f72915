/*
 * Holds two lists of StudyRouteInfo items and a list of subject codes. Each field is null until
 * its setter runs. The getters return the stored list itself, so changes made through a returned
 * list show up in this object.
 */
package com.iflytek.elpmobile.ailearning.ui.homeview.studyroute.model;

import java.io.Serializable;
import java.util.List;

public class PlanLearnRecommendInfo implements Serializable {

    private List<StudyRouteInfo> axSpecificResourceList;
    private List<StudyRouteInfo> weekCleanResourceList;
    private List<String> subjectCodes;

    /**
     * Leaves all three lists null.
     */
    public PlanLearnRecommendInfo() {

    }

    public List<StudyRouteInfo> getAxSpecificResourceList() {
        return axSpecificResourceList;
    }

    public List<String> getSubjectCodes() {
        return subjectCodes;
    }

    public List<StudyRouteInfo> getWeekCleanResourceList() {
        return weekCleanResourceList;
    }

    public void setAxSpecificResourceList(List<StudyRouteInfo> axSpecificResourceList) {
        this.axSpecificResourceList = axSpecificResourceList;
    }

    public void setSubjectCodes(List<String> subjectCodes) {
        this.subjectCodes = subjectCodes;
    }

    public void setWeekCleanResourceList(List<StudyRouteInfo> weekCleanResourceList) {
        this.weekCleanResourceList = weekCleanResourceList;
    }
}
