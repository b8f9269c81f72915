/*
 * Models one school phase with its code, name and list of grades. Gson fills these fields by name
 * from each element of the grade-list JSON array; the activity then marks selections on the nested
 * grades, and the adapter reads the phase name as a group header.
 */
package com.iflytek.elpmobile.framework.ui.personInfo.grade;

import java.io.Serializable;
import java.util.List;

public class SectionGradeInfo implements Serializable {
    private String phaseCode;
    private String phaseName;
    private List<GradeDataBean> gradeData;

    public List<GradeDataBean> getGradeData() {
        return gradeData;
    }

    public String getPhaseCode() {
        return phaseCode;
    }

    public String getPhaseName() {
        return phaseName;
    }

    public void setGradeData(List<GradeDataBean> gradeData) {
        this.gradeData = gradeData;
    }

    public void setPhaseCode(String phaseCode) {
        this.phaseCode = phaseCode;
    }

    public void setPhaseName(String phaseName) {
        this.phaseName = phaseName;
    }

    /**
     * One grade row: a code and a name from the parsed data, plus a local selection flag.
     */
    public static class GradeDataBean implements Serializable {
        private String gradeCode;
        private String gradeName;
        /**
         * Set by the activity, either when marking the user's current grade after a load or from
         * selectGrade on a tap; the adapter reads it to choose the check mark and text color.
         */
        private boolean isSelected = false;

        public String getGradeCode() {
            return gradeCode;
        }

        public String getGradeName() {
            return gradeName;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setGradeCode(String gradeCode) {
            this.gradeCode = gradeCode;
        }

        public void setGradeName(String gradeName) {
            this.gradeName = gradeName;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }
    }
}
