/*
 * A single query that KDKTGraspMicBaseView.isMicContainSelf forwards to once a delegate is set.
 */
package com.iflytek.elpmobile.pocketplayer.view.graspmic;

/**
 * mic代理
 */

public interface MicViewDelegater {

    boolean isMicContainSelf();
}
