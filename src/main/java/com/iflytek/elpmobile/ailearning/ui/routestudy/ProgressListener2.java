/*
 * Callbacks for opening a progress item or resetting its progress.
 */
package com.iflytek.elpmobile.ailearning.ui.routestudy;

import com.iflytek.elpmobile.framework.ui.routestudy.modle.StudyProgressInfo;

public interface ProgressListener2 {
    void onProgressClick(StudyProgressInfo item);
    void onResetClick(StudyProgressInfo item);
}
