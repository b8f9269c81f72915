/*
 * Callback for the grade entry a user taps in the grid.
 */
package com.iflytek.elpmobile.study.room.home.view.grade;

import com.iflytek.elpmobile.study.room.home.modle.CommonDictInfo;

public interface OnSelectGradeListener {

    void onGradeSelected(CommonDictInfo gradeInfo);
}
