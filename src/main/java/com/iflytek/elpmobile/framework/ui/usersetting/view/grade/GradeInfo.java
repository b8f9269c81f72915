/*
 * Holds one selectable grade or, when isPhase is true, a phase title row that GradeContainerView's
 * adapter builds and fills with phaseName only.
 */
package com.iflytek.elpmobile.framework.ui.usersetting.view.grade;

import java.io.Serializable;

/**
 * 年级选择结构
 *
 */

public class GradeInfo implements Serializable {

    public String gradeName;
    public String gradeCode;
    public String updateGradeName;

    public boolean isPhase;
    public String phaseName;
    public String phaseCode;


    public GradeInfo() {
    }

    public GradeInfo(String gradeCode, String gradeName, String updateGradeName) {
        this.gradeCode = gradeCode;
        this.gradeName = gradeName;
        this.updateGradeName = updateGradeName;
    }
}
