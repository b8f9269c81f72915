/*
 * Serializable bean for one phase, named by phaseCode and phaseName, with a list of GradeDataBean
 * entries. Each entry carries a grade code, a grade name and a selected flag that starts false. A
 * freshly built list therefore has nothing selected until setSelected(true) runs on an entry.
 */
package com.iflytek.elpmobile.ailearning.model;

import java.io.Serializable;
import java.util.List;

public class SectionGradeInfo implements Serializable {

    private String phaseCode;
    private String phaseName;
    /**
     * Null until setGradeData runs; the setter stores the given list reference.
     */
    private List<GradeDataBean> gradeData;

    public String getPhaseCode() {
        return phaseCode;
    }

    public String getPhaseName() {
        return phaseName;
    }

    public List<GradeDataBean> getGradeData() {
        return gradeData;
    }

    public void setPhaseCode(String phaseCode) {
        this.phaseCode = phaseCode;
    }

    public void setPhaseName(String phaseName) {
        this.phaseName = phaseName;
    }

    public void setGradeData(List<GradeDataBean> gradeData) {
        this.gradeData = gradeData;
    }

    /**
     * Static nested class, so it can be created without an enclosing SectionGradeInfo instance; it
     * is Serializable itself, so the list's elements serialize too.
     */
    public static class GradeDataBean implements Serializable {

        private String gradeCode;
        private String gradeName;
        private boolean selected = false;

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public String getGradeCode() {
            return gradeCode;
        }

        public String getGradeName() {
            return gradeName;
        }

        public void setGradeCode(String gradeCode) {
            this.gradeCode = gradeCode;
        }

        public void setGradeName(String gradeName) {
            this.gradeName = gradeName;
        }
    }
}
