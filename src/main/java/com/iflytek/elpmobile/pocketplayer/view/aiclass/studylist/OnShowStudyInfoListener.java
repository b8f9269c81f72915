/*
 * Callback taking a list of AIStudy entries and a current show position.
 */
package com.iflytek.elpmobile.pocketplayer.view.aiclass.studylist;

import com.iflytek.elpmobile.pocketplayer.model.AIStudy;

import java.util.ArrayList;

public interface OnShowStudyInfoListener {
    void onShowStudyInfo(ArrayList<AIStudy> studies, int currentShowPosition);
}
