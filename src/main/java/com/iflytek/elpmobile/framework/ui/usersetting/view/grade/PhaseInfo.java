/*
 * Holds one phase's name and code together with the GradeInfo grades listed under it.
 */
package com.iflytek.elpmobile.framework.ui.usersetting.view.grade;

import java.io.Serializable;
import java.util.List;

public class PhaseInfo implements Serializable {

    public String phaseName;
    public String phaseCode;

    public List<GradeInfo> gradeDTOS;
}
