/*
 * Static helpers that take a GradeAreaListener with the grade, province, area and school choices,
 * or with a dismiss event. Both bodies are empty, so a call does nothing to the listener or to its
 * arguments.
 */
package com.iflytek.elpmobile.pocket.ui.selflearning.usersetting.view;

import com.iflytek.elpmobile.framework.ui.usersetting.model.SchoolInfo;
import com.iflytek.elpmobile.framework.ui.usersetting.view.area.AreaInfo;
import com.iflytek.elpmobile.framework.ui.usersetting.view.grade.GradeInfo;

/**
 * No-op default implementations of the GradeAreaListener callbacks.
 */
public final class GradeAreaDispatch {

    public static void dispatchSelected(SelectGradeAndAreaDialog.GradeAreaListener gradeAreaListener,
                                        GradeInfo info,
                                        AreaInfo provinceInfo,
                                        AreaInfo areaInfo,
                                        SchoolInfo schoolInfo) {
    }

    public static void dispatchDismiss(SelectGradeAndAreaDialog.GradeAreaListener gradeAreaListener) {
    }
}
