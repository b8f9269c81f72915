/*
 * Provides two static methods, one for each OnSelectMarkListener callback, that take a listener
 * and a mark and do nothing.
 */
package com.iflytek.elpmobile.pocketplayer.view.knowledgemark.replay;

import com.iflytek.elpmobile.pocketplayer.view.knowledgemark.MarksInfo;

public final class OnSelectMarkListenerDefaults {
    public static void $default$onSelectedMark(KDKTReplayMarksView.OnSelectMarkListener listener,
            MarksInfo.Mark mark) {
    }

    public static void $default$onDeleteMark(KDKTReplayMarksView.OnSelectMarkListener listener,
            MarksInfo.Mark mark) {
    }
}
