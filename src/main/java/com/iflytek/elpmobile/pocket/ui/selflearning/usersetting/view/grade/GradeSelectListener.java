/*
 * Receives the GradeInfo chosen in a grade grid or the selection dialog.
 */
package com.iflytek.elpmobile.pocket.ui.selflearning.usersetting.view.grade;

import com.iflytek.elpmobile.framework.ui.usersetting.view.grade.GradeInfo;

public interface GradeSelectListener {

    void onSelectGrade(GradeInfo info);
}
