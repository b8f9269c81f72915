/*
 * Callbacks from the press screens: a subject cell was tapped, or a press was picked for a subject
 * code.
 */
package com.iflytek.elpmobile.ailearning.ui.routestudy;

import com.iflytek.elpmobile.framework.ui.routestudy.modle.PressInfo;
import com.iflytek.elpmobile.framework.ui.routestudy.modle.SubjectPressInfo;

public interface PressListener {

    void onSubjectClick(SubjectPressInfo subject);
    void onPressClick(String subjectCode, PressInfo pressInfo);

}
